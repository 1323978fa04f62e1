/*
 * Settles the promise of one ApiModule.post call from the HTTP response. A success callback with a
 * status outside 200 to 299, and every failure callback, rejects with the status code as the error
 * code and the body as the message. Any other success resolves the result map with statusCode,
 * response and a headers map.
 */
package com.zenroro.club.sv.rn;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.IOException;

import org.apache.http.Header;

class PostResponseHandler extends TextHttpResponseHandler {
    final ApiModule apiModule;
    final Promise promise;
    final WritableMap result;

    PostResponseHandler(ApiModule apiModule, Promise promise, WritableMap result) {
        this.apiModule = apiModule;
        this.promise = promise;
        this.result = result;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        if (statusCode < 200 || statusCode >= 300) {
            promise.reject(String.valueOf(statusCode), responseString, new IOException());
        } else {
            this.result.putInt("statusCode", statusCode);
            this.result.putString("response", responseString);
            // Headers are flattened into a name-to-value map; with no headers the key still holds
            // an empty map.
            WritableMap map = new WritableNativeMap();
            if (headers != null && headers.length > 0) {
                for (Header header : headers) {
                    map.putString(header.getName(), header.getValue());
                }
            }
            this.result.putMap("headers", map);

            promise.resolve(this.result);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
        promise.reject(String.valueOf(statusCode), responseString, error);
    }
}
