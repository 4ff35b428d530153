/*
 * Sends the matching-brands request asynchronously and passes its outcome to the view under
 * ProgressKey.MATCHING_BRANDS. request stores the payload, shows progress, builds a new HTTP
 * client and service, and enqueues the call with this object as the callback. onResponse branches
 * on the body's status string. On AUTH_FAIL it starts a login extension with this object as
 * listener, and onExtendLoginSuccess then resends the stored payload through the stored service.
 * onScreenPause hides progress and cancels the latest call.
 */
package com.zaldalor.remote;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.request.MatchingBrandsRequest;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.requester.RewardRequester;
import com.zaldalor.punchorello.staging.session.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.session.service.LoginExtender;
import com.zaldalor.punchorello.staging.session.service.LoginExtenderImpl;
import com.zaldalor.punchorello.staging.session.listener.ExtendLoginListener;
import com.zaldalor.view.MatchingBrandsView;
import com.zaldalor.response.MatchingBrandsResponse;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchingBrandsPresenter implements RewardRequester, ExtendLoginListener, Callback<MatchingBrandsResponse> {

    MatchingBrandsView view;
    /**
     * apiService and request are kept from request() because onExtendLoginSuccess reuses both, so
     * a login extension can only follow an earlier request() call.
     */
    ApiService apiService;
    /**
     * Only the newest call is held; each request or retry overwrites it, so onScreenPause cancels
     * that one alone.
     */
    Call<MatchingBrandsResponse> call;
    MatchingBrandsRequest request;

    public MatchingBrandsPresenter(MatchingBrandsView view) {
        this.view = view;
    }

    @Override
    public void request(MatchingBrandsRequest request) {
        this.request = request;
        view.showProgress(ProgressKey.MATCHING_BRANDS);
        OkHttpClient client = new OkHttpClientBuilder().build();
        // Every request builds its own client and service, replacing the instance that a later
        // retry will use.
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.matchingBrands(request);
        // enqueue returns at once; the reply arrives later in onResponse or onFailure on this
        // object.
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.MATCHING_BRANDS);
        // call is still null if request() has never run, and then there is nothing to cancel.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onResponse(Call<MatchingBrandsResponse> call, Response<MatchingBrandsResponse> response) {
        if (response.isSuccessful()) {
            // Progress is hidden before the status is read, so it stays hidden during an AUTH_FAIL
            // login extension and the resent call that follows it.
            view.dismissProgress(ProgressKey.MATCHING_BRANDS);
            // Status matching ignores case, so "ok" also counts as success; any status other than
            // OK, AUTH_FAIL or FAIL reaches the final else branch.
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.onMatchingMerchantsSuccess(response.body().getData());
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                Gson gson = new Gson();
                // The stored user info is JSON text parsed on each use; its auth key and contact
                // id make up the extension request.
                UserInfo userInfo = gson.fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.onInvalidResponse(ProgressKey.MATCHING_BRANDS, new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            } else {
                view.onServerNetworkIssue(ProgressKey.MATCHING_BRANDS, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            // A non-2xx HTTP reply skips the status checks and gets the same generic message as an
            // unknown status.
            view.dismissProgress(ProgressKey.MATCHING_BRANDS);
            view.onServerNetworkIssue(ProgressKey.MATCHING_BRANDS, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<MatchingBrandsResponse> call, Throwable t) {
        // Retrofit routes transport errors and calls cancelled by onScreenPause here alike, so
        // both report a network issue.
        view.dismissProgress(ProgressKey.MATCHING_BRANDS);
        view.onServerNetworkIssue(ProgressKey.MATCHING_BRANDS, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }

    @Override
    public void onExtendLoginSuccess() {
        // A Retrofit call runs only once, so the retry builds a new call from the saved service
        // and payload.
        call = apiService.matchingBrands(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.MATCHING_BRANDS);
        // A failed extension is shown through the network-issue path, with the relogin text as
        // both message and status.
        view.onServerNetworkIssue(ProgressKey.MATCHING_BRANDS, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }
}
