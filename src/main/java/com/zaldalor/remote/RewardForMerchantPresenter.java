/*
 * Fetches reward-for-merchant data and reports the outcome to the view under
 * ProgressKey.REWARD_FOR_MERCHANT. request records the payload, shows progress, builds a new HTTP
 * client and service, and enqueues the call with this object as the callback. onResponse hides
 * progress and shows data or an error, except on an AUTH_FAIL status. There it starts a login
 * extension with this object as listener, and onExtendLoginSuccess resends the recorded payload.
 * The apiService, request and call fields are shared state between the first send and the resend.
 * onScreenPause hides progress and cancels whichever call is current.
 */
package com.zaldalor.remote;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.request.RewardForMerchantRequest;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.requester.RewardForMerchantRequester;
import com.zaldalor.punchorello.staging.session.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.session.service.LoginExtender;
import com.zaldalor.punchorello.staging.session.service.LoginExtenderImpl;
import com.zaldalor.punchorello.staging.session.listener.ExtendLoginListener;
import com.zaldalor.view.RewardForMerchantView;
import com.zaldalor.response.RewardForMerchantResponse;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RewardForMerchantPresenter implements RewardForMerchantRequester, ExtendLoginListener, Callback<RewardForMerchantResponse> {
    private RewardForMerchantView view;
    /**
     * The payload is saved by request() so the same body can be resent after a successful login
     * extension.
     */
    private RewardForMerchantRequest request;
    /**
     * The service is set only in request(); onExtendLoginSuccess depends on it, so it must not run
     * before request().
     */
    private ApiService apiService;
    /**
     * This field holds the current call, which the first send and each resend overwrite.
     */
    private Call<RewardForMerchantResponse> call;


    public RewardForMerchantPresenter(RewardForMerchantView view) {
        this.view = view;
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.REWARD_FOR_MERCHANT);
        // The call is null until request() runs, and the check avoids cancelling nothing.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void request(RewardForMerchantRequest request) {
        this.request = request;
        view.showProgress(ProgressKey.REWARD_FOR_MERCHANT);
        OkHttpClient client = new OkHttpClientBuilder().build();
        // Client and service are rebuilt on every request rather than reused across requests.
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.rewardForMerchant(request);
        // The call is queued asynchronously, and this object receives the reply in onResponse or
        // onFailure.
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginSuccess() {
        // A Retrofit call runs at most once, so the resend creates a new call from the saved
        // service and payload.
        call = apiService.rewardForMerchant(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.REWARD_FOR_MERCHANT);
        // The relogin text fills both message and status, since there is no server reply to take
        // them from.
        view.onServerNetworkIssue(ProgressKey.REWARD_FOR_MERCHANT, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<RewardForMerchantResponse> call, Response<RewardForMerchantResponse> response) {
        if (response.isSuccessful()) {
            // Status is compared ignoring case; only the exact words OK, AUTH_FAIL and FAIL have
            // their own branches.
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.REWARD_FOR_MERCHANT);
                view.onRewardForMerchantSuccess(response.body().getData());
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                // Progress is left showing here so it spans the extension and the resend, whose
                // own outcome dismisses it.
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                Gson gson = new Gson();
                // The user info is JSON text parsed on each use; its auth key and contact id build
                // the extension request.
                UserInfo userInfo = gson.fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.dismissProgress(ProgressKey.REWARD_FOR_MERCHANT);
                // For FAIL, the server's message and status go to the view unchanged.
                view.onInvalidResponse(ProgressKey.REWARD_FOR_MERCHANT, new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            } else {
                view.dismissProgress(ProgressKey.REWARD_FOR_MERCHANT);
                // An unrecognised status, for instance an empty string, gets the generic network
                // message.
                view.onServerNetworkIssue(ProgressKey.REWARD_FOR_MERCHANT, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            // A non-2xx HTTP reply is treated like a network issue, and its body is never read.
            view.dismissProgress(ProgressKey.REWARD_FOR_MERCHANT);
            view.onServerNetworkIssue(ProgressKey.REWARD_FOR_MERCHANT, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<RewardForMerchantResponse> call, Throwable t) {
        // Retrofit routes transport errors and calls cancelled by onScreenPause here, and both get
        // the same network-issue message.
        view.dismissProgress(ProgressKey.REWARD_FOR_MERCHANT);
        view.onServerNetworkIssue(ProgressKey.REWARD_FOR_MERCHANT, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
