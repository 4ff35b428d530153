/*
 * Runs one store search through Retrofit and routes the reply to the two callbacks. OK passes the
 * store list to StoreSearchCallback, FAIL or NOT_FOUND goes to onNoRewardStore, and HTTP errors,
 * unknown statuses and transport failures go to onServerNetworkIssue, each after progress is
 * dismissed. request() must run before a login extension can succeed, because onExtendLoginSuccess
 * reuses the request and ApiService it stored. Every progress call is tagged with the ProgressKey
 * given at construction.
 */
package com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.presenters;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.models.SearchRewardStoreRequest;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.models.SearchRewardStoreResponse;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.views.StoreSearchCallback;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.views.StoreSearchProgressCallback;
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
 * Sends a store search and hands the stores found to the callback. FAIL means nothing was found
 * and goes to onNoRewardStore with the server's message. On AUTH_FAIL it renews the session and
 * resends the stored request.
 */
public class ListPresenterImpl implements ListPresenter, ExtendLoginListener, Callback<SearchRewardStoreResponse> {

    private StoreSearchCallback callback;
    private StoreSearchProgressCallback progressCallback;
    private ProgressKey key;
    /**
     * Saved so that the same search can be resent after the session is renewed.
     */
    private SearchRewardStoreRequest request;
    /**
     * Kept because onExtendLoginSuccess builds the resent call from it.
     */
    private ApiService apiService;
    /**
     * The latest call, cancelled by onScreenPause; it is replaced when the search is resent.
     */
    private Call<SearchRewardStoreResponse> call;

    public ListPresenterImpl(StoreSearchCallback callback, StoreSearchProgressCallback progressCallback) {
        // The public constructor tags progress with SEARCH_REWARD_STORE; the package-private one
        // lets other code in this package use a different key.
        this(callback, progressCallback, ProgressKey.SEARCH_REWARD_STORE);
    }

    ListPresenterImpl(StoreSearchCallback callback, StoreSearchProgressCallback progressCallback, ProgressKey key) {
        this.callback = callback;
        this.progressCallback = progressCallback;
        this.key = key;
    }

    @Override
    public void request(SearchRewardStoreRequest request) {
        this.request = request;
        progressCallback.showProgress(key);
        OkHttpClient client = new OkHttpClientBuilder().build();
        // A new client and service are built for every request.
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.searchRewardStore(request);
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        // Progress is hidden first; a cancelled Retrofit call still reaches onFailure, which
        // dismisses again and reports a server/network issue.
        progressCallback.dismissProgress(key);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onExtendLoginSuccess() {
        // No new showProgress here, because the progress shown by the first request is still up.
        call = apiService.searchRewardStore(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        progressCallback.dismissProgress(key);
        // The same text goes into both ErrorInfo fields.
        progressCallback.onServerNetworkIssue(key, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<SearchRewardStoreResponse> call, Response<SearchRewardStoreResponse> response) {
        if (response.isSuccessful()) {
            // Statuses are compared ignoring case, so "ok" and "OK" both count as success.
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                progressCallback.dismissProgress(key);
                callback.onSuccess(response.body().getData());
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                // Progress stays shown until the resend answers.
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                // The session is renewed with the auth key and contact id from the user info JSON
                // kept in GlobalState.
                UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")
                    || response.body().getStatus().equalsIgnoreCase("NOT_FOUND")) {
                progressCallback.dismissProgress(key);
                callback.onNoRewardStore(new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            } else {
                progressCallback.dismissProgress(key);
                // An unknown status is treated the same way as a transport error.
                progressCallback.onServerNetworkIssue(key, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            progressCallback.dismissProgress(key);
            // An HTTP error code lands here without its body being read.
            progressCallback.onServerNetworkIssue(key, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<SearchRewardStoreResponse> call, Throwable t) {
        progressCallback.dismissProgress(key);
        progressCallback.onServerNetworkIssue(key, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
