package com.zaldalor.task;

import android.os.AsyncTask;

import com.zaldalor.listener.PromotionSuccessListener;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.wiring.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records off the main thread that a promotion did not work for the member (thumb down), then
 * passes the outcome to the callback according to the server's status string.
 */
public class PromotionRejectionTask extends AsyncTask<Void,Void,ErrorInfo> {
    /**
     * The only caller hands over (contact id, promotion id, auth key) in this order, although the
     * parameter names along the way say otherwise.
     */
    String contactId;
    String promotionId;
    String authKey;

    PromotionSuccessListener callback;

    public PromotionRejectionTask(String contactId, String promotionId, String authKey, PromotionSuccessListener callback) {
        this.contactId = contactId;
        this.promotionId = promotionId;
        this.authKey = authKey;
        this.callback = callback;
    }

    @Override
    protected ErrorInfo doInBackground(Void... params) {
        JSONObject object = new ApiClient().setPromotionRejection(contactId, promotionId, authKey);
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
