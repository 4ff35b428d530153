/*
 * Fetches store credit info for an order and product by starting a new StoreCreditInfoTask on each
 * call. Only the latest task is kept.
 */
package com.zaldalor.network;

import android.os.AsyncTask;

import com.zaldalor.listener.ReceiptSuccessListener;
import com.zaldalor.service.StoreCreditInfoRequester;
import com.zaldalor.task.StoreCreditInfoTask;

public class StoreCreditInfoRequestImpl implements StoreCreditInfoRequester {

    StoreCreditInfoTask task;

    @Override
    public void requestToGetStoreCreditInfo(String orderId, String productId, String token, String storeId, ReceiptSuccessListener listener) {
        task = new StoreCreditInfoTask(orderId,productId,token,storeId,listener);
        task.execute();
    }

    @Override
    public void stopRequest() {
        // Cancels only a RUNNING task. A task that has already finished is left as it is.
        if(task != null && task.getStatus() == AsyncTask.Status.RUNNING){
            task.cancel(true);
        }
    }
}
