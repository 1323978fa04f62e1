/*
 * Records how native code settled a promise it was handed, so a test can poll done and then read
 * value, or code and message.
 */
package com.zenroro.club.sv.rn;

import com.facebook.react.bridge.Promise;

/**
 * The JS side's end of a promise: keeps what native code resolved or rejected it with.
 */
class JsAnswer implements Promise {
    /**
     * Volatile so that a polling loop such as idleUntil sees a write made on another thread.
     */
    volatile boolean done;
    Object value;
    String code;
    String message;

    @Override
    public void resolve(Object value) {
        this.value = value;
        done = true;
    }

    @Override
    public void reject(String code, String message, Throwable throwable) {
        this.code = code;
        this.message = message;
        done = true;
    }

    @Override
    public String toString() {
        return code == null ? "resolved " + value : "rejected " + code + ": " + message;
    }
}
