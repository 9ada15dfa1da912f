package com.obrivio.pos.api;

import android.content.Context;

import com.obrivio.pos.utils.Utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkService {
    private Retrofit retrofit;
    public static final String API_BASE_URL = "http://192.168.1.101:1515";
    public static final String API_URL = API_BASE_URL + "/api/sms/";

    public Retrofit getService(final Context context) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(300, TimeUnit.SECONDS)
                .connectTimeout(300, TimeUnit.SECONDS)
                .build()
                .newBuilder();

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .header("token", Utils.getToken(context))
                        .method(original.method(), original.body());

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        OkHttpClient client = httpClient.build();
        retrofit =
                new Retrofit.Builder()
                        .baseUrl(System.getProperty("api.base.url", API_BASE_URL))
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build();

        return retrofit;
    }
}
