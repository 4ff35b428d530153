/*
 * Sends a set-default gift card request through Retrofit and turns the outcome into calls on the
 * view. setDefaultGiftCard keeps the request, shows progress and enqueues the call with this
 * object as callback. In onResponse, a status of OK dismisses progress and reports success.
 * AUTH_FAIL asks LoginExtenderImpl to extend the login with the stored user info and resends after
 * it succeeds, and any other status is passed on as an invalid response. A non-2xx reply or a
 * transport failure dismisses progress and reports a network issue, and onScreenPause cancels the
 * current call.
 */
package com.zaldalor.punchorello.staging.GiftCard.setdefault.repository;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.GiftCard.setdefault.model.SetDefaultGiftCardRequest;
import com.zaldalor.punchorello.staging.GiftCard.setdefault.model.SetDefaultGiftCardResponse;
import com.zaldalor.punchorello.staging.GiftCard.setdefault.view.SetDefaultGiftCardView;
import com.zaldalor.punchorello.staging.login.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.login.presenter.LoginExtender;
import com.zaldalor.punchorello.staging.login.presenter.LoginExtenderImpl;
import com.zaldalor.punchorello.staging.login.listener.ExtendLoginListener;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;

public class SetDefaultGiftCardRepository implements SetDefaultGiftCardDataSource, ExtendLoginListener,
        Callback<SetDefaultGiftCardResponse>, Observer<SetDefaultGiftCardResponse> {

    private SetDefaultGiftCardView view;
    private SetDefaultGiftCardRequest request;
    private ApiService apiService;

    /**
     * The latest call in flight, replaced when a request is resent after a login extension, so
     * onScreenPause cancels whichever call is current.
     */
    Call<SetDefaultGiftCardResponse> call;

    public SetDefaultGiftCardRepository(SetDefaultGiftCardView view) {
        this.view = view;
    }

    @Override
    public void setDefaultGiftCard(SetDefaultGiftCardRequest request) {
        // Kept so onExtendLoginSuccess can resend the same request.
        this.request = request;
        view.showProgress(ProgressKey.SET_DEFAULT_GIFT_CARD);
        OkHttpClient okHttpClient = new OkHttpClientBuilder().build();
        // A new client and service are built on every send. onExtendLoginSuccess reuses this
        // service, so setDefaultGiftCard must have run first.
        apiService = new RetrofitBuilder().build(okHttpClient).create(ApiService.class);
        apiService.setDefaultGiftCard(request);
        call = apiService.setDefaultGiftCard(request);
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        // Null until the first send.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onExtendLoginSuccess() {
        //Extend Login Success
        call = apiService.setDefaultGiftCard(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        //Extend Login Fail -> please login again
        view.dismissProgress(ProgressKey.SET_DEFAULT_GIFT_CARD);
        view.onServerNetworkIssue(ProgressKey.SET_DEFAULT_GIFT_CARD, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<SetDefaultGiftCardResponse> call, Response<SetDefaultGiftCardResponse> response) {

        // Status is compared ignoring case, so "ok" counts as success; a non-2xx HTTP code skips
        // the body and reports a network issue.
        if (response.isSuccessful()) {
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.SET_DEFAULT_GIFT_CARD);
                view.setDefaultGiftCardSuccess(response.body());
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                // This repository is the listener, so the extension ends in onExtendLoginSuccess,
                // which resends, or in onExtendLoginFailure, which asks the user to log in again.
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                ExtendLoginRequest request = new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id());
                loginExtender.extendLogin(request);
            } else {
                view.dismissProgress(ProgressKey.SET_DEFAULT_GIFT_CARD);
                view.onInvalidResponse(ProgressKey.SET_DEFAULT_GIFT_CARD, new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            }
        } else {
            view.dismissProgress(ProgressKey.SET_DEFAULT_GIFT_CARD);
            view.onServerNetworkIssue(ProgressKey.SET_DEFAULT_GIFT_CARD, new ErrorInfo("", ""));
        }
    }

    @Override
    public void onFailure(Call<SetDefaultGiftCardResponse> call, Throwable t) {
        // Retrofit also calls this for a call cancelled by onScreenPause, so cancelling dismisses
        // progress and reports a network issue.
        view.dismissProgress(ProgressKey.SET_DEFAULT_GIFT_CARD);
        view.onServerNetworkIssue(ProgressKey.SET_DEFAULT_GIFT_CARD, new ErrorInfo("", ""));
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(SetDefaultGiftCardResponse response) {
        // Uses the same three-way branch on status as onResponse, for a response delivered through
        // the Rx Observer instead of the Retrofit callback.
        if (response.getStatus().equalsIgnoreCase("OK")) {
            view.dismissProgress(ProgressKey.SET_DEFAULT_GIFT_CARD);
            view.setDefaultGiftCardSuccess(response);
        } else if (response.getStatus().equalsIgnoreCase("AUTH_FAIL")) {
            LoginExtender loginExtender = new LoginExtenderImpl(this);
            UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
            ExtendLoginRequest request = new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id());
            loginExtender.extendLogin(request);
        } else {
            view.dismissProgress(ProgressKey.SET_DEFAULT_GIFT_CARD);
            view.onInvalidResponse(ProgressKey.SET_DEFAULT_GIFT_CARD, new ErrorInfo(response.getMessage(), response.getStatus()));
        }
    }
}
