/*
 * Exposes the app's logon and host state to other modules through the ARouter path
 * "/app/ARouterInterfaceManager", so a caller holding only the ARouterInterface can reach it. Host
 * lookups, connection types, logoff and password changes are forwarded to the LogonController
 * singleton. The file paths and app type come from AppMacro constants and BuildConfig.
 */
package com.mobile.common.base;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.Eyenor.BuildConfig;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.wiget.business.LogonController;

@Route(path = "/app/ARouterInterfaceManager")
public class ARouterInterfaceManager implements ARouterInterface {

    /**
     * Nothing is set up here, because every other method reads the LogonController singleton or a
     * constant at call time.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public int getLogonFdByConnType(String hostId, int connetType) {
        return LogonController.getInstance().getLogonFdByConnType(hostId,
                connetType);
    }

    @Override
    public Host getHostById(String hostId) {
        return LogonController.getInstance().getHostById(hostId);
    }

    @Override
    public int getHostConnectType(String deviceId) {
        return LogonController.getInstance().getHostConnectType(deviceId);
    }

    @Override
    public boolean isNewWgProtocol(String deviceId) {
        return LogonController.getInstance().getHostById(deviceId).isNewWgProtocol();
    }

    @Override
    public void logoffHost(String deviceId) {
        LogonController.getInstance().logoffHost(deviceId);
    }

    @Override
    public void updateHostListAndVideoPlayView(int threadLoopType) {
        // The steps run in a fixed order: reload the host list, then set the logon thread's loop
        // type, then send the channel-name refresh message to the video play view.
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(threadLoopType);
        LogonController.getInstance().sendMsgVideoPlayToRefreshChannelName();
    }

    @Override
    public void changeLogonHostInfo(String deviceId, String newPwd) {
        LogonController.getInstance().changeLogonHostInfo(deviceId, newPwd);
    }

    @Override
    public String getRecordFilePath() {
        return AppMacro.RECORDFILE_PATH;
    }

    @Override
    public String getFaceFilePath() {
        return AppMacro.FACE_PATH;
    }

    @Override
    public int getAppType() {
        return BuildConfig.app_version_type;
    }

}
