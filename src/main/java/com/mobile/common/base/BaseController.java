/*
 * Base activity for screens that receive business-layer callbacks. onCreate makes a
 * MessageCallBackController bound to this activity, then calls getBundleData and onCreateFunc, in
 * that order. A static isActive flag is shared by all subclasses: onStop clears it once the app's
 * process has left the foreground, and the next onResume sets it again and switches the logon
 * thread to LOGON_THREAD_LOGON_HOST. Any business task whose id a subclass stores in bussFd is
 * stopped on destroy. When the system restores saved state, the user is sent back through
 * MfrmWelcome.
 */
package com.mobile.common.base;

import android.app.ActivityManager;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.L;
import com.mobile.common.util.ViewUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.main.MfrmWelcome;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.MessageCallBackController;

import java.util.List;

public abstract class BaseController extends FragmentActivity implements
        MessageCallBackController.MessageCallBackControllerListener, BusinessController.MainNotifyListener {

    protected MessageCallBackController messageCallBack;
    /**
     * Id of a business task started by the subclass; -1 means none, and onDestroy stops the task
     * and resets any other value.
     */
    public int bussFd = -1;

    protected abstract void onCreateFunc(Bundle arg0);

    protected abstract void getBundleData();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        messageCallBack = new MessageCallBackController(this);
        // Bundle data is read before onCreateFunc, so subclasses can use it while building the
        // screen.
        getBundleData();
        onCreateFunc(arg0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (-1 != bussFd) {
            BusinessController.getInstance().stopTask(bussFd);
            bussFd = -1;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only leaving the foreground entirely counts, so moving between the app's own activities
        // leaves isActive set.
        if(!isAppOnForeground()){
            L.d("isActive false");
            isActive = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because isActive is static, this runs once per return to the foreground rather than on
        // every resume. It also runs for the first activity, since the flag starts false.
        if (!isActive) {
            L.d("isActive true");
            isActive = true;
            LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_LOGON_HOST);
        }
    }

    private static boolean isActive = false;

    /**
     * 程序是否在前台运行
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list is treated as not being in the foreground.
        if (appProcesses == null)
            return false;
        // A process counts only if its name equals the package name exactly and its importance is
        // foreground. A process whose name carries a suffix after the package name never matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                return true;
        }

        return false;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The super call, which saves view state, is skipped when the bundle is null.
        if (outState != null) {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        /**
         * 回到前台逻辑
         */
        Intent intent = new Intent(BaseController.this, MfrmWelcome.class);
        // If MainActivity was launched or its instance is alive, MfrmWelcome is started on top
        // with CLEAR_TOP. Otherwise a new task is built with MfrmWelcome's parent stack beneath
        // it, and the method returns without the isFromBack extra.
        if (ViewUtils.isLaunchedActivity(BaseController.this,
                MainActivity.class) || MainActivity.getInstanceActivity() != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 模拟生成back stack
            TaskStackBuilder stackBuilder = TaskStackBuilder
                    .create(BaseController.this)
                    .addParentStack(intent.getComponent())
                    .addNextIntent(intent);
            stackBuilder.startActivities();
            return;
        }
        // Reached only with a running MainActivity; isFromBack keeps MfrmWelcome from finishing
        // at once.
        intent.putExtra("isFromBack", true);
        startActivity(intent);
    }
}
