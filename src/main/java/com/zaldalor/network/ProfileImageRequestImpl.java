/*
 * Uploads a profile image by passing the request body to a new ProfileImageTask as its execute
 * argument. The sibling requesters instead hand their data to the task's constructor.
 */
package com.zaldalor.network;

import android.os.AsyncTask;

import com.zaldalor.listener.UploadImageListener;
import com.zaldalor.model.ProfileImageRequest;
import com.zaldalor.service.ProfileImageRequester;
import com.zaldalor.task.ProfileImageTask;

@Deprecated
public class ProfileImageRequestImpl implements ProfileImageRequester {
    ProfileImageTask task;
    @Override
    public void requestChangeProfileImage(ProfileImageRequest requestBody, UploadImageListener listener) {
        task = new ProfileImageTask(listener);
        task.execute(requestBody);
    }

    @Override
    public void stopRequest() {
        // A task that is still PENDING or already FINISHED is not touched; only a RUNNING one is
        // cancelled.
        if(task != null && task.getStatus() == AsyncTask.Status.RUNNING){
            task.cancel(true);
        }
    }
}
