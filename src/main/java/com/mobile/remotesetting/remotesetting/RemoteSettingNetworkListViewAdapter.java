/*
 * Serves a list of RemoteSettingNetwork entries to a ListView, one row per entry, and reuses rows
 * through a ViewHolder kept in each row's plain tag. Each row also stores its position under a
 * keyed tag, and the adapter itself is the row's click listener. onClick reads that position,
 * flips the entry's select flag in the list it was given and redraws. The list is held by
 * reference, so whoever passed it in sees the changed flags.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.vo.RemoteSettingNetwork;
import com.mobile.remotesetting.R;

import java.util.List;

/**
 * Lists the IP addresses of the network filter. Tapping a row ticks or unticks it; the view
 * deletes the ticked ones.
 */
public class RemoteSettingNetworkListViewAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<RemoteSettingNetwork> list;

    public RemoteSettingNetworkListViewAdapter(Context context, List<RemoteSettingNetwork> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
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
            // Inflating with a null parent means the layout params of the layout's root are not
            // applied to the row.
            view = LayoutInflater.from(context).inflate(R.layout.remote_setting_network_item, null);
            holder = new ViewHolder();
            holder.ipText = (TextView) view.findViewById(R.id.txt_network_item_ip);
            holder.selectImg = (ImageView) view.findViewById(R.id.img_network_item_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        RemoteSettingNetwork network = list.get(position);
        holder.ipText.setText(network.getIp());
        holder.selectImg.setImageResource(network.isSelect() ? R.drawable.img_channel_select : R.drawable.img_channel_normal);
        // The keyed tag, with the text view's id as key, keeps the position apart from the
        // ViewHolder in the plain tag. A recycled row gets its new position here on every bind.
        view.setTag(R.id.txt_network_item_ip, position);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag(R.id.txt_network_item_ip);
        // The range check drops a click whose stored position no longer fits, e.g. a row bound at
        // position 5 after the list shrank to 3 entries.
        if (list != null && position >= 0 && position < list.size()) {
            RemoteSettingNetwork network = list.get(position);
            network.setSelect(!network.isSelect());
            // Redraws so the row's tick image follows the new flag.
            notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        TextView ipText;
        ImageView selectImg;
    }
}
