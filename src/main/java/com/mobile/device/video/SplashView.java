/*
 * White view that, when showAnimation is called, fades from fully opaque to transparent over one
 * second, then clears its background and passes the index it was given to the delegate.
 */
package com.mobile.device.video;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.mobile.Eyenor.R;

public class SplashView extends View {
	private static final int ANINATIONTIME=1000;
	private int index;
	private Context context;
	private MdlgSplashViewDelegate delegate;

	public interface MdlgSplashViewDelegate {
		public void onSetAnimationEnd(int index);
	}

	public SplashView(Context context) {
		super(context);
		this.context = context;
	}

	public SplashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(getResources().getColor(R.color.white));
	}

	public void showAnimation(int index) {
		this.index = index;
		Animation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(ANINATIONTIME);
		// Keeps the view at alpha 0 after the fade instead of returning it to fully visible.
		alphaAnimation.setFillAfter(true);
		this.startAnimation(alphaAnimation);
	}

	public void setDelegate(MdlgSplashViewDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		this.setBackgroundResource(0);
		// The delegate has no null check, so it must be set before the fade ends; the index is the
		// one passed to showAnimation.
		delegate.onSetAnimationEnd(index);
	}

}
