// Stand-in for the app's backend, which can't be had: the JSON shapes the app's models read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds reply objects from the state in the shapes the app's Gson models read (key names as in
 * their @SerializedName). Strings the app calls methods on are never null; flags are "true"/"false".
 */
final class Shapes {

    private final State state;

    Shapes(State state) {
        this.state = state;
    }

    // ---- times kept in the state as {"time": millis} ----

    static long timeOf(JsonObject o, String key) {
        JsonObject t = Json.obj(o, key);
        if (t == null || !t.has("time")) {
            return -1;
        }
        return t.get("time").getAsLong();
    }

    static JsonObject at(long millis) {
        JsonObject t = new JsonObject();
        t.addProperty("time", millis);
        return t;
    }

    static JsonElement netOrNull(long millis) {
        return millis < 0 ? JsonNull.INSTANCE : Json.of(Dates.net(millis));
    }

    static int number(JsonObject o, String key) {
        return Json.integer(o, 0, key);
    }

    // ---- the member ----

    /**
     * The member's profile as UserInfo / ContactProfile / SetupData / CustomerProfile read it, with
     * the auth key, push settings and the merchant's modules.
     */
    JsonObject profile(JsonObject member, String authKey) {
        JsonObject p = Json.obj(member, "profile");
        JsonObject o = new JsonObject();
        o.addProperty("contact_id", Json.text(member, "contact_id"));
        o.addProperty("user_id", Json.text(member, "user_id"));
        o.addProperty("auth_key", authKey == null ? "" : authKey);
        Json.copyText(p, o, "title", "first_name", "last_name", "email", "phone", "gender", "fax",
                "address", "address2", "city", "state", "state_name", "zipcode", "country", "country_name",
                "profile_image");
        o.addProperty("address1", Json.text(p, "address"));
        o.addProperty("country_code", Json.text(p, "country_code"));
        o.addProperty("phone_code", Json.text(p, "phone_code"));
        o.addProperty("company_name", Json.text(member, "company_name"));
        o.addProperty("vendor_id", state.vendorId());
        o.addProperty("qrcode_prefix_text", Json.text(state.merchant, "qrcode_prefix_text"));
        o.add("dob", Json.str(p, "dob") == null ? JsonNull.INSTANCE : Json.of(Json.str(p, "dob")));
        o.add("mob", Json.str(p, "mob") == null ? JsonNull.INSTANCE : Json.of(Json.str(p, "mob")));
        o.addProperty("tac_acknowledge", "true");
        o.add("settings", pushSettings(member));
        o.add("client_modules_codes", modules());
        JsonObject merchant = new JsonObject();
        merchant.addProperty("vendor_id", state.vendorId());
        o.add("merchant", merchant);
        return o;
    }

    /** The merchant's push setting codes with this member's choice; is_set false where none made. */
    JsonArray pushSettings(JsonObject member) {
        JsonObject chosen = Json.obj(member, "push_settings");
        JsonArray list = new JsonArray();
        for (JsonObject s : Json.objects(state.pushSettings)) {
            String code = Json.text(s, "code");
            String value = chosen == null ? null : Json.str(chosen, code);
            JsonObject o = new JsonObject();
            Json.copyText(s, o, "category", "code", "description");
            o.addProperty("enable", value != null ? value : Json.text(s, "enable"));
            o.addProperty("is_set", value != null);
            list.add(o);
        }
        return list;
    }

    JsonArray modules() {
        return state.merchant.getAsJsonArray("client_modules_codes").deepCopy();
    }

    /** One account of a phone number, as the check-phone list item (Company). */
    JsonObject company(JsonObject member) {
        JsonObject p = Json.obj(member, "profile");
        JsonObject o = new JsonObject();
        o.addProperty("user_id", Json.text(member, "user_id"));
        o.addProperty("contact_id", Json.text(member, "contact_id"));
        o.addProperty("country_code", Json.text(p, "country_code"));
        o.addProperty("phone_code", Json.text(p, "phone_code"));
        o.addProperty("first_name", Json.text(p, "first_name"));
        o.addProperty("last_name", Json.text(p, "last_name"));
        o.addProperty("email", Json.text(p, "email"));
        o.addProperty("phone_no", Json.text(p, "phone"));
        o.addProperty("has_password", state.hasPassword(member));
        o.addProperty("company_name", Json.text(member, "company_name"));
        return o;
    }

