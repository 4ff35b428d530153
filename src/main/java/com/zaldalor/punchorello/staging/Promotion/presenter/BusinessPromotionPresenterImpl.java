package com.zaldalor.punchorello.staging.Promotion.presenter;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.PromotionDetail;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.Promotion.callback.MyPromotionsListener;
import com.zaldalor.punchorello.staging.session.listener.ExtendLoginListener;
import com.zaldalor.punchorello.staging.session.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.session.service.LoginExtender;
import com.zaldalor.punchorello.staging.session.service.LoginExtenderImpl;
import com.zaldalor.request.MyPromotionsRequest;
import com.zaldalor.response.MyPromotionsResponse;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Fetches a page of the member's promotions. OK gives the page (an empty page marks the end),
 * FAIL or NOT_FOUND means there are none, and AUTH_FAIL extends the login and sends the same
 * request again.
 */
public class BusinessPromotionPresenterImpl implements BusinessPromotionPresenter, ExtendLoginListener, Callback<MyPromotionsResponse> {

    private MyPromotionsListener view;
    private MyPromotionsRequest request;
    private ApiService apiService;
    private Call<MyPromotionsResponse> call;

    public BusinessPromotionPresenterImpl(MyPromotionsListener view) {
        this.view = view;
    }

    @Override
    public void postDataToGetMyPromotions(MyPromotionsRequest request) {
        // Kept so that the same request can be resent after a login extension.
        this.request = request;
        view.showProgress(ProgressKey.GET_MY_PROMOTIONS);
        OkHttpClient client = new OkHttpClientBuilder().build();
        Retrofit retrofit = new RetrofitBuilder().build(client);
        apiService = retrofit.create(ApiService.class);
        call = apiService.getMyPromotions(request);
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.GET_MY_PROMOTIONS);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onResponse(Call<MyPromotionsResponse> call, Response<MyPromotionsResponse> response) {
        if (response.isSuccessful() && response.body() != null) {
            MyPromotionsResponse body = response.body();
            if (body.getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.GET_MY_PROMOTIONS);
                // A page past the end may come back without data; it still has to arrive as an
                // empty list, which is how the screen learns that paging is over.
                view.onGetMyPromotionsSuccess(body.getData() != null ? body.getData() : new ArrayList<PromotionDetail>());
            } else if (body.getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                // Progress stays up while the login is extended.
                LoginExtender extender = new LoginExtenderImpl(this);
                UserInfo info = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                extender.extendLogin(new ExtendLoginRequest(info.getAuth_key(), info.getContact_id()));
            } else if (body.getStatus().equalsIgnoreCase("FAIL") || body.getStatus().equalsIgnoreCase("NOT_FOUND")) {
                view.dismissProgress(ProgressKey.GET_MY_PROMOTIONS);
                view.onNoPromotion(new ErrorInfo(body.getMessage(), body.getStatus()));
            } else {
                view.dismissProgress(ProgressKey.GET_MY_PROMOTIONS);
                view.onInvalidResponse(ProgressKey.GET_MY_PROMOTIONS, new ErrorInfo(body.getMessage(), body.getStatus()));
            }
        } else {
            view.dismissProgress(ProgressKey.GET_MY_PROMOTIONS);
            view.onServerNetworkIssue(ProgressKey.GET_MY_PROMOTIONS, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<MyPromotionsResponse> call, Throwable t) {
        view.dismissProgress(ProgressKey.GET_MY_PROMOTIONS);
        // A call cancelled by onScreenPause (the screen switching lists, or closing) is not a
        // network issue.
        if (!call.isCanceled()) {
            view.onServerNetworkIssue(ProgressKey.GET_MY_PROMOTIONS, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onExtendLoginSuccess() {
        call = apiService.getMyPromotions(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.GET_MY_PROMOTIONS);
        view.onServerNetworkIssue(ProgressKey.GET_MY_PROMOTIONS, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }
}
