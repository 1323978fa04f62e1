/*
 * Every test class calls start, which builds the one StubBackend of the JVM on first use and then
 * only re-points the URL properties. The backend stays in a static field and is shared by all
 * tests. idleUntil and idleFor move the main looper in different ways: idleUntil runs only what is
 * already due while real time passes, and idleFor moves the looper clock. imMessage injects a
 * message into LocalIm by reflection.
 */
package com.zenroro.club.sv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.backend.StubBackend;

/**
 * Starts the stub backend once per test JVM on 127.0.0.1 and points the app's settings (API base
 * URL, Qiniu upload host) at it; drives the main looper for tests; delivers IM messages as the IM
 * server does.
 */
public final class TestBackend {

    private static StubBackend backend;

    /**
     * Synchronized so that concurrent callers still create a single backend. The properties are
     * set again on every call, so a test that changed api.base.url gets the backend back at the
     * next start.
     */
    public static synchronized StubBackend start() {
        if (backend == null) {
            try {
                backend = new StubBackend().start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // baseUrl is read from the started backend, so the properties carry the address it
        // actually bound.
        System.setProperty("api.base.url", backend.baseUrl());
        System.setProperty("qiniu.upload.host", backend.baseUrl() + "/qiniu/upload");
        return backend;
    }

    /** Runs the main looper (and real time, for the HTTP threads) until cond holds. */
    public static void idleUntil(BooleanSupplier cond) {
        // The deadline is wall-clock time, 10 s from the call. cond is checked before each round,
        // so a condition that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle runs only the tasks that are due now and never moves the looper clock. Delayed
            // posts therefore wait for an idleFor, which is why callers add idleFor inside their
            // conditions.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Moves the main looper's clock on. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The IM server delivers a text message from an account to the IM stand-in. */
    public static void imMessage(String from, String text) {
        try {
            java.lang.reflect.Method receive = Class.forName("com.netease.nimlib.sdk.LocalIm")
                    .getDeclaredMethod("receive", com.netease.nimlib.sdk.msg.model.IMMessage.class);
            java.lang.reflect.Field instance = receive.getDeclaringClass().getDeclaredField("INSTANCE");
            receive.setAccessible(true);
            instance.setAccessible(true);
            // The anonymous message overrides only the sender and the content.
            receive.invoke(instance.get(null), new com.netease.nimlib.sdk.msg.model.IMMessage() {
                public String getFromAccount() { return from; }
                public String getContent() { return text; }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private TestBackend() {
    }
}
