package com.zaldalor.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.BusinessCategory;
import com.zaldalor.model.ErrorInfo;

import java.util.List;

/**
 * Told the business categories, or that there are none.
 */
public interface BusinessCategoryView extends ProgressCallback {
    void onGetBusinessCategorySuccess(List<BusinessCategory> categories);

    void onNoBusinessCard(ErrorInfo errorInfo);
}
