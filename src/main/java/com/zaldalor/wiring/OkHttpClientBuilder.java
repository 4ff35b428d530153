/*
 * Builds a fresh OkHttpClient with the same 30-second connect, read and write timeouts; ApiClient
 * sends its synchronous calls through it.
 */
package com.zaldalor.wiring;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The HTTP client every backend call goes through.
 */
public class OkHttpClientBuilder {

    /**
     * A call that runs past any of these timeouts throws an IOException, which ApiClient's post
     * turns into its network-issue reply.
     */
    private static final int TIMEOUT_SECONDS = 30;

    public OkHttpClient build() {
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }
}
