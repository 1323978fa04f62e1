/*
 * Part of the STAND-IN backend (see StubBackend): the endpoints of one area of the app.
 * Login and start: phone registration and login, WeChat and Huawei logins (the open id stands for
 * the account the code or token belongs to), token refresh, the domain check, the init config
 * (values from stubs/data/login_*.json, with the splash ad's image) and the trace posts.
 */
package stub.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * register() first creates a backend user for each entry of login_users.json, so the demo accounts
 * exist before any route is called. findBy() scans backend.usersById and matches either the phone
 * or an entry of user.extra such as "openid". Registration and third-party login run that lookup
 * and newUser() inside synchronized (backend), so two concurrent requests for one phone or open id
 * cannot both create an account. loginData() gives each user one netease_token, which later logins
 * keep.
 */
class LoginRoutes {

    @SuppressWarnings("unchecked")
    static void register(StubBackend backend) {
        // the demo accounts of login_users.json
        try {
            for (Object each : (List<?>) StubBackend.data("login_users.json").get("users")) {
                Map<?, ?> seed = (Map<?, ?>) each;
                StubBackend.User user = backend.newUser();
                user.phone = (String) seed.get("phone");
                user.password = (String) seed.get("password");
                user.nickname = (String) seed.get("nickname");
                user.sex = ((Number) seed.get("sex")).intValue();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        backend.route("/passport/new_phone_reg", req -> {
            String phone = req.get("phone");
            String code = req.get("msg_code");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return StubBackend.fail(0, "请输入正确的手机号");
            }
            if (code == null || !code.matches("\\d{4,6}")) {
                return StubBackend.fail(0, "验证码错误");
            }
            if (req.get("password") == null || req.get("password").length() < 6) {
                return StubBackend.fail(0, "密码至少6位");
            }
            synchronized (backend) {
                if (findBy(backend, "phone", phone) != null) {
                    return StubBackend.fail(0, "该手机号已注册");
                }
                StubBackend.User user = backend.newUser();
                user.phone = phone;
                user.password = req.get("password");
                return StubBackend.ok(loginData(user, "reg", 0));
            }
        });
        backend.route("/passport/phone_login", req -> {
            StubBackend.User user = findBy(backend, "phone", req.get("phone"));
            if (user == null) {
                return StubBackend.fail(-100, "该手机号还没有注册，请先注册");
            }
            if (user.password == null || !user.password.equals(req.get("password"))) {
                return StubBackend.fail(0, "密码错误");
            }
            return StubBackend.ok(loginData(user, "login", 0));
        });
        backend.route("/passport/login_wechat", req -> thirdLogin(backend, "wx_" + req.get("code"), req.get("code"), "微信用户"));
        backend.route("/passport/login_huawei", req -> thirdLogin(backend, req.get("openid"), req.get("accessToken"), "华为用户"));
        backend.route("/passport/refresh_token", req -> {
            StubBackend.User user = req.user();
            if (user == null) {
                return StubBackend.fail(-1, "请重新登录");
            }
            user.token = UUID.randomUUID().toString();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", user.token);
            return StubBackend.ok(data);
        });
        backend.route("/passport/domain_check", req -> StubBackend.ok(StubBackend.data("login_domain.json")));
        backend.route("/cfg/initCfg", req -> {
            Map<String, Object> cfg = StubBackend.data("login_initcfg.json");
            if (cfg.get("adx") instanceof Map) {
                // the splash ad's image is served here
                ((Map<String, Object>) cfg.get("adx")).put("img", backend.baseUrl() + "/ad/splash.png");
            }
            return StubBackend.ok(cfg);
        });
        backend.route("/ad/splash.png", req -> {
            BufferedImage img = new BufferedImage(72, 128, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 72; x++) {
                for (int y = 0; y < 128; y++) {
                    img.setRGB(x, y, 0x3366CC);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new StubBackend.Raw(200, "image/png", out.toByteArray());
        });
        backend.route("/trace/index/netease_fail", req -> StubBackend.ok(null));
        backend.route("/trace/log/netease_login_fail", req -> StubBackend.ok(null));
    }

    static StubBackend.User findBy(StubBackend backend, String field, String value) {
        for (StubBackend.User user : backend.usersById.values()) {
            Object own = "phone".equals(field) ? user.phone : user.extra.get(field);
            if (value != null && value.equals(own)) {
                return user;
            }
        }
        return null;
    }

    /** A third-party account: registered the first time its open id logs in. */
    static Object thirdLogin(StubBackend backend, String openid, String credential, String nickname) {
        if (credential == null || credential.isEmpty() || openid == null) {
            return StubBackend.fail(0, "授权失败");
        }
        synchronized (backend) {
            StubBackend.User user = findBy(backend, "openid", openid);
            if (user != null) {
                return StubBackend.ok(loginData(user, "login", 1));
            }
            user = backend.newUser();
            user.extra.put("openid", openid);
            user.nickname = nickname + user.uid;
            return StubBackend.ok(loginData(user, "reg", 1));
        }
    }

    static Map<String, Object> loginData(StubBackend.User user, String type, int regModel) {
        user.extra.putIfAbsent("netease_token", UUID.randomUUID().toString().replace("-", ""));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", type);
        data.put("uid", user.uid);
        data.put("numid", user.numid);
        data.put("sex", user.sex);
        data.put("token", user.token);
        data.put("netease_token", user.extra.get("netease_token"));
        data.put("appface", user.appface);
        data.put("nickname", user.nickname);
        data.put("reg_model", regModel);
        data.put("hiddenlive", new ArrayList<>());
        data.put("hiddenrec", new ArrayList<>());
        return data;
    }
}
