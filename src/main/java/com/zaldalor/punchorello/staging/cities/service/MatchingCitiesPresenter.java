/*
 * Sends a matching-cities request through Retrofit and turns the reply into calls on the search
 * view. request builds a fresh client and ApiService, stores the request and enqueues the call
 * with this object as its callback, so onResponse or onFailure receives the result. An AUTH_FAIL
 * status starts a login extension using the stored user's auth key and contact id, and
 * onExtendLoginSuccess resends the saved request through the same apiService. For that reason
 * request must run before any extension callback arrives. onScreenPause hides the progress
 * indicator and cancels the pending call.
 */
package com.zaldalor.punchorello.staging.cities.service;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.login.callback.ExtendLoginListener;
import com.zaldalor.punchorello.staging.login.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.login.service.LoginExtender;
import com.zaldalor.punchorello.staging.login.service.LoginExtenderImpl;
import com.zaldalor.punchorello.staging.search.cities.callback.SearchPresenterView;
import com.zaldalor.punchorello.staging.cities.model.MatchingCitiesRequest;
import com.zaldalor.punchorello.staging.cities.model.MatchingCitiesResponse;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchingCitiesPresenter implements ExtendLoginListener, CityPresenter, Callback<MatchingCitiesResponse> {
    private SearchPresenterView view;
    /**
     * Holds the latest enqueued call so onScreenPause can cancel it. Each request and each retry
     * after a login extension replaces it.
     */
    private Call<MatchingCitiesResponse> call;
    private ApiService apiService;
    /**
     * Kept so the same request can be sent again after the login is extended.
     */
    private MatchingCitiesRequest request;

    public MatchingCitiesPresenter(SearchPresenterView view) {
        this.view = view;
    }

    @Override
    public void request(MatchingCitiesRequest request) {
        this.request = request;
        // Every branch that ends the request dismisses this progress indicator. AUTH_FAIL does not
        // dismiss it, so it stays visible while the login is extended and the request is retried.
        view.showProgress(ProgressKey.MATCHING_CITIES);
        OkHttpClient client = new OkHttpClientBuilder().build();
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.matchingCities(request);
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.MATCHING_CITIES);
        if (call != null) {
            // Retrofit reports a cancelled enqueued call through onFailure, which dismisses
            // progress again and reports a network issue to the view.
            call.cancel();
        }
    }

    @Override
    public void onExtendLoginSuccess() {
        // Reuses the apiService and request stored by the last request call.
        call = apiService.matchingCities(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.MATCHING_CITIES);
        view.onServerNetworkIssue(ProgressKey.MATCHING_CITIES, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<MatchingCitiesResponse> call, Response<MatchingCitiesResponse> response) {
        if (response.isSuccessful()) {
            // The comparison ignores case, so a status of "ok" also counts as success.
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.MATCHING_CITIES);
                view.onSuccessMatchingCities(response.body().getData());
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                // The result comes back to this presenter through onExtendLoginSuccess or
                // onExtendLoginFailure.
                LoginExtender extend = new LoginExtenderImpl(this);
                // The stored user info is a JSON string and is parsed again each time a login
                // extension is needed.
                UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                extend.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.dismissProgress(ProgressKey.MATCHING_CITIES);
                // FAIL means no city matched. The view gets onNoCityFound here, not an error.
                view.onNoCityFound();
            } else {
                view.dismissProgress(ProgressKey.MATCHING_CITIES);
                view.onServerNetworkIssue(ProgressKey.MATCHING_CITIES, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            // A non-2xx HTTP status gets the same generic server/network error as an unknown body
            // status.
            view.dismissProgress(ProgressKey.MATCHING_CITIES);
            view.onServerNetworkIssue(ProgressKey.MATCHING_CITIES, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<MatchingCitiesResponse> call, Throwable t) {
        view.dismissProgress(ProgressKey.MATCHING_CITIES);
        view.onServerNetworkIssue(ProgressKey.MATCHING_CITIES, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
