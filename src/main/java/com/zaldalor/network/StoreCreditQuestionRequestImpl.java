/*
 * Submits the answer to a store credit question through a new SetStoreCreditQuestionTask. That
 * task's onPostExecute then passes the result to the callback.
 */
package com.zaldalor.network;

import android.os.AsyncTask;

import com.zaldalor.listener.SuccessWithMessageListener;
import com.zaldalor.service.StoreCreditQuestionRequester;
import com.zaldalor.task.SetStoreCreditQuestionTask;

public class StoreCreditQuestionRequestImpl implements StoreCreditQuestionRequester {

    SetStoreCreditQuestionTask task;

    @Override
    public void requestForSetStoreCreditQuestion(String token, String storeId, String questionId, String answerText, SuccessWithMessageListener callback) {
        task = new SetStoreCreditQuestionTask(token,storeId,questionId,answerText,callback);
        task.execute();
    }

    @Override
    public void stopRequest() {
        // A cancelled task runs onCancelled instead of onPostExecute, so none of the callback's
        // methods fire, since they are called only from onPostExecute.
        if(task != null && task.getStatus() == AsyncTask.Status.RUNNING){
            task.cancel(true);
        }
    }
}
