/*
 * Callbacks for the resend, edit and cancel actions a user can take on one listed notification.
 */
package com.application.zomatomerchant.profile.bake.push;

import com.application.zomatomerchant.data.bake.BakeNotification;

public interface BakeNotificationActionListener {

    void onResend(BakeNotification notification);

    void onEdit(BakeNotification notification);

    void onCancel(BakeNotification notification);

}
