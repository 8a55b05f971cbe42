package com.mobile.device.remoteplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.common.vo.HardPlayFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Horizontal recording time line of the playback screens. The time under the centre line is the
 * current time; recorded stretches are drawn as bars, with a tick every scaleUnit seconds and a time
 * label every sixth tick. Dragging sideways moves the time: the delegate hears each move and the
 * release, and the touch delegate hears down, up and cancel. While the user drags, updatePlayTime
 * does not move the line.
 */
public class TimeShaftView extends View {
    private static final int LABEL_EVERY = 6;
    private static final int COLOR_RECORD = Color.parseColor("#5AA9F5");
    private static final int COLOR_CENTER = Color.parseColor("#F04B4B");

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint recordPaint = new Paint();
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat labelFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private final SimpleDateFormat fileFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Recorded stretches as [start, end] in milliseconds.
     */
    private final List<long[]> records = new ArrayList<>();
    private final float tickSpacing;
    private long centerTime = System.currentTimeMillis();
    private int scaleUnit = 300;
    private boolean isOpen = true;
    private boolean isMoving;
    private float lastX;
    private TimeShaftViewDelegate delegate;
    private onTouchDownDelegate onDownDelegate;

    public TimeShaftView(Context context) {
        this(context, null);
    }

    public TimeShaftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeShaftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        tickSpacing = 12 * density;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        recordPaint.setColor(COLOR_RECORD);
        centerPaint.setColor(COLOR_CENTER);
        centerPaint.setStrokeWidth(2 * density);
    }

    public void setDelegate(TimeShaftViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setOnDownDelegate(onTouchDownDelegate onDownDelegate) {
        this.onDownDelegate = onDownDelegate;
    }

    /**
     * Whether the user may drag the time line.
     */
    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * Seconds between two ticks; at least 1.
     */
    public void setScaleUnit(int scaleUnit) {
        this.scaleUnit = Math.max(1, scaleUnit);
        invalidate();
    }

    public void setTextPaintColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setLinePaintColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    /**
     * Moves the centre line to the time being played, unless the user is dragging.
     */
    public void updatePlayTime(Calendar time) {
        if (time == null || isMoving) {
            return;
        }
        centerTime = time.getTimeInMillis();
        invalidate();
    }

    /**
     * Shows these recordings and puts the centre on time; null recordings clear the bars, a null
     * time keeps the centre where it is.
     */
    public void refreshTimeShaft(List<HardPlayFile> recordList, Calendar time) {
        records.clear();
        if (recordList != null) {
            for (HardPlayFile file : recordList) {
                if (file == null) {
                    continue;
                }
                try {
                    long start = fileFormat.parse(file.getM_strStartDate() + " " + file.getM_strStartTime()).getTime();
                    long end = fileFormat.parse(file.getM_strStopDate() + " " + file.getM_strStopTime()).getTime();
                    if (end >= start) {
                        records.add(new long[]{start, end});
                    }
                } catch (ParseException | NullPointerException e) {
                    // A file without a readable start or end is left off the line.
                }
            }
        }
        if (time != null && !isMoving) {
            centerTime = time.getTimeInMillis();
        }
        invalidate();
    }

    /**
     * Clears the recordings; the centre time stays.
     */
    public void resetTimeShaft() {
        records.clear();
        isMoving = false;
        invalidate();
    }

    /**
     * The time under the centre line.
     */
    public Calendar getCurTimeShaftTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(centerTime);
        return calendar;
    }

    private float millisPerPixel() {
        return scaleUnit * 1000f / tickSpacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float centerX = width / 2f;
        float msPerPx = millisPerPixel();
        long leftTime = centerTime - (long) (centerX * msPerPx);
        long rightTime = centerTime + (long) ((width - centerX) * msPerPx);

        // Recorded stretches fill the upper part of the band.
        float barBottom = height * 0.55f;
        for (long[] record : records) {
            if (record[1] < leftTime || record[0] > rightTime) {
                continue;
            }
            float left = centerX + (record[0] - centerTime) / msPerPx;
            float right = centerX + (record[1] - centerTime) / msPerPx;
            canvas.drawRect(Math.max(0, left), 0, Math.min(width, Math.max(right, left + 1)), barBottom, recordPaint);
        }

        // Ticks hang from the top; every LABEL_EVERY-th is long and labelled.
        long unitMs = scaleUnit * 1000L;
        Calendar dayStart = getCurTimeShaftTime();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        long base = dayStart.getTimeInMillis();
        long firstTick = base + (long) Math.floor((leftTime - base) / (double) unitMs) * unitMs;
        float textY = height - textPaint.descent() - 2;
        Calendar label = Calendar.getInstance();
        for (long tick = firstTick; tick <= rightTime; tick += unitMs) {
            float x = centerX + (tick - centerTime) / msPerPx;
            long index = Math.floorDiv(tick - base, unitMs);
            boolean big = index % LABEL_EVERY == 0;
            canvas.drawLine(x, 0, x, height * (big ? 0.4f : 0.2f), linePaint);
            if (big) {
                label.setTimeInMillis(tick);
                canvas.drawText(labelFormat.format(label.getTime()), x, textY, textPaint);
            }
        }
        canvas.drawLine(0, 0, width, 0, linePaint);
        canvas.drawLine(centerX, 0, centerX, height, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isOpen) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMoving = true;
                lastX = event.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (onDownDelegate != null) {
                    onDownDelegate.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                if (Math.abs(dx) >= 1) {
                    lastX = event.getX();
                    centerTime -= (long) (dx * millisPerPixel());
                    invalidate();
                    if (delegate != null) {
                        delegate.onMoveTimeShaftChange(getCurTimeShaftTime());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                isMoving = false;
                if (delegate != null) {
                    delegate.onMoveTimeShaftChangeUp(getCurTimeShaftTime());
                }
                if (onDownDelegate != null) {
                    onDownDelegate.onTouchUp();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isMoving = false;
                if (onDownDelegate != null) {
                    onDownDelegate.onTouchCancel();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public interface TimeShaftViewDelegate {
        /**
         * The time under the centre line while the user drags.
         */
        void onMoveTimeShaftChange(Calendar time);

        /**
         * The time under the centre line when the user lets go.
         */
        void onMoveTimeShaftChangeUp(Calendar time);
    }

    public interface onTouchDownDelegate {
        void onTouchDown();

        void onTouchUp();

        void onTouchCancel();
    }
}
