/*
 * Sends a reward-store request through Retrofit and turns the reply into view callbacks, with
 * progress keyed by REWARD_STORES. request() stores the request, builds the service and enqueues
 * the call with this object as callback. An AUTH_FAIL status starts one login extension, and
 * onExtendLoginSuccess resends the stored request on the same service. onScreenPause cancels the
 * pending call, and onFailure then returns silently for that cancellation.
 */
package com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore.presenters;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore.models.RewardStoreRequest;
import com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore.models.RewardStoreResponse;
import com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore.views.OtherStoreListener;
import com.zaldalor.punchorello.staging.extendlogin.models.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.extendlogin.presenters.LoginExtender;
import com.zaldalor.punchorello.staging.extendlogin.presenters.LoginExtenderImpl;
import com.zaldalor.punchorello.staging.extendlogin.views.ExtendLoginListener;
import com.zaldalor.requester.OtherStoreRequester;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherStoreListPresenter implements OtherStoreRequester, ExtendLoginListener, Callback<RewardStoreResponse> {

    private ApiService apiService;
    private RewardStoreRequest request;
    private Call<RewardStoreResponse> call;
    private OtherStoreListener view;
    /**
     * Becomes true once the login has been extended, so a second AUTH_FAIL does not start another
     * extension.
     */
    private boolean resent;

    public OtherStoreListPresenter(OtherStoreListener view) {
        this.view = view;
    }

    @Override
    public void request(RewardStoreRequest request) {
        this.request = request;
        // Reset for every new request, so each fresh request may extend the login once.
        this.resent = false;
        this.view.showProgress(ProgressKey.REWARD_STORES);
        OkHttpClient client = new OkHttpClientBuilder().build();
        // Kept in a field because onExtendLoginSuccess reuses it, which only works after request()
        // has run.
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.rewardStores(request);
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        this.view.dismissProgress(ProgressKey.REWARD_STORES);
        // Null before the first request(), so there is nothing to cancel.
        if(this.call != null) {
            this.call.cancel();
        }
    }

    @Override
    public void onExtendLoginSuccess() {
        resent = true;
        call = apiService.rewardStores(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.REWARD_STORES);
        view.onServerNetworkIssue(ProgressKey.REWARD_STORES, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<RewardStoreResponse> call, Response<RewardStoreResponse> response) {
        if(response.isSuccessful()) {
            // A 2xx reply is split by its body status, compared without regard to case.
            if(response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.REWARD_STORES);
                view.onRewardStoresSuccess(response.body().getData());

            } else if(response.body().getStatus().equalsIgnoreCase("AUTH_FAIL") && !resent) {
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                // The auth key and contact id for the extension come from the stored user info
                // JSON.
                UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));

            } else if(response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.dismissProgress(ProgressKey.REWARD_STORES);
                view.onInvalidResponse(ProgressKey.REWARD_STORES, new ErrorInfo(response.body().getMessage(), response.body().getStatus()));

            } else {
                view.dismissProgress(ProgressKey.REWARD_STORES);
                view.onServerNetworkIssue(ProgressKey.REWARD_STORES, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }

        } else {
            view.dismissProgress(ProgressKey.REWARD_STORES);
            view.onServerNetworkIssue(ProgressKey.REWARD_STORES, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));

        }
    }

    @Override
    public void onFailure(Call<RewardStoreResponse> call, Throwable t) {
        // A cancel from onScreenPause arrives here; progress was already dismissed there, so no
        // error is shown.
        if(call.isCanceled()) {
            return;
        }
        view.dismissProgress(ProgressKey.REWARD_STORES);
        view.onServerNetworkIssue(ProgressKey.REWARD_STORES, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));

    }
}
