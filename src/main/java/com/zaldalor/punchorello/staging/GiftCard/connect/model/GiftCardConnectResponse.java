package com.zaldalor.punchorello.staging.GiftCard.connect.model;

/**
 * Reply to connecting a gift card; nothing of it is read beyond the status and message the
 * callback's ErrorInfo carries.
 */
public class GiftCardConnectResponse {
}
