/*
 * Draws an on-screen joystick and turns touches on it into an angle and an eight-way direction for
 * listeners. The constructor reads the layout attributes and loads the bitmaps. onMeasure sizes
 * the view, and onDraw recomputes the centre and area radius each pass, then paints the area, a
 * direction image and the knob. onTouchEvent feeds each touch point through
 * getRockerPositionPoint, which computes the angle, fires the listeners and clamps the knob; it
 * then stores a scaled knob position and invalidates the view. The fields angle, tempDirection,
 * mRockerPosition and imgPosition are the state that is shared between touch handling and drawing.
 */
package com.mobile.common.util;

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

import com.mobile.Eyenor.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds its own decoded bitmaps for its lifetime; clearBitmap releases them.
 */
public class RockerView extends View {

    /**
     * Used for any dimension whose measure mode is not EXACTLY, in pixels.
     */
    private static final int DEFAULT_SIZE = 400;

    /**
     * Fallback knob radius in pixels when the layout gives no value at attribute index 2.
     */
    private static final int DEFAULT_ROCKER_RADIUS = 50;

    /**
     * Area modes use values 0 to 3 and rocker modes use 4 to 7; each set is only compared against
     * its own field.
     */
    private static final int AREA_BACKGROUND_MODE_PIC = 0;

    private static final int AREA_BACKGROUND_MODE_COLOR = 1;

    private static final int AREA_BACKGROUND_MODE_XML = 2;

    private static final int AREA_BACKGROUND_MODE_DEFAULT = 3;

    private static final int ROCKER_BACKGROUND_MODE_PIC = 4;

    private static final int ROCKER_BACKGROUND_MODE_COLOR = 5;

    private static final int ROCKER_BACKGROUND_MODE_XML = 6;

    private static final int ROCKER_BACKGROUND_MODE_DEFAULT = 7;

    /**
     * Chosen once in initAttribute and read by onDraw to decide between a bitmap, a colour circle
     * or the gray fallback circle.
     */
    private int mAreaBackgroundMode = AREA_BACKGROUND_MODE_DEFAULT;

    private int mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_DEFAULT;

    /**
     * Half of the smaller measured side, recomputed in every onDraw; touch clamping uses the value
     * from the last draw.
     */
    private int mAreaRadius;

    private int mRockerRadius;

    private int mAreaColor;

    private int mRockerColor;

    /**
     * Last computed touch angle in whole degrees, 0 to 359, with 0 pointing right and 90 pointing
     * down because screen y grows downward. It starts at 0 and is not reset on release, and onDraw
     * picks the direction image from it.
     */
    private double angle;

    /**
     * MOVE computes a direction on every touch event; STATE_CHANGE reports only when the sector
     * changes.
     */
    private CallBackMode mCallBackMode = CallBackMode.CALL_BACK_MODE_MOVE;

    /**
     * Last direction recorded by callBack; callBackStart and callBackFinish reset it to CENTER so
     * that the first sector of each gesture is always reported.
     */
    private Direction tempDirection = Direction.DIRECTION_CENTER;

    /**
     * Boundaries of eight 45 degree sectors, each centred on a multiple of 45, so 22.5 to 67.5 is
     * the sector around 45.
     */
    private static final double ANGLE_8D_OF_0P = 22.5;
    private static final double ANGLE_8D_OF_1P = 67.5;
    private static final double ANGLE_8D_OF_2P = 112.5;
    private static final double ANGLE_8D_OF_3P = 157.5;
    private static final double ANGLE_8D_OF_4P = 202.5;
    private static final double ANGLE_8D_OF_5P = 247.5;
    private static final double ANGLE_8D_OF_6P = 292.5;
    private static final double ANGLE_8D_OF_7P = 337.5;
    /**
     * The right sector wraps past zero, so it is tested as two ranges: 0 to 22.5 and 337.5 to 360.
     */
    private static final double ANGLE_0 = 0;
    private static final double ANGLE_360 = 360.0;

    /**
     * CENTER is only used as the reset value between gestures; angleToDirection never returns it.
     */
    public enum Direction {
        DIRECTION_LEFT,
        DIRECTION_RIGHT,
        DIRECTION_UP,
        DIRECTION_DOWN,
        DIRECTION_UP_LEFT,
        DIRECTION_UP_RIGHT,
        DIRECTION_DOWN_LEFT,
        DIRECTION_DOWN_RIGHT,
        DIRECTION_CENTER,
    }

    /**
     * callBack acts only on DIRECTION_8; under STATE_CHANGE the other modes leave tempDirection as
     * it was.
     */
    public enum DirectionMode {
        DIRECTION_2_HORIZONTAL,
        DIRECTION_2_VERTICAL,
        DIRECTION_4_ROTATE_0,
        DIRECTION_4_ROTATE_45,
        DIRECTION_8,
    }

    /**
     * Selects how callBack fills tempDirection.
     */
    public enum CallBackMode {
        CALL_BACK_MODE_MOVE,
        CALL_BACK_MODE_STATE_CHANGE,
    }

