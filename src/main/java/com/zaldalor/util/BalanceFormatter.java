package com.zaldalor.util;

import java.text.DecimalFormat;

/**
 * Formats money balances for display.
 */
public class BalanceFormatter {

    /**
     * The amount with two digits after the decimal point, e.g. 5 gives "5.00" and 12.345 gives
     * "12.34" (DecimalFormat rounds half-even).
     */
    public String twoDigitBehindDecimal(double amount) {
        return new DecimalFormat("#0.00").format(amount);
    }
}
