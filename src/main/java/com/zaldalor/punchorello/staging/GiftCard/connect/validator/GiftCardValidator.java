/*
 * Checks the card number of a gift card request and reports a failure in an alert dialog; validate
 * returns true only for a number 12 to 20 characters long.
 */
package com.zaldalor.punchorello.staging.GiftCard.connect.validator;

import android.content.Context;
import android.content.ContextWrapper;

import com.zaldalor.dialog.AlertDialogHelper;
import com.zaldalor.punchorello.staging.GiftCard.connect.model.GiftCardRequest;

public class GiftCardValidator extends ContextWrapper {

    public GiftCardValidator(Context ctx) {
        super(ctx);
    }

    public boolean validate(GiftCardRequest request) {
        return validateCardNumber(request.getGift_card_no());
    }

    /**
     * An empty number shows message code 1, and lengths 1 to 11 or over 20 show code 11. For
     * example, 16 characters pass with no dialog, and 8 characters fail with "Invalid Gift Card
     * Number".
     */
    private boolean validateCardNumber(String number) {
        if (number.length() == 0) {
            showValidationError(1);
            return false;
        } else if ((number.length() >= 12) && number.length() <= 20) {
            return true;
        } else {
            showValidationError(11);
            return false;
        }
    }

    private void showValidationError(int errorCode) {
        // A new dialog is built on each call; a code with no case builds it but displays no
        // message.
        AlertDialogHelper alertDialogDefaultNetworkIssue = new AlertDialogHelper(this);
        alertDialogDefaultNetworkIssue.build();
        switch (errorCode) {
            case 1: {
                alertDialogDefaultNetworkIssue.displayMessage("Gift card No. is missing");
                break;
            }
            case 11: {
                alertDialogDefaultNetworkIssue.displayMessage("Invalid Gift Card Number");
                break;
            }
            case 21: {
                alertDialogDefaultNetworkIssue.displayMessage("Invalid PIN Number");
                break;
            }
        }
    }
}
