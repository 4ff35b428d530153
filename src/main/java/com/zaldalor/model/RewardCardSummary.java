/*
 * Gson model summarising a reward card under its program type. Point, punch and visit cards sit
 * next to the vendor, gift card and promotions. The getter names differ from the JSON keys, and
 * only the three cards and the type are exposed.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RewardCardSummary {

	@SerializedName("point_card")
	private PointRewardCard pointCard;
	
	@SerializedName("punch_card")
	private PunchRewardCard punchCard;
	
	@SerializedName("program_type")
	private String programType;
	
	@SerializedName("vendor")
	private Vendor vendor;
	
	@SerializedName("visit_card")
	private RewardPointsAccount visitCard;

	@SerializedName("gift_card")
	private GiftCard giftCard;

	@SerializedName("promotions")
	private List<PromotionDetail> promotions;

	public PointRewardCard getPointRewardCard()
	{
		return pointCard;
	}
	
	public String getProgram_type()
	{
		return programType;
	}
	
	public PunchRewardCard getPunchRewardCard()
	{
		return punchCard;
	}

	public RewardPointsAccount getVisitRewardCard()
	{
		return visitCard;
	}

}
