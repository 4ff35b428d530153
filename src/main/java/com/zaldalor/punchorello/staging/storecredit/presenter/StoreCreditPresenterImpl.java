/*
 * Loads store credit for a view through Retrofit and maps each outcome to a view callback.
 * onRequest shows progress and sends the call asynchronously, with this object as the callback.
 * The response status then picks what happens next: OK delivers the data, FAIL reports no credit,
 * and AUTH_FAIL renews the login and, on success, resends the same request. The service and
 * request from the last onRequest are kept for that retry, so onRequest must run before any
 * login-extension callback arrives.
 */
package com.zaldalor.punchorello.staging.storecredit.presenter;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.login.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.login.presenter.LoginExtender;
import com.zaldalor.punchorello.staging.login.presenter.LoginExtenderImpl;
import com.zaldalor.punchorello.staging.login.view.ExtendLoginListener;
import com.zaldalor.punchorello.staging.storecredit.model.ContactPageRequest;
import com.zaldalor.punchorello.staging.storecredit.model.StoreCreditResponse;
import com.zaldalor.punchorello.staging.storecredit.view.StoreCreditView;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class StoreCreditPresenterImpl implements ExtendLoginListener, StoreCreditPresenter, Callback<StoreCreditResponse> {

    private StoreCreditView view;
    /**
     * The most recently sent call. It is replaced on each send so that onScreenPause cancels the
     * current one.
     */
    Call<StoreCreditResponse> call;
    ApiService apiService;
    private ContactPageRequest request;

    public StoreCreditPresenterImpl(StoreCreditView view) {
        this.view = view;
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.GET_STORE_CREDIT);
        // Null until the first onRequest. Pausing before any request only dismisses the progress.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onRequest(ContactPageRequest request) {
        view.showProgress(ProgressKey.GET_STORE_CREDIT);
        this.request = request;
        // Builds a new HTTP client and Retrofit instance on every request.
        OkHttpClient client = new OkHttpClientBuilder().build();
        Retrofit retrofit = new RetrofitBuilder().build(client);
        apiService = retrofit.create(ApiService.class);
        call = apiService.getStoreLevelCredit(request);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<StoreCreditResponse> call, Response<StoreCreditResponse> response) {
        view.dismissProgress(ProgressKey.GET_STORE_CREDIT);
        if (response.isSuccessful()) {
            // The status is compared without regard to case, so "ok" and "OK" both count as
            // success.
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.onStoreCreditSuccess(response.body().getData());
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                LoginExtender extender = new LoginExtenderImpl(this);
                // The stored user info is a JSON string. Its auth key and contact id form the
                // login-extension request, and this presenter receives the result.
                UserInfo info = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                extender.extendLogin(new ExtendLoginRequest(info.getAuth_key(), info.getContact_id()));
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.onNoStoreCredit();
            } else {
                // Any unrecognised status, as well as a non-2xx reply below, shows the same
                // generic server or network error.
                view.onServerNetworkIssue(ProgressKey.GET_STORE_CREDIT, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            view.onServerNetworkIssue(ProgressKey.GET_STORE_CREDIT, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<StoreCreditResponse> call, Throwable t) {
        view.dismissProgress(ProgressKey.GET_STORE_CREDIT);
        view.onServerNetworkIssue(ProgressKey.GET_STORE_CREDIT, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }

    @Override
    public void onExtendLoginSuccess() {
        // Resends the request saved by the last onRequest, using the service created then.
        call = apiService.getStoreLevelCredit(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.GET_STORE_CREDIT);
        view.onServerNetworkIssue(ProgressKey.GET_STORE_CREDIT, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }
}
