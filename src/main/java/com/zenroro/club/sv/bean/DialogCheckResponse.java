/*
 * Startup check reply: the shared envelope plus its DialogCheck under data, which is null when the
 * reply has none.
 */
package com.zenroro.club.sv.bean;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

public class DialogCheckResponse extends HttpBaseResponse {

    private DialogCheck data;

    public DialogCheck getData() {
        return data;
    }
}
