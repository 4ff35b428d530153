/*
 * Runs each customer brand settings request as a new BrandSettingsTask, one per call because an
 * AsyncTask executes only once. The latest task is kept so it can be cancelled.
 */
package com.zaldalor.network;

import android.os.AsyncTask;

import com.zaldalor.listener.CustomerBrandSettingListener;
import com.zaldalor.punchorello.staging.Interest.model.SettingRequestBody;
import com.zaldalor.service.BrandSettingsRequester;
import com.zaldalor.task.BrandSettingsTask;

@Deprecated
public class BrandSettingsRequestImpl implements BrandSettingsRequester {
    BrandSettingsTask task;
    @Override
    public void requestCustomerBrandSettings(SettingRequestBody body, CustomerBrandSettingListener callback) {
        task = new BrandSettingsTask(body,callback);
        task.execute();
    }

    @Override
    public void stopRequest() {
        // Only a RUNNING task is cancelled. A task that is still pending, or one replaced by a
        // newer request, is left alone.
        if(task != null && task.getStatus() == AsyncTask.Status.RUNNING){
            task.cancel(true);
        }
    }
}
