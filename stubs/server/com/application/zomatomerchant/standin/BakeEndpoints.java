package com.application.zomatomerchant.standin;

import com.application.zomatomerchant.standin.ApiStandIn.Answer;
import com.application.zomatomerchant.standin.ApiStandIn.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The white-label app's ("bake") and the subscriptions' endpoints: loyalty, push
 * notifications with their config and templates, app sections, banners, feedback approval and
 * replies, app-install analytics, and the subscriptions list with cancel, reactivate and contact
 * us. Data lives under the seed's "bake", "subscriptions" and "subscription_features" keys, keyed
 * by outlet (res_id); a subscription's state is its outlets' "subscription_status".
 */
final class BakeEndpoints {

    private static final int MAX_NOTIFICATION_LENGTH = 200;
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private BakeEndpoints() {
    }

    static void register(ApiStandIn api, Store store) {
        // ---------------------------------------------------------------- loyalty (multipart bodies)
        api.on("POST", "wla-loyalty/get", call -> loyalty(store, call));
        api.on("POST", "wla-loyalty/update", call -> updateLoyalty(store, call));
        // ---------------------------------------------------------------- push notifications
        api.on("POST", "get-whitelabel-notifications.json", call -> notifications(store, call));
        api.on("POST", "get-whitelabel-notification_config.json", call -> notificationConfig(store, call));
        api.on("POST", "get-whitelabel-templates.json", call -> templates(store, call));
        api.on("POST", "add-whitelabel-notification.json", call -> saveNotification(store, call, false));
        api.on("POST", "update-whitelabel-notification.json", call -> saveNotification(store, call, true));
        api.on("POST", "delete-whitelabel-notification.json", call -> deleteNotification(store, call));
        api.on("GET", "wla-files/*", call -> file(store, call));
        // ---------------------------------------------------------------- app sections
        api.on("POST", "get-whitelabel-sections.json", call -> sections(store, call));
        api.on("POST", "update-whitelabel-section.json", call -> updateSection(store, call));
        // ---------------------------------------------------------------- banners
        api.on("POST", "wla-banner.json/fetch", call -> banners(store, call));
        api.on("POST", "wla-banner/add", call -> saveBanner(store, call, null));
        api.on("POST", "wla-banner/edit/*", call -> saveBanner(store, call, lastSegment(call)));
        api.on("POST", "wla-banner/delete/*", call -> deleteBanner(store, call));
        api.on("POST", "wla-banner/reorder", call -> reorderBanners(store, call));
        api.on("POST", "wla-banner/show", call -> showHero(store, call));
        // ---------------------------------------------------------------- feedback approval, replies
        api.on("GET", "salt-whitelabel/reviews/get", call -> feedback(store, call));
        api.on("POST", "salt-whitelabel/reviews/approve", call -> approve(store, call));
        api.on("POST", "salt-whitelabel/reviews/reply/add", call -> reply(store, call, "add"));
        api.on("POST", "salt-whitelabel/reviews/reply/edit", call -> reply(store, call, "edit"));
        api.on("POST", "salt-whitelabel/reviews/reply/delete", call -> reply(store, call, "delete"));
        // ---------------------------------------------------------------- analytics
        api.on("POST", "get-whitelabel-analytics", call -> analytics(store, call));
        // ---------------------------------------------------------------- subscriptions
        api.on("POST", "getrestaurantsubscriptions.json", call -> subscriptions(store, call));
        api.on("POST", "getsubscriptionfeatures.json", call -> features(store, call));
        api.on("POST", "reactivatesubscription.json", call -> setSubscription(store, call, "active"));
        api.on("POST", "cancelsubscription.json", call -> setSubscription(store, call, "cancelled"));
        api.on("POST", "contactus.json", call -> contactUs(store, call));
    }

    // ------------------------------------------------------------ common

    /** Null when the caller is signed in and manages the res_id; else the refusal. */
    private static Answer refusal(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        if (!store.manages(user.get("id").getAsInt(), call.intParam("res_id", 0))) {
            return Answer.of(403, Answer.status("failed", "You do not manage outlet " + call.param("res_id") + "."));
        }
        return null;
    }

    private static JsonArray bake(Store store, String name) {
        return store.object("bake").getAsJsonArray(name);
    }

    /** {status, message} at the top level (Retrofit StatusResponse, parseStatusMessage). */
    private static Answer status(boolean success, String message) {
        JsonObject root = new JsonObject();
        root.addProperty("status", success ? "success" : "failed");
        root.addProperty("message", message);
        return Answer.ok(root);
    }

    private static final Pattern PART = Pattern.compile(
            "Content-Disposition: form-data; name=\"([^\"]+)\"(; filename=\"[^\"]*\")?\\r\\n(?:Content-[^\\r]*\\r\\n)*\\r\\n");

