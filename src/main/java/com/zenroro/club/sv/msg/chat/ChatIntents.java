package com.zenroro.club.sv.msg.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zenroro.club.sv.rn.BrownFieldActivity;

/**
 * 打开私聊页（React Native 的 Chat 页面），以及私聊页是否隐藏音视频通话
 */
public class ChatIntents {

    private static boolean callHidden;

    public static void setCallHidden(boolean hidden) {
        callHidden = hidden;
    }

    /**
     * anchor 为要定位到的消息，暂不使用，可为 null
     */
    public static void startChat(Context context, String account, IMMessage anchor, String nickname) {
        Bundle params = new Bundle();
        params.putString("account", account);
        params.putString("nickname", nickname);
        params.putBoolean("hideCall", callHidden);
        Intent intent = new Intent(context, BrownFieldActivity.class);
        intent.putExtra("screen", "Chat");
        intent.putExtra("params", params);
        context.startActivity(intent);
    }
}
