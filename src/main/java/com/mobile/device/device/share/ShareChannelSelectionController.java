/*
 * Activity that hosts the channel selection view for one device; it reads the Host from its
 * launching Intent and handles the view's callbacks. Back finishes the screen, my-share opens
 * ShareDeviceManagerController with the host id, select-all flips every channel's flag, and share
 * passes only the selected channels to SharePersonSelectionController. Page start and end
 * analytics events are sent in onResume and onPause.
 */
package com.mobile.device.device.share;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareChannelSelectionController extends BaseController
		implements ShareChannelSelectionView.ShareChannelSelectionViewDelegate {

	private ShareChannelSelectionView shareChannelSelectionView;
	private Host host;

	@Override
	protected void getBundleData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// If the extras or the "Host" entry are missing, host stays null and onCreateFunc
			// shows no list.
			host = (Host) bundle.getSerializable("Host");
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sharechannelselection_controller);
		shareChannelSelectionView = (ShareChannelSelectionView) this
				.findViewById(R.id.sharechannel_selection_view);
		shareChannelSelectionView.setDelegate(this);

		if (host != null) {
			// The view keeps a reference to the host's own channel list, so selection flags are
			// set on the host's Channel objects.
			shareChannelSelectionView.showList(host, host.getChannels());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("设备分享列表");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("设备分享列表");
		MobclickAgent.onPause(this);
	}

	@Override
	public void MainNotifyFun(int inparam, int eventType, String identifier, int result, Object aoData) {

	}

	@Override
	public void MessageNotify(long deviceId, String deviceSn, int nEventType, int nMessage) {

	}

	@Override
	public void onClickBack() {
		this.finish();
	}

	@Override
	public void onClickShare(String hostId, List<Channel> list) {
		MobclickAgent.onEvent(this, "device_share_list_btn_click", ViewMap.view(ShareChannelSelectionController.class));

		// Drops null and unselected channels; for example, three channels with only the second
		// selected give a one-element list. With none selected, a toast is shown and no screen is
		// opened.
		List<Channel> selectList = new ArrayList<Channel>();
		for (Channel channel : list) {
			if (channel != null && channel.isSelect()) {
				selectList.add(channel);
			}
		}
		if (selectList.size() == 0) {
			T.showShort(this, R.string.share_channel_not_select);
		} else {
			Intent intent = new Intent(ShareChannelSelectionController.this, SharePersonSelectionController.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("hostId", hostId);
			// ArrayList is Serializable, so the selected channels travel under "channels" next to
			// "hostId".
			bundle.putSerializable("channels", (Serializable)selectList);
			intent.putExtras(bundle);
			this.startActivity(intent);
		}

	}

	@Override
	public void onClickMyShare(String hostId) {
		MobclickAgent.onEvent(this, "device_to_myshare_btn_click", ViewMap.view(ShareChannelSelectionController.class));
		Intent intent = new Intent(ShareChannelSelectionController.this, ShareDeviceManagerController.class);
		Bundle bundle = new Bundle();
		bundle.putString("hostId", hostId);
		intent.putExtras(bundle);
		this.startActivity(intent);

	}

	@Override
	public void onClickSelectAll(List<Channel> list) {
		// Toggles the whole group: if every channel is selected, all are cleared and the icon
		// shows unselected; otherwise all become selected. For example, 2 of 3 selected gives
		// selectNum 2, not 3, so all three are selected. A null or empty list does nothing.
		if (list != null && list.size() > 0) {
			int selectNum = 0;// 统计选中的个数
			for (Channel channel : list) {
				if (channel.isSelect()) {
					selectNum++;
				}
			}
			if (selectNum == list.size()) {// 全部都被选中
				shareChannelSelectionView.setSelectState(false);
				for (Channel channel : list) {
					channel.setSelect(false);

				}
			} else {
				shareChannelSelectionView.setSelectState(true);
				for (Channel channel : list) {
					channel.setSelect(true);
				}
			}
			shareChannelSelectionView.updateList(list);
		}

	}

}