    /**
     * Puts a multipart body's text fields into the call's parameters (a field already in the query
     * stays); a file part's bytes are answered by name.
     */
    private static Map<String, byte[]> readMultipart(Call call) {
        Map<String, byte[]> files = new HashMap<>();
        if (call.contentType == null || !call.contentType.contains("multipart")) return files;
        String boundary = "\r\n--" + call.contentType.replaceFirst(".*boundary=", "").replace("\"", "");
        String text = new String(call.raw, StandardCharsets.ISO_8859_1);
        Matcher matcher = PART.matcher(text);
        while (matcher.find()) {
            int end = text.indexOf(boundary, matcher.end());
            if (end < 0) break;
            String value = text.substring(matcher.end(), end);
            if (matcher.group(2) != null) {
                files.put(matcher.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            } else if (call.param(matcher.group(1)) == null) {
                call.put(matcher.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return files;
    }

    private static String lastSegment(Call call) {
        return call.path.substring(call.path.lastIndexOf('/') + 1);
    }

    private static JsonObject ofOutlet(JsonArray entries, int resId, String key, String idName, String id) {
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject item = entry.getAsJsonObject(key);
            if (entry.get("res_id").getAsInt() == resId && item.get(idName).getAsString().equals(id)) return item;
        }
        return null;
    }

    private static int nextId(JsonArray entries, String key, String idName, int first) {
        int max = first - 1;
        for (JsonElement element : entries) {
            max = Math.max(max, element.getAsJsonObject().getAsJsonObject(key).get(idName).getAsInt());
        }
        return max + 1;
    }

    private static boolean isNumber(String text, double max) {
        try {
            double value = Double.parseDouble(text.trim());
            return value >= 0 && value <= max;
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ------------------------------------------------------------ loyalty

    /** {status, response: {settings: {..}}}; status "failed" for an outlet without a programme. */
    private static Answer loyalty(Store store, Call call) {
        readMultipart(call);
        Answer refusal = refusal(store, call);
        if (refusal != null) return refusal;
        synchronized (store) {
            JsonObject root = new JsonObject();
            JsonObject settings = loyaltyOf(store, call.intParam("res_id", 0));
            root.addProperty("status", settings == null ? "failed" : "success");
            JsonObject response = new JsonObject();
            if (settings != null) response.add("settings", settings.deepCopy());
            root.add("response", response);
            return Answer.ok(root);
        }
    }

    private static JsonObject loyaltyOf(Store store, int resId) {
        for (JsonElement element : bake(store, "loyalty")) {
            if (element.getAsJsonObject().get("res_id").getAsInt() == resId) {
                return element.getAsJsonObject().getAsJsonObject("settings");
            }
        }
        return null;
    }

    /** Fields active (0/1), earn_percentage (0-100), earn_cutoff and burn_cutoff (amounts). */
    private static Answer updateLoyalty(Store store, Call call) {
        readMultipart(call);
        Answer refusal = refusal(store, call);
        if (refusal != null) return refusal;
        String percentage = String.valueOf(call.param("earn_percentage"));
        String earnCutoff = String.valueOf(call.param("earn_cutoff"));
        String burnCutoff = String.valueOf(call.param("burn_cutoff"));
        if (!isNumber(percentage, 100)) return status(false, "The earn percentage must be a number from 0 to 100.");
        if (!isNumber(earnCutoff, Double.MAX_VALUE) || !isNumber(burnCutoff, Double.MAX_VALUE)) {
            return status(false, "The cut-offs must be amounts.");
        }
        synchronized (store) {
            JsonObject settings = loyaltyOf(store, call.intParam("res_id", 0));
            if (settings == null) return status(false, "This outlet has no loyalty programme.");
            settings.addProperty("active", call.intParam("active", 0) == 1 ? 1 : 0);
            settings.addProperty("earn_percentage", percentage.trim());
            settings.addProperty("earn_cutoff", earnCutoff.trim());
            settings.addProperty("burn_cutoff", burnCutoff.trim());
            return status(true, "Loyalty settings saved.");
        }
    }

    // ------------------------------------------------------------ push notifications

    /**
     * {notifications: [{notification}], has_more 0}, newest first; one whose send time is still
     * ahead is unprocessed and cancellable (upcoming), the others are sent (history).
     */
    private static Answer notifications(Store store, Call call) {
        Answer refusal = refusal(store, call);
        if (refusal != null) return refusal;
        int resId = call.intParam("res_id", 0);
        String now = new SimpleDateFormat(TIME).format(new Date());
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonElement element : bake(store, "notifications")) {
                JsonObject notification = element.getAsJsonObject().getAsJsonObject("notification");
                if (notification.get("res_id").getAsInt() != resId) continue;
                JsonObject shown = notification.deepCopy();
                boolean upcoming = shown.get("timestamp_send").getAsString().compareTo(now) > 0;
                shown.addProperty("is_processed", upcoming ? 0 : 1);
                shown.addProperty("cancellable", upcoming ? 1 : 0);
                JsonObject entry = new JsonObject();
                entry.add("notification", shown);
                list.add(entry);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newestFirst.add(list.get(i));
        JsonObject root = new JsonObject();
        root.add("notifications", newestFirst);
        root.addProperty("has_more", 0);
        return Answer.ok(root);
    }

    /** Notifications the outlet created today (the daily limit counts them). */
    private static int createdToday(Store store, int resId) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int count = 0;
        for (JsonElement element : bake(store, "notifications")) {
            JsonObject notification = element.getAsJsonObject().getAsJsonObject("notification");
            if (notification.get("res_id").getAsInt() == resId && notification.get("timestamp").getAsString().startsWith(today)) {
                count++;
            }
        }
        return count;
    }

    /** {categories, is_notification_allowed (under the daily limit), notification_alert_message, has_more}. */
    private static Answer notificationConfig(Store store, Call call) {
        Answer refusal = refusal(store, call);
        if (refusal != null) return refusal;
        synchronized (store) {
            JsonObject config = store.object("bake").getAsJsonObject("notification_config");
            JsonObject root = new JsonObject();
            root.add("categories", config.getAsJsonArray("categories").deepCopy());
            boolean allowed = createdToday(store, call.intParam("res_id", 0)) < config.get("daily_limit").getAsInt();
            root.addProperty("is_notification_allowed", allowed ? 1 : 0);
            root.addProperty("notification_alert_message", allowed ? "" : config.get("limit_message").getAsString());
            root.addProperty("has_more", 0);
            return Answer.ok(root);
        }
    }

    private static Answer templates(Store store, Call call) {
        Answer refusal = refusal(store, call);
        if (refusal != null) return refusal;
        JsonObject root = new JsonObject();
        synchronized (store) {
            root.add("templates", bake(store, "templates").deepCopy());
        }
        return Answer.ok(root);
    }

    /**
     * Multipart res_id, [notification_id], notification_text (1-200 characters), category_id,
     * option_id, timestamp_send ("yyyy-MM-dd HH:mm:ss", empty: now), repeat_count, app_id and an
     * optional push_image file. A new one counts against the daily limit; only an upcoming one can
     * be edited.
     */
    private static Answer saveNotification(Store store, Call call, boolean update) {
        Map<String, byte[]> files = readMultipart(call);
        Answer refusal = refusal(store, call);
        if (refusal != null) return refusal;
        int resId = call.intParam("res_id", 0);
        String text = call.param("notification_text") == null ? "" : call.param("notification_text").trim();
        if (text.isEmpty()) return status(false, "Write the notification's text.");
        if (text.length() > MAX_NOTIFICATION_LENGTH) {
            return status(false, "A notification has at most " + MAX_NOTIFICATION_LENGTH + " characters.");
        }
        String now = new SimpleDateFormat(TIME).format(new Date());
        String send = call.param("timestamp_send") == null || call.param("timestamp_send").isEmpty() ? now : call.param("timestamp_send");
        synchronized (store) {
            JsonArray all = bake(store, "notifications");
            JsonObject notification;
            if (update) {
                notification = null;
                for (JsonElement element : all) {
                    JsonObject n = element.getAsJsonObject().getAsJsonObject("notification");
                    if (n.get("res_id").getAsInt() == resId && n.get("notification_id").getAsString().equals(call.param("notification_id"))) {
                        notification = n;
                    }
                }
                if (notification == null) return status(false, "No such notification.");
                if (notification.get("timestamp_send").getAsString().compareTo(now) <= 0) {
                    return status(false, "A notification that was sent can no longer be edited.");
                }
            } else {
                JsonObject config = store.object("bake").getAsJsonObject("notification_config");
                if (createdToday(store, resId) >= config.get("daily_limit").getAsInt()) {
                    return status(false, config.get("limit_message").getAsString());
                }
                notification = new JsonObject();
                notification.addProperty("notification_id", nextId(all, "notification", "notification_id", 7001));
                notification.addProperty("res_id", resId);
                JsonObject manager = new JsonObject();
                manager.addProperty("Name", call.user().get("name").getAsString());
                notification.add("manager", manager);
                notification.addProperty("timestamp", now);
                notification.addProperty("push_image_url", "");
                notification.addProperty("thumb_image_url", "");
                JsonObject entry = new JsonObject();
                entry.add("notification", notification);
                all.add(entry);
            }
            notification.addProperty("notification_text", text);
            notification.addProperty("timestamp_send", send);
            notification.addProperty("category_id", call.intParam("category_id", 0));
            notification.addProperty("option_id", String.valueOf(call.param("option_id")));
            notification.addProperty("notifications_count", Math.max(1, call.intParam("repeat_count", 1)));
            notification.addProperty("app_id", String.valueOf(call.param("app_id")));
            byte[] image = files.get("push_image");
            if (image != null) {
                String name = "push-" + notification.get("notification_id").getAsInt() + ".jpg";
                store.putFile(name, image);
                notification.addProperty("push_image_url", call.base + "wla-files/" + name);
                notification.addProperty("thumb_image_url", call.base + "wla-files/" + name);
            }
            return status(true, send.compareTo(now) > 0 ? "Notification scheduled." : "Notification sent.");
        }
    }

    /** Form res_id, notification_id: cancels an upcoming notification. */
    private static Answer deleteNotification(Store store, Call call) {
        Answer refusal = refusal(store, call);
        if (refusal != null) return refusal;
        String now = new SimpleDateFormat(TIME).format(new Date());
        synchronized (store) {
            JsonArray all = bake(store, "notifications");
            for (int i = 0; i < all.size(); i++) {
                JsonObject notification = all.get(i).getAsJsonObject().getAsJsonObject("notification");
                if (notification.get("res_id").getAsInt() == call.intParam("res_id", 0)
                        && notification.get("notification_id").getAsString().equals(call.param("notification_id"))) {
                    if (notification.get("timestamp_send").getAsString().compareTo(now) <= 0) {
                        return status(false, "A notification that was sent cannot be cancelled.");
                    }
                    all.remove(i);
                    return status(true, "Notification cancelled.");
                }
            }
        }
        return status(false, "No such notification.");
    }

    private static Answer file(Store store, Call call) {
        byte[] bytes = store.file(lastSegment(call));
        if (bytes == null) return Answer.of(404, Answer.status("failed", "No such file."));
        return Answer.bytes("image/jpeg", bytes);
    }

    // ------------------------------------------------------------ sections

    /** {sections: [{section: {section_id, name, description, status}}]}. */
    private static Answer sections(Store store, Call call) {
        Answer refusal = refusal(store, call);
        if (refusal != null) return refusal;
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonElement element : bake(store, "sections")) {
                if (element.getAsJsonObject().get("res_id").getAsInt() != call.intParam("res_id", 0)) continue;
                JsonObject section = element.getAsJsonObject().getAsJsonObject("section").deepCopy();
                section.remove("required");
                JsonObject entry = new JsonObject();
                entry.add("section", section);
                list.add(entry);
            }
        }
        JsonObject root = new JsonObject();
        root.add("sections", list);
        return Answer.ok(root);
    }

    /** Form res_id, section_id, status (0/1). */
    private static Answer updateSection(Store store, Call call) {
        Answer refusal = refusal(store, call);
        if (refusal != null) return refusal;
        int status = call.intParam("status", -1);
        if (status != 0 && status != 1) return status(false, "The status is 0 or 1.");
        synchronized (store) {
            JsonObject section = ofOutlet(bake(store, "sections"), call.intParam("res_id", 0), "section", "section_id",
                    String.valueOf(call.param("section_id")));
            if (section == null) return status(false, "No such section.");
            if (status == 0 && section.has("required") && section.get("required").getAsInt() == 1) {
                return status(false, section.get("name").getAsString() + " cannot be hidden from your app.");
            }
            section.addProperty("status", status);
            return status(true, section.get("name").getAsString() + (status == 1 ? " is shown in your app." : " is hidden from your app."));
        }
    }

    // ------------------------------------------------------------ banners

    /** {status "success", banners: [{banner}]} in the outlet's order. */
    private static Answer banners(Store store, Call call) {
        Answer refusal = refusal(store, call);
        if (refusal != null) return refusal;
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonElement element : bake(store, "banners")) {
                if (element.getAsJsonObject().get("res_id").getAsInt() != call.intParam("res_id", 0)) continue;
                JsonObject banner = element.getAsJsonObject().getAsJsonObject("banner").deepCopy();
                // A seeded banner without an uploaded image points at its (absent) file here.
                if (banner.get("url").getAsString().isEmpty()) {
                    banner.addProperty("url", call.base + "wla-files/banner-" + banner.get("banner_id").getAsString() + ".png");
                }
                JsonObject entry = new JsonObject();
                entry.add("banner", banner);
                list.add(entry);
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("status", "success");
        root.add("banners", list);
        return Answer.ok(root);
    }

    /**
     * Multipart res_id, title, subtitle, entity_type (EVENT, PROMO or empty), entity_id and a photo
     * file (required for a new banner): adds the banner at the end, or edits the given one.
     */
    private static Answer saveBanner(Store store, Call call, String bannerId) {
        Map<String, byte[]> files = readMultipart(call);
        Answer refusal = refusal(store, call);
        if (refusal != null) return refusal;
        int resId = call.intParam("res_id", 0);
        String title = call.param("title") == null ? "" : call.param("title").trim();
        String type = call.param("entity_type") == null ? "" : call.param("entity_type");
        String entityId = call.param("entity_id") == null ? "" : call.param("entity_id");
        if (title.isEmpty()) return status(false, "Give the banner a title.");
        if (!Arrays.asList("", "EVENT", "PROMO").contains(type) || (!type.isEmpty() && entityId.isEmpty())) {
            return status(false, "Pick the event or promotion the banner links to.");
        }
        synchronized (store) {
            JsonArray all = bake(store, "banners");
            JsonObject banner;
            if (bannerId == null) {
                if (files.get("photo") == null) return status(false, "Add the banner's image.");
                banner = new JsonObject();
                banner.addProperty("banner_id", String.valueOf(nextId(all, "banner", "banner_id", 900)));
                banner.addProperty("is_hero", 0);
                banner.addProperty("status", 1);
                JsonObject entry = new JsonObject();
                entry.addProperty("res_id", resId);
                entry.add("banner", banner);
                all.add(entry);
            } else {
                banner = ofOutlet(all, resId, "banner", "banner_id", bannerId);
                if (banner == null) return status(false, "No such banner.");
            }
            banner.addProperty("title", title);
            banner.addProperty("subtitle", call.param("subtitle") == null ? "" : call.param("subtitle").trim());
            banner.addProperty("entity_type", type);
            banner.addProperty("entity_id", type.isEmpty() ? "" : entityId);
            byte[] photo = files.get("photo");
            if (photo != null) {
                String name = "banner-" + banner.get("banner_id").getAsString() + ".png";
                store.putFile(name, photo);
                banner.addProperty("url", call.base + "wla-files/" + name);
            } else if (!banner.has("url")) {
                banner.addProperty("url", "");
            }
            return status(true, bannerId == null ? "Banner added." : "Banner saved.");
        }
    }

    private static Answer deleteBanner(Store store, Call call) {
        Answer refusal = refusal(store, call);
        if (refusal != null) return refusal;
        synchronized (store) {
            JsonArray all = bake(store, "banners");
            for (int i = 0; i < all.size(); i++) {
                JsonObject entry = all.get(i).getAsJsonObject();
                if (entry.get("res_id").getAsInt() == call.intParam("res_id", 0)
                        && entry.getAsJsonObject("banner").get("banner_id").getAsString().equals(lastSegment(call))) {
                    if (entry.getAsJsonObject("banner").get("is_hero").getAsInt() == 1) {
                        return status(false, "The hero banner cannot be deleted.");
                    }
                    all.remove(i);
                    return status(true, "Banner deleted.");
                }
            }
        }
        return status(false, "No such banner.");
    }

    /** Form banner_ids "id,id,..": the outlet's other banners in that order (the hero keeps its place). */
    private static Answer reorderBanners(Store store, Call call) {
        Answer refusal = refusal(store, call);
        if (refusal != null) return refusal;
        int resId = call.intParam("res_id", 0);
        String[] ids = String.valueOf(call.param("banner_ids")).split(",");
        synchronized (store) {
            JsonArray all = bake(store, "banners");
            JsonArray others = new JsonArray();
            JsonArray ordered = new JsonArray();
            for (JsonElement element : all) {
                JsonObject entry = element.getAsJsonObject();
                if (entry.get("res_id").getAsInt() != resId || entry.getAsJsonObject("banner").get("is_hero").getAsInt() == 1) {
                    others.add(entry);
                }
            }
            for (String id : ids) {
                boolean found = false;
                for (JsonElement element : all) {
                    JsonObject entry = element.getAsJsonObject();
                    if (entry.get("res_id").getAsInt() == resId && entry.getAsJsonObject("banner").get("is_hero").getAsInt() == 0
                            && entry.getAsJsonObject("banner").get("banner_id").getAsString().equals(id.trim())) {
                        ordered.add(entry);
                        found = true;
                    }
                }
                if (!found) return status(false, "Banner " + id.trim() + " is not one of the outlet's banners.");
            }
            if (ordered.size() + others.size() != all.size()) return status(false, "Send every banner of the outlet once.");
            while (all.size() > 0) all.remove(0);
            all.addAll(others);
            all.addAll(ordered);
            return status(true, "Banner order saved.");
        }
    }

    /** Form show (0/1): shows or hides the outlet's hero banner. */
    private static Answer showHero(Store store, Call call) {
        Answer refusal = refusal(store, call);
        if (refusal != null) return refusal;
        synchronized (store) {
            for (JsonElement element : bake(store, "banners")) {
                JsonObject entry = element.getAsJsonObject();
                JsonObject banner = entry.getAsJsonObject("banner");
                if (entry.get("res_id").getAsInt() == call.intParam("res_id", 0) && banner.get("is_hero").getAsInt() == 1) {
                    banner.addProperty("status", call.intParam("show", 0) == 1 ? 1 : 0);
                    return status(true, call.intParam("show", 0) == 1 ? "The hero banner is shown." : "The hero banner is hidden.");
                }
            }
        }
        return status(false, "This outlet has no hero banner.");
    }

    // ------------------------------------------------------------ feedback

    /**
     * Query res_id, offset, limit, type ("", approved, unapproved): {id, whitlelabel_approved_reviews_count,
     * whitlelabel_unapproved_reviews_count, whitlelabel_approved_reviews, whitlelabel_unapproved_reviews}
     * (the API's spelling), each list a page of [{review}].
     */
    private static Answer feedback(Store store, Call call) {
        Answer refusal = refusal(store, call);
        if (refusal != null) return refusal;
        int resId = call.intParam("res_id", 0);
        String type = call.param("type") == null ? "" : call.param("type");
        int offset = call.intParam("offset", 0);
        int limit = call.intParam("limit", 20);
        JsonArray approved = new JsonArray();
        JsonArray unapproved = new JsonArray();
        synchronized (store) {
            for (JsonElement element : bake(store, "feedback")) {
                if (element.getAsJsonObject().get("res_id").getAsInt() != resId) continue;
                JsonObject review = element.getAsJsonObject().getAsJsonObject("review");
                JsonObject entry = new JsonObject();
                entry.add("review", review.deepCopy());
                (review.get("approved_flag").getAsInt() == 1 ? approved : unapproved).add(entry);
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("id", resId);
        root.addProperty("whitlelabel_approved_reviews_count", approved.size());
        root.addProperty("whitlelabel_unapproved_reviews_count", unapproved.size());
        root.add("whitlelabel_approved_reviews", type.equals("unapproved") ? new JsonArray() : page(approved, offset, limit));
        root.add("whitlelabel_unapproved_reviews", type.equals("approved") ? new JsonArray() : page(unapproved, offset, limit));
        return Answer.ok(root);
    }

    private static JsonArray page(JsonArray list, int offset, int limit) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, offset); i < list.size() && page.size() < limit; i++) page.add(list.get(i));
        return page;
    }

    private static JsonObject review(Store store, int reviewId, Integer resId) {
        for (JsonElement element : bake(store, "feedback")) {
            JsonObject review = element.getAsJsonObject().getAsJsonObject("review");
            if (review.get("id").getAsInt() == reviewId
                    && (resId == null || element.getAsJsonObject().get("res_id").getAsInt() == resId)) {
                return review;
            }
        }
        return null;
    }

    /** Form res_id, review_id, approve (1/0). */
    private static Answer approve(Store store, Call call) {
        Answer refusal = refusal(store, call);
        if (refusal != null) return refusal;
        synchronized (store) {
            JsonObject review = review(store, call.intParam("review_id", 0), call.intParam("res_id", 0));
            if (review == null) return status(false, "No such review.");
            boolean approve = call.intParam("approve", 0) == 1;
            review.addProperty("approved_flag", approve ? 1 : 0);
            return status(true, approve ? "The review is shown in your app." : "The review is hidden from your app.");
        }
    }

    /** Form review_id, [comment_id], [comment]: adds, edits or deletes the signed-in user's reply. */
    private static Answer reply(Store store, Call call, String action) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        String text = call.param("comment") == null ? "" : call.param("comment").trim();
        synchronized (store) {
            Integer resId = null;
            for (JsonElement element : bake(store, "feedback")) {
                if (element.getAsJsonObject().getAsJsonObject("review").get("id").getAsInt() == call.intParam("review_id", 0)) {
                    resId = element.getAsJsonObject().get("res_id").getAsInt();
                }
            }
            if (resId == null) return status(false, "No such review.");
            if (!store.manages(user.get("id").getAsInt(), resId)) return status(false, "You do not manage this outlet.");
            JsonObject review = review(store, call.intParam("review_id", 0), resId);
            JsonArray replies = review.getAsJsonArray("management_comments");
            if (!action.equals("delete") && text.isEmpty()) return status(false, "Write your reply.");
            if (action.equals("add")) {
                int id = 1;
                for (JsonElement r : replies) id = Math.max(id, r.getAsJsonObject().getAsJsonObject("management_comment").get("id").getAsInt() + 1);
                JsonObject comment = new JsonObject();
                comment.addProperty("id", review.get("id").getAsInt() * 100 + id);
                comment.addProperty("text", text);
                JsonObject author = new JsonObject();
                author.addProperty("id", user.get("id").getAsInt());
                author.addProperty("name", user.get("name").getAsString());
                comment.add("user", author);
                JsonObject entry = new JsonObject();
                entry.add("management_comment", comment);
                replies.add(entry);
            } else {
                int index = -1;
                for (int i = 0; i < replies.size(); i++) {
                    if (replies.get(i).getAsJsonObject().getAsJsonObject("management_comment").get("id").getAsString()
                            .equals(call.param("comment_id"))) index = i;
                }
                if (index < 0) return status(false, "No such reply.");
                if (action.equals("edit")) {
                    replies.get(index).getAsJsonObject().getAsJsonObject("management_comment").addProperty("text", text);
                } else {
                    replies.remove(index);
                }
            }
            review.addProperty("management_comments_count", replies.size());
            return status(true, action.equals("add") ? "Reply posted." : action.equals("edit") ? "Reply saved." : "Reply deleted.");
        }
    }

