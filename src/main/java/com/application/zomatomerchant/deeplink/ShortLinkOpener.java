/*
 * Opens restaurant and user pages through short http links with a view intent, preferring one
 * specific installed package when its activities can handle the link. Each method lists the
 * matching activities, pins the intent to that package's match if there is one, and otherwise lets
 * the system pick a handler. Both methods return early when the context is null.
 */
package com.application.zomatomerchant.deeplink;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class ShortLinkOpener {
	private Context context;

	ShortLinkOpener(Context context) {
		this.context = context;
	}

	public void openRestaurant(int resId) {
		if (context == null) {
			return;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.setData(Uri.parse("http://short.example/r/" + resId));
		// NEW_TASK lets the start work from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
		ResolveInfo resolveInfo = null;

		// The loop does not break, so if several activities from that package match, the last one
		// wins; the package comparison ignores case.
		for (ResolveInfo ri : resolveInfoList) {
			if (ri.activityInfo.packageName.equalsIgnoreCase("com.application.zomato")) {
				resolveInfo = ri;
			}
		}

		if (resolveInfo != null) {
			intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
			context.startActivity(intent);
		} else {
			context.startActivity(intent);
		}
	}

	public void openUser(int userId) {
		if (context == null) {
			return;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://short.example/u/" + userId));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
		ResolveInfo resolveInfo = null;

		for (ResolveInfo ri : resolveInfoList) {
			if (ri.activityInfo.packageName.equalsIgnoreCase("com.application.zomato")) {
				resolveInfo = ri;
			}
		}

		if (resolveInfo != null) {
			intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
			context.startActivity(intent);
		} else {
			// With no handler installed, the fallback start's ActivityNotFoundException is
			// swallowed and nothing opens.
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException ignored) {
			}
		}
	}
}
