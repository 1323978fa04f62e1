/*
 * Part of the STAND-IN backend (see StubBackend): the endpoints of one area of the app.
 * Home: location upload, the start-up check (real-name for users marked "userverify"), the
 * config dialogs (each shown once per user), push settings, gifts, dirty words, the daily bonus
 * (the first call of a day offers it, the next claims it), my tasks, binding a phone, real-name
 * submission and the live list. Values from stubs/data/home_config.json.
 */
package stub.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every route except /live/hall_list goes through user(). For a request with no user it answers
 * -1; otherwise it passes the user and the data of home_config.json to the handler. Per-user state
 * lives in user.extra under keys such as "realname", "dialogs_seen", "pushsetting_" plus a type,
 * and the bonus keys, so it lasts only as long as that user object.
 */
class HomeRoutes {

    interface UserRoute {
        Object handle(StubBackend.Request req, StubBackend.User user, Map<String, Object> cfg) throws Exception;
    }

    /** A route for logged-in users; the others get -1. */
    static void user(StubBackend backend, String path, UserRoute route) {
        backend.route(path, req -> {
            StubBackend.User user = req.user();
            return user == null ? StubBackend.fail(-1, "登录已失效，请重新登录")
                    : route.handle(req, user, StubBackend.data("home_config.json"));
        });
    }

    @SuppressWarnings("unchecked")
    static void register(StubBackend backend) {
        user(backend, "/passport/location", (req, user, cfg) -> {
            for (String key : new String[]{"lat", "lng", "province", "city"}) {
                if (req.get(key) != null) {
                    user.extra.put("location_" + key, req.get(key));
                }
            }
            return StubBackend.ok(null);
        });
        user(backend, "/v1-1/dialog/check", (req, user, cfg) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            List<String> alert = new ArrayList<>();
            if (Boolean.TRUE.equals(user.extra.get("userverify")) && !user.extra.containsKey("realname")) {
                alert.add("checkUserverify");
            }
            data.put("alert", alert);
            data.put("attr", Map.of("checkUserverify", cfg.get("userverify_dialog")));
            return StubBackend.ok(data);
        });
        user(backend, "/passport/realname", (req, user, cfg) -> {
            String idCard = req.get("idcard");
            if (req.get("name") == null || idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
                return StubBackend.fail(0, "请填写正确的姓名和身份证号");
            }
            user.extra.put("realname", req.get("name"));
            return StubBackend.ok(null);
        });
        user(backend, "/passport/bind_phone", (req, user, cfg) -> {
            String phone = req.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return StubBackend.fail(0, "请输入正确的手机号");
            }
            synchronized (backend) {
                for (StubBackend.User other : backend.usersById.values()) {
                    if (other != user && phone.equals(other.phone)) {
                        return StubBackend.fail(0, "该手机号已绑定其他账号");
                    }
                }
                user.phone = phone;
            }
            return StubBackend.ok(null);
        });
        user(backend, "/v1-1/dialog", (req, user, cfg) -> {
            Set<Object> seen = (Set<Object>) user.extra.computeIfAbsent("dialogs_seen", k -> ConcurrentHashMap.newKeySet());
            List<Object> dialogs = new ArrayList<>();
            for (Object dialog : (List<Object>) cfg.get("dialogs")) {
                if (seen.add(((Map<String, Object>) dialog).get("id"))) {
                    dialogs.add(dialog);
                }
            }
            return StubBackend.ok(dialogs);
        });
        user(backend, "/pushsetting/get", (req, user, cfg) -> {
            List<Object> items = new ArrayList<>();
            for (Object type : (List<Object>) cfg.get("push_types")) {
                int t = ((Number) type).intValue();
                items.add(Map.of("type", t, "status", Integer.parseInt((String) user.extra.getOrDefault("pushsetting_" + t, "0"))));
            }
            return StubBackend.ok(items);
        });
        user(backend, "/social/gift/giftlist", (req, user, cfg) -> StubBackend.ok(cfg.get("gifts")));
        user(backend, "/social/im/dirty_word", (req, user, cfg) -> StubBackend.ok(cfg.get("dirty_words")));
        user(backend, "/event/daily_login_bonus", (req, user, cfg) -> {
            synchronized (user) {
                String today = LocalDate.now().toString();
                List<Object> bonus = (List<Object>) cfg.get("bonus");
                int streak = (Integer) user.extra.getOrDefault("bonus_streak", 0);
                boolean yesterday = LocalDate.now().minusDays(1).toString().equals(user.extra.get("bonus_claimed"));
                // A claim on the day after the last one moves one entry along the bonus list and
                // wraps round. With 7 entries, a streak of 3 gives day 4 and a streak of 7 gives 7
                // % 7 + 1 = 1. If yesterday had no claim, the day goes back to 1.
                int day = (yesterday ? streak % bonus.size() : 0) + 1;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("type", day);
                data.put("list", bonus);
                if (today.equals(user.extra.get("bonus_claimed"))) {
                    data.put("status", 2);
                } else if (today.equals(user.extra.get("bonus_offered"))) {
                    user.extra.put("bonus_claimed", today);
                    user.extra.put("bonus_streak", day);
                    data.put("status", 1);
                    data.put("reward", bonus.get(day - 1));
                } else {
                    user.extra.put("bonus_offered", today);
                    data.put("status", 0);
                }
                return StubBackend.ok(data);
            }
        });
        user(backend, "/task/light_my_v2", (req, user, cfg) -> {
            boolean signed = LocalDate.now().toString().equals(user.extra.get("bonus_claimed"));
            List<Object> list = new ArrayList<>();
            for (Object each : (List<Object>) cfg.get("tasks")) {
                Map<String, Object> task = new LinkedHashMap<>((Map<String, Object>) each);
                boolean done = "sign".equals(task.get("id")) ? signed : user.phone != null;
                // a signed day is claimed at once; other finished tasks wait to be claimed
                task.put("status", !done ? 0 : "sign".equals(task.get("id")) ? 2 : 1);
                list.add(task);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("sign", signed ? 1 : 0);
            data.put("list", list);
            return StubBackend.ok(data);
        });
        // the live hall: "hall" has the recommended rooms on top (top_limit of them unless all=1)
        // and the online rooms below; "recommend"/"nearby" list the recommended rooms first
        backend.route("/live/hall_list", req -> {
            Map<String, Object> cfg = StubBackend.data("home_config.json");
            List<Map<String, Object>> rooms = (List<Map<String, Object>>) cfg.get("rooms");
            List<Object> top = new ArrayList<>();
            List<Object> list = new ArrayList<>();
            boolean hall = "hall".equals(req.get("type"));
            int limit = "1".equals(req.get("all")) ? Integer.MAX_VALUE : ((Number) cfg.get("top_limit")).intValue();
            for (Map<String, Object> room : rooms) {
                boolean recommend = Boolean.TRUE.equals(room.get("recommend"));
                boolean online = ((Number) room.get("isonline")).intValue() != 0;
                if (hall && recommend && top.size() < limit) {
                    top.add(room);
                }
                if (hall ? online : recommend) {
                    list.add(room);
                }
            }
            if (!hall) {
                for (Map<String, Object> room : rooms) {
                    if (!Boolean.TRUE.equals(room.get("recommend"))) {
                        list.add(room);
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("top", top);
            data.put("list", list);
            return StubBackend.ok(data);
        });
    }
}