    private DirectionMode mDirectionMode;

    private Bitmap mAreaBitmap;
    private Bitmap mRockerBitmap;
    /**
     * One image per sector plus a neutral image, all loaded in the constructor and drawn over the
     * area background.
     */
    private Bitmap changeViewBitmapRight,changeViewBitmapRightDown,changeViewBitmapDown,changeViewBitmapLeftDown,changeViewBitmapLeft,changeViewBitmapLeftUp, changeViewBitmapUp,changeViewBitmapRightUp,changeViewBitmapDefault;

    /**
     * Set in every onDraw to half the measured size; it stays (0,0) until the first draw.
     */
    private Point mCenterPoint;
    /**
     * Knob centre in view pixels. A zero coordinate is treated as unset, and onDraw then moves the
     * knob to the centre.
     */
    private Point mRockerPosition;
    /**
     * Used only as a flag: (0,0) means no touch is active, and onDraw then draws the neutral
     * image.
     */
    private Point imgPosition;

    private Paint mAreaBackgroundPaint;
    private Paint mRockerPaint;
    private Paint imgPaint;

    /**
     * All nine direction images are drawn through this one source rectangle, so they are expected
     * to share the right_down image's size.
     */
    private Rect imgSrc;

    private OnAngleChangeListener mOnAngleChangeListener;
    private OnShakeListener mOnShakeListener;


    /**
     * Attributes are read first so that the mode fields are set before any drawing; the paints,
     * points and bitmaps are then created once and reused by every onDraw.
     */
    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttribute(context, attrs);

        if (isInEditMode()) {}

        mAreaBackgroundPaint = new Paint();
        mAreaBackgroundPaint.setAntiAlias(true);

        mRockerPaint = new Paint();
        mRockerPaint.setAntiAlias(true);

        imgPaint = new Paint();

        mCenterPoint = new Point();
        mRockerPosition = new Point();
        imgPosition = new Point();

