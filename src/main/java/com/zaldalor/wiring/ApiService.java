package com.zaldalor.wiring;

import com.zaldalor.directions.DirectionsResult;
import com.zaldalor.punchorello.staging.FCM.model.TokenRequest;
import com.zaldalor.punchorello.staging.FCM.model.TokenResponse;
import com.zaldalor.punchorello.staging.GiftCard.setdefault.model.SetDefaultGiftCardRequest;
import com.zaldalor.punchorello.staging.GiftCard.setdefault.model.SetDefaultGiftCardResponse;
import com.zaldalor.punchorello.staging.History.giftcard.model.GiftCardHistoryRequest;
import com.zaldalor.punchorello.staging.History.giftcard.model.GiftCardHistoryResponse;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.response.CheckPhoneResponse;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.response.PhoneLoginRequest;
import com.zaldalor.punchorello.staging.Notification.MessageActivity;
import com.zaldalor.punchorello.staging.Notification.model.NotificationRequest;
import com.zaldalor.punchorello.staging.Notification.model.NotificationResponse;
import com.zaldalor.punchorello.staging.Profile.EditProfile.model.EditContactRequest;
import com.zaldalor.punchorello.staging.Profile.EditProfile.model.EditProfileResponse;
import com.zaldalor.punchorello.staging.Profile.password.model.ChangePasswordRequest;
import com.zaldalor.punchorello.staging.Profile.password.model.ChangePasswordResponse;
import com.zaldalor.punchorello.staging.Profile.view.model.CardsSummaryRequest;
import com.zaldalor.punchorello.staging.Profile.view.model.CardsSummaryResponse;
import com.zaldalor.punchorello.staging.Promotion.PromotionStore.model.PromotionStoreRequest;
import com.zaldalor.punchorello.staging.Promotion.promotiononly.model.AddToMyPromotionRequest;
import com.zaldalor.punchorello.staging.Promotion.PromotionStore.model.PromotionStoreResponse;
import com.zaldalor.punchorello.staging.Register.model.RegisterContactResponse;
import com.zaldalor.punchorello.staging.Register.model.RegisterRequest;
import com.zaldalor.punchorello.staging.Reward.RewardCard.Redeem.model.RedeemRequest;
import com.zaldalor.punchorello.staging.Reward.RewardCard.Redeem.model.RedeemResponse;
import com.zaldalor.punchorello.staging.Reward.RewardCard.available.RewardAvailableRequest;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorites.model.FavoriteRewardRequest;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorites.model.FavoriteRewardResponse;
import com.zaldalor.punchorello.staging.Reward.RewardCard.mywallet.model.MyWalletRequest;
import com.zaldalor.punchorello.staging.Reward.RewardCard.mywallet.model.MyWalletResponse;
import com.zaldalor.punchorello.staging.Reward.RewardCard.restore.model.RestoreRewardError;
import com.zaldalor.punchorello.staging.Reward.RewardCard.restore.model.RestoreRewardParams;
import com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore.models.RewardStoreRequest;
import com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore.models.RewardStoreResponse;
import com.zaldalor.punchorello.staging.SetupPassword.response.SetupRequest;
import com.zaldalor.punchorello.staging.SetupPassword.response.SetupResponse;
import com.zaldalor.punchorello.staging.cities.model.MatchingCitiesRequest;
import com.zaldalor.punchorello.staging.cities.model.MatchingCitiesResponse;
import com.zaldalor.punchorello.staging.referral.model.ReferralEmailRequest;
import com.zaldalor.punchorello.staging.referral.model.ReferralRequest;
import com.zaldalor.punchorello.staging.referral.model.ReferralResponse;
import com.zaldalor.punchorello.staging.referral.model.ReferralStringResponse;
import com.zaldalor.punchorello.staging.session.model.ExtendLoginRequest;
import com.zaldalor.punchorello.staging.session.model.ExtendLoginResponse;
import com.zaldalor.punchorello.staging.settings.model.SetCustomerSettingRequest;
import com.zaldalor.punchorello.staging.settings.model.SetCustomerSettingResult;
import com.zaldalor.punchorello.staging.storecredit.model.ContactPageRequest;
import com.zaldalor.punchorello.staging.storecredit.model.StoreCreditResponse;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.request.FeedbackRequest;
import com.zaldalor.request.MyPromotionsRequest;
import com.zaldalor.request.PromotionRequest;
import com.zaldalor.request.PromotionStatusRequest;
import com.zaldalor.request.RedeemedRequest;
import com.zaldalor.request.MatchingBrandsRequest;
import com.zaldalor.request.RewardCardForStoreCustomerRequest;
import com.zaldalor.request.RewardCardRequest;
import com.zaldalor.request.RewardContactRequest;
import com.zaldalor.request.RewardForMerchantRequest;
import com.zaldalor.request.UserContactRequest;
import com.zaldalor.response.GetPromotionResponse;
import com.zaldalor.response.GetSocialMediaShareMessageResponse;
import com.zaldalor.response.MyPromotionsResponse;
import com.zaldalor.response.SetPromotionRedeemedByClientResponse;
import com.zaldalor.response.MatchingBrandsResponse;
import com.zaldalor.response.RewardAvailableResponse;
import com.zaldalor.response.RewardCardForStoreCustomerResponse;
import com.zaldalor.response.RewardCardResponse;
import com.zaldalor.response.RewardForMerchantResponse;
import com.zaldalor.response.SendFeedbackResponse;
import com.zaldalor.response.StatesRequest;
import com.zaldalor.response.StatesResponse;
import com.zaldalor.response.UserContactResponse;

