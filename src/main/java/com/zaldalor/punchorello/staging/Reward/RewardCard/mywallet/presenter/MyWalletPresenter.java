/*
 * Runs one wallet query over Retrofit and turns the reply into view callbacks. request saves the
 * query, shows the MY_WALLET progress and enqueues the call with this object as its callback.
 * onResponse delivers cards on OK and reports no cards on FAIL. On AUTH_FAIL it asks
 * LoginExtenderImpl to renew the session, and onExtendLoginSuccess then resends the saved query.
 * The request, service and call fields are shared by these steps, so request must run before any
 * retry.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.mywallet.presenter;

import com.google.gson.Gson;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.punchorello.staging.Reward.RewardCard.mywallet.model.MyWalletRequest;
import com.zaldalor.punchorello.staging.Reward.RewardCard.mywallet.model.MyWalletResponse;
import com.zaldalor.punchorello.staging.Reward.RewardCard.mywallet.view.MyWalletView;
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

public class MyWalletPresenter implements MyWalletInteractor , ExtendLoginListener , Callback<MyWalletResponse> {

    private MyWalletView view;
    /**
     * Kept so that onExtendLoginSuccess can resend the same query after the session is renewed.
     */
    private MyWalletRequest request;
    private ApiService apiService;
    /**
     * Latest enqueued call; onScreenPause cancels it, and each retry replaces it.
     */
    private Call<MyWalletResponse> call;

    public MyWalletPresenter(MyWalletView view) {
        this.view=view;
    }

    @Override
    public void request(MyWalletRequest request) {
        this.request=request;
        view.showProgress(ProgressKey.MY_WALLET);
        // A new client and Retrofit service are built on every request, and the service is kept
        // for the retry in onExtendLoginSuccess.
        OkHttpClient client = new OkHttpClientBuilder().build();
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call=apiService.myWallet(request);
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        // Hides the progress and cancels any pending call; onFailure ignores the cancelled call.
        view.dismissProgress(ProgressKey.MY_WALLET);
        if(call!=null)call.cancel();
    }

    @Override
    public void onExtendLoginSuccess() {
        // Reuses the service and query saved by request; the progress shown there stays up across
        // the login extension, because the AUTH_FAIL branch never dismisses it.
        call=apiService.myWallet(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.MY_WALLET);
        view.onServerNetworkIssue(ProgressKey.MY_WALLET,new ErrorInfo("Please Logout and login again","Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<MyWalletResponse> call, Response<MyWalletResponse> response) {
        if(response.isSuccessful()){
            // Status checks ignore case, so "ok" also counts as success; any status other than OK,
            // AUTH_FAIL or FAIL falls through to the generic server issue.
            if(response.body().getStatus().equalsIgnoreCase("OK")){
                view.dismissProgress(ProgressKey.MY_WALLET);
                view.onSuccess(response.body().getData());
            }else if(response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")){
                // Session expired: extend the login, the request is retried on success
                LoginExtender loginExtender=new LoginExtenderImpl(this);
                // The stored user info JSON supplies the auth key and contact id; the outcome
                // returns through onExtendLoginSuccess or onExtendLoginFailure on this object.
                UserInfo info=new Gson().fromJson(GlobalState.instance.getValidUserInfo(),UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(info.getAuth_key(),info.getContact_id()));
            }else if(response.body().getStatus().equalsIgnoreCase("FAIL")){
                view.dismissProgress(ProgressKey.MY_WALLET);
                view.onNoRewardCardsFound(new ErrorInfo(response.body().getMessage(),response.body().getStatus()));
            }else{
                view.dismissProgress(ProgressKey.MY_WALLET);
                view.onServerNetworkIssue(ProgressKey.MY_WALLET,new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        }else {
            // An HTTP status outside 200–299 is reported as the same generic server issue as an
            // unknown status.
            view.dismissProgress(ProgressKey.MY_WALLET);
            view.onServerNetworkIssue(ProgressKey.MY_WALLET,new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<MyWalletResponse> call, Throwable throwable) {
        // A call cancelled by onScreenPause (a newer filter or sort, or the screen pausing) is not
        // a network issue, and onScreenPause has already hidden the progress.
        if(call.isCanceled()){
            return;
        }
        view.dismissProgress(ProgressKey.MY_WALLET);
        view.onServerNetworkIssue(ProgressKey.MY_WALLET,new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
