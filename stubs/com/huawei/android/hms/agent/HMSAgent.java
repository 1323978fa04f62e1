/*
 * STAND-IN for Huawei HMS (HMSAgent's account sign-in), a sign-in service that can't be had here.
 * signIn answers on the main thread with the device's Huawei account: an open id made from the
 * device's build and a fresh access token.
 */
package com.huawei.android.hms.agent;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class HMSAgent {

    public static final class Hwid {

        public interface SignInHandler {
            void onResult(int rtnCode, SignInHuaweiId result);
        }

        /**
         * Ignores forceLogin and always answers code 0 with a new token, where the real service
         * can fail or prompt the user.
         */
        public static void signIn(boolean forceLogin, SignInHandler handler) {
            String deviceId = Integer.toHexString((Build.MANUFACTURER + Build.FINGERPRINT).hashCode());
            SignInHuaweiId account = new SignInHuaweiId("hw" + deviceId, UUID.randomUUID().toString());
            new Handler(Looper.getMainLooper()).post(() -> handler.onResult(0, account));
        }
    }

    /** The signed-in Huawei account. */
    public static final class SignInHuaweiId {
        private final String openId;
        private final String accessToken;

        SignInHuaweiId(String openId, String accessToken) {
            this.openId = openId;
            this.accessToken = accessToken;
        }

        public String getOpenId() {
            return openId;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}
