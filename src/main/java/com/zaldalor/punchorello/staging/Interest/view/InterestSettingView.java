package com.zaldalor.punchorello.staging.Interest.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.BrandInterest;
import com.zaldalor.model.BrandSetting;
import com.zaldalor.model.ErrorInfo;

import java.util.List;

/**
 * Told the member's communication settings and interests. Each comes twice: a list to edit and a
 * separate copy, in the same order, that stays as the baseline.
 */
public interface InterestSettingView extends ProgressCallback {
    void onCustomerBrandSettingSuccess(List<BrandSetting> settings, List<BrandSetting> settingsOriginal,
                                       List<BrandInterest> interests, List<BrandInterest> interestsOriginal,
                                       ErrorInfo errorInfo);
}
