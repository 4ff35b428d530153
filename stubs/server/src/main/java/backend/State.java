// Stand-in for the app's backend, which can't be had: the in-memory state, seeded from seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The one merchant, its stores, programs and promotions, and the member accounts, all as JSON
 * objects changed in place by the routes; plus the sessions (auth keys). Routes run one at a time
 * (the server synchronizes on the State), so nothing here needs locking of its own.
 */
final class State {

    final JsonObject merchant;
    final JsonArray stores;
    final JsonArray programs;
    final JsonArray promotions;
    final JsonArray members;
    final JsonArray countries;
    final JsonArray states;
    final JsonArray cities;
    final JsonArray interests;
    final JsonArray communicationTypes;
    final JsonArray categories;
    final JsonArray pushSettings;
    final JsonArray giftCards;

    /** Uploaded files (profile images) by their path under /Merchant/uploads. */
    final Map<String, byte[]> uploads = new HashMap<>();

    /** How long an auth key holds after login or extend-login. */
    long authKeyLifetimeMillis;

    private final Map<String, Session> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 9000;

    private static final class Session {
        final String contactId;
        long expiresAt;

        Session(String contactId, long expiresAt) {
            this.contactId = contactId;
            this.expiresAt = expiresAt;
        }
    }

    State(String seedText, long authKeyLifetimeMillis) {
        JsonObject seed = JsonParser.parseString(seedText).getAsJsonObject();
        this.authKeyLifetimeMillis = authKeyLifetimeMillis;
        merchant = seed.getAsJsonObject("merchant");
        stores = Json.arr(seed, "stores");
        programs = Json.arr(seed, "programs");
        promotions = Json.arr(seed, "promotions");
        members = Json.arr(seed, "members");
        countries = Json.arr(seed, "countries");
        states = Json.arr(seed, "states");
        cities = Json.arr(seed, "cities");
        interests = Json.arr(seed, "interests");
        communicationTypes = Json.arr(seed, "communication_types");
        categories = Json.arr(seed, "categories");
        pushSettings = Json.arr(seed, "push_settings");
        giftCards = Json.arr(seed, "gift_cards");
        long now = now();
        for (JsonObject m : Json.objects(members)) {
            String password = Json.str(m, "password");
            m.remove("password");
            m.addProperty("password_hash", password == null ? "" : hash(Json.text(m, "contact_id"), password));
            placeInTime(m, now);
        }
        for (JsonObject m : Json.objects(giftCards)) {
            placeInTime(m, now);
        }
    }

    /** Seed entries say "days_ago" / "hours_ago"; they become a "time" in millis from now. */
    private static void placeInTime(JsonElement e, long now) {
        if (e.isJsonArray()) {
            for (JsonElement child : e.getAsJsonArray()) {
                placeInTime(child, now);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("days_ago") || o.has("hours_ago")) {
                double hours = Json.decimal(o, "hours_ago");
                double days = Json.decimal(o, "days_ago");
                long ago = (long) ((Double.isNaN(days) ? 0 : days) * Dates.DAY
                        + (Double.isNaN(hours) ? 0 : hours) * 3600000L);
                o.remove("days_ago");
                o.remove("hours_ago");
                o.addProperty("time", now - ago);
            }
            for (Map.Entry<String, JsonElement> child : o.entrySet()) {
                placeInTime(child.getValue(), now);
            }
        }
    }

