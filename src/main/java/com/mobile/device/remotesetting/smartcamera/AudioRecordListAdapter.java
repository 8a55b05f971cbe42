/*
 * Binds recorded audio entries to rows with a selection icon, a name and an audition control, and
 * reports audition taps to a delegate. The adapter itself is the click listener for each row's
 * audition area: getView stores the row position in that area's tag, and onClick reads it back and
 * passes it to onClickAudition. updataList only replaces the list reference, so a refresh needs
 * notifyDataSetChanged afterwards.
 */
package com.mobile.device.remotesetting.smartcamera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.po.RecordingAudioEx;

import java.util.List;

/**
 * 录音音频列表adapter
 */
public class AudioRecordListAdapter extends BaseAdapter implements View.OnClickListener{
    
    private Context context;
    private List<RecordingAudioEx> recordingAudioList;
    /**
     * May stay null; audition taps are then ignored.
     */
    private AudioRecordListAdapterDelegate delegate;
    
    public AudioRecordListAdapter(Context context, List<RecordingAudioEx> recordingAudioList){
        this.context = context;
        this.recordingAudioList = recordingAudioList;
    }
    
    public interface AudioRecordListAdapterDelegate{
        void onClickAudition(int postion);
    }
    
    public void setDelegate(AudioRecordListAdapterDelegate delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not asked for rows.
        return recordingAudioList == null ? 0:recordingAudioList.size();
    }

    @Override
    public Object getItem(int position) {
        return recordingAudioList == null ? null:recordingAudioList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return recordingAudioList == null ? 0:position;
    }
    
    public void updataList(List<RecordingAudioEx> recordingAudioList){
        this.recordingAudioList = recordingAudioList;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // New rows are inflated and their child views cached in a ViewHolder tag; recycled rows
        // reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.audio_record_item, null);
            holder = new ViewHolder();
            holder.audioSelectstateImg = (ImageView) convertView
                    .findViewById(R.id.img_audio_selectstate);
            holder.auditionRl = (RelativeLayout) convertView
                    .findViewById(R.id.rl_audition_sound);
            holder.audioNameTxt = (TextView) convertView
                    .findViewById(R.id.txt_audio_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RecordingAudioEx recordingAudio = recordingAudioList.get(position);
        // Both icon branches are set so a recycled row does not keep the previous entry's state.
        if(recordingAudio.isSelect()){
            holder.audioSelectstateImg.setImageResource(R.drawable.img_select);
        }else{
            holder.audioSelectstateImg.setImageResource(R.drawable.img_normal);
        }
        holder.audioNameTxt.setText(recordingAudioList.get(position).getAudioName());
        // The first entry has no audition button
        if(position == 0){
            // With the area gone for row 0, no audition can be requested for position 0.
            holder.auditionRl.setVisibility(View.GONE);
        }else{
            holder.auditionRl.setVisibility(View.VISIBLE);
        }
        // The tag is rewritten on every bind because recycled rows move to new positions; a row
        // reused from position 2 for position 5 must report 5, not 2.
        holder.auditionRl.setTag(position);
        holder.auditionRl.setOnClickListener(this);

        return convertView;
    }

    private class ViewHolder {
        TextView audioNameTxt;
        ImageView audioSelectstateImg;
        RelativeLayout auditionRl;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_audition_sound:
            if(delegate != null){
                // The tag holds the boxed int set in getView, unboxed here as the row position.
                delegate.onClickAudition((Integer)v.getTag());
            }
            break;
        
        default:
            break;
        }
    }
}