    /** LoyaltyProgram.contact: the member's preferred store, "" when none is chosen. */
    JsonObject contactPart(JsonObject member) {
        JsonObject store = state.store(Json.str(member, "preferred_store_id"));
        JsonObject o = new JsonObject();
        o.addProperty("contact_id", Json.text(member, "contact_id"));
        o.addProperty("preferred_store_id", store == null ? "" : Json.text(store, "store_id"));
        o.addProperty("preferred_store_name", store == null ? "" : Json.text(store, "store_name"));
        o.addProperty("preferred_address_block", store == null ? "" : Json.text(store, "address_block"));
        o.addProperty("preferred_store_phone", store == null ? "" : Json.text(store, "phone"));
        return o;
    }

    // ---- reward programs and cards ----

    /**
     * The LoyaltyProgram of a program for the member: the card (reward_card_id "0" when not
     * joined) under point_card / punch_card / visit_card by program type, contact, vendor, the
     * promotions running at the program's stores, and the member's gift cards at the store.
     */
    JsonObject loyaltyProgram(JsonObject member, JsonObject program, String storeId) {
        JsonObject card = state.cardInProgram(member, Json.str(program, "reward_program_id"));
        JsonObject o = new JsonObject();
        String type = Json.text(program, "program_type");
        o.addProperty("program_type", type);
        JsonObject fields = cardFields(member, program, card, storeId);
        o.add("point_card", type.equals("RPRP") ? fields : JsonNull.INSTANCE);
        o.add("punch_card", type.equals("RPPC") ? fields : JsonNull.INSTANCE);
        o.add("visit_card", !type.equals("RPRP") && !type.equals("RPPC") ? fields : JsonNull.INSTANCE);
        o.add("contact", contactPart(member));
        o.add("vendor", state.vendor());
        JsonArray promos = new JsonArray();
        for (JsonObject p : runningPromotions(Json.arr(program, "store_ids"))) {
            promos.add(promotion(member, p, storeId));
        }
        o.add("promotions", promos);
        JsonObject giftCard = giftCard(member, storeId);
        o.addProperty("has_gift_card", giftCard != null);
        o.add("gift_card", giftCard == null ? JsonNull.INSTANCE : giftCard);
        return o;
    }

    /**
     * LoyaltyProgram.gift_card: the member's gift cards at the store under cards (GiftCard2:
     * is_expired / is_default "true"/"false"), with the default card's number and balance beside
     * them; null when the member holds none there.
     */
    JsonObject giftCard(JsonObject member, String storeId) {
        JsonArray cards = new JsonArray();
        JsonObject o = new JsonObject();
        for (JsonObject c : Json.objects(Json.arr(member, "gift_cards"))) {
            if (storeId == null || !storeId.equals(Json.str(c, "store_id"))) {
                continue;
            }
            JsonObject card = new JsonObject();
            card.addProperty("gift_card_no", Json.text(c, "gift_card_no"));
            card.addProperty("currency_symbol", Json.text(c, "currency_symbol"));
            card.addProperty("balance", Json.decimal(c, "balance"));
            card.addProperty("vendor_name", Json.text(state.merchant, "vendor_name"));
            card.addProperty("vendor_logo", Json.text(state.merchant, "vendor_logo"));
            card.addProperty("is_expired", String.valueOf(Dates.over(Json.str(c, "expiry_date"), state.now())));
            card.addProperty("is_default", String.valueOf(Json.flag(c, false, "is_default")));
            cards.add(card);
            if (Json.flag(c, false, "is_default")) {
                Json.copyText(card, o, "gift_card_no", "currency_symbol", "vendor_name", "vendor_logo");
                o.addProperty("balance", Json.decimal(c, "balance"));
            }
        }
        if (cards.size() == 0) {
            return null;
        }
        o.add("cards", cards);
        return o;
    }

