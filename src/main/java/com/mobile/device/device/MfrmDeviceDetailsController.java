/*
 * Drives an Android screen that shows one device's firmware version, whether newer firmware
 * exists, and its automatic time-calibration switch. On each resume it branches on the host's
 * connection type: a DDNS host's kernel version is read from the stored host record, and any other
 * host is queried over its logon fd through BusinessController tasks. Each task's handle is kept
 * in a long field, with -1 meaning no task is in flight. MessageNotify matches each reply's fd
 * against these handles, and a good device-version reply can start the latest-version checks. Back
 * and destroy stop every live task and reset its handle to -1.
 */
package com.mobile.device.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum;
import com.mobile.common.po.ConfigDevTime;
import com.mobile.common.po.DeviceVersion;
import com.mobile.remotesetting.remotesetting.util.AppTestInnerNetUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmDeviceDetailsController extends BaseController implements
        MfrmDeviceDetailsView.MfrmDeviceDetailsDelegate {

    private String TAG = "MfrmDeviceDetails";

    private MfrmDeviceDetailsView deviceDetailsViewMfrm;

    /**
     * Set from the get-auto-time reply and flipped by a successful set reply.
     * onClickAutoTimeImgBtn always sends the opposite of this value.
     */
    private boolean autoDvrTimeEnabled; // 是否开启智能校时
    /**
     * onClickBack returns RESULT_CANCELED when this is true and RESULT_OK when it is false.
     */
    private boolean isChannelNameOrHostChange = false;

    /**
     * Filled in getBundleData. getConnType does nothing while it is null, but most other methods
     * dereference it without a check.
     */
    private Host host;

    /**
     * Every handle below is -1 when no task is running. MessageNotify routes a reply only by
     * equality with these values, so a handle reset to -1 makes later replies for that task fall
     * through unhandled.
     */
    private long getDvrTimeEnabledfd = -1;//当前智能校时状态的fd
    private long getDeviceVersionfd = -1; // 当前固件版本
    private long getLatestVersionfd = -1; // 最新固件版本
    private long getLatestVersionTestfd = -1; // 最新测试固件版本
    /**
     * Handle of the task that writes the auto-time switch.
     */
    private long setDvrTimeEnabledfd = -1;

    /**
     * Both flags start true. A version tap made before any update-check reply arrives therefore
     * only shows the "already latest" toast.
     */
    private boolean isLatestVersion = true;
    private boolean isLatestVersionByTest = true;

    // 内网测试信息
    private boolean isInnerNet;

    /**
     * Created in onCreateFunc. curVersion is filled from the device's own reply and the two latest
     * objects from the update-check replies. onClickDeviceVersion passes them to the version
     * screen.
     */
    private DeviceVersion latestVersion = null;
    private DeviceVersion latestVersionTest = null;
    private DeviceVersion curVersion = null;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_device_details_controller);
        deviceDetailsViewMfrm = (MfrmDeviceDetailsView) findViewById(R.id.deviceDetailsViewMfrm);
        deviceDetailsViewMfrm.setDelegate(this);
        // Registers this screen as the main notify listener; onDestroy sets the listener back to
        // null.
        BusinessController.getInstance().setMainNotifyListener(this);
        deviceDetailsViewMfrm.setHost(host);

        latestVersion = new DeviceVersion();
        latestVersionTest = new DeviceVersion();
        curVersion = new DeviceVersion();

        // This flag also decides in MessageNotify whether the test update check runs next to the
        // normal one.
        isInnerNet = AppTestInnerNetUtil.getAppInnerNetState(this);
        // 内网且P2P连接时显示测试版本信息
        deviceDetailsViewMfrm.setDeviceVersionInfo(isInnerNet
                && host.getiConnType() == Enum.ConnType.P2P.getValue());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so all device queries are sent again each time the screen returns
        // to the foreground, such as after the modify or version screen closes.
        getConnType();
        MobclickAgent.onPageStart("设备详情"); // 手动统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设备详情");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void getBundleData() {
        // When the intent is missing, host stays null. getConnType then skips every query.
        Intent intent = getIntent();
        if (intent == null) {
            L.e("intent == null");
        } else {
            host = (Host) intent.getSerializableExtra("Host");
            // The serialized copy is swapped for the LogonController record with the same id.
            // Later calls therefore see that record's live state, such as its kernel version and
            // connection type.
            host = LogonController.getInstance().getHostById(host.getStrId());
        }
    }

    @Override
    public void onClickBack() {
        // Stopping every live task before finishing keeps late replies from reaching a closing
        // screen. This mirrors the cleanup in onDestroy.
        if (getDvrTimeEnabledfd != -1) {
            BusinessController.getInstance().stopTaskEx(getDvrTimeEnabledfd);
            getDvrTimeEnabledfd = -1;
        }

        if (getDeviceVersionfd != -1) {
            BusinessController.getInstance().stopTaskEx(getDeviceVersionfd);
            getDeviceVersionfd = -1;
        }
        if (getLatestVersionfd != -1) {
            BusinessController.getInstance().stopTaskEx(getLatestVersionfd);
            getLatestVersionfd = -1;
        }

        if (getLatestVersionTestfd != -1) {
            BusinessController.getInstance().stopTaskEx(getLatestVersionTestfd);
            getLatestVersionTestfd = -1;
        }

        if (setDvrTimeEnabledfd != -1) {
            BusinessController.getInstance().stopTaskEx(setDvrTimeEnabledfd);
            setDvrTimeEnabledfd = -1;
        }

        if (isChannelNameOrHostChange) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClickDeviceName() {
        // Opens the modify screen with the Host, a "Mainframe" flag of 1, and request code 1.
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("Host", host);
        mBundle.putInt("Mainframe", 1);
        Intent intent = new Intent();
        intent.setClass(this, MfrmModifyDeviceController.class);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 1); //resquestCode = 1
    }

    /**
     * For a DDNS host, the view's setDDNSDisaper call runs and the version comes from local data
     * only. For any other host, the auto-time query is skipped for smart cameras and for hosts
     * whose smart IPC type is 1, and the device version is always requested.
     */
    private void getConnType() {
        if (host != null) {
            if (host.getiConnType() == Enum.ConnType.DDNS.getValue()) {
                deviceDetailsViewMfrm.setDDNSDisaper();
                getDDNSDeviceType();
            } else {
                if (host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()
                        || host.getSmartIpcType() == 1) {
                    deviceDetailsViewMfrm.setAutoTimeisaper();
                } else {
                    getAutoTime();
                }
                // 获取P2P设备信息
                getP2PDeviceType();
            }
        }
    }

    /**
     * 获取自动校准时间状态
     */
    private void getAutoTime() {
        // A logon fd of -1 means there is no usable login for this host, so only a toast is shown.
        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(this, getResources().getText(R.string.device_detail_cannot_get_info));
        } else {
            // Stopping the earlier get task first keeps at most one in flight. Its replies no
            // longer match the handle and are dropped.
            if (getDvrTimeEnabledfd != -1) {
                BusinessController.getInstance().stopTaskEx(getDvrTimeEnabledfd);
                getDvrTimeEnabledfd = -1;
            }
            deviceDetailsViewMfrm.circleProgressBarView.showProgressBar();

            ConfigDevTime configDevTime = new ConfigDevTime();
            // Building a task and starting it are separate steps. Either one can fail: this call
            // returns -1 and startTask returns nonzero. Both failure paths hide the progress bar
            // and show the same toast.
            getDvrTimeEnabledfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 7,
                    configDevTime, messageCallBack);
            if (getDvrTimeEnabledfd == -1) {
                if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }
                T.showShort(this, getResources().getString(R.string.device_get_auto_time_fail));
            } else {
                if (BusinessController.getInstance().startTask(getDvrTimeEnabledfd) != 0) {
                    if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                        deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                    }
                    L.e("!startTask");

                    T.showShort(this, getResources().getString(R.string.device_get_auto_time_fail));
                }
            }
        }
    }

    @Override
    public void onClickAutoTimeImgBtn() {
        // The switch is not changed here. It changes only when the set reply reports ret 0 in
        // MessageNotify.
        MobclickAgent.onEvent(MfrmDeviceDetailsController.this, "android_adjusttime_auto_click", ViewMap.view(MfrmDeviceDetailsController.class));
        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(this, getResources().getText(R.string.device_detail_cannotSet));
        } else {
            ConfigDevTime configDevTime = new ConfigDevTime();
            // Requests the inverse of the known state. For example, with autoDvrTimeEnabled false,
            // setEnable(1) is sent.
            if (!autoDvrTimeEnabled) {
                configDevTime.setEnable(1);
            } else {
                configDevTime.setEnable(0);
            }

            deviceDetailsViewMfrm.circleProgressBarView.showProgressBar();
            // Reuses the config-call pattern from getAutoTime, with the arguments 0 and 6 and the
            // same ConfigDevTime type. The reply is handled by the setDvrTimeEnabledfd branch of
            // MessageNotify.
            setDvrTimeEnabledfd = BusinessController.getInstance().sdkSetconfigEx(
                    logonFd, 0, 6,
                    configDevTime, messageCallBack);
            if (setDvrTimeEnabledfd == -1) {
                if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }
                T.showShort(this, getResources().getString(R.string.device_set_auto_time_fail));
            } else {
                if (BusinessController.getInstance().startTask(setDvrTimeEnabledfd) != 0) {
                    if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                        deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                    }
                    L.e("!startTask");

                    T.showShort(this, getResources().getString(R.string.device_set_auto_time_fail));
                }
            }
        }
    }

    @Override
    public void onClickDeviceVersion(boolean isTestVersion) {
        MobclickAgent.onEvent(MfrmDeviceDetailsController.this, "android_version_check_click", ViewMap.view(MfrmDeviceDetailsController.class));

        // The flag that applies depends on which row was tapped. For example, a normal tap with
        // isLatestVersion true only shows a toast, and a test tap checks isLatestVersionByTest
        // instead.
        if ((isLatestVersion && !isTestVersion) || (isLatestVersionByTest && isTestVersion)) {
            T.showShort(this, getResources().getString(R.string.device_latest_version));
        } else {
            int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
            if (logonFd == -1) {
                T.showShort(this, getResources().getText(R.string.device_detail_cannot_get_info));
            } else {
                // The version screen gets the current version, the latest version that matches the
                // tapped row, and isFouceUpdate set to false.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("Host", host);
                bundle.putSerializable("curVersion", curVersion);
                if (isTestVersion) {
                    bundle.putSerializable("latestVersion", latestVersionTest);
                } else {
                    bundle.putSerializable("latestVersion", latestVersion);
                }
                bundle.putBoolean("isFouceUpdate", false);
                intent.putExtras(bundle);
                intent.setClass(deviceDetailsViewMfrm.getContext(), MfrmDeviceVersionController.class);
                startActivityForResult(intent, 1); //resquestCode = 1
            }
        }
    }

    /**
     * Called from MessageNotify with the device's own version content. If the login is gone, the
     * user sees a toast and onClickBack closes the screen.
     */
    public void getLatestVersion(JSONObject contentObject) {
        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_login_failed));
            onClickBack();
        } else {
            // The handle is reset to -1 before the try block. If a key is missing and
            // getInt/getString throws, the handle is still -1, so the failure branch below hides
            // the progress bar and shows the get-version-fail toast.
            if (getLatestVersionfd != -1) {
                BusinessController.getInstance().stopTaskEx(getLatestVersionfd);
                getLatestVersionfd = -1;
            }

            try {

                // Only the type fields are copied here. The version strings and the update flag
                // are filled when the check reply arrives.
                latestVersion.setDev_type(contentObject.getInt("devtype"));
                latestVersion.setIeType(contentObject.getInt("ietype"));
                latestVersion.setWgType(contentObject.getInt("wgtype"));
                latestVersion.setUiType(contentObject.getInt("uitype"));

                getLatestVersionfd = BusinessController.getInstance().haveNewVersion(
                        contentObject.getInt("devtype"),
                        contentObject.getString("version"),
                        contentObject.getInt("ietype"),
                        contentObject.getString("ie_version"),
                        contentObject.getInt("wgtype"),
                        contentObject.getString("wg_version"),
                        contentObject.getInt("uitype"),
                        contentObject.getString("ui_version"),
                        messageCallBack);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (getLatestVersionfd == -1) {
                if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }
                T.showShort(this, getResources().getText(R.string.get_version_fail));
            } else {
                if (BusinessController.getInstance().startTask(getLatestVersionfd) != 0) {
                    if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                        deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                    }
                    Log.e(TAG, "!startTask");
                    T.showShort(this, getResources().getText(R.string.get_version_fail));
                }
            }
        }
    }

    // 测试接口：获取最新版本信息
    public void getLatestVersionByTest(JSONObject contentObject) {
        // Works like getLatestVersion but uses haveNewVersionEx and fills latestVersionTest.
        // Neither failure branch here touches the progress bar, and a failed start is only logged.
        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_login_failed));
            onClickBack();
        } else {
            if (getLatestVersionTestfd != -1) {
                BusinessController.getInstance().stopTaskEx(getLatestVersionTestfd);
                getLatestVersionTestfd = -1;
            }

            try {

                latestVersionTest.setDev_type(contentObject.getInt("devtype"));
                latestVersionTest.setIeType(contentObject.getInt("ietype"));
                latestVersionTest.setWgType(contentObject.getInt("wgtype"));
                latestVersionTest.setUiType(contentObject.getInt("uitype"));

                getLatestVersionTestfd = BusinessController.getInstance().haveNewVersionEx(
                        contentObject.getInt("devtype"),
                        contentObject.getString("version"),

                        contentObject.getInt("ietype"),
                        contentObject.getString("ie_version"),

                        contentObject.getInt("wgtype"),
                        contentObject.getString("wg_version"),

                        contentObject.getInt("uitype"),
                        contentObject.getString("ui_version"),
                        messageCallBack);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (getLatestVersionTestfd == -1) {
                T.showShort(this, getResources().getText(R.string.get_version_fail));
            } else {
                if (BusinessController.getInstance().startTask(getLatestVersionTestfd) != 0) {
                    Log.e(TAG, "!startTask");
                }
            }
        }
    }

    /**
     * Asks the device for its version through a config call with the arguments 0 and 12. The
     * progress bar shown here stays up until the reply and any follow-up update checks hide it.
     */
    private void getP2PDeviceType() {//这里获取了设备信息
        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(this, getResources().getText(R.string.device_detail_cannot_get_info));
            onClickBack();
        } else {
            if (getDeviceVersionfd != -1) {
                BusinessController.getInstance().stopTaskEx(getDeviceVersionfd);
                getDeviceVersionfd = -1;
            }
            deviceDetailsViewMfrm.circleProgressBarView.showProgressBar();

            DeviceVersion getDeviceVersion = new DeviceVersion();
            // The reply to this task starts the chain in MessageNotify: show the version, fill
            // curVersion, then check for updates.
            getDeviceVersionfd = BusinessController.getInstance().sdkGetConfigEx(
                    logonFd, 0, 12, getDeviceVersion, messageCallBack);
            if (getDeviceVersionfd == -1) {
                if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }

                T.showShort(this, getResources().getString(R.string.get_version_fail));
            } else {
                if (BusinessController.getInstance().startTask(getDeviceVersionfd) != 0) {
                    if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                        deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                    }

                    L.e("!startTask");
                    T.showShort(this, getResources().getString(R.string.get_version_fail));
                }
            }
        }
    }

    /**
     * Makes no network request. Every null along the way is only logged, so the version row keeps
     * whatever it showed before.
     */
    private void getDDNSDeviceType() {
        if (host == null) {
            L.e("this.host == null");
        } else {
            Host hostTem = LogonController.getInstance().getHostById(host.getStrId());
            if (hostTem == null) {
                L.e("hostTem == null");
            } else {
                String ddnsVersion = hostTem.getStrKernelVersion();
                if (ddnsVersion == null) {
                    L.e("ddnsVersion == null");
                } else {
                    deviceDetailsViewMfrm.setDeviceInfo(ddnsVersion);
                }
            }
        }
    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {

    }

    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
        // Each reply is a JSON object with an integer "ret", where 0 means success, and a
        // "content" object. A JSONException anywhere is caught at the bottom, so the rest of that
        // branch is skipped, including any pending progress-bar hide.
        try {
            // A reply for the device-version task. On success the version string is shown even
            // when the update check below is skipped.
            if (getDeviceVersionfd == fd) {
                if (buf == null || "".equals(buf)) {
                    Log.e(TAG, "MessageNotify buf == null");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject contentObject = (JSONObject) jsonObject.get("content");
                        deviceDetailsViewMfrm.setDeviceInfo(contentObject.getString("version"));

                        // The update check needs all three sub-types. For example, an ietype of -1
                        // skips curVersion and the check, and only hides the progress bar.
                        if ((contentObject.getInt("ietype") != -1)
                                && (contentObject.getInt("wgtype") != -1)
                                && (contentObject.getInt("uitype") != -1)) {
                            curVersion.setDev_type(contentObject.getInt("devtype"));
                            curVersion.setIeType(contentObject.getInt("ietype"));
                            curVersion.setWgType(contentObject.getInt("wgtype"));
                            curVersion.setUiType(contentObject.getInt("uitype"));
                            curVersion.setVersion(contentObject.getString("version"));
                            curVersion.setWgVersion(contentObject.getString("wg_version"));

                            // When AreaUtils.isCN() is true, no update check is made and the
                            // progress bar is hidden. Otherwise the normal check always runs, and
                            // the test check runs as well in inner-net mode.
                            if (!AreaUtils.isCN()) {
                                if (isInnerNet) {

                                    getLatestVersion(contentObject);
                                    getLatestVersionByTest(contentObject);

                                } else {
                                    getLatestVersion(contentObject);
                                }
                            } else {
                                if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                                }
                            }
                        } else {
                            if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                                deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                            }
                        }

                    } else {
                        if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                            deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                        }
                    }
                }
            } else if (getLatestVersionfd == fd) {
                // The progress bar is hidden before the body is parsed, so it goes away even for
                // an empty or failed reply.
                if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (buf == null || "".equals(buf)) {
                    Log.e(TAG, "MessageNotify buf == null");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject contentObject = (JSONObject) jsonObject.get("content");
                        // An "update" of 1 clears isLatestVersion. A later version tap then opens
                        // the version screen instead of the "already latest" toast.
                        if (contentObject.getInt("update") == 1) {
                            latestVersion.setUpdate(true);
                            isLatestVersion = false;
                            deviceDetailsViewMfrm.setDeviceUpdateTrue();
                        } else {
                            latestVersion.setUpdate(false);
                            isLatestVersion = true;
                            deviceDetailsViewMfrm.setDeviceUpdateFalse();
                        }

                        latestVersion.setVersion(contentObject.getString("kernel_version"));
                        latestVersion.setIeVersion(contentObject.getString("ie_version"));
                        latestVersion.setWgVersion(contentObject.getString("wg_version"));
                        latestVersion.setUiVersion(contentObject.getString("ui_version"));
                        // optInt and optString give 0 and "" when a key is missing, where
                        // getString would throw. Only these two fields may be absent from the
                        // reply.
                        latestVersion.setIsUpdateForce(contentObject.optInt("isUpdateForce"));
                        latestVersion.setUpdateInfo(contentObject.optString("updateInfo"));
                    }
                }
            } else if (getLatestVersionTestfd == fd) {
                // The same handling as the normal check, but it updates the test flag, the test
                // version object, and the test row of the view.
                if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (buf == null || "".equals(buf)) {
                    Log.e(TAG, "MessageNotify buf == null");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject contentObject = (JSONObject) jsonObject.get("content");
                        if (contentObject.getInt("update") == 1) {// 有版本更新
                            latestVersionTest.setUpdate(true);
                            isLatestVersionByTest = false;
                            deviceDetailsViewMfrm.setDeviceUpdateTrueByTest();

                        } else {
                            latestVersionTest.setUpdate(false);
                            isLatestVersionByTest = true;
                            deviceDetailsViewMfrm.setDeviceUpdateFalseByTest();
                        }

                        latestVersionTest.setVersion(contentObject.getString("kernel_version"));
                        latestVersionTest.setIeVersion(contentObject.getString("ie_version"));
                        latestVersionTest.setWgVersion(contentObject.getString("wg_version"));
                        latestVersionTest.setUiVersion(contentObject.getString("ui_version"));
                        latestVersionTest.setIsUpdateForce(contentObject.optInt("isUpdateForce"));
                        latestVersionTest.setUpdateInfo(contentObject.optString("updateInfo"));
                    }
                }
            } else if (getDvrTimeEnabledfd == fd) {
                // An "enabled" of 1 turns the switch on, and any other value turns it off.
                if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject contentObject = (JSONObject) jsonObject.get("content");
                        if (contentObject.getInt("enabled") == 1) {
                            autoDvrTimeEnabled = true;
                            deviceDetailsViewMfrm.setAutoTimeImgBtn(autoDvrTimeEnabled);
                        } else {
                            autoDvrTimeEnabled = false;
                            deviceDetailsViewMfrm.setAutoTimeImgBtn(autoDvrTimeEnabled);
                        }
                    } else {
                        // A failed read shows the SDK's last error code in the toast, then closes
                        // the screen through onClickBack.
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(this, getResources().getString(R.string.device_get_auto_time_fail) + "(" + errorCode + ")");
                        L.e("feedback ret !=0");
                        onClickBack();
                    }
                }

            } else if (setDvrTimeEnabledfd == fd) {
                if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (buf == null || "".equals(buf)) {
                    Log.e(TAG, "MessageNotify buf == null");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        // On success the local state is flipped, not read back from the device.
                        // For example, false becomes true after setEnable(1) succeeded.
                        autoDvrTimeEnabled = !autoDvrTimeEnabled;
                        deviceDetailsViewMfrm.setAutoTimeImgBtn(autoDvrTimeEnabled);

                    } else {
                        // A failed write shows the error code and leaves both the switch and the
                        // screen as they were.
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(this, getResources().getText(R.string.device_set_auto_time_fail) + "(" + errorCode + ")");

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared first, then every live task is stopped and its handle reset to
        // -1, as onClickBack also does.
        BusinessController.getInstance().setMainNotifyListener(null);
        if (getDvrTimeEnabledfd != -1) {
            BusinessController.getInstance().stopTaskEx(getDvrTimeEnabledfd);
            getDvrTimeEnabledfd = -1;
        }
        if (getDeviceVersionfd != -1) {
            BusinessController.getInstance().stopTaskEx(getDeviceVersionfd);
            getDeviceVersionfd = -1;
        }
        if (getLatestVersionfd != -1) {
            BusinessController.getInstance().stopTaskEx(getLatestVersionfd);
            getLatestVersionfd = -1;
        }
        if (getLatestVersionTestfd != -1) {
            BusinessController.getInstance().stopTaskEx(getLatestVersionTestfd);
            getLatestVersionTestfd = -1;
        }
        if (setDvrTimeEnabledfd != -1) {
            BusinessController.getInstance().stopTaskEx(setDvrTimeEnabledfd);
            setDvrTimeEnabledfd = -1;
        }
    }
}
