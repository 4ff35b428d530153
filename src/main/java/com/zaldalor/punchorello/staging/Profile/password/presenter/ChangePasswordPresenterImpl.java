/*
 * Posts a change-password request through Retrofit and routes the outcome to the view under the
 * CHANGE_PASSWORD progress key. postDataForChangePassword stores the request, shows progress and
 * enqueues the call with this object as callback. onResponse branches on HTTP success and then on
 * the body's status string. An AUTH_FAIL status starts a login extension with this object as
 * listener, and onExtendLoginSuccess resends the stored request through the same ApiService, so
 * postDataForChangePassword must run first.
 */
package com.zaldalor.punchorello.staging.Profile.password.presenter;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.Profile.password.model.ChangePasswordRequest;
import com.zaldalor.punchorello.staging.Profile.password.model.ChangePasswordResponse;
import com.zaldalor.punchorello.staging.Profile.password.view.ChangePasswordView;
import com.zaldalor.punchorello.staging.extendlogin.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.extendlogin.presenter.LoginExtender;
import com.zaldalor.punchorello.staging.extendlogin.presenter.LoginExtenderImpl;
import com.zaldalor.punchorello.staging.extendlogin.listener.ExtendLoginListener;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordPresenterImpl implements ChangePasswordPresenter,ExtendLoginListener,Callback<ChangePasswordResponse>
{
    private ChangePasswordView view;
    /**
     * The most recent call, replaced on retry so onScreenPause cancels the one in flight.
     */
    private Call<ChangePasswordResponse> call;
    private ApiService apiService;
    private ChangePasswordRequest request;

    public ChangePasswordPresenterImpl(ChangePasswordView view)
    {
        this.view=view;

    }

    @Override
    public void postDataForChangePassword(ChangePasswordRequest request) {
        this.request=request;
        view.showProgress(ProgressKey.CHANGE_PASSWORD);
        OkHttpClient okHttpClient = new OkHttpClientBuilder().build();
        // A new client and ApiService are built for each request; onExtendLoginSuccess reuses this
        // ApiService.
        apiService = new RetrofitBuilder().build(okHttpClient).create(ApiService.class);
        call=apiService.changePassword(request);
        call.enqueue(this);

    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.CHANGE_PASSWORD);
        if(call!=null){
            call.cancel();
        }
    }

    @Override
    public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {

        if (response.isSuccessful()) {
            // Progress is dismissed before the status is read, so every 2xx branch ends with no
            // progress shown, AUTH_FAIL included, and the retry after a login extension runs
            // without it.
            view.dismissProgress(ProgressKey.CHANGE_PASSWORD);
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.onChangePasswordSuccess();
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                // "FAIL", in any letter case, is shown as an invalid response with the server's
                // message and status.
                view.onInvalidResponse(ProgressKey.CHANGE_PASSWORD, new ErrorInfo(response.body().getMessage(),response.body().getStatus()));
            }
            else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")){
                // Session expired: extend the login, then the request is sent again
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                // The auth key and contact id for the extension come from the JSON user info held
                // in GlobalState.
                UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(),UserInfo.class);
                ExtendLoginRequest request = new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id());
                loginExtender.extendLogin(request);
            }
            else    {
                // Any other status, for example "ERROR", goes to onServerNetworkIssue but carries
                // the server's message instead of the fixed text.
                view.onServerNetworkIssue(ProgressKey.CHANGE_PASSWORD, new ErrorInfo( response.body().getMessage(),response.body().getStatus()));
            }
        } else {
            view.dismissProgress(ProgressKey.CHANGE_PASSWORD);
            // Non-2xx codes ignore the body and report a fixed message.
            view.onServerNetworkIssue(ProgressKey.CHANGE_PASSWORD, new ErrorInfo("Server/Network Issue","Server/Network Issue"));
        }

    }

    @Override
    public void onFailure(Call<ChangePasswordResponse> call, Throwable throwable) {
        view.dismissProgress(ProgressKey.CHANGE_PASSWORD);
        // Transport failures are reported through onInvalidResponse; a call cancelled by
        // onScreenPause only dismisses the progress.
        if (call.isCanceled()) {
            return;
        }
        view.onInvalidResponse(ProgressKey.CHANGE_PASSWORD,new ErrorInfo("Server/Network Issue","Server/Network Issue"));
    }

    @Override
    public void onExtendLoginSuccess() {
        // Needs apiService and request set by postDataForChangePassword; the new call replaces the
        // field so that a pause can cancel it.
        call=apiService.changePassword(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        // The view gets a fixed prompt to log in again through onServerNetworkIssue.
        view.dismissProgress(ProgressKey.CHANGE_PASSWORD);
        view.onServerNetworkIssue(ProgressKey.CHANGE_PASSWORD, new ErrorInfo("Please Logout and login again","Please Logout and login again"));
    }
}
