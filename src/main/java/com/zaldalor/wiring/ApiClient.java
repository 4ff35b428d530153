package com.zaldalor.wiring;

import com.google.gson.Gson;
import com.zaldalor.model.ProfileImageRequest;
import com.zaldalor.punchorello.staging.Interest.model.SettingRequestBody;
import com.zaldalor.request.SetCommunicationRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Synchronous JSON calls for the AsyncTask classes; call off the main thread. Every method returns
 * the reply envelope, which always holds "status" and "message" ("Server/Network Issue" for both
 * when the server can't be reached or answers badly).
 */
public class ApiClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String NETWORK_ISSUE = "Server/Network Issue";

    private final OkHttpClient client = new OkHttpClientBuilder().build();

    /** Records the member's yes/no answer to a store-credit question; data.balance is the new balance. */
    public JSONObject setStoreCreditQuestion(String authKey, String contactId, String questionId, String answerText) {
        return post("api/SetStoreCreditQuestion",
                fields("auth_key", authKey, "contact_id", contactId, "question_id", questionId, "answer_text", answerText));
    }

    /** Records the member's "it worked" (thumb up) vote on a promotion. */
    public JSONObject setPromotionWorked(String contactId, String promotionId, String authKey) {
        return post("api/SetPromotionWorked",
                fields("contact_id", contactId, "promotion_id", promotionId, "auth_key", authKey));
    }

    /** Records the member's "it did not work" (thumb down) vote on a promotion. */
    public JSONObject setPromotionRejection(String contactId, String promotionId, String authKey) {
        return post("api/SetPromotionRejection",
                fields("contact_id", contactId, "promotion_id", promotionId, "auth_key", authKey));
    }

    /** Removes a promotion from the member's promotions. */
    public JSONObject setPromotionDiscard(String contactId, String authKey, String promotionId) {
        return post("api/SetPromotionDiscard",
                fields("contact_id", contactId, "auth_key", authKey, "promotion_id", promotionId));
    }

    /** The member's store credit at a vendor; data is an ActionResult with its question_list. */
    public JSONObject getStoreCreditInfo(String contactId, String vendorId, String questionId, String authKey) {
        return post("api/StoreCreditInfo",
                fields("contact_id", contactId, "vendor_id", vendorId, "question_id", questionId, "auth_key", authKey));
    }

    /**
     * The member's communication settings and interests at a brand; data holds the settings (list of
     * BrandSetting under "communication_settings") and "interests" (list of BrandInterest).
     */
    public JSONObject getCustomerBrandSetting(SettingRequestBody request) {
        JSONObject body = toJsonObject(request);
        return body == null ? networkIssue() : post("api/GetCustomerBrandSettings", body);
    }

    /** Saves the member's communication settings (every type with its flag). */
    public JSONObject setCommunicationSetting(SetCommunicationRequest request) {
        JSONObject body = toJsonObject(request);
        return body == null ? networkIssue() : post("api/SetCommunicationSetting", body);
    }

    /** Stores a new profile picture (Base64 JPEG); data is the picture's path under the uploads folder. */
    public JSONObject changeProfileImage(ProfileImageRequest request) {
        JSONObject body = toJsonObject(request);
        return body == null ? networkIssue() : post("api/ChangeProfileImage", body);
    }

    /** A JSON object of the given keys and values (a null value leaves its key out). */
    private static JSONObject fields(String... keysAndValues) {
        JSONObject body = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            try {
                body.put(keysAndValues[i], keysAndValues[i + 1]);
            } catch (JSONException ignored) {
                // put with a non-null key and a String value does not throw
            }
        }
        return body;
    }

    /** A request object as JSON, with its Gson field names; null if it can't be read back. */
    private JSONObject toJsonObject(Object request) {
        try {
            return new JSONObject(new Gson().toJson(request));
        } catch (JSONException e) {
            return null;
        }
    }

    /** POSTs the body to the backend path and returns its reply envelope, or the network-issue one. */
    private JSONObject post(String path, JSONObject body) {
        Request request = new Request.Builder()
                .url(RetrofitBuilder.baseUrl() + path)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return networkIssue();
            }
            JSONObject reply = new JSONObject(response.body().string());
            if (!reply.has("status") || !reply.has("message")) {
                return networkIssue();
            }
            return reply;
        } catch (IOException | JSONException e) {
            return networkIssue();
        }
    }

    private JSONObject networkIssue() {
        JSONObject reply = new JSONObject();
        try {
            reply.put("status", NETWORK_ISSUE);
            reply.put("message", NETWORK_ISSUE);
        } catch (JSONException ignored) {
            // put with a non-null key and a String value does not throw
        }
        return reply;
    }
}
