package com.zaldalor.config;

import android.content.Context;

import com.zaldalor.util.AppContextWrapper;

/**
 * The application id source under its config name; same as AppContextWrapper.
 */
public class AppConfig extends AppContextWrapper {

    public AppConfig(Context base) {
        super(base);
    }
}
