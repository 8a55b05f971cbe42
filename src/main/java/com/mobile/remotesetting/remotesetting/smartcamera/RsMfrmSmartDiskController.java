/*
 * Shows the disks of a remote device and lets the user format one, tracking progress until each
 * disk reaches a final state. Reads start in onCreateFunc through getTFCardInformation and return
 * in MessageNotify, where detailDiskInfo rebuilds the shared diskInfos list. A five-second poll
 * timer keeps rereading while any disk is busy. formatDisk records curPosition, marks that row
 * busy and sends the request. Replies come to MessageNotify for ordinary connections, or to
 * MainNotifyFun over DDNS, where a 30-second one-shot timer counts a missing reply as failure.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.DiskConfig;
import com.mobile.common.po.DiskInfo;
import com.mobile.common.po.FormatDiskConfig;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储卡操作页面
 *
 */
public class RsMfrmSmartDiskController extends BaseController implements RsMfrmSmartDiskView.MfrmTfCardViewDelegate {

    /**
     * View holding the disk list, the no-disk view and the progress bar; it calls back into this
     * controller through the delegate set in onCreateFunc.
     */
    private RsMfrmSmartDiskView mfrmSmartDiskView;
    /**
     * Filled by getBundleData; almost every method dereferences it, so it has to be set before
     * onCreateFunc runs.
     */
    private Host host = null;
    /**
     * Handle of the outstanding disk-config read, or -1 when there is none; MessageNotify matches
     * incoming fd values against it to recognise read replies.
     */
    private long getSmartDiskInfoFd = -1;
    /**
     * Handle of the outstanding format request, or -1; MessageNotify matches replies against it
     * the same way as for reads.
     */
    private long formatDiskFd = -1;
    /**
     * 5000 ms, used both as the poll period and as the delay of the one-shot DDNS status reread.
     */
    private static final int CHECK_DISK_STATUS_INTERVAL = 5 * 1000;
    /**
     * Repeating poll timer; a non-null value means polling is active, which MessageNotify checks
     * before starting another and before toasting for a disk in state -1.
     */
    private Timer getDiskTimer;
    private TimerTask getDiskTimeTask;
    /**
     * One-shot 30-second watchdog armed after a DDNS format request; command 50 in MainNotifyFun
     * cancels it, otherwise it reports failure.
     */
    private Timer ddnsFormatDiskTimer;
    private TimerTask ddnsFormatDiskTimerTask;
    /**
     * Set before the first read so the spinner shows once; it is cleared inside the UI runnable,
     * and only when the progress view exists.
     */
    private boolean isFirst;
    /**
     * Rebuilt by detailDiskInfo on each successful read; list positions from the view and
     * curPosition index into it.
     */
    private ArrayList<DiskInfo> diskInfos = new ArrayList<>();
    /**
     * Row being formatted, set by formatDisk and read by diskFormatFailed, diskFormatSuccess and
     * the failure branch of MessageNotify.
     */
    private int curPosition;
    /**
     * One-shot timer that rereads the disk config five seconds after a DDNS format reports
     * success.
     */
    private Timer ddnsGetFormatDiskStatusTimer;
    private TimerTask ddnsGetFormatDiskStatusTimerTask;

