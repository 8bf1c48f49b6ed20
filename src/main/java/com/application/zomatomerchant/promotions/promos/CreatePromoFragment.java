/*
 * Hosts the promo-creation screen: a strip with two tabs (discount and others) above one child
 * fragment tagged "promo_template_frag". onActivityCreated styles the tabs, binds their clicks and
 * queues actions that add the child. Queued actions go to the main-thread Handler only in
 * onResume, and any that have not yet run are cancelled in onPause. Tab clicks restyle both tabs
 * and send the chosen tab id to the child, at once while resumed or through the same queue
 * otherwise. The public setters and onActivityResult reach the child through the child fragment
 * manager and do nothing when it is absent.
 */
package com.application.zomatomerchant.promotions.promos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.data.PromoDetails;
import com.application.zomatomerchant.data.Restaurant;

import java.util.ArrayList;
import java.util.List;

/*
 * Create New promo UI
 */
public class CreatePromoFragment extends Fragment
{
    /**
     * Host activity, set in onActivityCreated and used for resources and the window manager, so
     * anything using it must run after that callback.
     */
    private Activity activity;

    /**
     * Screen width in pixels from the default display; the tab margins and height are derived from
     * it.
     */
    private int displayWidth;
    private View rootView;

    private Handler handler = new Handler();
    /**
     * Runnables already handed to handler; onPause cancels them by identity.
     */
    private ArrayList<Runnable> postedActions = new ArrayList<>();
    /**
     * Actions waiting for the next onResume, filled during setup and by tab clicks that arrive
     * while not resumed.
     */
    private ArrayList<Runnable> pendingActions = new ArrayList<>();
    /**
     * True between onResume and onPause; decides whether a tab click acts at once or is queued.
     */
    private boolean resumed = false;
    
    public CreatePromoFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with no parent, so the layout's own root layout_* attributes are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.create_promo_fragment, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();

        WindowManager w = activity.getWindowManager();
        Display d = w.getDefaultDisplay();

        displayWidth = d.getWidth();

        // Must follow the displayWidth assignment, since setupTabs sizes the tabs from it.
        this.setupTabs();
        this.bindTabClicks();

        // Show Template
        pendingActions.add(() -> CreatePromoFragment.this.showTemplateFragment());

        // Only when no child exists yet is a hide action queued after the show action, so both run
        // in that order on the next onResume.
        if (this.getChildFragmentManager().findFragmentByTag("promo_template_frag") == null)
        {
            pendingActions.add(() -> CreatePromoFragment.this.hideTemplateFragment());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        resumed = true;

        // Add all children actions to the Handler Queue
        for (Runnable runnable : pendingActions)
        {
            // Posting defers each action until after onResume returns instead of running it
            // inline.
            handler.post(runnable);
        }

        // Kept so that onPause can cancel the ones not yet run.
        postedActions.addAll(pendingActions);
        pendingActions.clear();
    }

    @Override
    public void onPause()
    {

        // Cancelled callbacks are dropped and not moved back to pendingActions, so an action
        // cancelled here never runs later.
        for (Runnable runnable : postedActions)
        {
            handler.removeCallbacks(runnable);
        }

        postedActions.clear();
        resumed = false;
        super.onPause();
    }

