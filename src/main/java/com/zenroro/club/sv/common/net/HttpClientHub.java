/*
 * Process-wide state that HttpClient and JsonResponseCallback share. HttpClient reads the token
 * here and passes every send through run. run queues requests while blocking is on, and release
 * drains the queue. Actions published on the retry subject come back on the main thread a second
 * later, and onReply, called on every parsed reply, resets the counter that caps them.
 * refreshToken posts the session's uid and token, then stores the new token in both UserSession
 * and the hub.
 */
package com.zenroro.club.sv.common.net;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.core.user.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * Shared state of the HTTP layer: the auth token, the domain lock, the blocking of new requests
 * (they wait until release), the token refresh, and the retry subject. Its subscriber runs each
 * published RetryAction again after a second, at most MAX_RETRIES times in a row; any parsed reply
 * starts the count again.
 */
public class HttpClientHub {

    /**
     * Created eagerly, so the retry subscription set up in the constructor exists before anything
     * can publish.
     */
    public static final HttpClientHub instance = new HttpClientHub();
    /** The same hub under the name Kotlin callers use. */
    public static final HttpClientHub Companion = instance;

    /**
     * Cap on consecutive reruns.
     */
    static final int MAX_RETRIES = 3;

    private final PublishSubject<RetryAction> retrySubject = PublishSubject.create();
    private final List<Runnable> blocked = new ArrayList<>();
    /**
     * blocking and blocked are guarded by this object's monitor; run, setBlocking and release all
     * take it.
     */
    private boolean blocking;
    private boolean domainLocked;
    private String authToken;
    private int retries;

    public interface RefreshCallback {
        void onRefreshed(boolean success);
    }

    /** The reply of /passport/refresh_token. */
    public static class TokenResponse extends HttpBaseResponse {
        public Data data;

        public static class Data {
            public String token;
        }
    }

    /**
     * The subscription is never disposed. delay hands items to another scheduler, and observeOn
     * brings them back, so retry always runs on the main thread.
     */
    private HttpClientHub() {
        retrySubject.delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action -> {
                    // Once retries reaches 3, later actions are dropped unrun until onReply resets
                    // it. For example, four failures in a row give three reruns, and the fourth
                    // action is discarded.
                    if (retries < MAX_RETRIES) {
                        retries++;
                        // The base URL is computed at rerun time, not when the action was
                        // published.
                        action.retry(ApiUrls.getUrl(""));
                    }
                });
    }

    public PublishSubject<RetryAction> getRetrySubject() {
        return retrySubject;
    }

    void onReply() {
        retries = 0;
    }

    public void setDomainLocked(boolean locked) {
        domainLocked = locked;
    }

    public void setAuthToken(String token) {
        authToken = token;
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * Only flips the flag. Turning blocking off this way leaves queued requests waiting, because
     * only release sends them.
     */
    public synchronized void setBlocking(boolean block) {
        blocking = block;
    }

    /**
     * Ends the blocking and sends the requests that waited for it, in order.
     */
    public void release() {
        List<Runnable> waiting;
        // The queue is copied and cleared under the lock, then run outside it. Requests queued
        // again during the loop go into the fresh list, and the lock is never held while sending.
        synchronized (this) {
            blocking = false;
            waiting = new ArrayList<>(blocked);
            blocked.clear();
        }
        for (Runnable request : waiting) {
            request.run();
        }
    }

    void run(Runnable request) {
        // The check and the enqueue share the lock with release, so each request is either queued
        // before release copies the list or sent directly after it, never lost.
        synchronized (this) {
            if (blocking) {
                blocked.add(request);
                return;
            }
        }
        request.run();
    }

    /**
     * Asks the backend for a new token of the logged-in user and keeps it in the session and as
     * the auth token; the callback learns whether that worked.
     */
    public void refreshToken(LoginType type, RefreshCallback callback) {
        RequestParams params = new RequestParams();
        params.put("uid", "" + UserSession.getInstance().getUid());
        params.put("token", UserSession.getInstance().getToken());
        // The enum name in lower case; for example, TOKEN is sent as token.
        params.put("type", type.name().toLowerCase());
        // Sent through HttpClient.post and so through run: while blocking is on, this refresh
        // waits in the queue like any other request.
        HttpClient.post(ApiUrls.getUrl("/passport/refresh_token"), params, new JsonResponseCallback(TokenResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                TokenResponse reply = (TokenResponse) response;
                // Success needs result 1, a data object and a non-null token; an empty-string
                // token still counts as success.
                boolean ok = reply.getResult() == 1 && reply.data != null && reply.data.token != null;
                if (ok) {
                    UserSession.getInstance().setToken(reply.data.token);
                    setAuthToken(reply.data.token);
                }
                callback.onRefreshed(ok);
            }

            @Override
            public void onFailure(Throwable error) {
                // Every failure, including an unparsable reply, reports false. The network toast
                // is not shown because this override replaces it.
                callback.onRefreshed(false);
            }
        });
    }
}
