/*
 * Base of every reply class here; subclasses add a data field next to these two. A missing result
 * reads 0, which is not success.
 */
package com.zenroro.club.sv.common.net;

/**
 * The envelope of every backend reply: result 1 is success, msg is the text to show otherwise.
 */
public class HttpBaseResponse {

    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
