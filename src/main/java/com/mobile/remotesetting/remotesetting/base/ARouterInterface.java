package com.mobile.remotesetting.remotesetting.base;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.common.vo.Host;

/**
 * What the remote-setting module asks of the app. The app registers its implementation under the
 * ARouter path "/app/ARouterInterfaceManager"; the module fetches it with
 * ARouter.getInstance().build(path).navigation(). IProvider supplies init(Context).
 */
public interface ARouterInterface extends IProvider {

    /**
     * The login handle of a device for the given connection type, or -1 when not logged on.
     */
    int getLogonFdByConnType(String hostId, int connetType);

    Host getHostById(String hostId);

    int getHostConnectType(String deviceId);

    boolean isNewWgProtocol(String deviceId);

    void logoffHost(String deviceId);

    /**
     * Reloads the device list, sets the logon thread's loop type and tells live view to refresh
     * channel names.
     */
    void updateHostListAndVideoPlayView(int threadLoopType);

    /**
     * Stores a device's new password so that later logons use it.
     */
    void changeLogonHostInfo(String deviceId, String newPwd);

    String getRecordFilePath();

    String getFaceFilePath();

    int getAppType();
}
