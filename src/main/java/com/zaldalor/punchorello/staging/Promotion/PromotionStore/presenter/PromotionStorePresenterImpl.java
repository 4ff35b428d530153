/*
 * Fetches the stores for a promotion and reports the result to a PromotionStoreView. onRequest
 * shows progress, builds a fresh OkHttp client and Retrofit instance, and enqueues the API call
 * asynchronously with this object as the callback. onResponse or onFailure then dismisses progress
 * and calls exactly one view method. onScreenPause dismisses progress and cancels the call being
 * held.
 */
package com.zaldalor.punchorello.staging.Promotion.PromotionStore.presenter;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.punchorello.staging.Promotion.PromotionStore.model.PromotionStoreRequest;
import com.zaldalor.punchorello.staging.Promotion.PromotionStore.model.PromotionStoreResponse;
import com.zaldalor.punchorello.staging.Promotion.PromotionStore.view.PromotionStoreView;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PromotionStorePresenterImpl implements PromotionStorePresenter, Callback<PromotionStoreResponse> {

    PromotionStoreView view;
    PromotionStoreRequest request;
    ApiService apiService;
    /**
     * Holds only the most recent call. A second onRequest overwrites it, so onScreenPause cancels
     * only that latest call.
     */
    Call<PromotionStoreResponse> call;

    public PromotionStorePresenterImpl(PromotionStoreView view) {
        this.view = view;
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.PROMOTION_STORES);
        // The call is null until the first onRequest. Retrofit reports a cancelled call through
        // onFailure, so cancelling a pending call still reaches onServerNetworkIssue.
        if (call != null) call.cancel();
    }

    public void onRequest(PromotionStoreRequest request) {

        this.request = request;
        view.showProgress(ProgressKey.PROMOTION_STORES);

        // A new client and Retrofit instance are built on every request, including each
        // pull-to-refresh.
        OkHttpClientBuilder okHttpClientBuilder = new OkHttpClientBuilder();
        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        RetrofitBuilder retrofitBuilder = new RetrofitBuilder();
        Retrofit retrofit = retrofitBuilder.build(okHttpClient);
        apiService = retrofit.create(ApiService.class);

        call = apiService.getPromotionStores(request);
        // enqueue returns at once. The result arrives later through onResponse or onFailure on
        // this object.
        call.enqueue(this);

    }

    @Override
    public void onResponse(Call<PromotionStoreResponse> call, Response<PromotionStoreResponse> response) {
        // Status is matched ignoring case: "ok" or "OK" succeeds, "FAIL" goes to
        // onPromotionStoreFailure, and any other value goes to onInvalidResponse. Non-2xx
        // responses are reported as a network issue.
        if (response.isSuccessful()) {
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                // Progress is dismissed before the result callback in every branch, so the view's
                // handlers run with the spinners already off.
                view.dismissProgress(ProgressKey.PROMOTION_STORES);
                view.onPromotionStoreSuccess(response.body().getData());
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.dismissProgress(ProgressKey.PROMOTION_STORES);
                view.onPromotionStoreFailure(new ErrorInfo(response.body().getMessage(),response.body().getStatus()));
            } else {
                view.dismissProgress(ProgressKey.PROMOTION_STORES);
                view.onInvalidResponse(ProgressKey.PROMOTION_STORES, new ErrorInfo(response.body().getMessage(),response.body().getStatus()));
            }
        } else {
            view.dismissProgress(ProgressKey.PROMOTION_STORES);
            view.onServerNetworkIssue(ProgressKey.PROMOTION_STORES, new ErrorInfo("Server/Network Issue","Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<PromotionStoreResponse> call, Throwable t) {
        view.dismissProgress(ProgressKey.PROMOTION_STORES);
        // Covers transport errors, unparsable bodies and cancellation. It sends the same fixed
        // ErrorInfo as a non-2xx reply, so the view cannot tell these cases apart.
        view.onServerNetworkIssue(ProgressKey.PROMOTION_STORES, new ErrorInfo("Server/Network Issue","Server/Network Issue"));
    }
}
