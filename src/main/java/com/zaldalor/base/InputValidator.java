/*
 * Checks user-entered strings: a loose email shape, whether whitespace appears or how much, and
 * digits-only phone input. Each method works alone, and hasEmail rebuilds its pattern on every
 * call.
 */
package com.zaldalor.base;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {
    private Pattern emailPattern;
    private Matcher matcher;

    public boolean hasEmail(String email) {
        emailPattern = Pattern.compile("^.+@.+\\..+$");
        matcher = emailPattern.matcher(email);
        return matcher.matches();
    }

    public boolean hasMultipleWhiteSpace(String input){
        // Counts whitespace anywhere in the string, not only in a row. "a b c" has two spaces and
        // returns true.
        int count = 0;

        for(int i = 0; i < input.length(); i++) {
            if(Character.isWhitespace(input.charAt(i))){
                count++;
            }
        }
        return count > 1;
    }

    public boolean hasWhiteSpace(String input){

        for(int i = 0; i < input.length(); i++) {
            if(Character.isWhitespace(input.charAt(i))){
                return true;
            }
        }
        return false;
    }

    public boolean isPhoneNo(String phoneNo){
        return TextUtils.isDigitsOnly(phoneNo);
    }
}
