/*
 * Sends a referral email over Retrofit and reports back to a ReferralCodeCallback. onRequest shows
 * REFERRAL progress, builds a client and service, and enqueues the call with this object as its
 * callback. onResponse or onFailure later dismisses the progress before reporting. The call is
 * kept in a field so onScreenPause can cancel it.
 */
package com.zaldalor.punchorello.staging.referral.presenter;

import com.zaldalor.model.ErrorInfo;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.punchorello.staging.referral.callback.ReferralCodeCallback;
import com.zaldalor.punchorello.staging.referral.model.ReferralEmailRequest;
import com.zaldalor.punchorello.staging.referral.model.ReferralStringResponse;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferralEmailPresenterImpl implements ReferralEmailPresenter,Callback<ReferralStringResponse> {
    ApiService apiService;
    ReferralCodeCallback view;
    /**
     * Holds only the latest call, because each onRequest overwrites it.
     */
    Call<ReferralStringResponse> call;
    ReferralEmailRequest request;

    public ReferralEmailPresenterImpl(ReferralCodeCallback view) {
        this.view = view;
    }

    @Override
    public void onScreenPause() {
        // The dismiss happens even when no request was ever made.
        view.dismissProgress(ProgressKey.REFERRAL);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onRequest(ReferralEmailRequest request) {
        this.request = request;
        view.showProgress(ProgressKey.REFERRAL);
        // A new OkHttp client and Retrofit service are built on every request rather than reused.
        OkHttpClient okHttpClient = new OkHttpClientBuilder().build();
        apiService = new RetrofitBuilder().build(okHttpClient).create(ApiService.class);
        call = apiService.sendReferral(request);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ReferralStringResponse> call, Response<ReferralStringResponse> response) {
        // Each parsed reply goes to onReferralSuccess with the server's message, whether the
        // status is OK, FAIL or anything else.
        if (response.isSuccessful()) {
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.REFERRAL);
                view.onReferralSuccess(response.body().getMessage());
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.dismissProgress(ProgressKey.REFERRAL);
                view.onReferralSuccess(response.body().getMessage());
            } else {
                view.dismissProgress(ProgressKey.REFERRAL);
                view.onReferralSuccess(response.body().getMessage());
            }
        } else {
            // A non-2xx reply and a transport failure in onFailure both become the same fixed
            // server/network ErrorInfo.
            view.dismissProgress(ProgressKey.REFERRAL);
            view.onServerNetworkIssue(ProgressKey.REFERRAL, new ErrorInfo("Server/Network Issue","Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<ReferralStringResponse> call, Throwable t) {
        view.dismissProgress(ProgressKey.REFERRAL);
        view.onServerNetworkIssue(ProgressKey.REFERRAL,  new ErrorInfo("Server/Network Issue","Server/Network Issue"));
    }
}
