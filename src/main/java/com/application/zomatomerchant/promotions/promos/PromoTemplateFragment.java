/*
 * Hosts a two-tab strip (freebie and special) above a child PromoTemplateDataFragment tagged
 * "promo_template_frag" in fragments_container. A tab click restyles both tabs and passes the tab
 * id to the child's showTab. Work requested while the fragment is not resumed goes into
 * pendingActions. onResume posts that work on the handler, and onPause removes any of it that has
 * not yet run. The child is added from that queue, and activity results are forwarded to all child
 * fragments.
 */
package com.application.zomatomerchant.promotions.promos;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import javax.inject.Inject;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.PromoDetails;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.promotions.PromotionsComponent;

import java.util.ArrayList;
import java.util.List;

public class PromoTemplateFragment extends Fragment {

    private View rootView;

    private Activity activity;

    /**
     * Raw display size in pixels, read once in onActivityCreated and used by layoutTabs.
     */
    private int screenWidth, screenHeight;

    /**
     * Filled by the ViewBinder during bind.
     */
    int transparent1, tabSelectedTextColor, tabUnselectedTextColor, tabColor, white, dimenHeight48;

    /**
     * The tabs_container view. Both tab views are looked up inside it.
     */
    View sabView;

    /**
     * Created with the fragment, so it posts onto the looper of the thread that constructed it.
     */
    private final Handler handler = new Handler();

    /**
     * Work requested while not resumed, posted in order at the next onResume.
     */
    private final ArrayList<Runnable> pendingActions = new ArrayList<>();

    /**
     * Actions already posted during the current resumed period, kept so onPause can remove any
     * that have not run.
     */
    private final ArrayList<Runnable> resumedActions = new ArrayList<>();

    /**
     * True between onResume and onPause. It decides whether a tab change reaches the child now or
     * is queued.
     */
    private boolean resumed = false;
    @Inject
    SharedPreferences prefs;

    public PromoTemplateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_promo_template_selection, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        PromotionsComponent injector = ServiceLocator.getSystemService(activity, PromotionsComponent.class);
        // Injection must come before layoutTabs, which reads prefs.
        injector.injectPromoTemplateFragment(this);
        Display display = activity.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        layoutTabs();
        // resumed is still false here, so any tab dispatch this triggers is queued ahead of
        // addDataFragment. On a first start that dispatch finds no child and does nothing, and the
        // child then picks its own tab after loading.
        selectInitialTab();
        // The add then the remove are queued in this order, so the remove runs right after the add
        // on resume. A child restored after a recreation is left shown.
        pendingActions.add(()->{addDataFragment();});
        if (getChildFragmentManager().findFragmentByTag("promo_template_frag") == null) {
            pendingActions.add(()->{removeDataFragment();});
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Posting instead of running directly means each action runs after onResume returns, in
        // the order it was queued.
        for (Runnable action : pendingActions) {
            handler.post(action);
        }
        // A queued action that onPause removes before it runs is not queued again.
        resumedActions.addAll(pendingActions);
        pendingActions.clear();
    }

    @Override
    public void onPause() {
        for (Runnable action : resumedActions) {
            handler.removeCallbacks(action);
        }
        resumedActions.clear();
        resumed = false;
        super.onPause();
    }

