/*
 * Handles push intents passed on by GcmBroadcastReceiver, on the IntentService worker thread. A
 * bundle with a Notification key carries Base64 text of zlib-compressed data. handleBundle decodes
 * and inflates it up to the announced length. handlePushCommand parses the JSON for push commands,
 * and showNotification posts a system notification that opens Splash with the target URI.
 * Notification ids come from a static counter shared by all instances, and call targets get a Call
 * Back action that opens NotificationDialActionRecevier.
 */
package com.application.zomatomerchant.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.Splash;
import com.application.zomatomerchant.events.EventTracker;
import com.application.zomatomerchant.events.HomeNotificationEvent;
import com.application.zomatomerchant.data.Notifications;
import com.application.zomatomerchant.deeplink.DeepLinkUris;
import com.application.zomatomerchant.cache.JsonParser;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIntentService extends IntentService {
    private static final String TAG = GetIntentService.class.getSimpleName();
    /**
     * Counts parsed push messages across service instances. It is incremented before
     * showNotification runs, so it also counts pushes that are then dropped for a missing uid or a
     * rejected target.
     */
    public static int pushCount = 0;
    /**
     * Static so that ids keep advancing from one intent to the next; see the id calculation in
     * showNotification.
     */
    private static int notificationCounter = 0;

    /**
     * Holds this service, which is used for preferences, resources and system services.
     */
    private Context context = this;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;

    public GetIntentService() {
        super("GcmIntentService");
        AppUtils.logEvent(Log.VERBOSE, TAG, "GCM GetIntentService: constructor called");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        AppUtils.logEvent(Log.VERBOSE, TAG, "GCM onHandleIntent: " + intent);
        Bundle bundle = intent.getExtras();

        // Without extras there is nothing to route, so the method returns here.
        if (bundle == null) return;

        // push notification
        if (bundle.containsKey("Notification")) {
            // handleBundle catches every exception from decoding, inflating or parsing, so control
            // still reaches the wake lock release below.
            handleBundle(bundle);
        } else {
            // Messages without a Notification key are only logged, one key at a time.
            for (String key : bundle.keySet()) {
                AppUtils.logEvent(Log.VERBOSE, TAG, "notification keys:" + key + " ==> values: " + bundle
                        .get(key));
            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void handleBundle(Bundle bundle) {
        String msg;
        String cmd;

        try {
            for (String key : bundle.keySet()) {
                AppUtils.logEvent(Log.VERBOSE, TAG, "notification keys:" + key + " ==> values: " + bundle
                        .get(key));
            }
            // Notification holds the Base64 text, length holds the byte count of the inflated
            // payload, and command selects push or pop handling.
            msg = bundle.getString("Notification");    // extract message
            String lengthStr = bundle.getString("length"); // extract message length
            cmd = bundle.getString("command"); // extract command
            AppUtils.logEvent(Log.VERBOSE, TAG, "GCM msg: " + msg);


            // Decompress the Base64 payload into a string
            int requiredLength = Integer.parseInt(lengthStr);
            // A null or non-numeric length makes parseInt throw before decoding starts; the catch
            // below logs it and the message is dropped.
            byte[] compressed = Base64.decode(msg, Base64.DEFAULT);
            // inflatePayload returns null for a negative length or a failed inflate, and
            // handlePushCommand skips a null result.
            String resp = inflatePayload(compressed, requiredLength);

            AppUtils.logEvent(Log.VERBOSE, TAG, "GCM notification after g unzip " + resp);

            handlePushCommand(bundle, cmd, resp);

        } catch (Exception e) {
            // Failures are logged and not rethrown, so one bad message cannot stop the wake lock
            // release in onHandleIntent.
            AppUtils.logException(e);
        }
    }

    private void handlePushCommand(Bundle bundle, String cmd, String resp) throws JSONException {
        if ("push".equals(cmd)) {
            // A null payload, the literal text null and status-update markers, quoted or not,
            // carry no notification and are skipped.
            if (resp == null || "null".equals(resp) ||
                    resp.equalsIgnoreCase("\"UPDATE_NOTIFICATION_STATUS\"")
                    || resp.equalsIgnoreCase("UPDATE_NOTIFICATION_STATUS")) {
                return;
            }
            Notifications notifications;
            // A payload that is not a JSON object throws JSONException, which propagates to the
            // catch in handleBundle.
            notifications = JsonParser.parseNotification(new JSONObject(resp), cmd);
            pushCount++;
            showNotification(notifications);
        } else if ("pop".equals(cmd)) {
            // Pop messages only log their group id and touch no notification.
            String groupId = bundle.getString("group_id");
            AppUtils.logEvent(Log.VERBOSE, TAG, "GCM pop group_id: " + groupId);
        }
    }

    /**
     * Shows nothing when no user id is stored (uid 0) or when DeepLinkUris does not accept the
     * target.
     */
    private void showNotification(Notifications notifications) {
        try {
            int loggedInId = context.getSharedPreferences("application_settings", Context.MODE_PRIVATE).getInt("uid", 0);
            if (loggedInId == 0) {
                return;
            }

            if(!DeepLinkUris.create().accepts(notifications.getTarget())){
                return;
            }

            builder = new NotificationCompat.Builder(context);
            notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The summary serves as the ticker, the collapsed text and, on API 16 and above, the
            // expanded big text.
            String summary = buildSummary(notifications);

            builder.setSmallIcon(R.drawable.dev_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_launcher))
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setAutoCancel(true)
                    .setTicker(summary)
                    .setContentText(summary);

            Uri uri;
            String target = notifications.getTarget();
            // If parsing throws, the method returns after logging, and nothing is posted even
            // though the builder is already set up.
            try {
                uri = Uri.parse(target);
            } catch (Exception e) {
                AppUtils.logException(new Exception("Unparceable Uri in push: "+target));
                return;
            }

            Intent intent = new Intent(GetIntentService.this, Splash.class);
            intent.setData(uri);
            intent.putExtra("push_notification_created", true);

            // The whole Notifications object is attached only when a popup is requested, alongside
            // the flag.
            if(notifications.shouldShowPopup()){
                intent.putExtra("notification_popup", notifications.shouldShowPopup());
                intent.putExtra("Notifications", notifications);
            }

            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching pending intent,
            // so the tap delivers the latest extras.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            // Ids run from 1 to 10000 and then wrap: a counter of 0 gives 1, 9999 gives 10000, and
            // 10000 gives 1 again. Starting at 1 matters because NotificationDialActionRecevier
            // treats id 0 as absent.
            int localNotificationId = (notificationCounter++ % 10000) + 1;
            // expanded notification
            if (Build.VERSION.SDK_INT >= 16) {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(summary));
                // Only URIs whose host equals the CALL deep link host get a call action, and the
                // last path segment is read as the phone number.
                if (DeepLinkUris.CALL.getHost().equals(uri.getHost())) {
                    final String mobileNoString = uri.getLastPathSegment();
                     if(mobileNoString != null && !mobileNoString.isEmpty()){
                         Intent notificationIntent = new Intent(GetIntentService.this, NotificationDialActionRecevier.class);
                         notificationIntent.putExtra("phone_number", "tel:"+mobileNoString);
                         // The id lets the dial activity cancel this notification when the action
                         // is tapped.
                         notificationIntent.putExtra("notif_to_cancel", localNotificationId);

                         // Using the current time as the request code gives each action its own
                         // PendingIntent, so earlier notifications keep their own phone numbers.
                         PendingIntent intent1 = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), notificationIntent, 0);
                         builder.addAction(R.drawable.notification_call_back, this.getString(R.string.Call_Back), intent1);
                     }
                 }
            }

            Notification notification;
            notification = builder.build();
            EventTracker.track(HomeNotificationEvent.notificationBuilt());
            AppUtils.openLink(uri, "push_notification_created", context);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Posting with an id that is still shown replaces that notification, which can happen
            // once the counter wraps past 10000.
            notificationManager.notify(localNotificationId, notification);

            // Tells in-process listeners that a notification was posted; this is sent only when
            // every earlier step succeeded.
            Intent newNoficationIntent = new Intent("new_push_notification");
            newNoficationIntent.putExtra("new_notification", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(newNoficationIntent);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private String inflatePayload(byte[] toBeInflated, int requiredLength) {
        try {
            // A negative length returns null, while zero gives an empty string because the loop
            // never runs.
            if (requiredLength < 0) {
                return null;
            }
            // Decompress the bytes, up to the announced length
            Inflater decompresser = new Inflater();
            // Inflater with default settings expects zlib-wrapped data.
            decompresser.setInput(toBeInflated, 0, toBeInflated.length);
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int resultLength = 0;
            // Stops at the announced length, at the end of the stream, or when inflate returns 0
            // because it needs more input or a dictionary. Example: a 2500-byte target reads 1024,
            // then 1024, then 452 bytes, since each read is capped at what remains.
            while (resultLength < requiredLength && !decompresser.finished()) {
                int count = decompresser.inflate(buffer, 0,
                        Math.min(buffer.length, requiredLength - resultLength));
                if (count == 0) {
                    break;
                }
                result.write(buffer, 0, count);
                resultLength += count;
            }
            decompresser.end();

            // Bytes are decoded as UTF-8, and if the stream holds more than announced, only the
            // first requiredLength bytes are kept.
            return new String(result.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Joins the pipe-separated summary parts and resolves #$ markers. A part that starts with #$
     * only loses the marker, so Order|#$ready becomes Orderready. If a part has text before the
     * marker and the suffix is template_text or name in any case, the whole part, prefix included,
     * is replaced with the template text or object name. Any other suffix leaves the part
     * unchanged, marker and all.
     */
    private static String buildSummary(Notifications notifications){
        String notificationExtendedText = "";
        if (notifications != null) {
            AppUtils.logEvent(Log.VERBOSE, TAG, "NotificationSummary "+notifications.getSummary());
            // split takes a regex, so the pipe is escaped; String.split also drops trailing empty
            // parts.
            String[] summaryParts = notifications.getSummary().split("\\|");

            for (int i = 0; i < summaryParts.length; i++) {

                if (summaryParts[i].contains("#$")) {
                    int start = summaryParts[i].indexOf("#$");
                    String slice = summaryParts[i].substring(0, start);
                    if(!(slice.isEmpty())){
                        String placeholder = summaryParts[i].substring(start + 2);
                        if(placeholder.equalsIgnoreCase("template_text")){
                            summaryParts[i] = notifications.getTemplateText();
                        }else if(placeholder.equalsIgnoreCase("name")){
                            summaryParts[i] = notifications.getObjectName();
                        }
                    }else {
                        summaryParts[i] = summaryParts[i].substring(2);
                    }
                }
                notificationExtendedText += summaryParts[i];
            }
        }
        return notificationExtendedText;
    }
}
