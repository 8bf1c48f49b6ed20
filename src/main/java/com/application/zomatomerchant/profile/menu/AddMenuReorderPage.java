/*
 * Loads the pages from the intent into menus and keeps a copy, shownOrder, taken before any move.
 * Each tap swaps the tapped page with the one above in menus and rebuilds the labels. Every label
 * gives a page's number in shownOrder, so the user sees which original page moved where. Done
 * writes orders 1..n from the current positions and returns the list.
 */
package com.application.zomatomerchant.profile.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.RestaurantMenu;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.LruWeakCache;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

import java.util.ArrayList;

/**
 * Reorders the pages of one menu type ("restaurant_menu_list", already sorted): tapping a page
 * moves it one place up. Done answers RESULT_OK with the list, each page's order set to its new
 * position.
 */
public class AddMenuReorderPage extends PhiAppCompatActivityWithSimpleToolbar {
    /**
     * Package-visible so AddMenuReorderPageInjector can set it; filled by injectAddMenuReorderPage
     * in onCreate.
     */
    LruWeakCache<String, Bitmap> imageCache;

    private ActivityComponent component;
    private ArrayList<RestaurantMenu> menus;
    /** The pages in the order the menus screen shows them, which numbers them for the user. */
    private ArrayList<RestaurantMenu> shownOrder;
    private final ArrayList<String> labels = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        component = ActivityComponent.ComponentFactory.create(this);
        component.injectAddMenuReorderPage(this);
        setContentLayout(R.layout.add_menu_reorder_page);
        setToolbarTitle(R.string.reorder_menus);

        menus = (ArrayList<RestaurantMenu>) getIntent().getSerializableExtra("restaurant_menu_list");
        if (menus == null) menus = new ArrayList<>();
        // Copied before any move, so later reordering of menus leaves these positions fixed.
        shownOrder = new ArrayList<>(menus);
        ListView list = (ListView) findViewById(R.id.reorder_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The top row cannot move; e.g. pages [A, B, C], tapping C at 2 gives [A, C, B],
            // labelled 1, 3, 2.
            if (position > 0) {
                menus.add(position - 1, menus.remove(position));
                bindLabels();
            }
        });
        bindLabels();
        findViewById(R.id.reorder_done).setOnClickListener(v -> {
            // Orders are 1-based: the first row gets 1.
            for (int i = 0; i < menus.size(); i++) {
                menus.get(i).setOrder(i + 1);
            }
            Intent data = new Intent();
            data.putExtra("restaurant_menu_list", menus);
            setResult(Activity.RESULT_OK, data);
            finish();
        });
    }

    private void bindLabels() {
        labels.clear();
        for (RestaurantMenu menu : menus) {
            // indexOf finds the page's place in shownOrder; adding 1 makes it the number the user
            // saw before reordering.
            labels.add(getString(R.string.menu_page_label, shownOrder.indexOf(menu) + 1));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back returns no list; the slide-down pairs with the screen sliding out.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
    }

    @Override
    public Object getSystemService(String name) {
        if (ServiceLocator.matchesName(name, ActivityComponent.class)) {
            return component;
        }
        return super.getSystemService(name);
    }
}
