/*
 * An overlay with a press-and-hold image button, a close button and a hint text, reporting to
 * HorVideoTianTalkViewDelegate. Pressing the image swaps it to its pressed drawable, hides the
 * close button and text, and calls onHorTianTouchDown. Release or cancel restores them and calls
 * onTianHorTouchCannel, so each press is followed by one end callback.
 */
package com.mobile.device.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.common.CircleProgressBarView;

public class HorVideoTianTalkView extends RelativeLayout implements
		View.OnClickListener, View.OnTouchListener {

	public CircleProgressBarView circleProgressBarView;

	private Context context;
	private View view;
	private ImageView tianTalkImg;
	private ImageView closeImg;
	private TextView textView;

	protected HorVideoTianTalkViewDelegate delegate;

	public HorVideoTianTalkView(Context context) {
		super(context);

		this.context = context;
		view = LayoutInflater.from(context).inflate(
				R.layout.dlg_videoplay_tian_talk_view, this);
		initViews(view);
	}

	protected void initViews(View view) {
		tianTalkImg = (ImageView) view.findViewById(R.id.btn_videoplay_tian_talk);
		closeImg = (ImageView) view
				.findViewById(R.id.btn_videoplay_tian_talk_close);
		textView = (TextView) view
				.findViewById(R.id.text_videoplay_tian_talk);
		
		// A touch listener, not a click listener, is used so both press and release reach this
		// view.
		tianTalkImg.setOnTouchListener(this);
		closeImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_videoplay_tian_talk_close:
			if (delegate != null) {
				delegate.onClickHorTianTouchClosePop();
			}
			break;
		}
	}

	public void setDelegate(HorVideoTianTalkViewDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
		case R.id.btn_videoplay_tian_talk:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				tianTalkImg
						.setImageResource(R.drawable.img_videoplay_tian_talk_press);
				closeImg.setVisibility(View.INVISIBLE);
				textView.setVisibility(View.INVISIBLE);
				if (delegate != null) {
					delegate.onHorTianTouchDown();
				}
				break;
			// CANCEL is handled like UP, so the delegate still gets its end callback when the
			// gesture is cut off, for example when a parent takes over the touch.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				tianTalkImg
						.setImageResource(R.drawable.img_videoplay_tian_talk_nomal);
				closeImg.setVisibility(View.VISIBLE);
				textView.setVisibility(View.VISIBLE);
				if (delegate != null) {
					delegate.onTianHorTouchCannel();
				}
				break;
			}
			break;
		}
		// Returning true consumes DOWN, which is what makes the later UP or CANCEL arrive here.
		return true;
	}

	/**
	 * GONE also removes the text from layout; a later release sets it VISIBLE again, since onTouch
	 * does not check for this.
	 */
	public void hideText() {
		if (textView != null) {
			textView.setVisibility(View.GONE);
		}
	}
	
	public void showText(){
		if(textView != null){
			textView.setVisibility(View.VISIBLE);
		}
	}

	public interface HorVideoTianTalkViewDelegate {
		public void onHorTianTouchDown();

		public void onTianHorTouchCannel();

		public void onClickHorTianTouchClosePop();
	}

}
