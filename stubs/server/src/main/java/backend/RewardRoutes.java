// Stand-in for the app's backend, which can't be had: reward cards, redeeming, wallet and stores.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The member's reward cards (LoyaltyProgram replies), joining, favourites, wallet and archive,
 * redeeming, available rewards, share message, the program's stores, store search, preferred store
 * and subscriptions, connected physical cards, categories and brand search.
 */
final class RewardRoutes {

    private final State state;
    private final Shapes shapes;

    RewardRoutes(State state) {
        this.state = state;
        this.shapes = new Shapes(state);
    }

    void addTo(Map<String, Route> routes) {
        routes.put("api/CurrentTransaction", this::currentTransaction);
        routes.put("api/RewardCard", this::rewardCard);
        routes.put("api/RewardCardForStoreCustomer", this::rewardCardForStoreCustomer);
        routes.put("api/RewardForMerchant", this::rewardForMerchant);
        routes.put("api/GetSocialMediaShareMessage", this::socialMediaShareMessage);
        routes.put("api/SetFavoriteReward", this::setFavoriteReward);
        routes.put("api/RewardPromotion", this::rewardPromotion);
        routes.put("api/RedeemCardByClient", this::redeemCardByClient);
        routes.put("api/FavRewardCards", this::favRewardCards);
        routes.put("api/MyWallet", this::myWallet);
        routes.put("api/MyArchive", this::myArchive);
        routes.put("api/AddToWallet", this::addToWallet);
        routes.put("api/RestoreReward", this::restoreReward);
        routes.put("api/RewardStores", this::rewardStores);
        routes.put("api/SetPreferredLocation", this::setPreferredLocation);
        routes.put("api/SubscribeStore", this::subscribeStore);
        routes.put("api/SearchRewardStore", this::searchRewardStore);
        routes.put("api/ConnectedCards", this::rewardCardList);
        routes.put("api/Categories", this::businessCategories);
        routes.put("api/MatchingBrands", this::matchingBrands);
    }

    // ---- the card screen ----

    private JsonObject storeOrFail(String storeId) {
        JsonObject store = state.store(storeId);
        if (store == null) {
            throw Answer.fail("Store not found");
        }
        return store;
    }

    private JsonObject programAt(JsonObject store) {
        JsonObject program = state.programOfStore(Json.str(store, "store_id"));
        if (program == null) {
            throw Answer.fail(Json.text(store, "store_name") + " has no reward program");
        }
        return program;
    }

    /**
     * The program of the member's preferred store, else of the store of the member's latest card
     * activity; FAIL when there is neither (the app then opens the store finder).
     */
    private JsonObject currentTransaction(JsonObject body) {
        JsonObject member = state.member(body);
        JsonObject store = state.store(Json.str(member, "preferred_store_id"));
        if (store != null && state.programOfStore(Json.str(store, "store_id")) != null) {
            JsonObject program = state.programOfStore(Json.str(store, "store_id"));
            return Answer.ok("Reward card", shapes.loyaltyProgram(member, program, Json.str(store, "store_id")));
        }
        JsonObject latest = null;
        for (JsonObject card : Json.objects(Json.arr(member, "cards"))) {
            if (Json.flag(card, false, "archived")) {
                continue;
            }
            if (latest == null || Shapes.timeOf(card, "last_transaction") > Shapes.timeOf(latest, "last_transaction")) {
                latest = card;
            }
        }
        if (latest == null) {
            throw Answer.fail("No transaction found. Find a store near you to get started.");
        }
        JsonObject program = state.program(Json.str(latest, "reward_program_id"));
        return Answer.ok("Reward card", shapes.loyaltyProgram(member, program, Json.str(latest, "store_id")));
    }

