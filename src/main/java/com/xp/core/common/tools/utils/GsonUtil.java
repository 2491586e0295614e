/*
 * Converts JSON text or org.json objects into beans through one shared Gson; the org.json
 * overloads work through their text form.
 */
package com.xp.core.common.tools.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {

    /**
     * A single Gson instance serves every call.
     */
    private static final Gson gson = new Gson();

    private GsonUtil() {
    }

    public static <T> T gsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * A null object gives null.
     */
    public static <T> T gsonToBean(JSONObject json, Class<T> cls) {
        return json == null ? null : gsonToBean(json.toString(), cls);
    }

    /**
     * Each element of the array becomes one bean; text that holds no array gives an empty list.
     */
    public static <T> List<T> gsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        // Null or empty text gives an empty list without parsing, while text that is not valid
        // JSON makes the parser throw.
        JsonElement array = StringUtil.isEmpty(json) ? null : new JsonParser().parse(json);
        if (array == null || !array.isJsonArray()) {
            return list;
        }
        for (JsonElement element : array.getAsJsonArray()) {
            // Each element is converted on its own, so no type token is needed; an array of two
            // objects gives two beans.
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }

    public static <T> List<T> gsonToList(JSONArray json, Class<T> cls) {
        return gsonToList(json == null ? null : json.toString(), cls);
    }
}
