/*
 * Builds a popup in which the user picks an alarm search time range with two TimeSelector widgets,
 * which default to today from 00:00 to 23:59. The constructor reads today's date and inflates
 * every view, so it must run before the popup is shown. When the user confirms, both selectors are
 * read and seconds are appended. A reversed range is refused with a toast; otherwise the range is
 * stored, handed to the delegate, and the popup is dismissed, which also fires the delegate's
 * dismiss callback. Calendar-grid helpers paint a span of selected day cells from stored grid
 * positions and a month offset.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.util.TimeSelector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * Title: MdlgAlarmSelectTimeView
 * </p>
 * <p>
 * Description: 列表报警搜索时间控件
 * </p>
 */
public class MdlgAlarmSelectTimeView implements View.OnClickListener {

	// 返回的月份
	private static int jumpMonth = 0;

	/** 滑动跳转的年份 */
	private static int jumpYear = 0;

	private Context context;

	private TextView alarmSelectDayTxt;

	private TextView alarmSelectTimequantumTxt;

	private TextView alarmTimeReset;

	private TextView alarmTimeSure;

	private LinearLayout selectTimeDayLl;

	private LinearLayout selectTimeQuantumLl;

	private TimeSelector startTimeSelector;

	private TimeSelector endTimeSelecter;

	// 日历控件
	private TextView alarmMonthTitle;

	private GridView alarmTimeGrid;

	private ImageView alarmLeftImg;

	private ImageView alarmRightImg;

	private RelativeLayout alarmTimeLeftRl;

	private RelativeLayout alarmTimeRightRl;

	private TextView weekSunTxt;

	private TextView weekMonTxt;

	private TextView weekTuesTxt;

	private TextView weekWedTxt;

	private TextView weekThurTxt;

	private TextView weekFriTxt;

	private TextView weekSatTxt;

	private RelativeLayout selectTimeRl;

	private PopupWindow selectTimePopupwindow;

	/**
	 * Built by initTimeDay with zero month and year offsets from today; addTextToTopTextView reads
	 * its shown year and month, so it must exist before that call.
	 */
	private CalendarAdapter calV = null;

	// 开始选中日期
	private CalendarItemEntity inEntity;

	// 结束选中日期
	private CalendarItemEntity outEntity;

	// 触摸开始停止的position
	private int firstdownPositin = -1;
	/**
	 * Grid positions where a touch started and ended; -1 means none recorded.
	 */
	private int lastdownPositin = -1;

	// 保存选中时间的背景
	private List<View> selectedViews = new ArrayList<View>();
	// 是否按下
	private boolean isPress = false;

	/** 今日是:in */
	private int year_c = 0;
	/** 今日是:in */
	private int month_c = 0;
	
	/** 今日是:in */
	private int day_c = 0;
	/** 当前日期 */
	private String currentDate = "";

	/**
	 * May be null; every call site checks it before use.
	 */
	private MdlgSelectTtimeViewDelegate delegate;

	public boolean isSelectDay = true;

	/**
	 * Last confirmed start, with the seconds fixed to 00; null until the first confirm passes the
	 * range check.
	 */
	private String strStartTime;

	private String strEndTime;
	
	/**
	 * First and last selected cell positions in the grid; -1 means no span, and resetTimeBg then
	 * paints nothing.
	 */
	private int firstPosition = -1; 
	
	private int lastPosition = -1;
	
	/**
	 * Replaced in initViews by a string-array resource that must hold at least seven labels, index
	 * 0 for Sunday through 6 for Saturday.
	 */
	private String[] WEEK_STR = new String[7];
	
	/**
	 * Month offset at which the span positions were recorded; resetTimeBg paints only when called
	 * with this same offset.
	 */
	private int currentJumpMonth = 0;

	public MdlgAlarmSelectTimeView(Context context) {
		this.context = context;
		// 获取当前时间
		Date date = new Date();
		// "yyyy-M-d" has no zero padding, so splitting on "-" gives three plain integers; for the
		// fifth of March the month part is 3 and the day part is 5.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date); // 当期日期
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		// Needs context already set, because every view is inflated from it.
		initViews();
	}

	/**
	 * 初始化
	 */
	private void initViews() {

		// Inflated with a null parent so that it can become the popup's content view below.
		selectTimeRl = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.dlg_alarm_select_time_view, null);

		alarmSelectDayTxt = (TextView) selectTimeRl
				.findViewById(R.id.txt_alarm_select_day);

