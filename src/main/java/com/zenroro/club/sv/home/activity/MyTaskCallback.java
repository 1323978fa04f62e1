/*
 * Sets the red dot on the "me" tab from the task statuses, and starts the daily bonus request when
 * the sign flag is 0. A bad result, missing data or a finishing activity changes nothing.
 */
package com.zenroro.club.sv.home.activity;

import com.zenroro.club.sv.bean.http.TaskMyResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;

/**
 * 我的任务：有完成未领取的任务时“我的”显示红点；今天未签到时请求签到
 */
class MyTaskCallback extends JsonResponseCallback {
    final HomeActivity activity;

    MyTaskCallback(HomeActivity activity, Class jsonType) {
        super(jsonType);
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        TaskMyResponse tasks = (TaskMyResponse) response;
        if (tasks.getResult() != 1 || tasks.getData() == null || activity.isFinishing()) {
            return;
        }
        boolean unclaimed = false;
        if (tasks.getData().getList() != null) {
            for (TaskMyResponse.Task task : tasks.getData().getList()) {
                // OR-ing across the list means any one task with status 1 turns the dot on, while
                // a null or empty list leaves unclaimed false and hides it.
                unclaimed |= task.getStatus() == 1;
            }
        }
        activity.setMyPointVisible(unclaimed);
        if (tasks.getData().getSign() == 0) {
            activity.requestDailyLoginBonus();
        }
    }
}
