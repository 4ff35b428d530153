/*
 * Callback that receives the sort option the user picked.
 */
package com.zaldalor.callback;

import com.zaldalor.model.SortOption;

public interface SortTypeListener {
    public void selectedSortType(SortOption selectedSortType);
}
