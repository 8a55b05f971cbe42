/*
 * Shows a single-choice list of alarm types and highlights the selected one with a colour and a
 * check image. Each AlarmType carries its own selected flag. A row click is handled only when a
 * delegate is set: it sets that flag on the clicked type, clears it on all others, redraws the
 * list and passes the clicked type to the delegate.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.po.AlarmType;
import com.mobile.common.util.L;

import java.util.List;

public class AlarmTypeAdapter extends BaseAdapter implements
		View.OnClickListener {

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * May be null until update supplies a list, in which case getCount reports 0.
	 */
	private List<AlarmType> alarmTypes;

	private AlarmTypeDelegate delegate;

	public AlarmTypeAdapter(Context context, List<AlarmType> assetList) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.alarmTypes = assetList;
	}
	/**
	 * A null list is logged and ignored; a new list replaces the reference but is not redrawn
	 * until notifyDataSetChanged is called.
	 */
	public void update(List<AlarmType> data) {
		if (data == null) {
			L.e("data = null!");
			return;
		}
		alarmTypes = data;
	}

	@Override
	public int getCount() {
		if (alarmTypes == null) {
			L.e("data = null!");
			return 0;
		} else {
			return alarmTypes.size();
		}
	}

	public void setDelegate(AlarmTypeDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public Object getItem(int i) {
		return alarmTypes.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		Holder holder = null;
		// Views are looked up once per inflated row and cached in its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = layoutInflater.inflate(R.layout.dlg_alarm_type_item, null);
			holder.rlAlarmType = (RelativeLayout)convertView.findViewById(R.id.alarm_type_rl);
			holder.alarmSelectImg = (ImageView)convertView.findViewById(R.id.img_alarm_type_select);
			holder.alarmType =(TextView)convertView.findViewById(R.id.txt_alarm_type);
			convertView.setTag(holder);

		}else{
			holder = (Holder)convertView.getTag();
		}

        // Colour and check image follow the type's flag on every bind, so recycled rows show the
        // right state.
        if(alarmTypes.get(position).isSelect()){
			holder.alarmType.setTextColor(context.getResources().getColor(R.color.button_nomorl_bg));
			holder.alarmSelectImg.setVisibility(View.VISIBLE);
        }else{
            holder.alarmType.setTextColor(context.getResources().getColor(R.color.black));
			holder.alarmSelectImg.setVisibility(View.GONE);
        }
        holder.alarmType.setText(alarmTypes.get(position).getAlarmType());
        final Holder holder1 = holder;
		holder.rlAlarmType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (delegate != null) {
					// Clears every other flag so at most one type stays selected; e.g. clicking
					// position 2 of 4 leaves only index 2 true. The redraw that follows rebinds
					// each row from these flags.
					for (int i = 0; i<alarmTypes.size(); i++) {
						if(i == position) {
							alarmTypes.get(position).setSelect(true);
							holder1.alarmSelectImg.setVisibility(View.VISIBLE);
						}else {
							alarmTypes.get(i).setSelect(false);
							holder1.alarmSelectImg.setVisibility(View.GONE);
						}
					}
					notifyDataSetChanged();
					delegate.onClickItem(alarmTypes.get(position));
				}
			}
		});
		return convertView;
	}

	private class Holder {
		RelativeLayout rlAlarmType;
		ImageView alarmSelectImg;
		TextView alarmType;
	}

	public interface AlarmTypeDelegate {

		public void onClickItem(AlarmType alarmType);
	}

	@Override
	public void onClick(View v) {

	}
}
