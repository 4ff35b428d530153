/*
 * Fetches one page of notifications with Retrofit and turns the reply into NotificationView
 * callbacks. requestToGetMyNotifications stores the request, shows progress, builds a client and
 * service and enqueues the call with this object as its Callback. onResponse branches on the
 * body's status: OK with items goes to success, OK with no items goes to no-result, AUTH_FAIL runs
 * a login extension, and FAIL goes to invalid-response. A successful login extension resends the
 * stored request through the same service. onNext applies the same status branches to a body
 * delivered as an rx Observer.
 */
package com.zaldalor.punchorello.staging.Notification.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.Notification.model.NotificationRequest;
import com.zaldalor.punchorello.staging.Notification.model.NotificationResponse;
import com.zaldalor.punchorello.staging.Notification.view.NotificationView;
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

import rx.Observer;

public class NotificationPresenterImpl implements NotificationPresenter,ExtendLoginListener,Callback<NotificationResponse>,
        Observer<NotificationResponse> {

    private NotificationView view;
    /**
     * The last request is kept so onExtendLoginSuccess can send it again unchanged.
     */
    private NotificationRequest request;
    ApiService apiService;
    /**
     * Replaced by each request and each resend; onScreenPause can cancel only the most recent
     * call.
     */
    Call<NotificationResponse> call;
    public NotificationPresenterImpl(NotificationView view) {
        this.view = view;
    }

    @Override
    public void requestToGetMyNotifications(NotificationRequest request) {
        this.request = request;
        view.showProgress(ProgressKey.GET_MY_NOTIFICATIONS);
        // Each request builds a new OkHttp client and Retrofit service. apiService is kept for the
        // resend after a login extension.
        OkHttpClientBuilder okHttpClientBuilder = new OkHttpClientBuilder();
        OkHttpClient okHttpClient = okHttpClientBuilder.build();
        RetrofitBuilder retrofitBuilder = new RetrofitBuilder();
        apiService = retrofitBuilder.build(okHttpClient).create(ApiService.class);
        call = apiService.getMyNotifications(request);
        // The outcome arrives in onResponse or onFailure.
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.GET_MY_NOTIFICATIONS);
        if (call != null)
            call.cancel();
    }

    @Override
    public void onExtendLoginSuccess() {
        // onResponse already told the view to dismiss progress before the login extension, so this
        // resend runs without progress being shown again.
        call = apiService.getMyNotifications(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        // A failed login extension is shown as a server/network issue that carries a message
        // asking the user to log in again.
        view.dismissProgress(ProgressKey.GET_MY_NOTIFICATIONS);
        view.onServerNetworkIssue(ProgressKey.GET_MY_NOTIFICATIONS,
                new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }

    @Override
    public void onCompleted() {
        Log.e("RxAndroid","success");
    }

    @Override
    public void onError(Throwable e) {
        Log.e("RxAndroid","error");
    }

    @Override
    public void onNext(NotificationResponse response) {
        Log.e("RxAndroid","next");
        view.dismissProgress(ProgressKey.GET_MY_NOTIFICATIONS);
        // Status comparisons ignore case. A status other than OK, AUTH_FAIL or FAIL gets only the
        // dismissProgress call above.
        if (response.getStatus().equalsIgnoreCase("OK") &&
                !response.getData().isEmpty()) {
            view.onGetMyNotificationsSuccess(response.getData());
        }
        else if (response.getStatus().equalsIgnoreCase("OK") &&
                response.getData().isEmpty()) {
            view.noNotificationFound(
                    new ErrorInfo(response.getMessage(), response.getStatus()));
        }
        else if (response.getStatus().equalsIgnoreCase("AUTH_FAIL")) {
            // The extender reports to this presenter through ExtendLoginListener. It uses the auth
            // key and contact id read again from GlobalState, and its result arrives in
            // onExtendLoginSuccess or onExtendLoginFailure.
            LoginExtender loginExtender = new LoginExtenderImpl(this);
            UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
            loginExtender.extendLogin(new ExtendLoginRequest(
                    userInfo.getAuth_key(),
                    userInfo.getContact_id()));
        }
        else if (response.getStatus().equalsIgnoreCase("FAIL")) {
            view.onInvalidResponse(ProgressKey.GET_MY_NOTIFICATIONS,
                    new ErrorInfo(response.getMessage(), response.getStatus()));
        }
    }

    @Override
    public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
        view.dismissProgress(ProgressKey.GET_MY_NOTIFICATIONS);
        // isSuccessful means an HTTP 2xx code. Any other code skips the status check and is
        // reported as a server/network issue.
        if (response.isSuccessful()) {
            // The same four status branches as onNext, read from the Retrofit body.
            if (response.body().getStatus().equalsIgnoreCase("OK") &&
                    !response.body().getData().isEmpty()) {
                view.onGetMyNotificationsSuccess(response.body().getData());
            }
            else if (response.body().getStatus().equalsIgnoreCase("OK") &&
                    response.body().getData().isEmpty()) {
                view.noNotificationFound(
                        new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            }
            else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(
                        userInfo.getAuth_key(),
                        userInfo.getContact_id()));
            }
            else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.onInvalidResponse(ProgressKey.GET_MY_NOTIFICATIONS,
                        new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            }
        } else {
            view.onServerNetworkIssue(ProgressKey.GET_MY_NOTIFICATIONS,
                    new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<NotificationResponse> call, Throwable t) {
        // Transport errors reach here, and so does a cancelled call under Retrofit's usual
        // behaviour. Both dismiss progress and report a server/network issue.
        view.dismissProgress(ProgressKey.GET_MY_NOTIFICATIONS);
        view.onServerNetworkIssue(ProgressKey.GET_MY_NOTIFICATIONS,
                new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }

}
