/*
 * Holds the parsed startup check: a list of check names to raise and an Attr with the dialog for
 * the user-verify check; getAlert never returns null.
 */
package com.zenroro.club.sv.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动检查：alert 为要弹出的检查项名字，attr 为各项的弹窗内容
 */
public class DialogCheck {

    private List<String> alert;
    private Attr attr;

    public List<String> getAlert() {
        // A missing list yields a new empty list that is not stored, so adding to it leaves this
        // object unchanged.
        return alert != null ? alert : new ArrayList<>();
    }

    public Attr getAttr() {
        return attr;
    }

    public static class Attr {
        private DialogConfig checkUserverify;

        public DialogConfig getCheckUserverify() {
            return checkUserverify;
        }
    }
}
