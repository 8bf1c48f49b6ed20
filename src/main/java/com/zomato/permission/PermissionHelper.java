/*
 * Checks runtime permissions for storage (read plus write) and for the camera, and starts the
 * platform request flow for whichever is missing. When the platform says a rationale is due, an
 * indefinite Snackbar with text from ResourceIds.Strings is shown first, and the request is sent
 * only from its OK action. Both public methods return the grant state read before any request. The
 * user's answer arrives later through the activity's permission-result callback, keyed by request
 * code 5 for storage and 4 for camera. Below API 23, permissions are granted at install time, so
 * both methods report true without asking.
 */
package com.zomato.permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.zomato.resources.ResourceIds;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class PermissionHelper {
    /**
     * Runtime permissions start at API 23 (M), so on older devices every permission counts as
     * already granted.
     */
    private static boolean isPreMarshmallow() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * True only when both storage permissions are granted; false means a rationale or request has
     * just been started, not that the user refused.
     */
    public static boolean checkStoragePermission(final Activity activity) {
        if (isPreMarshmallow()) {
            return true;
        }

        // Stays false if anything below throws, so an exception is reported to the caller as "not
        // granted".
        boolean storagePermissionAvailable = false;
        try {
            int hasPermission1 = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasPermission2 = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            storagePermissionAvailable = (hasPermission1 == PERMISSION_GRANTED
                    && hasPermission2 == PERMISSION_GRANTED);

            if (!storagePermissionAvailable) {
                // The platform asks for a rationale after an earlier denial that didn't choose
                // "don't ask again"; if it asks for either storage permission, the explanation is
                // shown before both are requested.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    // Anchors the Snackbar to the first child of the content frame, which is the
                    // activity's root layout, so this needs setContentView to have run; here any
                    // resulting exception is caught and yields false.
                    View parent = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    // LENGTH_INDEFINITE keeps the message up until the user acts on it or it is
                    // dismissed; dismissing it without tapping OK sends no request.
                    Snackbar.make(parent, ResourceIds.Strings.permission_storage_rationale, Snackbar.LENGTH_INDEFINITE)
                            .setAction(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Request code 5 tags the storage request, and the activity's
                                    // result handler must check the same number to tell it apart
                                    // from the camera request (4).
                                    ActivityCompat.requestPermissions(activity,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            5);
                                }
                            }).show();
                } else {
                    // No rationale is due, either on the first request or after "don't ask again";
                    // in the second case the platform denies at once without showing a dialog.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            5);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return storagePermissionAvailable;
    }

    /**
     * Same flow as the storage check but for the single CAMERA permission with request code 4;
     * this method has no try/catch, so exceptions reach the caller.
     */
    public static boolean checkCameraPermission(final Activity activity) {
        if (isPreMarshmallow()) {
            return true;
        }

        final int hasPermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA);

        final boolean available = hasPermission == PERMISSION_GRANTED;

        if (!available) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                // Same anchor rule as for storage: the activity's layout must already be set.
                View parent = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                Snackbar.make(parent, ResourceIds.Strings.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 4);
                            }
                        }).show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 4);
            }
        }

        // Holds the state read before any request, so a grant made from the dialog is seen only on
        // the next call.
        return available;
    }
}
