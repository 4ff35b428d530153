/*
 * Loads the business categories. request shows progress under GET_BUSINESS_CATEGORY and enqueues
 * the call, and each Retrofit callback closes that progress before reporting to
 * BusinessCategoryView. An OK status passes the data on, while any other status goes to
 * onNoBusinessCard with the server's message and status. An HTTP error, an empty body or a failed
 * call gives the generic server/network issue, and onScreenPause closes the progress and cancels
 * the pending call.
 */
package com.zaldalor.remote;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.request.CategoryRequest;
import com.zaldalor.requester.CategoryRequester;
import com.zaldalor.response.CategoriesResponse;
import com.zaldalor.view.BusinessCategoryView;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the business categories. The categories call needs no login, so there is no
 * login extension here.
 */
public class CategoryPresenter implements CategoryRequester, Callback<CategoriesResponse> {

    private BusinessCategoryView view;
    /**
     * Kept so onScreenPause can cancel the latest call; each request overwrites it.
     */
    private Call<CategoriesResponse> call;

    public CategoryPresenter(BusinessCategoryView view) {
        this.view = view;
    }

    @Override
    public void request(CategoryRequest request) {
        view.showProgress(ProgressKey.GET_BUSINESS_CATEGORY);
        // Client and ApiService are rebuilt on each request.
        OkHttpClient client = new OkHttpClientBuilder().build();
        ApiService apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.categories(request);
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.GET_BUSINESS_CATEGORY);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onResponse(Call<CategoriesResponse> call, Response<CategoriesResponse> response) {
        view.dismissProgress(ProgressKey.GET_BUSINESS_CATEGORY);
        if (response.isSuccessful() && response.body() != null) {
            // The status comparison ignores case, so "ok" passes too.
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.onGetBusinessCategorySuccess(response.body().getData());
            } else {
                // The ErrorInfo takes the server's message first and its status second.
                view.onNoBusinessCard(new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            }
        } else {
            view.onServerNetworkIssue(ProgressKey.GET_BUSINESS_CATEGORY, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<CategoriesResponse> call, Throwable t) {
        view.dismissProgress(ProgressKey.GET_BUSINESS_CATEGORY);
        // onFailure does not check isCanceled, so a call cancelled by onScreenPause also reaches
        // this generic report.
        view.onServerNetworkIssue(ProgressKey.GET_BUSINESS_CATEGORY, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
