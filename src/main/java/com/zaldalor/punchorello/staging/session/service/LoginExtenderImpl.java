package com.zaldalor.punchorello.staging.session.service;

import com.zaldalor.punchorello.staging.session.listener.ExtendLoginListener;
import com.zaldalor.punchorello.staging.session.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.session.model.ExtendLoginResponse;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Renews the session of the stored user when a call answered "AUTH_FAIL". The server renews the
 * same auth key, so the caller resends its stored request unchanged on success. The LoginExtenderImpl
 * classes of the other login packages are this class under their own names.
 */
public class LoginExtenderImpl implements LoginExtender, Callback<ExtendLoginResponse> {

    private ExtendLoginListener listener;
    private Call<ExtendLoginResponse> call;

    public LoginExtenderImpl(ExtendLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void extendLogin(ExtendLoginRequest request) {
        OkHttpClient client = new OkHttpClientBuilder().build();
        ApiService apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.extendLogin(request);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ExtendLoginResponse> call, Response<ExtendLoginResponse> response) {
        if (response.isSuccessful() && response.body() != null
                && "OK".equalsIgnoreCase(response.body().getStatus())) {
            listener.onExtendLoginSuccess();
        } else {
            listener.onExtendLoginFailure();
        }
    }

    @Override
    public void onFailure(Call<ExtendLoginResponse> call, Throwable t) {
        listener.onExtendLoginFailure();
    }
}
