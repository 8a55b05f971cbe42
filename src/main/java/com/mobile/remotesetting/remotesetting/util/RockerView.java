/*
 * Draws a circular joystick and reports touches on it to two optional listeners, one for the angle
 * and one for the eight-way direction. The view has three layers: an area background, one
 * direction arrow chosen from eight image resources or a neutral image, and a movable knob. A
 * touch down or move goes through getRockerPositionPoint, which computes the angle in whole
 * degrees, fires the angle and shake callbacks, and clamps the knob inside the area; onTouchEvent
 * then scales that point toward the centre and invalidates. onDraw recomputes the centre and area
 * radius from the measured size on every pass, and touch handling reads those values, so at least
 * one draw must come before a touch. Drawing and touch handling share angle, mRockerPosition,
 * imgPosition and tempDirection. Lifting the finger resets the knob and imgPosition but leaves
 * angle unchanged; image sizes depend on whether the screen is portrait or landscape.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.common.util.ScreenUtils;
import com.mobile.remotesetting.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The only constructor takes an AttributeSet, so the view is built with XML attributes; the
 * measure, draw and touch handlers below all work on the fields declared through the class.
 */
public class RockerView extends View {

    private static final String TAG = RockerView.class.getSimpleName();
    /**
     * 默认区域的大小
     */
    private static final int DEFAULT_SIZE = 400;
    /**
     * 默认摇杆的半径
     */
    private static final int DEFAULT_ROCKER_RADIUS = 50;
    /**
     * 外部区域默认显示的为图片
     */
    private static final int AREA_BACKGROUND_MODE_PIC = 0;
    /**
     * 外部区域默认显示的为颜色
     */
    private static final int AREA_BACKGROUND_MODE_COLOR = 1;
    /**
     * 外部区域默认显示的为XML
     */
    private static final int AREA_BACKGROUND_MODE_XML = 2;
    /**
     * 外部区域默认显示的为默认
     */
    private static final int AREA_BACKGROUND_MODE_DEFAULT = 3;
    /**
     * 摇杆默认显示的为图片
     */
    private static final int ROCKER_BACKGROUND_MODE_PIC = 4;
    /**
     * 摇杆默认显示的为颜色
     */
    private static final int ROCKER_BACKGROUND_MODE_COLOR = 5;
    /**
     * 摇杆默认显示的为XML
     */
    private static final int ROCKER_BACKGROUND_MODE_XML = 6;
    /**
     * 摇杆默认显示的为默认
     */
    private static final int ROCKER_BACKGROUND_MODE_DEFAULT = 7;

    /**
     * 0
     */
    private static final double ANGLE_0 = 0;
    /**
     * 360
     */
    private static final double ANGLE_360 = 360;
    /**
     * 0 + 22.5
     */
    private static final double ANGLE_8D_OF_0P = 22.5;
    /**
     * 45 + 22.5
     */
    private static final double ANGLE_8D_OF_1P = 67.5;
    /**
     * 90 + 22.5
     */
    private static final double ANGLE_8D_OF_2P = 112.5;
    /**
     * 135 + 22.5
     */
    private static final double ANGLE_8D_OF_3P = 157.5;
    /**
     * 180 + 22.5
     */
    private static final double ANGLE_8D_OF_4P = 202.5;
    /**
     * 225 + 22.5
     */
    private static final double ANGLE_8D_OF_5P = 247.5;
    /**
     * 270 + 22.5
     */
    private static final double ANGLE_8D_OF_6P = 292.5;
    /**
     * 315 + 22.5
     */
    private static final double ANGLE_8D_OF_7P = 337.5;

    /**
     * 回调的模式
     */
    private CallBackMode mCallBackMode = CallBackMode.CALL_BACK_MODE_MOVE;

    /**
     * 可移动区域所需 Bitmap
     */
    private Bitmap mAreaBitmap;
    /**
     * 摇杆所需 Bitmap
     */
    private Bitmap mRockerBitmap;
    /**
     * May be null, and every call site checks it. It receives onStart on a touch down, angle on
     * every down and move, and onFinish on up or cancel.
     */
    private OnAngleChangeListener mOnAngleChangeListener;
    /**
     * While this is null, callBack returns null and no direction is reported. It is set only
     * together with mDirectionMode.
     */
    private OnShakeListener mOnShakeListener;

    /**
     * Read only in CALL_BACK_MODE_STATE_CHANGE, and null until setOnShakeListener is called.
     */
    private DirectionMode mDirectionMode;
    /**
     * Holds the last direction computed or reported. Each touch down and each release resets it to
     * CENTER; in state-change mode it is the value compared against to suppress repeated reports.
     */
    private Direction tempDirection = Direction.DIRECTION_CENTER;
    /**
     * 默认的外部背景模式
     */
    private int mAreaBackgroundMode = AREA_BACKGROUND_MODE_DEFAULT;
    /**
     * 默认的摇杆背景模式
     */
    private int mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_DEFAULT;
    /**
     * 可移动区域背景颜色
     */
    private int mAreaColor;
    /**
     * 摇杆颜色
     */
    private int mRockerColor;
    /**
     * 可移动区域半径
     */
    private int mAreaRadius;
    /**
     * 摇杆半径
     */
    private int mRockerRadius;
    /**
     * 移动区域背景笔刷
     */
    private Paint mAreaBackgroundPaint;
    /**
     * Paint for the knob; in colour and default modes onDraw sets its colour again on every draw.
     */
    private Paint mRockerPaint;

    /**
     * Filled from the measured size in onDraw. Until the first draw it stays at (0,0), so an
     * earlier touch is measured from the top-left corner with an area radius of 0.
     */
    private Point mCenterPoint;
    /**
     * 摇杆所在中心点(摇杆位置)
     */
    private Point mRockerPosition;

