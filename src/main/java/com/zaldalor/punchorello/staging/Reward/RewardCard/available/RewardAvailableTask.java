/*
 * Runs the available-promotions request for a RewardAvailableView over Retrofit. request stores
 * its argument, shows progress, builds a new client and ApiService, and enqueues the call with
 * this object as the callback. onResponse then sorts the reply by its status field. AUTH_FAIL
 * starts a login extension, and a successful extension re-sends the stored request through the
 * stored ApiService, so the retry depends on request() having run first. onScreenPause dismisses
 * progress and cancels the latest call.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.available;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.extendlogin.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.extendlogin.presenter.LoginExtender;
import com.zaldalor.punchorello.staging.extendlogin.presenter.LoginExtenderImpl;
import com.zaldalor.punchorello.staging.extendlogin.view.ExtendLoginListener;
import com.zaldalor.response.RewardAvailableResponse;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RewardAvailableTask
        implements
        RewardAvailablePresenter,
        ExtendLoginListener,
        Callback<RewardAvailableResponse> {

    private RewardAvailableView view;
    private ApiService apiService;
    private RewardAvailableRequest request;
    /**
     * Holds the latest call. The login retry replaces it, so onScreenPause cancels whichever call
     * is current.
     */
    private Call<RewardAvailableResponse> call;

    public RewardAvailableTask(RewardAvailableView view) {
        this.view = view;
    }

    @Override
    public void request(RewardAvailableRequest request) {
        this.request = request;
        view.showProgress(ProgressKey.REWARD_PROMOTION_LIST);
        OkHttpClient httpClient = new OkHttpClientBuilder().build();
        apiService = new RetrofitBuilder().build(httpClient).create(ApiService.class);
        call = apiService.rewardpromotion(request);
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.REWARD_PROMOTION_LIST);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * The AUTH_FAIL branch left progress showing, so the retried call's outcome is what dismisses
     * it.
     */
    @Override
    public void onExtendLoginSuccess() {
        call = apiService.rewardpromotion(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.REWARD_PROMOTION_LIST);
        view.onServerNetworkIssue(
                ProgressKey.REWARD_PROMOTION_LIST,
                new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<RewardAvailableResponse> call, Response<RewardAvailableResponse> response) {
        if (response.isSuccessful()) {
            // Status is matched case-insensitively, so "ok" and "OK" both count. The body is read
            // without a null check, so a successful response must carry one.
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.REWARD_PROMOTION_LIST);
                view.onRewardAvailableSuccess(response.body().getData());
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                // The extension uses the auth key and contact id from GlobalState, not the ones in
                // the stored request.
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                UserInfo info = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(info.getAuth_key(), info.getContact_id()));
            } else {
                view.dismissProgress(ProgressKey.REWARD_PROMOTION_LIST);
                // Both callbacks get the server's message and status: the first sets the no-result
                // state, and the second reports the error.
                view.onRewardAvailableFinished(new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
                view.onInvalidResponse(ProgressKey.REWARD_PROMOTION_LIST, new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            }
        } else {
            view.dismissProgress(ProgressKey.REWARD_PROMOTION_LIST);
            // Non-2xx replies get a fixed message rather than the body, which Retrofit leaves null
            // for them.
            view.onServerNetworkIssue(ProgressKey.REWARD_PROMOTION_LIST, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<RewardAvailableResponse> call, Throwable t) {
        view.dismissProgress(ProgressKey.REWARD_PROMOTION_LIST);
        view.onServerNetworkIssue(ProgressKey.REWARD_PROMOTION_LIST, new ErrorInfo("", ""));
    }
}
