package com.zaldalor.FreshSliceOnly;

import com.zaldalor.model.StoreSummary;

/**
 * The three choices of StoreActionDialog for a store found by a store search.
 */
public interface StoreActionListener2 {

    void usePreferredLocation(StoreSummary storeSummary);

    void getMyDirection(StoreSummary destination);

    void subscribe(StoreSummary storeSummary);
}
