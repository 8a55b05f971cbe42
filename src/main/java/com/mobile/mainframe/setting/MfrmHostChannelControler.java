/*
 * Lets the user pick channels for a favourite group. The group arrives as the serializable
 * "FAVOURITE" extra and all hosts come from BusinessController; each host channel whose string id
 * matches one in the group is flagged favourite before the list goes to MfrmHostChannelView. Save
 * gathers every channel flagged as selected across all hosts, hands that list to
 * MfrmEditFGChannelController through a static setter, then closes; back just closes.
 */
package com.mobile.mainframe.setting;

import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MfrmHostChannelControler extends BaseController implements MfrmHostChannelView.MfrmHostChannelViewDelegate {

    private MfrmHostChannelView mfrmHostChannelView;

    /**
     * Number of channels in the incoming group, passed to the view for its adapter.
     */
    private int favouriteChannelLength;

    private FavouriteGroup favourite;

    private List<Host> hostsList;

    private static final int IS_FROM_EASYLIVE_CHANNEL = 2;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mainframe_host_channel_group_controller);
        mfrmHostChannelView = (MfrmHostChannelView) findViewById(R.id.host_channel_group);
        initData();
        mfrmHostChannelView.setDelegate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Needs favourite to be set beforehand; only getBundleData assigns it, and when there are no
     * extras it stays null.
     */
    private void initData() {
        hostsList = BusinessController.getInstance().getAllHosts();
        mfrmHostChannelView.showHostChannelGroup(setChannelInFavourite(hostsList, favourite), favouriteChannelLength);
        mfrmHostChannelView.setHostChannelTitle(favourite.getGroupName());
    }

    @Override
    protected void getBundleData() {
        Bundle datas = getIntent().getExtras();
        if (datas != null) {
            favourite = (FavouriteGroup) datas.getSerializable("FAVOURITE");
            favouriteChannelLength = favourite.getChannels().size();
        }
    }

    /**
     * Flags matches in place on the Host channel objects from BusinessController and returns the
     * same list; flags are only ever set to true here. Example: a group with ids "a" and "b" and a
     * host with channels "a" and "c" marks only "a". Each host is scanned against the whole group,
     * so the cost is hosts × group size × channels per host.
     */
    private List<Host> setChannelInFavourite(List<Host> hostList, FavouriteGroup groupFavourite) {
        for (Host host : hostList) {
            List<Channel> channelHost = host.getChannels();
            List<Channel> channelFavourite = groupFavourite.getChannels();

            for (Channel channelFG : channelFavourite) {
                for (Channel channel : channelHost) {
                    if (channel.getStrId().equals(channelFG.getStrId())) {
                        channel.setFavourite(true);
                    }
                }
            }
        }
        return hostList;
    }

    @Override
    public void onClickBack() {
        this.finish();
    }

    @Override
    public void MessageNotify(long observer, String message, int ret, int what) {

    }

    @Override
    public void MainNotifyFun(int observer, int message, String param, int ret, Object what) {

    }

    /**
     * The result follows host order, then channel order within each host; a channel is included by
     * its select flag, not its favourite flag.
     */
    @Override
    public void onClickSave() {
        List<Channel> devices = new ArrayList<Channel>();
        for (Host host : hostsList) {
            List<Channel> channels = host.getChannels();
            for (Channel channel : channels) {
                if (channel.isSelect()) {
                    devices.add(channel);
                }
            }
        }
        MfrmEditFGChannelController.setDevicesForEasyLive(devices);
        finish();
    }

}
