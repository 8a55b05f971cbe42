/*
 * Inflates the area-selection layout and turns clicks on its text field, image button and confirm
 * button into MfrmAreaSelectDelegate calls. A setter and a getter expose the area text.
 */
package com.mobile.mainframe.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;

public class MfrmAreaSelectView extends BaseView {

	/**
	 * Callbacks implemented by the hosting controller. The area text and the image button both map
	 * to onClickAreaSelect.
	 */
	public interface MfrmAreaSelectDelegate {
		public void onClickConmit();
		public void onClickAreaSelect();	
	}
	
	private TextView textView;
	private Button btnAreaSelectConmit;
	private ImageButton imgbtnAreaSelect;
	MfrmAreaSelectDelegate delegate;
	
	public MfrmAreaSelectView(Context context, AttributeSet attrs) {		
		super(context, attrs);
		
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_area_select, this);
	}

	@Override
	public void initData(Object... obj) {
		
	}

	@Override
	protected void initViews() {
		textView = (TextView) findViewById(R.id.text_area_select);
		btnAreaSelectConmit = (Button) findViewById(R.id.btn_area_select_conmit);
		imgbtnAreaSelect = (ImageButton) findViewById(R.id.imgbtn_mainframe_area_select);
		
	}

	@Override
	protected void addListener() {
		textView.setOnClickListener(this);
		btnAreaSelectConmit.setOnClickListener(this);
		imgbtnAreaSelect.setOnClickListener(this);

	}
	
	public void setTextViewInfo(String info) {
		textView.setText(info);
	}
	
	public String getTextViewInfo() {
		// Returns an empty string while nothing has been set, and the controller treats that as no
		// selection.
		return textView.getText().toString();
	}

	@Override
	protected void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.btn_area_select_conmit:
			// Dispatch goes through the base class's delegate field. The instanceof test also
			// skips the call while no delegate is set.
			if(super.delegate instanceof MfrmAreaSelectDelegate) {
				((MfrmAreaSelectDelegate)super.delegate).onClickConmit();
			}
			break;
		case R.id.imgbtn_mainframe_area_select:
		case R.id.text_area_select:
			if(super.delegate instanceof MfrmAreaSelectDelegate) {
				((MfrmAreaSelectDelegate)super.delegate).onClickAreaSelect();
			}
			break;
			
		default:
			break;
		}
	}
}
