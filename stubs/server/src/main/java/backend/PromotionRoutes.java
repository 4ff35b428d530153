// Stand-in for the app's backend, which can't be had: promotions, store credit and gift cards.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The member's promotions (list, detail, add, redeem, confirm, worked / rejected votes, discard),
 * the stores of a promotion, store credit per store and its questions, and gift cards.
 */
final class PromotionRoutes {

    static final String ALREADY_ADDED = "Already added to your promotions";

    private final State state;
    private final Shapes shapes;

    PromotionRoutes(State state) {
        this.state = state;
        this.shapes = new Shapes(state);
    }

    void addTo(Map<String, Route> routes) {
        routes.put("api/GetMyPromotions", this::myPromotions);
        routes.put("api/GetPromotion", this::promotion);
        routes.put("api/AddToMyPromotion", this::addToMyPromotion);
        routes.put("api/SetPromotionRedeemedByClient", this::setPromotionRedeemedByClient);
        routes.put("api/PromotionConfirm", this::promotionConfirm);
        routes.put("api/SetPromotionWorked", body -> vote(body, "worked", "Thanks! We are glad it worked for you."));
        routes.put("api/SetPromotionRejection", body -> vote(body, "rejected", "Thanks for telling us. We will do better."));
        routes.put("api/SetPromotionDiscard", this::discard);
        routes.put("api/GetPromotionStores", this::promotionStores);
        routes.put("api/GetStoreLevelCredit", this::storeLevelCredit);
        routes.put("api/StoreCreditInfo", this::storeCreditInfo);
        routes.put("api/SetStoreCreditQuestion", this::setStoreCreditQuestion);
        routes.put("api/SetDefaultGiftCard", this::setDefaultGiftCard);
    }

    private JsonObject promotionOrFail(String promotionId) {
        JsonObject p = state.promotion(promotionId);
        if (p == null) {
            throw Answer.fail("This promotion is no longer available");
        }
        return p;
    }

    private String promotionIdOf(JsonObject body) {
        return Json.str(body, "promotion_id", "promotionId");
    }