    // ------------------------------------------------------------ analytics

    /**
     * Query res_id, start_date, end_date (yyyy-MM-dd): {details: {totals, texts, app_installs_date_wise},
     * outlets_data: [{res_id, name, subzone_name, metrics}]} summed over the days in the range.
     */
    private static Answer analytics(Store store, Call call) {
        Answer refusal = refusal(store, call);
        if (refusal != null) return refusal;
        int resId = call.intParam("res_id", 0);
        String start = String.valueOf(call.param("start_date"));
        String end = String.valueOf(call.param("end_date"));
        if (!start.matches("\\d{4}-\\d{2}-\\d{2}") || !end.matches("\\d{4}-\\d{2}-\\d{2}") || start.compareTo(end) > 0) {
            return Answer.of(400, Answer.status("failed", "Give a start date on or before the end date (yyyy-MM-dd)."));
        }
        int installs = 0;
        int users = 0;
        int sessions = 0;
        JsonArray days = new JsonArray();
        synchronized (store) {
            for (JsonElement element : bake(store, "installs")) {
                JsonObject day = element.getAsJsonObject();
                String date = day.get("date").getAsString();
                if (day.get("res_id").getAsInt() != resId || date.compareTo(start) < 0 || date.compareTo(end) > 0) continue;
                installs += day.get("app_installs").getAsInt();
                users += day.get("users").getAsInt();
                sessions += day.get("sessions").getAsInt();
                JsonObject point = new JsonObject();
                point.addProperty("app_installs", day.get("app_installs").getAsInt());
                point.addProperty("date", date);
                point.addProperty("graph_date", date.substring(8) + "/" + date.substring(5, 7));
                days.add(point);
            }
        }
        JsonObject details = new JsonObject();
        details.addProperty("start_date", start);
        details.addProperty("end_date", end);
        details.addProperty("app_installs_text", "App installs");
        details.addProperty("users_text", "Users");
        details.addProperty("sessions_text", "Sessions");
        details.addProperty("usage_text", "Usage");
        details.addProperty("disclaimer_text", "Counted from installs of your app between the dates.");
        details.addProperty("app_installs", installs);
        details.addProperty("users", users);
        details.addProperty("sessions", sessions);
        details.addProperty("show_app_installs_date_wise", days.size() > 0 ? 1 : 0);
        details.addProperty("show_users_sessions_data", 1);
        details.add("app_installs_date_wise", days);
        JsonObject outlet = new JsonObject();
        outlet.addProperty("res_id", resId);
        JsonArray metrics = new JsonArray();
        for (Object[] metric : new Object[][] {{"Installs", installs}, {"Users", users}, {"Sessions", sessions}}) {
            JsonObject m = new JsonObject();
            m.addProperty("name", (String) metric[0]);
            m.addProperty("icon_text", "");
            m.addProperty("value", String.valueOf(metric[1]));
            metrics.add(m);
        }
        outlet.add("metrics", metrics);
        synchronized (store) {
            for (JsonElement element : store.array("restaurants")) {
                JsonObject restaurant = element.getAsJsonObject().getAsJsonObject("restaurant");
                if (restaurant.get("id").getAsInt() == resId) {
                    outlet.addProperty("name", restaurant.get("name").getAsString());
                    outlet.addProperty("subzone_name", restaurant.getAsJsonObject("location").get("locality").getAsString());
                }
            }
        }
        JsonArray outlets = new JsonArray();
        outlets.add(outlet);
        JsonObject root = new JsonObject();
        root.add("details", details);
        root.add("outlets_data", outlets);
        return Answer.ok(root);
    }

