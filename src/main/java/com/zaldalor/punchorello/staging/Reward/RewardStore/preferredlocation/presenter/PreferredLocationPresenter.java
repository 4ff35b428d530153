/*
 * Sends one StoreRequest to the preferred-location endpoint through a Retrofit client built for
 * each request, and reports the outcome to the PreferredLocationListener under
 * SET_PREFERRED_LOCATION. request keeps the body, the ApiService and the Call in fields. An
 * AUTH_FAIL reply hands control to LoginExtenderImpl, and its success callback resends that same
 * body on that same service, so request must have run before any login callback arrives. Replies
 * are sorted by status: OK reports success and FAIL an invalid response. Any other status, an HTTP
 * error or a transport failure is reported as a server/network issue, and each of these paths
 * dismisses the progress shown at the start.
 */
package com.zaldalor.punchorello.staging.Reward.RewardStore.preferredlocation.presenter;

import com.google.gson.Gson;
import com.zaldalor.base.BasePresenter;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.Reward.RewardStore.preferredlocation.model.StoreRequest;
import com.zaldalor.punchorello.staging.Reward.RewardStore.preferredlocation.model.StoreResult;
import com.zaldalor.punchorello.staging.Reward.RewardStore.preferredlocation.view.PreferredLocationListener;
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
 * Makes a store the member's preferred store, the one the home screen then shows.
 * On AUTH_FAIL it renews the session and resends the stored request on the stored ApiService.
 */
public class PreferredLocationPresenter implements BasePresenter, ExtendLoginListener, Callback<StoreResult> {

    /**
     * Screen that receives progress, success and error callbacks; set once in the constructor and
     * never replaced.
     */
    private PreferredLocationListener view;
    /**
     * Last body sent, kept so onExtendLoginSuccess can resend it unchanged after the session is
     * renewed.
     */
    private StoreRequest request;
    private ApiService apiService;
    /**
     * The call most recently queued; it is replaced on each send so that onScreenPause cancels the
     * current one.
     */
    private Call<StoreResult> call;

    public PreferredLocationPresenter(PreferredLocationListener view) {
        this.view = view;
    }

    public void request(StoreRequest request) {
        this.request = request;
        // Progress is shown before the call is queued, and every terminal branch below dismisses
        // it under the same key.
        view.showProgress(ProgressKey.SET_PREFERRED_LOCATION);
        OkHttpClient client = new OkHttpClientBuilder().build();
        // The service is kept in a field because the resend after a renewed login reuses it
        // instead of building a new client.
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.setPreferredLocation(request);
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.SET_PREFERRED_LOCATION);
        // The call is null before the first request, so a pause before any send only dismisses
        // progress.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onExtendLoginSuccess() {
        // A Retrofit Call can be executed only once, so the resend makes a fresh Call from the
        // stored service and body.
        call = apiService.setPreferredLocation(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.SET_PREFERRED_LOCATION);
        // When the session cannot be renewed the member is asked to sign in again; the same text
        // fills both message and status.
        view.onServerNetworkIssue(ProgressKey.SET_PREFERRED_LOCATION, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<StoreResult> call, Response<StoreResult> response) {
        if (response.isSuccessful()) {
            // Status is matched without regard to case, so "ok" or "Ok" also counts as success.
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.SET_PREFERRED_LOCATION);
                view.onPreferredLocationSuccess(new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                // Progress stays shown until the resend answers.
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                // The renew request takes the auth key and contact id from the member JSON that
                // sign-in stored in GlobalState.
                UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.dismissProgress(ProgressKey.SET_PREFERRED_LOCATION);
                view.onInvalidResponse(ProgressKey.SET_PREFERRED_LOCATION, new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            } else {
                view.dismissProgress(ProgressKey.SET_PREFERRED_LOCATION);
                // Any status other than OK, AUTH_FAIL and FAIL lands here, for example "PENDING",
                // and is shown as a generic server/network issue.
                view.onServerNetworkIssue(ProgressKey.SET_PREFERRED_LOCATION, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            view.dismissProgress(ProgressKey.SET_PREFERRED_LOCATION);
            // A non-2xx HTTP reply gets the same generic message, and its body is not read.
            view.onServerNetworkIssue(ProgressKey.SET_PREFERRED_LOCATION, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<StoreResult> call, Throwable t) {
        // Retrofit calls this for transport errors such as no connection or a timeout, which are
        // reported like an HTTP error.
        view.dismissProgress(ProgressKey.SET_PREFERRED_LOCATION);
        view.onServerNetworkIssue(ProgressKey.SET_PREFERRED_LOCATION, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
