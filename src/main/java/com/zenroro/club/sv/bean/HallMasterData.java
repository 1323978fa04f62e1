/*
 * One room entry in the live hall lists. As a Visitable it asks ListTypeFactory for its layout,
 * and that choice depends on the factory's grid flag, not on this data. Only the room id has a
 * setter; the other fields come from parsing. Honor and Tag nest down to an int hid, and each
 * level can be null, so reading hid needs a check at every step.
 */
package com.zenroro.club.sv.bean;

import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.Visitable;

/**
 * 大厅里的一个直播间（主播）
 */
public class HallMasterData implements Visitable {

    private String roomid;
    private String nickname;
    private String appface;
    private String roombg;
    private String region;
    private int view_num;
    private int isonline;
    private int is_common;
    private int redbag;
    private String rocketRoomid;
    private Honor honor;

    @Override
    public int type(ListTypeFactory typeFactory) {
        // Passing this selects the HallMasterData overload, so a grid factory returns
        // item_live_new and any other factory returns item_hall_list.
        return typeFactory.type(this);
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAppface() {
        return appface;
    }

    public String getRoombg() {
        return roombg;
    }

    public String getRegion() {
        return region;
    }

    public int getView_num() {
        return view_num;
    }

    public int getIsonline() {
        return isonline;
    }

    public int getIs_common() {
        return is_common;
    }

    public int getRedbag() {
        return redbag;
    }

    public String getRocketRoomid() {
        return rocketRoomid;
    }

    public Honor getHonor() {
        return honor;
    }

    public static class Honor {
        private Tag tag;

        public Tag getTag() {
            return tag;
        }
    }

    public static class Tag {
        private int hid;

        public int getHid() {
            return hid;
        }
    }
}
