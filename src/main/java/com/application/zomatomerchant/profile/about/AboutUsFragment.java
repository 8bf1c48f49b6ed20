/*
 * Shows the about-us page: onCreateView inflates the layout, writes a fixed version label and
 * binds the three link rows, then onActivityCreated records the host activity and screen width and
 * sizes the app icon from that width. A tap on a row starts ZWebView with one boolean extra naming
 * the page. The activity field set in onActivityCreated supplies the context and the slide-up
 * animation. rootView from onCreateView must exist before setupIcon looks up the icon in it.
 */
package com.application.zomatomerchant.profile.about;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.ZWebView;
import com.application.zomatomerchant.utils.ImageLoader;

public class AboutUsFragment extends Fragment {
    private static final String TAG = AboutUsFragment.class.getSimpleName();
    private Activity activity;
    private int displayWidth;
    private TextView versionText;
    private View rootView;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.about_us_fragment, viewGroup, false);
        versionText = rootView.findViewById(R.id.about_us_version);
        versionText.setText("4.4.4");
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        activity = getActivity();
        displayWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        setupIcon();
    }

    void onClickToOpenWebView(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), ZWebView.class);
        // A tapped id that matches none of the three rows still starts ZWebView, just with no page
        // flag.
        int id = view.getId();
        if (R.id.privacy_policy_container == id) {
            intent.putExtra("privacy_policy", true);
        } else if (R.id.tos_container == id) {
            intent.putExtra("tos", true);
        } else if (R.id.merchant_guidelines_container == id) {
            intent.putExtra("merchant_guidelines", true);
        }
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
    }

    private void setupIcon() {
        ImageView imageView = ButterKnife.findById(rootView, R.id.about_us_icon);
        // The icon is a square half the display width, so a display 1080 px wide gives 540 by 540,
        // and integer division drops an odd pixel.
        int size = displayWidth / 2;
        ImageLoader.setLayoutSize(size, size, imageView);
        ImageLoader.loadResourceDefault(R.drawable.app_store, imageView);
    }
}
