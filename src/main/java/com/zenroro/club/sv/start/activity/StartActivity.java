/*
 * Launch screen that decides where the app goes. onCreate sets up push, the settings cache and
 * views, then runs a one-time check. A first install records the version and opens GuideActivity,
 * and a logged-out user goes to LoginActivity. A logged-in user passes an optional domain check
 * before requestInitConfig fetches the startup config. enterHomeTask on the shared handler is the
 * route to home, and each step that reschedules it removes it first.
 */
package com.zenroro.club.sv.start.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.lfx.lianyou.chat.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.account.login.LoginManager;
import com.zenroro.club.sv.app.AppContext;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.http.PayProportionResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.utils.LogUtil;
import com.zenroro.club.sv.common.utils.SharedPrefs;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.core.navigation.RoomNavigator;
import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.login.activity.GuideActivity;
import com.zenroro.club.sv.login.activity.LoginActivity;
import com.zenroro.club.sv.push.getui.GetuiIntentService;
import com.zenroro.club.sv.push.getui.GetuiPushService;
import com.zenroro.club.sv.util.CommonUtils;
import com.netease.nim.uikit.NIMInitManager;

import java.util.HashMap;

public class StartActivity extends BaseActivity {

    @Override
    protected void initImmbar() {
    }

    SharedPrefs settingsCache;

    ImageView adImageView;

    TextView jumpButton;

    /**
     * Makes checkDomainAndNavigate run its flow at most once per activity instance.
     */
    private boolean firstCheck = true;

    private boolean checkVersionAndGuide(){
        SharedPrefs spf = SharedPrefs.open(this,"version_dp");
        // A stored versioncode of 0, which is also the default when the key is absent, marks a
        // first launch.
        int versionCode = (int) spf.get("versioncode",0);
        if(versionCode == 0 ) {

            spf.put("version", LoginManager.getInstance().getVersionName());
            spf.put("versioncode", LoginManager.getInstance().getVersionCode());
            // The pending home entry is cancelled so the guide, opened after 1300 ms, is the only
            // destination. The splash then finishes 1000 ms later.
            handler.removeCallbacks(enterHomeTask);
            handler.postDelayed(() -> {
                Intent guideIntent = new Intent();
                guideIntent.setClass(StartActivity.this, GuideActivity.class);
                startActivity(guideIntent);
                handler.postDelayed(() -> finish(), 1000);
            }, 1300);
            return true;
        }
        return false;
    }

    private void checkDomainAndNavigate() {
        if(firstCheck) {
            firstCheck = false;
            if (checkVersionAndGuide()) return;

            if (UserSession.getInstance().isLogin()) {
                // This stored flag decides whether the server domain check runs.
                // DomainCheckCallback goes on to requestInitConfig on success and on failure.
                int result = (int) SharedPrefs.open(AppContext.getContext(), "domainCheck").get("domainCheck", 0);
                if (result == 1) {
                    LogUtil.getInstance().w("DOMAIN_FLOW","startActivity校验:读取本地effect=$effect");
                    RequestParams params = new RequestParams();
                    HttpClient.get(ApiUrls.getSecureUrl("/passport/domain_check"), params, new DomainCheckCallback(this));
                } else {
                    requestInitConfig();
                }
            } else {
                SharedPrefs sp = SharedPrefs.open(AppContext.getContext(), "domainCheck");
                sp.put("domainCheck", 0); //代表退出登陆 将domainCheck重置为0
                handler.removeCallbacks(enterHomeTask);
                handler.postDelayed(() -> {
                    startActivity(new Intent(StartActivity.this, LoginActivity.class));
                    finish();
                }, 1300);
            }
        }
    }

     final void requestInitConfig() {
        // The 3000 ms post is a fallback that enters home even if the init-config request never
        // answers. PayProportionCallback may cut it to 800 ms.
        handler.removeCallbacks(enterHomeTask);
        handler.postDelayed(enterHomeTask, 3000);
        HashMap<String, String> map = CommonUtils.getCommonParams();
        RequestParams params = new RequestParams(map);
        HttpClient.post(ApiUrls.getUrl("/cfg/initCfg"), params, new PayProportionCallback(this, PayProportionResponse.class));

    }

    /**
     * Created during field initialization on the main thread, so the posted tasks run on the UI
     * thread.
     */
    Handler handler = new Handler();
    Runnable enterHomeTask = () -> enterHome();

    private void enterHome() {
        Intent intent = RoomNavigator.createIntent(this);
        // A notification bundle given to the launch screen is forwarded to the next screen.
        if (getIntent().getBundleExtra("notification_extra_bundle") != null) {
            intent.putExtra("notification_extra_bundle", getIntent().getBundleExtra("notification_extra_bundle"));
        }

        // While NIMInitManager.IM_LOGOUT is set, nothing is started and this screen stays open.
        if (!NIMInitManager.IM_LOGOUT) {
            startActivity(intent);
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // If the launcher starts this activity again while it is not the task root, it finishes
        // immediately instead of repeating the flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // 初始化个推
        PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);
        // 注册个推接收Intent service
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GetuiIntentService.class);
        settingsCache = SharedPrefs.open(this, "file_settings");
        adImageView = (ImageView) findViewById(R.id.adIv);
        jumpButton = (TextView) findViewById(R.id.jump_start);

        // The HTTP client is initialised before checkDomainAndNavigate, which may send requests.
        HttpClient.init();
        // 检测域名相关流程
        checkDomainAndNavigate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending enterHomeTask so it cannot open home after this screen is destroyed.
        handler.removeCallbacks(enterHomeTask);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press (repeat count 0) ends the whole process through System.exit.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