    /** The fields of a card (RewardProgramBase and its point / punch / visit subclasses). */
    JsonObject cardFields(JsonObject member, JsonObject program, JsonObject card, String storeId) {
        long now = state.now();
        List<JsonObject> stores = state.storesOf(program);
        if (storeId == null || state.store(storeId) == null || !Json.contains(Json.arr(program, "store_ids"), storeId)) {
            storeId = card != null ? Json.str(card, "store_id") : null;
        }
        JsonObject store = state.store(storeId);
        if (store == null && !stores.isEmpty()) {
            store = stores.get(0);
        }
        String type = Json.text(program, "program_type");
        boolean expired = Dates.over(Json.str(program, "end_date"), now);
        JsonObject o = new JsonObject();
        o.addProperty("reward_card_id", card == null ? "0" : Json.text(card, "reward_card_id"));
        o.addProperty("reward_card_number", card == null ? "" : Json.text(card, "reward_card_number"));
        o.addProperty("reward_program_id", Json.text(program, "reward_program_id"));
        o.addProperty("reward_program_name", Json.text(program, "reward_program_name"));
        o.addProperty("vendor_id", state.vendorId());
        o.addProperty("vendor_name", Json.text(state.merchant, "vendor_name"));
        o.addProperty("store_id", store == null ? "" : Json.text(store, "store_id"));
        o.addProperty("address_block", store == null ? "" : Json.text(store, "address_block"));
        o.addProperty("stores_count", String.valueOf(stores.size()));
        o.addProperty("contact_id", Json.text(member, "contact_id"));
        o.addProperty("user_email", Json.text(Json.obj(member, "profile"), "email"));
        o.addProperty("is_favorite", card == null ? "false" : String.valueOf(Json.flag(card, false, "is_favorite")));
        long redeemed = card == null ? -1 : timeOf(card, "last_redeemed");
        o.addProperty("redeem_date", redeemed < 0 ? "" : Dates.net(redeemed));
        o.addProperty("program_status", expired ? "expired" : "active");
        o.addProperty("is_program_expired", String.valueOf(expired));
        o.addProperty("redeemable_status", String.valueOf(card != null && !expired && redeemableCount(program, card) > 0));
        o.addProperty("program_start_date", Json.text(program, "start_date"));
        o.addProperty("program_end_date", Json.text(program, "end_date"));
        o.addProperty("start_date", Json.text(program, "start_date"));
        o.addProperty("end_date", Json.text(program, "end_date"));
        o.addProperty("redeemable_thru_date", Json.text(program, "end_date"));
        long last = card == null ? -1 : timeOf(card, "last_transaction");
        o.addProperty("last_transaction", last < 0 ? "" : Dates.net(last));
        Json.copyText(program, o, "program_details", "program_terms", "visit_duration", "reward_background_img",
                "reward_logo_img", "reward_offering");
        if (type.equals("RPPC")) {
            int perCard = number(program, "punches_per_card");
            int punched = card == null ? 0 : number(card, "holes_punched");
            o.addProperty("punches_per_card", String.valueOf(perCard));
            o.addProperty("holes_punched", String.valueOf(punched));
            o.addProperty("holes_to_punch", String.valueOf(Math.max(0, perCard - punched)));
            o.addProperty("points", String.valueOf(punched));
            o.addProperty("card_completed", String.valueOf(card != null && punched >= perCard));
            o.addProperty("redeemed_card", card == null ? "0" : String.valueOf(number(card, "redeemed_card")));
            o.addProperty("has_many_stores", String.valueOf(stores.size() > 1));
            o.addProperty("enable_unlock_code", "false");
            o.addProperty("unlock_code", "");
            Json.copyText(program, o, "punched_img", "unpunched_img", "punched_marked_img", "punch_card_style",
                    "max_punches_per_day", "max_punches_per_visit");
        } else {
            int balance = card == null ? 0 : number(card, "balance_points");
            o.addProperty("balance_points", String.valueOf(balance));
            o.addProperty("earned_points", card == null ? "0" : String.valueOf(number(card, "earned_points")));
            o.addProperty("redeemed_points", card == null ? "0" : String.valueOf(number(card, "redeemed_points")));
            o.addProperty("available_reward", String.valueOf(card == null ? 0 : redeemableCount(program, card)));
            o.add("redeem_points_rule", Json.arr(program, "redeem_points_rule").deepCopy());
            o.add("earn_points_rule", Json.arr(program, "earn_points_rule").deepCopy());
            o.addProperty("enable_unlock_code", "false");
            o.addProperty("unlock_code", "");
            Json.copyText(program, o, "reward_promotion_image", "allow_bonus_points", "max_bonus_points",
                    "max_points_per_day", "max_points_per_visit", "open_text_earn_rule", "open_text_redeem_rule",
                    "reward_point_type");
        }
        return o;
    }

    /** How many rewards the card can take now: full punch cards, or redeem rules within the balance. */
    static int redeemableCount(JsonObject program, JsonObject card) {
        if ("RPPC".equals(Json.str(program, "program_type"))) {
            int perCard = number(program, "punches_per_card");
            return perCard > 0 && number(card, "holes_punched") >= perCard ? 1 : 0;
        }
        int balance = number(card, "balance_points");
        int count = 0;
        for (JsonObject rule : Json.objects(Json.arr(program, "redeem_points_rule"))) {
            int points = number(rule, "points");
            if (points > 0 && points <= balance) {
                count++;
            }
        }
        return count;
    }