    /** The member's card by id (FAIL when it is not theirs); marks notification_id viewed. */
    private JsonObject rewardCard(JsonObject body) {
        JsonObject member = state.member(body);
        JsonObject card = state.card(member, Json.str(body, "reward_card_id"));
        if (card == null) {
            throw Answer.fail("Reward card not found");
        }
        state.markViewed(member, Json.str(body, "notification_id"));
        JsonObject program = state.program(Json.str(card, "reward_program_id"));
        return Answer.ok("Reward card", shapes.loyaltyProgram(member, program, Json.str(card, "store_id")));
    }

    /** The program of the store with the member's card in it ("0" when not joined); marks the notification. */
    private JsonObject rewardCardForStoreCustomer(JsonObject body) {
        JsonObject member = state.member(body);
        JsonObject store = storeOrFail(Json.str(body, "store_id"));
        JsonObject program = programAt(store);
        state.markViewed(member, Json.str(body, "notification_id"));
        return Answer.ok("Reward card", shapes.loyaltyProgram(member, program, Json.str(store, "store_id")));
    }

    /** The program of the store with the member's card in it ("0" when not joined). */
    private JsonObject rewardForMerchant(JsonObject body) {
        JsonObject member = state.member(body);
        JsonObject store = storeOrFail(Json.str(body, "store_id"));
        JsonObject program = programAt(store);
        return Answer.ok("Reward card", shapes.loyaltyProgram(member, program, Json.str(store, "store_id")));
    }

    /** data: {message, share_url (with the member's referral code), image}. */
    private JsonObject socialMediaShareMessage(JsonObject body) {
        JsonObject member = state.member(body);
        JsonObject share = Json.obj(state.merchant, "share");
        JsonObject o = new JsonObject();
        o.addProperty("message", Json.text(share, "message"));
        o.addProperty("share_url", Json.text(share, "share_url") + "?referralCode=" + Json.text(member, "referral_code"));
        o.addProperty("image", Json.text(share, "image"));
        return Answer.ok("Share message", o);
    }

    private JsonObject programOrFail(String programId) {
        JsonObject program = state.program(programId);
        if (program == null) {
            throw Answer.fail("Reward program not found");
        }
        return program;
    }

    /** Sets is_favorite of the member's card in reward_program_id. */
    private JsonObject setFavoriteReward(JsonObject body) {
        JsonObject member = state.member(body);
        JsonObject program = programOrFail(Json.str(body, "reward_program_id"));
        JsonObject card = state.cardInProgram(member, Json.str(program, "reward_program_id"));
        if (card == null) {
            throw Answer.fail("Join " + Json.text(program, "reward_program_name") + " first");
        }
        boolean favorite = Json.flag(body, false, "is_favorite");
        card.addProperty("is_favorite", String.valueOf(favorite));
        return Answer.ok(favorite ? "Added to your favorites" : "Removed from your favorites");
    }

    /** data: the promotions running at the store's program (PromotionSummary), flagged redeemed or not. */
    private JsonObject rewardPromotion(JsonObject body) {
        JsonObject member = state.member(body);
        JsonObject store = storeOrFail(Json.str(body, "store_id"));
        JsonObject program = state.programOfStore(Json.str(store, "store_id"));
        JsonArray storeIds = program != null ? Json.arr(program, "store_ids") : new JsonArray();
        if (program == null) {
            storeIds.add(Json.text(store, "store_id"));
        }
        JsonArray data = new JsonArray();
        for (JsonObject p : shapes.runningPromotions(storeIds)) {
            data.add(shapes.promotion(member, p, Json.str(store, "store_id")));
        }
        if (data.size() == 0) {
            throw Answer.fail("No rewards available right now");
        }
        return Answer.ok("Rewards available", data);
    }

