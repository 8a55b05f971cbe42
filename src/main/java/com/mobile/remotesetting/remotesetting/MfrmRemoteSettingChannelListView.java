/*
 * Shows a host's channel list, with a title chosen by the entry mode, plus a back button. initData
 * reads the mode from data[0] and sets the title. showUpdatelist fills the ListView through an
 * adapter that reports row taps back to this view, which forwards them, along with back taps, to a
 * delegate implementing the nested interface.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：通道列表
 */
public class MfrmRemoteSettingChannelListView extends BaseView implements
		RemoteSettingChannelListAdapter.RemoteSettingChannelListAdapterDelegate {
	private ImageView channelListTopReturnImg;
	private ListView channelListView;
	private List<Channel> list = new ArrayList<Channel>();
	private RemoteSettingChannelListAdapter adapter;
	private TextView titleNameText;
	/**
	 * Values 1, 2 and 3 match the three constants below; any other value leaves the title
	 * unchanged.
	 */
	private int fromType;//标识是进入参数配置，设备模式配置，还是通道管理页面
	private int PARAMETER_CONFIGURATION = 1;
	private int MODE_CONFIGURATION = 2;
	private int CHANNEL_MANAGEMENT = 3;
	

	public MfrmRemoteSettingChannelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_remotesetting_channellist_view, this);
	}

	@Override
	public void initData(Object... data) {
		if (null != data) {
			// data[0] must be a non-null Integer, since unboxing null throws. Only the
			// channel-management mode reads data[1], which must then be a non-null Host. The title
			// view is bound in initViews, so that must have run first.
			fromType = (Integer)data[0];
			if (fromType == PARAMETER_CONFIGURATION) {
				titleNameText.setText(context.getResources().getString(R.string.mfrmremote_settingrecord_parameterconfiguration));
			} else if (fromType == MODE_CONFIGURATION) {
				titleNameText.setText(context.getResources().getString(R.string.mfrmremote_settingrecord_modeconfiguration));
			} else if (fromType == CHANNEL_MANAGEMENT) {
				Host host = (Host) data[1];
				titleNameText.setText(host.getStrCaption());
			}
		}
	}

	/**
	 * @param updateList
	 * @方法描述: 更新通道列表
	 */
	public void showUpdatelist(List<Channel> updateList) {
		// The first call creates the adapter and registers this view as its delegate. Later calls
		// hand the new list to the same adapter and refresh it, so the ListView keeps a single
		// adapter.
		this.list = updateList;
		if (adapter == null) {
			adapter = new RemoteSettingChannelListAdapter(context, updateList);
			channelListView.setAdapter(adapter);
			adapter.setDelegate(this);
		} else {
			adapter.updataList(updateList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initViews() {
		channelListTopReturnImg = (ImageView) findViewById(R.id.img_remotesetting_top_return);
		channelListView = (ListView) findViewById(R.id.lv_remotesetting_channel_list);
		titleNameText = (TextView) findViewById(R.id.tv_remotesetting_title_name);
	}

	@Override
	protected void addListener() {
		channelListTopReturnImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.img_remotesetting_top_return:
			if (delegate instanceof MfrmRemoteSettingChannelListViewDelegate) {
				((MfrmRemoteSettingChannelListViewDelegate) delegate).onClickRemoteSettingTopReturn();
			}
			break;
		}
	}

	@Override
	public void onClickChannellist(Channel channel, int position) {
		if (delegate instanceof MfrmRemoteSettingChannelListViewDelegate) {
			((MfrmRemoteSettingChannelListViewDelegate) delegate).onClickChannelList(channel, position);
		}
	}

	public interface  MfrmRemoteSettingChannelListViewDelegate {
		void onClickChannelList(Channel channel, int position);
		void onClickRemoteSettingTopReturn();
	}

}