    /** A card as the wallet / favourites / archive lists read it (FavRewardCard). */
    JsonObject walletCard(JsonObject member, JsonObject card) {
        JsonObject program = state.program(Json.str(card, "reward_program_id"));
        long now = state.now();
        long end = Dates.parseDayFirst(Json.str(program, "end_date"));
        JsonObject o = new JsonObject();
        o.addProperty("reward_card_id", Json.text(card, "reward_card_id"));
        o.addProperty("reward_card_number", Json.text(card, "reward_card_number"));
        o.addProperty("reward_program_id", Json.text(program, "reward_program_id"));
        o.addProperty("reward_program_name", Json.text(program, "reward_program_name"));
        o.addProperty("program_type", Json.text(program, "program_type"));
        o.addProperty("brand_name", Json.text(state.merchant, "brand_name"));
        o.addProperty("brand_logo", Json.text(state.merchant, "brand_logo"));
        o.addProperty("vendor_id", state.vendorId());
        o.addProperty("vendor_name", Json.text(state.merchant, "vendor_name"));
        o.addProperty("reward_logo_img", Json.text(program, "reward_logo_img"));
        o.addProperty("is_favorite", String.valueOf(Json.flag(card, false, "is_favorite")));
        o.addProperty("redeemable_value", String.valueOf(redeemableCount(program, card)));
        o.addProperty("redeemed_count", String.valueOf("RPPC".equals(Json.str(program, "program_type"))
                ? number(card, "redeemed_card") : number(card, "redeemed_count")));
        o.add("end_date", end < 0 ? JsonNull.INSTANCE : Json.of(Dates.net(end)));
        o.add("redeemable_thru", end < 0 ? JsonNull.INSTANCE : Json.of(Dates.net(end)));
        o.addProperty("expiring_in", end < 0 ? "" : String.valueOf(Math.max(0, Dates.daysLeft(Json.str(program, "end_date"), now))));
        long last = timeOf(card, "last_transaction");
        o.addProperty("last_transaction", last < 0 ? "" : Dates.net(last));
        return o;
    }

    // ---- promotions ----