        // Each image is decoded from its raw resource with disposeBitMap; imgSrc below reads the
        // width and height of the first one.
        changeViewBitmapRightDown=disposeBitMap(R.drawable.right_down);
        changeViewBitmapRight=disposeBitMap(R.drawable.right);
        changeViewBitmapDown=disposeBitMap(R.drawable.down);
        changeViewBitmapLeftDown=disposeBitMap(R.drawable.left_down);
        changeViewBitmapLeft=disposeBitMap(R.drawable.left);
        changeViewBitmapLeftUp=disposeBitMap(R.drawable.left_up);
        changeViewBitmapUp=disposeBitMap(R.drawable.up);
        changeViewBitmapRightUp=disposeBitMap(R.drawable.right_up);
        changeViewBitmapDefault=disposeBitMap(R.drawable.defaut);
        imgSrc = new Rect(0, 0, changeViewBitmapRightDown.getWidth(), changeViewBitmapRightDown.getHeight());
    }

    /**
     * Reads up to three attributes by their index in R.styleable.RockerView: 0 is the area
     * drawable, 1 is the knob drawable and 2 is the knob radius.
     */
    private void initAttribute(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RockerView);

        // A missing attribute yields null, which takes the DEFAULT mode and the gray circle.
        Drawable areaDrawable = typedArray.getDrawable(0);

        if (areaDrawable != null) {
            if (areaDrawable instanceof BitmapDrawable) {
                // For bitmap and gradient drawables, the attribute only selects the mode; the
                // bitmap itself is decoded from the fixed defaut resource.
                mAreaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.defaut);
                mAreaBackgroundMode = AREA_BACKGROUND_MODE_PIC;
            } else if (areaDrawable instanceof GradientDrawable) {
                mAreaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.defaut);
                mAreaBackgroundMode = AREA_BACKGROUND_MODE_XML;
            } else if (areaDrawable instanceof ColorDrawable) {
                // A plain colour drawable is drawn as a filled circle of that colour.
                mAreaColor = ((ColorDrawable) areaDrawable).getColor();
                mAreaBackgroundMode = AREA_BACKGROUND_MODE_COLOR;
            } else {
                mAreaBackgroundMode = AREA_BACKGROUND_MODE_DEFAULT;
            }
        } else {
            mAreaBackgroundMode = AREA_BACKGROUND_MODE_DEFAULT;
        }

        // Same classification as the area drawable, except that bitmap and gradient cases decode
        // the fixed ball resource.
        Drawable rockerDrawable = typedArray.getDrawable(1);

        if (rockerDrawable != null) {
            if (rockerDrawable instanceof BitmapDrawable) {
                mRockerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ball);
                mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_PIC;
            } else if (rockerDrawable instanceof GradientDrawable) {
                mRockerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ball);
                mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_XML;
            } else if (rockerDrawable instanceof ColorDrawable) {
                mRockerColor = ((ColorDrawable) rockerDrawable).getColor();
                mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_COLOR;
            } else {
                mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_DEFAULT;
            }
        } else {
            mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_DEFAULT;
        }


        // Dimension attributes are converted to whole pixels; the default is taken as pixels
        // without conversion.
        mRockerRadius = typedArray.getDimensionPixelOffset(2, DEFAULT_ROCKER_RADIUS);

        // The TypedArray must be recycled after its last read, so every lookup happens above this
        // line.
        typedArray.recycle();

    }

    /**
     * Decodes a raw resource into an ARGB_8888 bitmap. BitmapFactory returns null when the data
     * cannot be decoded.
     */
    public Bitmap disposeBitMap(int id)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream stream=this.getResources().openRawResource(id);
        try {
            return BitmapFactory.decodeStream(stream, null, opt);
        } finally {
            try {
                // The stream is closed on both the success and the exception path, and a failure
                // to close is ignored.
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 对 wrap_content 进行测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int measureWidth, measureHeight;

        if (widthMode == MeasureSpec.EXACTLY) {// match_parent , accurate

            measureWidth = widthSize;
        } else {// wrap_content
            // Both AT_MOST and UNSPECIFIED land here, so the view asks for 400 pixels even when
            // the parent offers less.
            measureWidth = DEFAULT_SIZE;
        }
        if (heightMode == MeasureSpec.EXACTLY) {// match_parent , accurate
            measureHeight = heightSize;
        } else {// wrap_content
            measureHeight = DEFAULT_SIZE;
        }

        setMeasuredDimension(measureWidth, measureHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Geometry is derived from the measured size on every draw, so a size change takes effect
        // without any extra call.
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int centerPointX = measuredWidth / 2;
        int centerPointY = measuredHeight / 2;


        mCenterPoint.set(centerPointX, centerPointY);

        // Uses the smaller half so the circle fits both sides. Example: for 600 by 400, the centre
        // is (300,200) and the radius is 200.
        mAreaRadius = measuredWidth > measuredHeight ? centerPointY : centerPointX;

        if (mRockerPosition.x == 0 || mRockerPosition.y == 0) {
            mRockerPosition.set(mCenterPoint.x, mCenterPoint.y);
        }

        // Drawing order matters: area first, then the sector image, then the neutral image, then
        // the knob on top.
        if (AREA_BACKGROUND_MODE_PIC == mAreaBackgroundMode || AREA_BACKGROUND_MODE_XML == mAreaBackgroundMode) {
            Rect src = new Rect(0, 0, mAreaBitmap.getWidth(), mAreaBitmap.getHeight());
            if(ScreenUtils.getScreenWidth(getContext())<ScreenUtils.getScreenHeight(getContext())){
                // When the screen is narrower than it is tall, the area is inset to 7/8 plus R/8.
                // Example for a 400 by 400 view, with centre 200 and R 200: left = 0*7/8 + 25 = 25
                // and right = 400*7/8 + 25 = 375.
                Rect dst = new Rect((mCenterPoint.x - mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.y - mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.x + mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.y + mAreaRadius) * 7/8 + mAreaRadius/8);
                canvas.drawBitmap(mAreaBitmap, src, dst, mAreaBackgroundPaint);
            }else{
                // Otherwise the area is shrunk to two thirds about the centre. Example, centre 200
                // and R 200: 200 - 133 = 67 to 200 + 133 = 333.
                Rect dst = new Rect(mCenterPoint.x - mAreaRadius * 2/3 , mCenterPoint.y - mAreaRadius * 2/3 , mCenterPoint.x + mAreaRadius * 2/3 , mCenterPoint.y + mAreaRadius * 2/3);
                canvas.drawBitmap(mAreaBitmap, src, dst, mAreaBackgroundPaint);
            }
        } else if (AREA_BACKGROUND_MODE_COLOR == mAreaBackgroundMode) {
            mAreaBackgroundPaint.setColor(mAreaColor);
            canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, mAreaRadius, mAreaBackgroundPaint);
        } else {
            // DEFAULT mode always paints a full-radius gray circle.
            mAreaBackgroundPaint.setColor(Color.GRAY);
            canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, mAreaRadius, mAreaBackgroundPaint);
        }

        // Exactly one sector image is drawn per pass, chosen from the stored angle with the same
        // boundaries as angleToDirection. Before any touch the angle is 0, which is the right
        // sector.
        if(ANGLE_8D_OF_0P<=angle&&ANGLE_8D_OF_1P>angle){
            if(ScreenUtils.getScreenWidth(getContext())<ScreenUtils.getScreenHeight(getContext())){
                Rect dst = new Rect((mCenterPoint.x - mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.y - mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.x + mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.y + mAreaRadius) * 7/8 + mAreaRadius/8);
                canvas.drawBitmap( changeViewBitmapRightDown,imgSrc,dst,imgPaint);
            }else{
                // Wide-screen placement for the direction images. Example, centre 200 and R 200:
                // left = 0*2/3 + 66 = 66 and right = 400*2/3 + 66 = 266 + 66 = 332, using integer
                // division.
                Rect dst = new Rect((mCenterPoint.x - mAreaRadius) * 2/3+ mAreaRadius/3 , (mCenterPoint.y - mAreaRadius) * 2/3+ mAreaRadius/3 , (mCenterPoint.x + mAreaRadius) * 2/3+ mAreaRadius/3 , (mCenterPoint.y + mAreaRadius) * 2/3+ mAreaRadius/3);
                canvas.drawBitmap( changeViewBitmapRightDown,imgSrc,dst,imgPaint);
            }

        }else if(ANGLE_0<=angle&&ANGLE_8D_OF_0P>angle||ANGLE_8D_OF_7P<=angle&&ANGLE_360>angle){
            if(ScreenUtils.getScreenWidth(getContext())<ScreenUtils.getScreenHeight(getContext())){
                Rect dst = new Rect((mCenterPoint.x - mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.y - mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.x + mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.y + mAreaRadius) * 7/8 + mAreaRadius/8);
                canvas.drawBitmap(changeViewBitmapRight, imgSrc, dst, imgPaint);
            }else{
                Rect dst = new Rect((mCenterPoint.x - mAreaRadius) * 2/3 + mAreaRadius/3 , (mCenterPoint.y - mAreaRadius) * 2/3 + mAreaRadius/3 , (mCenterPoint.x + mAreaRadius) * 2/3 + mAreaRadius/3 , (mCenterPoint.y + mAreaRadius) * 2/3 + mAreaRadius/3);
                canvas.drawBitmap(changeViewBitmapRight, imgSrc, dst, imgPaint);
            }

        }else if(ANGLE_8D_OF_1P<=angle&&ANGLE_8D_OF_2P>angle) {
            if(ScreenUtils.getScreenWidth(getContext())<ScreenUtils.getScreenHeight(getContext())){
                Rect dst = new Rect((mCenterPoint.x - mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.y - mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.x + mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.y + mAreaRadius) * 7/8 + mAreaRadius/8);
                canvas.drawBitmap( changeViewBitmapDown,imgSrc,dst,imgPaint);
            }else{
                Rect dst = new Rect((mCenterPoint.x - mAreaRadius) * 2/3+ mAreaRadius/3 , (mCenterPoint.y - mAreaRadius) * 2/3+ mAreaRadius/3 , (mCenterPoint.x + mAreaRadius) * 2/3+ mAreaRadius/3 , (mCenterPoint.y + mAreaRadius) * 2/3+ mAreaRadius/3);
                canvas.drawBitmap( changeViewBitmapDown,imgSrc,dst,imgPaint);
            }

        }else if(ANGLE_8D_OF_2P<=angle&&ANGLE_8D_OF_3P>angle) {
            if(ScreenUtils.getScreenWidth(getContext())<ScreenUtils.getScreenHeight(getContext())){
                Rect dst = new Rect((mCenterPoint.x - mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.y - mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.x + mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.y + mAreaRadius) * 7/8 + mAreaRadius/8);
                canvas.drawBitmap( changeViewBitmapLeftDown,imgSrc,dst,imgPaint);
            }else{
                Rect dst = new Rect((mCenterPoint.x - mAreaRadius) * 2/3+ mAreaRadius/3 , (mCenterPoint.y - mAreaRadius) * 2/3+ mAreaRadius/3 , (mCenterPoint.x + mAreaRadius) * 2/3+ mAreaRadius/3 , (mCenterPoint.y + mAreaRadius) * 2/3+ mAreaRadius/3);
                canvas.drawBitmap( changeViewBitmapLeftDown,imgSrc,dst,imgPaint);
            }


        }else if(ANGLE_8D_OF_3P<=angle&& ANGLE_8D_OF_4P>angle) {
            if(ScreenUtils.getScreenWidth(getContext())<ScreenUtils.getScreenHeight(getContext())){
                Rect dst = new Rect((mCenterPoint.x - mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.y - mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.x + mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.y + mAreaRadius) * 7/8 + mAreaRadius/8);
                canvas.drawBitmap( changeViewBitmapLeft,imgSrc,dst,imgPaint);
            }else{
                Rect dst = new Rect((mCenterPoint.x - mAreaRadius) * 2/3+ mAreaRadius/3, (mCenterPoint.y - mAreaRadius) * 2/3+ mAreaRadius/3, (mCenterPoint.x + mAreaRadius) * 2/3+ mAreaRadius/3, (mCenterPoint.y + mAreaRadius) * 2/3+ mAreaRadius/3);
                canvas.drawBitmap( changeViewBitmapLeft,imgSrc,dst,imgPaint);
            }

        }else if(ANGLE_8D_OF_4P<=angle&& ANGLE_8D_OF_5P>angle) {

            if(ScreenUtils.getScreenWidth(getContext())<ScreenUtils.getScreenHeight(getContext())){
                Rect dst = new Rect((mCenterPoint.x - mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.y - mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.x + mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.y + mAreaRadius) * 7/8 + mAreaRadius/8);
                canvas.drawBitmap( changeViewBitmapLeftUp,imgSrc,dst,imgPaint);
            }else{
                Rect dst = new Rect((mCenterPoint.x - mAreaRadius) * 2/3+ mAreaRadius/3 , (mCenterPoint.y - mAreaRadius) * 2/3+ mAreaRadius/3 , (mCenterPoint.x + mAreaRadius) * 2/3+ mAreaRadius/3 , (mCenterPoint.y + mAreaRadius) * 2/3+ mAreaRadius/3);
                canvas.drawBitmap( changeViewBitmapLeftUp,imgSrc,dst,imgPaint);
            }

        }else if(ANGLE_8D_OF_5P<=angle&& ANGLE_8D_OF_6P>angle) {
            if(ScreenUtils.getScreenWidth(getContext())<ScreenUtils.getScreenHeight(getContext())){
                Rect dst = new Rect((mCenterPoint.x - mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.y - mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.x + mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.y + mAreaRadius) * 7/8 + mAreaRadius/8);
                canvas.drawBitmap( changeViewBitmapUp,imgSrc,dst,imgPaint);
            }else{
                Rect dst = new Rect((mCenterPoint.x - mAreaRadius) * 2/3+ mAreaRadius/3 , (mCenterPoint.y - mAreaRadius) * 2/3+ mAreaRadius/3 , (mCenterPoint.x + mAreaRadius) * 2/3+ mAreaRadius/3 , (mCenterPoint.y + mAreaRadius) * 2/3+ mAreaRadius/3);
                canvas.drawBitmap( changeViewBitmapUp,imgSrc,dst,imgPaint);
            }

        }else if(ANGLE_8D_OF_6P<=angle&& ANGLE_8D_OF_7P>angle) {
            if(ScreenUtils.getScreenWidth(getContext())<ScreenUtils.getScreenHeight(getContext())){
                Rect dst = new Rect((mCenterPoint.x - mAreaRadius) * 7/8+ mAreaRadius/8 , (mCenterPoint.y - mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.x + mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.y + mAreaRadius) * 7/8 + mAreaRadius/8);
                canvas.drawBitmap( changeViewBitmapRightUp,imgSrc,dst,imgPaint);
            }else{
                Rect dst = new Rect((mCenterPoint.x - mAreaRadius) * 2/3+ mAreaRadius/3 , (mCenterPoint.y - mAreaRadius) * 2/3+ mAreaRadius/3 , (mCenterPoint.x + mAreaRadius) * 2/3+ mAreaRadius/3 , (mCenterPoint.y + mAreaRadius) * 2/3+ mAreaRadius/3);
                canvas.drawBitmap( changeViewBitmapRightUp,imgSrc,dst,imgPaint);
            }

        }

        // With no active touch, the neutral image is painted over whatever sector image was drawn
        // just above it.
        if(imgPosition.x==0&&imgPosition.y==0){
            if(ScreenUtils.getScreenWidth(getContext())<ScreenUtils.getScreenHeight(getContext())){
                Rect dst = new Rect((mCenterPoint.x - mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.y - mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.x + mAreaRadius) * 7/8 + mAreaRadius/8 , (mCenterPoint.y + mAreaRadius) * 7/8 + mAreaRadius/8);
                canvas.drawBitmap( changeViewBitmapDefault,imgSrc,dst,imgPaint);
            }else{
                Rect dst = new Rect((mCenterPoint.x - mAreaRadius) * 2/3+ mAreaRadius/3 , (mCenterPoint.y - mAreaRadius) * 2/3+ mAreaRadius/3 , (mCenterPoint.x + mAreaRadius) * 2/3+ mAreaRadius/3 , (mCenterPoint.y + mAreaRadius) * 2/3+ mAreaRadius/3);
                canvas.drawBitmap( changeViewBitmapDefault,imgSrc,dst,imgPaint);
            }

        }
        // The knob bitmap is drawn at 7/8 or 2/3 of the knob radius, the same factors used for the
        // area.
        if (ROCKER_BACKGROUND_MODE_PIC == mRockerBackgroundMode || ROCKER_BACKGROUND_MODE_XML == mRockerBackgroundMode) {
            Rect src = new Rect(0, 0, mRockerBitmap.getWidth(), mRockerBitmap.getHeight());
            if(ScreenUtils.getScreenWidth(getContext())<ScreenUtils.getScreenHeight(getContext())){
                // Example with radius 50 and the knob at (200,200): 50*7/8 = 43, so the rectangle
                // spans 157 to 243.
                Rect dst = new Rect(mRockerPosition.x - mRockerRadius  * 7/8 , mRockerPosition.y - mRockerRadius  * 7/8 , mRockerPosition.x + mRockerRadius  * 7/8 , mRockerPosition.y + mRockerRadius  * 7/8);
                canvas.drawBitmap(mRockerBitmap, src, dst, mRockerPaint);
            }else{
                Rect dst = new Rect(mRockerPosition.x - mRockerRadius  * 2/3 , mRockerPosition.y - mRockerRadius  * 2/3 , mRockerPosition.x + mRockerRadius  * 2/3 , mRockerPosition.y + mRockerRadius  * 2/3);
                canvas.drawBitmap(mRockerBitmap, src, dst, mRockerPaint);
            }
        } else if (ROCKER_BACKGROUND_MODE_COLOR == mRockerBackgroundMode) {
            mRockerPaint.setColor(mRockerColor);
            // Colour and default modes draw the circle at the full knob radius, without the scale
            // factors.
            canvas.drawCircle(mRockerPosition.x, mRockerPosition.y, mRockerRadius, mRockerPaint);
        } else {
            mRockerPaint.setColor(Color.RED);
            canvas.drawCircle(mRockerPosition.x, mRockerPosition.y, mRockerRadius, mRockerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // There is no break here, so a down event also runs the move handling and reports
                // a direction at once.
                callBackStart();
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();

                // Computes the angle and fires the listeners before clamping; it uses mCenterPoint
                // and mAreaRadius from the last onDraw.
                mRockerPosition = getRockerPositionPoint(mCenterPoint, new Point((int) moveX, (int) moveY),
                        mAreaRadius, mRockerRadius);

                if(ScreenUtils.getScreenWidth(getContext())<ScreenUtils.getScreenHeight(getContext())){
                    // The clamped point is remapped again before it is stored, scaled by 7/8 about
                    // the centre. Example for a portrait-style screen, centre (200,200): x 350
                    // becomes 200 + 150*7/8 = 331, and y 200 stays 200.
                    moveRocker(mCenterPoint.x + (mRockerPosition.x - mCenterPoint.x)*7/8, mCenterPoint.y + (mRockerPosition.y - mCenterPoint.y)*7/8);
                }else{
                    // Scaled by 2/3 about the centre. Example, centre (200,200): x 350 becomes
                    // 200 + 150*2/3 = 300.
                    moveRocker(mCenterPoint.x + (mRockerPosition.x - mCenterPoint.x)*2/3, mCenterPoint.y + (mRockerPosition.y - mCenterPoint.y)*2/3);
                }
                // Marks the touch as active so that onDraw stops drawing the neutral image.
                setImgPaint();

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Listeners get onFinish before the knob returns, and ACTION_CANCEL is treated the
                // same as ACTION_UP.
                callBackFinish();
                float upX = event.getX();
                float upY = event.getY();

                // Sends the knob back to the centre. The angle keeps its last value, so the last
                // sector image is still drawn, under the neutral image.
                moveRocker(mCenterPoint.x,mCenterPoint.y);
                imgPosition.set(0, 0);
                invalidate();

                break;
        }
        return true;
    }

    /**
     * Returns the knob position for a touch. As side effects it stores the angle and delivers the
     * angle and direction to the listeners on every call.
     */
    private Point getRockerPositionPoint(Point centerPoint, Point touchPoint, float regionRadius, float rockerRadius) {

        float lenX = touchPoint.x - centerPoint.x;
        float lenY = touchPoint.y - centerPoint.y;
        float lenXY = (float) Math.sqrt(lenX * lenX + lenY * lenY);
        // acos gives 0 to pi from the x component alone, and the sign is flipped when the touch is
        // above the centre. Example: a touch straight up gives acos(0) = pi/2, negated to -pi/2.
        // At the exact centre, lenXY is 0, so 0/0 is NaN.
        double radian = Math.acos(lenX / lenXY) * (touchPoint.y < centerPoint.y ? -1 : 1);
        double angle = radian2Angle(radian);
        // Stored for onDraw's image choice.
        this.angle = angle;
        if (mOnAngleChangeListener != null) {
            mOnAngleChangeListener.angle(angle);
        }
        // Returns null when there is no shake listener; in STATE_CHANGE mode it may itself call
        // the listener.
        Direction direction = callBack(angle);

        if (mOnShakeListener != null) {
            // This delivers the direction on every move; the PTZ rocker throttles these repeats to
            // resend its move. In STATE_CHANGE mode, callBack may already have delivered the same
            // value once for this event.
            mOnShakeListener.direction(direction);
        }
        // The touch is used unchanged while the whole knob still fits inside the area circle.
        if (lenXY + rockerRadius <= regionRadius) {
            return touchPoint;
        }
        // keep the rocker inside the area circle
        int showPointX = (int) (centerPoint.x + (regionRadius - rockerRadius) * Math.cos(radian));
        // Otherwise the knob is placed on the circle of radius R minus the knob radius, along the
        // touch angle. Example, centre (200,200), R 200, knob 50, touch (400,200): 200 + 150*cos 0
        // = 350, and y stays 200.
        int showPointY = (int) (centerPoint.y + (regionRadius - rockerRadius) * Math.sin(radian));
        return new Point(showPointX, showPointY);
    }

    /**
     * Truncates to whole pixels and requests a redraw.
     */
    private void moveRocker(float x, float y) {
        mRockerPosition.set((int) x, (int) y);
        invalidate();
    }

    /**
     * Any nonzero value marks an active touch; only the comparison with (0,0) in onDraw reads it.
     */
    private void setImgPaint(){
        imgPosition.set(384, 384);
        invalidate();
    }

    /**
     * Rounds to whole degrees and maps negative values into 0 to 359. Example: -90 becomes 270,
     * which is up. NaN from a centre touch rounds to 0, which is right.
     */
    private double radian2Angle(double radian) {
        double tmp = Math.round(radian / Math.PI * 180);
        return tmp >= 0 ? tmp : 360 + tmp;
    }

    /**
     * Turns an angle into one of eight directions by checking the ranges in order; anything left
     * over, including 0 to 22.5 and 337.5 and above, is right. Example: 45 gives DOWN_RIGHT,
     * because y grows downward.
     */
    private Direction angleToDirection(double angle) {
        if (ANGLE_8D_OF_0P <= angle && ANGLE_8D_OF_1P > angle) return Direction.DIRECTION_DOWN_RIGHT;
        if (ANGLE_8D_OF_1P <= angle && ANGLE_8D_OF_2P > angle) return Direction.DIRECTION_DOWN;
        if (ANGLE_8D_OF_2P <= angle && ANGLE_8D_OF_3P > angle) return Direction.DIRECTION_DOWN_LEFT;
        if (ANGLE_8D_OF_3P <= angle && ANGLE_8D_OF_4P > angle) return Direction.DIRECTION_LEFT;
        if (ANGLE_8D_OF_4P <= angle && ANGLE_8D_OF_5P > angle) return Direction.DIRECTION_UP_LEFT;
        if (ANGLE_8D_OF_5P <= angle && ANGLE_8D_OF_6P > angle) return Direction.DIRECTION_UP;
        if (ANGLE_8D_OF_6P <= angle && ANGLE_8D_OF_7P > angle) return Direction.DIRECTION_UP_RIGHT;
        return Direction.DIRECTION_RIGHT;
    }

    /**
     * Renders a drawable at its intrinsic size onto a new bitmap. It uses RGB_565 only when the
     * drawable reports itself opaque. Drawables without an intrinsic size report -1, which
     * createBitmap rejects.
     */
    private Bitmap drawable2Bitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Runs on every down event, before any direction for that gesture is reported.
     */
    private void callBackStart() {

        tempDirection=Direction.DIRECTION_CENTER;

        if (mOnAngleChangeListener != null) {
            mOnAngleChangeListener.onStart();
        }
        if (mOnShakeListener != null) {
            mOnShakeListener.onStart();

        }
    }

    /**
     * Returns the last direction recorded, or null when there is no shake listener. In MOVE mode
     * tempDirection is set from the angle on every call.
     */
    private Direction callBack(double angle) {
        if (mOnShakeListener != null) {
            // MOVE mode only records the direction here; the caller delivers it.
            if (CallBackMode.CALL_BACK_MODE_MOVE == mCallBackMode) {
                tempDirection = angleToDirection(angle);
            } else if (CallBackMode.CALL_BACK_MODE_STATE_CHANGE == mCallBackMode) {
                // STATE_CHANGE notifies only on a sector change. Example: 100 gives DOWN and one
                // call; 105 gives no call; 120 gives DOWN_LEFT and one call.
                switch (mDirectionMode) {
                    case DIRECTION_8:
                        if ((ANGLE_0 <= angle && ANGLE_8D_OF_0P > angle) || (ANGLE_8D_OF_7P <= angle && ANGLE_360 > angle)) {
                            if (tempDirection != Direction.DIRECTION_RIGHT) {
                                tempDirection = Direction.DIRECTION_RIGHT;
                                mOnShakeListener.direction(Direction.DIRECTION_RIGHT);
                            }
                        } else if (ANGLE_8D_OF_0P <= angle && ANGLE_8D_OF_1P > angle) {
                            if (tempDirection != Direction.DIRECTION_DOWN_RIGHT) {
                                tempDirection = Direction.DIRECTION_DOWN_RIGHT;
                                mOnShakeListener.direction(Direction.DIRECTION_DOWN_RIGHT);
                            }
                        } else if (ANGLE_8D_OF_1P <= angle && ANGLE_8D_OF_2P > angle) {
                            if (tempDirection != Direction.DIRECTION_DOWN) {
                                tempDirection = Direction.DIRECTION_DOWN;
                                mOnShakeListener.direction(Direction.DIRECTION_DOWN);
                            }
                        } else if (ANGLE_8D_OF_2P <= angle && ANGLE_8D_OF_3P > angle) {
                            if (tempDirection != Direction.DIRECTION_DOWN_LEFT) {
                                tempDirection = Direction.DIRECTION_DOWN_LEFT;
                                mOnShakeListener.direction(Direction.DIRECTION_DOWN_LEFT);
                            }
                        } else if (ANGLE_8D_OF_3P <= angle && ANGLE_8D_OF_4P > angle) {
                            if (tempDirection != Direction.DIRECTION_LEFT) {
                                tempDirection = Direction.DIRECTION_LEFT;
                                mOnShakeListener.direction(Direction.DIRECTION_LEFT);
                            }
                        } else if (ANGLE_8D_OF_4P <= angle && ANGLE_8D_OF_5P > angle) {
                            if (tempDirection != Direction.DIRECTION_UP_LEFT) {
                                tempDirection = Direction.DIRECTION_UP_LEFT;
                                mOnShakeListener.direction(Direction.DIRECTION_UP_LEFT);
                            }
                        } else if (ANGLE_8D_OF_5P <= angle && ANGLE_8D_OF_6P > angle) {
                            if (tempDirection != Direction.DIRECTION_UP) {
                                tempDirection = Direction.DIRECTION_UP;
                                mOnShakeListener.direction(Direction.DIRECTION_UP);
                            }
                        } else if (ANGLE_8D_OF_6P <= angle && ANGLE_8D_OF_7P > angle) {
                            if (tempDirection != Direction.DIRECTION_UP_RIGHT) {
                                tempDirection = Direction.DIRECTION_UP_RIGHT;
                                mOnShakeListener.direction(Direction.DIRECTION_UP_RIGHT);
                            }
                        }
                        break;
                }
            }
            // In STATE_CHANGE mode the caller also passes this value to the listener, so a changed
            // sector can reach the listener twice for one event.
            return tempDirection;
        }
        return null;
    }

    /**
     * Resets tempDirection so that the next gesture starts from CENTER; runs on up and cancel.
     */
    private void callBackFinish() {

        tempDirection=Direction.DIRECTION_CENTER;

        if (mOnAngleChangeListener != null) {
            mOnAngleChangeListener.onFinish();
        }
        if (mOnShakeListener != null) {
            mOnShakeListener.onFinish();
        }
    }

    /**
     * Takes effect on the next touch event; no state is reset.
     */
    public void setCallBackMode(CallBackMode mode) {
        this.mCallBackMode = mode;
    }

    /**
     * Replaces any earlier listener; null stops the angle callbacks.
     */
    public void setOnAngleChangeListener(OnAngleChangeListener listener) {
        this.mOnAngleChangeListener = listener;
    }

    /**
     * The direction mode is stored only here, together with the listener, so STATE_CHANGE handling
     * depends on this call.
     */
    public void setOnShakeListener(DirectionMode directionMode, OnShakeListener listener) {
        mDirectionMode = directionMode;
        mOnShakeListener = listener;
    }

    /**
     * Drops the references to each bitmap that is not yet recycled, without calling recycle on it.
     */
    public void clearBitmap(){
        if(mAreaBitmap != null && !mAreaBitmap.isRecycled()){
            mAreaBitmap=null;
        }
        if(mRockerBitmap != null && !mRockerBitmap.isRecycled()){
            mRockerBitmap=null;
        }
        if(changeViewBitmapRightDown != null && !changeViewBitmapRightDown.isRecycled()){
            changeViewBitmapRightDown=null;
        }
        if(changeViewBitmapRight != null && !changeViewBitmapRight.isRecycled()){
            changeViewBitmapRight=null;
        }
        if(changeViewBitmapDown != null && !changeViewBitmapDown.isRecycled()){
            changeViewBitmapDown=null;
        }
        if(changeViewBitmapLeftDown != null && !changeViewBitmapLeftDown.isRecycled()){
            changeViewBitmapLeftDown=null;
        }
        if(changeViewBitmapLeft != null && !changeViewBitmapLeft.isRecycled()){
            changeViewBitmapLeft=null;
        }
        if(changeViewBitmapLeftUp != null && !changeViewBitmapLeftUp.isRecycled()){
            changeViewBitmapLeftUp=null;
        }
        if(changeViewBitmapUp != null && !changeViewBitmapUp.isRecycled()){
            changeViewBitmapUp=null;
        }
        if(changeViewBitmapRightUp != null && !changeViewBitmapRightUp.isRecycled()){
            changeViewBitmapRightUp=null;
        }
        if(changeViewBitmapDefault != null && !changeViewBitmapDefault.isRecycled()){
            changeViewBitmapDefault=null;
        }
    }

    /**
     * Gets onStart on down, angle on every down and move event, and onFinish on up or cancel.
     */
    public interface OnAngleChangeListener {
        void onStart();

        void angle(double angle);

        void onFinish();
    }

    /**
     * Same lifecycle as OnAngleChangeListener; how often direction arrives depends on the callback
     * mode.
     */
    public interface OnShakeListener {
        void onStart();

        void direction(Direction direction);

        void onFinish();
    }

}
