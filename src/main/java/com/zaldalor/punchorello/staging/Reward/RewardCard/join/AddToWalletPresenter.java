/*
 * Sends the request that joins the member to a reward program and reports the outcome to a
 * JoinRewardCardView. request stores the body, the Retrofit ApiService and the current Call.
 * onExtendLoginSuccess needs the body and service to resend after an AUTH_FAIL reply has started a
 * session renewal through LoginExtenderImpl, and onScreenPause needs the call to cancel it. An OK
 * status reports the join. FAIL passes the server's message on as an invalid response. Any other
 * status, a non-2xx reply or a transport failure becomes a generic server/network issue. request
 * must run before the renewal callbacks, since they use the stored service and body.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.join;

import com.google.gson.Gson;
import com.zaldalor.base.BasePresenter;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.extendlogin.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.extendlogin.presenter.LoginExtender;
import com.zaldalor.punchorello.staging.extendlogin.presenter.LoginExtenderImpl;
import com.zaldalor.punchorello.staging.extendlogin.view.ExtendLoginListener;
import com.zaldalor.view.JoinRewardCardView;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Joins the member to a reward program, which adds its card to the wallet. On AUTH_FAIL it renews
 * the session and resends the stored request on the stored ApiService.
 */
public class AddToWalletPresenter implements BasePresenter, ExtendLoginListener, Callback<AddToWalletResult> {

    private JoinRewardCardView view;
    private AddToWalletRequest request;
    private ApiService apiService;
    private Call<AddToWalletResult> call;

    public AddToWalletPresenter(JoinRewardCardView view) {
        this.view = view;
    }

    /**
     * Each call builds a new OkHttp client and Retrofit service and replaces the stored request,
     * service and call. A call already in flight is not cancelled here.
     */
    public void request(AddToWalletRequest request) {
        this.request = request;
        view.showProgress(ProgressKey.ADD_TO_WALLET);
        OkHttpClient client = new OkHttpClientBuilder().build();
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.addToWallet(request);
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.ADD_TO_WALLET);
        // call is null until the first request. Cancelling makes onFailure see isCanceled and
        // return without touching the view.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onExtendLoginSuccess() {
        // Resends the stored body on the stored service. A fresh Call is made because a Retrofit
        // Call can be enqueued only once.
        call = apiService.addToWallet(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.ADD_TO_WALLET);
        view.onServerNetworkIssue(ProgressKey.ADD_TO_WALLET, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<AddToWalletResult> call, Response<AddToWalletResult> response) {
        // A non-2xx reply goes to the last branch. For a 2xx reply the status string picks the
        // branch, compared without regard to case.
        if (response.isSuccessful()) {
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.ADD_TO_WALLET);
                view.onRewardCardJoined();
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                // Progress stays shown until the resend answers.
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                // The renewal credentials come from the JSON string GlobalState holds, parsed into
                // UserInfo, not from the stored request.
                UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.dismissProgress(ProgressKey.ADD_TO_WALLET);
                view.onInvalidResponse(ProgressKey.ADD_TO_WALLET, new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            } else {
                view.dismissProgress(ProgressKey.ADD_TO_WALLET);
                view.onServerNetworkIssue(ProgressKey.ADD_TO_WALLET, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            view.dismissProgress(ProgressKey.ADD_TO_WALLET);
            view.onServerNetworkIssue(ProgressKey.ADD_TO_WALLET, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<AddToWalletResult> call, Throwable t) {
        // A call cancelled by onScreenPause ends here with no message, since onScreenPause already
        // dismissed the progress.
        if (call.isCanceled()) {
            return;
        }
        view.dismissProgress(ProgressKey.ADD_TO_WALLET);
        view.onServerNetworkIssue(ProgressKey.ADD_TO_WALLET, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
