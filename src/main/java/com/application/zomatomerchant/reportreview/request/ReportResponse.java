/*
 * Gson maps the reply's "response" object into body; ReportReviewRequest treats a null body as a
 * failed report.
 */
package com.application.zomatomerchant.reportreview.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class ReportResponse implements Serializable {
    @SerializedName("response")
    ReportResponseBody body;

    public ReportResponseBody getBody() {
        return body;
    }
}
