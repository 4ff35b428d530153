/*
 * Decides whether a point-based reward has enough balance for its first redemption rule. A
 * PointRewardCard is read as such, and any other reward is cast to RewardPointsAccount. The rule's
 * points are parsed as a double and truncated, so a balance of 10 against a rule of "10.9" gives
 * 10 >= 10, which is true.
 */
package com.zaldalor.util;

import com.zaldalor.model.PointRewardCard;
import com.zaldalor.model.RewardPointsAccount;
import com.zaldalor.model.RewardProgramBase;

public class PointRedeemChecker {

    public PointRedeemChecker() {
    }

    public boolean isPointRedeemable(RewardProgramBase rewardBase) {

        int balancePoints = 0;
        Double redeemPoints = 0.0;
        if (rewardBase instanceof PointRewardCard) {
            PointRewardCard pointRewardCard = (PointRewardCard) rewardBase;
            balancePoints = Integer.parseInt(pointRewardCard.getBalance_points());
            redeemPoints = Double.parseDouble(pointRewardCard.getRedeem_points_rule().get(0).getPoints());
        } else {
            RewardPointsAccount pointRewardCard = (RewardPointsAccount) rewardBase;
            balancePoints = Integer.parseInt(pointRewardCard.getBalance_points());
            redeemPoints = Double.parseDouble(pointRewardCard.getRedeem_points_rule().get(0).getPoints());
        }

        return balancePoints >= redeemPoints.intValue();

    }


}