    /** Promotions that have started, not ended, and run at one of the given stores. */
    List<JsonObject> runningPromotions(JsonArray storeIds) {
        long now = state.now();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : Json.objects(state.promotions)) {
            long start = Dates.parseDayFirst(Json.str(p, "start_date"));
            if ((start >= 0 && start > now) || Dates.over(Json.str(p, "end_date"), now)) {
                continue;
            }
            for (JsonElement id : storeIds) {
                if (Json.contains(Json.arr(p, "store_ids"), id.getAsString())) {
                    list.add(p);
                    break;
                }
            }
        }
        return list;
    }

    /** The member's entry for a promotion in "my promotions"; null when not added (or discarded). */
    JsonObject myEntry(JsonObject member, String promotionId) {
        JsonObject e = Json.find(Json.arr(member, "my_promotions"), "promotion_id", promotionId);
        return e == null || Json.flag(e, false, "discarded") ? null : e;
    }

    /**
     * A promotion with the member's state, in the union of the keys PromotionInfo, PromotionItem,
     * PromotionDetail and PromotionSummary read. start/end dates are dd/MM/yyyy, redeemed_date
     * /Date(ms)/ or null when not redeemed.
     */
    JsonObject promotion(JsonObject member, JsonObject promo, String storeId) {
        JsonObject entry = member == null ? null : myEntry(member, Json.str(promo, "promotion_id"));
        long redeemedAt = entry == null ? -1 : timeOf(entry, "redeemed");
        JsonObject store = state.store(storeId);
        if (store == null || !Json.contains(Json.arr(promo, "store_ids"), storeId)) {
            String redeemedStore = entry == null ? null : Json.str(entry, "redeemed_store_id");
            store = state.store(redeemedStore != null ? redeemedStore : firstStore(promo));
        }
        JsonObject o = new JsonObject();
        Json.copyText(promo, o, "promotion_id", "name", "description", "promotion_type", "start_date", "end_date",
                "promotion_logo", "coupon_code", "redeemption_type_code", "redeemption_type_message");
        o.addProperty("special", String.valueOf(Json.flag(promo, false, "special")));
        o.addProperty("promotion_only", String.valueOf(Json.flag(promo, false, "promotion_only")));
        o.addProperty("brand_name", Json.text(state.merchant, "brand_name"));
        o.addProperty("brand_logo", Json.text(state.merchant, "brand_logo"));
        o.addProperty("vendor_name", Json.text(state.merchant, "vendor_name"));
        o.addProperty("vendor_logo", Json.text(state.merchant, "vendor_logo"));
        o.addProperty("vendor_id", state.vendorId());
        o.addProperty("store_id", store == null ? "" : Json.text(store, "store_id"));
        o.addProperty("address_block", store == null ? "" : Json.text(store, "address_block"));
        o.addProperty("contact_id", member == null ? "" : Json.text(member, "contact_id"));
        o.addProperty("in_my_promotion", String.valueOf(entry != null));
        o.addProperty("redeemed", String.valueOf(redeemedAt >= 0));
        o.addProperty("is_redeemed", String.valueOf(redeemedAt >= 0));
        o.add("redeemed_date", netOrNull(redeemedAt));
        o.addProperty("viewed", String.valueOf(entry != null && Json.flag(entry, false, "viewed")));
        o.addProperty("expired", String.valueOf(Dates.over(Json.str(promo, "end_date"), state.now())));
        o.addProperty("allow_promotion_redeem", Json.flag(promo, false, "allow_promotion_redeem"));
        o.addProperty("allow_promotion_redeem_from_customer",
                Json.flag(promo, false, "allow_promotion_redeem_from_customer"));
        return o;
    }

    static String firstStore(JsonObject promo) {
        JsonArray ids = Json.arr(promo, "store_ids");
        return ids.size() == 0 ? null : ids.get(0).getAsString();
    }

    // ---- stores ----

    /** Distance from a point in km, or -1 when the point is not given. */
    static double distance(JsonObject store, double lat, double lng) {
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return -1;
        }
        return State.distanceKm(lat, lng, Json.decimal(store, "latitude"), Json.decimal(store, "longitude"));
    }

    static String km(double d) {
        return d < 0 ? "" : String.format(java.util.Locale.US, "%.2f", d);
    }

    /** A store as StoreLocation / PromotionStoreItem read it. */
    JsonObject storeLocation(JsonObject store, double lat, double lng) {
        JsonObject o = new JsonObject();
        Json.copyText(store, o, "store_id", "store_name", "address_block", "city", "state", "zipcode", "latitude",
                "longitude", "open_time", "phone", "email", "store_logo");
        o.addProperty("brand_logo", Json.text(state.merchant, "brand_logo"));
        o.addProperty("brand_name", Json.text(state.merchant, "brand_name"));
        double d = distance(store, lat, lng);
        o.addProperty("distance_km", d < 0 ? "0" : km(d));
        return o;
    }

    /** A store as the store finder's StoreSummary reads it, with the member's state. */
    JsonObject storeSummary(JsonObject member, JsonObject store, double lat, double lng) {
        String storeId = Json.text(store, "store_id");
        JsonObject program = state.programOfStore(storeId);
        JsonObject card = program == null ? null : state.cardInProgram(member, Json.str(program, "reward_program_id"));
        JsonObject o = storeLocation(store, lat, lng);
        Json.copyText(store, o, "address1", "address2", "allow_incentive");
        o.addProperty("vendor_id", state.vendorId());
        o.addProperty("special", String.valueOf(Json.flag(store, false, "special")));
        o.addProperty("reward_program_id", program == null ? "0" : Json.text(program, "reward_program_id"));
        o.addProperty("reward_program_name", program == null ? "" : Json.text(program, "reward_program_name"));
        o.addProperty("is_expired", String.valueOf(program != null && Dates.over(Json.str(program, "end_date"), state.now())));
        o.addProperty("is_favorite", String.valueOf(card != null && Json.flag(card, false, "is_favorite")));
        o.addProperty("is_subscribed", String.valueOf(Json.contains(Json.arr(member, "subscribed_store_ids"), storeId)));
        JsonObject credit = Json.find(Json.arr(member, "store_credit"), "store_id", storeId);
        o.addProperty("store_credit", credit == null ? "0.00" : Json.text(credit, "balance"));
        JsonArray ids = new JsonArray();
        ids.add(storeId);
        List<JsonObject> promos = runningPromotions(ids);
        o.addProperty("promotion_id", promos.isEmpty() ? "" : Json.text(promos.get(0), "promotion_id"));
        return o;
    }
}
