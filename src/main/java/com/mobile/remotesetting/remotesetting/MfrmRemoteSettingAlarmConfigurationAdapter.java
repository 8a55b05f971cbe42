/*
 * Drives an expandable list where each group is a Channel and each child is one of its AlarmEnable
 * entries, shown as a label and an on/off switch image. Tapping a switch flips that entry's enable
 * value in the shared channel list and updates the image. It then reports the new value to the
 * delegate method that matches the entry's type, sending type codes 0 to 3 as 1 to 4 in a
 * ConfigAlarmEnable. The list given to the constructor or to update is used directly, so toggles
 * show up in getChannelList and in the caller's list.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.remotesetting.R;
import com.mobile.common.po.AlarmEnable;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Channel;

import java.util.List;

public class MfrmRemoteSettingAlarmConfigurationAdapter extends
		BaseExpandableListAdapter {

	private Context                   context;

	private List<Channel>             groupArray;

	/**
	 * Type codes as stored in AlarmEnable: 0 motion, 1 lost signal, 2 cover, 3 intelligent.
	 */
	private static final int          TYPE_MOTION_ALARM  = 0;
	private static final int          TYPE_LOST_ALARM  = 1;
	private static final int          TYPE_COVER_ALARM   = 2;
	private static final int          TYPE_INTEL_ALARM   = 3;

	public MfrmRemoteSettingAlarmConfigurationAdapter(Context context,
			List<Channel> groupArray) {
		this.context = context;
		this.groupArray = groupArray;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Assumes every channel has a non-null alarm list.
		return groupArray.get(groupPosition).getLists().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupArray.get(groupPosition).getLists().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		Channel channel = groupArray.get(groupPosition);
		// A new holder is made on each call, but it is replaced by the tagged holder when a view
		// is recycled.
		ChildHolder childHolder = new ChildHolder();
		if (channel == null) {
			Log.e("channel", "channel = null");
		} else {
			if (view == null) {
				LayoutInflater mInflater = LayoutInflater.from(context);
				view = mInflater.inflate(
						R.layout.activity_remotesetting_alarmtype_childitem,
						null);
				childHolder.childAlarmTypeText = (TextView) view
						.findViewById(R.id.txt_child_movealarm);
				childHolder.childSwitchImg = (ImageView) view
						.findViewById(R.id.img_child_movealarm);
				view.setTag(childHolder);
			} else {
				childHolder = (ChildHolder) view.getTag();
			}
			// A fresh listener on each bind carries this channel and these positions, so a
			// recycled view never acts on the child it showed before.
			childHolder.childSwitchImg.setOnClickListener(new SwitchClick(
					channel, groupPosition, childPosition));
			// Only 0 and 1 set an image; any other enable value leaves the background as it was.
			if (channel.getLists().get(childPosition).getEnable() == 0) {
				childHolder.childSwitchImg
						.setBackgroundResource(R.drawable.turn_off);
			} else if (channel.getLists().get(childPosition).getEnable() == 1) {
				childHolder.childSwitchImg
						.setBackgroundResource(R.drawable.turn_on);
			}

			try {
				childHolder.childSwitchImg.setTag(childPosition);
				childHolder.childAlarmTypeText.setText(groupArray
						.get(groupPosition).getLists().get(childPosition)
						.getAlarmType()
						+ "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		// A null or empty channel list gives zero groups.
		return groupArray == null || groupArray.size() == 0 ? 0 : groupArray
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view,
			ViewGroup parent) {
		GroupHolder groupHolder = new GroupHolder();
		if (view == null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			view = mInflater.inflate(
					R.layout.activity_remotesetting_alarmtype_groupitem, null);
			groupHolder.groupImg = (ImageView) view
					.findViewById(R.id.img_indicator);
			groupHolder.groupText = (TextView) view
					.findViewById(R.id.tv_group_text);
			view.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) view.getTag();
		}
		// The arrow points down while the group is expanded.
		if (isExpanded) {
			groupHolder.groupImg
					.setBackgroundResource(R.drawable.img_alarm_moredetails_arrow_down);
		} else {
			groupHolder.groupImg
					.setBackgroundResource(R.drawable.img_alarm_moredetails_arrow);
		}
		Channel channel = groupArray.get(groupPosition);
		groupHolder.groupText.setText(channel.getStrCaption());
		return view;
	}

	private class GroupHolder {
		TextView  groupText;
		ImageView groupImg;
	}

	private class ChildHolder {
		TextView  childAlarmTypeText;
		ImageView childSwitchImg;
	}

	/**
	 * Returns the same list the adapter holds, including any toggled enable values.
	 */
	public List<Channel> getChannelList() {
		return groupArray;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/*************************** change color for switch ******************************/

	class SwitchClick implements View.OnClickListener {

		Channel     channel;
		int    childPosition;
		int    groupPosition;

		public SwitchClick(Channel channel, int groupPosition,
				int childPosition) {
			this.channel = channel;
			this.childPosition = childPosition;
			this.groupPosition = groupPosition;
		}

		@Override
		public void onClick(View v) {
			ConfigAlarmEnable configAlarm = new ConfigAlarmEnable();
			switch (v.getId()) {
			case R.id.img_child_movealarm:

				// Any value other than 1, including 0 and -1, is turned on, and 1 is turned off.
				// The change is written into groupArray itself.
				if (groupArray.get(groupPosition).getLists().get(childPosition)
						.getEnable() == 1) {
					groupArray.get(groupPosition).getLists()
							.get(childPosition).setEnable(0);
					configAlarm.setEnable(0);
					v.setBackgroundResource(R.drawable.turn_off);
				} else {
					groupArray.get(groupPosition).getLists()
							.get(childPosition).setEnable(1);
					configAlarm.setEnable(1);
					v.setBackgroundResource(R.drawable.turn_on);
				}
				break;

			default:
				break;
			}
			// Maps the local type code to the device code one higher; for example, a cover entry
			// with type 2 is sent with type 3 through shelterAlarmEnabled. The delegate is called
			// without a null check, so setDelegate must run before any switch is tapped.
			if (groupArray.get(groupPosition).getLists().get(childPosition)
					.getType() == TYPE_MOTION_ALARM) {
				configAlarm.setType(1);
				delegate.changeMoveAlarmEnabled(configAlarm, groupPosition,
						childPosition);
			} else if (groupArray.get(groupPosition).getLists()
					.get(childPosition).getType() == TYPE_LOST_ALARM) {
				configAlarm.setType(2);
				delegate.changeLoseAlarmEnabled(configAlarm, groupPosition,
						childPosition);
			} else if (groupArray.get(groupPosition).getLists()
					.get(childPosition).getType() == TYPE_COVER_ALARM) {
				configAlarm.setType(3);
				delegate.shelterAlarmEnabled(configAlarm, groupPosition,
						childPosition);
			} else if (groupArray.get(groupPosition).getLists()
					.get(childPosition).getType() == TYPE_INTEL_ALARM) {
				configAlarm.setType(4);
				delegate.intelligentAnalysis(configAlarm, groupPosition,
						childPosition);
			}

		}
	}

	public interface MfrmRemoteSettingAlarmConfigurationAdapterDelegate {
		void onClickAlarmSelectImg(int index);

		void changeMoveAlarmEnabled(ConfigAlarmEnable configAlarm,
				int groupPosition, int childPosition); // 移动侦测开关

		void changeLoseAlarmEnabled(ConfigAlarmEnable configAlarm,
				int groupPosition, int childPosition); // 信号丢失开关

		void shelterAlarmEnabled(ConfigAlarmEnable configAlarm,
				int groupPosition, int childPosition); // 遮挡报警开关

		void intelligentAnalysis(ConfigAlarmEnable configAlarm,
				int groupPosition, int childPosition); // 智能分析开关
	}

	private MfrmRemoteSettingAlarmConfigurationAdapterDelegate delegate;

	public void setDelegate(
			MfrmRemoteSettingAlarmConfigurationAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Only swaps the list; the list view redraws after notifyDataSetChanged.
	 */
	public void update(List<Channel> channelLists) {
		this.groupArray = channelLists;
	}

}
