/*
 * The task holds the member's profile, the promotion id and the callback. doInBackground sends the
 * profile's contact id and auth key with the promotion id. onPostExecute passes the server's
 * status and message to the callback on the main thread.
 */
package com.zaldalor.task;

import android.os.AsyncTask;

import com.zaldalor.listener.DefaultSuccessListener;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.wiring.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Removes a promotion from the member's promotions off the main thread, then passes the outcome
 * to the callback according to the server's status string.
 */
public class PromotionDiscardTask extends AsyncTask<Void,Void,ErrorInfo> {
    UserInfo userInfo;
    String promotionId;

    DefaultSuccessListener callback;

    public PromotionDiscardTask(UserInfo userInfo, String promotionId, DefaultSuccessListener callback) {
        this.userInfo = userInfo;
        this.promotionId = promotionId;
        this.callback = callback;
    }

    @Override
    protected ErrorInfo doInBackground(Void... params) {
        // userInfo must not be null. Its contact id and auth key are read here on the worker
        // thread, not when the task is built.
        JSONObject object = new ApiClient().setPromotionDiscard(userInfo.getContact_id(), userInfo.getAuth_key(), promotionId);
        try {
            return new ErrorInfo(object.getString("message"), object.getString("status"));
        } catch (JSONException e) {
            // A reply without status or message lands here and is reported as a network issue, not
            // as an invalid reply.
            return new ErrorInfo("Server/Network Issue", "Server/Network Issue");
        }
    }

    @Override
    protected void onPostExecute(ErrorInfo result) {
        super.onPostExecute(result);
        // Only "OK", in any case, counts as success. Every other server status goes to
        // onInvalidResponse.
        if (result.getStatus().equalsIgnoreCase("OK")) {
            callback.onSuccess(result);
        } else if (result.getStatus().equalsIgnoreCase("Server/Network Issue")) {
            callback.onServerNetworkIssue(result);
        } else {
            callback.onInvalidResponse(result);
        }
    }
}
