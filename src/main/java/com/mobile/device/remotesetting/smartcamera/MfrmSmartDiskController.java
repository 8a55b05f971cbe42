/*
 * Shows the disks of a remote device and lets the user format one, following the format through to
 * its end. onCreateFunc registers this activity for SDK main notifications and calls
 * getTFCardInformation, which starts an async get-config task. The answer reaches MessageNotify,
 * which matches it by task handle, parses it into diskInfos and starts or stops a 5-second polling
 * timer depending on whether any disk is in a non-final state. A confirmed format goes through
 * formatDisk. The result of a non-DDNS format arrives in MessageNotify; a DDNS result arrives in
 * MainNotifyFun under events 49 and 50, guarded by a 30-second timeout timer. Back navigation and
 * onDestroy stop the open tasks and timers.
 */
package com.mobile.device.remotesetting.smartcamera;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.po.DiskConfig;
import com.mobile.common.po.DiskInfo;
import com.mobile.common.po.FormatDiskConfig;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmSmartDiskController extends BaseController implements MfrmSmartDiskView.MfrmTfCardViewDelegate {

    private MfrmSmartDiskView mfrmSmartDiskView;
    /**
     * Read from the "Host" extra; getTFCardInformation, formatDisk and the back handlers
     * dereference it, so the activity needs this extra to be present.
     */
    private Host host = null;
    /**
     * Handle of the running get-config task, or -1 when none is open; MessageNotify compares each
     * callback's fd against it to tell disk-info answers apart.
     */
    private long getSmartDiskInfoFd = -1;
    /**
     * Handle of the running format task, or -1; MessageNotify routes a callback here when its fd
     * equals this value.
     */
    private long formatDiskFd = -1;
    // 硬盘管理信息
    private ArrayList<DiskInfo> diskInfos = new ArrayList<DiskInfo>();
    // 记录正在格式化的硬盘位置
    private int curPosition;
    // 循环获取硬盘信息的时间间隔
    private static final int CHECK_DISK_STATUS_INTERVAL = 5000;
    // 是否第一次获取硬盘信息
    private boolean isFirst;
    // 获取硬盘timer
    private Timer getDiskTimer, ddnsGetFormatDiskStatusTimer;
    /**
     * A null getDiskTimer means polling is off; MessageNotify and the format callback test for
     * null so that polling is never started twice.
     */
    private TimerTask getDiskTimeTask, ddnsGetFormatDiskStatusTimerTask;
    /**
     * One-shot 30-second timeout for a DDNS format; only event 50 in MainNotifyFun or onDestroy
     * cancels it early.
     */
    private Timer ddnsFormatDiskTimer;
    private TimerTask ddnsFormatDiskTimerTask;

    @Override
    protected void getBundleData() {
        Bundle extras = this.getIntent().getExtras();
        if (null != extras) {
            // The cast assumes the extra was stored as a serializable Host; without extras host
            // stays null.
            host = (Host) extras.getSerializable("Host");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tf_format_controller);
        // 设置监听
        BusinessController.getInstance().setMainNotifyListener(this);
        // The view must be fetched before getTFCardInformation, because that method touches its
        // progress bar.
        mfrmSmartDiskView = (MfrmSmartDiskView) findViewById(R.id.tf_card_format);
        mfrmSmartDiskView.setDelegate(this);
        // Set so that only the first disk query shows the spinner; later polls run without it.
        isFirst = true;
        getTFCardInformation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking; the start and end names must match for the page to be paired.
        MobclickAgent.onPageStart("存储卡");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("存储卡");
        MobclickAgent.onPause(this);
    }

    /**
     * 获取硬盘信息
     */
    private void getTFCardInformation() {
        // A logon fd of -1 means there is no session for this host and connection type, so no
        // request is sent. Every UI change below goes through runOnUiThread because getDiskTimer
        // also calls this method from its background thread.
        int fd = LogonController.getInstance().getLogonFdByConnType(this.host.getStrId(), this.host.getiConnType());
        if (fd == -1) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
                }
            });
        } else {
            if (isFirst) {
                // 是第一次获取硬盘信息则显示进度条
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MfrmSmartDiskController.this.mfrmSmartDiskView.circleProgressBarView != null) {
                            MfrmSmartDiskController.this.mfrmSmartDiskView.circleProgressBarView.showProgressBar();
                            // isFirst is cleared only once the spinner really exists, so a missing
                            // spinner leaves the next call to try again.
                            isFirst = false;
                        }
                    }
                });
            }
            // 获取硬盘信息
            if (getSmartDiskInfoFd != -1) {
                // 上次停止没成功,这次强行停
                BusinessController.getInstance().stopTaskEx(getSmartDiskInfoFd);
                // Any handle still open from an earlier query is stopped first, so only one
                // get-config task is in flight and MessageNotify matches just the newest one.
                getSmartDiskInfoFd = -1;
            }
            DiskConfig diskConfig = new DiskConfig();
            // Config id 58 with an empty DiskConfig; the answer comes back asynchronously to
            // MessageNotify through messageCallBack. A result of -1 means the task could not be
            // created.
            getSmartDiskInfoFd = BusinessController.getInstance().sdkGetConfigEx(fd, 0, 58, diskConfig, messageCallBack);
            if (getSmartDiskInfoFd == -1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MfrmSmartDiskController.this.mfrmSmartDiskView.circleProgressBarView != null) {
                            MfrmSmartDiskController.this.mfrmSmartDiskView.circleProgressBarView.hideProgressBar();
                        }
                        T.showShort(getApplicationContext(), R.string.get_disk_config_failed);
                    }
                });
                return;
            } else {
                // A non-zero result from startTask means the task did not start; the handle is
                // kept, and the next call or the back handler stops it.
                long lRet = BusinessController.getInstance().startTask(getSmartDiskInfoFd);
                if (lRet != 0) {
                    // 启动失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (MfrmSmartDiskController.this.mfrmSmartDiskView.circleProgressBarView != null) {
                                MfrmSmartDiskController.this.mfrmSmartDiskView.circleProgressBarView.hideProgressBar();
                            }
                            T.showShort(getApplicationContext(), R.string.get_disk_config_failed);
                        }
                    });
                    L.e("!startTask");
                    return;
                }
            }
        }
    }

    /**
     * 初始化Timer定时获取硬盘信息
     */
    private void initTimer() {
        // 取消之前的Timer
        cancelTimer();
        // cancelTimer first, so a new timer never runs alongside an old one.
        getDiskTimer = new Timer();
        getDiskTimeTask = new TimerTask() {
            @Override
            public void run() {
                getTFCardInformation();
            }
        };
        // The first poll runs after 1000 ms and then every 5000 ms, on the Timer's own thread
        // rather than the UI thread.
        getDiskTimer.schedule(getDiskTimeTask, 1000, CHECK_DISK_STATUS_INTERVAL);
    }

    /**
     * 取消定时器
     */
    private void cancelTimer() {
        // Cancelling stops future runs, and the null then marks polling as off for the null checks
        // in MessageNotify.
        if (getDiskTimer != null) {
            getDiskTimer.cancel();
            getDiskTimer = null;
            getDiskTimeTask = null;
        }
    }

    /**
     * 取消DDNS定时器
     */
    private void cancelDDNSTimer() {
        if (ddnsFormatDiskTimer != null) {
            ddnsFormatDiskTimer.cancel();
            ddnsFormatDiskTimer = null;
            ddnsFormatDiskTimerTask = null;
        }
    }


    /**
     * 取消DDNS获取格式化状态定时器
     */
    private void cancelDDNSGetStatusTimer() {
        if (ddnsGetFormatDiskStatusTimer != null) {
            ddnsGetFormatDiskStatusTimer.cancel();
            ddnsGetFormatDiskStatusTimer = null;
            ddnsGetFormatDiskStatusTimerTask = null;
        }
    }

    /**
     * Schedules a single disk query 5000 ms from now; unlike the polling timer it does not repeat
     * and runs the query on the UI thread.
     */
    private void startDDNSGetStatusTimer() {
        cancelDDNSGetStatusTimer();
        ddnsGetFormatDiskStatusTimer = new Timer();
        ddnsGetFormatDiskStatusTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        getTFCardInformation();
                    }
                });
            }
        };
        ddnsGetFormatDiskStatusTimer.schedule(ddnsGetFormatDiskStatusTimerTask, CHECK_DISK_STATUS_INTERVAL);
    }


    /**
     * 格式化磁盘
     *
     * @param diskInfo 要格式化的硬盘信息
     */
    private void formatDisk(DiskInfo diskInfo, int Position) {
        // 记录硬盘位置
        curPosition = Position;
        // Position must be a valid index into diskInfos; it is saved in curPosition, and
        // diskFormatFailed and diskFormatSuccess later update the disk at that index.
        int fd = LogonController.getInstance().getLogonFdByConnType(this.host.getStrId(), this.host.getiConnType());
        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
        } else {
            T.showShort(this, R.string.format_disk_start);
            // State 4 is not one of the final states 3, 0 or -1 in MessageNotify, so the disk
            // counts as formatting in the list until the device reports its own state.
            diskInfo.setFormatstate(4);
            diskInfos.set(Position, diskInfo);
            // 刷新是否正在格式化状态
            mfrmSmartDiskView.reloadListData(diskInfos);
            // 格式化硬盘
            if (formatDiskFd != -1) {
                // 上次停止没成功,这次强行停
                BusinessController.getInstance().stopTaskEx(formatDiskFd);
                // A leftover format handle is stopped so that MessageNotify only matches the new
                // one.
                formatDiskFd = -1;
            }
            FormatDiskConfig formatDiskConfig = new FormatDiskConfig();
            formatDiskConfig.setDiskno(diskInfo.getDisk_id());
            formatDiskConfig.setDiskType(diskInfo.getDisk_type());
            // Config id 57 carries the disk number and type; the answer goes to MessageNotify
            // through messageCallBack, except for DDNS hosts.
            formatDiskFd = BusinessController.getInstance().sdkSetconfigEx(fd, 0, 57, formatDiskConfig, messageCallBack);
            if (formatDiskFd == -1) {
                diskFormatFailed();
                return;
            } else {
                long lret = BusinessController.getInstance().startTask(formatDiskFd);
                if (lret != 0) {
                    // 启动失败
                    diskFormatFailed();
                    L.e("!startTask");
                } else {
                    // 判断是否是DDNS设备
                    if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
                        // 取消之前循环格式化硬盘
                        cancelDDNSTimer();
                        cancelTimer();
                        ddnsFormatDiskTimer = new Timer();
                        ddnsFormatDiskTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // 超时未收到结果则视为失败
                                        diskFormatFailed();
                                    }
                                });
                            }
                        };
                        // If no event 50 arrives within 30 * 1000 ms, the disk at curPosition is
                        // reset to state 0 and a failure toast is shown.
                        ddnsFormatDiskTimer.schedule(ddnsFormatDiskTimerTask, 30 * 1000);
                    }
                }
            }
        }
    }

    /**
     * Uses curPosition, the last disk formatDisk was called for, so a callback for an older format
     * updates whichever disk was chosen last.
     */
    private void diskFormatFailed() {
        diskInfos.get(curPosition).setFormatstate(0);
        mfrmSmartDiskView.reloadListData(diskInfos);
        T.showShort(this, R.string.format_disk_failed);
    }

    private void diskFormatSuccess() {
        // Sets state 1 without a toast; a later poll or query can replace it with the device's own
        // value.
        diskInfos.get(curPosition).setFormatstate(1);
        mfrmSmartDiskView.reloadListData(diskInfos);
    }

    @Override
    public void MainNotifyFun(int msgid, int eventid, String data, int len, Object rservation) {
        // Only events 49 and 50 are handled; every other event is ignored.
        switch (eventid) {
            // DDNS格式化结果
            case 49:
                if (data == null || "".equals(data)) {
                    diskFormatFailed();
                    return;
                }
                try {
                    JSONObject jsonDDNSFormatDisk = new JSONObject(data);
                    // Only a negative "ret" counts as failure here. A non-negative or missing
                    // "ret" leaves the disk in state 4 while waiting for event 50 or the timeout.
                    if (jsonDDNSFormatDisk.has("ret")) {
                        int ret = jsonDDNSFormatDisk.getInt("ret");
                        if (ret < 0) {
                            //设置失败
                            diskFormatFailed();
                        }
                    }
                } catch (JSONException e) {
                    diskFormatFailed();
                    e.printStackTrace();
                }
                break;
            // DDNS格式化进度
            case 50:
                // The timeout is cancelled before the payload is checked, so any event 50, even an
                // empty or malformed one, disarms it.
                cancelDDNSTimer();
                if (data == null || "".equals(data)) {
                    diskFormatFailed();
                    return;
                }
                try {
                    JSONObject jsonDDNSFormatDisk = new JSONObject(data);
                    if (jsonDDNSFormatDisk.has("ret")) {
                        int ret = jsonDDNSFormatDisk.getInt("ret");
                        if (ret < 0) {
                            //设置失败
                            diskFormatFailed();
                        } else {
                            // optInt yields 0 when "progress" is absent. Only 101 counts as
                            // success: {"ret":0,"progress":101} marks the disk successful and
                            // schedules a re-query after 5 s, while {"ret":0,"progress":40} is
                            // treated as a failure.
                            int progress = jsonDDNSFormatDisk.optInt("progress");
                            if (progress == 101) {
                                //格式化成功
                                diskFormatSuccess();
                                // 继续发送查询进度
                                startDDNSGetStatusTimer();
                            } else {
                                diskFormatFailed();
                            }
                        }
                    } else {
                        diskFormatFailed();
                    }
                } catch (JSONException e) {
                    diskFormatFailed();
                    e.printStackTrace();
                    break;
                }
                break;
            default:
                break;
        }

    }


    @Override
    public void MessageNotify(long fd, String data, int len, int userdata) {
        // Callbacks are routed by comparing fd with the two stored handles; a callback whose fd
        // matches neither is ignored.
        if (fd == getSmartDiskInfoFd) {
            // 获取硬盘信息
            if (mfrmSmartDiskView.circleProgressBarView != null) {
                mfrmSmartDiskView.circleProgressBarView.hideProgressBar();
            }
            if (data != null && !"".equals(data)) {
                // detailDiskInfo replaces diskInfos on success. If parsing fails, the loop below
                // runs over whatever diskInfos then holds.
                detailDiskInfo(data);
                boolean anyFormatting = false;
                for (int i = 0; i < diskInfos.size(); i++) {
                    DiskInfo diskInfo = diskInfos.get(i);
                    // States 3, 0 and -1 are final; polling stays on while any disk is in
                    // another state, and stops once every disk is in a final state.
                    if (diskInfo.getFormatstate() == 3 || diskInfo.getFormatstate() == 0 || diskInfo.getFormatstate() == -1) {
                        // 格式化成功或者失败则取消定时器
                        if (getDiskTimer != null && diskInfo.getFormatstate() == -1) {
                            T.showShort(this, R.string.format_disk_failed);
                        }
                    } else {
                        anyFormatting = true;
                    }

                }
                // Example: states [0, 4] set anyFormatting and start polling; a later poll that
                // returns [0, 3] cancels both polling timers.
                if (anyFormatting) {
                    if (getDiskTimer == null) {
                        initTimer();
                    }
                } else {
                    cancelTimer();
                    cancelDDNSGetStatusTimer();
                }
            } else {
                // An empty answer stops polling; the handle is not cleared here.
                cancelTimer();
                T.showShort(getApplication(), R.string.get_disk_config_failed);
            }
        } else if (fd == formatDiskFd) {
            // DDNS设备的格式化结果在MainNotifyFun中处理
            if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
                return;
            }
            // 设置硬盘信息（格式化硬盘）
            if (data != null && !"".equals(data)) {
                try {

                    JSONObject json_formatDisk = new JSONObject(data);
                    // A "ret" of 0 means the device accepted the format; polling then follows the
                    // disk until it reaches a final state.
                    if (json_formatDisk.has("ret") && json_formatDisk.getInt("ret") == 0) {
                        if (getDiskTimer == null) {
                            initTimer();
                        }
                    } else {
                        // 格式化失败
                        diskInfos.get(curPosition).setFormatstate(0);
                        // 取消Timer
                        cancelTimer();
                        mfrmSmartDiskView.reloadListData(diskInfos);
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(this, getResources().getString(R.string.format_disk_failed) + "(" + errorCode + ")");
                    }
                } catch (JSONException e) {
                    // A non-JSON answer stops polling and shows a failure, but the disk keeps
                    // state 4 in the list.
                    if (mfrmSmartDiskView.circleProgressBarView != null) {
                        mfrmSmartDiskView.circleProgressBarView.hideProgressBar();
                    }
                    cancelTimer();
                    T.showShort(this, R.string.format_disk_failed);
                    e.printStackTrace();
                }
            } else {
                cancelTimer();
                T.showShort(this, R.string.format_disk_failed);
            }
        }
    }

    /**
     * 解析硬盘信息
     *
     * @param data
     */
    private void detailDiskInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Only "ret" equal to 0 is accepted; any other value stops polling and shows the
            // get-config failure.
            if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
                // 获取成功
                JSONObject jsonContent = jsonObject.getJSONObject("content");
                if (jsonContent == null) {
                    cancelTimer();
                    T.showShort(getApplication(), R.string.get_disk_config_failed);
                    return;
                } else {
                    DiskConfig smartDiskInfo = new DiskConfig();
                    // The DiskConfig built here only holds the count; the disk list itself goes
                    // into diskInfos.
                    smartDiskInfo.setDiskcnt(jsonContent.getInt("diskcnt"));
                    if (jsonContent.getInt("diskcnt") > 0) {
                        // 有硬盘
                        JSONArray jsonArray = jsonContent.optJSONArray("disk_info");
                        // The list is cleared before the rebuild. A key missing from any entry
                        // throws mid-loop, leaving diskInfos with only the disks parsed so far,
                        // and the catch stops polling.
                        diskInfos.clear();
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
                        // The list is shown only when diskcnt is above 0.
                        mfrmSmartDiskView.setNoDiskVIew(false);
                        mfrmSmartDiskView.reloadListData(diskInfos);
                    } else {
                        // 无硬盘
                        mfrmSmartDiskView.setNoDiskVIew(true);
                    }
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
        // For DDNS, leaving is allowed only when every disk is in state 3, 0 or 2; any other
        // state, including 1 and -1, shows a toast and keeps the activity open. Example: states
        // [3, 1] block leaving. This branch stops no tasks; onDestroy does that.
        if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
            // 判断是否有硬盘在格式化
            if (diskInfos != null && diskInfos.size() != 0) {
                for (int i = 0; i < diskInfos.size(); i++) {
                    if (diskInfos.get(i).getFormatstate() == 3 || diskInfos.get(i).getFormatstate() == 0 || diskInfos.get(i).getFormatstate() == 2) {
                        continue;
                    } else {
                        T.showShort(this, R.string.has_disk_formatting);
                        return;
                    }
                }
                finish();
            } else {
                finish();
            }
        } else {
            // Outside DDNS, leaving is never blocked: both SDK tasks and polling are stopped
            // before finish.
            if (getSmartDiskInfoFd != -1) {
                // 上次停止没成功,这次强行停
                BusinessController.getInstance().stopTaskEx(getSmartDiskInfoFd);
                getSmartDiskInfoFd = -1;
            }
            if (formatDiskFd != -1) {
                // 上次停止没成功,这次强行停
                BusinessController.getInstance().stopTaskEx(formatDiskFd);
                formatDiskFd = -1;
            }
            cancelTimer();
            finish();
        }
    }

    @Override
    public void onClickFormat(final DiskInfo diskInfo, final int Position) {
        // Analytics event for the format button, tagged with this screen's view name.
        MobclickAgent.onEvent(this, "android_remote_card_format",ViewMap.view(MfrmSmartDiskController.class));
        CommomDialog commonDialog = new CommomDialog(this, R.style.dialog);
        commonDialog.show();
        // States 1 and 0 get the "format again" title; every other state gets the plain format
        // notice. The dialog is shown before its title is set.
        if (diskInfo.getFormatstate() == 1) {
            // 如果格式化状态为“格式化成功”,提示:
            commonDialog.setTitle(getResources().getString(R.string.format_again_disk_notice));
        } else if (diskInfo.getFormatstate() == 0) {
            // 格式化失败再格式化提示
            commonDialog.setTitle(getResources().getString(R.string.format_again_disk_notice));
        } else {
            // 其他格式化状态,提示:
            commonDialog.setTitle(getResources().getString(R.string.format_disk_notice));
        }
        // 设置回调
        commonDialog.setListener(new CommomDialog.OnCloseListener() {
            // diskInfo and Position are captured when the button is clicked, so a list reload
            // while the dialog is open does not change which index is formatted.
            @Override
            public void onClick(Dialog dialog) {
                formatDisk(diskInfo, Position);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors onClickBack. For DDNS it returns true once finished and false when a disk blocks
        // leaving; the non-DDNS branch finishes and then falls through to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
                // 判断是否有硬盘在格式化
                if (diskInfos == null || diskInfos.size() == 0) {
                    finish();
                    return true;
                }
                for (int i = 0; i < diskInfos.size(); i++) {
                    if (diskInfos.get(i).getFormatstate() == 3 || diskInfos.get(i).getFormatstate() == 0 || diskInfos.get(i).getFormatstate() == 2) {
                        continue;
                    } else {
                        T.showShort(this, R.string.has_disk_formatting);
                        return false;
                    }
                }
                finish();
                return true;
            } else {
                if (getSmartDiskInfoFd != -1) {
                    // 上次停止没成功,这次强行停
                    BusinessController.getInstance().stopTaskEx(getSmartDiskInfoFd);
                    getSmartDiskInfoFd = -1;
                }
                if (formatDiskFd != -1) {
                    // 上次停止没成功,这次强行停
                    BusinessController.getInstance().stopTaskEx(formatDiskFd);
                    formatDiskFd = -1;
                }
                cancelTimer();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops both tasks and all three timers. Clearing the main notify listener prevents
        // MainNotifyFun from running on a destroyed activity.
        super.onDestroy();
        if (getSmartDiskInfoFd != -1) {
            // 上次停止没成功,这次强行停
            BusinessController.getInstance().stopTaskEx(getSmartDiskInfoFd);
            getSmartDiskInfoFd = -1;
        }
        if (formatDiskFd != -1) {
            // 上次停止没成功,这次强行停
            BusinessController.getInstance().stopTaskEx(formatDiskFd);
            formatDiskFd = -1;
        }
        cancelTimer();
        cancelDDNSTimer();
        cancelDDNSGetStatusTimer();
        BusinessController.getInstance().setMainNotifyListener(null);
    }
}
