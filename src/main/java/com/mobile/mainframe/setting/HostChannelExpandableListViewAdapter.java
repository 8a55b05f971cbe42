/*
 * Feeds an expandable list with devices as group rows and their channels as tickable child rows.
 * Both the shown state and the picking state live on the Channel objects inside the host list the
 * caller passed: isFavourite marks channels already in the group, and isSelect marks the ones
 * picked now. A tap on a child row flips isSelect on that object and calls the delegate. The
 * caller reads the picks back from its own hosts afterwards.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices (groups) and their channels (children) to pick for a favourite group. A tap on a channel
 * ticks or unticks it (Channel.isSelect); a channel already in the group shows ticked and cannot be
 * picked again. The delegate hears each change so the list redraws.
 */
public class HostChannelExpandableListViewAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final List<Host> hosts;
    private HostChannelExpandableListViewAdapterDelegate delegate;

    /**
     * @param favouriteChannelLength how many channels the group holds already; those channels are
     *                               marked in hosts (Channel.isFavourite), which is what is shown
     */
    public HostChannelExpandableListViewAdapter(Context context, List<Host> hosts, int favouriteChannelLength) {
        this.inflater = LayoutInflater.from(context);
        // The host list is kept by reference, not copied; a null one gives a list with no groups.
        this.hosts = hosts == null ? new ArrayList<Host>() : hosts;
    }

    public void setDelegate(HostChannelExpandableListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    private static List<Channel> channelsOf(Host host) {
        // A host with no channel list counts as having none, so getChildrenCount returns 0 rather
        // than failing.
        return host.getChannels() == null ? new ArrayList<Channel>() : host.getChannels();
    }

    @Override
    public int getGroupCount() {
        return hosts.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return channelsOf(hosts.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return hosts.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return channelsOf(hosts.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions within their group, so two groups share ids; hasStableIds
        // returning false matches that.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(hosts.get(groupPosition).getStrCaption());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        final Channel channel = channelsOf(hosts.get(groupPosition)).get(childPosition);
        CheckedTextView text = (CheckedTextView) convertView.findViewById(android.R.id.text1);
        text.setText(channel.getStrCaption());
        // Already-favourite channels show ticked even when isSelect is false, and are greyed out
        // so they look fixed.
        text.setChecked(channel.isFavourite() || channel.isSelect());
        text.setEnabled(!channel.isFavourite());
        // A new listener is set on every bind, so a recycled row acts on the channel it now shows
        // and not on the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignoring taps on favourites keeps their isSelect unchanged, so they cannot be
                // picked a second time.
                if (channel.isFavourite()) {
                    return;
                }
                channel.setSelect(!channel.isSelect());
                if (delegate != null) {
                    delegate.onClickChangeStatue();
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface HostChannelExpandableListViewAdapterDelegate {
        /**
         * A channel was ticked or unticked.
         */
        void onClickChangeStatue();
    }
}
