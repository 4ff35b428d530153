/*
 * Blocks edits once the field's existing text no longer fits a decimal pattern.
 */
package com.zaldalor.helper;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {
    Pattern pattern;

    public DecimalInputFilter(int maxDigitBeforeDecimal,int maxDigitAfterDecimal) {
        // Each limit is one lower than its argument because filter tests the text before the edit.
        // With maxDigitBeforeDecimal 3 the class is {0,2}, so "12" still accepts a third digit,
        // but "123" blocks any more.
        pattern = Pattern.compile("[0-9]{0,"+(maxDigitBeforeDecimal-1)+"}+((\\.[0-9]{0,"+(maxDigitAfterDecimal-1)+"})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        boolean isCorrectFormat = pattern.matcher(dest).matches();
        return isCorrectFormat?null:"";
    }
}
