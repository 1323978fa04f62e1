package com.zenroro.club.sv.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lfx.lianyou.chat.R;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zenroro.club.sv.base.ui.view.BaseFragment;
import com.zenroro.club.sv.msg.chat.ChatIntents;

import java.util.List;

/**
 * 消息页：最近会话，点一行进入私聊
 */
public class MessageFragment extends BaseFragment {

    LinearLayout listView;
    TextView emptyView;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        listView = view.findViewById(R.id.message_list);
        emptyView = view.findViewById(R.id.message_empty);
        return view;
    }

    public void showContacts(List<RecentContact> contacts) {
        if (listView == null) {
            return;
        }
        listView.removeAllViews();
        emptyView.setVisibility(contacts == null || contacts.isEmpty() ? View.VISIBLE : View.GONE);
        if (contacts == null) {
            return;
        }
        for (RecentContact contact : contacts) {
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_message, listView, false);
            String unread = contact.getUnreadCount() > 0 ? " (" + contact.getUnreadCount() + ")" : "";
            row.setText(contact.getContactId() + unread + "\n" + contact.getContent());
            row.setOnClickListener(v -> ChatIntents.startChat(getContext(), contact.getContactId(), null, null));
            listView.addView(row);
        }
    }
}
