/*
 * Collects the merchant's chosen reason and optional text for reporting one review, then sends
 * them as a form POST through Retrofit. The fragment sets the reason id and the text as the user
 * acts. Before submit is called, the fragment also sets the activity as the callback and supplies
 * query parameters read from shared preferences. submit first checks that a reason was chosen.
 * After the call returns, it reports failure through the callback if the reply or its body is
 * missing, and success otherwise.
 */
package com.application.zomatomerchant.reportreview.request;

import android.text.TextUtils;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiCallback;
import com.zomato.app.resources.AppResources;
import com.zomato.review.RejectionReason2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ReportReviewRequest {

    Retrofit retrofit;
    ReportSubmitCallback callback;
    ArrayList<RejectionReason2> reviewReasons;
    /**
     * Maps reason id to reason text and is filled once in the constructor; a later reason with the
     * same id replaces the text of an earlier one.
     */
    HashMap<Integer,String> reasonTexts;
    /**
     * -1 means no reason has been chosen yet; validateReason blocks submit in that state.
     */
    int reasonId;
    int reviewId;
    private String errorMessage;
    private String additionalText;
    private Map<String, String> queryParams;

    public ReportReviewRequest(ArrayList<RejectionReason2> reviewReasons, int reviewId, Retrofit retrofit) {
        this.retrofit = retrofit;
        this.reviewReasons = reviewReasons;
        this.reviewId = reviewId;
        this.reasonId = -1;
        this.reasonTexts = new HashMap<>(1);
        populateReasons(this.reviewReasons);
    }

    private void populateReasons(ArrayList<RejectionReason2> reviewReasons) {
        for (RejectionReason2 reviewReason : reviewReasons) {
            reasonTexts.put(reviewReason.getReasonId(), reviewReason.getReasonText());
        }
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    public void setAdditionalText(String additionalText) {
        this.additionalText = additionalText;
    }

    public void submit() {
        if(validateReason()) {
            // The call runs asynchronously. callback must be set before submit, because the
            // validation failure and both result paths call it.
            retrofit.create(ReportReviewService.class).reportReview(reasonId, reviewId, additionalText, queryParams).enqueue(new ApiCallback<ReportResponse>() {
                @Override
                public void onResult(ReportResponse reportResponse, Response<ReportResponse> response) {

                    // A null parse, or a reply without the "response" object, is reported with a
                    // generic message; the raw HTTP response is not examined here.
                    if (reportResponse == null || reportResponse.getBody() == null) {
                        callback.onError(AppResources.getString(R.string.something_went_wrong));
                    } else {
                        callback.onSuccess();
                    }
                }
            });
        } else {
            callback.onError(errorMessage);
        }
    }

    /**
     * Sets errorMessage as a side effect so that submit can pass it to the callback.
     */
    private boolean validateReason() {
        if(reasonId == -1) {
            errorMessage = AppResources.getString(R.string.please_select_reason);
            return  false;
        }

        return true;
    }

    public boolean isAdditionalTextValid() {
        // Reason id 5 needs non-empty additional text. Any other id, including -1, passes whatever
        // the text is.
        if(reasonId==5) {
            return !TextUtils.isEmpty(additionalText);
        }

        return true;
    }

    public ArrayList<RejectionReason2> getReviewReasons() {
        return reviewReasons;
    }

    public void setCallback(ReportSubmitCallback callback) {
        this.callback = callback;
    }

    public void setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
    }

    public interface ReportSubmitCallback {
        void onError(String message);
        void onSuccess();
    }
}
