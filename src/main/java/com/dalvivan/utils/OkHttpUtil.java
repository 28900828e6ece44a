/*
 * Runs HTTP GET requests on one shared OkHttp client and hands each outcome back on the Android
 * main thread. get queues the call. OkHttp's callback thread then reads the body and posts either
 * the text or the error to a main-looper Handler, so ResultCallback methods may touch views. Every
 * request carries the same tag, which is how cancelAll reaches every call still queued or running.
 */
package com.dalvivan.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class OkHttpUtil {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Object TAG = OkHttpUtil.class;

    public static void get(String url, final ResultCallback callback) {
        Request request = new Request.Builder().url(url).tag(TAG).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-2xx status is routed through onFailure as an IOException such as "HTTP
                // 404", so the caller sees it as an error. The body is closed first to release the
                // connection.
                if (!response.isSuccessful()) {
                    response.body().close();
                    onFailure(response.request(), new IOException("HTTP " + response.code()));
                    return;
                }
                // The body is read here, off the main thread, because string() blocks on the
                // network and the body can be consumed only once.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(body);
                    }
                });
            }
        });
    }

    public static void cancelAll() {
        client.cancel(TAG);
    }

    public interface ResultCallback {
        void onError(Request request, Exception e);

        void onResponse(Object response);
    }
}
