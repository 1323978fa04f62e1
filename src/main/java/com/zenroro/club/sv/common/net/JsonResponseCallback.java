/*
 * Turns the library's status-and-body callbacks into a typed onSuccess or a single failure path.
 * Every successfully parsed reply also resets HttpClientHub's retry count. Subclasses override
 * onFailurePre to see every failure, or onFailure to replace only the toast.
 */
package com.zenroro.club.sv.common.net;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lfx.lianyou.chat.R;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenroro.club.sv.app.AppContext;
import com.zenroro.club.sv.common.utils.LogUtil;
import com.zenroro.club.sv.util.CommonUtils;

import org.apache.http.Header;

/**
 * A reply handler that parses the body with Gson into the class it is given (HttpBaseResponse
 * when none) and hands it to onSuccess. A network failure, an error status or a body that does not
 * parse goes to onFailurePre, which by default calls onFailure; onFailure shows the network-failure
 * toast unless a subclass overrides it.
 */
public abstract class JsonResponseCallback extends TextHttpResponseHandler {

    /**
     * A raw Class. A type that is not an HttpBaseResponse gets past the constructor and ends as a
     * ClassCastException caught in onSuccess.
     */
    private final Class jsonType;

    public JsonResponseCallback() {
        this(HttpBaseResponse.class);
    }

    public JsonResponseCallback(Class jsonType) {
        this.jsonType = jsonType;
    }

    public abstract void onSuccess(HttpBaseResponse response);

    public void onFailure(Throwable error) {
        CommonUtils.showToast(AppContext.getContext(), AppContext.getContext().getString(R.string.fail_to_net));
    }

    public void onFailurePre(Throwable error) {
        onFailure(error);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        HttpBaseResponse response;
        try {
            // A new Gson is built for each reply. An empty body makes Gson return null instead of
            // throwing, which is why the null check follows.
            response = (HttpBaseResponse) new Gson().fromJson(body, jsonType);
        } catch (JsonParseException | ClassCastException e) {
            onFailurePre(e);
            return;
        }
        if (response == null) {
            onFailurePre(new JsonParseException("empty reply"));
            return;
        }
        // The reset happens for any parsed reply, whatever its result code; a result of 0 still
        // counts.
        HttpClientHub.instance.onReply();
        onSuccess(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        LogUtil.getInstance().log("http", "failure " + statusCode + " " + error);
        // A failure without an exception gets a synthetic one carrying the status code, so
        // onFailurePre never receives null.
        onFailurePre(error != null ? error : new Exception("status " + statusCode));
    }
}
