/*
 * Loads brand settings and interests for the interest settings screen. It shows a progress
 * indicator and hands the request body to a BrandSettingsRequester, with this presenter as the
 * listener. On success, the requester's four lists (brand settings, customer brand settings, brand
 * interests and customer brand interests) go to the view unchanged. Failure callbacks clear the
 * indicator and report the error under the CUSTOMER_BRAND_SETTING key.
 */
package com.zaldalor.presenter;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.contract.SettingRequest;
import com.zaldalor.listener.CustomerBrandSettingListener;
import com.zaldalor.model.BrandInterest;
import com.zaldalor.model.BrandSetting;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.network.BrandSettingsRequestImpl;
import com.zaldalor.punchorello.staging.Interest.model.SettingRequestBody;
import com.zaldalor.punchorello.staging.Interest.view.InterestSettingView;
import com.zaldalor.service.BrandSettingsRequester;

import java.util.List;

public class CustomerBrandSettingPresenter implements CustomerBrandSettingListener, SettingRequest
{

    InterestSettingView view;
    BrandSettingsRequester requester;

    public CustomerBrandSettingPresenter(InterestSettingView view) {

        this.view = view;
        requester = new BrandSettingsRequestImpl();
    }

    @Override
    public void request(SettingRequestBody requestBody)
    {

        view.showProgress(ProgressKey.CUSTOMER_BRAND_SETTING);
        // Passing this lets the requester report back through the callbacks below.
        requester.requestCustomerBrandSettings(requestBody, this);
    }

    @Override
    public void onScreenPause() {

        view.dismissProgress(ProgressKey.CUSTOMER_BRAND_SETTING);
        requester.stopRequest();
    }

    @Override
    public void onCustomerBrandSettingSuccess(List<BrandSetting> brandSettingList, List<BrandSetting> customerBrandSettingList, List<BrandInterest> brandInterestList, List<BrandInterest> customerBrandInterestList, ErrorInfo errorInfo) {

        view.dismissProgress(ProgressKey.CUSTOMER_BRAND_SETTING);
        // The lists are forwarded in the order they arrive, and each pair shares a type, so two of
        // them could be swapped here without a compile error.
        view.onCustomerBrandSettingSuccess(brandSettingList, customerBrandSettingList, brandInterestList, customerBrandInterestList, errorInfo);
    }

    @Override
    public void onInvalidResponse(ErrorInfo errorInfo) {

        view.dismissProgress(ProgressKey.CUSTOMER_BRAND_SETTING);
        view.onInvalidResponse(ProgressKey.CUSTOMER_BRAND_SETTING, errorInfo);
    }

    @Override
    public void onServerNetworkIssue(ErrorInfo errorInfo) {

        view.dismissProgress(ProgressKey.CUSTOMER_BRAND_SETTING);
        view.onServerNetworkIssue(ProgressKey.CUSTOMER_BRAND_SETTING, errorInfo);
    }
}
