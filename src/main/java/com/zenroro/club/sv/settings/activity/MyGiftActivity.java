/*
 * Shows the user's received and sent gifts as two pages of a ViewPager, with a tab label for each
 * page. initView creates the two fragments and the adapter, and setLineWidth then sizes the
 * indicator line. The tab and back listeners are bound last, after their views have been found.
 * selectTab keeps the pager page and the tab colors in step with currentIndex, and page swipes go
 * to GiftPageChangeListener.
 */
package com.zenroro.club.sv.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.gift.fragment.GiftReceivedFragment;
import com.zenroro.club.sv.gift.fragment.GiftSentFragment;
import com.zenroro.club.sv.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

//我的礼物
public class MyGiftActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backButton;
    private TextView titleView;

    /**
     * Width of the tab indicator line in pixels, set by setLineWidth.
     */
    int lineWidth;

    View lineView;

    private TextView getTab;
    private TextView sendTab;

    private ViewPager viewPager;

    /**
     * Index of the page on screen; it starts at 0, which matches the received page the pager opens
     * on.
     */
    private int currentIndex = 0;

    public static int TYPE_GIFT_GET = 1;
    public static int TYPE_GIFT_SEND = 2;

    /**
     * Page order is fixed: index 0 is received and index 1 is sent, and selectTab and the tab
     * clicks rely on this order.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    private void bindListeners() {
        getTab.setOnClickListener(this);
        sendTab.setOnClickListener(this);

        backButton.setOnClickListener(this);
    }

    private void setLineWidth() {
        // The existing layout params are changed in place before the first layout pass in
        // onCreate, so the line picks up the new width; the width is a fifth of the screen, so
        // 1080 px gives 216.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        params.width = (int) (ScreenUtils.screenWidth / 5.0f);
        lineWidth = params.width;
    }

    class GiftPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public GiftPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    final void selectTab(int index) {
        // Tapping the tab already shown does nothing.
        if (currentIndex == index) {
            return;
        }
        currentIndex = index;
        viewPager.setCurrentItem(currentIndex);
        // Only indices 0 and 1 restyle the tabs; any other index moves the pager but leaves the
        // colors as they were.
        if (currentIndex == 0) {
            getTab.setTextColor(getResources().getColor(R.color.black));
            sendTab.setTextColor(getResources().getColor(R.color.gray_99));
        } else if (currentIndex == 1) {
            sendTab.setTextColor(getResources().getColor(R.color.black));
            getTab.setTextColor(getResources().getColor(R.color.gray_99));
        }
    }

    public void initView() {
        backButton = (RelativeLayout) findViewById(R.id.top_back);
        titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText(getString(R.string.my_gift));
        lineView = findViewById(R.id.my_gift_line_view);
        getTab = (TextView) findViewById(R.id.my_gift_get);
        sendTab = (TextView) findViewById(R.id.my_gift_send);

        viewPager = (ViewPager) findViewById(R.id.my_gift_list_viewpager);

        GiftReceivedFragment getFragment = new GiftReceivedFragment();
        GiftSentFragment sendFragment = new GiftSentFragment();
        fragments.add(getFragment);
        fragments.add(sendFragment);

        viewPager.setAdapter(new GiftPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new GiftPageChangeListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                // Back returns RESULT_OK with an empty intent to the caller.
                setResult(RESULT_OK, new Intent());
                finish();
                break;

            case R.id.my_gift_get:
                selectTab(0);
                break;

            case R.id.my_gift_send:
                selectTab(1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift_layout);
        initView();
        setLineWidth();
        bindListeners();
    }

}
