/*
 * STAND-IN for React Native's Promise: a native method's answer to a JS promise.
 */
package com.facebook.react.bridge;

public interface Promise {

    void resolve(Object value);

    void reject(String code, String message, Throwable throwable);
}
