/*
 * Shows a host's channels for alert plans and lets the user arm or disarm defence either for every
 * channel at once or for a chosen subset. Callers pass fromFlag through initData before the first
 * list arrives, because the adapter receives that flag only once, when showUpdatelist or
 * updateList first creates it. The adapter reports channel taps, entry into and exit from
 * selection mode, and full or partial selection back through the adapter delegate methods. The set
 * and revoke buttons open a confirmation dialog, and confirming forwards the current mode and
 * action type to the outer delegate.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.common.util.T;

import java.util.List;

public class MfrmAlertPlanChannelView extends BaseView implements AlertPlanChannelAdapter.AlertPlanChannelAdapterDelegate {

	private ImageView backImg;
	private ListView alertPlanchannellv;
	private TextView titleNameTxt, cancelTxt, selectAllTxt;
	private TextView setDefenceTxt, revokeDefenceTxt, noChannelTxt;
	private AlertPlanChannelAdapter alertPlanChannelAdapter;
	private RelativeLayout aKeyToDefenseRL, aKeyToSetDefenseRL, aKeyToRevokeDefenseRL;
	private List<Channel> channels = null;
	/**
	 * True in one-key mode, where the buttons act on all channels; isShowChannelSelectView(true)
	 * switches it to false, so the buttons act only on the channels the adapter has selected.
	 */
	private boolean isAKeyToDefense = true;
	/**
	 * Tracks whether the select-all label currently offers "check none"; the select-all button
	 * flips it and the adapter sets it through changeCheckAllStatus.
	 */
	private boolean checkAll = false;
	/**
	 * Stays -1 until initData supplies a value; only the value 0 lets the one-key bar appear.
	 */
	private int fromFlag = -1;
	/**
	 * 1 means set defence and 0 means revoke; it is stored when the button is pressed and read
	 * later, when the dialog is confirmed.
	 */
	private int setType = -1;
	public RsCircleProgressBarView rsCircleProgressBarView;
	public MfrmAlertPlanChannelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.rs_activity_alert_plan_channel_view, this);
	}

	@Override
	public void initData(Object... data) {
		if (data != null && data.length > 0 && data[0] != null) {
			// The first argument must be an Integer; any other type throws ClassCastException.
			fromFlag = (Integer) data[0];
		}
	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_back);
		alertPlanchannellv = (ListView) findViewById(R.id.lv_alert_plan_channel);
		titleNameTxt = (TextView) findViewById(R.id.tv_title_name);
		cancelTxt = (TextView) findViewById(R.id.txt_defense_cancel);
		selectAllTxt = (TextView) findViewById(R.id.txt_defense_select_All);
		setDefenceTxt = (TextView) findViewById(R.id.txt_a_key_to_set_defence);
		revokeDefenceTxt = (TextView) findViewById(R.id.txt_a_key_to_revoke_defence);
		noChannelTxt = (TextView) findViewById(R.id.txt_no_channel);
		aKeyToDefenseRL = (RelativeLayout) findViewById(R.id.rl_a_key_to_defence);
		aKeyToSetDefenseRL = (RelativeLayout) findViewById(R.id.rl_a_key_to_set_defence);
		aKeyToRevokeDefenseRL = (RelativeLayout) findViewById(R.id.rl_a_key_to_revoke_defence);
		rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		cancelTxt.setOnClickListener(this);
		selectAllTxt.setOnClickListener(this);
		aKeyToSetDefenseRL.setOnClickListener(this);
		aKeyToRevokeDefenseRL.setOnClickListener(this);
	}

	public void showNoChannelTxt() {
		noChannelTxt.setVisibility(View.VISIBLE);
	}

	public void setTitle(Host host) {
		if (host != null) {
			titleNameTxt.setText(host.getStrCaption());
		}
	}

	/**
	 * A null list is ignored entirely; otherwise the list is kept, and the adapter is built on the
	 * first call and refreshed in place on later calls.
	 */
	public void showUpdatelist(List<Channel> list) {
		if (list != null) {
			channels = list;
			if (alertPlanChannelAdapter == null) {
				alertPlanChannelAdapter = new AlertPlanChannelAdapter(context, channels, fromFlag);
				alertPlanchannellv.setAdapter(alertPlanChannelAdapter);
				alertPlanChannelAdapter.setDelegate(this);
			} else {
				alertPlanChannelAdapter.updataList(list);
				alertPlanChannelAdapter.notifyDataSetChanged();
			}

			// Example: three channels with fromFlag 0 show the one-key bar, while one channel, or
			// any other fromFlag, hides it.
			if (channels.size() > 1 && fromFlag == 0) {
				aKeyToDefenseRL.setVisibility(View.VISIBLE);
			} else {
				aKeyToDefenseRL.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Passes the list straight to the adapter without storing it in channels or changing the
	 * one-key bar's visibility.
	 */
	public void updateList(List<Channel> list) {
		if (alertPlanChannelAdapter == null) {
			alertPlanChannelAdapter = new AlertPlanChannelAdapter(context, list, fromFlag);
			alertPlanchannellv.setAdapter(alertPlanChannelAdapter);
			alertPlanChannelAdapter.setDelegate(this);
		} else {
			alertPlanChannelAdapter.updataList(list);
			alertPlanChannelAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onClickListener(View view) {
		int i = view.getId();
		if (i == R.id.img_back) {
			if (delegate instanceof MfrmChanneitListWithAlarmViewDelegate) {
				((MfrmChanneitListWithAlarmViewDelegate) delegate).onClickBack();
			}

		} else if (i == R.id.txt_defense_cancel) {
			alertPlanChannelAdapter.cancelChannelSelect();
			isShowChannelSelectView(false);

		} else if (i == R.id.txt_defense_select_All) {
			// Toggles between selecting every channel and selecting none, keeping the label and
			// checkAll in step.
			if (checkAll) {
				alertPlanChannelAdapter.channelSelectNone();
				selectAllTxt.setText(R.string.record_select_all);
				checkAll = false;
			} else {
				alertPlanChannelAdapter.channelSelectAll();
				selectAllTxt.setText(R.string.alert_channel_checknone);
				checkAll = true;
			}

		} else if (i == R.id.rl_a_key_to_set_defence) {
			setType = 1;
			// Example: in one-key mode, set opens dialog 1 at once; in selection mode with nothing
			// selected, it shows a toast and opens no dialog.
			if (isAKeyToDefense) {
				showDefenceDialog(1);
			} else {
				if (!alertPlanChannelAdapter.isHaveSlectChannel()) {
					T.showShort(getContext(), R.string.alert_channel_not_select);
				} else {
					showDefenceDialog(2);
				}
			}

		} else if (i == R.id.rl_a_key_to_revoke_defence) {
			setType = 0;
			if (isAKeyToDefense) {
				showDefenceDialog(3);
			} else {
				if (!alertPlanChannelAdapter.isHaveSlectChannel()) {
					T.showShort(getContext(), R.string.alert_channel_not_select);
				} else {
					showDefenceDialog(4);
				}
			}

		}
	}

	/**
	 * Types 1 to 4 mean set all, set selected, revoke all and revoke selected; only the title
	 * differs, and the delegate tells the cases apart through isAKeyToDefense and setType.
	 */
	private void showDefenceDialog(int type) {
		final CommomDialog commonDialog = new CommomDialog(getContext(), R.style.dialog);
		commonDialog.show();
		switch (type) {
			case 1:
				commonDialog.setTitle(getResources().getString(R.string.alert_channel_protect_all));
				break;
			case 2:
				commonDialog.setTitle(getResources().getString(R.string.alert_channel_protect));
				break;
			case 3:
				commonDialog.setTitle(getResources().getString(R.string.alert_channel_removal_all));
				break;
			case 4:
				commonDialog.setTitle(getResources().getString(R.string.alert_channel_removal));
				break;
		}

		commonDialog.setListener(new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog) {
				// The fields are read when the user confirms, not when the dialog opens.
				if (delegate instanceof MfrmChanneitListWithAlarmViewDelegate) {
					((MfrmChanneitListWithAlarmViewDelegate) delegate).onClickAKeyToDefense(isAKeyToDefense, setType);
				}
			}
		});
	}

	@Override
	public void onClickChannel(Channel channel, int position) {
		if (delegate instanceof MfrmChanneitListWithAlarmViewDelegate) {
			((MfrmChanneitListWithAlarmViewDelegate) delegate).onClickChannel(channel, position);
		}
	}

	@Override
	public void isShowChannelSelectView(boolean isShow) {
		if (isShow) {
			selectAllTxt.setVisibility(View.VISIBLE);
			cancelTxt.setVisibility(View.VISIBLE);
			backImg.setVisibility(View.GONE);
			setDefenceTxt.setText(R.string.alert_channel_protect_btn);
			revokeDefenceTxt.setText(R.string.alert_channel_removal_btn);
			isAKeyToDefense = false;
			selectAllTxt.setText(R.string.record_select_all);
			checkAll = false;
		} else {
			selectAllTxt.setVisibility(View.GONE);
			cancelTxt.setVisibility(View.GONE);
			backImg.setVisibility(View.VISIBLE);
			setDefenceTxt.setText(R.string.alert_channel_protect_once_btn);
			revokeDefenceTxt.setText(R.string.alert_channel_removal_once_btn);
			isAKeyToDefense = true;
			alertPlanChannelAdapter.cancelChannelSelect();
		}
	}

	@Override
	public void changeCheckAllStatus(boolean selectAll) {
		if (selectAll) {
			selectAllTxt.setText(R.string.alert_channel_checknone);
			checkAll = true;
		} else {
			selectAllTxt.setText(R.string.record_select_all);
			checkAll = false;
		}
	}

	/**
	 * Each callback reaches the host only when the BaseView delegate implements this interface;
	 * otherwise the click is dropped silently.
	 */
	public interface MfrmChanneitListWithAlarmViewDelegate {

		void onClickChannel(Channel channel, int position); // 点击通道

		void onClickBack();

		void onClickAKeyToDefense(boolean isAKeyToDefense, int setType);
	}
}
