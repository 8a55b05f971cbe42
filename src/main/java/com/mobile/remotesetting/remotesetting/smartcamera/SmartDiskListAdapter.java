/*
 * Binds each disk record to a list row that shows its format state, and lets the user ask for a
 * format. getView reuses row views through a Holder stored as the view tag, then puts that holder
 * in a shared field. reloadFormatData and setButtonEnable write through that field, so they act on
 * whichever row getView bound last. fromType swaps the wording used for states 1 and 2. The
 * delegate receives format requests except while a disk is formatting.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.po.DiskInfo;
import com.mobile.remotesetting.R;
import com.mobile.common.util.T;

import java.util.List;

public class SmartDiskListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, and must be non-null because getCount and getItem read it
     * directly.
     */
    private List<DiskInfo> diskInfos;
    private Context context;
    private Holder holder;
    /**
     * Value 1 selects the alternate text for states 1 and 2; any other value keeps the default
     * text.
     */
    private int fromType;
    private SmartDiskAdapterDelegate delegate;

    public SmartDiskListAdapter(Context context, List<DiskInfo> diskInfos) {
        this.context = context;
        this.diskInfos = diskInfos;
    }

    @Override
    public int getCount() {
        return diskInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return diskInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated with a null parent and its child views are looked up once;
        // recycled rows reuse the holder from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_smart_disk_item, null);
            holder = new Holder();
            holder.insertDiskTxt = (TextView) convertView.findViewById(R.id.txt_if_insert_card);
            holder.formatDiskTxt = (TextView) convertView.findViewById(R.id.txt_has_format_diskcard);
            holder.diskFormatImg = (ImageView) convertView.findViewById(R.id.img_disk_card);
            holder.formatBtn = (Button) convertView.findViewById(R.id.btn_format);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final DiskInfo diskInfo = diskInfos.get(position);
        // States 0 and -1 show red "not formatted" text. States 1 to 4 show green text. Any other
        // value sets the red text and color and enables the button.
        if (diskInfo.getFormatstate() == 0) {
            reloadFormatData(0);
        } else if (diskInfo.getFormatstate() == 1){
            reloadFormatData(1);
        }else if (diskInfo.getFormatstate() == 2){
            reloadFormatData(2);
        }else if (diskInfo.getFormatstate() == 3){
            reloadFormatData(3);
        }else if (diskInfo.getFormatstate() == 4){
            reloadFormatData(4);
        }else if (diskInfo.getFormatstate() == -1){
            reloadFormatData(-1);
        }else {
            holder.formatDiskTxt.setText(R.string.no_format_disk);
            holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
            setButtonEnable(true);
        }

        // A new listener is set on each bind so that a recycled button acts on this row's record
        // and position. State 4 only shows a short toast. Any other state calls the delegate, so
        // setDelegate must have been called before a tap.
        holder.formatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(diskInfo.getFormatstate() == 4){
                    T.showShort(context,context.getResources().getString(R.string.has_disk_formatting));
                }else {
                    delegate.onClickFormtDisk(diskInfo,position);
                }
            }
        });
        return convertView;
    }

    /**
     * Sets the status text, its colour and the button state for one format code on the current
     * holder. Example: code 2 with fromType 1 shows the same text as code 1, but leaves the button
     * enabled where code 1 disables it.
     */
    public void reloadFormatData(int fomatState) {
        switch (fomatState) {
            case 1:
                if (fromType == 1) {
                    holder.formatDiskTxt.setText(R.string.disk_has_format);
                } else {
                    holder.formatDiskTxt.setText(R.string.has_format_disk);
                }
                holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
                setButtonEnable(false);
                break;
            case 2:
                if  (fromType == 1) {
                    holder.formatDiskTxt.setText(R.string.disk_has_format);
                } else {
                    holder.formatDiskTxt.setText(R.string.disk_format_hold);
                }
                holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
                setButtonEnable(true);
                break;
            case 3:
                holder.formatDiskTxt.setText(R.string.disk_format_reading);
                holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
                setButtonEnable(true);
                break;
            case 4:
                holder.formatDiskTxt.setText(R.string.disk_formatting);
                holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
                setButtonEnable(false);
                break;
            case -1:
                holder.formatDiskTxt.setText(R.string.no_format_disk);
                holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
                setButtonEnable(true);
                break;
            case 0:
                holder.formatDiskTxt.setText(R.string.no_format_disk);
                holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
                setButtonEnable(true);
                break;
            default:
                holder.formatDiskTxt.setText(R.string.no_format_disk);
                holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
                setButtonEnable(true);
                break;
        }
    }
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Enabled buttons get the normal format drawable and disabled ones the gray drawable, so look
     * and clickability always change together.
     */
    private void setButtonEnable(boolean isEnable) {
        if (isEnable) {
            holder.formatBtn.setBackground(context.getResources().getDrawable(R.drawable.smart_disk_format));
            holder.formatBtn.setEnabled(true);

        } else {
            holder.formatBtn.setBackground(context.getResources().getDrawable(R.drawable.smart_disk_format_gray));
            holder.formatBtn.setEnabled(false);

        }
    }

    static class Holder {
        TextView insertDiskTxt, formatDiskTxt;
        ImageView diskFormatImg;
        Button formatBtn;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged, as RsMfrmSmartDiskView
     * does, for the rows to redraw.
     */
    public void updateDsikList(List<DiskInfo> list){
        diskInfos = list;
    }

    public void setDelegate(SmartDiskAdapterDelegate delegate) {
        this.delegate = delegate;
    }


    /**
     * RsMfrmSmartDiskView implements this and forwards each request to its own delegate.
     */
    public interface SmartDiskAdapterDelegate {
        void onClickFormtDisk(DiskInfo diskInfo, int position);
    }

}
