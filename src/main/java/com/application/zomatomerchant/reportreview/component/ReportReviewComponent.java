/*
 * Declares the two injection targets of the report-review screen. Its Factory builds a component
 * from an activity by fetching AppComponent through ServiceLocator from the application context
 * and wrapping the reasons and position in a new ReportReviewModule.
 */
package com.application.zomatomerchant.reportreview.component;

import android.app.Activity;

import com.application.zomatomerchant.di.AppComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.reportreview.view.ReportReasonsFragment;
import com.application.zomatomerchant.reportreview.view.ReportReviewActivity;
import com.zomato.review.RejectionReason2;

import java.util.ArrayList;

public interface ReportReviewComponent {

  void inject(ReportReviewActivity activity);

  void inject(ReportReasonsFragment.ReportReasonsInjector injector);

  final class Factory {
    /**
     * Each call builds a separate component, with the reviews and position fixed at this moment.
     */
    public static ReportReviewComponent create(Activity activity, ArrayList<RejectionReason2> reviews, int position) {
      return DaggerReportReviewComponent.create()
          .appComponent(ServiceLocator.getSystemService(activity.getApplicationContext(), AppComponent.class))
          .reviewModule(new ReportReviewModule(reviews, position))
          .build();
    }
  }
}
