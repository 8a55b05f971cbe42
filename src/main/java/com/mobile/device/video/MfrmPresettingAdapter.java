/*
 * Lists preset points as rows that show only their 1-based position, highlighting the row whose
 * position was last passed to recordPosition.
 */
package com.mobile.device.video;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.L;

import java.util.List;

/**
 * 预置点adapter
 */
public class MfrmPresettingAdapter extends BaseAdapter {

    private Context mContext;

    private List list;

    /**
     * -1 matches no row, since positions start at 0, so nothing is highlighted until
     * recordPosition is called.
     */
    private int currentItem = -1;//用来记录点击的位置

    public MfrmPresettingAdapter(Context context, List list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list getCount reports 0, so the boxed position returned here is only a
        // fallback.
        return list == null ? position : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Both branches yield the position, so an item's id is always its row index.
        return (long) (list == null ? position : position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PresettingHolderChild holder;
        if (convertView == null) {
            holder = new PresettingHolderChild();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_presetting_list, null);
            holder.numTxt = (TextView) convertView.findViewById(R.id.num_txt);
            convertView.setTag(holder);
        } else {
            holder = (PresettingHolderChild) convertView.getTag();
        }
        for (int i = 0; i < list.size(); i++) {
            // The recorded row gets the dialog background color; every other row is set back to
            // white, which also clears the highlight on a recycled view that was highlighted
            // before.
            if (currentItem == position) {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.device_share_dlg_background));
            } else {
                convertView.setBackgroundColor(Color.WHITE);
            }
        }
        // Element contents are not shown; row 0 displays "1", row 4 displays "5".
        holder.numTxt.setText(String.valueOf(position + 1));
        return convertView;
    }


    /**
     * A null list is only logged and the previous list kept; no notifyDataSetChanged is called
     * here, so the caller must refresh the view.
     */
    public void updateList(List list) {
        if (list == null) {
            L.e("list == null");
        } else {
            this.list = list;
        }
    }

    /**
     * recored the item position
     **/
    public void recordPosition(int position) {
        // Only stores the index; the highlight shows after the list view redraws its rows.
        currentItem = position;
    }

    private class PresettingHolderChild {

        private TextView numTxt;
    }
}
