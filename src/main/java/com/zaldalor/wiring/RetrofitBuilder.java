package com.zaldalor.wiring;

import android.os.Handler;
import android.os.Looper;

import com.zaldalor.custom.GlobalState;
import com.zaldalor.ntyclothingexchange.R;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the backend: Gson bodies, Call and rx.Observable returns, base URL from the
 * api_base_url resource. Answers are handed to the callbacks on the main thread, as the screens
 * expect.
 */
public class RetrofitBuilder {

    public Retrofit build(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .callbackExecutor(new MainThreadExecutor())
                .build();
    }

    private static class MainThreadExecutor implements java.util.concurrent.Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }

    static String baseUrl() {
        return GlobalState.instance.getString(R.string.api_base_url);
    }
}
