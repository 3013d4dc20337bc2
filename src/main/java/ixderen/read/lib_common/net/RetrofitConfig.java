/*
 * Builds one Retrofit lazily on the first getInstance call and hands out service proxies from it.
 * Every service therefore shares its base URL, its HTTP client, the Gson converter and the RxJava
 * 2 call adapter.
 */
package ixderen.read.lib_common.net;

import com.ixderen.read.novellink.http.OkHttpEngine;
import com.ixderen.read.novellink.utils.HttpUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit of the services, on OkHttpEngine's client (so the server setting applies to it too),
 * reading bodies with Gson and answering with RxJava 2 observables.
 */
public class RetrofitConfig {
    private static final String BASE_URL = "https://api.reader.example/";
    /**
     * volatile makes the double-checked lock below publish a fully built instance to other
     * threads.
     */
    private static volatile RetrofitConfig instance;
    private final Retrofit retrofit;

    private RetrofitConfig() {
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(OkHttpEngine.getInstance().getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(HttpUtils.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitConfig getInstance() {
        if (instance == null) {
            synchronized (RetrofitConfig.class) {
                if (instance == null) {
                    instance = new RetrofitConfig();
                }
            }
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        // Each call returns a new proxy, while the Retrofit behind it stays shared.
        return retrofit.create(service);
    }
}
