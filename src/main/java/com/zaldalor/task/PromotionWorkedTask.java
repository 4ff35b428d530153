package com.zaldalor.task;

import android.os.AsyncTask;

import com.zaldalor.listener.RedeemSuccessListener;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.wiring.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records off the main thread that a promotion worked for the member (thumb up), then passes the
 * outcome to the callback according to the server's status string.
 */
public class PromotionWorkedTask extends AsyncTask<Void,Void,ErrorInfo> {
    /**
     * The only caller hands over (contact id, promotion id, auth key) in this order, although the
     * parameter names along the way say otherwise.
     */
    String contactId;
    String promotionId;
    String authKey;

    RedeemSuccessListener callback;

    public PromotionWorkedTask(String contactId, String promotionId, String authKey, RedeemSuccessListener callback) {
        this.contactId = contactId;
        this.promotionId = promotionId;
        this.authKey = authKey;
        this.callback = callback;
    }

    @Override
    protected ErrorInfo doInBackground(Void... params) {
        JSONObject object = new ApiClient().setPromotionWorked(contactId, promotionId, authKey);
        try {
            return new ErrorInfo(object.getString("message"), object.getString("status"));
        } catch (JSONException e) {
            return new ErrorInfo("Server/Network Issue", "Server/Network Issue");
        }
    }

    @Override
    protected void onPostExecute(ErrorInfo result) {
        super.onPostExecute(result);
        if (result.getStatus().equalsIgnoreCase("OK")) {
            callback.onSuccess(result);
        } else if (result.getStatus().equalsIgnoreCase("Server/Network Issue")) {
            callback.onServerNetworkIssue(result);
        } else {
            callback.onInvalidResponse(result);
        }
    }
}
