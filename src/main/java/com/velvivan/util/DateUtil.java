/*
 * Date helpers for yyyy-MM-dd strings that share one static formatter. parse turns a string into a
 * Date and addDays shifts it by whole days. The two comparisons decide the order of such dates,
 * and weekdayOf names the weekday in the default locale.
 */
package com.velvivan.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	 public DateUtil(){
		 
	 }
	 public  static String today(){

	  Date d = new Date();
	  return format.format(d);

	 }

	 /**
	  * Adds day × 86400 seconds to the parsed instant and formats the result; day may be negative
	  * but must be an integer string, or parseInt throws NumberFormatException.
	  */
	 public  static String addDays(String dt, String day){

	  Date date = DateUtil.parse(dt);
	  long nowtime = date.getTime();
	  long aftertime = nowtime/1000 + Integer.parseInt(day) * 24 * 60 * 60;
	  date.setTime(aftertime*1000);

	  return format.format(date);

	 }

	 /**
	  * Parses from position 0 without throwing; text that does not match gives null, and anything
	  * after a valid date is ignored.
	  */
	 public  static Date parse(String dt){

	  ParsePosition fromPosition = new ParsePosition(0);

	  return format.parse(dt, fromPosition);

	 }
	 
	 public static String weekdayOf(String dateStr){
			Date date = DateUtil.parse(dateStr);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
			return sdf.format(calendar.getTime());
	 }
	 
		/**
		 * True only when endDate is strictly earlier than startDate; equal dates or unparsable
		 * input give false.
		 */
		public static boolean isBefore(String startDate,String endDate) {
			boolean flag = false;
			// 创建一个SimpleDateFormat对象，设置时间模式
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date now = sdf.parse(startDate);
				Date outDate = sdf.parse(endDate);
				flag = outDate.before(now);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return flag;
		}
		
		/**
		 * Both sides are midnight dates, so this is true for today, tomorrow and anything earlier,
		 * false from the day after tomorrow on, and false for unparsable input.
		 */
		public static boolean isBeforeTwoDaysAhead(String dateStr) {
			boolean flag = false;
			// 创建一个SimpleDateFormat对象，设置时间模式
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String nowDate = DateUtil.addDays(DateUtil.today(),"2");
			try {
				Date now = sdf.parse(nowDate);
				Date outDate = sdf.parse(dateStr);
				flag = outDate.before(now);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return flag;
		}
}
