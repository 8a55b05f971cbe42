/*
 * Transparent overlay that draws animated arrows around its edges for a pan/tilt direction and
 * watches touches for taps and pinches. showPTZControlView starts a background thread that redraws
 * about every 300 ms, picking arrow placement from oritation and cycling four image frames from
 * assets; hidePTZControlView clears the loop flag and thread reference so the loop ends.
 * showAnimationGuide shows all eight arrows, and a Timer later sets the direction back to 0 and
 * reports it to the delegate on the UI thread; any touch cancels that pending reset. Arrow
 * positions come from the size recorded in surfaceChanged.
 */
package com.mobile.device.video;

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

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class PTZControlView extends SurfaceView implements SurfaceHolder.Callback, Runnable,
        View.OnTouchListener {
    /**
     * Milliseconds the guide arrows stay up before the timer resets the direction.
     */
    private static final int PEROID_ORITATION = 5 * 1000;//预览当前页面云台方向时长5s
    private Timer timer = null;

    private SurfaceHolder holder;
    private Canvas canvas;
    private boolean flag;
    /**
     * Values 1 to 8 draw one arrow, 10 draws all eight, and any other value, such as the 0 set by
     * the timer, leaves the cleared surface empty.
     */
    public int oritation = 0;
    private Context context;

    /**
     * Rotation angles and pixel offsets shared by all instances, used to place each arrow relative
     * to the view edges.
     */
    private static int rotater = 90;
    private static int rotateR = 180;

    private static int rotateLeft = 15;
    private static int rotateRight = 60;

    /**
     * Subtracted from the view size in surfaceChanged; at 0 the arrows use the full width and
     * height.
     */
    private static int speedWidth = 0;
    private static int speedHeight = 0;

    /**
     * Target frame period in milliseconds for the drawing loop.
     */
    private static final int delayDuring = 300;
    private boolean flagThread = false;
    /**
     * Index of the current animation frame, cycling 0 to 3 and used in the asset file name.
     */
    private int gifCount = 0;

    /**
     * Volatile so the drawing thread sees the change when hidePTZControlView clears this
     * reference.
     */
    private volatile Thread thread;

    private int initWidth = 0;
    private int initHeight = 0;

    /**
     * Pinch state: the reference finger span, whether the next scale event should record it, and
     * when it last moved by more than 30 px.
     */
    private float firstSpan = 0;

    private boolean isFirstScaleFactor=true;
    private long firstScaleFactorTime= 0;
    private boolean stopScaleFactor=false;

    private VelocityTracker vt = null;
    private boolean isTwofingers = false;

    private GestureDetector doubleTouchGD;

    private ScaleGestureDetector mScaleGestureDetector;

    /**
     * Callbacks to the host: a direction with a second int flag (the timer passes 0), and a
     * confirmed single tap.
     */
    public interface PTZControlViewDelegate {

        void onMoveEventPTZ(int oritation, int ifCancel);

        void onTouchPTZShowLevitationBtn();
    }

    private int normalSpeed = 2;

    private PTZControlViewDelegate delegate;

    public PTZControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        holder = getHolder();
        // Registering the callback is what delivers surfaceChanged, which supplies the sizes used
        // for arrow placement.
        holder.addCallback(this);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        this.setFocusable(true);

        // Drawing the surface on top with a translucent format lets the cleared pixels show the
        // views beneath, so only the arrows are visible.
        this.setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSLUCENT);
        this.setOnTouchListener(this);
        doubleTouchGD = new GestureDetector(context, new OnGestureListener());
        //实例化ScaleGestureDetector
        mScaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureListener());

    }

    /**
     * A new thread is started only when none is registered; calling again while running just keeps
     * the loop flag set.
     */
    public void showPTZControlView() {
        flagThread = true;
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public void setOritation(int oritation) {
        this.oritation = oritation;
    }

    /**
     * Value 10 draws all eight arrows; the timer resets the direction after PEROID_ORITATION.
     */
    public void showAnimationGuide() {
        oritation = 10;
        timer(PEROID_ORITATION);
    }
    /**
     * Does not wait for the thread; the loop exits at its next condition check, up to about one
     * frame later.
     */
    public void hidePTZControlView() {
        flagThread = false;
        thread = null;
    }

    private Paint paint;

    public void timer(long delay) {
        // The context must be an Activity, since the reset has to run on its UI thread; any other
        // context makes this cast throw.
        final Activity activity = (Activity) getContext();
        // Cancelling the earlier timer means only the most recent delay can fire.
        if (timer != null) {
            timer.cancel();              //将原任务从队列中移除
            timer = null;
        }

        // The task keeps its own timer in a local so it can cancel that timer even after the field
        // has been replaced or cleared.
        final Timer current = new Timer();
        timer = current;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        oritation = 0;
                        // The delegate is used without a null check, so setDelegate must be called
                        // before the delay runs out.
                        delegate.onMoveEventPTZ(oritation, 0);
                    }

                });
                current.cancel();
            }
        };
        timer.schedule(task, delay);
    }
    @Override
    public void run() {
        // The loop also stops when the registered thread is no longer this one, so an older loop
        // ends after hide then show creates a new thread.
        while (flagThread && thread == Thread.currentThread()) {
            long start = System.currentTimeMillis();
            drawView();
            long end = System.currentTimeMillis();
            // Sleeps for the rest of the period: a draw of 120 ms is followed by 180 ms of sleep,
            // while a draw over 300 ms is followed at once by the next.
            if (end - start < delayDuring) {
                try {
                   Thread.sleep(delayDuring- (end - start));
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Returns null if the asset cannot be opened; the image is decoded again on every call, once
     * per arrow per frame.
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

    private synchronized void drawView() {
        try {
            // lockCanvas gives null while the surface is not ready, in which case the frame is
            // skipped and the frame index does not advance.
            canvas = holder.lockCanvas();
            if (canvas != null) {
                // Erasing with CLEAR removes the previous frame so only the current arrows remain.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                paint.setColor(0xFFFFFFFF);
                // Each case rotates the canvas about a pivot near an edge or corner and draws the
                // current frame there; save and restore keep one rotation from affecting the next
                // drawing.
                switch (oritation) {
                    case 1:
                        canvas.save();
                        canvas.rotate(rotateR, 0, initHeight / 2);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), 0 - rotateRight,
                                initHeight/2-rotateLeft, paint);
                        canvas.restore();
                        break;
                    case 2:
                        canvas.save();
                        canvas.rotate(-rotater, initWidth / 2 - rotateLeft, rotateRight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateLeft,
                                rotateRight, paint);
                        canvas.restore();
                        break;
                    case 3:
                        canvas.save();
                        // A 0 degree rotation leaves the frame upright, drawn 60 px in from the
                        // right edge and 15 px above the vertical center.
                        canvas.rotate(0, initWidth, initHeight / 2);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight,
                                initHeight/2-rotateLeft, paint);
                        canvas.restore();
                        break;
                    case 4:
                        canvas.save();
                        canvas.rotate(rotater, initWidth / 2, initHeight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth/2-rotateRight,
                                initHeight-rotateLeft, paint);
                        canvas.restore();
                        break;
                    case 5://左上
                        canvas.save();
                        canvas.rotate(-135, 30, rotateLeft);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -10,
                                -10, paint);
                        canvas.restore();
                        break;
                    case 6://右上
                        canvas.save();
                        canvas.rotate(-45, initWidth - 30, rotateLeft);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth-rotateRight,
                                10, paint);
                        canvas.restore();
                        break;
                    case 7:
                        canvas.save();
                        canvas.rotate(45, initWidth - rotateRight, initHeight - rotateLeft);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"),initWidth-70,
                                initHeight-rotateRight, paint);
                        canvas.restore();
                        break;
                    case 8://左下
                        canvas.save();
                        canvas.rotate(135, 0, initHeight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -70,
                                initHeight - rotateLeft , paint);
                        canvas.restore();
                        break;
                    // Draws in turn the same eight placements as cases 1 to 8.
                    case 10:
                        canvas.save();
                        canvas.rotate(rotateR, 0, initHeight / 2);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), 0 - rotateRight,
                                initHeight/2-rotateLeft, paint);
                        canvas.restore();
                        canvas.save();
                        canvas.rotate(-rotater, initWidth / 2 - rotateLeft, rotateRight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateLeft,
                                rotateRight, paint);
                        canvas.restore();
                        canvas.save();
                        canvas.rotate(0, initWidth, initHeight / 2);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight,
                                initHeight/2-rotateLeft, paint);
                        canvas.restore();
                        canvas.save();
                        canvas.rotate(rotater, initWidth / 2, initHeight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth/2-rotateRight,
                                initHeight-rotateLeft, paint);
                        canvas.restore();
                        canvas.save();
                        canvas.rotate(-135, 30, rotateLeft);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -10,
                                -10.00f, paint);
                        canvas.restore();
                        canvas.save();
                        canvas.rotate(-45, initWidth - 30, rotateLeft);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth-rotateRight,
                                10, paint);
                        canvas.restore();
                        canvas.save();
                        canvas.rotate(45, initWidth - rotateRight, initHeight - rotateLeft);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"),initWidth-70,
                                initHeight-rotateRight, paint);
                        canvas.restore();
                        canvas.save();
                        canvas.rotate(135, 0, initHeight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -70,
                                initHeight-rotateLeft, paint);
                        canvas.restore();
                        break;
                }
                // Frames run 0, 1, 2, 3, 0, so files numbered 0 to 3 are loaded.
                gifCount++;
                if (gifCount == 4) {
                    gifCount = 0;
                }
            }

        } catch (Exception e) {

        } finally {
            // Only a canvas that was actually locked is unlocked and posted.
            if (canvas != null)
                holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Uses the view's own width and height rather than the callback arguments.
        initWidth = this.getWidth() - speedWidth;
        initHeight = this.getHeight() - speedHeight;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Fires only for a single tap that is not part of a double tap, and asks the host to show its
     * floating button.
     */
    public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean
        onSingleTapConfirmed(MotionEvent e) {
            if (delegate != null) {
                delegate.onTouchPTZShowLevitationBtn();
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * 判断是否是缩放手势操作
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            //缩放开始时,返回true, 才会执行onScale(), onScaleEnd()等方法!
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The first scale event of a gesture records the starting span. It is re-armed when
            // the gesture ends or more than two fingers touch.
            if (isFirstScaleFactor){
                isFirstScaleFactor=false;
                firstSpan = detector.getCurrentSpan();
            }
            float currentSpan = detector.getCurrentSpan();
            // A change of more than 30 px either way moves the reference span to the current one
            // and marks the time; for example, a start of 200 and a current span of 165 differ by
            // 35, so the reference becomes 165.
            if (firstSpan - currentSpan > 0 && firstSpan - currentSpan > 30){
                firstSpan = currentSpan;
                firstScaleFactorTime = System.currentTimeMillis();
                stopScaleFactor = true;
            }else if (firstSpan - currentSpan < 0 && currentSpan - firstSpan > 30){
                firstSpan = currentSpan;
                firstScaleFactorTime = System.currentTimeMillis();
                stopScaleFactor = true;
            }else {
                long curTime = System.currentTimeMillis();
                // stopScaleFactor clears once more than 300 ms pass without such a change.
                if (curTime - firstScaleFactorTime > 300 && stopScaleFactor){
                    stopScaleFactor = false;
                }
            }
            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Ending the gesture makes the next pinch record a fresh starting span.
            isFirstScaleFactor = true;
        }

    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //横屏不能控制移动
        if (MfrmVideoPlayController.getInstance().getPtzViewState() && ScreenUtils.getScreenWidth(getContext()) > ScreenUtils.getScreenHeight(getContext())) {
            return true;
        }
        // Any handled touch cancels the pending reset, so the current direction stays.
        if (timer != null) {
            timer.cancel(); // 将原任务从队列中移除
            timer = null;
        }

        // With three or more fingers the pinch reference is re-armed and no detector sees the
        // event.
        if (event.getPointerCount() > 2) {
            flag = false;
            isFirstScaleFactor=true;

        } else {
            // Only two-finger events reach the scale detector.
            if (event.getPointerCount() == 2) {
                mScaleGestureDetector.onTouchEvent(event);
                isTwofingers = true;
            }
            doubleTouchGD.onTouchEvent(event);
            // One tracker is reused and cleared on each event, so it holds only the latest
            // movement.
            if (vt == null) {
                vt = VelocityTracker.obtain();
            } else {
                vt.clear();
            }
            vt.addMovement(event);

        }
        // Always returns true, so this view consumes every touch it receives.
        return true;
    }

    public void setDelegate(PTZControlViewDelegate delegate) {
        this.delegate = delegate;
    }
}
