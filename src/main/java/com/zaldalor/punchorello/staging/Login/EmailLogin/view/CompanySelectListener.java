/*
 * Callbacks a password login reports to, on top of ProgressCallback's show and dismiss progress
 * and its error hooks.
 */
package com.zaldalor.punchorello.staging.Login.EmailLogin.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.ModuleInfo;
import com.zaldalor.model.PushSetting;
import com.zaldalor.model.UserInfo;

import java.util.List;

/**
 * Result callbacks of a password login.
 */
public interface CompanySelectListener extends ProgressCallback {

    /**
     * Called on OK with the profile mapped to a UserInfo, together with the reply's push settings
     * and module list.
     */
    void loginSuccess(UserInfo userInfo, List<PushSetting> pushSettingList, List<ModuleInfo> moduleInfoList);

    /**
     * Called on FAIL or NOT_FOUND, with the server's message and status.
     */
    void userNotFound(ErrorInfo errorInfo);
}
