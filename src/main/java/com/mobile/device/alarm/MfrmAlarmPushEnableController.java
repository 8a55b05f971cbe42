/*
 * Screen that lists hosts whose alarm push can be switched on or off. On create it collects
 * logged-in P2P hosts that are not shared and whose bind status is not 2. It shows them all as
 * off, then starts one get-config task per host. Replies arrive in MessageNotify and are matched
 * by task handle. map links each query handle to its row, and sucessCount tracks outstanding
 * queries so the spinner hides at zero. setAlarmPushEnablefd, position and enable describe the one
 * set request in flight, which is replaced when another switch is tapped. onDestroy stops every
 * task handle it holds.
 */
package com.mobile.device.alarm;

import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives the back and switch taps forwarded by MfrmAlarmPushEnableView.
 */
public class MfrmAlarmPushEnableController extends BaseController implements MfrmAlarmPushEnableView.MfrmAlarmPushEnableViewDelegate {
    private MfrmAlarmPushEnableView mfrmAlarmPushEnableView;

    /**
     * Maps each query handle to the row it asks about; entries are kept after the reply so
     * onDestroy can stop each handle.
     */
    private Map<Long, PushEnableInfo> map = new HashMap<>();

    /**
     * Rows in display order; the same list object is given to the view, so adapter positions index
     * straight into it.
     */
    private List<PushEnableInfo> list = new ArrayList<>();

    /**
     * Queries started but not yet answered; it goes up only when startTask returns 0 and the
     * progress view exists.
     */
    private int sucessCount = 0;

    /**
     * Handle of the latest set request, or -1 when there is none.
     */
    private long setAlarmPushEnablefd = -1;

    /**
     * Value sent by the latest set request: 1 for on, 0 for off, -1 before any request.
     */
    private int enable = -1;

    /**
     * Index in list of the row the latest set request targets.
     */
    private int position = -1;

