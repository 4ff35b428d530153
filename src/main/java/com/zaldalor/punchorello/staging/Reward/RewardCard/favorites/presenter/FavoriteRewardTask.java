/*
 * Fetches the user's favourite reward cards for a FavoriteRewardView through Retrofit. request
 * keeps its argument and the ApiService it builds, and onExtendLoginSuccess reuses both to repeat
 * the call after an AUTH_FAIL reply. Replies are split by status. OK hands over the cards, and
 * FAIL reports that there are none. Any other status, a non-2xx reply or a transport failure
 * becomes a network issue. The two BaseListener methods forward errors to the view under the
 * FAV_REWARD_CARDS key.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.favorites.presenter;

import com.google.gson.Gson;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.listener.BaseListener;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorites.model.FavoriteRewardRequest;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorites.model.FavoriteRewardResponse;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorites.view.FavoriteRewardView;
import com.zaldalor.punchorello.staging.extendlogin.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.extendlogin.presenter.LoginExtender;
import com.zaldalor.punchorello.staging.extendlogin.presenter.LoginExtenderImpl;
import com.zaldalor.punchorello.staging.extendlogin.view.ExtendLoginListener;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoriteRewardTask
        implements
        BaseListener,
        FavoriteRewardPresenter,
        ExtendLoginListener,
        Callback<FavoriteRewardResponse> {

    private ApiService apiService;

    private FavoriteRewardView view;

    private FavoriteRewardRequest request;

    /**
     * Holds the latest call. The retry replaces it, so onScreenPause cancels whichever call is in
     * flight.
     */
    private Call<FavoriteRewardResponse> call;

    public FavoriteRewardTask(FavoriteRewardView view) {
        this.view = view;
    }

    @Override
    public void request(FavoriteRewardRequest request) {
        this.request = request;
        view.showProgress(ProgressKey.FAV_REWARD_CARDS);
        OkHttpClient httpClient = new OkHttpClientBuilder().build();
        apiService = new RetrofitBuilder().build(httpClient).create(ApiService.class);
        call = apiService.favRewardCards(request);
        call.enqueue(this);
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.FAV_REWARD_CARDS);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Both BaseListener methods dismiss progress before handing the error to the view, so the
     * indicator does not outlive the request.
     */
    @Override
    public void onInvalidResponse(ErrorInfo errorInfo) {
        view.dismissProgress(ProgressKey.FAV_REWARD_CARDS);
        view.onInvalidResponse(ProgressKey.FAV_REWARD_CARDS, errorInfo);
    }

    @Override
    public void onServerNetworkIssue(ErrorInfo errorInfo) {
        view.dismissProgress(ProgressKey.FAV_REWARD_CARDS);
        view.onServerNetworkIssue(ProgressKey.FAV_REWARD_CARDS, errorInfo);
    }

    /**
     * Runs only after AUTH_FAIL, which left progress showing. It relies on an earlier request()
     * call having set apiService and request.
     */
    @Override
    public void onExtendLoginSuccess() {
        call = apiService.favRewardCards(request);
        call.enqueue(this);
    }

    @Override
    public void onExtendLoginFailure() {
        view.dismissProgress(ProgressKey.FAV_REWARD_CARDS);
        view.onServerNetworkIssue(
                ProgressKey.FAV_REWARD_CARDS,
                new ErrorInfo(
                        "Please Logout and login again",
                        "Please Logout and login again"));
    }

    @Override
    public void onResponse(Call<FavoriteRewardResponse> call, Response<FavoriteRewardResponse> response) {
        if (response.isSuccessful()) {
            // Status matching ignores case, and a successful response is assumed to have a body.
            if (response.body().getStatus().equalsIgnoreCase("OK")) {
                view.dismissProgress(ProgressKey.FAV_REWARD_CARDS);
                view.onFavRewardCardsSuccess(response.body().getData());
            } else if (response.body().getStatus().equalsIgnoreCase("AUTH_FAIL")) {
                // AUTH_FAIL leaves progress on and renews the session using the auth key and
                // contact id stored in GlobalState. The outcome arrives in onExtendLoginSuccess or
                // onExtendLoginFailure.
                LoginExtender loginExtender = new LoginExtenderImpl(this);
                UserInfo info = new Gson()
                        .fromJson(
                                GlobalState.instance.getValidUserInfo(),
                                UserInfo.class);
                loginExtender.extendLogin(
                        new ExtendLoginRequest(
                                info.getAuth_key(),
                                info.getContact_id()));

            } else if (response.body().getStatus().equalsIgnoreCase("FAIL")) {
                view.dismissProgress(ProgressKey.FAV_REWARD_CARDS);
                view.onNoFavRewardCards(
                        new ErrorInfo(
                                response.body().getMessage(),
                                response.body().getStatus()));
            } else {
                view.dismissProgress(ProgressKey.FAV_REWARD_CARDS);
                view.onServerNetworkIssue(
                        ProgressKey.FAV_REWARD_CARDS,
                        new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
            }
        } else {
            view.dismissProgress(ProgressKey.FAV_REWARD_CARDS);
            view.onServerNetworkIssue(
                    ProgressKey.FAV_REWARD_CARDS,
                    new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
        }
    }

    /**
     * The throwable is not passed on, so the view sees only the fixed message.
     */
    @Override
    public void onFailure(Call<FavoriteRewardResponse> call, Throwable t) {
        view.dismissProgress(ProgressKey.FAV_REWARD_CARDS);
        view.onServerNetworkIssue(
                ProgressKey.FAV_REWARD_CARDS,
                new ErrorInfo("Server/Network Issue", "Server/Network Issue"));
    }
}