    private void layoutTabs() {
        ((GradientDrawable) rootView.findViewById(R.id.freebie_tab).getBackground()).setColor(tabColor);
        ((GradientDrawable) rootView.findViewById(R.id.special_tab).getBackground()).setColor(transparent1);

        // For example, a height of 1920, dimenHeight48 of 144 and a statusBarHeight of 72 give
        // 1920 - 432 - 72 = 1416 px. A missing statusBarHeight counts as 0.
        rootView.findViewById(R.id.fragments_container).getLayoutParams().height = screenHeight - dimenHeight48 * 3 - prefs.getInt("statusBarHeight", 0);
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.tabs_container).getLayoutParams()).setMargins(screenWidth / 20, screenWidth / 40, screenWidth / 20, screenWidth / 40);
        // For example, 144 - 1080 / 20 = 90 px.
        rootView.findViewById(R.id.tabs_container).getLayoutParams().height = dimenHeight48 - (screenWidth / 20);
    }

    /**
     * Type 2 selects the special tab and type 1 the freebie tab. Other codes, missing arguments or
     * a null value keep the styling from layoutTabs, where freebie is highlighted.
     */
    private void selectInitialTab() {
        Bundle args = this.getArguments();
        if (args == null ||
                !args.containsKey("PromoDetails"))
            return;

        PromoDetails details = (PromoDetails) args.getSerializable("PromoDetails");
        if (details == null)
            return;

        if (2 == details.getTypeCode()) {
            switchToSpecialTab();
        } else if (1 == details.getTypeCode()) {
            switchToFreebieTab();
        }
    }

    /**
     * Also called by the ViewBinder's click listener. It highlights freebie, dims special, then
     * either tells the child now or queues the change.
     */
    void switchToFreebieTab() {

        ((TextView) sabView.findViewById(R.id.freebie_tab)).setTextColor(tabSelectedTextColor);
        ((TextView) sabView.findViewById(R.id.freebie_tab)).setTypeface(null, Typeface.BOLD);
        ((GradientDrawable) sabView.findViewById(R.id.freebie_tab).getBackground()).setColor(tabColor);


        ((TextView) sabView.findViewById(R.id.special_tab)).setTextColor(tabUnselectedTextColor);
        ((TextView) sabView.findViewById(R.id.special_tab)).setTypeface(null, Typeface.NORMAL);
        ((GradientDrawable) sabView.findViewById(R.id.special_tab).getBackground()).setColor(transparent1);

        if (resumed) {
            dispatchTabToChild(R.id.freebie_tab);
        } else {
            pendingActions.add(()->{selectFreebieTab();});
        }
    }

    private void selectFreebieTab() {
        dispatchTabToChild(R.id.freebie_tab);
    }

    void switchToSpecialTab() {

        ((TextView) sabView.findViewById(R.id.freebie_tab)).setTextColor(tabUnselectedTextColor);
        ((TextView) sabView.findViewById(R.id.freebie_tab)).setTypeface(null, Typeface.NORMAL);
        ((GradientDrawable) sabView.findViewById(R.id.freebie_tab).getBackground()).setColor(transparent1);

        ((TextView) sabView.findViewById(R.id.special_tab)).setTextColor(tabSelectedTextColor);
        ((TextView) sabView.findViewById(R.id.special_tab)).setTypeface(null, Typeface.BOLD);
        ((GradientDrawable) sabView.findViewById(R.id.special_tab).getBackground()).setColor(tabColor);

        if (resumed) {
            dispatchTabToChild(R.id.special_tab);
        } else {
            pendingActions.add(()->{selectSpecialTab();});
        }
    }

    private void selectSpecialTab() {
        dispatchTabToChild(R.id.special_tab);
    }

    /**
     * Assumes the tagged child is a PromoTemplateDataFragment. It does nothing when no child
     * exists yet.
     */
    private void dispatchTabToChild(int tabId) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag("promo_template_frag");

        if (fragment != null) {
            ((PromoTemplateDataFragment) fragment).showTab(tabId);
        }
    }

    /**
     * Adds only when no child carries the tag, so repeated calls never stack children. The child
     * shares this fragment's arguments Bundle.
     */
    private void addDataFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();

        if (fragmentManager.findFragmentByTag("promo_template_frag") == null) {
            PromoTemplateDataFragment fragment = new PromoTemplateDataFragment();

            Bundle args = this.getArguments();
            fragment.setArguments(args);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragments_container, fragment,
                    "promo_template_frag");
            fragmentTransaction.show(fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Hides rather than removes, so the child keeps its loaded data and dispatchTabToChild can
     * still reach it.
     */
    private void removeDataFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();

        Fragment fragment = fragmentManager.findFragmentByTag("promo_template_frag");
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.hide(fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The list is null-checked before the result is passed to every child fragment.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
