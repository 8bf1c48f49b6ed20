package com.application.zomatomerchant.standin;

import com.application.zomatomerchant.standin.ApiStandIn.Answer;
import com.application.zomatomerchant.standin.ApiStandIn.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity feed, the app feedback page and the rate-experience answer. Feed
 * entries live in the store under "newsfeed" (seed.json), each with its outlet's "res_id", a
 * "score" (higher is newer), an "action", a "summary" template, its "actor" and what it is about
 * by reference: a "review" id (and a "comment" id of that review), "photos" ids, or a "rating".
 * The answer builds the feed objects from the store's reviews, photos and outlets, so a like or a
 * new comment shows on the next load. Feedback goes to "app_feedback", ratings to
 * "experience_ratings".
 */
final class HomeFeedEndpoints {

    private HomeFeedEndpoints() {
    }

    static void register(ApiStandIn api, Store store) {
        api.on("POST", "newsfeed.json", call -> newsFeed(store, call));
        api.on("POST", "send_feedback.json", call -> feedback(store, call));
        api.on("POST", "rate_experience.json", call -> rateExperience(store, call));
    }

    /**
     * Query user_type RESTAURANT (with res_id) or MERCHANT (all the user's outlets), and either
     * nothing (the newest page) or before=1&score=S (the page older than S): {max_score, min_score, more, newsfeed: [{feed}]}, newest first, pages of
     * "newsfeed_page_size".
     */
    private static Answer newsFeed(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        int userId = user.get("id").getAsInt();
        boolean merchant = "MERCHANT".equals(call.param("user_type"));
        int resId = call.intParam("res_id", 0);
        if (!merchant && !store.manages(userId, resId)) {
            return Answer.of(403, Answer.status("failed", "You do not manage outlet " + call.param("res_id") + "."));
        }
        long score = call.param("score") == null ? 0 : Long.parseLong(call.param("score"));
        boolean older = "1".equals(call.param("before"));
        List<JsonObject> matching = new ArrayList<>();
        synchronized (store) {
            for (JsonElement element : store.array("newsfeed")) {
                JsonObject entry = element.getAsJsonObject();
                int of = entry.get("res_id").getAsInt();
                long s = entry.get("score").getAsLong();
                if (merchant ? !store.manages(userId, of) : of != resId) continue;
                if (older && s >= score) continue;
                matching.add(entry);
            }
        }
        matching.sort((a, b) -> Long.compare(b.get("score").getAsLong(), a.get("score").getAsLong()));
        int size = store.number("newsfeed_page_size");
        JsonArray page = new JsonArray();
        long max = score;
        long min = score;
        for (int i = 0; i < matching.size() && i < size; i++) {
            JsonObject entry = matching.get(i);
            long s = entry.get("score").getAsLong();
            max = i == 0 ? s : Math.max(max, s);
            min = i == 0 ? s : Math.min(min, s);
            JsonObject wrapped = new JsonObject();
            wrapped.add("feed", feed(store, call, userId, entry));
            page.add(wrapped);
        }
        JsonObject root = new JsonObject();
        root.addProperty("max_score", max);
        root.addProperty("min_score", min);
        root.addProperty("more", matching.size() > size ? 1 : 0);
        root.add("newsfeed", page);
        return Answer.ok(root);
    }

    /** One entry as JsonParser.parseNewsFeed reads it: actors, subjects and objects by action. */
    private static JsonObject feed(Store store, Call call, int userId, JsonObject entry) {
        String action = entry.get("action").getAsString();
        JsonObject outlet = outlet(store, userId, entry.get("res_id").getAsInt());
        JsonArray actors = new JsonArray();
        JsonArray subjects = new JsonArray();
        JsonArray objects = new JsonArray();
        actors.add(wrap("actor", "user", user(call, entry.getAsJsonObject("actor"))));
        JsonObject review = entry.has("review") ? review(store, call, userId, entry.get("review").getAsString(), outlet) : null;
        if (action.equals("REVIEW")) {
            subjects.add(wrap("subject", "restaurant", outlet));
            objects.add(wrap("object", "review", review));
        } else if (action.equals("REVIEW_COMMENT") || action.equals("REVIEW_LIKE")) {
            subjects.add(wrap("subject", "review", review));
            if (entry.has("comment")) objects.add(wrap("object", "comment", comment(call, review, entry.get("comment").getAsInt())));
        } else if (action.equals("PHOTO_ADDED")) {
            subjects.add(wrap("subject", "restaurant", outlet));
            for (JsonElement id : entry.getAsJsonArray("photos")) {
                objects.add(wrap("object", "photo", photo(store, call, userId, id.getAsString())));
            }
        } else {
            subjects.add(wrap("subject", "restaurant", outlet));
            if (entry.has("rating")) objects.add(wrap("object", "rate", entry.getAsJsonObject("rating").deepCopy()));
        }
        JsonObject feed = new JsonObject();
        feed.addProperty("group_id", entry.get("id").getAsString());
        feed.addProperty("timestamp", entry.get("timestamp").getAsLong());
        feed.addProperty("score", entry.get("score").getAsLong());
        feed.addProperty("action", action);
        feed.addProperty("summary", entry.get("summary").getAsString());
        feed.addProperty("actor_count", actors.size());
        feed.add("actors", actors);
        feed.addProperty("subject_count", subjects.size());
        feed.add("subjects", subjects);
        feed.addProperty("object_count", objects.size());
        feed.add("objects", objects);
        return feed;
    }

    /** {"<key>": {"type": type, "<type>": value}}. */
    private static JsonObject wrap(String key, String type, JsonObject value) {
        JsonObject inner = new JsonObject();
        inner.addProperty("type", type);
        inner.add(type, value);
        JsonObject outer = new JsonObject();
        outer.add(key, inner);
        return outer;
    }

