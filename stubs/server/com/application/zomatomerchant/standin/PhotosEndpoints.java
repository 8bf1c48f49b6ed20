package com.application.zomatomerchant.standin;

import com.application.zomatomerchant.standin.ApiStandIn.Answer;
import com.application.zomatomerchant.standin.ApiStandIn.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The stand-in's endpoints for an outlet's photos (the admin grid, one photo, upload, delete,
 * like, caption, a photo's likes and comments), its menu pages (list and upload) and the images
 * themselves ({@code images/<name>}): a seeded photo or page is a small PNG drawn here in its
 * seeded colour, an uploaded one is kept as sent and served back. Seed keys: {@code photos},
 * {@code menus}, {@code menu_types}, {@code photo_next_id}, {@code menu_next_id}.
 */
final class PhotosEndpoints {

    private PhotosEndpoints() {
    }

    static void register(ApiStandIn api, Store store) {
        api.on("POST", "getphotos.json", call -> photos(store, call));
        api.on("POST", "photo.json/*", call -> photo(store, call));
        api.on("POST", "uploadrestaurantphoto.json", call -> upload(store, call));
        api.on("POST", "deletephoto.json", call -> delete(store, call));
        api.on("POST", "likephoto.json", call -> like(store, call));
        api.on("POST", "updatephotocaption.json", call -> caption(store, call));
        api.on("POST", "get_photo_likes.json", call -> likes(store, call));
        api.on("POST", "photocomments.json", call -> comments(store, call));
        api.on("POST", "menu_list.json", call -> menus(store, call));
        api.on("POST", "updatemenus.json", call -> uploadMenus(store, call));
        api.on("GET", "images/*", call -> image(store, call));
    }

    // ------------------------------------------------------------ photos

    /**
     * Query res_id (empty or 0: all the user's outlets), type=admin, start, count:
     * {"photos": [{"photo": {..}}]}, the outlet's photos newest first, the page asked for.
     */
    private static Answer photos(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        int userId = user.get("id").getAsInt();
        int resId = call.intParam("res_id", 0);
        if (resId != 0 && !store.manages(userId, resId)) {
            return Answer.of(403, Answer.status("failed", "You do not manage outlet " + call.param("res_id") + "."));
        }
        List<JsonObject> list = new ArrayList<>();
        synchronized (store) {
            for (JsonElement element : store.array("photos")) {
                int of = element.getAsJsonObject().get("res_id").getAsInt();
                if (resId == 0 ? store.manages(userId, of) : of == resId) list.add(element.getAsJsonObject());
            }
        }
        list.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
        int start = Math.max(0, call.intParam("start", 0));
        int end = Math.min(list.size(), start + Math.max(0, call.intParam("count", 20)));
        JsonArray page = new JsonArray();
        for (int i = start; i < end; i++) {
            JsonObject entry = new JsonObject();
            entry.add("photo", shown(store, call, list.get(i)));
            page.add(entry);
        }
        JsonObject root = new JsonObject();
        root.add("photos", page);
        return Answer.ok(root);
    }

    /** Path photo.json/<id>: the photo's fields at the top level, as JsonParser.parsePhoto reads them. */
    private static Answer photo(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        JsonObject photo = photoOf(store, call.path.substring(call.path.lastIndexOf('/') + 1));
        if (photo == null) return Answer.of(404, Answer.status("failed", "No such photo."));
        return Answer.ok(shown(store, call, photo));
    }

    /**
     * Multipart res_id, caption, category (kitchen|food|ambience) and the image file "photo":
     * keeps the photo and its bytes.
     */
    private static Answer upload(Store store, Call call) {
        Map<String, byte[]> files = readMultipart(call);
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        int userId = user.get("id").getAsInt();
        int resId = call.intParam("res_id", 0);
        if (!store.manages(userId, resId)) {
            return Answer.ok(Answer.status("failed", "You do not manage outlet " + call.param("res_id") + "."));
        }
        String category = call.param("category");
        if (!"kitchen".equals(category) && !"food".equals(category) && !"ambience".equals(category)) {
            return Answer.ok(Answer.status("failed", "Choose a category."));
        }
        byte[] image = files.get("photo");
        if (image == null || image.length == 0) return Answer.ok(Answer.status("failed", "No photo was sent."));
        String id;
        synchronized (store) {
            id = String.valueOf(store.nextId("photo"));
            store.putFile(id, image);
            JsonObject photo = new JsonObject();
            photo.addProperty("id", id);
            photo.addProperty("res_id", resId);
            photo.addProperty("user_id", userId);
            photo.addProperty("caption", call.param("caption") == null ? "" : call.param("caption"));
            photo.addProperty("category", category);
            photo.addProperty("timestamp", System.currentTimeMillis() / 1000);
            photo.addProperty("owner_upload", 1);
            photo.add("likes", new JsonArray());
            photo.add("comments", new JsonArray());
            store.array("photos").add(photo);
        }
        return Answer.ok(Answer.status("success", "Your photo has been uploaded."));
    }

    /** Form photo_id: removes a photo of an outlet the user manages. */
    private static Answer delete(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        synchronized (store) {
            JsonArray photos = store.array("photos");
            for (int i = 0; i < photos.size(); i++) {
                JsonObject photo = photos.get(i).getAsJsonObject();
                if (!photo.get("id").getAsString().equals(call.param("photo_id"))) continue;
                if (!store.manages(user.get("id").getAsInt(), photo.get("res_id").getAsInt())) {
                    return Answer.ok(Answer.status("failed", "You cannot delete this photo."));
                }
                photos.remove(i);
                return Answer.ok(Answer.status("success", "The photo has been deleted."));
            }
        }
        return Answer.ok(Answer.status("failed", "No such photo."));
    }

    /** Form photo_id, action like|unlike: adds or drops the user's like. */
    private static Answer like(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        synchronized (store) {
            JsonObject photo = photoOf(store, call.param("photo_id"));
            if (photo == null) return Answer.ok(Answer.status("failed", "No such photo."));
            JsonArray likes = photo.getAsJsonArray("likes");
            JsonPrimitive id = new JsonPrimitive(user.get("id").getAsInt());
            likes.remove(id);
            if ("like".equals(call.param("action"))) likes.add(id);
        }
        return Answer.ok(Answer.status("success", "like".equals(call.param("action")) ? "Liked." : "Unliked."));
    }

    /** Form res_id, caption, photo_id: sets the caption; an empty caption is refused. */
    private static Answer caption(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        String caption = call.param("caption");
        if (caption == null || caption.trim().isEmpty()) return Answer.ok(Answer.status("failed", "Write a caption."));
        synchronized (store) {
            JsonObject photo = photoOf(store, call.param("photo_id"));
            if (photo == null) return Answer.ok(Answer.status("failed", "No such photo."));
            photo.addProperty("caption", caption.trim());
        }
        return Answer.ok(Answer.status("success", "The caption has been saved."));
    }

    /** Query photo_id, start, count: {"users": [{"user": {..}}]}, those who liked it, latest first. */
    private static Answer likes(Store store, Call call) {
        if (call.user() == null) return Answer.signedOut();
        JsonArray users = new JsonArray();
        synchronized (store) {
            JsonObject photo = photoOf(store, call.param("photo_id"));
            JsonArray likes = photo == null ? new JsonArray() : photo.getAsJsonArray("likes");
            int start = Math.max(0, call.intParam("start", 0));
            int end = Math.min(likes.size(), start + Math.max(0, call.intParam("count", 20)));
            for (int i = start; i < end; i++) {
                JsonObject entry = new JsonObject();
                entry.add("user", userOf(store, call, likes.get(likes.size() - 1 - i).getAsInt()));
                users.add(entry);
            }
        }
        JsonObject root = new JsonObject();
        root.add("users", users);
        return Answer.ok(root);
    }

    /**
     * Query photo_id, start, count: {"comments": [{"comment": {..}}]}; start counts back from the
     * newest comment, the page is in written order (older pages go above what the app holds).
     */
    private static Answer comments(Store store, Call call) {
        if (call.user() == null) return Answer.signedOut();
        JsonArray comments = new JsonArray();
        synchronized (store) {
            JsonObject photo = photoOf(store, call.param("photo_id"));
            JsonArray all = photo == null ? new JsonArray() : photo.getAsJsonArray("comments");
            int end = Math.max(0, all.size() - Math.max(0, call.intParam("start", 0)));
            int begin = Math.max(0, end - Math.max(0, call.intParam("count", 20)));
            for (int i = begin; i < end; i++) {
                JsonObject stored = all.get(i).getAsJsonObject();
                JsonObject comment = new JsonObject();
                comment.addProperty("id", stored.get("id").getAsInt());
                comment.addProperty("text", stored.get("text").getAsString());
                comment.addProperty("timestamp", stored.get("timestamp").getAsLong());
                comment.addProperty("friendly_time", friendlyTime(stored.get("timestamp").getAsLong()));
                comment.addProperty("editable", stored.get("user_id").getAsInt() == call.user().get("id").getAsInt() ? 1 : 0);
                comment.add("user", userOf(store, call, stored.get("user_id").getAsInt()));
                JsonObject entry = new JsonObject();
                entry.add("comment", comment);
                comments.add(entry);
            }
        }
        JsonObject root = new JsonObject();
        root.add("comments", comments);
        return Answer.ok(root);
    }

    /** The photo as the app reads it (JsonParser.parsePhotoDetails), for the requesting user. */
    private static JsonObject shown(Store store, Call call, JsonObject photo) {
        synchronized (store) {
            String id = photo.get("id").getAsString();
            JsonObject shown = new JsonObject();
            shown.addProperty("id", id);
            shown.addProperty("url", call.base + "images/" + id + ".png");
            shown.addProperty("thumb_url", call.base + "images/" + id + ".png?thumb=1");
            shown.addProperty("caption", photo.get("caption").getAsString());
            shown.addProperty("owner_upload", photo.get("owner_upload").getAsInt());
            shown.addProperty("is_removable", store.manages(call.user().get("id").getAsInt(), photo.get("res_id").getAsInt()) ? 1 : 0);
            shown.addProperty("timestamp", photo.get("timestamp").getAsLong());
            shown.addProperty("friendly_time", friendlyTime(photo.get("timestamp").getAsLong()));
            shown.addProperty("is_zomato_photo", false);
            shown.addProperty("width", 640);
            shown.addProperty("height", 640);
            JsonArray likes = photo.getAsJsonArray("likes");
            shown.addProperty("likes_count", likes.size());
            shown.addProperty("comments_count", photo.getAsJsonArray("comments").size());
            shown.addProperty("is_liked", likes.contains(new JsonPrimitive(call.user().get("id").getAsInt())) ? 1 : 0);
            shown.addProperty("active_flag", 1);
            shown.add("user", userOf(store, call, photo.get("user_id").getAsInt()));
            // The outlet as the app knows it from its managed outlets (the parser checks it is one).
            for (JsonElement outlet : store.outletsOf(call.user().get("id").getAsInt())) {
                if (outlet.getAsJsonObject().get("id").getAsInt() == photo.get("res_id").getAsInt()) shown.add("restaurant", outlet);
            }
            return shown;
        }
    }

    private static JsonObject userOf(Store store, Call call, int id) {
        JsonObject stored = store.userById(id);
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("name", stored == null ? "" : stored.get("name").getAsString());
        if (stored != null) {
            user.addProperty("foodie_level", stored.get("foodie_level").getAsString());
            user.addProperty("foodie_color", stored.get("foodie_color").getAsString());
            user.addProperty("is_verified", stored.get("is_verified").getAsInt() == 1);
        }
        JsonObject image = new JsonObject();
        image.addProperty("thumb", call.base + "images/user-" + id + ".png");
        user.add("profile_image", image);
        return user;
    }

    private static JsonObject photoOf(Store store, String id) {
        synchronized (store) {
            for (JsonElement element : store.array("photos")) {
                if (element.getAsJsonObject().get("id").getAsString().equals(id)) return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String friendlyTime(long seconds) {
        long minutes = Math.max(0, System.currentTimeMillis() / 1000 - seconds) / 60;
        if (minutes < 1) return "just now";
        if (minutes < 60) return minutes + (minutes == 1 ? " minute ago" : " minutes ago");
        if (minutes < 60 * 24) return minutes / 60 + (minutes / 60 == 1 ? " hour ago" : " hours ago");
        return minutes / (60 * 24) + (minutes / (60 * 24) == 1 ? " day ago" : " days ago");
    }

    // ------------------------------------------------------------ menus

    /**
     * Query res_id: {"status": "success", "data": {"<menu type>": {"menu_data": [{id, order,
     * menu_type, thumb, url, uuid, removable}]}}}, every menu type with the outlet's pages.
     */
    private static Answer menus(Store store, Call call) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        int resId = call.intParam("res_id", 0);
        JsonObject root = new JsonObject();
        if (!store.manages(user.get("id").getAsInt(), resId)) {
            root.addProperty("status", "failed");
            root.addProperty("message", "You do not manage outlet " + call.param("res_id") + ".");
            return Answer.ok(root);
        }
        JsonObject data = new JsonObject();
        synchronized (store) {
            for (JsonElement type : store.array("menu_types")) {
                JsonObject entry = new JsonObject();
                entry.add("menu_data", new JsonArray());
                data.add(type.getAsString(), entry);
            }
            for (JsonElement element : store.array("menus")) {
                JsonObject menu = element.getAsJsonObject();
                if (menu.get("res_id").getAsInt() != resId) continue;
                JsonObject page = new JsonObject();
                page.addProperty("id", menu.get("id").getAsString());
                page.addProperty("order", menu.get("order").getAsInt());
                page.addProperty("menu_type", menu.get("menu_type").getAsString());
                page.addProperty("thumb", call.base + "images/menu-" + menu.get("uuid").getAsString() + ".png?thumb=1");
                page.addProperty("url", call.base + "images/menu-" + menu.get("uuid").getAsString() + ".png");
                page.addProperty("uuid", menu.get("uuid").getAsString());
                page.addProperty("removable", menu.get("removable").getAsInt());
                data.getAsJsonObject(menu.get("menu_type").getAsString()).getAsJsonArray("menu_data").add(page);
            }
        }
        root.addProperty("status", "success");
        root.addProperty("message", "");
        root.add("data", data);
        return Answer.ok(root);
    }

    /**
     * Multipart res_id, menus (JSON [{uuid, id, menu_type, order, local}]), deleted (JSON [uuid])
     * and a file "menu_<uuid>" per new page: drops the deleted pages, stores the orders and adds
     * the new pages with their images. A new page without its file fails the upload, answering the
     * pages stored so far under "add_menu".
     */
    private static Answer uploadMenus(Store store, Call call) {
        Map<String, byte[]> files = readMultipart(call);
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        int resId = call.intParam("res_id", 0);
        if (!store.manages(user.get("id").getAsInt(), resId)) {
            return Answer.ok(Answer.status("failed", "You do not manage outlet " + call.param("res_id") + "."));
        }
        JsonArray sent = JsonParser.parseString(call.param("menus")).getAsJsonArray();
        JsonArray deleted = JsonParser.parseString(call.param("deleted")).getAsJsonArray();
        JsonArray added = new JsonArray();
        synchronized (store) {
            JsonArray menus = store.array("menus");
            for (int i = menus.size() - 1; i >= 0; i--) {
                JsonObject menu = menus.get(i).getAsJsonObject();
                if (menu.get("res_id").getAsInt() == resId && deleted.contains(menu.get("uuid"))) menus.remove(i);
            }
            for (JsonElement element : sent) {
                JsonObject page = element.getAsJsonObject();
                String uuid = page.get("uuid").getAsString();
                if (page.get("local").getAsBoolean()) {
                    byte[] image = files.get("menu_" + uuid);
                    if (image == null) {
                        JsonObject root = Answer.status("failed", "A menu page was sent without its image.");
                        root.getAsJsonObject("response").add("add_menu", added);
                        return Answer.ok(root);
                    }
                    store.putFile("menu-" + uuid, image);
                    JsonObject menu = new JsonObject();
                    menu.addProperty("res_id", resId);
                    menu.addProperty("id", String.valueOf(store.nextId("menu")));
                    menu.addProperty("uuid", uuid);
                    menu.addProperty("menu_type", page.get("menu_type").getAsString());
                    menu.addProperty("order", page.get("order").getAsInt());
                    menu.addProperty("removable", 1);
                    menus.add(menu);
                    added.add(uuid);
                } else {
                    for (JsonElement stored : menus) {
                        JsonObject menu = stored.getAsJsonObject();
                        if (menu.get("res_id").getAsInt() == resId && menu.get("uuid").getAsString().equals(uuid)) {
                            menu.addProperty("order", page.get("order").getAsInt());
                        }
                    }
                }
            }
        }
        return Answer.ok(Answer.status("success", "Your menus have been updated."));
    }

    // ------------------------------------------------------------ images

    /**
     * GET images/<name>.png: an uploaded image as it was sent, else a seeded photo or menu page
     * (or a user's avatar) drawn as a square of its colour; 404 for an unknown name.
     */
    private static Answer image(Store store, Call call) {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1).replaceFirst("\\.png$", "");
        byte[] kept = store.file(name);
        if (kept != null) return Answer.bytes("image/jpeg", kept);
        String color = null;
        synchronized (store) {
            if (name.startsWith("user-")) {
                color = "#" + store.userById(Integer.parseInt(name.substring(5))).get("foodie_color").getAsString();
            } else if (name.startsWith("menu-")) {
                for (JsonElement element : store.array("menus")) {
                    JsonObject menu = element.getAsJsonObject();
                    if (("menu-" + menu.get("uuid").getAsString()).equals(name) && menu.has("color")) {
                        color = menu.get("color").getAsString();
                    }
                }
            } else {
                JsonObject photo = photoOf(store, name);
                if (photo != null && photo.has("color")) color = photo.get("color").getAsString();
            }
        }
        if (color == null) return Answer.of(404, Answer.status("failed", "No image " + name + "."));
        int size = call.param("thumb") != null ? 96 : 320;
        return Answer.bytes("image/png", png(Color.decode(color), size));
    }

    static byte[] png(Color color, int size) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // A lighter band across the middle, so the picture is not one flat colour.
                image.setRGB(x, y, Math.abs(y - size / 2) < size / 8 ? color.brighter().getRGB() : color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * Reads a multipart/form-data body: its text fields become the call's parameters, its files
     * are answered by field name.
     */
    static Map<String, byte[]> readMultipart(Call call) {
        Map<String, byte[]> files = new HashMap<>();
        String type = call.contentType;
        if (type == null || !type.contains("multipart/form-data") || !type.contains("boundary=")) return files;
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] raw = call.raw;
        int at = indexOf(raw, delimiter, 0);
        while (at >= 0) {
            int partStart = at + delimiter.length;
            if (partStart + 1 < raw.length && raw[partStart] == '-' && raw[partStart + 1] == '-') break;
            partStart += 2; // CRLF after the delimiter
            int headersEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            int next = indexOf(raw, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(raw, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(raw, headersEnd + 4, next - 2);
            String name = headerValue(headers, "name");
            if (name != null) {
                if (headerValue(headers, "filename") != null) {
                    files.put(name, content);
                } else {
                    call.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
        return files;
    }

    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) return null;
        int end = headers.indexOf('"', at + marker.length());
        return headers.substring(at + marker.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
