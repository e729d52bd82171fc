/*
 * Sends OkHttp requests through one shared client and hands each result to an HttpCallback on the
 * main thread. The static request and post methods build GET query strings or form bodies, and
 * uploadFile builds a multipart form. Each passes its address through toServer before the call is
 * made, and the asynchronous ones go through enqueue. enqueue posts onBefore, runs the call on
 * OkHttp's threads, then posts onSuccess or onFailure followed by onAfter.
 */
package com.alrilio.wln.aat.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 网络请求：异步请求的结果在主线程回调给 HttpCallback。
 * 设置了系统属性 aat.server 时，每个请求保留自己的路径，发往该服务器。
 */
public class HttpHelper {
    private static HttpHelper instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    /** aat.server 设置时，把地址换到该服务器，路径和参数不变 */
    static String toServer(String url) {
        // Read on every call, so setting or clearing aat.server affects the next request.
        String server = System.getProperty("aat.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(server);
        // Only the scheme, host and port come from the server value; the request's own path and
        // query parameters are kept.
        return HttpUrl.parse(url).newBuilder().scheme(target.scheme()).host(target.host())
                .port(target.port()).build().toString();
    }

    /** GET 请求，参数拼在地址后 */
    public static void request(String url, Map<String, String> params, HttpCallback callback) {
        HttpUrl.Builder builder = HttpUrl.parse(toServer(url)).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter encodes each key and value, so callers pass them raw.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        getInstance().enqueue(new Request.Builder().url(builder.build()).build(), callback);
    }

    public static void post(String url, Map<String, String> params, HttpCallback callback) {
        post(url, buildParams(params), callback);
    }

    public static void post(String url, NameValuePair[] params, HttpCallback callback) {
        getInstance().enqueue(buildPost(url, params, null), callback);
    }

    public static void postWithTag(String url, Map<String, String> params, HttpCallback callback, int tag) {
        getInstance().enqueue(buildPost(url, buildParams(params), tag), callback);
    }

    /** 同步 POST */
    public static Response post(String url, Map<String, String> params) throws IOException {
        // Blocks the calling thread and returns the raw Response, which the caller must close or
        // read fully. Non-2xx codes are returned, not thrown.
        return getInstance().client.newCall(buildPost(url, buildParams(params), null)).execute();
    }

    /** 上传文件，表单字段 name 带上文件，其余为普通参数 */
    public void uploadFile(String url, String name, File file, Map<String, String> params,
                           HttpCallback callback, Activity activity) {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // The file part comes after the plain fields and is sent as application/octet-stream under
        // its own file name; the Activity becomes the request tag.
        builder.addFormDataPart(name, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        enqueue(new Request.Builder().url(toServer(url)).tag(activity).post(builder.build()).build(), callback);
    }

    public static NameValuePair[] buildParams(Map<String, String> params) {
        if (params == null) {
            // A null map yields an empty array, so buildPost sends an empty form.
            return new NameValuePair[0];
        }
        NameValuePair[] pairs = new NameValuePair[params.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            pairs[i++] = new NameValuePair(entry.getKey(), entry.getValue());
        }
        return pairs;
    }

    private static Request buildPost(String url, NameValuePair[] params, Object tag) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (NameValuePair pair : params) {
            // A null value is sent as an empty field rather than dropped.
            builder.add(pair.name, pair.value == null ? "" : pair.value);
        }
        return new Request.Builder().url(toServer(url)).tag(tag).post(builder.build()).build();
    }

    private void enqueue(final Request request, final HttpCallback callback) {
        // Posted before the call is enqueued, so onBefore runs ahead of onSuccess or onFailure,
        // which reach the same Handler later.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request);
            }
        });
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                deliverFailure(request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException, so it reaches onFailure with a
                        // message such as "HTTP 404".
                        throw new IOException("HTTP " + response.code());
                    }
                    // The body is read here on OkHttp's worker thread; only the finished string
                    // goes to the main thread.
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body);
                            // onAfter follows onSuccess here and onFailure in deliverFailure, so
                            // it runs once after either outcome.
                            callback.onAfter();
                        }
                    });
                } catch (IOException e) {
                    deliverFailure(request, e, callback);
                }
            }
        });
    }

    private void deliverFailure(final Request request, final Exception e, final HttpCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(request, e);
                callback.onAfter();
            }
        });
    }

    public static class NameValuePair {
        final String name;
        final String value;

        public NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /** 请求回调，全部在主线程 */
    public abstract static class HttpCallback {
        public void onBefore(Request request) {
        }

        public void onAfter() {
        }

        public abstract void onSuccess(String response);

        public abstract void onFailure(Request request, Exception e);
    }
}
