/*
 * Callback that receives the filter option the user picked.
 */
package com.zaldalor.callback;

import com.zaldalor.model.FilterOption;

public interface FilterSelectionListener {
    public void onFilterSelected(FilterOption selectedFilter);
}
