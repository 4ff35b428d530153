/*
 * Sends a contact registration request and turns the reply into view calls. request shows a
 * progress indicator, builds an HTTP client and Retrofit service, and subscribes this presenter as
 * the observer of the call. The call runs off the main thread and its results come back on it.
 * onNext routes the reply by status to home navigation or to an error, and onError reports a
 * network issue. onScreenPause cancels the stored subscription, and each path dismisses the same
 * REGISTER_CONTACT progress key that request showed.
 */
package com.zaldalor.punchorello.staging.Register.presenter;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.Register.model.RegisterContactResponse;
import com.zaldalor.punchorello.staging.Register.model.RegisterRequest;
import com.zaldalor.punchorello.staging.Register.view.RegisterContactView;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterContactPresenterImpl implements RegisterContactPresenter, Observer<RegisterContactResponse> {
    private ApiService apiService;
    private RegisterContactView view;
    /**
     * Kept so onScreenPause can cancel a request still in flight; each call to request replaces
     * it.
     */
    private Subscription subscription;

    public RegisterContactPresenterImpl(RegisterContactView view) {
        this.view = view;
    }

    @Override
    public void request(RegisterRequest registerRequest) {
        view.showProgress(ProgressKey.REGISTER_CONTACT);
        // A new client and service are built for every request rather than reused.
        OkHttpClient httpClient = new OkHttpClientBuilder().build();
        apiService = new RetrofitBuilder().build(httpClient).create(ApiService.class);
        // The call runs on a new thread and its results arrive on the Android main thread, so the
        // view methods below run on the UI thread.
        subscription = apiService.registerContact(registerRequest).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
    }

    /**
     * Left empty because every outcome is already handled in onNext or onError.
     */
    @Override
    public void onCompleted() {

    }

    /**
     * Any failure of the call, whatever its cause, is shown as the same generic server or network
     * error.
     */
    @Override
    public void onError(Throwable e) {
        view.dismissProgress(ProgressKey.REGISTER_CONTACT);
        view.onServerNetworkIssue(ProgressKey.REGISTER_CONTACT, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }

    @Override
    public void onNext(RegisterContactResponse contactProfileResponse) {
        // Status is matched ignoring case: OK navigates home, FAIL shows the server's message, and
        // any other value falls through to the generic error.
        if (contactProfileResponse.getStatus().equalsIgnoreCase("OK")) {
            view.dismissProgress(ProgressKey.REGISTER_CONTACT);

            String address = contactProfileResponse.getData().getAddress();
            String address2 = contactProfileResponse.getData().getAddress2();
            String auth_key = contactProfileResponse.getData().getAuth_key();
            String city = contactProfileResponse.getData().getCity();
            String contact_id = contactProfileResponse.getData().getContact_id();
            String country = contactProfileResponse.getData().getCountry();
            String country_name = contactProfileResponse.getData().getCountry_name();
            // Not read from the response; it is passed to UserInfo as an empty string, as is
            // tac_acknowledge below.
            String country_code = "";
            String email = contactProfileResponse.getData().getEmail();
            String fax = contactProfileResponse.getData().getFax();
            String first_name = contactProfileResponse.getData().getFirst_name();
            String gender = contactProfileResponse.getData().getGender();
            String last_name = contactProfileResponse.getData().getLast_name();
            String phone = contactProfileResponse.getData().getPhone();
            String profile_image = contactProfileResponse.getData().getProfile_image();
            String state = contactProfileResponse.getData().getState();
            String state_name = contactProfileResponse.getData().getState_name();
            String title = contactProfileResponse.getData().getTitle();
            String vendor_id = contactProfileResponse.getData().getVendor_id();
            String zipcode = contactProfileResponse.getData().getZipcode();
            String qrcode_prefix_text = contactProfileResponse.getData().getQrcode_prefix_text();
            String tac_acknowledge = "";

            // All arguments are Strings, so their order must match the UserInfo constructor's
            // parameters; a swap would still compile.
            UserInfo userInfo = new UserInfo(address, address2, auth_key, city, contact_id, country, country_name, country_code, email, fax, first_name, gender, last_name, phone, profile_image, state, state_name, title, vendor_id, zipcode, qrcode_prefix_text, tac_acknowledge);
            view.navigateToHome(userInfo, contactProfileResponse.getData().getPushSettingsList(), contactProfileResponse.getData().getModuleList());

        } else if (contactProfileResponse.getStatus().equalsIgnoreCase("FAIL")) {
            view.dismissProgress(ProgressKey.REGISTER_CONTACT);
            // The server's message and status become the ErrorInfo shown to the user.
            view.onInvalidResponse(ProgressKey.REGISTER_CONTACT, new ErrorInfo(contactProfileResponse.getMessage(), contactProfileResponse.getStatus()));
        } else {
            view.dismissProgress(ProgressKey.REGISTER_CONTACT);
            view.onServerNetworkIssue(ProgressKey.REGISTER_CONTACT, new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.REGISTER_CONTACT);
        // Null until request has run; unsubscribing stops a late reply from reaching the view
        // after the screen pauses.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
