/*
 * Hosts the home screen: a four-page pager (recommend, live, messages, my) driven by a custom
 * bottom bar, plus the startup chain of network, location and dialog work. onCreate builds the
 * fragment list from the login state and from whether the "my" page is native or a React page. It
 * then wires the views, registers IM observers, reads the starting tab or jump target, and gates
 * the rest on the privacy agreement. showCheckDialogs either shows a real-name dialog or starts
 * the startup loads; location fixes reach uploadLocation through a weakly held listener. selectTab
 * is the only place that moves the pager and updates currentTab, and many steps are deferred with
 * Handler posts on the main looper.
 */
package com.zenroro.club.sv.home.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.eventbus.rx.RxEventBus;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.igexin.sdk.PushManager;
import com.lfx.lianyou.chat.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.account.dialog.TipDialog;
import com.zenroro.club.sv.account.login.LoginManager;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.base.ui.view.dialog.ConfigTipDialog;
import com.zenroro.club.sv.base.ui.view.dialog.LocationPermissionDialog;
import com.zenroro.club.sv.base.ui.view.dialog.LocationTipDialog;
import com.zenroro.club.sv.base.ui.view.dialog.NoticeDialog;
import com.zenroro.club.sv.base.ui.view.dialog.PendingDialog;
import com.zenroro.club.sv.base.ui.view.dialog.PrivacyDialog;
import com.zenroro.club.sv.base.ui.view.dialog.SystemNotificationDialog;
import com.zenroro.club.sv.base.ui.view.viewpager.HorizontalViewPager;
import com.zenroro.club.sv.bean.DialogCheck;
import com.zenroro.club.sv.bean.DialogCheckResponse;
import com.zenroro.club.sv.bean.DialogConfig;
import com.zenroro.club.sv.bean.NewDialogResponse;
import com.zenroro.club.sv.bean.http.IMDirkWordResponse;
import com.zenroro.club.sv.bean.http.MsgPushResponse;
import com.zenroro.club.sv.bean.http.NewRewardResponse;
import com.zenroro.club.sv.bean.http.TaskMyResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.utils.DeviceInfo;
import com.zenroro.club.sv.common.utils.LogUtil;
import com.zenroro.club.sv.common.utils.SharedPrefs;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.core.filter.DirtyWordFilter;
import com.zenroro.club.sv.core.navigation.RoomNavigator;
import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.gift.display.GiftShower;
import com.zenroro.club.sv.hall.fragment.LiveFragment;
import com.zenroro.club.sv.live.activity.BannerWebViewActivity;
import com.zenroro.club.sv.login.activity.BindPhoneActivity;
import com.zenroro.club.sv.mine.fragment.GuestMyFragment;
import com.zenroro.club.sv.mine.fragment.MyFragment;
import com.zenroro.club.sv.msg.MessageFragment;
import com.zenroro.club.sv.msg.chat.ChatIntents;
import com.zenroro.club.sv.msg.unread.UnreadCountEvent;
import com.zenroro.club.sv.msg.unread.UnreadCountManager;
import com.zenroro.club.sv.my.activity.RealnameActivity;
import com.zenroro.club.sv.push.getui.GetuiIntentService;
import com.zenroro.club.sv.push.getui.GetuiPushService;
import com.zenroro.club.sv.recommend.fragment.GuestRecommendFragment;
import com.zenroro.club.sv.recommend.fragment.RecommendFragment;
import com.zenroro.club.sv.rn.ReactFragment;
import com.zenroro.club.sv.room.activity.RoomPlayerNewActivity;
import com.zenroro.club.sv.task.dialog.TaskRewardDialog;
import com.zenroro.club.sv.util.CommonUtils;
import com.zenroro.club.sv.util.TracePoints;
import com.netease.nim.uikit.bean.IMGiftBeanResponse;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页Tab容器，包含：推荐、直播、消息、我的
 */
