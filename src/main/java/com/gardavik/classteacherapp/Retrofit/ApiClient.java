/*
 * Supplies two Retrofit instances with one shared setup: 60-second read and connect timeouts and a
 * lenient Gson converter. They differ only in their base URL, both taken from CommonClass. Each
 * getter builds its instance on its first call, keeps it in a static field and returns that same
 * instance afterwards.
 */
package com.gardavik.classteacherapp.Retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit = null;
    // kept apart from retrofit, since it uses a different base URL
    private static Retrofit mainRetrofit = null;

    public static Retrofit getApiClient()
    {
        CommonClass commonClass=new CommonClass();
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
        Gson gson = new GsonBuilder().setLenient().create();
        // Because of this null check, the client and Gson built above are used only on the first
        // call; later calls return the stored instance.
        if (retrofit == null)
        {
            String commonURL = commonClass.commonURL();
            retrofit = new Retrofit.Builder().baseUrl(commonURL).addConverterFactory(GsonConverterFactory.create(gson)).client(client).build();
        }
        return retrofit;

    }

    public static Retrofit getMainRetrofit()
    {
        CommonClass commonClass=new CommonClass();
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
        Gson gson = new GsonBuilder().setLenient().create();
        // The base URL is getPrivacy(), the bare server root, so relative paths resolve there
        // rather than under demo/attendance/.
        if (mainRetrofit == null)
        {
            String commonURL = commonClass.getPrivacy();
            mainRetrofit = new Retrofit.Builder().baseUrl(commonURL).addConverterFactory(GsonConverterFactory.create(gson)).client(client).build();
        }
        return mainRetrofit;

    }
}
