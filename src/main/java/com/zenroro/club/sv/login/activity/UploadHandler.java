package com.zenroro.club.sv.login.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenroro.club.sv.common.utils.LogUtil;
import com.zenroro.club.sv.util.CommonUtils;
import com.zenroro.club.sv.util.ImageUploader;

/**
 * 头像上传结果：2 失败（obj 为信息），3 成功，4 进度（arg1）
 */
class UploadHandler extends Handler {
    final PerfectDataActivity activity;

    UploadHandler(PerfectDataActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                LogUtil.getInstance().log("upload failed " + msg.arg1 + " " + msg.obj);
                activity.submitting = false;
                CommonUtils.toast(activity, "上传头像失败,请重新上传");
                break;
            case 3:
                activity.onRegisterResult(ImageUploader.getInstance().getResponse());
                break;
            case 4:
                LogUtil.getInstance().log("upload progress " + msg.arg1);
                break;
            default:
                break;
        }
    }
}
