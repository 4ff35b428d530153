/*
 * Loads a customer's gift card history through Retrofit and reports the outcome to the view.
 * requestGiftCardHistoryForCustomer stores the request, shows progress and enqueues the call with
 * this object as its callback. onResponse then branches on the body's status text. On "AUTH_FAIL"
 * it asks a login extender, with this object as listener, to renew the session, and
 * onExtendLoginSuccess re-sends the stored request through the same ApiService, so a request must
 * have been made first. Progress is dismissed on the other listed outcomes, but on the renewal
 * path it stays up until the repeated call answers.
 */
package com.zaldalor.punchorello.staging.History.giftcard.presenter;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.History.giftcard.model.GiftCardHistoryRequest;
import com.zaldalor.punchorello.staging.History.giftcard.model.GiftCardHistoryResponse;
import com.zaldalor.punchorello.staging.History.giftcard.view.GiftCardHistoryView;
import com.zaldalor.punchorello.staging.login.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.login.presenter.LoginExtender;
import com.zaldalor.punchorello.staging.login.presenter.LoginExtenderImpl;
import com.zaldalor.punchorello.staging.login.view.ExtendLoginListener;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiftCardHistoryPresenterImpl implements GiftCardHistoryPresenter, ExtendLoginListener, Callback<GiftCardHistoryResponse> {

    private GiftCardHistoryView view;
    private ApiService apiService;
    /**
     * The call in flight, replaced each time a request is sent and kept so onScreenPause can
     * cancel it.
     */
    private Call<GiftCardHistoryResponse> call;
    /**
     * Last request sent, reused unchanged when the call is repeated after a login renewal.
     */
    private GiftCardHistoryRequest request;

    public GiftCardHistoryPresenterImpl(GiftCardHistoryView view) {
        this.view = view;
    }

    @Override
    public void onScreenPause() {
        // Progress is dismissed even when call is still null, since the pause can come before any
        // request was made.
        view.dismissProgress(ProgressKey.GIFT_CARD_FOR_HISTORY_CUSTOMER);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void requestGiftCardHistoryForCustomer(GiftCardHistoryRequest request) {
        this.request = request;
        view.showProgress(ProgressKey.GIFT_CARD_FOR_HISTORY_CUSTOMER);
        OkHttpClient okHttpClient = new OkHttpClientBuilder().build();
        apiService = new RetrofitBuilder().build(okHttpClient).create(ApiService.class);
        call = apiService.giftCardHistoryForCustomer(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginSuccess() {
        // Reuses the apiService and request kept by requestGiftCardHistoryForCustomer, so the
        // repeated call is identical to the first one.
        call = apiService.giftCardHistoryForCustomer(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        // Renewal failed, so progress is closed and the view gets a network-issue error asking the
        // user to log in again; the stored request is not retried.
        view.dismissProgress(ProgressKey.GIFT_CARD_FOR_HISTORY_CUSTOMER);
        view.onServerNetworkIssue(ProgressKey.GIFT_CARD_FOR_HISTORY_CUSTOMER, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<GiftCardHistoryResponse> call, Response<GiftCardHistoryResponse> response) {

        // A non-2xx HTTP status skips the body checks and is reported as a server or network
        // issue; a 2xx response is sorted by its status text, compared ignoring case.
        if(response.isSuccessful()){

            if(response.body().getStatus().equalsIgnoreCase("OK")){

                view.dismissProgress(ProgressKey.GIFT_CARD_FOR_HISTORY_CUSTOMER);
                view.giftCardHistoryForCustomerSuccess(response.body().getData());

            }else if(response.body().getStatus().equalsIgnoreCase("FAIL")){

                view.dismissProgress(ProgressKey.GIFT_CARD_FOR_HISTORY_CUSTOMER);
                // FAIL goes to the view as a finished-history result carrying the server's message
                // and status, not as a network error.
                view.onHistoryFinished(new ErrorInfo(response.body().getMessage(), response.body().getStatus()));

            }else if(response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")){

                // session expired: extend the login, then the request is sent again
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                // Auth key and contact id for the renewal come from the stored user info JSON,
                // parsed again on each renewal.
                UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
            }

        }else{
            view.dismissProgress(ProgressKey.GIFT_CARD_FOR_HISTORY_CUSTOMER);
            view.onServerNetworkIssue(ProgressKey.GIFT_CARD_FOR_HISTORY_CUSTOMER,
                    new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<GiftCardHistoryResponse> call, Throwable t) {

        // Transport failures, and a call cancelled by onScreenPause, arrive here and are shown the
        // same way as a non-2xx response.
        view.dismissProgress(ProgressKey.GIFT_CARD_FOR_HISTORY_CUSTOMER);
        view.onServerNetworkIssue(ProgressKey.GIFT_CARD_FOR_HISTORY_CUSTOMER,
                new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
