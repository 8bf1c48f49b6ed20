/*
 * Binds the views of FaqQuestionActivity's layout to the activity's package-private fields, and
 * clears them again. bind looks up each view by resource id with findRequiredView, then castView
 * converts it to the field's type. unbind sets the same eleven fields back to null. The activity
 * calls ButterKnife.bind(this) in onCreate right after setContentLayout, so every id below must
 * already be in the inflated view tree by then, or the lookup fails.
 */
package com.application.zomatomerchant.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;

public class FaqQuestionActivity$$ViewBinder<T extends FaqQuestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The quoted field description passed with each id lets
    // a failed lookup or cast name the field it was meant for.
    View view;
    view = finder.findRequiredView(source, R.id.header_close, "field 'headerClose'");
    target.headerClose = finder.castView(view, R.id.header_close, "field 'headerClose'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
    view = finder.findRequiredView(source, R.id.lv_questions, "field 'lvQuestions'");
    target.lvQuestions = finder.castView(view, R.id.lv_questions, "field 'lvQuestions'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    // From here on several ids differ from their field names (v_helpful, ll_id_edit,
    // support_info), so renaming a layout id or a field means updating this pairing too.
    view = finder.findRequiredView(source, R.id.v_helpful, "field 'isHelpfulView'");
    target.isHelpfulView = finder.castView(view, R.id.v_helpful, "field 'isHelpfulView'");
    view = finder.findRequiredView(source, R.id.upload_evidence, "field 'uploadEvidenceView'");
    target.uploadEvidenceView = finder.castView(view, R.id.upload_evidence, "field 'uploadEvidenceView'");
    view = finder.findRequiredView(source, R.id.ll_id_edit, "field 'idLayout'");
    target.idLayout = finder.castView(view, R.id.ll_id_edit, "field 'idLayout'");
    view = finder.findRequiredView(source, R.id.support_info, "field 'supportingInfoWidget'");
    target.supportingInfoWidget = finder.castView(view, R.id.support_info, "field 'supportingInfoWidget'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
  }

  @Override
  public void unbind(T target) {
    target.headerClose = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvMessage = null;
    target.lvQuestions = null;
    target.scrollView = null;
    target.isHelpfulView = null;
    target.uploadEvidenceView = null;
    target.idLayout = null;
    target.supportingInfoWidget = null;
    target.progressBar = null;
  }
}
