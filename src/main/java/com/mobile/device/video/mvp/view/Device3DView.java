/*
 * Draws a red outline rectangle that follows a finger drag inside a fixed pixel box and reports
 * the gesture to a delegate as one or two points scaled against maxRight and maxBottom. A press
 * inside the box starts a drag, and each move resizes the rectangle around the press point. The
 * release clears the rectangle and passes the press point and the clamped release point to
 * set3Dloc. A new press is ignored for one second after each completed gesture.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.common.po.LocationPoint;

public class Device3DView extends View {

	private Paint mPaint = null;
	private Rect rect = new Rect(0,0,0,0);

    private int maxBottom;
    private int maxRight;
	private int maxLeft;
	private int maxTop;
	private int downX = 0;
	private int downY = 0;
	/**
	 * True between gestures; a move or release does nothing until a press has cleared it.
	 */
	private boolean isStop = true;
	private long lastCall_draw_Time = 0;
	/**
	 * Milliseconds after a release during which a new press is ignored.
	 */
	private final long DOUBLE_CLICK_TIME_DELAY = 1000;
	private int upX=0,upY=0;
	private Context context;

	private Mfrm3DViewDelegate delegate;

	public interface Mfrm3DViewDelegate{
		 void onClickSet3DPoint(int poneOrpTwo, LocationPoint[] pointXY);
	}


    public Device3DView(Context context,int maxLeft, int maxTop, int maxRight,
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
		mPaint.setColor(Color.RED);
	}

	public void setDelegate(Mfrm3DViewDelegate delegate) {
		this.delegate = delegate;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(rect, mPaint);
	}



	public boolean onTouchEvent(MotionEvent event) {
		int x =(int)event.getX();
		int y = (int)event.getY();
	    // Events outside the maxLeft..maxRight and maxTop..maxBottom box are dropped, except
	    // releases, which always pass so that a drag leaving the box still ends.
	    if((x>=maxLeft&&x<=maxRight)&&(y<=maxBottom&&y>=maxTop)||event.getAction() == MotionEvent.ACTION_UP){
	     switch (event.getAction()) {   
         case MotionEvent.ACTION_DOWN:
             if (System.currentTimeMillis()-lastCall_draw_Time>DOUBLE_CLICK_TIME_DELAY) {
				 isStop = false;
				 rect.left=x;
                 rect.top=y;
				 rect.right=rect.left;
				 rect.bottom=rect.top; 
				 downX = x;
				 downY = y;
                 invalidate(rect);
			}
             break;   
         case MotionEvent.ACTION_MOVE:
			 if(!isStop){
				Rect old = new Rect(rect.left, rect.top, rect.right, rect.bottom);
				// The four cases order the corners so that left is below right and top is below
				// bottom; when x equals downX or y equals downY, no case matches and the rectangle
				// keeps its last bounds.
				if(x>downX&&y>downY){
					rect.left = downX;
					rect.top = downY;
					rect.right = x;
					rect.bottom = y;
				}
				if(x>downX&&y<downY){
					rect.left = downX;
					rect.bottom = downY;
					rect.right = x;
					rect.top = y;
				}
				if(x<downX&&y>downY){
					rect.right = downX;
					rect.top = downY;
					rect.left = x;
					rect.bottom = y;	
				}
				if(x<downX&&y<downY){
					rect.right = downX;
					rect.bottom = downY;
					rect.left = x;
					rect.top = y;
				}
	            // Adding the new corner to the previous bounds gives a dirty region that covers
	            // both the old and the new rectangle.
	            old.union(x, y);		
	            invalidate(old);
			}
             break;   
         case MotionEvent.ACTION_UP:
			 if (!isStop) {
			 lastCall_draw_Time = System.currentTimeMillis();
             isStop = true;
			 // Only the stored release point is clamped into the box; the raw x and y still go to
			 // set3Dloc for the distance test.
			 upX=Math.max(maxLeft, Math.min(x, maxRight));
			 upY=Math.max(maxTop, Math.min(y, maxBottom));
			 set3Dloc(x, y);
			 downX = 0;
             downY = 0;
			 rect.setEmpty();
			 invalidate();
			 }
             break;   
         }
	    }
       return true;   
	}

	private void set3Dloc(int x, int y) {
		// A release within 30 pixels of the press on both axes counts as a tap and sends one point
		// with count 1; otherwise the press and release are sent as two points with count 2.
		// Coordinates become ten-thousandths of maxRight and maxBottom, e.g. downX 540 with
		// maxRight 1080 gives 540*10000/1080 = 5000.
		if (Math.abs(x-downX) <= 30&& Math.abs(y-downY) <= 30) {
			LocationPoint[] pointXY = new LocationPoint[1];
			LocationPoint point = new LocationPoint();
			point.setXP(downX * 10000 / maxRight);
			point.setYP(downY * 10000 / maxBottom);
			pointXY[0] = point;

			if(delegate!=null){
				delegate.onClickSet3DPoint(1,pointXY);
			}
		}else {
			LocationPoint[] pointXY = new LocationPoint[2];
			LocationPoint pointDown = new LocationPoint();
			LocationPoint pointUp = new LocationPoint();
			pointDown.setXP(downX * 10000 / maxRight);
			pointDown.setYP(downY * 10000 / maxBottom);
			pointUp.setXP(upX * 10000 / maxRight);
			pointUp.setYP(upY * 10000 / maxBottom);
			pointXY[0] = pointDown;
			pointXY[1] = pointUp;
			if(delegate!=null){
				delegate.onClickSet3DPoint(2,pointXY);
			}
		}
	}
}
