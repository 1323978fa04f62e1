/*
 * Part of the STAND-IN backend (see StubBackend): the endpoints of the settings screens (version
 * check, invitation, blacklist, live-start reminders, account safety, verification) and their H5
 * pages. A new account's blacklist and reminder list start from stubs/data/settings_seed.json.
 */
package stub.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Most routes run through withUser(), which answers -1 when the request has no user. list() builds
 * a user's blacklist or remind list once, creating a new backend user for each seed entry, and
 * keeps the list in user.extra for later calls. The update check copies the update map, removes
 * versionCode, and sets updateType 1 when the client's version_code is at least that code. The H5
 * pages are added with putIfAbsent, so a route already registered under one of those paths keeps
 * its own handler.
 */
public class SettingsRoutes {

    /** The newest version offered (stubs/data/settings_update.json); tests may change it. */
    public static Map<String, Object> update;

    static void register(StubBackend backend) {
        backend.route("/check/update_version", req -> {
            if (update == null) {
                update = StubBackend.data("settings_update.json");
            }
            Map<String, Object> data = new LinkedHashMap<>(update);
            int newest = ((Number) data.remove("versionCode")).intValue();
            if (req.getInt("version_code", 0) >= newest) {
                data.put("updateType", 1);
            }
            return StubBackend.ok(data);
        });
        backend.route("/invite/regByInvitePhone", req -> {
            StubBackend.User user = req.user();
            if (user == null) {
                return StubBackend.fail(-1, "登录已失效，请重新登录");
            }
            if (user.extra.containsKey("inviter")) {
                return StubBackend.fail(-1, "已填写过邀请人");
            }
            String phone = req.get("phone");
            for (StubBackend.User inviter : backend.usersById.values()) {
                if (inviter.phone != null && inviter.phone.equals(phone)) {
                    if (inviter == user) {
                        return StubBackend.fail(-1, "不能填写自己的手机号");
                    }
                    user.extra.put("inviter", inviter.uid);
                    return StubBackend.ok(null);
                }
            }
            return StubBackend.fail(-1, "邀请人不存在");
        });
        backend.route("/social/blacklist/get", req -> withUser(backend, req, user -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("blacklist", list(backend, user, "blacklist"));
            return StubBackend.ok(data);
        }));
        backend.route("/social/blacklist/del", req -> withUser(backend, req, user -> {
            int touid = req.getInt("touid", 0);
            if (!list(backend, user, "blacklist").removeIf(entry -> ((Number) entry.get("uid")).intValue() == touid)) {
                return StubBackend.fail(-1, "该用户不在黑名单中");
            }
            return StubBackend.ok(null);
        }));
        backend.route("/live/remind/list", req -> withUser(backend, req, user -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list(backend, user, "remind"));
            return StubBackend.ok(data);
        }));
        backend.route("/live/remind/set", req -> withUser(backend, req, user -> {
            int status = req.getInt("status", -1);
            if (status != 0 && status != 1) {
                return StubBackend.fail(-1, "参数错误");
            }
            user.extra.put("setting_begin", status);
            return StubBackend.ok(null);
        }));
        backend.route("/passport/account_safety", req -> withUser(backend, req, user -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("appuser", user.phone == null ? "" : user.phone);
            data.put("bindphone", user.phone == null ? 0 : 1);
            return StubBackend.ok(data);
        }));
        backend.route("/passport/verify_state", req -> withUser(backend, req, user -> {
            Map<String, Object> data = new LinkedHashMap<>();
            // Real-name verification (HomeRoutes' /passport/realname) passes at once; the video one is
            // VideoAuthRoutes' "approve" state.
            data.put("userverify", user.extra.containsKey("realname") ? 1 : -2);
            data.put("approve", user.extra.getOrDefault("approve", -2));
            return StubBackend.ok(data);
        }));
        // The H5 pages: plain HTML, naming the user whose uid and token a page is posted with.
        for (String page : new String[]{"/h5/help", "/h5/kefu", "/h5/close_account", "/event/jump/vprice",
                "/h5/guide/license", "/h5/guide/privacy"}) {
            backend.routes.putIfAbsent(page, req -> {
                Map<String, Object> pages = StubBackend.data("settings_pages.json");
                StubBackend.User user = req.user();
                String html = "<html><head><meta charset=\"utf-8\"></head><body>" + pages.get(req.path)
                        + (user != null ? "<p>" + user.nickname + "</p>" : "") + "</body></html>";
                return new StubBackend.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            });
        }
    }

    interface UserRoute {
        Object handle(StubBackend.User user) throws Exception;
    }

    static Object withUser(StubBackend backend, StubBackend.Request req, UserRoute route) throws Exception {
        StubBackend.User user = req.user();
        return user == null ? StubBackend.fail(-1, "登录已失效，请重新登录") : route.handle(user);
    }

    static Map<String, Object> entry(StubBackend.User user) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("uid", user.uid);
        entry.put("nickname", user.nickname);
        entry.put("appface", user.appface);
        return entry;
    }

    /**
     * The user's list under key; made on first use from the seed's accounts, each created as a
     * backend user with the seed's nickname (and live flag, kept in the entry).
     */
    @SuppressWarnings("unchecked")
    static synchronized List<Map<String, Object>> list(StubBackend backend, StubBackend.User user, String key) throws Exception {
        List<Map<String, Object>> list = (List<Map<String, Object>>) user.extra.get(key);
        if (list == null) {
            list = new ArrayList<>();
            for (Map<String, Object> seed : (List<Map<String, Object>>) StubBackend.data("settings_seed.json").get(key)) {
                StubBackend.User other = backend.newUser();
                other.nickname = (String) seed.get("nickname");
                Map<String, Object> entry = entry(other);
                if (seed.containsKey("live")) {
                    entry.put("live", seed.get("live"));
                }
                list.add(entry);
            }
            user.extra.put(key, list);
        }
        return list;
    }
}
