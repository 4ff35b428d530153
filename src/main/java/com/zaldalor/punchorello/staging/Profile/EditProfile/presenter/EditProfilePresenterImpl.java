/*
 * Sends an edited contact request through Retrofit and reports the outcome to the view under the
 * EDIT_CONTACT_INFORMATION progress key. request stores the request and user info, shows progress
 * and enqueues the call with this object as callback. onResponse branches first on HTTP success
 * and then on the body's status string. An AUTH_FAIL status starts a login extension with this
 * object as listener, and onExtendLoginSuccess resends the stored request through the same
 * ApiService, so request must run first.
 */
package com.zaldalor.punchorello.staging.Profile.EditProfile.presenter;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.Profile.EditProfile.model.EditContactRequest;
import com.zaldalor.punchorello.staging.Profile.EditProfile.model.EditProfileResponse;
import com.zaldalor.punchorello.staging.Profile.EditProfile.view.EditProfileView;
import com.zaldalor.punchorello.staging.extendlogin.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.extendlogin.presenter.LoginExtender;
import com.zaldalor.punchorello.staging.extendlogin.presenter.LoginExtenderImpl;
import com.zaldalor.punchorello.staging.extendlogin.listener.ExtendLoginListener;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfilePresenterImpl implements EditProfilePresenter, ExtendLoginListener , Callback<EditProfileResponse> {

    /**
     * Set by request and given back unchanged to the view on success; nothing from the server
     * reply is merged into it.
     */
    private UserInfo userInfo;
    private ApiService apiService;
    /**
     * Holds the latest call and is replaced on the retry after a login extension, so onScreenPause
     * cancels whichever call is current.
     */
    Call<EditProfileResponse> call;
    EditContactRequest request;
    private EditProfileView view;


    public EditProfilePresenterImpl(EditProfileView view) {
        this.view = view;
    }

    @Override
    public void request(EditContactRequest request, UserInfo userInfo) {
        this.request=request;
        this.userInfo=userInfo;
        view.showProgress(ProgressKey.EDIT_CONTACT_INFORMATION);
        OkHttpClient okHttpClient = new OkHttpClientBuilder().build();
        // A new client and ApiService are built on every request; onExtendLoginSuccess reuses this
        // ApiService for the retry.
        apiService = new RetrofitBuilder().build(okHttpClient).create(ApiService.class);
        call = apiService.editContactInformation(request);
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.EDIT_CONTACT_INFORMATION);
        if(call!=null){
            call.cancel();
        }
    }

    @Override
    public void onResponse(Call<EditProfileResponse> call, Response<EditProfileResponse> response) {
        if(response.isSuccessful()){
        // The status is compared ignoring case, so "ok" and "OK" both count as success.
        if (response.body().getStatus().equalsIgnoreCase("OK")) {
            view.dismissProgress(ProgressKey.EDIT_CONTACT_INFORMATION);
            view.onEditContactInformationSuccess( userInfo);

        }
        else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")){
            // Session expired: extend the login, then the request is sent again
            LoginExtender loginExtender = new LoginExtenderImpl(this);
            // This local user info shadows the field, so the object passed to request is still
            // what reaches the view on success; progress stays shown while the login is extended.
            UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(),UserInfo.class);
            ExtendLoginRequest request = new ExtendLoginRequest(userInfo.getAuth_key(), userInfo.getContact_id());
            loginExtender.extendLogin(request);
        }
        else {
            // Any other status, for example "FAIL", reaches the view as an invalid response with
            // the server's message and status.
            view.dismissProgress(ProgressKey.EDIT_CONTACT_INFORMATION);
            view.onInvalidResponse(ProgressKey.EDIT_CONTACT_INFORMATION,new ErrorInfo(response.body().getMessage(),response.body().getStatus()));
        }
    }
        else
    {
        // Non-2xx HTTP codes skip the body and report a fixed server/network message.
        view.dismissProgress(ProgressKey.EDIT_CONTACT_INFORMATION);
         view.onServerNetworkIssue(ProgressKey.EDIT_CONTACT_INFORMATION, new ErrorInfo("Server/Network Issue","Server/Network Issue"));
    }}

    @Override
    public void onFailure(Call<EditProfileResponse> call, Throwable throwable) {
        // This also runs after onScreenPause cancels the call; that case is ignored here.
        if (call.isCanceled()) {
            return;
        }
        view.dismissProgress(ProgressKey.EDIT_CONTACT_INFORMATION);
        view.onServerNetworkIssue(ProgressKey.EDIT_CONTACT_INFORMATION,new ErrorInfo("Server/Network Issue","Server/Network Issue"));
    }

    @Override
    public void onExtendLoginSuccess() {
        // Relies on apiService and request having been set by request(); the progress shown there
        // is still up, because the AUTH_FAIL branch does not dismiss it.
        call = apiService.editContactInformation(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.EDIT_CONTACT_INFORMATION);
        view.onServerNetworkIssue(ProgressKey.EDIT_CONTACT_INFORMATION, new ErrorInfo("Please Logout and login again","Please Logout and login again"));
    }
}
