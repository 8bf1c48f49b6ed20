/*
 * Each row shows one entry of collection.getMenuTypes() as square thumbnails. Its pages come from
 * collection.getMenus(), filtered to that type and sorted by order. Taps are passed to
 * MenuTypeListener: camera and reorder carry the row's type, and a removable page carries its menu
 * and then redraws the list.
 */
package com.application.zomatomerchant.profile.menu;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.RestaurantMenu;
import com.application.zomatomerchant.data.RestaurantMenuCollection;
import com.application.zomatomerchant.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * One row per menu type of the collection: the type's name, its menu pages in order (a removable
 * page is deleted by tapping it), and buttons to add pages with the camera and to reorder them.
 */
public class MenuTypeAdapter extends ArrayAdapter<String> {

    /** What the rows ask their screen to do. */
    public interface MenuTypeListener {
        void onCameraRequested(String menuType);

        void onMenuDeleted(RestaurantMenu menu);

        void onMenuReorderRequested(String menuType);
    }

    private final int rowLayout;
    private final RestaurantMenuCollection collection;
    private final MenuTypeListener listener;

    public MenuTypeAdapter(Context context, int rowLayout, RestaurantMenuCollection collection,
                           MenuTypeListener listener) {
        super(context, rowLayout, collection.getMenuTypes());
        this.rowLayout = rowLayout;
        this.collection = collection;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so everything below is reset for the new type.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        final String menuType = getItem(position);
        ((TextView) row.findViewById(R.id.menutype_title)).setText(menuType);

        // Pages are recomputed from the collection on every bind, so a deleted page vanishes after
        // the redraw only if onMenuDeleted removed it from the collection.
        ArrayList<RestaurantMenu> menus = AddMenuActivityFragment.filterMenusByType(menuType, collection.getMenus());
        AddMenuActivityFragment.sortMenusByOrder(menus);
        LinearLayout pages = (LinearLayout) row.findViewById(R.id.menutype_menus);
        // Clears a recycled row's pages from its previous type before adding this type's.
        pages.removeAllViews();
        // Width and height both use this one dimension, making each thumbnail square.
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.height48);
        for (final RestaurantMenu menu : menus) {
            ImageView page = new ImageView(getContext());
            page.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Local pages show from their file on the device; others load their thumbnail URL
            // through ImageLoader.
            if (menu.isLocal()) {
                page.setImageURI(Uri.fromFile(new File(menu.getLocalPath())));
            } else {
                ImageLoader.loadUrlDefault(menu.getThumbUrl(), page);
            }
            // Pages that are not removable get no click listener on this bind.
            if (menu.isRemovable()) {
                page.setOnClickListener(v -> {
                    listener.onMenuDeleted(menu);
                    notifyDataSetChanged();
                });
            }
            pages.addView(page);
        }
        // setOnClickListener replaces a recycled row's old listeners, so the buttons act on this
        // row's type.
        row.findViewById(R.id.menutype_camera).setOnClickListener(v -> listener.onCameraRequested(menuType));
        row.findViewById(R.id.menutype_reorder).setOnClickListener(v -> listener.onMenuReorderRequested(menuType));
        return row;
    }
}
