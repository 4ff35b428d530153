/*
 * Sends the favourite flag of one card and reports through FavoriteRewardListener under the
 * SET_FAV_REWARD progress key. request keeps the params and the ApiService it builds, then
 * enqueues the call. onResponse routes on the status: OK reports success with the program id, FAIL
 * goes to onInvalidResponse with the server's message, and AUTH_FAIL renews the session so that
 * onExtendLoginSuccess resends the stored params. Other statuses, non-2xx replies and failures
 * become a generic server/network issue.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.favorite.presenter;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorite.request.SetFavoriteRewardParams;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorite.request.SetFavoriteRewardResult;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorite.view.FavoriteRewardListener;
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

/**
 * Sends the new favourite flag of one card. On AUTH_FAIL it renews the session and resends the
 * stored params on the stored ApiService.
 */
public class SetFavoriteRewardTask implements FavoriteRewardRequester, ExtendLoginListener, Callback<SetFavoriteRewardResult> {

    private FavoriteRewardListener view;
    /**
     * Kept for the resend and for the program id reported on success.
     */
    private SetFavoriteRewardParams params;
    /**
     * Set only by request and reused by the resend, so onExtendLoginSuccess depends on request
     * having run.
     */
    private ApiService apiService;
    private Call<SetFavoriteRewardResult> call;

    public SetFavoriteRewardTask(FavoriteRewardListener view) {
        this.view = view;
    }

    @Override
    public void request(SetFavoriteRewardParams params) {
        this.params = params;
        view.showProgress(ProgressKey.SET_FAV_REWARD);
        OkHttpClient client = new OkHttpClientBuilder().build();
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.setFavoriteReward(params);
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        // Progress is dismissed even when no call exists yet.
        view.dismissProgress(ProgressKey.SET_FAV_REWARD);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onExtendLoginSuccess() {
        // The resend replaces the stored call, so a later pause cancels the resend rather than the
        // finished original.
        call = apiService.setFavoriteReward(params);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.SET_FAV_REWARD);
        // With the renewal failed, the change is given up and the member is told to log in again.
        view.onServerNetworkIssue(ProgressKey.SET_FAV_REWARD, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<SetFavoriteRewardResult> call, Response<SetFavoriteRewardResult> response) {
        if (response.isSuccessful()) {
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.SET_FAV_REWARD);
                // Success reports the program id from the sent params, not from the reply,
                // together with the server's message.
                view.onSetFavRewardSuccess(params.getReward_program_id(), new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                // Progress stays shown until the resend answers.
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.dismissProgress(ProgressKey.SET_FAV_REWARD);
                // FAIL here means the change was rejected, so it goes to onInvalidResponse with
                // the server's own message instead of the generic text used below.
                view.onInvalidResponse(ProgressKey.SET_FAV_REWARD, new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            } else {
                view.dismissProgress(ProgressKey.SET_FAV_REWARD);
                view.onServerNetworkIssue(ProgressKey.SET_FAV_REWARD, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            view.dismissProgress(ProgressKey.SET_FAV_REWARD);
            // A non-2xx reply is reported without reading its body.
            view.onServerNetworkIssue(ProgressKey.SET_FAV_REWARD, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<SetFavoriteRewardResult> call, Throwable t) {
        view.dismissProgress(ProgressKey.SET_FAV_REWARD);
        // Any Throwable gets the same generic message, and its details are not passed on.
        view.onServerNetworkIssue(ProgressKey.SET_FAV_REWARD, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
