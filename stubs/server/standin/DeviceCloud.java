/*
 * Stand-in for the device clouds and the open platform that the bundled SDK talks to (not the vendors'
 * code): it answers from what each request carries, over an in-memory store keyed by the access token the
 * SDK sends (header "accesstoken"; each token is one user). The app-key validation always refuses; the
 * certificate service cannot sign with the platform's private key, so it refuses too; the HTTP DNS
 * resolver answers every name it is asked for with this machine's address. Devices are activated (a feed
 * id and access key for a product's device id), bound to a user, listed, renamed, controlled (stream
 * values) and unbound; a device is online unless the setting standin.jd.offline (device ids, comma
 * separated) says it is unplugged; gateways batch-activate and bind sub-devices; scenes (tasks: feed_id,
 * stream_id, value) and IFTTT scripts are kept per user, run and logged. The open API ("/endpoint") calls the same services by method name.
 * It issues the access token of a linked JD account, which the app's server hands on.
 * The products' pictures and the JD account's avatar are placeholders (stubs/server/seed/images/).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class DeviceCloud {

    /** The product catalogue: uuid, name, config type, its one data stream (id, name, values "value:name,..."). */
    private static final String[][] PRODUCTS = {
            {"FWASUB", "智能插座", "1101", "power", "开关", "0:关,1:开"},
            {"GW6K2P", "智能网关", "1113", "alarm", "布防", "0:撤防,1:布防"},
            {"SB7Q4D", "门窗传感器", "0", "contact", "门窗状态", "0:关闭,1:打开"},
            {"AP2X9C", "空气净化器", "1114", "power", "开关", "0:关,1:开"},
            {"LT3N5H", "智能灯", "1102", "brightness", "亮度", "0:关,50:半亮,100:全亮"},
            {"KT5Q8N", "空调", "1104", "power", "开关", "0:关,1:开"},
            {"TD6W2K", "台灯", "1101", "brightness", "亮度", "0:关,100:开"},
            {"JS4H9P", "加湿器", "1103", "power", "开关", "0:关,1:开"},
            {"CL8B5F", "窗帘", "1105", "open", "开合", "0:关,1:开"},
    };
    private static final Map<String, JSONObject> feeds = new LinkedHashMap<>();
    private static final Map<String, JSONObject> scenes = new LinkedHashMap<>();
    private static final Map<String, JSONObject> scripts = new LinkedHashMap<>();
    private static final List<JSONObject> records = new ArrayList<>();
    /** The access tokens issued, which the socket gateway takes. */
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private static long nextFeed = 100000000001L;
    private static int nextId = 1;

    static void register() throws java.io.IOException {
        StandIns.register(DeviceCloud::answer, "open.platform.example", "api.acme.example", "203.0.113.10",
                "api.example", "cloud.example", "open.example", "api.iot-service.example", "api.vendor.example");
        SocketGateway.start();
    }

    private static synchronized StandIns.Reply answer(StandIns.Call call) throws java.io.IOException {
        try {
            switch (call.path) {
                case "/validate/validateApp":
                    return StandIns.Reply.json(new JSONObject().put("code", 403)
                            .put("msg", "app key " + call.param("client_id") + " is not registered"));
                case "/c/service/getLastCertificateByDomainV2":
                    return error("1001", "no certificate for " + new JSONObject(call.body).optString("domain"));
                case "/105/d":
                    return resolve(call);
                default:
                    break;
            }
            if (call.path.matches("/(img|avatar)/[^/]+\\.png")) {
                // the products' pictures (p_img_url) and the JD account's avatar: a placeholder each
                return StandIns.Reply.picture(call.path.startsWith("/img/") ? "device.png" : "avatar.png");
            }
            String token = call.header("accesstoken");
            boolean openApi = call.path.equals("/endpoint");
            if (!openApi && !call.path.matches("/[cf]/service/.+")) {
                return null;
            }
            if (token == null || token.isEmpty()) {
                return error("1004", "an access token is required");
            }
            String body = call.body.trim();
            if (openApi) {
                JSONObject request = new JSONObject(body);
                String json = request.optString("json");
                StandIns.Reply reply = service(request.optString("method"), token, new JSONObject(json.isEmpty() ? "{}" : json));
                return reply != null ? reply : error("1100", "unknown method " + request.optString("method"));
            }
            JSONObject params = body.startsWith("{") ? new JSONObject(body) : new JSONObject().put("id", body);
            return service(call.path.substring(call.path.indexOf("/service/") + 9), token, params);
        } catch (JSONException e) {
            return new StandIns.Reply(400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One cloud service for one user; null for a name it does not serve. */
    private static StandIns.Reply service(String name, String token, JSONObject params) throws JSONException {
        String feedId = params.optString("feed_id");
        switch (name) {
            case "getProductByProdUuid": {
                JSONObject product = product(params.optString("product_uuid"));
                return product == null ? error("1010", "no product " + params.optString("product_uuid")) : ok(product);
            }
            case "getBindStatus": {
                JSONArray ids = params.optJSONArray("feed_id");
                JSONArray result = new JSONArray();
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    JSONObject feed = feeds.get(ids.optString(i));
                    result.put(new JSONObject().put("feed_id", ids.optString(i))
                            .put("bind_status", feed == null ? -1 : feed.has("owner") ? 1 : 0)
                            .put("device_name", feed == null || !token.equals(feed.optString("owner")) ? "" : feed.optString("device_name")));
                }
                return ok(result);
            }
            case "activateSig": {
                JSONObject feed = activate(params.optString("product_uuid"), params.optString("device_id"), feedId);
                return feed == null ? error("1010", "no product " + params.optString("product_uuid"))
                        : ok(activation(feed).put("c_idt", cloudIdt(feed)));
            }
            case "bind":
                return bind(token, feedId, params.optString("access_key"), params.optString("device_name"));
            case "unbind": {
                JSONObject feed = owned(token, feedId);
                if (feed == null) {
                    return notYours(feedId);
                }
                feed.remove("owner");
                return ok(new JSONObject().put("feed_id", feedId));
            }
            case "getDeviceList":
            case "getIftttDeviceList": {
                JSONArray list = new JSONArray();
                for (JSONObject feed : feeds.values()) {
                    if (token.equals(feed.optString("owner"))) {
                        list.put(name.equals("getDeviceList") ? listEntry(feed) : listEntry(feed).put("streams", streamList(feed)));
                    }
                }
                return ok(name.equals("getDeviceList") ? new JSONArray().put(new JSONObject().put("list", list)) : list);
            }
            case "editDeviceName": {
                JSONObject feed = owned(token, feedId);
                if (feed == null || params.optString("device_name").isEmpty()) {
                    return feed == null ? notYours(feedId) : error("2008", "a device name is required");
                }
                feed.put("device_name", params.optString("device_name"));
                return ok(listEntry(feed));
            }
            case "getStreamsAndH5Info": {
                JSONObject feed = owned(token, feedId);
                return feed == null ? notYours(feedId) : ok(detail(feed));
            }
            case "controlDevice":
            case "getStreamSnapshot":
            case "getDeviceHistoryData":
            case "cleanDeviceHistoryData":
                return streams(name, owned(token, feedId), feedId, params.optJSONArray("command"));
            case "batchActiveSig":
                return batchActivate(token, params.optJSONObject("main_device"), params.optJSONArray("devices"));
            case "batchBind":
                return batchBind(token, params.optJSONObject("main_device"), params.optJSONArray("sub_devices"));
            default:
                return name.startsWith("ifttt/") ? ifttt(name.substring(6), token, params) : scene(name, token, params);
        }
    }

    /** A device's feed, made on its first activation; a known device keeps its feed and access key. */
    private static JSONObject activate(String productUuid, String deviceId, String feedId) throws JSONException {
        if (product(productUuid) == null) {
            return null;
        }
        JSONObject feed = feeds.get(feedId);
        for (Iterator<JSONObject> it = feeds.values().iterator(); feed == null && it.hasNext(); ) {
            JSONObject known = it.next();
            feed = productUuid.equals(known.optString("product_uuid")) && deviceId.equals(known.optString("device_id")) ? known : null;
        }
        if (feed == null) {
            String id = String.valueOf(nextFeed++);
            feed = new JSONObject().put("feed_id", id).put("product_uuid", productUuid).put("device_id", deviceId)
                    .put("access_key", md5(id + System.nanoTime())).put("streams", new JSONObject())
                    .put("history", new JSONArray());
            feeds.put(id, feed);
        }
        return feed;
    }

    private static JSONObject activation(JSONObject feed) throws JSONException {
        return new JSONObject().put("feed_id", feed.getString("feed_id")).put("access_key", feed.getString("access_key"))
                .put("server_ip", "socket-gateway.example:2000").put("aes_server_ip", "socket-gateway.example:2000")
                .put("joylink_server", "socket-gateway.example:2000");
    }

    private static JSONObject cloudIdt(JSONObject feed) throws JSONException {
        return new JSONObject().put("t", 1).put("f_p", md5(feed.getString("feed_id")))
                .put("f_s", md5(feed.getString("feed_id") + feed.getString("access_key")));
    }

    private static StandIns.Reply bind(String token, String feedId, String accessKey, String name) throws JSONException {
        JSONObject feed = feeds.get(feedId);
        if (feed == null || !feed.getString("access_key").equals(accessKey)) {
            return error("2001", "feed " + feedId + " is not activated with this access key");
        }
        if (feed.has("owner")) {
            return token.equals(feed.getString("owner")) ? error("2005", "the device is already bound")
                    : error("2006", "the device is bound to another user");
        }
        feed.put("owner", token).put("device_name", name.isEmpty() ? product(feed.getString("product_uuid")).getString("name") : name);
        return ok(new JSONObject().put("feed_id", feedId).put("device_name", feed.getString("device_name")));
    }

    private static StandIns.Reply batchActivate(String token, JSONObject main, JSONArray devices) throws JSONException {
        JSONObject gateway = main == null ? null : owned(token, main.optString("feed_id"));
        JSONArray success = new JSONArray();
        JSONArray fail = new JSONArray();
        for (int i = 0; devices != null && i < devices.length(); i++) {
            JSONObject device = devices.getJSONObject(i);
            JSONObject feed = main != null && gateway == null ? null
                    : activate(device.optString("product_uuid"), device.optString("device_id"), device.optString("feed_id"));
            if (feed == null) {
                fail.put(new JSONObject().put("error_code", "1005").put("feed_id", device.optString("feed_id"))
                        .put("error_msg", gateway == null && main != null ? "the gateway is not bound to you" : "no such product"));
            } else {
                if (gateway != null) {
                    feed.put("parent", gateway.getString("feed_id"));
                }
                success.put(activation(feed).put("device_id", feed.getString("device_id")));
            }
        }
        JSONObject result = new JSONObject().put("success_list", success).put("fail_list", fail);
        return ok(gateway == null ? result : result.put("c_idt", cloudIdt(gateway)));
    }

    private static StandIns.Reply batchBind(String token, JSONObject main, JSONArray subDevices) throws JSONException {
        JSONObject gateway = main == null ? null : owned(token, main.optString("feed_id"));
        JSONArray success = new JSONArray();
        JSONArray fail = new JSONArray();
        for (int i = 0; subDevices != null && i < subDevices.length(); i++) {
            String id = subDevices.getJSONObject(i).optString("feed_id");
            JSONObject feed = feeds.get(id);
            String code = gateway == null ? "1005" : feed == null ? "2001" : !feed.has("owner") ? null
                    : token.equals(feed.getString("owner")) ? "2042" : "2006";
            if (code == null) {
                feed.put("owner", token).put("parent", gateway.getString("feed_id"))
                        .put("device_name", product(feed.getString("product_uuid")).getString("name"));
                success.put(new JSONObject().put("feed_id", id));
            } else {
                fail.put(new JSONObject().put("error_code", code).put("feed_id", id).put("error_msg", "not bound: " + code));
            }
        }
        return ok(new JSONObject().put("success_list", success).put("fail_list", fail));
    }

    /** A device's data points: control (with a history entry), snapshot, history, clearing the history. */
    private static StandIns.Reply streams(String name, JSONObject feed, String feedId, JSONArray command) throws JSONException {
        if (feed == null) {
            return notYours(feedId);
        }
        if (name.equals("controlDevice")) {
            for (int i = 0; command != null && i < command.length(); i++) {
                JSONObject point = command.getJSONObject(i);
                feed.getJSONObject("streams").put(point.getString("stream_id"), point.getString("current_value"));
                feed.getJSONArray("history").put(new JSONObject(point.toString()).put("at", System.currentTimeMillis()));
            }
        } else if (name.equals("cleanDeviceHistoryData")) {
            feed.put("history", new JSONArray());
        } else if (name.equals("getDeviceHistoryData")) {
            return ok(feed.getJSONArray("history"));
        }
        return ok(new JSONObject().put("feed_id", feed.getString("feed_id")).put("streams", streamList(feed)));
    }

    private static JSONArray streamList(JSONObject feed) throws JSONException {
        JSONObject product = product(feed.getString("product_uuid"));
        String id = product.getString("stream_id");
        return new JSONArray().put(new JSONObject().put("stream_id", id).put("stream_name", product.getString("stream_name"))
                .put("current_value", feed.getJSONObject("streams").optString(id, "0")).put("stream_type", "1")
                .put("units", "").put("value_des", product.getString("value_des")));
    }

    private static JSONObject listEntry(JSONObject feed) throws JSONException {
        JSONObject product = product(feed.getString("product_uuid"));
        return new JSONObject().put("feed_id", feed.getString("feed_id")).put("device_id", feed.getString("device_id"))
                .put("device_name", feed.optString("device_name")).put("product_uuid", product.getString("product_uuid"))
                .put("product_name", product.getString("name")).put("product_id", product.getString("product_id"))
                .put("c_img_url", product.getString("p_img_url")).put("status", offline(feed) ? "0" : "1");
    }

    /** The device detail the H5 control page is built from, with its sub-devices. */
    private static JSONObject detail(JSONObject feed) throws JSONException {
        JSONObject product = product(feed.getString("product_uuid"));
        JSONArray subDevices = new JSONArray();
        for (JSONObject sub : feeds.values()) {
            if (feed.getString("feed_id").equals(sub.optString("parent")) && sub.has("owner")) {
                subDevices.put(detail(sub));
            }
        }
        JSONObject device = new JSONObject().put("feed_id", feed.getString("feed_id")).put("device_id", feed.getString("device_id"))
                .put("device_name", feed.optString("device_name")).put("access_key", feed.getString("access_key"))
                .put("status", "1").put("main_sub_type", feed.has("parent") ? 2 : 1).put("sub_devices", subDevices);
        return new JSONObject().put("device", device).put("product", new JSONObject(product.toString()).put("product_name", product.getString("name")))
                .put("shared_info", new JSONObject().put("isShared", "0").put("shared_count", "0")).put("streams", streamList(feed))
                .put("h5", new JSONObject().put("url", "https://open.example/h5/" + product.getString("product_uuid") + "/index.html"))
                .put("newdesc", 0);
    }

    /** Scenes: kept as sent, with an id; running one sets the data points its tasks name and records the run. */
    private static StandIns.Reply scene(String name, String token, JSONObject params) throws JSONException {
        if (!name.matches("createScene|listScene|getSceneRecordList|getSceneRecordDetail|getSceneDetail|updateScene|delScene|executeScene|stopScene")) {
            return null;
        }
        JSONObject scene = scenes.get(params.optString("id"));
        scene = scene != null && token.equals(scene.getString("owner")) ? scene : null;
        switch (name) {
            case "createScene":
                if (params.optString("name").isEmpty()) {
                    return error("3001", "a scene name is required");
                }
                String id = String.valueOf(nextId++);
                scenes.put(id, new JSONObject(params.toString()).put("id", id).put("owner", token));
                return ok(new JSONObject().put("id", id));
            case "listScene": {
                JSONArray list = new JSONArray();
                for (JSONObject each : scenes.values()) {
                    if (token.equals(each.getString("owner"))) {
                        list.put(shown(each));
                    }
                }
                return ok(list);
            }
            case "getSceneRecordList":
            case "getSceneRecordDetail":
                return records(token, "scene", name.endsWith("Detail") ? params.optString("record_id") : null, params.optString("id"));
            default:
                break;
        }
        if (scene == null) {
            return error("3002", "no scene " + params.optString("id"));
        }
        switch (name) {
            case "getSceneDetail":
                return ok(shown(scene));
            case "updateScene":
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    scene.put(key, params.get(key));
                }
                return ok(shown(scene));
            case "delScene":
                scenes.remove(scene.getString("id"));
                return ok(new JSONObject().put("id", scene.getString("id")));
            case "executeScene":
                for (JSONObject task : tasks(scene, new ArrayList<JSONObject>())) {
                    JSONObject feed = owned(token, task.optString("feed_id"));
                    if (feed != null && task.has("stream_id")) {
                        streams("controlDevice", feed, "", new JSONArray().put(new JSONObject()
                                .put("stream_id", task.getString("stream_id")).put("current_value", task.optString("value"))));
                    }
                }
                return ok(record(token, "scene", scene.getString("id"), scene.optString("name"), "running"));
            default:
                return ok(record(token, "scene", scene.getString("id"), scene.optString("name"), "stopped"));
        }
    }

    /** IFTTT scripts: uploaded, listed, started, stopped, run now, removed; each change is logged. */
    private static StandIns.Reply ifttt(String name, String token, JSONObject params) throws JSONException {
        JSONObject script = scripts.get(params.optString("logic_id"));
        script = script != null && token.equals(script.getString("owner")) ? script : null;
        switch (name) {
            case "upload": {
                String id = String.valueOf(nextId++);
                scripts.put(id, new JSONObject(params.toString()).put("logic_id", id).put("owner", token).put("status", "0"));
                return ok(new JSONObject().put("logic_id", id));
            }
            case "list": {
                JSONArray list = new JSONArray();
                for (JSONObject each : scripts.values()) {
                    if (token.equals(each.getString("owner"))) {
                        list.put(shown(each));
                    }
                }
                return ok(list);
            }
            case "logs":
                return records(token, "ifttt", null, null);
            default:
                break;
        }
        if (script == null) {
            return error("3003", "no script " + params.optString("logic_id"));
        }
        String id = script.getString("logic_id");
        switch (name) {
            case "checkStatus":
                return ok(new JSONObject().put("logic_id", id).put("status", script.getString("status")));
            case "start":
            case "stop":
                script.put("status", name.equals("start") ? "1" : "0");
                return ok(record(token, "ifttt", id, script.optString("name"), name.equals("start") ? "started" : "stopped"));
            case "scenarioActived":
                return script.getString("status").equals("1") ? ok(record(token, "ifttt", id, script.optString("name"), "activated"))
                        : error("3004", "script " + id + " is stopped");
            case "remove":
                scripts.remove(id);
                return ok(record(token, "ifttt", id, script.optString("name"), "removed"));
            case "logic/log":
                return records(token, "ifttt", null, id);
            default:
                return null;
        }
    }

    private static JSONObject record(String token, String kind, String id, String name, String state) throws JSONException {
        JSONObject record = new JSONObject().put("record_id", String.valueOf(nextId++)).put("kind", kind).put("owner", token)
                .put("id", id).put("name", name).put("state", state).put("time", System.currentTimeMillis());
        records.add(record);
        return shown(record);
    }

    /** A user's records of a kind, of one scene or script if an id is given, or the one record asked for. */
    private static StandIns.Reply records(String token, String kind, String recordId, String id) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject record : records) {
            if (token.equals(record.getString("owner")) && kind.equals(record.getString("kind"))
                    && (id == null || id.isEmpty() || id.equals(record.getString("id")))) {
                if (recordId != null && recordId.equals(record.getString("record_id"))) {
                    return ok(shown(record));
                }
                list.put(shown(record));
            }
        }
        return recordId != null ? error("3005", "no record " + recordId) : ok(list);
    }

    /** A stored object as the user sees it: without its owner; a scene with its devices' pictures. */
    private static JSONObject shown(JSONObject stored) throws JSONException {
        JSONObject shown = new JSONObject(stored.toString());
        shown.remove("owner");
        if (stored.has("id") && scenes.get(stored.getString("id")) == stored) {
            JSONArray images = new JSONArray();
            for (JSONObject task : tasks(stored, new ArrayList<JSONObject>())) {
                JSONObject feed = owned(stored.getString("owner"), task.optString("feed_id"));
                if (feed != null) {
                    images.put(product(feed.getString("product_uuid")).getString("p_img_url"));
                }
            }
            shown.put("images", images);
        }
        return shown;
    }

    /** Every object within a scene that names a feed id. */
    private static List<JSONObject> tasks(Object node, List<JSONObject> found) throws JSONException {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            if (object.has("feed_id")) {
                found.add(object);
            }
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                tasks(object.get(keys.next()), found);
            }
        } else if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                tasks(((JSONArray) node).get(i), found);
            }
        }
        return found;
    }

    /** A device is online unless the setting standin.jd.offline (device ids, comma separated) says it is unplugged. */
    private static boolean offline(JSONObject feed) {
        return java.util.Arrays.asList(System.getProperty("standin.jd.offline", "").split(",")).contains(feed.optString("device_id"));
    }

    private static JSONObject owned(String token, String feedId) {
        JSONObject feed = feeds.get(feedId);
        return feed != null && token.equals(feed.optString("owner")) ? feed : null;
    }

    private static JSONObject product(String uuid) throws JSONException {
        for (String[] row : PRODUCTS) {
            if (row[0].equals(uuid)) {
                return new JSONObject().put("product_uuid", row[0]).put("name", row[1])
                        .put("config_type", Integer.parseInt(row[2])).put("secret_key", md5("secret" + row[0]))
                        .put("product_id", String.valueOf(1000 + Math.floorMod(row[0].hashCode(), 1000)))
                        .put("p_img_url", "https://open.example/img/" + row[0] + ".png")
                        .put("stream_id", row[3]).put("stream_name", row[4]).put("value_des", row[5]);
            }
        }
        return null;
    }

    /** HTTP DNS: checks the request's sign, then gives 127.0.0.1 for each name asked for. */
    private static StandIns.Reply resolve(StandIns.Call call) throws JSONException {
        String names = call.param("dn");
        String sign = md5(names + "-YOUR_HTTPDNS_SECRET-" + call.param("t"));
        if (names == null || !sign.equals(call.param("s"))) {
            return new StandIns.Reply(403, "text/plain", "bad sign".getBytes(StandardCharsets.UTF_8));
        }
        JSONArray answer = new JSONArray();
        for (String name : names.split(",")) {
            answer.put(new JSONObject().put("host", name).put("ip", "127.0.0.1").put("ttl", 300));
        }
        return StandIns.Reply.json(answer);
    }

    private static StandIns.Reply ok(Object result) throws JSONException {
        return StandIns.Reply.json(new JSONObject().put("status", "0").put("result", result).put("error", JSONObject.NULL));
    }

    private static StandIns.Reply notYours(String feedId) throws JSONException {
        return error("2007", "feed " + feedId + " is not bound to you");
    }

    static StandIns.Reply error(String code, String info) throws JSONException {
        return StandIns.Reply.json(new JSONObject().put("status", "-1")
                .put("error", new JSONObject().put("errorCode", code).put("errorInfo", info)));
    }

    /** Issues the access token of a signed-in account (the app's server hands it to the app). */
    static String issue(String account) {
        String token = md5(account);
        tokens.add(token);
        return token;
    }

    static boolean issued(String token) {
        return tokens.contains(token);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
