/*
 * Chooses, resolves and persists the regional P2P server area the app talks to, and derives region
 * and language codes from it. Area settings are stored in SharedPreferences as Gson JSON under the
 * "AREA" file, using the keys SELECT_AREA (last selection), REAL_AREA (resolved area), AREA_LIST
 * (known areas) and APP_START_AREA. getAreaByNet and parsingDomain look up a target domain through
 * DNS and compare its address with each known area's address to find which area it points to. On a
 * match they rewrite the stored configs, and either fill the static AREA_CONFIG cache or pass the
 * address to the SDK. Both make blocking DNS calls through InetAddress, so on Android they must
 * run off the main thread. isCN and getCurAppLuaType read those stored settings and the device
 * locale.
 */
package com.mobile.mainframe.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.mobile.Eyenor.R;
import com.mobile.common.vo.AreaConfig;
import com.mobile.init.InitApplication;
import com.mobile.wiget.business.BusinessController;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class AreaUtils {

    /**
     * LUA_ values are the language codes that getCurAppLuaType returns and that saveLastLua
     * stores; their numbers follow no order of meaning.
     */
    public static final int LUA_AE = 10;

    public static final int LUA_IR = 4;

    public static final int LUA_TR = 9;

    public static final int LUA_RU = 8;

    public static final int LUA_KR = 6;

    public static final int LUA_CN = 1;
    
    public static final int LUA_CN_F = 2;

    public static final int LUA_IT = 5;

    public static final int LUA_NL = 7;

    public static final int LUA_EN = 3;

    /**
     * 线上加速域名 欧洲
     */
    public static final String SERVER_ADDRESS_EUROPE = "eurcloud.p2pservice.example";

    /**
     * 线上加速域名 孟买
     */
    public static final String SERVER_ADDRESS_MUMBAI = "mup2p.p2pservice.example";

    /**
     * 线上加速域名 迪拜
     */
    public static final String SERVER_ADDRESS_DUBAI = "dbp2p.p2pservice.example";

    /**
     * 线上加速域名 韩国
     */
    public static final String SERVER_ADDRESS_KOERA = "korp2p.p2pservice.example";

    /**
     * 线上加速域名 美洲
     */
    public static final String SERVER_ADDRESS_AMARICA = "coolp2p.p2pservice.example";

    /**
     * 线上加速域名 中国
     */
    public static final String SERVER_ADDRESS_CHINA = "p2pcloud.p2pservice.example";

    /**
     * The automatic-area domain: getAreaByNet, and parsingDomain for AUTO configs, look up this
     * name and compare its address with each area's address to find which area it points to.
     */
    public static final String SERVER_ADDRESS_PUBLISH = "p2pdl.p2pservice.example";

    /**
     * 线上加速域名 越南
     */
    public static final String SERVER_ADDRESS_VN = "vnp2p.p2pservice.example";

    /**
     * 线上加速域名 澳大利亚
     */
    public static final String SERVER_ADDRESS_AUSTRA = "ausp2p.p2pservice.example";

    /**
     * 测试地址
     */
    public static final String SERVER_ADDRESS_TEST = "10.30.50.201";

    /**
     * AREA_ values are stored in AreaConfig.type. AREA_AUTO (0) marks the automatic entry, which
     * the matching loops skip, and AREA_TEST (1000) marks the test entry.
     */
    public static final int AREA_CHINA = 1;

    public static final int AREA_AMARICA = 2;

    public static final int AREA_EUROPE = 3;

    public static final int AREA_MUMBAI = 4;

    public static final int AREA_DUBAI = 5;

    public static final int AREA_KOREA = 6;

    public static final int AREA_VN = 7;

    public static final int AREA_AUSTRA = 8;

    public static final int AREA_TEST = 1000;

    public static final int AREA_AUTO = 0;

    public static final int MSG_WHAT_FINISH = 22;

    /**
     * Static cache for the whole process. It is null until getAreaByNet finds a match, and
     * getCurAppLuaType reads it.
     */
    public static AreaConfig AREA_CONFIG = null;

    /**
     * Prefers REAL_AREA and falls back to SELECT_AREA. The result is true for a CHINA type, or for
     * an AUTO type whose domain equals the China domain; it is false otherwise, including when
     * neither config is stored. The initial true is overwritten on every path.
     */
    public static boolean isCN() {
        boolean isCN = true;
        AreaConfig areaConfig = AreaUtils.getRealSelectAreaConfig(InitApplication.getInstance());
        if (areaConfig == null) {
            areaConfig = AreaUtils.getLastSelectAreaConfig(InitApplication.getInstance());
            if (areaConfig == null) {
                isCN = false;
            } else {
                if ((areaConfig.getType() == AreaUtils.AREA_CHINA) ||
                        ((areaConfig.getType() == AreaUtils.AREA_AUTO) && areaConfig.getDomain().equals("p2pcloud.p2pservice.example"))) {
                    isCN = true;
                } else if (areaConfig.getType() == AreaUtils.AREA_TEST) {
                    isCN = false;
                } else {
                    isCN = false;
                }
            }
        } else {
            if ((areaConfig.getType() == AreaUtils.AREA_CHINA) ||
                    ((areaConfig.getType() == AreaUtils.AREA_AUTO) && areaConfig.getDomain().equals("p2pcloud.p2pservice.example"))) {
                isCN = true;
            } else if (areaConfig.getType() == AreaUtils.AREA_TEST) {
                isCN = false;
            } else {
                isCN = false;
            }
        }
        return isCN;
    }

    /**
     * Matches on the whole locale string: "zh_CN" and "zh_CN_#Hans" both contain "zh_CN" and give
     * true, while "zh_TW" gives false.
     */
    public static boolean isZhCN() {
        boolean isCN = true;

        if (!(Locale.getDefault().toString().contains("zh_CN"))) {
            isCN = false;
        }

        return isCN;
    }


    /**
     * The order of these checks decides the result. Any zh locale wins first, and TW selects
     * LUA_CN_F. Next, a cached China domain or English gives EN before any other language is
     * tried: for example, it_IT with AREA_CONFIG on the China domain returns LUA_EN, not LUA_IT.
     * Languages with no branch keep the default, LUA_EN.
     */
    public static int getCurAppLuaType() {
        int lua = LUA_EN;
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().equals("zh") && !locale.getCountry().equals("TW")) {
            lua = LUA_CN;
        } else if (locale.getLanguage().equals("zh") && locale.getCountry().equals("TW")) {
            lua = LUA_CN_F;
        } else if (((AREA_CONFIG != null) && AREA_CONFIG.getDomain().equals("p2pcloud.p2pservice.example"))
                || locale.getLanguage().equals("en")) {
            lua = LUA_EN;
        } else if (locale.getLanguage().equals("fa")) {
            lua = LUA_IR;
        } else if (locale.getLanguage().equals("it")) {
            lua = LUA_IT;
        } else if (locale.getLanguage().equals("ko")) {
            lua = LUA_KR;
        } else if (locale.getLanguage().equals("nl")) {
            lua = LUA_NL;
        } else if (locale.getLanguage().equals("ru")) {
            lua = LUA_RU;
        } else if (locale.getLanguage().equals("tr")) {
            lua = LUA_TR;
        } else if (locale.getLanguage().equals("ar")) {
            lua = LUA_AE;
        }

        return lua;
    }

    /**
     * Returns -1 when the automatic domain does not resolve, 0 on a match and -2 when no area
     * resolves to the same address. Each AUTO entry met on the way is saved as SELECT_AREA, and a
     * later match then copies its tls, domain and IP into that saved entry while keeping its AUTO
     * type and name. Example with the built-in list: the AUTO entry comes first and is saved; if
     * China's domain resolves to the same address, the result is an AUTO-type config with China's
     * domain, which isCN counts as China.
     */
    public static int getAreaByNet(Context context) {

        String add = getInetAddress(SERVER_ADDRESS_PUBLISH);
        add = add.trim();
        if ("".equals(add)) {
            return -1;
        }

        ArrayList<AreaConfig> areaConfigs = getAreaConfigs(context);
        for (AreaConfig areaConfig : areaConfigs) {
            if (areaConfig.getType() == AreaUtils.AREA_AUTO) {
                AreaUtils.saveLastSelectAreaConfig(context, areaConfig);
                continue;
            }
            // Each area's domain is resolved in turn, so one slow DNS lookup delays the whole
            // loop.
            String addTestDl = getInetAddress(areaConfig.getDomain());
            addTestDl = addTestDl.trim();
            if (add.equals(addTestDl)) {
                AreaConfig lastAreaConfig = AreaUtils.getLastSelectAreaConfig(context);
                if (lastAreaConfig == null) {
                    lastAreaConfig = new AreaConfig();
                }

                lastAreaConfig.setTls(areaConfig.getTls());
                lastAreaConfig.setDomain(areaConfig.getDomain());
                lastAreaConfig.setDomainIp(areaConfig.getDomainIp());
                AreaUtils.saveLastSelectAreaConfig(context, lastAreaConfig);
                // An entry whose domain is the automatic domain itself, such as the test entry
                // when the last selection held that domain, updates SELECT_AREA but leaves
                // REAL_AREA unchanged.
                if (!AreaUtils.SERVER_ADDRESS_PUBLISH.equals(lastAreaConfig.getDomain())) {
                    AreaUtils.saveRealSelectAreaConfig(InitApplication.getInstance(), lastAreaConfig);
                }
                AREA_CONFIG = lastAreaConfig;
                return 0;
            }

        }

        return -2;
    }

    /**
     * Resolves the automatic domain for AUTO configs, and the config's own domain otherwise, then
     * finds the area whose address matches. curAreaConfig is changed in place. It returns 0 on a
     * match even when nothing changed, -1 when the lookup fails and -2 when no area matches.
     */
    public static int parsingDomain(Context context, AreaConfig curAreaConfig) {
        String add = "";
        if (curAreaConfig.getType() == AreaUtils.AREA_AUTO) {
            add = getInetAddress(SERVER_ADDRESS_PUBLISH);
        } else {
            add = getInetAddress(curAreaConfig.getDomain());
        }
        add = add.trim();
        if ("".equals(add)) {
            return -1;
        }

        ArrayList<AreaConfig> areaConfigs = getAreaConfigs(context);
        for (AreaConfig areaConfig : areaConfigs) {
            if (areaConfig.getType() == AreaUtils.AREA_AUTO) {
                continue;
            }
            String addTestDl = getInetAddress(areaConfig.getDomain());
            addTestDl = addTestDl.trim();
            if (add.equals(addTestDl)) {
                // The null check comes first so that a config never resolved before takes the
                // update path. The built-in configs start with domainIp set to the host name, so
                // their first numeric match always differs and triggers the save and the
                // sdkSetWebServer call.
                if ((curAreaConfig.getDomainIp() == null)
                        || !curAreaConfig.getDomainIp().equals(addTestDl)) {
                    curAreaConfig.setDomainIp(addTestDl);
                    areaConfig.setDomainIp(addTestDl);
                    AreaUtils.saveRealSelectAreaConfig(InitApplication.getInstance(), areaConfig);
                    AreaUtils.saveLastSelectAreaConfig(InitApplication.getInstance(), curAreaConfig);
                    BusinessController.getInstance().sdkSetWebServer(addTestDl);
                }

                return 0;
            }

        }

        return -2;
    }

    /**
     * Returns the empty string when the host cannot be resolved; callers trim the result and treat
     * "" as failure. The lookup blocks the calling thread.
     */
    public static String getInetAddress(String host) {
        String ipAddress = "";
        try {
            InetAddress address = InetAddress.getByName(host);
            ipAddress = address.getHostAddress();

        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ipAddress;
    }

    /**
     * The count defaults to 0 when nothing has been saved yet.
     */
    public static int startUpTimes(Context context) {
        SharedPreferences sp = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        return sp.getInt("TIMES", 0);
    }

    /**
     * Reads the current count and writes count + 1. apply updates the in-memory preferences at
     * once and writes to disk in the background.
     */
    public static void startUpTimesAdd(Context context) {
        SharedPreferences sp = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("TIMES", startUpTimes(context) + 1);
        editor.apply();
    }

    /**
     * Returns -1 when no language has been saved.
     */
    public static int getLastLua(Context context) {
        SharedPreferences sp = context.getSharedPreferences("AREA_LUA", Context.MODE_PRIVATE);
        return sp.getInt("LUA", -1);
    }

    public static void saveLastLua(Context context, int lua) {
        SharedPreferences sp = context.getSharedPreferences("AREA_LUA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("LUA", lua);
        editor.apply();
    }

    /**
     * An empty string marks "no selection", and this method returns null for it; otherwise the
     * stored JSON is parsed with Gson.
     */
    public static AreaConfig getLastSelectAreaConfig(Context context) {
        SharedPreferences sp = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        String areaConfig = sp.getString("SELECT_AREA", "");
        AreaConfig config = null;
        if ("".equals(areaConfig)) {
            return config;
        }
        Gson gson = new Gson();
        config = gson.fromJson(areaConfig, AreaConfig.class);
        return config;

    }

    /**
     * Passing null stores the empty string, which getLastSelectAreaConfig then reads back as null,
     * so this clears the selection.
     */
    public static void saveLastSelectAreaConfig(Context context, AreaConfig config) {
        SharedPreferences sp = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        String areaConfig = "";
        if (config != null) {
            Gson gson = new Gson();
            areaConfig = gson.toJson(config);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("SELECT_AREA", areaConfig);
        editor.apply();

    }

    /**
     * TLS defaults to 1 when nothing has been saved.
     */
    public static int getLocalTLSConfig(Context context) {
        SharedPreferences sp = context.getSharedPreferences("AREA_TLS", Context.MODE_PRIVATE);
        return sp.getInt("AREA_TLS", 1);
    }

    public static void saveLocalTLSConfig(Context context, int areaTLS) {
        SharedPreferences sp = context.getSharedPreferences("AREA_TLS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("AREA_TLS", areaTLS);
        editor.apply();
    }

    /**
     * Same empty-means-null rule as getLastSelectAreaConfig, but reads the REAL_AREA key.
     */
    public static AreaConfig getRealSelectAreaConfig(Context context) {
        SharedPreferences sp = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        String areaConfig = sp.getString("REAL_AREA", "");
        AreaConfig config = null;
        if ("".equals(areaConfig)) {
            return config;
        }
        Gson gson = new Gson();
        config = gson.fromJson(areaConfig, AreaConfig.class);
        return config;

    }

    /**
     * Passing null stores "", which clears REAL_AREA.
     */
    public static void saveRealSelectAreaConfig(Context context, AreaConfig config) {
        SharedPreferences sp = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        String areaConfig = "";
        if (config != null) {
            Gson gson = new Gson();
            areaConfig = gson.toJson(config);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("REAL_AREA", areaConfig);
        editor.apply();

    }

    /**
     * AREA_LIST holds a JSON array whose elements are strings, each one a Gson-encoded AreaConfig.
     * When the key is empty, the built-in list is returned and is not saved. On a JSONException,
     * the entries parsed before the error are still returned.
     */
    public static ArrayList<AreaConfig> getAreaConfigs(Context context) {
        ArrayList<AreaConfig> areaConfigs = new ArrayList<AreaConfig>();
        SharedPreferences sp = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        String sAreaConfigs = sp.getString("AREA_LIST", "");
        if ("".equals(sAreaConfigs)) {
            areaConfigs = getOldAreaConfigs(context);
            return areaConfigs;
        }
        try {

            JSONArray jsonArray = new JSONArray(sAreaConfigs);
            for (int i = 0; i < jsonArray.length(); i++) {
                String sAreaConfig = jsonArray.getString(i);
                Gson gson = new Gson();
                AreaConfig areaConfig = gson.fromJson(sAreaConfig, AreaConfig.class);
                areaConfigs.add(areaConfig);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return areaConfigs;

    }

    /**
     * Each config is stored as a string element, not a nested object, to match how getAreaConfigs
     * decodes the list.
     */
    public static void saveAreaConfigs(Context context, ArrayList<AreaConfig> areaConfigs) {
        JSONArray jsonArray = new JSONArray();
        for (AreaConfig areaConfig : areaConfigs) {
            Gson gson = new Gson();
            String areaConfigstr = gson.toJson(areaConfig);
            jsonArray.put(areaConfigstr);
        }

        SharedPreferences sp = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("AREA_LIST", jsonArray.toString());
        editor.apply();

    }

    /**
     * Builds the fixed list of ten entries: AUTO first, then China, America, Europe, Mumbai,
     * Dubai, Korea, Vietnam, Australia, and the test entry last. Each domainIp starts out equal to
     * its host name until parsingDomain replaces it. AUTO comes first so that getAreaByNet saves
     * it before any match is found.
     */
    public static ArrayList<AreaConfig> getOldAreaConfigs(Context context) {
        Resources resources = context.getResources();
        ArrayList<AreaConfig> areaConfigs = new ArrayList<AreaConfig>();
        AreaConfig areaConfig = new AreaConfig();
        areaConfig.setDomain(SERVER_ADDRESS_PUBLISH);
        areaConfig.setDomainIp(SERVER_ADDRESS_PUBLISH);
        areaConfig.setTls(1);
        areaConfig.setType(AREA_AUTO);
        areaConfig.setAreaName(resources.getString(R.string.area_notice_area_auto));
        areaConfigs.add(areaConfig);
        areaConfig = new AreaConfig();
        areaConfig.setDomain(SERVER_ADDRESS_CHINA);
        areaConfig.setDomainIp(SERVER_ADDRESS_CHINA);
        areaConfig.setTls(0);
        areaConfig.setType(AREA_CHINA);
        areaConfig.setAreaName(resources.getString(R.string.area_notice_area_china));
        areaConfigs.add(areaConfig);
        areaConfig = new AreaConfig();
        areaConfig.setDomain(SERVER_ADDRESS_AMARICA);
        areaConfig.setDomainIp(SERVER_ADDRESS_AMARICA);
        areaConfig.setTls(0);
        areaConfig.setType(AREA_AMARICA);
        areaConfig.setAreaName(resources.getString(R.string.area_notice_area_amarica));
        areaConfigs.add(areaConfig);
        areaConfig = new AreaConfig();
        areaConfig.setDomain(SERVER_ADDRESS_EUROPE);
        areaConfig.setDomainIp(SERVER_ADDRESS_EUROPE);
        areaConfig.setTls(1);
        areaConfig.setType(AREA_EUROPE);
        areaConfig.setAreaName(resources.getString(R.string.area_notice_area_europe));
        areaConfigs.add(areaConfig);
        areaConfig = new AreaConfig();
        areaConfig.setDomain(SERVER_ADDRESS_MUMBAI);
        areaConfig.setDomainIp(SERVER_ADDRESS_MUMBAI);
        areaConfig.setTls(1);
        areaConfig.setType(AREA_MUMBAI);
        areaConfig.setAreaName(resources.getString(R.string.area_notice_area_bombay));
        areaConfigs.add(areaConfig);
        areaConfig = new AreaConfig();
        areaConfig.setDomain(SERVER_ADDRESS_DUBAI);
        areaConfig.setDomainIp(SERVER_ADDRESS_DUBAI);
        areaConfig.setTls(1);
        areaConfig.setType(AREA_DUBAI);
        areaConfig.setAreaName(resources.getString(R.string.area_notice_area_dubai));
        areaConfigs.add(areaConfig);
        areaConfig = new AreaConfig();
        areaConfig.setDomain(SERVER_ADDRESS_KOERA);
        areaConfig.setDomainIp(SERVER_ADDRESS_KOERA);
        areaConfig.setTls(1);
        areaConfig.setType(AREA_KOREA);
        areaConfig.setAreaName(resources.getString(R.string.area_notice_area_korea));
        areaConfigs.add(areaConfig);

        areaConfig = new AreaConfig();
        areaConfig.setDomain(SERVER_ADDRESS_VN);
        areaConfig.setDomainIp(SERVER_ADDRESS_VN);
        areaConfig.setTls(1);
        areaConfig.setType(AREA_VN);
        areaConfig.setAreaName(resources.getString(R.string.area_notice_area_vietnam));
        areaConfigs.add(areaConfig);

        areaConfig = new AreaConfig();
        areaConfig.setDomain(SERVER_ADDRESS_AUSTRA);
        areaConfig.setDomainIp(SERVER_ADDRESS_AUSTRA);
        areaConfig.setTls(1);
        areaConfig.setType(AREA_AUSTRA);
        areaConfig.setAreaName(resources.getString(R.string.area_notice_area_australia));
        areaConfigs.add(areaConfig);

        // The test entry reuses the domain of the last selection, so a chosen server keeps its
        // place in the list. With nothing saved, it uses the built-in test address.
        AreaConfig config = AreaUtils.getLastSelectAreaConfig(context);
        String testAddres = "";
        if (config == null) {
            testAddres = AreaUtils.SERVER_ADDRESS_TEST;
        } else {
            testAddres = config.getDomain();
        }

        areaConfig = new AreaConfig();
        areaConfig.setDomain(testAddres);
        areaConfig.setDomainIp(testAddres);
        areaConfig.setTls(0);
        areaConfig.setType(AREA_TEST);
        areaConfig.setAreaName(resources.getString(R.string.area_notice_area_test));
        areaConfigs.add(areaConfig);
        return areaConfigs;

    }

    /**
     * Returns the empty string when no start-up domain has been saved.
     */
    public static String getAppStartAreaDomain(Context context) {
        SharedPreferences sp = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        return sp.getString("APP_START_AREA", "");
    }

    public static void saveAppStartAreaDomain(Context context, String areaDomain) {
        SharedPreferences sp = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("APP_START_AREA", areaDomain);
        editor.apply();
    }

    /**
     * Stored in a separate preferences file; defaults to false when the flag has never been set.
     */
    public static boolean isNeedLogout(Context context) {
        SharedPreferences sp = context.getSharedPreferences("AREA_LOGOUT", Context.MODE_PRIVATE);
        return sp.getBoolean("LOGOUT", false);
    }

    public static void setLogout(Context context, boolean isNeedLogout) {
        SharedPreferences sp = context.getSharedPreferences("AREA_LOGOUT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("LOGOUT", isNeedLogout);
        editor.apply();
    }
}
