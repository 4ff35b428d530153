package com.zaldalor.punchorello.staging.search.cities.callback;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.LocationInfo;

import java.util.List;

/**
 * Told the cities matching the typed text, or that none matches.
 */
public interface SearchPresenterView extends ProgressCallback {
    void onSuccessMatchingCities(List<LocationInfo> cities);

    void onNoCityFound();
}