    /**
     * Whole degrees in [0,359], measured clockwise from the right because screen y grows downward.
     * It starts at 0, so the right-arrow branch in onDraw is taken before any touch, and a release
     * does not reset it.
     */
    private double angle;

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Runs before the paints exist; it only sets bitmaps, colours, modes and the knob radius,
        // so it needs no paint.
        initAttribute(context, attrs);

        if (isInEditMode()) {
        }

        mAreaBackgroundPaint = new Paint();
        mAreaBackgroundPaint.setAntiAlias(true);
        mRockerPaint = new Paint();
        mRockerPaint.setAntiAlias(true);

        //绘制图片
        imgPaint = new Paint();
        // mRockerPosition starts at (0,0), which the first onDraw treats as unset and moves to the
        // centre.
        mCenterPoint = new Point();
        mRockerPosition = new Point();
        // (0,0) here means no touch is in progress; onDraw then paints the default image over the
        // arrow.
        imgPosition = new Point();
        //将图片存为位图对象
         changeViewBitmapRightDown = disposeBitMap(
                R.drawable.right_down);
         changeViewBitmapRight = disposeBitMap(
                R.drawable.right);
         changeViewBitmapDown = disposeBitMap(
                R.drawable.down);
         changeViewBitmapLeftDown = disposeBitMap(
                R.drawable.left_down);
         changeViewBitmapLeft = disposeBitMap(
                R.drawable.left);
         changeViewBitmapLeftUp = disposeBitMap(
                R.drawable.left_up);
         changeViewBitmapUp = disposeBitMap(
                R.drawable.up);
         changeViewBitmapRightUp = disposeBitMap(
                R.drawable.right_up);
         // The next statement takes the source rectangle from right_down's size alone, and onDraw
         // reuses it for all nine images, so they are drawn as though they share that size. If
         // right_down fails to decode, its getWidth call throws here.
         changeViewBitmapDefault = disposeBitMap(
                R.drawable.defaut);

