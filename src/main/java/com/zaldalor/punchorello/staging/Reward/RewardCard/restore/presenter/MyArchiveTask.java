/*
 * Fetches the member's archived cards and reports them to a MyArchiveView. request stores the
 * body, the Retrofit ApiService and the current Call, so that onExtendLoginSuccess can resend the
 * same body after an AUTH_FAIL reply has started a session renewal through LoginExtenderImpl, and
 * so that onScreenPause can cancel the current call. An OK status passes the data list on. FAIL is
 * read as an empty archive, not as an error. Any other status, a non-2xx reply or a transport
 * failure becomes a generic server/network issue. request must run before the renewal callbacks,
 * since they use the stored service and body.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.restore.presenter;

import com.google.gson.Gson;
import com.zaldalor.base.BasePresenter;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.Reward.RewardCard.restore.model.MyArchiveRequest;
import com.zaldalor.punchorello.staging.Reward.RewardCard.restore.model.MyArchiveResponse;
import com.zaldalor.punchorello.staging.Reward.RewardCard.restore.view.MyArchiveView;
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
 * Fetches the member's archived cards. FAIL means there are none. On AUTH_FAIL it renews the
 * session and resends the stored request on the stored ApiService.
 */
public class MyArchiveTask implements BasePresenter, ExtendLoginListener, Callback<MyArchiveResponse> {

    private MyArchiveView view;
    private MyArchiveRequest request;
    private ApiService apiService;
    private Call<MyArchiveResponse> call;

    public MyArchiveTask(MyArchiveView view) {
        this.view = view;
    }

    /**
     * Each call builds a new OkHttp client and Retrofit service and replaces the stored request,
     * service and call.
     */
    public void request(MyArchiveRequest request) {
        this.request = request;
        view.showProgress(ProgressKey.MY_ARCHIVE);
        OkHttpClient client = new OkHttpClientBuilder().build();
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.myArchive(request);
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.MY_ARCHIVE);
        // call is null until the first request, so the check lets onPause run before any load.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onExtendLoginSuccess() {
        // Resends the stored body on the stored service. A new Call is needed because a Retrofit
        // Call can be enqueued only once.
        call = apiService.myArchive(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.MY_ARCHIVE);
        view.onServerNetworkIssue(ProgressKey.MY_ARCHIVE, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<MyArchiveResponse> call, Response<MyArchiveResponse> response) {
        if (response.isSuccessful()) {
            // Only a 2xx reply reaches the status checks, which ignore case.
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.MY_ARCHIVE);
                view.onArchiveSuccess(response.body().getData());
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                // Progress stays shown while the session is renewed. onExtendLoginSuccess resends
                // the request, and onExtendLoginFailure dismisses the progress with a logout
                // message.
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                // The renewal credentials come from the JSON string in GlobalState, parsed into
                // UserInfo, not from the stored request.
                UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.dismissProgress(ProgressKey.MY_ARCHIVE);
                // The server's message and status go to onNoArchivedCards, which the archive
                // screen shows as its empty text.
                view.onNoArchivedCards(new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            } else {
                view.dismissProgress(ProgressKey.MY_ARCHIVE);
                view.onServerNetworkIssue(ProgressKey.MY_ARCHIVE, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            view.dismissProgress(ProgressKey.MY_ARCHIVE);
            view.onServerNetworkIssue(ProgressKey.MY_ARCHIVE, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<MyArchiveResponse> call, Throwable t) {
        view.dismissProgress(ProgressKey.MY_ARCHIVE);
        view.onServerNetworkIssue(ProgressKey.MY_ARCHIVE, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
