/*
 * Makes blocking GET and POST calls through its own OkHttp client, adds AppPrefs.commonParams to
 * each as URL-encoded text, and returns the response body as a string. getResultId then pulls the
 * id out of a JSON reply whose status is "1".
 */
package com.alrilio.wln.aat.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.Map;

/**
 * 同步网络请求，在工作线程调用。query 形如 "&k=v&k2=v2"，与公共参数一起发送；失败时返回 null。
 */
public class HttpUtil {
    private static final OkHttpClient client = new OkHttpClient();

    public static String get(Context context, String url, String query) {
        String full = HttpHelper.toServer(url);
        // The common parameters come first and the caller's query is appended as is. With no "?"
        // in the address, common "a=1&b=2" and query "&k=v" give address?a=1&b=2&k=v.
        full += (full.contains("?") ? "&" : "?") + commonQuery(context) + (query == null ? "" : query);
        return execute(new Request.Builder().url(full).build());
    }

    public static String post(Context context, String url, String query) {
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                commonQuery(context) + (query == null ? "" : query));
        return execute(new Request.Builder().url(HttpHelper.toServer(url)).post(body).build());
    }

    /** 回复中 data 的 id，没有时为 null */
    public static String getResultId(String json) {
        JSONObject root = JSON.parseObject(json);
        // Null JSON, a status other than "1" or a missing data object all give null.
        if (root == null || !"1".equals(root.getString("status"))) {
            return null;
        }
        JSONObject data = root.getJSONObject("data");
        return data == null ? null : data.getString("id");
    }

    private static String execute(Request request) {
        try {
            // Any reply, whatever its status code, returns its body; null comes only from an
            // IOException.
            return client.newCall(request).execute().body().string();
        } catch (IOException e) {
            return null;
        }
    }

    private static String commonQuery(Context context) {
        Map<String, String> params = AppPrefs.commonParams(context);
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    /** Form-encodes a value with UTF-8, as a field of a body this class posts. */
    public static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return value;
        }
    }
}