    /**
     * Redeems on the member's card: points matching one of the program's redeem rules (and within
     * the balance), or a full punch card. Takes them off, writes history and a notification; data:
     * the card after it.
     */
    private JsonObject redeemCardByClient(JsonObject body) {
        JsonObject member = state.member(body);
        JsonObject card = state.card(member, Json.str(body, "reward_card_id"));
        if (card == null || Json.flag(card, false, "archived")) {
            throw Answer.fail("Reward card not found");
        }
        JsonObject program = state.program(Json.str(card, "reward_program_id"));
        if (Dates.over(Json.str(program, "end_date"), state.now())) {
            throw Answer.fail("This reward program has ended");
        }
        String storeId = Json.str(body, "store_id");
        JsonObject store = state.store(storeId);
        if (store == null || !Json.contains(Json.arr(program, "store_ids"), storeId)) {
            store = state.store(Json.str(card, "store_id"));
        }
        String storeName = store == null ? Json.text(state.merchant, "vendor_name") : Json.text(store, "store_name");
        String message;
        if ("RPPC".equals(Json.str(program, "program_type"))) {
            int perCard = Shapes.number(program, "punches_per_card");
            int punched = Shapes.number(card, "holes_punched");
            if (punched < perCard) {
                throw Answer.fail("Your card is not complete yet: " + (perCard - punched) + " punches to go");
            }
            card.addProperty("holes_punched", String.valueOf(punched - perCard));
            card.addProperty("redeemed_card", String.valueOf(Shapes.number(card, "redeemed_card") + 1));
            message = "You redeemed a full card: " + Json.text(program, "reward_offering");
        } else {
            int points = Json.integer(body, -1, "points");
            JsonObject rule = null;
            for (JsonObject r : Json.objects(Json.arr(program, "redeem_points_rule"))) {
                if (Shapes.number(r, "points") == points) {
                    rule = r;
                }
            }
            if (points <= 0 || rule == null) {
                throw Answer.fail("Please choose one of the rewards of this program");
            }
            int balance = Shapes.number(card, "balance_points");
            if (balance < points) {
                throw Answer.fail("Insufficient Point");
            }
            card.addProperty("balance_points", String.valueOf(balance - points));
            card.addProperty("redeemed_points", String.valueOf(Shapes.number(card, "redeemed_points") + points));
            card.addProperty("redeemed_count", String.valueOf(Shapes.number(card, "redeemed_count") + 1));
            message = "You redeemed " + points + " points for " + Json.text(rule, "redeem_description");
        }
        long now = state.now();
        card.add("last_redeemed", Shapes.at(now));
        card.add("last_transaction", Shapes.at(now));
        String cardId = Json.text(card, "reward_card_id");
        state.history(member, cardId, "", message + " at " + storeName);
        state.notify(member, "NTCT", cardId, store == null ? "" : Json.str(store, "store_id"), message + " at " + storeName + ".");
        return Answer.ok(message, shapes.loyaltyProgram(member, program, store == null ? null : Json.str(store, "store_id")));
    }

    // ---- wallet, favourites, archive ----

