/*
 * Inflates a fixed alarm layout into this RelativeLayout and keeps references to its two texts,
 * its image and its background layout. Callers fill these in through the getters, and
 * setSecondsTxt updates only the seconds text.
 */
package com.mobile.device.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;

/**
 * Description:   智能摄像机报警时window view
 *
 */
public class SmartCameraAlarmView extends RelativeLayout{
	private TextView smartCameraAlarmTxt;
	private TextView smartCameraSecondsTxt;
	private ImageView smartCameraAlarmImg;
	private RelativeLayout smartCameraAlarmRL;
	public SmartCameraAlarmView(Context context) {
		super(context);
		// Inflating with this as the root attaches the layout's children to this view, so
		// initViews must run afterwards; before that, findViewById would find nothing.
		LayoutInflater.from(context).inflate(R.layout.view_smart_camera_alarm, this);
		initViews();
	}
	
	private void initViews(){
		smartCameraAlarmTxt = (TextView) findViewById(R.id.txt_smart_camera_alarm);
		smartCameraSecondsTxt = (TextView) findViewById(R.id.txt_smart_camera_seconds);
		smartCameraAlarmImg = (ImageView) findViewById(R.id.img_smart_camera_alarm);
		smartCameraAlarmRL = (RelativeLayout) findViewById(R.id.rl_smart_camera_bg);
	}
	
	public TextView getSmartCameraAlarmTxt() {
		return smartCameraAlarmTxt;
	}


	public TextView getSmartCameraSecondsTxt() {
		return smartCameraSecondsTxt;
	}


	public ImageView getSmartCameraAlarmImg() {
		return smartCameraAlarmImg;
	}

	public RelativeLayout getSmartCameraAlarmRL() {
		return smartCameraAlarmRL;
	}

	/**
	 * A null argument leaves the previous seconds text in place.
	 */
	public void setSecondsTxt(String secondsTxtNum){
		if(secondsTxtNum != null){
			smartCameraSecondsTxt.setText(secondsTxtNum);
		}
	}
}
