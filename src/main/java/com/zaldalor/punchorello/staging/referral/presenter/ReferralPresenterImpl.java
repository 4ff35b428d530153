/*
 * Fetches referral details over Retrofit and routes the outcome to a ReferralDetailCallback.
 * onRequest shows REFERRAL progress, builds a client and service, and enqueues the call with this
 * object as its callback. onResponse sorts the reply by its status string, and every path
 * dismisses the progress before calling the view. The last call is kept so onScreenPause can
 * cancel it.
 */
package com.zaldalor.punchorello.staging.referral.presenter;

import com.zaldalor.model.ErrorInfo;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.punchorello.staging.referral.callback.ReferralDetailCallback;
import com.zaldalor.punchorello.staging.referral.model.ReferralRequest;
import com.zaldalor.punchorello.staging.referral.model.ReferralResponse;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferralPresenterImpl implements ReferralPresenter,Callback<ReferralResponse> {
    ApiService apiService;
    ReferralDetailCallback view;
    Call<ReferralResponse> call;
    /**
     * Stored so that getReferral sends the same request object that was passed to onRequest.
     */
    ReferralRequest request;

    public ReferralPresenterImpl(ReferralDetailCallback view) {
        this.view = view;
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.REFERRAL);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onRequest(ReferralRequest request) {
        this.request = request;
        view.showProgress(ProgressKey.REFERRAL);
        // A fresh client and service are built on each call, including each retry from the
        // fragment.
        OkHttpClient okHttpClient = new OkHttpClientBuilder().build();
        apiService = new RetrofitBuilder().build(okHttpClient).create(ApiService.class);
        call = apiService.getReferral(this.request);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ReferralResponse> call, Response<ReferralResponse> response) {
        if (response.isSuccessful()) {
            // OK hands data to the view. FAIL becomes onInvalidResponse with the reply's message
            // and status. Any other status, for example "ERROR", goes to onServerNetworkIssue with
            // that same message and status.
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.REFERRAL);
                view.onReferralSuccess(response.body().getData());
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.dismissProgress(ProgressKey.REFERRAL);
                view.onInvalidResponse(ProgressKey.REFERRAL, new ErrorInfo(response.body().getMessage(),response.body().getStatus()));
            } else {
                view.dismissProgress(ProgressKey.REFERRAL);
                view.onServerNetworkIssue(ProgressKey.REFERRAL, new ErrorInfo(response.body().getMessage(),response.body().getStatus()));
            }
        } else {
            // An HTTP error reply and a transport failure both produce a fixed server/network
            // ErrorInfo, which the fragment shows as its no-network layout.
            view.dismissProgress(ProgressKey.REFERRAL);
            view.onServerNetworkIssue(ProgressKey.REFERRAL, new ErrorInfo("Server/Network Issue","Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<ReferralResponse> call, Throwable t) {
        view.dismissProgress(ProgressKey.REFERRAL);
        view.onServerNetworkIssue(ProgressKey.REFERRAL, new ErrorInfo("Server/Network Issue","Server/Network Issue"));
    }
}
