/*
 * Fetches a single promotion for the GetPromotionListener view and maps the reply to one of its
 * callbacks. requestToGetPromotion saves the request and the service, then enqueues the call with
 * this object as the Retrofit callback. onResponse splits the reply by HTTP success and then by
 * status. An AUTH_FAIL status hands control to LoginExtenderImpl, whose success callback enqueues
 * the saved request again. Progress under GET_PROMOTION is shown at the start and dismissed on
 * each outcome, except while the login is being extended.
 */
package com.zaldalor.punchorello.staging.Promotion.requester;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.Promotion.callback.GetPromotionListener;
import com.zaldalor.punchorello.staging.session.listener.ExtendLoginListener;
import com.zaldalor.punchorello.staging.session.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.session.service.LoginExtender;
import com.zaldalor.punchorello.staging.session.service.LoginExtenderImpl;
import com.zaldalor.request.PromotionRequest;
import com.zaldalor.response.GetPromotionResponse;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches one promotion. OK hands the promotion to the screen; any other status means the
 * promotion is gone (invalid response); a transport failure is a network issue. AUTH_FAIL extends
 * the login and sends the same request again.
 */
public class GetPromotionRequesterImpl implements GetPromotionRequester, ExtendLoginListener, Callback<GetPromotionResponse> {

    private GetPromotionListener view;
    private PromotionRequest request;
    private ApiService apiService;
    private Call<GetPromotionResponse> call;

    public GetPromotionRequesterImpl(GetPromotionListener view) {
        this.view = view;
    }

    @Override
    public void requestToGetPromotion(PromotionRequest request) {
        view.showProgress(ProgressKey.GET_PROMOTION);
        // A screen opened without a request has no promotion to show.
        if (request == null) {
            // Progress is dismissed right after being shown, so the view gets a matched show and
            // dismiss pair even though no network call is made.
            view.dismissProgress(ProgressKey.GET_PROMOTION);
            view.onInvalidResponse(ProgressKey.GET_PROMOTION, new ErrorInfo("Promotion not found", "FAIL"));
            return;
        }
        // Assigned only after the null check, so a null request leaves any earlier saved request
        // in place.
        this.request = request;
        OkHttpClient client = new OkHttpClientBuilder().build();
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.getPromotion(request);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<GetPromotionResponse> call, Response<GetPromotionResponse> response) {
        if (response.isSuccessful() && response.body() != null) {
            GetPromotionResponse body = response.body();
            // Both a matching status and data are required. A reply with status "OK" but no data
            // is not AUTH_FAIL either, so it lands in the last branch, and the view gets
            // onInvalidResponse carrying status "OK".
            if (body.getStatus().equalsIgnoreCase("OK") && body.getData() != null) {
                view.dismissProgress(ProgressKey.GET_PROMOTION);
                view.onGetPromotionSuccess(ProgressKey.GET_PROMOTION, body.getData(), new ErrorInfo(body.getMessage(), body.getStatus()));
            } else if (body.getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                // Progress is left showing; the extension's callbacks either resend the request or
                // dismiss it.
                LoginExtender extender = new LoginExtenderImpl(this);
                UserInfo info = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                extender.extendLogin(new ExtendLoginRequest(info.getAuth_key(), info.getContact_id()));
            } else {
                view.dismissProgress(ProgressKey.GET_PROMOTION);
                view.onInvalidResponse(ProgressKey.GET_PROMOTION, new ErrorInfo(body.getMessage(), body.getStatus()));
            }
        } else {
            view.dismissProgress(ProgressKey.GET_PROMOTION);
            view.onServerNetworkIssue(ProgressKey.GET_PROMOTION, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<GetPromotionResponse> call, Throwable t) {
        // Reached on transport errors and on cancellation alike; this class has no cancel path of
        // its own.
        view.dismissProgress(ProgressKey.GET_PROMOTION);
        view.onServerNetworkIssue(ProgressKey.GET_PROMOTION, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }

    @Override
    public void onExtendLoginSuccess() {
        // Builds a new Call from the saved service and request, because the finished call cannot
        // be enqueued again.
        call = apiService.getPromotion(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.GET_PROMOTION);
        view.onServerNetworkIssue(ProgressKey.GET_PROMOTION, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }
}
