/*
 * Runs the screen where a user redeems points from one reward card. The card and vendor come from
 * the launching intent. The user picks a redeem rule in a dialog and confirms it in a second
 * dialog. The balance is then checked against the smallest rule and against the chosen rule before
 * a request is handed to the interactor. The interactor answers through the RedeemView callbacks.
 * On success the card is replaced by the server's copy and the screen closes, returning that card
 * under "reward_card" with result code 1.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.Redeem;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldalor.adapter.RedeemPointsAdapter;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.dialog.RedeemConfirmDialog2;
import com.zaldalor.dialog.RedeemPointRuleDialog;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.PointRewardCard;
import com.zaldalor.model.RedeemPointsRule;
import com.zaldalor.model.RewardPointsAccount;
import com.zaldalor.model.RewardProgramBase;
import com.zaldalor.model.UserInfo;
import com.zaldalor.model.Vendor;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.BaseActivity;
import com.zaldalor.punchorello.staging.Reward.RewardCard.Redeem.view.RedeemView;
import com.zaldalor.punchorello.staging.Reward.RewardCard.Redeem.interactor.RedeemInteractor;
import com.zaldalor.punchorello.staging.Reward.RewardCard.Redeem.interactor.RedeemInteractorImpl;
import com.zaldalor.punchorello.staging.Reward.RewardCard.Redeem.model.RedeemRequest;
import com.zaldalor.punchorello.staging.Reward.RewardCard.Redeem.model.RedeemResponse;

public class RedeemRuleListActivity extends BaseActivity implements  View.OnClickListener, RedeemPointsAdapter.OnRedeemSelectedListener, RedeemConfirmDialog2.ConfirmListener, RedeemView {



    /**
     * Tapping this field opens the rule picker. It shows the chosen rule's points, and it is
     * cleared on cancel or after a successful redeem.
     */
    private EditText redeemOptionsText;
    private Button cancelButton,redeemButton;


    /**
     * A new dialog is made on each tap of the options field, and onHallmarkSelected dismisses the
     * most recent one.
     */
    private RedeemPointRuleDialog ruleDialog;
    /**
     * Set when a rule is picked, and reset to null when the confirmation is cancelled or a redeem
     * succeeds.
     */
    private RedeemPointsRule selectedRule;

    /**
     * Starts as the card passed in the intent. After a successful redeem it is swapped for the
     * card in the response, and finishWithResult returns it to the caller.
     */
    private RewardProgramBase rewardCard;
    private Vendor vendor;

    //Auth Key & Redeem By Client
    UserInfo userInfo;
    /**
     * Built with this activity as its view, so network results come back through the RedeemView
     * methods below.
     */
    private RedeemInteractor redeemInteractor;
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_rule_list);
        // Supplies the auth key and contact id that every redeem request sends.
        userInfo = GlobalState.instance.getUserInfo();
        showBackArrow();

        redeemOptionsText = (EditText) findViewById(R.id.activity_redeem_rule_list_redeem_options);
        redeemOptionsText.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.activity_redeem_rule_list_cancel_button);
        cancelButton.setOnClickListener(this);
        redeemButton = (Button) findViewById(R.id.activity_redeem_rule_list_redeem_button);
        redeemButton.setOnClickListener(this);
        // The redeem button starts hidden, so the confirm dialog's isSelected is the path that
        // sends requests.
        redeemButton.setVisibility(View.GONE);
        rewardCard = (RewardProgramBase) getIntent().getSerializableExtra("rewardCard");
        vendor = (Vendor) getIntent().getSerializableExtra("vendor");
        redeemInteractor = new RedeemInteractorImpl(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finishWithResult();
                return true;
            default:return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRedeemCardByClientSuccess(RedeemResponse redeemResponse) {
        selectedRule = null;
        redeemOptionsText.setText("");
        Toast.makeText(this, redeemResponse.getMessage(), Toast.LENGTH_SHORT).show();
        // Program type picks which card in the response replaces the current one. "RPPC" takes the
        // punch card, "RPRP" takes the point card, and any other value takes the visit card. The
        // comparison ignores case.
        if (redeemResponse.getData().getProgram_type().equalsIgnoreCase("RPPC")) {
            rewardCard = redeemResponse.getData().getPunchRewardCard();
        }
        else if (redeemResponse.getData().getProgram_type().equalsIgnoreCase("RPRP")) {
            rewardCard = redeemResponse.getData().getPointRewardCard();
        }
        else {
            rewardCard = redeemResponse.getData().getVisitRewardCard();
        }

        // Closes right away and hands the updated card back to the caller.
        finishWithResult();
    }



    @Override
    public void showProgress(ProgressKey progressKey) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.show();
    }

    @Override
    public void dismissProgress(ProgressKey progressKey) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo errorInfo) {
        Toast.makeText(this,errorInfo.getMessage(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo errorInfo) {
        Toast.makeText(this,errorInfo.getMessage(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_redeem_rule_list_redeem_options:
                ruleDialog = new RedeemPointRuleDialog(this);
                ruleDialog.setupDialog(rewardCard,vendor,this);
                break;
            case R.id.activity_redeem_rule_list_cancel_button:
                // Calls the superclass's back handling directly, skipping this class's
                // onBackPressed. No result intent is set on this path.
                super.onBackPressed();
                break;
            case R.id.activity_redeem_rule_list_redeem_button:
                if (selectedRule != null) {

                    // A PointRewardCard and a RewardPointsAccount are checked the same way. Any
                    // card that is not a PointRewardCard goes to the else branch, which requires
                    // it to be a RewardPointsAccount for the cast.
                    if(PointRewardCard.class.isInstance(rewardCard)){


                        // Smallest points value among the redeem rules
                        int min_earning_rule;
                        // Starts from the chosen rule's points, so the smallest value is never
                        // above it. Every rule's points and the balance must be numeric strings,
                        // since Integer.parseInt throws otherwise.
                        min_earning_rule = Integer.parseInt(selectedRule.getPoints());

                        for(int i=0; i < ((PointRewardCard) rewardCard).getRedeem_points_rule().size() ; i++){

                            if( Integer.parseInt(((PointRewardCard) rewardCard).getRedeem_points_rule().get(i).getPoints()) < min_earning_rule){
                                min_earning_rule = Integer.parseInt(((PointRewardCard) rewardCard).getRedeem_points_rule().get(i).getPoints());
                            }
                        }

                        // Example: rules 100, 250 and 500 with 250 chosen give a smallest value of
                        // 100. A balance of 80 fails here. A balance of 200 passes here but fails
                        // the next check because 200 < 250. A balance of 300 sends the request.
                        if (Integer.parseInt(((PointRewardCard) rewardCard).getBalance_points()) < min_earning_rule) {

                            Toast.makeText(this, "Insufficient Point", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            if (Integer.parseInt(((PointRewardCard) rewardCard).getBalance_points()) < Integer.parseInt(selectedRule.getPoints())) {

                                Toast.makeText(this, "Insufficient Point", Toast.LENGTH_SHORT).show();
                            }
                            else{
                                // Sends the chosen rule's points together with the card's reward
                                // card, store and vendor ids and the user's credentials.
                                redeemInteractor.request(new RedeemRequest(userInfo.getAuth_key(), userInfo.getContact_id(), selectedRule.getPoints(), rewardCard.getReward_card_id(), rewardCard.getStore_id(), rewardCard.getVendor_id() ));
                            }
                        }


                    }
                    else{




                        // Smallest points value among the redeem rules
                        int min_earning_rule;
                        // Same smallest-rule search as above, but reading the rules from a
                        // RewardPointsAccount.
                        min_earning_rule = Integer.parseInt(selectedRule.getPoints());

                        for(int i=0; i < ((RewardPointsAccount) rewardCard).getRedeem_points_rule().size() ; i++){

                            if( Integer.parseInt(((RewardPointsAccount) rewardCard).getRedeem_points_rule().get(i).getPoints()) < min_earning_rule){
                                min_earning_rule = Integer.parseInt(((RewardPointsAccount) rewardCard).getRedeem_points_rule().get(i).getPoints());
                            }
                        }

                        // Balance checks match the PointRewardCard branch: below the smallest
                        // rule, then below the chosen rule, each shows "Insufficient Point".
                        if (Integer.parseInt(((RewardPointsAccount) rewardCard).getBalance_points()) < min_earning_rule) {

                            Toast.makeText(this, "Insufficient Point", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            if (Integer.parseInt(((RewardPointsAccount) rewardCard).getBalance_points()) < Integer.parseInt(selectedRule.getPoints())) {

                                Toast.makeText(this, "Insufficient Point", Toast.LENGTH_SHORT).show();
                            }
                            else{
                                redeemInteractor.request(new RedeemRequest(userInfo.getAuth_key(), userInfo.getContact_id(), selectedRule.getPoints(), rewardCard.getReward_card_id(), rewardCard.getStore_id(), rewardCard.getVendor_id() ));
                            }
                        }


                    }



                }
                else{
                    Toast.makeText(this, "Select Redeem Rule", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    public void onHallmarkSelected(RedeemPointsRule rule) {
        this.selectedRule = rule;
        ruleDialog.dismiss();
        new RedeemConfirmDialog2(this).build("Please confirm with the Brand before proceeding with the redemption.\n" +rule.getPoints() +" Points will be redeemed",this);

    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Ends with super.onBackPressed rather than this class's onBackPressed, which would call back
     * into this method again.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("reward_card",rewardCard);
        setResult(1,data);
        super.onBackPressed();
    }

    @Override
    public void isSelected() {
        redeemOptionsText.setText("Redeem " + this.selectedRule.getPoints() + " points");

        if (selectedRule != null) {


            // Same per-type branches and checks as in onClick: smallest rule, then chosen rule,
            // then request.
            if(PointRewardCard.class.isInstance(rewardCard)){


                // Smallest points value among the redeem rules
                int min_earning_rule;
                min_earning_rule = Integer.parseInt(selectedRule.getPoints());

                for(int i=0; i < ((PointRewardCard) rewardCard).getRedeem_points_rule().size() ; i++){

                    if( Integer.parseInt(((PointRewardCard) rewardCard).getRedeem_points_rule().get(i).getPoints()) < min_earning_rule){
                        min_earning_rule = Integer.parseInt(((PointRewardCard) rewardCard).getRedeem_points_rule().get(i).getPoints());
                    }
                }

                if (Integer.parseInt(((PointRewardCard) rewardCard).getBalance_points()) < min_earning_rule) {

                    Toast.makeText(this, "Insufficient Point", Toast.LENGTH_SHORT).show();
                }
                else{
                    if (Integer.parseInt(((PointRewardCard) rewardCard).getBalance_points()) < Integer.parseInt(selectedRule.getPoints())) {

                        Toast.makeText(this, "Insufficient Point", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        redeemInteractor.request(new RedeemRequest(userInfo.getAuth_key(), userInfo.getContact_id(), selectedRule.getPoints(), rewardCard.getReward_card_id(), rewardCard.getStore_id(), rewardCard.getVendor_id() ));
                    }
                }


            }
            else{




                // Smallest points value among the redeem rules
                int min_earning_rule;
                min_earning_rule = Integer.parseInt(selectedRule.getPoints());

                // RewardPointsAccount path, the same as the PointRewardCard path above.
                for(int i=0; i < ((RewardPointsAccount) rewardCard).getRedeem_points_rule().size() ; i++){

                    if( Integer.parseInt(((RewardPointsAccount) rewardCard).getRedeem_points_rule().get(i).getPoints()) < min_earning_rule){
                        min_earning_rule = Integer.parseInt(((RewardPointsAccount) rewardCard).getRedeem_points_rule().get(i).getPoints());
                    }
                }

                if (Integer.parseInt(((RewardPointsAccount) rewardCard).getBalance_points()) < min_earning_rule) {

                    Toast.makeText(this, "Insufficient Point", Toast.LENGTH_SHORT).show();
                }
                else{
                    if (Integer.parseInt(((RewardPointsAccount) rewardCard).getBalance_points()) < Integer.parseInt(selectedRule.getPoints())) {

                        Toast.makeText(this, "Insufficient Point", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        redeemInteractor.request(new RedeemRequest(userInfo.getAuth_key(), userInfo.getContact_id(), selectedRule.getPoints(), rewardCard.getReward_card_id(), rewardCard.getStore_id(), rewardCard.getVendor_id() ));
                    }
                }


            }



        }
        else{
            Toast.makeText(this, "Select Redeem Rule", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void isCanceled() { selectedRule = null;
        redeemOptionsText.setText("");
    }
}
