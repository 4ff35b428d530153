package com.zaldalor.listener;

import com.zaldalor.model.BusinessCategory;

/**
 * Told the business category tapped in the category list.
 */
public interface BusinessCategorySelectionListener {
    void onBusinessCategorySelected(BusinessCategory category);
}
