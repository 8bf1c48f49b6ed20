package com.application.zomatomerchant.standin;

import com.application.zomatomerchant.standin.ApiStandIn.Answer;
import com.application.zomatomerchant.standin.ApiStandIn.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The API stand-in's endpoints, by method and path (relative to the app's base URL). Every
 * request the app's {@code ResponseCache}/{@code ApiRequester} sends is a POST whose form (or,
 * for the Retrofit calls, whose query) carries {@code access_token} and {@code client_id}; the
 * token is the one {@code auth} issued.
 */
final class Endpoints {

    private Endpoints() {
    }

    static void register(ApiStandIn api, Store store) {
        // ---------------------------------------------------------------- start: launch, sign-in, logout
        api.on("POST", "getmerchantappconfig.json", call -> appConfig(store));
        api.on("POST", "auth/token", call -> sendCode(store, call));
        api.on("POST", "auth", call -> signIn(store, call));
        api.on("POST", "getmanagedrestaurants.json", call -> managedRestaurants(store, call));
        api.on("POST", "addhardware.json", call -> addHardware(store, call));
        api.on("POST", "logout.json", call -> logout(store, call));
        // ---------------------------------------------------------------- home shell
        api.on("POST", "get-salt-home-config.json", call -> homeConfig(store, call));
        api.on("POST", "empty-view/configurations.json", call -> emptyViewConfigs(store));
        // ---------------------------------------------------------------- event tracker
        api.on("POST", "event", call -> events(store, call));
    }

    /** {"response": config}: the app's config, whose version_number is the app's own. */
    private static Answer appConfig(Store store) {
        JsonObject root = new JsonObject();
        root.add("response", store.object("config").deepCopy());
        return Answer.ok(root);
    }

    /**
     * Form email: a known e-mail gets a new code, printed here (the stand-in's way of sending it);
     * answers {status 1|0, message, meta_data{retry_interval, disclaimer_text "{..|validity}"}}.
     */
    private static Answer sendCode(Store store, Call call) {
        String email = call.param("email");
        JsonObject root = new JsonObject();
        JsonObject meta = new JsonObject();
        meta.addProperty("retry_interval", store.number("retry_interval"));
        meta.addProperty("disclaimer_text", "{otp_validity|The code is valid for "
                + store.number("code_validity_minutes") + " minutes.}");
        root.add("meta_data", meta);
        if (email == null || email.trim().isEmpty()) {
            root.addProperty("status", 0);
            root.addProperty("message", "Enter your e-mail address.");
        } else if (store.userByEmail(email) == null) {
            root.addProperty("status", 0);
            root.addProperty("message", "No account is registered under " + email.trim() + ".");
        } else {
            String code = store.issueCode(email);
            ApiStandIn.log("sign-in code for " + email.trim() + ": " + code + ", or open "
                    + ApiStandIn.signInLink(email.trim(), code));
            root.addProperty("status", 1);
            root.addProperty("message", "We have sent a code to " + email.trim() + ".");
        }
        return Answer.ok(root);
    }

    /**
     * Form email, otp: the right, unexpired code signs the user in with a new token and answers
     * {"response": {status 1, id, name, no_of_reviews, no_of_followers, foodie_level, foodie_color,
     * thumb, access_token, is_verified}}; otherwise {"response": {status 0, message}}.
     */
    private static Answer signIn(Store store, Call call) {
        String email = call.param("email");
        JsonObject user = store.userByEmail(email);
        JsonObject response;
        if (user != null && store.takeCode(email, call.param("otp"))) {
            response = user.deepCopy();
            response.remove("email");
            response.addProperty("status", 1);
            response.addProperty("access_token", store.issueToken(user.get("id").getAsInt()));
        } else {
            response = new JsonObject();
            response.addProperty("status", 0);
            response.addProperty("message", "The code is wrong or has expired.");
        }
        JsonObject root = new JsonObject();
        root.add("response", response);
        return Answer.ok(root);
    }

