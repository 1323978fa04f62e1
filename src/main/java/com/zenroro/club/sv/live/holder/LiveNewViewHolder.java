/*
 * Binds one HallMasterData entry into a cell of the new-live list and routes taps on its image. An
 * entry with isonline 0 hides the live status and viewer count and lets the region use up to 12
 * ems; any other value shows both and caps the region at 4 ems. A tap sends a logged-out user to
 * LoginActivity, an online entry into its room, and an offline one to a user profile screen chosen
 * by the app variant.
 */
package com.zenroro.club.sv.live.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.commonLib.glide.GlideUtil;
import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.account.login.LoginManager;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.core.navigation.RoomNavigator;
import com.zenroro.club.sv.common.utils.LogUtil;
import com.zenroro.club.sv.login.activity.LoginActivity;
import com.zenroro.club.sv.my.activity.FashionUserInfoActivity;
import com.zenroro.club.sv.my.activity.UserInfoActivity;

import java.lang.ref.WeakReference;

public class LiveNewViewHolder extends BetterViewHolder {
    private ImageView avatarView;
    private ImageView statusView;
    private TextView nicknameView;
    private TextView positionView;
    private TextView viewNumView;

    private Context context;
    public LiveNewViewHolder(View itemView) {
        super(itemView, null);
        this.context = itemView.getContext();
        avatarView = itemView.findViewById(R.id.live_new_item_img);
        statusView = itemView.findViewById(R.id.live_new_item_status);
        nicknameView = itemView.findViewById(R.id.live_new_item_nickname);
        positionView = itemView.findViewById(R.id.live_new_item_pos);
        viewNumView = itemView.findViewById(R.id.live_new_item_view_num);
    }

    private void bindAvatarAndClick(final HallMasterData data, ImageView imageView) {
        String img = data.getRoombg();
        // The null-or-empty check matches TextUtils.isEmpty. With no image, the pending Glide load
        // is cleared so a recycled cell cannot show the old picture.
        if (img != null && img.length() > 0) {
            GlideUtil.with(context)
                    .load(img)
                    .placeholder(R.drawable.default_newblogface)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } else {
            Glide.with(context).clear(imageView);
            imageView.setImageResource(R.drawable.default_newblogface);
        }
        imageView.setOnClickListener(v -> {
            // Login state is checked at tap time, so a user who logs in after the list was bound
            // can open entries without a rebind.
            if (!UserSession.getInstance().isLogin()) {
                //如果没有登录
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                return;
            }
            if (data.getIsonline() != 0) {
                openRoom(data);
            } else {
                openUserInfo(data);
            }
        });
    }

    private void openUserInfo(HallMasterData data) {
        // The profile is keyed by the entry's roomid, passed as touid, together with its appface.
        Intent in = null;
        if (LoginManager.getInstance().isFashionVariant()) {
            in = new Intent(context, FashionUserInfoActivity.class);
        } else {
            in = new Intent(context, UserInfoActivity.class);
        }
        in.putExtra("touid", data.getRoomid());
        in.putExtra("appface", data.getAppface());
        context.startActivity(in);
    }

    @Override
    public void bindItem(Visitable visitable, int position) {
        // Any exception during binding, for example a cast failure when the item is not
        // HallMasterData, is logged, and the remaining views keep whatever they showed before.
        try {
            HallMasterData data = (HallMasterData) visitable;
            bindAvatarAndClick(data, avatarView);
            if (data.getIsonline() == 0) {
                statusView.setVisibility(View.GONE);
                viewNumView.setVisibility(View.GONE);
                positionView.setMaxEms(12);
            } else {
                statusView.setVisibility(View.VISIBLE);
                viewNumView.setVisibility(View.VISIBLE);
                // The count is joined with a fixed suffix, so the text is never empty here.
                setTextOrEmpty(data.getView_num() + "人在看", viewNumView);
                positionView.setMaxEms(4);
            }
            setTextOrEmpty(data.getNickname(), nicknameView);
            setTextOrEmpty(data.getRegion(), positionView);
        } catch (Exception e) {
            LogUtil.getInstance().logException(e);
        }
    }

    /**
     * Same helper as in HallItemViewHolder: null or empty input clears the text.
     */
    private void setTextOrEmpty(String src, TextView view) {
        if (!TextUtils.isEmpty(src)) {
            view.setText(src);
        } else {
            view.setText("");
        }
    }

    private void openRoom(HallMasterData data) {
        RoomNavigator.enterRoom(new WeakReference<>(context), data, false);
    }

}
