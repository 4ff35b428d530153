/*
 * Fetches the card summary over Retrofit and reports the outcome to a CardsSummaryView.
 * postDataForCardSummary builds the client and enqueues the call with this object as the callback.
 * onResponse dispatches on the body's status: OK delivers the data, AUTH_FAIL starts a login
 * extension whose success re-sends the request, and any other status or transport failure reports
 * an error. onExtendLoginSuccess reuses the apiService and userInfo fields that
 * postDataForCardSummary sets, so it depends on that method having run first.
 */
package com.zaldalor.punchorello.staging.Profile.view.presenter;

import com.google.gson.Gson;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.Profile.view.model.CardsSummaryRequest;
import com.zaldalor.punchorello.staging.Profile.view.model.CardsSummaryResponse;
import com.zaldalor.punchorello.staging.Profile.view.view.CardsSummaryView;
import com.zaldalor.constant.ProgressKey;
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

public class CardsSummaryPresenterImpl implements CardsSummaryPresenter, ExtendLoginListener, Callback<CardsSummaryResponse> {

    private CardsSummaryView view;
    Call<CardsSummaryResponse> call;
    ApiService apiService;
    UserInfo userInfo;

    public CardsSummaryPresenterImpl(CardsSummaryView view) {
        this.view = view;
    }

    @Override
    public void postDataForCardSummary(UserInfo userInfo) {
        this.userInfo = userInfo;
        OkHttpClient okHttpClient = new OkHttpClientBuilder().build();
        apiService = new RetrofitBuilder().build(okHttpClient).create(ApiService.class);
        call = apiService.cardsSummary(new CardsSummaryRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
        // enqueue runs the request asynchronously, and the call is kept so onScreenPause can
        // cancel it.
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.CARDS_SUMMARY);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onExtendLoginSuccess() {
        // The retry uses the userInfo stored by postDataForCardSummary, whereas onResponse builds
        // the extension request from user info freshly read from GlobalState.
        call = apiService.cardsSummary(new CardsSummaryRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.CARDS_SUMMARY);
        view.onServerNetworkIssue(ProgressKey.CARDS_SUMMARY, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<CardsSummaryResponse> call, Response<CardsSummaryResponse> response) {
        if (response.isSuccessful()) {
            // The status is compared case-insensitively, and a successful response is assumed to
            // carry a body with a non-null status.
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.CARDS_SUMMARY);
                view.onCardsSummarySuccess(response.body().getData());
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
            } else {
                view.dismissProgress(ProgressKey.CARDS_SUMMARY);
                view.onInvalidResponse(ProgressKey.CARDS_SUMMARY, new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            }
        } else {
            // Non-2xx HTTP responses are reported the same way as transport failures.
            view.dismissProgress(ProgressKey.CARDS_SUMMARY);
            view.onServerNetworkIssue(ProgressKey.CARDS_SUMMARY, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<CardsSummaryResponse> call, Throwable t) {
        // Retrofit also calls onFailure for a call cancelled by onScreenPause, so a pause leads
        // here and shows the connection-issue layout.
        view.dismissProgress(ProgressKey.CARDS_SUMMARY);
        view.onServerNetworkIssue(ProgressKey.CARDS_SUMMARY, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));

    }
}
