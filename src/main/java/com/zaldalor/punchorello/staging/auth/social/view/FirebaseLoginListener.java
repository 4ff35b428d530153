/*
 * Receives the social login's progress and error reports through ProgressCallback.
 */
package com.zaldalor.punchorello.staging.auth.social.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ModuleInfo;
import com.zaldalor.model.PushSetting;
import com.zaldalor.model.UserInfo;

import java.util.List;

/**
 * Told the signed-in member after a social login.
 */
public interface FirebaseLoginListener extends ProgressCallback {

    /**
     * Gets the built member with the reply's push settings and modules.
     */
    void navigateToHome(UserInfo userInfo, List<PushSetting> pushSettings, List<ModuleInfo> modules);
}