		alarmSelectTimequantumTxt = (TextView) selectTimeRl
				.findViewById(R.id.txt_alarm_select_timequantum);
		alarmTimeReset = (TextView) selectTimeRl
				.findViewById(R.id.txt_select_time_reset);

		alarmTimeSure = (TextView) selectTimeRl
				.findViewById(R.id.txt_select_time_ok);

		selectTimeDayLl = (LinearLayout) selectTimeRl
				.findViewById(R.id.ll_alarm_select_time_day);

		selectTimeQuantumLl = (LinearLayout) selectTimeRl
				.findViewById(R.id.ll_alarm_select_timequantum);

		startTimeSelector = (TimeSelector) selectTimeRl
				.findViewById(R.id.timeselecter_start_time);

		endTimeSelecter = (TimeSelector) selectTimeRl
				.findViewById(R.id.timeselecter_end_time);

		// 日历控件

		alarmMonthTitle = (TextView) selectTimeRl
				.findViewById(R.id.txt_select_month_title);

		alarmLeftImg = (ImageView) selectTimeRl
				.findViewById(R.id.img_alarm_time_left);

		alarmRightImg = (ImageView) selectTimeRl
				.findViewById(R.id.img_alarm_time_right);

		alarmTimeLeftRl = (RelativeLayout) selectTimeRl
				.findViewById(R.id.ll_alarm_time_left);

		alarmTimeRightRl = (RelativeLayout) selectTimeRl
				.findViewById(R.id.ll_alarm_time_right);

		// Must come after both TimeSelector lookups above, because it writes to both selectors.
		initTimeSlot();

		weekSunTxt = (TextView) selectTimeRl.findViewById(R.id.txt_week_sun);
		weekMonTxt = (TextView) selectTimeRl.findViewById(R.id.txt_week_mon);
		weekTuesTxt = (TextView) selectTimeRl.findViewById(R.id.txt_week_tues);
		weekWedTxt = (TextView) selectTimeRl.findViewById(R.id.txt_week_win);
		weekThurTxt = (TextView) selectTimeRl.findViewById(R.id.txt_week_thur);
		weekFriTxt = (TextView) selectTimeRl.findViewById(R.id.txt_week_fri);
		weekSatTxt = (TextView) selectTimeRl.findViewById(R.id.txt_week_sat);

		WEEK_STR = context.getResources().getStringArray(
				R.array.custom_calendar_date);
		
		weekSunTxt.setText(WEEK_STR[0]);
		weekMonTxt.setText(WEEK_STR[1]);
		weekTuesTxt.setText(WEEK_STR[2]);
		weekWedTxt.setText(WEEK_STR[3]);
		weekThurTxt.setText(WEEK_STR[4]);
		weekFriTxt.setText(WEEK_STR[5]);
		weekSatTxt.setText(WEEK_STR[6]);

		// onClick acts only on the confirm and reset ids; the other views registered here reach
		// its default branch.
		alarmSelectDayTxt.setOnClickListener(this);
		alarmSelectTimequantumTxt.setOnClickListener(this);
		alarmTimeReset.setOnClickListener(this);
		alarmTimeSure.setOnClickListener(this);
		alarmLeftImg.setOnClickListener(this);
		alarmRightImg.setOnClickListener(this);

		alarmTimeLeftRl.setOnClickListener(this);

		alarmTimeRightRl.setOnClickListener(this);

