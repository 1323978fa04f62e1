/*
 * onSuccess must be supplied; onFailed does nothing unless overridden.
 */
package com.netease.nim.uikit.support.permission;

/**
 * 权限申请结果：全部授予时 onSuccess，有被拒绝的 onFailed
 */
public abstract class SuccessActionListener {

    public abstract void onSuccess();

    public void onFailed() {
    }
}
