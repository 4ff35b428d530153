/*
 * Sends one password login through Retrofit and reports the outcome to a CompanySelectListener
 * under the LOGIN progress key. request builds a fresh client and enqueues with this object as the
 * callback. onResponse or onFailure then dismisses progress and maps the reply. An OK reply has
 * its ContactProfile turned into a UserInfo, and an unknown status or a failed HTTP reply becomes
 * a generic server or network issue.
 */
package com.zaldalor.punchorello.staging.Login.EmailLogin.presenter;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.ContactProfile;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.Login.EmailLogin.model.EmailLoginResponse;
import com.zaldalor.punchorello.staging.Login.EmailLogin.request.EmailLoginRequest;
import com.zaldalor.punchorello.staging.Login.EmailLogin.view.CompanySelectListener;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the password login and routes each outcome to the view. A refused login (FAIL or
 * NOT_FOUND) goes to userNotFound with the server's message.
 */
public class EmailLoginRequesterImpl implements EmailLoginRequester, Callback<EmailLoginResponse> {

    private CompanySelectListener view;
    /**
     * Kept only so onScreenPause can cancel the login still in flight.
     */
    private Call<EmailLoginResponse> call;

    public EmailLoginRequesterImpl(CompanySelectListener view) {
        this.view = view;
    }

    @Override
    public void request(EmailLoginRequest request) {
        view.showProgress(ProgressKey.LOGIN);
        OkHttpClient client = new OkHttpClientBuilder().build();
        // The service is local here because, with no login extension, nothing resends this
        // request.
        ApiService apiService = new RetrofitBuilder().build(client).create(ApiService.class);
        call = apiService.login(request);
        // Asynchronous; the reply arrives in onResponse or onFailure of this object.
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.LOGIN);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onResponse(Call<EmailLoginResponse> call, Response<EmailLoginResponse> response) {
        // Progress is dismissed before any branch, so every reply closes it.
        view.dismissProgress(ProgressKey.LOGIN);
        if (response.isSuccessful() && response.body() != null) {
            EmailLoginResponse body = response.body();
            // The status is compared ignoring case, so "ok" counts as success.
            if (body.getStatus().equalsIgnoreCase("OK")) {
                ContactProfile data = body.getData();
                // UserInfo takes its values by position; the country code and the last argument
                // are not in the reply and are passed empty, as at registration.
                UserInfo userInfo = new UserInfo(data.getAddress(), data.getAddress2(), data.getAuth_key(), data.getCity(),
                        data.getContact_id(), data.getCountry(), data.getCountry_name(), "", data.getEmail(), data.getFax(),
                        data.getFirst_name(), data.getGender(), data.getLast_name(), data.getPhone(), data.getProfile_image(),
                        data.getState(), data.getState_name(), data.getTitle(), data.getVendor_id(), data.getZipcode(),
                        data.getQrcode_prefix_text(), "");
                // The profile's push settings and module list go on untouched beside the UserInfo.
                view.loginSuccess(userInfo, data.getPushSettingsList(), data.getModuleList());
            } else if (body.getStatus().equalsIgnoreCase("FAIL") || body.getStatus().equalsIgnoreCase("NOT_FOUND")) {
                view.userNotFound(new ErrorInfo(body.getMessage(), body.getStatus()));
            } else {
                // A status other than OK, FAIL or NOT_FOUND, such as AUTH_FAIL, is shown as a
                // generic issue.
                view.onServerNetworkIssue(ProgressKey.LOGIN, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            // A non-2xx code or an empty body reaches here.
            view.onServerNetworkIssue(ProgressKey.LOGIN, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onFailure(Call<EmailLoginResponse> call, Throwable t) {
        view.dismissProgress(ProgressKey.LOGIN);
        // A call cancelled by onScreenPause ends here and shows no error, since the screen is
        // already leaving.
        if (call.isCanceled()) {
            return;
        }
        view.onServerNetworkIssue(ProgressKey.LOGIN, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
