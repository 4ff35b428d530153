/*
 * Asks the server whether a phone number is known and passes the result to a PhoneLoginView.
 * request shows the CHECK_PHONE_NO progress, sends the check on a new thread and delivers results
 * on the Android main thread back to this object, which is its own RxJava observer. onNext picks
 * the view callback from the response status and the company count, and onError reports a network
 * problem. onScreenPause dismisses progress and unsubscribes, so no later result reaches the view
 * once the screen has paused.
 */
package com.zaldalor.punchorello.staging.Login.PhoneLogin.presenter;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.response.CheckPhoneResponse;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.response.PhoneLoginRequest;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.view.PhoneLoginView;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CheckPhoneNoPresenter implements CheckPhoneNoContract, rx.Observer<CheckPhoneResponse> {

    private PhoneLoginView view;
    Call<CheckPhoneResponse> call;
    private Subscription subscription;


    public CheckPhoneNoPresenter(PhoneLoginView view) {
        this.view = view;
    }

    @Override
    public void request(PhoneLoginRequest request) {
        view.showProgress(ProgressKey.CHECK_PHONE_NO);
        // A fresh HTTP client and ApiService are built on every request; nothing is reused between
        // calls.
        OkHttpClient client = new OkHttpClientBuilder().build();
        ApiService apiService = new RetrofitBuilder().build(client).create(ApiService.class);

        // The subscription is kept so onScreenPause can unsubscribe it. subscribeOn keeps the
        // network call off the main thread, and observeOn lets onNext and onError update views on
        // the UI thread.
        subscription = apiService
                .checkPhoneNo(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);

    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.CHECK_PHONE_NO);

        if (call != null)
            call.cancel();
        if (subscription != null)
            subscription.unsubscribe();

    }

    @Override
    public void onError(Throwable e) {
        view.dismissProgress(ProgressKey.CHECK_PHONE_NO);
        view.onServerNetworkIssue(ProgressKey.CHECK_PHONE_NO, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }


    @Override
    public void onNext(CheckPhoneResponse checkPhoneNo) {

        // Status is matched ignoring case, so "ok" also counts as success. Every branch below
        // dismisses the progress before calling the view.
        if (checkPhoneNo.getStatus().equalsIgnoreCase("OK")) {
            view.dismissProgress(ProgressKey.CHECK_PHONE_NO);

            // Only a single matching company is checked for a password. One company without a
            // password goes straight to password setup. One company with a password, or zero or
            // several companies, goes to onCheckPhoneNoSuccess with the whole list.
            if (checkPhoneNo.getData().size() == 1) {
                if (checkPhoneNo.getData().get(0).isHas_password()) {
                    view.onCheckPhoneNoSuccess(checkPhoneNo.getData());
                } else {
                    view.navigateToSetupPassword(ProgressKey.CHECK_PHONE_NO, checkPhoneNo.getData().get(0));
                }

            } else view.onCheckPhoneNoSuccess(checkPhoneNo.getData());


        } else if (checkPhoneNo.getStatus().equalsIgnoreCase("FAIL")) {
            view.dismissProgress(ProgressKey.CHECK_PHONE_NO);
            view.onInvalidResponse(ProgressKey.CHECK_PHONE_NO, new ErrorInfo(checkPhoneNo.getMessage(), checkPhoneNo.getStatus()));
        } else if (checkPhoneNo.getStatus().equalsIgnoreCase("NOT_FOUND")) {
            view.dismissProgress(ProgressKey.CHECK_PHONE_NO);
            view.onInvalidResponse(ProgressKey.CHECK_PHONE_NO, new ErrorInfo(checkPhoneNo.getMessage(), checkPhoneNo.getStatus()));
        } else {
            view.dismissProgress(ProgressKey.CHECK_PHONE_NO);
            view.onServerNetworkIssue(ProgressKey.CHECK_PHONE_NO, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    /**
     * Nothing is needed on completion, because every onNext branch has already dismissed the
     * progress.
     */
    @Override
    public void onCompleted() {

    }

}
