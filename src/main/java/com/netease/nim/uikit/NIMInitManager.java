package com.netease.nim.uikit;

/**
 * 云信初始化状态
 */
public class NIMInitManager {

    /**
     * 已退出云信登录：退出登录时置为 true，云信登录成功后置为 false
     */
    public static boolean IM_LOGOUT = false;
}