    @Override
    protected void getBundleData() {
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alarmpushenable_controller);
        mfrmAlarmPushEnableView = (MfrmAlarmPushEnableView) findViewById(R.id.mfrmAlarmPushEnableView);
        mfrmAlarmPushEnableView.setDelegate(this);
        // The list is built and shown with every switch off before any query is sent; replies then
        // flip rows to their real state.
        getPushEnableInfo();
        mfrmAlarmPushEnableView.showUpdatelist(list);
        getAllAlarmHostPushState(list);
    }

    /**
     * 获取所有报警推送设备状态
     *
     * @param list
     */
    private void getAllAlarmHostPushState(List<PushEnableInfo> list) {
        if (list != null) {
            for (PushEnableInfo pushEnableInfo : list) {
                // One query per host; a host with no login handle gets no query and stays shown as
                // off.
                getAlarmPushEnable(pushEnableInfo);
            }
        }

    }

    /**
     * 获取推送状态
     *
     * @param pushEnableInfo
     */
    private void getAlarmPushEnable(PushEnableInfo pushEnableInfo) {
        Host curHost = pushEnableInfo.getHost();
        if (pushEnableInfo != null && curHost != null) {
            // -1 means the host has no login for its connection type, so no query is sent.
            int logonHostfd = LogonController.getInstance().getLogonFdByConnType(
                    curHost.getStrId(), curHost.getiConnType());
            if (logonHostfd != -1) {
                ConfigAlarmEnable alarmEnable = new ConfigAlarmEnable();
                alarmEnable.setType(0);
                // MessageNotify later receives this returned handle as lPlayFd, which is how the
                // reply is matched to the row.
                long getAlarmPushEnablefd = BusinessController.getInstance().sdkGetConfigEx(logonHostfd,
                        0,
                        2,
                        alarmEnable,
                        messageCallBack);
                // onDestroy skips any key equal to -1 when it stops tasks.
                map.put(getAlarmPushEnablefd, pushEnableInfo);
                if (getAlarmPushEnablefd != -1) {
                    // Only a task that started (result 0) is counted and shows the spinner, so the
                    // count matches the replies expected.
                    if (BusinessController.getInstance().startTask(getAlarmPushEnablefd) == 0) {
                        if (mfrmAlarmPushEnableView.circleProgressBarView != null) {
                            sucessCount++;
                            mfrmAlarmPushEnableView.circleProgressBarView.showProgressBar();
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取所有设置推送状态的设备信息
     */
    private void getPushEnableInfo() {
        // New rows start with push and light both false until a reply says otherwise.
        List<Host> allHosts = getAllP2PHosts();
        if (allHosts != null) {
            for (Host host : allHosts) {
                // Hosts that are shared, owned through sharing, or have bind status 2 are left
                // out.
                if (!host.isShare()
                        && !host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
                        && host.getBindStatus() != 2) {
                    PushEnableInfo pushEnableInfo = new PushEnableInfo();
                    pushEnableInfo.setHost(host);
                    pushEnableInfo.setPushEnable(false);
                    pushEnableInfo.setLight(false);
                    list.add(pushEnableInfo);
                }
            }
        }
    }

    /**
     * 获取设备列表中已登录的P2P设备
     *
     * @return
     */
    private List<Host> getAllP2PHosts() {
        List<Host> hostList = LogonController.getInstance().getAllHostList();
        if (null == hostList) {
            // A null host list leaves list empty, so the view shows its no-data text.
            return null;
        }
        List<Host> p2PHostList = new ArrayList<>();
        for (Host host : hostList) {
            if (host != null) {
                LogonStatus logonStatus = LogonController.getInstance().getLogonStatusById(host.getStrId());
                // A host is kept only when a logon status exists, its connection type is P2P and
                // the status reports a P2P login.
                if ((logonStatus != null) && host.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && logonStatus.isLogonP2P()) {
                    p2PHostList.add(host);
                }
            }
        }
        return p2PHostList;
    }

    @Override
    public void MainNotifyFun(int nOpration, int nResult,
                              String strErrInfo, int userData, Object userDataMore) {
    }

    @Override
    public void MessageNotify(long lPlayFd, String strAlarmInfo,
                              int nEvent, int iFrame) {
        try {
            // Every query reply, even an empty one, lowers the count; with three queries started
            // the spinner hides after the third reply.
            if (map.containsKey(lPlayFd)) {
                sucessCount--;
                if (mfrmAlarmPushEnableView.circleProgressBarView != null) {
                    if (sucessCount == 0) {
                        mfrmAlarmPushEnableView.circleProgressBarView.hideProgressBar();
                    }
                }
                if (strAlarmInfo == null || "".equals(strAlarmInfo)) {
                    return;
                }
                // A successful reply has ret 0 and content.enabled, where 1 means on and any other
                // value means off; parse errors fall to the catch below.
                JSONObject jsonObject = new JSONObject(strAlarmInfo);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    JSONObject jo = jsonObject.getJSONObject("content");
                    int enable = jo.getInt("enabled");
                    // Every row with the same host id is updated, not only the first.
                    for (PushEnableInfo pushEnableInfo : list) {
                        if (pushEnableInfo.getHost().getStrId().equals(map.get(lPlayFd).getHost().getStrId())) {
                            if (enable == 1) {
                                pushEnableInfo.setPushEnable(true);
                            } else {
                                pushEnableInfo.setPushEnable(false);
                            }
                        }
                    }
                    mfrmAlarmPushEnableView.showUpdatelist(list);
                }

            } else if (lPlayFd == setAlarmPushEnablefd) {
                if (mfrmAlarmPushEnableView.circleProgressBarView != null) {
                    mfrmAlarmPushEnableView.circleProgressBarView.hideProgressBar();
                }

                if (strAlarmInfo == null || "".equals(strAlarmInfo)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(strAlarmInfo);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    // position and enable are read now; they describe the most recent request that
                    // was sent.
                    if (enable == 1) {
                        // For example, tapping a row shown as off sends enable 1, and once ret 0
                        // arrives this row is marked on.
                        list.get(position).setPushEnable(true);
                    } else {
                        list.get(position).setPushEnable(false);
                    }
                    mfrmAlarmPushEnableView.showUpdatelist(list);
                } else {
                    // On failure the toast shows the last SDK error code in parentheses, and the
                    // row keeps its old state.
                    int errId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed) + "(" + errId + ")");
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed; the spinner was already handled before parsing started.
            e.printStackTrace();
        }

    }

    @Override
    public void onClickBack() {
        MobclickAgent.onEvent(this, "alarmpushsettingback_btn_click", ViewMap.view(MfrmAlarmPushEnableController.class));
        // The analytics event is sent before the screen closes.
        finish();
    }

    @Override
    public void onClickAlarmPushSwitch(int position) {
        // Without a network connection only a toast is shown; positions outside the list are
        // ignored.
        if (!NetUtils.isConnected(this)) {
            T.showShort(this, getResources().getString(R.string.net_fail));
        } else {
            if (position >= 0 && list.size() > position) {
                setAlarmPushSwitch(list.get(position));
            }
        }
    }

    /**
     * 设置报警推送
     *
     * @param info
     */
    private void setAlarmPushSwitch(PushEnableInfo info) {
        Host curHost = info.getHost();
        if (info != null && curHost != null) {
            int logonHostfd = LogonController.getInstance().getLogonFdByConnType(
                    curHost.getStrId(), curHost.getiConnType());
            // With no login handle the request cannot be sent, so only a toast appears.
            if (logonHostfd == -1) {
                T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            } else {
                if (mfrmAlarmPushEnableView.circleProgressBarView != null) {
                    mfrmAlarmPushEnableView.circleProgressBarView.showProgressBar();
                }
                // A pending set request is stopped first, so only the newest handle matches in
                // MessageNotify and an older reply is ignored.
                if (setAlarmPushEnablefd != -1) {
                    BusinessController.getInstance().stopTaskEx(setAlarmPushEnablefd);
                    setAlarmPushEnablefd = -1;
                }
                // The row is found again by indexOf, which is what MessageNotify uses to update
                // the row on success.
                position = list.indexOf(info);
                // The requested value is the opposite of the displayed state; the row changes only
                // when the reply succeeds.
                if (info.isPushEnable()) {
                    enable = 0;
                    MobclickAgent.onEvent(this, "android_alarmpushenableclose_btn_click", ViewMap.view(MfrmAlarmPushEnableController.class));
                } else {
                    enable = 1;
                    MobclickAgent.onEvent(this, "alarmpushenableopen_btn_click", ViewMap.view(MfrmAlarmPushEnableController.class));
                }
                ConfigAlarmEnable alarmEnable = new ConfigAlarmEnable();
                alarmEnable.setType(0);
                alarmEnable.setEnable(enable);
                setAlarmPushEnablefd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd,
                        0,
                        1,
                        alarmEnable,
                        messageCallBack);
                // If the task cannot be created or started, a toast appears and the spinner is
                // hidden; a handle that failed to start stays stored and is stopped by the next
                // tap or by onDestroy.
                if (setAlarmPushEnablefd == -1) {
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
                    mfrmAlarmPushEnableView.circleProgressBarView.hideProgressBar();
                } else if (BusinessController.getInstance().startTask(setAlarmPushEnablefd) != 0) {
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
                    mfrmAlarmPushEnableView.circleProgressBarView.hideProgressBar();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking begins and ends under the same page name in onResume and onPause.
        MobclickAgent.onPageStart("推送设置");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("推送设置");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Every query handle is stopped, including ones already answered, followed by the pending
        // set request.
        Iterator<Long> it = map.keySet().iterator();
        while (it.hasNext()) {
            long fd = it.next();
            if (fd != -1) {
                BusinessController.getInstance().stopTaskEx(fd);
            }
        }
        if (setAlarmPushEnablefd != -1) {
            BusinessController.getInstance().stopTaskEx(setAlarmPushEnablefd);
            setAlarmPushEnablefd = -1;
        }
    }
}
