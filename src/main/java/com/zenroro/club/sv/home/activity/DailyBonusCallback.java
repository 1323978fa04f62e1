/*
 * Turns the daily bonus response into UI on HomeActivity, choosing the action from
 * data.getStatus(). The response is ignored when the result is not 1, there is no data, or the
 * activity is finishing.
 */
package com.zenroro.club.sv.home.activity;

import com.eventbus.rx.RxEventBus;
import com.zenroro.club.sv.bean.http.NewRewardResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.util.CommonUtils;
import com.zenroro.club.sv.util.TracePoints;

/**
 * 签到：今天可领时弹出奖励框；领取成功后提示并刷新任务
 */
class DailyBonusCallback extends JsonResponseCallback {
    final HomeActivity activity;

    DailyBonusCallback(HomeActivity activity, Class jsonType) {
        super(jsonType);
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        NewRewardResponse reward = (NewRewardResponse) response;
        if (reward.getResult() != 1 || reward.getData() == null || activity.isFinishing()) {
            return;
        }
        NewRewardResponse.Data data = reward.getData();
        // Statuses other than 0 and 1 do nothing.
        if (data.getStatus() == 0) {
            activity.showRewardDialog(data.getType(), data.getList());
        } else if (data.getStatus() == 1) {
            CommonUtils.showToast(activity, "签到成功，获得" + data.getReward() + "金币");
            // Listeners on TASK_REFRESH learn that the task list changed, and they receive
            // daily_bonus as the payload.
            RxEventBus.post(TracePoints.TASK_REFRESH, "daily_bonus");
        }
    }
}
