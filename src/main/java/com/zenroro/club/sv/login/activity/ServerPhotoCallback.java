package com.zenroro.club.sv.login.activity;

import com.zenroro.club.sv.bean.http.my.UserPhotoResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.core.user.UserSession;

/**
 * 头像已存到服务器：记下头像地址，进入技能选择
 */
class ServerPhotoCallback extends JsonResponseCallback {
    final PerfectDataActivity activity;

    ServerPhotoCallback(PerfectDataActivity activity, Class jsonType) {
        super(jsonType);
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        UserPhotoResponse photos = (UserPhotoResponse) response;
        if (photos.getResult() == 1 && photos.getData() != null && !photos.getData().isEmpty()) {
            UserSession.getInstance().setAppface(photos.getData().get(0).getUrl());
        }
        activity.goToSkillSelect();
    }

    @Override
    public void onFailure(Throwable error) {
        // 头像已上传，资料已完善，失败也继续
        super.onFailure(error);
        activity.goToSkillSelect();
    }
}
