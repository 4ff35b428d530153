/*
 * Handles a profile image change: sendDataToChangeProfileImage shows the CHANGE_PROFILE_IMAGE
 * progress indicator and hands the request to a ProfileImageRequester, with this presenter as the
 * listener. When the upload finishes, the returned image path and error info go to the view's
 * success handler. Invalid responses and network problems are passed on under the same key. Each
 * callback and the pause hook dismiss the indicator first.
 */
package com.zaldalor.presenter;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.contract.ProfileImageContract;
import com.zaldalor.listener.UploadImageListener;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.ProfileImageRequest;
import com.zaldalor.network.ProfileImageRequestImpl;
import com.zaldalor.view.ProfileImageCallback;
import com.zaldalor.service.ProfileImageRequester;

public class ProfileImagePresenter implements UploadImageListener, ProfileImageContract {

    private ProfileImageCallback view;
    private ProfileImageRequester requester;

    public ProfileImagePresenter(ProfileImageCallback view) {

        this.view = view;
        requester = new ProfileImageRequestImpl();
    }

    @Override
    public void sendDataToChangeProfileImage(ProfileImageRequest profileImageRequest) {

        view.showProgress(ProgressKey.CHANGE_PROFILE_IMAGE);
        requester.requestChangeProfileImage(profileImageRequest, this);
    }

    @Override
    public void onScreenPause() {

        view.dismissProgress(ProgressKey.CHANGE_PROFILE_IMAGE);
        // Stopping on pause keeps a request started on this screen from running on after the view
        // is hidden.
        requester.stopRequest();
    }

    @Override
    public void onUploadImageTaskCompleted(String imagePath, ErrorInfo errorInfo) {

        view.dismissProgress(ProgressKey.CHANGE_PROFILE_IMAGE);
        // imagePath and errorInfo are passed on as given, with no null check here.
        view.onChangeProfileImageSuccess(imagePath, errorInfo);
    }

    @Override
    public void onInvalidResponse(ErrorInfo errorInfo) {

        view.dismissProgress(ProgressKey.CHANGE_PROFILE_IMAGE);
        view.onInvalidResponse(ProgressKey.CHANGE_PROFILE_IMAGE,errorInfo);
    }

    @Override
    public void onServerNetworkIssue(ErrorInfo errorInfo)
    {

        view.dismissProgress(ProgressKey.CHANGE_PROFILE_IMAGE);
        view.onServerNetworkIssue(ProgressKey.CHANGE_PROFILE_IMAGE, errorInfo);
    }
}
