package com.zaldalor.callback;

import com.zaldalor.listener.BusinessCategorySelectionListener;

/**
 * The business category selection listener under its callback name; see
 * listener.BusinessCategorySelectionListener.
 */
public interface BusinessCategoryListener extends BusinessCategorySelectionListener {
}
