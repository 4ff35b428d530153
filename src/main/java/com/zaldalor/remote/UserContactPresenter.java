/*
 * Fetches contact data for a UserContactView under ProgressKey.USER_CONTACT. request keeps the
 * request and ApiService, shows progress and enqueues the call with this object as callback. An
 * AUTH_FAIL status leaves the progress showing and asks LoginExtenderImpl to extend the login.
 * onExtendLoginSuccess then resends the kept request, while onExtendLoginFailure dismisses
 * progress and asks the user to log in again. onScreenPause dismisses progress and cancels any
 * pending call.
 */
package com.zaldalor.remote;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.request.UserContactRequest;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.requester.UserContactRequester;
import com.zaldalor.punchorello.staging.extendlogin.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.extendlogin.presenter.LoginExtender;
import com.zaldalor.punchorello.staging.extendlogin.presenter.LoginExtenderImpl;
import com.zaldalor.punchorello.staging.extendlogin.listener.ExtendLoginListener;
import com.zaldalor.view.UserContactView;
import com.zaldalor.response.UserContactResponse;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UserContactPresenter
        implements UserContactRequester, ExtendLoginListener, Callback<UserContactResponse> {

    /**
     * Package-private and null until request() runs. onExtendLoginSuccess reuses it for the
     * resend.
     */
    ApiService apiService;
    private UserContactView view;
    private Call<UserContactResponse> call;
    private UserContactRequest request;

    public UserContactPresenter(UserContactView view) {
        this.view = view;
    }

    @Override
    public void onScreenPause() {

        view.dismissProgress(ProgressKey.USER_CONTACT);
        // The null check covers a pause before any request was made.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onExtendLoginSuccess() {

        // Requires an earlier request() call. A new Call is built because a Retrofit Call can run
        // only once.
        call = apiService.userContact(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {

        view.dismissProgress(ProgressKey.USER_CONTACT);

        view.onServerNetworkIssue(ProgressKey.USER_CONTACT,
                new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<UserContactResponse> call,
                           Response<UserContactResponse> response) {

        if (response.isSuccessful()) {
            // Progress is dismissed in each branch rather than up front. In the AUTH_FAIL branch
            // it therefore stays visible through the login extension and the resend.
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.USER_CONTACT);
                view.onUserContactSuccess(response.body().getData());
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {


                // This presenter is the extender's listener, so the outcome returns to
                // onExtendLoginSuccess or onExtendLoginFailure.
                LoginExtender loginExtender = new LoginExtenderImpl(this);

                // Credentials for the extension come from the stored user JSON.
                UserInfo userInfo = new Gson().fromJson
                        (GlobalState.instance.getValidUserInfo(), UserInfo.class);

                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(),
                        userInfo.getContact_id()));


            } else {

                // Every status other than OK and AUTH_FAIL, such as FAIL or an unknown value, is
                // reported as an invalid response carrying the body's message and status.
                view.dismissProgress(ProgressKey.USER_CONTACT);

                view.onInvalidResponse(ProgressKey.USER_CONTACT,
                        new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            }
        } else {
            // HTTP error codes are reported as a network issue without the body being read.
            view.dismissProgress(ProgressKey.USER_CONTACT);

            view.onServerNetworkIssue(ProgressKey.USER_CONTACT,
                    new ErrorInfo("", ""));
        }

    }

    @Override
    public void onFailure(Call<UserContactResponse> call, Throwable t) {
        view.dismissProgress(ProgressKey.USER_CONTACT);
        // The ErrorInfo passed here is null, so the view's onServerNetworkIssue must accept a null
        // error.
        view.onServerNetworkIssue(ProgressKey.USER_CONTACT, null);
    }

    @Override
    public void request(UserContactRequest request) {
        this.request = request;
        view.showProgress(ProgressKey.USER_CONTACT);
        // A fresh OkHttp client and Retrofit instance are built on every request call.
        OkHttpClient okHttpClient = new OkHttpClientBuilder().build();
        Retrofit retrofit = new RetrofitBuilder().build(okHttpClient);
        apiService = retrofit.create(ApiService.class);
        call = apiService.userContact(request);
        call.enqueue(this);
    }
}
