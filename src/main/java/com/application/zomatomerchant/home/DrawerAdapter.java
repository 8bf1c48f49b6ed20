/*
 * Builds the seven fixed rows of a navigation drawer: two non-clickable headers and five clickable
 * sections. Each section click first runs a DeepLinkNavigator action chosen by position, then
 * calls the optional ItemClickListener. The constructor gets the navigator by looking up
 * HomeComponent through ServiceLocator, so the activity passed in must be able to supply that
 * component. The positions in getView, dispatchClick and getCount must stay in step.
 */
package com.application.zomatomerchant.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.deeplink.DeepLinkNavigator;
import com.application.zomatomerchant.di.ServiceLocator;

/**
 * Typed as Void because no backing items are stored; each row is derived from its position alone,
 * and getCount fixes the size.
 */
public class DrawerAdapter extends ArrayAdapter<Void> {
    private final Activity activity;
    private final int layoutResId;
    private final ItemClickListener clickListener;
    private final Restaurant restaurant;

    public interface ItemClickListener {
        void onClick();
    }

    /**
     * Package-private so that DrawerAdapterBinder can set it during injection; it stays null until
     * the constructor's inject call returns.
     */
    DeepLinkNavigator deepLinkHandler;

    public DrawerAdapter(Activity activity,Restaurant restaurant, ItemClickListener clickListener) {
        super(activity, R.layout.drawer_section_snippet);
        // Fills deepLinkHandler through DrawerAdapterBinder; without this step, every section
        // click would throw a NullPointerException in dispatchClick.
        ServiceLocator.getSystemService(activity, HomeComponent.class).inject(this);
        this.activity = activity;
        this.clickListener = clickListener;
        this.layoutResId = R.layout.drawer_section_snippet;
        this.restaurant = restaurant;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;

        // Positions 0 and 2 are headers, and 1, 3, 4, 5 and 6 are sections. A new view is built on
        // every call, so convertView is never reused here.
        switch (position) {
            case 0: {
                view = createHeaderView(R.string.account);
                break;
            }

            case 1: {
                view = createSectionView(R.string.companies, R.string.zicon_section, createClickListener(position));
                break;
            }

            case 2: {
                view = createHeaderView(R.string.settings);
                break;
            }


            case 3: {
                view = createSectionView(R.string.FAQ, R.string.zicon_faq,
                        createClickListener(position));
                break;
            }

            case 4: {
                view = createSectionView(R.string.giveus_feedback, R.string.zicon_feedback,
                        createClickListener(position));
                break;
            }

            case 5: {
                view = createSectionView(R.string.about_us, R.string.zicon_about_us,
                        createClickListener(position));
                break;
            }
            case 6: {
                view = createSectionView(R.string.sign_out, R.string.zicon_sign_out,
                        createClickListener(position));
                break;
            }




        }
        // Fallback for a position that no case handles or for an inflation that returned null;
        // getCount keeps positions within 0 to 6.
        if (view == null) {
            view = super.getView(position, convertView, parent);
        }

        return view;
    }

    /**
     * A plain TextView with keyline padding on its left and top only; it gets no click listener,
     * so tapping a header does nothing.
     */
    private View createHeaderView(final int titleResId) {
        final TextView sectionHeader = new TextView(activity);
        sectionHeader.setClickable(false);
        sectionHeader.setText(titleResId);
        sectionHeader.setAllCaps(true);

        sectionHeader.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.keyline),
                activity.getResources().getDimensionPixelSize(R.dimen.keyline),
                0,
                0);
        sectionHeader.setTextColor(activity.getResources().getColor(R.color.dark_grey));

        return sectionHeader;
    }

    private View createSectionView(final int titleResId, final int iconResId,
                                   final View.OnClickListener onClickListener) {
        // Inflated without a parent, so layout params declared on the XML root are not applied.
        View view = View.inflate(activity, layoutResId, null);
        if (view != null) {
            ((TextView) view.findViewById(R.id.drawer_section_icon)).setText(iconResId);
            ((TextView) view.findViewById(R.id.drawer_section_title)).setText(titleResId);

            view.setOnClickListener(onClickListener);
        }
        return view;
    }

    /**
     * Captures the position so that the shared handler knows which row was tapped; for example,
     * tapping row 4 ends in openFeedback(true).
     */
    private View.OnClickListener createClickListener(final int position) {
        return v -> onItemClicked(position, v);
    }

    private void onItemClicked(final int position, final View item) {
        // The navigator call returns before the listener runs, so a listener that closes the
        // drawer does so only after navigation has been requested.
        dispatchClick(position);
        if (clickListener != null) {
            clickListener.onClick();
        }
    }

    /**
     * Maps rows to navigator calls: 1 to openHelp, 3 to openGetStarted, 4 to openFeedback(true), 5
     * to openAboutUs and 6 to confirmSignOut. Positions 0 and 2 never reach here because header
     * views have no listener.
     */
    private void dispatchClick(final int position) {
        switch (position) {
            case 1: {
                deepLinkHandler.openHelp();
                break;
            }
            case 3: {
                deepLinkHandler.openGetStarted();
                break;
            }
            case 4: {
                deepLinkHandler.openFeedback(true);
                break;
            }
            case 5: {
                deepLinkHandler.openAboutUs();
                break;
            }
            case 6: {
                deepLinkHandler.confirmSignOut();
                break;
            }

        }
    }

    @Override
    public int getCount() {
        // Fixed at seven to match the cases in getView; adding a row means changing this count,
        // getView and dispatchClick together.
        return 7 ;
    }
}
