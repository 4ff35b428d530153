/*
 * Callback for loaded customer brand settings.
 */
package com.zaldalor.listener;

import com.zaldalor.model.BrandInterest;
import com.zaldalor.model.BrandSetting;
import com.zaldalor.model.ErrorInfo;

import java.util.List;

/**
 * This interface is used for loading customer brand setting completion
 */
@Deprecated
public interface CustomerBrandSettingListener extends ErrorListener {
    /**
     * Delivers four lists at once: food and shopping settings, then food and shopping interests,
     * all from one successful load.
     */
    void onCustomerBrandSettingSuccess(List<BrandSetting> foodSettingList, List<BrandSetting> shoppingSettingList, List<BrandInterest> foodInterestList, List<BrandInterest> shoppingInterestList, ErrorInfo errorInfo);
}