public class HomeActivity extends BaseActivity implements
        UnreadCountManager.OnUnreadCountChangedListener,
        View.OnClickListener,
        DefaultHardwareBackBtnHandler,
        Observer<CustomNotification> {

    public static boolean isVisible;

    /**
     * Set first in onCreate, because initTabState, checkPrivacyAgreement and
     * checkLocationPermissionTip dereference it for SharedPrefs lookups, and onEvent passes it to
     * the kick-out dialog.
     */
    WeakReference<Activity> activityRef;

    /**
     * Created whatever the login state, so the live tab at index 1 always has a fragment; tapping
     * that tab again calls its refresh.
     */
    LiveFragment liveFragment;
    /**
     * Only one of recommendFragment and guestRecommendFragment is non-null, chosen by the login
     * state when initFragments ran; click and selectTab code null-checks them for that reason.
     */
    private RecommendFragment recommendFragment;
    private GuestRecommendFragment guestRecommendFragment;
    /**
     * Like the recommend pair, exactly one of guestMyFragment and myFragment is created, based on
     * login state at creation time.
     */
    private GuestMyFragment guestMyFragment;
    MyFragment myFragment;
    /**
     * Turns true on the first loadRecentContacts call and stays true; onResume reloads contacts
     * and gift display only after that point.
     */
    private boolean contactsLoaded;
    /**
     * Built lazily by showRewardDialog and reused afterwards; onDestroy dismisses it if it is
     * still showing.
     */
    private TaskRewardDialog taskRewardDialog;
    // 通知提示
    NoticeDialog noticeDialog;

    TipDialog tipDialog;
    // 用来定位
    private static double latitude;
    private static double longitude;

    /**
     * Hidden by its close button, or in onResume once the session reports a bound phone
     * (getBindPhone() == 1).
     */
    View bindPhoneLayout;
    private View bindPhoneButton;
    private View bindPhoneCloseButton;

    /**
     * Becomes true only when the delayed block in initTabState finishes, about two seconds after
     * onCreate.
     */
    private boolean initialized;

    /**
     * Created once with the backGroundPer flag of its first use; later calls reuse that instance.
     */
    private LocationPermissionDialog locationPermissionDialog;

    private CommonDialog configDialog;
    /**
     * Kept as a field so onActivityResult can change its button after RealnameActivity returns
     * with request code 107.
     */
    private CommonDialog checkDialog;
    private HorizontalViewPager contentPager;
    private HomePagerAdapter pagerAdapter;
    private SharedPrefs fileSettings;
    SharedPrefs dirtyWordSettings;
    private LinearLayout bottomBar;
    /**
     * Indices 0 to 3 are recommend, live, messages and my in all three arrays; they must match the
     * order in which initFragments fills the fragments list, because selectTab uses the same index
     * for the pager.
     */
    View[] tabViews = new View[4];
    private ImageView[] tabIcons = new ImageView[4];
    private TextView[] tabTexts = new TextView[4];
    private TextView unreadView;
    /**
     * Last count delivered by UnreadCountManager; updateUnreadBadge renders it.
     */
    private int unreadCount;
    private View myPointImage;
    /**
     * The same list instance is handed to HomePagerAdapter, so it must be fully filled before
     * initViews creates the adapter.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ReactFragment reactFragment;
    /**
     * Starts at 0, so a selectTab(0) before any other tab has been chosen returns at once and
     * leaves the bar as laid out.
     */
    int currentTab = 0;
    /**
     * Consumed by selectTab(0): when positive it is shown on the guest recommend fragment, and
     * then reset to 0 either way.
     */
    private int pendingLikeCount = 0;
    PendingDialog pendingDialog;
    private String tabName;
    /**
     * Read from the "jump_key" and "jump_vlaue" extras; the delayed block in initTabState acts on
     * it once and then clears jumpKey.
     */
    private String jumpKey;
    private String jumpValue;
    private PrivacyDialog privacyDialog = null;
    private LocationTipDialog permissionTipDialog = null;//权限定位提示dialog
    /**
     * Increments once per loadGiftList call.
     */
    int giftRequestCount = 0;
    /**
     * Time of the last back press that armed the double-press exit; 0 means none yet.
     */
    private long lastBackPressTime = 0;
    /**
     * Starts at 2 and grows by one on each requestDialogCheck call.
     */
    int dialogCheckCount = 2;
    /**
     * Registered and unregistered together with the unread-count listener through
     * registerMessageObserver.
     */
    Observer<List<IMMessage>> messageObserver = new MessageReceiveObserver(this);

    /**
     * Builds the tip dialog on first use and re-shows that same instance afterwards.
     */
    final void showLocationTip() {
        if (permissionTipDialog == null)
            permissionTipDialog = new LocationTipDialog(this, new LocationTipListener(this));
        permissionTipDialog.show();
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity; only the
     * WeakReference below reaches it.
     */
    private static class LocationChangeListener implements AMapLocationListener {

        private final WeakReference<HomeActivity> activityRef;

        public LocationChangeListener(HomeActivity activity) {
            activityRef = new WeakReference<HomeActivity>(activity);
        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // The activity is held weakly, so the location client does not keep it alive. Results
            // that arrive while the activity is finishing or collected are dropped.
            if (activityRef.get() == null || activityRef.get().isFinishing())
                return;
            // Stays true only for a non-null result with error code 0; both failure branches clear
            // it so the permission tip runs.
            boolean locationSuccess = true;
            if (aMapLocation != null) {
                // AMap reports success with error code 0. The coordinates are stored, but they are
                // uploaded only while a user session exists.
                if (aMapLocation.getErrorCode() == 0) {
                    LogUtil.getInstance().info("-----------------获取纬度--------------------------" + aMapLocation.getLatitude());//获取纬度
                    LogUtil.getInstance().info("-----------------获取经度--------------------------" + aMapLocation.getLongitude());//获取经度
                    latitude = aMapLocation.getLatitude();//纬度
                    longitude = aMapLocation.getLongitude();//经度
                    if (UserSession.getInstance().hasSession()) {
                        activityRef.get().uploadLocation(latitude, longitude, aMapLocation, true);
                    }
                } else {
                    locationSuccess = false;
                    LogUtil.getInstance().error("location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    // A failed fix is still reported, with -1 coordinates; uploadLocation ignores
                    // those values when locationSuccess is false.
                    activityRef.get().uploadLocation(-1, -1, null, false);
                }
            } else {
                locationSuccess = false;
                LogUtil.getInstance().error("location Error, aMapLocation is null");
                activityRef.get().uploadLocation(-1, -1, null, false);
            }
            LogUtil.getInstance().error("mLocationListener:" + locationSuccess);
            if (!locationSuccess) {
                // Failure always takes the background, non-position branch, so the
                // "position_permission_live_nearby_service" flag controls whether the dialog
                // appears.
                activityRef.get().checkLocationPermissionTip(false, true);
            }
        }
    }

    /**
     * 使用一次定位
     */
    final void locateOnce() {
        // Starts a single-shot request and force-stops the client 3000 ms later on the main
        // looper, whether or not a fix has arrived.
        startLocation();
        new Handler().postDelayed(() -> {
            if (locationClient != null) {
                locationClient.stopLocation();
            }
        }, 3000);
    }

    /**
     * On failure only the base parameters are sent; aMapLocation may then be null and is never
     * touched. On success, province and city come from the AMap result.
     */
    public void uploadLocation(double lat, double lng, AMapLocation aMapLocation, boolean locationSuccess) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        if (locationSuccess) {
            params.put("lat", lat + "");
            params.put("lng", lng + "");
            params.put("province", aMapLocation.getProvince());
            params.put("city", aMapLocation.getCity());
        }

        HttpClient.request(ApiUrls.getUrl("/passport/location"),
                new RequestParams(params),
                new LocationUploadCallback(this, HttpBaseResponse.class)
        );
    }

    /**
     * Must run after initFragments, because the adapter is built over the already filled fragments
     * list.
     */
    private void initViews() {
        bottomBar = findViewById(R.id.home_bottom);
        unreadView = findViewById(R.id.home_message_unread_view);
        tabViews[0] = findViewById(R.id.home_like);
        tabViews[1] = findViewById(R.id.home_live);
        tabViews[2] = findViewById(R.id.home_msg);
        tabViews[3] = findViewById(R.id.home_my);
        tabViews[0].setOnClickListener(this);
        tabViews[1].setOnClickListener(this);
        tabViews[2].setOnClickListener(this);
        tabViews[3].setOnClickListener(this);
        tabIcons[0] = findViewById(R.id.home_like_img);
        tabIcons[1] = findViewById(R.id.home_live_img);
        tabIcons[2] = findViewById(R.id.home_msg_img);
        tabIcons[3] = findViewById(R.id.home_my_img);
        tabTexts[0] = findViewById(R.id.home_like_text);
        tabTexts[1] = findViewById(R.id.home_live_text);
        tabTexts[2] = findViewById(R.id.home_msg_text);
        tabTexts[3] = findViewById(R.id.home_my_text);

        myPointImage = findViewById(R.id.home_my_point_img);
        contentPager = findViewById(R.id.home_content_viewpager);
        contentPager.setNoCanScroll(true);
        // A limit of 3 with four pages keeps every page alive; together with the adapter's empty
        // destroyItem, fragments keep their state across tab switches.
        contentPager.setOffscreenPageLimit(3);
        pagerAdapter = new HomePagerAdapter(this.getSupportFragmentManager(), fragments);
        contentPager.setAdapter(pagerAdapter);
        bindPhoneLayout = findViewById(R.id.home_bind_phone_layout);
        bindPhoneButton = findViewById(R.id.home_bind_phone_btn);
        bindPhoneCloseButton = findViewById(R.id.home_bind_phone_close_btn);
        bindPhoneButton.setOnClickListener(this);
        bindPhoneCloseButton.setOnClickListener(this);
    }

    /**
     * The stored flag defaults to false, so a first launch shows the privacy dialog; once agreed,
     * the dialog check request is sent directly.
     */
    private void checkPrivacyAgreement() {
        SharedPrefs sp = SharedPrefs.getInstance(activityRef.get(), "user_privacy_agreement_agrees");
        boolean privacyAgreed = (Boolean) sp.get("user_privacy_agreement_agrees", false);
        if (!privacyAgreed) {
            //弹窗
            this.showPrivacyDialog();
        } else {
            requestDialogCheck();
        }
    }

    /**
     * 处理返回键
     */
    private void handleBackPress() {
        // A press within 2000 ms of the previous one sends the task to the background; otherwise
        // it only arms the timer. Example: presses at 0 and 1500 ms move to the background, while
        // presses at 0 and 2500 ms just rearm the timer.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 2000L) {
            lastBackPressTime = currentTime;

        } else {
            moveToBackground();
        }
    }

    /**
     * 将App切换到后台，类似于用户按下Home键
     */
    private void moveToBackground() {
        // moveTaskToBack(true) keeps the activity and its fragments alive instead of finishing it,
        // so back never closes this screen.
        this.moveTaskToBack(true);
    }

    /**
     * The server's dialog configuration is handled by DialogInfoCallback; showConfigDialog is the
     * method here that renders a DialogConfig.
     */
    private void loadDialogInfo() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        HttpClient.request(ApiUrls.getUrl("/v1-1/dialog"),
                new RequestParams(params),
                new DialogInfoCallback(this, NewDialogResponse.class)
        );
    }

    /**
     * 加载礼物档位
     */
    final void loadGiftList() {
        // The counter is raised before the request is sent, so it counts attempts, not responses.
        giftRequestCount++;
        HashMap<String, String> params = CommonUtils.getBaseParams();
        HttpClient.request(ApiUrls.getUrl("/social/gift/giftlist"),
                new RequestParams(params),
                new GiftListCallback(this, IMGiftBeanResponse.class)
        );
    }

    /**
     * 消息和缓存
     */
    final void loadRecentContacts() {
        // The flag is set before the query, so any onResume after the first call also reloads
        // contacts.
        if (!contactsLoaded) {
            contactsLoaded = true;
        }
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RecentContactsCallback(this));
    }

    /**
     * 加载启动数据
     */
    private void loadStartupData() {
        // Order of the startup loads: location permission (which itself waits 2 s), then push
        // settings, then dialog info.
        requestLocationPermission();
        loadPushSettings();
        loadDialogInfo();
    }

    /**
     * 签到奖励
     */
    void requestDailyLoginBonus() {
        // Reached from onActivityResult with request 100 and RESULT_OK, and from the reward
        // dialog's confirm action.
        HashMap<String, String> params = CommonUtils.getBaseParams();
        HttpClient.request(ApiUrls.getUrl("/event/daily_login_bonus"),
                new RequestParams(params),
                new DailyBonusCallback(this, NewRewardResponse.class)
        );
    }

    /**
     * 请求定位权限
     */
    private void requestLocationPermission(){
        // Waits 2000 ms before asking. Below Android 6.0, permissions are granted at install, so
        // it locates at once; otherwise it requests coarse and fine location through
        // AndPermissionCheck.
        new Handler().postDelayed(() -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0版本以下直接访问
                this.locateOnce();
            } else {
                AndPermissionCheck.requestPermission(new LocationPermissionCallback(this), this,
                        "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
            }
        }, 2000);
    }

    /**
     * 加载我的任务
     */
    final void loadMyTasks() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        // The "exclusive" filter narrows the task list; this runs on every TASK_REFRESH event as
        // well as any direct call.
        params.put("filter", "exclusive");
        HttpClient.request(ApiUrls.getUrl("/task/light_my_v2"),
                new RequestParams(params),
                new MyTaskCallback(this, TaskMyResponse.class)
        );
    }

    /**
     * Adds the fragments in pager order: recommend (or guest), live, messages, then my. The native
     * my page uses myFragment when logged in and guestMyFragment otherwise; when the my page is
     * not native, a React fragment for the "CMChat" component takes the fourth slot.
     */
    private void initFragments() {
        if (LoginManager.getInstance().isLoggedIn()) {
            recommendFragment = RecommendFragment.newInstance(UserSession.getInstance().getRecommendType() == 1);
            myFragment = MyFragment.newInstance();
        } else {
            // 游客
            guestRecommendFragment = GuestRecommendFragment.newInstance();
            guestMyFragment = GuestMyFragment.newInstance();
        }
        liveFragment = LiveFragment.newInstance();

        if (LoginManager.getInstance().isLoggedIn()) {
            fragments.add(recommendFragment);
        } else {
            fragments.add(guestRecommendFragment);
        }
        fragments.add(liveFragment);
        fragments.add(MessageFragment.newInstance());
        if (LoginManager.getInstance().isNativeMyPage()) {
            fragments.add(myFragment != null ? myFragment : guestMyFragment);
        } else {
            reactFragment = new ReactFragment.ReactFragmentBuilder("CMChat").build();
            fragments.add(reactFragment);
        }
    }

    /**
     * Applies the saved tab-visibility flags, then picks the start tab from the "tab" string
     * extra, falling back to the saved "in_home_tab". If no name matches, the notification bundle
     * or the int "tab" extra decides.
     */
    private void initTabState() {
        fileSettings = SharedPrefs.getInstance(activityRef.get(), "file_settings");
        boolean hiddenLive = (Boolean) fileSettings.get("in_home_hidden_live", false);
        boolean hiddenTab = (Boolean) fileSettings.get("in_home_hidden_tab", false);
        Intent intent = getIntent();
        if (hiddenLive) {
            tabViews[1].setVisibility(View.GONE);
        } else {
            tabViews[1].setVisibility(View.VISIBLE);
        }
        // When the first tab is hidden, the live tab is selected so the pager never rests on an
        // invisible tab.
        if (hiddenTab) {
            selectTab(1);
            tabViews[0].setVisibility(View.GONE);
        } else {
            tabViews[0].setVisibility(View.VISIBLE);
        }
        jumpKey = intent.getStringExtra("jump_key");
        jumpValue = intent.getStringExtra("jump_vlaue");
        tabName = "";
        // getStringExtra returns null when "tab" was stored as an int, so such intents fall back
        // to the saved tab name and then reach handleNotificationIntent, which reads the int form.
        tabName = intent.getStringExtra("tab");
        if (TextUtils.isEmpty(tabName)) {
            tabName = (String) fileSettings.get("in_home_tab", "");
        }

        if (tabName.equals("recommend")) {
            // The 200 ms delay lets the pager and adapter finish their first layout before the
            // page changes.
            new Handler().postDelayed(() -> selectTab(0), 200);
        } else if (tabName.equals("live")) {
            new Handler().postDelayed(() -> selectTab(1), 200);
        } else if (tabName.equals("msg")) {
            new Handler().postDelayed(() -> selectTab(2), 200);
        } else if (tabName.equals("my")) {
            new Handler().postDelayed(() -> selectTab(3), 200);
        } else {
            handleNotificationIntent(getIntent());
        }
        // Runs 2000 ms after creation. It loads the cached dirty-word JSON into the filter first
        // (an empty array when nothing usable is cached), then performs any pending jump, then
        // fetches fresh gifts and words.
        new Handler().postDelayed(() -> {
            fileSettings = SharedPrefs.getInstance(this, "file_settings");
            dirtyWordSettings = SharedPrefs.getInstance(this, "dirty_word_file_settings");
            String result = (String) dirtyWordSettings.get("dirty_word", "");
            Gson gson = new Gson();
            IMDirkWordResponse response = gson.fromJson(result, IMDirkWordResponse.class);
            if (response != null && response.getData() != null) {
                DirtyWordFilter.getInstance().setWords(response.getData());
            } else {
                DirtyWordFilter.getInstance().setWords(new String[0]);
            }
            if (!TextUtils.isEmpty(jumpKey)) {
                pageJump(jumpKey, jumpValue);
            }
            // Cleared so the jump from the launching intent is performed at most once.
            jumpKey = null;
            // 加载礼物数据
            loadGiftList();
            // 敏感词过滤
            loadDirtyWords();
            initialized = true;
        }, 2000);
    }

    /**
     * Each TASK_REFRESH event is delivered on the main thread and reloads the task list; the
     * subscription is handed to addDisposable.
     */
    private void subscribeTaskRefresh() {
        addDisposable(
                RxEventBus.observe(TracePoints.TASK_REFRESH, String.class)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> loadMyTasks()));
    }

    /**
     * The dialog is built on first use and re-shown afterwards; its listener decides what follows
     * agreement.
     */
    final void showPrivacyDialog() {
        if (privacyDialog == null) {
            LogUtil.getInstance().infoWithTag("DOMAIN_FLOW", "隐私协议url" + ApiUrls.getUrl("/h5/guide/license"));
            privacyDialog = new PrivacyDialog(this, ApiUrls.getLicenseUrl(), new PrivacyDialogListener(this));
        }

        privacyDialog.show();
    }

    /**
     * Records the current time as the last login time before each check request.
     */
    public void requestDialogCheck() {
        LoginManager.getInstance().setLastLoginTime(System.currentTimeMillis());
        dialogCheckCount++;
        HashMap<String, String> params = CommonUtils.getBaseParams();
        HttpClient.request(ApiUrls.getUrl("/v1-1/dialog/check"),
                new RequestParams(params),
                new DialogCheckCallback(this, DialogCheckResponse.class)
        );
    }

    public void loadDirtyWords() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        HttpClient.request(ApiUrls.getUrl("/social/im/dirty_word"),
                new RequestParams(params),
                new DirtyWordCallback(this, IMDirkWordResponse.class)
        );
    }

    public void loadPushSettings() {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        HttpClient.request(ApiUrls.getUrl("/pushsetting/get"),
                new RequestParams(params),
                new PushSettingCallback(this, MsgPushResponse.class)
        );
    }

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption locationOption = null;

    /**
     * 开始定位
     */
    public void startLocation() {
        // Any exception from creating, configuring or starting the client is logged and swallowed,
        // so a failed start produces neither a fix nor an upload.
        try {
            // The client and its option object are created together once and reused; onDestroy
            // stops and destroys the client.
            if (locationClient == null) {
                locationClient = new AMapLocationClient(this);
                locationOption = new AMapLocationClientOption();
            }
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //单次定位最新结果
            locationOption.setOnceLocation(true);
            // Single-shot mode with the latest-fix option, so each start yields at most one result
            // for the listener.
            locationOption.setOnceLocationLatest(true);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            // A fresh weakly-referencing listener is attached on every start, so the callback
            // never keeps a destroyed activity reachable.
            locationClient.setLocationListener(new LocationChangeListener(this));
            //启动定位
            locationClient.startLocation();
        } catch (Exception e) {
            // 进行异常捕获，并进行相关日志打印查看
            LogUtil.getInstance().error("-------------------Exception------------------" + e);
        }
    }

    @Override
    protected void initImmbar() {
        // Logged-in users get the main title colour on the navigation bar; guests keep the base
        // activity's styling.
        if (LoginManager.getInstance().isLoggedIn()) {
            ImmersionBar.with(this)
                    .navigationBarColor(R.color.main_title_bg)
                    .init();
        } else {
            super.initImmbar();
        }

    }

    /**
     * Queries recent contacts again; UnreadContactsCallback handles the result.
     */
    public void refreshUnreadCount() {
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new UnreadContactsCallback(this));
    }

    public void updateUnreadBadge() {
        int count = unreadCount;
        // Any positive count is shown as its number, for example "3". Zero or less uses INVISIBLE
        // rather than GONE, so the bar layout does not shift.
        if (count > 0) {
            unreadView.setText(count + "");
            unreadView.setVisibility(View.VISIBLE);

        } else {
            unreadView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts for requests 100 and 107. For 107, returning from RealnameActivity
        // locks the open real-name dialog: it can no longer be closed and its button changes to
        // "审核中" with no action.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                requestDailyLoginBonus();
            } else if (requestCode == 107) {

                if (checkDialog != null && checkDialog.isShowing()) {
                    checkDialog.setCloseable(false);

                    checkDialog.setPositiveButton("审核中", null);
                }

            }
        }
        // Request 989 triggers a single location fix whatever the result code.
        if (requestCode == 989) {
            // 请求定位
            this.locateOnce();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never reaches the default handler from here; it always goes through the
        // double-press check.
        handleBackPress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.home_like:
                // Tapping the tab that is already current refreshes it instead of switching, for
                // the recommend and live tabs.
                if (currentTab == 0) {
                    if (!LoginManager.getInstance().isLoggedIn()) {
                        if (guestRecommendFragment != null) {
                            guestRecommendFragment.refresh();
                        }
                    } else {
                        if (recommendFragment != null) {
                            recommendFragment.refresh();
                        }
                    }
                } else {
                    selectTab(0);
                }
                break;
            case R.id.home_live:
                if (currentTab == 1) {
                    if (liveFragment != null) {
                        liveFragment.refresh();
                    }
                } else {
                    selectTab(1);
                }
                break;
            case R.id.home_msg:
                // The messages tab always selects (a no-op if it is current) and then checks
                // notification permission after 1500 ms.
                selectTab(2);
                new Handler().postDelayed(() -> {
                    if (!DeviceInfo.isNotificationEnabled(HomeActivity.this)) {
                        long lastShowTipTime = (Long) fileSettings.get("system_notification_tips_time", 0L);
                        // The system-notification tip is shown at most once per day: a tip stored
                        // at 21:00 yesterday is before today's start and shows again, while one
                        // stored at 08:00 today is skipped.
                        if (lastShowTipTime < TimeUtil.getTodayStartTime()) {
                            Dialog systemNoticeDialog = new SystemNotificationDialog(HomeActivity.this);
                            try {
                                systemNoticeDialog.show();
                            } catch (Exception e) {
                                LogUtil.getInstance().logException(e);
                            }
                            long curTime = System.currentTimeMillis();
                            // The time is saved even if show threw, so a failing dialog is not
                            // retried until the next day.
                            fileSettings.put("system_notification_tips_time", curTime);
                        }
                    }
                }, 1500);
                break;
            case R.id.home_my:
                selectTab(3);
                break;
            case R.id.home_bind_phone_btn://绑定手机号
                Intent intent = new Intent(this, BindPhoneActivity.class);
                // Request code 101 is not one of the codes handled in onActivityResult.
                startActivityForResult(intent, 101);
                break;
            case R.id.home_bind_phone_close_btn://关闭绑定手机号提示
                bindPhoneLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: activityRef is needed by later steps, initFragments must fill the list
        // before initViews builds the adapter, and initTabState needs the tab views from
        // initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        activityRef = new WeakReference<>(this);
        subscribeTaskRefresh();
        initFragments();
        initViews();
        // Custom notifications feed onEvent; the matching unregister happens in onDestroy.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(this, true);
        // 注册消息监听
        registerMessageObserver(true);
        initTabState();
        //检测隐私协议
        checkPrivacyAgreement();
    }

    @Override
    protected void onDestroy() {
        // Every observer registered in onCreate is released here, the location client is torn
        // down, and open dialogs are dismissed so none outlive their window.
        super.onDestroy();
        registerMessageObserver(false);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(this, false);
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        if (locationPermissionDialog != null && locationPermissionDialog.isShowing()) {
            locationPermissionDialog.dismiss();
        }
        if (taskRewardDialog != null && taskRewardDialog.isShowing()) {
            taskRewardDialog.dismiss();
        }
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (permissionTipDialog != null && permissionTipDialog.isShowing()) {
            permissionTipDialog.dismiss();
        }
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
    }

    /**
     * The React page gets the first chance at key-up events; the default handling runs only when
     * it does not consume them.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (reactFragment != null) {
            handled = reactFragment.handleKeyEvent(keyCode, event);
        }
        return handled || super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike initTabState, a missing tab name here does not fall back to the saved preference;
        // it goes straight to notification handling.
        tabName = intent.getStringExtra("tab");
        if (tabName == null) {
            tabName = "";
        }

        if (tabName.equals("recommend")) {
            new Handler().postDelayed(() -> selectTab(0), 200);

        } else if (tabName.equals("live")) {
            new Handler().postDelayed(() -> selectTab(1), 200);

        } else if (tabName.equals("msg")) {
            new Handler().postDelayed(() -> selectTab(2), 200);

        } else if (tabName.equals("my")) {
            new Handler().postDelayed(() -> selectTab(3), 200);

        } else {
            handleNotificationIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The my page refreshes on each resume while it is the current tab; the guest version is
        // null-checked because only one of the two exists.
        if (currentTab == 3) {
            if (LoginManager.getInstance().isLoggedIn()) {
                myFragment.refresh();
            } else {
                if (guestMyFragment != null) {
                    guestMyFragment.refresh();
                }
            }
        }

        refreshUnreadCount();
        // Getui push is initialized and its intent service registered on every resume, using the
        // application context.
        PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GetuiIntentService.class);
        if (contactsLoaded) {
            loadRecentContacts();
            GiftShower.show(this.getApplicationContext());
        }

        // The bind-phone banner is hidden here once the phone is bound, so it disappears on return
        // from BindPhoneActivity.
        if (bindPhoneLayout.getVisibility() == View.VISIBLE) {
            if (UserSession.getInstance().getBindPhone() == 1) {
                bindPhoneLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The "live" and "imchat" keys with a value navigate through RoomNavigator; with an empty
     * value they switch to the live or messages tab. "usercenter" opens the my tab. Any other key
     * navigates only when a value is present.
     */
    public void pageJump(String key, String value) {
        if ("live".equals(key)) {
            if (!TextUtils.isEmpty(value)) {
                RoomNavigator.jump(new WeakReference<Context>(this), key, value);
            } else {
                selectTab(1);
            }
        } else if ("usercenter".equals(key)) {
            selectTab(3);
        } else if ("imchat".equals(key)) {
            if (!TextUtils.isEmpty(value)) {
                RoomNavigator.jump(new WeakReference<Context>(this), key, value);
            } else {
                selectTab(2);
            }
        } else {
            if (!TextUtils.isEmpty(value))
                RoomNavigator.jump(new WeakReference<Context>(this), key, value);
        }

    }

    /**
     * Reads the "notification_extra_bundle" extra. Type 2 opens the messages tab or a chat, type 3
     * opens a live room, and type 4 opens an in-app web page, each after a 1890 ms delay. Other
     * types do nothing. Without a bundle, the int "tab" extra selects the page (default 0).
     */
    private void handleNotificationIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getBundleExtra("notification_extra_bundle");
        if (bundle != null) {
            int type = bundle.getInt("notification_type");
            if (type == 2) {
                // 消息通知
                if (bundle.getBoolean("notification_show_home_msg")) {
                    selectTab(2);
                } else {
                    String nickName = bundle.getString("notification_im_nickname");
                    String target = bundle.getString("notification_target");
                    // A chat starts only when a target is present; the nickname may be null.
                    if (!TextUtils.isEmpty(target)) {
                        new Handler().postDelayed(() -> {
                            ChatIntents.startChat(this, target, null, nickName);
                        }, 1890);

                    }
                }
            } else if (type == 3) {
                // 直播页
                Bundle hallMasterBundle = bundle.getBundle("hall_master_bundle");
                if (hallMasterBundle != null) {
                    Intent roomIntent = new Intent(this, RoomPlayerNewActivity.class);
                    roomIntent.putExtra("hall_master_bundle", hallMasterBundle);
                    new Handler().postDelayed(() -> {
                        startActivity(roomIntent);
                    }, 1890);
                }
            } else if (type == 4) {
                // 内部webview
                String title = bundle.getString("notification_webview_title");
                String target = bundle.getString("notification_target");
                // The web page needs both a title and a target URL; if either is empty the
                // notification is ignored.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(target)) {
                    Intent webIntent = new Intent(this, BannerWebViewActivity.class);
                    webIntent.putExtra("hall_master_data", target);
                    webIntent.putExtra("title", title);
                    new Handler().postDelayed(() -> {
                        startActivity(webIntent);
                    }, 1890);
                }
            }
        } else {
            selectTab(intent.getIntExtra("tab", 0));
        }
    }

    /**
     * Returns early when the tab is already current. Otherwise it resets all four icons to normal,
     * colours only the chosen text with the main colour, sets the chosen icon, and jumps the pager
     * without animation before recording the new index.
     */
    public void selectTab(int tabType) {
        if (currentTab == tabType) {
            return;
        }
        if (currentTab >= 0) {
            tabIcons[0].setImageDrawable(getResources().getDrawable(R.drawable.like_normal));
            tabIcons[1].setImageDrawable(getResources().getDrawable(R.drawable.live_normal));
            tabIcons[2].setImageDrawable(getResources().getDrawable(R.drawable.msg_normal));
            tabIcons[3].setImageDrawable(getResources().getDrawable(R.drawable.my_normal));
            for (int i = 0; i < tabViews.length; i++) {
                if (i == tabType) {
                    tabTexts[i].setTextColor(getResources().getColor(R.color.main_color));
                } else {
                    tabTexts[i].setTextColor(getResources().getColor(R.color.gray_66));
                }
            }
            if (tabType == 0) {
                tabIcons[0].setImageDrawable(getResources().getDrawable(R.drawable.like_click));
                if (pendingLikeCount > 0) {
                    if (!LoginManager.getInstance().isLoggedIn()) {
                        if (guestRecommendFragment != null) {
                            guestRecommendFragment.showLikeCount(pendingLikeCount);
                        }
                    }
                    pendingLikeCount = 0;
                }
            } else if (tabType == 1) {
                tabIcons[1].setImageDrawable(getResources().getDrawable(R.drawable.live_click));

            } else if (tabType == 2) {
                tabIcons[2].setImageDrawable(getResources().getDrawable(R.drawable.msg_click));

            } else if (tabType == 3) {
                tabIcons[3].setImageDrawable(getResources().getDrawable(R.drawable.my_click));
            }
        }
        contentPager.setCurrentItem(tabType, false);
        currentTab = tabType;
    }

    /**
     * Called by React Native when its JavaScript does not handle back; it uses the activity's
     * default back behaviour, bypassing the double-press logic.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * INVISIBLE keeps the dot's space in the my tab layout when it is hidden.
     */
    public void setMyPointVisible(boolean visible) {
        if (visible) {
            myPointImage.setVisibility(View.VISIBLE);
        } else {
            myPointImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onEvent(CustomNotification customNotification) {
        // The content is parsed as JSON; only id 1001 acts, showing the kick-out dialog with the
        // "msg" text. Non-JSON content, a missing id or other ids do nothing, and any exception is
        // caught and ignored.
        String info = customNotification.getContent();
        try {
            JSONObject json = JSON.parseObject(info);
            int id = json.getIntValue("id");
            if (id == 1001) {
                LoginManager.showKickOutDialog(json.getString("msg"), activityRef);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onUnreadCountChanged(UnreadCountEvent event) {
        // Stores the pushed count, then redraws the badge from it.
        unreadCount = event.getCount();
        updateUnreadBadge();
    }

    /**
     * Type 1 builds a CommonDialog and type 2 a ConfigTipDialog; other types show nothing. A new
     * dialog object is created on each call.
     */
    void showConfigDialog(DialogConfig config) {
        if (config.getType() == 1) {
            configDialog = new CommonDialog(this);
            configDialog.setCancelable(false);
            if (!TextUtils.isEmpty(config.getTitle())) {
                configDialog.setTitleText(config.getTitle());
            }
            // The close control appears only when the config names an action. The cancelable value
            // set above is replaced by cancle_outside on the next line.
            configDialog.setCloseable(config.getAction() == null ? false : true);
            configDialog.setCancelable(config.getCancle_outside());
            configDialog.setCanceledOnTouchOutside(config.getCancle_outside());
            configDialog.setContent(config.getContent(), 3);
            configDialog.setPositiveButton(config.getPositive_text(), v -> {
                // For "jump_h5", the web page URL is the config's url when set, otherwise the api
                // path resolved through ApiUrls; every positive tap dismisses the dialog.
                if ("jump_h5".equals(config.getAction())) {
                    Intent intent = new Intent(this, BannerWebViewActivity.class);
                    if (!TextUtils.isEmpty(config.getUrl())) {
                        intent.putExtra("hall_master_data", config.getUrl());
                    } else {
                        intent.putExtra("hall_master_data", ApiUrls.getUrl(config.getApi()));
                    }
                    intent.putExtra("title", config.getH5_title());
                    startActivity(intent);
                    configDialog.dismiss();
                } else {
                    configDialog.dismiss();
                }
            });
            // The negative button is added only when it has text, and it just dismisses the
            // dialog.
            if (!TextUtils.isEmpty(config.getNegative_text())) {
                configDialog.setNegativeButton(config.getNegative_text(), v -> configDialog.dismiss());
            }

            configDialog.show();
        } else if (config.getType() == 2) {
            ConfigTipDialog dialog = new ConfigTipDialog(this, config.getTitle(), config.getContent(), config.getAction_text(), config.getCancle_outside());
            dialog.show();
        }
    }

    /**
     * Pass true to register and false to unregister; the IM message observer and the unread-count
     * listener always change together.
     */
    private void registerMessageObserver(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, register);
        if (register) {
            UnreadCountManager.getInstance().register(this);
        } else {
            UnreadCountManager.getInstance().unregister(this);
        }
    }

    /**
     * 显示领取奖励弹框
     *
     * @param type
     * @param list
     */
    void showRewardDialog(int type, List<Integer> list) {
        // The type, list and confirm action are set only when the dialog is first built. Later
        // calls re-show that dialog, dismissing it first if it is open.
        if (taskRewardDialog == null) {
            taskRewardDialog = new TaskRewardDialog(this);

            taskRewardDialog.setData(type, list);
            taskRewardDialog.setCancelable(false);
            taskRewardDialog.setCanceledOnTouchOutside(false);
            taskRewardDialog.setOnConfirmListener(() -> {
                if (taskRewardDialog != null) {
                    taskRewardDialog.dismiss();
                }
                // 请求签到奖励
                requestDailyLoginBonus();
            });
        }
        if (taskRewardDialog.isShowing()) {
            taskRewardDialog.dismiss();
        }
        taskRewardDialog.show();
    }

    /**
     * If the alert list contains "checkUserverify", a real-name dialog is shown and the startup
     * loads are not started here. Otherwise startup data and recent contacts load directly.
     */
    void showCheckDialogs(DialogCheck check, List<String> alertContents) {
        if (alertContents.contains("checkUserverify")) {
            DialogConfig config = check.getAttr().getCheckUserverify();
            checkDialog = new CommonDialog(this);
            checkDialog.setCancelable(config.getAction() == null ? false : true);
            if (!TextUtils.isEmpty(config.getTitle())) {
                checkDialog.setTitleText(config.getTitle());
            }
            checkDialog.setCloseable(config.getAction() == null ? false : true);
            checkDialog.setCancelable(config.getCancle_outside());
            checkDialog.setCanceledOnTouchOutside(config.getCancle_outside());
            checkDialog.setContent(config.getContent(), 3);
            // The positive button opens RealnameActivity with request 107 and leaves the dialog
            // open; onActivityResult then locks it.
            checkDialog.setPositiveButton(config.getPositive_text(), v -> {
                Intent intent = new Intent(HomeActivity.this, RealnameActivity.class);
                intent.putExtra("forcedLabor", true);
                startActivityForResult(intent, 107);
            });
            if (!TextUtils.isEmpty(config.getNegative_text())) {
                checkDialog.setNegativeButton(config.getNegative_text(), v -> checkDialog.dismiss());
            }
            checkDialog.show();
        } else {
            // 获取启动数据
            loadStartupData();

            // 加载消息和缓存
            loadRecentContacts();
        }
    }

    // 判断是否提示定位权限
    public void checkLocationPermissionTip(boolean position, boolean backGroundPer) {
        // The two flags pick one of four preference keys, each defaulting to true. Once the dialog
        // is shown, that key is set to false, so each combination prompts at most once. Example:
        // (false, true) reads and clears "position_permission_live_nearby_service".
        boolean isTip;//是否提示
        SharedPrefs sp = SharedPrefs.getInstance(activityRef.get(), "file_settings");
        if (backGroundPer) {//如果后台定位提示
            if (position)
                isTip = (Boolean) sp.get("position_permission_service", true);
            else
                isTip = (Boolean) sp.get("position_permission_live_nearby_service", true);
        } else {
            if (position)
                isTip = (Boolean) sp.get("position_permission", true);
            else
                isTip = (Boolean) sp.get("position_permission_live_nearby", true);
        }
        if (isTip){
            //显示dialog
            if (locationPermissionDialog == null)
                locationPermissionDialog = new LocationPermissionDialog(this, backGroundPer);
            // Nothing is shown or recorded while the dialog is already on screen, so repeated
            // failures do not consume other keys.
            if (!locationPermissionDialog.isShowing()) {
                locationPermissionDialog.show();
                if (backGroundPer) {
                    if (position)
                        sp.put("position_permission_service", false);
                    else
                        sp.put("position_permission_live_nearby_service", false);
                } else {
                    if (position)
                        sp.put("position_permission", false);
                    else
                        sp.put("position_permission_live_nearby", false);
                }

            }

        }
    }

    /**
     * Serves the activity's fragment list by index. destroyItem deliberately does nothing, so
     * pages are never torn down when they leave the offscreen window.
     */
    public class HomePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public HomePagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            // Uses the caller's list, so its size and order always match the activity's fragments
            // field.
            fragments = list;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁页面，保留已创建的Fragment
        }
    }
}
