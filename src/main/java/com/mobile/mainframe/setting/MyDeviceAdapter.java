/*
 * A list adapter that shows each saved host as one row of caption text, reusing row views through
 * a ViewHolder. The caption depends on the host's connection type, and getCount treats a null list
 * as empty.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;

import java.util.List;

public class MyDeviceAdapter extends BaseAdapter {

    private Context context;
    private List<Host> hostlist;

    public MyDeviceAdapter(Context context, List<Host> hostlist) {
        this.context = context;
        this.hostlist = hostlist;
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list means the ListView does not call getView, which reads the
        // list without a null check.
        if(hostlist == null){
            L.e("hostlist == null");
            return 0;
        }else{
            return hostlist.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if(hostlist == null){
            L.e("hostlist == null");
            return null;
        }else{
            return hostlist.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id does not stay with its host when the list
        // changes.
        return position;
    }

    /**
     * This only swaps the reference; the caller must then call notifyDataSetChanged for the list
     * to redraw.
     */
    public void updataList(List<Host> list){
        this.hostlist = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.include_setting_login_my_deviceview, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.settingMyDeviceCaption = (TextView) convertView.findViewById(R.id.tv_setting_my_device_caption);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
            // Connection type 1 shows address and port, so address "cam" with port 8000 gives
            // "cam:8000"; any other type shows the product id.
            if (hostlist.get(position).getiConnType() == 1) {
                holder.settingMyDeviceCaption.setText(hostlist.get(position).getAddress() + ":" + hostlist.get(position).getiPort());
            } else {
                holder.settingMyDeviceCaption.setText(hostlist.get(position).getStrProductId());
            }
        return convertView;
    }
    static class ViewHolder {
        TextView settingMyDeviceCaption;
    }
}
