/*
 * Shows one of two kinds of rows in a list, fixed by the type given at construction: face library
 * entries (type 0) with a name and an optional description line, or plain strings (type 1) with
 * one line. The update methods replace the backing list and refresh the view. getCount, getItem
 * and getItemId read only the list that matches the type. getView inflates a row layout that also
 * depends on the type and caches its text views in a ViewHolder.
 */
package com.mobile.remotesetting.remotesetting.channelsetting.facecontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.remotesetting.R;
import com.mobile.common.util.TextUtil;

import java.util.List;

public class ChannelSettingCommonAdapter extends BaseAdapter {
    private Context context;
    private List<String> nationsList;
    private List<FaceLibraryInfo> libraryList;
    /**
     * 0 selects library rows and 1 selects string rows; any other value gives a count of zero.
     */
    private int type;

    public ChannelSettingCommonAdapter(Context context,int type) {
        this.context = context;
        this.type= type;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list appear
     * after the next refresh.
     */
    public void updateLibDate(List<FaceLibraryInfo> libraryList) {
        this.libraryList=libraryList;
        notifyDataSetChanged();
    }

    public void updateNationsDate(List<String> nationsList) {
        this.nationsList=nationsList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
       // A null list counts as empty, so the adapter can be attached to the list before any data
       // arrives.
       if(type==0){
           return libraryList==null?0:libraryList.size();
       }else if(type==1){
           return nationsList==null?0:nationsList.size();
       }else{
           return 0;
       }
    }

    @Override
    public Object getItem(int i) {
        if(type==0){
            return libraryList==null?null:libraryList.get(i);
        }else if(type==1){
            return nationsList==null?null:nationsList.get(i);
        }else{
            return 0;
        }
    }

    @Override
    public long getItemId(int i) {
        if(type==0){
            // The id is simply the position, or 0 when no list is set.
            return libraryList==null?0:i;
        }else if(type==1){
            return nationsList==null?0:i;
        }else {
            return 0;
        }
    }

    static class ViewHolder {
        TextView txtTimerZone;
        TextView txtLibText;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The type never changes for this adapter, so a recycled row always has the layout and
        // holder fields that match it; txtLibText is looked up only for the two-line layout.
        if (view == null) {
            if(type==0){
                view = LayoutInflater.from(context).inflate(R.layout.adapter_channel_setting_common_list, null);
            }else{
                view = LayoutInflater.from(context).inflate(R.layout.adapter_channel_setting_common_list_single, null);
            }
            holder = new ViewHolder();
            holder.txtTimerZone = (TextView) view.findViewById(R.id.txt_timer_zone);
            if(type==0){
                holder.txtLibText = (TextView) view.findViewById(R.id.txt_lib_text);
            }
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        if(type==0){
            holder.txtTimerZone.setText(libraryList.get(i).getLibName());
            // A recycled row may have had its description hidden, so visibility is set in both
            // branches. An empty description collapses the row to the name only.
            if (TextUtil.isEmpty(libraryList.get(i).getLibText())) {
                holder.txtLibText.setVisibility(View.GONE);
            } else {
                holder.txtLibText.setVisibility(View.VISIBLE);
                holder.txtLibText.setText(libraryList.get(i).getLibText());
            }

        }else{
            holder.txtTimerZone.setText(nationsList.get(i));
        }
        // The row's position is kept as a tag on the name view.
        holder.txtTimerZone.setTag(i);
        return view;
    }
}
