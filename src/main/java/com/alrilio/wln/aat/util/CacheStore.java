/*
 * Stores strings and JSON arrays in the "cache" preferences file through one shared instance, each
 * key holding a single string in the form expiry|kind|value. get checks the expiry and removes
 * stale entries as it reads them, so an expired entry stays stored until it is next read.
 */
package com.alrilio.wln.aat.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

/**
 * 本地缓存：字符串或 JSONArray，可带有效期（秒）。
 */
public class CacheStore {
    private static CacheStore instance;
    private final SharedPreferences prefs;

    private CacheStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public static synchronized CacheStore getInstance(Context context) {
        if (instance == null) {
            instance = new CacheStore(context);
        }
        return instance;
    }

    /** 取出缓存，过期或没有时为 null */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        String entry = prefs.getString(key, null);
        if (entry == null) {
            return null;
        }
        // Limiting the split to 3 parts keeps any '|' inside the value itself.
        String[] parts = entry.split("\\|", 3);
        long expiry = Long.parseLong(parts[0]);
        if (expiry > 0 && System.currentTimeMillis() > expiry) {
            remove(key);
            return null;
        }
        // Kind "A" comes back as a JSONArray and every other entry as a String, so a value stored
        // with put(key, int) is returned as a String.
        return (T) ("A".equals(parts[1]) ? JSON.parseArray(parts[2]) : parts[2]);
    }

    public void put(String key, String value) {
        save(key, "S", value, 0);
    }

    public void put(String key, int value) {
        save(key, "S", String.valueOf(value), 0);
    }

    public void put(String key, JSONArray value, int seconds) {
        save(key, "A", value.toJSONString(), seconds);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    private void save(String key, String kind, String value, int seconds) {
        // Zero or negative seconds store expiry 0, which never expires; 60 seconds at time t gives
        // t + 60000 ms.
        long expiry = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0;
        prefs.edit().putString(key, expiry + "|" + kind + "|" + value).apply();
    }
}
