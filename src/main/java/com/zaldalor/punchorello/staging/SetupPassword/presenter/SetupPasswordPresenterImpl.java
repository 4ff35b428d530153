/*
 * Drives the password-setup request and turns its reply into view callbacks. request shows the
 * progress indicator, enqueues a Retrofit call and keeps it, so that onScreenPause can hide the
 * indicator and cancel the call. The reply arrives in onResponse or onFailure. Every path first
 * dismisses the progress for the same key and then calls exactly one of onSetupPasswordSuccess,
 * onInvalidResponse or onServerNetworkIssue, except a cancelled call, which ends silently.
 */
package com.zaldalor.punchorello.staging.SetupPassword.presenter;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.SetupPassword.response.SetupRequest;
import com.zaldalor.punchorello.staging.SetupPassword.response.SetupResponse;
import com.zaldalor.punchorello.staging.SetupPassword.view.SetupPasswordView;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetupPasswordPresenterImpl implements SetupPasswordPresenter, Callback<SetupResponse> {

    private SetupPasswordView view;
    /**
     * The most recent call, kept only so that a pause can cancel it; each request overwrites it.
     */
    private Call<SetupResponse> call;

    public SetupPasswordPresenterImpl(SetupPasswordView view) {
        this.view = view;
    }

    /**
     * Cancelling here makes Retrofit report onFailure with isCanceled true, which onFailure drops
     * without showing an error.
     */
    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.SETUP_PASSWORD);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void request(SetupRequest request) {
        view.showProgress(ProgressKey.SETUP_PASSWORD);
        // A new OkHttp client and Retrofit instance are built for every request. setupPassword
        // only creates the Call; enqueue sends it off the calling thread and reports back to this
        // presenter.
        OkHttpClient client = new OkHttpClientBuilder().build();
        RetrofitBuilder retrofitBuilder = new RetrofitBuilder();
        ApiService apiService = retrofitBuilder.build(client).create(ApiService.class);
        call = apiService.setupPassword(request);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<SetupResponse> call, Response<SetupResponse> response) {
        if (response.isSuccessful()) {

            // The HTTP status was 2xx, so the body's own status decides the path. "OK" and "FAIL"
            // match in any letter case, and any other value is treated like a network failure.
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.SETUP_PASSWORD);
                String address = response.body().getData().getAddress();
                String address2 = response.body().getData().getAddress2();
                String authKey = response.body().getData().getAuth_key();
                String city = response.body().getData().getCity();
                String contactId = response.body().getData().getContact_id();
                String country = response.body().getData().getCountry();
                String countryName = response.body().getData().getCountry_name();
                String email = response.body().getData().getEmail();
                String fax = response.body().getData().getFax();
                String firstName = response.body().getData().getFirst_name();
                String gender = response.body().getData().getGender();
                String lastName = response.body().getData().getLast_name();
                String phone = response.body().getData().getPhone();
                String profileImage = response.body().getData().getProfile_image();
                String state = response.body().getData().getState();
                String stateName = response.body().getData().getState_name();
                String title = response.body().getData().getTitle();
                String vendorId = response.body().getData().getVendor_id();
                String zipcode = response.body().getData().getZipcode();
                String qrcodePrefixText = response.body().getData().getQrcode_prefix_text();
                // The reply carries no phone region id, so an empty one is passed in its slot, as
                // is the final empty argument.
                String phoneRegionId = "";
                UserInfo userInfo = new UserInfo(address, address2, authKey, city, contactId, country, countryName, phoneRegionId, email, fax, firstName, gender, lastName, phone, profileImage, state, stateName, title,
                        vendorId, zipcode, qrcodePrefixText, "");
                ErrorInfo errorInfo = new ErrorInfo(response.body().getMessage(), response.body().getStatus());
                // The push settings and module list go to the view unchanged along with the user,
                // and errorInfo carries the server's message and status.
                view.onSetupPasswordSuccess(userInfo, response.body().getData().getPushSettingsList(), response.body().getData().getModuleList(), errorInfo);
            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.dismissProgress(ProgressKey.SETUP_PASSWORD);
                ErrorInfo errorInfo = new ErrorInfo(response.body().getMessage(), response.body().getStatus());
                view.onInvalidResponse(ProgressKey.SETUP_PASSWORD, errorInfo);
            } else {
                view.dismissProgress(ProgressKey.SETUP_PASSWORD);
                ErrorInfo errorInfo = new ErrorInfo("Server/Network Issue", "Server/Network Issue");
                view.onServerNetworkIssue(ProgressKey.SETUP_PASSWORD, errorInfo);
            }
        } else {
            // A non-2xx HTTP reply gets the same generic error as an unknown body status.
            view.dismissProgress(ProgressKey.SETUP_PASSWORD);
            ErrorInfo errorInfo = new ErrorInfo("Server/Network Issue", "Server/Network Issue");
            view.onServerNetworkIssue(ProgressKey.SETUP_PASSWORD, errorInfo);
        }
    }

    @Override
    public void onFailure(Call<SetupResponse> call, Throwable t) {
        view.dismissProgress(ProgressKey.SETUP_PASSWORD);
        // Progress is dismissed before this check so that a cancelled call still clears it; only
        // real failures show the error.
        if (call.isCanceled()) {
            return;
        }
        ErrorInfo errorInfo = new ErrorInfo("Server/Network Issue", "Server/Network Issue");
        view.onServerNetworkIssue(ProgressKey.SETUP_PASSWORD, errorInfo);
    }
}
