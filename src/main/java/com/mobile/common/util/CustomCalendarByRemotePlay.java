/*
 * Draws a one-month calendar as a single View: a title band with the year and month, a band of
 * weekday labels, and 4 to 6 rows of day numbers. setMonth, setMonthChangeMonth and
 * setSelectedDay(Calendar) compute the grid fields (firstIndex, firstLineNum, lastLineNum,
 * lineNum) from the displayed month. onMeasure, both drawDayAndPre methods and touchDay all read
 * those same fields, so the grid math must stay in step across them. A touch that ends is turned
 * into a title, arrow, weekday or day hit, or a swipe, and reported through
 * onCustomCalendarClickListener. Only today and earlier days can be selected. Days listed in
 * recordData get a shaded box, and the selected day gets an mSelectBg box.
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
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.Eyenor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CustomCalendarByRemotePlay extends View {
    // 月份统计
    private int lineNum, firstLineNum, lastLineNum, firstIndex, dayOfMonth, selectDay;
    /**
     * These heights are set once in initCompute. The vertical bands are [0, titleHeight] for the
     * title, then weekHeight for the weekday labels, then rows of oneHeight each. Drawing,
     * onMeasure and the touch hit tests all use these bands, so a change must be made in all of
     * them.
     */
    private float oneHeight, titleHeight, weekHeight, dayHeight;
    /**
     * bgPaint is shared by every background fill, the dashed box for today and the selection and
     * record boxes. Its style, path effect and stroke width are reset for each day cell in the
     * day-drawing loop.
     */
    private Paint bgPaint, mPaint, selectBgPaint;// 背景画笔
    /**
     * selectYear and selectMonth (1-based) are the displayed month. iCurrentSelect* hold the month
     * of the last accepted selection. lastSelectDay carries the selected day across month
     * switches, and 0 means none. current* are today's values, captured once in initCompute.
     */
    private int currentDay, currentMontth, currentYear, currentWeek, todayWeekIndex, selectYear, selectMonth,
            iCurrentSelectDay, iCurrentSelectMonth, iCurrentSelectYear,
            mBgMonth, mBgWeek, mBgDay, mSelectBg, mCurrentBg, mTextColorDay, mTextColorWeek, mTextColorMonth, mSelectWeekTextColor, mSelectTextColor,lastSelectDay;
    // 文本设置
    private String[] WEEK_STR = new String[7];
    // 滑动
    private int xDownPosition = 0;
    /**
     * Raw screen coordinates of ACTION_DOWN. The end of the gesture compares against them to tell
     * a tap from a swipe.
     */
    private int yDownPosition = 0;
    /**
     * Midnight of the parsed yyyy-MM-dd string. str2Date returns null when parsing fails.
     */
    private Date month; // 当前显示的月份
    /**
     * Compares only the month of year through Date.getMonth, not the year, so every check that
     * uses it also tests currentYear == selectYear.
     */
    private boolean isCurrentMonth;

    /**
     * Every callback site checks for null, so the view runs without a listener. setSelectedDay
     * only records the selection when one is set.
     */
    private onCustomCalendarClickListener listener;
    // 有记录的日期（从0开始）
    private List<Integer> recordData = new ArrayList<>();

    /**
     * Canvas from the last onDraw, kept for clearCanvas. It stays null until the view has drawn
     * once.
     */
    private Canvas canvas;
    // 用于重绘的坐标
    private PointF focusPoint = new PointF();
    /**
     * columnWidth is set in onMeasure, and rowLStart and rowRStart are set in drawMonth. The touch
     * handling depends on both having run first.
     */
    private int rowWidth, columnWidth, monthCount, rowRStart, rowLStart;
    // 用于画当前日期的虚线框
    private float[] mCurrentBgDashPath;
    // 选中框的半径
    private float mSelectRadius;
    // 统一间距
    private float mLineSpac, mMonthRowSpac, mMonthSpac;// 上下两排间距；月份线上方间距
    // 当前日期的画笔宽度，选中框
    private float mCurrentBgStrokeWidth;
    // 数据
    private int[] data;
    // 字体
    private float mTextSizeMonth, mTextSizeWeek, mTextSizeDay;


    /**
     * Passes null attributes, so every styled value falls back to its coded default.
     */
    public CustomCalendarByRemotePlay(Context context) {
        this(context, null);
    }

    /**
     * A defStyleAttr of 0 means no theme style attribute supplies defaults.
     */
    public CustomCalendarByRemotePlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters here. The text sizes and spacings are read first, because initCompute
     * measures font heights with them and derives the row height from mLineSpac. a.recycle() must
     * come after the last read.
     */
    public CustomCalendarByRemotePlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // drawWeek and the weekday hit test both use this array's length. Column 0 of the day grid
        // is Sunday (DAY_OF_WEEK - 1), so the labels must begin with the Sunday column.
        WEEK_STR = context.getResources().getStringArray(R.array.custom_calendar_date);
        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.CustomCalendar, defStyleAttr, 0);
        initView(a, context);
        try {
            // The styled attribute may point to a different integer array for the dash intervals.
            // Otherwise the default array resource is used.
            int cDId = a.getResourceId(R.styleable.CustomCalendar_customCalendar_currentDay_bg_DashPath,
                    R.array.customCalendar_currentDay_bg_DashPath);
            // The integers are copied into floats because DashPathEffect takes float intervals.
            // Any exception, such as Resources.NotFoundException, drops to the fixed pattern
            // below.
            int[] cDPs = getResources().getIntArray(cDId);
            mCurrentBgDashPath = new float[cDPs.length];
            for (int i = 0; i < cDPs.length; ++i) {
                mCurrentBgDashPath[i] = cDPs[i];
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback alternates 2 px on and 3 px off. DashPathEffect needs an even number of
            // at least two intervals.
            mCurrentBgDashPath = new float[]{2, 3, 2, 3};
        }
        mSelectBg = a.getColor(R.styleable.CustomCalendar_customCalendar_selectBg, Color.YELLOW);
        // getDimension returns pixels. The coded default 0.5f is used as raw pixels, not scaled by
        // density.
        mSelectRadius = a.getDimension(R.styleable.CustomCalendar_customCalendar_selectRadius, 0.5f);
        mCurrentBgStrokeWidth = a.getDimension(R.styleable.CustomCalendar_customCalendar_currentDay_bg_StrokeWidth,
                2.0f);
        // mLineSpac is added to each day row's height (oneHeight) and also shifts each day
        // number's baseline down.
        mLineSpac = a.getDimension(R.styleable.CustomCalendar_customCalendar_lineSpac, DensityUtil.dip2px(context,
                5.0f));
        // initCompute runs after recycle because it only uses the fields already copied out of the
        // TypedArray.
        a.recycle();
        initCompute();
    }

    /**
     * Copies colours and sizes from the styled attributes. Defaults given as plain numbers (10,
     * 50, 0) are raw pixels, while the weekday and day text sizes default through
     * DensityUtil.dip2px.
     */
    private void initView(TypedArray a, Context context) {
        mBgMonth = a.getColor(R.styleable.CustomCalendar_customCalendar_monthBg, Color.TRANSPARENT);
        mBgWeek = a.getColor(R.styleable.CustomCalendar_customCalendar_weekBg, Color.TRANSPARENT);
        mBgDay = a.getColor(R.styleable.CustomCalendar_customCalendar_dayBg, Color.TRANSPARENT);
        // Used only in touchFocusMove and drawMonth, where twice this value sets the width of each
        // arrow band beside the month text.
        mMonthRowSpac = a.getDimension(R.styleable.CustomCalendar_customCalendar_monthRowSpac, 10.0f);
        mTextColorMonth = a.getColor(R.styleable.CustomCalendar_customCalendar_monthTextColor, Color.BLACK);
        mTextSizeMonth = a.getDimension(R.styleable.CustomCalendar_customCalendar_monthTextSize, 50);
        // Added both to titleHeight and to the title text baseline, so it moves the month text
        // down and grows the title band by the same amount.
        mMonthSpac = a.getDimension(R.styleable.CustomCalendar_customCalendar_monthSpac, 0.0f);
        mTextColorWeek = a.getColor(R.styleable.CustomCalendar_customCalendar_weekTextColor, Color.BLACK);
        // Colour for today's weekday label. It applies only while the displayed month has today's
        // month and year.
        mSelectWeekTextColor = a.getColor(R.styleable.CustomCalendar_customCalendar_selectWeekTextColor, Color.WHITE);
        mTextSizeWeek = a.getDimension(R.styleable.CustomCalendar_customCalendar_weekTextSize, DensityUtil
                .dip2px(context, 15.0f));
        mTextColorDay = a.getColor(R.styleable.CustomCalendar_customCalendar_dayTextColor, Color.GRAY);
        mTextSizeDay = a.getDimension(R.styleable.CustomCalendar_customCalendar_dayTextSize, DensityUtil.dip2px(
                context, 13.0f));
        mSelectTextColor = a.getColor(R.styleable.CustomCalendar_customCalendar_selectDayTextColor, Color.YELLOW);
        mCurrentBg = a.getColor(R.styleable.CustomCalendar_customCalendar_currentDay_bg, Color.GRAY);
    }

    /**
     * One Paint is reused to measure all three text sizes, so each height is read right after its
     * size is set. Today's date is captured here once and never refreshed.
     */
    private void initCompute() {
        mPaint = new Paint();
        bgPaint = new Paint();
        selectBgPaint = new Paint();
        mPaint.setAntiAlias(true);
        bgPaint.setAntiAlias(true);
        selectBgPaint.setAntiAlias(true);
        selectBgPaint.setColor(Color.GREEN);
        selectBgPaint.setStyle(Paint.Style.FILL);

        // 月
        mPaint.setTextSize(mTextSizeMonth);
        // Title band height is the month font height plus mMonthSpac.
        titleHeight = FontUtil.getFontHeight(mPaint) + mMonthSpac;
        // 周
        mPaint.setTextSize(mTextSizeWeek);
        weekHeight = (FontUtil.getFontHeight(mPaint));
        // 日
        mPaint.setTextSize(mTextSizeDay);
        dayHeight = FontUtil.getFontHeight(mPaint);
        // oneHeight is the step between day rows in drawing and touch handling, and the unit
        // onMeasure multiplies by lineNum.
        oneHeight = mLineSpac + dayHeight;

        // Today is formatted as yyyy-MM-dd and parsed back by setMonth, so month starts at today's
        // midnight.
        String cDateStr = getMonthStr(new Date());
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        currentDay = c.get(Calendar.DAY_OF_MONTH); //获取今天的时间，天数。
        currentMontth = c.get(Calendar.MONTH) + 1; //月数。
        currentYear = c.get(Calendar.YEAR);//年份
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 gives the 0-based
        // column that drawWeek highlights.
        currentWeek = c.get(Calendar.DAY_OF_WEEK) - 1;//当前周几  0-6
        selectYear = c.get(Calendar.YEAR);
        // The displayed month starts at today's month. The colouring branches and setSelectedDay
        // compare it with today.
        selectMonth = 1 + c.get(Calendar.MONTH);
        // Fills the grid fields. It must run before the first onMeasure, since lineNum decides the
        // view's height.
        setMonth(cDateStr);
    }

    /**
     * 开始，设置第一个月份
     *
     * @param Month yyyy-MM-dd
     */
    public void setMonth(String Month) {
        // The given date is both the displayed month and, through iCurrentSelect* below, the
        // remembered selection.
        month = str2Date(Month);
        Calendar c = Calendar.getInstance();
        c.setTime(month);
        // firstIndex briefly holds the raw DAY_OF_WEEK of the given date. It is replaced with the
        // first-of-month column further down.
        todayWeekIndex = c.get(Calendar.DAY_OF_WEEK) - 1;
        firstIndex = c.get(Calendar.DAY_OF_WEEK);
        iCurrentSelectDay = c.get(Calendar.DAY_OF_MONTH);//为当月的今天日期
        iCurrentSelectMonth = 1 + c.get(Calendar.MONTH);
        iCurrentSelectYear = c.get(Calendar.YEAR);
        // getActualMaximum(DATE) gives that month's length, 28 to 31, counting leap years.
        dayOfMonth = c.getActualMaximum(Calendar.DATE); // 本月份的天数
        // Today is parsed through the same pattern, so both Dates sit at midnight. The exact
        // getTime() test below is then true only when the given date is today.
        Date cM = str2Date(getMonthStr(new Date()));
        //判断当前月份和选中月份是不是同一个月份。
        if (cM.getMonth() == month.getMonth()) {
            // 与系统月份处于同一个月份
            isCurrentMonth = true;
        } else {
            isCurrentMonth = false;
        }
        //判断此时选择的日期是否是为今天的这个日期。
        if (cM.getTime() == month.getTime()) {
            // 当前日期
            selectDay = currentDay;
        } else {
            // 0 means nothing is selected. setSelectedDay rejects day 0, and drawn days start at
            // 1, so no cell matches it.
            selectDay = 0;
        }
        // lineNum counts grid rows, including a partial first row and a partial last row.
        lineNum = 1; //初始化的为有几行的日期。

        // A copy is moved to the 1st of the month, so its weekday gives the number of blank cells
        // before day 1.
        Calendar cTemp = Calendar.getInstance();
        cTemp.setTime(c.getTime());
        cTemp.set(Calendar.DAY_OF_MONTH, 1);
        // firstIndex is the column of day 1 (0 is Sunday). firstLineNum is how many days fit in
        // the first row.
        firstIndex = cTemp.get(Calendar.DAY_OF_WEEK) - 1;
        firstLineNum = 7 - firstIndex;// 第一行
        lastLineNum = 0;// 最后一行
        // Example: a 30-day month starting on Wednesday has firstIndex 3 and firstLineNum 4.
        // shengyu goes 26, then 19, 12, 5, while lineNum reaches 4. Then 5 > 0 gives lineNum 5 and
        // lastLineNum 5. Since dayOfMonth is at least 28, shengyu starts at 21 or more, so the
        // last row holds 1 to 7 days.
        int shengyu = dayOfMonth - firstLineNum;
        while (shengyu > 7) {
            lineNum++;
            shengyu = shengyu - 7;
        }
        if (shengyu > 0) {
            lineNum++;
            lastLineNum = shengyu;
        }
    }

    /***
     * 切换月份
     *
     * @param Month yyyy-MM-dd
     */
    public void setMonthChangeMonth(String Month) {
        // Unlike setMonth, this leaves iCurrentSelect* alone. Callers (monthChange,
        // setSelectedDay(Calendar)) set selectYear and selectMonth before calling, because
        // selectDay below is derived from them.
        month = str2Date(Month);
        Calendar c = Calendar.getInstance();
        c.setTime(month); // 获得，哪个月份的月份信息。
        dayOfMonth = c.getActualMaximum(Calendar.DATE); //月份的天数
        todayWeekIndex = c.get(Calendar.DAY_OF_WEEK) - 1;
        // Copies the remembered selection's day. The drawing branches use it with
        // iCurrentSelectMonth and iCurrentSelectYear to highlight the selection again when its
        // month is shown.
        lastSelectDay = iCurrentSelectDay;

        // Same month-of-year test as setMonth. The year is checked separately wherever
        // isCurrentMonth is read.
        Date cM =  str2Date(getMonthStr(new Date()));
        if (cM.getMonth() == month.getMonth()) {
            // 与系统月份处于同一个月份
            isCurrentMonth = true;
        } else {
            isCurrentMonth = false;
        }

        // selectDay stays on today only when today's month is displayed and the remembered
        // selection's day number equals today's day. In every other case it is cleared to 0.
        if(currentYear == selectYear && currentMontth == selectMonth && iCurrentSelectDay == currentDay){
            selectDay = currentDay;
        }else {
            selectDay = 0;
        }

        lineNum = 1;// 月份，有4-6行
        // The grid is computed exactly as in setMonth: day 1's column, then full rows of 7, then a
        // partial last row.
        c.set(Calendar.DAY_OF_MONTH, 1);
        firstIndex = c.get(Calendar.DAY_OF_WEEK) - 1;
        firstLineNum = 7 - firstIndex;// 第一行
        lastLineNum = 0;// 最后一行
        int shengyu = dayOfMonth - firstLineNum;
        while (shengyu > 7) {
            lineNum++;
            shengyu = shengyu - 7;
        }
        if (shengyu > 0) {
            lineNum++;
            lastLineNum = shengyu;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 确定宽度
        int width_specSize = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division drops the remainder. A width of 1080 gives 154 per column, leaving 2 px
        // past the seventh column.
        columnWidth = width_specSize / 7;
        // Height is title plus weekday band plus lineNum rows plus 10 dp. heightMeasureSpec is not
        // consulted, so a 6-row month measures taller than a 4-row month.
        float myHeight = titleHeight + weekHeight + lineNum * oneHeight + DensityUtil.dip2px(getContext(), 10);

        // Width follows the parent's spec through getDefaultSize, while the height is the computed
        // value.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) myHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        float otherY = titleHeight + weekHeight;
        // 以控件顶部开始绘制
        this.canvas = canvas;
        // The bands are drawn top to bottom. drawMonth also sets rowLStart and rowRStart, which
        // the title hit test needs.
        drawMonth(canvas);
        drawWeek(canvas);
        drawDayAndPre(canvas);

    }

    /**
     * 画月份
     */
    private void drawMonth(Canvas canvas) {
        // 画背景
        bgPaint.setColor(mBgMonth);
        // Fills the title band across the full width with the month background colour.
        RectF _bgR = new RectF(0, 0, getWidth(), titleHeight);
        canvas.drawRect(_bgR, bgPaint);
        mPaint.setTextSize(mTextSizeMonth);
        mPaint.setColor(mTextColorMonth);
        // The title text is the displayed month formatted as yyyy-MM.
        String str = getSelectMonth(month);
        // 居中的起始位置
        float dateLenght = FontUtil.getFontlength(mPaint, str);
        // Centres the text. For example, a width of 1080 and text 200 px wide start at 440.
        float dayStart = (getWidth() - dateLenght) / 2;
        // The baseline is the font leading plus mMonthSpac, matching the extra space added to
        // titleHeight.
        canvas.drawText(str, dayStart, FontUtil.getFontLeading(mPaint) + mMonthSpac, mPaint);
        // The arrow bands lie just left and right of the month text; touchFocusMove tests them.
        rowLStart = (int) (dayStart - 2 * mMonthRowSpac - rowWidth);
        // The right arrow band starts at the right edge of the month text.
        rowRStart = (int) (dayStart + dateLenght);
    }

    /**
     * 画周一到日
     */
    private void drawWeek(Canvas canvas) {
        // Fills the weekday band, which sits directly below the title band.
        bgPaint.setColor(mBgWeek);
        RectF _bgR = new RectF(0, titleHeight, getWidth(), titleHeight + weekHeight);
        canvas.drawRect(_bgR, bgPaint);
        mPaint.setTextSize(mTextSizeWeek);
        for (int i = 0; i < WEEK_STR.length; i++) {
            // Today's weekday label is highlighted only when the displayed month and year are
            // today's.
            if (currentWeek == i && isCurrentMonth && currentYear == selectYear) {
                // 当前日期
                mPaint.setColor(mSelectWeekTextColor);
            } else {
                mPaint.setColor(mTextColorWeek);
            }
            // 居中的起始位置
            int dateLenght = (int) FontUtil.getFontlength(mPaint, WEEK_STR[i]);
            // Centres each label in its column. With columnWidth 154 and a label 40 px wide,
            // column 2 starts at 308 + 57 = 365.
            int dayStart = i * columnWidth + (columnWidth - dateLenght) / 2;
            canvas.drawText(WEEK_STR[i], dayStart, titleHeight + FontUtil.getFontLeading(mPaint), mPaint);
        }
    }

    /**
     * 画日期以及预约时间段
     */
    private void drawDayAndPre(Canvas canvas) {
        // Starts at the top of the first day row, just under the weekday band.
        float otherY = titleHeight + weekHeight;
        for (int line = 0; line < lineNum; line++) {
            // The first row starts at column firstIndex with days from 1. Later rows start at
            // column 0.
            if (line == 0) {
                // 第一行
                drawDayAndPre(canvas, otherY, firstLineNum, 0, firstIndex);
            } else if (line == lineNum - 1) {// 最后一行
                otherY = otherY + oneHeight;
                // The last row draws only lastLineNum cells, offset by the days in all earlier
                // rows.
                drawDayAndPre(canvas, otherY, lastLineNum, firstLineNum + (line - 1) * 7, 0);
            } else {
                otherY = otherY + oneHeight;
                drawDayAndPre(canvas, otherY, 7, firstLineNum + (line - 1) * 7, 0);
            }
        }
    }

    /**
     * 画日期以及预约时间段
     */
    private void drawDayAndPre(Canvas canvas, float otherY, int len, int overDay, int dayIndex) {
        // drawPreBgY is the bottom of this row. A second band of dayHeight is also filled below
        // it, and the next row's fill is painted over it.
        float drawPreBgY = otherY + dayHeight + mLineSpac;
        // 日期
        bgPaint.setColor(mBgDay);
        RectF _bgRL = new RectF(0, otherY, getWidth(), drawPreBgY);
        canvas.drawRect(_bgRL, bgPaint);
        // 时间段
        RectF _preBgRL = new RectF(0, drawPreBgY, getWidth(), drawPreBgY + dayHeight);
        canvas.drawRect(_preBgRL, bgPaint);
        mPaint.setTextSize(mTextSizeDay);
        // The leading is measured once per row, after the paint is set to the day text size.
        float leading = FontUtil.getFontLeading(mPaint);// 前面的间距
        for (int i = 0; i < len; i++) {
            // start is the cell's left x. day is the 1-based day of month, overDay plus the
            // position in the row.
            int start = (dayIndex + i) * columnWidth;
            int day = overDay + i + 1;
            // 时间
            mPaint.setTextSize(mTextSizeDay);
            // 判断：是否是当前日期
            if (isCurrentMonth && currentDay == day && currentYear == selectYear) {// 当前天
                mPaint.setColor(mTextColorDay);
                bgPaint.setColor(mCurrentBg);
                bgPaint.setStyle(Paint.Style.STROKE);
                // A new DashPathEffect is built for each today cell from mCurrentBgDashPath, with
                // a phase of 1.
                PathEffect p = new DashPathEffect(mCurrentBgDashPath, 1);
                bgPaint.setPathEffect(p);
                bgPaint.setStrokeWidth(mCurrentBgStrokeWidth);
                // 当前日期的虚线框
                canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 4, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 4, otherY + mSelectRadius + dayHeight, bgPaint);
            }
            // The shared bgPaint goes back to a plain fill here, so the selection and record boxes
            // drawn below are not dashed or stroked. This must stay before those branches.
            bgPaint.setPathEffect(null);
            bgPaint.setStrokeWidth(0);
            bgPaint.setStyle(Paint.Style.FILL);
            //当前的实际年份大于选择的年份。
            if (currentYear > selectYear && currentYear > iCurrentSelectYear) {
                // The displayed month is the selection's month, and the year matches as well.
                // lastSelectDay gets the selection box, and other days fall to the record loop.
                if (iCurrentSelectMonth == selectMonth) {
                    if (iCurrentSelectYear == selectYear) {
                        if(lastSelectDay == day){
                            mPaint.setColor(mSelectTextColor);
                            bgPaint.setColor(mSelectBg);
                            canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);
                        }else if(recordData!=null && recordData.size()!=0){
                            // Record entries are zero-based, so entry 0 marks day 1. Each entry is
                            // checked in turn. A matching entry shades the day unless it is
                            // selectDay, in which case the loop stops. A non-matching entry draws
                            // the selection box when the day is selectDay. The text colour left at
                            // the end comes from the last entry visited.
                            for (int p = 0; p < recordData.size(); p++) {
                                if (recordData.get(p)+ 1 == day) {
                                    if(selectDay == day){
                                        break;
                                    }
                                    mPaint.setColor(mTextColorDay);
                                    // 有记录的日期的背景色
                                    bgPaint.setColor(Color.parseColor("#D3F6D8"));
                                    canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);
                                }
                                else if (selectDay == day) {
                                    // 选中框，覆盖预约框。
                                    mPaint.setColor(mSelectTextColor);
                                    bgPaint.setColor(mSelectBg);
                                    canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);
                                }else{
                                    mPaint.setColor(mTextColorDay);
                                }
                            }
                        }else {
                            mPaint.setColor(mTextColorDay);
                        }


                    } else {
                        mPaint.setColor(mTextColorDay);
                    }
                } else {// 比较远的月份之前的时间
                    // A past-year month that is not the selection's month. Only the records and
                    // selectDay affect how the day is drawn.
                    if (recordData != null && recordData.size() != 0) {
                        for (int p = 0; p < recordData.size(); p++) {
                            if (recordData.get(p)+ 1 == day) {
                                if(selectDay == day){
                                    break;
                                }else {
                                    mPaint.setColor(mTextColorDay);
                                    // 有记录的日期的背景色
                                    bgPaint.setColor(Color.parseColor("#D3F6D8"));
                                    canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);
                                }
                            }
                            else if (selectDay == day) {
                                // 选中框，覆盖预约框。
                                mPaint.setColor(mSelectTextColor);
                                bgPaint.setColor(mSelectBg);
                                canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);
                            }else{
                                mPaint.setColor(mTextColorDay);
                            }
                        }
                    } else {
                        mPaint.setColor(mTextColorDay);
                    }
                }
            } else {
                //选择的日期所在的月份小于系统月份。
                if (iCurrentSelectYear == selectYear && currentMontth > selectMonth) {

                    if (iCurrentSelectMonth == selectMonth) {//同一个月份的判断
                        // With no remembered selection, the selectDay box takes precedence, and
                        // only other days go through the record loop.
                        if(lastSelectDay==0){

                            if(selectDay == day){ //选中某一个高亮显示。
                                mPaint.setColor(mSelectTextColor);
                                bgPaint.setColor(mSelectBg);
                                canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);
                            }else if(recordData!=null && recordData.size()!=0){ //判断是否有记录。
                                for (int p = 0; p < recordData.size(); p++) {
                                    if (recordData.get(p) + 1 == day) {
                                        if(selectDay == day){
                                            break;
                                        }
                                        mPaint.setColor(mTextColorDay);
                                        // 有记录的日期的背景色
                                        bgPaint.setColor(Color.parseColor("#D3F6D8"));
                                        canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);
                                    }else if(selectDay == day){
                                        mPaint.setColor(mSelectTextColor);
                                        bgPaint.setColor(mSelectBg);
                                        canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);
                                    }else{
                                        mPaint.setColor(mTextColorDay);
                                    }
                                }
                            }else{
                                mPaint.setColor(mTextColorDay);
                            }

                        }
                        else {
                            // With a remembered selection and records present, only selectDay is
                            // boxed, and lastSelectDay is not consulted. A recorded day other than
                            // selectDay is shaded, and the loop keeps running.
                            if(recordData!=null && recordData.size()!=0){
                                for (int p = 0; p < recordData.size(); p++) {
                                    if(recordData.get(p)+1 == day){
                                        // 选中框，覆盖预约框。
                                        if(selectDay != day){
                                            mPaint.setColor(mTextColorDay);
                                            bgPaint.setColor(Color.parseColor("#D3F6D8"));
                                            canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);
                                        }
                                    }else{
                                        if(selectDay == day){
                                            mPaint.setColor(mSelectTextColor);
                                            bgPaint.setColor(mSelectBg);
                                            canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);
                                        }else{
                                            mPaint.setColor(mTextColorDay);
                                        }
                                    }
                                }
                            }
                            else if(lastSelectDay == day){
                                mPaint.setColor(mSelectTextColor);
                                bgPaint.setColor(mSelectBg);
                                canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);
                            }
                            else{
                                mPaint.setColor(mTextColorDay);
                            }

                        }

                    } else {// 比较远的月份之前的时间
                        // The displayed month is earlier in the selection's year, but not the
                        // selection's month.
                        if(recordData!=null&&recordData.size()!=0){
                            //循环每一条记录。
                            for (int p = 0; p < recordData.size(); p++) {

                                if(recordData.get(p)+1 == day){ //当前这一天的日期有记录。
                                    if(selectDay == day){ //有记录时，选中的日期就显示选中的
                                        break;
                                    }
                                    mPaint.setColor(mTextColorDay);
                                    // 有记录的日期的背景色
                                    bgPaint.setColor(Color.parseColor("#D3F6D8"));
                                    canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);
                                }else{
                                    if(selectDay == day){
                                        mPaint.setColor(mSelectTextColor);
                                        bgPaint.setColor(mSelectBg);
                                        canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);
                                    }else{
                                        mPaint.setColor(mTextColorDay);
                                    }
                                }
                            }
                            // This resets the text colour after the loop, so a selected day here
                            // keeps the plain day colour on its mSelectBg box.
                            mPaint.setColor(mTextColorDay);

                        }else{
                            mPaint.setColor(mTextColorDay);
                        }
                    }
                } else {
                    // 今天之后的日期都不能点击
                    if (currentYear == selectYear && currentMontth < selectMonth) {
                        mPaint.setColor(getResources().getColor(R.color.button_pressed_bg));
                    } else if (currentYear < selectYear) {
                        mPaint.setColor(getResources().getColor(R.color.button_pressed_bg));// 毛玻璃色点击不了
                    } else if (currentYear == selectYear && currentMontth == selectMonth && currentDay < day) {
                        mPaint.setColor(getResources().getColor(R.color.button_pressed_bg));
                    } else {
                        // The remaining cases are today's month and earlier months that the
                        // branches above did not catch. When no selection is remembered, selectDay
                        // is boxed first, and otherwise the records are drawn.
                        if(lastSelectDay == 0){
                            if (selectDay == day) {
                                // 选中框，覆盖预约框。
                                mPaint.setColor(mSelectTextColor);
                                bgPaint.setColor(mSelectBg);
                                canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);
                            } else {
                                //不是选中的日期，则就要关注是否有记录。
                                mPaint.setColor(mTextColorDay);
                                // An empty record list skips this loop, leaving the plain day
                                // colour.
                                for (int p = 0; p < recordData.size(); p++) {
                                    if(recordData.get(p)+1 == day){
                                        // 选中框，覆盖预约框。
                                        if(selectDay == day){
                                            break;
                                        }
                                        mPaint.setColor(mTextColorDay);
                                        // 有记录的日期的背景色
                                        bgPaint.setColor(Color.parseColor("#D3F6D8"));
                                        canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);
                                    }
                                }
                            }

                        }
                        else {
                            // A selection remembered in the displayed year. When its month is
                            // shown, lastSelectDay is boxed, and otherwise only the records and
                            // selectDay count.
                            if(iCurrentSelectYear == selectYear){
                                if(iCurrentSelectMonth == selectMonth){
                                    if(lastSelectDay == day){
                                        mPaint.setColor(mSelectTextColor);
                                        bgPaint.setColor(mSelectBg);
                                        canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);

                                    }else if(recordData!=null && recordData.size()!=0){
                                        for (int p = 0; p < recordData.size(); p++) {
                                            if(recordData.get(p)+1 == day){
                                                // 选中框，覆盖预约框。
                                                if(selectDay == day){
                                                    break;
                                                }
                                                mPaint.setColor(mTextColorDay);
                                                // 有记录的日期的背景色
                                                bgPaint.setColor(Color.parseColor("#D3F6D8"));
                                                canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);
                                            }else{
                                                if(selectDay == day){
                                                    mPaint.setColor(mSelectTextColor);
                                                    bgPaint.setColor(mSelectBg);
                                                    canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);
                                                }else{
                                                    mPaint.setColor(mTextColorDay);
                                                }
                                            }
                                        }
                                        // Resets the text colour after the loop, as in the
                                        // past-month branch.
                                        mPaint.setColor(mTextColorDay);
                                    }else{
                                        mPaint.setColor(mTextColorDay);
                                    }

                                }else{// 比较远的月份之前的时间
                                    if(recordData!=null&&recordData.size()!=0){
                                        //循环每一条记录。
                                        for (int p = 0; p < recordData.size(); p++) {

                                            if(recordData.get(p)+1 == day){ //当前这一天的日期有记录。
                                                if(selectDay == day){ //有记录时，选中的日期就显示选中的
                                                    break;
                                                }
                                                mPaint.setColor(mTextColorDay);
                                                // 有记录的日期的背景色
                                                bgPaint.setColor(Color.parseColor("#D3F6D8"));
                                                canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);
                                            }else{
                                                if(selectDay == day){
                                                    mPaint.setColor(mSelectTextColor);
                                                    bgPaint.setColor(mSelectBg);
                                                    canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);
                                                }else{
                                                    mPaint.setColor(mTextColorDay);
                                                }
                                            }
                                        }

                                    }else{
                                        mPaint.setColor(mTextColorDay);
                                    }
                                }
                            }else{
                                // The remembered selection lies in a different year, so only the
                                // records and selectDay affect the cell.
                                if(recordData!=null&&recordData.size()!=0){
                                    //循环每一条记录。
                                    for (int p = 0; p < recordData.size(); p++) {

                                        if(recordData.get(p)+1 == day){ //当前这一天的日期有记录。
                                            if(selectDay == day){ //有记录时，选中的日期就显示选中的
                                                break;
                                            }
                                            mPaint.setColor(mTextColorDay);
                                            // 有记录的日期的背景色
                                            bgPaint.setColor(Color.parseColor("#D3F6D8"));
                                            canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);
                                        }else{
                                            if(selectDay == day){
                                                mPaint.setColor(mSelectTextColor);
                                                bgPaint.setColor(mSelectBg);
                                                canvas.drawRect(start + columnWidth / 2 - mSelectRadius - columnWidth / 3, otherY - mSelectRadius + dayHeight + 10, start + columnWidth / 2 + mSelectRadius + columnWidth / 3, otherY + mSelectRadius + dayHeight, bgPaint);
                                            }else{
                                                mPaint.setColor(mTextColorDay);
                                            }
                                        }
                                    }

                                }else{
                                    mPaint.setColor(mTextColorDay);
                                }

                            }

                        }

                    }

                }
            }

            // Centres the number in its column. A 20 px wide "12" in a 154 px column gets 67 px of
            // left padding.
            int wid = (int) FontUtil.getFontlength(mPaint, day + "");
            int paddingLeft = (columnWidth - wid) / 2;
            // The baseline adds a fixed 13 px to mLineSpac and the font leading. This offset is
            // raw pixels and does not scale with density.
            canvas.drawText(day + "", start + paddingLeft, otherY + 13 + mLineSpac + leading, mPaint);
        }
    }

    /**
     * 获取月份字符串
     */
    public String getMonthStr(Date month) {
        // Uses the same pattern that str2Date parses, so a round trip lands on that day's midnight
        // in the default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return df.format(month);
    }

    /**
     * Used for the title text and as the prefix of the onDayClick string, which appends an
     * unpadded day, such as "-7".
     */
    public String getSelectMonth(Date month) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        return df.format(month);
    }

    public String getCurrentSelectMonth(Date month){
        // The "M" pattern gives the month without zero padding, such as "3".
        SimpleDateFormat df = new SimpleDateFormat("M", Locale.CHINA);
        return df.format(month);
    }

    /**
     * 清空画布
     */
    public void clearCanvas() {
        // Clears the canvas kept from the last onDraw, then invalidate() schedules a full redraw.
        // canvas is only assigned in onDraw, so this needs the view to have drawn at least once.
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        // 重置画笔  
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        invalidate();
    }

    private Date str2Date(String str) {
        Date date = null;
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into
            // the next month instead of failing.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            date = df.parse(str);
        } catch (Exception e) {
            // On any parse failure, the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 触摸事件处理：点击或左右滑动切换月份
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits, so multi-touch actions compare as their base
        // action.
        int action = (event.getAction() & MotionEvent.ACTION_MASK);
        // Raw screen coordinates decide between tap and swipe, while the hit test uses view-local
        // getX and getY.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                xDownPosition = (int) event.getRawX();
                yDownPosition = (int) event.getRawY();
            }
            break;
            // UP, OUTSIDE and CANCEL all end the gesture the same way. Moving no more than 10 px
            // on both axes counts as a tap. A horizontal move over 50 px is a swipe. Anything in
            // between does nothing.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL: {
                if (Math.abs(xDownPosition - rawX) <= 10 && Math.abs(yDownPosition - rawY) <= 10) {
                    // 范围判断
                    focusPoint.set(event.getX(), event.getY());
                    touchFocusMove(focusPoint, true);
                } else if (xDownPosition - rawX > 50) {
                    // 向左滑动
                    if (listener != null) {
                        // A swipe to the left reports the right-arrow callback, and a swipe to the
                        // right reports the left one.
                        listener.onRightRowClick();
                    }
                } else if (rawX - xDownPosition > 50) {
                    // 向右滑动
                    if (listener != null) {
                        listener.onLeftRowClick();
                    }
                }
            }
            break;
            default:
                break;
        }
        // Always consumes the event, so the view keeps receiving the gesture after ACTION_DOWN.
        return true;
    }

    public void touchFocusMove(PointF focusPoint, boolean eventEnd) {
        if (focusPoint.y <= titleHeight) {
            //在年月的区域。
            // 标题
            if (eventEnd && listener != null) {
                // The left band is checked first, so it wins any overlap. For example, with
                // dayStart 400, text width 200, mMonthRowSpac 10 and rowWidth 0, the left band is
                // [380, 400), the right band is (600, 620), and the title click covers [400, 600).
                if (focusPoint.x >= rowLStart && focusPoint.x < rowLStart + mMonthRowSpac * 2 + rowWidth) {
                    // 左箭头
                    listener.onLeftRowClick();
                } else if (focusPoint.x > rowRStart && focusPoint.x < rowRStart + mMonthRowSpac * 2 + rowWidth) {
                    // 右箭头
                    listener.onRightRowClick();
                } else if (focusPoint.x > rowLStart && focusPoint.x < rowRStart) {
                    // Reports the displayed month both as a yyyy-MM-dd string and as its Date.
                    listener.onTitleClick(getMonthStr(month), month);
                }
            }
        } else if (focusPoint.y <= titleHeight + weekHeight) {
            //在周一到日的范围区域。
            // 周一到周日
            if (eventEnd && listener != null) {
                // The column is the ceiling of x / columnWidth, 1-based. With columnWidth 154, x =
                // 400 gives 2 plus a fraction, so 3. x = 308 gives exactly 2, so a boundary goes
                // to the left column.
                int xIndex = (int) focusPoint.x / columnWidth;
                float xResult = (focusPoint.x / columnWidth) - xIndex;
                if (xResult > 0) {
                    xIndex++;
                }
                if (xIndex <= 0) {
                    xIndex = 1;
                }
                // Clamping to 1 through the label count keeps the array index valid for taps at
                // the edges.
                if (xIndex > WEEK_STR.length) {
                    xIndex = WEEK_STR.length;
                }
                if (listener != null) {
                    // The listener receives the 0-based column and its label.
                    listener.onWeekClick(xIndex - 1, WEEK_STR[xIndex - 1]);
                }
            }
        } else {
            //在显示当前的月历区域
            // 日期
            touchDay(focusPoint, eventEnd);
        }
    }


    /**
     * 日期列点击处理
     */
    private void touchDay(PointF focusPoint, boolean eventEnd) {
        // otherY walks row bottoms from the end of the first row. The first bottom at or below y
        // gives the 1-based row. A y beyond the last row leaves isHere false.
        float otherY = titleHeight + weekHeight;
        boolean isHere = false;
        // 1.标记点击行
        int foucsLine = 1; // 点击的行
        otherY += oneHeight;
        for (foucsLine = 1; foucsLine <= lineNum; foucsLine++) {
            if (otherY >= focusPoint.y) {
                isHere = true;// 点击了
                break;
            }
            otherY += oneHeight;
        }
        if (isHere) {// 是点击某天
            // 2.找到点击列
            int xIndex = (int) focusPoint.x / columnWidth;
            float xResult = (focusPoint.x / columnWidth) - xIndex;
            if (xResult > 0) {
                xIndex++;
            }
            if (xIndex <= 0) {
                xIndex = 1;
            }
            if (xIndex > 7) {
                xIndex = 7;
            }
            // 3.点击行列调用
            if (foucsLine == 1) {
                // 第一行
                if (xIndex <= firstIndex) {
                    // Columns 1 through firstIndex in the first row are blank, so the current
                    // selectDay is resubmitted instead.
                    setSelectedDay(selectDay, true);// 第一行，在选中日期X左边范围，不可点击
                } else {
                    // Column k maps to day k - firstIndex. With firstIndex 3, column 5 is day 2,
                    // which matches where drawDayAndPre put it.
                    setSelectedDay(xIndex - firstIndex, eventEnd);
                }
            } else {
                if (foucsLine == lineNum) {// 最后一行
                    // Cells past lastLineNum in the last row are blank.
                    if (xIndex > lastLineNum) {
                        // 放弃点击
                        setSelectedDay(selectDay, true);// 最后一行，在选中日期X右边范围，不可点击
                    } else {
                        // Rows after the first add full weeks to firstLineNum. In the
                        // Wednesday-start example, row 3, column 1 gives 4 + 7 + 1 = 12.
                        setSelectedDay(firstLineNum + (foucsLine - 2) * 7 + xIndex, eventEnd);
                    }
                } else {
                    setSelectedDay(firstLineNum + (foucsLine - 2) * 7 + xIndex, eventEnd);
                }
            }
        } else {
            // Taps outside the day rows still call setSelectedDay with the current selectDay, so
            // the listener can hear the same day again. When nothing is selected, that day is 0
            // and is ignored.
            setSelectedDay(selectDay, true);// 点击空白处，不可以点击
        }
    }



    /***
     * 选中某一天
     */
    public void setSelectedDay(int day, boolean eventEnd) {
        // 今天及之前的日期才可以选中
        if (selectYear <= currentYear && (selectYear != currentYear || selectMonth <= currentMontth)
                && (selectYear != currentYear || selectMonth != currentMontth || currentDay >= day) && day > 0) {
            // Accepted only when the displayed month is before today's month, or is today's month
            // with day at most today, and day > 0. With today on day 15, day 16 is ignored.
            // eventEnd is not read.
            selectDay = day;
            invalidate();
            // The remembered selection (iCurrentSelect* and lastSelectDay) is updated only when a
            // listener is set. Otherwise just selectDay changes.
            if (listener != null) {
                Date curDate = month;
                Calendar c = Calendar.getInstance();
                c.setTime(curDate);
                iCurrentSelectYear = c.get(Calendar.YEAR);
                iCurrentSelectMonth = 1 + c.get(Calendar.MONTH);
                iCurrentSelectDay = selectDay;
                lastSelectDay = selectDay;
                // The string is yyyy-MM plus "-" and the unpadded day.
                listener.onDayClick(selectDay, getSelectMonth(month) + "-" + selectDay);
            }
        }
    }


    //传入有记录的日期数据（从0开始），用于日历中做显示。
    public void setSelectedDayByRecord(List<Integer> day, boolean eventEnd) {
        // The list is kept by reference, so later changes to the caller's list appear on the next
        // draw. For months after today's, it is stored without calling invalidate.
        if (selectYear > currentYear) {
            recordData = day;
        } else if (selectYear == currentYear && selectMonth > currentMontth) {// 大于当前月
            recordData = day;
        } else {
            //判断day的长度
            recordData = new ArrayList<>();
            // The view now holds a fresh empty list, so a list passed in an earlier call is left
            // untouched. An empty argument leaves the empty list in place and only redraws.
            if (day.size() < 1) {
                invalidate();
            } else {
                if (listener != null) {
                    Date curDate = month;
                    Calendar c = Calendar.getInstance();
                    c.setTime(curDate);
                }
                //设置有记录的数据
                recordData = day;
                invalidate();
            }
        }
    }

    public void setSelectedDay(Calendar time) {
        // The three iCurrentSelect* fields are overwritten before the date check, even when the
        // date is then rejected.
        int day = time.get(Calendar.DAY_OF_MONTH);
        iCurrentSelectMonth = 1 + time.get(Calendar.MONTH);
        iCurrentSelectYear = time.get(Calendar.YEAR);
        iCurrentSelectDay = time.get(Calendar.DAY_OF_MONTH);

        // 今天及之前的日期才可以选中
        if (iCurrentSelectYear <= currentYear && (iCurrentSelectYear != currentYear || iCurrentSelectMonth <= currentMontth)
                && (iCurrentSelectYear != currentYear || iCurrentSelectMonth != currentMontth || currentDay >= day)) {
            // On acceptance, the displayed month becomes the date's month. setMonthChangeMonth
            // rebuilds the grid and clears selectDay for any day other than today, which is why
            // selectDay is set again after it. No listener callback fires here.
            selectMonth = iCurrentSelectMonth;
            selectYear = iCurrentSelectYear;
            lastSelectDay = day;
            setMonthChangeMonth(getMonthStr(time.getTime()));
            selectDay = day;
            invalidate();
        }
    }


    @Override
    public void invalidate() {
        // Each invalidate also requests a layout, so onMeasure runs again and the height follows
        // lineNum after a month change.
        this.requestLayout();
        super.invalidate();
    }

    /**
     * state is a month offset, such as -1 or +1. Calendar.add carries into the year, so month 1
     * with -1 becomes month 12 of the previous year, and it clamps the day to the new month's
     * length.
     */
    public void monthChange(int state) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(month); //月份数据。
        calendar.add(Calendar.MONTH, state);
        selectYear = calendar.get(Calendar.YEAR);
        selectMonth = 1 + calendar.get(Calendar.MONTH);
        // selectYear and selectMonth are set first because setMonthChangeMonth derives selectDay
        // from them.
        setMonthChangeMonth(getMonthStr(calendar.getTime())); //加载切换后的一个月的日历布局数据。
        invalidate();
    }

    /***
     * 获取当月
     */
    public int getCurrentSelectMonth() {
        // Returns the displayed month, 1-based.
        return selectMonth;
    }

    /***
     * 获取当年
     */
    public int getCureentSelectYear() {
        // Returns the displayed year.
        return selectYear;
    }

    /***
     * 设置日历数据
     *
     * @param test
     */
    public void updateCalenderData(int[] test) {
        data = test;
    }

    /**
     * Replacing or clearing the listener is allowed, since every call site checks for null.
     */
    public void setCustomCalendarClickListener(onCustomCalendarClickListener listener) {
        this.listener = listener;
    }

    /**
     * onLeftRowClick and onRightRowClick fire from the title arrow bands and from swipes.
     * onDayClick fires only from an accepted setSelectedDay(int, boolean) while a listener is set.
     * onWeekClick receives a 0-based column.
     */
    public interface onCustomCalendarClickListener {
        /**
         * 点击日期
         *
         * @param day day
         * @param str yyyy-MM-d
         */
        public void onDayClick(int day, String str);

        /**
         * 点击标题
         *
         * @param str   yyyy-MM-dd
         * @param month Date
         */
        public void onTitleClick(String str, Date month);

        /**
         * 点击某个星期:(0-6)
         *
         * @param day
         * @param str
         */
        public void onWeekClick(int day, String str);

        /**
         * 左边按钮点击
         */
        public void onLeftRowClick();

        /**
         * 右边按钮点击
         */
        public void onRightRowClick();
    }

}
