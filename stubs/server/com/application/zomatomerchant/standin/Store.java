package com.application.zomatomerchant.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The API stand-in's in-memory data: what {@code seed.json} holds (users, outlets with their
 * managers and access flags, the app config, the home and empty-view configurations), plus what
 * requests add: sign-in codes, tokens, registered devices and received tracker events.
 */
public final class Store {

    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    /** Pending sign-in code per e-mail: the code and when it stops being valid (ms). */
    private final Map<String, String[]> codes = new HashMap<>();
    /** Signed-in user id per token. */
    private final Map<String, Integer> tokens = new HashMap<>();
    private final JsonArray devices = new JsonArray();
    private final JsonArray events = new JsonArray();

    public Store(JsonObject data) {
        this.data = data;
    }

    /** A store holding the seed file beside this class. */
    public static Store seeded() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path");
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized JsonObject object(String name) {
        return data.getAsJsonObject(name);
    }

    public synchronized JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    public synchronized int number(String name) {
        return data.get(name).getAsInt();
    }

    // ------------------------------------------------------------ users and sign-in

    public synchronized JsonObject userByEmail(String email) {
        if (email == null) return null;
        for (JsonElement user : array("users")) {
            if (user.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email.trim())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    public synchronized JsonObject userById(int id) {
        for (JsonElement user : array("users")) {
            if (user.getAsJsonObject().get("id").getAsInt() == id) return user.getAsJsonObject();
        }
        return null;
    }

    /** Makes a new six-digit code for the e-mail, replacing any earlier one. */
    public synchronized String issueCode(String email) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        long validUntil = System.currentTimeMillis() + number("code_validity_minutes") * 60_000L;
        codes.put(email.trim().toLowerCase(), new String[] {code, Long.toString(validUntil)});
        return code;
    }

    /** True when the code is the e-mail's pending one and still valid; a used code is gone. */
    public synchronized boolean takeCode(String email, String code) {
        if (email == null || code == null) return false;
        String key = email.trim().toLowerCase();
        String[] pending = codes.get(key);
        if (pending == null || System.currentTimeMillis() > Long.parseLong(pending[1])) return false;
        if (!pending[0].equals(code.trim())) return false;
        codes.remove(key);
        return true;
    }

    /** The e-mail's pending code (what the console printed), or null. */
    public synchronized String pendingCode(String email) {
        String[] pending = codes.get(email.trim().toLowerCase());
        return pending == null ? null : pending[0];
    }

    public synchronized String issueToken(int userId) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        tokens.put(token.toString(), userId);
        return token.toString();
    }

    public synchronized JsonObject userOfToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : userById(id);
    }

    /** Ends the token's session; false when it was not signed in. */
    public synchronized boolean dropToken(String token) {
        return token != null && tokens.remove(token) != null;
    }

    // ------------------------------------------------------------ outlets

    /**
     * The outlets the user manages, each as the app reads it: the outlet's fields with the user's
     * manager type, and the user's edit right on each feature the outlet has enabled.
     */
    public synchronized JsonArray outletsOf(int userId) {
        JsonArray outlets = new JsonArray();
        for (JsonElement element : array("restaurants")) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject manager = managerOf(entry, userId);
            if (manager == null) continue;
            JsonObject restaurant = entry.getAsJsonObject("restaurant").deepCopy();
            restaurant.addProperty("manager_type", manager.get("manager_type").getAsString());
            JsonArray features = restaurant.getAsJsonArray("subscription_features");
            if (features != null) {
                for (JsonElement feature : features) {
                    JsonObject permission = new JsonObject();
                    permission.addProperty("edit", manager.get("edit").getAsInt());
                    feature.getAsJsonObject().getAsJsonObject("subscription_feature").add("user_level_permission", permission);
                }
            }
            outlets.add(restaurant);
        }
        return outlets;
    }

    public synchronized boolean manages(int userId, int resId) {
        for (JsonElement element : array("restaurants")) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.getAsJsonObject("restaurant").get("id").getAsInt() == resId) {
                return managerOf(entry, userId) != null;
            }
        }
        return false;
    }

    private static JsonObject managerOf(JsonObject entry, int userId) {
        for (JsonElement manager : entry.getAsJsonArray("managers")) {
            if (manager.getAsJsonObject().get("user_id").getAsInt() == userId) return manager.getAsJsonObject();
        }
        return null;
    }

    // ------------------------------------------------------------ home: generic lists

    /** Appends the record to the top-level list of the name, creating the list when absent. */
    public synchronized void add(String name, JsonElement record) {
        if (!data.has(name)) data.add(name, new JsonArray());
        data.getAsJsonArray(name).add(record);
    }

    // ------------------------------------------------------------ devices and events

    /** Registers the user's push id, replacing an earlier registration of the same id. */
    public synchronized void registerDevice(int userId, String uuid, String appType, String locale) {
        for (int i = devices.size() - 1; i >= 0; i--) {
            if (devices.get(i).getAsJsonObject().get("uuid").getAsString().equals(uuid)) devices.remove(i);
        }
        JsonObject device = new JsonObject();
        device.addProperty("user_id", userId);
        device.addProperty("uuid", uuid);
        device.addProperty("app_type", appType);
        device.addProperty("locale", locale);
        devices.add(device);
    }

    public synchronized JsonArray devices() {
        return devices.deepCopy();
    }

    public synchronized void addEvents(JsonArray batch) {
        events.addAll(batch);
    }

    public synchronized JsonArray events() {
        return events.deepCopy();
    }

    // ------------------------------------------------------------ uploaded files and new ids

    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();

    /** Keeps an uploaded file's bytes under a name (e.g. a photo's id). */
    public synchronized void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    /** The bytes kept under the name, or null. */
    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** The next id of a kind: one more than the seed's "<kind>_next_id" or the last one given. */
    public synchronized int nextId(String kind) {
        int next = counters.containsKey(kind) ? counters.get(kind) : data.get(kind + "_next_id").getAsInt();
        counters.put(kind, next + 1);
        return next;
    }
}
