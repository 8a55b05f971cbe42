/*
 * Switches alarm push on or off for the signed-in user. On MIUI or EMUI phones in the China area,
 * it registers the phone with the alarm server through HTTP calls; elsewhere, it tags the JPush
 * client with the user id. checkAlarmPush is the usual entry point: it reads the alarm_push
 * setting and calls registAlarmPush or unRegistAlarmPush. The static IS_REGIST_XH flag is shared
 * by every callback; it blocks a repeat registration and allows one resend after a failure. Each
 * accepted vendor registration is kept in a JSON list in shared preferences, and unregistration
 * walks that list one request at a time.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.User;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.vo.XiaoMiHMSAlarmRegist;
import com.mobile.init.InitApplication;
import com.mobile.init.JPushRegister;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机推送
 */
public class PushUtil {

    /**
     * The vendor path needs both an EMUI or MIUI system and the China area. Every other case,
     * including those systems outside China, uses JPush tags.
     */
    public static void registAlarmPush() {
        if ((OSHelper.isEMUI() || OSHelper.isMIUI()) && AreaUtils.isCN()) {
            updateRegistXiaomiAndHMSStatus(InitApplication.getInstance().getApplicationContext(), 1);
        } else {
            registJPush();
        }
    }

    /**
     * The JPush tag set becomes just the user id with dashes removed, so an id like a-b-c becomes
     * abc. Nothing happens without a logged-in user whose id is non-empty.
     */
    private static void registJPush() {
        User user = LoginUtils.getUserInfo(InitApplication.getInstance().getApplicationContext());
        if (user != null && !"".equals(user.getStrId()) && user.getStrId() != null && !user.isLogout()) {
            String userId = user.getStrId().replace("-", "");
            JPushRegister jpush = new JPushRegister();
            Set<String> sets = new LinkedHashSet<>();
            sets.add(userId);
            jpush.setJPushHostsTags(InitApplication.getInstance().getApplicationContext(), sets);
        }
    }



    //小米、华为注册/注销流程
    private static boolean IS_REGIST_XH = false;
    private static int ALARM_SET_KEY = 10;
    /**
     * These keys are passed to NetWorkServer as the request's what value. Each listener compares
     * what against its own key before acting.
     */
    private static int ALARM_REGIST_KEY = 1000;
    private static int ALARM_UNREGIST_KEY = 1001;
    private static int ALARM_UNREGIST_OTHER_KEY = 1002;

    /**
     * registType 1 registers and any other value unregisters. Registration returns early while
     * IS_REGIST_XH is true, and when the user is logged out. Both kinds return early without a
     * token id, a network connection or a user with a non-empty id.
     */
    private static void updateRegistXiaomiAndHMSStatus(Context context, int registType) {
        if (IS_REGIST_XH && registType == 1) {
            return;
        }

        if (AppMacro.tokenId == null || "".equals(AppMacro.tokenId)) {
            return;
        }

        if (!NetUtils.isConnected(InitApplication.getInstance())) {
            return;
        }

        User user = LoginUtils.getUserInfo(context);
        if (user == null || "".equals(user.getStrId()) || user.getStrId() == null) {
            return;
        }

        if (user.isLogout() && registType == 1) {
            return;
        }

        if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            // When no service address is set, a fixed default is written into the shared global,
            // so later requests also use it.
            AppMacro.WEB_SERVICE_URL = "http://alarm-server.example:7000";
        }

        //获取用户id
        String userId = user.getStrId().replace("-", "");

