/*
 * Turns a list of PushSetting objects into JSON and back with Gson. A TypeToken keeps the element
 * type, so the elements come back as PushSetting instances.
 */
package com.zaldalor.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldalor.model.PushSetting;

import java.lang.reflect.Type;
import java.util.List;

public class PushSettingJsonConverter {

    public String getPushSettingString(List<PushSetting> pushSettingList) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<PushSetting>>() {
        }.getType();
        return gson.toJson(pushSettingList, type);
    }

    public List<PushSetting> getPushSettingList(String pushSettingString) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<PushSetting>>() {
        }.getType();
        return gson.fromJson(pushSettingString, type);
    }


}
