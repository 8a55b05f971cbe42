/*
 * Draws animated direction arrows on a transparent surface laid over the video, and turns touches
 * on it into callbacks for a delegate. While flagThread is true, run() redraws every 300 ms. Each
 * pass draws the arrows picked by oritation and steps through four asset frames. onTouch drops
 * touches in landscape while the controller reports the PTZ view state. Otherwise it cancels any
 * pending reset, passes two-finger events to a pinch detector and every event to a tap detector,
 * and a confirmed single tap notifies the delegate. timer(n) sets oritation back to 0 after n ms
 * and sends onMoveEventPTZ(0, 0) on the UI thread.
 */
package com.mobile.device.video.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.View;

import com.mobile.common.util.ScreenUtils;
import com.mobile.device.video.mvp.VideoPlayViewController;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 对外提供的开启摇杆操作
 */

public class PTZControlView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {

	private static final int PEROID_UP = 2000;
	private static final int PEROID_ORITATION = 5000;
	private Context context;
	private SurfaceHolder holder;
	private Canvas canvas;
	private Paint paint;
	/**
	 * Target period of one animation frame in milliseconds.
	 */
	private static final int delayDuring = 300;
	private int xPositionDown, xPositionUp, xPositionMove;
	private int yPositionDown, yPositionUp, yPositionMove;
	/**
	 * Direction code read by drawView: 1 to 8 draw one arrow, 10 draws all eight, and any other
	 * value only clears the surface.
	 */
	public int oritation = 0;
	private PTZControlViewDelegate delegate;
	/**
	 * Used as rotation angles: rotater is 90 degrees, rotateR 180 degrees.
	 */
	private static int rotater = 90;
	private static int rotateR = 180;
	/**
	 * rotateLeft and rotateRight serve as pixel offsets and as rotation pivots in drawView.
	 */
	private static int rotateLeft = 15;
	private static int rotateRight = 60;
	private boolean flag;
	/**
	 * Subtracted from the view size in surfaceChanged; at 0, initWidth and initHeight equal the
	 * view size.
	 */
	private static int speedWidth = 0;
	private static int speedHeight = 0;
	private Thread thread;
	private boolean flagThread = false;
	/**
	 * Frame index 0 to 3, appended to the asset name.
	 */
	private int gifCount = 0;
	private int initWidth = 0, initHeight = 0;

	/**
	 * Pinch state shared by onTouch and ScaleGestureListener.
	 */
	private boolean m_blScaleFactor = false;
	private boolean isFirstScaleFactor = true;
	private float firstSpan = 0;
	private long firstScaleFactorTime = 0;
	private boolean stopScaleFactor = false;
	private ScaleGestureDetector mScaleGestureDetector;
	private GestureDetector doubleTouchGD;
	private VelocityTracker vt = null; // 用于计算手指滑动的速度。