    /** {"restaurants": [{"restaurant": {..}}]}: the outlets the signed-in user manages. */
    private static Answer managedRestaurants(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        JsonArray list = new JsonArray();
        for (JsonElement restaurant : store.outletsOf(user.get("id").getAsInt())) {
            JsonObject entry = new JsonObject();
            entry.add("restaurant", restaurant);
            list.add(entry);
        }
        JsonObject root = new JsonObject();
        root.add("restaurants", list);
        return Answer.ok(root);
    }

    /** Form userid, app_type, uuid, channel_url, locale: registers the device for push. */
    private static Answer addHardware(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        int userId = user.get("id").getAsInt();
        String uuid = call.param("uuid");
        if (call.intParam("userid", 0) != userId) {
            return Answer.ok(Answer.status("failed", "The device belongs to another user."));
        }
        if (uuid == null || uuid.isEmpty()) {
            return Answer.ok(Answer.status("failed", "No device id."));
        }
        store.registerDevice(userId, uuid, call.param("app_type"), call.param("locale"));
        return Answer.ok(Answer.status("success", "Device registered."));
    }

    /** Form uuid: ends the token's session. */
    private static Answer logout(Store store, Call call) {
        if (!store.dropToken(call.param("access_token"))) {
            return Answer.ok(Answer.status("failed", "You are not signed in."));
        }
        return Answer.ok(Answer.status("success", "You are signed out."));
    }

    /**
     * Query res_id (one of the user's outlets, or empty when none is picked): {"banners":
     * [{"banner": {..}}], "home_sections": [{"section": {..}}]}, the banners being those for every
     * outlet plus those listing the outlet in res_ids.
     */
    private static Answer homeConfig(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        int resId = call.intParam("res_id", 0);
        if (resId != 0 && !store.manages(user.get("id").getAsInt(), resId)) {
            return Answer.of(403, Answer.status("failed", "You do not manage outlet " + call.param("res_id") + "."));
        }
        JsonObject home = store.object("home");
        JsonArray banners = new JsonArray();
        for (JsonElement element : home.getAsJsonArray("banners")) {
            JsonObject banner = element.getAsJsonObject().getAsJsonObject("banner");
            JsonArray resIds = banner.getAsJsonArray("res_ids");
            if (resIds != null && !resIds.contains(new com.google.gson.JsonPrimitive(resId))) continue;
            JsonObject shown = banner.deepCopy();
            shown.remove("res_ids");
            JsonObject entry = new JsonObject();
            entry.add("banner", shown);
            banners.add(entry);
        }
        JsonObject root = new JsonObject();
        root.add("banners", banners);
        root.add("home_sections", home.getAsJsonArray("home_sections").deepCopy());
        return Answer.ok(root);
    }

    /** {status "success", message, data: {subscription, wla, order_online, book: [{title, text}]}}. */
    private static Answer emptyViewConfigs(Store store) {
        JsonObject root = new JsonObject();
        root.addProperty("status", "success");
        root.addProperty("message", "");
        root.add("data", store.object("empty_view").deepCopy());
        return Answer.ok(root);
    }

    /** JSON {"app_payload": [event, ..]}: keeps the events; answers {status, count}. */
    private static Answer events(Store store, Call call) {
        JsonArray batch;
        try {
            batch = JsonParser.parseString(call.body).getAsJsonObject().getAsJsonArray("app_payload");
        } catch (RuntimeException e) {
            batch = null;
        }
        JsonObject root = new JsonObject();
        if (batch == null) {
            root.addProperty("status", "failed");
            root.addProperty("message", "Expected {\"app_payload\": [..]}");
            return Answer.of(400, root);
        }
        store.addEvents(batch);
        root.addProperty("status", "success");
        root.addProperty("count", batch.size());
        return Answer.ok(root);
    }
}
