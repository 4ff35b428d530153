/*
 * Fetches a social-media share message and hands it to the view. request keeps the payload, shows
 * progress, builds a new HTTP client and service, and enqueues the call with this object as the
 * callback. onResponse hides progress before it looks at the status. On AUTH_FAIL it starts a
 * login extension with this object as listener. onExtendLoginSuccess then resends the kept payload
 * through the kept service. Any status other than OK, FAIL or AUTH_FAIL is shown as an invalid
 * response with the server's text, not as a network issue. onScreenPause hides progress and
 * cancels the current call.
 */
package com.zaldalor.remote;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.request.RewardContactRequest;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.requester.LoginRequester;
import com.zaldalor.punchorello.staging.session.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.session.service.LoginExtender;
import com.zaldalor.punchorello.staging.session.service.LoginExtenderImpl;
import com.zaldalor.punchorello.staging.session.listener.ExtendLoginListener;
import com.zaldalor.view.SocialMediaShareView;
import com.zaldalor.response.GetSocialMediaShareMessageResponse;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SocialMediaSharePresenter implements LoginRequester, ExtendLoginListener, Callback<GetSocialMediaShareMessageResponse> {

    private SocialMediaShareView view;
    /**
     * This field holds the current call, which request() and each resend overwrite; onScreenPause
     * cancels only the newest one.
     */
    Call<GetSocialMediaShareMessageResponse> call;
    /**
     * The service is created in request() and reused after a login extension, so request() must
     * come first.
     */
    ApiService apiService;
    /**
     * The payload is kept so the same request can be resent once the login is extended.
     */
    RewardContactRequest request;


    public SocialMediaSharePresenter(SocialMediaShareView view) {
        this.view = view;
    }

    @Override
    public void request(RewardContactRequest request) {
        this.request = request;
        view.showProgress(ProgressKey.GET_SHARE_MESSAGE);
        OkHttpClient client = new OkHttpClientBuilder().build();
        // A new client and service are built for every request.
        apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.getSocialMediaShareMessage(request);
        // The call runs asynchronously and reports back through onResponse or onFailure.
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.GET_SHARE_MESSAGE);
        if (call != null) {
            // call is null until request() runs, and the check skips the cancel in that case.
            call.cancel();
        }
    }

    @Override
    public void onResponse(Call<GetSocialMediaShareMessageResponse> call, Response<GetSocialMediaShareMessageResponse> response) {
        if (response.isSuccessful()) {
            // Progress is hidden before branching, so it is already gone during an AUTH_FAIL
            // extension and its resend.
            view.dismissProgress(ProgressKey.GET_SOCIAL_MEDIA_SHARE_MESSAGE);
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                // On success the view receives both the data and an ErrorInfo made from the
                // reply's message and status.
                view.onGetSocialMediaShareMessageSuccess(response.body().getData(), new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.onInvalidResponse(ProgressKey.GET_SOCIAL_MEDIA_SHARE_MESSAGE, new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                Gson gson = new Gson();
                // The user info is JSON text parsed on each use; its auth key and contact id build
                // the extension request.
                UserInfo userInfo = gson.fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                loginExtender.extendLogin(new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id()));
            } else {
                // An unrecognised status, an empty one for instance, still passes the server's
                // message and status to the view.
                view.onInvalidResponse(ProgressKey.GET_SOCIAL_MEDIA_SHARE_MESSAGE, new ErrorInfo(response.body().getMessage(), response.body().getStatus()));
            }
        } else {
            view.dismissProgress(ProgressKey.GET_SOCIAL_MEDIA_SHARE_MESSAGE);
            // A non-2xx HTTP reply skips the body and gets the generic network message.
            view.onServerNetworkIssue(ProgressKey.GET_SOCIAL_MEDIA_SHARE_MESSAGE, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<GetSocialMediaShareMessageResponse> call, Throwable t) {
        view.dismissProgress(ProgressKey.GET_SOCIAL_MEDIA_SHARE_MESSAGE);
        // Retrofit routes transport errors and calls cancelled by onScreenPause here, and both
        // produce the same network-issue report.
        view.onServerNetworkIssue(ProgressKey.GET_SOCIAL_MEDIA_SHARE_MESSAGE, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }


    @Override
    public void onExtendLoginSuccess() {
        // A Retrofit call executes only once, so the resend creates a new call from the saved
        // service and payload.
        call = apiService.getSocialMediaShareMessage(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.GET_SOCIAL_MEDIA_SHARE_MESSAGE);
        // The relogin text is used as both message and status of the error shown to the user.
        view.onServerNetworkIssue(ProgressKey.GET_SOCIAL_MEDIA_SHARE_MESSAGE, new ErrorInfo("Please Logout and login again", "Please Logout and login again"));
    }


}
