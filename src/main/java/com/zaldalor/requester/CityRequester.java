package com.zaldalor.requester;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.request.CityRequest;

public interface CityRequester extends BasePresenter {

    /**
     * Loads the cities of one state; the result comes back through CityView.
     */
    void postDataForCity(CityRequest request);
}
