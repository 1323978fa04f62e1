/*
 * Manages sign-in, sign-out and per-app settings through one lazily created instance. init must
 * run first to record the Context and a channel code, because ensureInitialized throws until both
 * are set. Each login entry point attaches a LoginView, sets loginMode and leads into
 * requestLogin, which picks the passport endpoint from loginMode and posts with a
 * LoginHttpCallback. handleLoginResponse then waits for /cfg/initCfg before starting the NetEase
 * IM login and saving the session. Package-name checks, with channel-range fallbacks, choose push
 * keys and debug parameters, and logout clears tokens, preference files, caches and the shared
 * UserSession.
 */
package com.zenroro.club.sv.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.leon.channel.helper.ChannelReaderUtil;
import com.lfx.lianyou.chat.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.ActivityStack;
import com.zenroro.club.sv.app.AppContext;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.http.PayProportionResponse;
import com.zenroro.club.sv.bean.http.login.LoginResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.HttpClientHub;
import com.zenroro.club.sv.common.net.LoginType;
import com.zenroro.club.sv.common.utils.DeviceInfo;
import com.zenroro.club.sv.common.utils.LogUtil;
import com.zenroro.club.sv.common.utils.SharedPrefs;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.login.activity.LoginActivity;
import com.zenroro.club.sv.push.getui.PushBinder;
import com.zenroro.club.sv.room.ksyfloat.FloatWindowManager;
import com.zenroro.club.sv.room.view.gift.GiftResourceCache;
import com.zenroro.club.sv.service.task.RunningTaskManager;
import com.zenroro.club.sv.util.CommonUtils;
import com.zenroro.club.sv.util.UserStateManager;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.db.KitDBHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class LoginManager {
    Context context;
    /**
     * Last WeChat authorization code taken by onWechatResp; static, and reset to null by logout.
     */
    public static String authCode = null;
    private String anonymousId = null;
    private String secondaryId = null;
    /**
     * The "login_params" file, created by ensureInitialized; its "openid" entry is the key init
     * uses to reload the stored session.
     */
    private SharedPrefs loginPrefs = null;
    /**
     * The "file_settings" file, opened lazily by checkNeteaseFail to throttle its trace report.
     */
    SharedPrefs filePrefs = null;
    private IWXAPI wxApi = null;
    private String deviceSerial = null;
    private String deviceBrand = null;
    private String deviceId = null;
    private int versionCode = 0;
    private String deviceModel = null;
    private long lastLoginTime;
    private UserSessionStore userSession;

    LoginView loginView;
    /**
     * Chooses the endpoint in requestLogin: 1 is phone, 3 is WeChat, 4 is Huawei and any other
     * value is guest. It is also copied into the saved session.
     */
    int loginMode = 0;
    int retryCount = 0;
    int maxRetryCount = 3;
    int timeoutMillis = 1000;
    public static String cachedDomain = null;
    public static String cachedToken = null;
    private static LoginManager instance;
    /**
     * Set to LOGIN or WECHAT by requestLogin for phone and WeChat requests; Huawei and guest
     * requests leave the previous value in place.
     */
    public static LoginType loginType = LoginType.TOKEN;
    public static final String TAG = "p";
    /**
     * Fallback lookup from channel names that are not six-digit numbers to codes, used by
     * getChannelCode(Context).
     */
    private static final Map<String, Integer> channelCodeMap = new ChannelCodeMap();

    /**
     * Must be non-zero after init; the app checks fall back to ranges of this value when the
     * package name can't be read.
     */
    private int channelCode;
    /**
     * Set to 1 when a login request is built.
     */
    int loginInProgress = 0;

    /**
     * Throws if init has not yet stored a context and a non-zero channel, then creates the login
     * preferences and session store once so later calls reuse them.
     */
    private void ensureInitialized() {
        if (context == null) {
            throw new RuntimeException("context not init");
        }

        if (channelCode == 0) {
            throw new RuntimeException("mChannel not init");
        }

        if (loginPrefs == null) {
            loginPrefs = SharedPrefs.getPrefs(context, "login_params");
        }

        if (userSession == null) {
            userSession = UserSessionStore.create(context);
        }
    }

    /**
     * Cached after the first non-empty read; an empty result is fetched again on the next call.
     */
    public String getDeviceModel() {
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = DeviceInfo.getModel();
        }
        return deviceModel;
    }

    /**
     * A result of 0 counts as not loaded, so it is read again on every call until it is non-zero.
     */
    public int getVersionCode() {
        if (versionCode == 0) {
            versionCode = DeviceInfo.getVersionCode(context);
        }
        return versionCode;
    }

    /**
     * Cached once non-null; needs the context stored by init.
     */
    public String getDeviceId() {
        if (deviceId == null) {
            deviceId = DeviceInfo.getDeviceId(context);
        }
        return deviceId;
    }

    /**
     * Compares the lower-cased package name. Only if reading it throws does the channel decide,
     * e.g. channel 705000 lies in [700000, 710000) and gives true.
     */
    public boolean isCatChat() {
        String packageName = null;
        try {
            packageName = AppContext.getApp().getPackageName();
            return packageName.toLowerCase().equals("com.hj.cat.chat");
        } catch (Exception e) {
            LogUtil.getInstance().logError(e);
            int channel = channelCode;
            if (channel >= 700000 && channel < 710000) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Same pattern as isCatChat, with fallback range [600000, 610000).
     */
    public boolean isCherryChat() {
        String packageName = null;
        try {
            packageName = AppContext.getApp().getPackageName();
            return packageName.toLowerCase().equals("com.cherry.chat");
        } catch (Exception e) {
            LogUtil.getInstance().logError(e);
            int channel = channelCode;
            if (channel >= 600000 && channel < 610000) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean isChannel100025() {
        int channel = channelCode;
        if (channel == 100025) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same pattern; the fallback range [910000, 920000) contains the default channel 910002 that
     * init picks.
     */
    public boolean isLianyou() {
        String packageName = null;
        try {
            packageName = AppContext.getApp().getPackageName();
            return packageName.toLowerCase().equals("com.lfx.lianyou.chat");
        } catch (Exception e) {
            LogUtil.getInstance().logError(e);
            int channel = channelCode;
            if (channel >= 910000 && channel < 920000) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Same pattern, fallback range [100000, 200000).
     */
    public boolean isLoveClub() {
        String packageName = null;
        try {
            packageName = AppContext.getApp().getPackageName();
            return packageName.toLowerCase().equals("com.zenroro.club.sv");
        } catch (Exception e) {
            LogUtil.getInstance().logError(e);
            int channel = channelCode;
            if (channel >= 100000 && channel < 200000) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Same pattern, fallback range [610000, 620000).
     */
    public boolean isNeighborChat() {
        String packageName = null;
        try {
            packageName = AppContext.getApp().getPackageName();
            return packageName.toLowerCase().equals("com.neighbor.chat");
        } catch (Exception e) {
            LogUtil.getInstance().logError(e);
            int channel = channelCode;
            if (channel >= 610000 && channel < 620000) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean isNeighborOrTianwoOrLianyou() {
        return isNeighborChat() || isTianwoChat() || isLianyou();
    }

    /**
     * 原生"我的"页面
     */
    public boolean isNativeMyPage() {
        return isNeighborOrTianwoOrLianyou();
    }

    public boolean isNewStyle() {
        return isNeighborChat();
    }

    public boolean isFashionVariant() {
        return isTianwoChat();
    }

    public boolean isLoggedIn() {
        return UserSession.getInstance().isLogin();
    }

    public String getVersionName() {
        return DeviceInfo.getVersionName(context);
    }

    /**
     * Same pattern, fallback range [200000, 300000).
     */
    public boolean isStrawberryChat() {
        String packageName = null;
        try {
            packageName = AppContext.getApp().getPackageName();
            return packageName.toLowerCase().equals("com.strawberry.chat");
        } catch (Exception e) {
            LogUtil.getInstance().logError(e);
            int channel = channelCode;
            if (channel >= 200000 && channel < 300000) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Same pattern, fallback range [800000, 810000).
     */
    public boolean isTaoyuanChat() {
        String packageName = null;
        try {
            packageName = AppContext.getApp().getPackageName();
            return packageName.toLowerCase().equals("com.ym.taoyuan.chat");
        } catch (Exception e) {
            LogUtil.getInstance().logError(e);
            int channel = channelCode;
            if (channel >= 800000 && channel < 810000) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Same pattern, fallback range [900000, 910000).
     */
    public boolean isTianwoChat() {
        String packageName = null;
        try {
            packageName = AppContext.getApp().getPackageName();
            return packageName.toLowerCase().equals("com.zy.tianwo.chat");
        } catch (Exception e) {
            LogUtil.getInstance().logError(e);
            int channel = channelCode;
            if (channel >= 900000 && channel < 910000) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Network state is reset first: the domain is locked, the auth token is dropped and the
     * domainCheck flag is set to 0. ensureInitialized has to run before loginPrefs.clear(), since
     * that is where loginPrefs is created.
     */
    public void logout() {
        LogUtil.getInstance().logInfo("DOMAIN_FLOW", "退出登录");
        HttpClientHub.instance.setDomainLocked(true);
        HttpClientHub.instance.setAuthToken(null);
        SharedPrefs.getPrefs(AppContext.getApp(), "domainCheck").put("domainCheck", 0);
        cachedDomain = null;
        authCode = null;
        cachedToken = null;
        ensureInitialized();
        FloatWindowManager.getInstance().close();
        if (RunningTaskManager.getInstance().isRunning()) {
            RunningTaskManager.getInstance().stop(context);
        }
        // Runs before UserSession is cleared at the end, while the uid is still set.
        PushBinder.unbindAlias(context, "" + UserSession.getInstance().getUid());

        // Removes the stored openid, so a later init loads the session with an empty key.
        loginPrefs.clear();
        new KitDBHelper(context).deleteAll();
        SharedPrefs.getPrefs(context, "file_settings").clear();
        SharedPrefs.getPrefs(context, "no_push_uids").clear();
        SharedPrefs.getPrefs(context, "remark_name_file").clear();
        SharedPrefs.getPrefs(context, "up_file").clear();

        GiftResourceCache.clear();

        NimUIKit.logout();

        UserSession.getInstance().clear();
    }

    /**
     * True only when the device id contains "debug" and the serial, lower-cased, contains either
     * name. Any exception, such as a null serial, gives false.
     */
    public boolean isHuaweiOrNeteaseDebug() {
        try {
            if (getDeviceId() != null && getDeviceId().contains("debug")) {
                if (getDeviceSerial().toLowerCase().contains("huawei") || getDeviceSerial().toLowerCase().contains("netease")) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance().logError(e);
        }
        return false;
    }

    /**
     * Sends the failure trace at most once per 24 hours. The time of the last send is kept in
     * file_settings, so a call 23 hours after a send is skipped. Does nothing before init.
     */
    public void checkNeteaseFail() {
        if (context == null) {
            return;
        }
        if (filePrefs == null) {
            filePrefs = SharedPrefs.getPrefs(context, "file_settings");
        }
        long last_netease_fail_time = (Long) filePrefs.get("trace_index_netease_fail_time", 0L);
        long now = System.currentTimeMillis();
        if (now - last_netease_fail_time > 24 * 3600 * 1000) {
            // The time is stored before the post, so a post that fails still counts toward the 24
            // hours.
            filePrefs.put("trace_index_netease_fail_time", now);
            HashMap param = CommonUtils.getTraceParams();

            RequestParams params = new RequestParams(param);
            HttpClient.post(ApiUrls.getUrl("/trace/index/netease_fail"), params, new SilentCallback(this, HttpBaseResponse.class));
        }
    }

    /**
     * Lazily creates the only instance; the constructor is private.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * A six-digit channel string is parsed directly. Otherwise, or if parsing gives 0 or less, the
     * name is looked up in channelCodeMap. Null, empty or unmapped channels give 0; e.g. "123456"
     * gives 123456, while "12345" goes to the map.
     */
    private static int getChannelCode(Context context) {
        String channel = ChannelReaderUtil.getChannel(context);
        if (channel != null && channel.length() > 0) {
            int channelCode = 0;
            if (channel.length() == 6) {
                try {
                    channelCode = Integer.parseInt(channel);
                } catch (NumberFormatException e) {
                    //Channel is not a number
                }
            }
            if (channelCode <= 0) {
                Integer mappedCode = channelCodeMap.get(channel);
                channelCode = mappedCode != null ? mappedCode : 0;
            }
            return channelCode;
        } else {
            return 0;
        }
    }

    private LoginManager() {
    }

    /**
     * Every login entry point calls this first, so a login attempted before init throws.
     */
    private void attachView(LoginView loginView) {
        ensureInitialized();
        this.loginView = loginView;
    }

    /**
     * Resolves in three tiers: the field cache, then the value stored in UserSession, then a new
     * value from CommonUtils that is written back to UserSession for later calls.
     */
    public String getAnonymousId() {
        if (TextUtils.isEmpty(anonymousId)) {
            anonymousId = UserSession.getInstance().getAnonymousId();
            if (TextUtils.isEmpty(anonymousId)) {
                anonymousId = CommonUtils.getAnonymousId(context);
                UserSession.getInstance().setAnonymousId(anonymousId);
            }
        }
        return anonymousId;
    }

    /**
     * Same three tiers as getAnonymousId, for the secondary id.
     */
    public String getSecondaryId() {
        if (TextUtils.isEmpty(secondaryId)) {
            secondaryId = UserSession.getInstance().getSecondaryId();
            if (TextUtils.isEmpty(secondaryId)) {
                secondaryId = CommonUtils.getSecondaryId(context);
                UserSession.getInstance().setSecondaryId(secondaryId);
            }
        }
        return secondaryId;
    }

    public String getDeviceSerial() {
        if (TextUtils.isEmpty(deviceSerial)) {
            deviceSerial = DeviceInfo.getSerial();
        }
        return deviceSerial;
    }

    public String getDeviceBrand() {
        if (TextUtils.isEmpty(deviceBrand)) {
            deviceBrand = DeviceInfo.getBrand();
        }
        return deviceBrand;
    }

    /**
     * Builds a query string from uid and token plus an _app tag for the first app check that
     * matches. isLoveClub adds no tag, and any app not matched before it gets the last tag, e.g.
     * "uid=5&token=abc&_app=catchat".
     */
    public String getDebugParams() {
        String debugParams = "uid=" + UserSession.getInstance().getUid() + "&token=" + UserSession.getInstance().getToken();
        if (getInstance().isStrawberryChat()) {
            debugParams += "&_app=caomeichat";
        } else if (getInstance().isCherryChat()) {
            debugParams += "&_app=yingtaochat";
        } else if (getInstance().isNeighborChat()) {
            debugParams += "&_app=neighborchat";
        } else if (getInstance().isCatChat()) {
            debugParams += "&_app=catchat";
        } else if (!getInstance().isLoveClub()) {
            debugParams += "&_app=lianyou";
        }
        return debugParams;
    }

    /**
     * Reads the integer meta-data TD_CHANNEL_ID from the manifest. A missing package gives 0, and
     * Bundle.getInt also gives 0 when the key is absent.
     */
    private static int getTdChannelId(Context context) {
        int channelId = 0;
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channelId = appInfo.metaData.getInt("TD_CHANNEL_ID");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.getInstance().logError(TAG, e);
            channelId = 0;
        }
        return channelId;
    }

    /**
     * Creates and registers the WeChat API once. If WeChat is usable it sends an auth request, and
     * onWechatResp takes the reply; if not, it shows a dialog offering the download page.
     */
    public void loginWithWechat(LoginView loginView) {
        attachView(loginView);
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, null);
            wxApi.registerApp(WxAppIds.getWxAppId());
        }
        // Needs both an installed app and a supported API level of at least Build.MIN_SDK_INT.
        boolean bWXAppInstalled = wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= Build.MIN_SDK_INT;
        if (bWXAppInstalled) {
            // Set before the request so that requestLogin later picks the WeChat endpoint for the
            // returned code.
            loginMode = 3;
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "sym";
            wxApi.sendReq(req);
        } else {
            final CommonDialog commonDialog = new CommonDialog(loginView.getContextRef().get());
            commonDialog.setCanceledOnTouchOutside(true);
            commonDialog.setMessage("未安装微信,是否马上下载");
            commonDialog.setPositiveButton(context.getString(R.string.btn_ok), view -> {
                commonDialog.dismiss();

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://weixin.qq.com");
                intent.setData(content_url);
                // With no browser to handle the URL, startActivity throws and a toast is shown
                // instead.
                try {
                    loginView.startActivity(intent);
                } catch (Exception e) {
                    CommonUtils.showToast(context, "您未安装任何浏览器！");
                }
            });

            commonDialog.setNegativeButton(context.getResources().getString(R.string.btn_cancel), view -> commonDialog.dismiss());
            commonDialog.show();
        }
    }

    /**
     * A channel above 0 from the package gets 910000 added; otherwise TD_CHANNEL_ID is used, and
     * if that is 0 or less too, 910002. E.g. a name mapped to 5 gives 910005, and no channel and
     * no meta-data gives 910002.
     */
    public void init(Context context) {
        int channel = getChannelCode(context);
        if (channel <= 0) {
            channel = getTdChannelId(context);
            if (channel <= 0) {
                channel = 910002;
            }
        } else {
            channel += 910000;
        }
        init(context, channel);
    }

    /**
     * Stores context and channel before ensureInitialized, which would otherwise throw. It then
     * loads the session saved under the stored openid, or "" if none, and marks it logged in only
     * when its uid is non-zero.
     */
    private void init(Context context, int channelCode) {
        this.context = context;
        this.channelCode = channelCode;
        ensureInitialized();

        String cachedOpenId = (String) loginPrefs.get("openid", "");
        UserSession session = userSession.load(cachedOpenId);
        if (session != null && session.getUid() != 0) {
            session.setLoggedIn(true);
        } else {
            // The loaded session may be null here, so the shared instance is marked instead.
            UserSession.getInstance().setLoggedIn(false);
        }
    }

    /**
     * Replaces the view without the init check that attachView performs.
     */
    public void setView(LoginView loginView) {
        this.loginView = loginView;
    }

    /**
     * Both the phone and third-party flows end here. loginView must already be attached,
     * because the loading indicator is hidden before the request is sent, not after it returns.
     */
    void loginAndHideView(final String openid, final String openkey, final String verifyCode) {
        loginView.hideLoading();
        requestLogin(openid, openkey, verifyCode);
    }

    /**
     * Fills OPPO keys for the first app check that matches; other apps keep whatever pushConfig
     * already held, while the certificate name is set for every app.
     */
    public void configOppoPush(MixPushConfig pushConfig) {
        if (isStrawberryChat()) {
            pushConfig.oppoAppId = "OPPO_APP_ID_PLACEHOLDER_1";
            pushConfig.oppoAppKey = "OPPO_APP_KEY_PLACEHOLDER_1";
            pushConfig.oppoAppSercet = "OPPO_APP_SECRET_PLACEHOLDER_1";
        } else if (isCherryChat()) {
            pushConfig.oppoAppId = "OPPO_APP_ID_PLACEHOLDER_2";
            pushConfig.oppoAppKey = "OPPO_APP_KEY_PLACEHOLDER_2";
            pushConfig.oppoAppSercet = "OPPO_APP_SECRET_PLACEHOLDER_2";
        } else if (isCatChat()) {
            pushConfig.oppoAppId = "OPPO_APP_ID_PLACEHOLDER_3";
            pushConfig.oppoAppKey = "OPPO_APP_KEY_PLACEHOLDER_3";
            pushConfig.oppoAppSercet = "OPPO_APP_SECRET_PLACEHOLDER_3";
        } else if (isTaoyuanChat()) {
            pushConfig.oppoAppId = "OPPO_APP_ID_PLACEHOLDER_4";
            pushConfig.oppoAppKey = "OPPO_APP_KEY_PLACEHOLDER_4";
            pushConfig.oppoAppSercet = "OPPO_APP_SECRET_PLACEHOLDER_4";
        }
        pushConfig.oppoCertificateName = "lianyouoppo";
    }

    /**
     * Passes the SMS code through, so requestLogin uses the registration endpoint when the code is
     * non-empty.
     */
    public void loginWithPhoneCode(LoginView loginView, String phone, String password, String verifyCode) {
        attachView(loginView);
        loginMode = 1;
        loginAndHideView(phone, password, verifyCode);
    }

    /**
     * No verification code, so requestLogin uses plain phone login.
     */
    public void loginWithPhone(LoginView loginView, String phone, String password) {
        attachView(loginView);
        loginMode = 1;
        loginWithCredentials(phone, password);
    }

    public int getChannelCode() {
        return channelCode;
    }

    /**
     * Signs in only for channel 100025 when isLoveClub also holds. Otherwise nothing is sent,
     * though the view is attached and loginMode is already 4. On rtnCode 0 the open id and access
     * token become the credentials.
     */
    public void loginWithHuawei(LoginView loginView) {
        attachView(loginView);
        loginMode = 4;
        if (isChannel100025() && isLoveClub()) {
            HMSAgent.Hwid.signIn(true, (rtnCode, signInHuaweiId) -> {
                if (rtnCode == 0 && signInHuaweiId != null) {
                    loginWithCredentials(signInHuaweiId.getOpenId(), signInHuaweiId.getAccessToken());
                } else {
                    CommonUtils.showToast(context, "授权失败");
                    LogUtil.getInstance().log("sym_huawei", "登录---error: " + rtnCode);
                }
            });
        }
    }

    /**
     * Casts to SendAuth.Resp, so the response must be an auth reply. Relies on loginWithWechat
     * having attached the view and set loginMode to 3; otherwise the code goes to whatever
     * endpoint loginMode last chose.
     */
    public void onWechatResp(BaseResp response) {
        if (response != null) {
            authCode = ((SendAuth.Resp) response).code;
            loginWithCredentials(authCode, null);
        } else {
            CommonUtils.showToast(context, "授权失败");
        }
    }

    /**
     * Every request carries channel and sa_anon_id. E.g. loginMode 1 with verifyCode "1234" posts
     * phone, password and msg_code to /passport/new_phone_reg, and with no code it posts to
     * /passport/phone_login. LoginHttpCallback also receives verifyCode, openid and openkey.
     */
    private void requestLogin(final String openid, final String openkey, final String verifyCode) {
        loginInProgress = 1;
        final HashMap param = new HashMap();
        param.put("channel", "" + channelCode);
        String urlPath;
        if (loginMode == 1) {
            loginType = LoginType.LOGIN;
            if (!TextUtils.isEmpty(verifyCode)) {
                param.put("phone", openid);
                param.put("password", openkey);
                param.put("msg_code", verifyCode);
                urlPath = "/passport/new_phone_reg";
            } else {
                param.put("phone", openid);
                param.put("password", openkey);
                urlPath = "/passport/phone_login";
            }
        } else if (loginMode == 4) {
            param.put("openid", openid);
            param.put("accessToken", openkey);
            urlPath = "/passport/login_huawei";
        } else {
            if (loginMode == 3) {// wechat
                loginType = LoginType.WECHAT;
                param.put("code", openid);
                urlPath = "/passport/login_wechat";
            } else {// guest
                // Guest login sends only the channel and sa_anon_id.
                urlPath = "/passport/guest_login";
            }
        }
        param.put("sa_anon_id", UserStateManager.getInstance().getAnonId());
        RequestParams params = new RequestParams(param);
        HttpClient.post(ApiUrls.getUrl(urlPath), params, new LoginHttpCallback(this, LoginResponse.class, verifyCode, openid, openkey));
    }

    /**
     * Passes a null verifyCode, so phone mode takes /passport/phone_login.
     */
    private void loginWithCredentials(final String openid, final String openkey) {
        loginAndHideView(openid, openkey, null);
    }

    /**
     * The IM login waits for /cfg/initCfg: doImLogin runs only when PayProportionCallback invokes
     * the callback, so the IM connection never starts before the config request completes.
     */
    void handleLoginResponse(final int loginType, final LoginResponse.LoginData loginData, final String openid) {
        fetchInitConfig(loginData.getUid(), loginData.getToken(), () -> {
            LoginInfo loginInfo = new LoginInfo("" + loginData.getUid(), loginData.getNetease_token());
            doImLogin(loginType, loginInfo, loginData, openid);
        });
    }

    /**
     * Logs into the IM service with the uid as account and the netease token as password;
     * ImLoginCallback gets the login data and openid for the steps after that.
     */
    void doImLogin(final int loginType, final LoginInfo loginInfo, final LoginResponse.LoginData loginData, final String openid) {
        NIMClient.getService(AuthService.class)
                .login(loginInfo)
                .setCallback(new ImLoginCallback(this, loginData, openid, loginType, loginInfo));
    }

    /**
     * Reports an IM login failure to the trace endpoint; _imtoken is added only when it is
     * non-empty.
     */
    void logLoginFailure(final String uid, final String token, final String imToken, final String msg) {
        HashMap param = new HashMap();
        param.put("uid", uid + "");
        param.put("token", token);
        param.put("msg", msg);
        if (!TextUtils.isEmpty(imToken)) {
            param.put("_imtoken", imToken);
        }
        RequestParams params = new RequestParams(param);
        HttpClient.post(ApiUrls.getUrl("/trace/log/netease_login_fail"), params, new SilentSuccessCallback(this, HttpBaseResponse.class));
    }

    /**
     * Stores the openid that init reads back as the session key. loginPrefs exists only after
     * init.
     */
    void saveUserId(final String openid) {
        loginPrefs.put("openid", openid);
    }

    /**
     * Persists under openid, the same key init reads back through the "openid" pref written by
     * saveUserId.
     */
    void applyLoginData(final LoginResponse.LoginData loginData, final String openid) {
        UserSession session = buildSession(loginData);
        session.setLoggedIn(true);
        session.setThirdPartyToken(openid);
        session.setLoginMode(loginMode);
        userSession.save(session, openid);
    }

    /**
     * Fills the shared UserSession instance in place and leaves it marked logged out.
     * applyLoginData flips it to logged in before persisting.
     */
    private UserSession buildSession(final LoginResponse.LoginData loginData) {
        UserSession session = UserSession.getInstance();
        session.setLoggedIn(false);
        session.setUid(loginData.getUid());
        session.setNumid(loginData.getNumid());
        session.setSex(loginData.getSex());
        session.setToken(loginData.getToken());
        session.setAppface(loginData.getAppface());
        session.setNickname(loginData.getNickname());
        session.setAnonymousId(getAnonymousId());
        session.setSecondaryId(getSecondaryId());
        session.setLoginMode(loginMode);
        return session;
    }

    /**
     * 更新性别，同时更新用户名
     */
    public void updateSexAndNickname(int sex, String nickname) {
        UserSession.getInstance().setSex(sex);
        UserSession.getInstance().setNickname(nickname);
        // Saved under the third-party token, which applyLoginData set to the openid, so the record
        // init loads picks up the change.
        userSession.save(UserSession.getInstance(), UserSession.getInstance().getThirdPartyToken());
    }

    public void updateSex(int sex) {
        UserSession.getInstance().setSex(sex);
        // Same key as updateSexAndNickname.
        userSession.save(UserSession.getInstance(), UserSession.getInstance().getThirdPartyToken());
    }

    /**
     * Posts the trace params plus uid and token to /cfg/initCfg; PayProportionCallback holds the
     * callback that continues the login.
     */
    private void fetchInitConfig(int uid, String token, LoginCallback callback) {
        HashMap params = CommonUtils.getTraceParams();
        params.put("uid", "" + uid);
        params.put("token", token);

        RequestParams requestParams = new RequestParams(params);
        HttpClient.post(ApiUrls.getUrl("/cfg/initCfg"), requestParams,
                new PayProportionCallback(this, PayProportionResponse.class, callback)
        );
    }

    /**
     * The dialog cannot be dismissed; its OK button clears the task stack and opens LoginActivity.
     * logout runs at once whether or not the dialog could be built, and the dialog is not shown if
     * the activity is finishing. If the reference was cleared, get() gives null and the catch path
     * still logs out.
     */
    public static void showKickOutDialog(String info, final WeakReference<Activity> activityRef) {
        try {
            CommonDialog dialog = new CommonDialog(activityRef.get());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setMessage(info);
            dialog.setPositiveButton(activityRef.get().getResources().getString(R.string.btn_ok),
                    v -> {
                        dialog.dismiss();

                        ActivityStack.clearTask(activityRef.get());
                        Intent intent = new Intent(activityRef.get(), LoginActivity.class);
                        activityRef.get().startActivity(intent);
                        activityRef.get().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.alpha_out);
                        activityRef.get().finish();
                    });
            if (!activityRef.get().isFinishing()) {
                dialog.show();
            }
            getInstance().logout();
        } catch (Exception e) {
            getInstance().logout();
            Log.e("sym", e.getMessage());
        }
    }

    /**
     * isLoveClub is checked before isStrawberryChat, and any other app gets the last id.
     */
    public String getHuaweiPushAppId() {
        if (isLoveClub()) {
            return "loveclubhuaweipush";
        } else if (isStrawberryChat()) {
            return "caomeihuaweipush";
        } else {
            return "lianyouhuaweipush";
        }
    }

    /**
     * Same order and fallback as configOppoPush: unmatched apps keep their existing keys, and the
     * certificate name is always set.
     */
    public void configXiaomiPush(MixPushConfig pushConfig) {
        if (isStrawberryChat()) {
            pushConfig.xmAppId = "XIAOMI_APP_ID_PLACEHOLDER_1";
            pushConfig.xmAppKey = "XIAOMI_APP_KEY_PLACEHOLDER_1";
        } else if (isCherryChat()) {
            pushConfig.xmAppId = "XIAOMI_APP_ID_PLACEHOLDER_2";
            pushConfig.xmAppKey = "XIAOMI_APP_KEY_PLACEHOLDER_2";
        } else if (isCatChat()) {
            pushConfig.xmAppId = "XIAOMI_APP_ID_PLACEHOLDER_3";
            pushConfig.xmAppKey = "XIAOMI_APP_KEY_PLACEHOLDER_3";
        } else if (isTaoyuanChat()) {
            pushConfig.xmAppId = "XIAOMI_APP_ID_PLACEHOLDER_4";
            pushConfig.xmAppKey = "XIAOMI_APP_KEY_PLACEHOLDER_4";
        }
        pushConfig.xmCertificateName = "lianyoumi";
    }

    /**
     * Screen contract for the login flows; hideLoading is called before each login request is
     * sent.
     */
    public interface LoginView {
        void showLoading();

        void hideLoading();

        WeakReference<Context> getContextRef();

        void startActivity(Intent intent);

        void showError(String error);

        void onLoginFailed();

        void onLoginSuccess();

        void closeView();

        void gotoMain();

        void showDialog(String message);
    }

    /**
     * Continuation run after /cfg/initCfg; handleLoginResponse uses it to start the IM login.
     */
    public interface LoginCallback {
        void onComplete();
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getProductId() {
        return "lianyouvivo";
    }
}
