/*
 * The task is built with its request and callback, then executed. doInBackground calls the API on
 * a worker thread and reduces the reply to an ErrorInfo. onPostExecute then runs on the main
 * thread and routes that ErrorInfo to one of three callback methods.
 */
package com.zaldalor.task;

import android.os.AsyncTask;

import com.zaldalor.listener.CommunicationSettingListener;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.request.SetCommunicationRequest;
import com.zaldalor.wiring.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the member's communication settings off the main thread, then passes the outcome to the
 * callback according to the server's status string.
 */
public class CommunicationSettingTask extends AsyncTask<Void,Void,ErrorInfo> {
    SetCommunicationRequest request;
    CommunicationSettingListener callback;

    public CommunicationSettingTask(SetCommunicationRequest request, CommunicationSettingListener callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected ErrorInfo doInBackground(Void... params) {
        JSONObject object = new ApiClient().setCommunicationSetting(request);
        try {
            // A missing status or message throws JSONException here, which sends the outcome down
            // the network-issue branch.
            return new ErrorInfo(object.getString("message"), object.getString("status"));
        } catch (JSONException e) {
            // Both fields get the same text so that onPostExecute can recognise this case by
            // status alone.
            return new ErrorInfo("Server/Network Issue", "Server/Network Issue");
        }
    }

    @Override
    protected void onPostExecute(ErrorInfo result) {
        super.onPostExecute(result);
        // Matching ignores case, so "ok" also counts as success. Any other status goes to
        // onInvalidResponse.
        if (result.getStatus().equalsIgnoreCase("OK")) {
            callback.onSetCommunicationSettingSuccess(result);
        } else if (result.getStatus().equalsIgnoreCase("Server/Network Issue")) {
            callback.onServerNetworkIssue(result);
        } else {
            callback.onInvalidResponse(result);
        }
    }
}
