/*
 * Stand-in for the cloud web service's logic (the vendor's servers can't be had): the endpoints the app
 * calls under /wsp2p/rest/, with their state kept in memory for the life of the server - the area list,
 * the push-time plans and switch of each account, the alarm push registrations, the phones each account
 * logged in from, the public shares of device channels, the reports of smart cameras and the uploaded
 * files. Password reset requests are checked and accepted; no mail goes out. Every answer is
 * {"ret": code, "content": ...}; ret 0 is success, the other codes are the ones the callers tell apart.
 */
package com.mobile.webstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CloudService {

    public static final int RET_OK = 0;
    /** A parameter is missing or malformed. */
    public static final int RET_BAD_PARAM = -1;
    /** The plan, share, phone or device named does not exist. */
    public static final int RET_NOT_FOUND = -2;
    /** The old password given does not match the share's. */
    public static final int RET_WRONG_PASSWORD = -3;
    /** The channel is shared already (ShareToPublicViewController). */
    public static final int RET_ALREADY_SHARED = -10;
    /** The phone is not, or no longer, a login device of the account (UserVerifyController, MainActivity). */
    public static final int RET_NO_AUTH = -16;
    /** Nothing to do: already registered, or not registered (PushUtil counts it as done). */
    public static final int RET_PUSH_UNCHANGED = -32;
    /** The reset information cannot be sent to the contact given (MfrmDeviceFindInfoController). */
    public static final int RET_SEND_FAILED = -35;
    /** The device's encrypted string is missing (MfrmDeviceFindInfoController). */
    public static final int RET_BAD_ENCRYPTED_STRING = -36;

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** One endpoint: the parameters of a call in, the JSON answer out. */
    interface Endpoint {
        JsonObject answer(CloudWebServer.Call call);
    }

    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();

    // push-time plans and the plan switch, by account id
    private final Map<String, List<JsonObject>> pushTimes = new HashMap<String, List<JsonObject>>();
    private final Map<String, Integer> pushTimeEnable = new HashMap<String, Integer>();
    // alarm push registrations: "brand|phoneId|productIds"
    private final Set<String> pushRegistrations = new HashSet<String>();
    // login phones by account id, by phone UUID; phones removed by another phone, by account id
    private final Map<String, Map<String, JsonObject>> loginDevices = new HashMap<String, Map<String, JsonObject>>();
    private final Map<String, Set<String>> removedPhones = new HashMap<String, Set<String>>();
    // public shares by "hostId#channelNum", in the order they were made
    private final Map<String, Share> shares = new LinkedHashMap<String, Share>();
    // smart cameras that reported themselves, by the phone id they were configured from
    private final Map<String, JsonObject> smartCameras = new HashMap<String, JsonObject>();
    // uploaded files, by name under CloudWebServer.UPLOAD_PATH
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();

    /** A channel shared to the public list. */
    private static final class Share {
        String hostId;
        int channelNum;
        String shareName;
        String username;
        String password;
        String typeId;
        long shareEndTime;
        String imageName;
    }

    public CloudService() {
        endpoints.put("/wsp2p/rest/system/getAreaConfig", this::getAreaConfig);
        endpoints.put("/wsp2p/rest/PushTime/getPushTimeEnable", this::getPushTimeEnable);
        endpoints.put("/wsp2p/rest/PushTime/setUserPushTimeEnable", this::setUserPushTimeEnable);
        endpoints.put("/wsp2p/rest/PushTime/getPushTimeListByUserId", this::getPushTimeList);
        endpoints.put("/wsp2p/rest/PushTime/addPushTime", this::addPushTime);
        endpoints.put("/wsp2p/rest/PushTime/modifyPushTime", this::modifyPushTime);
        endpoints.put("/wsp2p/rest/PushTime/deletePushTime", this::deletePushTime);
        endpoints.put("/wsp2p/rest/alarm/registerPush", this::registerPush);
        endpoints.put("/wsp2p/rest/user/checkCanLogin", this::checkCanLogin);
        endpoints.put("/wsp2p/rest/user/getUserLoginDevices", this::getUserLoginDevices);
        endpoints.put("/wsp2p/rest/user/deleteLoginDevice", this::deleteLoginDevice);
        endpoints.put("/wsp2p/rest/public/getShareTypeList", this::getShareTypeList);
        endpoints.put("/wsp2p/rest/public/shareChannelEx", this::shareChannel);
        endpoints.put("/wsp2p/rest/public/shareChannelForPt", this::shareChannelPicture);
        endpoints.put("/wsp2p/rest/public/getShareHostsLimit", this::getShareHostsLimit);
        endpoints.put("/wsp2p/rest/public/getShareStatusByHostIdList", this::getShareStatusByHostIdList);
        endpoints.put("/wsp2p/rest/public/shareChannelModify", this::shareChannelModify);
        endpoints.put("/wsp2p/rest/public/shareChannelCancel", this::shareChannelCancel);
        endpoints.put("/wsp2p/rest/public/shareChannelModifyPassword", this::shareChannelModifyPassword);
        endpoints.put("/wsp2p/rest/device/getSmartCameraHost", this::getSmartCameraHost);
        endpoints.put("/wsp2p/rest/resetPasswordForphone", this::resetPasswordForPhone);
        endpoints.put("/wsp2p/rest/file/uploadFileToFtp", this::uploadFile);
    }

    Endpoint endpoint(String path) {
        return endpoints.get(path);
    }

    byte[] uploadedFile(String name) {
        return uploads.get(name);
    }

    /**
     * A smart camera configured from the phone with this id reports where it is; getSmartCameraHost then
     * answers it to that phone.
     */
    public synchronized void reportSmartCamera(String phoneId, String qrCode, String devAddress, int port) {
        JsonObject camera = new JsonObject();
        camera.addProperty("qrCode", qrCode);
        camera.addProperty("devAddress", devAddress);
        camera.addProperty("port", port);
        smartCameras.put(phoneId, camera);
    }

    private static JsonObject answer(int ret) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        return o;
    }

    private static JsonObject answer(JsonElement content) {
        JsonObject o = answer(RET_OK);
        o.add("content", content);
        return o;
    }

    private static String gmtNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    private static Integer parseInt(String text) {
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- area list -------------------------------------------------------------------------------

    private static final Object[][] AREAS = {
            // type, domain name, tls, name, Chinese name
            {0, "area.cloud.example", 1, "Auto", "自动"},
            {1, "p2pcloud.p2pservice.example", 0, "China", "中国"},
            {2, "coolp2p.p2pservice.example", 0, "America", "美洲"},
            {3, "eurcloud.p2pservice.example", 1, "Europe", "欧洲"},
            {4, "mup2p.p2pservice.example", 1, "Mumbai", "孟买"},
            {5, "dbp2p.p2pservice.example", 1, "Dubai", "迪拜"},
            {6, "korp2p.p2pservice.example", 1, "Korea", "韩国"},
            {7, "vnp2p.p2pservice.example", 1, "Vietnam", "越南"},
            {8, "ausp2p.p2pservice.example", 1, "Australia", "澳大利亚"},
    };

    /** luaType: the app's language code (AreaUtils.LUA_*); 1 and 2 get the Chinese area names. */
    private JsonObject getAreaConfig(CloudWebServer.Call call) {
        Integer lua = parseInt(call.get("luaType"));
        if (lua == null) {
            return answer(RET_BAD_PARAM);
        }
        boolean chinese = lua == 1 || lua == 2;
        JsonArray list = new JsonArray();
        for (Object[] area : AREAS) {
            JsonObject o = new JsonObject();
            o.addProperty("type", (Integer) area[0]);
            o.addProperty("domainName", (String) area[1]);
            o.addProperty("tls", (Integer) area[2]);
            o.addProperty("areaName", (String) (chinese ? area[4] : area[3]));
            list.add(o);
        }
        JsonObject content = new JsonObject();
        content.add("areaList", list);
        return answer(content);
    }

    // ---- push-time plans -------------------------------------------------------------------------

    private synchronized JsonObject getPushTimeEnable(CloudWebServer.Call call) {
        String userId = call.get("userId");
        if (userId.isEmpty()) {
            return answer(RET_BAD_PARAM);
        }
        Integer enable = pushTimeEnable.get(userId);
        JsonObject o = answer(RET_OK);
        o.addProperty("content", enable == null ? 0 : enable);
        return o;
    }

    private synchronized JsonObject setUserPushTimeEnable(CloudWebServer.Call call) {
        String userId = call.get("userId");
        Integer enable = parseInt(call.get("enable"));
        if (userId.isEmpty() || enable == null || (enable != 0 && enable != 1)) {
            return answer(RET_BAD_PARAM);
        }
        pushTimeEnable.put(userId, enable);
        return answer(RET_OK);
    }

    private synchronized JsonObject getPushTimeList(CloudWebServer.Call call) {
        String userId = call.get("userId");
        if (userId.isEmpty()) {
            return answer(RET_BAD_PARAM);
        }
        JsonArray list = new JsonArray();
        List<JsonObject> plans = pushTimes.get(userId);
        if (plans != null) {
            for (JsonObject plan : plans) {
                list.add(plan.deepCopy());
            }
        }
        return answer(list);
    }

    /** Reads day, startTime, endTime and timeZone into the plan; false when one is missing or malformed. */
    private static boolean readPlan(CloudWebServer.Call call, JsonObject plan) {
        String day = call.get("day");
        String start = call.get("startTime");
        String end = call.get("endTime");
        Integer timeZone = parseInt(call.get("timeZone"));
        if (day.isEmpty() || start.isEmpty() || end.isEmpty() || timeZone == null) {
            return false;
        }
        for (String d : day.split(",")) {
            Integer n = parseInt(d);
            if (n == null) {
                return false;
            }
        }
        plan.addProperty("day", day);
        plan.addProperty("startTime", start);
        plan.addProperty("endTime", end);
        plan.addProperty("timeZone", timeZone);
        return true;
    }

    private synchronized JsonObject addPushTime(CloudWebServer.Call call) {
        String userId = call.get("userId");
        JsonObject plan = new JsonObject();
        if (userId.isEmpty() || !readPlan(call, plan)) {
            return answer(RET_BAD_PARAM);
        }
        plan.addProperty("sId", UUID.randomUUID().toString().replace("-", ""));
        plan.addProperty("userId", userId);
        plan.addProperty("createTime", gmtNow());
        List<JsonObject> plans = pushTimes.get(userId);
        if (plans == null) {
            plans = new ArrayList<JsonObject>();
            pushTimes.put(userId, plans);
        }
        plans.add(plan);
        return answer(plan.deepCopy());
    }

    private JsonObject findPlan(String userId, String sId) {
        List<JsonObject> plans = pushTimes.get(userId);
        if (plans != null) {
            for (JsonObject plan : plans) {
                if (plan.get("sId").getAsString().equals(sId)) {
                    return plan;
                }
            }
        }
        return null;
    }

    private synchronized JsonObject modifyPushTime(CloudWebServer.Call call) {
        String userId = call.get("userId");
        JsonObject changed = new JsonObject();
        if (userId.isEmpty() || call.get("sId").isEmpty() || !readPlan(call, changed)) {
            return answer(RET_BAD_PARAM);
        }
        JsonObject plan = findPlan(userId, call.get("sId"));
        if (plan == null) {
            return answer(RET_NOT_FOUND);
        }
        for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
            plan.add(e.getKey(), e.getValue());
        }
        return answer(RET_OK);
    }

    private synchronized JsonObject deletePushTime(CloudWebServer.Call call) {
        String userId = call.get("userId");
        if (userId.isEmpty() || call.get("sId").isEmpty()) {
            return answer(RET_BAD_PARAM);
        }
        JsonObject plan = findPlan(userId, call.get("sId"));
        if (plan == null) {
            return answer(RET_NOT_FOUND);
        }
        pushTimes.get(userId).remove(plan);
        return answer(RET_OK);
    }

    // ---- alarm push registration -----------------------------------------------------------------

    /** action 1 registers the phone's push token for the account (productIds), 2 removes it. */
    private synchronized JsonObject registerPush(CloudWebServer.Call call) {
        String account = call.get("productIds");
        Integer action = parseInt(call.get("action"));
        if (account.isEmpty() || action == null || (action != 1 && action != 2)) {
            return answer(RET_BAD_PARAM);
        }
        String key = call.get("brand") + "|" + call.get("phoneId") + "|" + account;
        boolean changed = action == 1 ? pushRegistrations.add(key) : pushRegistrations.remove(key);
        return answer(changed ? RET_OK : RET_PUSH_UNCHANGED);
    }

    // ---- login phones ----------------------------------------------------------------------------

    /**
     * Records the phone as a login device of the account, with the name, model, versions and type the
     * request sends (a log-in through the SDK sends them, CloudWebServer.logIn). A phone that another phone
     * removed is refused once (the app then logs out) and recorded again at its next check after logging in
     * anew.
     */
    private synchronized JsonObject checkCanLogin(CloudWebServer.Call call) {
        String userId = call.get("userId");
        String uuid = call.get("deviceUUID");
        if (userId.isEmpty() || uuid.isEmpty()) {
            return answer(RET_BAD_PARAM);
        }
        Set<String> removed = removedPhones.get(userId);
        if (removed != null && removed.remove(uuid)) {
            return answer(RET_NO_AUTH);
        }
        Map<String, JsonObject> phones = loginDevices.get(userId);
        if (phones == null) {
            phones = new LinkedHashMap<String, JsonObject>();
            loginDevices.put(userId, phones);
        }
        JsonObject phone = phones.get(uuid);
        if (phone == null) {
            phone = new JsonObject();
            phone.addProperty("strId", UUID.randomUUID().toString().replace("-", ""));
            phone.addProperty("userId", userId);
            phone.addProperty("phoneUUID", uuid);
            phone.addProperty("phoneName", "");
            phone.addProperty("phoneType", 0);
            phone.addProperty("phoneModel", "");
            phone.addProperty("phoneSysVersion", "");
            phone.addProperty("phoneAPPVersion", "");
            phone.addProperty("loginTime", 0);
            phones.put(uuid, phone);
        }
        for (String field : new String[] {"phoneName", "phoneModel", "phoneSysVersion", "phoneAPPVersion"}) {
            if (!call.get(field).isEmpty()) {
                phone.addProperty(field, call.get(field));
            }
        }
        Integer type = parseInt(call.get("phoneType"));
        if (type != null) {
            phone.addProperty("phoneType", type);
        }
        phone.addProperty("lastLoginTime", gmtNow());
        phone.addProperty("loginTime", phone.get("loginTime").getAsInt() + 1);
        return answer(RET_OK);
    }

    private synchronized JsonObject getUserLoginDevices(CloudWebServer.Call call) {
        String userId = call.get("userId");
        if (userId.isEmpty()) {
            return answer(RET_BAD_PARAM);
        }
        JsonArray list = new JsonArray();
        Map<String, JsonObject> phones = loginDevices.get(userId);
        if (phones != null) {
            for (JsonObject phone : phones.values()) {
                list.add(phone.deepCopy());
            }
        }
        return answer(list);
    }

    /** The phone phoneUUID, itself a login device of the account, removes the login device strId. */
    private synchronized JsonObject deleteLoginDevice(CloudWebServer.Call call) {
        String userId = call.get("userId");
        String strId = call.get("strId");
        String uuid = call.get("phoneUUID");
        if (userId.isEmpty() || strId.isEmpty() || uuid.isEmpty()) {
            return answer(RET_BAD_PARAM);
        }
        Map<String, JsonObject> phones = loginDevices.get(userId);
        if (phones == null || !phones.containsKey(uuid)) {
            return answer(RET_NO_AUTH);
        }
        for (Map.Entry<String, JsonObject> e : phones.entrySet()) {
            if (e.getValue().get("strId").getAsString().equals(strId)) {
                phones.remove(e.getKey());
                Set<String> removed = removedPhones.get(userId);
                if (removed == null) {
                    removed = new HashSet<String>();
                    removedPhones.put(userId, removed);
                }
                removed.add(e.getKey());
                return answer(RET_OK);
            }
        }
        return answer(RET_NOT_FOUND);
    }

    // ---- public shares ---------------------------------------------------------------------------

    private static final String[][] SHARE_TYPES = {
            // oid, name, Chinese name
            {"scenery", "Scenery", "风景"},
            {"street", "Street", "街景"},
            {"pets", "Pets", "宠物"},
            {"others", "Others", "其他"},
    };

    private JsonObject getShareTypeList(CloudWebServer.Call call) {
        JsonArray types = new JsonArray();
        for (String[] type : SHARE_TYPES) {
            JsonObject o = new JsonObject();
            o.addProperty("oid", type[0]);
            o.addProperty("name", type[1]);
            o.addProperty("nameCN", type[2]);
            types.add(o);
        }
        JsonObject content = new JsonObject();
        content.add("types", types);
        return answer(content);
    }

    private static String shareKey(String hostId, int channelNum) {
        return hostId + "#" + channelNum;
    }

    /** The share of that channel if it has not run out; a share that ran out is dropped. */
    private Share liveShare(String hostId, int channelNum) {
        String key = shareKey(hostId, channelNum);
        Share share = shares.get(key);
        if (share != null && share.shareEndTime <= System.currentTimeMillis()) {
            shares.remove(key);
            return null;
        }
        return share;
    }

    private List<Share> liveShares() {
        List<Share> list = new ArrayList<Share>();
        for (Share share : new ArrayList<Share>(shares.values())) {
            if (liveShare(share.hostId, share.channelNum) != null) {
                list.add(share);
            }
        }
        return list;
    }

    private String storePicture(Share share, byte[] picture) {
        String name = "share-" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        uploads.put(name, picture);
        if (share.imageName != null) {
            uploads.remove(share.imageName);
        }
        return name;
    }

    private static String fileUrl(CloudWebServer.Call call, String name) {
        return "http://" + call.host + CloudWebServer.UPLOAD_PATH + name;
    }

    /** Shares a channel: hostId, channelNum, shareName, username, password, typeId, shareDuration (days), file. */
    private synchronized JsonObject shareChannel(CloudWebServer.Call call) {
        String hostId = call.get("hostId");
        Integer channelNum = parseInt(call.get("channelNum"));
        Integer days = parseInt(call.get("shareDuration"));
        if (hostId.isEmpty() || channelNum == null || call.get("shareName").isEmpty() || days == null || days <= 0) {
            return answer(RET_BAD_PARAM);
        }
        if (liveShare(hostId, channelNum) != null) {
            return answer(RET_ALREADY_SHARED);
        }
        Share share = new Share();
        share.hostId = hostId;
        share.channelNum = channelNum;
        share.shareName = call.get("shareName");
        share.username = call.get("username");
        share.password = call.get("password");
        share.typeId = call.get("typeId");
        share.shareEndTime = System.currentTimeMillis() + days * DAY_MS;
        byte[] picture = call.files.get("file");
        if (picture != null && picture.length > 0) {
            share.imageName = storePicture(share, picture);
        }
        shares.put(shareKey(hostId, channelNum), share);
        return answer(RET_OK);
    }

    /** Sets the cover picture (file) of a shared channel. */
    private synchronized JsonObject shareChannelPicture(CloudWebServer.Call call) {
        Integer channelNum = parseInt(call.get("channelNum"));
        byte[] picture = call.files.get("file");
        if (call.get("hostId").isEmpty() || channelNum == null || picture == null || picture.length == 0) {
            return answer(RET_BAD_PARAM);
        }
        Share share = liveShare(call.get("hostId"), channelNum);
        if (share == null) {
            return answer(RET_NOT_FOUND);
        }
        share.imageName = storePicture(share, picture);
        return answer(RET_OK);
    }

    private static JsonObject channelJson(Share share) {
        JsonObject o = new JsonObject();
        o.addProperty("hostId", share.hostId);
        o.addProperty("channelNum", share.channelNum);
        o.addProperty("shareName", share.shareName);
        o.addProperty("username", share.username);
        o.addProperty("typeId", share.typeId);
        o.addProperty("shareEndTime", share.shareEndTime);
        return o;
    }

    /** The public list, one page: index (first item), limit (page size), typeId ("default": all types). */
    private synchronized JsonObject getShareHostsLimit(CloudWebServer.Call call) {
        Integer index = parseInt(call.get("index"));
        Integer limit = parseInt(call.get("limit"));
        String typeId = call.get("typeId");
        if (index == null || limit == null || index < 0 || limit < 0) {
            return answer(RET_BAD_PARAM);
        }
        List<Share> matching = new ArrayList<Share>();
        for (Share share : liveShares()) {
            if (typeId.isEmpty() || "default".equals(typeId) || typeId.equals(share.typeId)) {
                matching.add(share);
            }
        }
        JsonArray channels = new JsonArray();
        for (int i = index; i < matching.size() && i < index + limit; i++) {
            Share share = matching.get(i);
            JsonObject o = channelJson(share);
            o.addProperty("password", share.password);
            o.addProperty("imgUrl", share.imageName == null ? "" : fileUrl(call, share.imageName));
            // the SIP server the device is registered on, where a viewer's P2P log-on goes
            o.addProperty("sipServerId", com.mobile.sdkstub.BusinessSdkStub.get().sipServerOf(share.hostId));
            channels.add(o);
        }
        JsonObject content = new JsonObject();
        content.add("channels", channels);
        return answer(content);
    }

    /** The shared channels of each host in ids (host ids joined by ':'). */
    private synchronized JsonObject getShareStatusByHostIdList(CloudWebServer.Call call) {
        JsonArray hostList = new JsonArray();
        List<Share> live = liveShares();
        for (String hostId : call.get("ids").split(":")) {
            if (hostId.isEmpty()) {
                continue;
            }
            JsonArray channels = new JsonArray();
            for (Share share : live) {
                if (share.hostId.equals(hostId)) {
                    channels.add(channelJson(share));
                }
            }
            JsonObject host = new JsonObject();
            host.addProperty("hostId", hostId);
            host.add("channels", channels);
            hostList.add(host);
        }
        JsonObject content = new JsonObject();
        content.add("hostList", hostList);
        return answer(content);
    }

    /** Renames a shared channel (shareName) and moves it to typeId. */
    private synchronized JsonObject shareChannelModify(CloudWebServer.Call call) {
        Integer channelNum = parseInt(call.get("channelNum"));
        if (call.get("hostId").isEmpty() || channelNum == null || call.get("shareName").isEmpty()) {
            return answer(RET_BAD_PARAM);
        }
        Share share = liveShare(call.get("hostId"), channelNum);
        if (share == null) {
            return answer(RET_NOT_FOUND);
        }
        share.shareName = call.get("shareName");
        share.typeId = call.get("typeId");
        return answer(RET_OK);
    }

    /** Ends the shares listed in channels: [{"hostId": "...", "channels": [1, 3]}, ...]. */
    private synchronized JsonObject shareChannelCancel(CloudWebServer.Call call) {
        List<String> keys = new ArrayList<String>();
        try {
            JsonArray hosts = JsonParser.parseString(call.get("channels")).getAsJsonArray();
            for (JsonElement h : hosts) {
                JsonObject host = h.getAsJsonObject();
                String hostId = host.get("hostId").getAsString();
                for (JsonElement ch : host.getAsJsonArray("channels")) {
                    keys.add(shareKey(hostId, ch.getAsInt()));
                }
            }
        } catch (RuntimeException e) {
            return answer(RET_BAD_PARAM);
        }
        if (keys.isEmpty()) {
            return answer(RET_BAD_PARAM);
        }
        for (String key : keys) {
            if (!shares.containsKey(key)) {
                return answer(RET_NOT_FOUND);
            }
        }
        for (String key : keys) {
            Share share = shares.remove(key);
            if (share.imageName != null) {
                uploads.remove(share.imageName);
            }
        }
        return answer(RET_OK);
    }

    /**
     * The device's password changed: the shares of hostId made with username take newPassword. Nothing
     * to change when there is no such share; the old password must match the shares'.
     */
    private synchronized JsonObject shareChannelModifyPassword(CloudWebServer.Call call) {
        String hostId = call.get("hostId");
        String username = call.get("username");
        if (hostId.isEmpty() || call.get("newPassword").isEmpty()) {
            return answer(RET_BAD_PARAM);
        }
        List<Share> mine = new ArrayList<Share>();
        for (Share share : liveShares()) {
            if (share.hostId.equals(hostId) && share.username.equals(username)) {
                if (!share.password.equals(call.get("password"))) {
                    return answer(RET_WRONG_PASSWORD);
                }
                mine.add(share);
            }
        }
        for (Share share : mine) {
            share.password = call.get("newPassword");
        }
        return answer(RET_OK);
    }

    // ---- smart camera, password reset, file upload -----------------------------------------------

    /** The camera configured from this phone, once it has reported itself; an empty content until then. */
    private synchronized JsonObject getSmartCameraHost(CloudWebServer.Call call) {
        String phoneId = call.get("phoneId");
        if (phoneId.isEmpty()) {
            return answer(RET_BAD_PARAM);
        }
        JsonObject camera = smartCameras.get(phoneId);
        return answer(camera == null ? new JsonObject() : camera.deepCopy());
    }

    /**
     * A device's password reset: the encrypted string shown by the device (seriaNumber) and the e-mail
     * address or phone number to send the reset to (userInfo). Checked and accepted; no mail goes out.
     */
    private JsonObject resetPasswordForPhone(CloudWebServer.Call call) {
        String encrypted = call.get("seriaNumber");
        String contact = call.get("userInfo");
        if (encrypted.isEmpty()) {
            return answer(RET_BAD_ENCRYPTED_STRING);
        }
        boolean email = contact.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
        boolean phone = contact.matches("\\+?[0-9]{5,15}");
        if (!email && !phone) {
            return answer(RET_SEND_FAILED);
        }
        return answer(RET_OK);
    }

    /** Stores the uploaded file (files[]) under fileName and answers where it can be fetched. */
    private JsonObject uploadFile(CloudWebServer.Call call) {
        byte[] file = call.files.get("files[]");
        String fileName = call.get("fileName");
        if (file == null || fileName.isEmpty()) {
            return answer(RET_BAD_PARAM);
        }
        String name = UUID.randomUUID().toString().replace("-", "") + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, file);
        JsonObject content = new JsonObject();
        content.addProperty("fullName", fileUrl(call, name));
        content.addProperty("ftpUser", "");
        content.addProperty("ftpPassword", "");
        return answer(content);
    }
}
