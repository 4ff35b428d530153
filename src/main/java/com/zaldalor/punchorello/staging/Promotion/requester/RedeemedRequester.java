/*
 * Tells the server that a promotion was redeemed and reports the result to the
 * PromotionRedeemListener view. request is the public entry point: it saves the request, builds
 * and keeps the ApiService, shows progress under SET_PROMOTION_REDEEMED_BY_CLIENT and enqueues the
 * call with this object as the callback. onResponse picks a branch by HTTP success and then by
 * status. On AUTH_FAIL it runs a login extension, and the ExtendLoginListener callbacks either
 * resend the saved request or end with an error. Every outcome other than the extension path
 * dismisses progress before calling the view.
 */
package com.zaldalor.punchorello.staging.Promotion.requester;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.Promotion.callback.PromotionRedeemListener;
import com.zaldalor.punchorello.staging.session.listener.ExtendLoginListener;
import com.zaldalor.punchorello.staging.session.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.session.service.LoginExtender;
import com.zaldalor.punchorello.staging.session.service.LoginExtenderImpl;
import com.zaldalor.request.RedeemedRequest;
import com.zaldalor.response.SetPromotionRedeemedByClientResponse;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Marks a promotion as redeemed by the member. OK hands over the reply (its data is the time of
 * the redemption); any other status is an invalid response carrying the server's reason; AUTH_FAIL
 * extends the login and sends the same request again.
 */
public class RedeemedRequester implements ExtendLoginListener, Callback<SetPromotionRedeemedByClientResponse> {

    private PromotionRedeemListener view;
    private RedeemedRequest request;
    private ApiService apiService;
    private Call<SetPromotionRedeemedByClientResponse> call;

    public RedeemedRequester(PromotionRedeemListener view) {
        this.view = view;
    }

    public void request(RedeemedRequest request) {
        // Stored first because the retry in onExtendLoginSuccess has no other way to get the body.
        this.request = request;
        view.showProgress(ProgressKey.SET_PROMOTION_REDEEMED_BY_CLIENT);
        OkHttpClient client = new OkHttpClientBuilder().build();
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.setPromotionRedeemedByClient(request);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<SetPromotionRedeemedByClientResponse> call, Response<SetPromotionRedeemedByClientResponse> response) {
        if (response.isSuccessful() && response.body() != null) {
            SetPromotionRedeemedByClientResponse body = response.body();
            if (body.getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.SET_PROMOTION_REDEEMED_BY_CLIENT);
                // The whole reply goes to the view, not only its data, so the status and message
                // travel with it.
                view.onSetPromotionRedeemByClientSuccess(body);
            } else if (body.getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                // Progress is not dismissed on this branch; the spinner stays up through the login
                // extension.
                LoginExtender extender = new LoginExtenderImpl(this);
                UserInfo info = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                extender.extendLogin(new ExtendLoginRequest(info.getAuth_key(), info.getContact_id()));
            } else {
                view.dismissProgress(ProgressKey.SET_PROMOTION_REDEEMED_BY_CLIENT);
                // Only the message and status of the reply are passed on, wrapped in a new
                // ErrorInfo.
                view.onInvalidResponse(ProgressKey.SET_PROMOTION_REDEEMED_BY_CLIENT, new ErrorInfo(body.getMessage(), body.getStatus()));
            }
        } else {
            view.dismissProgress(ProgressKey.SET_PROMOTION_REDEEMED_BY_CLIENT);
            view.onServerNetworkIssue(ProgressKey.SET_PROMOTION_REDEEMED_BY_CLIENT, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<SetPromotionRedeemedByClientResponse> call, Throwable t) {
        // Any transport error, cancellation included, is reported as a network issue.
        view.dismissProgress(ProgressKey.SET_PROMOTION_REDEEMED_BY_CLIENT);
        view.onServerNetworkIssue(ProgressKey.SET_PROMOTION_REDEEMED_BY_CLIENT, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }

    @Override
    public void onExtendLoginSuccess() {
        // Uses the same service and request as the first attempt, on a new Call, since a Retrofit
        // Call is single-use.
        call = apiService.setPromotionRedeemedByClient(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        // The same text fills both fields of the ErrorInfo passed to the view.
        view.dismissProgress(ProgressKey.SET_PROMOTION_REDEEMED_BY_CLIENT);
        view.onServerNetworkIssue(ProgressKey.SET_PROMOTION_REDEEMED_BY_CLIENT, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }
}
