package com.zaldalor.punchorello.staging.GiftCard.transfer.validation;

import android.content.Context;
import android.content.ContextWrapper;

import com.zaldalor.dialog.AlertDialogHelper;
import com.zaldalor.model.GiftCard2;
import com.zaldalor.punchorello.staging.GiftCard.transfer.model.GiftCardTransferRequest;

/**
 * Checks a balance transfer between two gift cards and shows a dialog for the first rule that
 * fails. Each step returns on failure, so one call shows at most one dialog.
 */
public class GiftCardTransferValidator extends ContextWrapper {


    /**
     * Codes must stay above zero. The card checks treat code 0 as "no error" and call showError
     * only when code > 0.
     */
    private static final int ERROR_EMPTY_FROM_GIFT_CARD = 1;
    private static final int ERROR_EMPTY_TO_GIFT_CARD = 2;
    private static final int ERROR_SAME_GIFT_CARDS = 3;
    private static final int ERROR_NO_BALANCE = 11;
    private static final int ERROR_EXPIRED_FROM_GIFT_CARD = 12;
    private static final int ERROR_EXPIRED_TO_GIFT_CARD = 22;

    public GiftCardTransferValidator(Context base) {
        super(base);
    }

    /**
     * Validate the given request data.
     *
     * @param req               the giftcard transfer request.
     * @param senderGiftCard    the gift card sender
     * @param recipientGiftCard the gift card recipient
     * @return true if the request is valid, false if otherwise
     */
    public boolean validate(GiftCardTransferRequest req, GiftCard2 senderGiftCard, GiftCard2 recipientGiftCard) {
        boolean valid = true;

        // The same-card test runs before either card's own checks. It compares the numbers
        // ignoring case, so "ab12" and "AB12" count as one card.
        valid = (isSameGiftCard(req)) ? false : true;
        if (!valid)
            return false;

        // The sender is checked before the recipient. A transfer that fails on both sides reports
        // only the sender's problem.
        valid = validateSenderCard(req.getFrom_gift_card_no(), senderGiftCard);

        if (!valid)
            return false;

        valid = validateRecipientCard(req.getTo_gift_card_no(),recipientGiftCard);

        return valid;
    }


    /**
     * Validate the sender card
     * <p/>
     * Check if the giftcard(from) number is not empty
     * Check if the giftcard(from) has available balance
     * Check if the giftcard(from) is not expired
     *
     * @param senderCardNo    gift card number of the sender
     * @param senderGiftCard  the gift card sender
     * @return valid          the validity of the data. true if valid false if otherwise
     */
    private boolean validateSenderCard(String senderCardNo, GiftCard2 senderGiftCard) {
        boolean valid = true;
        int code = 0;

        // Checks run in order and the first match wins, so an expired card with zero balance
        // reports the balance error. A balance of exactly 0 fails. isExpired is parsed as text:
        // only "true", in any case, means expired, and null or any other value does not.
        if (senderCardNo != null && senderCardNo.length() == 0)
            code = ERROR_EMPTY_FROM_GIFT_CARD;

        else if (senderGiftCard.getBalance() <= 0)
            code = ERROR_NO_BALANCE;

        else if (Boolean.parseBoolean(senderGiftCard.isExpired()))
            code = ERROR_EXPIRED_FROM_GIFT_CARD;

        if (code > 0) {
            showError(code);
            valid = false;
        }

        return valid;
    }

    /**
     *  Validate the recipient card
     *
     *  Check if the giftcard(to) number is not empty
     *  Check if the giftcard(to) is not expired
     *
     * @param recipientCardNo   gift card number of the recipient
     * @param recipientGiftCard the gift card recipient
     * @return                  valid the validity of the data. true if valid false if otherwise
     */
    private boolean validateRecipientCard(String recipientCardNo, GiftCard2 recipientGiftCard) {
        boolean valid = true;
        int code = 0;

        // Expiry is tested the same way as for the sender. The recipient's balance is never
        // checked.
        if (recipientCardNo != null && recipientCardNo.length() == 0)
            code = ERROR_EMPTY_TO_GIFT_CARD;

        else if (Boolean.parseBoolean(recipientGiftCard.isExpired()))
            code = ERROR_EXPIRED_TO_GIFT_CARD;

        if (code > 0) {
            showError(code);
            valid = false;
        }

        return valid;
    }


    /**
     * Checks if the given gift card is the same with the recipient card.
     * <p/>
     * Checks whether the giftcard from is the same with the giftcard to.
     *
     * @param req the giftcard transfer request.
     * @return isSame  true if both gift card numbers are the same, false if otherwise
     */
    private boolean isSameGiftCard(GiftCardTransferRequest req) {
        boolean isSame = false;

        // The sender number must not be null, because equalsIgnoreCase is called on it.
        if (req.getFrom_gift_card_no().equalsIgnoreCase(req.getTo_gift_card_no())) {
            isSame = true;
            showError(ERROR_SAME_GIFT_CARDS);
        }

        return isSame;
    }

    /**
     * Display the appropriate error message based on code.
     *
     * @param code the identifier for the error message.
     */
    private void showError(int code) {
        // A new dialog is built for each error shown.
        AlertDialogHelper dialog = new AlertDialogHelper(this);
        dialog.build();

        switch (code) {
            case ERROR_EMPTY_FROM_GIFT_CARD:
                dialog.displayMessage("Gift card(From) is missing");
                break;

            case ERROR_EMPTY_TO_GIFT_CARD:
                dialog.displayMessage("Gift Card(To) is missing");
                break;

            case ERROR_SAME_GIFT_CARDS:
                dialog.displayMessage("Cannot transfer balance between same gift cards");
                break;

            case ERROR_NO_BALANCE:
                dialog.displayMessage("0 balance to transfer");
                break;

            case ERROR_EXPIRED_FROM_GIFT_CARD:
                dialog.displayMessage("This Sender gift card has expired");
                break;

            case ERROR_EXPIRED_TO_GIFT_CARD:
                dialog.displayMessage("This Recipient gift card has expired");
                break;
        }
        
    }

}
