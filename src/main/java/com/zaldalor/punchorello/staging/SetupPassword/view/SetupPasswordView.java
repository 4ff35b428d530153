package com.zaldalor.punchorello.staging.SetupPassword.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.ModuleInfo;
import com.zaldalor.model.PushSetting;
import com.zaldalor.model.UserInfo;

import java.util.List;

/**
 * Told the signed-in member once the first password is set.
 */
public interface SetupPasswordView extends ProgressCallback {

    void onSetupPasswordSuccess(UserInfo userInfo, List<PushSetting> pushSettingList, List<ModuleInfo> moduleInfoList, ErrorInfo errorInfo);
}
