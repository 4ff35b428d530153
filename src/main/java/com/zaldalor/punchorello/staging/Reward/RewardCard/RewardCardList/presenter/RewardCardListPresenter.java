/*
 * Runs the connected cards call for each page the activity asks for. request stores the body,
 * shows progress and enqueues the call on a freshly built ApiService. onResponse then routes on
 * the body's status: OK passes the data list on, FAIL reports no cards, and AUTH_FAIL has
 * LoginExtenderImpl renew the session so that onExtendLoginSuccess resends the stored request. Any
 * other status, a non-2xx reply or a transport failure becomes a generic server/network error, and
 * every outcome except AUTH_FAIL dismisses progress first.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.RewardCardList.presenter;

import com.google.gson.Gson;
import com.zaldalor.base.BasePresenter;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.Reward.RewardCard.RewardCardList.model.RewardCardListRequest;
import com.zaldalor.punchorello.staging.Reward.RewardCard.RewardCardList.model.RewardCardListResponse;
import com.zaldalor.punchorello.staging.Reward.RewardCard.RewardCardList.view.RewardCardListView;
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
 * Fetches one page of the member's connected physical cards. FAIL means there are no (more)
 * cards. On AUTH_FAIL it renews the session and resends the stored request.
 */
public class RewardCardListPresenter implements BasePresenter, ExtendLoginListener, Callback<RewardCardListResponse> {

    private RewardCardListView view;
    /**
     * Kept so the AUTH_FAIL path can resend it after the session is renewed; each request call
     * replaces it.
     */
    private RewardCardListRequest request;
    private ApiService apiService;
    /**
     * Holds the latest enqueued call, and a resend replaces it, so onScreenPause cancels whichever
     * one is in flight.
     */
    private Call<RewardCardListResponse> call;

    public RewardCardListPresenter(RewardCardListView view) {
        this.view = view;
    }

    public void request(RewardCardListRequest request) {
        this.request = request;
        view.showProgress(ProgressKey.REWARD_CARD_LIST);
        OkHttpClient client = new OkHttpClientBuilder().build();
        // A new client and service are built on every request, and onExtendLoginSuccess reuses
        // this one, so request must have run first.
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.connectedCards(request);
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.REWARD_CARD_LIST);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onExtendLoginSuccess() {
        // Resends the same body object, including the auth_key it held before the renewal.
        call = apiService.connectedCards(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.REWARD_CARD_LIST);
        // When renewal fails the view gets a network issue, which the activity shows as a toast
        // with the footer hidden.
        view.onServerNetworkIssue(ProgressKey.REWARD_CARD_LIST, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<RewardCardListResponse> call, Response<RewardCardListResponse> response) {
        if (response.isSuccessful()) {
            // Status matching ignores case, so "ok" and "OK" both count.
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.REWARD_CARD_LIST);
                view.onRewardCardListSuccess(response.body().getData());
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                // Credentials for the renewal come from the stored valid-user JSON, not from the
                // request body.
                UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.dismissProgress(ProgressKey.REWARD_CARD_LIST);
                // FAIL goes to onNoRewardCards instead of an error callback, because for this call
                // it means there are no further cards.
                view.onNoRewardCards(new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            } else {
                view.dismissProgress(ProgressKey.REWARD_CARD_LIST);
                view.onServerNetworkIssue(ProgressKey.REWARD_CARD_LIST, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            view.dismissProgress(ProgressKey.REWARD_CARD_LIST);
            view.onServerNetworkIssue(ProgressKey.REWARD_CARD_LIST, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<RewardCardListResponse> call, Throwable t) {
        view.dismissProgress(ProgressKey.REWARD_CARD_LIST);
        view.onServerNetworkIssue(ProgressKey.REWARD_CARD_LIST, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
