/*
 * Feeds a list view with a host's channel captions and turns row taps into delegate calls that
 * carry the channel and its position. The adapter itself is the click listener of every row, and
 * onClick looks the channel up in whatever list is current at tap time.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.remotesetting.R;

import java.util.List;

/**
 * Lists a host's channels by caption. Tapping a row reports that channel and its position to the
 * delegate.
 */
public class RemoteSettingChannelListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<Channel> list;
    private RemoteSettingChannelListAdapterDelegate delegate;

    public RemoteSettingChannelListAdapter(Context context, List<Channel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The list is only swapped; nothing redraws until the caller calls notifyDataSetChanged.
     */
    public void updataList(List<Channel> list) {
        this.list = list;
    }

    public void setDelegate(RemoteSettingChannelListAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.remotesetting_channellist_item, null);
            holder = new ViewHolder();
            holder.channelNameText = (TextView) view.findViewById(R.id.txt_remotesetting_channel_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.channelNameText.setText(list.get(position).getStrCaption());
        // The row view carries its position, which onClick reads back.
        view.setTag(R.id.txt_remotesetting_channel_name, position);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (delegate == null || list == null) {
            return;
        }
        int position = (Integer) v.getTag(R.id.txt_remotesetting_channel_name);
        // Rows drawn for an older, longer list can still be tapped after updataList. For example,
        // position 4 with only 3 channels left is ignored.
        if (position >= 0 && position < list.size()) {
            delegate.onClickChannellist(list.get(position), position);
        }
    }

    private static class ViewHolder {
        TextView channelNameText;
    }

    public interface RemoteSettingChannelListAdapterDelegate {
        void onClickChannellist(Channel channel, int position);
    }
}