		// Focusable so it takes key and touch input. ColorDrawable(0) gives the window a fully
		// transparent background. The height is three quarters of the screen, so a 1920-pixel-tall
		// screen gives 1440.
		selectTimePopupwindow = new PopupWindow(selectTimeRl);
		selectTimePopupwindow.setFocusable(true);
		selectTimePopupwindow.setOutsideTouchable(false);
		selectTimePopupwindow.setBackgroundDrawable(new ColorDrawable(0));
		selectTimePopupwindow.setWidth(ScreenUtils.getScreenWidth(context));
		selectTimePopupwindow
				.setHeight(ScreenUtils.getScreenHeight(context) * 3 / 4);
		// Runs on every dismissal, including the one hidePopupWindow triggers after a successful
		// confirm.
		selectTimePopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (delegate != null) {

					delegate.onClickTimeDissmiss();
				}
			}
		});
	}

	/**
	 * 默认时间段为当天 00:00 至 23:59
	 */
	private void initTimeSlot() {
		// Starts from the current moment; setting only the time fields keeps today's date, so both
		// selectors get the same bounds: the epoch start and today at 23:59.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		startTimeSelector.setSelecterTime("1970-01-01 00:00",
				CommonUtil.timeToString(calendar.getTimeInMillis(),
						"yyyy-MM-dd HH:mm"));
		endTimeSelecter.setSelecterTime("1970-01-01 00:00",
				CommonUtil.timeToString(calendar.getTimeInMillis(),
						"yyyy-MM-dd HH:mm"));
		// The end is shown before the calendar is rewound, because the same Calendar object is
		// then reset to 00:00 for the start.
		endTimeSelecter.show(CommonUtil.timeToString(calendar.getTimeInMillis(),
				"yyyy-MM-dd HH:mm"));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		startTimeSelector.show(CommonUtil.timeToString(calendar.getTimeInMillis(),
				"yyyy-MM-dd HH:mm"));
	}

	/**
	 * 初始化按天选择控件
	 */
	private void initTimeDay() {
		// Clears the picked days and resets the shared static offsets so the grid opens on the
		// current month.
		inEntity = null;

		outEntity = null;

		jumpMonth = 0;

		jumpYear = 0;

		calV = new CalendarAdapter(context, jumpMonth, jumpYear, year_c,
				month_c, day_c);
		alarmTimeGrid.setAdapter(calV);
		addTextToTopTextView(alarmMonthTitle);
	}

	/**
	 * 填充calendar控件
	 * 
	 * @param view
	 */
	public void addTextToTopTextView(TextView view) {
		// Produces the shown year, "年", the shown month, "月", and a trailing tab.
		StringBuffer textDate = new StringBuffer();

		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
	}

	/**
	 * 清空日历背景
	 */
	private  void clearAllBg() {
		// Walks only the child views the grid currently holds. Each child must be a LinearLayout
		// tagged with a CalendarItemEntity, whose first child is a TextView.
		int childcount = alarmTimeGrid.getChildCount();

		for (int i = 0; i < childcount; i++) {
			LinearLayout child = (LinearLayout) alarmTimeGrid.getChildAt(i);
			CalendarItemEntity entity = (CalendarItemEntity) child.getTag();
			if (!entity.isCheck()) {
				((TextView) child.getChildAt(0)).setTextColor(Color.GRAY);
			} else {
				((TextView) child.getChildAt(0)).setBackgroundColor(Color.WHITE);
			}
		}
	}
	
	/**
	 * The id may name a drawable or a colour; Resources.getDrawable turns a colour resource into a
	 * ColorDrawable. The cell is then recorded in selectedViews.
	 */
	private void setSelectedView(View childView, int id){
		// 背景色
		TextView textView = (TextView)childView.findViewById(R.id.tvtext);
		textView.setBackground(context.getResources().getDrawable(id));
		cheekViewToAdd(childView);
	}
	
	/**
	 * Compares by identity, so the same cell view is added at most once; the scan is linear in the
	 * list size.
	 */
	private void cheekViewToAdd(View childView){
		boolean isHas = false;
		for(View v : selectedViews){
			if(v == childView ){
				isHas = true;
			}
		}
		if(!isHas){
			selectedViews.add(childView);
		}
	}

	/**
	 * 隐藏
	 */
	public void hidePopupWindow() {
		// Guarded so that dismiss, and with it the dismiss listener, runs only while the popup is
		// showing.
		if (selectTimePopupwindow.isShowing()) {
			selectTimePopupwindow.dismiss();
		}
	}

	/**
	 * 设置日历代理事件
	 * 
	 * @param delegate
	 */
	public void setDelegate(MdlgSelectTtimeViewDelegate delegate) {
		this.delegate = delegate;

	}

	/**
	 * 显示时间选择page
	 */
	public void showPopubWindow(View parent, String strStartTime, String strEndTime) {
		// Anchored below parent and shifted one pixel right. Only a non-null pair of strings
		// overrides what the selectors show.
		selectTimePopupwindow.showAsDropDown(parent, 1, 0);

		//保存按下后拖动的报警时间段
		if(strStartTime != null && strEndTime != null){
			isPress = false;
			if(startTimeSelector != null && endTimeSelecter != null){
				startTimeSelector.show(strStartTime);
				endTimeSelecter.show(strEndTime);
			} 
		}
		
	}

	/**
	 * Returns null before the first successful confirm.
	 */
	public String getStartTime() {
		return strStartTime;
	}

	public String getEndTime() {
		return strEndTime;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_select_time_ok:
			// The selectors hold minute precision. Appending ":00" to the start and ":59" to the
			// end makes the end minute part of the range.
			String startTime = CommonUtil.timeToString(startTimeSelector.selectedCalender.getTimeInMillis(),"yyyy-MM-dd HH:mm")+":00";
			String endTime = CommonUtil.timeToString(endTimeSelecter.selectedCalender.getTimeInMillis(),"yyyy-MM-dd HH:mm")+":59";
			// A reversed range shows a toast and leaves the popup open. strStartTime and
			// strEndTime keep the last confirmed values, so getStartTime and
			// getEndTime return them.
			if(CommonUtil.calendarFromString(startTime).getTimeInMillis()>=CommonUtil.calendarFromString(endTime).getTimeInMillis()){
				T.showShort(context, R.string.filemanage_time_error);
				break ;
			}
			// Stored only after the range check passes, then passed to the delegate.
			strStartTime = startTime;
			strEndTime = endTime;
			if (delegate != null) {
				delegate.onClickTimeSure(strStartTime, strEndTime);
			}
			hidePopupWindow();
			break;
		case R.id.txt_select_time_reset:
			// Restores the default slot in the selectors only; the stored strings and the delegate
			// are left unchanged.
			initTimeSlot();
			isPress = false;
			break;
		default:
			break;
		}
	}

	/**
	 * 设置选择view
	 * 
	 * @param isSelectDay
	 */
	private void changeTimeView(boolean isSelectDay) {
		// true shows the day panel and highlights the left tab; false shows the time-period panel
		// and highlights the right tab.
		if (isSelectDay) {
			selectTimeQuantumLl.setVisibility(View.GONE);
			selectTimeDayLl.setVisibility(View.VISIBLE);
			alarmSelectTimequantumTxt
					.setBackground(context.getResources().getDrawable(
							R.drawable.alarm_select_time_right_nomal_bg));
			alarmSelectDayTxt.setBackground(context.getResources().getDrawable(
					R.drawable.alarm_select_time_left_select_bg));
			alarmSelectDayTxt.setTextColor(context.getResources().getColor(
					R.color.button_nomorl_bg));
			alarmSelectTimequantumTxt.setTextColor(context.getResources()
					.getColor(R.color.black));
		} else {
			selectTimeQuantumLl.setVisibility(View.VISIBLE);
			selectTimeDayLl.setVisibility(View.GONE);
			alarmSelectTimequantumTxt
					.setBackground(context.getResources().getDrawable(
							R.drawable.alarm_select_time_right_select_bg));
			alarmSelectDayTxt.setBackground(context.getResources().getDrawable(
					R.drawable.alarm_select_time_left_nomal_bg));
			alarmSelectDayTxt.setTextColor(context.getResources().getColor(
					R.color.black));
			alarmSelectTimequantumTxt.setTextColor(context.getResources()
					.getColor(R.color.button_nomorl_bg));
		}
	}

	public interface MdlgSelectTtimeViewDelegate {

		public void onClickTimeSure(String strStartTime, String strEndTime);

		public void onClickTimeDissmiss();

		public void onClickReset();
	}

	/**
	 * Forwards to each selector that exists.
	 */
	public void cancelTimer() {
		if (startTimeSelector != null) {
			startTimeSelector.cancelTimer();
		}
		if (endTimeSelecter != null) {
			endTimeSelecter.cancelTimer();
		}
	}
	
	/**
	 * 刷新当前月份背景颜色
	 * @param currentJumpMonth 当前月份
	 */
	private void resetTimeBg(int currentJumpMonth) {
			// Positions index the grid's current children, so painting is valid only when the grid
			// shows the month the span was recorded on.
			if(this.currentJumpMonth != currentJumpMonth || firstPosition == -1 || lastPosition == -1){
				return ;
			}
			// A one-day span gets the single press background instead of left and right end caps.
			if(firstPosition == lastPosition){
				setSelectedView(alarmTimeGrid.getChildAt(firstPosition), R.drawable.alarm_select_time_press_bg);
				return ;
			}
			// The loop is inclusive of lastPosition. With first 3 and last 6, cell 3 gets the left
			// cap, cells 4 and 5 the fill colour, and cell 6 the right cap.
			for (int i = firstPosition; i < (lastPosition + 1); i++) {
				if(i == firstPosition){
					setSelectedView(alarmTimeGrid.getChildAt(i), R.drawable.alarm_slelect_time_left_bg);
				}else if(i == lastPosition){
					setSelectedView(alarmTimeGrid.getChildAt(i), R.drawable.alarm_slelect_time_right_bg);
				}else{
				
					setSelectedView(alarmTimeGrid.getChildAt(i), R.color.alarm_seelct_time);
				}
			}
			
	}
}
