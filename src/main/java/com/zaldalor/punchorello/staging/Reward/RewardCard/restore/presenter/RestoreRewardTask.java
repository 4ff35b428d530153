/*
 * Sends a restore-reward request for a RestoreRewardListener and turns the reply into view
 * callbacks. The reply body is a RestoreRewardError, and its inherited status and message drive
 * every branch. OK reports success with the server's message, and FAIL reports an invalid
 * response. AUTH_FAIL extends the login and then repeats the stored request through the stored
 * ApiService. Other statuses, non-2xx replies and transport failures dismiss progress and report a
 * network issue with a fixed message.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.restore.presenter;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.Reward.RewardCard.restore.model.RestoreRewardError;
import com.zaldalor.punchorello.staging.Reward.RewardCard.restore.model.RestoreRewardParams;
import com.zaldalor.punchorello.staging.Reward.RewardCard.restore.view.RestoreRewardListener;
import com.zaldalor.punchorello.staging.extendlogin.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.extendlogin.presenter.LoginExtender;
import com.zaldalor.punchorello.staging.extendlogin.presenter.LoginExtenderImpl;
import com.zaldalor.punchorello.staging.extendlogin.view.ExtendLoginListener;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestoreRewardTask
        implements
        RestoreRewardPresenter,
        ExtendLoginListener,
        Callback<RestoreRewardError> {

    private RestoreRewardParams request;
    private ApiService apiService;
    private RestoreRewardListener view;
    /**
     * Holds the latest call. onExtendLoginSuccess replaces it, so onScreenPause cancels the one in
     * flight.
     */
    private Call<RestoreRewardError> call;

    public RestoreRewardTask(RestoreRewardListener view) {
        this.view = view;
    }

    @Override
    public void request(RestoreRewardParams request) {
        this.request = request;
        view.showProgress(ProgressKey.RESTORE_REWARD);
        OkHttpClient httpClient = new OkHttpClientBuilder().build();
        apiService = new RetrofitBuilder().build(httpClient).create(ApiService.class);
        call = apiService.restoreReward(request);
        call.enqueue(this);
    }

    /**
     * Progress is dismissed before the null check, so the indicator is cleared even when there is
     * no call to cancel.
     */
    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.RESTORE_REWARD);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Runs after AUTH_FAIL and needs apiService and request to have been set by an earlier
     * request() call.
     */
    @Override
    public void onExtendLoginSuccess() {
        call = apiService.restoreReward(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.RESTORE_REWARD);
        view.onServerNetworkIssue(
                ProgressKey.RESTORE_REWARD,
                new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<RestoreRewardError> call, Response<RestoreRewardError> response) {
        if (response.isSuccessful()) {
            // Status is matched case-insensitively, and the body of a successful response is read
            // without a null check.
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.RESTORE_REWARD);
                // Success is reported through an ErrorInfo, so the view gets the server's message
                // and status together.
                view.onRestoreRewardSuccess(new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                // The session is renewed with the auth key and contact id from GlobalState.
                // Progress stays visible until the retried call or onExtendLoginFailure ends it.
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                UserInfo info = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(info.getAuth_key(), info.getContact_id()));
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                // FAIL passes on the server's own message and status, unlike the fixed text used
                // for the other failures.
                view.onInvalidResponse(ProgressKey.RESTORE_REWARD, new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            } else {
                view.dismissProgress(ProgressKey.RESTORE_REWARD);
                view.onServerNetworkIssue(
                        ProgressKey.RESTORE_REWARD,
                        new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            view.dismissProgress(ProgressKey.RESTORE_REWARD);
            view.onServerNetworkIssue(
                    ProgressKey.RESTORE_REWARD,
                    new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<RestoreRewardError> call, Throwable t) {
        view.dismissProgress(ProgressKey.RESTORE_REWARD);
        view.onServerNetworkIssue(
                ProgressKey.RESTORE_REWARD,
                new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
