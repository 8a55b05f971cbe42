/*
 * Feeds a grid of channels to an adapter view, showing each channel's caption and marking selected
 * ones with a highlight background and a visible check icon. getView reuses cell views through a
 * Holder kept in each view's tag, then paints the cell from the Channel's isSelect flag. Tapping a
 * cell flips that flag on the Channel object, repaints the cell at once, and passes the channel to
 * the delegate. The adapter keeps a reference to the caller's list rather than a copy, so
 * selection changes land in the caller's own Channel objects.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.L;
import com.mobile.common.vo.Channel;

import java.util.List;

/**
 * Function:选择通道
 */
public class SelectChannelGridViewAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<Channel> channels;

    /**
     * Receives each toggled channel. It is set through setDelegate and may be null, in which case
     * taps on a cell change nothing.
     */
    private SeelctChannelAdapterDelegate delegate;

    interface SeelctChannelAdapterDelegate {
        void onClickChannelItem(Channel channel);
    }

    public SelectChannelGridViewAdapter(Context context, List<Channel> mChannels) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.channels = mChannels;
    }

    /**
     * A null list is logged and ignored, so the previous list stays in use. A non-null list
     * replaces the stored reference.
     */
    public void update(List<Channel> data) {
        if (data == null) {
            L.e("data = null!");
        } else {
            this.channels = data;
        }
    }

    /**
     * Reports zero when no list is held, so the grid shows no cells instead of failing on a null
     * list.
     */
    public int getCount() {
        if (this.channels == null) {
            L.e("data = null!");
            return 0;
        } else
            return this.channels.size();
    }

    public void setDelegate(SeelctChannelAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Reads straight from the list, so a position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return channels.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView,
                        final ViewGroup parent) {

        Holder holder;
        // With no recycled view, inflate a new cell and cache its child views in a Holder stored
        // as the tag, so later reuse skips findViewById.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(
                    R.layout.dlg_select_channel_item, null);
            holder = new Holder();
            holder.llslectChannel = (RelativeLayout) convertView.findViewById(R.id.select_channel_item_ll);
            holder.channelSelectImg = (ImageView) convertView.findViewById(R.id.select_channel_img);
            holder.channelTxt = (TextView) convertView
                    .findViewById(R.id.select_channel_item_txt);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // A recycled cell still shows the previous channel's look, so the background and icon are
        // set for both states on every bind.
        holder.channelTxt.setText(channels.get(position).getStrCaption());
        if (channels.get(position).isSelect()) {
            //被选中：选中背景，显示勾选图标
            holder.llslectChannel.setBackground(context.getResources()
                    .getDrawable(R.color.alarm_host_selected));
            holder.channelSelectImg.setVisibility(View.VISIBLE);
        } else {
            //未被选中：普通背景，隐藏勾选图标
            holder.llslectChannel.setBackground(context.getResources()
                    .getDrawable(R.color.alarm_select_host_channle));
            holder.channelSelectImg.setVisibility(View.GONE);
        }
        // A final copy lets the click listener reach this cell's views.
        final Holder holder1 = holder;
        // A new listener is attached on each bind, so the captured position matches the channel
        // the recycled cell now shows.
        holder.llslectChannel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    // Flips the flag on the list's Channel and repaints the cell directly instead
                    // of waiting for a rebind. For example, an unselected channel becomes selected
                    // and gets the highlight and the icon.
                    if (channels.get(position).isSelect()) {
                        //取消选中
                        channels.get(position).setSelect(false);
                        holder1.llslectChannel.setBackground(context.getResources()
                                .getDrawable(R.color.alarm_select_host_channle));
                        holder1.channelSelectImg.setVisibility(View.GONE);
                    } else {
                        //选中
                        channels.get(position).setSelect(true);
                        holder1.llslectChannel.setBackground(context.getResources()
                                .getDrawable(R.color.alarm_host_selected));
                        holder1.channelSelectImg.setVisibility(View.VISIBLE);
                    }
                    // The channel is passed after its flag has changed, so the delegate sees the
                    // new state.
                    delegate.onClickChannelItem(channels.get(position));
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the three child views of one inflated cell.
     */
    private class Holder {

        RelativeLayout llslectChannel;
        TextView channelTxt;
        private ImageView channelSelectImg;
    }

    @Override
    public void onClick(View v) {

    }

}
