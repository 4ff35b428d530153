/*
 * Sends user feedback to the server and reports the result to the view under
 * ProgressKey.SEND_FEEDBACK. request keeps the payload, shows progress, builds a new HTTP client
 * and service, and enqueues the call with this object as the callback. onResponse hides progress
 * for every status except AUTH_FAIL. For AUTH_FAIL it starts a login extension, with this object
 * as listener, and onExtendLoginSuccess then resends the kept payload through the kept service. On
 * success the view gets the server's message and status rather than response data. A cancelled
 * call ends silently, so pausing the screen shows no error.
 */
package com.zaldalor.remote;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.request.FeedbackRequest;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.requester.TransactionRequester;
import com.zaldalor.punchorello.staging.session.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.session.service.LoginExtender;
import com.zaldalor.punchorello.staging.session.service.LoginExtenderImpl;
import com.zaldalor.punchorello.staging.session.listener.ExtendLoginListener;
import com.zaldalor.view.FeedbackView;
import com.zaldalor.response.SendFeedbackResponse;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendFeedbackPresenter implements TransactionRequester, ExtendLoginListener, Callback<SendFeedbackResponse> {

    /**
     * The payload is kept so the same feedback can be resent after a login extension.
     */
    private FeedbackRequest request;
    /**
     * The service is set in request() and reused by onExtendLoginSuccess, so a resend requires an
     * earlier request().
     */
    private ApiService apiService;
    /**
     * This field holds the current call; the first send and every resend replace it.
     */
    private Call<SendFeedbackResponse> call;
    private FeedbackView view;

    public SendFeedbackPresenter(FeedbackView view) {
        this.view = view;
    }

    @Override
    public void request(FeedbackRequest request) {
        this.request = request;
        view.showProgress(ProgressKey.SEND_FEEDBACK);
        OkHttpClient client = new OkHttpClientBuilder().build();
        // The client and service are rebuilt on every request instead of being shared.
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.sendFeedback(request);
        // enqueue returns immediately; the result arrives in onResponse or onFailure.
        call.enqueue(this);
    }

    /**
     * A cancelled call reaches onFailure, which then only dismisses the progress. A running login
     * extension is not cancelled.
     */
    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.SEND_FEEDBACK);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onExtendLoginSuccess() {
        // A Retrofit call can be executed only once, so the resend makes a new call from the saved
        // service and payload.
        call = apiService.sendFeedback(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.SEND_FEEDBACK);
        // The relogin text fills both fields of the error, since no server reply exists at this
        // point.
        view.onServerNetworkIssue(ProgressKey.SEND_FEEDBACK, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<SendFeedbackResponse> call, Response<SendFeedbackResponse> response) {
        if (response.isSuccessful()) {
            // Status is compared ignoring case; any status besides OK, AUTH_FAIL and FAIL reaches
            // the final else branch.
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.SEND_FEEDBACK);
                // The success callback gets an ErrorInfo built from the reply's message and
                // status, which lets the view show the server's confirmation text.
                view.onSendFeedBackSuccess(ProgressKey.SEND_FEEDBACK, new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                // Progress stays visible here; it is dismissed by the resend's outcome or by
                // onExtendLoginFailure.
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                Gson gson = new Gson();
                // The user info is stored as JSON text and parsed here to get the auth key and
                // contact id.
                UserInfo userInfo = gson.fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.dismissProgress(ProgressKey.SEND_FEEDBACK);
                // For FAIL, the server's message and status reach the view as they were sent.
                view.onInvalidResponse(ProgressKey.SEND_FEEDBACK, new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            } else {
                view.dismissProgress(ProgressKey.SEND_FEEDBACK);
                view.onServerNetworkIssue(ProgressKey.SEND_FEEDBACK, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            // A non-2xx HTTP reply gets the generic network message without its body being read.
            view.dismissProgress(ProgressKey.SEND_FEEDBACK);
            view.onServerNetworkIssue(ProgressKey.SEND_FEEDBACK, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<SendFeedbackResponse> call, Throwable t) {
        // Progress is hidden before the cancel check, so both failure kinds leave the screen
        // without a spinner.
        view.dismissProgress(ProgressKey.SEND_FEEDBACK);
        // Timeouts and lost connections are not cancellations, so they still reach the
        // network-issue report below.
        if (call.isCanceled()) {
            return;
        }
        view.onServerNetworkIssue(ProgressKey.SEND_FEEDBACK, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
