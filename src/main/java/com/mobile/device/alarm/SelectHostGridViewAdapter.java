/*
 * Feeds a grid of hosts to an adapter view, showing each host's caption on a background chosen by
 * its isSelect flag. getView reuses cells through a Holder stored in the view tag. A tap changes
 * no state here; it only passes the tapped position to the delegate. Any selection change and the
 * list given back through update are left to the caller.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;

import java.util.List;

/**
 * Function:设备列表
 */
public class SelectHostGridViewAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<Host> hosts;

    /**
     * May be null; while it is, taps on a cell are ignored.
     */
    private SelectHostAdapterDelegate delegate;

    interface SelectHostAdapterDelegate {
        void onClickHostItem(int position);
    }

    public SelectHostGridViewAdapter(Context context, List<Host> mHosts) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.hosts = mHosts;
    }

    /**
     * A null list is silently ignored and the current list is kept. A non-null list replaces the
     * stored reference.
     */
    public void update(List<Host> data) {
        if (data != null) {
            this.hosts = data;
        }
    }

    /**
     * Returns zero cells when no list is held, instead of throwing NullPointerException.
     */
    public int getCount() {
        if (this.hosts == null) {
            L.e("data = null!");
            return 0;
        } else
            return this.hosts.size();
    }

    public void setDelegate(SelectHostAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public Object getItem(int position) {
        return hosts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView,
                        final ViewGroup parent) {

        Holder holder;
        // On first use, inflate the cell and cache its container and caption views. Recycled cells
        // take the Holder back from their tag.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(
                    R.layout.dlg_select_host_item, null);
            holder = new Holder();
            holder.llSelectHost = (LinearLayout) convertView.findViewById(R.id.select_host_item_ll);
            holder.selectHostTxt = (TextView) convertView.findViewById(R.id.select_host_item_txt);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.selectHostTxt.setText(hosts.get(position).getStrCaption());
        // Both branches set the background, so a reused cell never keeps another host's pressed
        // look.
        if (hosts.get(position).isSelect()) {
            //被选中：选中背景
            holder.llSelectHost.setBackground(context.getResources()
                    .getDrawable(R.drawable.alarm_select_host_press_bg));
        } else {
            //未被选中：普通背景
            holder.llSelectHost.setBackground(context.getResources()
                    .getDrawable(R.drawable.alarm_select_host_bg));
        }
        // The listener is rebound on every bind, so the captured position belongs to the host
        // shown now. The delegate gets only the position and must look up the Host itself.
        holder.llSelectHost.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onClickHostItem(position);
                }
            }
        });

        return convertView;
    }

    private class Holder {
        LinearLayout llSelectHost;
        TextView selectHostTxt;
    }

    @Override
    public void onClick(View v) {

    }

}
