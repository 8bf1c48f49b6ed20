package com.application.zomatomerchant.standin;

import com.application.zomatomerchant.standin.ApiStandIn.Answer;
import com.application.zomatomerchant.standin.ApiStandIn.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The home screens' endpoints: the reviews of the signed-in user's outlets (list, single review,
 * user and management comments, management responses, likes, reports). Reviews live in the store
 * under "reviews" (seed.json), each with its outlet's "res_id", its "comments" and its
 * "management_comments"; an outlet the user does not manage answers 403.
 */
final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(ApiStandIn api, Store store) {
        api.on("GET", "getreviews.json", call -> reviews(store, call));
        api.on("GET", "reviewcomments.json", call -> userComments(store, call));
        api.on("GET", "reviewmanagementcomments.json", call -> managementComments(store, call));
        api.on("POST", "addmanagementresponse.json", call -> addResponse(store, call));
        api.on("POST", "editmanagementresponse.json", call -> editResponse(store, call));
        api.on("POST", "deletemanagementresponse.json", call -> deleteResponse(store, call));
        api.on("POST", "likereview.json", call -> likeReview(store, call));
        api.on("POST", "report_review_by_merchant", call -> reportReview(store, call, "additional_text"));
        api.on("POST", "reportreview.json", call -> reportReview(store, call, "message"));
        api.on("POST", "notificationsmerchant.json", call -> notifications(store, call));
        api.on("POST", "updatemerchantnotificationlastread.json", call -> markRead(store, call));
        api.on("POST", "getmerchantnotificationpref.json", call -> preferences(store, call));
        api.on("POST", "setmerchantnotificationpref.json", call -> setPreferences(store, call));
        api.on("POST", "checkindetails.json/*", call -> checkIn(store, call));
        api.on("GET", "staticmap", call -> staticMap(call));
        api.on("GET", "avatar/*", call -> avatar(call));
        api.on("GET", "reviews/get/*", call -> review(store, call, call.path.substring(call.path.lastIndexOf('/') + 1)));
    }

    /** The review of the id, if it belongs to an outlet the user manages; else null. */
    private static JsonObject ownReview(Store store, JsonObject user, String id) {
        for (JsonElement element : store.array("reviews")) {
            JsonObject review = element.getAsJsonObject();
            if (review.get("id").getAsString().equals(id)
                    && store.manages(user.get("id").getAsInt(), review.get("res_id").getAsInt())) {
                return review;
            }
        }
        return null;
    }

    /**
     * The review as the app reads it (Gson Review): its counts from its lists, which hold only
     * their newest "review_comments_shown" entries (the app pages back to the older ones).
     */
    private static JsonObject shown(Store store, JsonObject review, int userId) {
        JsonObject out = review.deepCopy();
        JsonArray management = out.getAsJsonArray("management_comments");
        JsonArray comments = out.getAsJsonArray("comments");
        out.addProperty("management_comments_count", management.size());
        out.addProperty("comments_count", comments.size());
        out.addProperty("all_comments_count", management.size() + comments.size());
        int newest = store.number("review_comments_shown");
        while (management.size() > newest) management.remove(0);
        while (comments.size() > newest) comments.remove(0);
        JsonArray likers = out.has("likers") ? out.getAsJsonArray("likers") : new JsonArray();
        out.addProperty("likes", likers.size());
        boolean liked = false;
        for (JsonElement liker : likers) liked |= liker.getAsInt() == userId;
        out.addProperty("liked_by_user", liked ? 1 : 0);
        out.remove("likers");
        for (JsonElement comment : comments) {
            JsonObject author = comment.getAsJsonObject().getAsJsonObject("comment").getAsJsonObject("user");
            JsonObject image = new JsonObject();
            image.addProperty("thumb", "avatar/" + author.get("id").getAsString() + ".png");
            author.add("profile_image", image);
        }
        return out;
    }

    /**
     * Query res_id (0: all the user's outlets), filter (all|answered|unanswered|important), order
     * (dd: newest, rd: highest rating, ra: lowest), start, count: {reviews_count, reviews_start,
     * reviews_shown, reviews: [{review}]}.
     */
    private static Answer reviews(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        int userId = user.get("id").getAsInt();
        int resId = call.intParam("res_id", 0);
        if (resId != 0 && !store.manages(userId, resId)) {
            return Answer.of(403, Answer.status("failed", "You do not manage outlet " + call.param("res_id") + "."));
        }
        String filter = call.param("filter") == null ? "all" : call.param("filter");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement element : store.array("reviews")) {
            JsonObject review = element.getAsJsonObject();
            int of = review.get("res_id").getAsInt();
            if (resId == 0 ? !store.manages(userId, of) : of != resId) continue;
            boolean answered = review.getAsJsonArray("management_comments").size() > 0;
            if (filter.equals("answered") && !answered || filter.equals("unanswered") && answered
                    || filter.equals("important") && !(review.has("important") && review.get("important").getAsInt() == 1)) {
                continue;
            }
            matching.add(review);
        }
        Comparator<JsonObject> byTime = Comparator.comparingLong(r -> r.get("timestamp").getAsLong());
        Comparator<JsonObject> byRating = Comparator.comparingDouble(r -> r.get("rating").getAsDouble());
        String order = call.param("order");
        if ("rd".equals(order)) matching.sort(byRating.reversed().thenComparing(byTime.reversed()));
        else if ("ra".equals(order)) matching.sort(byRating.thenComparing(byTime.reversed()));
        else matching.sort(byTime.reversed());
        int start = Math.max(0, call.intParam("start", 0));
        int count = Math.max(0, call.intParam("count", 20));
        JsonArray page = new JsonArray();
        for (int i = start; i < matching.size() && i < start + count; i++) {
            JsonObject entry = new JsonObject();
            entry.add("review", shown(store, matching.get(i), userId));
            page.add(entry);
        }
        JsonObject root = new JsonObject();
        root.addProperty("reviews_count", matching.size());
        root.addProperty("reviews_start", start);
        root.addProperty("reviews_shown", page.size());
        root.add("reviews", page);
        return Answer.ok(root);
    }

    /** Path reviews/get/{id}: the review itself (Gson Review). */
    private static Answer review(Store store, Call call, String id) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        JsonObject review = ownReview(store, user, id);
        if (review == null) return Answer.of(404, Answer.status("failed", "No review " + id + "."));
        return Answer.ok(shown(store, review, user.get("id").getAsInt()));
    }

    /**
     * Query review_id, start, limit: {has_more, has_total, comments: [{comment}]}, the page of
     * older comments before the newest "start" ones, oldest first.
     */
    private static Answer userComments(Store store, Call call) {
        return commentPage(store, call, "comments", "comment", call.intParam("start", 0));
    }

    /** Query review_id, offset, limit: {has_more, has_total, management_comments: [{management_comment}]}, as above. */
    private static Answer managementComments(Store store, Call call) {
        return commentPage(store, call, "management_comments", "management_comment", call.intParam("offset", 0));
    }

    private static Answer commentPage(Store store, Call call, String list, String key, int offset) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        JsonObject review = ownReview(store, user, call.param("review_id"));
        if (review == null) return Answer.of(404, Answer.status("failed", "No review " + call.param("review_id") + "."));
        JsonArray all = review.getAsJsonArray(list);
        int limit = Math.max(0, call.intParam("limit", 5));
        int end = all.size() - Math.max(0, offset);
        int from = Math.max(0, end - limit);
        JsonArray page = new JsonArray();
        for (int i = from; i < end; i++) {
            JsonObject comment = all.get(i).deepCopy().getAsJsonObject();
            withThumb(comment.getAsJsonObject(key).getAsJsonObject("user"), call);
            page.add(comment);
        }
        JsonObject root = new JsonObject();
        root.addProperty("has_more", from > 0 ? 1 : 0);
        root.addProperty("has_total", all.size());
        root.add(list, page);
        return Answer.ok(root);
    }

    /** Form review_id, comment: adds the outlet's response as the signed-in user. */
    private static Answer addResponse(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        JsonObject review = ownReview(store, user, call.param("review_id"));
        if (review == null) return Answer.ok(Answer.status("failed", "No review " + call.param("review_id") + "."));
        String text = call.param("comment");
        if (text == null || text.trim().isEmpty()) return Answer.ok(Answer.status("failed", "Write a response first."));
        JsonObject comment = new JsonObject();
        JsonObject author = new JsonObject();
        author.addProperty("id", user.get("id").getAsInt());
        author.addProperty("name", user.get("name").getAsString());
        comment.add("user", author);
        comment.addProperty("text", text.trim());
        comment.addProperty("id", store.nextId("management_comment"));
        JsonObject entry = new JsonObject();
        entry.add("management_comment", comment);
        synchronized (store) {
            review.getAsJsonArray("management_comments").add(entry);
        }
        return Answer.ok(Answer.status("success", "Your response is published."));
    }

    /** Form review_id, comment_id, comment: replaces the response's text. */
    private static Answer editResponse(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        JsonObject comment = response(store, user, call.param("review_id"), call.intParam("comment_id", 0));
        String text = call.param("comment");
        if (comment == null) return Answer.ok(Answer.status("failed", "No such response."));
        if (text == null || text.trim().isEmpty()) return Answer.ok(Answer.status("failed", "Write a response first."));
        synchronized (store) {
            comment.addProperty("text", text.trim());
        }
        return Answer.ok(Answer.status("success", "Your response is updated."));
    }

    /** Form review_id, comment_id: removes the response. */
    private static Answer deleteResponse(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        JsonObject review = ownReview(store, user, call.param("review_id"));
        int commentId = call.intParam("comment_id", 0);
        if (review != null) {
            JsonArray list = review.getAsJsonArray("management_comments");
            synchronized (store) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getAsJsonObject().getAsJsonObject("management_comment").get("id").getAsInt() == commentId) {
                        list.remove(i);
                        return Answer.ok(Answer.status("success", "Your response is deleted."));
                    }
                }
            }
        }
        return Answer.ok(Answer.status("failed", "No such response."));
    }

    private static JsonObject response(Store store, JsonObject user, String reviewId, int commentId) {
        JsonObject review = ownReview(store, user, reviewId);
        if (review == null) return null;
        for (JsonElement entry : review.getAsJsonArray("management_comments")) {
            JsonObject comment = entry.getAsJsonObject().getAsJsonObject("management_comment");
            if (comment.get("id").getAsInt() == commentId) return comment;
        }
        return null;
    }

    /** Form review_id, action (like|unlike): sets the user's like. */
    private static Answer likeReview(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        JsonObject review = ownReview(store, user, call.param("review_id"));
        if (review == null) return Answer.ok(Answer.status("failed", "No review " + call.param("review_id") + "."));
        int userId = user.get("id").getAsInt();
        synchronized (store) {
            if (!review.has("likers")) review.add("likers", new JsonArray());
            JsonArray likers = review.getAsJsonArray("likers");
            for (int i = likers.size() - 1; i >= 0; i--) {
                if (likers.get(i).getAsInt() == userId) likers.remove(i);
            }
            if ("like".equals(call.param("action"))) likers.add(userId);
        }
        return Answer.ok(Answer.status("success", "like".equals(call.param("action")) ? "Liked." : "Unliked."));
    }

    /**
     * Form review_id, reason_id and the text field (a multipart form also carries evidence images
     * "evidence_1" ..): records the report under "review_reports", its images as files
     * "report-<n>-evidence_<i>"; answers {"response": {status, message}}, with 404 for a review
     * the user does not manage and 400 without a reason. The FAQ's report screens
     * opened from the FAQ list (not from a review) send review_id 0: kept as a report of no one
     * review, which its message names.
     */
    private static Answer reportReview(Store store, Call call, String textField) {
        java.util.Map<String, byte[]> evidence = PhotosEndpoints.readMultipart(call);
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        JsonObject review = ownReview(store, user, call.param("review_id"));
        boolean noReview = "message".equals(textField) && "0".equals(call.param("review_id"));
        if (review == null && !noReview) return Answer.of(404, Answer.status("failed", "No review " + call.param("review_id") + "."));
        if (call.intParam("reason_id", 0) == 0) return Answer.of(400, Answer.status("failed", "Pick a reason."));
        JsonObject report = new JsonObject();
        report.addProperty("review_id", noReview ? "0" : review.get("id").getAsString());
        report.addProperty("reason_id", call.intParam("reason_id", 0));
        report.addProperty("text", call.param(textField) == null ? "" : call.param(textField));
        report.addProperty("user_id", user.get("id").getAsInt());
        JsonArray files = new JsonArray();
        synchronized (store) {
            int number = store.array("review_reports") == null ? 1 : store.array("review_reports").size() + 1;
            for (java.util.Map.Entry<String, byte[]> image : new java.util.TreeMap<>(evidence).entrySet()) {
                store.putFile("report-" + number + "-" + image.getKey(), image.getValue());
                files.add("report-" + number + "-" + image.getKey());
            }
            report.add("evidence", files);
            store.add("review_reports", report);
        }
        return Answer.ok(Answer.status("success", "Thank you, we will look into this review."));
    }

    // ------------------------------------------------------------------ notifications

    /** The notifications of the user for the outlet (res_id 0: all the user's outlets), newest first. */
    private static List<JsonObject> notificationsOf(Store store, int userId, int resId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : store.array("notifications")) {
            JsonObject n = element.getAsJsonObject();
            int of = n.get("res_id").getAsInt();
            if ((resId == 0 || of == resId) && store.manages(userId, of)) list.add(n);
        }
        return list;
    }

    /**
     * Form res_id, page (absent: the first page, then 1, 2 ..; a page holds "notifications_page_size"):
     * {unread_count, unread_notifications, more, notifications: [{notification}]}.
     */
    private static Answer notifications(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        List<JsonObject> all = notificationsOf(store, user.get("id").getAsInt(), call.intParam("res_id", 0));
        int size = store.number("notifications_page_size");
        int from = call.intParam("page", 0) * size;
        JsonArray page = new JsonArray();
        int unread = 0;
        synchronized (store) {
            for (JsonObject n : all) unread += n.get("unread").getAsInt();
            for (int i = from; i < all.size() && i < from + size; i++) {
                JsonObject entry = new JsonObject();
                entry.add("notification", all.get(i).deepCopy());
                page.add(entry);
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("unread_count", unread);
        root.addProperty("unread_notifications", unread);
        root.addProperty("more", from + page.size() < all.size() ? 1 : 0);
        root.add("notifications", page);
        return Answer.ok(root);
    }

    /** Form group_key (a notification's group_id, or "all"), res_id: marks them read. */
    private static Answer markRead(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        String key = call.param("group_key");
        int marked = 0;
        synchronized (store) {
            for (JsonObject n : notificationsOf(store, user.get("id").getAsInt(), call.intParam("res_id", 0))) {
                if ("all".equals(key) || n.get("group_id").getAsString().equals(key)) {
                    n.addProperty("unread", 0);
                    marked++;
                }
            }
        }
        if (marked == 0) return Answer.ok(Answer.status("failed", "No notification " + key + "."));
        return Answer.ok(Answer.status("success", marked + " marked read."));
    }

    /** {"response": {"settings": {KEY: 0|1}}}: the user's notification preferences. */
    private static Answer preferences(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        JsonObject response = new JsonObject();
        JsonObject all = store.object("notification_preferences");
        String id = user.get("id").getAsString();
        synchronized (store) {
            response.add("settings", (all.has(id) ? all.getAsJsonObject(id) : all.getAsJsonObject("default")).deepCopy());
        }
        JsonObject root = new JsonObject();
        root.add("response", response);
        return Answer.ok(root);
    }

    /** The user's own preferences, made from the defaults on the first change. */
    private static JsonObject settingsOf(Store store, JsonObject user) {
        JsonObject all = store.object("notification_preferences");
        String id = user.get("id").getAsString();
        synchronized (store) {
            if (!all.has(id)) all.add(id, all.getAsJsonObject("default").deepCopy());
            return all.getAsJsonObject(id);
        }
    }

    /** Form preferences={"KEY":0|1,..}: stores the known keys' values. */
    private static Answer setPreferences(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        JsonObject changes;
        try {
            changes = JsonParser.parseString(String.valueOf(call.param("preferences"))).getAsJsonObject();
        } catch (RuntimeException e) {
            return Answer.ok(Answer.status("failed", "preferences is not a JSON object."));
        }
        JsonObject settings = settingsOf(store, user);
        synchronized (store) {
            for (String key : changes.keySet()) {
                if (!settings.has(key)) return Answer.ok(Answer.status("failed", "Unknown preference " + key + "."));
                settings.addProperty(key, changes.get(key).getAsInt() == 1 ? 1 : 0);
            }
        }
        return Answer.ok(Answer.status("success", "Preferences saved."));
    }

    // ------------------------------------------------------------------ check-ins

    /** Path checkindetails.json/{id}: {"check_in": {..}} of a check-in at one of the user's outlets. */
    private static Answer checkIn(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        String id = call.path.substring(call.path.lastIndexOf('/') + 1);
        for (JsonElement element : store.array("checkins")) {
            JsonObject checkIn = element.getAsJsonObject();
            if (checkIn.get("id").getAsString().equals(id)
                    && store.manages(user.get("id").getAsInt(), checkIn.getAsJsonObject("restaurant").get("id").getAsInt())) {
                JsonObject out = checkIn.deepCopy();
                withThumb(out.getAsJsonObject("user"), call);
                for (JsonElement comment : out.getAsJsonArray("comments")) {
                    withThumb(comment.getAsJsonObject().getAsJsonObject("comment").getAsJsonObject("user"), call);
                }
                out.addProperty("comments_count", out.getAsJsonArray("comments").size());
                JsonObject root = new JsonObject();
                root.add("check_in", out);
                return Answer.ok(root);
            }
        }
        return Answer.of(404, Answer.status("failed", "No check-in " + id + "."));
    }

    /**
     * Query center=lat,lng, size=WxH: a plain PNG of that size (land colour, a dot for the
     * marker), the stand-in's answer to the check-in screen's static map.
     */
    private static Answer staticMap(Call call) {
        int width = 290;
        int height = 160;
        String size = call.param("size");
        if (size != null && size.matches("\\d+x\\d+")) {
            width = Math.min(640, Integer.parseInt(size.split("x")[0]));
            height = Math.min(640, Integer.parseInt(size.split("x")[1]));
        }
        // Only the presence of center is checked here: the picture is the same plain land colour
        // and centred dot for every coordinate, unlike a real static map, which draws the area
        // around that point.
        if (call.param("center") == null) return Answer.of(400, Answer.status("failed", "center is required."));
        return Answer.bytes("image/png", png(width, height, 0xE8E4D8, 0xCB202D));
    }

    /** Gives the user the address of a picture ({"profile_image": {"thumb": ..}}) on this server. */
    private static void withThumb(JsonObject user, Call call) {
        JsonObject image = new JsonObject();
        image.addProperty("thumb", call.base + "avatar/" + user.get("id").getAsString() + ".png");
        user.add("profile_image", image);
    }

    /** Path avatar/{user id}.png: a square in a colour of the user's id, with a dot. */
    private static Answer avatar(Call call) {
        String id = call.path.substring(call.path.lastIndexOf('/') + 1).replaceFirst("\\.png$", "");
        if (!id.matches("\\d+")) return Answer.of(404, Answer.status("failed", "No user " + id + "."));
        return Answer.bytes("image/png", png(96, 96, 0x406080 + (Integer.parseInt(id) * 7919 & 0x3F3F3F), 0xFFFFFF));
    }

    /** A plain PNG of the size in the background colour with a dot of the other colour in its middle. */
    private static byte[] png(int width, int height, int background, int dot) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(background));
        g.fillRect(0, 0, width, height);
        g.setColor(new java.awt.Color(dot));
        g.fillOval(width / 2 - 6, height / 2 - 6, 12, 12);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
