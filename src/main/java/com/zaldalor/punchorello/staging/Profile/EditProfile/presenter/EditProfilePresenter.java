/*
 * Contract for sending an edited contact request, with the user info that is handed back to the
 * view on success.
 */
package com.zaldalor.punchorello.staging.Profile.EditProfile.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.Profile.EditProfile.model.EditContactRequest;

public interface EditProfilePresenter extends BasePresenter {

    void request(EditContactRequest request, UserInfo userInfo);


}
