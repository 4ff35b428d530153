/*
 * Gson model of one vendor's loyalty program as a whole. It has point, visit and punch card fields
 * side by side with the program type string, the vendor, contact, promotions and gift-card data.
 * The class itself picks none of the card fields from the type. The getters return the parsed
 * objects, which are null when their keys are absent.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Info's about loyalty program
 */
public class LoyaltyProgram implements Serializable {
    @SerializedName("point_card")
    private PointRewardCard pointCard;

    /**
     * The visit card is typed as RewardPointsAccount, not as a RewardProgramBase subclass like the
     * other two cards.
     */
    @SerializedName("visit_card")
    private RewardPointsAccount visitCard;

    @SerializedName("punch_card")
    private PunchRewardCard punchCard;

    @SerializedName("contact")
    private Contact contact;

    @SerializedName("vendor")
    private Vendor vendor;

    @SerializedName("program_type")
    private String programType;

    @SerializedName("promotions")
    private List<PromotionItem> promotions;

    /**
     * A primitive, so it reads false when the key is absent, while giftCard then stays null.
     */
    @SerializedName("has_gift_card")
    private boolean hasGiftCard;

    @SerializedName("gift_card")
    private GiftCard giftCard;


    public GiftCard getGift_card() {
        return giftCard;
    }


    public boolean isHas_gift_card() {
        return hasGiftCard;
    }

    public PointRewardCard getPoint_card() {
        return pointCard;
    }

    public String getProgram_type() {
        return programType;
    }

    public List<PromotionItem> getPromotions() {
        return promotions;
    }

    public PunchRewardCard getPunch_card() {
        return punchCard;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public RewardPointsAccount getVisit_card() {
        return visitCard;
    }

    public Contact getContact() {
        return contact;
    }

}
