/*
 * Shows a popup anchored to the bottom of the screen. It holds a host list and two year/month/day
 * wheel sets, one for the start date and one for the end date. The constructor must run getDate,
 * initViews and initTimeWheel in that order. The year array has to exist before the wheels are
 * built, and the wheels are looked up inside the inflated layout. Moving a year or month wheel
 * calls onChanged, which rebuilds the matching day wheel so it holds the right number of days.
 * Tapping the search text turns the six wheel positions into two time strings, gathers the
 * captions of the chosen hosts and passes all three to the delegate.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.L;
import com.mobile.common.util.SeniorSearchDateWheelView;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 高级搜索弹出窗，含开始结束时间滑轮
 * 
 */
public class MdlgSeniorSearch implements View.OnClickListener, HostListAdapte.HostListAdapteDelegate,
        SeniorSearchDateWheelView.OnWheelChangedListener {

    private Context context;
    private ListView seniorSearchList;
    private RelativeLayout linearLayoutRL;
    /**
     * Created once in initViews around the inflated layout and reused by every showPopWindow call;
     * dissPopupWindow only hides it.
     */
    private PopupWindow popupWindow;
    /**
     * Set by showPopWindow and replaced by getHostInfo; getHostIdInfo reads the choose flags from
     * whichever list was assigned last.
     */
    private List<Host> hosts;
    private ListAdapter hostListAdapter;
    /** 时间滑轮View */
    private SeniorSearchDateWheelView fileManageSetYearStartWV;
    private SeniorSearchDateWheelView fileManageSetMonthStartWV;
    private SeniorSearchDateWheelView fileManageSetDayStartWV;
    private SeniorSearchDateWheelView fileManageSetYearEndWV;
    private SeniorSearchDateWheelView fileManageSetMonthEndWV;
    private SeniorSearchDateWheelView fileManageSetDayEndWV;
    /** 时间滑轮 */
    private String[] seniorSearchStartYear;

    /**
     * Index 0..11 equals Calendar.MONTH, so a wheel index can be set straight from Calendar, and
     * the parsed string gives the 1-based month the update methods expect.
     */
    private final String[] seniorSearchStartMonth = {
            "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    private final String[] seniorSearchEndMonth = {
            "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    /**
     * The full 31-day list, picked by the update methods for every month other than 2, 4, 6, 9 and
     * 11.
     */
    private final String[] seniorSearchDay = {
            "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28",
            "29", "30", "31"};
    /**
     * Reassigned by upDateStartTime to one of the fixed arrays, so it is always the array behind
     * the start day adapter; onClick indexes it with the wheel's current item, which keeps that
     * index in range.
     */
    private String[] seniorSearchStartDay = {
            "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28",
            "29", "30", "31"};
    /**
     * Kept in step with the end day wheel by upDateEndTime, in the same way as the start day
     * array.
     */
    private String[] seniorSearchEndDay = {
            "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28",
            "29", "30", "31"};
    /**
     * 28 entries; the update methods choose this one for month 2 when sentencedDate returns false.
     */
    private final String[] leapYearDay = {
            "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28"};
    /**
     * 29 entries; chosen for month 2 when sentencedDate returns true.
     */
    private final String[] nonleapYearDay = {
            "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28",
            "29"};
    /**
     * 30 entries; chosen for months 4, 6, 9 and 11.
     */
    private final String[] bothDay = {
            "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28",
            "29", "30"};
    /** 开始结束时间滑轮适配器 */
    private SeniorSearchDateWheelView.ArrayWheelAdapter<String> fileManageSetYearStartAWA;
    private SeniorSearchDateWheelView.ArrayWheelAdapter<String> fileManageSetMonthStartAWA;
    private SeniorSearchDateWheelView.ArrayWheelAdapter<String> fileManageSetDayStartAWA;
    private SeniorSearchDateWheelView.ArrayWheelAdapter<String> fileManageSetYearEndAWA;
    private SeniorSearchDateWheelView.ArrayWheelAdapter<String> fileManageSetMonthEndAWA;
    private SeniorSearchDateWheelView.ArrayWheelAdapter<String> fileManageSetDayEndAWA;

    private TextView txtSearch;

    private MdlgSeniorSearchDelegate delegate;

    /**
     * Receives times shaped like "YYYY-MM-DD 00:00:00" and "YYYY-MM-DD 23:59:59", plus the
     * captions of chosen hosts; hostInfo may be empty but is never null.
     */
    public static interface MdlgSeniorSearchDelegate {

        public void onClickSeniorSearch(String startTime, String endTime, String[] hostInfo);
    }

    public MdlgSeniorSearch(Context context) {
        this.context = context;
        getDate();
        initViews();
        initTimeWheel();
        addListener();
    }

    /**
     * Fills exactly 100 consecutive years starting 50 years before the current one; with current
     * year Y the list runs Y-50 to Y+49, so the current year sits at index 50.
     */
    private void getDate() {
        this.seniorSearchStartYear = new String[100];
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -50);
        // When Y-50 would fall before 1971 the list starts at 1971 instead, which moves the
        // current year's index below 50.
        if (c.get(Calendar.YEAR) < 1971) {
            c.set(Calendar.YEAR, 1971);
        }

        for (int i = 0; i < 100; i++) {
            this.seniorSearchStartYear[i] = c.get(Calendar.YEAR) + "";
            c.add(Calendar.YEAR, 1);
        }

    }

    /**
     * The layout is inflated with no parent and becomes the popup content; only the search text
     * gets a click listener here, while the wheels are wired in initTimeWheel.
     */
    private void initViews() {
        this.linearLayoutRL = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dlg_seniorsearch,
                null);
        this.txtSearch = (TextView) this.linearLayoutRL.findViewById(R.id.txt_search);
        this.seniorSearchList = (ListView) this.linearLayoutRL.findViewById(R.id.list_senior_search_host);
        this.txtSearch.setOnClickListener(this);
        this.popupWindow = new PopupWindow(this.linearLayoutRL);
    }

    /** 初始化时间滑轮 */
    private void initTimeWheel() {
        Calendar c = Calendar.getInstance();

        this.fileManageSetYearStartWV = (SeniorSearchDateWheelView) this.linearLayoutRL
                .findViewById(R.id.wheelview_senior_search_settime_year_start);
        this.fileManageSetYearStartAWA = this.fileManageSetYearStartWV.new ArrayWheelAdapter<String>(context,
                this.seniorSearchStartYear);
        this.fileManageSetYearStartWV.setViewAdapter(this.fileManageSetYearStartAWA);
        // The current year's index is its distance from the first year in the list, so it stays
        // correct even when getDate clamped the start.
        int oldyear = Integer.valueOf(this.seniorSearchStartYear[0]);
        int nowyear = Calendar.getInstance().get(Calendar.YEAR);
        this.fileManageSetYearStartWV.setCurrentItem(nowyear - oldyear);
        this.fileManageSetYearStartWV.addChangingListener(this);

        this.fileManageSetMonthStartWV = (SeniorSearchDateWheelView) this.linearLayoutRL
                .findViewById(R.id.wheelview_senior_search_settime_month_start);
        this.fileManageSetMonthStartAWA = this.fileManageSetMonthStartWV.new ArrayWheelAdapter<String>(context,
                this.seniorSearchStartMonth);
        this.fileManageSetMonthStartWV.setViewAdapter(this.fileManageSetMonthStartAWA);
        this.fileManageSetMonthStartWV.setCurrentItem(c.get(Calendar.MONTH));
        this.fileManageSetMonthStartWV.addChangingListener(this);

        this.fileManageSetDayStartWV = (SeniorSearchDateWheelView) this.linearLayoutRL
                .findViewById(R.id.wheelview_senior_search_settime_day_start);
        this.fileManageSetDayStartAWA = this.fileManageSetDayStartWV.new ArrayWheelAdapter<String>(context,
                this.seniorSearchStartDay);
        this.fileManageSetDayStartWV.setViewAdapter(this.fileManageSetDayStartAWA);
        // Month is passed 1-based (MONTH + 1) and the day list is resized before the day index is
        // set, so that index fits the new list; for example, day 31 becomes index 30.
        this.upDateStartTime(nowyear, c.get(Calendar.MONTH) + 1);
        this.fileManageSetDayStartWV.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);

        this.fileManageSetYearEndWV = (SeniorSearchDateWheelView) this.linearLayoutRL
                .findViewById(R.id.wheelview_senior_search_settime_year_end);
        // The end year wheel shares the start year array, so both wheels offer the same 100 years.
        this.fileManageSetYearEndAWA = this.fileManageSetYearEndWV.new ArrayWheelAdapter<String>(context,
                this.seniorSearchStartYear);
        this.fileManageSetYearEndWV.setViewAdapter(this.fileManageSetYearEndAWA);
        this.fileManageSetYearEndWV.setCurrentItem(nowyear - oldyear);
        this.fileManageSetYearEndWV.addChangingListener(this);

        this.fileManageSetMonthEndWV = (SeniorSearchDateWheelView) this.linearLayoutRL
                .findViewById(R.id.wheelview_senior_search_settime_month_end);
        this.fileManageSetMonthEndAWA = this.fileManageSetMonthEndWV.new ArrayWheelAdapter<String>(context,
                this.seniorSearchEndMonth);
        this.fileManageSetMonthEndWV.setViewAdapter(this.fileManageSetMonthEndAWA);
        this.fileManageSetMonthEndWV.setCurrentItem(c.get(Calendar.MONTH));
        this.fileManageSetMonthEndWV.addChangingListener(this);

        this.fileManageSetDayEndWV = (SeniorSearchDateWheelView) this.linearLayoutRL
                .findViewById(R.id.wheelview_senior_search_settime_day_end);
        this.fileManageSetDayEndAWA = this.fileManageSetDayEndWV.new ArrayWheelAdapter<String>(context,
                this.seniorSearchEndDay);
        this.fileManageSetDayEndWV.setViewAdapter(this.fileManageSetDayEndAWA);
        this.upDateEndTime(nowyear, c.get(Calendar.MONTH) + 1);
        this.fileManageSetDayEndWV.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
    }

    private void addListener() {

    }

    /** ================================弹出窗对外接口 */
    public void showPopWindow(View view, int widthScreen, int heightScreen, List<Host> listHost) {
        // With a null list the call only logs, and no popup is shown.
        if (listHost == null) {
            L.e("listHost == null");
        } else {
            this.hosts = listHost;
            // Every host's choose flag is cleared, so each opening starts with nothing selected;
            // null entries are skipped.
            for (Host host : this.hosts) {
                if (host != null) {
                    host.setChoose(false);
                }
            }
            this.hostListAdapter = new HostListAdapte(this.hosts, this.context);
            this.seniorSearchList.setAdapter(this.hostListAdapter);
            // The popup fills the full screen width and half the screen height.
            this.popupWindow.setHeight(heightScreen / 2);
            this.popupWindow.setWidth(widthScreen);
            this.popupWindow.setFocusable(true);
            // A focusable popup with a background drawable can be closed by an outside touch or
            // the back key on Android versions that check for a background.
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
            this.popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /** ================================HostListAdapteDelegate */
    @Override
    public void getHostInfo(List<Host> hosts) {
        // Replaces the list that getHostIdInfo reads; the choose flags in the list handed over
        // decide which captions are sent.
        this.hosts = hosts;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_search:
                // Each wheel index is looked up in the array that currently backs that wheel; the
                // year index reads the shared year list.
                String startYear = this.seniorSearchStartYear[this.fileManageSetYearStartWV.getCurrentItem()];
                String startMonth = this.seniorSearchStartMonth[this.fileManageSetMonthStartWV.getCurrentItem()];
                String startDay = this.seniorSearchStartDay[this.fileManageSetDayStartWV.getCurrentItem()];

                String endYear = this.seniorSearchStartYear[this.fileManageSetYearEndWV.getCurrentItem()];
                String endMonth = this.seniorSearchStartMonth[this.fileManageSetMonthEndWV.getCurrentItem()];
                String endDay = this.seniorSearchEndDay[this.fileManageSetDayEndWV.getCurrentItem()];

                // Start is the beginning of its day and end is the last second of its day; wheels
                // at 50, 2, 14 give "Y-03-15 00:00:00".
                String startTime = startYear + "-" + startMonth + "-" + startDay + " 00:00:00";
                String endTime = endYear + "-" + endMonth + "-" + endDay + " 23:59:59";
                String[] hostInfo = this.getHostIdInfo();
                // Without a delegate the tap does nothing.
                if (this.delegate != null)
                    this.delegate.onClickSeniorSearch(startTime, endTime, hostInfo);
                break;

            default:
                break;
        }
    }

    /**
     * Collects the captions of chosen hosts, skipping null or empty captions. An empty or null
     * host list yields an empty array, so the result is never null.
     */
    private String[] getHostIdInfo() {
        List<String> list = new ArrayList<String>();
        String[] hostCaptions = null;
        if (this.hosts != null && this.hosts.size() != 0) {
            for (int i = 0; i < this.hosts.size(); i++) {
                if (this.hosts.get(i).isChoose()) {
                    if (this.hosts.get(i).getStrCaption() != null
                            && !"".equals(this.hosts.get(i).getStrCaption())) {
                        list.add(this.hosts.get(i).getStrCaption());
                    }
                }
            }
            hostCaptions = list.toArray(new String[list.size()]);
        } else {
            hostCaptions = new String[0];
        }
        return hostCaptions;
    }

    public void dissPopupWindow() {
        this.popupWindow.dismiss();
    }

    /** ====================================弹出窗对外接口 */

    /**
     * 时间滑轮滚动事件函数
     */
    @Override
    public void onChanged(SeniorSearchDateWheelView wheel, int oldValue, int newValue) {
        // Only the four year and month wheels register this listener, so a day wheel never arrives
        // here. The changed wheel supplies newValue, and the other half of the date is read from
        // its partner wheel. Month strings parse to 1-based months, so "03" gives 3.
        switch (wheel.getId()) {
            case R.id.wheelview_senior_search_settime_year_start:
                this.upDateStartTime(
                        Integer.valueOf(this.seniorSearchStartYear[newValue]),
                        Integer.valueOf(this.seniorSearchStartMonth[this.fileManageSetMonthStartWV
                                .getCurrentItem()]));
                break;
            case R.id.wheelview_senior_search_settime_month_start:
                this.upDateStartTime(
                        Integer.valueOf(this.seniorSearchStartYear[this.fileManageSetYearStartWV
                                .getCurrentItem()]), Integer.valueOf(this.seniorSearchStartMonth[newValue]));
                break;
            case R.id.wheelview_senior_search_settime_year_end:
                this.upDateEndTime(
                        Integer.valueOf(this.seniorSearchStartYear[newValue]),
                        Integer.valueOf(this.seniorSearchStartMonth[this.fileManageSetMonthEndWV.getCurrentItem()]));
                break;
            case R.id.wheelview_senior_search_settime_month_end:
                this.upDateEndTime(
                        Integer.valueOf(this.seniorSearchStartYear[this.fileManageSetYearEndWV.getCurrentItem()]),
                        Integer.valueOf(this.seniorSearchEndMonth[newValue]));
                break;
            default:
                break;
        }
    }

    /**
     * 时间滑轮滚动时，同步改变天数列长度
     * 
     * @param intartYear
     * @param intartMonth
     */
    private void upDateStartTime(int intartYear, int intartMonth) {
        // The day index is saved before the list is swapped so it can be clamped to the new
        // length.
        int startDayLength = this.fileManageSetDayStartWV.getCurrentItem();
        // February gets 29 entries in a leap year and 28 otherwise; the array names are used as
        // they stand.
        if (this.sentencedDate(intartYear)) {// 闰年
            if (intartMonth == 2) {
                this.seniorSearchStartDay = this.nonleapYearDay;
            }
        } else { // 非闰年
            if (intartMonth == 2) {
                this.seniorSearchStartDay = this.leapYearDay;
            }
        }
        // Months 4, 6, 9 and 11 get 30 days; any other month except 2 gets the full 31.
        if (intartMonth == 4 || intartMonth == 6 || intartMonth == 9 || intartMonth == 11) {
            this.seniorSearchStartDay = this.bothDay;
        } else {
            if (intartMonth != 2) {
                this.seniorSearchStartDay = this.seniorSearchDay;
            }
        }

        // 重新设置天数wv
        this.fileManageSetDayStartAWA = this.fileManageSetDayStartWV.new ArrayWheelAdapter<String>(context,
                this.seniorSearchStartDay);
        this.fileManageSetDayStartWV.setViewAdapter(this.fileManageSetDayStartAWA);

        // Only an index past the new end is moved. For example, index 30 (day 31) followed by a
        // switch to month 4 gives length 30, so the wheel goes to index 29, day "30".
        if (startDayLength >= this.seniorSearchStartDay.length) {
            this.fileManageSetDayStartWV.setCurrentItem(this.seniorSearchStartDay.length - 1);
        }

    }

    /**
     * 时间滑轮滚动时，同步改变天数列长度
     * 
     * @param intartYear
     * @param intartMonth
     */
    private void upDateEndTime(int intartYear, int intartMonth) {
        // Same steps as upDateStartTime, applied to the end day wheel and its array.
        int endDayLength = this.fileManageSetDayEndWV.getCurrentItem();
        if (this.sentencedDate(intartYear)) {// 闰年
            if (intartMonth == 2) {
                this.seniorSearchEndDay = this.nonleapYearDay;
            }
        } else { // 非闰年
            if (intartMonth == 2) {
                this.seniorSearchEndDay = this.leapYearDay;
            }
        }
        if (intartMonth == 4 || intartMonth == 6 || intartMonth == 9 || intartMonth == 11) {
            this.seniorSearchEndDay = this.bothDay;
        } else {
            if (intartMonth != 2) {
                this.seniorSearchEndDay = this.seniorSearchDay;
            }
        }

        // 重新设置天数wv
        this.fileManageSetDayEndAWA = this.fileManageSetDayEndWV.new ArrayWheelAdapter<String>(context,
                this.seniorSearchEndDay);
        this.fileManageSetDayEndWV.setViewAdapter(this.fileManageSetDayEndAWA);

        if (endDayLength >= this.seniorSearchEndDay.length) {
            this.fileManageSetDayEndWV.setCurrentItem(this.seniorSearchEndDay.length - 1);
        }
    }

    /**
     * 判断该年份是不是闰年
     * 
     * @param years
     * @return
     */
    private boolean sentencedDate(int years) {
        // Gregorian rule: a century year is a leap year only when divisible by 400, and any other
        // year when divisible by 4; 1900 gives false, 2000 true, 1972 true.
        if (years % 100 == 0) {
            return (years % 400 == 0);
        }
        return (years % 4 == 0);
    }

    /**
     * Must be called for the search tap to have any effect.
     */
    public void setDelegate(MdlgSeniorSearchDelegate delegate) {
        this.delegate = delegate;
    }
}
