/*
 * Shows a single centered TextView whose text comes from getPageText, which subclasses override to
 * show another message.
 */
package com.zenroro.club.sv.gift.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.base.ui.view.BaseFragment;

/**
 * The page of gifts received in my gifts.
 */
public class GiftReceivedFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(getPageText());
        return view;
    }

    /**
     * Package-private, so only subclasses in this package, such as GiftSentFragment, can override
     * it. It is called from onCreateView, where the fragment is attached, so getString can run.
     */
    String getPageText() {
        return getString(R.string.gift_received_empty);
    }
}