import com.google.gson.JsonObject;
import com.zaldalor.punchorello.staging.History.reward.model.HistoryRequest;
import com.zaldalor.punchorello.staging.History.reward.model.HistoryResponse;
import com.zaldalor.punchorello.staging.History.shopping.model.ShoppingHistoryRequest;
import com.zaldalor.punchorello.staging.History.shopping.model.ShoppingHistoryResponse;
import com.zaldalor.request.CategoryRequest;
import com.zaldalor.request.CityRequest;
import com.zaldalor.request.GetCustomerSettingsRequest;
import com.zaldalor.request.SetInterestRequest;
import com.zaldalor.response.CategoriesResponse;
import com.zaldalor.response.CitiesResponse;
import com.zaldalor.response.CountriesResponse;
import com.zaldalor.response.GetCustomerSettingsResponse;

import com.zaldalor.request.CurrentTransactionRequest;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The backend's calls. Every reply is the envelope {status, message, data}; the Javadoc of a
 * method says what its data holds.
 */
public interface ApiService {

    /** data: list of Company (one per account with that phone number); NOT_FOUND when none. */
    @POST("api/CheckPhoneNo")
    Observable<CheckPhoneResponse> checkPhoneNo(@Body PhoneLoginRequest request);

    /** data: ContactProfile of the new contact (auth_key, settings, client_modules_codes). */
    @POST("api/RegisterContact")
    Observable<RegisterContactResponse> registerContact(@Body RegisterRequest request);

    /** data: SetupData, the profile of the account whose password was set. */
    @POST("api/SetupPassword")
    Call<SetupResponse> setupPassword(@Body SetupRequest request);

    /** data: non-empty list confirming the device token. */
    @POST("api/RegisterFirebase")
    Call<TokenResponse> registerFirebase(@Body TokenRequest request);

    /** data: list of NotificationItem (the contact's notifications, one page). */
    @POST("api/GetMyNotifications")
    Call<NotificationResponse> getMyNotifications(@Body NotificationRequest request);

    /** data: NotificationDetail of the notification now marked viewed. */
    @POST("api/SetNotificationViewed")
    Call<com.zaldalor.punchorello.staging.Notification.NotificationResponse> setNotificationViewed(@Body MessageActivity.MarkViewedRequest request);

