package com.zaldalor.callback;

import com.zaldalor.model.City;

/**
 * Told the city picked in the city list.
 */
public interface CityListener {
    public void getSelectedCity(City city);
}
