package com.zaldalor.task;

import android.os.AsyncTask;

import com.zaldalor.listener.UploadImageListener;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.ProfileImageRequest;
import com.zaldalor.wiring.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a new profile picture off the main thread, then passes the outcome to the callback
 * according to the server's status string; on "OK" with the picture's new path.
 */
public class ProfileImageTask extends AsyncTask<ProfileImageRequest,Void,ErrorInfo> {
    UploadImageListener callback;
    /**
     * Set only on "OK", in doInBackground; read in onPostExecute, which runs after it.
     */
    String imagePath;

    public ProfileImageTask(UploadImageListener callback) {
        this.callback = callback;
    }

    @Override
    protected ErrorInfo doInBackground(ProfileImageRequest... requests) {
        JSONObject object = new ApiClient().changeProfileImage(requests[0]);
        try {
            if (object.getString("status").equalsIgnoreCase("OK")) {
                imagePath = object.getString("data");
            }
            return new ErrorInfo(object.getString("message"), object.getString("status"));
        } catch (JSONException e) {
            return new ErrorInfo("Server/Network Issue", "Server/Network Issue");
        }
    }

    @Override
    protected void onPostExecute(ErrorInfo result) {
        super.onPostExecute(result);
        if (result.getStatus().equalsIgnoreCase("OK")) {
            callback.onUploadImageTaskCompleted(imagePath, result);
        } else if (result.getStatus().equalsIgnoreCase("Server/Network Issue")) {
            callback.onServerNetworkIssue(result);
        } else {
            callback.onInvalidResponse(result);
        }
    }
}