    private List<JsonObject> cards(JsonObject member, boolean archived) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject card : Json.objects(Json.arr(member, "cards"))) {
            if (Json.flag(card, false, "archived") == archived) {
                list.add(card);
            }
        }
        return list;
    }

    /** data: the member's favourite cards (FavRewardCard); FAIL when none. */
    private JsonObject favRewardCards(JsonObject body) {
        JsonObject member = state.member(body);
        JsonArray data = new JsonArray();
        for (JsonObject card : cards(member, false)) {
            if (Json.flag(card, false, "is_favorite")) {
                data.add(shapes.walletCard(member, card));
            }
        }
        if (data.size() == 0) {
            throw Answer.fail("You have no favorite rewards yet");
        }
        return Answer.ok("Favorite rewards", data);
    }

    /**
     * data: one page of the member's cards by filter_by (RPSALL all, RPSA active, RPSEG expiring within
     * 30 days, RPSED expired, RPSR ready to redeem, RPSRD redeemed) and sort_by (RPSN name, RPSLA last
     * activity); FAIL when the page is empty.
     */
    private JsonObject myWallet(JsonObject body) {
        JsonObject member = state.member(body);
        String filter = Json.text(body, "filter_by").toUpperCase(Locale.US);
        long now = state.now();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject card : cards(member, false)) {
            JsonObject program = state.program(Json.str(card, "reward_program_id"));
            String end = Json.str(program, "end_date");
            boolean expired = Dates.over(end, now);
            boolean keep;
            switch (filter) {
                case "RPSA":
                    keep = !expired;
                    break;
                case "RPSEG":
                    keep = !expired && Dates.daysLeft(end, now) <= 30;
                    break;
                case "RPSED":
                    keep = expired;
                    break;
                case "RPSR":
                    keep = !expired && Shapes.redeemableCount(program, card) > 0;
                    break;
                case "RPSRD":
                    keep = Shapes.number(card, "redeemed_count") > 0 || Shapes.number(card, "redeemed_card") > 0
                            || Shapes.timeOf(card, "last_redeemed") >= 0;
                    break;
                default:
                    keep = true;
            }
            if (keep) {
                list.add(card);
            }
        }
        if ("RPSLA".equalsIgnoreCase(Json.str(body, "sort_by"))) {
            list.sort(Comparator.comparingLong((JsonObject c) -> Shapes.timeOf(c, "last_transaction")).reversed());
        } else {
            list.sort(Comparator.comparing((JsonObject c) ->
                    Json.text(state.program(Json.str(c, "reward_program_id")), "reward_program_name")));
        }
        List<JsonObject> page = State.page(list, Json.integer(body, 1, "page_no", "page"),
                Json.integer(body, 10, "page_size"));
        if (page.isEmpty()) {
            throw Answer.fail("No reward cards found");
        }
        JsonArray data = new JsonArray();
        for (JsonObject card : page) {
            data.add(shapes.walletCard(member, card));
        }
        return Answer.ok("My wallet", data);
    }

    /** data: one page of the member's archived cards; FAIL when none. */
    private JsonObject myArchive(JsonObject body) {
        JsonObject member = state.member(body);
        List<JsonObject> page = State.page(cards(member, true), Json.integer(body, 1, "page_no", "page"),
                Json.integer(body, 10, "page_size"));
        if (page.isEmpty()) {
            throw Answer.fail("Your archive is empty");
        }
        JsonArray data = new JsonArray();
        for (JsonObject card : page) {
            data.add(shapes.walletCard(member, card));
        }
        return Answer.ok("My archive", data);
    }

    /** Joins reward_program_id: a new card (or the archived one back); data: the card's LoyaltyProgram. */
    private JsonObject addToWallet(JsonObject body) {
        JsonObject member = state.member(body);
        String storeId = Json.str(body, "store_id");
        JsonObject program = state.program(Json.str(body, "reward_program_id"));
        if (program == null && storeId != null) {
            program = state.programOfStore(storeId);
        }
        if (program == null) {
            throw Answer.fail("Reward program not found");
        }
        if (Dates.over(Json.str(program, "end_date"), state.now())) {
            throw Answer.fail("This reward program has ended");
        }
        if (storeId == null || !Json.contains(Json.arr(program, "store_ids"), storeId)) {
            storeId = Shapes.firstStore(program);
        }
        JsonObject card = state.cardInProgram(member, Json.str(program, "reward_program_id"));
        String name = Json.text(program, "reward_program_name");
        if (card != null && !Json.flag(card, false, "archived")) {
            throw Answer.fail("You have already joined " + name);
        }
        long now = state.now();
        if (card == null) {
            card = new JsonObject();
            String id = state.newId();
            card.addProperty("reward_card_id", id);
            card.addProperty("reward_program_id", Json.text(program, "reward_program_id"));
            card.addProperty("reward_card_number", "WS-" + Json.text(member, "contact_id") + "-" + id);
            card.addProperty("store_id", storeId);
            card.addProperty("balance_points", "0");
            card.addProperty("earned_points", "0");
            card.addProperty("redeemed_points", "0");
            card.addProperty("holes_punched", "0");
            card.addProperty("redeemed_card", "0");
            card.addProperty("is_favorite", "false");
            card.add("joined", Shapes.at(now));
            Json.arr(member, "cards").add(card);
        }
        card.addProperty("archived", false);
        card.add("last_transaction", Shapes.at(now));
        state.history(member, Json.text(card, "reward_card_id"), "", "Joined " + name);
        state.notify(member, "NTCT", Json.text(card, "reward_card_id"), storeId, "You joined " + name + ".");
        return Answer.ok("You joined " + name, shapes.loyaltyProgram(member, program, storeId));
    }

    /** Moves an archived card back into the wallet. */
    private JsonObject restoreReward(JsonObject body) {
        JsonObject member = state.member(body);
        JsonObject card = state.card(member, Json.str(body, "reward_card_id"));
        if (card == null) {
            throw Answer.fail("Reward card not found");
        }
        if (!Json.flag(card, false, "archived")) {
            throw Answer.fail("This card is already in your wallet");
        }
        card.addProperty("archived", false);
        return Answer.ok("Restored to your wallet");
    }

    // ---- stores ----

    /** data: the stores of reward_program_id (StoreLocation), nearest first when a location is given. */
    private JsonObject rewardStores(JsonObject body) {
        state.member(body);
        JsonObject program = state.program(Json.str(body, "reward_program_id"));
        if (program == null) {
            program = state.programOfStore(Json.str(body, "store_id"));
        }
        if (program == null) {
            throw Answer.fail("Record not found");
        }
        final double lat = Json.decimal(body, "my_latitude", "latitude");
        final double lng = Json.decimal(body, "my_longitude", "longitude");
        List<JsonObject> stores = state.storesOf(program);
        if (stores.isEmpty()) {
            throw Answer.fail("Record not found");
        }
        if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
            stores.sort(Comparator.comparingDouble((JsonObject s) -> Shapes.distance(s, lat, lng)));
        }
        JsonArray data = new JsonArray();
        for (JsonObject s : stores) {
            data.add(shapes.storeLocation(s, lat, lng));
        }
        return Answer.ok("Stores", data);
    }

    /** Makes store_id the member's preferred store. */
    private JsonObject setPreferredLocation(JsonObject body) {
        JsonObject member = state.member(body);
        JsonObject store = storeOrFail(Json.str(body, "store_id"));
        member.addProperty("preferred_store_id", Json.text(store, "store_id"));
        return Answer.ok(Json.text(store, "store_name") + " is now your preferred store");
    }

    /** Subscribes the member to the store's news. */
    private JsonObject subscribeStore(JsonObject body) {
        JsonObject member = state.member(body);
        JsonObject store = storeOrFail(Json.str(body, "store_id"));
        JsonArray subscribed = Json.arr(member, "subscribed_store_ids");
        String name = Json.text(store, "store_name");
        if (Json.contains(subscribed, Json.str(store, "store_id"))) {
            return Answer.ok("You are already subscribed to " + name);
        }
        subscribed.add(Json.text(store, "store_id"));
        return Answer.ok("You are now subscribed to " + name);
    }

    /**
     * data: the stores within distance km (default 80.4672 = 50 mi) of the searched point, whatever
     * the filter (latitude/longitude: RPSC's geocoded city or RPSN's fix; else current_latitude/
     * current_longitude: the home screen's location tab; else the stores of city_name), nearest
     * first, optionally of category_id and with a brand name starting with merchant_name; FAIL when none.
     */
    private JsonObject searchRewardStore(JsonObject body) {
        JsonObject member = state.contactById(Json.str(body, "contact_id"));
        if (member == null) {
            member = new JsonObject();
        }
        double lat = Json.decimal(body, "latitude", "lat");
        double lng = Json.decimal(body, "longitude", "lng");
        double curLat = Json.decimal(body, "current_latitude", "cur_latitude", "my_latitude");
        double curLng = Json.decimal(body, "current_longitude", "cur_longitude", "my_longitude");
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            lat = curLat;
            lng = curLng;
        }
        String cityName = Json.str(body, "city_name", "city");
        double distance = Json.decimal(body, "distance");
        if (Double.isNaN(distance) || distance <= 0) {
            distance = 80.4672;
        }
        String category = Json.str(body, "category_id");
        String merchantName = Json.str(body, "merchant_name");
        final double fromLat = lat;
        final double fromLng = lng;
        boolean located = !Double.isNaN(lat) && !Double.isNaN(lng);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : Json.objects(state.stores)) {
            if (located) {
                if (Shapes.distance(s, lat, lng) > distance) {
                    continue;
                }
            } else if (cityName == null || !cityName.trim().equalsIgnoreCase(Json.text(s, "city"))) {
                continue;
            }
            if (category != null && !category.equals("0") && !category.equals(Json.str(s, "category_id"))) {
                continue;
            }
            if (merchantName != null && !Json.text(state.merchant, "brand_name").toLowerCase(Locale.US)
                    .startsWith(merchantName.trim().toLowerCase(Locale.US))) {
                continue;
            }
            found.add(s);
        }
        if (found.isEmpty()) {
            throw Answer.fail(located || cityName != null ? "No stores found near this location" : "Please give a location to search");
        }
        if (located) {
            found.sort(Comparator.comparingDouble((JsonObject s) -> Shapes.distance(s, fromLat, fromLng)));
        }
        JsonArray data = new JsonArray();
        for (JsonObject s : found) {
            data.add(shapes.storeSummary(member, s, fromLat, fromLng));
        }
        return Answer.ok(found.size() + " stores found", data);
    }

    // ---- physical cards ----

    /** data: one page of the member's connected physical cards {reward_card_number, connected_date}; FAIL when none. */
    private JsonObject rewardCardList(JsonObject body) {
        JsonObject member = state.member(body);
        List<JsonObject> page = State.page(State.newestFirst(Json.arr(member, "physical_cards")),
                Json.integer(body, 1, "page_no", "page"), Json.integer(body, 10, "page_size"));
        if (page.isEmpty()) {
            throw Answer.fail("No cards connected yet");
        }
        JsonArray data = new JsonArray();
        for (JsonObject c : page) {
            JsonObject o = new JsonObject();
            o.addProperty("reward_card_number", Json.text(c, "reward_card_number"));
            o.addProperty("connected_date", Dates.net(c.get("time").getAsLong()));
            data.add(o);
        }
        return Answer.ok("Connected cards", data);
    }

    // ---- search helpers ----

    /** data: the category tags under parent "0" (or the given parent); FAIL when none. */
    private JsonObject businessCategories(JsonObject body) {
        String parent = Json.text(body, "parent_id", "tag_id", "category_id", "value");
        if (parent.isEmpty()) {
            parent = "0";
        }
        JsonArray data = new JsonArray();
        for (JsonObject c : Json.objects(state.categories)) {
            if (parent.equals(Json.str(c, "parent_id"))) {
                JsonObject o = new JsonObject();
                Json.copyText(c, o, "tag_id", "tag_name");
                data.add(o);
            }
        }
        if (data.size() == 0) {
            throw Answer.fail("No categories found");
        }
        return Answer.ok("Categories", data);
    }

    /** data: the brands whose name starts with query (Merchant); FAIL when none. */
    private JsonObject matchingBrands(JsonObject body) {
        String query = Json.text(body, "query", "brand_name", "merchant_name").trim().toLowerCase(Locale.US);
        String brand = Json.text(state.merchant, "brand_name");
        if (query.isEmpty() || !brand.toLowerCase(Locale.US).startsWith(query)) {
            throw Answer.fail("No brands found");
        }
        JsonObject o = new JsonObject();
        o.addProperty("vendor_id", state.vendorId());
        o.addProperty("brand_id", Json.text(state.merchant, "brand_id"));
        o.addProperty("brand_name", brand);
        o.addProperty("brand_logo", Json.text(state.merchant, "brand_logo"));
        JsonArray data = new JsonArray();
        data.add(o);
        return Answer.ok("Brands", data);
    }
}
