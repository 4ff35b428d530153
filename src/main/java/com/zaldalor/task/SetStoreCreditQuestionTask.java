/*
 * Posts an answer to a store credit question off the main thread and reports back on the main
 * thread. doInBackground turns the API's JSON into an ErrorInfo and, when the status is OK, a
 * balance. onPostExecute then picks one callback method by the status, ignoring case.
 */
package com.zaldalor.task;

import android.os.AsyncTask;

import com.zaldalor.listener.SuccessWithMessageListener;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.wiring.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class SetStoreCreditQuestionTask extends AsyncTask<Void,Void,ErrorInfo>{
    String token;
    String storeId;
    String questionId;
    String answerText;
    /**
     * Written in doInBackground only when the status is OK and read in onPostExecute. AsyncTask
     * runs the two in that order, so the read sees the write.
     */
    String balance;

    SuccessWithMessageListener callback;

    ErrorInfo result;

    public SetStoreCreditQuestionTask(String token,String storeId,String questionId,String answerText,SuccessWithMessageListener callback){
        this.token = token;
        this.storeId = storeId;
        this.questionId = questionId;
        this.answerText = answerText;
        this.callback = callback;
    }


    @Override
    protected ErrorInfo doInBackground(Void... params) {
        ApiClient apiClient = new ApiClient();
        JSONObject object = apiClient.setStoreCreditQuestion(token,storeId,questionId,answerText);
        try{

            // Message and status are copied whatever the status. Only OK also reads data.balance,
            // and a missing key throws into the catch.
            if(object.getString("status").equalsIgnoreCase("OK")){
                JSONObject jsonObject = object.getJSONObject("data");
                balance = jsonObject.getString("balance");
                result = new ErrorInfo(object.getString("message"),object.getString("status"));
            } else if(object.getString("status").equalsIgnoreCase("Server/Network Issue")){
                result = new ErrorInfo(object.getString("message"),object.getString("status"));
            } else {
                result = new ErrorInfo(object.getString("message"),object.getString("status"));
            }

        }catch (JSONException e){
            e.printStackTrace();
            // Any JSON parse failure becomes a network-issue result, so the callback's
            // onServerNetworkIssue is called.
            result = new ErrorInfo("Server/Network Issue","Server/Network Issue");
        }
        return result;
    }



    @Override
    protected void onPostExecute(ErrorInfo result) {
        super.onPostExecute(result);
        // For example, status "ok" calls onSuccess with the balance, "Server/Network Issue" calls
        // onServerNetworkIssue, and any other status, such as "ERROR", calls onInvalidResponse.
        if(result.getStatus().equalsIgnoreCase("OK")){
            callback.onSuccess(result,balance);
        } else if(result.getStatus().equalsIgnoreCase("Server/Network Issue")){
            callback.onServerNetworkIssue(result);
        } else {
            callback.onInvalidResponse(result);
        }
    }
}
