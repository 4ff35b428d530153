/*
 * Request body for a paged contact query: four strings written by Gson under snake_case keys, all
 * set once by the constructor and never read back here.
 */
package com.zaldalor.punchorello.staging.storecredit.model;

import com.google.gson.annotations.SerializedName;

public class ContactPageRequest {

    @SerializedName("contact_id")
    private String contactId;

    @SerializedName("page_no")
    private String pageNo;

    @SerializedName("page_size")
    private String pageSize;

    @SerializedName("auth_key")
    private String authKey;

    public ContactPageRequest(String contactId, String pageNo, String pageSize, String authKey) {
        this.contactId = contactId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.authKey = authKey;
    }

}
