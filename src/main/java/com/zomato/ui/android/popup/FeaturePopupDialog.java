/*
 * Inflates the popup layout into a new untitled Dialog and fills it from a FeaturePopupData,
 * returning it without showing it, so the caller must call show. Cancelability, image, texts and
 * button colour are fixed when create runs, while the button's listener is fetched from the data
 * on every click.
 */
package com.zomato.ui.android.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.application.zomatomerchant.R;
import com.zomato.ui.android.Buttons.ZButton;
import com.zomato.ui.android.textviews.ZTextView;

/**
 * Builds the dialog that announces a new feature: an optional image, the title, the body and one
 * button in the given colour. The button runs its listener and closes the dialog.
 */
public class FeaturePopupDialog {

    public static Dialog create(Activity activity, Drawable image, final FeaturePopupData data) {
        final Dialog dialog = new Dialog(activity);
        // requestWindowFeature has to come before setContentView; Android throws if a feature is
        // requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.feature_popup_dialog);
        dialog.setCancelable(data.isCancelable());

        ImageView imageView = (ImageView) dialog.findViewById(R.id.feature_popup_image);
        // A null image hides the view with GONE, so it takes no room in the layout.
        if (image != null) {
            imageView.setImageDrawable(image);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        ((ZTextView) dialog.findViewById(R.id.feature_popup_title)).setText(data.getTitle());
        ((ZTextView) dialog.findViewById(R.id.feature_popup_body)).setText(data.getBody());

        ZButton button = (ZButton) dialog.findViewById(R.id.feature_popup_button);
        button.setZButtonType(ZButton.ButtonType.CUSTOM_COLOR);
        button.setButtonCustomColor(data.getButtonColor());
        // Null or empty button text falls back to the default string resource.
        button.setText(TextUtils.isEmpty(data.getButtonText())
                ? activity.getString(R.string.feature_popup_default_button) : data.getButtonText());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No listener set means the tap only closes the popup.
                if (data.getButtonClickListener() != null) {
                    data.getButtonClickListener().onClick(view);
                }
                // Dismissal follows the listener call whether or not a listener was set, so every
                // tap on the button closes the popup.
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
