/*
 * Sends a Firebase token to the backend through Retrofit and reports the outcome to a
 * RegistrationListener. registerToken builds the client and enqueues the call with this object as
 * its callback. onResponse or onFailure later sort the result into one listener method, always
 * tagged with the GET_MY_NOTIFICATIONS progress key.
 */
package com.zaldalor.punchorello.staging.FCM.presenter;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.punchorello.staging.FCM.model.TokenRequest;
import com.zaldalor.punchorello.staging.FCM.model.TokenResponse;
import com.zaldalor.punchorello.staging.FCM.view.RegistrationListener;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitTokenRegistrar implements TokenRegistrar , Callback<TokenResponse> {

    /**
     * Holds the most recent call; each registerToken replaces it.
     */
    Call<TokenResponse> call;

    private TokenRequest token;

    ApiService apiService;

    private RegistrationListener listener;

    public RetrofitTokenRegistrar (RegistrationListener listener) {

        this.listener = listener;

    }

    @Override
    public void registerToken(TokenRequest token) {

        this.token = token;

        // A fresh HTTP client and Retrofit instance are built on every registration.
        OkHttpClient okHttpClient = new OkHttpClientBuilder().build();

        retrofit2.Retrofit retrofit = new RetrofitBuilder().build(okHttpClient);

        this.apiService = retrofit.create(ApiService.class);

        this.call = apiService.registerFirebase(this.token);
        this.call.enqueue(this);

    }

    @Override
    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {

        // For a 2xx reply the body's status decides: "OK" with data is success, "OK" with empty
        // data is failure, and "FAIL" is an invalid response. The comparison ignores case, and any
        // other status gets no callback at all.
        if(response.isSuccessful()){

            if ( response.body().getStatus().equalsIgnoreCase("OK") && !response.body().getData().isEmpty()){

                listener.onFirebaseSuccess(new ErrorInfo(response.body().getMessage(),response.body().getStatus()));

            } else if (response.body().getStatus().equalsIgnoreCase("OK") && response.body().getData().isEmpty()){

                listener.onFirebaseFailure(new ErrorInfo(response.body().getMessage(),response.body().getStatus()));

            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")){

                listener.onInvalidResponse(ProgressKey.GET_MY_NOTIFICATIONS, new ErrorInfo(response.body().getMessage(),response.body().getStatus()));

            }

        } else {

            // A non-2xx reply is reported exactly like a transport failure in onFailure.
            listener.onServerNetworkIssue(ProgressKey.GET_MY_NOTIFICATIONS, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));

        }

    }

    @Override
    public void onFailure(Call<TokenResponse> call, Throwable t) {

        listener.onServerNetworkIssue(ProgressKey.GET_MY_NOTIFICATIONS, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));

    }

    /**
     * Empty, so an enqueued call still finishes and reaches the listener after the screen pauses.
     */
    @Override
    public void onScreenPause() {

    }

}
