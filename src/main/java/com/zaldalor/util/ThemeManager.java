/*
 * Maps a theme code to one of three style resources. Both static methods set themeCode to 5 before
 * using it, so they always resolve to NTYClothingExchangeTheme. getTheme reads the shared static
 * code without resetting it and returns 0 if the code is not 3, 4 or 5.
 */
package com.zaldalor.util;

import android.app.Activity;

import com.zaldalor.ntyclothingexchange.R;

public class ThemeManager {

    public static int themeCode;
    public static int getThemeCode(){
        themeCode = 5;
        return themeCode;
    }

    /**
     * Activity.setTheme only takes effect if called before the activity inflates its views, so
     * call this early in onCreate.
     */
    public static void setActivityTheme(Activity activity){
        themeCode = 5;
        switch (themeCode){
            case 3:
                activity.setTheme(R.style.DevicePitstopTheme);
                break;
            case 4:
                activity.setTheme(R.style.ChildrenOrchardTheme);
                break;
            case 5:
                activity.setTheme(R.style.NTYClothingExchangeTheme);
                break;
        }
    }

    public int getTheme(){
        int theme = 0;
        // themeCode is static and starts at 0, so this returns 0 until one of the static methods
        // has set it to 5.
        switch (themeCode){
            case 3:
                theme = R.style.DevicePitstopTheme;
                break;
            case 4:
                theme = R.style.ChildrenOrchardTheme;
                break;
            case 5:
                theme = R.style.NTYClothingExchangeTheme;
                break;

        }
        return theme;
    }

}
