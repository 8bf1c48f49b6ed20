/*
 * Wires the two text views of the disclaimer footer holder. bind finds the required
 * contact_us_text and disclaimer_text views in the source and casts them into contactUs and
 * disclaimerText, and unbind clears both fields. The holder's constructor calls bind before it
 * uses either field, so both must exist in the inflated layout.
 */
package com.application.zomatomerchant.profile.photos;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class ManagePhotosActivity$DisclaimerTextHolder$$ViewBinder<T extends ManagePhotosActivity.DisclaimerTextHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.contactUs = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.contact_us_text, "field 'contactUs'"), R.id.contact_us_text, "field 'contactUs'");
    target.disclaimerText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.disclaimer_text, "field 'disclaimerText'"), R.id.disclaimer_text, "field 'disclaimerText'");
  }

  @Override public void unbind(T target) {
    target.contactUs = null;
    target.disclaimerText = null;
  }
}
