/*
 * Reply envelope of login and registration. LoginData carries the reply kind, the uid and numid,
 * sex, the app token plus a second token, the nickname and appface, a reg_model code, and two
 * lists of ints.
 */
package com.zenroro.club.sv.bean.http.login;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

/**
 * 登录和注册的返回，type 为 "reg" 或 "login"
 */
public class LoginResponse extends HttpBaseResponse {

    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public static class LoginData {
        /**
         * A String compared as text; any value besides the two described can arrive, so check for
         * each one explicitly.
         */
        private String type;
        /**
         * uid and numid are separate ints, and each reads 0 when its key is absent.
         */
        private int uid;
        private int numid;
        private int sex;
        private String token;
        private String netease_token;
        private String appface;
        private String nickname;
        private int reg_model;
        /**
         * Boxed Integer lists that are null rather than empty when their keys are missing.
         */
        private List<Integer> hiddenlive;
        private List<Integer> hiddenrec;

        public String getType() {
            return type;
        }

        public int getUid() {
            return uid;
        }

        public int getNumid() {
            return numid;
        }

        public int getSex() {
            return sex;
        }

        public String getToken() {
            return token;
        }

        public String getNetease_token() {
            return netease_token;
        }

        public String getAppface() {
            return appface;
        }

        public String getNickname() {
            return nickname;
        }

        public int getReg_model() {
            return reg_model;
        }

        public List<Integer> getHiddenlive() {
            return hiddenlive;
        }

        public List<Integer> getHiddenrec() {
            return hiddenrec;
        }
    }
}
