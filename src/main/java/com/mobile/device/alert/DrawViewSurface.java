/*
 * Lets the user trace a region with a finger on a transparent surface layered above other views,
 * and turns the trace into a polygon or an open polyline. Touch events build a smoothed freehand
 * Path and collect every raw point. On lift, the points go to RectangleUtil, and its perimeter
 * points become listPoint. A thread started by startThread calls doDraw about every 25 ms while
 * holding the SurfaceHolder monitor. The flags isClean, isHaveLine, isBeforePoint and isConfirm,
 * plus the count stage, decide what each frame paints; initDraw shows a given point list instead,
 * and setClean or clearCanvas wipes the surface on a later frame.
 */
package com.mobile.device.alert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mobile.common.util.L;
import com.mobile.common.util.RectangleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 布防绘制界面
 */
public class DrawViewSurface extends SurfaceView implements android.view.SurfaceHolder.Callback, Runnable {

    /**
     * 画笔
     */
    private Paint mPaint;

    /**
     * 路径
     */
    private Path mPath;

    /**
     * SurfaceHolder
     */
    private SurfaceHolder surfaceHolder;

    /**
     * 画布
     */
    public Canvas mCanvas;

    /**
     * 触摸经过的所有点
     */
    private List<Point> allPoints;

    /**
     * 区域的点
     */
    private List<Point> listPoint;

    /**
     * Deep copy of the points createPoly last drew, returned by getCopyListPoint; it is null when
     * that list was empty.
     */
    private List<Point> copyList;

    /**
     * 矩形类
     */
    private RectangleUtil rectangler;

    /**
     * 画画线程
     */
    private Thread drawThread = null;

    /**
     * Handler bound to the looper of the thread that constructs the view; doDraw posts to it from
     * the drawing thread.
     */
    private Handler mHandler;

    /**
     * Written by the caller's thread and read by the drawing loop, so volatile makes a stop
     * visible there; the loop ends after its current frame.
     */
    private volatile boolean mIsRunning = false;

    /**
     * 画笔颜色
     */
    private int paintColor = 0xFF00FF00;

    /**
     * 笔刷粗细
     */
    private float paintWidth = 4;

    /**
     * 画笔风格
     */
    private Paint.Style paintStyle = Paint.Style.STROKE;

    /**
     * 画笔透明度
     */
    private int paintAlph = 0xFF;

    /**
     * 每帧多长时间
     */
    public static final int TIME_IN_FRAME = 25;

    /**
     * Point the smoothed curve was last extended from; doTouchMove moves it only when the finger
     * travelled more than 3 pixels on an axis.
     */
    private float startX = 0;

    private float startY = 0;

    private float lineX = 0;

    private float lineY = 0;

    public boolean first = true;

    /**
     * 是否清屏
     */
    public boolean isClean = false;

    /**
     * 是否是矩形
     */
    private boolean isRectangle = false;

    /**
     * 是否有矩形框，是否画过矩形框
     */
    private boolean isHaveLine = false;

    /**
     * 是否先画点
     */
    private boolean isBeforePoint = false;

    /**
     * 确认按钮，是否画完
     */
    private boolean isConfirm = false;

    /**
     * 是否能点击屏幕
     */
    private boolean onTouchEnable = true;

    /**
     * 画笔类型，是否画线
     */
    private boolean isLine = true;

    /**
     * Message code for handing listPoint to Myhandler.
     */
    private static final int RECTANGLE = 0x01;

    /**
     * Stage of the finish sequence after a lift: 1 shows the freehand stroke, 2 blanks it, 3 draws
     * the polygon from listPoint, and 0 means no sequence is pending.
     */
    private int count = 0;

    public DrawViewSurface(Context context) {
        this(context, null);
    }

