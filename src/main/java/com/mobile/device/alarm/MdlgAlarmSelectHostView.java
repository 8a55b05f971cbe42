package com.mobile.device.alarm;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down of the alarm list that filters by device and channels: a grid of the devices, and under
 * it the grid of the chosen device's channels. Confirm hands the chosen device (null when none) and
 * its chosen channels to the delegate; reset clears the choice. On every close the delegate hears
 * whether it was confirmed, with the channel states as they were when the popup opened.
 */
public class MdlgAlarmSelectHostView implements View.OnClickListener,
        SelectHostGridViewAdapter.SelectHostAdapterDelegate,
        SelectChannelGridViewAdapter.SeelctChannelAdapterDelegate {

    private final Context context;
    private RelativeLayout selectHostRl;
    private PopupWindow selectHostPopupWindow;
    private GridView hostGrid;
    private GridView channelGrid;
    private TextView channelTxt;
    private SelectHostGridViewAdapter hostAdapter;
    private SelectChannelGridViewAdapter channelAdapter;
    private List<Host> hostList = new ArrayList<Host>();
    private MdlgSelecthostViewDelegate delegate;
    /**
     * Whether the popup closed by the confirm button.
     */
    private boolean isOnClickTrue;
    private List<Boolean> beforeChannelsSelectStatus;

    public MdlgAlarmSelectHostView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        selectHostRl = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.dlg_alarm_select_host_view, null);
        hostGrid = (GridView) selectHostRl.findViewById(R.id.gv_alarm_select_host);
        channelGrid = (GridView) selectHostRl.findViewById(R.id.gv_alarm_select_channel);
        channelTxt = (TextView) selectHostRl.findViewById(R.id.txt_alarm_select_channel);
        selectHostRl.findViewById(R.id.txt_select_host_reset).setOnClickListener(this);
        selectHostRl.findViewById(R.id.txt_select_host_ok).setOnClickListener(this);

        hostAdapter = new SelectHostGridViewAdapter(context, hostList);
        hostAdapter.setDelegate(this);
        hostGrid.setAdapter(hostAdapter);
        channelAdapter = new SelectChannelGridViewAdapter(context, new ArrayList<Channel>());
        channelAdapter.setDelegate(this);
        channelGrid.setAdapter(channelAdapter);

        selectHostPopupWindow = new PopupWindow(selectHostRl);
        selectHostPopupWindow.setFocusable(true);
        selectHostPopupWindow.setOutsideTouchable(false);
        selectHostPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        selectHostPopupWindow.setWidth(ScreenUtils.getScreenWidth(context));
        selectHostPopupWindow.setHeight(ScreenUtils.getScreenHeight(context) * 2 / 3);
        selectHostPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (delegate != null) {
                    delegate.onClickDismiss(isOnClickTrue, beforeChannelsSelectStatus);
                }
            }
        });
    }

    public void setDelegate(MdlgSelecthostViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The devices to choose from; the list is kept, not copied. A null list is ignored.
     */
    public void updateHostList(List<Host> hostList) {
        if (hostList == null) {
            return;
        }
        this.hostList = hostList;
        hostAdapter.update(hostList);
        hostAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the popup under parent with host (may be null) chosen, remembering its channel states
     * to restore them when the popup closes unconfirmed.
     */
    public void showPopubWindow(View parent, Host host, List<Channel> channels) {
        beforeChannelsSelectStatus = null;
        if (host != null && host.getChannels() != null) {
            beforeChannelsSelectStatus = new ArrayList<Boolean>();
            for (Channel channel : host.getChannels()) {
                beforeChannelsSelectStatus.add(channel.isSelect());
            }
        }
        for (Host h : hostList) {
            h.setSelect(h == host);
        }
        hostAdapter.notifyDataSetChanged();
        showChannels(host);
        selectHostPopupWindow.showAsDropDown(parent, 1, 0);
    }

    public void setClickTrue(boolean isOnClickTrue) {
        this.isOnClickTrue = isOnClickTrue;
    }

    /**
     * Shows or hides the channel title and grid.
     */
    public void setChannelTxtView(boolean isShow) {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        channelTxt.setVisibility(visibility);
        channelGrid.setVisibility(visibility);
    }

    public boolean isShowHostPopubWindow() {
        return selectHostPopupWindow.isShowing();
    }

    public void dissHostPopubWindow() {
        selectHostPopupWindow.dismiss();
    }

    public void hidePopupWindow() {
        if (selectHostPopupWindow.isShowing()) {
            selectHostPopupWindow.dismiss();
        }
    }

    private Host getSelectHost() {
        for (Host host : hostList) {
            if (host.isSelect()) {
                return host;
            }
        }
        return null;
    }

    private void showChannels(Host host) {
        List<Channel> channels = host == null || host.getChannels() == null
                ? new ArrayList<Channel>() : host.getChannels();
        channelAdapter.update(channels);
        channelAdapter.notifyDataSetChanged();
        setChannelTxtView(host != null);
    }

    @Override
    public void onClickHostItem(int position) {
        Host chosen = hostList.get(position);
        for (Host host : hostList) {
            if (host != chosen && host.isSelect()) {
                host.setSelect(false);
                // Channels picked under another device do not carry over.
                if (host.getChannels() != null) {
                    for (Channel channel : host.getChannels()) {
                        channel.setSelect(false);
                    }
                }
            }
        }
        chosen.setSelect(true);
        hostAdapter.notifyDataSetChanged();
        showChannels(chosen);
    }

    @Override
    public void onClickChannelItem(Channel channel) {
        // SelectChannelGridViewAdapter toggles the channel itself.
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_select_host_ok) {
            Host host = getSelectHost();
            List<Channel> selected = new ArrayList<Channel>();
            if (host != null && host.getChannels() != null) {
                for (Channel channel : host.getChannels()) {
                    if (channel.isSelect()) {
                        selected.add(channel);
                    }
                }
            }
            isOnClickTrue = true;
            if (delegate != null) {
                delegate.onClickSure(host, selected);
            }
        } else if (id == R.id.txt_select_host_reset) {
            for (Host host : hostList) {
                host.setSelect(false);
                if (host.getChannels() != null) {
                    for (Channel channel : host.getChannels()) {
                        channel.setSelect(false);
                    }
                }
            }
            hostAdapter.notifyDataSetChanged();
            showChannels(null);
            if (delegate != null) {
                delegate.onClickReset();
            }
        }
    }

    public interface MdlgSelecthostViewDelegate {
        /**
         * Confirm: the chosen device, null when none, and its chosen channels.
         */
        void onClickSure(Host host, List<Channel> channelSelectList);

        void onClickReset();

        /**
         * The popup closed; isOnClickTrue tells whether by confirm.
         */
        void onClickDismiss(boolean isOnClickTrue, List<Boolean> beforeChannelsSelectStatus);
    }
}
