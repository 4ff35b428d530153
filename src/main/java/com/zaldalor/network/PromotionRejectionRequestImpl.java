/*
 * Starts a PromotionRejectionTask with the token, store id and promotion id for each rejection
 * request. Only the newest task is kept in the field.
 */
package com.zaldalor.network;

import android.os.AsyncTask;

import com.zaldalor.listener.PromotionSuccessListener;
import com.zaldalor.service.PromotionRejectionRequester;
import com.zaldalor.task.PromotionRejectionTask;

public class PromotionRejectionRequestImpl implements PromotionRejectionRequester {

    PromotionRejectionTask task;

    @Override
    public void requestDataForSetPromotionRejection(String token, String storeId, String promotionId, PromotionSuccessListener promotionSuccessListener) {
        task = new PromotionRejectionTask(token,storeId,promotionId,promotionSuccessListener);
        task.execute();
    }

    @Override
    public void stopRequest() {
        // The task is cancelled only while RUNNING, so a task still queued as PENDING behind other
        // AsyncTasks runs later.
        if(task != null && task.getStatus() == AsyncTask.Status.RUNNING){
            task.cancel(true);
        }
    }
}
