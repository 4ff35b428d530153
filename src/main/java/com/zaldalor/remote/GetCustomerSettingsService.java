/*
 * Loads the member's push settings for a SettingsView and reports every outcome through it under
 * the GET_CUSTOMER_SETTINGS progress key. request saves the request, builds an OkHttp client and
 * Retrofit ApiService, and enqueues the call with this object as its callback. onResponse maps the
 * reply status to one view method. On AUTH_FAIL it passes itself as listener to a
 * LoginExtenderImpl: onExtendLoginSuccess resends the saved request through the saved service, and
 * onExtendLoginFailure ends with an error. request must run before either login callback, because
 * only request sets apiService and request.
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
import com.zaldalor.request.GetCustomerSettingsRequest;
import com.zaldalor.response.GetCustomerSettingsResponse;
import com.zaldalor.view.SettingsView;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the member's push settings. On "AUTH_FAIL" it extends the login and resends the same
 * request.
 */
public class GetCustomerSettingsService implements ExtendLoginListener, Callback<GetCustomerSettingsResponse> {

    private SettingsView view;
    /**
     * Set only in request and reused by onExtendLoginSuccess for the resend; null until request
     * has run.
     */
    private ApiService apiService;
    /**
     * Holds the most recently enqueued call and is replaced on each resend.
     */
    private Call<GetCustomerSettingsResponse> call;
    private GetCustomerSettingsRequest request;

    public GetCustomerSettingsService(SettingsView view) {
        this.view = view;
    }

    public void request(GetCustomerSettingsRequest request) {
        // Kept so onExtendLoginSuccess can resend this exact request.
        this.request = request;
        view.showProgress(ProgressKey.GET_CUSTOMER_SETTINGS);
        // The client and service are rebuilt on every request call; only the service is kept, for
        // the resend.
        OkHttpClient client = new OkHttpClientBuilder().build();
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.getCustomerSettings(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginSuccess() {
        // A Retrofit Call can be enqueued only once, so the resend builds a new Call from the
        // saved request, and its answer comes back to onResponse.
        call = apiService.getCustomerSettings(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        // Dismisses the progress that has stayed up since the AUTH_FAIL reply, then reports the
        // failed login through the network-issue callback.
        view.dismissProgress(ProgressKey.GET_CUSTOMER_SETTINGS);
        view.onServerNetworkIssue(ProgressKey.GET_CUSTOMER_SETTINGS, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<GetCustomerSettingsResponse> call, Response<GetCustomerSettingsResponse> response) {
        // A non-2xx reply or an empty body skips the status check and goes to the generic
        // server/network error.
        if (response.isSuccessful() && response.body() != null) {
            String status = response.body().getStatus();
            // Statuses match case-insensitively, so "ok" succeeds as well as "OK".
            if (status.equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.GET_CUSTOMER_SETTINGS);
                view.onGetCustomerSettingsSuccess(response.body().getData());
            } else if (status.equalsIgnoreCase("AUTH_FAIL")) {
                // Progress stays up until the resent request answers.
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                // The stored user info is a JSON string; its auth key and contact id form the
                // login-extension request.
                UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
            } else if (status.equalsIgnoreCase("FAIL")) {
                view.dismissProgress(ProgressKey.GET_CUSTOMER_SETTINGS);
                // FAIL passes the server's message as the first ErrorInfo field and the status as
                // the second.
                view.onInvalidResponse(ProgressKey.GET_CUSTOMER_SETTINGS, new ErrorInfo(response.body().getMessage(), status));
            } else {
                // Any other status, NOT_FOUND for example, is reported as a server/network issue,
                // not as an invalid response.
                view.dismissProgress(ProgressKey.GET_CUSTOMER_SETTINGS);
                view.onServerNetworkIssue(ProgressKey.GET_CUSTOMER_SETTINGS, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            view.dismissProgress(ProgressKey.GET_CUSTOMER_SETTINGS);
            view.onServerNetworkIssue(ProgressKey.GET_CUSTOMER_SETTINGS, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<GetCustomerSettingsResponse> call, Throwable t) {
        // Transport errors end with the same generic error as a bad HTTP reply.
        view.dismissProgress(ProgressKey.GET_CUSTOMER_SETTINGS);
        view.onServerNetworkIssue(ProgressKey.GET_CUSTOMER_SETTINGS, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
