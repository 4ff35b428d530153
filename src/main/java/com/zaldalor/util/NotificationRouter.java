/*
 * Chooses the Intent to open for a push notification payload. It first marks the notification
 * counter valid in GlobalState. If the stored user info parses to a user, it routes on the
 * payload's "type", ignoring case: each known code opens its own screen with extras from the
 * payload, and any other code opens MainActivity. If no user is stored, it opens PreLoginActivity
 * instead. The caller gets null when a logged-in payload is null or has no "type".
 */
package com.zaldalor.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.request.PromotionRequest;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.MainActivity;
import com.zaldalor.punchorello.staging.Notification.MessageActivity;
import com.zaldalor.punchorello.staging.PreLoginActivity;
import com.zaldalor.punchorello.staging.Promotion.BusinessPromotionDetailActivity;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.punchorello.staging.StoreCreditDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationRouter {
    Context context;
    public NotificationRouter(Context context){
        this.context = context;
    }
    public Intent handleNotification(JSONObject additionalData) {
        Intent i = null;
        Gson gson = new Gson();
        // This is set before any check, so even a null payload or a logged-out user counts.
        GlobalState.instance.setValidNotificationCounter(true);
        // User info is kept in GlobalState as a JSON string; a null result from parsing it means
        // no logged-in user.
        if (gson.fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class) != null) {
            UserInfo userInfo = gson.fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
            if (additionalData != null) {
                try {
                    // getString throws JSONException when "type" is absent; the catch below then
                    // leaves i null.
                    if (additionalData.getString("type").equalsIgnoreCase("NTP")) {
                        i = new Intent(context, BusinessPromotionDetailActivity.class);
                        // NEW_TASK lets the Intent be started from a non-Activity context;
                        // CLEAR_TASK replaces whatever task stack already exists.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("received_from_push", true);
                        String vendorId = additionalData.getString("id");
                        // The payload "id" goes in as the fourth constructor argument, with null
                        // in the third, next to the stored auth key and contact id.
                        PromotionRequest promotionRequest = new PromotionRequest(userInfo.getAuth_key(), userInfo.getContact_id(), null, vendorId);
                        i.putExtra("GetPromotionRequest", promotionRequest);
                    } else if (additionalData.getString("type").equalsIgnoreCase("NTCT")) {
                        i = new Intent(context, RewardCardActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        String cardId = additionalData.getString("id");
                        i.putExtra("reward_card_id", cardId);
                        i.putExtra("ServiceCase", "RewardCard");
                        i.putExtra("Notification", true);
                    } else if (additionalData.getString("type").equalsIgnoreCase("NTSCQ") || additionalData.getString("type").equalsIgnoreCase("NTSC")) {
                        i = new Intent(context, StoreCreditDetailActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // All four keys are read before any extra is added. If one is missing, the
                        // Intent already built is returned with its flags but none of these
                        // extras.
                        String alertMessage = additionalData.getString("alert");
                        String quesId = additionalData.getString("id");
                        String vendor_id = additionalData.getString("vendor_id");
                        String store_id = additionalData.getString("store_id");
                        i.putExtra("alert", alertMessage);
                        if (additionalData.getString("type").equalsIgnoreCase("NTSCQ")) {
                            i.putExtra("question_id", quesId);
                        }
                        i.putExtra("store_id", store_id);
                        i.putExtra("vendor_id", vendor_id);
                        i.putExtra("ServiceCase", "RewardCardForStoreCustomer");
                        i.putExtra("Notification", true);
                    } else if(additionalData.getString("type").equalsIgnoreCase("NTGC")){
                        // NTGC opens the reward card screen with the same ServiceCase as store
                        // credit, using vendor and store ids rather than a card id.
                        i = new Intent(context, RewardCardActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        String vendor_id = additionalData.getString("vendor_id");
                        String store_id = additionalData.getString("store_id");
                        i.putExtra("store_id", store_id);
                        i.putExtra("vendor_id", vendor_id);
                        i.putExtra("ServiceCase", "RewardCardForStoreCustomer");
                        i.putExtra("Notification", true);
                    }else if(additionalData.getString("type").equalsIgnoreCase("NTMSG")){
                        Log.i("message",additionalData.toString());
                        i = new Intent(context, MessageActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("Notification", true);
                        i.putExtra("received_from_push", true);
                        i.putExtra("notification_id", additionalData.getString("id"));
                        i.putExtra("message", additionalData.getString("alert"));
                    }else {
                        // Unknown types open the main screen without CLEAR_TASK, so an existing
                        // task stack is kept.
                        i = new Intent(context, MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // When logged out, "id" is forwarded as promotion_id, in the JSON form that
            // PhoneLoginActivity reads after login. A missing "id" drops that extra but still
            // returns the Intent.
            i = new Intent(context, PreLoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("received_from_push", true);
            try {
                i.putExtra("promotion_id", new JSONObject().put("promotion_id", additionalData.getString("id")).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This may be null, so callers must check before starting it.
        return i;
    }
}
