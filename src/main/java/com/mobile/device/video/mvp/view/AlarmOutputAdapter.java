/*
 * Binds a list of alarm output entries into rows, each showing a label and an on/off switch image,
 * and turns a tap on the switch into a local toggle plus a delegate callback. A tap flips the
 * entry's stat and redraws before telling the delegate, so the row shows the new state while the
 * caller acts on it. When the caller reports failure, setAlarmOutputEnableFailed flips the same
 * entry back. The switch image's tag carries the row position from getView to onClick.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.po.AlarmOutMsg;

import java.util.List;

public class AlarmOutputAdapter extends BaseAdapter implements View.OnClickListener  {

    private Context context;
    private List<AlarmOutMsg> list;
    /**
     * Receives switch taps; while it is null, a tap changes nothing at all, not even the image.
     */
    private AlarmOutputAdapterDelegate delegate;
    private class ViewHolder {
        ImageView alarmOutputEnable;
        TextView alarmOutputName;
    }
    public AlarmOutputAdapter(Context context,List<AlarmOutMsg> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the AlarmOutMsg stored at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_alarm_output,null);
            viewHolder.alarmOutputEnable = (ImageView) convertView.findViewById(R.id.img_alarm_output_enable);
            viewHolder.alarmOutputName = (TextView) convertView.findViewById(R.id.txt_alarm_output_name);
            viewHolder.alarmOutputEnable.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, not only on inflation, because a recycled row may now show a
        // different position and onClick reads the position back from this tag.
        viewHolder.alarmOutputEnable.setTag(position);
        viewHolder.alarmOutputName.setText(context.getResources().getString(R.string.videoplay_alarmout) + list.get(position).getAlarmPortChn());
        // A stat of 0 shows the off image; any other value shows the on image.
        if (list.get(position).getStat() == 0){
            viewHolder.alarmOutputEnable.setImageResource(R.drawable.turn_off);
        }else {
            viewHolder.alarmOutputEnable.setImageResource(R.drawable.turn_on);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_alarm_output_enable:
                if (delegate!=null){
                    int position = (int) v.getTag();
                    AlarmOutMsg alarmOutMsg = list.get(position);
                    // Flips 0 to 1 and any other value to 0, so a stat of 2 becomes 0.
                    if (alarmOutMsg.getStat() == 0){
                        alarmOutMsg.setStat(1);
                    }else {
                        alarmOutMsg.setStat(0);
                    }
                    notifyDataSetChanged();
                    delegate.onClickAlarmOutputEnable(position);
                }
                break;
            default: break;
        }
    }
    /**
     * Undoes the toggle made in onClick by flipping the entry again; a position of -1 or one at or
     * past the list end is ignored and nothing is redrawn.
     */
    public void setAlarmOutputEnableFailed(int position){
        if (position == -1||position>=list.size())
            return;
        AlarmOutMsg alarmOutMsg = list.get(position);
        if (alarmOutMsg.getStat() == 0){
            alarmOutMsg.setStat(1);
        }else {
            alarmOutMsg.setStat(0);
        }
        notifyDataSetChanged();
    }

    public interface AlarmOutputAdapterDelegate{
        void onClickAlarmOutputEnable(int position);
    }

    public void setDelegate(AlarmOutputAdapterDelegate delegate) {
        this.delegate = delegate;
    }

}
