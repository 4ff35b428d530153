/*
 * Fetches the merchant settings for this app's application id and reports the result to an
 * AuthNavigator under the GET_MERCHANT_SETTING progress key. onGetMerchant shows progress, builds
 * an OkHttp client and Retrofit ApiService, and enqueues the call with this object as callback.
 * onScreenPause dismisses progress and cancels that call. Each reply path dismisses progress and
 * then calls one view method: onSuccess for OK, onInvalidResponse for FAIL or NOT_FOUND, and
 * onServerNetworkIssue otherwise.
 */
package com.zaldalor.remote;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.listener.AuthNavigator;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.request.MerchantRequest;
import com.zaldalor.requester.MerchantPresenter;
import com.zaldalor.response.GetMerchantSettingResponse;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the merchant settings for the start screens. It is its own Retrofit callback.
 */
public class MerchantPresenterImpl implements MerchantPresenter, Callback<GetMerchantSettingResponse> {

    private AuthNavigator view;
    /**
     * Only the latest call is kept, so onScreenPause can cancel just that one; it is null before
     * onGetMerchant.
     */
    private Call<GetMerchantSettingResponse> call;

    public MerchantPresenterImpl(AuthNavigator view) {
        this.view = view;
    }

    @Override
    public void onGetMerchant() {
        view.showProgress(ProgressKey.GET_MERCHANT_SETTING);
        OkHttpClient client = new OkHttpClientBuilder().build();
        ApiService apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        // The application id comes from the global app state, so the server answers for this app's
        // merchant.
        int applicationId = new AppContextWrapper(GlobalState.instance).getApplicationId();
        call = apiService.getMerchantSetting(new MerchantRequest(applicationId));
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.GET_MERCHANT_SETTING);
        // Lets a pause that arrives before any request was started pass without cancelling.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onResponse(Call<GetMerchantSettingResponse> call, Response<GetMerchantSettingResponse> response) {
        // Progress is dismissed before the status is read, because this call has no AUTH_FAIL
        // retry that would keep it up.
        view.dismissProgress(ProgressKey.GET_MERCHANT_SETTING);
        if (response.isSuccessful() && response.body() != null) {
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                // OK hands the whole response body to the view, not just its data.
                view.onSuccess(response.body());
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")
                    || response.body().getStatus().equalsIgnoreCase("NOT_FOUND")) {
                // FAIL and NOT_FOUND both carry the server's message and status to the view.
                view.onInvalidResponse(ProgressKey.GET_MERCHANT_SETTING, new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            } else {
                view.onServerNetworkIssue(ProgressKey.GET_MERCHANT_SETTING, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            view.onServerNetworkIssue(ProgressKey.GET_MERCHANT_SETTING, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<GetMerchantSettingResponse> call, Throwable t) {
        // In Retrofit, a call cancelled by onScreenPause also arrives here, so a paused screen
        // still gets the network-issue callback.
        view.dismissProgress(ProgressKey.GET_MERCHANT_SETTING);
        view.onServerNetworkIssue(ProgressKey.GET_MERCHANT_SETTING, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
