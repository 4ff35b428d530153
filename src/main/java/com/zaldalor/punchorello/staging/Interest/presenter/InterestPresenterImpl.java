/*
 * Sends the member's interest choices through Retrofit and reports each outcome to an InterestView
 * under the SET_CUSTOMER_INTEREST progress key. request stores the request and the ApiService,
 * then enqueues with this object as the callback. An AUTH_FAIL reply starts a login extension, and
 * onExtendLoginSuccess resends through the stored service, so request must have run first. The
 * reply body is itself an ErrorInfo: its status picks the branch, and on OK or FAIL the whole body
 * goes to the view.
 */
package com.zaldalor.punchorello.staging.Interest.presenter;

import com.google.gson.Gson;
import com.zaldalor.callback.InterestView;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.session.listener.ExtendLoginListener;
import com.zaldalor.punchorello.staging.session.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.session.service.LoginExtender;
import com.zaldalor.punchorello.staging.session.service.LoginExtenderImpl;
import com.zaldalor.request.SetInterestRequest;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the member's interests. On "AUTH_FAIL" it extends the login and resends the same request.
 */
public class InterestPresenterImpl implements InterestPresenter, ExtendLoginListener, Callback<ErrorInfo> {

    private InterestView view;
    /**
     * Set by request and reused by onExtendLoginSuccess; it stays null until the first request.
     */
    private ApiService apiService;
    /**
     * The latest call, original or resent, which onScreenPause cancels.
     */
    private Call<ErrorInfo> call;
    private SetInterestRequest request;

    public InterestPresenterImpl(InterestView view) {
        this.view = view;
    }

    @Override
    public void request(SetInterestRequest request) {
        // Kept so onExtendLoginSuccess can resend this exact request.
        this.request = request;
        // Each ending branch below, and onExtendLoginFailure, dismisses this key.
        view.showProgress(ProgressKey.SET_CUSTOMER_INTEREST);
        OkHttpClient client = new OkHttpClientBuilder().build();
        // A new client and service are built for every request.
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.setCustomerInterest(request);
        // Asynchronous; the reply lands in onResponse or onFailure of this object.
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.SET_CUSTOMER_INTEREST);
        // Null if the screen pauses before any request was made.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onExtendLoginSuccess() {
        // A new Call is built because a Retrofit Call cannot be enqueued twice.
        call = apiService.setCustomerInterest(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.SET_CUSTOMER_INTEREST);
        // The same text is used for both message and status.
        view.onServerNetworkIssue(ProgressKey.SET_CUSTOMER_INTEREST, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<ErrorInfo> call, Response<ErrorInfo> response) {
        // A non-2xx code or an empty body goes straight to the generic issue.
        if (response.isSuccessful() && response.body() != null) {
            // The status is compared ignoring case; OK hands the whole body, message included, to
            // the view.
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.SET_CUSTOMER_INTEREST);
                view.onSetCustomerInterestSuccess(response.body());
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                // Progress stays up until the resent request answers.
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                // Reads back the JSON user record that login stored, to get the auth key and
                // contact id.
                UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                // The result returns to onExtendLoginSuccess or onExtendLoginFailure here.
                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.dismissProgress(ProgressKey.SET_CUSTOMER_INTEREST);
                // A FAIL is a refusal the server explained, so the body goes on as an invalid
                // response rather than a network issue.
                view.onInvalidResponse(ProgressKey.SET_CUSTOMER_INTEREST, response.body());
            } else {
                view.dismissProgress(ProgressKey.SET_CUSTOMER_INTEREST);
                // Any status string not matched above ends here.
                view.onServerNetworkIssue(ProgressKey.SET_CUSTOMER_INTEREST, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            view.dismissProgress(ProgressKey.SET_CUSTOMER_INTEREST);
            view.onServerNetworkIssue(ProgressKey.SET_CUSTOMER_INTEREST, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<ErrorInfo> call, Throwable t) {
        view.dismissProgress(ProgressKey.SET_CUSTOMER_INTEREST);
        // Reached when no usable HTTP reply arrives.
        view.onServerNetworkIssue(ProgressKey.SET_CUSTOMER_INTEREST, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
