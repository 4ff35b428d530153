/*
 * Request body for the change-password call; Gson writes the four fields under the keys in their
 * annotations.
 */
package com.zaldalor.punchorello.staging.Profile.password.model;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {
    @SerializedName("auth_key")
    private String authKey;
    @SerializedName("contact_id")
    private String contactId;
    @SerializedName("new_password")
    private String newPassword;
    @SerializedName("old_password")
    private String oldPassword;

    /**
     * The arguments come in the order auth key, contact id, new password, old password; swapping
     * the last two sends each password under the other key.
     */
    public ChangePasswordRequest(String auth_key, String contact_id,String new_password, String old_password )
    {
        this.authKey=auth_key;
        this.contactId=contact_id;
        this.newPassword=new_password;
        this.oldPassword=old_password;
    }

}
