/*
 * Colors the status bar by the ThemeManager theme code on Lollipop and later before the activity
 * is created, then applies the activity theme through ThemeManager right after super.onCreate.
 */
package com.zaldalor.punchorello.staging;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.util.ThemeManager;

public class BaseThemeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Drawing system bar backgrounds and clearing the translucent status flag let
        // setStatusBarColor take effect; theme codes other than 3, 4 and 5 keep the theme's own
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            switch (ThemeManager.getThemeCode()) {
                case 5:
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.nty_clothing_blue_navigation_bar));
                    break;
                case 4:
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.emerald));
                    break;
                case 3:
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.device_pitstop_green));
                    break;
            }
        }
        super.onCreate(savedInstanceState);
        ThemeManager.setActivityTheme(this);

    }
}
