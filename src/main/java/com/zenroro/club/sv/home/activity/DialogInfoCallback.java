/*
 * Shows each dialog config from the response in list order, then calls loadMyTasks to continue the
 * startup chain.
 */
package com.zenroro.club.sv.home.activity;

import com.zenroro.club.sv.bean.DialogConfig;
import com.zenroro.club.sv.bean.NewDialogResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;

/**
 * 启动弹窗：逐个显示服务器配置的弹窗，之后加载我的任务
 */
class DialogInfoCallback extends JsonResponseCallback {
    final HomeActivity activity;

    DialogInfoCallback(HomeActivity activity, Class jsonType) {
        super(jsonType);
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        NewDialogResponse dialogResponse = (NewDialogResponse) response;
        if (dialogResponse.getResult() == 1 && dialogResponse.getData() != null) {
            for (DialogConfig config : dialogResponse.getData()) {
                activity.showConfigDialog(config);
            }
        }
        // This runs even when the result is not 1 or the data is null, so task loading never
        // depends on the dialog list; only a finishing activity stops it.
        activity.loadMyTasks();
    }
}
