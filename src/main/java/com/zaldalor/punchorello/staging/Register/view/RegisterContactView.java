package com.zaldalor.punchorello.staging.Register.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ModuleInfo;
import com.zaldalor.model.PushSetting;
import com.zaldalor.model.UserInfo;

import java.util.List;

/**
 * Told the new member once the registration is accepted.
 */
public interface RegisterContactView extends ProgressCallback {

    void navigateToHome(UserInfo userInfo, List<PushSetting> pushSettings, List<ModuleInfo> moduleSettings);
}
