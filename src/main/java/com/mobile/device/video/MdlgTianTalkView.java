/*
 * Shows a bottom-anchored, non-focusable popup that holds a press-and-hold talk button, a close
 * button, a caption and a circular progress indicator, and reports the user's actions to a
 * registered delegate. The layout and the popup are built once in the constructor, and showPop
 * sizes and shows them. Every dismissal, whether from the close button or hidePop, reaches the
 * delegate through the dismiss listener set in showPop. While the talk button is held, its image
 * changes and the caption and close button are hidden; they come back on release or cancel. Call
 * setDelegate before showPop, because the dismiss listener calls the delegate directly.
 */
package com.mobile.device.video;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.common.CircleProgressBarView;

public class MdlgTianTalkView implements View.OnTouchListener, View.OnClickListener
{
	private Context context;

	private LinearLayout tianTalkLl;
	private ImageView tianTalkImg;
	private ImageView closeImg;
	private TextView textView;
	private CircleProgressBarView circleProgressBarView;

	private MdlgTianTalkDelegate delegate;

	private PopupWindow tianTalkPopWindow;

	public MdlgTianTalkView(Context context)
	{
		this.context = context;
		initViews();
	}

	private void initViews()
	{
		// The layout is inflated with a null parent, so its root has no layout params until
		// showPop sets them.
		tianTalkLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_tian_talk_view, null);
		tianTalkImg = (ImageView) tianTalkLl.findViewById(R.id.btn_videoplay_tian_talk);
		closeImg = (ImageView) tianTalkLl.findViewById(R.id.btn_videoplay_tian_talk_close);
		textView = (TextView) tianTalkLl.findViewById(R.id.text_videoplay_tian_talk);

		tianTalkImg.setOnTouchListener(this);
		closeImg.setOnClickListener(this);

		// The popup wraps the layout with no size yet; width and height are applied in showPop
		// each time it is shown.
		tianTalkPopWindow = new PopupWindow(tianTalkLl);
		// The popup is neither focusable nor outside-touchable, so it stays open while touches
		// outside it reach the views beneath.
		tianTalkPopWindow.setFocusable(false);
		tianTalkPopWindow.setOutsideTouchable(false);
		tianTalkPopWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
		tianTalkPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

		circleProgressBarView = (CircleProgressBarView) tianTalkLl.findViewById(R.id.circleProgressBarView);

	}

	public void showPop(View parent, int pHeight)
	{
		// On the first show the params are null because inflate had no parent, so new ones are
		// made. Either way the height becomes pHeight and the width matches the parent; for
		// example, pHeight 400 gives a full-width strip 400 pixels tall.
		ViewGroup.LayoutParams params = tianTalkLl.getLayoutParams();
		if (params == null)
		{
			params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		}
		params.height = pHeight;
		params.width = ActionBar.LayoutParams.MATCH_PARENT;

		tianTalkLl.setLayoutParams(params);

		tianTalkPopWindow.setHeight(pHeight);
		tianTalkPopWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);

		// The popup is anchored to the bottom center of the parent's window with no offset.
		tianTalkPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		// The listener is set after showing and replaced on every call; it fires for both hidePop
		// and the close button.
		tianTalkPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				delegate.onClickTianTouchClosePop();
			}
		});
	}

	public void hidePop()
	{
		tianTalkPopWindow.dismiss();
	}

	public void hideCircleProgressBarView()
	{
		if (circleProgressBarView != null)
			circleProgressBarView.hideProgressBar();
	}

	public void showCircleProgressBarView()
	{
		if (circleProgressBarView != null)
			circleProgressBarView.showProgressBar();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_videoplay_tian_talk_close:
			tianTalkPopWindow.dismiss();
			break;
		default:
			break;
		}
	}

	public void setDelegate(MdlgTianTalkDelegate delegate)
	{
		this.delegate = delegate;
	}

	public boolean isShowCutVideoView()
	{
		return tianTalkPopWindow != null ? tianTalkPopWindow.isShowing() : false;
	}

	public boolean isShowCircleProgressBarView()
	{
		// isShown is true only when the view and all its ancestors are visible and attached, so
		// this returns false while the popup is not showing.
		return circleProgressBarView != null ? circleProgressBarView.isShown() : false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (v.getId())
		{
		case R.id.btn_videoplay_tian_talk:
			// Every action returns true, so the button consumes the whole gesture and keeps
			// getting events until UP or CANCEL.
			switch (event.getAction())
			{
			// The caption and close button become INVISIBLE rather than GONE, so the layout does
			// not shift while the button is held.
			case MotionEvent.ACTION_DOWN:
				tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_press);
				textView.setVisibility(View.INVISIBLE);
				closeImg.setVisibility(View.INVISIBLE);
				 if (delegate != null)
					 delegate.onTianTouchDown();
				return true;
			case MotionEvent.ACTION_UP:
			// CANCEL is handled like UP, so an interrupted gesture still restores the normal image
			// and notifies the delegate.
			case MotionEvent.ACTION_CANCEL:
				tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_nomal);
				 textView.setVisibility(View.VISIBLE);
				 closeImg.setVisibility(View.VISIBLE);
				 if (delegate != null)
					 delegate.onTianTouchCannel();
				return true;
			default:
				return true;
			}
		default:
			break;
		}
		return true;
	}

	/**
	 * GONE takes the caption out of the layout, unlike the INVISIBLE used during a press; a later
	 * release sets it back to VISIBLE.
	 */
	public void hideText()
	{
		 if(textView!=null)
			 textView.setVisibility(View.GONE);
	}

	/**
	 * The delegate is called on press, on release or cancel, and after the popup is dismissed.
	 */
	public interface MdlgTianTalkDelegate
	{
		void onTianTouchDown();

		void onTianTouchCannel();

		void onClickTianTouchClosePop();
	}

	public void showText()
	{
		if(textView!=null)
		   textView.setVisibility(View.VISIBLE);
	}

}
