/*
 * Part of the STAND-IN backend (see StubBackend): the endpoints of one area of the app.
 * Auto greeting: the user's auto replies (text, or a voice upload served back by id), which start
 * in review (state 0), and the push settings the greeting switch sets (type 5).
 */
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each route finds the caller with req.user() and keeps that user's replies in one synchronized
 * list under the "autoreplies" key of user.extra, which replies() creates on first use. Reply ids
 * come from one counter shared by all users. A voice reply's bytes stay in backend.uploads under
 * "autoreply/" plus its id until /del removes the reply.
 */
class GreetRoutes {

    private static final AtomicInteger nextId = new AtomicInteger(1);

    static void register(StubBackend backend) {
        backend.route("/social/autoreply/get", req -> {
            StubBackend.User user = req.user();
            return user == null ? notLoggedIn() : StubBackend.ok(replies(user));
        });
        backend.route("/social/autoreply/add", req -> {
            StubBackend.User user = req.user();
            if (user == null) {
                return notLoggedIn();
            }
            int type = req.getInt("type", 1);
            Map<String, Object> reply = new LinkedHashMap<>();
            int id = nextId.getAndIncrement();
            reply.put("id", id);
            reply.put("type", type);
            reply.put("state", 0);
            if (type == 2) {
                byte[] voice = req.files.get("msg");
                if (voice == null || voice.length == 0) {
                    return StubBackend.fail(0, "语音上传失败");
                }
                backend.uploads.put("autoreply/" + id, voice);
                reply.put("msg", backend.baseUrl() + "/social/autoreply/voice?id=" + id);
                reply.put("remark", req.get("remark"));
                reply.put("duration", req.getInt("duration", 0));
            } else {
                String msg = req.get("msg");
                if (msg == null || msg.trim().isEmpty()) {
                    return StubBackend.fail(0, "请输入内容");
                }
                reply.put("msg", msg);
                reply.put("duration", 0);
            }
            replies(user).add(reply);
            return StubBackend.ok(reply);
        });
        backend.route("/social/autoreply/del", req -> {
            StubBackend.User user = req.user();
            if (user == null) {
                return notLoggedIn();
            }
            int id = req.getInt("id", 0);
            if (!replies(user).removeIf(r -> r.get("id").equals(id))) {
                return StubBackend.fail(0, "回复不存在");
            }
            backend.uploads.remove("autoreply/" + id);
            return StubBackend.ok(null);
        });
        backend.route("/social/autoreply/voice", req -> {
            byte[] voice = backend.uploads.get("autoreply/" + req.getInt("id", 0));
            return voice == null ? new StubBackend.Raw(404, "text/plain", new byte[0])
                    : new StubBackend.Raw(200, "audio/wav", voice);
        });
        // type 5 is the auto greeting; status "0" is on, "1" off
        backend.route("/pushsetting/set", req -> {
            StubBackend.User user = req.user();
            if (user == null) {
                return notLoggedIn();
            }
            String type = req.get("type");
            String status = req.get("status");
            if (type == null || status == null) {
                return StubBackend.fail(0, "参数错误");
            }
            user.extra.put("pushsetting_" + type, status);
            return StubBackend.ok(null);
        });
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> replies(StubBackend.User user) {
        return (List<Map<String, Object>>) user.extra.computeIfAbsent("autoreplies",
                k -> java.util.Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
    }

    private static Object notLoggedIn() {
        return StubBackend.fail(-1, "登录已失效，请重新登录");
    }
}
