/*
 * Custom view for the channel-sharing screen: it shows the host caption, the channel list through
 * ShareChannelAdapter, a select-all icon, a my-share icon and a share button. Taps become calls on
 * the inherited delegate when it implements ShareChannelSelectionViewDelegate, while row taps
 * toggle a channel's flag here. The adapter reports back through isHasSelected, which enables the
 * share button only while some channel is selected, and setSelectAllState keeps the select-all
 * icon matching the list.
 */
package com.mobile.device.device.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

import java.util.List;

public class ShareChannelSelectionView extends BaseView implements AdapterView.OnItemClickListener,
		ShareChannelAdapter.ShareChannelAdapterDelegate {
	
	
	private ListView channelListView;
	private ImageView backImg;
	private ShareChannelAdapter adapter;
	/**
	 * The same list object given to the adapter, so toggling flags here changes what the adapter
	 * draws.
	 */
	private List<Channel> list;
	private RelativeLayout hostCaptionRl;
	private ImageView myShareImg;
	private ImageView selectAllStateImg;
	private TextView hostCaptionTxt;
	private TextView shareTxt;
	private Host host;
	public CircleProgressBarView circleProgressBarView;

	public ShareChannelSelectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		this.view = LayoutInflater.from(this.context).inflate(R.layout.activity_sharechannelselection_view, this);

	}

	@Override
	public void initData(Object... params) {
	}

	@Override
	protected void initViews() {
		backImg = (ImageView) this.findViewById(R.id.img_back);
		myShareImg = (ImageView) this.findViewById(R.id.img_my_share);
		selectAllStateImg = (ImageView) this.findViewById(R.id.img_select_all_state);
		hostCaptionTxt = (TextView) this.findViewById(R.id.txt_host_caption);
		hostCaptionRl = (RelativeLayout) this.findViewById(R.id.rl_host_caption);
		channelListView = (ListView) this.findViewById(R.id.lv_channel_list);
		shareTxt = (TextView) this.findViewById(R.id.text_share);
		circleProgressBarView = (CircleProgressBarView) this.findViewById(R.id.circleProgressBarView_select_share);
	}

	public void setMyshareView(boolean isAdmin) {
		// Alpha is on a 0 to 255 scale, so for non-admins the icon is faded to about a fifth of
		// full opacity and ignores taps.
		myShareImg.setAlpha(isAdmin ? 255 : 50);
		myShareImg.setClickable(isAdmin);
	}

	@SuppressLint("ResourceAsColor")
	private void updateShareColor(boolean flag) {
		if (flag) {
			shareTxt.setTextColor(this.getResources().getColor(R.color.white));
			shareTxt.setBackgroundResource(R.drawable.login_h);
			shareTxt.setClickable(true);
		} else {
			shareTxt.setTextColor(this.getResources().getColor(R.color.login_default));
			shareTxt.setBackgroundResource(R.drawable.login);
			shareTxt.setClickable(false);
		}
	}

	/**
	 * A null host returns without touching the view. The adapter is built once and later reused by
	 * swapping its list, and this view registers as its delegate so the share button follows the
	 * selection.
	 */
	public void showList(Host host, List<Channel> list) {
		if (host == null) {
			return;
		}
		if (!TextUtils.isEmpty(host.getStrCaption())) {
			this.hostCaptionTxt.setText(host.getStrCaption());
		}
		this.host = host;
		if (list == null || list.size() < 0) {
			L.e("list == null || list.size() < 0");
			return;
		}
		this.list = list;
		if (this.adapter == null) {
			this.adapter = new ShareChannelAdapter(context, list);
			this.channelListView.setAdapter(adapter);
			adapter.setDelegate(this);
		} else {
			this.adapter.updataList(list);
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		myShareImg.setOnClickListener(this);
		selectAllStateImg.setOnClickListener(this);
		shareTxt.setOnClickListener(this);
		hostCaptionRl.setOnClickListener(this);
		// Share starts disabled until the adapter reports a selected channel through
		// isHasSelected.
		shareTxt.setClickable(false);
		this.channelListView.setOnItemClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			if (delegate instanceof ShareChannelSelectionViewDelegate)
				((ShareChannelSelectionViewDelegate) delegate).onClickBack();
			break;
		case R.id.img_my_share:
			if (host != null&&delegate instanceof ShareChannelSelectionViewDelegate)
				((ShareChannelSelectionViewDelegate) delegate).onClickMyShare(host.getStrId());
			break;
		case R.id.img_select_all_state:
		// The select-all icon and the host caption row both trigger the same select-all toggle.
		case R.id.rl_host_caption:
			if(delegate instanceof ShareChannelSelectionViewDelegate)
				((ShareChannelSelectionViewDelegate)delegate).onClickSelectAll(list);
			break;
		case R.id.text_share:
			if (host != null) {
				// An empty channel list shows the not-selected toast instead of calling
				// onClickShare; the delegate then checks whether any channel is selected.
				if(list == null||list.size()<=0){
					T.showShort(context , R.string.share_channel_not_select);
					return;
				}
				if (delegate instanceof ShareChannelSelectionViewDelegate)
					((ShareChannelSelectionViewDelegate) delegate).onClickShare(host.getStrId(), list);
			}
			break;
		}

	}

	public void setSelectState(boolean isSelectAll) {
		if (isSelectAll) {
			selectAllStateImg.setImageResource(R.drawable.share_select);
		} else {
			selectAllStateImg.setImageResource(R.drawable.share_select_normal);
		}
	}

	/**
	 * Requires list to be non-null; for example, with 4 of 4 channels selected the icon shows
	 * selected, and with 3 of 4 it shows unselected.
	 */
	private void setSelectAllState() {
		int selectNum = 0;// 统计选中的个数
		for (Channel channel : list) {
			if (channel.isSelect()) {
				selectNum++;
			}
		}
		if (selectNum == list.size()) {// 全部都被选中
			setSelectState(true);
		} else {
			setSelectState(false);
		}
	}

	public interface ShareChannelSelectionViewDelegate {
		void onClickBack();

		void onClickMyShare(String hostId);

		void onClickSelectAll(List<Channel> list);

		void onClickShare(String hostId, List<Channel> list);
	}

	public void updateList(List<Channel> list) {
		// Does nothing until showList has created the adapter.
		if (adapter != null) {
			adapter.updataList(list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (null == list || list.size() < 0 || list.size() < position) {
			L.e("null == list || list.size() < 0 || list.size() < position");
			return;
		}

		if (list.get(position).isSelect()) {
			list.get(position).setSelect(false);
		} else {
			list.get(position).setSelect(true);
		}
		// Refreshing the adapter redraws the rows, which also makes it call isHasSelected and
		// update the share button; the select-all icon is recomputed afterwards.
		updateList(this.list);
		setSelectAllState();
	}

	@Override
	public void isHasSelected(boolean isHasSelected) {
		updateShareColor(isHasSelected);
	}

}
