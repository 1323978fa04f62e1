/*
 * STAND-IN for the channel reader (com.leon.channel), which reads the channel written into the
 * installed APK. There is no packed APK here: the channel is the setting "app.channel" (none when
 * unset).
 */
package com.leon.channel.helper;

import android.content.Context;

public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        return System.getProperty("app.channel");
    }
}
