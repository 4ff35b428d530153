/*
 * Shows one vendor's store credit: logo, name, address and balance. In extra mode, given a
 * serialized ActionResult in the store_credit extra, it renders at once with no network work. In
 * fetch mode it builds the info and question presenters, fetches the credit by vendor_id and
 * question_id, and renders in onGetStoreCreditInfoSuccess. When the fetched credit carries
 * questions, a Yes/No dialog answers the first one; success updates the balance and picks up a
 * notification_position to hand back. Back and toolbar home either return a result or, for
 * notification launches, restart MainActivity on its store credit tab.
 */
package com.zaldalor.punchorello.staging;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.contract.StoreCreditInfoContract;
import com.zaldalor.contract.StoreCreditQuestionContract;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.model.ActionResult;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.presenter.StoreCreditInfoPresenter;
import com.zaldalor.presenter.StoreCreditQuestionPresenter;
import com.zaldalor.punchorello.staging.History.HistoryActivity;
import com.zaldalor.util.BalanceFormatter;
import com.zaldalor.view.StoreCreditInfoCallback;
import com.zaldalor.view.StoreCreditQuestionView;

/**
 * The ProgressKey callbacks tell the credit fetch (GET_STORE_CREDIT_INFO) apart from the question
 * answer (SET_STORE_CREDIT_QUESTION); other keys are ignored.
 */
public class StoreCreditDetailActivity extends BaseThemeActivity implements View.OnClickListener, StoreCreditInfoCallback, StoreCreditQuestionView {

    private RelativeLayout contentLayout;

    private ImageView vendorLogo;
    private TextView vendorName;
    private TextView addressBlock;
    private TextView dollarSign;
    private TextView balance;
    private Button historyButton;
    /**
     * Inline spinner for the credit fetch only; the question answer uses a LoadingDialog instead.
     */
    private LinearLayout progressLayout;

    private LinearLayout noNetworkLayout;
    private ImageView retryImage;
    private LinearLayout connectionIssueLayout;
    private Button retryButton;

