/*
 * Sets up the app's process-wide services once, in the main process only: the HTTP client, crash
 * reporting, storage directories, the bundled database, push, routing, analytics and log
 * collection. Activity lifecycle callbacks keep a list of live activities and a count of started
 * ones. When the last started activity stops, leaveApp records the time. When an activity starts
 * again, back2App opens the fingerprint or gesture unlock screen if the app was away for more than
 * ten minutes and either lock is enabled. The static instance is set partway through onCreate, and
 * later steps such as reading the token rely on it.
 */
package com.mobile.init;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.mobile.Eyenor.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.UIMacro;
import com.mobile.remotesetting.remotesetting.util.AppTestInnerNetUtil;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.LogToFile;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.OSHelper;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.setting.MfrmFingerPrintCheckViewController;
import com.mobile.mainframe.setting.MfrmGesturePasswordUnLockActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.URLConnectionNetworkExecutor;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class InitApplication extends MultiDexApplication {
    private static final String TAG = "JPush";
    /**
     * Filled in onActivityCreated and emptied in onActivityDestroyed or removeALLActivity;
     * addActivity keeps it free of duplicates.
     */
    private List<Activity> activityList = new ArrayList<Activity>();
    /**
     * Wall-clock milliseconds recorded when the app went to the background; -1 means no time is
     * pending and back2App then skips the unlock check.
     */
    private  static long pauseTime = -1;//记录退出时间
    /**
     * True from leaveApp until the next onActivityStarted.
     */
    private boolean isRunInBackground;//标记app是否处于后台
    /**
     * Number of activities that are started and not yet stopped; it reaching 0 marks the move to
     * the background.
     */
    private int appCount;

    /**
     * Returns null before onCreate assigns instance, and in any process where shouldInit returned
     * false.
     */
    public static InitApplication getInstance() {
        return instance;
    }

    private static InitApplication instance;



    @Override
    public void onCreate() {
        // In a non-main process the whole body is skipped, including super.onCreate and the
        // instance assignment.
        if (shouldInit()){
            //解决P弹出对话框问题
            closeAndroidPDialog();
            Log.d(TAG, "[InitApplication] onCreate");
            super.onCreate();
            instance = this;
            NoHttp.initialize(this);
            Logger.setDebug(false);// 关闭NoHttp调试模式。
            Logger.setTag("NoHttp");// 设置NoHttp打印Log的TAG。

            // initNoHttp initialises NoHttp a second time, this time with timeouts and disabled
            // stores, and changes the log tag set just above.
            initNoHttp();

            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(getApplicationContext());

            // Directory and database failures are only logged; startup continues either way.
            if (!FilePathInit()) {
                Log.e(TAG, "!FilePathInit()");
            }

            if (!DBInit()) {
                Log.e(TAG, "!DBInit()");
            }

            //获取当前网络状态
            UIMacro.PHONE_NET_STATE = NetUtils.getAPNType(InitApplication.this);

            //如果Context为空，则初始化为当前APP的Context
            if (LogonController.getInstance().getContext() == null) {
                // Applies only when no context is set yet: the application context is set first,
                // then the main callback is initialised.
                LogonController.getInstance().setContext(InitApplication.this.getApplicationContext());
                LogonController.getInstance().initMainCallBack();
            }
            //初始化推送
            initPush();
            //初始化路由
            initRouter(this);

            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, null);
            UMConfigure.setProcessEvent(true);
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
            //初始化Token
            AppMacro.tokenId = AppUtils.getTokenId(getInstance());
            // The previous collected log is deleted before createOperationLogFile may start a new
            // collection.
            cleanOperationLogFile();
            createOperationLogFile();
            // Registered at the end of onCreate, which the platform runs before any activity is
            // created, so every activity is tracked.
            initBackgroundCallBack();
        }


    }

    /**
     * Two reflective steps in separate try blocks, so a failure in the first does not prevent the
     * second. The second fetches the current ActivityThread and sets its mHiddenApiWarningShown
     * field to true. Any exception is only printed.
     */
    private void closeAndroidPDialog(){
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initRouter(Application application) {
        ARouter.init(application);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext so classes in secondary dex files can
        // load before onCreate runs.
        MultiDex.install(this);
    }

    private void createOperationLogFile() {
        // The start-up log flag is written only in the inner-net state: true when collection is
        // enabled, which also configures and opens collection, and false otherwise.
        boolean isInnerNet = AppTestInnerNetUtil.getAppInnerNetState(this);
        if(isInnerNet) {
            boolean collectLogEnable = CommonUtil.getCollectLogEnable(this);
            if(collectLogEnable) {
                int logtype = 0, level = 5;
                BusinessController.getInstance().setLogConfig(logtype,level);
                LogToFile.openCollectLog();
                CommonUtil.saveStartUpLogEnable(this,true);
            }else {
                CommonUtil.saveStartUpLogEnable(this,false);
            }
        }
    }

    public List<Activity> getActivityList() {
        return activityList;
    }

    private void cleanOperationLogFile() {
        FileUtils.deleteFiles(AppMacro.LOG_MESSAGE_PATH+ AppMacro.COLLECT_LOG_FILE_NAME);
    }

    //初始化推送：国内华为设备不初始化，国内小米设备用小米推送，其余用极光推送
    private void initPush() {
        // Picks the push service: EMUI in China gets none, MIUI in China gets MiPush, and every
        // other case gets JPush.
        if (!(OSHelper.isEMUI() && AreaUtils.isCN())){
            if (OSHelper.isMIUI() && AreaUtils.isCN()){
                initXiaomi();
            }else {
                initJPush();
            }
        }
    }
    /**
     * Same gate as initPush but with only the MiPush branch, so it never starts JPush.
     */
    public  void  initHMSAndXianmiPush(){
        if (!(OSHelper.isEMUI() && AreaUtils.isCN())){
            if (OSHelper.isMIUI() && AreaUtils.isCN()){
                initXiaomi();
            }
        }
    }

    private void initXiaomi() {
        MiPushClient.registerPush(this, AppMacro.XIAOMI_PUSH_APP_ID, AppMacro.XIAOMI_PUSH_APP_KEY);
    }

    //仅在主进程中初始化
    private boolean shouldInit() {
        // The main process is the one whose name equals the package name. It returns true only if
        // the running-process list has an entry with both this pid and that name.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 初始化推送,极光
     */
    private void initJPush() {
        //初始化调试模式
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // An empty tag set is passed to JPushRegister.
        Set<String> sets = new LinkedHashSet<String>();
        JPushRegister jpush = new JPushRegister();
        /*设置标签*/
        jpush.setJPushHostsTags(getInstance().getApplicationContext(), sets);
    }


    private void initNoHttp() {
        Logger.setDebug(false);// 关闭NoHttp调试模式。
        Logger.setTag("NoHttpSample");// 设置NoHttp打印Log的TAG。
        // Uses 10-second connect and read timeouts and disables both the database cache and cookie
        // persistence; URLConnection is the network layer.
        NoHttp.initialize(this, new NoHttp.Config()
                        .setConnectTimeout(10 * 1000)  // 设置全局连接超时时间，单位毫秒。
                        .setReadTimeout(10 * 1000)  // 设置全局服务器响应超时时间，单位毫秒。
                        .setCacheStore( new DBCacheStore(this).setEnable(false) ) // 禁用数据库缓存。
                        .setCookieStore(new DBCookieStore(this).setEnable(false)) // 禁用Cookie持久化。
                       .setNetworkExecutor(new URLConnectionNetworkExecutor()) // 使用UrlConnection做网络层。
        );
    }


    /**
     * 创建SD卡目录文件夹
     */
    public boolean FilePathInit() {
        // mkdir creates only the last path component, so each parent must already exist or be
        // created earlier in this order. The result is true unless an exception is thrown, because
        // mkdir's return values are not checked.
        try {
            File file = new File(AppMacro.APP_PATH);

            if (!file.exists()) {
                file.mkdir();
            }
            File recordfileFile = new File(AppMacro.RECORDFILE_PATH);

            if (!recordfileFile.exists()) {
                recordfileFile.mkdir();
            }
            File faceFile = new File(AppMacro.FACE_PATH);

            if (!faceFile.exists()) {
                faceFile.mkdir();
            }
            File pictureFile = new File(AppMacro.PICTURE_PATH);

            if (!pictureFile.exists()) {
                pictureFile.mkdir();
            }
            File imageFile = new File(AppMacro.IMAGE_PATH);

            if (!imageFile.exists()) {
                imageFile.mkdir();
            }

            //初始化打开二维码存储目录
            File QrCodeFile = new File(AppMacro.QRCODE_IMAGE_PATH);

            if (!QrCodeFile.exists()) {
                QrCodeFile.mkdir();
            }

            File logFile = new File(AppMacro.LOG_MESSAGE_PATH);

            if (!logFile.exists()) {
                logFile.mkdir();
            }

            File crashDirFile = new File(AppMacro.CRASH_MESSAGE_PATH);

            if (!crashDirFile.exists()) {
                crashDirFile.mkdir();
            }
            File crashBusinessDirFile = new File(AppMacro.CRASH_MESSAGE_BUSSINESS_PATH);

            if (!crashBusinessDirFile.exists()) {
                crashBusinessDirFile.mkdir();
            }

            File crashSWDecodeDirFile = new File(AppMacro.CRASH_MESSAGE_SWDECODE_PATH);

            if (!crashSWDecodeDirFile.exists()) {
                crashSWDecodeDirFile.mkdir();
            }

            File crashHWDecodeDirFile = new File(AppMacro.CRASH_MESSAGE_HWDECODE_PATH);

            if (!crashHWDecodeDirFile.exists()) {
                crashHWDecodeDirFile.mkdir();
            }

            File shareImageFile = new File(AppMacro.SHARE_IMAGE_PATH);

            if (!shareImageFile.exists()) {
                shareImageFile.mkdir();
            }
            File cacheDirFile = new File(AppMacro.APP_CACAHE_DIRNAME);

            if (!cacheDirFile.exists()) {
                cacheDirFile.mkdir();
            }

            // This path is built from the cache directory, so it has to be created after that
            // directory.
            File webviewCacheDirFile = new File(AppMacro.APP_CACAHE_DIRNAME + "WebviewCache/");

            if (!webviewCacheDirFile.exists()) {
                webviewCacheDirFile.mkdir();
            }

            File channelImageDirFile = new File(AppMacro.CHANNEL_IMAGE_PATH);
            if (!channelImageDirFile.exists()) {
                channelImageDirFile.mkdir();
            }

            File startImageDirFile = new File(AppMacro.START_IMAGE_PATH);
            if (!startImageDirFile.exists()) {
                startImageDirFile.mkdir();
            }

            return true;
        } catch (Exception e) {
            Log.e(TAG, "error " + e.getMessage());
            e.printStackTrace();

            return false;
        }
    }

    /**
     * 注册Activity生命周期回调，监听前后台切换
     */
    private void initBackgroundCallBack() {
        this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                addActivity(activity);

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // For example, starting B from A gives 1 then 2 when B starts and 1 when A stops.
                // Because the next activity starts before the previous one stops, the count
                // reaches 0 only when the whole app leaves the foreground.
                appCount++;
                if (isRunInBackground) {
                    //app处于后台时该变量为true，此时从后台切换到前台
                    //需要弹出手势解锁界面

                    back2App(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                appCount--;
                if (appCount == 0) {
                    //说明app进入后台了
                    leaveApp(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeActivity(activity);
            }
        });
    }

    /**
     * 从后台回到前台的时候
     */
    private void back2App(Activity activity) {
        // The flag is cleared first, so the early returns below still mark the app as in the
        // foreground.
        isRunInBackground = false;
        // The unlock screens themselves never trigger another unlock screen.
        if (activity.getClass().equals(MfrmFingerPrintCheckViewController.class)|| activity.getClass().equals(MfrmGesturePasswordUnLockActivity.class))    // 解锁界面自身不用弹
            return;
        boolean isGesturePwd = CommonUtil.isSetGesturePassword(activity);
        boolean isFingerPrint = CommonUtil.getFingerPrintEnable(activity);
        if (!(isGesturePwd || isFingerPrint))    // 两个都未开启则不用弹
            return;

        if (pauseTime == -1) {
            return;
        }
        long nowTime = new Date().getTime();
        // The limit is 600 * 1000 = 600000 ms, or ten minutes. Back after 11 minutes opens an
        // unlock screen; back after 5 minutes only resets. Either way pauseTime returns to -1 so
        // the check runs once per background period.
        if ((nowTime - pauseTime) > 600 * 1000) {
            pauseTime = -1;
            //超过时限，跳转到解锁界面
            if(isFingerPrint) {     // 指纹界面将手势包裹在里面
                Intent intent = new Intent();
                intent.setClass(activity, MfrmFingerPrintCheckViewController.class);
                intent.putExtra("from", "RegeisterUnlockBridge");
                activity.startActivity(intent);
            }else {
                Intent intent = new Intent();
                intent.setClass(activity, MfrmGesturePasswordUnLockActivity.class);
                intent.putExtra("from", "RegeisterUnlockBridge");
                activity.startActivity(intent);
            }
        } else {
            pauseTime = -1;
        }
    }

    private void leaveApp(Activity activity) {

        isRunInBackground = true;

        pauseTime = new Date().getTime();

    }

    /**
     * 将数据库文件从资源中拷贝到数据库目录
     */
    private boolean DBInit() {
        // The bundled database is copied only when the file is missing, so an existing file is
        // never overwritten.
        String databaseFilename = AppMacro.DATABASE_PATH + "easycloud.db";

        File dir = new File(databaseFilename);

        if (!dir.exists()) {
            File file = new File(AppMacro.DATABASE_PATH);
            file.mkdir();
            InputStream is = InitApplication.this.getResources().openRawResource(R.raw.easycloud);
            OutputStream os = null;
            boolean copied = false;
            try {
                os = new FileOutputStream(databaseFilename);
                byte[] buffer = new byte[2048];
                int length;
                // Copies in 2048-byte chunks until read returns 0 or -1 at end of stream.
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
                copied = true;
            } catch (IOException e) {
                e.printStackTrace();
                // The finally block still closes both streams before this return takes effect.
                return false;
            } finally {
                try {
                    if (os != null) {
                        os.flush();
                        os.close();
                    }
                    is.close();
                } catch (IOException e) {
                    // A flush or close failure makes the result false even if every byte was
                    // copied.
                    copied = false;
                }
            }
            return copied;
        }
        return true;
    }

    private void addActivity(Activity activity) {
        // contains uses equals, so the same activity is never added twice.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeALLActivity() {
        //遍历集合，结束所有Activity并将其从集合中移除
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // finish destroys the activity later, so it is removed here through the iterator; the
            // later onActivityDestroyed call then finds nothing to remove.
            activity.finish();
            iterator.remove();
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clears Glide's in-memory cache when the system reports low memory.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden the memory cache is cleared completely. trimMemory then runs for
        // every level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    private void removeActivity(Activity activity) {
        if (activityList.contains(activity)) {
            activityList.remove(activity);
        }
    }


}