	private boolean isTwofingers = false;
	/**
	 * The one pending reset; timer() replaces it and onTouch cancels it.
	 */
	private Timer timer = null;
	/**
	 * Translucent format plus setZOrderOnTop keep the surface above the video while cleared pixels
	 * stay see-through.
	 */
	public PTZControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		holder = getHolder();
		holder.addCallback(this);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		setFocusable(true);
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSLUCENT);
		setOnTouchListener(this);
		doubleTouchGD = new GestureDetector(context, new OnGestureListener());
		mScaleGestureDetector = new ScaleGestureDetector(getContext(),new ScaleGestureListener());
	}

	public void showPTZControlView() {
	}

	public void setOritation(int oritation) {
		this.oritation = oritation;
	}

	/**
	 * run() stops after its current pass once flagThread is false; the thread reference is dropped
	 * but not interrupted.
	 */
	public void hidePTZControlView() {
		flagThread = false;
		thread = null;
	}

	/**
	 * getContext() must be an Activity for the cast. Cancelling the old timer first leaves only
	 * the latest reset pending.
	 */
	public void timer(long n){
		final Activity activity = (Activity) getContext();
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
		final Timer currentTimer = new Timer();
		timer = currentTimer;
		 TimerTask timerTask =new TimerTask() { 
		 public void run() { 
			 activity.runOnUiThread(new Runnable() {
				  @Override
				   public void run() {
					   oritation = 0;
					   // setDelegate must have been called before the delay ends.
					   delegate.onMoveEventPTZ(oritation,0); 
				   }
				  });
			 // The task cancels its own Timer after posting, so that timer's thread ends.
			 currentTimer.cancel();
			    }
			  };
		 timer.schedule(timerTask, n);
	}
	@Override
	public void run() {
		while (flagThread) {
			// Only drawView runs between the two clock reads, so each pass sleeps the rest of the
			// 300 ms.
			long start = System.currentTimeMillis();
			drawView();
			long end = System.currentTimeMillis();
			// An interrupted sleep is ignored, so the loop runs on while flagThread stays true.
			try {
				if (end - start < delayDuring) {
					Thread.sleep(delayDuring - (end - start));
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Opens and decodes the asset on every call; if the asset cannot be opened, the trace is
	 * printed and null is returned.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Each case rotates the canvas about a pivot near one edge or corner, then draws the same
	 * arrow image there, so one image can point in every direction. restore() undoes the rotation
	 * before the next arrow.
	 */
	private void drawView() {

		try {
			canvas = holder.lockCanvas();
			if (null != canvas) {
				// The surface is translucent, so arrows from the last frame would stay visible
				// without this clear.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // 清除掉已经画过的
				paint.setColor(Color.WHITE);
				switch (oritation) {
				// Rotating 180 degrees about (0, h/2) maps the draw point (-60, h/2 - 15) to (60,
				// h/2 + 15), so the flipped arrow ends against the left edge.
				case 1:
					canvas.save();
					canvas.rotate((float) rotateR, 0, initHeight / 2);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), (float) (0-rotateRight),(float)( initHeight / 2 - rotateLeft), paint);
					canvas.restore();
					break;
				case 2:
					canvas.save();
					canvas.rotate((float) (-rotater), (float) (initWidth / 2 - rotateLeft), rotateRight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), (float) (initWidth / 2 - rotateLeft),rotateRight, paint);
					canvas.restore();
					break;
				case 3:
					canvas.save();
					// A 0-degree rotation leaves the canvas unchanged, so the right-edge arrow is
					// drawn as the image stands.
					canvas.rotate((float) 0, initWidth, initHeight / 2);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), (float) (initWidth - rotateRight), (initHeight / 2 - rotateLeft), paint);
					canvas.restore();
					break;
				case 4:
					canvas.save();
					// 指定旋转中心
					canvas.rotate((float) rotater, (initWidth / 2), initHeight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), (initWidth / 2 - rotateRight), (float) (initHeight - rotateLeft), paint);
					canvas.restore();
					break;
				case 5:
					canvas.save();// 左上
					canvas.rotate((float) -135, (float) 30, (float) rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), (float) -10,(float) -10, paint);
					canvas.restore();
					break;
				case 6:
					canvas.save();// 右上
					canvas.rotate((float) -45, (float) initWidth - 30, (float) rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), (float) (initWidth - rotateRight), (float) 10,
							paint);
					canvas.restore();
					break;
				case 7:
					canvas.save();// 右下
					canvas.rotate((float) 45, (float) (initWidth - rotateRight), (float) (initHeight - rotateLeft));
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), (float) (initWidth - 70), (float) (initHeight - rotateRight),
							paint);
					canvas.restore();
					break;

				case 8:
					// 在左下角位置，旋转坐标系
					canvas.save();// 左下
					canvas.rotate((float) 135, (float) 0, (float) initHeight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), (float) (-70), (float) (initHeight - rotateLeft), paint);
					canvas.restore();
					break;

				// Repeats the draws of cases 1 to 8 in one frame.
				case 10: // 同时绘制八个方向
					canvas.save();
					canvas.rotate((float) rotateR, (float) 0, initHeight / 2);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), (float) (0-rotateRight),
							(float) (initHeight / 2 - rotateLeft), paint);
					canvas.restore();

					canvas.save();
					canvas.rotate((float) (-rotater), (float) (initWidth / 2 - rotateLeft), rotateRight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), (float) (initWidth / 2 - rotateLeft),
							(float) rotateRight, paint);
					canvas.restore();

					canvas.save();
					canvas.rotate((float) 0, (float) initWidth, initHeight / 2);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), (float) (initWidth - rotateRight),
							(float) (initHeight / 2 - rotateLeft), paint);
					canvas.restore();

					canvas.save();
					// 指定旋转中心
					canvas.rotate((float) rotater, (float) (initWidth / 2), initHeight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), (float) (initWidth / 2 - rotateRight), (float) (initHeight - rotateLeft), paint);
					canvas.restore();

					canvas.save();// 左上
					canvas.rotate((float) -135, (float) 30, (float) rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), (float) -10, (float) -10, paint);
					canvas.restore();

					canvas.save();// 右上
					canvas.rotate((float) -45, (float) (initWidth - 30), (float) rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), (float) (initWidth - rotateRight), (float) 10,
							paint);
					canvas.restore();

					canvas.save();// 右下
					canvas.rotate((float) 45, (float) (initWidth - rotateRight), (float) (initHeight - rotateLeft));
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), (float) (initWidth - 70), (float) (initHeight - rotateRight),
							paint);
					canvas.restore();

					canvas.save();// 左下
					canvas.rotate((float) 135, (float) 0, (float) initHeight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), (float) (-70), (float) (initHeight - rotateLeft), paint);
					canvas.restore();
					break;
				}
				// Frames cycle 0, 1, 2, 3, 0 and advance only when a canvas was obtained.
				gifCount++;
				if (gifCount == 4) {
					gifCount = 0;
				}
			}
		} catch (Exception e) {
		} finally {
			// Runs even when drawing threw, since each successful lockCanvas must be matched by
			// unlockCanvasAndPost.
			if (null != canvas) {
				holder.unlockCanvasAndPost(canvas);

			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Uses getWidth and getHeight rather than the callback's width and height.
		initWidth = getWidth() - speedWidth;
		initHeight = getHeight() - speedHeight;

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/*
	 * 横屏且云台视图显示时不处理触摸手势
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if (VideoPlayViewController.getInstance().getPtzViewState() && ScreenUtils.getScreenWidth(getContext())>ScreenUtils.getScreenHeight(getContext())) {
			// The event is still consumed here, so views beneath get nothing.
			return true;
		}
		// Any touch cancels a pending reset, so it cannot fire mid-gesture.
		if (timer != null)
		{
			timer.cancel();
			timer=null;
		}
		// Three or more fingers reset the pinch state. isFirstScaleFactor is also reset in onScaleEnd.
		if(event.getPointerCount()>2){
			flag = false;
			m_blScaleFactor = false;
			isFirstScaleFactor = true;
		} else{
			// Only events with exactly two pointers reach the pinch detector.
			if (event.getPointerCount() == 2) {
				mScaleGestureDetector.onTouchEvent(event);
				isTwofingers = true;
			} 
			
			doubleTouchGD.onTouchEvent(event);
			
			// One tracker is reused and cleared before each event, so it holds only the latest
			// movement.
			if (vt == null) {
		        vt = VelocityTracker.obtain();//速度追踪器
		    } else {
		        vt.clear();//清除速度追踪器
		    }
		    vt.addMovement(event);//将当前滑动事件添加到此追踪器中
		}
		// All touches are consumed.
		return true;
	}

	public void setDelegate(PTZControlViewDelegate delegate) {
		this.delegate = delegate;
	}

	
	/**
	 * Fires only when a tap is confirmed not to be the start of a double tap.
	 */
	public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (delegate != null)
			{
				delegate.onTouchPTZShowLevitationBtn();
			}
			return super.onSingleTapConfirmed(e);
		}
		 
		}
	
	/**
	 * Compares the pinch span with a baseline. Each time the span moves more than 30 px, the
	 * baseline moves to the current span and stopScaleFactor is set. Example: baseline 200 and
	 * span 165 give a difference of 35, so the baseline becomes 165.
	 */
	public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			m_blScaleFactor = true;
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			// onScaleEnd resets this flag, so the baseline is taken from the first onScale of
			// every gesture.
			if (isFirstScaleFactor) {
				isFirstScaleFactor = false;
				firstSpan = detector.getCurrentSpan();
			}

			float currentSpan = detector.getCurrentSpan();

			if (((firstSpan - currentSpan) > 0 && (firstSpan - currentSpan) > 30)) {//向中间捏屏
				firstSpan = currentSpan;
				firstScaleFactorTime = System.currentTimeMillis();
				stopScaleFactor = true;

			} else if (((firstSpan - currentSpan) < 0 && (currentSpan - firstSpan) > 30)) {//向两侧捏屏
				firstSpan = currentSpan;
				firstScaleFactorTime = System.currentTimeMillis();
				stopScaleFactor = true;

			} else {
				long curTime = System.currentTimeMillis();
				// Clears stopScaleFactor once more than 300 ms pass with the span within 30 px of
				// the baseline.
				if ((curTime - firstScaleFactorTime) > 300 && stopScaleFactor) {
					stopScaleFactor = false;
				}
			}
			// Returning false leaves the event unhandled, so the detector keeps its previous span.
			return false;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			isFirstScaleFactor = true;
		}
	};
	

	/**
	 * Implemented by the owner of this view; onMoveEventPTZ receives a direction code and a speed,
	 * and timer() sends (0, 0).
	 */
	public interface PTZControlViewDelegate {
		void onMoveEventPTZ(int oritationPTZ, int speed);
		void onTouchPTZShowLevitationBtn();	
	}

}
