/*
 * Draws a square 3x3 dot grid and turns a finger drag across it into a digit string. onSizeChanged
 * computes dot centres and sizes. onTouchEvent collects touched dot indices (0-8) into selected.
 * onDraw paints the links between them, a trailing line to the finger while drawing, and the dots.
 * On lift the indices become digits for the CallBack, and the pattern stays on screen until the
 * next touch or resetView.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture-pattern lock: a 3x3 grid of points the user links by dragging. When the finger is lifted
 * the sequence of points (digits 1-9, row by row) goes to the CallBack. setError shows the drawn
 * pattern in the error colour; resetView clears it for the next try.
 */
public class LockView extends View {
    private static final int COUNT = 3;
    private static final int COLOR_NORMAL = Color.parseColor("#B0B8C4");
    private static final int COLOR_SELECTED = Color.parseColor("#2E9BF0");
    private static final int COLOR_ERROR = Color.parseColor("#E84A4A");

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] pointX = new float[COUNT * COUNT];
    private final float[] pointY = new float[COUNT * COUNT];
    /**
     * Dot indices in the order they were linked; each index appears at most once, since addPointAt
     * skips ones already present.
     */
    private final List<Integer> selected = new ArrayList<>();
    private float radius;
    private float touchX;
    private float touchY;
    private boolean drawing;
    private boolean error;
    private CallBack callBack;

    public LockView(Context context) {
        this(context, null);
    }

    public LockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint.setStrokeWidth(4);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Shows the current pattern as wrong.
     */
    public void setError() {
        error = true;
        // The selection is kept so the wrong pattern stays visible in red; the next touch-down
        // clears it.
        drawing = false;
        invalidate();
    }

    /**
     * Clears the pattern and the error state.
     */
    public void resetView() {
        selected.clear();
        error = false;
        drawing = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With no height limit the view takes its width as its height, and the reverse; both sides
        // then shrink to the smaller one, so the view is always square. For example, 1080 wide in
        // a slot at most 600 high gives 600 by 600.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height;
        }
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = Math.min(w, h);
        // Example: 900 wide by 1000 high gives size 900, cell 300, dot radius 60, line width 20
        // and a top offset of 50. The centres then sit at x 150, 450, 750 and y 200, 500, 800, and
        // index i goes to column i % 3 and row i / 3.
        float cell = size / (float) COUNT;
        radius = cell / 5;
        linePaint.setStrokeWidth(radius / 3);
        float left = (w - size) / 2f;
        float top = (h - size) / 2f;
        for (int i = 0; i < COUNT * COUNT; i++) {
            pointX[i] = left + cell * (i % COUNT) + cell / 2;
            pointY[i] = top + cell * (i / COUNT) + cell / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int activeColor = error ? COLOR_ERROR : COLOR_SELECTED;
        linePaint.setColor(activeColor);
        // Links are drawn before the dots, so the dot rings lie over the line ends.
        for (int i = 1; i < selected.size(); i++) {
            int from = selected.get(i - 1);
            int to = selected.get(i);
            canvas.drawLine(pointX[from], pointY[from], pointX[to], pointY[to], linePaint);
        }
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(pointX[last], pointY[last], touchX, touchY, linePaint);
        }
        for (int i = 0; i < COUNT * COUNT; i++) {
            boolean on = selected.contains(i);
            circlePaint.setColor(on ? activeColor : COLOR_NORMAL);
            circlePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(pointX[i], pointY[i], radius, circlePaint);
            if (on) {
                circlePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(pointX[i], pointY[i], radius / 3, circlePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the callback reports locked, every touch is swallowed and nothing changes or
        // redraws.
        if (callBack != null && callBack.isLocked()) {
            return true;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always starts a fresh pattern, clearing any earlier one and its
                // error colour.
                selected.clear();
                error = false;
                drawing = true;
                addPointAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    addPointAt(touchX, touchY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!drawing) {
                    break;
                }
                drawing = false;
                // A cancelled gesture, or one that touched no dot, ends without calling onFinish.
                if (!selected.isEmpty() && event.getAction() == MotionEvent.ACTION_UP && callBack != null) {
                    callBack.onFinish(getPassword());
                }
                break;
            default:
                break;
        }
        // Redrawing on every event keeps the trailing line under the finger during ACTION_MOVE.
        invalidate();
        return true;
    }

    private void addPointAt(float x, float y) {
        for (int i = 0; i < COUNT * COUNT; i++) {
            float dx = x - pointX[i];
            float dy = y - pointY[i];
            // A dot counts as hit within 1.5 radii of its centre; comparing the squared distance
            // with 2.25 times the squared radius avoids a square root.
            if (dx * dx + dy * dy <= radius * radius * 2.25f && !selected.contains(i)) {
                // A point passed over on the straight line between two chosen points is chosen too.
                if (!selected.isEmpty()) {
                    int last = selected.get(selected.size() - 1);
                    // Both the column sums and the row sums are even only when the two dots are
                    // two apart along a row, column or diagonal. So 0 to 2 adds 1, 0 to 8 adds 4
                    // and 2 to 6 adds 4, while neighbours such as 0 and 1 add nothing. The middle
                    // is added before i so the order stays along the stroke.
                    if ((last % COUNT + i % COUNT) % 2 == 0 && (last / COUNT + i / COUNT) % 2 == 0) {
                        int middle = (last + i) / 2;
                        if (!selected.contains(middle)) {
                            selected.add(middle);
                        }
                    }
                }
                selected.add(i);
                return;
            }
        }
    }

    private String getPassword() {
        StringBuilder builder = new StringBuilder();
        for (int index : selected) {
            // Indices are shifted to digits 1-9, so selected [0, 4, 8] gives "159".
            builder.append(index + 1);
        }
        return builder.toString();
    }

    public interface CallBack {
        /**
         * The user lifted the finger; password holds the linked points, 1-9 row by row.
         */
        void onFinish(String password);

        /**
         * While true the view takes no input.
         */
        boolean isLocked();
    }
}
