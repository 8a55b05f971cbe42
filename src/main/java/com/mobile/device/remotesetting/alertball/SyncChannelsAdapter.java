/*
 * Supplies list rows that show each Channel's caption and a selected or normal icon taken from its
 * isSelect flag. The list is held by reference and replaced through updataList, which does not
 * refresh the view itself, so callers follow it with notifyDataSetChanged.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.vo.Channel;

import java.util.List;

/**
 * 同步通道列表adapter
 */
public class SyncChannelsAdapter extends BaseAdapter{
    
    private Context context;
    private List<Channel> channels;
    
    public SyncChannelsAdapter(Context context, List<Channel> channels){
        this.context = context;
        this.channels = channels;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getView for rows in that case.
        return channels == null ? 0:channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels == null ? null:channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return channels == null ? 0:position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflates a row only when no recycled view is given, caching its child views in a
        // ViewHolder tag so reused rows skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.sync_channels_item, null);
            holder = new ViewHolder();
            holder.channelNameTxt = (TextView) convertView
                    .findViewById(R.id.txt_channel_name);
            holder.channelSelectStateImg = (ImageView) convertView
                    .findViewById(R.id.btn_channel_select_state);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.channelNameTxt.setText(channels.get(position).getStrCaption());
        // Both branches set the icon because a recycled row may still show the previous channel's
        // state.
        if(channels.get(position).isSelect()){
            holder.channelSelectStateImg.setImageResource(R.drawable.img_channel_select);
        }else{
            holder.channelSelectStateImg.setImageResource(R.drawable.img_channel_normal);
        }

        return convertView;
    }
    
    public void updataList(List<Channel> channels){
        this.channels = channels;
    }

    private class ViewHolder {
        TextView channelNameTxt;
        ImageView channelSelectStateImg;
    }
    
    
}
