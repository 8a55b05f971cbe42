/*
 * Custom view for the channel picker. It inflates its layout into itself, fixes the panel at 320
 * by 460 dp, shows channels through SyncChannelsAdapter, and forwards button taps to a
 * MfrmSynchronizeViewDelegate. A row tap flips that Channel's selection flag directly in the list
 * it was given, refreshes the adapter and updates the select-all label. The delegate also changes
 * flags and then calls setText and showUpdatelist, so the label and the flags are kept in step
 * from both sides.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.common.util.DensityUtil;

import java.util.List;

/**
 * 同步设置界面
 * 
 * 
 */
public class RsMfrmSynchronizeView extends BaseView implements
		AdapterView.OnItemClickListener {

	/**
	 * 同步设置Rl
	 */
	private RelativeLayout synchronizeViewRl;

	/**
	 * 同步按钮
	 */
	private TextView syncBtn;
	private LinearLayout syncll;

	/**
	 * 取消按钮
	 */
	private TextView cancelBtn;
	private LinearLayout cancelll;

	/**
	 * 选择全部状态
	 */
	private TextView selectStateTxt;
	private RelativeLayout selectStateRl;

	/**
	 * 通道列表
	 */
	private ListView channelListView;

	private SyncChannelsAdapter syncChannelsAdapter;

	/**
	 * Left public; the controller hides it directly when a reply arrives.
	 */
	public RsCircleProgressBarView rsCircleProgressBarView;

	/**
	 * The list last passed to showUpdatelist; row taps change the flags of its items.
	 */
	private List<Channel> channels = null;

	public RsMfrmSynchronizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initData(Object... arg0) {

	}

	/**
	 * Callbacks for the three tap targets; the host sets itself as delegate and does the actual
	 * selection and result work.
	 */
	public interface MfrmSynchronizeViewDelegate {

		/**
		 * 同步
		 */
		public void onClickSync();

		/**
		 * 取消
		 */
		public void onClickCancel();

		/**
		 * 全选
		 */
		public void onClickSelectAll();

	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this view as root attaches the layout to it, so children can be found
		// through either this or view.
		view = inflater.inflate(R.layout.rs_activity_synchronize_view, this);
	}

	@Override
	protected void initViews() {
		synchronizeViewRl = (RelativeLayout) findViewById(R.id.rl_synchronize_view);
		ViewGroup.LayoutParams lp = synchronizeViewRl.getLayoutParams();
		// Converts dp to pixels so the panel keeps the same physical size at any screen density.
		lp.width = DensityUtil.dip2px(context, 320);
		lp.height = DensityUtil.dip2px(context, 460);
		synchronizeViewRl.setLayoutParams(lp);

		syncBtn = (TextView) view.findViewById(R.id.btn_sync);
		syncll = (LinearLayout) view.findViewById(R.id.ll_sync);

		cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
		cancelll = (LinearLayout) view.findViewById(R.id.ll_cancel);

		channelListView = (ListView) view.findViewById(R.id.lv_channel_list);

		selectStateTxt = (TextView) view.findViewById(R.id.txt_select_state);

		selectStateRl = (RelativeLayout) view
				.findViewById(R.id.rl_select_state);

		rsCircleProgressBarView = (RsCircleProgressBarView) view
				.findViewById(R.id.RscircleProgressBarView);
	}

	/**
	 * true means every channel is ticked, so the label offers check-none; false offers check-all.
	 */
	public void setText(boolean flag) {
		if (flag) {
			selectStateTxt
					.setText(R.string.alert_channel_checknone);
		} else {
			selectStateTxt
					.setText(R.string.alert_channel_checkall);
		}
	}

	@Override
	protected void addListener() {
		// Each button's text and its surrounding layout share one listener, so a tap on either
		// area does the same thing.
		syncBtn.setOnClickListener(this);
		syncll.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		cancelll.setOnClickListener(this);
		selectStateTxt.setOnClickListener(this);
		selectStateRl.setOnClickListener(this);
		channelListView.setOnItemClickListener(this);
	}

	/**
	 * 展示列表
	 * 
	 * @param channels
	 */
	public void showUpdatelist(List<Channel> channels) {
		// A null list is ignored and the previous one stays shown.
		if (channels != null) {
			this.channels = channels;
			// The first call creates and attaches the adapter; later calls swap its list and ask
			// it to redraw.
			if (syncChannelsAdapter == null) {
				syncChannelsAdapter = new SyncChannelsAdapter(context,
						this.channels);
				channelListView.setAdapter(syncChannelsAdapter);
			} else {
				syncChannelsAdapter.updataList(channels);
				syncChannelsAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		if (id == R.id.ll_sync || id == R.id.btn_sync) {

			// The delegate's type is checked before each call, so taps do nothing unless a
			// delegate of this interface was set.
			if (this.delegate instanceof MfrmSynchronizeViewDelegate) {
				((MfrmSynchronizeViewDelegate) delegate).onClickSync();
			}

		} else if (id == R.id.ll_cancel || id == R.id.btn_cancel) {

			if (this.delegate instanceof MfrmSynchronizeViewDelegate) {
				((MfrmSynchronizeViewDelegate) delegate).onClickCancel();
			}

		} else if (id == R.id.rl_select_state || id == R.id.txt_select_state) {

			if (this.delegate instanceof MfrmSynchronizeViewDelegate) {
				((MfrmSynchronizeViewDelegate) delegate).onClickSelectAll();
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (channels != null && channels.size() >= 0
				&& channels.size() >= position) {
			// Flips the tapped channel's flag in place; the controller's list holds the same
			// objects.
			if (channels.get(position).isSelect()) {
				channels.get(position).setSelect(false);
			} else {
				channels.get(position).setSelect(true);
			}

			if (syncChannelsAdapter != null) {
				syncChannelsAdapter.updataList(channels);
				syncChannelsAdapter.notifyDataSetChanged();
			}

			// Recounts the ticked channels to set the label. For example, with 4 channels all
			// ticked it shows check-none; unticking one leaves 3 and it shows check-all.
			int n = 0;
			for (Channel c : channels) {
				if (c.isSelect()) {
					n = n + 1;
				}
			}

			if (n == channels.size()) {
				setText(true);
			} else {
				setText(false);
			}
		}

	}

}
