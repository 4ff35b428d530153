/*
 * Loads the member's current program for a CurrentTransactionView under the CURRENT_TRANSACTION
 * progress key, and resends the request after an extended login. currentTransaction saves the
 * request, builds an OkHttp client and Retrofit ApiService, and enqueues the call with this object
 * as callback. onScreenPause dismisses progress and cancels the latest call. On AUTH_FAIL,
 * onResponse passes this object as listener to a LoginExtenderImpl. onExtendLoginSuccess then
 * resends the saved request, and onExtendLoginFailure ends with an error. currentTransaction must
 * run first, because the resend uses the request and service it saves.
 */
package com.zaldalor.remote;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.session.listener.ExtendLoginListener;
import com.zaldalor.punchorello.staging.session.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.session.service.LoginExtender;
import com.zaldalor.punchorello.staging.session.service.LoginExtenderImpl;
import com.zaldalor.request.CurrentTransactionRequest;
import com.zaldalor.requester.TransactionPresenter;
import com.zaldalor.response.RewardCardResponse;
import com.zaldalor.view.CurrentTransactionView;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the current transaction call, which loads the member's home program (same reply
 * shape as the reward card call). On "AUTH_FAIL" it extends the login and resends the same request.
 */
public class TransactionRemote implements TransactionPresenter, ExtendLoginListener, Callback<RewardCardResponse> {

    /**
     * Saved for the resend; null until currentTransaction runs.
     */
    private CurrentTransactionRequest request;
    /**
     * Replaced on every resend, so onScreenPause cancels the call that is in flight.
     */
    private Call<RewardCardResponse> call;
    /**
     * Built in currentTransaction and reused by the resend.
     */
    private ApiService apiService;
    private CurrentTransactionView view;

    public TransactionRemote(CurrentTransactionView view) {
        this.view = view;
    }

    @Override
    public void currentTransaction(CurrentTransactionRequest request) {
        // Stored for the resend in onExtendLoginSuccess.
        this.request = request;
        view.showProgress(ProgressKey.CURRENT_TRANSACTION);
        OkHttpClient client = new OkHttpClientBuilder().build();
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.currentTransaction(request);
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.CURRENT_TRANSACTION);
        // Lets a pause before any request was started pass without cancelling.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onExtendLoginSuccess() {
        // A Retrofit Call can be enqueued only once, so a new Call is built from the saved
        // request; its answer returns to onResponse.
        call = apiService.currentTransaction(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        // Ends the progress left up since the AUTH_FAIL reply and reports the failed login as a
        // network issue.
        view.dismissProgress(ProgressKey.CURRENT_TRANSACTION);
        view.onServerNetworkIssue(ProgressKey.CURRENT_TRANSACTION, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<RewardCardResponse> call, Response<RewardCardResponse> response) {
        // A non-2xx reply or an empty body skips the status check and goes to the generic error
        // below.
        if (response.isSuccessful() && response.body() != null) {
            String status = response.body().getStatus();
            // Statuses match case-insensitively; OK passes only the data part to the view.
            if (status.equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.CURRENT_TRANSACTION);
                view.onCurrentTransactionSuccess(response.body().getData());
            } else if (status.equalsIgnoreCase("AUTH_FAIL")) {
                // Progress stays up until the resent request answers.
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                // The saved user info is JSON; its auth key and contact id form the
                // login-extension request.
                UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
            } else {
                // FAIL or NOT_FOUND: no home program; the screen falls back to the store finder.
                view.dismissProgress(ProgressKey.CURRENT_TRANSACTION);
                // Every status other than OK and AUTH_FAIL, an unknown one included, is reported
                // as an invalid response with the server's message, not as a network issue.
                view.onInvalidResponse(ProgressKey.CURRENT_TRANSACTION, new ErrorInfo(response.body().getMessage(), status));
            }
        } else {
            view.dismissProgress(ProgressKey.CURRENT_TRANSACTION);
            view.onServerNetworkIssue(ProgressKey.CURRENT_TRANSACTION, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<RewardCardResponse> call, Throwable t) {
        // Transport errors, and calls cancelled by onScreenPause, end with the generic error.
        view.dismissProgress(ProgressKey.CURRENT_TRANSACTION);
        view.onServerNetworkIssue(ProgressKey.CURRENT_TRANSACTION, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
