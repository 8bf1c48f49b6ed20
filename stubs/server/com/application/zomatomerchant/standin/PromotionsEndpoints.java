package com.application.zomatomerchant.standin;

import com.application.zomatomerchant.standin.ApiStandIn.Answer;
import com.application.zomatomerchant.standin.ApiStandIn.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The promotions' endpoints: promos ("offers"), events and special menus, their lists
 * (active / archived, paged by offset and count), details, promo templates, and the writes
 * (create, update, reactivate, cancel, photo upload and delete). The store keeps them under the
 * seed's "offers", "promo_templates", "events" and "special_menus"; each entry names its outlets by
 * "res_ids" and its author by "user_id", which are expanded into the shapes the app's JsonParser
 * reads. Only the signed-in user's outlets are listed or changed.
 */
final class PromotionsEndpoints {

    private PromotionsEndpoints() {
    }

    /** The stand-in, whose base URL makes the stored photo paths whole URLs. */
    private static ApiStandIn server;

    static void register(ApiStandIn api, Store store) {
        server = api;
        api.on("POST", "getoffers.json", call -> list(store, call, "offers", "offer", "type", "offers", "total_offers_count"));
        api.on("POST", "getofferdetail.json", call -> detail(store, call, "offers", "offer_id", "offer"));
        api.on("POST", "getpromotemplates.json", call -> templates(store, call));
        api.on("POST", "getofferdescription.json", call -> description(store, call));
        api.on("POST", "addoffer.json", call -> saveOffer(store, call, false));
        api.on("POST", "updateoffer.json", call -> saveOffer(store, call, true));
        api.on("POST", "canceloffer.json", call -> cancel(store, call, "offers", "offer_id"));
        // The parser reads the event list under this key.
        api.on("POST", "getevents.json", call -> list(store, call, "events", "event", "return_type", "zomato_events", "total_events_count"));
        api.on("POST", "geteventdetail.json", call -> detail(store, call, "events", "event_id", "event"));
        api.on("POST", "addevent.json", call -> saveMenuOrEvent(store, call, "events", "event_id", "event", false));
        api.on("POST", "updateevent.json", call -> saveMenuOrEvent(store, call, "events", "event_id", "event", true));
        api.on("POST", "cancelevent.json", call -> cancel(store, call, "events", "event_id"));
        api.on("POST", "getspecialmenus.json", call -> list(store, call, "special_menus", "special_menu", "return_type", "special_menus", "total_special_menu_count"));
        api.on("POST", "getspecialmenudetail.json", call -> detail(store, call, "special_menus", "menu_set_id", "special_menu"));
        api.on("POST", "addspecialmenu.json", call -> saveMenuOrEvent(store, call, "special_menus", "menu_set_id", "special_menu", false));
        api.on("POST", "updatespecialmenu.json", call -> saveMenuOrEvent(store, call, "special_menus", "menu_set_id", "special_menu", true));
        api.on("POST", "cancelspecialmenu.json", call -> cancel(store, call, "special_menus", "menu_set_id"));
        api.on("POST", "uploadpromotionphoto.json", call -> uploadPhoto(store, call));
        api.on("POST", "deletepromotionphoto.json", call -> deletePhoto(store, call));
        api.on("GET", "photos/*", call -> photoFile(store, call));
    }

    // ------------------------------------------------------------ reads

