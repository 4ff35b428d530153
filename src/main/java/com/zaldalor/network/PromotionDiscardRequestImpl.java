/*
 * Marks a promotion as discarded for a user by starting a new PromotionDiscardTask on each call.
 * The last task started is the only one stopRequest can reach.
 */
package com.zaldalor.network;

import android.os.AsyncTask;

import com.zaldalor.listener.DefaultSuccessListener;
import com.zaldalor.model.UserInfo;
import com.zaldalor.service.PromotionDiscardRequester;
import com.zaldalor.task.PromotionDiscardTask;

public class PromotionDiscardRequestImpl implements PromotionDiscardRequester {
    PromotionDiscardTask task;

    @Override
    public void requestDataToSetPromotionDiscard(UserInfo userInfo, String promotionId, DefaultSuccessListener success) {

        task = new PromotionDiscardTask(userInfo, promotionId, success);
        task.execute();
    }

    @Override
    public void stopRequest() {
        // cancel(true) may interrupt the background thread, and AsyncTask then runs onCancelled
        // rather than onPostExecute.
        if(task != null && task.getStatus() == AsyncTask.Status.RUNNING){
            task.cancel(true);
        }
    }
}
