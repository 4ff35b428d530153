/*
 * Sets up the last-transaction screen. onCreate inflates activity_last_transaction, turns on the
 * back arrow, parses the stored user JSON into userInfo and looks up the progress, no-result,
 * no-network and reward-program layouts. It may also receive a PromotionItem in the
 * "reward_special" extra. Clicks arrive in onClick, which either shows the progress layout when a
 * retry finds a network, or returns to MainActivity's profile screen.
 */
package com.zaldalor.punchorello.staging;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.PromotionItem;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.util.NetworkChecker;

public class LastTransactionActivity extends BaseActivity
        implements View.OnClickListener {

    UserInfo userInfo;
    private PromotionItem rewardSpecial = null;
    private LinearLayout progressLayout, noResultLayout, noNetworkLayout;
    private FrameLayout rewardProgramLayout;
    private ImageView retryImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_last_transaction);

        super.showBackArrow();

        Gson gson = new Gson();

        // Gson returns null for a null JSON string, so userInfo is null when no user JSON is
        // stored.
        userInfo = gson.fromJson
                (GlobalState.instance.getValidUserInfo(), UserInfo.class);

        rewardProgramLayout = (FrameLayout) findViewById(R.id.activity_last_transaction_reward_program_details_layout);
        progressLayout = (LinearLayout) findViewById(R.id.activity_last_transaction_progress_layout);
        noResultLayout = (LinearLayout) findViewById(R.id.activity_last_transaction_no_result_layout);
        noNetworkLayout = (LinearLayout) findViewById(R.id.activity_last_transaction_no_network_layout);
        retryImage = (ImageView) findViewById(R.id.common_no_network_layout_retry_image);

        // Retry taps come back through onClick below.
        retryImage.setOnClickListener(this);

        // The extra is read once for the check and again for the cast. When it is absent,
        // rewardSpecial keeps its null default.
        if (getIntent().getSerializableExtra("reward_special") != null) {
            rewardSpecial = (PromotionItem) getIntent()
                    .getSerializableExtra("reward_special");
        }


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.common_no_network_layout_retry_image:

                // Without a network the layouts are left as they are and only a short toast
                // appears.
                if (new NetworkChecker(this).isNetworkAvailable()) {

                    progressLayout.setVisibility(View.VISIBLE);

                } else {
                    Toast.makeText(getApplicationContext(), "No Active Network", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.common_toolbar_app_title:
                Intent intent = new Intent(LastTransactionActivity.this,
                        MainActivity.class);
                intent.putExtra("fragment", "profile");
                // CLEAR_TOP removes activities above an existing MainActivity in the task.
                // MainActivity's handleIntent maps the "profile" extra to item 8.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

}
