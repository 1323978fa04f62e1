/*
 * Reply envelope whose data is a list of DialogConfig; the list is null, not empty, when the reply
 * has none.
 */
package com.zenroro.club.sv.bean;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

public class NewDialogResponse extends HttpBaseResponse {

    private List<DialogConfig> data;

    public List<DialogConfig> getData() {
        return data;
    }
}
