/*
 * Binds one HallMasterData entry into a hall grid cell: room background image, nickname, region,
 * viewer count, honor tag image, and the rocket and red-bag markers. Each bind resets every view
 * it touches, so a recycled cell does not keep the previous item's content. The exception is the
 * fashion variant, where the rocket and red-bag markers are left alone. Tapping the background
 * opens the room through RoomNavigator unless the entry's is_common is 1.
 */
package com.zenroro.club.sv.live.holder;

import android.content.Context;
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
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.core.navigation.RoomNavigator;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.lang.ref.WeakReference;

public class HallItemViewHolder extends BetterViewHolder {

    /**
     * View references are looked up once in the constructor and reused on every bind.
     */
    private ImageView avatarView;
    private ImageView liveTagView; // 房间标签
    private ImageView rocketView;
    private TextView positionView;
    private TextView nicknameView;
    private TextView viewNumView;
    private View redBagView;

    private Context context;

    public HallItemViewHolder(View itemView) {
        super(itemView, null);
        this.context = itemView.getContext();
        avatarView = itemView.findViewById(R.id.hall_list_item_img);
        liveTagView = itemView.findViewById(R.id.hall_list_item_living_tag);
        rocketView = itemView.findViewById(R.id.hall_list_item_rocket);
        positionView = itemView.findViewById(R.id.hall_list_item_pos);
        nicknameView = itemView.findViewById(R.id.hall_list_item_nickname);
        viewNumView = itemView.findViewById(R.id.hall_list_item_view_num);
        redBagView = itemView.findViewById(R.id.hall_list_item_red_bag);
    }

    /**
     * Null or empty input clears the text rather than leaving the old value on a recycled cell.
     */
    private void setTextOrEmpty(String src, TextView view) {
        if (!TextUtils.isEmpty(src)) {
            view.setText(src);
        } else {
            view.setText("");
        }
    }

    @Override
    public void bindItem(Visitable visitable, int position) {
        HallMasterData data = (HallMasterData) visitable;
        loadRoomBackground(data, data.getIs_common());
        setTextOrEmpty(data.getNickname(), nicknameView);
        setTextOrEmpty(data.getRegion(), positionView);
        setTextOrEmpty(String.valueOf(data.getView_num()), viewNumView);
        if (!LoginManager.getInstance().isFashionVariant()) {
            // A rocket room id of "0" or empty hides the rocket; any other value, such as "1024",
            // shows it.
            if ("0".equals(data.getRocketRoomid()) || TextUtils.isEmpty(data.getRocketRoomid())) {
                rocketView.setVisibility(View.GONE);
            } else {
                rocketView.setVisibility(View.VISIBLE);
            }
        }
        if (data.getHonor() != null && data.getHonor().getTag() != null) {
            liveTagView.setVisibility(View.VISIBLE);
            // The tag image URL comes from ApiUrls for the tag_v2 kind and the honor hid, with
            // only the top-left corner rounded by 8dp converted to pixels.
            GlideUtil.with(context).load(ApiUrls.getResourceUrl("tag_v2", data.getHonor().getTag().getHid())).transform(new RoundedCornersTransformation(ScreenUtil.dip2px(8), 0, RoundedCornersTransformation.CornerType.TOP_LEFT)).into(liveTagView);
        } else {
            liveTagView.setVisibility(View.GONE);
        }
        if (!LoginManager.getInstance().isFashionVariant()) {
            if (data.getRedbag() == 1) {
                redBagView.setVisibility(View.VISIBLE);
            } else {
                redBagView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * isCommon is the same value as data.getIs_common(), passed in by bindItem.
     */
    private void loadRoomBackground(HallMasterData data, int isCommon) {
        String img = data.getRoombg();
        if (!TextUtils.isEmpty(img)) {
            // RESOURCE caching keeps the decoded image on disk rather than the original download.
            GlideUtil.with(context)
                    .load(img)
                    .placeholder(R.drawable.default_newblogface)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(avatarView);
        } else {
            // Clears a request still pending from the cell's previous item.
            Glide.with(context).clear(avatarView);
            avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_newblogface));
        }
        // A new listener is set on each bind and replaces the old one, so a tap always uses this
        // item's data.
        avatarView.setOnClickListener(view -> {
            if (1 == isCommon) {
                return;
            }
            openRoom(data);
        });
    }

    private void openRoom(HallMasterData data) {
        RoomNavigator.enterRoom(new WeakReference<>(context), data, false);
    }

}