        // 定义坐标系：左上角为坐标系原点，向右为x轴正向，向下为y轴正向
        imgSrc = new Rect(0, 0, changeViewBitmapRightDown.getWidth(),
                 changeViewBitmapRightDown.getHeight());
    }


    /**
     * 右下
     */
    private Bitmap changeViewBitmapRightDown;

    /**
     * 右
     */
    private Bitmap changeViewBitmapRight;

    /**
     * 下
     */
    private Bitmap changeViewBitmapDown;

    /**
     * 左下
     */
    private Bitmap changeViewBitmapLeftDown;

    /**
     * 左
     */
    private Bitmap changeViewBitmapLeft;

    /**
     * 左上
     */
    private Bitmap changeViewBitmapLeftUp;

    /**
     * 上
     */
    private Bitmap changeViewBitmapUp;

    /**
     * 右上
     */
    private Bitmap changeViewBitmapRightUp;

    /**
     * 默认
     */
    private Bitmap changeViewBitmapDefault;
    /**
     * 绘制图片属性
     */
    private Rect imgSrc;
    /**
     * A plain Paint without anti-aliasing, used only for the arrow and default images.
     */
    private Paint imgPaint;
    /**
     * 图片位置坐标(x,y)
     */
    private Point imgPosition;
    /**
     * 初始化属性
     *
     * @param context 上下文
     * @param attrs   配置文件
     */

    private void initAttribute(Context context, AttributeSet attrs) {
        // Every attribute must be read before the recycle call at the end of this method.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RockerView);
        Drawable drawableArea = typedArray.getDrawable(R.styleable.RockerView_areaBackground);
        if (drawableArea != null) {
            // For a bitmap or XML-shape attribute, the attribute's own drawable is not drawn. The
            // fixed defaut resource is decoded instead, and the attribute only chooses the mode;
            // PIC and XML are then drawn the same way.
            if (drawableArea instanceof BitmapDrawable) {
                mAreaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.defaut);
                mAreaBackgroundMode = AREA_BACKGROUND_MODE_PIC;
            } else if (drawableArea instanceof GradientDrawable) {
                mAreaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.defaut);
                mAreaBackgroundMode = AREA_BACKGROUND_MODE_XML;
            } else if (drawableArea instanceof ColorDrawable) {
                // A plain colour is drawn as a filled circle of the full area radius. Any other
                // drawable type, or a missing attribute, falls back to a grey circle.
                mAreaColor = ((ColorDrawable) drawableArea).getColor();
                mAreaBackgroundMode = AREA_BACKGROUND_MODE_COLOR;
            } else mAreaBackgroundMode = AREA_BACKGROUND_MODE_DEFAULT;
        } else mAreaBackgroundMode = AREA_BACKGROUND_MODE_DEFAULT;

        Drawable drawableRocker = typedArray.getDrawable(R.styleable.RockerView_rockerBackground);
        if (drawableRocker != null) {
            if (drawableRocker instanceof BitmapDrawable) {
                // As for the area, both the bitmap and XML cases decode the fixed ball resource
                // rather than the attribute's drawable.
                mRockerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ball);
                mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_PIC;
            } else if (drawableRocker instanceof GradientDrawable) {
                mRockerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ball);
                mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_XML;
            } else if (drawableRocker instanceof ColorDrawable) {
                // A colour knob is a filled circle in that colour; any other drawable type, or no
                // attribute, gives a red circle.
                mRockerColor = ((ColorDrawable) drawableRocker).getColor();
                mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_COLOR;
            } else mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_DEFAULT;
        } else mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_DEFAULT;

        // getDimensionPixelOffset converts a dimension to whole pixels. The fallback of 50 is
        // returned as is, so it is pixels, not dp.
        mRockerRadius = typedArray.getDimensionPixelOffset(R.styleable.RockerView_rockerRadius, DEFAULT_ROCKER_RADIUS);
        // Returns the TypedArray to the system pool; reading from it after this is not allowed.
        typedArray.recycle();
    }

    /**
     * bitmap的处理
     *
     * @param id 资源ID
     * @return 解码后的 Bitmap
     */
    public Bitmap disposeBitMap(int id) {
        Bitmap newBitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // ARGB_8888 keeps the alpha channel of the arrow images.
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // These two flags are deprecated and have no effect from Android 5.0 on.
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // Decoding the raw stream with these options, which carry no density settings, applies no
        // density scaling, unlike decodeResource.
        InputStream is = getResources().openRawResource(id);
        try {
            // decodeStream returns null when the data cannot be decoded, and that null is what
            // this method returns.
            newBitmap = BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return newBitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dimension is handled on its own. Any mode other than EXACTLY, such as AT_MOST from
        // wrap_content or UNSPECIFIED, gives 400 px even when the parent offers less; for example,
        // an AT_MOST limit of 300 still measures 400.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        // wrap_content
        if (widthMode != MeasureSpec.EXACTLY) {
            width = DEFAULT_SIZE;
        } else {
            width = widthSize;
        }
        // wrap_content
        if (heightMode != MeasureSpec.EXACTLY) {
            height = DEFAULT_SIZE;
        } else {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int mCenterPointX = measuredWidth / 2;
        int mCenterPointY = measuredHeight / 2;
        mCenterPoint.set(mCenterPointX, mCenterPointY);
        // The area radius is half the smaller side. A 400×300 view gives centre (200,150) and
        // radius 150.
        mAreaRadius = measuredWidth <= measuredHeight ? measuredWidth / 2 : measuredHeight / 2;
        // Either coordinate being 0 counts as unset, which covers the (0,0) set in the
        // constructor.
        if (mRockerPosition.x == 0 || mRockerPosition.y == 0) {
            mRockerPosition.set(mCenterPoint.x, mCenterPoint.y);
        }
        if (AREA_BACKGROUND_MODE_PIC == mAreaBackgroundMode || AREA_BACKGROUND_MODE_XML == mAreaBackgroundMode) {
            Rect src = new Rect(0, 0, mAreaBitmap.getWidth(), mAreaBitmap.getHeight());
            // Portrait is decided from the whole screen's width and height, not from this view's
            // size.
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                // This rectangle scales the area square by 7/8 about the origin and then shifts it
                // by R/8, so it is centred only where the centre coordinate equals R. With a
                // 400×400 view (centre 200, R 200) it is (25,25)-(375,375), 350 px wide.
                Rect dst = new Rect((mCenterPoint.x - mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y - mAreaRadius) * 7 / 8 + mAreaRadius / 8,
                        (mCenterPoint.x + mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y + mAreaRadius) * 7 / 8 + mAreaRadius / 8);
                canvas.drawBitmap(mAreaBitmap, src, dst, mAreaBackgroundPaint);
            } else {
                // Landscape uses the centre ± 2R/3; with R 200 that is ±133, giving
                // (67,67)-(333,333).
                Rect dst = new Rect(mCenterPoint.x - mAreaRadius * 2 / 3, mCenterPoint.y - mAreaRadius * 2 / 3,
                        mCenterPoint.x + mAreaRadius * 2 / 3, mCenterPoint.y + mAreaRadius * 2 / 3);
                canvas.drawBitmap(mAreaBitmap, src, dst, mAreaBackgroundPaint);
            }
        } else if (AREA_BACKGROUND_MODE_COLOR == mAreaBackgroundMode) {
            mAreaBackgroundPaint.setColor(mAreaColor);
            // The circle uses the full area radius, which is also the radius
            // getRockerPositionPoint clamps against.
            canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, mAreaRadius, mAreaBackgroundPaint);
        } else {
            mAreaBackgroundPaint.setColor(Color.GRAY);
            canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, mAreaRadius, mAreaBackgroundPaint);
        }
        // The sectors here match angleToDirection, and angle is always in [0,359], so exactly one
        // arrow is drawn per pass. 22.5 to 67.5 degrees means down-right because y grows downward.
        if (ANGLE_8D_OF_0P <= angle && ANGLE_8D_OF_1P > angle) {
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                // In portrait the arrow rectangle is the same as the area image rectangle, so the
                // arrow overlays the background exactly.
                Rect imgDst = new Rect((mCenterPoint.x - mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y - mAreaRadius) * 7 / 8 + mAreaRadius / 8,
                        (mCenterPoint.x + mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y + mAreaRadius) * 7 / 8 + mAreaRadius / 8);
                canvas.drawBitmap( changeViewBitmapRightDown, imgSrc, imgDst, imgPaint);
            } else {
                // In landscape the centre and radius are scaled together. With centre 200 and R
                // 200 this gives (66,66)-(332,332), which differs from the area rectangle's 67 and
                // 333 because the integer divisions happen in a different order.
                Rect imgDst = new Rect((mCenterPoint.x - mAreaRadius) * 2 / 3 + mAreaRadius / 3, (mCenterPoint.y - mAreaRadius) * 2 / 3 + mAreaRadius / 3,
                        (mCenterPoint.x + mAreaRadius) * 2 / 3 + mAreaRadius / 3, (mCenterPoint.y + mAreaRadius) * 2 / 3 + mAreaRadius / 3);
                canvas.drawBitmap( changeViewBitmapRightDown, imgSrc, imgDst, imgPaint);
            }
        } else if (ANGLE_0 <= angle && ANGLE_8D_OF_0P > angle || ANGLE_8D_OF_7P <= angle && ANGLE_360 > angle) {
            // The right sector wraps around 0 degrees. It also covers the starting angle of 0 and
            // a touch exactly on the centre, whose angle comes out as 0.
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                Rect imgDst = new Rect((mCenterPoint.x - mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y - mAreaRadius) * 7 / 8 + mAreaRadius / 8,
                        (mCenterPoint.x + mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y + mAreaRadius) * 7 / 8 + mAreaRadius / 8);
                canvas.drawBitmap( changeViewBitmapRight, imgSrc, imgDst, imgPaint);
            } else {
                Rect imgDst = new Rect((mCenterPoint.x - mAreaRadius) * 2 / 3 + mAreaRadius / 3, (mCenterPoint.y - mAreaRadius) * 2 / 3 + mAreaRadius / 3,
                        (mCenterPoint.x + mAreaRadius) * 2 / 3 + mAreaRadius / 3, (mCenterPoint.y + mAreaRadius) * 2 / 3 + mAreaRadius / 3);
                canvas.drawBitmap( changeViewBitmapRight, imgSrc, imgDst, imgPaint);
            }
        } else if (ANGLE_8D_OF_1P <= angle && ANGLE_8D_OF_2P > angle) {
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                Rect imgDst = new Rect((mCenterPoint.x - mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y - mAreaRadius) * 7 / 8 + mAreaRadius / 8,
                        (mCenterPoint.x + mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y + mAreaRadius) * 7 / 8 + mAreaRadius / 8);
                canvas.drawBitmap( changeViewBitmapDown, imgSrc, imgDst, imgPaint);
            } else {
                Rect imgDst = new Rect((mCenterPoint.x - mAreaRadius) * 2 / 3 + mAreaRadius / 3, (mCenterPoint.y - mAreaRadius) * 2 / 3 + mAreaRadius / 3,
                        (mCenterPoint.x + mAreaRadius) * 2 / 3 + mAreaRadius / 3, (mCenterPoint.y + mAreaRadius) * 2 / 3 + mAreaRadius / 3);
                canvas.drawBitmap( changeViewBitmapDown, imgSrc, imgDst, imgPaint);
            }
        } else if (ANGLE_8D_OF_2P <= angle && ANGLE_8D_OF_3P > angle) {
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                Rect imgDst = new Rect((mCenterPoint.x - mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y - mAreaRadius) * 7 / 8 + mAreaRadius / 8,
                        (mCenterPoint.x + mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y + mAreaRadius) * 7 / 8 + mAreaRadius / 8);
                canvas.drawBitmap( changeViewBitmapLeftDown, imgSrc, imgDst, imgPaint);
            } else {
                Rect imgDst = new Rect((mCenterPoint.x - mAreaRadius) * 2 / 3 + mAreaRadius / 3, (mCenterPoint.y - mAreaRadius) * 2 / 3 + mAreaRadius / 3,
                        (mCenterPoint.x + mAreaRadius) * 2 / 3 + mAreaRadius / 3, (mCenterPoint.y + mAreaRadius) * 2 / 3 + mAreaRadius / 3);
                canvas.drawBitmap( changeViewBitmapLeftDown, imgSrc, imgDst, imgPaint);
            }
        } else if (ANGLE_8D_OF_3P <= angle && ANGLE_8D_OF_4P > angle) {
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                Rect imgDst = new Rect((mCenterPoint.x - mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y - mAreaRadius) * 7 / 8 + mAreaRadius / 8,
                        (mCenterPoint.x + mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y + mAreaRadius) * 7 / 8 + mAreaRadius / 8);
                canvas.drawBitmap( changeViewBitmapLeft, imgSrc, imgDst, imgPaint);
            } else {
                Rect imgDst = new Rect((mCenterPoint.x - mAreaRadius) * 2 / 3 + mAreaRadius / 3, (mCenterPoint.y - mAreaRadius) * 2 / 3 + mAreaRadius / 3,
                        (mCenterPoint.x + mAreaRadius) * 2 / 3 + mAreaRadius / 3, (mCenterPoint.y + mAreaRadius) * 2 / 3 + mAreaRadius / 3);
                canvas.drawBitmap( changeViewBitmapLeft, imgSrc, imgDst, imgPaint);
            }
        } else if (ANGLE_8D_OF_4P <= angle && ANGLE_8D_OF_5P > angle) {
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                Rect imgDst = new Rect((mCenterPoint.x - mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y - mAreaRadius) * 7 / 8 + mAreaRadius / 8,
                        (mCenterPoint.x + mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y + mAreaRadius) * 7 / 8 + mAreaRadius / 8);
                canvas.drawBitmap( changeViewBitmapLeftUp, imgSrc, imgDst, imgPaint);
            } else {
                Rect imgDst = new Rect((mCenterPoint.x - mAreaRadius) * 2 / 3 + mAreaRadius / 3, (mCenterPoint.y - mAreaRadius) * 2 / 3 + mAreaRadius / 3,
                        (mCenterPoint.x + mAreaRadius) * 2 / 3 + mAreaRadius / 3, (mCenterPoint.y + mAreaRadius) * 2 / 3 + mAreaRadius / 3);
                canvas.drawBitmap( changeViewBitmapLeftUp, imgSrc, imgDst, imgPaint);
            }
        } else if (ANGLE_8D_OF_5P <= angle && ANGLE_8D_OF_6P > angle) {
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                Rect imgDst = new Rect((mCenterPoint.x - mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y - mAreaRadius) * 7 / 8 + mAreaRadius / 8,
                        (mCenterPoint.x + mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y + mAreaRadius) * 7 / 8 + mAreaRadius / 8);
                canvas.drawBitmap( changeViewBitmapUp, imgSrc, imgDst, imgPaint);
            } else {
                Rect imgDst = new Rect((mCenterPoint.x - mAreaRadius) * 2 / 3 + mAreaRadius / 3, (mCenterPoint.y - mAreaRadius) * 2 / 3 + mAreaRadius / 3,
                        (mCenterPoint.x + mAreaRadius) * 2 / 3 + mAreaRadius / 3, (mCenterPoint.y + mAreaRadius) * 2 / 3 + mAreaRadius / 3);
                canvas.drawBitmap( changeViewBitmapUp, imgSrc, imgDst, imgPaint);
            }
        } else if (ANGLE_8D_OF_6P <= angle && ANGLE_8D_OF_7P > angle) {
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                Rect imgDst = new Rect((mCenterPoint.x - mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y - mAreaRadius) * 7 / 8 + mAreaRadius / 8,
                        (mCenterPoint.x + mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y + mAreaRadius) * 7 / 8 + mAreaRadius / 8);
                canvas.drawBitmap( changeViewBitmapRightUp, imgSrc, imgDst, imgPaint);
            } else {
                Rect imgDst = new Rect((mCenterPoint.x - mAreaRadius) * 2 / 3 + mAreaRadius / 3, (mCenterPoint.y - mAreaRadius) * 2 / 3 + mAreaRadius / 3,
                        (mCenterPoint.x + mAreaRadius) * 2 / 3 + mAreaRadius / 3, (mCenterPoint.y + mAreaRadius) * 2 / 3 + mAreaRadius / 3);
                canvas.drawBitmap( changeViewBitmapRightUp, imgSrc, imgDst, imgPaint);
            }
        }
        // This is drawn after the arrow, so while no touch is in progress the default image hides
        // the arrow left over from the last angle.
        if (imgPosition.x == 0 && imgPosition.y == 0) {
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                Rect imgDst = new Rect((mCenterPoint.x - mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y - mAreaRadius) * 7 / 8 + mAreaRadius / 8,
                        (mCenterPoint.x + mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y + mAreaRadius) * 7 / 8 + mAreaRadius / 8);
                //  绘制：源图像，绘制位置，画笔       imgSrc =图片src，imgDst=图片想要绘制的位置dst
                canvas.drawBitmap(changeViewBitmapDefault, imgSrc, imgDst, imgPaint);
            } else {
                Rect imgDst = new Rect((mCenterPoint.x - mAreaRadius) * 2 / 3 + mAreaRadius / 3, (mCenterPoint.y - mAreaRadius) * 2 / 3 + mAreaRadius / 3,
                        (mCenterPoint.x + mAreaRadius) * 2 / 3 + mAreaRadius / 3, (mCenterPoint.y + mAreaRadius) * 2 / 3 + mAreaRadius / 3);
                canvas.drawBitmap(changeViewBitmapDefault, imgSrc, imgDst, imgPaint);
            }
        }
        // The knob is drawn last so it sits on top of the area and the arrow.
        if (ROCKER_BACKGROUND_MODE_PIC == mRockerBackgroundMode || ROCKER_BACKGROUND_MODE_XML == mRockerBackgroundMode) {
            Rect src = new Rect(0, 0, mRockerBitmap.getWidth(), mRockerBitmap.getHeight());
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                // The portrait knob image spans ±7/8 of the radius; with radius 50 that is ±43, an
                // 86 px square.
                Rect dst = new Rect(mRockerPosition.x - mRockerRadius * 7 / 8,
                        mRockerPosition.y - mRockerRadius * 7 / 8, mRockerPosition.x + mRockerRadius * 7 / 8, mRockerPosition.y + mRockerRadius * 7 / 8);
                canvas.drawBitmap(mRockerBitmap, src, dst, mRockerPaint);
            } else {
                // The landscape knob image spans ±2/3 of the radius; with radius 50 that is ±33, a
                // 66 px square.
                Rect dst = new Rect(mRockerPosition.x - mRockerRadius * 2 / 3,
                        mRockerPosition.y - mRockerRadius * 2 / 3, mRockerPosition.x + mRockerRadius * 2 / 3, mRockerPosition.y + mRockerRadius * 2 / 3);
                canvas.drawBitmap(mRockerBitmap, src, dst, mRockerPaint);
            }
        } else if (ROCKER_BACKGROUND_MODE_COLOR == mRockerBackgroundMode) {
            mRockerPaint.setColor(mRockerColor);
            // The colour and default circles use the full knob radius, unlike the scaled image
            // rectangles above.
            canvas.drawCircle(mRockerPosition.x, mRockerPosition.y, mRockerRadius, mRockerPaint);
        } else {
            mRockerPaint.setColor(Color.RED);
            canvas.drawCircle(mRockerPosition.x, mRockerPosition.y, mRockerRadius, mRockerPaint);
        }
    }

    /**
     * 触摸事件
     *
     * @param event 事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always true, so the view keeps receiving the move, up and cancel events of the gesture
        // it started.
        boolean isReturn = true;
        // getAction keeps the pointer-index bits, so extra-finger events fall to default and are
        // ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // There is no break here, so a down event falls through to the move case and the
                // first contact already positions the knob and fires callbacks.
                callBackStart();
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // Uses mCenterPoint and mAreaRadius from the most recent onDraw; the listener
                // callbacks fire inside this call, before the knob moves.
                mRockerPosition = getRockerPositionPoint(mCenterPoint, new Point((int) moveX, (int) moveY), mAreaRadius, mRockerRadius);
                if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                    // The value stored in mRockerPosition, and drawn by onDraw, is this scaled
                    // point rather than the clamped result of getRockerPositionPoint. In portrait
                    // it is scaled by 7/8 about the centre: with centre x = 200 and x = 350,
                    // 200 + 150*7/8 gives 331.
                    moveRocker(mCenterPoint.x + (mRockerPosition.x - mCenterPoint.x) * 7 / 8, mCenterPoint.y + (mRockerPosition.y - mCenterPoint.y) * 7 / 8);
                } else {
                    // Landscape uses a 2/3 scale about the centre. With centre x = 200 and
                    // x = 350: 200 + 150*2/3 gives 300.
                    moveRocker(mCenterPoint.x + (mRockerPosition.x - mCenterPoint.x) * 2 / 3, mCenterPoint.y + (mRockerPosition.y - mCenterPoint.y) * 2 / 3);
                }
                // Sets imgPosition to a non-zero value so the next draw shows the arrow without
                // the default image on top.
                setImgPaint();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The finish callbacks run before the knob is moved back, and tempDirection is
                // reset to CENTER inside them.
                callBackFinish();
                float upX = event.getX();
                float upY = event.getY();

                // Sends the knob back to the centre. angle is left as it was, so the last arrow is
                // still drawn under the default image.
                moveRocker(mCenterPoint.x, mCenterPoint.y);
                // Marks the touch as over, so onDraw paints the default image again.
                imgPosition.set(0, 0);
                invalidate();
                break;
            default:
                break;
        }
        return isReturn;
    }

    /**
     * 获取摇杆实际显示的区域
     *
     * @param centerPoint  中心点
     * @param touchPoint   触摸点
     * @param regionRadius 摇动区域的半径
     * @param rockerRadius 摇杆半径
     * @return 显示区域
     */
    private Point getRockerPositionPoint(Point centerPoint, Point touchPoint, float regionRadius, float rockerRadius) {
        //两点在X轴的距离
        float lenX = (float) (touchPoint.x - centerPoint.x);
        //两点在Y轴距离
        float lenY = (float) (touchPoint.y - centerPoint.y);
        //两点距离
        float lenXY = (float) Math.sqrt((double) (lenX * lenX + lenY * lenY));
        //计算弧度 Math.acos() 返回 double 类型，值为0到π之间。
        // cos(a)= 邻边/斜边
        double radian = Math.acos(lenX / lenXY) * (touchPoint.y < centerPoint.y ? -1 : 1);
        // Math.acos gives 0 to π from the +x axis, and the sign is flipped when the touch is above
        // the centre, so radian runs from −π to π, clockwise on screen. With centre (200,200) and
        // a touch at (200,50): lenX is 0, acos(0) is π/2, the sign flips to −π/2, and the angle
        // becomes 270, which is UP. A touch on the centre gives 0/0 = NaN, and rounding then
        // yields 0.
        this.angle = radian2Angle(radian);
        // Fires on every down and move, including when the finger is outside the area, because the
        // angle is computed before clamping.
        if (null != mOnAngleChangeListener) {
            mOnAngleChangeListener.angle(this.angle);
        }
        // callBack returns null when there is no shake listener. In CALL_BACK_MODE_MOVE it sets
        // tempDirection from the angle. In CALL_BACK_MODE_STATE_CHANGE with DIRECTION_8, callBack
        // also calls the listener itself when the sector changes, so the listener sees that
        // change twice.
        Direction direction = callBack(this.angle);
        // Receives whatever callBack returned. In state-change mode with a direction mode other
        // than DIRECTION_8 that value stays CENTER on every move.
        if (null != mOnShakeListener) {
            mOnShakeListener.direction(direction);
        }
        // The touch point is kept when the whole knob circle fits inside the area. With R 200 and
        // knob radius 50, a touch 150 px from the centre gives 200 ≤ 200, so it is kept.
        if (lenXY + rockerRadius <= regionRadius) {
            return touchPoint;
        } else {
            //保证Rocker在Area内部运动
            int showPointX = (int) (centerPoint.x + (regionRadius - rockerRadius) * Math.cos(radian));
            // Otherwise the knob is placed R minus the knob radius from the centre along the
            // unrounded radian; the int casts truncate toward zero. Centre (200,200) with a touch
            // at (400,200) gives distance 200, and 250 > 200, so the result is (350,200).
            int showPointY = (int) (centerPoint.y + (regionRadius - rockerRadius) * Math.sin(radian));
            return new Point(showPointX, showPointY);
        }
    }

    /**
     * 移动摇杆
     *
     * @param x X轴地方
     * @param y Y轴地方
     */
    private void moveRocker(float x, float y) {
        // Truncates both coordinates to int and schedules a redraw.
        mRockerPosition.set((int) x, (int) y);
        invalidate();
    }

    /**
     * 移动图片的位置
     */
    private void setImgPaint() {
        // onDraw only checks whether both coordinates are 0; these numbers are not read anywhere
        // else, so any non-zero pair works the same way.
        imgPosition.set(384, 384);
        invalidate();
    }

    /**
     * 弧度转角度
     *
     * @param radian 弧度
     * @return 角度
     */
    private double radian2Angle(double radian) {
        // Rounds to whole degrees, and negative results gain 360. For example, −0.5 rad is about
        // −28.6°, which rounds to −29 and becomes 331. −π gives −180, which becomes 180, so 360
        // itself never occurs. Math.round(NaN) is 0.
        double tmp = Math.round(radian / Math.PI * 180);
        return tmp >= 0 ? tmp : 360 + tmp;
    }

    /**
     * The boundaries fall at 22.5 + 45k degrees, so each direction covers 45 degrees centred on a
     * multiple of 45.
     */
    private Direction angleToDirection(double angle) {
        if (ANGLE_8D_OF_0P <= angle && ANGLE_8D_OF_1P > angle) return Direction.DIRECTION_DOWN_RIGHT;
        if (ANGLE_8D_OF_1P <= angle && ANGLE_8D_OF_2P > angle) return Direction.DIRECTION_DOWN;
        if (ANGLE_8D_OF_2P <= angle && ANGLE_8D_OF_3P > angle) return Direction.DIRECTION_DOWN_LEFT;
        if (ANGLE_8D_OF_3P <= angle && ANGLE_8D_OF_4P > angle) return Direction.DIRECTION_LEFT;
        if (ANGLE_8D_OF_4P <= angle && ANGLE_8D_OF_5P > angle) return Direction.DIRECTION_UP_LEFT;
        if (ANGLE_8D_OF_5P <= angle && ANGLE_8D_OF_6P > angle) return Direction.DIRECTION_UP;
        if (ANGLE_8D_OF_6P <= angle && ANGLE_8D_OF_7P > angle) return Direction.DIRECTION_UP_RIGHT;
        // Reached for [0,22.5) and [337.5,360), the sector that wraps around 0.
        return Direction.DIRECTION_RIGHT;
    }

    /**
     * Drawable 转 Bitmap
     *
     * @param drawable Drawable 图片
     * @return Bitmap
     */
    private Bitmap drawable2Bitmap(Drawable drawable) {
        // ColorDrawable and many shapes report −1 for their intrinsic size, and createBitmap
        // throws IllegalArgumentException when the width or height is not positive.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables get RGB_565, which uses 2 bytes per pixel with no alpha; all others get
        // 4-byte ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must be set before draw, or the drawable paints into whatever bounds it
        // already had.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 回调开始
     */
    private void callBackStart() {
        // 重置状态
        tempDirection = Direction.DIRECTION_CENTER;

        // The angle listener's onStart runs before the shake listener's, and both come before the
        // first angle of the gesture is reported.
        if (null != mOnAngleChangeListener)
            mOnAngleChangeListener.onStart();

        if (null != mOnShakeListener)
            mOnShakeListener.onStart();
    }

    /**
     * 根据摇杆角度 确定方位,回调
     *
     * @param angle 角度
     */
    private Direction callBack(double angle) {
        // With no shake listener, tempDirection is left unchanged, so it stays CENTER from the
        // last start or finish.
        if (null == mOnShakeListener) return null;

        // In move mode the direction is recomputed and returned on every event, even when it has
        // not changed.
        if (CallBackMode.CALL_BACK_MODE_MOVE == mCallBackMode) {
            tempDirection = angleToDirection(angle);
        } else if (CallBackMode.CALL_BACK_MODE_STATE_CHANGE == mCallBackMode) {
            // Switching on a null mDirectionMode throws NullPointerException, so state-change mode
            // needs a non-null mode passed to setOnShakeListener.
            switch (mDirectionMode) {
                case DIRECTION_8:

                    // Each branch reports only when the sector differs from tempDirection. The
                    // first move after a down always reports, because tempDirection was reset to
                    // CENTER.
                    if ((ANGLE_0 <= angle && ANGLE_8D_OF_0P > angle || ANGLE_8D_OF_7P <= angle && ANGLE_360 > angle)
                            && tempDirection != Direction.DIRECTION_RIGHT) {
                        tempDirection = Direction.DIRECTION_RIGHT;
                        mOnShakeListener.direction(Direction.DIRECTION_RIGHT);
                    } else if (ANGLE_8D_OF_0P <= angle && ANGLE_8D_OF_1P > angle
                            && tempDirection != Direction.DIRECTION_DOWN_RIGHT) {
                        tempDirection = Direction.DIRECTION_DOWN_RIGHT;
                        mOnShakeListener.direction(Direction.DIRECTION_DOWN_RIGHT);
                    } else if (ANGLE_8D_OF_1P <= angle && ANGLE_8D_OF_2P > angle
                            && tempDirection != Direction.DIRECTION_DOWN) {
                        tempDirection = Direction.DIRECTION_DOWN;
                        mOnShakeListener.direction(Direction.DIRECTION_DOWN);
                    } else if (ANGLE_8D_OF_2P <= angle && ANGLE_8D_OF_3P > angle
                            && tempDirection != Direction.DIRECTION_DOWN_LEFT) {
                        tempDirection = Direction.DIRECTION_DOWN_LEFT;
                        mOnShakeListener.direction(Direction.DIRECTION_DOWN_LEFT);
                    } else if (ANGLE_8D_OF_3P <= angle && ANGLE_8D_OF_4P > angle
                            && tempDirection != Direction.DIRECTION_LEFT) {
                        tempDirection = Direction.DIRECTION_LEFT;
                        mOnShakeListener.direction(Direction.DIRECTION_LEFT);
                    } else if (ANGLE_8D_OF_4P <= angle && ANGLE_8D_OF_5P > angle
                            && tempDirection != Direction.DIRECTION_UP_LEFT) {
                        tempDirection = Direction.DIRECTION_UP_LEFT;
                        mOnShakeListener.direction(Direction.DIRECTION_UP_LEFT);
                    } else if (ANGLE_8D_OF_5P <= angle && ANGLE_8D_OF_6P > angle
                            && tempDirection != Direction.DIRECTION_UP) {
                        tempDirection = Direction.DIRECTION_UP;
                        mOnShakeListener.direction(Direction.DIRECTION_UP);
                    } else if (ANGLE_8D_OF_6P <= angle && ANGLE_8D_OF_7P > angle
                            && tempDirection != Direction.DIRECTION_UP_RIGHT) {
                        tempDirection = Direction.DIRECTION_UP_RIGHT;
                        mOnShakeListener.direction(Direction.DIRECTION_UP_RIGHT);
                    }

                    break;
                // The four- and two-direction modes do nothing here, so tempDirection stays CENTER
                // and that is what gets returned.
                case DIRECTION_4_ROTATE_0:

                    break;
                case DIRECTION_4_ROTATE_45:

                    break;
                case DIRECTION_2_HORIZONTAL:

                    break;
                case DIRECTION_2_VERTICAL:

                    break;
                default:

                    break;
            }
        }
        // The returned value is the last direction recorded, not necessarily the one for this
        // angle.
        return tempDirection;
    }

    /**
     * 回调结束
     */
    private void callBackFinish() {
        // Resetting before the listeners run means a new gesture starts from CENTER even if a
        // listener throws.
        tempDirection = Direction.DIRECTION_CENTER;

        if (null != mOnAngleChangeListener)
            mOnAngleChangeListener.onFinish();


        if (null != mOnShakeListener)
            mOnShakeListener.onFinish();
    }

    /**
     * 设置 回调模式
     *
     * @param callBackMode CALL_BACK_MODE_MOVE(默认),CALL_BACK_MODE_STATE_CHANGE
     */
    public void setCallBackMode(CallBackMode callBackMode) {
        // Takes effect on the next move event; the default is CALL_BACK_MODE_MOVE.
        this.mCallBackMode = callBackMode;
    }

    /**
     * 设置摇杆角度回调
     * 在摇杆触摸、摇杆复位时会调用此接口
     *
     * @param onAngleChangeListener 接口
     */
    public void setOnAngleChangeListener(OnAngleChangeListener onAngleChangeListener) {
        // Replaces any earlier listener; passing null stops the angle callbacks.
        this.mOnAngleChangeListener = onAngleChangeListener;
    }

    /**
     * 设置摇杆摇动 回调
     * 在摇杆触摸，方位改变(8个方向)时会调用此接口，并自带 开始，结束，回调
     *
     * @param onShakeListener 接口
     */
    public void setOnShakeListener(DirectionMode directionMode, OnShakeListener onShakeListener) {
        // The mode is only consulted in CALL_BACK_MODE_STATE_CHANGE, but it is stored on every
        // call, even when the listener is null.
        this.mDirectionMode = directionMode;
        this.mOnShakeListener = onShakeListener;
    }

    /**
     * 角度 回调监听
     */
    public interface OnAngleChangeListener {

        /**
         * Called on each touch down, before any angle.
         */
        void onStart();

        /**
         * Receives whole degrees from 0 to 359, clockwise from the right on screen, on every down
         * and move.
         */
        void angle(double angle);

        /**
         * Called on up and on cancel, before the knob is drawn back at the centre.
         */
        void onFinish();
    }

    /**
     * 摆动方向 回调监听
     */
    public interface OnShakeListener {

        /**
         * Called on each touch down, after the angle listener's onStart.
         */
        void onStart();

        /**
         * May receive CENTER, for example in state-change mode with a non-eight direction mode.
         */
        void direction(Direction currentDirection);

        /**
         * Called on up and cancel, after tempDirection has been reset to CENTER.
         */
        void onFinish();
    }

    /**
     * 回调模式
     */
    public enum CallBackMode {

        /**
         * 回调模式：移动时会调用回调接口
         */
        CALL_BACK_MODE_MOVE,

        /**
         * 回调模式：方位改变时才会额外调用回调接口
         */
        CALL_BACK_MODE_STATE_CHANGE
    }

    /**
     * 方向指示
     */
    public enum Direction {

        /**
         * 方向：向左
         */
        DIRECTION_LEFT,

        /**
         * 方向：向右
         */
        DIRECTION_RIGHT,

        /**
         * 方向：向上
         */
        DIRECTION_UP,

        /**
         * 方向：向下
         */
        DIRECTION_DOWN,

        /**
         * 方向：向上左
         */
        DIRECTION_UP_LEFT,

        /**
         * 方向：向上右
         */
        DIRECTION_UP_RIGHT,

        /**
         * 方向：向下左
         */
        DIRECTION_DOWN_LEFT,

        /**
         * 方向：向下右
         */
        DIRECTION_DOWN_RIGHT,

        /**
         * 方向：中心
         */
        DIRECTION_CENTER
    }

    /**
     * 方向指示模式
     */
    public enum DirectionMode {

        /**
         * 方向：左右
         */
        DIRECTION_2_HORIZONTAL,

        /**
         * 方向：上下
         */
        DIRECTION_2_VERTICAL,

        /**
         * 方向：0度的四方向(上、下、左、右)
         */
        DIRECTION_4_ROTATE_0,

        /**
         * 方向：45度的四方向(左上、右上、左下、右下)
         */
        DIRECTION_4_ROTATE_45,

        /**
         * 方向：八个方向(上、下、左、右、左上、右上、左下、右下)
         */
        DIRECTION_8
    }

    /**
     * 如果外部背景是图片，则需要主动的回收
     */
    public void clearBitmap() {
        // This only drops the field references and never calls Bitmap.recycle, so memory is freed
        // once nothing else holds the bitmaps. Drawing afterwards in picture or XML mode would
        // fail, because onDraw reads mAreaBitmap's width.
        if (null != mAreaBitmap) mAreaBitmap = null;
        if (null != mRockerBitmap) mRockerBitmap = null;

        //箭头
        //右下
        if (null != changeViewBitmapRightDown) changeViewBitmapRightDown = null;
        //右
        if (null != changeViewBitmapRight) changeViewBitmapRight = null;
        //下
        if (null != changeViewBitmapDown) changeViewBitmapDown = null;
        //下
        if (null != changeViewBitmapDown) changeViewBitmapDown = null;
        //左下
        if (null != changeViewBitmapLeftDown) changeViewBitmapLeftDown = null;
        //左
        if (null != changeViewBitmapLeft) changeViewBitmapLeft = null;
        //左上
        if (null != changeViewBitmapLeftUp) changeViewBitmapLeftUp = null;
        //上
        if (null != changeViewBitmapUp) changeViewBitmapUp = null;
        //右上
        if (null != changeViewBitmapRightUp) changeViewBitmapRightUp = null;
        // imgSrc keeps its size, so the source rectangle stays set even though every image
        // reference is now null.
        if (null != changeViewBitmapDefault) changeViewBitmapDefault = null;

    }
}
