/*
 * View with a back button, a title, name and password fields and a confirm button, inflated from
 * one layout. initData fills the two fields from its first two arguments. Clicks on the back and
 * confirm buttons are passed to the delegate when it implements TestViewDelegate.
 */
package com.mobile.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.Eyenor.R;

public class TestView extends BaseView {
	private ImageButton backImgBtn ;
    private TextView titleTextView ;
	private EditText nameEditText;
	private EditText psdEditText;
	private Button sureBtn;
	
	public TestView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflating with this view as root attaches the layout's children directly to it.
		view = LayoutInflater.from(context)
				.inflate(R.layout.activity_testview, this);
	}

	@Override
	public void initData(Object... object) {
		// With fewer than two arguments, both fields are left unchanged. The first two arguments
		// must be Strings, or the cast fails.
		if ((null != object) && object.length >= 2) {
			nameEditText.setText((String) object[0]);
			psdEditText.setText((String) object[1]);
		}
	}
	
	@Override
	protected void initViews() {
		backImgBtn = (ImageButton) this.findViewById(R.id.backImgBtn);
		titleTextView = (TextView) this.findViewById(R.id.titleTextView);
		nameEditText =  (EditText) this.findViewById(R.id.nameEditText);
		psdEditText = (EditText) this.findViewById(R.id.psdEditText);
		sureBtn = (Button) this.findViewById(R.id.sureBtn);
		
	}
	

	@Override
	protected void addListener() {
		// Registers this view as the click listener for both buttons; the title view gets no
		// listener.
		sureBtn.setOnClickListener(this);
		backImgBtn.setOnClickListener(this);
	}
	

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.backImgBtn:
			// A delegate that doesn't implement TestViewDelegate gets no callback for either
			// button.
			if (delegate instanceof TestViewDelegate) {
				((TestViewDelegate) delegate).onClick_Back();
			}
			
			break;
		case R.id.sureBtn:
			if (delegate instanceof TestViewDelegate) {
				((TestViewDelegate) delegate).onClick_Sure();
			}
			break;
		}
	}
	
	
    public interface TestViewDelegate {
		void onClick_Back();
		void onClick_Sure();
	}
	
}