    // ------------------------------------------------------------ subscriptions

    private static JsonObject restaurantEntry(Store store, int resId) {
        for (JsonElement element : store.array("restaurants")) {
            if (element.getAsJsonObject().getAsJsonObject("restaurant").get("id").getAsInt() == resId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * {subscriptions: [{subscription: {subscription_id, paid_by_user_id, paid_by_manager_name,
     * activated_on, next_billing_date, restaurants: [{restaurant}]}}]}: the subscriptions holding
     * an outlet the user manages, each outlet with its current subscription_status.
     */
    private static Answer subscriptions(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        int userId = user.get("id").getAsInt();
        JsonArray list = new JsonArray();
        synchronized (store) {
            // Each outlet as the user's outlet list gives it (with the user's permissions).
            Map<Integer, JsonObject> outlets = new HashMap<>();
            for (JsonElement outlet : store.outletsOf(userId)) {
                outlets.put(outlet.getAsJsonObject().get("id").getAsInt(), outlet.getAsJsonObject());
            }
            for (JsonElement element : store.array("subscriptions")) {
                JsonObject subscription = element.getAsJsonObject().deepCopy();
                JsonArray restaurants = new JsonArray();
                for (JsonElement resId : subscription.getAsJsonArray("res_ids")) {
                    if (!outlets.containsKey(resId.getAsInt())) continue;
                    JsonObject entry = new JsonObject();
                    entry.add("restaurant", outlets.get(resId.getAsInt()));
                    restaurants.add(entry);
                }
                if (restaurants.size() == 0) continue;
                subscription.remove("res_ids");
                subscription.add("restaurants", restaurants);
                JsonObject entry = new JsonObject();
                entry.add("subscription", subscription);
                list.add(entry);
            }
        }
        JsonObject root = new JsonObject();
        root.add("subscriptions", list);
        return Answer.ok(root);
    }

    /** {response: {subscription_features: [{feature: {icon_url, title, description}}]}}. */
    private static Answer features(Store store, Call call) {
        if (call.user() == null) return Answer.signedOut();
        JsonObject response = new JsonObject();
        synchronized (store) {
            JsonArray features = store.array("subscription_features").deepCopy();
            // A seeded feature without an uploaded icon points at its (absent) file here.
            for (int i = 0; i < features.size(); i++) {
                JsonObject feature = features.get(i).getAsJsonObject().getAsJsonObject("feature");
                if (feature.get("icon_url").getAsString().isEmpty()) {
                    feature.addProperty("icon_url", call.base + "wla-files/feature-" + (i + 1) + ".png");
                }
            }
            response.add("subscription_features", features);
        }
        JsonObject root = new JsonObject();
        root.add("response", response);
        return Answer.ok(root);
    }

    /**
     * Form res_id (and for a cancellation subscription_id and the optional reason, kept with the
     * outlet): cancels an active outlet's subscription or turns a cancelled one back on; only the
     * outlet's primary manager may.
     */
    private static Answer setSubscription(Store store, Call call, String status) {
        Answer refusal = refusal(store, call);
        if (refusal != null) return refusal;
        int userId = call.user().get("id").getAsInt();
        boolean cancel = status.equals("cancelled");
        synchronized (store) {
            JsonObject entry = restaurantEntry(store, call.intParam("res_id", 0));
            for (JsonElement manager : entry.getAsJsonArray("managers")) {
                JsonObject m = manager.getAsJsonObject();
                if (m.get("user_id").getAsInt() == userId && !m.get("manager_type").getAsString().equals("primary")) {
                    return status(false, "Only the outlet's owner can change its subscription.");
                }
            }
            JsonObject restaurant = entry.getAsJsonObject("restaurant");
            String current = restaurant.get("subscription_status").getAsString();
            if (cancel ? !current.equals("active") : !current.startsWith("cancel")) {
                return status(false, cancel ? "The subscription is not active." : "The subscription is not cancelled.");
            }
            restaurant.addProperty("subscription_status", status);
            if (cancel) restaurant.addProperty("cancel_reason", call.param("reason"));
            return status(true, cancel ? "Your subscription is cancelled." : "Your subscription is active again.");
        }
    }

    /** Form message, source: keeps the message for the sales team. */
    private static Answer contactUs(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        String message = call.param("message") == null ? "" : call.param("message").trim();
        if (message.isEmpty()) return status(false, "Write your message.");
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", user.get("id").getAsInt());
        entry.addProperty("message", message);
        entry.addProperty("source", String.valueOf(call.param("source")));
        synchronized (store) {
            JsonObject bake = store.object("bake");
            if (!bake.has("contact_messages")) bake.add("contact_messages", new JsonArray());
            bake.getAsJsonArray("contact_messages").add(entry);
        }
        return status(true, "Thank you, we will get in touch soon.");
    }
}
