/*
 * View side of the edit-contact flow: progress callbacks plus a success hook that receives the
 * user info the presenter was given.
 */
package com.zaldalor.punchorello.staging.Profile.EditProfile.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.UserInfo;

public interface EditProfileView extends ProgressCallback {
     void onEditContactInformationSuccess(UserInfo userInfo);
}
