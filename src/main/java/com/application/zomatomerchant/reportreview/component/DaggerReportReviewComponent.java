/*
 * Supplies the report-review screen's dependencies. The Builder takes a ReportReviewModule holding
 * the reason list and selected position, plus the app-wide AppComponent, which provides Retrofit,
 * the view registry and shared preferences. Each inject call builds a fresh ReportReviewRequest
 * through createPresenter, so the activity and the fragment injector never share one request. A
 * null returned by AppComponent fails at once with a NullPointerException carrying the
 * non-@Nullable message.
 */
package com.application.zomatomerchant.reportreview.component;

import com.application.zomatomerchant.di.AppComponent;
import com.application.zomatomerchant.reportreview.request.ReportReviewRequest;
import com.application.zomatomerchant.reportreview.view.ReportReasonsFragment;
import com.application.zomatomerchant.reportreview.view.ReportReasonsInjectorFields;
import com.application.zomatomerchant.reportreview.view.ReportReviewActivity;
import com.application.zomatomerchant.reportreview.view.ReportReviewActivityInjectorFields;
import com.application.zomatomerchant.utils.PhiAppCompatActivityUtils;

import dagger.internal.Preconditions;

public final class DaggerReportReviewComponent implements ReportReviewComponent {
  private final AppComponent appComponent;
  private final ReportReviewModule reviewModule;

  private DaggerReportReviewComponent(ReportReviewModule reviewModuleParam, AppComponent appComponentParam) {

    this.appComponent = appComponentParam;
    this.reviewModule = reviewModuleParam;
  }

  public static Builder create() {
    return new Builder();
  }

  /**
   * Combines the module's list, checked non-null through ReportReviewListProvider, with its
   * position and the app Retrofit instance into a new request on every call.
   */
  private ReportReviewRequest createPresenter() {
    return new ReportReviewRequest(
        ReportReviewListProvider.provideReviews(reviewModule),
        reviewModule.getPosition(),
        Preconditions.checkNotNull(
            appComponent.getRetrofit(),
            "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(ReportReviewActivity activity) {
    injectActivityMembers(activity);
  }

  @Override
  public void inject(ReportReasonsFragment.ReportReasonsInjector injector) {
    injectViewMembers(injector);
  }

  private ReportReviewActivity injectActivityMembers(ReportReviewActivity instance) {
    // The activity gets three members: the view registry as its listener, then the request and the
    // preferences. The fragment injector below gets only the last two.
    PhiAppCompatActivityUtils.setListener(
        instance,
        Preconditions.checkNotNull(
            appComponent.getViewRegistry(),
            "Cannot return null from a non-@Nullable component method"));
    ReportReviewActivityInjectorFields.setReviewRequest(instance, createPresenter());
    ReportReviewActivityInjectorFields.setPreferences(instance,
            Preconditions.checkNotNull(appComponent.getSharedPreferences(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ReportReasonsFragment.ReportReasonsInjector injectViewMembers(ReportReasonsFragment.ReportReasonsInjector instance) {
    ReportReasonsInjectorFields.setReviewRequest(instance, createPresenter());
    ReportReasonsInjectorFields.setPreferences(instance,
            Preconditions.checkNotNull(appComponent.getSharedPreferences(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private ReportReviewModule reviewModule;
    private AppComponent appComponent;

    private Builder() {}

    public Builder reviewModule(ReportReviewModule reviewModule) {
      // Passing null throws here, not later at build time.
      this.reviewModule = Preconditions.checkNotNull(reviewModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public ReportReviewComponent build() {
      // build throws an IllegalStateException naming the missing class if either setter was not
      // called.
      Preconditions.checkBuilderRequirement(reviewModule, ReportReviewModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerReportReviewComponent(reviewModule, appComponent);
    }
  }
}