    public DrawViewSurface(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawViewSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 设置可获得焦点
        this.setFocusable(true);
        mHandler = new Myhandler();
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);
        mPath = new Path();
        initPaint();
        // With the surface on top and a translucent format, cleared pixels let the views beneath
        // show through while drawn lines stay visible.
        setZOrderOnTop(true);
        // 设置背景透明
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }

    /**
     * Opaque green, anti-aliased stroke 4 pixels wide; the STROKE style draws outlines only.
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(paintColor);
        mPaint.setAlpha(paintAlph);
        mPaint.setStyle(paintStyle);
        mPaint.setStrokeWidth(paintWidth);

    }

    public void setDelegate(DrawViewSurfaceDelegate delegate) {
    }

    /**
     * 真正实现画画的
     */
    public void doDraw() {
        // Once isConfirm is set, no canvas is locked or painted, so the finished shape stays until
        // a touch, setClean or initDraw resets the flags.
        if (!isConfirm) {
            mCanvas = surfaceHolder.lockCanvas();
            if (mCanvas != null) {

                // Clear request: drop the path, wipe the surface, reset count to 0 and freeze
                // later frames through isConfirm.
                if (isClean) {
                    mPath.reset();
                    mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    mCanvas.drawPath(mPath, mPaint);
                    isHaveLine = false;
                    isClean = false;
                    isConfirm = true;
                    count = 0;
                } else {
                    if (isHaveLine) {// 是否画完图，
                        // Three successive frames follow a lift: frame 1 shows the raw stroke
                        // (count 1 to 2), frame 2 blanks it (2 to 3), and frame 3 replaces it with
                        // the RectangleUtil outline.
                        if (count == 1) {
                            // In polygon mode (isLine false) the stroke is closed back to its
                            // start.
                            if (!isLine) {
                                mPath.close();
                            }
                            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                            mCanvas.drawPath(mPath, mPaint);
                            count = 2;

                        } else if (count == 2) {
                            if (!isLine) {
                                mPath.close();
                            }
                            mPath.reset();
                            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            mCanvas.drawPath(mPath, mPaint);
                            count = 3;
                        } else if (count == 3) {
                            mPath.reset();
                            if (listPoint != null && listPoint.size() >= 0) {
                                // A single perimeter point forms no shape, so both lists are
                                // emptied and the canvas is posted here, because the return skips
                                // the shared post at the end.
                                if (listPoint.size() == 1) {
                                    isConfirm = true;
                                    isClean = true;
                                    isHaveLine = false;
                                    count = 0;
                                    surfaceHolder.unlockCanvasAndPost(mCanvas);
                                    if (copyList != null) {
                                        copyList.clear();
                                    }
                                    if (listPoint != null) {
                                        listPoint.clear();
                                    }
                                    return;
                                }
                                // Draws the polygon onto the locked canvas and freezes further
                                // frames.
                                createPoly(listPoint);
                                isConfirm = true;
                            } else {
                                // Without a point list the canvas is posted with nothing drawn,
                                // and count stays 3, so later frames repeat this branch until the
                                // flags change.
                                surfaceHolder.unlockCanvasAndPost(mCanvas);
                                return;
                            }
                        }

                    } else if (isBeforePoint) {
                        // Branch set by initDraw: show a given point list directly, without a
                        // touch stroke.
                        mPath.reset();
                        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        mCanvas.drawPath(mPath, mPaint);
                        if (listPoint != null && listPoint.size() >= 0) {
                            // One point is not drawn; the flags are set as after a clear, and the
                            // canvas is posted before returning.
                            if (listPoint.size() == 1) {
                                isConfirm = true;
                                isClean = true;
                                isHaveLine = false;
                                count = 0;
                                surfaceHolder.unlockCanvasAndPost(mCanvas);
                                return;
                            }
                            createPoly(listPoint);
                            // The handler reassigns listPoint to the same list on the handler
                            // thread.
                            Message message = new Message();
                            message.what = RECTANGLE;
                            message.obj = listPoint;
                            mHandler.sendMessage(message);
                            // Marks a shape as drawn and stops further frames.
                            isConfirm = true;
                            isHaveLine = true;
                        } else {
                            L.e("listPoint == null || listPoint.size() < 0");
                            surfaceHolder.unlockCanvasAndPost(mCanvas);
                            return;
                        }

                    } else {
                        // Live tracing: every frame clears the surface and redraws the growing
                        // freehand path.
                        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        mCanvas.drawPath(mPath, mPaint);
                    }
                }
                // Each drawing branch ends at this single post; the early returns above post their
                // own canvas first.
                surfaceHolder.unlockCanvasAndPost(mCanvas);
            }
        }
    }

    /**
     * The points appear on a later frame through the isBeforePoint branch; the list is kept by
     * reference.
     */
    public void initDraw(List<Point> listPoint) {
        this.isClean = false;
        this.listPoint = listPoint;
        this.isBeforePoint = true;
        this.isConfirm = false;
        this.isHaveLine = false;

    }

    /**
     * Must run while mCanvas is locked. The first point gets moveTo and each later one lineTo:
     * points (0,0),(10,0),(10,10) give two segments, plus a third back to (0,0) when isLine is
     * false.
     */
    @SuppressWarnings("unchecked")
    private void createPoly(List<Point> listPoint) {
        // The snapshot is taken before drawing, so getCopyListPoint still has the points after
        // listPoint is cleared.
        copyList = copyList(listPoint);
        Path path = new Path();
        for (int i = 0; i < listPoint.size(); i++) {
            if (i == 0) {
                path.moveTo((float) listPoint.get(i).x,
                        (float) listPoint.get(i).y);
            } else {
                path.lineTo((float) listPoint.get(i).x,
                        (float) listPoint.get(i).y);
            }

        }
        if (!isLine) {
            lintToFirst(path);
        }
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mCanvas.drawPath(path, mPaint);
    }

    /**
     * Builds new Point objects with the same coordinates, so later changes to the source points
     * don't reach the copy; null or empty input yields null, not an empty list.
     */
    @SuppressWarnings("unchecked")
    private List copyList(List<Point> list) {
        List<Point> copyList = new ArrayList<>();
        if (list == null || list.size() == 0) {
            copyList = null;
        } else {
            for (Point point : list) {
                Point point2 = new Point();
                point2.x = point.x;
                point2.y = point.y;
                copyList.add(point2);

            }
        }
        return copyList;
    }

    /**
     * Closes the path to the first point of the listPoint field rather than of a parameter; it
     * does nothing when that list is null or empty.
     */
    private void lintToFirst(Path path) {
        if (listPoint != null && listPoint.size() != 0) {
            Point firstPoint = listPoint.get(0);
            path.lineTo((float) firstPoint.x, (float) firstPoint.y);
        }
    }

    /**
     * 是否清屏
     *
     * @param toClear
     */
    public void setClean(boolean toClear) {
        // Only the flags change here; clearing isConfirm lets doDraw run again and perform the
        // wipe on its next frame.
        this.isClean = toClear;
        this.isConfirm = false;
        this.isHaveLine = false;
        this.isBeforePoint = false;
    }

    /**
     * 画笔类型，是否画线
     * @param type
     */
    public void setType(boolean type) {
        // true draws an open polyline; false draws a polygon closed back to its first point.
        this.isLine = type;
    }

    public boolean getType() {
        return isLine;
    }

    /**
     * 清空画布的路径和画布
     */
    public void clearCanvas() {
        // mCanvas stays null until doDraw has locked a canvas once, so before the first frame this
        // only logs.
        if (mPath == null) {
            L.e("mPath == null");
            return;
        }
        if (mCanvas == null) {
            L.e("mCanvas == null");
            return;
        }
        if (mPaint == null) {
            L.e("mPaint == null");
            return;
        }
        this.setClean(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled the event is still consumed, because true is returned below.
        if (onTouchEnable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (allPoints != null && allPoints.size() >= 0) {
                        allPoints.clear();
                    }
                    // A false return from ACTION_DOWN means the view gets no MOVE or UP for this
                    // gesture, so ACTION_UP never reads allPoints without this setup.
                    if (mCanvas == null || mPath == null) {
                        return false;
                    }
                    // The drawing loop holds the same monitor, so this immediate clear can't lock
                    // the canvas while doDraw has it.
                    synchronized (surfaceHolder) {
                        mPath.reset();
                        Canvas canvas = surfaceHolder.lockCanvas();
                        if (canvas != null) {
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            canvas.drawPath(mPath, mPaint);
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        }
                    }
                    // Resetting every flag sends later frames to the live-tracing branch of
                    // doDraw.
                    isClean = false;
                    isConfirm = false;
                    isHaveLine = false;
                    isBeforePoint = false;
                    Point startPoint = new Point((int) event.getX(), (int) event.getY());
                    allPoints = new ArrayList<>();
                    allPoints.add(startPoint);
                    doTouchDown(event);

                    break;
                case MotionEvent.ACTION_MOVE:
                    doTouchMove(event);

                    break;
                case MotionEvent.ACTION_UP:
                    Point overPoint = new Point((int) event.getX(),
                            (int) event.getY());
                    allPoints.add(overPoint);
                    // RectangleUtil turns all sampled points, within this view's size, into the
                    // region; isHaveInterSection later asks it whether the polygon is valid.
                    rectangler = new RectangleUtil(getContext(), allPoints,
                            DrawViewSurface.this.getWidth(),
                            DrawViewSurface.this.getHeight());
                    synchronized (surfaceHolder) {
                        if (listPoint != null && listPoint.size() > 0) {
                            // Empties the previous list in place, which also empties it for anyone
                            // holding the same list, such as a caller of initDraw.
                            listPoint.clear();
                        }
                        listPoint = rectangler.getPerimeterArea();
                        // In line mode the last perimeter point is dropped before drawing.
                        if(isLine && !listPoint.isEmpty()){
                            listPoint.remove(listPoint.size() - 1);
                        }

                        isConfirm = false;
                        isClean = false;
                        isHaveLine = true;
                        isBeforePoint = false;
                        // Starts the three-frame finish sequence in doDraw.
                        count = 1;
                    }
                    break;
                default:
                    break;
            }

            // invalidate only schedules the normal view pass; the drawing thread paints the
            // surface content.
            invalidate();
        }

        return true;

    }

    /**
     * Records the start point for curve smoothing and begins a subpath on the path reset just
     * before.
     */
    @SuppressLint("NewApi")
    private void doTouchDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        startX = x;
        startY = y;
        synchronized (surfaceHolder) {
            mPath.moveTo(x, y);
        }
    }

    /**
     * Smooths the stroke with quadratic segments ending at midpoints: from (100,100), a move to
     * (110,102) adds a curve with control (100,100) ending at (105,101). A move of 3 pixels or
     * less on both axes adds no segment but is still sampled into allPoints.
     */
    private void doTouchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float dx = Math.abs(x - startX);
        float dy = Math.abs(y - startY);
        if (dx > 3 || dy > 3) {
            float cX = (startX + x) / 2;
            float cY = (startY + y) / 2;
            synchronized (surfaceHolder) {
                mPath.quadTo(startX, startY, cX, cY);
            }
            startX = x;
            startY = y;
        }
        Point crtPoint = new Point((int) event.getX(), (int) event.getY());
        allPoints.add(crtPoint);
    }

    public boolean isHaveInterSection() {
        // Reports true until a stroke has been finished.
        return rectangler == null ? true : rectangler.getPolygonValid();
    }

    @SuppressLint("NewApi")
    @Override
    public void run() {
        // Each pass draws one frame under the holder monitor, then yields until more than
        // TIME_IN_FRAME ms have passed: a 5 ms frame waits until 26 ms, which caps the rate near
        // 38 frames per second.
        while (mIsRunning) {
            long startTime = System.currentTimeMillis();
            synchronized (surfaceHolder) {
                doDraw();
            }
            long endTime = System.currentTimeMillis();
            int diffTime = (int) (endTime - startTime);

            while (diffTime <= TIME_IN_FRAME) {
                diffTime = (int) (System.currentTimeMillis() - startTime);
                Thread.yield();
            }

        }
    }


    /**
     * Repeated calls while a drawing thread is alive start no second one.
     */
    public void startThread() {
        mIsRunning = true;
        // A thread is created when none exists or the previous one has ended.
        if (drawThread == null || !drawThread.isAlive()) {
            drawThread = new Thread(this);
            drawThread.start();
        }
    }

    public void closeThread() {
        // Only signals the loop; the thread is not joined and finishes its current frame.
        mIsRunning = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // The drawing loop and the touch handlers lock canvases through this field and synchronize
        // on it.
        surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

        surfaceHolder = holder;

    }

    public List<Point> getCopyListPoint() {
        return copyList;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the drawing loop when the surface is destroyed; startThread must run again to
        // resume drawing.
        mIsRunning = false;
    }

    @SuppressLint("HandlerLeak")
    public class Myhandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RECTANGLE:
                    List<Point> listPointLook = (List<Point>) msg.obj;
                    if (listPointLook != null) {
                        listPoint = listPointLook;

                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * param onTouchEnable
     */
    public void setOntouchEnable(boolean onTouchEnable) {
        // While false, touches are consumed but no drawing state changes.
        this.onTouchEnable = onTouchEnable;
    }
    /**
     * return the onTouchEnable
     */
    public boolean getOntouchEnable() {
        return onTouchEnable;
    }

    public interface DrawViewSurfaceDelegate {

    }

}