    /**
     * Takes the Host serialized under the key "Host"; with no extras, host stays null.
     */
    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            host = (Host) bundle.getSerializable("Host");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_tf_format_controller);
        // Registers for MainNotifyFun callbacks; onDestroy clears the listener again.
        BusinessController.getInstance().setMainNotifyListener(this);//控制器
        mfrmSmartDiskView = findViewById(R.id.rs_tf_card_format);
        // From type is 0 for smart cameras and 1 for every other device type.
        mfrmSmartDiskView.setFromType(host.getiDevTypeId() == DevType.SmartCamera.getValue()?0:1);
        mfrmSmartDiskView.setDelegate(this);
        // The flag must be true before the first read so that getTFCardInformation shows the
        // spinner.
        isFirst = true;
        getTFCardInformation();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("存储卡");// [统计页面]
        MobclickAgent.onResume(this);// 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("存储卡");// 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    /**
     * Looks up the login handle and starts an asynchronous config read whose reply reaches
     * MessageNotify with fd equal to getSmartDiskInfoFd. It is called from onCreateFunc, from the
     * poll timer's background thread and from the DDNS status timer on the UI thread, which is why
     * its UI work is wrapped in runOnUiThread.
     */
    private void getTFCardInformation() {
        ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        int logonHostfd = aRouterInterface.getLogonFdByConnType(host.getStrId() , host.getiConnType());
        // A handle of -1 means no login is available, so the method toasts and sends no request.
        if(logonHostfd == -1){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
                }
            });
        }else {
            if (isFirst) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mfrmSmartDiskView.rsCircleProgressBarView != null) {
                            mfrmSmartDiskView.rsCircleProgressBarView.showProgressBar();
                            isFirst = false;
                        }
                    }
                });
            }

            // Stopping the previous read first keeps at most one read outstanding, and replies
            // carrying the old fd no longer match.
            if (getSmartDiskInfoFd != -1) {
                BusinessController.getInstance().stopTaskEx(getSmartDiskInfoFd);
                getSmartDiskInfoFd = -1;
            }
            DiskConfig diskConfig = new DiskConfig();
            // Arguments 0 and 58 are passed as given; a return of -1 means no task was created.
            getSmartDiskInfoFd = BusinessController.getInstance().sdkGetConfigEx(logonHostfd, 0, 58, diskConfig, messageCallBack);
            if (getSmartDiskInfoFd == -1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mfrmSmartDiskView.rsCircleProgressBarView != null) {
                            mfrmSmartDiskView.rsCircleProgressBarView.hideProgressBar();
                        }
                        T.showShort(getApplicationContext(), R.string.get_disk_config_failed);
                    }
                });
            } else {
                // Any nonzero result from startTask is handled like a failed creation: spinner
                // hidden and a failure toast shown.
                if (BusinessController.getInstance().startTask(getSmartDiskInfoFd) != 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mfrmSmartDiskView.rsCircleProgressBarView != null) {
                                mfrmSmartDiskView.rsCircleProgressBarView.hideProgressBar();
                            }
                            T.showShort(getApplicationContext(), R.string.get_disk_config_failed);
                        }
                    });
                    L.e("!startTask");
                }
            }
        }
    }

    /**
     * Restarts polling: the existing timer is cancelled first so only one runs, then the first
     * read fires after 1 s and repeats every 5 s on the timer's thread.
     */
    private void initTimer() {
        cancelTimer();
        getDiskTimer = new Timer();
        getDiskTimeTask = new TimerTask() {
            @Override
            public void run() {
                getTFCardInformation();
            }
        };
        getDiskTimer.schedule(getDiskTimeTask, 1000, CHECK_DISK_STATUS_INTERVAL);
    }

    /**
     * Nulling the fields matters because MessageNotify treats a null getDiskTimer as polling being
     * off.
     */
    private void cancelTimer() {
        if (getDiskTimer != null) {
            getDiskTimer.cancel();
            getDiskTimer = null;
            getDiskTimeTask = null;
        }
    }

    private void cancelDDNSTimer() {
        if (ddnsFormatDiskTimer != null) {
            ddnsFormatDiskTimer.cancel();
            ddnsFormatDiskTimer = null;
            ddnsFormatDiskTimerTask = null;
        }
    }

    private void cancelDDNSGetStatusTimer() {
        if (ddnsGetFormatDiskStatusTimer != null) {
            ddnsGetFormatDiskStatusTimer.cancel();
            ddnsGetFormatDiskStatusTimer = null;
            ddnsGetFormatDiskStatusTimerTask = null;
        }
    }

    /**
     * Schedules one reread five seconds later on the UI thread. If that read still finds a busy
     * disk, MessageNotify starts regular polling from there.
     */
    private void startDDNSGetStatusTimer() {
        cancelDDNSGetStatusTimer();
        ddnsGetFormatDiskStatusTimer = new Timer();
        ddnsGetFormatDiskStatusTimerTask = new TimerTask() {
            @Override
            public void run() {
                RsMfrmSmartDiskController.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getTFCardInformation();
                    }
                });
            }
        };
        ddnsGetFormatDiskStatusTimer.schedule(ddnsGetFormatDiskStatusTimerTask, CHECK_DISK_STATUS_INTERVAL);
    }

    /**
     * 格式化硬盘
     *
     * @param diskInfo 硬盘信息
     */
    private void formatDisk(final DiskInfo diskInfo, int position) {
        // Stored first so the success and failure handlers, which may run later from callbacks or
        // timers, update this row.
        curPosition = position;
        ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        int logonHostfd = aRouterInterface.getLogonFdByConnType(host.getStrId() , host.getiConnType());

        if(logonHostfd == -1){
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
        }else {
            T.showShort(this, R.string.format_disk_start);
            // The row is set to state 4 and redrawn at once, before the device answers; since 4 is
            // not a final state, reads keep polling until the device reports one.
            diskInfo.setFormatstate(4);
            diskInfos.set(position , diskInfo);
            mfrmSmartDiskView.reloadListData(diskInfos);

            // Any previous format request is stopped so only the newest one's replies match
            // formatDiskFd.
            if (formatDiskFd != -1) {
                BusinessController.getInstance().stopTaskEx(formatDiskFd);
                formatDiskFd = -1;
            }
            FormatDiskConfig formatDiskConfig = new FormatDiskConfig();
            formatDiskConfig.setDiskno(diskInfo.getDisk_id());
            formatDiskConfig.setDiskType(diskInfo.getDisk_type());
            // Request 57 carries the disk id and type; for non-DDNS connections the reply arrives
            // in MessageNotify.
            formatDiskFd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, 0, 57, formatDiskConfig, messageCallBack);
            if (formatDiskFd == -1) {
                diskFormatFailed();
            } else {
                if (BusinessController.getInstance().startTask(formatDiskFd) != 0) {
                    diskFormatFailed();
                    L.e("!startTask");
                } else {
                    // Over DDNS the result comes through MainNotifyFun instead, so polling is
                    // stopped and the 30-second watchdog armed. Its callback posts
                    // diskFormatFailed to the UI thread because that method touches the view.
                    if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
                        cancelDDNSTimer();
                        cancelTimer();
                        ddnsFormatDiskTimer = new Timer();
                        ddnsFormatDiskTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                RsMfrmSmartDiskController.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        diskFormatFailed();
                                    }
                                });
                            }
                        };
                        ddnsFormatDiskTimer.schedule(ddnsFormatDiskTimerTask, 30 * 1000);
                    }
                }
            }
        }
    }

    /**
     * Resets the current row to state 0, which is a final state, redraws the list and toasts
     * failure.
     */
    private void diskFormatFailed() {
        diskInfos.get(curPosition).setFormatstate(0);
        mfrmSmartDiskView.reloadListData(diskInfos);
        T.showShort(RsMfrmSmartDiskController.this, R.string.format_disk_failed);
    }

    /**
     * Sets the current row to state 1 and redraws, without a toast.
     */
    private void diskFormatSuccess() {
        diskInfos.get(curPosition).setFormatstate(1);
        mfrmSmartDiskView.reloadListData(diskInfos);
    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
        switch (cmd) {
            case 50:
                // Cancelling the watchdog first stops it from also reporting failure. Success
                // needs ret of at least 0 and progress of exactly 101: ret 0 with progress 100 is
                // a failure. A success is followed by a status reread five seconds later.
                cancelDDNSTimer();
                if (buf == null || "".equals(buf)) {
                    diskFormatFailed();
                } else {
                    JSONObject jsonDDNSFormatDisk;
                    try {
                        jsonDDNSFormatDisk = new JSONObject(buf);
                        if (jsonDDNSFormatDisk.has("ret")) {
                            if (jsonDDNSFormatDisk.getInt("ret") >= 0) {
                                // optInt yields 0 when progress is missing, so a reply without it
                                // counts as failure.
                                int progress = jsonDDNSFormatDisk.optInt("progress");
                                if (progress == 101) {
                                    diskFormatSuccess();
                                    startDDNSGetStatusTimer();
                                } else {
                                    diskFormatFailed();
                                }
                            } else {
                                diskFormatFailed();
                            }
                        } else {
                            diskFormatFailed();
                        }
                    } catch (JSONException e) {
                        diskFormatFailed();
                        e.printStackTrace();
                    }
                }
                break;
            // For this command only a negative ret, an empty buffer or unparsable JSON marks the
            // row failed; a missing or non-negative ret does nothing.
            case 0x31:
                if (buf == null || "".equals(buf)) {
                    diskFormatFailed();
                } else {
                    JSONObject jsonDDNSFormatDisk;
                    try {
                        jsonDDNSFormatDisk = new JSONObject(buf);
                        if (jsonDDNSFormatDisk.has("ret")) {
                            if (jsonDDNSFormatDisk.getInt("ret") < 0) {
                                diskFormatFailed();
                            }
                        }
                    } catch (JSONException e) {
                        diskFormatFailed();
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
        if (fd == getSmartDiskInfoFd) {
            // The spinner is hidden for every read reply, whatever its outcome.
            if (mfrmSmartDiskView.rsCircleProgressBarView != null) {
                mfrmSmartDiskView.rsCircleProgressBarView.hideProgressBar();
            }
            if (buf == null || "".equals(buf)) {
                // An empty read reply stops polling, so the page stays as it was until another
                // read is triggered.
                cancelTimer();
                T.showShort(getApplication(), R.string.get_disk_config_failed);
            } else {
                // If parsing fails, detailDiskInfo leaves the old list in place and the loop below
                // runs over the old values.
                detailDiskInfo(buf);
                boolean anyFormatting = false;
                for (int i = 0; i < diskInfos.size(); i++) {
                    DiskInfo diskInfo = diskInfos.get(i);
                    // States 3, 0 and -1 are final; polling stays on while any disk is in another
                    // state, and stops once every disk is in a final state.
                    if (diskInfo.getFormatstate() != 3 && diskInfo.getFormatstate() != 0 && diskInfo.getFormatstate() != -1) {
                        // On a device that is not a smart camera, state 1 or 2 stops polling and
                        // shows a dialog that closes the page, and the return skips the remaining
                        // disks.
                        if (host.getiDevTypeId() != DevType.SmartCamera.getValue() && (diskInfo.getFormatstate() == 1 || diskInfo.getFormatstate() == 2)) {
                            cancelTimer();
                            showDiakSureDialog();
                            return;
                        }
                        anyFormatting = true;
                    } else {
                        // A -1 disk toasts failure only while the poll timer exists, so the very
                        // first read does not toast for a failure found already in place.
                        if (this.getDiskTimer != null && diskInfo.getFormatstate() == -1) {
                            T.showShort(this, R.string.format_disk_failed);
                        }
                    }
                }
                // With states {0, 4}, a busy disk keeps or starts polling; with {0, 3}, both
                // polling and the DDNS status timer stop.
                if (anyFormatting) {
                    if (this.getDiskTimer == null) {
                        initTimer();
                    }
                } else {
                    cancelTimer();
                    cancelDDNSGetStatusTimer();
                }
            }
        } else if (fd == formatDiskFd && host.getiCurConntype() != ConnType.DDNS.getValue()) {
            if (buf == null || "".equals(buf)) {
                T.showShort(this, R.string.format_disk_failed);
                cancelTimer();
            } else {
                JSONObject json_formatDisk = null;
                try {
                    json_formatDisk = new JSONObject(buf);
                    // Only ret exactly 0 is accepted; polling then tracks progress, and the row
                    // keeps state 4 until the next read replaces the list. Any other ret resets
                    // the row to 0 and shows the failure text followed by the last error code in
                    // brackets.
                    if (json_formatDisk.has("ret") && json_formatDisk.getInt("ret") == 0) {
                        if (getDiskTimer == null) {
                            initTimer();
                        }
                    } else {
                        diskInfos.get(curPosition).setFormatstate(0);
                        cancelTimer();
                        mfrmSmartDiskView.reloadListData(diskInfos);
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(this, getResources().getString(R.string.format_disk_failed) + "(" + errorCode + ")");
                    }
                } catch (JSONException e) {
                    // On unparsable JSON the spinner is hidden, polling stops and a failure toast
                    // is shown.
                    if (mfrmSmartDiskView.rsCircleProgressBarView != null) {
                        mfrmSmartDiskView.rsCircleProgressBarView.hideProgressBar();
                    }
                    cancelTimer();
                    T.showShort(this, R.string.format_disk_failed);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Dialog with the negative button hidden; confirming closes the activity.
     */
    private void showDiakSureDialog() {
        CommomDialog commomDialog = new CommomDialog(this, R.style.dialog);
        commomDialog.show();
        commomDialog.setTitle(getResources().getString(R.string.disk_format_success_record_reset));
        commomDialog.setNegativeButtonShow(false);
        commomDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                finish();
            }
        });
    }

    /**
     * Expects ret 0 and a content object holding diskcnt and a disk_info array. A missing key
     * makes the JSON calls throw, which stops polling and toasts.
     */
    private void detailDiskInfo(String buf) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(buf);
            if (jsonObj.has("ret") && jsonObj.getInt("ret") == 0) {
                JSONObject jsonContent = jsonObj.getJSONObject("content");
                if (jsonContent == null) {
                    cancelTimer();
                    T.showShort(getApplication(), R.string.get_disk_config_failed);
                    return;
                }
                DiskConfig smartDiskInfo = new DiskConfig();
                smartDiskInfo.setDiskcnt(jsonContent.getInt("diskcnt"));
                // The list is cleared and refilled only when diskcnt is positive; with 0 the
                // no-disk view is shown and diskInfos keeps its earlier entries.
                if (jsonContent.getInt("diskcnt") > 0) {
                    JSONArray jsonArray = jsonContent.optJSONArray("disk_info");
                    diskInfos.clear();
                    // The number of entries added comes from the array's length, not from diskcnt.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        DiskInfo diskInfo = new DiskInfo();
                        diskInfo.setDisk_id(jsonArray.getJSONObject(i).getInt("disk_id"));
                        diskInfo.setDiskfree(jsonArray.getJSONObject(i).getInt("disk_free"));
                        diskInfo.setDiskname(jsonArray.getJSONObject(i).getString("diskname"));
                        diskInfo.setDiskused(jsonArray.getJSONObject(i).getInt("disk_used"));
                        diskInfo.setDisksize(jsonArray.getJSONObject(i).getInt("disk_size"));
                        diskInfo.setSubareacnt(jsonArray.getJSONObject(i).getInt("subareacnt"));
                        diskInfo.setUseforbackup(jsonArray.getJSONObject(i).getInt("useforbackup"));
                        diskInfo.setFormatstate(jsonArray.getJSONObject(i).getInt("formatstate"));
                        diskInfo.setSleepstate(jsonArray.getJSONObject(i).getInt("sleepstate"));
                        diskInfos.add(diskInfo);
                    }
                    mfrmSmartDiskView.setNoDiskVIew(false);
                    mfrmSmartDiskView.reloadListData(diskInfos);
                } else {
                    mfrmSmartDiskView.setNoDiskVIew(true);
                }
            } else {
                cancelTimer();
                T.showShort(getApplication(), R.string.get_disk_config_failed);
            }
        } catch (JSONException e) {
            cancelTimer();
            T.showShort(getApplication(), R.string.get_disk_config_failed);
            e.printStackTrace();
        }
    }

    @Override
    public void onClickBack() {
        if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
            if (diskInfos != null && diskInfos.size() != 0) {
                // Over DDNS, leaving is allowed only when every disk is in state 3, 0 or 2. This
                // path leaves the tasks and timers running until onDestroy.
                for (int i = 0; i < diskInfos.size(); i++) {
                    if (diskInfos.get(i).getFormatstate() != 3 && diskInfos.get(i).getFormatstate() != 0 && diskInfos.get(i).getFormatstate() != 2) {
                        T.showShort(this, R.string.has_disk_formatting);
                        return;
                    }
                }
                finish();
            } else {
                finish();
            }
        } else {
            // Outside DDNS both tasks are stopped before closing so no further replies reach
            // MessageNotify, then polling is cancelled.
            if (getSmartDiskInfoFd != -1) {
                BusinessController.getInstance().stopTaskEx(getSmartDiskInfoFd);
                getSmartDiskInfoFd = -1;
            }
            if (formatDiskFd != -1) {
                BusinessController.getInstance().stopTaskEx(formatDiskFd);
                formatDiskFd = -1;
            }
            cancelTimer();
            this.finish();
        }
    }

    @Override
    public void onClickFormat(final DiskInfo diskInfo, final int position) {
        MobclickAgent.onEvent(this, "android_remote_card_format", ViewMap.view(RsMfrmSmartDiskController.class));
        CommomDialog commonDialog = new CommomDialog(this, R.style.dialog);
        commonDialog.show();
        if (diskInfo.getFormatstate() == 1) {
            commonDialog.setTitle(getResources().getString(R.string.format_again_disk_notice));
        } else if (diskInfo.getFormatstate() == 0) {
            commonDialog.setTitle(getResources().getString(R.string.format_again_disk_notice));
        } else {
            commonDialog.setTitle(getResources().getString(R.string.format_disk_notice));
        }
        commonDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                formatDisk(diskInfo, position);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
                // A null or empty list over DDNS means nothing can be busy, so the activity closes
                // and the key is consumed.
                if (diskInfos == null || diskInfos.size() == 0) {
                    finish();
                    return true;
                }
                // While any disk is busy the key is reported as unhandled, and super is not
                // called, so the activity stays open.
                for (int i = 0; i < diskInfos.size(); i++) {
                    if (diskInfos.get(i).getFormatstate() != 3 && diskInfos.get(i).getFormatstate() != 0 && diskInfos.get(i).getFormatstate() != 2) {
                        T.showShort(this, R.string.has_disk_formatting);
                        return false;
                    }
                }
                finish();
                return true;
            } else {
                if (getSmartDiskInfoFd != -1) {
                    BusinessController.getInstance().stopTaskEx(getSmartDiskInfoFd);
                    getSmartDiskInfoFd = -1;
                }
                if (formatDiskFd != -1) {
                    BusinessController.getInstance().stopTaskEx(formatDiskFd);
                    formatDiskFd = -1;
                }
                cancelTimer();
                this.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getSmartDiskInfoFd != -1) {
            BusinessController.getInstance().stopTaskEx(getSmartDiskInfoFd);
            getSmartDiskInfoFd = -1;
        }
        if (formatDiskFd != -1) {
            BusinessController.getInstance().stopTaskEx(formatDiskFd);
            formatDiskFd = -1;
        }
        cancelTimer();
        cancelDDNSTimer();
        cancelDDNSGetStatusTimer();
        // Clears the listener registered in onCreateFunc so MainNotifyFun is not called after
        // destruction.
        BusinessController.getInstance().setMainNotifyListener(null);
    }
}
