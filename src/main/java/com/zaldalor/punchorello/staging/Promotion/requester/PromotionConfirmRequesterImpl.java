/*
 * Posts the member's accept or reject answer and reports the outcome to the
 * PromotionConfirmListener view. request saves the request, builds the ApiService, then enqueues
 * the call with this object handling the reply. The reply body is itself an ErrorInfo, so status
 * and message are read directly from it without a separate response type. An AUTH_FAIL status
 * starts a login extension, and onExtendLoginSuccess resends the saved request through the saved
 * service.
 */
package com.zaldalor.punchorello.staging.Promotion.requester;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.Promotion.callback.PromotionConfirmListener;
import com.zaldalor.punchorello.staging.session.listener.ExtendLoginListener;
import com.zaldalor.punchorello.staging.session.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.session.service.LoginExtender;
import com.zaldalor.punchorello.staging.session.service.LoginExtenderImpl;
import com.zaldalor.request.PromotionStatusRequest;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends an accept/reject answer. OK reports success with the server message; any other status is
 * an invalid response; AUTH_FAIL extends the login and sends the same request again.
 */
public class PromotionConfirmRequesterImpl implements PromotionConfirmRequester, ExtendLoginListener, Callback<ErrorInfo> {

    private PromotionConfirmListener view;
    private PromotionStatusRequest request;
    private ApiService apiService;
    private Call<ErrorInfo> call;

    public PromotionConfirmRequesterImpl(PromotionConfirmListener view) {
        this.view = view;
    }

    @Override
    public void request(PromotionStatusRequest request) {
        // Must be stored before the call is sent, since onExtendLoginSuccess reads this field to
        // resend.
        this.request = request;
        view.showProgress(ProgressKey.PROMOTION_CONFIRM);
        OkHttpClient client = new OkHttpClientBuilder().build();
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.promotionConfirm(request);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ErrorInfo> call, Response<ErrorInfo> response) {
        if (response.isSuccessful() && response.body() != null) {
            ErrorInfo body = response.body();
            if (body.getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.PROMOTION_CONFIRM);
                // The message is handed over both on its own and inside the body.
                view.onPromotionConfirmSuccess(body.getMessage(), body);
            } else if (body.getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                // Progress stays up here; it is closed later by onExtendLoginFailure or by the
                // reply to the resent call.
                LoginExtender extender = new LoginExtenderImpl(this);
                UserInfo info = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                extender.extendLogin(new ExtendLoginRequest(info.getAuth_key(), info.getContact_id()));
            } else {
                view.dismissProgress(ProgressKey.PROMOTION_CONFIRM);
                // The server's ErrorInfo is forwarded as received, keeping its status and message.
                view.onInvalidResponse(ProgressKey.PROMOTION_CONFIRM, body);
            }
        } else {
            // Covers non-2xx codes and a 2xx reply with no body; both get the same generic error.
            view.dismissProgress(ProgressKey.PROMOTION_CONFIRM);
            view.onServerNetworkIssue(ProgressKey.PROMOTION_CONFIRM, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<ErrorInfo> call, Throwable t) {
        view.dismissProgress(ProgressKey.PROMOTION_CONFIRM);
        view.onServerNetworkIssue(ProgressKey.PROMOTION_CONFIRM, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }

    @Override
    public void onExtendLoginSuccess() {
        // Replaces the finished call with a new one, since a Retrofit Call runs only once.
        call = apiService.promotionConfirm(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.PROMOTION_CONFIRM);
        view.onServerNetworkIssue(ProgressKey.PROMOTION_CONFIRM, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }
}