    private void setupTabs()
    {
        // Discount Tab
        GradientDrawable gd = (GradientDrawable) rootView.findViewById(R.id.discount_tab).getBackground();
        gd.setColor(activity.getResources().getColor(R.color.tabColor));

        // Others Tab
        gd = (GradientDrawable) rootView.findViewById(R.id.others_tab).getBackground();
        gd.setColor(activity.getResources().getColor(R.color.transparent1));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (rootView.findViewById(R.id.tabs_container)).getLayoutParams();

        // Example: a displayWidth of 1080 gives margins of 54 px left and right and 27 px top and
        // bottom.
        params.setMargins(displayWidth / 20, displayWidth / 40, displayWidth / 20, displayWidth / 40);

        // Height is the height48 dimension minus displayWidth/20, for example minus 54 px at width
        // 1080; the int cast truncates any fraction.
        rootView.findViewById(R.id.tabs_container).getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen.height48) - displayWidth / 20;
    }

    private void bindTabClicks()
    {
        View tabsContainer = rootView.findViewById(R.id.tabs_container);

        // Colors are resolved once here and captured by both click lambdas.
        int normalTextColor = this.getResources().getColor(R.color.tabUnselectedTextColor);
        int selectedTextColor = this.getResources().getColor(R.color.tabSelectedTextColor);


        tabsContainer.findViewById(R.id.discount_tab).setOnClickListener((View view) ->
        {
            onDiscountTabSelected(tabsContainer, selectedTextColor, normalTextColor, view);
        });

        tabsContainer.findViewById(R.id.others_tab).setOnClickListener((View view) ->
        {
            // onOthersTabSelected takes the normal color before the selected one, the reverse of
            // onDiscountTabSelected; the arguments here follow that order.
            onOthersTabSelected(tabsContainer, normalTextColor, selectedTextColor, view);
        });

        // Setting first to be active and rest to be inactive
        ((TextView) tabsContainer.findViewById(R.id.discount_tab)).setTextColor(selectedTextColor);
        ((TextView) tabsContainer.findViewById(R.id.discount_tab)).setTypeface(null, Typeface.BOLD);

        // discount tab Bg
        GradientDrawable gd = (GradientDrawable) tabsContainer.findViewById(R.id.discount_tab).getBackground();
        gd.setColor(activity.getResources().getColor(R.color.tabColor));

        ((TextView) tabsContainer.findViewById(R.id.others_tab)).setTextColor(normalTextColor);
        ((TextView) tabsContainer.findViewById(R.id.others_tab)).setTypeface(null, Typeface.NORMAL);

        // others tab Bg
        gd = (GradientDrawable) tabsContainer.findViewById(R.id.others_tab).getBackground();
        gd.setColor(activity.getResources().getColor(R.color.transparent1));
    }

    /**
     * Makes the discount tab bold with the selected color and tab background, resets the others
     * tab, then sends the discount tab id to the child.
     */
    private void onDiscountTabSelected(View tabsContainer, int selectedTextColor, int normalTextColor, View view)
    {
        ((TextView) tabsContainer.findViewById(R.id.discount_tab)).setTextColor(selectedTextColor);
        ((TextView) tabsContainer.findViewById(R.id.discount_tab)).setTypeface(null, Typeface.BOLD);

        // discount tab Bg
        GradientDrawable gd = (GradientDrawable) tabsContainer.findViewById(R.id.discount_tab).getBackground();
        gd.setColor(activity.getResources().getColor(R.color.tabColor));

        ((TextView) tabsContainer.findViewById(R.id.others_tab)).setTextColor(normalTextColor);
        ((TextView) tabsContainer.findViewById(R.id.others_tab)).setTypeface(null, Typeface.NORMAL);

        // others tab Bg
        gd = (GradientDrawable) tabsContainer.findViewById(R.id.others_tab).getBackground();
        gd.setColor(activity.getResources().getColor(R.color.transparent1));

        // While not resumed, the update is queued and replayed on the next onResume, so the child
        // never receives it before the screen resumes.
        if (resumed)
        {
            CreatePromoFragment.this.setTemplateIndex(R.id.discount_tab);
        }
        else
        {
            pendingActions.add(() -> CreatePromoFragment.this.setTemplateIndex(R.id.discount_tab));
        }
    }

    /**
     * Same as onDiscountTabSelected with the roles of the two tabs swapped.
     */
    private void onOthersTabSelected(View tabsContainer, int normalTextColor, int selectedTextColor, View view)
    {
        ((TextView) tabsContainer.findViewById(R.id.discount_tab)).setTextColor(normalTextColor);
        ((TextView) tabsContainer.findViewById(R.id.discount_tab)).setTypeface(null, Typeface.NORMAL);

        // discount tab Bg
        GradientDrawable gd = (GradientDrawable) tabsContainer.findViewById(R.id.discount_tab).getBackground();
        gd.setColor(activity.getResources().getColor(R.color.transparent1));

        ((TextView) tabsContainer.findViewById(R.id.others_tab)).setTextColor(selectedTextColor);
        ((TextView) tabsContainer.findViewById(R.id.others_tab)).setTypeface(null, Typeface.BOLD);

        // others tab Bg
        gd = (GradientDrawable) tabsContainer.findViewById(R.id.others_tab).getBackground();
        gd.setColor(activity.getResources().getColor(R.color.tabColor));

        if (resumed)
        {
            CreatePromoFragment.this.setTemplateIndex(R.id.others_tab);
        }
        else
        {
            pendingActions.add(() -> CreatePromoFragment.this.setTemplateIndex(R.id.others_tab));
        }
    }

    /**
     * Passes a tab view id, not a position, to the child; ignored when the child has not been
     * added. The cast requires the tagged fragment to be a CreatePromoDataFragment.
     */
    public void setTemplateIndex(int index)
    {
        Fragment f = this.getChildFragmentManager().findFragmentByTag("promo_template_frag");

        if (f != null)
        {
            ((CreatePromoDataFragment) f).onTabSelected(index);
        }
    }

    /**
     * Same lookup as setTemplateIndex; calls made before the child exists are not queued and have
     * no effect.
     */
    public void setTemplateRestaurants(ArrayList<Restaurant> restaurants)
    {
        Fragment f = this.getChildFragmentManager().findFragmentByTag("promo_template_frag");

        if (f != null)
        {
            ((CreatePromoDataFragment) f).setRestaurants(restaurants);
        }
    }

    /**
     * Forwards the promo mode the same way and has no effect without the child.
     */
    public void setTemplateMode(int promoMode)
    {
        Fragment f = this.getChildFragmentManager().findFragmentByTag("promo_template_frag");

        if (f != null)
        {
            ((CreatePromoDataFragment) f).selectPromoType(promoMode);
        }
    }

    private void showTemplateFragment()
    {

        // Begun before the check so that it is committed in both branches; if a child is already
        // present, the commit is empty.
        FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();

        Fragment f = this.getChildFragmentManager().findFragmentByTag("promo_template_frag");

        if (f == null)
        {
            // This fragment's own arguments Bundle is handed on to the child, so the child sees
            // the same keys.
            Bundle data = this.getArguments();

            if (data == null)
            {
                data = new Bundle();
            }
            else
            {
                Object object = data.getSerializable("promo_details");

                if (object != null)
                {
                    // The value is read as an int and converted to text to form the cache key.
                    int promoDetails = data.getInt("promo_details");

                    PromoDetails result = (PromoDetails) RefCountedCache.acquire(new PromoDetails(), "promo_details", Integer.toString(promoDetails), false);

                    if (result != null)
                    {
                        // When the cache returns details, the tab strip is set to GONE and takes
                        // no space in the layout.
                        rootView.findViewById(R.id.tabs_container).setVisibility(View.GONE);
                    }
                }
            }

            Fragment subFragment = new CreatePromoDataFragment();
            subFragment.setArguments(data);

            // Added to fragments_container under the tag that every other method uses to find it.
            fragmentTransaction.add(R.id.fragments_container, subFragment, "promo_template_frag");

            fragmentTransaction.show(subFragment);
        }

        // commit is asynchronous, so findFragmentByTag may not see the child until the transaction
        // has executed.
        fragmentTransaction.commit();
    }

    private void hideTemplateFragment()
    {
        Fragment f = this.getChildFragmentManager().findFragmentByTag("promo_template_frag");

        if (f != null)
        {
            // Hides the child rather than removing it, so it keeps its state and can still be
            // found by tag.
            this.getChildFragmentManager().beginTransaction().hide(f).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Attach Fragments child fragments' result calls to activityResult
        List<Fragment> fragmentList = this.getChildFragmentManager().getFragments();

        // Each result goes to every child, so children also receive request codes they did not
        // start.
        if (fragmentList != null)
        {
            for (Fragment fragment : fragmentList)
            {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
