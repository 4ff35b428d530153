/*
 * Keeps the request, the service and the current Call in fields so a retry can happen after a
 * login extension. On AUTH_FAIL it reads the auth key and contact id from the UserInfo JSON in
 * GlobalState. It then asks a LoginExtender, with this object as listener, to extend the login.
 * When that succeeds, onExtendLoginSuccess enqueues the saved request again. The HISTORY progress
 * stays up through the extension and retry. Every final outcome dismisses it, and so does
 * onScreenPause.
 */
package com.zaldalor.punchorello.staging.History.reward.presenter;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.History.reward.model.HistoryRequest;
import com.zaldalor.punchorello.staging.History.reward.model.HistoryResponse;
import com.zaldalor.punchorello.staging.History.reward.view.HistoryListener;
import com.zaldalor.punchorello.staging.session.listener.ExtendLoginListener;
import com.zaldalor.punchorello.staging.session.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.session.service.LoginExtender;
import com.zaldalor.punchorello.staging.session.service.LoginExtenderImpl;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one page of history. "OK" hands the page on (an empty page ends the list), "FAIL" and
 * "NOT_FOUND" mean there is nothing (more), and "AUTH_FAIL" extends the login and resends the same
 * request.
 */
public class HistoryPresenterImpl implements HistoryPresenter, ExtendLoginListener, Callback<HistoryResponse> {

    private HistoryListener view;
    /**
     * Kept because onExtendLoginSuccess reuses it. request must therefore have run first, or this
     * field is still null.
     */
    private ApiService apiService;
    private Call<HistoryResponse> call;
    private HistoryRequest request;

    public HistoryPresenterImpl(HistoryListener view) {
        this.view = view;
    }

    @Override
    public void request(HistoryRequest request) {
        // Kept so onExtendLoginSuccess can resend this exact request.
        this.request = request;
        view.showProgress(ProgressKey.HISTORY);
        OkHttpClient client = new OkHttpClientBuilder().build();
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.rewardHistory(request);
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.HISTORY);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Calls apiService.rewardHistory again because a Retrofit Call can be enqueued only once.
     * Storing the new Call lets onScreenPause cancel the retry too.
     */
    @Override
    public void onExtendLoginSuccess() {
        call = apiService.rewardHistory(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.HISTORY);
        // The saved request is not sent again. The view only gets this message, and the progress
        // is already gone.
        view.onServerNetworkIssue(ProgressKey.HISTORY, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<HistoryResponse> call, Response<HistoryResponse> response) {
        if (response.isSuccessful() && response.body() != null) {
            String status = response.body().getStatus();
            if (status.equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.HISTORY);
                // The page goes on unchanged, even when it is empty. Telling "no more entries"
                // apart from a short page is left to the view.
                view.onHistorySuccess(response.body().getData());
            } else if (status.equalsIgnoreCase("FAIL") || status.equalsIgnoreCase("NOT_FOUND")) {
                view.dismissProgress(ProgressKey.HISTORY);
                // The server's message and status are wrapped in a new ErrorInfo, so the view can
                // show the server's wording for "nothing (more)".
                view.onHistoryFinished(new ErrorInfo(response.body().getMessage(), status));
            } else if (status.equalsIgnoreCase("AUTH_FAIL")) {
                // Progress stays up until the resent request answers.
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                // Parsed again on every AUTH_FAIL, so the extension always uses the key and
                // contact id stored at that moment.
                UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                // Each AUTH_FAIL reply starts its own extension, including a reply to the resent
                // request. The answer arrives through onExtendLoginSuccess or
                // onExtendLoginFailure.
                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
            } else {
                view.dismissProgress(ProgressKey.HISTORY);
                view.onServerNetworkIssue(ProgressKey.HISTORY, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            view.dismissProgress(ProgressKey.HISTORY);
            view.onServerNetworkIssue(ProgressKey.HISTORY, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<HistoryResponse> call, Throwable t) {
        view.dismissProgress(ProgressKey.HISTORY);
        // Unlike ForgotPasswordPresenterImpl, there is no isCanceled check here. A call cancelled
        // by onScreenPause also reaches the view as a network issue.
        view.onServerNetworkIssue(ProgressKey.HISTORY, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
