/*
 * Runs the shopping history call on Retrofit and turns each reply into exactly one view callback.
 * onRequest builds a fresh client and keeps both the request and the ApiService in fields, then
 * enqueues with this object as the callback. onResponse and onFailure report to the NetworkView
 * under the SHOPPING_HISTORY progress key. An AUTH_FAIL reply hands control to a LoginExtender,
 * whose success callback reuses the stored ApiService and request, so onRequest must have run
 * before either login callback arrives.
 */
package com.zaldalor.punchorello.staging.History.shopping.presenter;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.History.shopping.model.ShoppingHistoryRequest;
import com.zaldalor.punchorello.staging.History.shopping.model.ShoppingHistoryResponse;
import com.zaldalor.punchorello.staging.History.shopping.view.NetworkView;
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
 * Loads one page of shopping history. "OK" hands the page on (an empty page ends the list), "FAIL"
 * and "NOT_FOUND" mean there is none, and "AUTH_FAIL" extends the login and resends the same
 * request.
 */
public class ShoppingHistoryPresenterImpl implements ShoppingHistoryPresenter, ExtendLoginListener, Callback<ShoppingHistoryResponse> {

    private NetworkView view;
    /**
     * Set by onRequest and reused by onExtendLoginSuccess; it stays null until the first request.
     */
    private ApiService apiService;
    /**
     * The latest call, original or resent after a login extension; onScreenPause cancels this one.
     */
    private Call<ShoppingHistoryResponse> call;
    private ShoppingHistoryRequest request;

    public ShoppingHistoryPresenterImpl(NetworkView view) {
        this.view = view;
    }

    @Override
    public void onRequest(ShoppingHistoryRequest request) {
        // Kept so onExtendLoginSuccess can resend this exact request.
        this.request = request;
        // Each ending path of onResponse, onFailure and onExtendLoginFailure dismisses this same
        // key.
        view.showProgress(ProgressKey.SHOPPING_HISTORY);
        // Every request builds its own client and service; nothing but the fields carries over
        // between requests.
        OkHttpClient client = new OkHttpClientBuilder().build();
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.shoppingHistory(request);
        // Asynchronous; the reply comes back through onResponse or onFailure of this object.
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.SHOPPING_HISTORY);
        // Null when the screen pauses before any request was sent, so there is nothing to cancel.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onExtendLoginSuccess() {
        // A new Call is needed because a Retrofit Call can be enqueued only once, and the earlier
        // one has already run.
        call = apiService.shoppingHistory(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.SHOPPING_HISTORY);
        // The same text is passed as both message and status.
        view.onServerNetworkIssue(ProgressKey.SHOPPING_HISTORY, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<ShoppingHistoryResponse> call, Response<ShoppingHistoryResponse> response) {
        // A non-2xx HTTP code or an empty body skips the status checks and is reported as a
        // generic issue.
        if (response.isSuccessful() && response.body() != null) {
            String status = response.body().getStatus();
            // Compared ignoring case, so "ok" and "Ok" count as success too.
            if (status.equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.SHOPPING_HISTORY);
                // The list goes on as the server sent it and may be empty.
                view.onShoppingHistorySuccess(response.body().getData());
            } else if (status.equalsIgnoreCase("FAIL") || status.equalsIgnoreCase("NOT_FOUND")) {
                view.dismissProgress(ProgressKey.SHOPPING_HISTORY);
                view.onShoppingHistoryFinished(new ErrorInfo(response.body().getMessage(), status));
            } else if (status.equalsIgnoreCase("AUTH_FAIL")) {
                // Progress stays up until the resent request answers.
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                // The stored user record is JSON in GlobalState; its auth key and contact id name
                // the login to extend.
                UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                // The outcome returns through onExtendLoginSuccess or onExtendLoginFailure on this
                // object.
                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
            } else {
                view.dismissProgress(ProgressKey.SHOPPING_HISTORY);
                // Any other status string, such as one the app does not know, ends as a generic
                // server or network issue.
                view.onServerNetworkIssue(ProgressKey.SHOPPING_HISTORY, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            view.dismissProgress(ProgressKey.SHOPPING_HISTORY);
            view.onServerNetworkIssue(ProgressKey.SHOPPING_HISTORY, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<ShoppingHistoryResponse> call, Throwable t) {
        // Reached when the call gets no usable HTTP reply at all.
        view.dismissProgress(ProgressKey.SHOPPING_HISTORY);
        view.onServerNetworkIssue(ProgressKey.SHOPPING_HISTORY, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
