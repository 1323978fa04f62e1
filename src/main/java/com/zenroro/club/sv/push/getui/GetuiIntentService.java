/*
 * Bound-service stub: onBind returns null, so binding yields no interface.
 */
package com.zenroro.club.sv.push.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 接收个推消息的服务
 */
public class GetuiIntentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
