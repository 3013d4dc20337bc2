package com.ixderen.read.novellink.http;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds the one OkHttp client that HttpUtils and RetrofitConfig share.
 * <p>
 * The system property {@code novellink.server} (read here and nowhere else) names a server root
 * such as {@code http://127.0.0.1:8080}: when it is set, every request goes to that scheme, host
 * and port with its own path and query. Unset, URLs go out as written.
 */
public class OkHttpEngine {
    public static final String SERVER_PROPERTY = "novellink.server";

    /**
     * Cleared when the main screen closes; getInstance builds a new one on the next use.
     */
    public static OkHttpEngine mInstance;

    private final OkHttpClient mOkHttpClient;

    private OkHttpEngine() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
                .build();
    }

    public static synchronized OkHttpEngine getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpEngine();
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    private static Request redirect(Request request) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return request;
        }
        HttpUrl root = HttpUrl.get(server);
        HttpUrl url = request.url().newBuilder()
                .scheme(root.scheme())
                .host(root.host())
                .port(root.port())
                .build();
        return request.newBuilder().url(url).build();
    }
}
