package com.zaldalor.requester;

import com.zaldalor.base.BasePresenter;

public interface MerchantPresenter extends BasePresenter {

    /**
     * Starts the remote call for the merchant's settings, modules and banners.
     */
    void onGetMerchant();
}
