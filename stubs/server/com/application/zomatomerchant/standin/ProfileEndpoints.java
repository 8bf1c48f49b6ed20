package com.application.zomatomerchant.standin;

import com.application.zomatomerchant.standin.ApiStandIn.Answer;
import com.application.zomatomerchant.standin.ApiStandIn.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The outlet profile's endpoints: location, managers, restaurant information, open
 * hours, signature dishes, buffets, business entities (companies), call redirects and their
 * recordings. The data is the seed's {@code profile} object (one entry per outlet id), its
 * {@code merchants} and {@code cities}; every write changes it, so the next load shows it. Each
 * request needs a token of a user who manages the outlet it names.
 */
final class ProfileEndpoints {

    private ProfileEndpoints() {
    }

    static void register(ApiStandIn api, Store store) {
        api.on("POST", "getrestaurantlocation.json", call -> outlet(store, call, (p, id) -> {
            JsonObject root = new JsonObject();
            root.add("response", p.getAsJsonObject("location").deepCopy());
            return Answer.ok(root);
        }));
        api.on("POST", "updaterestaurantlocation.json", call -> outlet(store, call, (p, id) -> {
            double lat = Double.parseDouble(call.param("latitude"));
            double lng = Double.parseDouble(call.param("longitude"));
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180) return Answer.ok(Answer.status("failed", "No such place."));
            p.getAsJsonObject("location").addProperty("latitude", lat);
            p.getAsJsonObject("location").addProperty("longitude", lng);
            return Answer.ok(Answer.status("success", "Location updated."));
        }));
        api.on("POST", "getsecondarymanagers.json", call -> managers(store, call));
        api.on("POST", "addsecondarymanager.json", call -> addManager(store, call));
        api.on("POST", "updatesecondarymanager.json", call -> updateManager(store, call));
        api.on("POST", "removesecondarymanager.json", call -> removeManager(store, call));
        api.on("POST", "getrestauranteditdetails.json", call -> outlet(store, call, (p, id) -> {
            JsonObject response = new JsonObject();
            response.add("form_data", p.getAsJsonObject("form_data").deepCopy());
            JsonObject root = new JsonObject();
            root.add("response", response);
            return Answer.ok(root);
        }));
        api.on("POST", "updaterestaurantdetails.json", call -> outlet(store, call, (p, id) -> saveInformation(p, call)));
        api.on("POST", "getrestaurantopenhours.json", call -> outlet(store, call, (p, id) -> {
            JsonObject response = new JsonObject();
            response.add("days", p.getAsJsonArray("days").deepCopy());
            JsonObject root = new JsonObject();
            root.add("response", response);
            return Answer.ok(root);
        }));
        api.on("POST", "updaterestaurantopenhours.json", call -> outlet(store, call, (p, id) -> saveOpenHours(p, call)));
        api.on("POST", "getrestaurantdishes", call -> outlet(store, call, (p, id) -> {
            JsonObject root = new JsonObject();
            root.add("signature_dishes", p.getAsJsonArray("signature_dishes").deepCopy());
            return Answer.ok(root);
        }));
        api.on("POST", "savesignaturedishes.json", call -> outlet(store, call, (p, id) -> saveDishes(p, call)));
        api.on("POST", "getrestaurantbuffetdetails.json", call -> outlet(store, call, (p, id) -> {
            JsonObject response = new JsonObject();
            response.add("currency_details", p.getAsJsonObject("currency_details").deepCopy());
            response.add("buffet_details", p.getAsJsonArray("buffet_details").deepCopy());
            JsonObject root = new JsonObject();
            root.add("response", response);
            return Answer.ok(root);
        }));
        api.on("POST", "getbuffetdetailsconfig.json", call -> outlet(store, call, (p, id) -> {
            JsonObject root = new JsonObject();
            root.add("response", store.object("profile_buffet_config").deepCopy());
            return Answer.ok(root);
        }));
        api.on("POST", "updaterestaurantbuffetdetails.json", call -> outlet(store, call, (p, id) -> saveBuffets(store, p, call)));
        api.on("POST", "getmerchantlist.json", call -> merchants(store, call));
        api.on("POST", "getcities.json", call -> {
            if (call.user() == null) return Answer.signedOut();
            JsonObject root = new JsonObject();
            root.add("cities", store.array("profile_cities").deepCopy());
            return Answer.ok(root);
        });
        api.on("POST", "addmerchant.json", call -> saveMerchant(store, call, true));
        api.on("POST", "updatemerchant.json", call -> saveMerchant(store, call, false));
        api.on("POST", "addmerchantrestaurants.json", call -> addMerchantRestaurants(store, call));
        api.on("POST", "deletemerchant.json", call -> deleteMerchant(store, call));
        api.on("POST", "getcalls.json", call -> calls(store, call));
        api.on("GET", "recordings/call.wav", call -> Answer.bytes("audio/wav", tone()));
        api.on("GET", "profile-images/avatar.png", call -> Answer.bytes("image/png", avatar()));
    }

    interface OutletHandler {
        Answer handle(JsonObject profile, int resId);
    }

    /** Runs the handler on the outlet of the request's res_id, which the user must manage. */
    private static Answer outlet(Store store, Call call, OutletHandler handler) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        int resId = call.intParam("res_id", 0);
        JsonObject profile = store.object("profile").getAsJsonObject(String.valueOf(resId));
        if (profile == null || !store.manages(user.get("id").getAsInt(), resId)) {
            return Answer.of(403, Answer.status("failed", "You do not manage outlet " + call.param("res_id") + "."));
        }
        synchronized (store) {
            return handler.handle(profile, resId);
        }
    }

    // ------------------------------------------------------------ managers

    /** Outlets (seed "restaurants" entries) where the user is the primary manager. */
    private static JsonArray ownedOutlets(Store store, int userId) {
        JsonArray owned = new JsonArray();
        for (JsonElement element : store.array("restaurants")) {
            for (JsonElement m : element.getAsJsonObject().getAsJsonArray("managers")) {
                JsonObject manager = m.getAsJsonObject();
                if (manager.get("user_id").getAsInt() == userId && "primary".equals(manager.get("manager_type").getAsString())) {
                    owned.add(element);
                }
            }
        }
        return owned;
    }

    /** {"users": [{"user": {id, email, name, profile_image{thumb}}}]}: the secondary managers. */
    private static Answer managers(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        int resId = call.intParam("res_id", 0);
        JsonArray users = new JsonArray();
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        synchronized (store) {
            for (JsonElement entry : store.array("restaurants")) {
                JsonObject outlet = entry.getAsJsonObject();
                if (resId != 0 && outlet.getAsJsonObject("restaurant").get("id").getAsInt() != resId) continue;
                if (!store.manages(user.get("id").getAsInt(), outlet.getAsJsonObject("restaurant").get("id").getAsInt())) continue;
                for (JsonElement m : outlet.getAsJsonArray("managers")) {
                    JsonObject manager = m.getAsJsonObject();
                    int id = manager.get("user_id").getAsInt();
                    if (!"secondary".equals(manager.get("manager_type").getAsString()) || !seen.add(id)) continue;
                    JsonObject known = store.userById(id);
                    JsonObject shown = new JsonObject();
                    shown.addProperty("id", id);
                    shown.addProperty("email", known.get("email").getAsString());
                    shown.addProperty("name", known.get("name").getAsString());
                    JsonObject image = new JsonObject();
                    // A user without a picture gets the stand-in's plain avatar.
                    String thumb = known.get("thumb").getAsString();
                    image.addProperty("thumb", thumb.isEmpty() ? call.base + "profile-images/avatar.png" : thumb);
                    shown.add("profile_image", image);
                    JsonObject wrapped = new JsonObject();
                    wrapped.add("user", shown);
                    users.add(wrapped);
                }
            }
        }
        JsonObject root = new JsonObject();
        root.add("users", users);
        return Answer.ok(root);
    }

    /**
     * Form email, res_ids (comma separated, of the owner's outlets): makes the user with that
     * e-mail (a new account when unknown) a secondary manager of those outlets.
     */
    private static Answer addManager(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        String email = call.param("email");
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Answer.ok(Answer.status("failed", "Enter a valid e-mail address."));
        }
        synchronized (store) {
            JsonObject manager = store.userByEmail(email);
            if (manager == null) {
                manager = new JsonObject();
                int id = 41001;
                for (JsonElement u : store.array("users")) id = Math.max(id, u.getAsJsonObject().get("id").getAsInt());
                manager.addProperty("id", id + 1);
                manager.addProperty("email", email.trim());
                manager.addProperty("name", email.trim().substring(0, email.trim().indexOf('@')));
                manager.addProperty("thumb", "");
                store.array("users").add(manager);
            }
            return assign(store, user, manager.get("id").getAsInt(), call.param("res_ids"), "Manager added.");
        }
    }

    /** Form user_id, res_ids: the secondary manager manages exactly those of the owner's outlets. */
    private static Answer updateManager(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        synchronized (store) {
            int managerId = call.intParam("user_id", 0);
            if (store.userById(managerId) == null) return Answer.ok(Answer.status("failed", "No such manager."));
            return assign(store, user, managerId, call.param("res_ids"), "Manager updated.");
        }
    }

    private static Answer assign(Store store, JsonObject owner, int managerId, String resIds, String message) {
        java.util.Set<String> wanted = new java.util.HashSet<>();
        for (String id : (resIds == null ? "" : resIds).split(",")) if (!id.trim().isEmpty()) wanted.add(id.trim());
        if (wanted.isEmpty()) return Answer.ok(Answer.status("failed", "Pick at least one outlet."));
        for (JsonElement element : ownedOutlets(store, owner.get("id").getAsInt())) {
            JsonObject outlet = element.getAsJsonObject();
            JsonArray list = outlet.getAsJsonArray("managers");
            removeFrom(list, managerId);
            if (wanted.contains(outlet.getAsJsonObject("restaurant").get("id").getAsString())) {
                JsonObject entry = new JsonObject();
                entry.addProperty("user_id", managerId);
                entry.addProperty("manager_type", "secondary");
                entry.addProperty("edit", 0);
                list.add(entry);
            }
        }
        return Answer.ok(Answer.status("success", message));
    }

    private static boolean removeFrom(JsonArray managers, int userId) {
        for (int i = managers.size() - 1; i >= 0; i--) {
            JsonObject m = managers.get(i).getAsJsonObject();
            if (m.get("user_id").getAsInt() == userId && "secondary".equals(m.get("manager_type").getAsString())) {
                managers.remove(i);
                return true;
            }
        }
        return false;
    }

    /** Form user_id (and res_id for one outlet only): removes the secondary manager. */
    private static Answer removeManager(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        int resId = call.intParam("res_id", 0);
        boolean removed = false;
        synchronized (store) {
            for (JsonElement element : ownedOutlets(store, user.get("id").getAsInt())) {
                JsonObject outlet = element.getAsJsonObject();
                if (resId != 0 && outlet.getAsJsonObject("restaurant").get("id").getAsInt() != resId) continue;
                removed |= removeFrom(outlet.getAsJsonArray("managers"), call.intParam("user_id", 0));
            }
        }
        return Answer.ok(removed ? Answer.status("success", "Manager removed.")
                : Answer.status("failed", "No such manager of your outlets."));
    }

    // ------------------------------------------------------------ information, hours, dishes, buffets

    private static final String[][] INFO_FIELDS = {
            {"name", "name"}, {"about", "about_me"}, {"vanityUrl", "vanity_url"}, {"additonalRequests", "comments"},
            {"address", "address"}, {"postalCode", "zipcode"}, {"happyHours", "happy_hour_text"},
            {"website", "website"}, {"facebook", "facebook"}, {"twitterHandle", "twitter"}};

    /** Form information: the app's RestaurantInformation as JSON; an empty name is refused. */
    private static Answer saveInformation(JsonObject profile, Call call) {
        JsonObject info = JsonParser.parseString(call.param("information")).getAsJsonObject();
        JsonObject form = profile.getAsJsonObject("form_data");
        String name = info.getAsJsonObject("name").get("name").getAsString();
        if (name.trim().isEmpty()) return Answer.ok(Answer.status("failed", "The outlet needs a name."));
        for (String[] field : INFO_FIELDS) {
            JsonObject stored = form.getAsJsonObject(field[1]);
            if (stored != null && info.has(field[0])) {
                stored.addProperty("field_data", info.getAsJsonObject(field[0]).get("name").getAsString());
            }
        }
        for (String group : new String[] {"facilities", "features"}) {
            for (JsonElement sent : info.getAsJsonObject(group).getAsJsonArray("formDataElement")) {
                for (JsonElement e : form.getAsJsonObject(group).getAsJsonArray("field_data")) {
                    JsonObject entity = e.getAsJsonObject().getAsJsonObject("field_data_entity");
                    if (entity.get("id").getAsString().equals(sent.getAsJsonObject().get("id").getAsString())) {
                        entity.addProperty("value", sent.getAsJsonObject().get("value").getAsBoolean() ? 1 : 0);
                    }
                }
            }
        }
        form.getAsJsonObject("reservation_text").addProperty("field_data", info.getAsJsonObject("reservationType").get("iValue").getAsInt());
        JsonArray phones = new JsonArray();
        for (JsonElement sent : info.getAsJsonObject("phoneNumbers").getAsJsonArray("formDataElement")) {
            JsonObject entity = new JsonObject();
            entity.addProperty("phone_number", sent.getAsJsonObject().get("name").getAsString());
            entity.addProperty("area_code", sent.getAsJsonObject().get("id").getAsString());
            JsonObject wrapped = new JsonObject();
            wrapped.add("field_data_entity", entity);
            phones.add(wrapped);
        }
        form.getAsJsonObject("phone_numbers").add("field_data", phones);
        return Answer.ok(Answer.status("success", "Information updated."));
    }

    /** Form open_hours: [{day_index, is_closed, timings:[{from, to}]}], 24h "HH:mm". */
    private static Answer saveOpenHours(JsonObject profile, Call call) {
        JsonArray sent = JsonParser.parseString(call.param("open_hours")).getAsJsonArray();
        for (JsonElement d : sent) {
            for (JsonElement t : d.getAsJsonObject().getAsJsonArray("timings")) {
                String from = t.getAsJsonObject().get("from").getAsString();
                String to = t.getAsJsonObject().get("to").getAsString();
                if (!from.matches("\\d\\d:\\d\\d") || !to.matches("\\d\\d:\\d\\d") || from.equals(to)) {
                    return Answer.ok(Answer.status("failed", "Invalid timing " + from + " - " + to + "."));
                }
            }
        }
        for (JsonElement d : sent) {
            JsonObject day = d.getAsJsonObject();
            for (JsonElement s : profile.getAsJsonArray("days")) {
                JsonObject stored = s.getAsJsonObject().getAsJsonObject("day");
                if (stored.get("day_index").getAsInt() != day.get("day_index").getAsInt()) continue;
                stored.addProperty("is_closed", day.get("is_closed").getAsBoolean());
                JsonArray timings = new JsonArray();
                for (JsonElement t : day.getAsJsonArray("timings")) {
                    JsonObject wrapped = new JsonObject();
                    wrapped.add("time", t.deepCopy());
                    timings.add(wrapped);
                }
                stored.add("timings", timings);
            }
        }
        return Answer.ok(Answer.status("success", "Open hours updated."));
    }

    /** Form dishes: JSON array of names; they replace the outlet's dishes awaiting approval. */
    private static Answer saveDishes(JsonObject profile, Call call) {
        JsonArray names = JsonParser.parseString(call.param("dishes")).getAsJsonArray();
        JsonArray dishes = profile.getAsJsonArray("signature_dishes");
        for (int i = dishes.size() - 1; i >= 0; i--) {
            if (!dishes.get(i).getAsJsonObject().getAsJsonObject("dish").get("accepted").getAsBoolean()) dishes.remove(i);
        }
        int nextId = profile.get("next_dish_id").getAsInt();
        for (JsonElement name : names) {
            if (name.getAsString().trim().isEmpty()) continue;
            if (dishes.size() >= 5) return Answer.ok(Answer.status("failed", "At most five signature dishes."));
            JsonObject dish = new JsonObject();
            dish.addProperty("dish_id", nextId++);
            dish.addProperty("name", name.getAsString().trim());
            dish.addProperty("added_by", call.user().get("id").getAsInt());
            dish.addProperty("accepted", false);
            JsonObject wrapped = new JsonObject();
            wrapped.add("dish", dish);
            dishes.add(wrapped);
        }
        profile.addProperty("next_dish_id", nextId);
        return Answer.ok(Answer.status("success", "Submitted for approval."));
    }

    /**
     * Form buffets: the app's whole Buffet list as JSON; it replaces the outlet's buffets. A new
     * buffet (id 0 or less) gets the next free id; course and type labels are the config's.
     */
    private static Answer saveBuffets(Store store, JsonObject profile, Call call) {
        JsonArray sent = JsonParser.parseString(call.param("buffets")).getAsJsonArray();
        JsonArray buffets = new JsonArray();
        int nextId = 1;
        for (JsonElement stored : profile.getAsJsonArray("buffet_details")) {
            nextId = Math.max(nextId, stored.getAsJsonObject().getAsJsonObject("buffet").get("id").getAsInt() + 1);
        }
        for (JsonElement element : sent) nextId = Math.max(nextId, element.getAsJsonObject().get("id").getAsInt() + 1);
        JsonObject config = store.object("profile_buffet_config");
        for (JsonElement element : sent) {
            JsonObject b = element.getAsJsonObject();
            if (!b.has("price") || b.get("price").getAsDouble() <= 0) {
                return Answer.ok(Answer.status("failed", "A buffet needs a price."));
            }
            JsonObject buffet = new JsonObject();
            buffet.addProperty("id", b.get("id").getAsInt() > 0 ? b.get("id").getAsInt() : nextId++);
            buffet.addProperty("type", b.has("type") ? b.get("type").getAsString() : "");
            double price = b.get("price").getAsDouble();
            if (price == Math.rint(price)) buffet.addProperty("price", (int) price);
            else buffet.addProperty("price", price);
            buffet.addProperty("taxes_extra_flag", b.has("taxesExtraFlag") && b.get("taxesExtraFlag").getAsBoolean() ? 1 : 0);
            buffet.addProperty("details", b.has("details") ? b.get("details").getAsString() : "");
            JsonObject time = b.getAsJsonObject("time");
            buffet.addProperty("starttime", time == null ? "" : time.get("startTimeString").getAsString());
            buffet.addProperty("endtime", time == null ? "" : time.get("endTimeString").getAsString());
            buffet.addProperty("meal_course", b.get("mealCourse").getAsInt());
            buffet.addProperty("meal_type", b.get("mealType").getAsInt());
            buffet.addProperty("meal_course_label", label(config.getAsJsonArray("meal_courses"), b.get("mealCourse").getAsInt()));
            buffet.addProperty("meal_type_label", label(config.getAsJsonArray("meal_types"), b.get("mealType").getAsInt()));
            JsonArray days = new JsonArray();
            if (b.has("days")) {
                for (Map.Entry<String, JsonElement> day : b.getAsJsonObject("days").entrySet()) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("id", Integer.parseInt(day.getKey()));
                    entry.addProperty("label", day.getValue().getAsString());
                    days.add(entry);
                }
            }
            buffet.add("days", days);
            JsonObject wrapped = new JsonObject();
            wrapped.add("buffet", buffet);
            buffets.add(wrapped);
        }
        profile.add("buffet_details", buffets);
        return Answer.ok(Answer.status("success", "Buffets updated."));
    }

    /** The text of the config option with the id, or "" when the config has none. */
    private static String label(JsonArray options, int id) {
        for (JsonElement option : options) {
            if (option.getAsJsonObject().get("id").getAsInt() == id) return option.getAsJsonObject().get("text").getAsString();
        }
        return "";
    }

    // ------------------------------------------------------------ business entities

    /** {"has_more": 0, "merchant_details": [{"merchant_detail": {..}}]}: the user's companies. */
    private static Answer merchants(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonElement element : store.array("profile_merchants")) {
                JsonObject merchant = element.getAsJsonObject();
                if (merchant.get("owner_id").getAsInt() != user.get("id").getAsInt()) continue;
                JsonObject shown = merchant.deepCopy();
                shown.remove("owner_id");
                JsonArray outlets = new JsonArray();
                for (String id : shown.get("res_ids").getAsString().split(",")) {
                    // As the user's outlet list gives them: with the user's manager type.
                    for (JsonElement r : store.outletsOf(user.get("id").getAsInt())) {
                        JsonObject restaurant = r.getAsJsonObject();
                        if (!restaurant.get("id").getAsString().equals(id.trim())) continue;
                        JsonObject wrapped = new JsonObject();
                        wrapped.add("restaurant", restaurant);
                        outlets.add(wrapped);
                    }
                }
                shown.add("restaurant_list", outlets);
                JsonObject wrapped = new JsonObject();
                wrapped.add("merchant_detail", shown);
                list.add(wrapped);
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("has_more", 0);
        root.add("merchant_details", list);
        return Answer.ok(root);
    }

    private static JsonObject city(Store store, int cityId) {
        for (JsonElement c : store.array("profile_cities")) {
            if (c.getAsJsonObject().getAsJsonObject("city").get("id").getAsInt() == cityId) {
                return c.getAsJsonObject().getAsJsonObject("city");
            }
        }
        return null;
    }

    /** Form merchant_id, business_name, contact_name, address, mobile, email, vat_number, res_ids, pincode, city_id. */
    private static Answer saveMerchant(Store store, Call call, boolean add) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        for (String required : new String[] {"business_name", "contact_name", "address", "email", "pincode"}) {
            String value = call.param(required);
            if (value == null || value.trim().isEmpty()) return Answer.ok(Answer.status("failed", "Fill in " + required + "."));
        }
        synchronized (store) {
            JsonObject city = city(store, call.intParam("city_id", 0));
            if (city == null) return Answer.ok(Answer.status("failed", "Pick a city."));
            JsonObject merchant = null;
            if (add) {
                merchant = new JsonObject();
                int id = 0;
                for (JsonElement m : store.array("profile_merchants")) id = Math.max(id, m.getAsJsonObject().get("merchant_id").getAsInt());
                merchant.addProperty("merchant_id", id + 1);
                merchant.addProperty("owner_id", user.get("id").getAsInt());
                store.array("profile_merchants").add(merchant);
            } else {
                for (JsonElement m : store.array("profile_merchants")) {
                    if (m.getAsJsonObject().get("merchant_id").getAsInt() == call.intParam("merchant_id", -1)
                            && m.getAsJsonObject().get("owner_id").getAsInt() == user.get("id").getAsInt()) {
                        merchant = m.getAsJsonObject();
                    }
                }
                if (merchant == null) return Answer.ok(Answer.status("failed", "No such company."));
            }
            for (String field : new String[] {"business_name", "contact_name", "address", "email", "vat_number", "pincode"}) {
                merchant.addProperty(field, call.param(field) == null ? "" : call.param(field).trim());
            }
            String mobile = call.param("mobile") == null ? "" : call.param("mobile").replaceAll("\\D", "");
            merchant.addProperty("mobile", mobile.isEmpty() ? 0 : Long.parseLong(mobile));
            merchant.addProperty("res_ids", call.param("res_ids") == null ? "" : call.param("res_ids"));
            merchant.add("city", city.deepCopy());
            return Answer.ok(Answer.status("success", add ? "Company added." : "Company updated."));
        }
    }

    private static JsonObject ownedMerchant(Store store, JsonObject user, int merchantId) {
        for (JsonElement m : store.array("profile_merchants")) {
            JsonObject merchant = m.getAsJsonObject();
            if (merchant.get("merchant_id").getAsInt() == merchantId && merchant.get("owner_id").getAsInt() == user.get("id").getAsInt()) {
                return merchant;
            }
        }
        return null;
    }

    /** Form merchant_id, res_ids: adds the outlets to the company. */
    private static Answer addMerchantRestaurants(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        synchronized (store) {
            JsonObject merchant = ownedMerchant(store, user, call.intParam("merchant_id", -1));
            if (merchant == null) return Answer.ok(Answer.status("failed", "No such company."));
            java.util.LinkedHashSet<String> ids = new java.util.LinkedHashSet<>();
            for (String id : (merchant.get("res_ids").getAsString() + "," + call.param("res_ids")).split(",")) {
                if (!id.trim().isEmpty()) ids.add(id.trim());
            }
            merchant.addProperty("res_ids", String.join(",", ids));
            return Answer.ok(Answer.status("success", "Outlets added."));
        }
    }

    /** Form merchant_id: deletes the company. */
    private static Answer deleteMerchant(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        synchronized (store) {
            JsonObject merchant = ownedMerchant(store, user, call.intParam("merchant_id", -1));
            if (merchant == null) return Answer.ok(Answer.status("failed", "No such company."));
            store.array("profile_merchants").remove(merchant);
            return Answer.ok(Answer.status("success", "Company deleted."));
        }
    }

    // ------------------------------------------------------------ calls

    /**
     * Query res_id (empty: all the user's outlets), limit, offset, return_type (ALL or NOANSWER): {"next_offset": n (0 when no
     * more), "calls": [{"call": {..}}]}, newest first; each recording is served by this stand-in.
     */
    private static Answer calls(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        int resId = call.intParam("res_id", 0);
        int userId = user.get("id").getAsInt();
        if (resId != 0 && !store.manages(userId, resId)) {
            return Answer.of(403, Answer.status("failed", "You do not manage outlet " + call.param("res_id") + "."));
        }
        boolean missedOnly = "NOANSWER".equals(call.param("return_type"));
        int limit = call.intParam("limit", 20);
        int offset = call.intParam("offset", 0);
        JsonArray matching = new JsonArray();
        for (JsonElement c : store.array("profile_calls")) {
            JsonObject entry = c.getAsJsonObject();
            // No res_id: the calls of every outlet the user manages.
            if (resId != 0 ? entry.get("res_id").getAsInt() != resId : !store.manages(userId, entry.get("res_id").getAsInt())) continue;
            if (missedOnly && !"NOANSWER".equals(entry.get("call_status").getAsString())) continue;
            matching.add(entry);
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(matching.size(), offset + limit); i++) {
            JsonObject shown = matching.get(i).getAsJsonObject().deepCopy();
            String url = "NOANSWER".equals(shown.get("call_status").getAsString()) ? "" : call.base + "recordings/call.wav";
            shown.addProperty("download_url", url);
            shown.addProperty("recording_url", url);
            JsonObject wrapped = new JsonObject();
            wrapped.add("call", shown);
            page.add(wrapped);
        }
        JsonObject root = new JsonObject();
        root.addProperty("next_offset", offset + limit < matching.size() ? offset + limit : 0);
        root.add("calls", page);
        return Answer.ok(root);
    }

    /** A plain 48x48 avatar: a grey square. */
    private static byte[] avatar() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, 0x9E9E9E);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A one-second 440 Hz tone, 8 kHz 8-bit mono WAV. */
    private static byte[] tone() {
        int rate = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + rate);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        out.write(1);
        out.write(0);
        out.write(1);
        out.write(0);
        writeInt(out, rate);
        writeInt(out, rate);
        out.write(1);
        out.write(0);
        out.write(8);
        out.write(0);
        writeAscii(out, "data");
        writeInt(out, rate);
        for (int i = 0; i < rate; i++) out.write((int) (128 + 100 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.US_ASCII));
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        for (int i = 0; i < 4; i++) out.write((value >> (8 * i)) & 0xff);
    }
}
