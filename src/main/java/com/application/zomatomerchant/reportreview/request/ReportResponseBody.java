/*
 * Declares no fields; the report counts as accepted when Gson yields an instance of it.
 */
package com.application.zomatomerchant.reportreview.request;

import java.io.Serializable;

class ReportResponseBody implements Serializable {

}
