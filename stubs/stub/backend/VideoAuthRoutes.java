/*
 * Part of the STAND-IN backend (see StubBackend): video verification (/live/approve/*), the
 * upload token, and the STAND-IN for Qiniu's storage: the upload host (/qiniu/upload, where the
 * app's Qiniu stand-in sends files; the system property qiniu.upload.host points there) and the
 * download of stored files (/qiniu/file?key=). The demo media come from stubs/data.
 */
package stub.backend;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the verification and upload requests from in-memory state. Tokens handed out by uptoken
 * gate /qiniu/upload, and the bytes it stores in backend.uploads are what approve/upload requires
 * for the video and what /qiniu/file serves. Unlike Qiniu, whose upload token is a signed policy,
 * a token here is any UUID this backend has issued. The upload reply's hash is Arrays.hashCode in
 * hex rather than Qiniu's content hash.
 */
class VideoAuthRoutes {

    static void register(StubBackend backend) {
        // Upload tokens handed out, and the user each belongs to.
        Map<String, Integer> tokens = new ConcurrentHashMap<>();

        backend.route("/live/approve/get", req -> {
            StubBackend.User user = req.user();
            if (user == null) {
                return StubBackend.fail(-1, "登录已失效，请重新登录");
            }
            Map<String, Object> config = StubBackend.data("videoauth_config.json");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("state", user.extra.getOrDefault("approve", -2));
            data.put("demo_img_url", fileUrl(backend, demo(backend, (String) config.get("demo_img"))));
            data.put("demo_video_url", fileUrl(backend, demo(backend, (String) config.get("demo_video"))));
            data.put("deny_reason", user.extra.getOrDefault("approve_deny_reason", ""));
            data.put("img_url", fileUrl(backend, (String) user.extra.get("approve_img")));
            data.put("video_url", fileUrl(backend, (String) user.extra.get("approve_video")));
            data.put("title", config.get("title"));
            data.put("introduction", config.get("introduction"));
            return StubBackend.ok(data);
        });

        // A submission waits for review: state 0.
        backend.route("/live/approve/upload", req -> {
            StubBackend.User user = req.user();
            if (user == null) {
                return StubBackend.fail(-1, "登录已失效，请重新登录");
            }
            String img = req.get("img_url");
            String video = req.get("video_url");
            if (img == null || img.isEmpty() || video == null || !backend.uploads.containsKey(video)) {
                return StubBackend.fail(0, "请上传照片和视频");
            }
            user.extra.put("approve_img", img);
            user.extra.put("approve_video", video);
            user.extra.put("approve_deny_reason", "");
            user.extra.put("approve", 0);
            return StubBackend.ok(null);
        });

        backend.route("/live/Shortvideo/uptoken", req -> {
            StubBackend.User user = req.user();
            if (user == null) {
                return StubBackend.fail(-1, "登录已失效，请重新登录");
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, user.uid);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uptoken", token);
            return StubBackend.ok(data);
        });

        // Qiniu's form upload: token, key and file; answers {"hash", "key"} or {"error"}.
        backend.route("/qiniu/upload", req -> {
            byte[] file = req.files.get("file");
            String key = req.get("key");
            if (req.get("token") == null || !tokens.containsKey(req.get("token"))) {
                return json(401, "{\"error\":\"bad token\"}");
            }
            if (file == null || key == null || key.isEmpty()) {
                return json(400, "{\"error\":\"file or key missing\"}");
            }
            backend.uploads.put(key, file);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
            reply.put("key", key);
            return json(200, new Gson().toJson(reply));
        });

        backend.route("/qiniu/file", req -> {
            byte[] file = req.get("key") == null ? null : backend.uploads.get(req.get("key"));
            if (file == null) {
                return new StubBackend.Raw(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            }
            String type = java.net.URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(file));
            return new StubBackend.Raw(200, type != null ? type : "video/mp4", file);
        });
    }

    /** Stores a demo file of stubs/data under its name, once, and returns the name. */
    private static String demo(StubBackend backend, String name) throws java.io.IOException {
        if (!backend.uploads.containsKey(name)) {
            backend.uploads.put(name, Files.readAllBytes(Paths.get(System.getProperty("stub.data.dir", "stubs/data"), name)));
        }
        return name;
    }

    /** The download URL of a stored key; full URLs stay as they are. */
    private static String fileUrl(StubBackend backend, String key) {
        if (key == null || key.isEmpty() || key.startsWith("http")) {
            return key == null ? "" : key;
        }
        return backend.baseUrl() + "/qiniu/file?key=" + key;
    }

    private static StubBackend.Raw json(int status, String body) {
        return new StubBackend.Raw(status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
