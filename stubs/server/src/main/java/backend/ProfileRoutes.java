// Stand-in for the app's backend, which can't be had: profile, settings, interests, notifications,
// history, referral, places and feedback.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The member's profile (read, edit, password, image), push settings, interests and communication
 * choices, notifications, card / store-credit / gift-card / shopping history, referral, feedback,
 * and the country / state / city catalogues.
 */
final class ProfileRoutes {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private final State state;
    private final Shapes shapes;

    ProfileRoutes(State state) {
        this.state = state;
        this.shapes = new Shapes(state);
    }

    void addTo(Map<String, Route> routes) {
        routes.put("api/UserContact", this::userContact);
        routes.put("api/EditContactInformation", this::editContactInformation);
        routes.put("api/ChangePassword", this::changePassword);
        routes.put("api/ChangeProfileImage", this::changeProfileImage);
        routes.put("api/CardsSummary", this::cardsSummary);
        routes.put("api/GetCustomerSettings", this::customerSettings);
        routes.put("api/SetCustomerSetting", this::setCustomerSetting);
        routes.put("api/GetCustomerBrandSettings", this::customerBrandSettings);
        routes.put("api/SetCustomerInterest", this::setCustomerInterest);
        routes.put("api/SetCommunicationSetting", this::setCommunicationSetting);
        routes.put("api/GetMyNotifications", this::myNotifications);
        routes.put("api/SetNotificationViewed", this::setNotificationViewed);
        routes.put("api/RewardHistory", this::history);
        routes.put("api/GiftCardHistoryForCustomer", this::giftCardHistory);
        routes.put("api/ShoppingHistory", this::shoppingHistory);
        routes.put("api/GetReferral", this::referral);
        routes.put("api/SendReferral", this::sendReferral);
        routes.put("api/SendFeedback", this::sendFeedback);
        routes.put("api/States", this::states);
        routes.put("api/Cities", this::cities);
        routes.put("api/MatchingCities", this::matchingCities);
    }

    // ---- profile ----

    /** data: the member's profile (UserInfo keys, auth_key included). */
    private JsonObject userContact(JsonObject body) {
        JsonObject member = state.member(body);
        return Answer.ok("Profile", shapes.profile(member, state.authKeyOf(body)));
    }

    private JsonObject emailOwner(String email) {
        for (JsonObject m : Json.objects(state.members)) {
            if (email.equalsIgnoreCase(Json.text(Json.obj(m, "profile"), "email"))) {
                return m;
            }
        }
        return null;
    }

    /**
     * Changes the given profile fields (the others stay); an e-mail already used by another member,
     * or a malformed one, is refused. data: a text.
     */
    private JsonObject editContactInformation(JsonObject body) {
        JsonObject member = state.member(body);
        JsonObject p = Json.obj(member, "profile");
        String email = Json.str(body, "email");
        if (email != null) {
            email = email.trim();
            if (!EMAIL.matcher(email).matches()) {
                throw Answer.fail("Please enter a valid e-mail address");
            }
            JsonObject owner = emailOwner(email);
            if (owner != null && owner != member) {
                throw Answer.fail("This e-mail address is already used by another account");
            }
        }
        String phone = Json.str(body, "phone", "phone_no", "mobile");
        if (phone != null && !AuthRoutes.digits(phone).isEmpty()) {
            String digits = AuthRoutes.digits(phone);
            if (digits.length() < 7 || digits.length() > 15) {
                throw Answer.fail("Please enter a valid phone number");
            }
            p.addProperty("phone", digits);
        }
        if (email != null) {
            p.addProperty("email", email);
        }
        String[][] fields = {{"first_name"}, {"last_name"}, {"gender"}, {"title"}, {"fax"},
                {"address", "address1"}, {"address2"}, {"city"}, {"zipcode", "zip_code", "zip"}};
        for (String[] keys : fields) {
            String value = Json.str(body, keys);
            if (value != null || anyPresent(body, keys)) {
                p.addProperty(keys[0], value == null ? "" : value.trim());
            }
        }
        String countryCode = Json.str(body, "country", "country_code");
        if (countryCode != null) {
            JsonObject country = Json.find(state.countries, "country_code", countryCode);
            if (country == null) {
                throw Answer.fail("Please choose a country from the list");
            }
            if (!countryCode.equals(Json.str(p, "country"))) {
                p.addProperty("state", "");
                p.addProperty("state_name", "");
            }
            p.addProperty("country", countryCode);
            p.addProperty("country_name", Json.text(country, "country_name"));
        }
        String stateCode = Json.str(body, "state", "state_code");
        if (stateCode != null) {
            JsonObject st = null;
            for (JsonObject s : Json.objects(state.states)) {
                if (stateCode.equals(Json.str(s, "state_code")) && Json.text(p, "country").equals(Json.str(s, "country_code"))) {
                    st = s;
                }
            }
            if (st == null) {
                throw Answer.fail("Please choose a state of " + Json.text(p, "country_name"));
            }
            p.addProperty("state", stateCode);
            p.addProperty("state_name", Json.text(st, "state_name"));
        }
        int month = Json.integer(body, 0, "mob", "month", "birth_month");
        if (month >= 1 && month <= 12) {
            p.addProperty("mob", String.valueOf(month));
            int day = Json.integer(body, 0, "day", "birth_day");
            int year = Json.integer(body, 0, "year", "birth_year");
            if (day >= 1 && day <= 31 && year > 1900) {
                java.util.Calendar cal = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"));
                cal.clear();
                cal.set(year, month - 1, day);
                p.addProperty("dob", Dates.net(cal.getTimeInMillis()));
            }
        }
        return Answer.okText("Your profile is updated", "Your profile is updated");
    }

