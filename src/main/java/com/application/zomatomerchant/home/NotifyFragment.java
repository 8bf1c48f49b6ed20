/*
 * Shows a notification dialog built from a Notifications object carried in the host activity's
 * Intent under the "Notifications" extra. onCreateView inflates the layout, sizes paddings and
 * margins from the screen width, fills in the texts and wires two buttons. OK dismisses the dialog
 * and hands the Intent's data Uri to the host through UriListener, while the cross only dismisses.
 * Both activity fields are set in onCreateView, so the click handlers depend on it having run
 * first.
 */
package com.application.zomatomerchant.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.Notifications;
import com.application.zomatomerchant.utils.IconView;
import com.application.zomatomerchant.views.FullWidthDialogFragment;

public class NotifyFragment extends FullWidthDialogFragment {
    private Activity mActivity;
    private Context mContext;

    public NotifyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notify_fragment, container);

        mContext = getActivity();
        mActivity = getActivity();
        // Spacing scales with screen width and uses integer division. On a 1080-pixel-wide display
        // iconSpacing is 27 and iconCloseSpacing is 13.
        int layoutWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        int iconSpacing = layoutWidth/40;
        int iconCloseSpacing = layoutWidth/80;

        // The same spacing values are used again as LinearLayout margins below; those casts need
        // each of the four views to have LinearLayout.LayoutParams, or a ClassCastException is
        // thrown.
        ButterKnife.findById(rootView, R.id.iconCross).setPadding(iconCloseSpacing, iconCloseSpacing, iconCloseSpacing, iconCloseSpacing);
        ButterKnife.findById(rootView, R.id.icon).setPadding(iconSpacing, 0, iconSpacing, iconSpacing);
        ButterKnife.findById(rootView, R.id.notif_title).setPadding(iconSpacing, iconSpacing, iconSpacing, iconSpacing);
        ButterKnife.findById(rootView, R.id.notif_description).setPadding(iconSpacing, iconSpacing, iconSpacing, iconSpacing);

        ((LinearLayout.LayoutParams) ButterKnife.findById(rootView, R.id.iconCross).getLayoutParams()).setMargins(iconCloseSpacing, iconCloseSpacing, iconCloseSpacing, iconCloseSpacing);
        ((LinearLayout.LayoutParams) ButterKnife.findById(rootView, R.id.icon).getLayoutParams()).setMargins(iconSpacing, 0, iconSpacing, iconSpacing);
        ((LinearLayout.LayoutParams) ButterKnife.findById(rootView, R.id.notif_title).getLayoutParams()).setMargins(iconSpacing, 0, iconSpacing, iconSpacing);
        ((LinearLayout.LayoutParams) ButterKnife.findById(rootView, R.id.notif_description).getLayoutParams()).setMargins(iconSpacing, 0, iconSpacing, iconSpacing);

        Intent intent = mActivity.getIntent();

        // If the extra is absent or null, the texts keep their layout defaults and neither button
        // gets a click listener.
        if (intent != null && intent.hasExtra("Notifications")) {
            Notifications notification = (Notifications) intent.getSerializableExtra("Notifications");

            if (notification != null) {
                ((TextView) rootView.findViewById(R.id.notif_title)).setText(notification.getTitle());
                ((TextView) rootView.findViewById(R.id.notif_description)).setText(notification.getSubtitle());
                ((IconView) rootView.findViewById(R.id.icon)).setText(AppUtils.stripHtml(notification.getIcon()));
                // The lambda captures intent, so on click it reads the Uri from the Intent that
                // was present when the view was created.
                rootView.findViewById(R.id.notif_ok).setOnClickListener(v -> onOkClicked(intent, v));
                rootView.findViewById(R.id.iconCross).setOnClickListener(v -> onCrossClicked(v));
            }
        }

        return rootView;
    }

    public interface UriListener {
        void onUriSelected(Uri uri);
    }

    private void onOkClicked(Intent intent, View view) {
        // Dismisses before notifying the host. The cast throws ClassCastException if the host does
        // not implement UriListener.
        dismiss();
        // The hosting activity is expected to implement UriListener
        ((UriListener) mContext).onUriSelected(intent.getData());
    }

    private void onCrossClicked(View view) {
        dismiss();
    }
}
