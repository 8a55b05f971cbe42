/*
 * A transparent overlay that lets the user tap a point or drag a rectangle inside the bounds given
 * at construction, draws the rectangle in red while dragging, and reports the result to a
 * Mfrm3DViewDelegate. DOWN starts a gesture and records the anchor, MOVE stretches the rectangle
 * from it, and UP clamps the end point and calls set3Dloc. set3Dloc scales coordinates to 0-10000
 * of maxRight and maxBottom. isStop and lastCall_draw_Time link the phases, so a new gesture
 * cannot start within one second of the last release.
 */
package com.mobile.device.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.common.po.LocationPoint;

public class Device3DView extends View {

	private Paint mPaint = null;
	private Rect rect = new Rect(0, 0, 0, 0);
	private int downX = 0;
	private int downY = 0;
	/**
	 * True while no gesture is active; MOVE and UP act only after an accepted DOWN has cleared it.
	 */
	private boolean isStop = true;
	private long lastCall_draw_Time = 0;
	private final long DOUBLE_CLICK_TIME_DELAY = 1000;
	private int upX = 0;
	private int upY = 0;
	private Context context;
	private int maxRight;
	private int maxLeft;
	private int maxTop;
	private int maxBottom;
	private Mfrm3DViewDelegate delegate;
	public Device3DView(Context context, int maxLeft, int maxTop, int maxRight,
			int maxBottom) {
		super(context);
		mPaint = new Paint();
		this.context = context;
		this.maxLeft = maxLeft;
		this.maxTop = maxTop;
		this.maxBottom = maxBottom;
		this.maxRight = maxRight;
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(5);
		mPaint.setAlpha(100);
		mPaint.setColor(0xffff0000);
	}

	public void setDelegate(Mfrm3DViewDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(rect, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// && binds tighter than ||, so ACTION_UP passes even outside the bounds, letting a drag
		// that leaves the area still finish and reset.
		if (x >= maxLeft && x <= maxRight && y <= maxBottom && y >= maxTop
				|| event.getAction() == MotionEvent.ACTION_UP) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A DOWN within 1000 ms of the last UP is ignored and isStop stays true, so that
				// whole gesture draws nothing and sends no callback.
				if (System.currentTimeMillis() - lastCall_draw_Time > DOUBLE_CLICK_TIME_DELAY) {
					isStop = false;
					rect.left = x;
					rect.top = y;
					rect.right = rect.left;
					rect.bottom = rect.top;
					downX = x;
					downY = y;
					invalidate(rect);
				}
				break;
			case MotionEvent.ACTION_UP:
				boolean pressed = !isStop;
				lastCall_draw_Time = System.currentTimeMillis();
				isStop = true;
				// The end point is clamped into the bounds, e.g. x 1200 with maxRight 1080 gives
				// upX 1080.
				upX = Math.max(maxLeft, Math.min(x, maxRight));
				upY = Math.max(maxTop, Math.min(y, maxBottom));
				if (pressed) {
					set3Dloc(x, y);
				}
				downX = 0;
				downY = 0;
				rect.setEmpty();
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isStop) {
					Rect old = new Rect(rect.left, rect.top, rect.right,rect.bottom);
					// When x equals downX or y equals downY none of the four cases matches, and
					// the rect keeps its previous shape.
					if(x > downX && y > downY){
						rect.left = downX;
						rect.top = downY;
						rect.right = x;
						rect.bottom = y;
					}
					if(x > downX && y < downY){
						rect.left = downX;
						rect.bottom = downY;
						rect.right = x;
						rect.top = y;
					}
					if(x < downX && y > downY){
						rect.right = downX;
						rect.top = downY;
						rect.left = x;
						rect.bottom = y;
					}
					if(x < downX && y < downY){
						rect.right = downX;
						rect.bottom = downY;
						rect.left = x;
						rect.top = y;
					}
					// The redraw area is the old rect plus the new point, so it covers both the
					// part being cleared and the newly drawn edge.
					old.union(x, y);
					invalidate(old);
				}
				break;
			}
		}
		return true;
	}
	
	private void set3Dloc(int x, int y) {
		// Movement of at most 30 px on both axes counts as a tap and is sent as type 1 with only
		// the DOWN point; otherwise it is type 2 with the DOWN point and the clamped UP point.
		// This test uses the unclamped x and y.
		if(Math.abs(x-downX) <= 30 && Math.abs(y-downY) <=30){
			LocationPoint[] locationPoints = new LocationPoint[1];
			LocationPoint locationPoint = new LocationPoint();
			// For example, downX 540 with maxRight 1080 gives 540*10000/1080 = 5000; integer
			// division drops any remainder.
			locationPoint.setXP((downX * 10000) / maxRight);
			locationPoint.setYP((downY * 10000) / maxBottom);
			locationPoints[0] = locationPoint;
			if(delegate != null){
				delegate.onClickSet3DPoint(1, locationPoints);
			}
		}else{
			LocationPoint[] locationPoints = new LocationPoint[2];
			LocationPoint locationPoint0 = new LocationPoint();
			LocationPoint locationPoint1 = new LocationPoint();
			locationPoint0.setXP((downX * 10000) / maxRight);
			locationPoint0.setYP((downY * 10000) / maxBottom);
			locationPoint1.setXP((upX * 10000) / maxRight);
			locationPoint1.setYP((upY * 10000) / maxBottom);
			locationPoints[0] = locationPoint0;
			locationPoints[1] = locationPoint1;
			if(delegate != null){
				delegate.onClickSet3DPoint(2, locationPoints);
			}
		}
	}
	
	public interface Mfrm3DViewDelegate{
		public void onClickSet3DPoint(int type,LocationPoint[] locationPoint);
		
	}
}
