package com.mobile.remotesetting.remotesetting;

import android.content.Context;

import com.mobile.remotesetting.remotesetting.channelsetting.facecontrol.ChannelSettingCommonAdapter;

import java.util.List;

/**
 * Lists the time zone names, one single-line row each: the string list of
 * ChannelSettingCommonAdapter (type 1), whose row text view is the time zone row's.
 */
public class RemoteSettingTimerZoneAdapter extends ChannelSettingCommonAdapter {
    private static final int TYPE_STRING_LIST = 1;

    public RemoteSettingTimerZoneAdapter(Context context, List<String> list) {
        super(context, TYPE_STRING_LIST);
        updateNationsDate(list);
    }
}
