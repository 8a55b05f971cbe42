/*
 * Binds a list of recorded audio entries to list rows, each showing a selected or unselected icon,
 * the audio name and an audition button. Taps on that button reach the delegate with the row's
 * position. Rows are recycled through a holder stored as the row view's tag. updataList only swaps
 * the list reference and does not notify the adapter's observers.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.RecordingAudioEx;
import com.mobile.remotesetting.R;

import java.util.List;

public class AudioRecordListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;

	private List<RecordingAudioEx> recordingAudioList;

	private AudioRecordListAdapterDelegate delegate;

	public AudioRecordListAdapter(Context context, List<RecordingAudioEx> recordingAudioList) {
		this.context = context;
		this.recordingAudioList = recordingAudioList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested and getView, which reads the list
		// without a null check, is not reached.
		return null == recordingAudioList ? 0 : recordingAudioList.size();
	}

	@Override
	public Object getItem(int position) {
		return null == recordingAudioList ? null : recordingAudioList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return null == recordingAudioList ? 0 : position;
	}

	public void updataList(List<RecordingAudioEx> recordingAudioList) {
		this.recordingAudioList = recordingAudioList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Recycled rows reuse the holder saved in their tag, which skips repeated findViewById
		// lookups.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.audio_record_item, null);
			viewHolder = new ViewHolder();
			viewHolder.audioSelectstateImg = (ImageView) convertView.findViewById(R.id.img_audio_selectstate);
			viewHolder.auditionRl = (RelativeLayout) convertView.findViewById(R.id.rl_audition_sound);
			viewHolder.audioNameTxt = (TextView) convertView.findViewById(R.id.txt_audio_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RecordingAudioEx recordingAudio = recordingAudioList.get(position);
		if(recordingAudio.isSelect()){
			viewHolder.audioSelectstateImg.setImageResource(R.drawable.img_select);
		}else{
			viewHolder.audioSelectstateImg.setImageResource(R.drawable.img_normal);
		}
		viewHolder.audioNameTxt.setText(recordingAudioList.get(position).getAudioName());
		// The first entry cannot be auditioned
		if (position == 0) {
			viewHolder.auditionRl.setVisibility(View.GONE);
		} else {
			viewHolder.auditionRl.setVisibility(View.VISIBLE);
		}

		// One listener serves every row, so the position travels in the button's tag; it is reset
		// on each bind because a recycled row would otherwise report its old position.
		viewHolder.auditionRl.setTag(position);
		viewHolder.auditionRl.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_audition_sound) {
			// Taps are dropped while no delegate is set.
			if (null != delegate) {
				delegate.onClickAudition((Integer) v.getTag());
			}
		}
	}

	private class ViewHolder {

		ImageView audioSelectstateImg;
		TextView audioNameTxt;
		RelativeLayout auditionRl;
	}

	public void setDelegate(AudioRecordListAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public interface AudioRecordListAdapterDelegate {
		void onClickAudition(int position);
	}
}