        // The flag is set before the request goes out, so a second call made before the reply
        // arrives returns at the first check.
        if (registType == 1) {
            IS_REGIST_XH = true;
            //注册小米、华为手机推送
            XiaoMiHMSAlarmRegist xiaoMiHMSAlarmRegist = new XiaoMiHMSAlarmRegist();
            xiaoMiHMSAlarmRegist.setBound(OSHelper.getBound());
            xiaoMiHMSAlarmRegist.setRegistType(1);
            xiaoMiHMSAlarmRegist.setTokenId(AppMacro.tokenId);
            xiaoMiHMSAlarmRegist.setUserId(userId);
            registXiaomiAndHMSPush(context, xiaoMiHMSAlarmRegist);
        } else {
            // Clearing the flag here lets the next registration go ahead, even when some stored
            // entries then fail to unregister.
            IS_REGIST_XH = false;
            List<XiaoMiHMSAlarmRegist> xiaoMiHMSAlarmRegists = getXiaomiAndHMSRegistServerAddress(context);
            if (xiaoMiHMSAlarmRegists == null || xiaoMiHMSAlarmRegists.size() == 0) {
                return;
            }
            //注销小米、华为手机推送
            unRegistXiaomiAndHMSPush(context, xiaoMiHMSAlarmRegists, 0);
        }
    }

    /**
     * Sends brand, phoneId, action and productIds to the registerPush path of the service URL as
     * it is when this method runs. On success that uri is kept with the entry, so unregistration
     * later targets the same server.
     */
    private static void registXiaomiAndHMSPush(final Context context, final XiaoMiHMSAlarmRegist xiaoMiHMSAlarmRegist) {
        final String uri = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/alarm/registerPush";
        Request<String> request = NoHttp.createStringRequest(uri);
        request.add("brand", xiaoMiHMSAlarmRegist.getBound());
        request.add("phoneId", xiaoMiHMSAlarmRegist.getTokenId());
        request.add("action", xiaoMiHMSAlarmRegist.getRegistType());
        request.add("productIds", xiaoMiHMSAlarmRegist.getUserId());
        NetWorkServer.getInstance().add(ALARM_REGIST_KEY, request, new OnResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (what == ALARM_REGIST_KEY) {
                    String result = response.get().toString();
                    // An empty body, or one without ret, is ignored and leaves IS_REGIST_XH true,
                    // so later registration calls return early.
                    if (!"".equals(result)) {
                        try {
                            JSONObject jsonResult = new JSONObject(result);
                            if (jsonResult.has("ret")) {
                                int ret = jsonResult.getInt("ret");
                                // Both 0 and -32 count as done. Any other code resends the same
                                // payload once; the flag, then false, stops a second resend.
                                if (ret == 0 || ret == -32) {
                                    xiaoMiHMSAlarmRegist.setUri(uri);
                                    List<XiaoMiHMSAlarmRegist> xiaoMiHMSAlarmRegists = getXiaomiAndHMSRegistServerAddress(context);
                                    if (xiaoMiHMSAlarmRegists == null) {
                                        xiaoMiHMSAlarmRegists = new ArrayList<XiaoMiHMSAlarmRegist>();
                                    }
                                    // isNotHave is true when an entry with the same user id is
                                    // already stored. A user registered twice therefore keeps the
                                    // first entry and its server address.
                                    boolean isNotHave = isHaveRegistInfo(xiaoMiHMSAlarmRegists, xiaoMiHMSAlarmRegist);
                                    if (!isNotHave) {
                                        xiaoMiHMSAlarmRegists.add(xiaoMiHMSAlarmRegist);
                                        saveXiaomiAndHMSRegistServerAddress(context, xiaoMiHMSAlarmRegists);
                                    }
                                } else if (IS_REGIST_XH) {
                                    IS_REGIST_XH = false;
                                    registXiaomiAndHMSPush(context, xiaoMiHMSAlarmRegist);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body clears the flag without a resend, so the next
                            // checkAlarmPush can register again.
                            IS_REGIST_XH = false;
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                if (what == ALARM_REGIST_KEY && IS_REGIST_XH) {
                    IS_REGIST_XH = false;
                    // A failed request is resent once with the same payload; a later
                    // checkAlarmPush registers again.
                    registXiaomiAndHMSPush(context, xiaoMiHMSAlarmRegist);
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Returns true at the first stored entry whose user id equals the input's. Brand, token id and
     * uri are not compared.
     */
    private static boolean isHaveRegistInfo(List<XiaoMiHMSAlarmRegist> xiaoMiHMSAlarmRegists, XiaoMiHMSAlarmRegist inputXiaoMiHMSAlarmRegist) {
        for (XiaoMiHMSAlarmRegist xiaoMiHMSAlarmRegist : xiaoMiHMSAlarmRegists) {
            // An entry matches only when its user id equals the new id.
            if (xiaoMiHMSAlarmRegist.getUserId().equals(inputXiaoMiHMSAlarmRegist.getUserId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unregisters the stored entry at index with action 2, sent to the address saved with it. The
     * next request is chained from inside the callback, so only one is in flight at a time. index
     * must lie inside the list, which was loaded from preferences and is changed in place.
     */
    private static void unRegistXiaomiAndHMSPush(final Context context, final List<XiaoMiHMSAlarmRegist> xiaoMiHMSAlarmRegists, final int index) {
        final XiaoMiHMSAlarmRegist xiaoMiHMSAlarmRegist = xiaoMiHMSAlarmRegists.get(index);
        String uri = xiaoMiHMSAlarmRegist.getUri();
        Request<String> request = NoHttp.createStringRequest(uri);
        request.add("brand", xiaoMiHMSAlarmRegist.getBound());
        request.add("phoneId", xiaoMiHMSAlarmRegist.getTokenId());
        request.add("action", 2);
        request.add("productIds", xiaoMiHMSAlarmRegist.getUserId());
        NetWorkServer.getInstance().add(ALARM_UNREGIST_KEY, request, new OnResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (what == ALARM_UNREGIST_KEY) {
                    String result = response.get().toString();
                    if (!"".equals(result)) {
                        try {
                            JSONObject jsonResult = new JSONObject(result);
                            if (jsonResult.has("ret")) {
                                int ret = jsonResult.getInt("ret");
                                if (ret == 0 || ret == -32) {
                                    // After a removal, the next entry shifts into index, so the
                                    // chain resends at the same index, or at 0 if the removed
                                    // entry was last. Example: with entries A, B, C, a failing A
                                    // moves on to index 1. Removing B leaves A, C and resends at
                                    // 1. Removing C leaves A and wraps to 0, so A is tried once
                                    // more; if it fails again, the chain ends because 1 is not
                                    // below 1.
                                    xiaoMiHMSAlarmRegists.remove(index);
                                    // Saving after every removal keeps preferences matching the
                                    // list, even if the chain stops partway.
                                    saveXiaomiAndHMSRegistServerAddress(context, xiaoMiHMSAlarmRegists);
                                    if (xiaoMiHMSAlarmRegists.size() > 0) {
                                        unRegistXiaomiAndHMSPush(context, xiaoMiHMSAlarmRegists, index < xiaoMiHMSAlarmRegists.size() ? index : 0);
                                    }
                                } else {
                                    IS_REGIST_XH = false;
                                    // On a non-success code the entry stays stored, and the call
                                    // moves to the next index; past the last entry the chain stops.
                                    if ((index + 1) < xiaoMiHMSAlarmRegists.size()) {
                                        unRegistXiaomiAndHMSPush(context, xiaoMiHMSAlarmRegists, index + 1);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body ends the chain, with the current entry and all
                            // later ones still stored.
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                if (what == ALARM_UNREGIST_KEY) {
                    IS_REGIST_XH = false;
                    // A failed request skips to the next entry, just as a non-success code does.
                    if ((index + 1) < xiaoMiHMSAlarmRegists.size()) {
                        unRegistXiaomiAndHMSPush(context, xiaoMiHMSAlarmRegists, index + 1);
                    }
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Vendor unregistration runs on any EMUI or MIUI phone regardless of area, and the JPush tags
     * are reset on every call.
     */
    public static void unRegistAlarmPush() {
        //小米、华为手机注销
        if (OSHelper.isEMUI() || OSHelper.isMIUI()) {
            updateRegistXiaomiAndHMSStatus(InitApplication.getInstance().getApplicationContext(), 2);
        }
        unRegistJPush();
    }

    private static void unRegistJPush() {
        // Hands JPushRegister an empty tag set, where registJPush passes one holding the user id.
        JPushRegister jpush = new JPushRegister();
        Set<String> sets = new LinkedHashSet<>();
        jpush.setJPushHostsTags(InitApplication.getInstance().getApplicationContext(), sets);
    }

    /**
     * Applies the alarm_push setting from the system config. A value of 1 enables the vendor or
     * JPush channel and then registers; any other value disables it and then unregisters.
     */
    public static void checkAlarmPush() {

        SystemConfig sysConfig = BusinessController.getInstance()
                .getSystemConfig();
        if (null == sysConfig) {
            L.e("sysConfig == null");
            return;
        }
        int alarm_push = sysConfig.getAlarm_push();
        int times = AreaUtils.startUpTimes(InitApplication.getInstance()
                .getApplicationContext());
        // When the launch count is below 1 and JPush is running, JPush is stopped and nothing is
        // registered. If JPush is already stopped at that point, the else branch runs and the
        // setting is applied as usual.
        if (times < 1 && !JPushInterface.isPushStopped(InitApplication.getInstance().getApplicationContext())) {//首次启动停止接收推送
            JPushInterface.stopPush(InitApplication.getInstance().getApplicationContext());
        }else{
            if (alarm_push == 1) {
                // On EMUI in the China area no channel is switched here, yet registAlarmPush still
                // takes the vendor path.
                if (OSHelper.isEMUI() && AreaUtils.isCN()) {
                    if (OSHelper.getEMUIVersion() > 5.1) {
                        // HMS push is not switched on here
                    }
                } else if (OSHelper.isMIUI() && AreaUtils.isCN()) {
                    MiPushClient.enablePush(InitApplication.getInstance());
                } else {
                    JPushInterface.resumePush(InitApplication.getInstance());
                }
                registAlarmPush();
            } else {
                //关闭
                if ((OSHelper.isEMUI() && AreaUtils.isCN())){
                    // HMS push is not switched off here
                } else if (OSHelper.isMIUI() && AreaUtils.isCN()) {
                    MiPushClient.disablePush(InitApplication.getInstance());
                } else {
                    JPushInterface.stopPush(InitApplication.getInstance());
                }
                unRegistAlarmPush();
            }
        }



    }
    /**
     * One shared Gson instance serves both saving and loading the stored list.
     */
    private static Gson gson = new Gson();

    /**
     * Writes the whole list as JSON under one key, replacing the previous list. apply commits to
     * disk in the background.
     */
    public static void saveXiaomiAndHMSRegistServerAddress(Context context, List<XiaoMiHMSAlarmRegist> xiaoMiHMSAlarmRegists) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("sipId",
                Context.MODE_PRIVATE);
        mSharedPreferences.edit().putString("xiaoMiHMSAlarmRegists", gson.toJson(xiaoMiHMSAlarmRegists)).apply();
    }

    public static List<XiaoMiHMSAlarmRegist> getXiaomiAndHMSRegistServerAddress(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("sipId",
                Context.MODE_PRIVATE);
        // Parses the stored JSON back into a list. Callers treat a null result as having no
        // entries.
        List<XiaoMiHMSAlarmRegist> xiaoMiHMSAlarmRegists = gson.fromJson(mSharedPreferences.getString("xiaoMiHMSAlarmRegists", ""), new TypeToken<List<XiaoMiHMSAlarmRegist>>() {
        }.getType());
        return xiaoMiHMSAlarmRegists;
    }
}
