/*
 * Sends one add-to-my-promotions call and turns its reply into a callback on the PromotionCallback
 * view. request saves both the request and the ApiService. When the server answers AUTH_FAIL,
 * LoginExtenderImpl runs with the saved user's key and contact id, and onExtendLoginSuccess then
 * enqueues a fresh call with the same body. Progress under ADD_TO_MY_PROMOTION is shown when the
 * call starts and dismissed on every terminal path: success, another status, an HTTP or empty-body
 * failure, a transport failure, or a failed login extension. request must run before either
 * login-extension callback, since those use the saved fields.
 */
package com.zaldalor.punchorello.staging.Promotion.promotiononly.presenter;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.Promotion.promotiononly.model.AddToMyPromotionRequest;
import com.zaldalor.punchorello.staging.Promotion.promotiononly.view.PromotionCallback;
import com.zaldalor.punchorello.staging.session.listener.ExtendLoginListener;
import com.zaldalor.punchorello.staging.session.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.session.service.LoginExtender;
import com.zaldalor.punchorello.staging.session.service.LoginExtenderImpl;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a promotion to the member's promotions. OK reports success; any other status is an invalid
 * response with the server message (callers treat "Already added to your promotions" as added);
 * AUTH_FAIL extends the login and sends the same request again.
 */
public class PromotionOnlyPresenterImpl implements PromotionOnlyPresenter, ExtendLoginListener, Callback<ErrorInfo> {

    private PromotionCallback view;
    private AddToMyPromotionRequest request;
    private ApiService apiService;
    private Call<ErrorInfo> call;

    public PromotionOnlyPresenterImpl(PromotionCallback view) {
        this.view = view;
    }

    @Override
    public void request(AddToMyPromotionRequest request) {
        // Saved for onExtendLoginSuccess, which resends this exact request.
        this.request = request;
        view.showProgress(ProgressKey.ADD_TO_MY_PROMOTION);
        OkHttpClient client = new OkHttpClientBuilder().build();
        // The service is kept in a field so that the retry after a login extension builds its new
        // call from it instead of rebuilding the client.
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.addToMyPromotion(request);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ErrorInfo> call, Response<ErrorInfo> response) {
        if (response.isSuccessful() && response.body() != null) {
            ErrorInfo body = response.body();
            if (body.getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.ADD_TO_MY_PROMOTION);
                view.onAddToMyPromotionSuccess(ProgressKey.ADD_TO_MY_PROMOTION, body);
            } else if (body.getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                // There is no dismissProgress here: the spinner stays up while the login is
                // extended, and one of the two ExtendLoginListener callbacks either continues the
                // request or closes it.
                LoginExtender extender = new LoginExtenderImpl(this);
                UserInfo info = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                extender.extendLogin(new ExtendLoginRequest(info.getAuth_key(), info.getContact_id()));
            } else {
                view.dismissProgress(ProgressKey.ADD_TO_MY_PROMOTION);
                // The body is passed on as received rather than rebuilt, so the server's status
                // and message are kept.
                view.onInvalidResponse(ProgressKey.ADD_TO_MY_PROMOTION, body);
            }
        } else {
            view.dismissProgress(ProgressKey.ADD_TO_MY_PROMOTION);
            view.onServerNetworkIssue(ProgressKey.ADD_TO_MY_PROMOTION, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<ErrorInfo> call, Throwable t) {
        view.dismissProgress(ProgressKey.ADD_TO_MY_PROMOTION);
        view.onServerNetworkIssue(ProgressKey.ADD_TO_MY_PROMOTION, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }

    @Override
    public void onExtendLoginSuccess() {
        // A fresh Call is needed because a Retrofit Call can be enqueued only once; the new call
        // replaces the one in the field.
        call = apiService.addToMyPromotion(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.ADD_TO_MY_PROMOTION);
        view.onServerNetworkIssue(ProgressKey.ADD_TO_MY_PROMOTION, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }
}