    /**
     * Query res_id (or none: all the user's outlets), type/return_type active|archived, offset,
     * count: {listKey: [{itemKey: ..}], countKey: total}. Active: not cancelled and not ended.
     */
    private static Answer list(Store store, Call call, String table, String itemKey, String typeParam,
                               String listKey, String countKey) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        int userId = user.get("id").getAsInt();
        int resId = call.intParam("res_id", 0);
        if (resId != 0 && !store.manages(userId, resId)) {
            return Answer.of(403, Answer.status("failed", "You do not manage outlet " + resId + "."));
        }
        boolean active = !"archived".equals(call.param(typeParam));
        int offset = Math.max(0, call.intParam("offset", 0));
        int count = Math.max(1, call.intParam("count", 10));
        JsonArray page = new JsonArray();
        int total = 0;
        synchronized (store) {
            JsonArray items = store.array(table);
            for (int i = items.size() - 1; i >= 0; i--) {
                JsonObject item = items.get(i).getAsJsonObject();
                if (!visible(store, item, userId, resId) || isActive(item) != active) continue;
                if (total >= offset && page.size() < count) {
                    JsonObject entry = new JsonObject();
                    entry.add(itemKey, expand(store, item, userId));
                    page.add(entry);
                }
                total++;
            }
        }
        JsonObject root = new JsonObject();
        root.add(listKey, page);
        root.addProperty(countKey, total);
        return Answer.ok(root);
    }

    /** Query {idKey}: {"response": {itemKey: ..}}. */
    private static Answer detail(Store store, Call call, String table, String idKey, String itemKey) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        int userId = user.get("id").getAsInt();
        synchronized (store) {
            JsonObject item = find(store, table, idKey, call.intParam(idKey, 0));
            if (item == null || !visible(store, item, userId, 0)) {
                return Answer.of(404, Answer.status("failed", "No such item."));
            }
            JsonObject root = Answer.status("success", "");
            root.getAsJsonObject("response").add(itemKey, expand(store, item, userId));
            return Answer.ok(root);
        }
    }

    /** Query res_ids (csv): {"promo_templates": [{"promo_template": {id, type, description}}]}. */
    private static Answer templates(Store store, Call call) {
        if (call.user() == null) return Answer.signedOut();
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonElement template : store.array("promo_templates")) {
                JsonObject entry = new JsonObject();
                entry.add("promo_template", template.deepCopy());
                list.add(entry);
            }
        }
        JsonObject root = new JsonObject();
        root.add("promo_templates", list);
        return Answer.ok(root);
    }

    /** The promo form: {"response": {status, message}} whose message is the text guests will see. */
    private static Answer description(Store store, Call call) {
        if (call.user() == null) return Answer.signedOut();
        String problem = offerProblem(store, call);
        if (problem != null) {
            ApiStandIn.log("promo description refused: " + problem);
            return Answer.ok(Answer.status("failed", problem));
        }
        String text;
        if ("percentage".equals(call.param("discount_type"))) {
            text = call.param("discount_percentage") + "% off on orders above " + call.param("min_order_amount");
        } else if ("amount".equals(call.param("discount_type"))) {
            text = call.param("discount_amount") + " off on orders above " + call.param("min_order_amount");
        } else {
            text = call.param("offer_text");
        }
        return Answer.ok(Answer.status("success", text));
    }

    // ------------------------------------------------------------ writes

    /** The promo form (MerchantRepository.promoForm): adds, reactivates (reactivate_offer_id) or updates. */
    private static Answer saveOffer(Store store, Call call, boolean update) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        String problem = offerProblem(store, call);
        if (problem != null) return Answer.ok(Answer.status("failed", problem));
        synchronized (store) {
            JsonObject offer;
            if (update) {
                offer = find(store, "offers", "offer_id", call.intParam("offer_id", 0));
                if (offer == null) return Answer.ok(Answer.status("failed", "No such promo."));
            } else {
                offer = new JsonObject();
                offer.addProperty("offer_id", nextId(store, "offers", "offer_id"));
                offer.addProperty("user_id", user.get("id").getAsInt());
                offer.addProperty("date_added", LocalDate.now() + " 10:00:00");
                offer.addProperty("impressions", 0);
                offer.addProperty("is_editable", 1);
                store.array("offers").add(offer);
            }
            offer.addProperty("is_active", 1);
            offer.add("res_ids", ids(call.param("res_ids")));
            for (String key : new String[] {"type", "offer_text", "discount_type"}) {
                offer.addProperty(key, call.param(key));
            }
            for (String key : new String[] {"type_code", "discount_percentage", "discount_amount", "min_order_amount",
                    "max_discount_amount", "applicable_on", "applicable_on_o2", "applicable_on_wla", "first_transaction_only"}) {
                offer.addProperty(key, call.intParam(key, 0));
            }
            offer.addProperty("start_date", call.param("start_date") + " 00:00:00");
            offer.addProperty("end_date", call.param("end_date") + " 23:59:59");
            if ("1".equals(call.param("is_limited_offer"))) {
                offer.addProperty("start_time", call.param("start_time"));
                offer.addProperty("end_time", "1".equals(call.param("is_end_time_set")) ? call.param("end_time") : "");
            } else {
                offer.remove("start_time");
                offer.remove("end_time");
            }
            return Answer.ok(Answer.status("success", update ? "Your promo has been updated." : "Your promo has been created."));
        }
    }

    /** Why the promo form cannot be saved, or null: outlets the user manages, a type, and dates in order. */
    private static String offerProblem(Store store, Call call) {
        String outlets = outletProblem(store, call);
        if (outlets != null) return outlets;
        boolean typed = call.param("type") != null && !call.param("type").isEmpty();
        boolean discount = call.param("discount_type") != null && !call.param("discount_type").isEmpty();
        if (!typed && !discount) return "Pick a promo type.";
        return dateProblem(call.param("start_date"), call.param("end_date"));
    }

    /**
     * The event or menu form (MerchantRepository.saveEvent / saveSpecialMenu): {"response":
     * {status, message, itemKey: ..}}, its photos being the uploaded ones named in photo_ids or
     * page_ids, in that order.
     */
    private static Answer saveMenuOrEvent(Store store, Call call, String table, String idKey, String itemKey, boolean update) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        String problem = outletProblem(store, call);
        if (problem == null && (call.param("title") == null || call.param("title").trim().isEmpty())) problem = "Enter a title.";
        if (problem == null) problem = dateProblem(call.param("start_date"), call.param("end_date"));
        if (problem != null) return Answer.ok(Answer.status("failed", problem));
        synchronized (store) {
            JsonObject item;
            if (update) {
                item = find(store, table, idKey, call.intParam(idKey, 0));
                if (item == null) return Answer.ok(Answer.status("failed", "No such item."));
            } else {
                item = new JsonObject();
                item.addProperty(idKey, nextId(store, table, idKey));
                item.addProperty("user_id", user.get("id").getAsInt());
                item.addProperty("date_added", LocalDate.now() + " 10:00:00");
                item.addProperty("impressions", 0);
                store.array(table).add(item);
            }
            int userId = user.get("id").getAsInt();
            item.addProperty("is_active", 1);
            item.add("res_ids", ids(call.param("res_ids")));
            item.addProperty("type", call.param("type"));
            item.addProperty("start_date", call.param("start_date"));
            item.addProperty("end_date", call.param("end_date"));
            boolean event = "events".equals(table);
            if (event) {
                item.addProperty("title", call.param("title"));
                item.addProperty("description", call.param("description"));
                item.addProperty("book_link", call.param("book_link"));
                item.addProperty("start_time", call.param("start_time") == null ? "" : call.param("start_time"));
                item.addProperty("end_time", call.param("end_time") == null ? "" : call.param("end_time"));
                item.addProperty("is_end_time_set", call.intParam("is_end_time_set", 0));
                item.addProperty("display_date", call.param("start_date") + " - " + call.param("end_date"));
                item.addProperty("display_time", item.get("start_time").getAsString());
            } else {
                item.addProperty("text", call.param("title"));
            }
            JsonArray photos = new JsonArray();
            String uuids = call.param(event ? "photo_ids" : "page_ids");
            int order = 1;
            for (String uuid : uuids == null ? new String[0] : uuids.split(",")) {
                JsonObject photo = photo(store, uuid.trim());
                if (photo == null) continue;
                photo.addProperty("order", order++);
                photos.add(photo);
            }
            item.add("photos", photos);
            JsonObject root = Answer.status("success", update ? "Saved your changes." : "Created.");
            root.getAsJsonObject("response").add(itemKey, expand(store, item, userId));
            return Answer.ok(root);
        }
    }

    /** Form {idKey}: marks the item cancelled. */
    private static Answer cancel(Store store, Call call, String table, String idKey) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        synchronized (store) {
            JsonObject item = find(store, table, idKey, call.intParam(idKey, 0));
            if (item == null || !visible(store, item, user.get("id").getAsInt(), 0)) {
                return Answer.ok(Answer.status("failed", "No such item."));
            }
            item.addProperty("is_active", 0);
        }
        return Answer.ok(Answer.status("success", "Deactivated."));
    }

    /**
     * Multipart access_token, kind, order, image: keeps the picture as a page of the store's
     * "promotion_photos" and answers {status, pages: [{page: {uuid, order, url, thumb_url, md5sum}}]}.
     */
    private static Answer uploadPhoto(Store store, Call call) {
        Map<String, String> fields = multipartFields(call.body);
        JsonObject user = store.userOfToken(fields.get("access_token"));
        if (user == null) return Answer.signedOut();
        if (!call.body.contains("name=\"image\"")) return Answer.ok(Answer.status("failed", "No image."));
        JsonObject page = new JsonObject();
        synchronized (store) {
            JsonArray photos = store.array("promotion_photos");
            String uuid = fields.getOrDefault("kind", "photo") + "-" + (photos.size() + 1);
            page.addProperty("uuid", uuid);
            page.addProperty("order", fields.getOrDefault("order", "1"));
            page.addProperty("url", "photos/" + uuid + ".jpg");
            page.addProperty("thumb_url", "photos/" + uuid + "_thumb.jpg");
            page.addProperty("md5sum", Integer.toHexString(call.body.hashCode()));
            photos.add(page.deepCopy());
            byte[] image = PhotosEndpoints.readMultipart(call).get("image");
            if (image != null) store.putFile("promotion-" + uuid, image);
        }
        page.addProperty("url", server.baseUrl() + page.get("url").getAsString());
        page.addProperty("thumb_url", server.baseUrl() + page.get("thumb_url").getAsString());
        JsonObject entry = new JsonObject();
        entry.add("page", page);
        JsonArray pages = new JsonArray();
        pages.add(entry);
        JsonObject root = new JsonObject();
        root.addProperty("status", "success");
        root.add("pages", pages);
        return Answer.ok(root);
    }

    /**
     * GET photos/<uuid>.jpg (or <uuid>_thumb.jpg): an uploaded photo as it was sent, else a seeded
     * one drawn as a square of its colour; 404 for an unknown one.
     */
    private static Answer photoFile(Store store, Call call) {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1).replaceFirst("(_thumb)?\\.jpg$", "");
        byte[] kept = store.file("promotion-" + name);
        if (kept != null) return Answer.bytes("image/jpeg", kept);
        synchronized (store) {
            JsonObject photo = photo(store, name);
            if (photo == null || !photo.has("color")) return Answer.of(404, Answer.status("failed", "No photo " + name + "."));
            return Answer.bytes("image/png", PhotosEndpoints.png(java.awt.Color.decode(photo.get("color").getAsString()),
                    call.path.endsWith("_thumb.jpg") ? 96 : 320));
        }
    }

    /** Form uuid (plus event_id or menu_set_id): takes the photo out of the item. */
    private static Answer deletePhoto(Store store, Call call) {
        if (call.user() == null) return Answer.signedOut();
        String table = call.param("event_id") != null ? "events" : "special_menus";
        String idKey = call.param("event_id") != null ? "event_id" : "menu_set_id";
        synchronized (store) {
            JsonObject item = find(store, table, idKey, call.intParam(idKey, 0));
            if (item == null) return Answer.ok(Answer.status("failed", "No such item."));
            JsonArray photos = item.getAsJsonArray("photos");
            for (int i = photos.size() - 1; i >= 0; i--) {
                if (photos.get(i).getAsJsonObject().get("uuid").getAsString().equals(call.param("uuid"))) photos.remove(i);
            }
        }
        return Answer.ok(Answer.status("success", "Photo deleted."));
    }

    // ------------------------------------------------------------ helpers

    private static String outletProblem(Store store, Call call) {
        JsonArray resIds = ids(call.param("res_ids"));
        if (resIds.size() == 0) return "Pick at least one outlet.";
        int userId = call.user().get("id").getAsInt();
        for (JsonElement id : resIds) {
            if (!store.manages(userId, id.getAsInt())) return "You do not manage outlet " + id + ".";
        }
        return null;
    }

    private static String dateProblem(String start, String end) {
        try {
            if (LocalDate.parse(end).isBefore(LocalDate.parse(start))) return "The end date is before the start date.";
            return null;
        } catch (RuntimeException e) {
            return "Pick a start and an end date.";
        }
    }

    private static boolean isActive(JsonObject item) {
        String end = item.get("end_date").getAsString();
        LocalDate endDate = LocalDate.parse(end.length() > 10 ? end.substring(0, 10) : end);
        return item.get("is_active").getAsInt() == 1 && !endDate.isBefore(LocalDate.now());
    }

    /** The item belongs to an outlet the user manages (and to resId, when given). */
    private static boolean visible(Store store, JsonObject item, int userId, int resId) {
        boolean any = false;
        for (JsonElement id : item.getAsJsonArray("res_ids")) {
            if (!store.manages(userId, id.getAsInt())) return false;
            any |= resId == 0 || id.getAsInt() == resId;
        }
        return any;
    }

    /** The item as the app reads it: res_ids as restaurant_list / restaurants, user_id as user. */
    private static JsonObject expand(Store store, JsonObject item, int userId) {
        JsonObject shown = item.deepCopy();
        JsonArray restaurants = new JsonArray();
        JsonArray outlets = store.outletsOf(userId);
        for (JsonElement id : shown.getAsJsonArray("res_ids")) {
            for (JsonElement outlet : outlets) {
                if (outlet.getAsJsonObject().get("id").getAsInt() != id.getAsInt()) continue;
                JsonObject wrapped = new JsonObject();
                wrapped.add("restaurant", outlet);
                restaurants.add(wrapped);
            }
        }
        shown.remove("res_ids");
        shown.add(shown.has("offer_id") ? "restaurant_list" : "restaurants", restaurants);
        if (shown.has("user_id")) {
            JsonObject user = store.userById(shown.remove("user_id").getAsInt()).deepCopy();
            user.remove("email");
            shown.add("user", user);
        }
        JsonArray photoList = shown.getAsJsonArray("photos");
        if (photoList != null) {
            for (JsonElement photo : photoList) {
                for (String key : new String[] {"url", "thumb_url"}) {
                    JsonObject p = photo.getAsJsonObject();
                    if (!p.get(key).getAsString().startsWith("http")) p.addProperty(key, server.baseUrl() + p.get(key).getAsString());
                }
            }
        }
        if (shown.has("menu_set_id")) {
            // A menu's photos are its "pages".
            JsonArray pages = new JsonArray();
            for (JsonElement photo : shown.remove("photos").getAsJsonArray()) {
                JsonObject page = new JsonObject();
                page.add("page", photo);
                pages.add(page);
            }
            shown.add("pages", pages);
        } else if (shown.has("event_id")) {
            JsonArray photos = new JsonArray();
            for (JsonElement photo : shown.remove("photos").getAsJsonArray()) {
                JsonObject wrapped = new JsonObject();
                wrapped.add("photo", photo);
                photos.add(wrapped);
            }
            shown.add("photos", photos);
        }
        return shown;
    }

    private static JsonObject find(Store store, String table, String idKey, int id) {
        for (JsonElement element : store.array(table)) {
            if (element.getAsJsonObject().get(idKey).getAsInt() == id) return element.getAsJsonObject();
        }
        return null;
    }

    private static int nextId(Store store, String table, String idKey) {
        int max = 0;
        for (JsonElement element : store.array(table)) max = Math.max(max, element.getAsJsonObject().get(idKey).getAsInt());
        return max + 1;
    }

    private static JsonObject photo(Store store, String uuid) {
        for (JsonElement photo : store.array("promotion_photos")) {
            if (photo.getAsJsonObject().get("uuid").getAsString().equals(uuid)) return photo.getAsJsonObject().deepCopy();
        }
        return null;
    }

    private static JsonArray ids(String csv) {
        JsonArray ids = new JsonArray();
        if (csv == null) return ids;
        for (String id : csv.split(",")) {
            try {
                ids.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                // not an outlet id
            }
        }
        return ids;
    }

    private static final Pattern PART = Pattern.compile(
            "Content-Disposition: form-data; name=\"([^\"]+)\"\\r\\n(?:Content-[^\\r]*\\r\\n)*\\r\\n([^\\r]*)\\r\\n");

    /** The text fields of a multipart form body. */
    private static Map<String, String> multipartFields(String body) {
        Map<String, String> fields = new HashMap<>();
        Matcher matcher = PART.matcher(new String(body.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8));
        while (matcher.find()) {
            if (!fields.containsKey(matcher.group(1))) fields.put(matcher.group(1), matcher.group(2));
        }
        return fields;
    }
}
