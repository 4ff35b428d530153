/*
 * Converts a list of ModuleInfo to a JSON array string and back with Gson. A TypeToken keeps the
 * generic element type, so parsing yields ModuleInfo objects.
 */
package com.zaldalor.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldalor.model.ModuleInfo;

import java.lang.reflect.Type;
import java.util.List;

public class ModuleJsonConverter {

    public String getModuleAsString(List<ModuleInfo> modules) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<ModuleInfo>>() {
        }.getType();
        // Serializes the list once for the error-level log and again for the return value.
        Log.e("module", gson.toJson(modules, type));
        return gson.toJson(modules, type);
    }

    public List<ModuleInfo> getModuleList(String json) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<ModuleInfo>>() {
        }.getType();

        // Parsing goes through the same list type token as serialization, so a string from
        // getModuleAsString reads back into a list.
        return gson.fromJson(json, listType);
    }
}
