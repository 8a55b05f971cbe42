package com.mobile.device.remoteplay;

import android.view.View;

/**
 * Supplies the parts of the landscape playback frame. HorRemotePlayCtrlFrame.setAdapter asks for
 * the title view first, then the time-shaft view, then the bottom view.
 */
public abstract class HorRemotePlayCtrlFrameAdapter {

    public abstract View getTitleView();

    public abstract View getTimeShaftView();

    public abstract View getBottomView();
}
