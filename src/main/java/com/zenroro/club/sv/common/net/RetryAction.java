/*
 * A single-method interface, so a lambda that takes the base URL can be published.
 */
package com.zenroro.club.sv.common.net;

/**
 * A failed call published on HttpClientHub's retry subject; the subscriber runs it again with the
 * base URL it will go to.
 */
public interface RetryAction {
    void retry(String baseUrl);
}
