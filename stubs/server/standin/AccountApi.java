/*
 * Part of the app's back-end stand-in (AppServer): accounts beyond login: number check, register, password reset, profile, avatar upload and images, version and APK.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Registers the account routes into the map AppServer dispatches from, where each key is matched
 * as the end of a request path. Accounts live in AppServer.accounts, keyed by phone number.
 * Registration, reset and profile routes read and change those JSONObjects in place, so the next
 * login sees the change. Uploads are kept twice: their path goes into images, and a new route
 * serving their bytes goes into the same map. Profile changes need tel and userId to name the same
 * account.
 */
final class AccountApi {

    /** The newest release the version server offers; its APK is served beside it. */
    private static final String VERSION_CODE = "2", VERSION_NAME = "1.1",
            UPDATE_CONTENT = "头像上传更稳定/修改昵称后立即显示/修复已知问题", APK = "mateapp-" + VERSION_NAME + ".apk";

    /**
     * Kept from routes() so that store can add a route for each uploaded image after registration.
     */
    private static Map<String, AppServer.Route> routes;
    /** The images uploaded so far, by the path they are served at. */
    static final Set<String> images = ConcurrentHashMap.newKeySet();

    static void routes(Map<String, AppServer.Route> all) {
        routes = all;
        // The checks run in this order: a missing or empty tel gives code 1, a registered tel
        // gives 0, and any other tel gives 2. Code 0 therefore means the number is taken.
        all.put("XFAccount/telVerify", (call, body) -> body.optString("tel").isEmpty() ? AppServer.qmate("1", "手机号为空", "")
                : AppServer.accounts.containsKey(body.optString("tel")) ? AppServer.qmate("0", "该号码已注册", "")
                : AppServer.qmate("2", "该号码可以注册", ""));
        all.put("register.do", (call, body) -> register(body.optString("tel"), body.optString("userPassword")));
        // A reset needs only an existing tel and a new password of at least six characters.
        // Neither the userId nor the old password is checked.
        all.put("findPassword.do", (call, body) -> {
            JSONObject account = AppServer.accounts.get(body.optString("tel"));
            if (account == null) {
                return AppServer.iface("1", "该账号不存在");
            }
            if (body.optString("userPassword").length() < 6) {
                return AppServer.iface("2", "密码格式不正确");
            }
            account.put("password", body.optString("userPassword"));
            return AppServer.iface("0", "密码重置成功");
        });
        all.put("changeUserName.do", (call, body) -> {
            JSONObject account = owner(body);
            // A missing account is reported before an empty name. The stored name is the trimmed
            // one.
            if (account == null || body.optString("userName").trim().isEmpty()) {
                return AppServer.iface("1", account == null ? "账号不存在" : "昵称不能为空");
            }
            account.put("nickName", body.optString("userName").trim());
            return AppServer.iface("0", "修改成功");
        });
        all.put("setUpdateUserPic.do", (call, body) -> {
            JSONObject account = owner(body);
            String favicon = body.optString("Favicon");
            if (account == null || !images.contains(favicon.replaceFirst("^https?://[^/]+/", ""))) {
                return AppServer.iface("1", account == null ? "账号不存在" : "图片不存在");
            }
            // The full URL, host included, is what the account keeps.
            account.put("userPic", favicon);
            return AppServer.iface("0", "头像已更新");
        });
        // The upload's raw bytes come from call.data, not from the JSON body.
        all.put("imageV3.do", (call, body) -> store(call.data));
        all.put("versionUpdate", (call, body) -> new JSONObject().put("versionCode", VERSION_CODE)
                .put("versionName", VERSION_NAME).put("updateContent", UPDATE_CONTENT)
                .put("url", "http://version.example:8986/App/" + APK));
        // The archive is built once, at registration, and every download returns those same bytes.
        byte[] apk = apk();
        all.put(APK, (call, body) -> new StandIns.Reply(200, "application/vnd.android.package-archive", apk));
    }

    /**
     * Synchronized so that calls to register run one at a time, and two of them cannot both take
     * the same next dwUserId.
     */
    private static synchronized JSONObject register(String tel, String password) throws JSONException {
        // The tel must be 11 digits starting with 1, and the password at least six characters.
        if (!tel.matches("1\\d{10}") || password.length() < 6) {
            return AppServer.iface("1", "手机号或密码格式不正确");
        }
        if (AppServer.accounts.containsKey(tel)) {
            return AppServer.iface("2", "该号码已注册");
        }
        // The new id is one more than the largest existing id, and at least 10001. For example,
        // with ids 10003 and 10007 it is 10008, and userId becomes "u10008".
        int dwUserId = 10000;
        for (JSONObject account : AppServer.accounts.values()) {
            dwUserId = Math.max(dwUserId, account.getInt("dwUserId"));
        }
        dwUserId++;
        AppServer.accounts.put(tel, new JSONObject().put("tel", tel).put("password", password)
                .put("userId", "u" + dwUserId).put("dwUserId", dwUserId).put("nickName", tel).put("userPic", ""));
        return AppServer.iface("0", "注册成功");
    }

    /** The account that tel and userId name together, or null. */
    private static JSONObject owner(JSONObject body) {
        JSONObject account = AppServer.accounts.get(body.optString("tel"));
        return account != null && account.optString("userId").equals(body.optString("userId")) ? account : null;
    }

    /** Keeps an uploaded image (raw bytes of a PNG, JPEG or GIF) and serves it under its thumbnail path. */
    private static JSONObject store(byte[] image) throws JSONException {
        // The type comes from the leading bytes: 0x89 'P' gives png, 0xFF 0xD8 gives jpeg and 'G'
        // 'I' gives gif. Anything else, or fewer than four bytes, gives null.
        String type = image.length < 4 ? null : image[0] == (byte) 0x89 && image[1] == 'P' ? "png"
                : image[0] == (byte) 0xFF && image[1] == (byte) 0xD8 ? "jpeg" : image[0] == 'G' && image[1] == 'I' ? "gif" : null;
        if (type == null) {
            // The 415 is carried inside the JSON reply, beside the error text.
            return new JSONObject().put("status", 415).put("json", new JSONObject().put("error", "not an image"));
        }
        // ISO-8859-1 maps each byte to one char, so every byte of the image reaches
        // DeviceCloud.md5 unchanged.
        String thumbnail = "thumb/" + DeviceCloud.md5(new String(image, StandardCharsets.ISO_8859_1)) + "." + type;
        images.add(thumbnail);
        // AppServer.answer matches route keys against the end of the path after a "/", so any
        // request ending in "/thumb/<hash>.<type>" gets these bytes.
        routes.put(thumbnail, (call, body) -> new StandIns.Reply(200, "image/" + type, image));
        return new JSONObject().put("status", 200).put("json", new JSONObject().put("thumbnail", thumbnail));
    }

    /** The release's package: an archive naming its version. */
    private static byte[] apk() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the zip, which writes its central directory, before
        // toByteArray reads the buffer.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nVersion-Name: " + VERSION_NAME + "\nVersion-Code: " + VERSION_CODE + "\n")
                    .getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
