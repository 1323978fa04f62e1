package com.zenroro.club.sv.my.activity;

/**
 * 时尚版的个人主页，与普通版相同
 */
public class FashionUserInfoActivity extends UserInfoActivity {
}
