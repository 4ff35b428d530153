package com.zaldalor.util;

/**
 * The theme source under this name; same as ThemeManager.getTheme().
 */
public class ThemeProvider extends ThemeManager {
}