    /** data: list of LocationInfo (cities matching the typed text). */
    @POST("api/MatchingCities")
    Call<MatchingCitiesResponse> matchingCities(@Body MatchingCitiesRequest request);

    /** data: list of the contact's gift card transactions. */
    @POST("api/GiftCardHistoryForCustomer")
    Call<GiftCardHistoryResponse> giftCardHistoryForCustomer(@Body GiftCardHistoryRequest request);

    /** data: a string; message is shown. */
    @POST("api/EditContactInformation")
    Call<EditProfileResponse> editContactInformation(@Body EditContactRequest request);

    /** data: CardSummary (total, redeemable and redeemed card counts). */
    @POST("api/CardsSummary")
    Call<CardsSummaryResponse> cardsSummary(@Body CardsSummaryRequest request);

    /** reply is {status, message} only. */
    @POST("api/ChangePassword")
    Call<ChangePasswordResponse> changePassword(@Body ChangePasswordRequest request);

    /** data: list of StoreCredit (balance per store, one page). */
    @POST("api/GetStoreLevelCredit")
    Call<StoreCreditResponse> getStoreLevelCredit(@Body ContactPageRequest request);

    /** data: list of PromotionStoreItem (stores where the promotion is valid). */
    @POST("api/GetPromotionStores")
    Call<PromotionStoreResponse> getPromotionStores(@Body PromotionStoreRequest request);

    /** reply is {status, message} only. */
    @POST("api/SetDefaultGiftCard")
    Call<SetDefaultGiftCardResponse> setDefaultGiftCard(@Body SetDefaultGiftCardRequest request);

    /** data: list of StoreLocation (the merchant's other stores). */
    @POST("api/RewardStores")
    Call<RewardStoreResponse> rewardStores(@Body RewardStoreRequest request);

    /** Google Directions, against Google's own base URL (not the backend). */
    @GET("api/directions/json?key=YOUR_API_KEY")
    Call<DirectionsResult> getDistanceDurationWithTwoPoint(@Query("unit") String units,
                                                          @Query("origin") String origin,
                                                          @Query("destination") String destination,
                                                          @Query("sensor") String sensor,
                                                          @Query("mode") String mode);

    /** data: list of FavRewardCard (the contact's wallet). */
    @POST("api/MyWallet")
    Call<MyWalletResponse> myWallet(@Body MyWalletRequest request);

    /** data: RewardCardSummary of the card after the redemption. */
    @POST("api/RedeemCardByClient")
    Call<RedeemResponse> redeemCardByClient(@Body RedeemRequest request);

    /** reply is {status, message} only. */
    @POST("api/RestoreReward")
    Call<RestoreRewardError> restoreReward(@Body RestoreRewardParams request);

    /** data: list of FavRewardCard (the contact's favourite reward cards). */
    @POST("api/FavRewardCards")
    Call<FavoriteRewardResponse> favRewardCards(@Body FavoriteRewardRequest request);

    /** data: the rewards/promotions available on a card. */
    @POST("api/RewardPromotion")
    Call<RewardAvailableResponse> rewardpromotion(@Body RewardAvailableRequest request);

    /** reply is {status, message} only. */
    @POST("api/SetCustomerSetting")
    Call<SetCustomerSettingResult> setCustomerSetting(@Body SetCustomerSettingRequest request);

    /** data: a string (message shown). */
    @POST("api/SendReferral")
    Call<ReferralStringResponse> sendReferral(@Body ReferralEmailRequest request);

    /** data: ReferralDetails (the contact's referral code and settings). */
    @POST("api/GetReferral")
    Call<ReferralResponse> getReferral(@Body ReferralRequest request);

    /** data: SocialShareMessage. */
    @POST("api/GetSocialMediaShareMessage")
    Call<GetSocialMediaShareMessageResponse> getSocialMediaShareMessage(@Body RewardContactRequest request);

    /** data: none needed; message is shown. */
    @POST("api/SendFeedback")
    Call<SendFeedbackResponse> sendFeedback(@Body FeedbackRequest request);

