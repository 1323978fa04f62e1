/*
 * Static wrapper over one shared AsyncHttpClient. Every call is handed to HttpClientHub.run, which
 * may queue it. The client is built lazily, and the Authorization header is set or cleared from
 * the hub's token just before each send. request is only an alias of post.
 */
package com.zenroro.club.sv.common.net;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.zenroro.club.sv.app.AppContext;

/**
 * The app's HTTP client: form posts and gets with the auth token header. While HttpClientHub
 * blocks requests, new ones wait until it releases them.
 */
public class HttpClient {

    private static AsyncHttpClient client;

    public static synchronized void init() {
        if (client == null) {
            client = new AsyncHttpClient();
            // 15-second timeout. Retries are set to 0 with a one-second gap, so the library never
            // retries on its own.
            client.setTimeout(15000);
            client.setMaxRetriesAndTimeout(0, 1000);
        }
    }

    /**
     * Reads the token on every send, so a queued request picks up whatever token the hub holds
     * when it finally runs. An empty token removes the header rather than leaving an old one in
     * place.
     */
    private static AsyncHttpClient client() {
        init();
        String token = HttpClientHub.instance.getAuthToken();
        if (TextUtils.isEmpty(token)) {
            client.removeHeader("Authorization");
        } else {
            client.addHeader("Authorization", token);
        }
        return client;
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        // The lambda may run later from release, so the client and header are prepared at send
        // time, not at call time.
        HttpClientHub.instance.run(() -> client().post(AppContext.getContext(), url, params, handler));
    }

    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        HttpClientHub.instance.run(() -> client().get(AppContext.getContext(), url, params, handler));
    }

    public static void request(String url, RequestParams params, ResponseHandlerInterface handler) {
        post(url, params, handler);
    }
}
