/*
 * Part of the app's back-end stand-in (AppServer): the mall catalogue (stubs/server/seed/mall.json: apps in
 * ten categories, expressions with their videos, tones, comments, help), search with hot terms and each
 * user's history, comments, collections, obtaining (free items) and paying (FZF/pay.do answers unpaid, code
 * "3", for any priced item), and the user's own apps, expressions and tones (issues 10, 11). The JD skills
 * and MeiTuan are in MallServices.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

final class MallApi {

    static final String IMG = "http://mall.example:8890/MallInterface/img/";
    private static final String VIDEO = "http://mall.example:8890/MallInterface/video/";

    /** One user's mall state. */
    static final class User {
        final Set<String> obtained = new LinkedHashSet<>();
        final Set<String> collected = new LinkedHashSet<>();
        final Set<String> rated = new LinkedHashSet<>();
        /** Installed apps: appid -> {version, app_switch, date}. */
        final Map<String, JSONObject> installed = new LinkedHashMap<>();
        final LinkedList<String> history = new LinkedList<>();
    }

    static final Object lock = new Object();
    /** Apps, expressions and tones by id; "kind" is "app", "emotion" or "tone". */
    static final Map<String, JSONObject> items = new LinkedHashMap<>();
    private static final Map<String, List<JSONObject>> comments = new HashMap<>();
    private static final Map<String, User> users = new HashMap<>();
    private static final List<String> categories = new ArrayList<>();
    private static JSONArray help;
    static JSONObject seed;

    static void routes(Map<String, AppServer.Route> routes) throws IOException {
        seed = AppServer.seed("mall");
        try {
            load();
        } catch (JSONException e) {
            throw new IOException("stubs/server/seed/mall.json", e);
        }
        for (JSONObject account : AppServer.items(seed, "accounts")) {
            AppServer.accounts.put(account.optString("tel"), account);
        }
        Map<String, AppServer.Route> mall = new HashMap<>();
        mall.put("banner/list/3", (call, body) -> AppServer.qmate("0", "ok", banners()));
        mall.put("useInfo.do", (call, body) -> help);
        mall.put("HotAppEmotionTone/getHotAppEmotionTone.do", MallApi::hot);
        mall.put("getSkillCategory.do", MallApi::category);
        mall.put("getExpressionList.do", (call, body) -> ok().put("emotion", list("emotion", body, false)));
        mall.put("uuidGetTimbreList.do", (call, body) -> ok().put("page", body.optString("page"))
                .put("tone", list("tone", body, false)));
        mall.put("getHotandHistorySearch.do", MallApi::hotAndHistory);
        mall.put("HotAppEmotionTone/searchHotAppEmotion.do", MallApi::search);
        mall.put("getSkillDetails.do", (call, body) -> detail(body.optString("uuid"), body.optString("appid")));
        mall.put("getExpressionDetial.do", (call, body) -> detail(body.optString("uuid"), body.optString("commodityid")));
        mall.put("uuidGetTimbreInfo.do", (call, body) -> detail(body.optString("uuid"), body.optString("toneid")));
        mall.put("getSkillEvaluation.do", (call, body) -> ok().put("app_comment", comments(body.optString("appid"), body)));
        mall.put("getExpressionComment.do", (call, body) -> ok().put("emotion_comment",
                comments(body.optString("commodityid"), body)));
        mall.put("uuidGetTimbreComment.do", (call, body) -> ok().put("tone_comment",
                comments(body.optString("commodityid"), body)));
        mall.put("User/setAppCollectStatus.do", MallApi::collect);
        mall.put("orderApp.do", (call, body) -> ok().put("isPurchase",
                String.valueOf(user(body.optString("uuid")).obtained.contains(body.optString("commodityid")))));
        mall.put("FZF/pay.do", MallApi::pay);
        mall.put("getMineApp.do", MallApi::mineApps);
        mall.put("getMineAppInfo.do", MallApi::mineAppInfo);
        mall.put("setMineAppSwitch.do", MallApi::mineAppSwitch);
        mall.put("setMineAppUpdate.do", MallApi::mineAppUpdate);
        mall.put("setMineAppComment.do", MallApi::rate);
        mall.put("getMineExpression.do", (call, body) -> ok().put("data", new JSONObject()
                .put("emotion", mine(body.optString("userid"), "emotion"))));
        mall.put("getMineTone.do", (call, body) -> ok().put("tone", mine(body.optString("userid"), "tone")));
        mall.put("getMineCollectionApp.do", (call, body) -> ok().put("collection_app",
                collection(body.optString("userid"), "app")));
        mall.put("getMineCollectionExpression.do", (call, body) -> ok().put("collection_emotion",
                collection(body.optString("userid"), "emotion")));
        for (String image : images()) {
            mall.put("img/" + image + ".png", (call, body) -> png(image));
        }
        MallServices.routes(mall, routes);
        for (Map.Entry<String, AppServer.Route> route : mall.entrySet()) {
            AppServer.Route answer = route.getValue();
            routes.put(route.getKey(), (call, body) -> {
                synchronized (lock) {
                    return answer.answer(call, body);
                }
            });
        }
    }

    private static void load() throws JSONException {
        JSONArray titles = seed.getJSONArray("categories");
        for (int i = 0; i < titles.length(); i++) {
            categories.add(titles.getString(i));
        }
        for (String kind : new String[]{"app", "emotion", "tone"}) {
            for (JSONObject item : AppServer.items(seed, kind.equals("app") ? "apps" : kind + "s")) {
                items.put(item.getString("id"), item.put("kind", kind).put("collect", 0));
            }
        }
        JSONObject seeded = seed.getJSONObject("comments");
        for (String id : items.keySet()) {
            List<JSONObject> list = new ArrayList<>();
            JSONArray rows = seeded.optJSONArray(id);
            for (int i = rows == null ? -1 : rows.length() - 1; i >= 0; i--) {
                JSONArray row = rows.getJSONArray(i);
                list.add(new JSONObject().put("user_name", row.getString(0)).put("grade", String.valueOf(row.getInt(1)))
                        .put("content", row.getString(2)).put("comment_time", row.getString(3)).put("user_icon", ""));
            }
            comments.put(id, list);
        }
        help = seed.getJSONArray("help");
        JSONObject seededUsers = seed.getJSONObject("users");
        for (String userId : names(seededUsers)) {
            JSONObject state = seededUsers.getJSONObject(userId);
            User user = user(userId);
            JSONArray obtained = state.getJSONArray("obtained");
            for (int i = 0; i < obtained.length(); i++) {
                user.obtained.add(obtained.getString(i));
            }
            JSONArray collected = state.getJSONArray("collected");
            for (int i = 0; i < collected.length(); i++) {
                collect(user, collected.getString(i));
            }
            JSONObject installed = state.getJSONObject("installed");
            for (String appid : names(installed)) {
                user.installed.put(appid, install(installed.getString(appid)));
            }
        }
    }

    static List<String> names(JSONObject object) {
        List<String> names = new ArrayList<>();
        object.keys().forEachRemaining(names::add);
        return names;
    }

    static User user(String userId) {
        User user = users.get(userId);
        if (user == null) {
            user = new User();
            users.put(userId, user);
        }
        return user;
    }

    static JSONObject account(String userId) {
        for (JSONObject account : AppServer.accounts.values()) {
            if (account.optString("userId").equals(userId)) {
                return account;
            }
        }
        return null;
    }

    static JSONObject ok() throws JSONException {
        return AppServer.iface("0", "success");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static boolean free(JSONObject item) {
        return item.optDouble("price") == 0;
    }

    private static String grade(JSONObject item) {
        return item.optString("grade");
    }

    private static List<String> images() {
        List<String> names = new ArrayList<>();
        for (String id : items.keySet()) {
            names.add(id);
            names.add(id + "-d");
        }
        for (int i = 1; i <= 3; i++) {
            names.add("banner" + i);
        }
        return names;
    }

    private static JSONArray banners() throws JSONException {
        JSONArray banners = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            banners.put(new JSONObject().put("bannerId", i).put("pictureUrl", IMG + "banner" + i + ".png")
                    .put("bannerUrl", "").put("bannerType", 0).put("bannerOrder", i));
        }
        return banners;
    }

    /** A placeholder picture: one solid colour, taken from the name. */
    private static StandIns.Reply png(String name) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new StandIns.Reply(200, "image/png", out.toByteArray());
    }

    /** The items of a kind, most bought first. */
    private static List<JSONObject> byBuyers(String kind) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject item : items.values()) {
            if (item.optString("kind").equals(kind)) {
                list.add(item);
            }
        }
        list.sort((a, b) -> b.optInt("buyers") - a.optInt("buyers"));
        return list;
    }

    private static <T> List<T> page(List<T> list, JSONObject body) {
        int size = Math.max(1, body.optInt("pagesize", 10));
        int from = (Math.max(1, body.optInt("page", 1)) - 1) * size;
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
    }

    /** An item as the lists and search show it, for the given user. */
    private static JSONObject row(JSONObject item, User user) throws JSONException {
        String id = item.getString("id");
        boolean app = item.getString("kind").equals("app");
        JSONObject row = new JSONObject().put("commodityid", id).put("name", item.getString("name"))
                .put("icon", IMG + id + ".png").put("price", item.getDouble("price"))
                .put("purchases", item.getInt("buyers"))
                .put("isPurchase", String.valueOf(user.obtained.contains(id)));
        if (app) {
            row.put("appid", id).put("edition_no", item.getString("ver"));
        }
        if (item.getString("kind").equals("tone")) {
            row.put("tone_info", item.getString("info")).put("tone_url", VIDEO + id + ".mp3");
        }
        return row;
    }

    private static Object hot(StandIns.Call call, JSONObject body) throws JSONException {
        JSONObject data = new JSONObject();
        for (String kind : new String[]{"app", "emotion", "tone"}) {
            JSONArray rows = new JSONArray();
            for (JSONObject item : byBuyers(kind)) {
                rows.put(new JSONObject().put("commodityid", item.getString("id")).put("name", item.getString("name"))
                        .put("icon", IMG + item.getString("id") + ".png")
                        .put("price", String.valueOf(item.getDouble("price"))).put("purchases", item.getInt("buyers")));
            }
            data.put(kind.equals("app") ? "application" : kind, rows);
        }
        return ok().put("data", data);
    }

    /** A page of a kind's items; apps of one category when category is set. */
    private static JSONArray list(String kind, JSONObject body, boolean byCategory) throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject item : items.values()) {
            if (item.getString("kind").equals(kind)
                    && (!byCategory || item.getString("cat").equals(body.optString("category")))) {
                all.add(item);
            }
        }
        User user = user(body.optString("uuid"));
        JSONArray rows = new JSONArray();
        for (JSONObject item : page(all, body)) {
            JSONObject row = row(item, user);
            Object grade = kind.equals("emotion") ? (Object) item.getDouble("grade") : grade(item);
            rows.put(row.put("grade", grade));
        }
        return rows;
    }

    private static Object category(StandIns.Call call, JSONObject body) throws JSONException {
        int category = body.optInt("category");
        if (category < 1 || category > categories.size()) {
            return AppServer.iface("1", "no such category");
        }
        return ok().put(categories.get(category - 1), list("app", body, true));
    }

    private static Object hotAndHistory(StandIns.Call call, JSONObject body) throws JSONException {
        String index = body.optString("index");
        JSONArray hot = new JSONArray();
        for (String kind : new String[]{"app", "emotion"}) {
            if (index.equals("0") || index.equals(kind.equals("app") ? "1" : "2")) {
                for (JSONObject item : byBuyers(kind).subList(0, 3)) {
                    hot.put(item.getString("name"));
                }
            }
        }
        return ok().put("hot", hot).put("history", new JSONArray(user(body.optString("uuid")).history));
    }

    /**
     * Names containing the words. Index "1" searches apps, "2" expressions, "0" both (the typed
     * suggestions); the words of "1" and "2" searches go into the user's history, where a longer word
     * replaces the ones it begins with.
     */
    private static Object search(StandIns.Call call, JSONObject body) throws JSONException {
        String words = body.optString("content").trim();
        String index = body.optString("index");
        User user = user(body.optString("uuid"));
        JSONObject data = new JSONObject();
        for (String kind : new String[]{"app", "emotion"}) {
            List<JSONObject> found = new ArrayList<>();
            if (!words.isEmpty() && (index.equals("0") || index.equals(kind.equals("app") ? "1" : "2"))) {
                for (JSONObject item : byBuyers(kind)) {
                    if (item.getString("name").toLowerCase(Locale.ROOT).contains(words.toLowerCase(Locale.ROOT))) {
                        found.add(item);
                    }
                }
            }
            JSONArray rows = new JSONArray();
            for (JSONObject item : page(found, body)) {
                rows.put(row(item, user).put("grade", (int) Math.round(item.optDouble("grade", 0))));
            }
            data.put(kind.equals("app") ? "application" : kind, rows);
        }
        if (!words.isEmpty() && !index.equals("0")) {
            user.history.removeIf(words::startsWith);
            user.history.addFirst(words);
            while (user.history.size() > 10) {
                user.history.removeLast();
            }
        }
        return ok().put("data", data);
    }

    private static Object detail(String userId, String id) throws JSONException {
        JSONObject item = items.get(id);
        if (item == null) {
            return AppServer.iface("1", "商品不存在");
        }
        User user = user(userId);
        String kind = item.getString("kind");
        boolean mine = user.obtained.contains(id);
        boolean collected = user.collected.contains(id);
        String posttime = item.optString("date", "2018-01-01 00:00:00");
        if (kind.equals("app")) {
            JSONObject detail = row(item, user).put("comment_num", String.valueOf(comments.get(id).size()))
                    .put("posttime", posttime).put("purchase", item.getInt("buyers"))
                    .put("collect_num", item.getInt("collect")).put("app_detail", item.getString("intro"))
                    .put("iscollected", String.valueOf(collected)).put("grade", item.getDouble("grade"))
                    .put("developer", item.getString("dev")).put("category", item.getString("cat"))
                    .put("voice_command_example", item.getString("say"))
                    .put("detail_url", new JSONObject().put("image_url", new JSONArray().put(IMG + id + "-d.png")));
            return ok().put("app_detail", detail);
        }
        if (kind.equals("emotion")) {
            JSONObject detail = new JSONObject().put("commodityid", id).put("name", item.getString("name"))
                    .put("icon", IMG + id + ".png").put("posttime", posttime)
                    .put("comment_num", String.valueOf(comments.get(id).size())).put("like_num", item.getInt("like"))
                    .put("purchase", item.getInt("buyers")).put("collect_num", item.getInt("collect"))
                    .put("designer", item.getString("designer")).put("isPurchase", String.valueOf(mine))
                    .put("emotion_url", VIDEO + id + "-1.mp4;" + VIDEO + id + "-2.mp4;")
                    .put("iscollected", String.valueOf(collected)).put("price", String.valueOf(item.getDouble("price")))
                    .put("emotion_intro", item.getString("intro")).put("grade", grade(item));
            return ok().put("emotion_detail", detail);
        }
        JSONObject tone = new JSONObject().put("toneid", id).put("name", item.getString("name"))
                .put("icon", IMG + id + ".png").put("comment_num", comments.get(id).size())
                .put("iscollected", String.valueOf(collected)).put("purchases", item.getInt("buyers"))
                .put("price", item.getDouble("price")).put("grade", grade(item))
                .put("purchaseStatus", String.valueOf(mine)).put("collect_num", item.getInt("collect"))
                .put("tone_mp3_url", VIDEO + id + ".mp3").put("tone_detail", item.getString("intro"));
        return ok().put("tone", tone);
    }

    private static JSONArray comments(String id, JSONObject body) {
        List<JSONObject> list = comments.get(id);
        return new JSONArray(list == null ? new ArrayList<JSONObject>() : page(list, body));
    }

    /** Collects or uncollects an item; its count follows. */
    private static boolean collect(User user, String id) throws JSONException {
        JSONObject item = items.get(id);
        boolean collected = user.collected.add(id);
        if (!collected) {
            user.collected.remove(id);
        }
        item.put("collect", item.getInt("collect") + (collected ? 1 : -1));
        return collected;
    }

    private static Object collect(StandIns.Call call, JSONObject body) throws JSONException {
        String id = body.optString("commodityid");
        if (!items.containsKey(id) || account(body.optString("uuid")) == null) {
            return AppServer.iface("1", "商品不存在");
        }
        boolean collected = collect(user(body.optString("uuid")), id);
        return ok().put("data", new JSONObject().put("count", items.get(id).getInt("collect"))
                .put("isCollect", String.valueOf(collected)));
    }

    private static JSONObject install(String version) throws JSONException {
        return new JSONObject().put("version", version).put("app_switch", "0").put("date", now().substring(0, 10));
    }

    /**
     * Obtains a free item: it becomes the user's (an app is installed on the robot). No payment is
     * taken here: a priced item is refused with code "3" and stays unpaid.
     */
    private static Object pay(StandIns.Call call, JSONObject body) throws JSONException {
        String id = body.optString("commodityid");
        JSONObject item = items.get(id);
        String userId = body.optString("uuid");
        if (item == null || account(userId) == null) {
            return AppServer.iface("3", "商品或用户不存在");
        }
        if (!free(item)) {
            return AppServer.iface("3", "暂时无法完成支付,订单未支付");
        }
        User user = user(userId);
        if (user.obtained.add(id)) {
            item.put("buyers", item.getInt("buyers") + 1);
            if (item.getString("kind").equals("app")) {
                user.installed.put(id, install(item.getString("ver")));
            }
        }
        return ok();
    }

    private static Object mineApps(StandIns.Call call, JSONObject body) throws JSONException {
        JSONArray apps = new JSONArray();
        MallServices.user(body.optString("userid"));
        for (String appid : user(body.optString("userid")).installed.keySet()) {
            JSONObject item = items.get(appid);
            apps.put(new JSONObject().put("appid", appid).put("name", item.getString("name"))
                    .put("icon", IMG + appid + ".png").put("source", "来自于商城"));
        }
        return ok().put("application", apps);
    }

    private static Object mineAppInfo(StandIns.Call call, JSONObject body) throws JSONException {
        User user = user(body.optString("userid"));
        String appid = body.optString("appid");
        JSONObject installed = user.installed.get(appid);
        if (installed == null) {
            return AppServer.iface("1", "应用未安装");
        }
        JSONObject item = items.get(appid);
        String version = installed.getString("version");
        JSONObject detail = new JSONObject().put("date", installed.getString("date"))
                .put("posttime", item.getString("date")).put("app_switch", installed.getString("app_switch"))
                .put("icon", IMG + appid + ".png").put("iscomment", user.rated.contains(appid) ? 1 : 0)
                .put("version", version).put("newversion", item.getString("ver"))
                .put("isNeedUpdate", version.equals(item.getString("ver")) ? 0 : 1)
                .put("app_detail", item.getString("intro")).put("iscollected", user.collected.contains(appid) ? 1 : 0)
                .put("price", String.valueOf(item.getDouble("price"))).put("grade", grade(item))
                .put("name", item.getString("name")).put("developer", item.getString("dev"))
                .put("category", item.getString("cat")).put("voice_command_example", item.getString("say"));
        return ok().put("app_detail", detail);
    }

    private static Object mineAppSwitch(StandIns.Call call, JSONObject body) throws JSONException {
        JSONObject installed = user(body.optString("userid")).installed.get(body.optString("appid"));
        int state = body.optInt("app_switch", -1);
        if (installed == null || state < 0 || state > 1) {
            return AppServer.iface("1", "fail");
        }
        installed.put("app_switch", String.valueOf(state));
        return ok();
    }

    private static Object mineAppUpdate(StandIns.Call call, JSONObject body) throws JSONException {
        String appid = body.optString("appid");
        JSONObject installed = user(body.optString("userid")).installed.get(appid);
        if (installed == null || !items.get(appid).getString("ver").equals(body.optString("version"))) {
            return AppServer.iface("1", "no such version");
        }
        installed.put("version", body.optString("version"));
        return ok();
    }

    /** Rates an item the user owns, once: the rating joins the item's comments. */
    private static Object rate(StandIns.Call call, JSONObject body) throws JSONException {
        String id = body.optString("appid");
        User user = user(body.optString("userid"));
        JSONObject account = account(body.optString("userid"));
        int grade = body.optInt("grade");
        if (account == null || !user.obtained.contains(id) || grade < 1 || grade > 5) {
            return AppServer.iface("1", "fail");
        }
        if (!user.rated.add(id)) {
            return AppServer.iface("3", "已评价");
        }
        comments.get(id).add(0, new JSONObject().put("user_name", account.optString("nickName"))
                .put("user_icon", account.optString("userPic")).put("grade", String.valueOf(grade))
                .put("content", body.optString("content")).put("comment_time", now()));
        return ok();
    }

    private static JSONArray mine(String userId, String kind) throws JSONException {
        User user = user(userId);
        JSONArray rows = new JSONArray();
        for (String id : user.obtained) {
            JSONObject item = items.get(id);
            if (item.getString("kind").equals(kind)) {
                JSONObject row = new JSONObject().put("commodityid", id).put("name", item.getString("name"))
                        .put("icon", IMG + id + ".png").put("price", String.valueOf(item.getDouble("price")))
                        .put("grade", grade(item)).put("iscomment", user.rated.contains(id) ? 1 : 0);
                if (kind.equals("emotion")) {
                    row.put("designer", item.getString("designer")).put("posttime", item.getString("date"));
                } else {
                    row.put("tone_intro", item.getString("intro")).put("purchases", item.getInt("buyers"));
                }
                rows.put(row);
            }
        }
        return rows;
    }

    private static JSONArray collection(String userId, String kind) throws JSONException {
        JSONArray rows = new JSONArray();
        for (String id : user(userId).collected) {
            JSONObject item = items.get(id);
            if (item.getString("kind").equals(kind)) {
                JSONObject row = new JSONObject().put("icon", IMG + id + ".png").put("name", item.getString("name"))
                        .put("grade", grade(item));
                if (kind.equals("app")) {
                    row.put("appid", id).put("purchases", item.getInt("buyers")).put("price", item.getDouble("price"));
                } else {
                    row.put("commodityid", id).put("designer", item.getString("designer"))
                            .put("purchase", item.getInt("buyers")).put("price", String.valueOf(item.getDouble("price")));
                }
                rows.put(row);
            }
        }
        return rows;
    }
}
