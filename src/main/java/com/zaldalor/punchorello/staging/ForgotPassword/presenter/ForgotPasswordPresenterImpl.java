/*
 * Each request builds a new OkHttp client and Retrofit service, keeps the Call so a pause can
 * cancel it, and enqueues it with this object as the callback. Every callback first dismisses the
 * FORGOT_PASSWORD progress. The reply's status then chooses the view method: OK means success,
 * FAIL or NOT_FOUND passes on the server's own error, and anything else, an HTTP error or a
 * network failure becomes a generic issue.
 */
package com.zaldalor.punchorello.staging.ForgotPassword.presenter;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.punchorello.staging.ForgotPassword.model.ForgotPasswordRequest;
import com.zaldalor.punchorello.staging.ForgotPassword.view.ForgotPasswordView;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to send the reset e-mail and routes the outcome to the view. It is its own
 * Retrofit callback.
 */
public class ForgotPasswordPresenterImpl implements ForgotPasswordPresenter, Callback<ErrorInfo> {

    private ForgotPasswordView view;
    /**
     * Only the most recent Call is kept. A second request replaces it, so onScreenPause then
     * cancels only that newer call.
     */
    private Call<ErrorInfo> call;

    public ForgotPasswordPresenterImpl(ForgotPasswordView view) {
        this.view = view;
    }

    @Override
    public void request(ForgotPasswordRequest request) {
        view.showProgress(ProgressKey.FORGOT_PASSWORD);
        OkHttpClient client = new OkHttpClientBuilder().build();
        ApiService apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.forgotPassword(request);
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.FORGOT_PASSWORD);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onResponse(Call<ErrorInfo> call, Response<ErrorInfo> response) {
        view.dismissProgress(ProgressKey.FORGOT_PASSWORD);
        if (response.isSuccessful() && response.body() != null) {
            ErrorInfo body = response.body();
            if (body.getStatus().equalsIgnoreCase("OK")) {
                view.onForgotPasswordSuccess(body);
            } else if (body.getStatus().equalsIgnoreCase("FAIL") || body.getStatus().equalsIgnoreCase("NOT_FOUND")) {
                view.onInvalidResponse(ProgressKey.FORGOT_PASSWORD, body);
            } else {
                // A 2xx reply with any other status, such as AUTH_FAIL, ends here. No login
                // extension is tried, unlike HistoryPresenterImpl.
                view.onServerNetworkIssue(ProgressKey.FORGOT_PASSWORD, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            // Covers non-2xx replies and 2xx replies whose body is empty.
            view.onServerNetworkIssue(ProgressKey.FORGOT_PASSWORD, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<ErrorInfo> call, Throwable t) {
        view.dismissProgress(ProgressKey.FORGOT_PASSWORD);
        // Cancelling from onScreenPause arrives here as a failure. Returning early stops a paused
        // screen from getting an error, and the progress has already been dismissed above.
        if (call.isCanceled()) {
            return;
        }
        view.onServerNetworkIssue(ProgressKey.FORGOT_PASSWORD, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