    long now() {
        return System.currentTimeMillis();
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    // ---- passwords and sessions ----

    static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    boolean passwordMatches(JsonObject member, String password) {
        String stored = Json.text(member, "password_hash");
        return password != null && !stored.isEmpty()
                && stored.equals(hash(Json.text(member, "contact_id"), password));
    }

    void setPassword(JsonObject member, String password) {
        member.addProperty("password_hash", hash(Json.text(member, "contact_id"), password));
        member.addProperty("has_password", true);
    }

    boolean hasPassword(JsonObject member) {
        return !Json.text(member, "password_hash").isEmpty();
    }

    /** 32 random hex digits. */
    String randomToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** A new auth key for the contact, valid for the key lifetime. */
    String issueAuthKey(String contactId) {
        String key = randomToken();
        sessions.put(key, new Session(contactId, now() + authKeyLifetimeMillis));
        return key;
    }

    /** Renews the same key (it is not replaced) when it belongs to that contact; false otherwise. */
    boolean extendAuthKey(String authKey, String contactId) {
        Session s = authKey == null ? null : sessions.get(authKey);
        if (s == null || contactId == null || !s.contactId.equals(contactId) || contactById(contactId) == null) {
            return false;
        }
        s.expiresAt = now() + authKeyLifetimeMillis;
        return true;
    }

    /** Makes every key issued so far expired now (they can still be renewed by extend-login). */
    void expireAuthKeys() {
        long now = now();
        for (Session s : sessions.values()) {
            s.expiresAt = Math.min(s.expiresAt, now - 1);
        }
    }

    /**
     * The member who owns the request's auth key; answers AUTH_FAIL when the key is unknown,
     * expired, or belongs to another contact than the request's contact_id.
     */
    JsonObject member(JsonObject body) {
        String key = Json.str(body, "auth_key", "authKey", "authentication_key", "token", "auth");
        Session s = key == null ? null : sessions.get(key);
        if (s == null || s.expiresAt < now()) {
            throw Answer.authFail();
        }
        String contactId = Json.str(body, "contact_id", "contactId");
        if (contactId != null && !contactId.equals(s.contactId)) {
            throw Answer.authFail();
        }
        JsonObject m = contactById(s.contactId);
        if (m == null) {
            throw Answer.authFail();
        }
        return m;
    }

    String authKeyOf(JsonObject body) {
        return Json.str(body, "auth_key", "authKey", "authentication_key", "token", "auth");
    }

    // ---- look-ups ----

    JsonObject contactById(String contactId) {
        return Json.find(members, "contact_id", contactId);
    }

    JsonObject store(String storeId) {
        return Json.find(stores, "store_id", storeId);
    }

    JsonObject program(String programId) {
        return Json.find(programs, "reward_program_id", programId);
    }

    JsonObject promotion(String promotionId) {
        return Json.find(promotions, "promotion_id", promotionId);
    }

    /** The reward program that the store takes part in; null when it has none. */
    JsonObject programOfStore(String storeId) {
        for (JsonObject p : Json.objects(programs)) {
            if (Json.contains(Json.arr(p, "store_ids"), storeId)) {
                return p;
            }
        }
        return null;
    }

    /** The stores of a program, in seed order. */
    List<JsonObject> storesOf(JsonObject program) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : Json.objects(stores)) {
            if (Json.contains(Json.arr(program, "store_ids"), Json.str(s, "store_id"))) {
                list.add(s);
            }
        }
        return list;
    }

    /** The member's card (joined, archived or not) in a program; null when not joined. */
    JsonObject cardInProgram(JsonObject member, String programId) {
        return Json.find(Json.arr(member, "cards"), "reward_program_id", programId);
    }

    JsonObject card(JsonObject member, String rewardCardId) {
        return Json.find(Json.arr(member, "cards"), "reward_card_id", rewardCardId);
    }

    /** The merchant as the app's Vendor: vendor_id, names, logos, phone, address, currency. */
    JsonObject vendor() {
        JsonObject v = new JsonObject();
        Json.copyText(merchant, v, "vendor_id", "vendor_name", "vendor_logo", "brand_id", "brand_name",
                "brand_logo", "phone_no", "address_block", "email", "website");
        v.addProperty("currency_symbol", Json.text(Json.obj(merchant, "merchant_settings"), "currency_symbol"));
        return v;
    }

    String vendorId() {
        return Json.text(merchant, "vendor_id");
    }

    // ---- what happens to a contact ----

    /** Adds a notification (newest first) for the contact. */
    JsonObject notify(JsonObject member, String sourceType, String relativeId, String storeId, String message) {
        JsonObject n = new JsonObject();
        n.addProperty("notification_id", newId());
        n.addProperty("source_type", sourceType);
        n.addProperty("relative_id", relativeId == null ? "" : relativeId);
        n.addProperty("store_id", storeId == null ? "" : storeId);
        n.addProperty("message", message);
        n.addProperty("viewed", false);
        n.addProperty("time", now());
        Json.arr(member, "notifications").add(n);
        return n;
    }

    /** Writes a history entry of a card ("0" = store credit) for the contact. */
    void history(JsonObject member, String rewardCardId, String filter, String message) {
        JsonObject h = new JsonObject();
        h.addProperty("history_id", newId());
        h.addProperty("reward_card_id", rewardCardId);
        h.addProperty("vendor_id", vendorId());
        h.addProperty("filter", filter == null ? "" : filter);
        h.addProperty("history_message", message);
        h.addProperty("time", now());
        Json.arr(member, "history").add(h);
    }

    /** Marks the contact's notification viewed; returns it, or null when there is none such. */
    JsonObject markViewed(JsonObject member, String notificationId) {
        JsonObject n = Json.find(Json.arr(member, "notifications"), "notification_id", notificationId);
        if (n != null) {
            n.addProperty("viewed", true);
        }
        return n;
    }

    /** Items sorted by "time", newest first. */
    static List<JsonObject> newestFirst(JsonArray items) {
        List<JsonObject> list = Json.objects(items);
        list.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return list;
    }

    /** One page (1-based page number) of a list; empty past the end. */
    static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        if (pageSize <= 0) {
            pageSize = all.size() == 0 ? 1 : all.size();
        }
        int from = Math.max(0, (pageNo - 1) * pageSize);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0088;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static void removeWhere(JsonArray a, String key, String value) {
        for (Iterator<JsonElement> it = a.iterator(); it.hasNext(); ) {
            JsonElement e = it.next();
            if (e.isJsonObject() && value != null && value.equals(Json.str(e.getAsJsonObject(), key))) {
                it.remove();
            }
        }
    }
}
