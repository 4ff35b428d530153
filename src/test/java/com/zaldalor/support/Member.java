/*
 * Signs the seeded member in against the running server, in two steps that must run in order.
 * First it fetches merchant settings and stores module, merchant and banner settings in
 * GlobalState. Then it sends an email login with PASSWORD and USER_ID and stores the returned
 * user, push settings and modules. Each step idles the main looper until its success callback has
 * run. The failure callbacks do nothing, so a failed step surfaces only as Screens.idleUntil's
 * timeout AssertionError.
 */
package com.zaldalor.support;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.listener.AuthNavigator;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.ModuleInfo;
import com.zaldalor.model.PushSetting;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.Login.EmailLogin.presenter.EmailLoginRequesterImpl;
import com.zaldalor.punchorello.staging.Login.EmailLogin.request.EmailLoginRequest;
import com.zaldalor.punchorello.staging.Login.EmailLogin.view.CompanySelectListener;
import com.zaldalor.remote.MerchantPresenterImpl;
import com.zaldalor.response.GetMerchantSettingResponse;

import java.util.List;

/**
 * Brings the app to the state it is in after the seeded member signed in: merchant settings stored
 * as SplashActivity stores them, and the member stored as PhoneLoginActivity stores it after the
 * app's own login call. For tests of screens that are reached once signed in.
 */
public final class Member {

    public static final String PHONE = "5551234567";
    public static final String PASSWORD = "secret12";
    public static final String USER_ID = "1001";

    private Member() {
    }

    public static UserInfo signIn() {
        final GlobalState state = GlobalState.instance;
        // A one-element array lets the anonymous callback set a flag that the lambda passed to
        // idleUntil can read, since captured locals must be effectively final.
        final boolean[] settings = new boolean[1];
        new MerchantPresenterImpl(new AuthNavigator() {
            @Override
            public void onSuccess(GetMerchantSettingResponse response) {
                state.setModuleSetting(response.getData().getClient_modules_codes(), true);
                state.setMerchantSetting(response.getData().getMerchant_settings(), true);
                state.setBannersSetting(response.getData().getBanners(), true);
                settings[0] = true;
            }

            @Override public void showProgress(ProgressKey key) { }
            @Override public void dismissProgress(ProgressKey key) { }
            @Override public void onServerNetworkIssue(ProgressKey key, ErrorInfo error) { }
            @Override public void onInvalidResponse(ProgressKey key, ErrorInfo error) { }
        }).onGetMerchant();
        // Waits up to 10000 ms for the flag, with no check for the failure callbacks, so an error
        // reply from the server also ends in the timeout.
        Screens.idleUntil(() -> settings[0], 10000);

        final UserInfo[] member = new UserInfo[1];
        new EmailLoginRequesterImpl(new CompanySelectListener() {
            @Override
            public void loginSuccess(UserInfo userInfo, List<PushSetting> push, List<ModuleInfo> modules) {
                // The user and push settings are stored as Gson JSON strings, not as objects.
                state.setValidUserInfo(new Gson().toJson(userInfo), 1);
                state.setUserPushNotificationSettings(new Gson().toJson(push), 1);
                // This call comes after the module codes stored from merchant settings, so it is
                // the later of the two writes.
                state.setModuleSetting(modules, true);
                member[0] = userInfo;
            }

            @Override public void userNotFound(ErrorInfo errorInfo) { }
            @Override public void showProgress(ProgressKey key) { }
            @Override public void dismissProgress(ProgressKey key) { }
            @Override public void onServerNetworkIssue(ProgressKey key, ErrorInfo error) { }
            @Override public void onInvalidResponse(ProgressKey key, ErrorInfo error) { }
        }).request(new EmailLoginRequest(PASSWORD, USER_ID));
        Screens.idleUntil(() -> member[0] != null, 10000);
        // This is never null here, because idleUntil returns only once the callback has set it.
        return member[0];
    }
}
