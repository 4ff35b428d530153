/*
 * Reports a promotion as worked by running a new PromotionWorkedTask with the token, store id and
 * promotion id. Each call needs a new task because an AsyncTask runs only once.
 */
package com.zaldalor.network;

import android.os.AsyncTask;

import com.zaldalor.listener.RedeemSuccessListener;
import com.zaldalor.service.PromotionWorkedRequester;
import com.zaldalor.task.PromotionWorkedTask;

public class PromotionWorkedRequestImpl implements PromotionWorkedRequester {

    PromotionWorkedTask task;

    @Override
    public void requestDataForSetPromotionWorked(String token, String storeId, String promotionId, RedeemSuccessListener redeemSuccessListener) {
        task = new PromotionWorkedTask(token,storeId,promotionId,redeemSuccessListener);
        task.execute();
    }

    @Override
    public void stopRequest() {
        // The status is checked first, so finished or pending tasks are left as they are.
        if(task != null && task.getStatus() == AsyncTask.Status.RUNNING){
            task.cancel(true);
        }
    }
}
