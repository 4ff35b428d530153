package com.zaldalor.punchorello.staging.cities.service;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.cities.model.MatchingCitiesRequest;

/**
 * Looks up the cities whose name starts with the typed text.
 */
public interface CityPresenter extends BasePresenter {
    void request(MatchingCitiesRequest request);
}