    private static boolean anyPresent(JsonObject body, String... keys) {
        for (String key : keys) {
            if (body.has(key) && !body.get(key).isJsonNull()) {
                return true;
            }
        }
        return false;
    }

    /** Checks old_password, then stores new_password (6 to 15 characters, no spaces). */
    private JsonObject changePassword(JsonObject body) {
        JsonObject member = state.member(body);
        if (!state.passwordMatches(member, Json.str(body, "old_password"))) {
            throw Answer.fail("The old password is incorrect");
        }
        String password = Json.str(body, "new_password");
        if (password == null || password.length() < 6 || password.length() > 15 || password.matches(".*\\s.*")) {
            throw Answer.fail("The new password must be 6 to 15 characters without spaces");
        }
        state.setPassword(member, password);
        return Answer.ok("Your password is changed");
    }

    /** Stores the Base64 image as the member's profile image; data: its path under /Merchant/uploads. */
    private JsonObject changeProfileImage(JsonObject body) {
        JsonObject member = state.member(body);
        String image = Json.str(body, "image", "profile_image", "base64_image", "image_data");
        byte[] bytes;
        try {
            bytes = image == null ? new byte[0] : Base64.getMimeDecoder().decode(image.replaceFirst("^data:[^,]*,", ""));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            throw Answer.fail("The image could not be read");
        }
        String path = "/profile/" + Json.text(member, "contact_id") + "-" + state.newId() + ".jpg";
        state.uploads.put(path, bytes);
        Json.obj(member, "profile").addProperty("profile_image", path);
        return Answer.okText("Your profile picture is changed", path);
    }

