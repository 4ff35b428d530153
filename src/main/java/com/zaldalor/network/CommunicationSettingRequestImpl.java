/*
 * Sends a communication setting change through a new CommunicationSettingTask on each call. The
 * field holds only the most recent task, so after a second request the first can no longer be
 * cancelled here.
 */
package com.zaldalor.network;

import android.os.AsyncTask;

import com.zaldalor.listener.CommunicationSettingListener;
import com.zaldalor.request.SetCommunicationRequest;
import com.zaldalor.service.CommunicationSettingRequester;
import com.zaldalor.task.CommunicationSettingTask;

@Deprecated
public class CommunicationSettingRequestImpl implements CommunicationSettingRequester{

    CommunicationSettingTask task;

    @Override
    public void requestSetCommunicationSetting(SetCommunicationRequest communicationRequest, CommunicationSettingListener settingListener) {
        task = new CommunicationSettingTask(communicationRequest,settingListener);
        task.execute();
    }

    @Override
    public void stopRequest() {
        // cancel(true) may interrupt the background thread, and AsyncTask then calls onCancelled
        // instead of onPostExecute.
        if(task != null && task.getStatus() == AsyncTask.Status.RUNNING){
            task.cancel(true);
        }
    }
}
