/*
 * Its lower-cased name is sent as the type field of the token refresh request.
 */
package com.zenroro.club.sv.common.net;

/**
 * How the current session was obtained: a phone login, a saved token, or WeChat.
 */
public enum LoginType {
    LOGIN, TOKEN, WECHAT
}
