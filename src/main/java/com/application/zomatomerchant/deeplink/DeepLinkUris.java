/*
 * Holds the fixed custom-scheme Uris the app recognises as deep links, grouped by feature. The
 * router matches some of them by host alone, which lets a trailing path carry an id, and matches
 * the rest by whole-Uri equality, so the exact string of each constant matters. Hosts must stay
 * distinct: the -add links use separate hosts such as promo-add rather than paths under promo, and
 * that keeps host-based checks from catching them.
 */
package com.application.zomatomerchant.deeplink;

import android.net.Uri;

public class DeepLinkUris {
  public static final Uri ROOT = Uri.parse("zombiz://");

  //REVIEWS
  public static final Uri REVIEW = Uri.parse("zombiz://review");
  public static final Uri REVIEW_UNANSWERED = Uri.parse("zombiz://review-unanswered");
  public static final Uri REVIEW_ANSWERED = Uri.parse("zombiz://review-answered");
  public static final Uri REVIEW_STARRED = Uri.parse("zombiz://review-starred");

  //PHOTOS
  public static final Uri PHOTO = Uri.parse("zombiz://photo");
  public static final Uri PHOTO_ADD = Uri.parse("zombiz://photo-add");

  //PROMOTIONS
  public static final Uri PROMO = Uri.parse("zombiz://promo");
  public static final Uri PROMO_ADD = Uri.parse("zombiz://promo-add");
  public static final Uri SPECIAL_MENU = Uri.parse("zombiz://sp");
  public static final Uri SPECIAL_MENU_ADD = Uri.parse("zombiz://sp-add");
  public static final Uri EVENT = Uri.parse("zombiz://event");
  public static final Uri EVENT_ADD = Uri.parse("zombiz://event-add");

  //CALLS
  public static final Uri CALL = Uri.parse("zombiz://call");
  public static final Uri CALL_MISSED = Uri.parse("zombiz://call-missed");

  //ANALYTICS
  public static final Uri ANALYTICS = Uri.parse("zombiz://analytics");
  public static final Uri EVENT_BOOKING = Uri.parse("zombiz://eb");
  public static final Uri PAGE_VIEWS = Uri.parse("zombiz://pageviews");

  //NOTIFICATIONS
  public static final Uri NOTIFICATION = Uri.parse("zombiz://notif");
  public static final Uri NOTIFICATION_PREF = Uri.parse("zombiz://notif-pref");

  public static final Uri BIZ_DETAIL = Uri.parse("zombiz://biz-detail");
  public static final Uri BIZ_DETAIL_ADD = Uri.parse("zombiz://biz-detail-add");
  public static final Uri SUBSCRIPTION = Uri.parse("zombiz://subscription");
  public static final Uri CHECKIN = Uri.parse("zombiz://checkin");
  public static final Uri LOCATION_ADD = Uri.parse("zombiz://location-add");
  public static final Uri MANAGER_ADD = Uri.parse("zombiz://manager-add");
  public static final Uri SD_ADD = Uri.parse("zombiz://sd-add");
  public static final Uri INFO_ADD = Uri.parse("zombiz://info-add");
  public static final Uri BUFFET_ADD = Uri.parse("zombiz://buffet-add");
  public static final Uri HOURS_ADD = Uri.parse("zombiz://hours-add");
  public static final Uri WLA = Uri.parse("zombiz://wla");
  public static final Uri WLA_PUSH = Uri.parse("zombiz://wla-push");
  public static final Uri WLA_SECTION = Uri.parse("zombiz://wla-section");
  public static final Uri WLA_ANALYTICS = Uri.parse("zombiz://wla-analytics");

  // ORDERS
  public static final Uri ORDER_HISTORY = Uri.parse("zombiz://order/history");
  /**
   * ORDER_HISTORY and ORDER_SOA share the host order and differ only by path, so only full
   * equality can tell them apart; ORDER_ANALYTICS uses its own underscore host instead.
   */
  public static final Uri ORDER_SOA = Uri.parse("zombiz://order/soa");
  public static final Uri ORDER_ANALYTICS = Uri.parse("zombiz://order_analytics");

  //Book
  public static final Uri BOOK_ANALYTICS = Uri.parse("zombiz://book/analytics");

  /**
   * Static factory paired with the private constructor; instances carry no state, since every Uri
   * here is a static constant.
   */
  public static DeepLinkUris create() {
    return new DeepLinkUris();
  }

  private DeepLinkUris() {
  }

  public boolean accepts(String appUriString) {
    return true;

  }
}