    /**
     * Shared library singleton, re-initialised with a default configuration in every onCreate.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions imageOptions;

    /**
     * The credit being shown, taken from the extra or the latest fetch. The history button reads
     * its vendor id, so it must be set before that button is tapped.
     */
    private ActionResult storeCredit;
    /**
     * Both presenters exist only in fetch mode and stay null in extra mode, which is why onPause
     * checks them.
     */
    private StoreCreditInfoContract presenter;
    private StoreCreditQuestionContract questionPresenter;
    /**
     * Stays 0 unless a question answer succeeds and the intent carries notification_position (read
     * with default -1). It is returned to the caller on leaving.
     */
    private int notificationPosition;
    /**
     * Parsed from GlobalState's JSON only in fetch mode; null in extra mode.
     */
    UserInfo userInfo;
    LoadingDialog loadingDialog;
    /**
     * Message text of the question dialog, taken from the alert extra.
     */
    private String alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_credit_detail);
        Toolbar toolbar = findViewById(R.id.common_toolbar_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        TextView titleText = toolbar.findViewById(R.id.common_toolbar_app_title);
        titleText.setOnClickListener(this);

        this.contentLayout = (RelativeLayout) findViewById(R.id.activity_store_credit_detail_content_layout);

        this.vendorLogo = (ImageView) findViewById(R.id.activity_store_credit_detail_vendor_logo);
        this.vendorName = (TextView) findViewById(R.id.activity_store_credit_detail_vendor_name);
        this.addressBlock = (TextView) findViewById(R.id.activity_store_credit_detail_address_block);
        this.dollarSign = (TextView) findViewById(R.id.activity_store_credit_detail_dollar_sign);
        this.balance = (TextView) findViewById(R.id.activity_store_credit_detail_balance);
        this.historyButton = (Button) findViewById(R.id.activity_store_credit_detail_history_button);
        this.historyButton.setOnClickListener(this);
        this.progressLayout = (LinearLayout) findViewById(R.id.activity_store_credit_detail_progress_layout);

        this.noNetworkLayout = (LinearLayout) findViewById(R.id.activity_store_credit_detail_no_network_layout);
        this.retryImage = (ImageView) findViewById(R.id.common_no_network_layout_retry_image);
        this.retryImage.setOnClickListener(this);

        this.connectionIssueLayout = (LinearLayout) findViewById(R.id.activity_store_credit_detail_connection_issue_layout);
        this.retryButton = (Button) findViewById(R.id.common_connection_issue_layout_retry_button);
        this.retryButton.setOnClickListener(this);

        // The loader is reset so each screen starts from a fresh default configuration. Images are
        // cached in memory and on disk, with promo_large shown while loading.
        if (imageLoader.isInited()) {
            imageLoader.destroy();
        }
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.promo_large).build();

        // Extra mode renders immediately; no presenters or userInfo are set up.
        if (getIntent().hasExtra("store_credit")) {
            this.storeCredit = (ActionResult) getIntent().getSerializableExtra("store_credit");

            this.contentLayout.setVisibility(View.VISIBLE);
            // The logo address is a fixed upload base plus the vendor_logo path as stored; no
            // separator is added here.
            imageLoader.displayImage("https://loyalty.example/Merchant/uploads" + this.storeCredit.getVendor_logo(), this.vendorLogo, imageOptions);
            this.vendorName.setText(this.storeCredit.getVendor_name());
            this.addressBlock.setText(this.storeCredit.getAddress_block());
            this.dollarSign.setVisibility(View.VISIBLE);
            // The balance arrives as text, and Double.parseDouble throws on a null or non-numeric
            // value. For example, "12.5" parses to 12.5 before formatting.
            this.balance.setText(new BalanceFormatter().twoDigitBehindDecimal(Double.parseDouble(this.storeCredit.getBalance())));
        } else {
            // Fetch mode: userInfo, both presenters and the first request are set up here, with
            // vendor_id and question_id read from the intent.
            userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
            alert = getIntent().getStringExtra("alert");
            presenter = new StoreCreditInfoPresenter(this);
            questionPresenter = new StoreCreditQuestionPresenter(this);
            presenter.dataToGetStoreCreditInfo(userInfo.getContact_id(), getIntent().getStringExtra("vendor_id"), getIntent().getStringExtra("question_id"), userInfo.getAuth_key());
        }
    }

    /**
     * Both retry controls reissue the same fetch with the intent extras, using presenter and
     * userInfo from fetch mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_store_credit_detail_history_button:
                Intent historyIntent = new Intent(StoreCreditDetailActivity.this, HistoryActivity.class);
                historyIntent.putExtra("service", "history");
                // Opens history for this vendor with reward_card_id "0", filtered by HFSC.
                historyIntent.putExtra("reward_card_id", "0");
                historyIntent.putExtra("vendor_id", storeCredit.getVendor_id());
                historyIntent.putExtra("filter_by", "HFSC");
                startActivity(historyIntent);
                break;
            case R.id.common_connection_issue_layout_retry_button:
                presenter.dataToGetStoreCreditInfo(userInfo.getContact_id(), getIntent().getStringExtra("vendor_id"), getIntent().getStringExtra("question_id"), userInfo.getAuth_key());
                break;
            case R.id.common_no_network_layout_retry_image:
                presenter.dataToGetStoreCreditInfo(userInfo.getContact_id(), getIntent().getStringExtra("vendor_id"), getIntent().getStringExtra("question_id"), userInfo.getAuth_key());
                break;
            // A title tap opens MainActivity on the profile tab; FLAG_ACTIVITY_CLEAR_TOP clears
            // activities above an existing MainActivity.
            case R.id.common_toolbar_app_title:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("fragment", "profile");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Also runs after a retry: it hides the connection-issue layout, replaces storeCredit and
     * redraws every field. The dialog opens only when the question list is non-empty, and
     * getQuestionList() must not return null.
     */
    @Override
    public void onGetStoreCreditInfoSuccess(ProgressKey progressKey, ErrorInfo errorInfo, ActionResult storeCredit) {
        this.storeCredit = storeCredit;
        connectionIssueLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        imageLoader.displayImage("https://loyalty.example/Merchant/uploads" + this.storeCredit.getVendor_logo(), this.vendorLogo, imageOptions);
        this.vendorName.setText(this.storeCredit.getVendor_name());
        this.addressBlock.setText(this.storeCredit.getAddress_block());
        this.dollarSign.setVisibility(View.VISIBLE);
        this.balance.setText(new BalanceFormatter().twoDigitBehindDecimal(Double.parseDouble(this.storeCredit.getBalance())));
        if (!storeCredit.getQuestionList().isEmpty())
            buildConfirmDialog(this, storeCredit, alert).show();
    }

    /**
     * A new LoadingDialog is built for each question request, and dismissProgress closes only the
     * latest one.
     */
    @Override
    public void showProgress(ProgressKey progressKey) {
        switch (progressKey) {
            case GET_STORE_CREDIT_INFO:
                progressLayout.setVisibility(View.VISIBLE);
                break;
            case SET_STORE_CREDIT_QUESTION:
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismissProgress(ProgressKey progressKey) {
        switch (progressKey) {
            case GET_STORE_CREDIT_INFO:
                progressLayout.setVisibility(View.GONE);
                break;
            case SET_STORE_CREDIT_QUESTION:
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * A fetch failure shows the connection-issue layout with its retry button. An answer failure
     * only shows a toast, and the balance stays unchanged.
     */
    @Override
    public void onServerNetworkIssue(ProgressKey progressKey, ErrorInfo errorInfo) {
        switch (progressKey) {
            case GET_STORE_CREDIT_INFO:
                connectionIssueLayout.setVisibility(View.VISIBLE);
                break;
            case SET_STORE_CREDIT_QUESTION:
                Toast.makeText(this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Invalid responses are handled exactly like network issues.
     */
    @Override
    public void onInvalidResponse(ProgressKey progressKey, ErrorInfo errorInfo) {
        onServerNetworkIssue(progressKey, errorInfo);
    }

    /**
     * Answers only the first question in the list, sending "true" for Yes and "false" for No with
     * the user's auth key and contact id. Dismissing the dialog any other way sends nothing.
     */
    private AlertDialog buildConfirmDialog(Activity activity, final ActionResult storeCredit, final String alert) {
        AlertDialog confirmDialog = new AlertDialog.Builder(activity).setTitle("Store Credit").setMessage(alert).create();
        confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                questionPresenter.dataForSetStoreCreditQuestion(userInfo.getAuth_key(), userInfo.getContact_id(), storeCredit.getQuestionList().get(0).getQuestion_id(), "true");
            }
        });
        confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                questionPresenter.dataForSetStoreCreditQuestion(userInfo.getAuth_key(), userInfo.getContact_id(), storeCredit.getQuestionList().get(0).getQuestion_id(), "false");
            }
        });

        return confirmDialog;
    }

    /**
     * newBalance is shown as received, without the formatting used elsewhere. The position extra
     * is read only here, so leaving before a successful answer returns 0.
     */
    @Override
    public void onStoreCreditQuestionSuccess(String newBalance, ErrorInfo errorInfo) {
        this.balance.setText(newBalance);
        if (getIntent().hasExtra("notification_position"))
            notificationPosition = getIntent().getIntExtra("notification_position", -1);

        Toast.makeText(this, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.punch_card, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * For a normal launch, home returns result code 1 with notification_position. For a
     * notification launch, it starts MainActivity on the store_credit tab in a cleared new task.
     * Either way super.onBackPressed() then closes the screen, bypassing this class's own
     * onBackPressed.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                if (!getIntent().getBooleanExtra("Notification", false)) {
                    Intent intent = new Intent();
                    intent.putExtra("notification_position", notificationPosition);
                    setResult(1, intent);
                } else {
                    Intent intent = new Intent(StoreCreditDetailActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("fragment", "store_credit");
                    startActivity(intent);
                }
                super.onBackPressed();
                break;
            case R.id.action_search:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("fragment", "search");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            // The QR action opens MainActivity without a fragment extra.
            case R.id.action_qrcode:
                Intent intent1 = new Intent(this, MainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unlike toolbar home, Back returns RESULT_CANCELED and puts the position under
     * promotion_position. For a notification launch it starts MainActivity in a cleared new task
     * and does not call super.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("Notification", false)) {
            Intent intent = new Intent(StoreCreditDetailActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("fragment", "store_credit");
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("promotion_position", notificationPosition);
            setResult(Activity.RESULT_CANCELED, intent);
            super.onBackPressed();
        }
    }

    /**
     * Presenters get the pause notice only when they exist, which is only in fetch mode.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null)
            presenter.onScreenPause();
        if (questionPresenter != null)
            questionPresenter.onScreenPause();
    }
}
