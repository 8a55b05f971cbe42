/*
 * Shows shared devices as an expandable list: each group is a PublicHost and its children are that
 * host's PublicChannel entries. The longClick flag switches between selection mode, where state
 * icons are shown and the right-hand area is hidden, and browse mode, where the reverse holds.
 * Group and child rows reuse views through holders stored in their tags. updataList swaps the data
 * and mode together without notifying, so the caller must refresh the list afterwards.
 */
package com.mobile.device.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;

import java.util.ArrayList;
import java.util.List;

public class PublicDevicesAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * The empty list is replaced in the constructor; a null list passed there makes getGroupCount
	 * throw.
	 */
	private List<PublicHost> publicHosts = new ArrayList<PublicHost>();
	/**
	 * True means selection mode; it decides which parts of both row types are visible.
	 */
	private boolean longClick = false;// 能否多选标志位

	public PublicDevicesAdapter(Context context, List<PublicHost> publicHosts, boolean longClick) {
		super();
		this.context = context;
		this.publicHosts = publicHosts;
		this.longClick = longClick;
	}

	@Override
	public int getGroupCount() {
		return publicHosts.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Each host must return a non-null channel list, or counting its children fails.
		return publicHosts.get(groupPosition).getPublicChannels().size();
	}


	@Override
	public Object getGroup(int groupPosition) {
		// 这个分组位置的对象
		return publicHosts.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return publicHosts.get(groupPosition).getPublicChannels().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are indexes within their own group, so children of different groups share ids.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Replaces the host list and mode at once; the caller must call notifyDataSetChanged to
	 * redraw.
	 */
	public void updataList(List<PublicHost> publicHosts, boolean longClick) {
		this.publicHosts = publicHosts;
		this.longClick = longClick;
	}

	// 各个分组内容
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.public_group_item, null);
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.hostName = (TextView) convertView
					.findViewById(R.id.tv_publichost_name);
			groupViewHolder.stateImg = (ImageView) convertView
					.findViewById(R.id.img_state);
			groupViewHolder.lineRl = (RelativeLayout) convertView
					.findViewById(R.id.rl_line);
			groupViewHolder.groupItemSelectStateRl = (RelativeLayout) convertView
					.findViewById(R.id.rl_publuichost_select_state);

			groupViewHolder.dividerRl = (RelativeLayout) convertView
					.findViewById(R.id.rl_divider);

			convertView.setTag(groupViewHolder);

		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// The divider separates groups, so it is hidden above the first one only.
		if (groupPosition == 0) {
			groupViewHolder.dividerRl.setVisibility(View.GONE);
		} else {
			groupViewHolder.dividerRl.setVisibility(View.VISIBLE);
		}
		PublicHost publicHost = publicHosts.get(groupPosition);
        // In selection mode the group's icon reflects whether the whole host is public.
        if (longClick) {// 多选时才显示状态
            groupViewHolder.groupItemSelectStateRl.setVisibility(View.VISIBLE);
            setPublicStatus(groupViewHolder.stateImg,
                    publicHost.isHostPublic());
        }else{
            groupViewHolder.groupItemSelectStateRl.setVisibility(View.GONE);
        }
		String hostName = publicHost.getHostName();
		groupViewHolder.hostName.setText(hostName);
		return convertView;
	}

	/**
	 * 设置标题分享状态
	 */
	private void setPublicStatus(ImageView stateImg, boolean isHostPublic) {

		if (isHostPublic) {
			stateImg.setImageResource(R.drawable.device_select_choice);
		} else {
			stateImg.setImageResource(R.drawable.device_select_choice_no);
		}
	}

	// 各个子分组内容
	@Override
	public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.public_child_item, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.channelName = (TextView) convertView
                    .findViewById(R.id.tv_channelname);
            childViewHolder.endTime = (TextView) convertView
                    .findViewById(R.id.text_share_to_user_end_time);
            childViewHolder.stateImg = (ImageView) convertView
                    .findViewById(R.id.img_state);
            childViewHolder.lineRl = (RelativeLayout) convertView
                    .findViewById(R.id.rl_line);
            childViewHolder.childItemSelectStaterRl = (RelativeLayout) convertView
                    .findViewById(R.id.rl_channel_select_state);
            childViewHolder.childItemRightRl = (RelativeLayout) convertView
                    .findViewById(R.id.rl_channel_right);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        PublicHost publicHost = publicHosts.get(groupPosition);
        List<PublicChannel> publicChannels = publicHost.getPublicChannels();
        PublicChannel publicChannel = publicChannels.get(childPosition);
        // === 背后横线控制显示隐藏
        if (childPosition == publicChannels.size() - 1
                && publicChannels.size() > 1) {
            childViewHolder.lineRl.setVisibility(View.GONE);
        } else {
            childViewHolder.lineRl.setVisibility(View.VISIBLE);
        }
        if (publicChannels.size() == 1) {
            childViewHolder.lineRl.setVisibility(View.VISIBLE);
        }
        if (longClick) { // 多选时
            childViewHolder.childItemSelectStaterRl.setVisibility(View.VISIBLE);
            childViewHolder.childItemRightRl.setVisibility(View.GONE);

            // The icon set here from the host's flag is replaced just below by the channel's own
            // flag, so the child icon always shows the channel's selection.
            setPublicStatus(childViewHolder.stateImg,
                    publicHost.isHostPublic());

        } else {
            childViewHolder.childItemSelectStaterRl.setVisibility(View.GONE);
            childViewHolder.childItemRightRl.setVisibility(View.VISIBLE);
        }
        if (publicChannel.isChannelSelect()) {
            childViewHolder.stateImg
                    .setImageResource(R.drawable.device_select_choice);
        } else {
            childViewHolder.stateImg
                    .setImageResource(R.drawable.device_select_choice_no);
        }

        String nameStr = publicChannel.getChannelName();
        String currentUserName = publicChannel.getChannelAddress();
        // Example: name "Cam1" with address "Lobby" shows "Cam1(Lobby)"; a null or empty address
        // shows just "Cam1".
        if (currentUserName != null && !"".equals(currentUserName)) {
            childViewHolder.channelName
                    .setText(nameStr + "("
                            + publicChannel.getChannelAddress() + ")");
        }else {
            childViewHolder.channelName
                    .setText(nameStr);
        }

        // String concatenation turns a null end time into the text "null" after the label.
        childViewHolder.endTime.setText(context.getResources().getString(R.string.share_mine_end_time) + publicChannel.getShareEndTime());
        return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so child clicks reach the list's click listener in both
		// modes.
		return true;
	}

	/**
	 * Caches a child row's views; the two layouts swap visibility between selection and browse
	 * mode.
	 */
	private class ChildViewHolder {
		RelativeLayout lineRl;
		TextView channelName;
		ImageView stateImg;
		// 选择模式
		RelativeLayout childItemSelectStaterRl;
		// 浏览/分享模式
		RelativeLayout childItemRightRl;
		TextView endTime;
	}

	/**
	 * Caches a group row's views, including the divider shown above every group except the first.
	 */
	private class GroupViewHolder {
		RelativeLayout lineRl;
		// 选择模式布局
		RelativeLayout groupItemSelectStateRl;
		TextView hostName;
		ImageView stateImg;
		RelativeLayout dividerRl;

	}


}
