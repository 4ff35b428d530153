package com.zaldalor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zaldalor.ntyclothingexchange.R;

import com.zaldalor.punchorello.staging.SplashActivity;
import com.zaldalor.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start: launches SplashActivity as a phone's launcher would, against the backend stand-in
 * that must already run (README), follows each screen that is started, prints each screen's shown
 * texts and saves a screenshot of each under target/screens/. Run by the README's command; not a test.
 * -Dlauncher.uri=... gives the launch intent a link (e.g. https://host/?referralCode=X).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Launcher {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        String uri = System.getProperty("launcher.uri", "");
        if (!uri.isEmpty()) {
            launch = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
        Screens.installProviders();
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        for (int n = 1; ; n++) {
            show(n, screen);
            if (passIntro(screen)) {
                show(++n, screen);
            }
            try {
                screen = Screens.follow(screen, 15000);
            } catch (AssertionError noneStarted) {
                System.out.println("(no further screen was started)");
                return;
            }
        }
    }

    /** On the first run's intro slides, swipes to the last one and taps it, as a new user does. */
    private static boolean passIntro(Activity screen) {
        View slides = screen.findViewById(R.id.viewPagerslider);
        if (slides == null || !slides.isShown()) {
            return false;
        }
        ViewPager pager = (ViewPager) slides;
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Screens.tap(pager);
        return true;
    }

    private static void show(int n, Activity screen) throws Exception {
        String name = screen.getClass().getSimpleName();
        System.out.println("== Screen " + n + ": " + name);
        for (String text : Screens.visibleTexts(screen)) {
            System.out.println("   " + text);
        }
        File png = new File("target/screens", String.format("%02d-%s.png", n, name));
        Screens.screenshot(screen, png);
        System.out.println("   screenshot: " + png);
    }
}
