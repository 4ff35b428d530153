package com.zaldalor.FreshSliceOnly;

import com.zaldalor.model.StoreLocation;

import java.util.List;

/**
 * The three choices of StoreActionDialog for a store of the member's program.
 */
public interface StoreActionListener {

    void usePreferredLocation(StoreLocation storeLocation);

    void getMyDirection(StoreLocation destination, List<StoreLocation> storeList);

    void subscribe(StoreLocation storeLocation);
}
