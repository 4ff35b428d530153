package com.zaldalor.util;

/**
 * Reduces a typed phone number to its digits, e.g. "(604) 555-0101" to "6045550101".
 */
public class PhoneNumberFormatter {

    public String formatToNumberOnly(String phoneNumber) {
        if (phoneNumber == null) {
            return "";
        }
        return phoneNumber.replaceAll("[^0-9]", "");
    }
}