    /** data: LoyaltyProgram of the store. */
    @POST("api/RewardForMerchant")
    Call<RewardForMerchantResponse> rewardForMerchant(@Body RewardForMerchantRequest request);

    /** data: the contact's profile (UserInfo fields). */
    @POST("api/UserContact")
    Call<UserContactResponse> userContact(@Body UserContactRequest request);

    /** data: LoyaltyProgram of the reward card. */
    @POST("api/RewardCard")
    Call<RewardCardResponse> rewardCard(@Body RewardCardRequest request);

    /** data: list of states of a country. */
    @POST("api/States")
    Call<StatesResponse> states(@Body StatesRequest request);

    /** data: list of brands matching the typed text. */
    @POST("api/MatchingBrands")
    Call<MatchingBrandsResponse> matchingBrands(@Body MatchingBrandsRequest request);

    /** data: LoyaltyProgram of the store for this customer. */
    @POST("api/RewardCardForStoreCustomer")
    Call<RewardCardForStoreCustomerResponse> rewardCardForStoreCustomer(@Body RewardCardForStoreCustomerRequest request);

    /** Renews the same auth_key for the contact; data: the renewed auth_key. */
    @POST("api/ExtendLogin")
    Call<ExtendLoginResponse> extendLogin(@Body ExtendLoginRequest request);

    /** data: list of PromotionDetail (one page of the contact's promotions by status or type code); OK + [] past the end; FAIL when none at all. */
    @POST("api/GetMyPromotions")
    Call<MyPromotionsResponse> getMyPromotions(@Body MyPromotionsRequest request);

    /** data: PromotionInfo with the contact's state (in_my_promotion, redeemed, redeemed_date); FAIL when the promotion is gone. */
    @POST("api/GetPromotion")
    Call<GetPromotionResponse> getPromotion(@Body PromotionRequest request);

    /** reply is {status, message} only; a second add answers non-OK "Already added to your promotions". */
    @POST("api/AddToMyPromotion")
    Call<ErrorInfo> addToMyPromotion(@Body AddToMyPromotionRequest request);

    /** data: the redemption time as "/Date(millis)/"; FAIL with the reason when not allowed. */
    @POST("api/SetPromotionRedeemedByClient")
    Call<SetPromotionRedeemedByClientResponse> setPromotionRedeemedByClient(@Body RedeemedRequest request);

    /** reply is {status, message} only. */
    @POST("api/PromotionConfirm")
    Call<ErrorInfo> promotionConfirm(@Body PromotionStatusRequest request);

    /** Sets is_favorite on the contact's card of reward_program_id; reply is {status, message} only. */
    @POST("api/SetFavoriteReward")
    Call<com.zaldalor.punchorello.staging.Reward.RewardCard.favorite.request.SetFavoriteRewardResult> setFavoriteReward(@Body com.zaldalor.punchorello.staging.Reward.RewardCard.favorite.request.SetFavoriteRewardParams request);

    /** Makes store_id the contact's preferred store; reply is {status, message} only. */
    @POST("api/SetPreferredLocation")
    Call<com.zaldalor.punchorello.staging.Reward.RewardStore.preferredlocation.model.StoreResult> setPreferredLocation(@Body com.zaldalor.punchorello.staging.Reward.RewardStore.preferredlocation.model.StoreRequest request);

    /** Subscribes the contact to store_id; reply is {status, message} only (message is shown). */
    @POST("api/SubscribeStore")
    Call<com.zaldalor.punchorello.staging.Reward.RewardStore.preferredlocation.model.StoreResult> subscribeStore(@Body com.zaldalor.punchorello.staging.Reward.RewardStore.preferredlocation.model.StoreRequest request);

    /** data: list of StoreSummary found by the search, nearest first; FAIL when none. */
    @POST("api/SearchRewardStore")
    Call<com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.models.SearchRewardStoreResponse> searchRewardStore(@Body com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.models.SearchRewardStoreRequest request);