    /** data: {total_cards, redeemable_cards, redeemed_cards} of the member's wallet. */
    private JsonObject cardsSummary(JsonObject body) {
        JsonObject member = state.member(body);
        int total = 0;
        int redeemable = 0;
        int redeemed = 0;
        for (JsonObject card : Json.objects(Json.arr(member, "cards"))) {
            if (Json.flag(card, false, "archived")) {
                continue;
            }
            total++;
            JsonObject program = state.program(Json.str(card, "reward_program_id"));
            if (Shapes.redeemableCount(program, card) > 0 && !Dates.over(Json.str(program, "end_date"), state.now())) {
                redeemable++;
            }
            if (Shapes.timeOf(card, "last_redeemed") >= 0 || Shapes.number(card, "redeemed_points") > 0
                    || Shapes.number(card, "redeemed_card") > 0) {
                redeemed++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("total_cards", String.valueOf(total));
        o.addProperty("redeemable_cards", String.valueOf(redeemable));
        o.addProperty("redeemed_cards", String.valueOf(redeemed));
        return Answer.ok("Cards summary", o);
    }

    // ---- settings, interests, communication ----

    /** data: the push settings (reward_card, promotion, gift_card) with the member's choices. */
    private JsonObject customerSettings(JsonObject body) {
        JsonObject member = state.member(body);
        return Answer.ok("Settings", shapes.pushSettings(member));
    }

    /** Stores enable ("true"/"false") for setting_code. */
    private JsonObject setCustomerSetting(JsonObject body) {
        JsonObject member = state.member(body);
        String code = Json.str(body, "setting_code", "code");
        JsonObject setting = Json.find(state.pushSettings, "code", code);
        if (setting == null) {
            throw Answer.fail("Unknown setting");
        }
        boolean enable = Json.flag(body, false, "enable");
        JsonObject chosen = Json.obj(member, "push_settings");
        if (chosen == null) {
            chosen = new JsonObject();
            member.add("push_settings", chosen);
        }
        chosen.addProperty(code, String.valueOf(enable));
        return Answer.ok(Json.text(setting, "category") + " notifications are " + (enable ? "on" : "off"));
    }

    private void checkBrand(JsonObject body) {
        String brand = Json.str(body, "brand_id");
        if (brand != null && !brand.equals(Json.text(state.merchant, "brand_id"))
                && !brand.equalsIgnoreCase(Json.text(state.merchant, "brand_name"))) {
            throw Answer.fail("Brand not found");
        }
    }

    /**
     * data: {communication_settings: [BrandSetting {name, type, enabled, disabled}], interests:
     * [BrandInterest {interest_id, name, enable}]} of the merchant's catalogues with the member's choices.
     */
    private JsonObject customerBrandSettings(JsonObject body) {
        JsonObject member = state.member(body);
        checkBrand(body);
        JsonObject chosen = Json.obj(member, "communications");
        JsonArray settings = new JsonArray();
        for (JsonObject t : Json.objects(state.communicationTypes)) {
            String type = Json.text(t, "type");
            JsonObject o = new JsonObject();
            o.addProperty("name", Json.text(t, "name"));
            o.addProperty("type", type);
            o.addProperty("enabled", chosen != null && chosen.has(type) ? Json.flag(chosen, false, type) : Json.flag(t, false, "default"));
            o.addProperty("disabled", Json.flag(t, false, "locked"));
            settings.add(o);
        }
        JsonArray interests = new JsonArray();
        for (JsonObject i : Json.objects(state.interests)) {
            JsonObject o = new JsonObject();
            o.addProperty("interest_id", Json.text(i, "interest_id"));
            o.addProperty("name", Json.text(i, "name"));
            o.addProperty("enable", Json.contains(Json.arr(member, "interests"), Json.str(i, "interest_id")));
            interests.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("communication_settings", settings);
        data.add("interests", interests);
        return Answer.ok("Brand settings", data);
    }

    /** The catalogue entry a sent item names, by id or by name. */
    private static JsonObject match(JsonArray catalogue, JsonObject item, String idKey) {
        JsonObject found = Json.find(catalogue, idKey, Json.str(item, idKey));
        if (found == null) {
            String name = Json.str(item, "name");
            for (JsonObject c : Json.objects(catalogue)) {
                if (name != null && name.equalsIgnoreCase(Json.str(c, "name"))) {
                    found = c;
                }
            }
        }
        return found;
    }

    private static List<JsonObject> items(JsonObject body, String... keys) {
        for (String key : keys) {
            JsonElement e = body.get(key);
            if (e != null && e.isJsonArray()) {
                return Json.objects(e.getAsJsonArray());
            }
        }
        return new ArrayList<>();
    }

    /** Stores the member's interests: those sent with enable true. */
    private JsonObject setCustomerInterest(JsonObject body) {
        JsonObject member = state.member(body);
        checkBrand(body);
        List<JsonObject> sent = items(body, "interests", "interest_list", "data");
        if (sent.isEmpty()) {
            throw Answer.fail("No interests given");
        }
        JsonArray chosen = Json.arr(member, "interests");
        for (JsonObject item : sent) {
            JsonObject interest = match(state.interests, item, "interest_id");
            if (interest == null) {
                throw Answer.fail("Unknown interest " + Json.text(item, "name"));
            }
            String id = Json.text(interest, "interest_id");
            boolean on = Json.flag(item, false, "enable", "enabled", "selected");
            boolean has = Json.contains(chosen, id);
            if (on && !has) {
                chosen.add(id);
            } else if (!on && has) {
                for (int i = chosen.size() - 1; i >= 0; i--) {
                    if (id.equals(chosen.get(i).getAsString())) {
                        chosen.remove(i);
                    }
                }
            }
        }
        return Answer.ok("Your interests are saved");
    }

    /** Stores the member's communication choices; locked (disabled) types keep their value. */
    private JsonObject setCommunicationSetting(JsonObject body) {
        JsonObject member = state.member(body);
        checkBrand(body);
        List<JsonObject> sent = items(body, "settings", "communication_settings", "data");
        if (sent.isEmpty()) {
            throw Answer.fail("No settings given");
        }
        JsonObject chosen = Json.obj(member, "communications");
        if (chosen == null) {
            chosen = new JsonObject();
            member.add("communications", chosen);
        }
        for (JsonObject item : sent) {
            JsonObject type = match(state.communicationTypes, item, "type");
            if (type == null) {
                throw Answer.fail("Unknown communication type " + Json.text(item, "name"));
            }
            if (Json.flag(type, false, "locked")) {
                continue;
            }
            chosen.addProperty(Json.text(type, "type"), Json.flag(item, false, "enabled", "enable"));
        }
        return Answer.ok("Your communication preferences are saved");
    }

    // ---- notifications ----

    /** data: one page of the member's notifications, newest first; OK with [] past the end. */
    private JsonObject myNotifications(JsonObject body) {
        JsonObject member = state.member(body);
        List<JsonObject> page = State.page(State.newestFirst(Json.arr(member, "notifications")),
                Json.integer(body, 1, "page", "page_no"), Json.integer(body, 10, "page_size"));
        String now = Dates.net(state.now());
        JsonArray data = new JsonArray();
        for (JsonObject n : page) {
            JsonObject o = new JsonObject();
            Json.copyText(n, o, "notification_id", "source_type", "relative_id", "store_id", "message");
            o.addProperty("brand_name", Json.text(state.merchant, "brand_name"));
            o.addProperty("viewed", String.valueOf(Json.flag(n, false, "viewed")));
            o.addProperty("created_date", Dates.net(n.get("time").getAsLong()));
            o.addProperty("current_utc", now);
            data.add(o);
        }
        return Answer.ok(data.size() == 0 ? "No notifications" : "Notifications", data);
    }

    /** Marks the notification viewed; data: {store_name, address_block, message, created_date}. */
    private JsonObject setNotificationViewed(JsonObject body) {
        JsonObject member = state.member(body);
        JsonObject n = state.markViewed(member, Json.str(body, "notification_id"));
        if (n == null) {
            throw Answer.fail("Notification not found");
        }
        JsonObject store = state.store(Json.str(n, "store_id"));
        JsonObject o = new JsonObject();
        o.addProperty("store_name", store == null ? Json.text(state.merchant, "vendor_name") : Json.text(store, "store_name"));
        o.addProperty("address_block", store == null ? Json.text(state.merchant, "address_block") : Json.text(store, "address_block"));
        o.addProperty("message", Json.text(n, "message"));
        o.addProperty("created_date", Dates.net(n.get("time").getAsLong()));
        return Answer.ok("Notification", o);
    }

    // ---- history ----

    /**
     * data: the history of reward_card_id ("0" = store credit), newest first, page_size entries after
     * offset; FAIL when that leaves nothing.
     */
    private JsonObject history(JsonObject body) {
        JsonObject member = state.member(body);
        String cardId = Json.text(body, "reward_card_id");
        String filter = Json.text(body, "filter_by");
        if (cardId.isEmpty()) {
            cardId = "0";
        }
        if (!cardId.equals("0") && state.card(member, cardId) == null) {
            throw Answer.fail("Reward card not found");
        }
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject h : State.newestFirst(Json.arr(member, "history"))) {
            boolean keep = cardId.equals(Json.str(h, "reward_card_id"))
                    && (filter.isEmpty() || filter.equalsIgnoreCase(Json.str(h, "filter")) || !cardId.equals("0"));
            if (keep) {
                entries.add(h);
            }
        }
        int size = Json.integer(body, 10, "page_size");
        int offset = Math.max(0, Json.integer(body, 0, "offset"));
        List<JsonObject> page = entries.subList(Math.min(offset, entries.size()), Math.min(entries.size(), offset + Math.max(1, size)));
        if (page.isEmpty()) {
            throw Answer.fail(offset == 0 ? "No history found" : "No more history");
        }
        JsonArray data = new JsonArray();
        for (JsonObject h : page) {
            JsonObject o = new JsonObject();
            String time = Dates.net(h.get("time").getAsLong());
            o.addProperty("history_message", Json.text(h, "history_message"));
            o.addProperty("time_stamp", time);
            o.addProperty("message", Json.text(h, "history_message"));
            o.addProperty("issue_date", time);
            data.add(o);
        }
        return Answer.ok("History", data);
    }

    /** data: one page of the member's gift card transactions {message, issue_date}; FAIL when none. */
    private JsonObject giftCardHistory(JsonObject body) {
        JsonObject member = state.member(body);
        List<JsonObject> page = State.page(State.newestFirst(Json.arr(member, "gift_card_history")),
                Json.integer(body, 1, "page", "page_no"), Json.integer(body, 10, "page_size"));
        if (page.isEmpty()) {
            throw Answer.fail("No gift card history");
        }
        JsonArray data = new JsonArray();
        for (JsonObject h : page) {
            JsonObject o = new JsonObject();
            String time = Dates.net(h.get("time").getAsLong());
            o.addProperty("message", Json.text(h, "message"));
            o.addProperty("issue_date", time);
            o.addProperty("history_message", Json.text(h, "message"));
            o.addProperty("time_stamp", time);
            data.add(o);
        }
        return Answer.ok("Gift card history", data);
    }

    /**
     * data: one page of the member's store purchases (type ITSELL) or consignment sales (ITBUY),
     * newest first; FAIL when there are none at all, OK with [] past the end.
     */
    private JsonObject shoppingHistory(JsonObject body) {
        JsonObject member = state.member(body);
        String type = Json.text(body, "type", "transaction_type").toUpperCase(Locale.US);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : State.newestFirst(Json.arr(member, "shopping_history"))) {
            if (type.isEmpty() || type.equals(Json.str(t, "type"))) {
                list.add(t);
            }
        }
        if (list.isEmpty()) {
            throw Answer.fail("No history found");
        }
        JsonArray data = new JsonArray();
        for (JsonObject t : State.page(list, Json.integer(body, 1, "page", "page_no"), Json.integer(body, 10, "page_size"))) {
            JsonObject store = state.store(Json.str(t, "store_id"));
            JsonObject o = new JsonObject();
            o.addProperty("inventory_transaction_id", Json.text(t, "inventory_transaction_id"));
            o.addProperty("total_amount", Json.text(t, "total_amount"));
            o.addProperty("location_name", Json.text(store, "store_name"));
            o.addProperty("transaction_time", Dates.net(t.get("time").getAsLong()));
            o.addProperty("type", Json.text(t, "type"));
            data.add(o);
        }
        return Answer.ok("Shopping history", data);
    }

    // ---- referral and feedback ----

    /** data: the merchant's referral settings with the member's code and link. */
    private JsonObject referral(JsonObject body) {
        JsonObject member = state.member(body);
        JsonObject r = Json.obj(state.merchant, "referral");
        JsonObject o = new JsonObject();
        Json.copyText(r, o, "allow_customer_referral", "referral_title", "referee_share_message", "referral_image",
                "subject", "message");
        String code = Json.text(member, "referral_code");
        o.addProperty("referral_code", code);
        o.addProperty("referral_url", Json.text(r, "referral_url") + code);
        return Answer.ok("Referral", o);
    }

    /** Records an invitation by e-mail; FAIL when the address is a member already or was invited already. */
    private JsonObject sendReferral(JsonObject body) {
        JsonObject member = state.member(body);
        if (!Json.flag(Json.obj(state.merchant, "referral"), false, "allow_customer_referral")) {
            throw Answer.fail("Referrals are not open right now");
        }
        String email = Json.text(body, "email", "email_id", "referral_email").trim();
        if (!EMAIL.matcher(email).matches()) {
            throw Answer.fail("Please enter a valid e-mail address");
        }
        if (emailOwner(email) != null) {
            throw Answer.fail(email + " is already a member");
        }
        if (Json.find(Json.arr(member, "referrals"), "email", email.toLowerCase(Locale.US)) != null) {
            throw Answer.fail("You have already invited " + email);
        }
        JsonObject r = new JsonObject();
        r.addProperty("email", email.toLowerCase(Locale.US));
        r.addProperty("joined", false);
        r.add("sent", Shapes.at(state.now()));
        Json.arr(member, "referrals").add(r);
        String message = "Your invitation is sent to " + email;
        return Answer.okText(message, message);
    }

    /** Stores the member's feedback about a store (or the program); FAIL when the text is empty. */
    private JsonObject sendFeedback(JsonObject body) {
        JsonObject member = state.member(body);
        String text = Json.text(body, "message", "feedback", "comment").trim();
        String rating = Json.str(body, "rating");
        if (text.isEmpty() && rating == null) {
            throw Answer.fail("Please write your feedback");
        }
        String storeId = Json.str(body, "store_id");
        if (storeId != null && !storeId.equals("0") && state.store(storeId) == null) {
            throw Answer.fail("Store not found");
        }
        JsonObject f = new JsonObject();
        f.addProperty("store_id", storeId == null ? "" : storeId);
        f.addProperty("message", text);
        f.addProperty("rating", rating == null ? "" : rating);
        f.add("sent", Shapes.at(state.now()));
        Json.arr(member, "feedback").add(f);
        return Answer.ok("Thank you for your feedback");
    }

    // ---- places ----

    /** data: the states of country_code; FAIL when it has none. */
    private JsonObject states(JsonObject body) {
        state.member(body);
        String country = Json.text(body, "country_code", "country");
        JsonArray data = new JsonArray();
        for (JsonObject s : Json.objects(state.states)) {
            if (country.equalsIgnoreCase(Json.text(s, "country_code"))) {
                data.add(s.deepCopy());
            }
        }
        if (data.size() == 0) {
            throw Answer.fail("No states found");
        }
        return Answer.ok("States", data);
    }

    /** data: the cities of state_code in country_code; FAIL when none. */
    private JsonObject cities(JsonObject body) {
        String country = Json.text(body, "country_code", "country");
        String st = Json.text(body, "state_code", "state");
        JsonArray data = new JsonArray();
        for (JsonObject c : Json.objects(state.cities)) {
            if (country.equalsIgnoreCase(Json.text(c, "country_code")) && st.equalsIgnoreCase(Json.text(c, "state_code"))) {
                data.add(c.deepCopy());
            }
        }
        if (data.size() == 0) {
            throw Answer.fail("No cities found");
        }
        return Answer.ok("Cities", data);
    }

    /** data: the cities whose name starts with city (LocationInfo); FAIL "City not found". */
    private JsonObject matchingCities(JsonObject body) {
        state.member(body);
        String prefix = Json.text(body, "city", "city_name").trim().toLowerCase(Locale.US);
        if (prefix.isEmpty()) {
            throw Answer.fail("City not found");
        }
        JsonArray data = new JsonArray();
        for (JsonObject c : Json.objects(state.cities)) {
            if (Json.text(c, "city_name").toLowerCase(Locale.US).startsWith(prefix)) {
                JsonObject o = new JsonObject();
                o.addProperty("city_name", Json.text(c, "city_name"));
                o.addProperty("state_code", Json.text(c, "state_code"));
                o.addProperty("country_code", Json.text(c, "country_code"));
                o.addProperty("country_name", Json.text(Json.find(state.countries, "country_code", Json.str(c, "country_code")), "country_name"));
                data.add(o);
            }
        }
        if (data.size() == 0) {
            throw Answer.fail("City not found");
        }
        return Answer.ok("Cities", data);
    }
}
