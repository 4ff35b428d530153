/*
 * Loads a list of states from the server for a StatesView and turns each outcome into view
 * callbacks under ProgressKey.STATES. request stores the request, shows progress, builds an
 * ApiService through the OkHttp and Retrofit builders and enqueues the call with this object as
 * callback. onResponse dismisses the progress and branches on the body's status. An AUTH_FAIL
 * answer starts a login extension with this presenter as listener, and onExtendLoginSuccess then
 * resends the stored request on the stored ApiService.
 */
package com.zaldalor.remote;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.requester.StatesRequester;
import com.zaldalor.punchorello.staging.extendlogin.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.extendlogin.presenter.LoginExtender;
import com.zaldalor.punchorello.staging.extendlogin.presenter.LoginExtenderImpl;
import com.zaldalor.punchorello.staging.extendlogin.listener.ExtendLoginListener;
import com.zaldalor.view.StatesView;
import com.zaldalor.response.StatesRequest;
import com.zaldalor.response.StatesResponse;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class StatesPresenter implements StatesRequester, ExtendLoginListener, Callback<StatesResponse> {

    private StatesView view;
    private Call<StatesResponse> call;
    /**
     * request and apiService are kept so that onExtendLoginSuccess can resend. Both stay null
     * until request() has run.
     */
    private StatesRequest request;
    private ApiService apiService;

    public StatesPresenter(StatesView view) {
        this.view = view;
    }

    @Override
    public void request(StatesRequest request) {
        this.request = request;
        view.showProgress(ProgressKey.STATES);
        OkHttpClient okHttpClient = new OkHttpClientBuilder().build();
        Retrofit retrofit = new RetrofitBuilder().build(okHttpClient);
        apiService = retrofit.create(ApiService.class);
        call = apiService.states(request);
        // enqueue returns at once. Retrofit on Android delivers onResponse or onFailure on the
        // main thread.
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.STATES);
        // The null check covers a pause that happens before any request was made.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onExtendLoginSuccess() {
        // Requires an earlier request() call, since otherwise apiService is null. A Retrofit Call
        // can run only once, so a new Call is built for the same stored StatesRequest.
        call = apiService.states(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.STATES);
        view.onServerNetworkIssue(ProgressKey.STATES,
                new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<StatesResponse> call,
                           Response<StatesResponse> response) {

        view.dismissProgress(ProgressKey.STATES);
        if (response.isSuccessful()) {
            // Status checks ignore case, so "ok" also matches. Example: status OK with three
            // states goes to onStatesLoadSuccess, while OK with an empty list goes to the next
            // branch.
            if (response.body().getStatus().equalsIgnoreCase("OK")
                    && !response.body().getData().isEmpty()) {
                view.onStatesLoadSuccess(response.body().getData());
            } else if (response.body().getStatus().equalsIgnoreCase("OK")
                    && response.body().getData().isEmpty()) {//empty data

                view.onInvalidResponse(ProgressKey.STATES,
                        new ErrorInfo(response.body().getMessage(), response.body().getStatus()));

            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {

                // The extender reports back to this presenter's onExtendLoginSuccess or
                // onExtendLoginFailure.
                LoginExtender loginExtender = new LoginExtenderImpl(this);

                // The auth key and contact id for the extension come from the stored user JSON,
                // not from the failed request.
                UserInfo userInfo = new Gson().fromJson
                        (GlobalState.instance.getValidUserInfo(), UserInfo.class);

                loginExtender.extendLogin(new ExtendLoginRequest
                        (userInfo.getAuth_key(),
                                userInfo.getContact_id()));

            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                // A status other than OK, AUTH_FAIL or FAIL matches no branch, so the view sees
                // only its progress dismissed.
                view.onInvalidResponse(ProgressKey.STATES,
                        new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            }
        } else {
            // Non-2xx HTTP codes land here without the body being read.
            view.onServerNetworkIssue(ProgressKey.STATES,
                    new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<StatesResponse> call, Throwable t) {
        // Transport errors such as a timeout or no connection, and calls cancelled in
        // onScreenPause, all arrive here and are reported the same way.
        view.dismissProgress(ProgressKey.STATES);
        view.onServerNetworkIssue(ProgressKey.STATES,
                new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
