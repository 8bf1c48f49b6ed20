/*
 * Models an analytics payload that Gson fills from JSON. The payload has a nested Details block
 * with a date range, label texts, totals and per-date install points, plus a list of outlets, each
 * with its own metric list. The top-level getters read through to the single Details instance, so
 * callers never handle it directly. Two integer flags from the payload are turned into booleans by
 * comparing them with zero. The date range is reformatted from the API pattern into the display
 * pattern, and each end falls back to its raw text if parsing fails.
 */
package com.application.zomatomerchant.data.bake;

import com.application.zomatomerchant.AppUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BakeAnalytics implements Serializable {
    /**
     * Both patterns are read on every convertToDisplayFormat call. In the display pattern the
     * doubled single quote yields a literal apostrophe before the two-digit year.
     */
    public static String API_DATE_FORMAT = "yyyy-MM-dd";
    public static String DISPLAY_DATE_FORMAT = "EEE dd MMM ''yy";

    @SerializedName("details")
    Details details = new Details();
    @SerializedName("outlets_data")
    private List<OutletData> outletsData = new ArrayList<>(1);

    public List<OutletData> getOutletsData() {
        return outletsData;
    }

    public String getSessionsText() {
        return details.sessionsText;
    }

    public String getStartDate() {
        return details.startDate;
    }

    public String getEndDate() {
        return details.endDate;
    }

    public String getAppInstallsText() {
        return details.appInstallsText;
    }

    public String getUsersText() {
        return details.usersText;
    }

    public String getUsageText() {
        return details.usageText;
    }

    public String getDisclaimerText() {
        return details.disclaimerText;
    }

    public int getAppInstalls() {
        return details.appInstalls;
    }

    public boolean shouldShowAppInstallsDateWise() {
        // Any nonzero value counts as true, not only 1; a missing key leaves the int at 0, which
        // means false.
        return details.showAppInstallsDateWise!=0;
    }

    public boolean shouldShowUsersSessionsData() {
        return details.showUsersSessionsData!=0;
    }

    public int getUsers() {
        return details.users;
    }

    public int getSessions() {
        return details.sessions;
    }

    public List<InstallGraphInfo> getAppInstallsDateWise() {
        return details.appInstallsDateWise;
    }

    public String getFormattedDisplayDurationDate() {
        // Each end is converted on its own, so if one end fails to parse it stays raw while the
        // other is still formatted.
        return convertToDisplayFormat(details.startDate) + " - " + convertToDisplayFormat(details.endDate);
    }

    private String convertToDisplayFormat(String date) {
        try {
            // New formatter instances are made on every call, so no formatter state is shared
            // between calls.
            SimpleDateFormat apiSdf = new SimpleDateFormat(API_DATE_FORMAT);
            SimpleDateFormat outputSdf = new SimpleDateFormat(DISPLAY_DATE_FORMAT);
            return outputSdf.format(apiSdf.parse(date));
        } catch (ParseException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Every field has a default, either "" or 0 or an empty list, so missing JSON keys leave
     * usable values; the two show flags use the int default of 0.
     */
    static class Details implements Serializable {
        @SerializedName("start_date")
        String startDate = "";
        @SerializedName("end_date")
        String endDate = "";
        @SerializedName("app_installs_text")
        String appInstallsText = "";
        @SerializedName("users_text")
        String usersText = "";
        @SerializedName("sessions_text")
        String sessionsText = "";
        @SerializedName("usage_text")
        String usageText = "";
        @SerializedName("disclaimer_text")
        String disclaimerText = "";
        @SerializedName("app_installs")
        int appInstalls = 0;
        @SerializedName("users")
        int users = 0;
        @SerializedName("sessions")
        int sessions = 0;
        @SerializedName("show_app_installs_date_wise")
        int showAppInstallsDateWise;
        @SerializedName("show_users_sessions_data")
        int showUsersSessionsData;
        @SerializedName("app_installs_date_wise")
        List<InstallGraphInfo> appInstallsDateWise = new ArrayList<>(10);
    }

    public static class Metric implements Serializable {
        @SerializedName("name")
        String name = "";
        @SerializedName("icon_text")
        String iconText = "";
        @SerializedName("value")
        String value = "";

        public String getName() {
            return name;
        }

        public String getDecodedIconText() {
            // The stored text is passed through AppUtils.decodeString on every call, and the
            // decoded result is not cached.
            return AppUtils.decodeString(iconText);
        }

        public String getValue() {
            return value;
        }
    }

    public static class OutletData implements Serializable {
        @SerializedName("res_id")
        String resId = "";
        @SerializedName("name")
        String name = "";
        @SerializedName("subzone_name")
        String subzoneName = "";
        @SerializedName("metrics")
        List<Metric> metrics = new ArrayList<>(3);

        public String getName() {
            return name;
        }

        public String getSubzoneName() {
            return subzoneName;
        }

        public List<Metric> getMetrics() {
            return metrics;
        }
    }

    public static class InstallGraphInfo implements Serializable {
        @SerializedName("app_installs")
        int appInstalls = 0;
        @SerializedName("date")
        String date = "";
        @SerializedName("graph_date")
        String graphDate = "";

        public int getAppInstalls() {
            return appInstalls;
        }

        public String getDate() {
            return date;
        }

        public long getTimeStamp() {
            // Parses the date field, not graphDate, with the pattern "dd MMM, yy"; a
            // ParseException is logged and the method returns 0, the epoch.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yy");
            long timeInMillis = 0;
            try {
                Date d = sdf.parse(date);
                timeInMillis = d.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return timeInMillis;
        }

        public String getGraphDate() {
            return graphDate;
        }
    }
}
