package com.zaldalor.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.zaldalor.listener.ReceiptSuccessListener;
import com.zaldalor.model.ActionResult;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.wiring.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches off the main thread the member's store credit at a vendor with its pending question(s),
 * then passes the outcome to the callback according to the server's status string.
 */
public class StoreCreditInfoTask extends AsyncTask<Void,Void,ErrorInfo> {
    /**
     * The only caller hands over (contact id, vendor id, question id, auth key) in this order,
     * although the parameter names along the way say otherwise.
     */
    String contactId;
    String vendorId;
    String questionId;
    String authKey;
    /**
     * Set only on "OK", in doInBackground; read in onPostExecute, which runs after it.
     */
    ActionResult storeCredit;

    ReceiptSuccessListener callback;

    public StoreCreditInfoTask(String contactId, String vendorId, String questionId, String authKey, ReceiptSuccessListener callback) {
        this.contactId = contactId;
        this.vendorId = vendorId;
        this.questionId = questionId;
        this.authKey = authKey;
        this.callback = callback;
    }

    @Override
    protected ErrorInfo doInBackground(Void... params) {
        JSONObject object = new ApiClient().getStoreCreditInfo(contactId, vendorId, questionId, authKey);
        try {
            if (object.getString("status").equalsIgnoreCase("OK")) {
                storeCredit = new Gson().fromJson(object.getJSONObject("data").toString(), ActionResult.class);
            }
            return new ErrorInfo(object.getString("message"), object.getString("status"));
        } catch (JSONException e) {
            return new ErrorInfo("Server/Network Issue", "Server/Network Issue");
        }
    }

    @Override
    protected void onPostExecute(ErrorInfo result) {
        super.onPostExecute(result);
        if (result.getStatus().equalsIgnoreCase("OK")) {
            callback.onSuccess(result, storeCredit);
        } else if (result.getStatus().equalsIgnoreCase("Server/Network Issue")) {
            callback.onServerNetworkIssue(result);
        } else {
            callback.onInvalidResponse(result);
        }
    }
}
