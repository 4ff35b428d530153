/*
 * Sends a set-customer-setting request through Retrofit and reports the outcome to the settings
 * view, following the same flow as the matching-cities presenter. request builds the client and
 * ApiService, stores the request and enqueues the call with this object as the callback. The reply
 * type extends ErrorInfo, so its status and message come straight from the response body. An
 * AUTH_FAIL status triggers a login extension, and onExtendLoginSuccess resends the stored request
 * through the stored apiService. request must therefore have run first. onScreenPause hides
 * progress and cancels the pending call.
 */
package com.zaldalor.punchorello.staging.settings.service;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.login.callback.ExtendLoginListener;
import com.zaldalor.punchorello.staging.login.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.login.service.LoginExtender;
import com.zaldalor.punchorello.staging.login.service.LoginExtenderImpl;
import com.zaldalor.punchorello.staging.settings.callback.SetCustomerSettingCallback;
import com.zaldalor.punchorello.staging.settings.model.SetCustomerSettingRequest;
import com.zaldalor.punchorello.staging.settings.model.SetCustomerSettingResult;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetCustomerSettingPresenter implements ExtendLoginListener, CustomerSettingPresenter, Callback<SetCustomerSettingResult> {
    private SetCustomerSettingCallback view;
    /**
     * Holds the latest enqueued call so that a pause can cancel it. Each retry replaces it.
     */
    private Call<SetCustomerSettingResult> call;
    private ApiService apiService;
    /**
     * Kept so the identical request can be resent once the login is extended.
     */
    private SetCustomerSettingRequest request;

    public SetCustomerSettingPresenter(SetCustomerSettingCallback view) {
        this.view = view;
    }

    @Override
    public void request(SetCustomerSettingRequest request) {
        this.request = request;
        // Each branch that finishes the request dismisses this progress indicator. The AUTH_FAIL
        // branch leaves it visible while the retry is in progress.
        view.showProgress(ProgressKey.SET_CUSTOMER_SETTING);
        OkHttpClient client = new OkHttpClientBuilder().build();
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.setCustomerSetting(request);
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.SET_CUSTOMER_SETTING);
        if (call != null) {
            // A cancelled enqueued Retrofit call is reported through onFailure, so the view also
            // receives the generic network error.
            call.cancel();
        }
    }

    @Override
    public void onExtendLoginSuccess() {
        // Depends on the apiService and request stored by an earlier request call.
        call = apiService.setCustomerSetting(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.SET_CUSTOMER_SETTING);
        view.onServerNetworkIssue(ProgressKey.SET_CUSTOMER_SETTING, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<SetCustomerSettingResult> call, Response<SetCustomerSettingResult> response) {
        if (response.isSuccessful()) {
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.SET_CUSTOMER_SETTING);
                // The server's message and status are copied into a new ErrorInfo, so the view
                // sees the server's text, for example a confirmation message along with status OK.
                view.onSetCustomerSettingSuccess(new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                // Progress stays visible here. The outcome arrives through onExtendLoginSuccess or
                // onExtendLoginFailure.
                LoginExtender extend = new LoginExtenderImpl(this);
                UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                // Parses the stored user JSON to get the auth key and contact id for the extension
                // request.
                extend.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.dismissProgress(ProgressKey.SET_CUSTOMER_SETTING);
                // FAIL passes the server's own message to onInvalidResponse, unlike unknown
                // statuses, which get a fixed text.
                view.onInvalidResponse(ProgressKey.SET_CUSTOMER_SETTING, new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            } else {
                view.dismissProgress(ProgressKey.SET_CUSTOMER_SETTING);
                view.onServerNetworkIssue(ProgressKey.SET_CUSTOMER_SETTING, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            // A non-2xx HTTP status is reported the same way as an unrecognised body status.
            view.dismissProgress(ProgressKey.SET_CUSTOMER_SETTING);
            view.onServerNetworkIssue(ProgressKey.SET_CUSTOMER_SETTING, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<SetCustomerSettingResult> call, Throwable t) {
        view.dismissProgress(ProgressKey.SET_CUSTOMER_SETTING);
        view.onServerNetworkIssue(ProgressKey.SET_CUSTOMER_SETTING, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
