/*
 * Holds a date and time as public int fields, parsed from a "yyyy-MM-dd HH:mm:ss" string, and
 * formats them back as text in two styles.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Client 时间类型
 */
public class Client_DVR_TIME implements Serializable{
	public Client_DVR_TIME() {
		super();
	}
	
	/**
	 * 年
	 */
	public int year;
	/**
	 * 月
	 */
	public int month;
	/**
	 * 日
	 */
	public int day;
	/**
	 * 小时
	 */
	public int hour;
	/**
	 * 分钟
	 */
	public int minute;
	/**
	 * 秒
	 */
	public int second;
	/**
	 *毫秒
	 */
	public int millisecond;
	
	public Client_DVR_TIME(String timeStr){
		DateFormat df = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
		Date daystart = null;
		try {
			// If the string does not match the pattern, the stack trace is printed and every field
			// stays at its default of 0.
			daystart = df.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		if(daystart!=null){
			calendar.setTime(daystart);//设置当前时间
			year = calendar.get(Calendar.YEAR);
			// Calendar counts months from zero, so a parsed "03" month is read as 2 and stored as
			// 3.
			month = calendar.get(Calendar.MONTH) + 1; //月份是从零开始的
			day = calendar.get(Calendar.DAY_OF_MONTH);
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
			second = calendar.get(Calendar.SECOND);
			// The pattern has no millisecond part, so this is 0 after a parse.
			millisecond = calendar.get(Calendar.MILLISECOND);
		}
	}
	
	/**
	 * Client 时间类型转为String类型
	 * @return
	 */
	public String client_DVR_TIME_To_String(){
		// Nothing is padded, so month 3 and minute 5 print as "-3-" and ":5:".
		return year+"-"+month+"-"+day+" "+hour+":"+minute+":"+second+":"+millisecond;
	}
	/**
	 * Pads only hour, minute and second to two digits and leaves out milliseconds.
	 */
	public String client_DVR_TIME_To_String1(){
		return year+"-"+month+"-"+day+" "+intFormat(hour)+":"+intFormat(minute)+":"+intFormat(second);
	}
	private String  intFormat(int value){
		// Values above 9 are printed as they are, and others get a leading "0", so 7 becomes "07".
		return value>9?""+value: "0"+value;
	}
}
