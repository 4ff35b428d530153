package com.zaldalor.model;

import java.io.Serializable;

/**
 * The "ticket" handed between the sign-in screens; CompanyData is the one put in the intent.
 */
public class Ticket implements Serializable {

    protected boolean hasMultiple;

    public boolean isHasMultiple() {
        return hasMultiple;
    }
}
