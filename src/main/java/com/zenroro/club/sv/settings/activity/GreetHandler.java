package com.zenroro.club.sv.settings.activity;

import android.os.Handler;
import android.os.Message;

import com.zenroro.club.sv.util.ImageUploader;

class GreetHandler extends Handler {
    final GreetActivity activity;

    GreetHandler(GreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String log;
        switch (msg.what) {
            // what 1 starts the voice reply upload.
            case 1:
                activity.uploadVoiceReply();
                break;
            // what 2 carries the upload's response body as a String in obj, which is passed to
            // handleAddResponse. Other what values are ignored.
            case 2:
                log = "响应码：" + msg.arg1 + "\n响应信息：" + msg.obj +
                                "\n耗时：" + ImageUploader.getInstance().getElapsedMillis() + "毫秒";
                activity.handleAddResponse((String) msg.obj);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
