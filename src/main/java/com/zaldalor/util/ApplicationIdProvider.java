package com.zaldalor.util;

import android.content.Context;

/**
 * The application id source under this name; same as AppContextWrapper.
 */
public class ApplicationIdProvider extends AppContextWrapper {

    public ApplicationIdProvider(Context base) {
        super(base);
    }
}
