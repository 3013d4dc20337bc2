/*
 * Posts JSON through the shared OkHttp client and reduces each asynchronous answer to a listener
 * call. enqueue returns at once. OkHttp's callback thread then reads and parses the body, sorts
 * the envelope by its code and hands one result to deliver. deliver posts the listener call to a
 * Handler on the main looper. getGson gives one lazily made Gson that callers can use to parse the
 * delivered data.
 */
package com.ixderen.read.novellink.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderen.read.novellink.http.OkHttpEngine;

import org.json.JSONException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a JSON body and reads the server's envelope {"code":0,"msg":"","data":...}. The listener
 * is called on the main thread: onResponse with the data as JSON text ("" when there is none) for
 * code 0, onErrorResponse with msg for any other code, and with "nonet" when the server cannot be
 * reached or does not answer with an envelope.
 */
public class HttpUtils {
    public static final String NO_NET = "nonet";
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private static HttpUtils mInstance;
    private static Gson gson;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ResponseListener {
        void onResponse(String response) throws JSONException;

        void onErrorResponse(String error);
    }

    /**
     * Synchronizing the whole method keeps concurrent first calls from making two instances.
     */
    public static synchronized HttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new HttpUtils();
        }
        return mInstance;
    }

    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public void sendRequestRequestParams3(String url, String json, boolean flag, final ResponseListener listener) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        OkHttpEngine.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures, timeouts and cancellation all arrive here as IOException
                // and are reported as NO_NET.
                deliver(listener, false, NO_NET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                JsonObject envelope;
                try {
                    // A body that is not a JSON object, including "" or a bare array, throws a
                    // RuntimeException here and is reported as NO_NET.
                    envelope = JsonParser.parseString(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    deliver(listener, false, NO_NET);
                    return;
                }
                // A missing code counts as -1, so such an envelope takes the error path with its
                // msg.
                int code = envelope.has("code") ? envelope.get("code").getAsInt() : -1;
                if (code == 0) {
                    JsonElement data = envelope.get("data");
                    // data is delivered as JSON text: a string "abc" arrives with its quotes, a
                    // number 5 as "5", and an object with its braces for Gson to parse.
                    deliver(listener, true, data == null || data.isJsonNull() ? "" : data.toString());
                } else {
                    JsonElement msg = envelope.get("msg");
                    deliver(listener, false, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                }
            }
        });
    }

    private void deliver(final ResponseListener listener, final boolean success, final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    try {
                        // A JSONException from the listener is printed and dropped;
                        // onErrorResponse is not called in its place.
                        listener.onResponse(text);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.onErrorResponse(text);
                }
            }
        });
    }
}
