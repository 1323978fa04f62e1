/*
 * Implementations pass this to the factory's matching type overload, so the item's class picks the
 * layout.
 */
package com.zenroro.club.sv.bean.recyclerview;

/**
 * 列表里的一项，由 ListTypeFactory 决定用哪种布局
 */
public interface Visitable {
    int type(ListTypeFactory typeFactory);
}