    /**
     * data: one page (page_size, default 10) of the member's promotions, newest added first, by code:
     * RPSA added and neither redeemed nor expired, RPSRD redeemed, RPSED expired, PTS / PTCB / PTF
     * running ones of that promotion type, "" every running one. FAIL when there are none at all;
     * OK with [] past the last page.
     */
    private JsonObject myPromotions(JsonObject body) {
        JsonObject member = state.member(body);
        String code = Json.text(body, "code", "status", "type", "promotion_type").toUpperCase(Locale.US);
        long now = state.now();
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject e : Json.objects(Json.arr(member, "my_promotions"))) {
            if (!Json.flag(e, false, "discarded") && state.promotion(Json.str(e, "promotion_id")) != null) {
                entries.add(e);
            }
        }
        entries.sort((a, b) -> Long.compare(Shapes.timeOf(b, "added"), Shapes.timeOf(a, "added")));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : entries) {
            JsonObject p = state.promotion(Json.str(e, "promotion_id"));
            boolean expired = Dates.over(Json.str(p, "end_date"), now);
            boolean redeemed = Shapes.timeOf(e, "redeemed") >= 0;
            boolean keep;
            switch (code) {
                case "RPSA":
                    keep = !expired && !redeemed;
                    break;
                case "RPSRD":
                    keep = redeemed;
                    break;
                case "RPSED":
                    keep = expired && !redeemed;
                    break;
                case "":
                    keep = !expired;
                    break;
                default:
                    keep = !expired && code.equalsIgnoreCase(Json.str(p, "promotion_type"));
            }
            if (keep) {
                list.add(p);
            }
        }
        if (list.isEmpty()) {
            throw Answer.fail("No promotions found");
        }
        List<JsonObject> page = State.page(list, Json.integer(body, 1, "page_no", "page"), Json.integer(body, 10, "page_size"));
        JsonArray data = new JsonArray();
        for (JsonObject p : page) {
            data.add(shapes.promotion(member, p, null));
        }
        return Answer.ok("My promotions", data);
    }

    /** data: the promotion with the member's state; marks it (and notification_id) viewed. */
    private JsonObject promotion(JsonObject body) {
        JsonObject member = state.member(body);
        JsonObject p = promotionOrFail(promotionIdOf(body));
        JsonObject entry = shapes.myEntry(member, Json.str(p, "promotion_id"));
        if (entry != null) {
            entry.addProperty("viewed", true);
        }
        state.markViewed(member, Json.str(body, "notification_id"));
        return Answer.ok("Promotion", shapes.promotion(member, p, Json.str(body, "store_id")));
    }

    /** Adds the promotion to the member's promotions; a second add answers FAIL "Already added to your promotions". */
    private JsonObject addToMyPromotion(JsonObject body) {
        JsonObject member = state.member(body);
        JsonObject p = promotionOrFail(promotionIdOf(body));
        if (Dates.over(Json.str(p, "end_date"), state.now())) {
            throw Answer.fail("This promotion has expired");
        }
        String id = Json.text(p, "promotion_id");
        JsonObject entry = Json.find(Json.arr(member, "my_promotions"), "promotion_id", id);
        if (entry != null && !Json.flag(entry, false, "discarded")) {
            throw Answer.fail(ALREADY_ADDED);
        }
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("promotion_id", id);
            Json.arr(member, "my_promotions").add(entry);
        }
        entry.addProperty("discarded", false);
        entry.add("added", Shapes.at(state.now()));
        String storeId = Json.str(body, "store_id");
        if (storeId != null) {
            entry.addProperty("store_id", storeId);
        }
        return Answer.ok("Added to your promotions");
    }

    /**
     * Redeems a promotion of the member's list that is not yet redeemed, not expired and allows
     * redeeming; data: the redemption time "/Date(ms)/".
     */
    private JsonObject setPromotionRedeemedByClient(JsonObject body) {
        JsonObject member = state.member(body);
        JsonObject p = promotionOrFail(promotionIdOf(body));
        JsonObject entry = shapes.myEntry(member, Json.str(p, "promotion_id"));
        if (entry == null) {
            throw Answer.fail("Add this promotion to your promotions first");
        }
        if (Shapes.timeOf(entry, "redeemed") >= 0) {
            throw Answer.fail("You have already redeemed this promotion");
        }
        if (Dates.over(Json.str(p, "end_date"), state.now())) {
            throw Answer.fail("This promotion has expired");
        }
        if (!Json.flag(p, false, "allow_promotion_redeem")) {
            throw Answer.fail("This promotion cannot be redeemed in the app");
        }
        String storeId = Json.str(body, "store_id");
        if (storeId == null || !Json.contains(Json.arr(p, "store_ids"), storeId)) {
            storeId = Json.str(entry, "store_id");
        }
        if (storeId == null || !Json.contains(Json.arr(p, "store_ids"), storeId)) {
            storeId = Shapes.firstStore(p);
        }
        long now = state.now();
        entry.add("redeemed", Shapes.at(now));
        entry.addProperty("redeemed_store_id", storeId);
        JsonObject store = state.store(storeId);
        String at = store == null ? "" : " at " + Json.text(store, "store_name");
        state.notify(member, "NTP", Json.text(p, "promotion_id"), storeId, "You redeemed " + Json.text(p, "name") + at + ".");
        return Answer.okText("Promotion redeemed", Dates.net(now));
    }

    /**
     * Keeps the member's accept / reject answer to a promotion; an accepted one joins their promotions,
     * a rejected one leaves them.
     */
    private JsonObject promotionConfirm(JsonObject body) {
        JsonObject member = state.member(body);
        JsonObject p = promotionOrFail(promotionIdOf(body));
        boolean accepted = Json.flag(body, false, "accepted", "accept", "status");
        String id = Json.text(p, "promotion_id");
        JsonObject entry = Json.find(Json.arr(member, "my_promotions"), "promotion_id", id);
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("promotion_id", id);
            entry.add("added", Shapes.at(state.now()));
            Json.arr(member, "my_promotions").add(entry);
        }
        entry.addProperty("discarded", !accepted);
        entry.addProperty("accepted", accepted);
        state.markViewed(member, Json.str(body, "notification_id"));
        return Answer.ok(accepted ? "The promotion is in your promotions" : "The promotion is declined");
    }

    /** Keeps the member's "it worked" / "it did not work" vote on a promotion. */
    private JsonObject vote(JsonObject body, String key, String message) {
        JsonObject member = state.member(body);
        JsonObject p = promotionOrFail(promotionIdOf(body));
        String id = Json.text(p, "promotion_id");
        JsonObject entry = Json.find(Json.arr(member, "my_promotions"), "promotion_id", id);
        if (entry == null) {
            throw Answer.fail("This promotion is not in your promotions");
        }
        entry.addProperty("worked", key.equals("worked"));
        entry.add("voted", Shapes.at(state.now()));
        return Answer.ok(message);
    }

    /** Takes the promotion off the member's list. */
    private JsonObject discard(JsonObject body) {
        JsonObject member = state.member(body);
        JsonObject p = promotionOrFail(promotionIdOf(body));
        JsonObject entry = shapes.myEntry(member, Json.str(p, "promotion_id"));
        if (entry == null) {
            throw Answer.fail("This promotion is not in your promotions");
        }
        entry.addProperty("discarded", true);
        return Answer.ok("The promotion is removed from your promotions");
    }

    /** data: the stores where the promotion runs (PromotionStoreItem); FAIL when none. */
    private JsonObject promotionStores(JsonObject body) {
        state.member(body);
        JsonObject p = promotionOrFail(promotionIdOf(body));
        double lat = Json.decimal(body, "latitude", "my_latitude");
        double lng = Json.decimal(body, "longitude", "my_longitude");
        JsonArray data = new JsonArray();
        for (JsonObject s : Json.objects(state.stores)) {
            if (Json.contains(Json.arr(p, "store_ids"), Json.str(s, "store_id"))) {
                JsonObject o = shapes.storeLocation(s, lat, lng);
                o.addProperty("distance_km", String.valueOf(Math.round(Math.max(0, Shapes.distance(s, lat, lng)))));
                data.add(o);
            }
        }
        if (data.size() == 0) {
            throw Answer.fail("No stores found for this promotion");
        }
        return Answer.ok("Stores", data);
    }

    // ---- store credit ----

    private String currency() {
        return Json.text(Json.obj(state.merchant, "merchant_settings"), "currency_symbol");
    }

    /**
     * data: one page (page_size, default 4) of the member's credit per store, newest first, with
     * valid_date the time of the balance "/Date(ms)/"; FAIL when there is no credit at all.
     */
    private JsonObject storeLevelCredit(JsonObject body) {
        JsonObject member = state.member(body);
        List<JsonObject> credits = Json.objects(Json.arr(member, "store_credit"));
        if (credits.isEmpty()) {
            throw Answer.fail("No Credit Available");
        }
        credits.sort((a, b) -> Long.compare(Shapes.timeOf(b, "updated"), Shapes.timeOf(a, "updated")));
        JsonArray data = new JsonArray();
        for (JsonObject c : State.page(credits, Json.integer(body, 1, "page_no", "page"), Json.integer(body, 4, "page_size"))) {
            JsonObject store = state.store(Json.str(c, "store_id"));
            JsonObject o = new JsonObject();
            o.addProperty("store_id", Json.text(c, "store_id"));
            o.addProperty("store_name", Json.text(store, "store_name"));
            o.addProperty("address_block", Json.text(store, "address_block"));
            o.addProperty("balance", Json.text(c, "balance"));
            o.addProperty("currency_symbol", currency());
            o.addProperty("valid_date", Dates.net(Shapes.timeOf(c, "updated")));
            data.add(o);
        }
        return Answer.ok("Store credit", data);
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s == null || s.isEmpty() ? "0" : s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP);
        }
    }

    private BigDecimal totalCredit(JsonObject member) {
        BigDecimal total = money("0");
        for (JsonObject c : Json.objects(Json.arr(member, "store_credit"))) {
            total = total.add(money(Json.str(c, "balance")));
        }
        return total;
    }

    /**
     * data (ActionResult): the member's store credit at the merchant, with the question asked for by
     * question_id while it waits for an answer (no question without one).
     */
    private JsonObject storeCreditInfo(JsonObject body) {
        JsonObject member = state.member(body);
        String vendorId = Json.str(body, "vendor_id");
        if (vendorId != null && !vendorId.equals(state.vendorId())) {
            throw Answer.fail("Merchant not found");
        }
        String questionId = Json.str(body, "question_id");
        JsonArray questions = new JsonArray();
        for (JsonObject q : Json.objects(Json.arr(member, "credit_questions"))) {
            if (!Json.flag(q, false, "answered") && questionId != null && questionId.equals(Json.str(q, "question_id"))) {
                JsonObject o = new JsonObject();
                Json.copyText(q, o, "question_id", "question", "store_id", "credit");
                questions.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("vendor_id", state.vendorId());
        o.addProperty("vendor_name", Json.text(state.merchant, "vendor_name"));
        o.addProperty("vendor_logo", Json.text(state.merchant, "vendor_logo"));
        o.addProperty("address_block", Json.text(state.merchant, "address_block"));
        o.addProperty("balance", totalCredit(member).toPlainString());
        o.addProperty("currency_symbol", currency());
        o.add("question_list", questions);
        return Answer.ok("Store credit", o);
    }

    /**
     * Records the member's yes/no answer to a store-credit question; a yes adds the question's credit
     * at its store. data: {balance} the new store-credit balance (amount without the currency sign).
     */
    private JsonObject setStoreCreditQuestion(JsonObject body) {
        JsonObject member = state.member(body);
        JsonObject q = Json.find(Json.arr(member, "credit_questions"), "question_id", Json.str(body, "question_id"));
        if (q == null) {
            throw Answer.fail("Question not found");
        }
        if (Json.flag(q, false, "answered")) {
            throw Answer.fail("You have already answered this question");
        }
        boolean yes = Json.flag(body, false, "answer_text", "answer");
        q.addProperty("answered", true);
        q.addProperty("answer", yes);
        String storeId = Json.text(q, "store_id");
        String message = "Thanks for your answer";
        if (yes) {
            BigDecimal credit = money(Json.str(q, "credit"));
            JsonObject c = Json.find(Json.arr(member, "store_credit"), "store_id", storeId);
            if (c == null) {
                c = new JsonObject();
                c.addProperty("store_id", storeId);
                c.addProperty("balance", "0.00");
                Json.arr(member, "store_credit").add(c);
            }
            c.addProperty("balance", money(Json.str(c, "balance")).add(credit).toPlainString());
            c.add("updated", Shapes.at(state.now()));
            JsonObject store = state.store(storeId);
            String text = "Store credit of " + currency() + credit.toPlainString() + " at " + Json.text(store, "store_name");
            state.history(member, "0", "HFSC", text);
            state.notify(member, "NTSC", storeId, storeId, "You received " + currency() + credit.toPlainString()
                    + " store credit at " + Json.text(store, "store_name") + ".");
            message = "You received " + currency() + credit.toPlainString() + " store credit";
        }
        JsonObject data = new JsonObject();
        // The app shows this beside its own "$" sign, so it is the bare amount.
        data.addProperty("balance", totalCredit(member).toPlainString());
        return Answer.ok(message, data);
    }

    // ---- gift cards ----

    /** Makes the member's gift card of the vendor (not expired) the only default one. */
    private JsonObject setDefaultGiftCard(JsonObject body) {
        JsonObject member = state.member(body);
        String number = Json.str(body, "gift_card_no");
        String vendorId = Json.str(body, "vendor_id");
        JsonObject card = Json.find(Json.arr(member, "gift_cards"), "gift_card_no", number);
        if (card == null || (vendorId != null && !vendorId.equals(Json.text(card, "vendor_id")))) {
            throw Answer.fail("Gift card not found");
        }
        if (Dates.over(Json.str(card, "expiry_date"), state.now())) {
            throw Answer.fail("This gift card has expired");
        }
        for (JsonObject c : Json.objects(Json.arr(member, "gift_cards"))) {
            c.addProperty("is_default", c == card);
        }
        return Answer.ok("Gift card " + number + " is now your default card");
    }
}
