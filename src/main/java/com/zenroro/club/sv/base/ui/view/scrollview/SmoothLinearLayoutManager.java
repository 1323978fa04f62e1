/*
 * LinearLayoutManager built only from a context, so it uses the default vertical, not reversed,
 * layout.
 */
package com.zenroro.club.sv.base.ui.view.scrollview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The list's layout manager: a vertical LinearLayoutManager.
 */
public class SmoothLinearLayoutManager extends LinearLayoutManager {

    public SmoothLinearLayoutManager(Context context) {
        super(context);
    }
}
