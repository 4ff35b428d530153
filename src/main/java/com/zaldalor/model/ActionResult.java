package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The member's store credit at one vendor, with the store-credit questions still waiting for an
 * answer (an empty list when there are none).
 */
public class ActionResult implements Serializable {

    @SerializedName("vendor_id")
    private String vendor_id;

    @SerializedName("vendor_name")
    private String vendor_name;

    @SerializedName("vendor_logo")
    private String vendor_logo;

    @SerializedName("address_block")
    private String address_block;

    @SerializedName("balance")
    private String balance;

    @SerializedName("currency_symbol")
    private String currency_symbol;

    @SerializedName("question_list")
    private List<Question> questionList;

    public String getVendor_id() {
        return vendor_id;
    }

    public String getVendor_name() {
        return vendor_name;
    }

    public String getVendor_logo() {
        return vendor_logo;
    }

    public String getAddress_block() {
        return address_block;
    }

    public String getBalance() {
        return balance;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public List<Question> getQuestionList() {
        return questionList;
    }

    /**
     * A store-credit question waiting for the member's yes/no answer.
     */
    public static class Question implements Serializable {

        @SerializedName("question_id")
        private String question_id;

        public String getQuestion_id() {
            return question_id;
        }
    }
}