    private static JsonObject outlet(Store store, int userId, int resId) {
        for (JsonElement outlet : store.outletsOf(userId)) {
            if (outlet.getAsJsonObject().get("id").getAsInt() == resId) return outlet.getAsJsonObject();
        }
        throw new IllegalStateException("No outlet " + resId);
    }

    /** A user with the name as its template text and a picture on this server. */
    private static JsonObject user(Call call, JsonObject stored) {
        JsonObject user = stored.deepCopy();
        user.addProperty("template_text", user.get("name").getAsString());
        JsonObject image = new JsonObject();
        image.addProperty("thumb", call.base + "avatar/" + user.get("id").getAsString() + ".png");
        user.add("profile_image", image);
        return user;
    }

    /** The store's review as JsonParser.parseReview reads it, with its outlet and the user's like. */
    private static JsonObject review(Store store, Call call, int userId, String id, JsonObject outlet) {
        for (JsonElement element : store.array("reviews")) {
            JsonObject stored = element.getAsJsonObject();
            if (!stored.get("id").getAsString().equals(id)) continue;
            JsonObject review = new JsonObject();
            review.addProperty("id", Integer.parseInt(id));
            review.addProperty("review_text", stored.get("review_text").getAsString());
            review.addProperty("review_time_friendly", stored.get("review_time_friendly").getAsString());
            review.addProperty("review_time", stored.get("review_time_friendly").getAsString());
            review.addProperty("timestamp", stored.get("timestamp").getAsLong());
            JsonArray likers = stored.has("likers") ? stored.getAsJsonArray("likers") : new JsonArray();
            review.addProperty("liked_by_user", likers.contains(new JsonPrimitive(userId)) ? 1 : 0);
            review.addProperty("likes", likers.size());
            review.addProperty("deleted_flag", 0);
            review.addProperty("management_comments_count", stored.getAsJsonArray("management_comments").size());
            review.addProperty("comments_count", stored.getAsJsonArray("comments").size());
            review.addProperty("rating", stored.get("rating").getAsString());
            review.addProperty("rating_color", stored.get("rating_color").getAsString());
            review.addProperty("rating_text", stored.get("rating_text").getAsString());
            review.add("restaurant", outlet);
            review.add("user", user(call, stored.getAsJsonObject("user")));
            review.add("photos", new JsonArray());
            review.add("comments", stored.getAsJsonArray("comments").deepCopy());
            return review;
        }
        throw new IllegalStateException("No review " + id);
    }

    private static JsonObject comment(Call call, JsonObject review, int id) {
        for (JsonElement element : review.getAsJsonArray("comments")) {
            JsonObject comment = element.getAsJsonObject().getAsJsonObject("comment");
            if (comment.get("id").getAsInt() == id) {
                JsonObject out = comment.deepCopy();
                out.add("user", user(call, comment.getAsJsonObject("user")));
                return out;
            }
        }
        throw new IllegalStateException("No comment " + id);
    }

    /** The store's photo as JsonParser.parsePhotoDetails reads it (its image served by PhotosEndpoints). */
    private static JsonObject photo(Store store, Call call, int userId, String id) {
        for (JsonElement element : store.array("photos")) {
            JsonObject stored = element.getAsJsonObject();
            if (!stored.get("id").getAsString().equals(id)) continue;
            JsonObject photo = new JsonObject();
            photo.addProperty("id", id);
            photo.addProperty("url", call.base + "images/" + id + ".png");
            photo.addProperty("thumb_url", call.base + "images/" + id + ".png?thumb=1");
            photo.addProperty("caption", stored.get("caption").getAsString());
            photo.addProperty("timestamp", stored.get("timestamp").getAsLong());
            photo.addProperty("friendly_time", "");
            photo.addProperty("is_zomato_photo", false);
            photo.addProperty("width", 640);
            photo.addProperty("height", 640);
            JsonArray likes = stored.getAsJsonArray("likes");
            photo.addProperty("likes_count", likes.size());
            photo.addProperty("comments_count", stored.getAsJsonArray("comments").size());
            photo.addProperty("is_liked", likes.contains(new JsonPrimitive(userId)) ? 1 : 0);
            photo.addProperty("active_flag", 1);
            return photo;
        }
        throw new IllegalStateException("No photo " + id);
    }

    /** Form feedback, user_id: keeps the signed-in user's feedback; an empty one is refused. */
    private static Answer feedback(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        String text = call.param("feedback");
        if (text == null || text.trim().isEmpty()) return Answer.ok(Answer.status("failed", "Write your feedback first."));
        JsonObject feedback = new JsonObject();
        feedback.addProperty("user_id", user.get("id").getAsInt());
        feedback.addProperty("text", text.trim());
        store.add("app_feedback", feedback);
        return Answer.ok(Answer.status("success", "Thank you for your feedback."));
    }

    /**
     * Form feedback_id, campaign_id, rating (1-5), reason_id: keeps the user's rating of the app;
     * answers {status, message} (Gson StatusResponse, not under "response").
     */
    private static Answer rateExperience(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        int rating = call.intParam("rating", 0);
        if (rating < 1 || rating > 5) return Answer.ok(Answer.status("failed", "Rate from 1 to 5.").getAsJsonObject("response"));
        JsonObject record = new JsonObject();
        record.addProperty("user_id", user.get("id").getAsInt());
        record.addProperty("feedback_id", call.intParam("feedback_id", 0));
        record.addProperty("campaign_id", call.intParam("campaign_id", 0));
        record.addProperty("rating", rating);
        record.addProperty("reason_id", call.intParam("reason_id", 0));
        store.add("experience_ratings", record);
        return Answer.ok(Answer.status("success", "Thank you for rating us.").getAsJsonObject("response"));
    }
}
