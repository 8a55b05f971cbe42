/*
 * Binds each PushEnableInfo to one recycled row, showing its host's caption and an on or off
 * switch image. Rows keep their views in a Holder set as the view's tag. The click listener is set
 * again on every bind, so a recycled row always reports the position it currently shows, and the
 * delegate decides what a tap changes.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the alarm-push screen: each device's name and its push switch. A tap on the switch goes
 * to the delegate with the row's position; the row changes only when the list is updated.
 */
public class AlarmPushEnableAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Never null: the constructor turns null into an empty list and updataList ignores null, so
     * getCount and getView can use it directly.
     */
    private List<PushEnableInfo> list;
    private AlarmPushEnableAdapterDelegate delegate;

    public AlarmPushEnableAdapter(Context context, List<PushEnableInfo> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list == null ? new ArrayList<PushEnableInfo>() : list;
    }

    public void setDelegate(AlarmPushEnableAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Keeps the list given, not a copy; a null list is ignored. The caller redraws.
     */
    public void updataList(List<PushEnableInfo> list) {
        if (list != null) {
            this.list = list;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Views are inflated and looked up only for a new row; a recycled row takes its Holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_alarm_push_enable, parent, false);
            holder = new Holder();
            holder.hostNameTxt = (TextView) convertView.findViewById(R.id.txt_alarm_push_host_name);
            holder.switchImg = (ImageView) convertView.findViewById(R.id.img_alarm_push_switch);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        PushEnableInfo info = list.get(position);
        Host host = info.getHost();
        // A row without a host shows an empty name instead of failing.
        holder.hostNameTxt.setText(host == null ? "" : host.getStrCaption());
        holder.switchImg.setImageResource(info.isPushEnable() ? R.drawable.alarm_enable_on : R.drawable.alarm_enable_off);
        // Replaced on every bind because recycled views would otherwise keep the listener holding
        // the old final position.
        holder.switchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a delegate is set are ignored.
                if (delegate != null) {
                    delegate.onClickAlarmPushSwitch(position);
                }
            }
        });
        return convertView;
    }

    private static class Holder {
        TextView hostNameTxt;
        ImageView switchImg;
    }

    public interface AlarmPushEnableAdapterDelegate {
        void onClickAlarmPushSwitch(int position);
    }
}
