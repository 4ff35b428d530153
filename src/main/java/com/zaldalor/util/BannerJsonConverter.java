/*
 * Turns a list of Banner objects into JSON and back with Gson. An anonymous TypeToken subclass
 * keeps the generic List<Banner> type at runtime, so each element is read back as a Banner and not
 * as a map.
 */
package com.zaldalor.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldalor.model.Banner;

import java.lang.reflect.Type;
import java.util.List;

public class BannerJsonConverter {

    public String getBannerAsString(List<Banner> bannerList) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<Banner>>() {
        }.getType();

        // Serializes the list once to write it to the log, then a second time for the return
        // value.
        Log.e("module",gson.toJson(bannerList, type));
        return gson.toJson(bannerList, type);
    }

    public List<Banner> getBannerList(String bannerString) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<Banner>>() {
        }.getType();
        return gson.fromJson(bannerString, type);
    }


}
