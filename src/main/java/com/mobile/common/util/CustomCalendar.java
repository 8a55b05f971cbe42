/*
 * Draws a month calendar as a custom view and turns taps and horizontal swipes into callbacks. The
 * view has a month title band, a row of weekday names, and one row per calendar week, with columns
 * starting on Sunday. Setting a month (setMonth, setMonthChangeMonth, monthChange or
 * setSelectedDay(Calendar)) recomputes the row layout, and invalidate() also requests a new layout
 * so onMeasure can resize the height. onDraw then paints the bands, which also records the arrow
 * hit areas used by touchFocusMove. Days after today cannot be selected. The selection is shared
 * through selectDay, lastSelectDay and the iCurrentSelect fields.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.Eyenor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomCalendar extends View {

    /**
     * 要显示的月份
     */
    private Date month;
    /**
     * 星期
     */
    private String[] WEEK_STR = new String[7];
    /**
     * 画笔
     */
    private Paint mPaint;
    //背景画笔
    private Paint bgPaint;
    /**
     * 每列宽度
     */
    private int columnWidth;

    //月标题字体大小
    private float mTextSizeMonth;
    //月标题字体颜色
    private int mTextColorMonth;

    //星期字体大小
    private float mTextSizeWeek;
    //星期字体颜色
    private int mTextColorWeek;
    //选中星期信息
    private int mSelectWeekTextColor;

    //天字体大小
    private float mTextSizeDay;
    //天字体颜色
    private int mTextColorDay;

    //字块填充背景色
    private int mCurrentBg;
    /**
     * 虚线间隔 即 _ _ _ |两种交替,下标为偶数为上划线,下标为奇数时
     * 为空白,默认分割值为 2,3,2,3
     */
    private float[] mCurrentBgDashPath;
    /**
     * Used as the stroke width of the dashed outline drawn around today's cell.
     */
    private float mCurrentBgStrokeWidth;
    //选中背景色
    private int mSelectBg;
    //选中数字字体颜色
    private int mSelectTextColor;
    //选中半径,单位dp
    private float mSelectRadius;
    //月标题背景色
    private int mBgMonth;
    //月上下距离,单位dp
    private float mMonthSpac;
    //两行之间的间距,单位dip
    private float mLineSpac;
    //月标题,星期标题和天标题成为行,行间距值,单位dp
    private float mMonthRowSpac;

    //星期标题背景色
    private int mBgWeek;
    //天背景
    private int mBgDay;

    //左右指示列宽
    private int rowWidth;
    //左指示列开始位置
    private int rowLStart;
    //右指示列开始位置
    private int rowRStart;
    //月标题左指示列开始位置
    private int mMonthRowL;
    //月标题右指示列开始位置
    private int mMonthRowR;

    //点击记录
    private int xDownPosition = 0;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; onTouchEvent compares the release point with
     * them to tell a tap from a swipe.
     */
    private int yDownPosition = 0;
    //坐标记录
    private PointF focusPoint = new PointF();

    //--------------------------------------------------
    /**
     * 行数
     */
    private int lineNum;
    /**
     * 每月天数
     */
    private int dayOfMonth;
    /**
     * 月中第一天的星期指序
     */
    private int firstIndex;
    /**
     * 月标题高度
     */
    private float titleHeight;
    /**
     * 星期标题高度
     */
    private float weekHeight;
    /**
     * 每行高度
     */
    private float oneHeight;
    /**
     * 每天高度
     */
    private float dayHeight;
    /**
     * 当天对应星期指序
     */
    private int todayWeekIndex;
    /**
     * 第一行的天数目
     */
    private int firstLineNum;
    /**
     * 最后一行的天数目
     */
    private int lastLineNum;
    //---------------------------------------------------
    //当前年月日相关变量
    /**
     * 现在日期
     */
    private int currentDay;
    /**
     * 当前月
     */
    private int currentMontth;
    /**
     * 当前年
     */
    private int currentYear;
    /**
     * 当前周
     */
    private int currentWeek;
    /**
     * 选择月
     */
    private int selectMonth;
    /**
     * 选择的日期
     */
    private int selectDay;
    /**
     * 选中的年
     */
    private int selectYear;
    private boolean responseWhenEnd = false;
    /**
     * Optional callback target that may be null; every place that invokes it checks for null
     * first.
     */
    private onCustomCalendarClickListener listener;
    /**
     * 显示的月份是否为当前月
     */
    private boolean isCurrentMonth;

    /**
     * Callbacks fired from touch handling: taps on the title arrows, the title, a weekday or a
     * day, plus horizontal swipes, which reuse the arrow callbacks.
     */
    public interface onCustomCalendarClickListener {

        void onDayClick(int day, String dayStr);

        void onLeftRowClick();

        void onRightRowClick();

        void onTitleClick(String monthStr, Date month);

        void onWeekClick(int week, String weekStr);

    }

    /**
     * 最后选中日
     */
    private int lastSelectDay;
    /**
     * 当前选择日
     */
    private int iCurrentSelectDay;
    /**
     * 当前选择月
     */
    private int iCurrentSelectMonth;
    /**
     * 当前选择年
     */
    private int iCurrentSelectYear;

    public CustomCalendar(Context context) {
        this(context, null);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCalendar(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Replaces the seven-slot default with the string-array resource; drawWeek iterates over
        // its length, and a weekday tap reads up to index 6.
        WEEK_STR = context.getResources().getStringArray(
                R.array.custom_calendar_date);

        // Attributes are read by styleable index, and each read falls back to the default shown
        // when the attribute is absent.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CustomCalendar, defStyleAttr, 0);

        mBgMonth = typedArray.getColor(1, Color.TRANSPARENT);
        mBgWeek = typedArray.getColor(3, Color.TRANSPARENT);
        mBgDay = typedArray.getColor(0, Color.TRANSPARENT);
        mMonthRowSpac = typedArray.getDimension(
                10, 10.0f);

        mTextColorMonth = typedArray.getColor(17, Color.BLACK);
        mTextSizeMonth = typedArray.getDimension(23,
                50.0f);
        mMonthSpac = typedArray.getDimension(11,
                0.0f);

        mTextColorWeek = typedArray.getColor(21, Color.BLACK);
        mSelectWeekTextColor = typedArray.getColor(15, Color.WHITE);
        mTextSizeWeek = typedArray.getDimension(25,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                        context.getResources().getDisplayMetrics()));

        mTextColorDay = typedArray.getColor(16, Color.GRAY);
        mTextSizeDay = typedArray.getDimension(22,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                        context.getResources().getDisplayMetrics()));

        mSelectTextColor = typedArray.getColor(14, Color.YELLOW);

        mCurrentBg = typedArray.getColor(4, Color.GRAY);
        // If the dash-array resource cannot be resolved or read, any exception leaves the dash
        // pattern at {2, 3, 2, 3}.
        try {
            int pathId = typedArray.getResourceId(5,
                    R.array.customCalendar_currentDay_bg_DashPath);
            int[] customCalendar_currentDay_bg_DashPath = getResources()
                    .getIntArray(pathId);
            mCurrentBgDashPath = new float[customCalendar_currentDay_bg_DashPath.length];
            for (int i = 0; i < customCalendar_currentDay_bg_DashPath.length; i++) {
                mCurrentBgDashPath[i] = customCalendar_currentDay_bg_DashPath[i];
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCurrentBgDashPath = new float[]{2, 3, 2, 3};
        }

        mSelectBg = typedArray.getColor(12, Color.YELLOW);
        mSelectRadius = typedArray.getDimension(13, 0.5f);
        mCurrentBgStrokeWidth = typedArray
                .getDimension(6, 2);
        mLineSpac = typedArray.getDimension(7,
                DensityUtil.dip2px(context, 5));

        // Recycled only after every attribute has been read; initCompute runs last because the row
        // heights depend on the text sizes read above.
        typedArray.recycle();

        initCompute();
    }

    /**
     * The month title is drawn first because drawMonth records rowLStart and rowRStart, which
     * touchFocusMove uses; before the first draw they are 0.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawMonth(canvas);
        drawWeek(canvas);
        drawDayAndPre(canvas);
    }

    /**
     * Measures the title, weekday and day text heights with the configured sizes, captures today's
     * date, and lays out today's month. The row pitch oneHeight (line spacing plus day text
     * height) is shared by onMeasure, drawing and touch hit-testing.
     */
    private void initCompute() {
        mPaint = new Paint();
        bgPaint = new Paint();
        mPaint.setAntiAlias(true);
        bgPaint.setAntiAlias(true);

        mPaint.setTextSize(mTextSizeMonth);
         /* 月标题 高度 */
        titleHeight = FontUtil.getFontHeight(mPaint) + mMonthSpac;

        mPaint.setTextSize(mTextSizeWeek);
        /* 星期标题 高度 */
        weekHeight = FontUtil.getFontHeight(mPaint);


        mPaint.setTextSize(mTextSizeDay);
        /* 每一天 高度 */
        dayHeight = FontUtil.getFontHeight(mPaint);

        oneHeight = mLineSpac + dayHeight;

        String cDateStr = getMonthStr(new Date());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        /* 当前日期 */
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        /* 当前月份 */
        currentMontth = calendar.get(Calendar.MONTH) + 1;
        /* 当前年 */
        currentYear = calendar.get(Calendar.YEAR);
        /* 当前所在周 */
        currentWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        /* 选择年 */
        selectYear = calendar.get(Calendar.YEAR);
        /* 选择月 */
        selectMonth = calendar.get(Calendar.MONTH) + 1;
        /* 第一周从周日开始 */
        setMonth(cDateStr);
    }

    /**
     * 根据给定的月初始化要显示图形需要的数数据
     *
     * @param month format:yyyy-MM-dd
     */
    public void setMonth(String month) {
        // The date is parsed as yyyy-MM-dd; on a parse failure str2Date returns null and
        // this.month becomes null.
        this.month = str2Date(month);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.month);

        todayWeekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        firstIndex = calendar.get(Calendar.DAY_OF_WEEK);
        iCurrentSelectDay = calendar.get(Calendar.DATE);
        iCurrentSelectMonth = calendar.get(Calendar.MONTH) + 1;
        iCurrentSelectYear = calendar.get(Calendar.YEAR);
        /* 当月天数 */
        dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        Date cM = str2Date(getMonthStr(new Date()));

        // The deprecated getMonth compares only the month field, so the same month in another year
        // also sets isCurrentMonth; the drawing code adds its own year checks.
        if (cM.getMonth() == this.month.getMonth()) {
            isCurrentMonth = true;
        } else {
            isCurrentMonth = false;
        }

        /* 判断是不是当前月 */
        if (cM.getTime() == this.month.getTime()) {
            selectDay = currentDay;
        } else {
            selectDay = 0;
        }

        lineNum = 1;
        //-------Compute Date
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTime(calendar.getTime());
        // Moves to day 1 so the weekday of the month's first day gives the number of blank leading
        // cells in row 0.
        tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
        /* 设置第一周从周日开始 */
        firstIndex = tempCalendar.get(Calendar.DAY_OF_WEEK) - 1;

        /* 第一行的天数 */
        firstLineNum = 7 - firstIndex;
        /* 最后一行的天数 */
        lastLineNum = 0;
        /* 取出最后一行的天数 */
        int shengyu = dayOfMonth - firstLineNum;
        // Counts the rows after the first. For example, a 31-day month starting on Wednesday has
        // firstIndex 3 and firstLineNum 4, so shengyu is 27. It drops to 20, 13 and 6 over three
        // more rows, and the final step adds a fifth row with lastLineNum 6 (4+7+7+7+6=31). A
        // remainder of exactly 7 leaves the loop and becomes a full last row.
        while (shengyu > 7) {
            lineNum++;
            shengyu -= 7;
        }

        if (shengyu > 0) {
            lineNum++;
            lastLineNum = shengyu;
        }
    }

    /**
     * Does the same layout work as setMonth but leaves the iCurrentSelect fields alone. It copies
     * iCurrentSelectDay into lastSelectDay so the chosen day can still be highlighted when its
     * month is shown again.
     */
    public void setMonthChangeMonth(String month) {
        this.month = str2Date(month);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.month);
        /* 当月天数 */
        dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        todayWeekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        lastSelectDay = iCurrentSelectDay;

        Date cM = str2Date(getMonthStr(new Date()));
        if (cM.getMonth() == this.month.getMonth()) {
            isCurrentMonth = true;
        } else {
            isCurrentMonth = false;
        }

        // Resets selectDay to today or 0; setSelectedDay(Calendar) overwrites it again after this
        // call.
        if (cM.getTime() == this.month.getTime()) {
            selectDay = currentDay;
        } else {
            selectDay = 0;
        }

        lineNum = 1;
        //-------Compute Date
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        //设置第一周起始值
        firstIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        /* 第一行的天数 */
        firstLineNum = 7 - firstIndex;
        /* 最后一行的天数 */
        lastLineNum = 0;
        /* 取出最后一行的天数 */
        int shengyu = dayOfMonth - firstLineNum;
        while (shengyu > 7) {
            lineNum++;
            shengyu -= 7;
        }

        if (shengyu > 0) {
            lineNum++;
            lastLineNum = shengyu;
        }
    }

    /**
     * The height follows the row count. The title, weekday band and lineNum rows of oneHeight are
     * summed, plus 10dp of padding. Integer division leaves unused pixels at the right, for
     * example 1080 px wide gives 154 px columns and 2 px spare.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        columnWidth = width / 7;
        float mHeight = titleHeight + weekHeight + lineNum * oneHeight + DensityUtil.dip2px(getContext(), 10);
        setMeasuredDimension(
                //视图大小
                getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                //视图高度
                (int) mHeight);
    }

    /**
     * 绘制月标题
     *
     * @param canvas
     */
    private void drawMonth(Canvas canvas) {
        //设置背景
        bgPaint.setColor(mBgMonth);
        RectF rect = new RectF(0, 0, getWidth(), titleHeight);
        /* 绘制一个矩形填充色 */
        canvas.drawRect(rect, bgPaint);

        /* 月标题Text */
        mPaint.setTextSize(mTextSizeMonth);
        mPaint.setColor(mTextColorMonth);
        float textLen = FontUtil.getFontlength(mPaint, getSelectMonth(month));
        // Centres the month text. The left arrow band computed below ends exactly at textStart,
        // and the right band begins at textStart + textLen.
        float textStart = (getWidth() - textLen) / 2;
        /* 绘制字符串 */
        canvas.drawText(getSelectMonth(month), textStart, FontUtil.getFontLeading(mPaint) + mMonthSpac, mPaint);
        // The arrow bands lie just left and right of the month text; touchFocusMove tests them.
        rowLStart = (int) (textStart - 2 * mMonthRowSpac - rowWidth);
        rowRStart = (int) (textStart + textLen);
    }

    /**
     * 绘制星期
     *
     * @param canvas
     */
    private void drawWeek(Canvas canvas) {
        bgPaint.setColor(mBgWeek);
        RectF rect = new RectF(0, titleHeight, getWidth(), titleHeight + weekHeight);
        canvas.drawRect(rect, bgPaint);

        /* 设置字体大小 */
        mPaint.setTextSize(mTextSizeWeek);
        for (int i = 0; i < WEEK_STR.length; i++) {
            // Only today's weekday column gets the highlight colour, and only while the shown
            // month is the current one in the selected year.
            if (currentWeek == i && isCurrentMonth && currentYear == selectYear) {
                mPaint.setColor(mSelectWeekTextColor);
            } else {
                mPaint.setColor(mTextColorWeek);
            }

            int len = (int) FontUtil.getFontlength(mPaint, WEEK_STR[i]);
            // Centres the label in its column; with 154 px columns and a 40 px label in column 2,
            // x = 308 + 57 = 365.
            int x = (columnWidth * i) + (columnWidth - len) / 2;

            canvas.drawText(WEEK_STR[i], x, titleHeight + FontUtil.getFontLeading(mPaint), mPaint);
        }

    }

    /**
     * 绘制日期,包括以前的日期
     *
     * @param canvas
     */
    private void drawDayAndPre(Canvas canvas) {

        float top = titleHeight + weekHeight;
        for (int line = 0; line < lineNum; line++) {
            if (line == 0) {
                drawDayAndPre(canvas, top, firstLineNum, 0, firstIndex);
            } else if (line == lineNum - 1) {
                top += oneHeight;
                drawDayAndPre(canvas, top, lastLineNum, firstLineNum + (line - 1) * 7, 0);
            } else {
                top += oneHeight;
                drawDayAndPre(canvas, top, 7, firstLineNum + (line - 1) * 7, 0);
            }
        }
    }

    /**
     * Draws one week row of count days, starting at column startIndex, numbered from overDay + 1.
     * The two band rectangles cover the line spacing and text area, and a dayHeight strip below
     * them. Each cell's text colour is chosen, and a filled or dashed box drawn, by comparing
     * today, the shown year and month, and the chosen date.
     */
    private void drawDayAndPre(Canvas canvas, float top, int count, int overDay, int startIndex) {
        float topPre = dayHeight + top + mLineSpac;
        bgPaint.setColor(mBgDay);
        RectF rect = new RectF(0, top, getWidth(), topPre);
        canvas.drawRect(rect, bgPaint);
        RectF rect1 = new RectF(0, topPre, getWidth(), topPre + dayHeight);
        canvas.drawRect(rect1, bgPaint);
        mPaint.setTextSize(mTextSizeDay);
        /* 绘制字符串 */
        float dayTextLeading = FontUtil.getFontLeading(mPaint);
        for (int i = 0; i < count; i++) {
            int left = (startIndex + i) * columnWidth;
            int day = overDay + i + 1;
            mPaint.setTextSize(mTextSizeDay);
            // Today's cell gets a dashed outline with the current-day colour. The box is centred
            // on the column with half-width mSelectRadius + columnWidth/4. Its vertical edges sit
            // at top + dayHeight - 5 - mSelectRadius and top + dayHeight - 15 + mSelectRadius.
            if (isCurrentMonth && currentDay == day && currentYear == selectYear) {
                mPaint.setColor(mTextColorDay);
                bgPaint.setColor(mCurrentBg);
                bgPaint.setStyle(Paint.Style.STROKE);
                PathEffect effect = new DashPathEffect(mCurrentBgDashPath, 1);
                bgPaint.setPathEffect(effect);
                bgPaint.setStrokeWidth(mCurrentBgStrokeWidth);
                canvas.drawRect((left + (columnWidth / 2)) - mSelectRadius - (columnWidth / 4),
                        ((top - mSelectRadius) + dayHeight - 5),
                        (left + (columnWidth / 2)) + mSelectRadius + (columnWidth / 4),
                        (top + mSelectRadius) + dayHeight - 15, bgPaint);
            }
            // Restores fill mode without a dash effect so the selection boxes drawn below are
            // solid.
            bgPaint.setPathEffect(null);
            bgPaint.setStrokeWidth(0);
            bgPaint.setStyle(Paint.Style.FILL);
            // The branches are tested in order and the first match decides the colour. The first
            // covers a shown year and a chosen year both before the current year. It highlights
            // lastSelectDay only when the chosen year and month equal the shown ones.
            if (currentYear > selectYear && currentYear > iCurrentSelectYear) {
                if (iCurrentSelectMonth == selectMonth) {
                    if (iCurrentSelectYear == selectYear) {
                        if (lastSelectDay == day) {
                            mPaint.setColor(mSelectTextColor);
                            bgPaint.setColor(mSelectBg);
                            canvas.drawRect((left + (columnWidth / 2)) - mSelectRadius - (columnWidth / 4),
                                    ((top - mSelectRadius) + dayHeight - 5),
                                    (left + (columnWidth / 2)) + mSelectRadius + (columnWidth / 4),
                                    (top + mSelectRadius) + dayHeight - 15, bgPaint);
                        } else {
                            mPaint.setColor(mTextColorDay);
                        }
                    } else {
                        mPaint.setColor(mTextColorDay);
                    }
                } else {
                    mPaint.setColor(mTextColorDay);
                }
            } else if (iCurrentSelectYear == selectYear && currentMontth > selectMonth) {
                if (iCurrentSelectMonth == selectMonth) {
                    if (lastSelectDay == 0) {
                        if (selectDay == day) {
                            mPaint.setColor(mSelectTextColor);
                            bgPaint.setColor(mSelectBg);
                            canvas.drawRect((left + (columnWidth / 2)) - mSelectRadius - (columnWidth / 4),
                                    ((top - mSelectRadius) + dayHeight - 5),
                                    (left + (columnWidth / 2)) + mSelectRadius + (columnWidth / 4),
                                    (top + mSelectRadius) + dayHeight - 15, bgPaint);
                        } else {
                            mPaint.setColor(mTextColorDay);
                        }
                    } else {
                        if (lastSelectDay == day) {
                            mPaint.setColor(mSelectTextColor);
                            bgPaint.setColor(mSelectBg);
                            canvas.drawRect((left + (columnWidth / 2)) - mSelectRadius - (columnWidth / 4),
                                    ((top - mSelectRadius) + dayHeight - 5),
                                    (left + (columnWidth / 2)) + mSelectRadius + (columnWidth / 4),
                                    (top + mSelectRadius) + dayHeight - 15, bgPaint);
                        } else {
                            mPaint.setColor(mTextColorDay);
                        }
                    }
                } else {
                    mPaint.setColor(mTextColorDay);
                }
            } else if (currentYear == selectYear && currentMontth < selectMonth) {
                mPaint.setColor(getResources().getColor(R.color.button_pressed_bg));
            } else if (currentYear < selectYear) {
                mPaint.setColor(getResources().getColor(R.color.button_pressed_bg));
            } else if (currentYear == selectYear && currentMontth == selectMonth && currentDay < day) {
                mPaint.setColor(getResources().getColor(R.color.button_pressed_bg));
            } else if (lastSelectDay == 0) {
                if (selectDay == day) {
                    mPaint.setColor(mSelectTextColor);
                    bgPaint.setColor(mSelectBg);
                    canvas.drawRect((left + (columnWidth / 2)) - mSelectRadius - (columnWidth / 4),
                            ((top - mSelectRadius) + dayHeight - 5),
                            (left + (columnWidth / 2)) + mSelectRadius + (columnWidth / 4),
                            (top + mSelectRadius) + dayHeight - 15, bgPaint);
                } else {
                    mPaint.setColor(mTextColorDay);
                }
            } else {
                // Otherwise the carried-over lastSelectDay is highlighted, but only when the
                // chosen year and month equal the ones shown.
                if (iCurrentSelectYear == selectYear) {
                    if (iCurrentSelectMonth == selectMonth) {
                        if (lastSelectDay == day) {
                            mPaint.setColor(mSelectTextColor);
                            bgPaint.setColor(mSelectBg);
                            canvas.drawRect((left + (columnWidth / 2)) - mSelectRadius - (columnWidth / 4),
                                    ((top - mSelectRadius) + dayHeight - 5),
                                    (left + (columnWidth / 2)) + mSelectRadius + (columnWidth / 4),
                                    (top + mSelectRadius) + dayHeight - 15, bgPaint);
                        } else {
                            mPaint.setColor(mTextColorDay);
                        }
                    } else {
                        mPaint.setColor(mTextColorDay);
                    }
                } else {
                    mPaint.setColor(mTextColorDay);
                }
            }

            int len = (int) FontUtil.getFontlength(mPaint, day + "");
            int x = left + ((columnWidth - len) / 2);

            // The baseline is placed one line-spacing plus the font leading below the row top; the
            // x value centres the number in its column.
            canvas.drawText(day + "", x, mLineSpac + top + dayTextLeading, mPaint);
        }
    }

    /**
     * 得到Month的日期 yyyy-MM-dd
     *
     * @param month
     * @return
     */
    public String getMonthStr(Date month) {
        // A new formatter is created per call, using the default locale and time zone; the result
        // feeds str2Date and the onTitleClick callback.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(month);
    }

    /**
     * 获取出当前月份 yyyy-MM
     *
     * @param month
     * @return
     */
    public String getSelectMonth(Date month) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
        return df.format(month);
    }

    /**
     * Returns null when the string does not parse; the exception is only printed, and callers pass
     * the result straight to Calendar.setTime.
     */
    private Date str2Date(String str) {
        Date date = null;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            date = df.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are used for the tap-versus-swipe distance, and view-local getX/getY for
        // hit-testing the tap.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                xDownPosition = (int) event.getRawX();
                yDownPosition = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                //位移很小视为点击,否则视为滑动
                if ((Math.abs(xDownPosition - x) <= 10) && (Math.abs(yDownPosition - y) <= 10)) {
                    focusPoint.set(event.getX(), event.getY());
                    touchFocusMove(focusPoint, true);
                } else if (listener != null) {
                    if ((xDownPosition - x) > 50) {
                        //右划
                        listener.onRightRowClick();
                    } else if ((x - xDownPosition) > 50) {
                        //左划
                        listener.onLeftRowClick();
                    }
                }
                break;

            default:

                break;
        }

        // Always consumes the event so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    /**
     * 触屏操作，手指到哪，焦点移动到哪
     *
     * @param point 　触屏位置
     */
    public void touchFocusMove(PointF point, boolean eventEnd) {
        // Routes by vertical band: title, weekday header, or day rows. Taps on the title and
        // header only act when eventEnd is true and a listener is set.
        if (point.y <= titleHeight) {
            if (eventEnd && listener != null) {
                // The left arrow band spans from rowLStart for 2*mMonthRowSpac + rowWidth pixels.
                // The right band starts just after rowRStart with the same width. Anything
                // strictly between rowLStart and rowRStart is a title tap.
                if (point.x >= rowLStart && point.x < rowLStart + mMonthRowSpac * 2 + rowWidth) {
                    listener.onLeftRowClick();
                } else if (point.x > rowRStart && point.x < rowRStart + mMonthRowSpac * 2 + rowWidth) {
                    listener.onRightRowClick();
                } else if (point.x > rowLStart && point.x < rowRStart) {
                    listener.onTitleClick(getMonthStr(month), month);
                }
            }
        } else if (point.y <= titleHeight + weekHeight) {
            //点击Week
            if (eventEnd && listener != null) {
                // Turns x into a 1-based column by rounding up, then clamps it to 1..7. For
                // example, with 154 px columns, x = 200 gives 1.29 and then column 2, or index 1.
                // x = 154 exactly gives column 1, or index 0.
                int xIndex = (int) point.x / columnWidth;
                if ((point.x / columnWidth) - xIndex > 0) {
                    xIndex++;
                }

                if (xIndex <= 0) {
                    xIndex = 1;
                }

                if (xIndex > 7) {
                    xIndex = 7;
                }

                if (listener != null) {
                    listener.onWeekClick(xIndex - 1, WEEK_STR[xIndex - 1]);
                }
            }
        } else {
            touchDay(point, eventEnd);
        }
    }

    /**
     * 点击日期行
     *
     * @param point
     * @param eventEnd
     */
    private void touchDay(PointF point, boolean eventEnd) {
        // Finds the tapped row by stepping each row's bottom edge down by oneHeight. For example,
        // with the header ending at 100 and oneHeight 50, y = 170 passes the first bottom at 150
        // and stops at 200, so foucsLine is 2. A tap below the last row leaves availability false.
        boolean availability = false;
        float top = titleHeight + weekHeight + oneHeight;
        int foucsLine = 1;
        for (; foucsLine <= lineNum; foucsLine++) {
            if (top >= point.y) {
                availability = true;
                break;
            }

            top += oneHeight;
        }

        if (availability) {
            int xIndex = (int) point.x / columnWidth;
            if ((point.x / columnWidth) - xIndex > 0) {
                xIndex++;
            }

            if (xIndex <= 0) {
                xIndex = 1;
            }

            if (xIndex > 7) {
                xIndex = 7;
            }

            if (foucsLine == 1) {
                // Columns up to firstIndex are blank leading cells; otherwise day = xIndex -
                // firstIndex, so with firstIndex 3, column 5 is day 2. Taps on blank cells re-send
                // the current selectDay.
                if (xIndex <= firstIndex) {
                    setSelectedDay(selectDay, true);
                } else {
                    setSelectedDay(xIndex - firstIndex, eventEnd);
                }
            } else if (foucsLine == lineNum) {
                if (xIndex > lastLineNum) {
                    setSelectedDay(selectDay, true);
                } else {
                    // Days before this row are firstLineNum plus seven per full middle row. For
                    // example, with firstLineNum 4, row 3, column 1 gives day 12. Columns past
                    // lastLineNum are blank trailing cells.
                    setSelectedDay(firstLineNum + ((foucsLine - 2) * 7) + xIndex, eventEnd);
                }
            } else {
                setSelectedDay(firstLineNum + ((foucsLine - 2) * 7) + xIndex, eventEnd);
            }
        } else {
            setSelectedDay(selectDay, true);
        }
    }

    /**
     * 设置选择的日期
     *
     * @param day
     */
    private void setSelectedDay(int day, boolean eventEnd) {

        // Rejects any date after today (a later year, a later month this year, or a later day this
        // month) and any day of 0 or less. So a tap on a blank cell while nothing is selected
        // changes nothing.
        if (selectYear > currentYear || (selectYear == currentYear && selectMonth > currentMontth)
                || (selectYear == currentYear && selectMonth == currentMontth && currentDay < day) || day <= 0) {
            return;
        } else {
            selectDay = day;
            invalidate();
            // The iCurrentSelect fields and lastSelectDay are updated only when a listener is set.
            // The reported string is the shown month as yyyy-MM plus "-" and the unpadded day, so
            // day 5 ends in "-5".
            if (listener != null) {
                //保证年月转换成初始值
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(month);
                //回传数据初始化
                iCurrentSelectYear = calendar.get(Calendar.YEAR);
                iCurrentSelectMonth = calendar.get(Calendar.MONTH) + 1;
                iCurrentSelectDay = selectDay;
                lastSelectDay = selectDay;
                listener.onDayClick(selectDay, getSelectMonth(month) + "-" + selectDay);
            }
        }
    }

    /**
     * 设置选择的日期
     *
     * @param time
     */
    public void setSelectedDay(Calendar time) {

        // The iCurrentSelect fields are written before the future-date check; the shown year and
        // month move only with an accepted date.
        int day = time.get(Calendar.DAY_OF_MONTH);
        iCurrentSelectMonth = time.get(Calendar.MONTH) + 1;
        iCurrentSelectYear = time.get(Calendar.YEAR);
        iCurrentSelectDay = time.get(Calendar.DAY_OF_MONTH);

        if (iCurrentSelectYear > currentYear || (iCurrentSelectYear == currentYear && iCurrentSelectMonth > currentMontth)
                || (iCurrentSelectYear == currentYear && iCurrentSelectMonth == currentMontth && currentDay < day)) {
            return;
        } else {
            selectMonth = iCurrentSelectMonth;
            selectYear = iCurrentSelectYear;
            lastSelectDay = day;
            // Rebuilds the row layout for the chosen month. selectDay is set afterwards because
            // setMonthChangeMonth resets it to today or 0.
            setMonthChangeMonth(getMonthStr(time.getTime()));
            selectDay = day;
            invalidate();
        }

    }

    /**
     * Requests a layout on every redraw so onMeasure recomputes the height when the new month
     * needs a different number of rows.
     */
    @Override
    public void invalidate() {
        requestLayout();
        super.invalidate();
    }

    public void monthChange(int change) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(month);

        // Calendar.add rolls the year across boundaries and pins the day to the target month's
        // length, so day 31 moved into a 30-day month becomes day 30.
        calendar.add(Calendar.MONTH, change);

        selectYear = calendar.get(Calendar.YEAR);
        selectMonth = calendar.get(Calendar.MONTH) + 1;

        setMonthChangeMonth(getMonthStr(calendar.getTime()));

        invalidate();

    }

    /**
     * Replaces any previous listener; passing null silences every callback, since each call site
     * checks for null.
     */
    public void setCustomCalendarClickListener(onCustomCalendarClickListener listener) {
        this.listener = listener;
    }
}
