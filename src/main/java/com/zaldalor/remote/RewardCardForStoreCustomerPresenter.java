/*
 * Posts the reward-card-for-store-customer request and reports its result to the view.
 * postDataForRewardCardForStoreCustomer saves the payload, shows progress, builds a new HTTP
 * client and service, and enqueues the call with this object as the callback. onResponse branches
 * on the body status. On AUTH_FAIL it leaves progress showing and asks a login extender, with this
 * object as listener, to renew the session. onExtendLoginSuccess then resends the saved payload,
 * and onExtendLoginFailure ends the flow with an error.
 */
package com.zaldalor.remote;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.contract.StoreCustomerContract;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.request.RewardCardForStoreCustomerRequest;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.session.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.session.service.LoginExtender;
import com.zaldalor.punchorello.staging.session.service.LoginExtenderImpl;
import com.zaldalor.punchorello.staging.session.listener.ExtendLoginListener;
import com.zaldalor.view.RewardCardForStoreCustomerView;
import com.zaldalor.response.RewardCardForStoreCustomerResponse;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RewardCardForStoreCustomerPresenter implements StoreCustomerContract, ExtendLoginListener, Callback<RewardCardForStoreCustomerResponse> {

    /**
     * It is built when data is posted and reused by onExtendLoginSuccess, so an extension can only
     * follow a first post.
     */
    private ApiService apiService;
    private RewardCardForStoreCustomerView view;
    /**
     * This field holds the most recent call; each post or retry overwrites it.
     */
    private Call<RewardCardForStoreCustomerResponse> call;
    /**
     * The payload is saved so the same request body can be resent after a login extension.
     */
    RewardCardForStoreCustomerRequest request;

    public RewardCardForStoreCustomerPresenter(RewardCardForStoreCustomerView view) {
        this.view = view;
    }

    @Override
    public void postDataForRewardCardForStoreCustomer(RewardCardForStoreCustomerRequest requestData) {
        this.request = requestData;
        view.showProgress(ProgressKey.REWARD_CARD);
        OkHttpClient client = new OkHttpClientBuilder().build();
        // A new client and Retrofit service are created on every post rather than shared between
        // posts.
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.rewardCardForStoreCustomer(requestData);
        // The call runs asynchronously, and its result comes back through onResponse or onFailure
        // on this object.
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<RewardCardForStoreCustomerResponse> call, Response<RewardCardForStoreCustomerResponse> response) {
        if (response.isSuccessful()) {
            // Status is matched ignoring case; a status outside OK, AUTH_FAIL and FAIL goes to the
            // final else branch.
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.REWARD_CARD);
                view.onRewardCardForStoreCustomerSuccess(response.body().getData());
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                // Progress is not dismissed in this branch, so it stays on screen through the
                // extension and the resend; the outcome of the resend dismisses it.
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                Gson gson = new Gson();
                // The user info is kept as JSON text and parsed on each use; its auth key and
                // contact id feed the extension request.
                UserInfo userInfo = gson.fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.dismissProgress(ProgressKey.REWARD_CARD);
                // The server's own message and status are passed to the view unchanged.
                view.onInvalidResponse(ProgressKey.REWARD_CARD_FOR_STORE_CUSTOMER, new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            } else {
                view.dismissProgress(ProgressKey.REWARD_CARD_FOR_STORE_CUSTOMER);
                view.onServerNetworkIssue(ProgressKey.REWARD_CARD_FOR_STORE_CUSTOMER, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            // A non-2xx HTTP reply never reaches the status checks and gets the generic network
            // message.
            view.dismissProgress(ProgressKey.REWARD_CARD_FOR_STORE_CUSTOMER);
            view.onServerNetworkIssue(ProgressKey.REWARD_CARD_FOR_STORE_CUSTOMER, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<RewardCardForStoreCustomerResponse> call, Throwable t) {
        // This runs on a transport error, such as a timeout or a lost connection, when there is no
        // body to inspect.
        view.dismissProgress(ProgressKey.REWARD_CARD_FOR_STORE_CUSTOMER);
        view.onServerNetworkIssue(ProgressKey.REWARD_CARD_FOR_STORE_CUSTOMER, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }

    @Override
    public void onScreenPause() {

    }

    @Override
    public void onExtendLoginSuccess() {
        // A Retrofit Call executes only once, so a fresh call is made from the saved service and
        // payload.
        call = apiService.rewardCardForStoreCustomer(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.REWARD_CARD_FOR_STORE_CUSTOMER);
        // The relogin text is used for both message and status, since no server reply exists to
        // supply them.
        view.onServerNetworkIssue(ProgressKey.REWARD_CARD_FOR_STORE_CUSTOMER, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

}
