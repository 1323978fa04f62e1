/*
 * Runs the general settings screen: cache clearing with a live size readout, a version check, the
 * account closing page, invitation entry, agreement and privacy pages, and a video chat price
 * page. Disk work runs on one Timer thread, whose tasks run one after another. A clear task
 * empties the caches and then queues a size task, which sends the size string to the handler as
 * message 1. initView starts a first size read, and onDestroy queues the timer's own cancel behind
 * any pending work.
 */
package com.zenroro.club.sv.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lfx.lianyou.chat.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.account.login.LoginManager;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.base.ui.view.dialog.WebPageDialog;
import com.zenroro.club.sv.bean.http.CheckUpdateResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.utils.SharedPrefs;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.live.activity.BannerWebViewActivity;
import com.zenroro.club.sv.my.view.MyItemLayout;
import com.zenroro.club.sv.permission.PermissionHelper;
import com.zenroro.club.sv.utils.CacheUtils;
import com.zenroro.club.sv.util.CommonUtils;

import image.loader.core.cache.ImageCacheManager;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通用设置页面
 */
public class CommonSettingsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backButton;
    private TextView titleView;
    MyItemLayout clearCacheItem;
    private MyItemLayout closeAccountItem;
    private MyItemLayout versionItem;
    private MyItemLayout invitationItem;

    private CommonDialog dialog;
    private WebPageDialog closeAccountDialog;

    /**
     * One background thread is shared by every cache task, and tasks run in the order they are
     * scheduled, so a size read queued after a clear sees the emptied cache.
     */
    private Timer timer = new Timer();

    /**
     * Kept so a new request can cancel the one still waiting; cancel does not stop a task that is
     * already running.
     */
    private TimerTask clearCacheTask;
    private TimerTask cacheSizeTask;
    private MyItemLayout girlChatPriceItem; //女神设置

    /**
     * Receives the cache size string from CacheSizeTask, which moves the value off the timer
     * thread.
     */
    private Handler mHandler = new SettingsHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_settings);
        initView();
    }

    /**
     * The timer's thread ends with the screen. The cancel runs as the timer's last task, so a
     * clear still running can queue its size read, which the cancel then drops.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
            }
        }, 0);
    }

    private void clearCaches() {
        // Without both storage permissions no disk clear is queued, yet the Fresco and image
        // loader caches below are still cleared.
        if (PermissionHelper.getInstance().hasReadStoragePermission() && PermissionHelper.getInstance().hasWriteStoragePermission()) {
            // Dropping a clear that is still queued keeps two clears from piling up when the user
            // confirms twice quickly.
            if (clearCacheTask != null) {
                clearCacheTask.cancel();
            }
            clearCacheTask = new ClearCacheTask();
            timer.schedule(clearCacheTask, 0);
        }
        // Each library cache is cleared in its own try, so one failure does not skip the rest;
        // errors are ignored.
        try {
            Fresco.getImagePipeline().clearCaches();
        } catch (Exception e) {
        }
        try {
            ImageCacheManager.getInstance().clearMemoryCache();
        } catch (Exception e) {
        }
        try {
            ImageCacheManager.getInstance().clearDiskCache();
        } catch (Exception e) {
        }
    }

    class ClearCacheTask extends TimerTask {

        @Override
        public void run() {
            CacheUtils.clearAllCache(CommonSettingsActivity.this);
            // The size read is queued only after the clear finishes on this same thread, so the
            // size shown reflects the cleared state.
            scheduleCacheSize();
        }
    }

    /**
     * Returns an empty string on any failure, and that string is sent to the handler like a real
     * size.
     */
    private String getCacheSize() {
        try {
            return CacheUtils.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void scheduleCacheSize() {
        // Replacing a pending read means only the latest size is delivered.
        if (cacheSizeTask != null) {
            cacheSizeTask.cancel();
        }
        cacheSizeTask = new CacheSizeTask();
        timer.schedule(cacheSizeTask, 0);
    }

    class CacheSizeTask extends TimerTask {

        @Override
        public void run() {
            String cacheSize = getCacheSize();
            Message msg = new Message();
            // The value 1 tags this message as a size update; obj carries the size string.
            msg.what = 1;
            msg.obj = cacheSize;
            mHandler.sendMessage(msg);
        }
    }

    private void showCloseAccountDialog() {
        if (closeAccountDialog == null) {
            // Built on the first tap and reused on later taps.
            closeAccountDialog = new WebPageDialog(this, ApiUrls.getCloseAccountUrl(), getString(R.string.close_account));
        }
        closeAccountDialog.show();
    }

    public void checkVersion() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        // Concatenating with an empty string turns the channel code into text for the request map.
        params.put("channel", LoginManager.getInstance().getChannelCode() + "");
        HttpClient.post(ApiUrls.getUrl("/check/update_version"), new RequestParams(params), new CheckUpdateCallback(this, CheckUpdateResponse.class));
    }

    public void showClearCacheDialog() {
        // A new dialog is built on each call; confirming clears the caches and then dismisses the
        // dialog.
        dialog = new CommonDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMessage("是否确认清除？");
        dialog.setPositiveButton(getResources().getString(R.string.btn_ok), v -> {
            clearCaches();
            dialog.dismiss();
        });
        dialog.setNegativeButton(getResources().getString(R.string.btn_cancel), v -> dialog.dismiss());
        dialog.show();
    }

    public void initView() {
        titleView = (TextView) findViewById(R.id.top_title);
        backButton = (RelativeLayout) findViewById(R.id.top_back);
        backButton.setOnClickListener(this);

        clearCacheItem = (MyItemLayout) findViewById(R.id.settings_clear_cache);

        versionItem = (MyItemLayout) findViewById(R.id.settings_version_update);

        closeAccountItem = (MyItemLayout) findViewById(R.id.settings_close_account);
        closeAccountItem.setOnClickListener(this);

        clearCacheItem.setOnClickListener(this);
        versionItem.setOnClickListener(this);

        // The first size read is queued as soon as the views exist.
        scheduleCacheSize();

        versionItem.setTextRightContent("当前版本 " + LoginManager.getInstance().getVersionName());

        invitationItem = (MyItemLayout) findViewById(R.id.settings_invitation_friends);
        titleView.setText("通用");

        invitationItem.setOnClickListener(this);

        //女神设置
        girlChatPriceItem = (MyItemLayout) findViewById(R.id.my_item_girl_chat_price);
        girlChatPriceItem.setOnClickListener(this);

        // When the user's sex value is 1, the chat price item and its divider are hidden.
        if (UserSession.getInstance().getSex() == 1) {
            girlChatPriceItem.setVisibility(View.GONE);
            findViewById(R.id.my_item_girl_chat_price_divider).setVisibility(View.GONE);
        }
        findViewById(R.id.agreement_menu_regist).setOnClickListener(this);
        findViewById(R.id.agreement_menu_login).setOnClickListener(this);

        // A flag in the file_settings prefs hides the whole chat price block; the block stays
        // shown when the flag is absent.
        boolean isHideChatPriceParent = (boolean) SharedPrefs.getInstance(this, "file_settings").get("hide_audio_and_video_calls", false);
        findViewById(R.id.chatPriceLlParentt).setVisibility(isHideChatPriceParent ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each clickable row maps to one action, and unknown ids are ignored.
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.settings_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.settings_version_update:
                checkVersion();
                break;
            case R.id.settings_close_account:
                showCloseAccountDialog();
                break;
            case R.id.settings_invitation_friends:
                Intent intent = new Intent(this, InvitationFridensAcitivity.class);
                startActivity(intent);
                break;
            case R.id.my_item_girl_chat_price:
                // Web pages open in BannerWebViewActivity, with the page URL under the
                // hall_master_data extra and the title under title.
                Intent chatPriceIntent = new Intent(this, BannerWebViewActivity.class);
                chatPriceIntent.putExtra("title", "视频聊价");
                chatPriceIntent.putExtra("hall_master_data", ApiUrls.getUrl("/event/jump/vprice"));
                startActivity(chatPriceIntent);
                break;
            case R.id.agreement_menu_regist:
                Intent licenseIntent = new Intent(this, BannerWebViewActivity.class);
                licenseIntent.putExtra("hall_master_data", ApiUrls.getUrl("/h5/guide/license"));
                licenseIntent.putExtra("title", "用户注册协议");
                startActivity(licenseIntent);
                break;
            case R.id.agreement_menu_login:
                Intent privacyIntent = new Intent(this, BannerWebViewActivity.class);
                privacyIntent.putExtra("hall_master_data", ApiUrls.getPrivacyPolicyUrl());
                privacyIntent.putExtra("title", "用户隐私政策");
                startActivity(privacyIntent);
                break;
            default:
                break;
        }
    }
}
