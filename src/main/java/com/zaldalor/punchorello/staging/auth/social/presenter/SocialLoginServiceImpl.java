/*
 * Signs the member in through the server's social login call and reports the outcome to a
 * FirebaseLoginListener. request shows progress under SOCIAL_MEDIA_LOGIN_IN and enqueues the call
 * with this object as its Retrofit callback; onResponse or onFailure closes that progress before
 * reporting anything. An OK reply becomes a UserInfo handed to navigateToHome along with the push
 * settings and modules. FAIL and NOT_FOUND pass the server's message on, and everything else
 * reports a generic server/network issue. onScreenPause closes the progress and cancels the
 * pending call, and onFailure then ignores that cancellation.
 */
package com.zaldalor.punchorello.staging.auth.social.presenter;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.ContactProfile;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.auth.social.model.SocialLoginRequest;
import com.zaldalor.punchorello.staging.auth.social.model.SocialLoginResponse;
import com.zaldalor.punchorello.staging.auth.social.view.FirebaseLoginListener;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the Facebook profile to the server, which signs the member in (or registers them) and
 * answers with the profile.
 */
public class SocialLoginServiceImpl implements SocialLoginService, Callback<SocialLoginResponse> {

    private FirebaseLoginListener view;
    /**
     * Holds the latest enqueued call so onScreenPause can cancel it; a second request overwrites
     * it, so only the newest call can be cancelled.
     */
    private Call<SocialLoginResponse> call;

    public SocialLoginServiceImpl(FirebaseLoginListener view) {
        this.view = view;
    }

    @Override
    public void request(SocialLoginRequest request) {
        view.showProgress(ProgressKey.SOCIAL_MEDIA_LOGIN_IN);
        // A fresh client and ApiService are built for every request; nothing but the call is kept
        // between requests.
        OkHttpClient client = new OkHttpClientBuilder().build();
        ApiService apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.socialLogin(request);
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.SOCIAL_MEDIA_LOGIN_IN);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onResponse(Call<SocialLoginResponse> call, Response<SocialLoginResponse> response) {
        // Closed first so the progress goes away on every branch below.
        view.dismissProgress(ProgressKey.SOCIAL_MEDIA_LOGIN_IN);
        if (response.isSuccessful() && response.body() != null) {
            SocialLoginResponse body = response.body();
            // The comparison ignores case, so a status of "ok" also counts as success.
            if (body.getStatus().equalsIgnoreCase("OK")) {
                ContactProfile data = body.getData();
                // Same positional order as the other logins; country code and the last argument
                // are not in the reply.
                UserInfo userInfo = new UserInfo(data.getAddress(), data.getAddress2(), data.getAuth_key(), data.getCity(),
                        data.getContact_id(), data.getCountry(), data.getCountry_name(), "", data.getEmail(), data.getFax(),
                        data.getFirst_name(), data.getGender(), data.getLast_name(), data.getPhone(), data.getProfile_image(),
                        data.getState(), data.getState_name(), data.getTitle(), data.getVendor_id(), data.getZipcode(),
                        data.getQrcode_prefix_text(), "");
                view.navigateToHome(userInfo, data.getPushSettingsList(), data.getModuleList());
            } else if (body.getStatus().equalsIgnoreCase("FAIL") || body.getStatus().equalsIgnoreCase("NOT_FOUND")) {
                view.onInvalidResponse(ProgressKey.SOCIAL_MEDIA_LOGIN_IN, new ErrorInfo(body.getMessage(), body.getStatus()));
            } else {
                // A readable body with any other status value gets the same generic error as an
                // HTTP failure.
                view.onServerNetworkIssue(ProgressKey.SOCIAL_MEDIA_LOGIN_IN, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            view.onServerNetworkIssue(ProgressKey.SOCIAL_MEDIA_LOGIN_IN, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<SocialLoginResponse> call, Throwable t) {
        view.dismissProgress(ProgressKey.SOCIAL_MEDIA_LOGIN_IN);
        // Retrofit reports a cancelled call here, and onScreenPause has already closed the
        // progress, so no error is shown for it.
        if (call.isCanceled()) {
            return;
        }
        view.onServerNetworkIssue(ProgressKey.SOCIAL_MEDIA_LOGIN_IN, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
