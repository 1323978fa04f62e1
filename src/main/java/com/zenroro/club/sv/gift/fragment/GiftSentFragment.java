/*
 * Reuses the received-gifts page and only swaps in the sent-gifts text through getPageText.
 */
package com.zenroro.club.sv.gift.fragment;

import com.lfx.lianyou.chat.R;

/**
 * The page of gifts sent in my gifts.
 */
public class GiftSentFragment extends GiftReceivedFragment {

    @Override
    String getPageText() {
        return getString(R.string.gift_sent_empty);
    }
}
