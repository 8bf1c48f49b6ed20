/*
 * Activity behind the Call Back notification action. It cancels the notification whose id it was
 * given, opens the dialer with the tel: URI passed in, and finishes at once so no screen stays
 * open.
 */
package com.application.zomatomerchant.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.utils.PhiActivity;
import com.application.zomatomerchant.utils.IntentUtils;

public class NotificationDialActionRecevier extends PhiActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();

        int cancelNo = getIntent().getIntExtra("notif_to_cancel", 0);
        String phNo = getIntent().getStringExtra("phone_number");
        AppUtils.logMessage("NotificationDialActionRecevier", "cancelNo: " + cancelNo + " phNo:" + phNo);

        // Both extras must be present. A missing id reads as 0, which GetIntentService never
        // assigns, so in that case nothing is cancelled or dialed.
        if (cancelNo != 0 && phNo != null && !phNo.isEmpty()) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(cancelNo);

            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(phNo));

            IntentUtils.startActivitySafely(this, intent);
        }

        // Runs on every path, including when the extras are missing.
        finish();
    }

    private void init() {

    }

}
