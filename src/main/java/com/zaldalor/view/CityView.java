package com.zaldalor.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.City;

import java.util.List;

/**
 * Told the cities of the state asked for.
 */
public interface CityView extends ProgressCallback {
    void onCityLoadSuccess(List<City> cities);
}
