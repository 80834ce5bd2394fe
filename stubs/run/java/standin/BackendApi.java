// Stand-in for the app's backend server (api.health.example / api.health-service.example, port 5000) and for the
// qiniu storage service the app uploads to: the endpoints the app's clients call (account, captchas, profile and
// health state, friends, emergency contacts, devices, ECG data, firmware, friend alerts, help, terms and privacy pages, WeChat binding)
// plus qiniu's zone query, form upload and the download of stored files. All state lives in memory for the run.
// Replies are {errorCode, errorMsg, data}, dates in the forms each caller parses. BackendStandIn does the transport.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class BackendApi {
    /** Sends a Socket.IO event to the sockets of one user (or to all when userId is null). */
    interface Push {
        void send(String userId, String event, Map<String, Object> data);
    }

    static final class Req {
        String method, path, host;
        final Map<String, String> p = new HashMap<>();
        final Map<String, List<byte[]>> files = new HashMap<>();

        String get(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? null : v;
        }
    }

    static final class Res {
        int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final class User {
        String id, phone, pw, token, openIdWX = "", portraitKey, jpushId;
        JsonObject info = new JsonObject(), health = new JsonObject();
        final Map<String, JsonObject> devices = new LinkedHashMap<>();
        final List<String> phones = new ArrayList<>();
        final Map<String, Friend> friends = new LinkedHashMap<>();
        final Set<String> applicants = new LinkedHashSet<>();
        final List<JsonObject> msgs = new ArrayList<>();
    }

    private static final class Friend {
        String nick = "";
        boolean emergency;
    }

    private static final class Captcha {
        final String code;
        final long sent;

        Captcha(String code, long sent) {
            this.code = code;
            this.sent = sent;
        }
    }

    private static final class Alert {
        String id, from;
        long created;
        JsonObject msg, dataItem;
        final Set<String> to = new LinkedHashSet<>();
    }

    static final String AK = "standin-ak", BUCKET = "standin";
    private static final byte[] SK = "standin-qiniu-secret".getBytes(StandardCharsets.UTF_8);
    private static final String[] KINDS = {"ecg", "rri", "rriReal", "rTimestamp", "sportIntensity"};
    private static final String[][] MANUAL = {
            {"getting-started", "Wearing the ECG patch", "Clean the skin, attach the patch to the chest and switch the device on. The app connects by Bluetooth and starts the live ECG."},
            {"ecg-report", "Reading your ECG report", "Each record lists heart rate, breath rate, arrhythmias and ST changes found during the measurement."},
            {"friends-alerts", "Friends and urgent alerts", "Friends marked as emergency contacts receive an alert with your location when an abnormal ECG is found."}};
    private static final String TERMS = "本应用与心电贴一起记录你的心电、心率和呼吸，报告和提醒仅供健康参考，不能代替医生的诊断。"
            + "你的账号资料和测量数据保存在服务器上，只用于向你和你添加的亲友提供本服务。";
    private static final String PRIVACY = "本应用收集你的手机号、个人资料、心电和心率数据及紧急提醒时的位置，只用于提供本服务；"
            + "只有你添加的亲友能看到你的数据，你可以随时删除记录或解除关系。";

    private final Push push;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>(), resetTokens = new HashMap<>();
    private final Map<String, Captcha> captchas = new HashMap<>();
    private final Map<String, String> lastCaptcha = new HashMap<>();
    private final Map<String, JsonObject> dataItems = new LinkedHashMap<>(), ecgItems = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Alert> alerts = new ArrayList<>();
    private final List<JsonObject> firmwares = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private int firmwareSeq;

    BackendApi(Push push) {
        this.push = push;
        publishFirmware(1, 0, 1, 0, 0, false);
    }

    // ------------------------------------------------------------------ accessors for tests and the transport

    synchronized String captcha(String phone) {
        return lastCaptcha.get(phone);
    }

    synchronized void publishFirmware(int hdMajor, int hdMinor, int vMajor, int vMinor, int vTest, boolean force) {
        // File layout the device updater reads: 4 little-endian ints (off0, len0, off1, len1), then both images.
        int len = 17 * 256;
        ByteBuffer b = ByteBuffer.allocate(16 + 2 * len).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(16).putInt(len).putInt(16 + len).putInt(len);
        byte[] images = new byte[2 * len];
        new Random(vMajor * 1000000L + vMinor * 1000L + vTest).nextBytes(images);
        b.put(images);
        byte[] file = b.array();
        JsonObject hw = new JsonObject();
        hw.addProperty("hdId", "hd-ecg-" + hdMajor + "-" + hdMinor);
        hw.addProperty("hdType", "ecg");
        hw.addProperty("hdVersionMajor", hdMajor);
        hw.addProperty("hdVersionMinor", hdMinor);
        JsonObject f = new JsonObject();
        f.addProperty("firmwareId", "fw-" + (++firmwareSeq));
        f.addProperty("firmwareType", "ecg");
        f.addProperty("versionMajor", vMajor);
        f.addProperty("versionMinor", vMinor);
        f.addProperty("versionTest", vTest);
        f.addProperty("date", iso(System.currentTimeMillis()));
        f.addProperty("size", file.length);
        f.addProperty("md5", String.format("%032x", new BigInteger(1, digest("MD5", file))));
        f.addProperty("popup", true);
        f.addProperty("force", force);
        JsonArray hws = new JsonArray();
        hws.add(hw);
        f.add("versionListHardware", hws);
        f.addProperty("fileData", Base64.getEncoder().encodeToString(file));
        firmwares.add(f);
        if (firmwareSeq > 1) push.send(null, "device/firmware", map("firmwareId", str(f, "firmwareId")));
    }

    /** Heartbeat from a socket: 0 = ok, 1 = no token, 2 = no userId, 3 = unknown token, 4 = token of another user. */
    synchronized int heartbeat(String token, String userId) {
        if (token == null || token.isEmpty()) return 1;
        if (userId == null || userId.isEmpty()) return 2;
        String owner = tokens.get(token);
        return owner == null ? 3 : owner.equals(userId) ? 0 : 4;
    }

    // ------------------------------------------------------------------ dispatch

    synchronized Res handle(Req q) {
        String path = q.path;
        if (path.startsWith("manual/") && path.length() > 7) return manualPage(path.substring(7));
        if (path.startsWith("files/")) {
            byte[] f = files.get(path.substring(6));
            return f == null ? new Res(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8)) : new Res(200, "application/octet-stream", f);
        }
        switch (path) {
            case "v2/query": return zone();
            case "log/3": return new Res(200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            case "": return "POST".equals(q.method) ? formUpload(q) : new Res(404, "text/plain", new byte[0]);
            case "manual/": return manual();
            case "terms_kuanshun.html": return page("用户协议", TERMS);
            case "privacy_kuanshun.html": return page("隐私政策", PRIVACY);
            // account
            case "api/v1/user/signup_captcha": return captcha(q, "signup");
            case "api/v1/user/reset_pass_captcha": return captcha(q, "reset");
            case "api/v1/user/bindphone_captcha": return captcha(q, "bind");
            case "api/v1/user/signup": return signup(q);
            case "api/v1/user/login": return login(q);
            case "api/v1/user/verify_captcha_password": return verifyReset(q);
            case "api/v1/user/reset_password": return resetPassword(q);
            case "api/v1/user/logout": return logout(q);
            case "api/v1/user/loginWX": return loginWX(q);
            case "api/v1/user/bindphone": return bindPhone(q);
        }
        if (!path.startsWith("api/")) return new Res(404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
        User u = users.get(q.get("accessToken") == null ? "" : tokens.get(q.get("accessToken")));
        if (u == null) return err(999, "invalid accessToken");
        switch (path) {
            case "api/v1/user/complete_info":
            case "api/v1/user/update_info": return updateInfo(q, u, path.endsWith("complete_info"));
            case "api/v1/user/update_health_state": return updateHealth(q, u);
            case "api/v1/user/update_password": return updatePassword(q, u);
            case "api/v1/user/update_emergency_contact_friend": return updateEmergency(q, u);
            case "api/v1/user/emergency_phones": return emergencyPhones(q, u);
            case "api/v1/user/jpush_info": u.jpushId = q.get("registrationId"); return ok(null);
            case "api/v1/user/question": return question(q, u);
            case "api/v1/log/android/upload": return logUpload(q, u);
            case "api/v1/user/portrait_upload_token": return portraitToken(u);
            case "api/v1/user/portrait_download_url": return portraitUrl(q, u);
            case "api/v1/user/bindwx": return bindWX(q, u);
            case "api/v1/user/unbindwx": return unbindWX(q, u);
            case "api/v1/user/user_wx_info": return wxInfo(u);
            case "api/v1/user/search_user": return searchUser(q, u);
            case "api/v1/user/apply_friend": return applyFriend(q, u);
            case "api/v1/user/accept_friend": return acceptFriend(q, u);
            case "api/v1/user/deny_friend": return denyFriend(q, u);
            case "api/v1/user/cancel_friend": return cancelFriend(q, u);
            case "api/v1/user/update_nick_name_friend": return nickName(q, u);
            case "api/v1/user/get_message_friend_list": return friendMessages(u);
            case "api/v1/user/get_friend_list": return friendList(u);
            case "api/v1/user/upload_device": return uploadDevice(q, u);
            case "api/v1/user/delete_device": return deleteDevice(q, u);
            case "api/v1/latest_official_firmwares": return latestFirmwares(q, false);
            case "api/v1/latest_test_firmwares": return latestFirmwares(q, true);
            case "api/v1/get_ecg_files_upload_token": return ecgUploadTokens(q, u);
            case "api/v1/upload_messure_ecg_item": return uploadEcgItem(q, u);
            case "api/v1/upload_messure_data_item": return uploadDataItem(q, u);
            case "api/v1/get_data_items_ecg": return dataItemsPage(q, u.id);
            case "api/v1/get_data_items_ecg_friend": {
                User f = friendOf(q, u);
                if (f == null) return err(2, "not a friend");
                return q.get("dateStart") != null ? dataItemsPage(q, f.id) : dataItemsSince(q, f.id);
            }
            case "api/v1/get_ecg_item_segs": return segs(q, u.id);
            case "api/v1/get_ecg_item_segs_friend": {
                User f = friendOf(q, u);
                return f == null ? err(2, "not a friend") : segs(q, f.id);
            }
            case "api/v1/get_ecg_files_download_url": return q.get("ecgItemId") == null ? err(1, "ecgItemId missing") : ok(urls(q, u.id, q.get("ecgItemId")));
            case "api/v1/get_ecg_files_download_url_friend": {
                User f = friendOf(q, u);
                if (f == null) return err(2, "not a friend");
                return q.get("ecgItemId") == null ? err(1, "ecgItemId missing") : ok(urls(q, f.id, q.get("ecgItemId")));
            }
            case "api/v1/delete_data_items": return deleteDataItems(q, u);
            case "api/v1/data_items_date_ecg": return calendar(q, u);
            case "api/v2/user/ecg_alert_friend": return alertFriends(q, u);
            case "api/v2/user/ecg_alert_friend_msg_list": return "DELETE".equals(q.method) ? deleteAlerts(q, u) : alertList(q, u);
            case "api/v2/user/ecg_alert_friend_msg_detail": return alertDetail(q, u);
        }
        Res r = err(404, "no such endpoint: " + path);
        r.status = 404;
        return r;
    }

    // ------------------------------------------------------------------ account

    private Res captcha(Req q, String purpose) {
        String phone = q.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) return err(1, "invalid phone");
        if ("reset".equals(purpose) && byPhone(phone) == null) return err(3, "user does not exist");
        Captcha c = captchas.get(purpose + ":" + phone);
        long now = System.currentTimeMillis();
        if (c != null && now - c.sent < 60_000) return err(2, "captcha requested too quickly");
        String code = String.format(Locale.US, "%06d", rnd.nextInt(1_000_000));
        captchas.put(purpose + ":" + phone, new Captcha(code, now));
        lastCaptcha.put(phone, code);
        BackendStandIn.log("captcha for " + phone + " (" + purpose + "): " + code);
        return ok(null);
    }

    private boolean checkCaptcha(String purpose, String phone, String code) {
        Captcha c = captchas.get(purpose + ":" + phone);
        if (c == null || code == null || System.currentTimeMillis() - c.sent > 600_000 || !c.code.equals(code)) return false;
        captchas.remove(purpose + ":" + phone);
        return true;
    }

    private Res signup(Req q) {
        String phone = q.get("phone"), pw = q.get("password");
        if (phone == null || pw == null || q.get("captcha") == null) return err(1, "phone, password and captcha are required");
        if (byPhone(phone) != null) return err(2, "user already exists");
        if (!checkCaptcha("signup", phone, q.get("captcha"))) return err(3, "wrong captcha");
        User u = newUser(phone, pw);
        newToken(u);
        return ok(loginData(u, false));
    }

    private Res login(Req q) {
        String phone = q.get("phone"), pw = q.get("password");
        if (phone == null || pw == null) return err(1, "phone and password are required");
        User u = byPhone(phone);
        if (u == null) return err(2, "user does not exist");
        if (u.pw == null || !u.pw.equalsIgnoreCase(pw)) return err(3, "wrong password");
        newToken(u);
        return ok(loginData(u, false));
    }

    private Res verifyReset(Req q) {
        String phone = q.get("phone");
        if (phone == null || q.get("captcha") == null) return err(1, "phone and captcha are required");
        if (byPhone(phone) == null) return err(2, "user does not exist");
        if (!checkCaptcha("reset", phone, q.get("captcha"))) return err(3, "wrong captcha");
        JsonObject d = new JsonObject();
        d.addProperty("tokenResetPassword", resetToken(phone));
        return ok(d);
    }

    private Res resetPassword(Req q) {
        String phone = q.get("phone"), pw = q.get("password"), t = q.get("tokenResetPassword");
        if (phone == null || pw == null || t == null) return err(1, "phone, password and tokenResetPassword are required");
        User u = byPhone(phone);
        if (u == null) return err(2, "user does not exist");
        if (!phone.equals(resetTokens.get(t))) return err(3, "invalid tokenResetPassword");
        resetTokens.remove(t);
        u.pw = pw;
        return ok(null);
    }

    private Res logout(Req q) {
        String owner = q.get("accessToken") == null ? null : tokens.remove(q.get("accessToken"));
        if (owner != null && q.get("accessToken").equals(users.get(owner).token)) users.get(owner).token = null;
        return ok(null);
    }

    private Res updateInfo(Req q, User u, boolean complete) {
        JsonObject in = obj(q.get("user"));
        if (in == null) return err(1, "user is required");
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            String k = e.getKey();
            if (Arrays.asList("userId", "phone", "accessToken", "portraitImagePath", "isInfoComplete").contains(k)) continue;
            if (k.equals("birthday")) {
                Date d = date(e.getValue());
                if (d != null) u.info.addProperty(k, iso(d.getTime()));
            } else {
                u.info.add(k, e.getValue());
            }
        }
        u.info.addProperty("updateAt", iso(System.currentTimeMillis()));
        if (complete) {
            JsonObject h = obj(q.get("healthState"));
            if (h == null) return err(1, "healthState is required");
            u.health = h;
            u.info.addProperty("isInfoComplete", true);
        }
        return ok(null);
    }

    private Res updateHealth(Req q, User u) {
        JsonObject h = obj(q.get("healthState"));
        if (h == null) return err(1, "healthState is required");
        u.health = h;
        return ok(null);
    }

    private Res updatePassword(Req q, User u) {
        if (q.get("passwordOld") == null || q.get("passwordNew") == null) return err(1, "passwordOld and passwordNew are required");
        if (u.pw == null || !u.pw.equalsIgnoreCase(q.get("passwordOld"))) return err(2, "wrong old password");
        u.pw = q.get("passwordNew");
        return ok(null);
    }

    private Res updateEmergency(Req q, User u) {
        JsonArray cs = arr(q.get("contacts"));
        if (cs == null) return err(1, "contacts are required");
        for (JsonElement e : cs) {
            Friend f = u.friends.get(str(e.getAsJsonObject(), "userId"));
            JsonElement flag = e.getAsJsonObject().get("isEmergencyContact");
            if (f != null && flag != null) f.emergency = flag.getAsBoolean();
        }
        return ok(null);
    }

    private Res emergencyPhones(Req q, User u) {
        if ("GET".equals(q.method)) {
            JsonArray cs = new JsonArray();
            for (String p : u.phones) cs.add(obj("phone", p));
            JsonObject d = new JsonObject();
            d.add("contacts", cs);
            return ok(d);
        }
        JsonArray cs = arr(q.get("contacts"));
        if (cs == null) return err(1, "contacts are required");
        for (JsonElement e : cs) {
            String p = str(e.getAsJsonObject(), "phone");
            if (p == null) continue;
            if ("DELETE".equals(q.method)) u.phones.remove(p);
            else if (!u.phones.contains(p)) u.phones.add(p);
        }
        return ok(null);
    }

    private Res question(Req q, User u) {
        JsonObject f = new JsonObject();
        f.addProperty("userId", u.id);
        for (String k : new String[]{"appVersion", "osType", "osVersion", "phoneType", "contact", "question"}) f.addProperty(k, q.get(k));
        f.addProperty("images", q.files.getOrDefault("fileImages", new ArrayList<>()).size());
        f.addProperty("logs", q.files.getOrDefault("fileLogs", new ArrayList<>()).size());
        feedback.add(f);
        return ok(null);
    }

    private Res logUpload(Req q, User u) {
        List<byte[]> log = q.files.get("log");
        if (log == null) return err(1, "log file is required");
        String name = "log/" + u.id + "/" + (q.get("logId") == null ? System.currentTimeMillis() : q.get("logId"));
        files.put(name, log.get(0));
        return ok(obj("filename", name));
    }

    private Res portraitToken(User u) {
        u.portraitKey = "portrait/" + u.id + "/" + System.currentTimeMillis();
        JsonObject d = new JsonObject();
        d.addProperty("uploadToken", upToken(u.portraitKey));
        d.addProperty("uploadKey", u.portraitKey);
        return ok(d);
    }

    private Res portraitUrl(Req q, User u) {
        String key = null;
        for (String k : files.keySet()) if (k.startsWith("portrait/" + u.id + "/") && (key == null || k.compareTo(key) > 0)) key = k;
        return key == null ? err(2, "no portrait uploaded") : ok(obj("downloadUrl", base(q) + "/files/" + key));
    }

    // ------------------------------------------------------------------ WeChat (the WeChat code stands for the account: openId = "wx-" + code)

    private Res loginWX(Req q) {
        if (q.get("code") == null) return err(1, "code is required");
        String openId = "wx-" + q.get("code");
        User u = byOpenId(openId);
        if (u == null) {
            JsonObject d = new JsonObject();
            d.add("meta", obj("isNewUser", true));
            d.add("wxInfo", obj("openIdWX", openId));
            return ok(d);
        }
        newToken(u);
        return ok(loginData(u, false));
    }

    private Res bindPhone(Req q) {
        String openId = q.get("openIdWX"), phone = q.get("phone");
        if (openId == null || phone == null || q.get("captcha") == null) return err(1, "openIdWX, phone and captcha are required");
        if (!checkCaptcha("bind", phone, q.get("captcha"))) return err(3, "wrong captcha");
        User u = byPhone(phone), other = byOpenId(openId);
        if (other != null && other != u) return err(4, "WeChat account bound to another user");
        boolean isNew = u == null;
        if (isNew) u = newUser(phone, null);
        u.openIdWX = openId;
        newToken(u);
        JsonObject d = loginData(u, isNew);
        if (isNew) d.getAsJsonObject("meta").addProperty("tokenResetPassword", resetToken(phone));
        return ok(d);
    }

    private Res bindWX(Req q, User u) {
        if (q.get("code") == null) return err(1, "code is required");
        User other = byOpenId("wx-" + q.get("code"));
        if (other != null && other != u) return err(2, "WeChat account bound to another user");
        u.openIdWX = "wx-" + q.get("code");
        return ok(obj("openIdWX", u.openIdWX));
    }

    private Res unbindWX(Req q, User u) {
        if (u.openIdWX.isEmpty() || !u.openIdWX.equals(q.get("openIdWX"))) return err(2, "WeChat account not bound");
        u.openIdWX = "";
        return ok(null);
    }

    private Res wxInfo(User u) {
        if (u.openIdWX.isEmpty()) return err(2, "WeChat account not bound");
        JsonObject w = new JsonObject();
        w.addProperty("openid", u.openIdWX);
        w.addProperty("nickname", "WeChat " + u.phone.substring(u.phone.length() - 4));
        w.addProperty("sex", 0);
        for (String k : new String[]{"province", "city", "country", "headimgurl"}) w.addProperty(k, "");
        JsonObject d = new JsonObject();
        d.add("user_wx", w);
        return ok(d);
    }

    // ------------------------------------------------------------------ friends

    private Res searchUser(Req q, User u) {
        if (q.get("searchPhone") == null) return err(1, "searchPhone is required");
        User f = byPhone(q.get("searchPhone"));
        if (f == null) return err(2, "user does not exist");
        JsonObject d = new JsonObject();
        d.add("user", userJson(f, false));
        d.addProperty("alreadyFriend", u.friends.containsKey(f.id) ? 1 : 0);
        return ok(d);
    }

    private Res applyFriend(Req q, User u) {
        if (q.get("requestPhone") == null) return err(1, "requestPhone is required");
        User f = byPhone(q.get("requestPhone"));
        if (f == null) return err(2, "user does not exist");
        if (f == u) return err(3, "cannot befriend yourself");
        if (u.friends.containsKey(f.id)) return err(4, "already friends");
        f.applicants.add(u.id);
        message(f, 2, u);
        return ok(null);
    }

    private Res acceptFriend(Req q, User u) {
        User f = users.get(q.get("userIdFriend") == null ? "" : q.get("userIdFriend"));
        if (f == null) return err(1, "userIdFriend is required");
        if (u.friends.containsKey(f.id)) return err(3, "already friends");
        if (!u.applicants.remove(f.id)) return err(2, "no friend request from this user");
        f.applicants.remove(u.id);
        u.friends.put(f.id, new Friend());
        f.friends.put(u.id, new Friend());
        message(f, 6, u);
        return ok(null);
    }

    private Res denyFriend(Req q, User u) {
        User f = users.get(q.get("userIdFriend") == null ? "" : q.get("userIdFriend"));
        if (f == null) return err(1, "userIdFriend is required");
        if (u.applicants.remove(f.id)) message(f, 8, u);
        return ok(null);
    }

    private Res cancelFriend(Req q, User u) {
        User f = users.get(q.get("userIdFriend") == null ? "" : q.get("userIdFriend"));
        if (f == null) return err(1, "userIdFriend is required");
        boolean were = u.friends.remove(f.id) != null;
        f.friends.remove(u.id);
        u.applicants.remove(f.id);
        f.applicants.remove(u.id);
        if (were) message(f, 4, u);
        return ok(null);
    }

    private Res nickName(Req q, User u) {
        if (q.get("userIdFriend") == null) return err(1, "userIdFriend is required");
        Friend f = u.friends.get(q.get("userIdFriend"));
        if (f == null) return err(2, "not a friend");
        f.nick = q.p.getOrDefault("nickNameFriend", "");
        return ok(null);
    }

    private Res friendMessages(User u) {
        JsonArray ms = new JsonArray();
        for (JsonObject m : u.msgs) {
            JsonObject e = new JsonObject();
            e.add("msg", m);
            e.add("user", userJson(users.get(str(m, "userIdFriend")), false));
            ms.add(e);
        }
        u.msgs.clear();
        JsonObject d = new JsonObject();
        d.add("messages", ms);
        return ok(d);
    }

    private Res friendList(User u) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Friend> e : u.friends.entrySet()) {
            User f = users.get(e.getKey());
            JsonObject st = new JsonObject();
            st.addProperty("userIdMine", u.id);
            st.addProperty("userIdFriend", f.id);
            st.addProperty("nickNameFriend", e.getValue().nick);
            st.addProperty("isEmergencyContact", e.getValue().emergency);
            st.addProperty("type", 2);
            JsonObject i = new JsonObject();
            i.add("user", userJson(f, false));
            i.add("friendStatus", st);
            JsonObject dev = null;
            for (JsonObject d : f.devices.values()) if (dev == null || bool(d, "isDefault")) dev = d;
            if (dev != null) i.add("device", dev);
            list.add(i);
        }
        JsonObject d = new JsonObject();
        d.add("friendsInfo", list);
        return ok(d);
    }

    private void message(User to, int type, User from) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("userIdMine", to.id);
        m.addProperty("userIdFriend", from.id);
        m.addProperty("createAt", iso(System.currentTimeMillis()));
        to.msgs.add(m);
        push.send(to.id, "user/friend/msg", map("type", type, "userIdFriend", from.id));
    }

    private User friendOf(Req q, User u) {
        String id = q.get("userIdFriend");
        return id != null && u.friends.containsKey(id) ? users.get(id) : null;
    }

    // ------------------------------------------------------------------ devices and firmware

    private Res uploadDevice(Req q, User u) {
        JsonObject d = obj(q.get("device"));
        if (d == null || str(d, "mac") == null) return err(1, "device with mac is required");
        d.addProperty("userId", u.id);
        if (bool(d, "isDefault")) for (JsonObject o : u.devices.values()) o.addProperty("isDefault", false);
        u.devices.put(str(d, "mac"), d);
        return ok(null);
    }

    private Res deleteDevice(Req q, User u) {
        JsonObject d = obj(q.get("device"));
        if (d == null || str(d, "mac") == null) return err(1, "device with mac is required");
        u.devices.remove(str(d, "mac"));
        return ok(null);
    }

    private Res latestFirmwares(Req q, boolean test) {
        Map<String, Long> have = new HashMap<>();
        JsonArray fh = arr(q.get("fhVersion"));
        if (fh != null) for (JsonElement e : fh) {
            JsonObject o = e.getAsJsonObject();
            have.put(str(o, "hdId") + "/" + str(o, "firmwareType"), version(o));
        }
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        for (JsonObject f : firmwares) {
            if (!test && f.get("versionTest").getAsInt() != 0) continue;
            for (JsonElement h : f.getAsJsonArray("versionListHardware")) {
                String k = str(h.getAsJsonObject(), "hdId") + "/" + str(f, "firmwareType");
                if (!latest.containsKey(k) || version(f) > version(latest.get(k))) latest.put(k, f);
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonObject> e : latest.entrySet()) {
            Long h = have.get(e.getKey());
            if ((h == null || version(e.getValue()) > h) && !out.contains(e.getValue())) out.add(e.getValue());
        }
        return ok(out);
    }

    private static long version(JsonObject o) {
        return o.get("versionMajor").getAsLong() * 1000000L + o.get("versionMinor").getAsLong() * 1000L + o.get("versionTest").getAsLong();
    }

    // ------------------------------------------------------------------ ECG data

    private Res ecgUploadTokens(Req q, User u) {
        String id = q.get("ecgItemId");
        if (id == null) return err(1, "ecgItemId is required");
        JsonObject d = new JsonObject();
        for (String k : KINDS) {
            String key = "ecg/" + u.id + "/" + id + "/" + k;
            d.addProperty(k + "UploadKey", key);
            d.addProperty(k + "UploadToken", upToken(key));
        }
        return ok(d);
    }

    private Res uploadEcgItem(Req q, User u) {
        JsonObject item = obj(q.get("ecgItem"));
        if (item == null || str(item, "ecgItemId") == null) return err(1, "ecgItem is required");
        JsonObject r = ecgItems.computeIfAbsent(str(item, "ecgItemId"), k -> new JsonObject());
        r.addProperty("owner", u.id);
        r.add("item", item);
        for (String k : new String[]{"hr", "breath"}) if (obj(q.get(k)) != null) r.add(k, obj(q.get(k)));
        for (String k : new String[]{"arrhythmias", "sts", "sportReports"}) if (arr(q.get(k)) != null) r.add(k, arr(q.get(k)));
        return ok(null);
    }

    private Res uploadDataItem(Req q, User u) {
        JsonObject di = obj(q.get("dataItem")), er = obj(q.get("ecgResult"));
        if (di == null || str(di, "dataItemId") == null || er == null) return err(1, "dataItem and ecgResult are required");
        di.addProperty("userId", u.id);
        JsonObject r = new JsonObject();
        r.addProperty("owner", u.id);
        r.add("dataItem", di);
        r.add("ecgResult", er);
        JsonObject info = obj(q.get("dataItemInfo")) == null ? new JsonObject() : obj(q.get("dataItemInfo"));
        // The app sends the birthday as Date.toString(); the readers of data items parse milliseconds.
        JsonElement birthday = info.get("birthday");
        if (birthday != null && birthday.isJsonPrimitive() && !birthday.getAsJsonPrimitive().isNumber()) {
            try {
                info.addProperty("birthday", new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(birthday.getAsString()).getTime());
            } catch (java.text.ParseException e) {
                info.remove("birthday");
            }
        }
        r.add("dataItemInfo", info);
        dataItems.put(str(di, "dataItemId"), r);
        return ok(null);
    }

    private List<JsonObject> itemsOf(String owner) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : dataItems.values()) if (owner.equals(str(r, "owner"))) l.add(r);
        l.sort(Comparator.comparingLong(r -> num(r.getAsJsonObject("dataItem"), "totalDateStart")));
        return l;
    }

    /** Page of data items with long dates: direction 0 = ending before dateStart, newest first; 1 = starting after it, oldest first. */
    private Res dataItemsPage(Req q, String owner) {
        long start = lng(q.get("dateStart"), System.currentTimeMillis());
        int limit = (int) lng(q.get("limit"), 20), dir = (int) lng(q.get("direction"), 0);
        List<JsonObject> l = itemsOf(owner);
        if (dir == 0) Collections.reverse(l);
        JsonArray out = new JsonArray();
        for (JsonObject r : l) {
            JsonObject di = r.getAsJsonObject("dataItem");
            if (out.size() >= limit) break;
            if (dir == 0 ? num(di, "totalDateEnd") < start : num(di, "totalDateStart") > start) {
                JsonObject i = new JsonObject();
                i.add("dataItem", di);
                i.add("dataItemInfo", r.get("dataItemInfo"));
                i.add("ecgResult", r.get("ecgResult"));
                out.add(i);
            }
        }
        JsonObject d = new JsonObject();
        d.add("items", out);
        return ok(d);
    }

    /** Friend's data items after lastDataItemIdOfEcg with their ECG items, dates as ISO strings. */
    private Res dataItemsSince(Req q, String owner) {
        JsonObject last = dataItems.get(q.get("lastDataItemIdOfEcg") == null ? "" : q.get("lastDataItemIdOfEcg"));
        long after = last == null ? Long.MIN_VALUE : num(last.getAsJsonObject("dataItem"), "totalDateStart");
        JsonArray out = new JsonArray();
        for (JsonObject r : itemsOf(owner)) {
            if (num(r.getAsJsonObject("dataItem"), "totalDateStart") <= after) continue;
            JsonArray es = new JsonArray();
            for (JsonObject e : ecgOf(str(r.getAsJsonObject("dataItem"), "dataItemId"))) es.add(isoDates(e.getAsJsonObject("item"), "dateStart", "dateEnd"));
            JsonObject i = new JsonObject();
            i.add("ecgItems", es);
            i.add("ecgResult", isoDates(r.getAsJsonObject("ecgResult"), "dateStart", "dateEnd"));
            i.add("dataItem", isoDates(r.getAsJsonObject("dataItem"), "totalDateStart", "totalDateEnd"));
            out.add(i);
        }
        JsonObject d = new JsonObject();
        d.add("items", out);
        return ok(d);
    }

    private List<JsonObject> ecgOf(String dataItemId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : ecgItems.values()) if (dataItemId.equals(str(e.getAsJsonObject("item"), "dataItemId"))) l.add(e);
        l.sort(Comparator.comparingLong(e -> num(e.getAsJsonObject("item"), "dateStart")));
        return l;
    }

    private Res segs(Req q, String owner) {
        String id = q.get("dataItemId");
        if (id == null) return err(1, "dataItemId is required");
        JsonArray out = new JsonArray();
        for (JsonObject e : ecgOf(id)) {
            if (!owner.equals(str(e, "owner"))) continue;
            JsonObject s = e.getAsJsonObject("item").deepCopy();
            if (e.has("hr")) s.add("hr", e.get("hr"));
            if (e.has("breath")) s.add("breath", e.get("breath"));
            s.add("arrhythmias", e.has("arrhythmias") ? e.get("arrhythmias") : new JsonArray());
            s.add("sportReports", e.has("sportReports") ? e.get("sportReports") : new JsonArray());
            JsonArray sts = new JsonArray();
            if (e.has("sts")) for (JsonElement st : e.getAsJsonArray("sts")) {
                JsonObject c = st.getAsJsonObject().deepCopy();
                JsonElement seg = c.get("stSegments");
                c.add("stSegments", seg != null && seg.isJsonPrimitive() ? arr(seg.getAsString()) : seg == null ? new JsonArray() : seg);
                sts.add(c);
            }
            s.add("sts", sts);
            s.add("dataDownloadUrl", urls(q, owner, str(s, "ecgItemId")));
            out.add(s);
        }
        JsonObject d = new JsonObject();
        d.add("ecgItems", out);
        return ok(d);
    }

    private JsonObject urls(Req q, String owner, String ecgItemId) {
        JsonObject o = new JsonObject();
        for (String k : KINDS) o.addProperty(k + "DownloadUrl", base(q) + "/files/ecg/" + owner + "/" + ecgItemId + "/" + k);
        return o;
    }

    private Res deleteDataItems(Req q, User u) {
        JsonArray ids = arr(q.get("dataItems"));
        if (ids == null) return err(1, "dataItems are required");
        for (JsonElement e : ids) {
            String id = str(e.getAsJsonObject(), "dataItemId");
            JsonObject r = dataItems.get(id == null ? "" : id);
            if (r == null || !u.id.equals(str(r, "owner"))) continue;
            dataItems.remove(id);
            ecgItems.values().removeIf(x -> id.equals(str(x.getAsJsonObject("item"), "dataItemId")));
        }
        return ok(null);
    }

    private Res calendar(Req q, User u) {
        long from = lng(q.get("dateStart"), 0), to = lng(q.get("dateEnd"), Long.MAX_VALUE);
        JsonArray out = new JsonArray();
        for (JsonObject r : itemsOf(u.id)) {
            JsonObject di = r.getAsJsonObject("dataItem");
            if (num(di, "totalDateEnd") < from || num(di, "totalDateStart") > to) continue;
            JsonObject i = new JsonObject();
            i.addProperty("dateStart", num(di, "totalDateStart"));
            i.addProperty("dateEnd", num(di, "totalDateEnd"));
            out.add(i);
        }
        JsonObject d = new JsonObject();
        d.add("items", out);
        return ok(d);
    }

    // ------------------------------------------------------------------ friend alerts

    private Res alertFriends(Req q, User u) {
        JsonObject m = obj(q.get("alertMsg")), di = obj(q.get("dataItem"));
        if (m == null || di == null) return err(1, "alertMsg and dataItem are required");
        Alert a = new Alert();
        a.id = hex(12);
        a.from = u.id;
        a.created = System.currentTimeMillis();
        m.addProperty("alertMsgId", a.id);
        a.msg = m;
        a.dataItem = di;
        for (Map.Entry<String, Friend> e : u.friends.entrySet()) if (e.getValue().emergency) a.to.add(e.getKey());
        alerts.add(a);
        return ok(obj("alertMsgId", a.id));
    }

    private Res alertList(Req q, User u) {
        long start = lng(q.get("dateStart"), System.currentTimeMillis());
        int limit = (int) lng(q.get("limit"), 20), dir = (int) lng(q.get("direction"), 0);
        List<Alert> l = new ArrayList<>();
        for (Alert a : alerts) {
            long t = num(a.dataItem, "totalDateStart");
            if (a.to.contains(u.id) && (dir == 0 ? t < start : t > start)) l.add(a);
        }
        l.sort(Comparator.comparingLong(a -> (dir == 0 ? -1 : 1) * num(a.dataItem, "totalDateStart")));
        JsonArray ms = new JsonArray();
        for (Alert a : l.subList(0, Math.min(limit, l.size()))) {
            JsonObject m = new JsonObject();
            m.add("alertMsg", a.msg);
            m.add("dataItem", a.dataItem);
            ms.add(m);
        }
        JsonObject d = new JsonObject();
        d.add("messages", ms);
        return ok(d);
    }

    private Res alertDetail(Req q, User u) {
        for (Alert a : alerts) {
            if (!a.id.equals(q.get("alertMsgId")) || !(a.to.contains(u.id) || a.from.equals(u.id))) continue;
            JsonObject d = new JsonObject();
            d.addProperty("_id", a.id);
            d.add("alertMsg", a.msg);
            d.add("dataItem", a.dataItem);
            d.addProperty("update_at", iso(a.created));
            d.addProperty("__v", 0);
            d.add("friendIds", gson.toJsonTree(a.to));
            return ok(d);
        }
        return err(2, "no such alert message");
    }

    private Res deleteAlerts(Req q, User u) {
        JsonArray ids = arr(q.get("alertMsgIds"));
        if (ids == null) return err(1, "alertMsgIds are required");
        for (Alert a : alerts) if (ids.contains(new JsonPrimitive(a.id))) a.to.remove(u.id);
        return ok(null);
    }

    // ------------------------------------------------------------------ help pages

    private Res manual() {
        JsonArray l = new JsonArray();
        for (String[] m : MANUAL) {
            JsonObject o = new JsonObject();
            o.addProperty("title", m[1]);
            o.addProperty("url", "manual/" + m[0] + ".html");
            l.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("manual", l);
        return ok(d);
    }

    private Res manualPage(String name) {
        for (String[] m : MANUAL)
            if (name.equals(m[0] + ".html")) return page(m[1], m[2]);
        return new Res(404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
    }

    private static Res page(String title, String text) {
        return new Res(200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ qiniu: zone query and form upload

    private Res zone() {
        JsonObject up = new JsonObject();
        for (String k : new String[]{"acc", "src", "old_acc", "old_src"}) {
            JsonObject o = new JsonObject();
            o.add("main", gson.toJsonTree(new String[]{"upload.qiniup.com"}));
            o.add("backup", gson.toJsonTree(new String[]{"up.qiniup.com"}));
            up.add(k, o);
        }
        JsonObject z = new JsonObject();
        z.addProperty("ttl", 86400);
        z.add("up", up);
        return new Res(200, "application/json", json(z));
    }

    private String upToken(String key) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET + ":" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String enc = Base64.getUrlEncoder().encodeToString(json(policy));
        return AK + ":" + Base64.getUrlEncoder().encodeToString(hmac(enc)) + ":" + enc;
    }

    private Res formUpload(Req q) {
        String[] t = q.p.getOrDefault("token", "").split(":");
        List<byte[]> file = q.files.get("file");
        Res r;
        JsonObject policy = t.length == 3 && t[0].equals(AK) && t[1].equals(Base64.getUrlEncoder().encodeToString(hmac(t[2])))
                ? obj(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)) : null;
        String scope = policy == null ? null : str(policy, "scope");
        String key = q.get("key") != null ? q.get("key") : scope != null && scope.indexOf(':') > 0 ? scope.substring(scope.indexOf(':') + 1) : null;
        if (scope == null || num(policy, "deadline") < System.currentTimeMillis() / 1000) {
            r = new Res(401, "application/json", json(obj("error", "bad token")));
        } else if (file == null || key == null || (scope.contains(":") && !scope.equals(BUCKET + ":" + key))) {
            r = new Res(400, "application/json", json(obj("error", "file or key does not match the token")));
        } else {
            files.put(key, file.get(0));
            JsonObject o = obj("key", key);
            // The hash is the URL-safe Base64 of the file's bare SHA-1. Qiniu's etag puts a prefix
            // byte before the SHA-1 and hashes larger files per 4 MB block, so the two values
            // differ.
            o.addProperty("hash", Base64.getUrlEncoder().encodeToString(digest("SHA-1", file.get(0))));
            r = new Res(200, "application/json", json(o));
        }
        r.headers.put("X-Reqid", hex(8));
        return r;
    }

    // ------------------------------------------------------------------ helpers

    private User newUser(String phone, String pw) {
        User u = new User();
        u.id = hex(12);
        u.phone = phone;
        u.pw = pw;
        u.info.addProperty("name", "");
        u.info.addProperty("phoneCountryCode", "+86");
        u.info.addProperty("gender", 0);
        u.info.addProperty("height", 0);
        u.info.addProperty("weight", 0);
        u.info.addProperty("birthday", iso(631152000000L)); // the app's user table needs one: 1990-01-01 until the user sets it
        u.info.addProperty("portraitImagePath", "");
        u.info.addProperty("isInfoComplete", false);
        u.info.addProperty("createAt", iso(System.currentTimeMillis()));
        for (String k : new String[]{"isInfoComplete", "isProfessionalAthletes", "isExerciseRegularly", "isNoExercise", "isSlightPain",
                "isExercisePerformanceDeclined", "isColdTwiceAYear", "isAllergiesOrAsthmaEver", "isInRecoveryFromHospital",
                "isInRecoveryFromSurgery", "isInRecoveryFromDrug", "isAngiocardiopathyConfirmed"}) u.health.addProperty(k, false);
        users.put(u.id, u);
        return u;
    }

    /** One session per user: a new login revokes the previous token and tells that user's sockets. */
    private void newToken(User u) {
        if (u.token != null) tokens.remove(u.token);
        u.token = hex(16);
        tokens.put(u.token, u.id);
        push.send(u.id, "user/login", map("data", map("userId", u.id, "accessToken", u.token)));
    }

    private String resetToken(String phone) {
        String t = hex(16);
        resetTokens.put(t, phone);
        return t;
    }

    private JsonObject loginData(User u, boolean isNew) {
        JsonObject d = new JsonObject();
        d.add("user", userJson(u, true));
        d.add("healthState", u.health);
        d.add("wxInfo", obj("openIdWX", u.openIdWX));
        if (!u.phones.isEmpty()) {
            JsonObject c = obj("phone", u.phones.get(0));
            c.addProperty("phoneCountryCode", "+86");
            d.add("emergencyContact", c);
        }
        JsonArray ds = new JsonArray();
        for (JsonObject o : u.devices.values()) ds.add(o);
        d.add("devices", ds);
        d.add("meta", obj("isNewUser", isNew));
        return d;
    }

    private JsonObject userJson(User u, boolean withToken) {
        JsonObject o = u.info.deepCopy();
        o.addProperty("userId", u.id);
        o.addProperty("phone", u.phone);
        if (withToken) o.addProperty("accessToken", u.token);
        return o;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private User byOpenId(String openId) {
        for (User u : users.values()) if (u.openIdWX.equals(openId)) return u;
        return null;
    }

    private static String base(Req q) {
        return "https://" + (q.host == null ? "api.health.example:5000" : q.host);
    }

    private Res ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", 0);
        o.addProperty("errorMsg", "ok");
        if (data != null) o.add("data", data);
        return new Res(200, "application/json; charset=utf-8", json(o));
    }

    private Res err(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorMsg", msg);
        return new Res(200, "application/json; charset=utf-8", json(o));
    }

    private byte[] json(JsonElement e) {
        return gson.toJson(e).getBytes(StandardCharsets.UTF_8);
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject obj(String s) {
        try {
            JsonElement e = s == null ? null : JsonParser.parseString(s);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static JsonArray arr(String s) {
        try {
            JsonElement e = s == null ? null : JsonParser.parseString(s);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static boolean bool(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    private static long lng(String s, long dflt) {
        try {
            return s == null ? dflt : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** A birthday as the app sends it: Gson's default Date text, an ISO string or epoch milliseconds. */
    private Date date(JsonElement e) {
        try {
            if (e == null || e.isJsonNull()) return null;
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) return new Date(e.getAsLong());
            return gson.fromJson(e, Date.class);
        } catch (RuntimeException ex) {
            return null;
        }
    }

    static String iso(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    private static JsonObject isoDates(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) c.addProperty(k, iso(num(o, k)));
        return c;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    private static byte[] hmac(String s) {
        try {
            Mac m = Mac.getInstance("HmacSHA1");
            m.init(new SecretKeySpec(SK, "HmacSHA1"));
            return m.doFinal(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String alg, byte[] data) {
        try {
            return MessageDigest.getInstance(alg).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
