// Stand-in for the app's backend, which can't be had: start, sign-in and session calls.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Merchant settings, phone check, login, password set-up, registration, Facebook login, forgotten
 * password, session extension, push token, countries.
 */
final class AuthRoutes {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private final State state;
    private final Shapes shapes;

    AuthRoutes(State state) {
        this.state = state;
        this.shapes = new Shapes(state);
    }

    void addTo(Map<String, Route> routes) {
        routes.put("api/GetMerchantSetting", this::merchantSetting);
        routes.put("api/CheckPhoneNo", this::checkPhoneNo);
        routes.put("api/Login", this::login);
        routes.put("api/SetupPassword", this::setupPassword);
        routes.put("api/RegisterContact", this::registerContact);
        routes.put("api/SocialLogin", this::socialLogin);
        routes.put("api/ForgotPassword", this::forgotPassword);
        routes.put("api/ExtendLogin", this::extendLogin);
        routes.put("api/RegisterFirebase", this::registerFirebase);
        routes.put("api/Countries", this::countries);
    }

    /**
     * data: {merchant_settings, client_modules_codes, banners (running ones)} of the one merchant,
     * the one whose app sends application_id; FAIL for another application or vendor.
     */
    private JsonObject merchantSetting(JsonObject body) {
        String applicationId = Json.str(body, "application_id", "applicationId");
        String vendorId = Json.str(body, "vendor_id", "merchant_id", "vendorId");
        if ((applicationId != null && !applicationId.equals(Json.str(state.merchant, "application_id")))
                || (vendorId != null && !vendorId.equals(state.vendorId()))) {
            throw Answer.fail("Merchant not found");
        }
        JsonObject data = new JsonObject();
        data.add("merchant_settings", state.merchant.getAsJsonObject("merchant_settings").deepCopy());
        data.add("client_modules_codes", shapes.modules());
        JsonArray banners = new JsonArray();
        long now = state.now();
        for (JsonObject b : Json.objects(Json.arr(state.merchant, "banners"))) {
            if (!Dates.over(Json.str(b, "end_date"), now)) {
                banners.add(b.deepCopy());
            }
        }
        data.add("banners", banners);
        return Answer.ok("Merchant settings", data);
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** The members whose phone is that number (with or without its country's phone code in front). */
    private List<JsonObject> membersWithPhone(String phoneCode, String number) {
        List<JsonObject> found = new ArrayList<>();
        String code = digits(phoneCode);
        for (JsonObject m : Json.objects(state.members)) {
            JsonObject p = Json.obj(m, "profile");
            String phone = digits(Json.str(p, "phone"));
            String ownCode = digits(Json.str(p, "phone_code"));
            if (phone.isEmpty()) {
                continue;
            }
            boolean same = phone.equals(number) || (ownCode + phone).equals(number);
            if (same && (code.isEmpty() || code.equals(ownCode))) {
                found.add(m);
            }
        }
        return found;
    }

    /** data: the accounts with that phone number; NOT_FOUND when none (never OK with an empty list). */
    private JsonObject checkPhoneNo(JsonObject body) {
        String number = digits(Json.str(body, "phone_no", "phone", "phoneNo"));
        if (number.length() < 7 || number.length() > 15) {
            throw Answer.fail("Please enter a valid phone number");
        }
        List<JsonObject> found = membersWithPhone(Json.str(body, "phone_code", "phoneCode"), number);
        if (found.isEmpty()) {
            throw Answer.notFound("No account found with this phone number");
        }
        JsonArray data = new JsonArray();
        for (JsonObject m : found) {
            data.add(shapes.company(m));
        }
        return Answer.ok("Account found", data);
    }

    private JsonObject memberByUserId(JsonObject body) {
        String userId = Json.str(body, "user_id", "userId", "contact_id");
        JsonObject member = userId == null ? null : Json.find(state.members, "user_id", userId);
        if (member == null) {
            throw Answer.fail("User not found");
        }
        return member;
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 15) {
            throw Answer.fail("Password must be 6 to 15 characters");
        }
        if (password.matches(".*\\s.*")) {
            throw Answer.fail("Password must not contain spaces");
        }
    }

    /** Checks the password of the account user_id; data: the profile with a new auth key. */
    private JsonObject login(JsonObject body) {
        JsonObject member = memberByUserId(body);
        if (!state.hasPassword(member)) {
            throw Answer.fail("Please set up your password first");
        }
        if (!state.passwordMatches(member, Json.str(body, "password"))) {
            throw Answer.fail("The password is incorrect");
        }
        String key = state.issueAuthKey(Json.text(member, "contact_id"));
        return Answer.ok("Login successful", shapes.profile(member, key));
    }

    /** Sets the first password of an account that has none; data: the profile with a new auth key. */
    private JsonObject setupPassword(JsonObject body) {
        JsonObject member = memberByUserId(body);
        if (state.hasPassword(member)) {
            throw Answer.fail("A password is already set for this account. Please log in.");
        }
        String password = Json.str(body, "password");
        checkPassword(password);
        state.setPassword(member, password);
        member.addProperty("promotion_email_opt_in", Json.flag(body, false, "promotion_email_opt_in",
                "promotion_email", "promo_opt_in", "is_promotion_email", "promotionEmailOptIn", "opt_in"));
        String email = Json.str(body, "email");
        if (email != null && EMAIL.matcher(email).matches()) {
            Json.obj(member, "profile").addProperty("email", email);
        }
        String key = state.issueAuthKey(Json.text(member, "contact_id"));
        return Answer.ok("Your password is set", shapes.profile(member, key));
    }

    private JsonObject countryOf(String codeOrPhoneCode) {
        JsonObject c = Json.find(state.countries, "country_code", codeOrPhoneCode);
        if (c == null) {
            c = Json.find(state.countries, "phone_code", digits(codeOrPhoneCode));
        }
        return c;
    }

    private JsonObject memberByEmail(String email) {
        for (JsonObject m : Json.objects(state.members)) {
            if (email.equalsIgnoreCase(Json.text(Json.obj(m, "profile"), "email"))) {
                return m;
            }
        }
        return null;
    }

    JsonObject memberByReferralCode(String code) {
        for (JsonObject m : Json.objects(state.members)) {
            if (code.equalsIgnoreCase(Json.text(m, "referral_code"))) {
                return m;
            }
        }
        return null;
    }

    /** A new member with empty lists, no password, and the given profile fields. */
    private JsonObject newMember(JsonObject profile) {
        JsonObject m = new JsonObject();
        String id = state.newId();
        m.addProperty("contact_id", id);
        m.addProperty("user_id", id);
        m.addProperty("company_name", "");
        m.addProperty("facebook_id", "");
        m.addProperty("password_hash", "");
        String first = Json.text(profile, "first_name").replaceAll("[^A-Za-z]", "").toUpperCase(Locale.US);
        m.addProperty("referral_code", (first.isEmpty() ? "WS" : first.substring(0, Math.min(5, first.length()))) + id);
        m.add("profile", profile);
        for (String key : new String[]{"title", "first_name", "last_name", "email", "phone", "country_code", "phone_code",
                "country", "country_name", "state", "state_name", "city", "address", "address2", "zipcode", "gender",
                "fax", "profile_image"}) {
            if (!profile.has(key) || profile.get(key).isJsonNull()) {
                profile.addProperty(key, "");
            }
        }
        m.add("push_settings", new JsonObject());
        m.add("interests", new JsonArray());
        JsonObject comms = new JsonObject();
        for (JsonObject t : Json.objects(state.communicationTypes)) {
            comms.addProperty(Json.text(t, "type"), Json.flag(t, false, "default"));
        }
        m.add("communications", comms);
        m.addProperty("preferred_store_id", "");
        for (String list : new String[]{"subscribed_store_ids", "cards", "my_promotions", "store_credit", "credit_questions",
                "notifications", "history", "shopping_history", "referrals", "feedback", "devices"}) {
            m.add(list, new JsonArray());
        }
        state.members.add(m);
        return m;
    }

    /** Creates a contact (e-mail and phone not yet taken); data: its profile with a new auth key. */
    private JsonObject registerContact(JsonObject body) {
        String email = Json.text(body, "email").trim();
        if (!EMAIL.matcher(email).matches()) {
            throw Answer.fail("Please enter a valid e-mail address");
        }
        String phone = digits(Json.str(body, "phone", "phone_no", "mobile"));
        if (phone.length() < 7 || phone.length() > 15) {
            throw Answer.fail("Please enter a valid phone number");
        }
        String password = Json.str(body, "password");
        checkPassword(password);
        if (memberByEmail(email) != null) {
            throw Answer.fail("This e-mail address is already registered. Please log in.");
        }
        JsonObject country = countryOf(Json.text(body, "country_code", "country"));
        if (country == null) {
            country = Json.objects(state.countries).get(0);
        }
        if (!membersWithPhone(Json.str(country, "phone_code"), phone).isEmpty()) {
            throw Answer.fail("This phone number is already registered. Please log in.");
        }
        JsonObject referrer = null;
        String referral = Json.str(body, "referral_code", "referralCode");
        if (referral != null && !referral.trim().isEmpty()) {
            referrer = memberByReferralCode(referral.trim());
            if (referrer == null) {
                throw Answer.fail("The referral code is not valid");
            }
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("first_name", Json.text(body, "first_name").trim());
        profile.addProperty("last_name", Json.text(body, "last_name").trim());
        profile.addProperty("email", email);
        profile.addProperty("phone", phone);
        profile.addProperty("country_code", Json.text(country, "country_code"));
        profile.addProperty("phone_code", Json.text(country, "phone_code"));
        profile.addProperty("country", Json.text(country, "country_code"));
        profile.addProperty("country_name", Json.text(country, "country_name"));
        int month = Json.integer(body, 0, "birth_month", "mob", "month_of_birth", "birthday_month");
        if (month >= 1 && month <= 12) {
            profile.addProperty("mob", String.valueOf(month));
        }
        JsonObject member = newMember(profile);
        state.setPassword(member, password);
        member.addProperty("promotion_email_opt_in", Json.flag(body, false, "promotion_email_opt_in",
                "promotion_email", "promo_opt_in", "is_promotion_email", "promotionEmailOptIn", "opt_in"));
        String name = Json.text(profile, "first_name").isEmpty() ? "" : ", " + Json.text(profile, "first_name");
        state.notify(member, "NTMSG", "", "", "Welcome to " + Json.text(state.merchant, "vendor_name") + name + "!");
        if (referrer != null) {
            JsonObject r = new JsonObject();
            r.addProperty("email", email);
            r.addProperty("contact_id", Json.text(member, "contact_id"));
            r.addProperty("joined", true);
            r.add("sent", Shapes.at(state.now()));
            Json.arr(referrer, "referrals").add(r);
            member.addProperty("referred_by", Json.text(referrer, "contact_id"));
            state.notify(referrer, "NTMSG", "", "", "Your friend " + email + " joined with your referral code.");
        }
        String key = state.issueAuthKey(Json.text(member, "contact_id"));
        return Answer.ok("Registration successful", shapes.profile(member, key));
    }

    /** Facebook login: the member with that Facebook id or e-mail, else a new one; data: profile with a key. */
    private JsonObject socialLogin(JsonObject body) {
        String type = Json.str(body, "login_type");
        if (type != null && !type.equalsIgnoreCase("LTFB")) {
            throw Answer.fail("This login type is not supported");
        }
        String facebookId = Json.str(body, "facebook_id", "social_id", "facebookId", "id");
        if (facebookId == null) {
            throw Answer.fail("Facebook account not given");
        }
        String email = Json.text(body, "email").trim();
        JsonObject member = Json.find(state.members, "facebook_id", facebookId);
        if (member == null && !email.isEmpty()) {
            member = memberByEmail(email);
        }
        if (member == null) {
            JsonObject profile = new JsonObject();
            profile.addProperty("first_name", Json.text(body, "first_name"));
            profile.addProperty("last_name", Json.text(body, "last_name"));
            profile.addProperty("email", email);
            profile.addProperty("gender", Json.text(body, "gender"));
            JsonObject country = Json.objects(state.countries).get(0);
            profile.addProperty("country", Json.text(country, "country_code"));
            profile.addProperty("country_name", Json.text(country, "country_name"));
            member = newMember(profile);
            state.notify(member, "NTMSG", "", "", "Welcome to " + Json.text(state.merchant, "vendor_name") + "!");
        }
        member.addProperty("facebook_id", facebookId);
        String key = state.issueAuthKey(Json.text(member, "contact_id"));
        return Answer.ok("Login successful", shapes.profile(member, key));
    }

    /** "Sends" a reset link for the account: keeps a reset token for it. */
    private JsonObject forgotPassword(JsonObject body) {
        JsonObject member = state.contactById(Json.str(body, "contact_id", "contactId", "user_id"));
        if (member == null) {
            String email = Json.str(body, "email");
            member = email == null ? null : memberByEmail(email);
        }
        if (member == null) {
            throw Answer.fail("No account found");
        }
        JsonObject reset = new JsonObject();
        reset.addProperty("token", state.randomToken());
        reset.add("requested", Shapes.at(state.now()));
        member.add("password_reset", reset);
        String message = Json.text(state.merchant, "forgot_password_message");
        return Answer.ok(message, Json.of(Json.text(Json.obj(member, "profile"), "email")));
    }

    /** Renews the validity of that same auth key (never a new key); data: the key. */
    private JsonObject extendLogin(JsonObject body) {
        String key = state.authKeyOf(body);
        if (!state.extendAuthKey(key, Json.str(body, "contact_id", "contactId"))) {
            throw Answer.fail("Please Logout and login again");
        }
        return Answer.okText("Login extended", key);
    }

    /** Keeps the device's push token for the member; data: the member's registered devices. */
    private JsonObject registerFirebase(JsonObject body) {
        JsonObject member = state.member(body);
        String token = Json.str(body, "token", "device_token", "fcm_token");
        if (token == null) {
            throw Answer.fail("Device token missing");
        }
        JsonArray devices = Json.arr(member, "devices");
        State.removeWhere(devices, "token", token);
        JsonObject device = new JsonObject();
        device.addProperty("token", token);
        device.addProperty("device_type", Json.text(body, "device_type", "deviceType"));
        device.add("registered", Shapes.at(state.now()));
        devices.add(device);
        JsonArray data = new JsonArray();
        for (JsonObject d : Json.objects(devices)) {
            JsonObject o = new JsonObject();
            o.addProperty("device_token", Json.text(d, "token"));
            o.addProperty("device_type", Json.text(d, "device_type"));
            data.add(o);
        }
        return Answer.ok("Device registered", data);
    }

    /** data: the country list (phone codes), for the pickers. */
    private JsonObject countries(JsonObject body) {
        return Answer.ok("Countries", state.countries.deepCopy());
    }
}
