/*
 * Sends one redeem request over Retrofit and turns its outcome into RedeemView calls. request
 * shows progress, keeps the request as pendingRequest, builds a new OkHttp client and ApiService,
 * and enqueues the call with this object as callback. An "AUTH_FAIL" status starts a login
 * extension, and when it succeeds pendingRequest is resent on the same apiService. Each path that
 * ends the flow dismisses progress before reporting to the view, while the auth path leaves
 * progress showing during the retry.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.Redeem.interactor;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.login.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.login.interactor.LoginExtender;
import com.zaldalor.punchorello.staging.login.interactor.LoginExtenderImpl;
import com.zaldalor.punchorello.staging.login.view.ExtendLoginListener;
import com.zaldalor.punchorello.staging.Reward.RewardCard.Redeem.view.RedeemView;
import com.zaldalor.punchorello.staging.Reward.RewardCard.Redeem.model.RedeemRequest;
import com.zaldalor.punchorello.staging.Reward.RewardCard.Redeem.model.RedeemResponse;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedeemInteractorImpl implements RedeemInteractor, ExtendLoginListener, Callback<RedeemResponse> {

    private RedeemView view;

    /**
     * Kept so the same request can be resent after a login extension.
     */
    private RedeemRequest pendingRequest;
    ApiService apiService;
    /**
     * Holds only the most recent call, including a resend, so onScreenPause cancels that one.
     */
    Call<RedeemResponse> call;



    public RedeemInteractorImpl(RedeemView view) {
        this.view = view;
    }

    @Override
    public void request(RedeemRequest redeemRequest) {

        view.showProgress(ProgressKey.REDEEM_CARD_BY_CLIENT);
        // Stored before the call is made so onExtendLoginSuccess can resend it.
        pendingRequest =redeemRequest;

        OkHttpClient okHttpClient = new OkHttpClientBuilder()
                .build();

        apiService = new RetrofitBuilder()
                .build(okHttpClient)
                .create(ApiService.class);

        call = apiService.redeemCardByClient(redeemRequest);

        call.enqueue(this);

    }

    @Override
    public void onScreenPause() {
        if (call != null) {
            call.cancel();
        }

    }

    @Override
    public void onExtendLoginSuccess() {
        // Reuses the apiService built in request, so this works only after request has run.
        call = apiService.redeemCardByClient(pendingRequest);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.REDEEM_CARD_BY_CLIENT);
        // The login could not be renewed, so the failure is reported as a network issue that tells
        // the user to log in again.
        view.onServerNetworkIssue(ProgressKey.REDEEM_CARD_BY_CLIENT,new ErrorInfo("Please Logout and login again","Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<RedeemResponse> call, Response<RedeemResponse> response) {
        // isSuccessful covers HTTP 2xx only. The body's status string then picks the branch,
        // compared without regard to case.
        if (response.isSuccessful()){
            if (response.body().getStatus().equalsIgnoreCase("OK")){
                view.dismissProgress(ProgressKey.REDEEM_CARD_BY_CLIENT);
                view.onRedeemCardByClientSuccess(response.body());
            }
            else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")){
                // Progress stays shown here because the flow goes on in onExtendLoginSuccess or
                // onExtendLoginFailure.
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                // The stored user info is parsed from JSON to get the auth key and contact id that
                // the login extension needs.
                UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(),userInfo.getContact_id()));
            }
            else if (response.body().getStatus().equalsIgnoreCase("Server/Network Issue")) {
                view.dismissProgress(ProgressKey.REDEEM_CARD_BY_CLIENT);
                view.onServerNetworkIssue(ProgressKey.REDEEM_CARD_BY_CLIENT,new ErrorInfo("Server/Network Issue","Server/Network Issue"));
            } else {
                view.dismissProgress(ProgressKey.REDEEM_CARD_BY_CLIENT);
                // Unknown statuses pass the server's own message and status to the view.
                view.onInvalidResponse(ProgressKey.REDEEM_CARD_BY_CLIENT, new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            }
        }
        else {
            view.dismissProgress(ProgressKey.REDEEM_CARD_BY_CLIENT);
            view.onServerNetworkIssue(ProgressKey.REDEEM_CARD_BY_CLIENT,new ErrorInfo("Server/Network Issue","Server/Network Issue"));
        }

    }

    @Override
    public void onFailure(Call<RedeemResponse> call, Throwable t) {
        // Transport failures get the same generic network-issue message as a non-2xx reply.
        view.dismissProgress(ProgressKey.REDEEM_CARD_BY_CLIENT);
        view.onServerNetworkIssue(ProgressKey.REDEEM_CARD_BY_CLIENT,new ErrorInfo("Server/Network Issue","Server/Network Issue"));
    }
}
