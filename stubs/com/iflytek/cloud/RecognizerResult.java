/*
 * STAND-IN for iFlytek's speech SDK (com.iflytek.cloud): one recognition result, its JSON text.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
