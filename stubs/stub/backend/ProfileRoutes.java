/*
 * Part of the STAND-IN backend (see StubBackend): the endpoints of one area of the app.
 * Profile: completing the profile after registration (/passport/update), photo uploads (stored in
 * the backend's uploads under a key), making an upload the user's photo (/photo/server_photo) and
 * serving the stored photos.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Photo keys are "photo_", the uid, "_" and a random hex string. That format lets
 * /photo/server_photo accept only the caller's own keys, while /photo/file serves any key in
 * backend.uploads without a login. The first key listed becomes the user's appface.
 */
class ProfileRoutes {

    static void register(StubBackend backend) {
        backend.route("/passport/update", req -> {
            StubBackend.User user = req.user();
            if (user == null) {
                return StubBackend.fail(-1, "请重新登录");
            }
            String nickname = req.get("nickname");
            int sex = req.getInt("sex", 0);
            String birthday = req.get("birthday");
            if (nickname == null || nickname.trim().isEmpty()) {
                return StubBackend.fail(0, "请输入昵称");
            }
            if (sex != 1 && sex != 2) {
                return StubBackend.fail(0, "请选择性别");
            }
            if (user.sex != 0 && user.sex != sex) {
                return StubBackend.fail(0, "性别不能修改");
            }
            if (birthday != null && !birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                return StubBackend.fail(0, "生日格式错误");
            }
            user.nickname = nickname.trim();
            user.sex = sex;
            user.birthday = birthday;
            if (req.get("fromuid") != null) {
                user.extra.put("fromuid", req.get("fromuid"));
            }
            return StubBackend.ok(null);
        });
        backend.route("/photo/upload_photo", req -> {
            StubBackend.User user = req.user();
            if (user == null) {
                return StubBackend.fail(-1, "请重新登录");
            }
            byte[] photo = req.files.get("album");
            if (photo == null || photo.length == 0) {
                return StubBackend.fail(0, "请选择图片");
            }
            String key = "photo_" + user.uid + "_" + UUID.randomUUID().toString().replace("-", "");
            backend.uploads.put(key, photo);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("key", key);
            return StubBackend.ok(data);
        });
        backend.route("/photo/server_photo", req -> {
            StubBackend.User user = req.user();
            if (user == null) {
                return StubBackend.fail(-1, "请重新登录");
            }
            List<Map<String, Object>> photos = new ArrayList<>();
            for (String key : String.valueOf(req.get("keys")).split(",")) {
                // only the user's own uploads
                if (!key.startsWith("photo_" + user.uid + "_") || !backend.uploads.containsKey(key)) {
                    return StubBackend.fail(0, "照片不存在");
                }
                Map<String, Object> photo = new LinkedHashMap<>();
                photo.put("key", key);
                photo.put("url", backend.baseUrl() + "/photo/file?key=" + key);
                photos.add(photo);
            }
            user.appface = (String) photos.get(0).get("url");
            return StubBackend.ok(photos);
        });
        backend.route("/photo/file", req -> {
            byte[] photo = req.get("key") == null ? null : backend.uploads.get(req.get("key"));
            return photo == null ? new StubBackend.Raw(404, "text/plain", new byte[0])
                    : new StubBackend.Raw(200, "image/jpeg", photo);
        });
    }
}
