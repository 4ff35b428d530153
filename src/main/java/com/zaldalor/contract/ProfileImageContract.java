/*
 * Declares the presenter call that submits a request to change the profile image.
 */
package com.zaldalor.contract;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.model.ProfileImageRequest;

public interface ProfileImageContract extends BasePresenter {

    void sendDataToChangeProfileImage(ProfileImageRequest profileImageRequest);
}
