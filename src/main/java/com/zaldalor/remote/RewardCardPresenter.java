/*
 * Requests reward-card data and passes the outcome to the view under ProgressKey.REWARD_CARD.
 * request saves the payload, shows progress, builds a new client and service, and enqueues the
 * call with this object as the callback. onResponse hides progress and shows data or an error for
 * every status except AUTH_FAIL. For AUTH_FAIL it keeps progress up while a login extender, with
 * this object as listener, renews the session. onExtendLoginSuccess then resends the saved
 * payload, so the cycle can repeat. onScreenPause hides progress and cancels the current call.
 */
package com.zaldalor.remote;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.request.RewardCardRequest;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.requester.RewardCardContract;
import com.zaldalor.punchorello.staging.session.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.session.service.LoginExtender;
import com.zaldalor.punchorello.staging.session.service.LoginExtenderImpl;
import com.zaldalor.punchorello.staging.session.listener.ExtendLoginListener;
import com.zaldalor.view.RewardCardView;
import com.zaldalor.response.RewardCardResponse;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RewardCardPresenter implements RewardCardContract, ExtendLoginListener, Callback<RewardCardResponse> {

    /**
     * The payload is kept so onExtendLoginSuccess can resend it unchanged.
     */
    private RewardCardRequest request;
    /**
     * Only the latest call is held; a retry replaces it, so onScreenPause cancels that newest
     * attempt.
     */
    private Call<RewardCardResponse> call;
    /**
     * The service is created in request() and needed again by onExtendLoginSuccess, so request()
     * has to run first.
     */
    private ApiService apiService;
    private RewardCardView view;

    public RewardCardPresenter(RewardCardView view) {
        this.view = view;
    }

    @Override
    public void request(RewardCardRequest request) {
        this.request = request;
        view.showProgress(ProgressKey.REWARD_CARD);
        OkHttpClient client = new OkHttpClientBuilder().build();
        // Each request builds a fresh client and service; nothing is cached between requests.
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.rewardCard(request);
        // enqueue is non-blocking; the reply comes back later in onResponse or onFailure.
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.REWARD_CARD);
        // The guard covers a pause that happens before any request was sent.
        if (call != null) {
            call.cancel();
        }
    }


    @Override
    public void onExtendLoginSuccess() {
        // A Retrofit call cannot be executed twice, so a new one is made for the resend; no retry
        // count is kept, so each AUTH_FAIL reply starts another extension.
        call = apiService.rewardCard(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.REWARD_CARD);
        // A failed extension surfaces as a network issue carrying the relogin text in both fields.
        view.onServerNetworkIssue(ProgressKey.REWARD_CARD, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<RewardCardResponse> call, Response<RewardCardResponse> response) {
        if (response.isSuccessful()) {
            // Status comparison ignores case, so "OK", "ok" and "Ok" all count as success.
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.REWARD_CARD);
                view.onRewardCardSuccess(response.body().getData());
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                // Progress stays visible here; the resend's outcome or onExtendLoginFailure
                // dismisses it later.
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                Gson gson = new Gson();
                // The valid user info is stored as a JSON string and parsed here to get the auth
                // key and contact id.
                UserInfo userInfo = gson.fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.dismissProgress(ProgressKey.REWARD_CARD);
                // A FAIL reply carries a server-written message, and it is passed on as is.
                view.onInvalidResponse(ProgressKey.REWARD_CARD, new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            } else {
                view.dismissProgress(ProgressKey.REWARD_CARD);
                // Any status other than OK, AUTH_FAIL or FAIL, for example an empty one, is shown
                // as a generic server or network problem.
                view.onServerNetworkIssue(ProgressKey.REWARD_CARD, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            // A non-2xx HTTP reply is handled before the body is read.
            view.dismissProgress(ProgressKey.REWARD_CARD);
            view.onServerNetworkIssue(ProgressKey.REWARD_CARD, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }

    }

    @Override
    public void onFailure(Call<RewardCardResponse> call, Throwable t) {
        // Retrofit also routes cancelled calls here, so a call cancelled by onScreenPause also
        // ends with a network-issue report.
        view.dismissProgress(ProgressKey.REWARD_CARD);
        view.onServerNetworkIssue(ProgressKey.REWARD_CARD, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
