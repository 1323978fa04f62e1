/*
 * Builds the daily check-in reward dialog. The constructor fixes the title and the claim button,
 * and setData renders one line per day with a marker on the current day. A claim click goes to
 * whatever listener is set at the moment of the click.
 */
package com.zenroro.club.sv.task.dialog;

import android.content.Context;

import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;

import java.util.List;

/**
 * 签到奖励弹窗：列出每天的奖励，标出今天（第 type 天），“领取”交给 OnConfirmListener
 */
public class TaskRewardDialog extends CommonDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private OnConfirmListener confirmListener;

    public TaskRewardDialog(Context context) {
        super(context);
        setTitleText("每日签到");
        setPositiveButton("领取", v -> {
            // With no listener set, the click does nothing here.
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
    }

    public void setData(int type, List<Integer> list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; list != null && i < list.size(); i++) {
            // Days count from 1, so type matches i + 1. For list [10, 20, 30] and type 2 the lines
            // read 第1天：10金币, ▶ 第2天：20金币, 第3天：30金币. A type outside 1..size marks no line.
            text.append(i + 1 == type ? "▶ " : "").append("第").append(i + 1).append("天：")
                    .append(list.get(i)).append("金币\n");
        }
        // trim drops the newline after the last day; a null or empty list gives empty content.
        setContent(text.toString().trim());
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }
}
