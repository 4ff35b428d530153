package com.zaldalor.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldalor.listener.CustomerBrandSettingListener;
import com.zaldalor.model.BrandInterest;
import com.zaldalor.model.BrandSetting;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.punchorello.staging.Interest.model.SettingRequestBody;
import com.zaldalor.wiring.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the member's communication settings and interests off the main thread, then passes the
 * outcome to the callback according to the server's status string. Each list is handed over
 * twice, as two separate copies: the screens edit the first and compare it with the second.
 */
public class BrandSettingsTask extends AsyncTask<Void,Void,ErrorInfo> {
    SettingRequestBody body;
    CustomerBrandSettingListener callback;

    /**
     * Set only on "OK", in doInBackground; read in onPostExecute, which runs after it.
     */
    List<BrandSetting> settings, settingsCopy;
    List<BrandInterest> interests, interestsCopy;

    public BrandSettingsTask(SettingRequestBody body, CustomerBrandSettingListener callback) {
        this.body = body;
        this.callback = callback;
    }

    @Override
    protected ErrorInfo doInBackground(Void... params) {
        JSONObject object = new ApiClient().getCustomerBrandSetting(body);
        try {
            if (object.getString("status").equalsIgnoreCase("OK")) {
                JSONObject data = object.optJSONObject("data");
                Type settingType = new TypeToken<List<BrandSetting>>() {}.getType();
                Type interestType = new TypeToken<List<BrandInterest>>() {}.getType();
                String settingJson = arrayText(data, "communication_settings");
                String interestJson = arrayText(data, "interests");
                Gson gson = new Gson();
                settings = gson.fromJson(settingJson, settingType);
                settingsCopy = gson.fromJson(settingJson, settingType);
                interests = gson.fromJson(interestJson, interestType);
                interestsCopy = gson.fromJson(interestJson, interestType);
            }
            return new ErrorInfo(object.getString("message"), object.getString("status"));
        } catch (JSONException e) {
            return new ErrorInfo("Server/Network Issue", "Server/Network Issue");
        }
    }

    /** The named array of data as JSON text, "[]" when data or the array is absent. */
    private String arrayText(JSONObject data, String name) {
        JSONArray array = data == null ? null : data.optJSONArray(name);
        return array == null ? "[]" : array.toString();
    }

    @Override
    protected void onPostExecute(ErrorInfo result) {
        super.onPostExecute(result);
        if (result.getStatus().equalsIgnoreCase("OK")) {
            callback.onCustomerBrandSettingSuccess(settings, settingsCopy, interests, interestsCopy, result);
        } else if (result.getStatus().equalsIgnoreCase("Server/Network Issue")) {
            callback.onServerNetworkIssue(result);
        } else {
            callback.onInvalidResponse(result);
        }
    }
}
