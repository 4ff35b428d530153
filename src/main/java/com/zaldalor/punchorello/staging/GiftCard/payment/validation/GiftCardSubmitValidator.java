/*
 * Before a gift card submission, checks that the card is not expired and, when it is, shows an
 * alert dialog built on this wrapped Context; validate returns that check's result unchanged.
 */
package com.zaldalor.punchorello.staging.GiftCard.payment.validation;

import android.content.Context;
import android.content.ContextWrapper;

import com.zaldalor.dialog.AlertDialogHelper;
import com.zaldalor.model.GiftCard2;

public class GiftCardSubmitValidator extends ContextWrapper {
    private static final int ERROR_EXPIRED_GIFT_CARD = 0;

    public GiftCardSubmitValidator(Context base) {
        super(base);
    }

    public boolean validate(GiftCard2 giftCard){
       return checkNotExpired(giftCard);
    }



    private boolean checkNotExpired(GiftCard2 giftCard) {
        boolean valid = true;
        // isExpired returns text; Boolean.parseBoolean is true only for "true" in any case, so
        // null or any other text counts as not expired.
        if (Boolean.parseBoolean(giftCard.isExpired())) {
            valid = false;
            showError(ERROR_EXPIRED_GIFT_CARD);
        }
        return valid;
    }




    /**
     * Display the appropriate error message based on code.
     *
     * @param code the identifier for the error message.
     */
    private void showError(int code) {
        AlertDialogHelper dialog = new AlertDialogHelper(this);
        dialog.build();

        switch (code) {
            case ERROR_EXPIRED_GIFT_CARD:
                dialog.displayMessage("This gift card has expired");
                break;

        }
    }
}
