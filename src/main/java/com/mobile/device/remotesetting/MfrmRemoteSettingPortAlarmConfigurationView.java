/*
 * Screen body for the port alarm list: it inflates its layout, fills a ListView through
 * HostPortAlarmListViewAdapter with the port numbers it is given, and shows the host caption as
 * its title. Back taps and row taps are both forwarded to the delegate, but only when that
 * delegate implements MfrmRemoteSettingPortAlarmConfigurationViewDelegate; otherwise they are
 * dropped.
 */
package com.mobile.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.vo.Host;

import java.util.List;

public class MfrmRemoteSettingPortAlarmConfigurationView extends BaseView
		implements HostPortAlarmListViewAdapter.HostPortAlarmListViewAdapterDelegate {
	private ListView listView;
	private HostPortAlarmListViewAdapter adapter;
	private ImageView backImg;
	private TextView titleNameText;

	/**
	 * port alarm configuration activity delegate
	 */
	public interface MfrmRemoteSettingPortAlarmConfigurationViewDelegate {
		public void onClickBack();

		public void onClickPortAlarmName(int alarmPortNum);
	}

	public MfrmRemoteSettingPortAlarmConfigurationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflating with this view as root attaches the layout to the view itself, so initViews
		// can find its children with findViewById.
		view = LayoutInflater.from(context).inflate(R.layout.activity_remotesetting_device_port_alarm_view, this);
	}

	public void initData(Object... objects) {
		// Expects a Host as the first argument, so an empty argument list throws; titleNameText
		// must already be bound by initViews.
		Host host = (Host) objects[0];
		titleNameText.setText(host.getStrCaption());
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.lv_remotesetting_device_port_alarm_list);
		backImg = (ImageView) findViewById(R.id.img_remotesetting_device_top_return);
		titleNameText = (TextView) findViewById(R.id.tv_remotesetting_title_name);
	}

	public void initListView(List<Integer> numList) {
		// Each call builds a new adapter that replaces the old one, so calling again with another
		// list redraws all rows.
		adapter = new HostPortAlarmListViewAdapter(context, numList);
		// The adapter reports row taps to this view, which relays them to the delegate in
		// onClickPortAlarmName below.
		adapter.setDelegate(this);
		listView.setAdapter(adapter);

	}

	@Override
	protected void addListener() {
		// Only the back arrow is wired here; row clicks arrive through the adapter delegate
		// instead.
		backImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.img_remotesetting_device_top_return:
			if (delegate instanceof MfrmRemoteSettingPortAlarmConfigurationViewDelegate) {
				((MfrmRemoteSettingPortAlarmConfigurationViewDelegate) delegate).onClickBack();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClickPortAlarmName(int AlarmPortNum) {
		if (delegate instanceof MfrmRemoteSettingPortAlarmConfigurationViewDelegate) {
			((MfrmRemoteSettingPortAlarmConfigurationViewDelegate) delegate).onClickPortAlarmName(AlarmPortNum);
		}
	}
}
