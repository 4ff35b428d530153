/*
 * Loads the cities of a state. postDataForCity shows progress under CITIES and enqueues the call,
 * and each Retrofit callback closes that progress before reporting to CityView. Only an OK reply
 * with a non-empty list reaches onCityLoadSuccess; other statuses and empty lists go to
 * onInvalidResponse. An HTTP error, an empty body or a failed call gives the generic
 * server/network issue, and onScreenPause closes the progress and cancels the pending call.
 */
package com.zaldalor.remote;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.request.CityRequest;
import com.zaldalor.requester.CityRequester;
import com.zaldalor.response.CitiesResponse;
import com.zaldalor.view.CityView;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the cities of a state. The cities call needs no login, so there is no login
 * extension here.
 */
public class CityPresenter implements CityRequester, Callback<CitiesResponse> {

    private CityView view;
    /**
     * Holds the latest call for onScreenPause to cancel; a new request replaces it.
     */
    private Call<CitiesResponse> call;

    public CityPresenter(CityView view) {
        this.view = view;
    }

    @Override
    public void postDataForCity(CityRequest request) {
        view.showProgress(ProgressKey.CITIES);
        OkHttpClient client = new OkHttpClientBuilder().build();
        ApiService apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.cities(request);
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.CITIES);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onResponse(Call<CitiesResponse> call, Response<CitiesResponse> response) {
        view.dismissProgress(ProgressKey.CITIES);
        if (response.isSuccessful() && response.body() != null) {
            // OK with an empty list is treated like FAIL: there is nothing to pick.
            if (response.body().getStatus().equalsIgnoreCase("OK") && !response.body().getData().isEmpty()) {
                view.onCityLoadSuccess(response.body().getData());
            } else {
                // For status "OK" with an empty list, this builds an ErrorInfo of the server's
                // message and "OK".
                view.onInvalidResponse(ProgressKey.CITIES,
                        new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            }
        } else {
            view.onServerNetworkIssue(ProgressKey.CITIES, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<CitiesResponse> call, Throwable t) {
        view.dismissProgress(ProgressKey.CITIES);
        // A cancelled call also lands here, since isCanceled is not checked, and reports the
        // generic issue.
        view.onServerNetworkIssue(ProgressKey.CITIES, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