    /** Creates the contact's card in reward_program_id (joining it); reply is {status, message} only. */
    @POST("api/AddToWallet")
    Call<com.zaldalor.punchorello.staging.Reward.RewardCard.join.AddToWalletResult> addToWallet(@Body com.zaldalor.punchorello.staging.Reward.RewardCard.join.AddToWalletRequest request);

    /** data: list of Country {country_code, country_name, phone_code}; the body is an empty object. */
    @POST("api/Countries")
    Call<CountriesResponse> countries(@Body JsonObject request);

    /** data: list of City {city_name} of the state; FAIL when the state has none. */
    @POST("api/Cities")
    Call<CitiesResponse> cities(@Body CityRequest request);

    /** data: list of PushSetting {category, code, description, enable "true"/"false", is_set}. */
    @POST("api/GetCustomerSettings")
    Call<GetCustomerSettingsResponse> getCustomerSettings(@Body GetCustomerSettingsRequest request);

    /** reply is {status, message} only. */
    @POST("api/SetCustomerInterest")
    Call<ErrorInfo> setCustomerInterest(@Body SetInterestRequest request);

    /** data: list of HistoryItem {history_message, time_stamp} of the card, one page by offset. */
    @POST("api/RewardHistory")
    Call<HistoryResponse> rewardHistory(@Body HistoryRequest request);

    /** data: list of ShoppingHistoryItem of the contact, one page. */
    @POST("api/ShoppingHistory")
    Call<ShoppingHistoryResponse> shoppingHistory(@Body ShoppingHistoryRequest request);

    /** data: list of BusinessCategory {tag_id, tag_name}. */
    @POST("api/Categories")
    Call<CategoriesResponse> categories(@Body CategoryRequest request);

    /** data: list of FavRewardCard (the contact's archived cards, one page); FAIL when none. */
    @POST("api/MyArchive")
    Call<com.zaldalor.punchorello.staging.Reward.RewardCard.restore.model.MyArchiveResponse> myArchive(@Body com.zaldalor.punchorello.staging.Reward.RewardCard.restore.model.MyArchiveRequest request);

    /** data: list of ConnectedCard (the contact's physical cards, one page); FAIL when none. */
    @POST("api/ConnectedCards")
    Call<com.zaldalor.punchorello.staging.Reward.RewardCard.RewardCardList.model.RewardCardListResponse> connectedCards(@Body com.zaldalor.punchorello.staging.Reward.RewardCard.RewardCardList.model.RewardCardListRequest request);

    /** data: {merchant_settings, client_modules_codes, banners} of the app's merchant. */
    @POST("api/GetMerchantSetting")
    Call<com.zaldalor.response.GetMerchantSettingResponse> getMerchantSetting(@Body com.zaldalor.request.MerchantRequest request);

    /** Checks the password of the account user_id; data: ContactProfile with a new auth_key, settings and client_modules_codes; FAIL with the reason. */
    @POST("api/Login")
    Call<com.zaldalor.punchorello.staging.Login.EmailLogin.model.EmailLoginResponse> login(@Body com.zaldalor.punchorello.staging.Login.EmailLogin.request.EmailLoginRequest request);

    /** Facebook login (login_type "LTFB"): the member of facebook_id or email, else a new one; data: ContactProfile with a new auth_key. */
    @POST("api/SocialLogin")
    Call<com.zaldalor.punchorello.staging.auth.social.model.SocialLoginResponse> socialLogin(@Body com.zaldalor.punchorello.staging.auth.social.model.SocialLoginRequest request);

    /** Sends the password reset e-mail of contact_id; reply is {status, message} (message is shown). */
    @POST("api/ForgotPassword")
    Call<ErrorInfo> forgotPassword(@Body com.zaldalor.punchorello.staging.ForgotPassword.model.ForgotPasswordRequest request);

    /** data: LoyaltyProgram of the member's home program; FAIL when the member has none. */
    @POST("api/CurrentTransaction")
    Call<RewardCardResponse> currentTransaction(@Body CurrentTransactionRequest request);
}
