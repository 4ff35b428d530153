/*
 * Shows one notification and marks it viewed on the server. onCreate reads the notification id and
 * the push flag from the Intent, then sends a mark-viewed request built from the stored user's
 * contact id and auth key. The reply to that same request carries the store name, address and
 * message that onResponse puts on screen. When the screen was opened from a push, back and home
 * navigation open RewardCardActivity in a fresh task instead of returning to a previous screen.
 */
package com.zaldalor.punchorello.staging.Notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zaldalor.config.AppConfig;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.model.UserInfo;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.BaseActivity;
import com.zaldalor.punchorello.staging.RewardCardActivity;
import com.zaldalor.wiring.ApiService;
import com.zaldalor.wiring.OkHttpClientBuilder;
import com.zaldalor.wiring.RetrofitBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MessageActivity extends BaseActivity implements retrofit2.Callback<NotificationResponse>{

    String notificationId;
    Boolean isViewed = true;

    String storeName;
    String addressBlock;
    String message;

    TextView storeNameView;
    TextView addressView;
    TextView messageView;
    /**
     * True only when the Intent extra "received_from_push" is true; it decides where back
     * navigation goes.
     */
    private boolean receivedFromPush = false;

    private int applicationId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message);
        super.showBackArrow();

        applicationId = new AppConfig(this).getApplicationId();


        if(getIntent().getBooleanExtra("received_from_push",false))
        {
            receivedFromPush = getIntent().getBooleanExtra("received_from_push",false);
        }

        notificationId = getIntent().getStringExtra("notification_id");
        // Boolean.parseBoolean yields false for a missing extra or for any text other than "true"
        // in any letter case.
        isViewed = Boolean.parseBoolean(getIntent().getStringExtra("isViewed"));



        // User info is stored as JSON in GlobalState and is parsed here to get the contact id and
        // auth key for the request.
        UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);

        OkHttpClient client = new OkHttpClientBuilder().build();
        Retrofit retrofit = new RetrofitBuilder().build(client);
        ApiService apiService = retrofit.create(ApiService.class);

        Call<NotificationResponse> markViewNotificationCall = apiService.setNotificationViewed(new
                MarkViewedRequest(notificationId,
                userInfo.getContact_id(), userInfo
                .getAuth_key()));
        // On Android, Retrofit runs the callback on the main thread after onCreate returns, so the
        // views found just below are assigned before onResponse uses them.
        markViewNotificationCall.enqueue(this);


        messageView = (TextView) findViewById(R.id.activity_message_message_content);
        addressView = (TextView) findViewById(R.id.address_block);
        storeNameView = (TextView) findViewById(R.id.store_name);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;

        int id = item.getItemId();

        switch (id)
        {
            case android.R.id.home:
                if(receivedFromPush)
                {
                    switch (applicationId) {
                        case 1:
                        case 2:
                        case 3:
                            intent = new Intent(this, RewardCardActivity.class);
                            intent.putExtra("ServiceCase","CurrentTransaction");
                            break;
                    }

                    // NEW_TASK combined with CLEAR_TASK removes the current task's activities, so
                    // the reward card screen, opened with ServiceCase "CurrentTransaction",
                    // becomes the new root.
                    if(null!=intent) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                else
                    onBackPressed();
                break;
            // Result code 3 is set for the caller before closing. When the screen was opened from
            // a push, onBackPressed starts RewardCardActivity instead of returning.
            case R.id.action_qrcode:
                intent = new Intent();
                setResult(3,intent);
                onBackPressed();
                break;
        }



        // The selected item is always passed on to the base class as well.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent intent = null;

        if(receivedFromPush)
        {
            switch (applicationId) {
                case 1:
                case 2:
                case 3:
                    intent = new Intent(this, RewardCardActivity.class);
                    intent.putExtra("ServiceCase","CurrentTransaction");
                    break;
            }
            if(null!=intent) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }else
        super.onBackPressed();
        }

    @Override
    public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse>
            response) {
        // Views are filled only for a successful HTTP reply whose status is OK in any case and
        // whose data is present; otherwise they keep their layout contents.
        if(response.isSuccessful() && response.body().getStatus().equalsIgnoreCase("OK"))
        {
            if(null != response.body().getData())
            {
                storeName = response.body().getData().getStore_name();
                addressBlock = response.body().getData().getAddress_block();
                message = response.body().getData().getMessage();

                storeNameView.setText(storeName);
                addressView.setText(addressBlock);
                messageView.setText(message);

            }
        }
    }

    /**
     * Failures are ignored, so the screen keeps its layout defaults.
     */
    @Override
    public void onFailure(Call<NotificationResponse> call, Throwable t) {

    }

    /**
     * Request body for the mark-viewed call. The SerializedName annotations fix the JSON keys as
     * notification_id, contact_id and auth_key.
     */
    public class MarkViewedRequest
    {
        @SerializedName("notification_id")
        private String notificationId;

        @SerializedName("contact_id")
        private String contactId;

        @SerializedName("auth_key")
        private String authKey;

        public MarkViewedRequest(String notificationId, String contactId, String authKey) {
            this.notificationId = notificationId;
            this.contactId = contactId;
            this.authKey = authKey;
        }
    }
}
