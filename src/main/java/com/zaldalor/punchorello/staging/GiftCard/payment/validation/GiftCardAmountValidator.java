package com.zaldalor.punchorello.staging.GiftCard.payment.validation;

import android.content.Context;
import android.content.ContextWrapper;

import com.zaldalor.dialog.AlertDialogHelper;
import com.zaldalor.model.GiftCard2;
import com.zaldalor.request.AmountTipRequest;

/**
 * Checks an amount plus tip against a gift card's balance and expiry before payment. It shows a
 * dialog for the first failure.
 */
public class GiftCardAmountValidator extends ContextWrapper {

    /**
     * Codes go straight to showError and are never tested against zero, so 0 is a usable code
     * here.
     */
    private static final int ERROR_ENOUGH_BALANCE = 0;
    private static final int ERROR_AMOUNT_MISSING = 1;
    private static final int ERROR_EXPIRED_GIFT_CARD = 2;

    public GiftCardAmountValidator(Context base) {
        super(base);
    }

    /**
     * @param req      the amount and tip request
     * @param giftCard the gift card used for the payment
     * @return true if the request is valid, false if otherwise
     */
    public boolean validateRequest(AmountTipRequest req, GiftCard2 giftCard) {
        boolean valid = true;

        // Presence is checked first. The amount must then parse as a double, so non-numeric text
        // throws NumberFormatException instead of showing a dialog.
        valid = isAmountPresent(req.getAmount());
        if (!valid)
            return false;
        // If the balance is not enough for the given amount or the card expired, stop the process.
        valid = hasEnoughBalance(
                giftCard,
                Double.parseDouble(req.getAmount()),
                req.getTips()
        );

        return valid;

    }


    /**
     * Checks if the balance of the giftcard is enough for the current amount and tip,
     * and that the giftcard is not expired.
     *
     * @param amount the amount of the transaction
     * @param tip    the tip for the transaction
     * @return valid  true if the balance is enough and the giftcard is not expired
     */
    private boolean hasEnoughBalance(GiftCard2 giftCard, double amount, String tip) {
        boolean valid = false;

        Double tipDouble = 0.0;
        // The tip is required text. Null or an empty string makes parseDouble throw, so no tip has
        // to arrive as a number such as "0".
        tipDouble += Double.parseDouble(tip);

        // Amount plus tip may equal the balance but not exceed it. Example: with a balance of
        // 20.00 and an amount of 15, tip "5" passes and tip "5.01" fails. Balance is tested before
        // expiry, so an expired card that is short of funds reports Insufficient Balance.
        if (giftCard.getBalance() < (amount + tipDouble)) {
            showError(ERROR_ENOUGH_BALANCE);
        } else if (Boolean.parseBoolean(giftCard.isExpired())) {
            showError(ERROR_EXPIRED_GIFT_CARD);
        }else{
            valid = true;
        }

        return valid;
    }

    /**
     * @param amount the current amount entered by the user.
     * @return precondition  true if the amount exists false if otherwise.
     */
    private boolean isAmountPresent(String amount) {
        boolean precondition = true;

        // Only a zero-length amount counts as missing.
        if (amount.length() == 0) {
            showError(ERROR_AMOUNT_MISSING);
            precondition = false;
        }

        return precondition;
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
            case ERROR_ENOUGH_BALANCE:
                dialog.displayMessage("Insufficient Balance");
                break;

            case ERROR_AMOUNT_MISSING:
                dialog.displayMessage("Amount is missing");
                break;
            case ERROR_EXPIRED_GIFT_CARD:
                dialog.displayMessage("This gift card has expired");
                break;

        }
    }

}
