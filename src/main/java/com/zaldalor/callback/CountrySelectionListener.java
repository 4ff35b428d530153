package com.zaldalor.callback;

import com.zaldalor.model.Country;

/**
 * Told the country picked in the country list, and the preset (default) country once the list is
 * loaded.
 */
public interface CountrySelectionListener {
    public void selectedCountryCode(Country country);
    public void defaultCountryCode(Country country);
}
