package de.renlezo.generalclasses.android.gui.chartview;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A dateTime that also has a int index. 
 * <br>- The index 0 is set to a fixed date: 2000-1-1
 * 
 *
 */
public class IndexedDate implements Comparable<IndexedDate> {

	/**
	 * Day index 0 is 1 January 2000 at local midnight in the default time zone. Earlier days get
	 * negative indices.
	 */
	private static final int FIRST_DATE_DAY = 1;
	private static final int FIRST_DATE_MONTH = 1;
	private static final int FIRST_DATE_YEAR = 2000;
	
	private long timeInMillis;
	private long dayIndex;
	private int weekDay;
	private int year;
	private int month;
	private int day;

	/**
	 * Used only by getNextDate, which fills every field itself.
	 */
	private IndexedDate(){
		//only internally
	}
	
	/**
	 * Date fields come from the default time zone. Only the calendar day feeds dayIndex, while the
	 * time of day is kept in timeInMillis.
	 */
	public IndexedDate(long timeInMillis) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis(timeInMillis);
		
		this.day = cal.get(Calendar.DAY_OF_MONTH);
		this.month = cal.get(Calendar.MONTH) + 1;
		this.year = cal.get(Calendar.YEAR);
		this.weekDay = cal.get(Calendar.DAY_OF_WEEK);
		this.timeInMillis = timeInMillis;
		// The search covers -182500..182500 days from the reference date.
		this.dayIndex = calculateDifferenceInDays(FIRST_DATE_DAY, FIRST_DATE_MONTH, FIRST_DATE_YEAR, day, month, year, -365*500, 365*500);
	}

	/**
	 * Start of the given day in the default time zone. Calendar.MONTH is zero-based, hence month -
	 * 1.
	 */
	private static long getTimeInMilliseconds(int day, int month, int year) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.DAY_OF_MONTH, day);
		cal.set(Calendar.MONTH, month-1);
		cal.set(Calendar.YEAR, year);
		
		return cal.getTimeInMillis();
	}

	/**
	 * Returns how many days the second date lies after the first; this becomes the day index.
	 */
	private long calculateDifferenceInDays(int day, int month, int year, int day2, int month2, int year2, int startX, int endX) {
		long dateTimeInMillis = getTimeInMilliseconds(day, month, year);
		long secondTimeInMillis = getTimeInMilliseconds(day2, month2, year2);
		return calculateDifferenceInDays(dateTimeInMillis, secondTimeInMillis, startX, endX);
	}

	/**
	 * The search steps by calendar days so that daylight-saving shifts and month lengths are
	 * handled. Both times are local midnights, so an exact millisecond match usually marks the
	 * answer; if none exists, the bound that lies within half a day of the first date is taken.
	 * Each call halves [startX, endX], about 19 steps over the full range.
	 */
	private long calculateDifferenceInDays(long dateTimeInMillis, long secondTimeInMillis, int startX, int endX) {
		//binary search for the difference in days between start and end
		if (startX > endX) {
			GregorianCalendar endDt = new GregorianCalendar();
			endDt.setTimeInMillis(secondTimeInMillis);
			endDt.add(Calendar.DAY_OF_MONTH, -endX);
			return (endDt.getTimeInMillis() - dateTimeInMillis < 12L * 60 * 60 * 1000) ? endX : startX;
		}
		int middle = startX + ((endX - startX) / 2);
		//subtract middle days from the second date (If middle is negative it will be added)
		GregorianCalendar curDt = new GregorianCalendar();
		curDt.setTimeInMillis(secondTimeInMillis);
		curDt.add(Calendar.DAY_OF_MONTH, -middle);
		int compare = new Long(dateTimeInMillis).compareTo(curDt.getTimeInMillis());
		//compare it with given counterdate
		if (compare < 0) {
			//continue right side of [start;end]
			startX = middle + 1;
			return calculateDifferenceInDays(dateTimeInMillis, secondTimeInMillis, startX, endX);
		}
		if (compare > 0) {
			//continue left side of [start;end]
			endX = middle - 1;
			return calculateDifferenceInDays(dateTimeInMillis, secondTimeInMillis, startX, endX);
		} 
		//here: equal
		return middle;
	}
	
	
	
	@Override
	public int compareTo(IndexedDate o) {
		// Null sorts before any date.
		if (o == null) return 1;
		// Order and equality use dayIndex only, so two times on the same day collapse into one key
		// in a TreeMap.
		return new Long(dayIndex).compareTo(o.dayIndex);
	}
	

	/**
	 * Adds one calendar day and keeps the time of day. The index is set to dayIndex + 1 directly,
	 * without a new search.
	 */
	public IndexedDate getNextDate() {
		IndexedDate newDate = new IndexedDate();
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis(timeInMillis);
		cal.add(Calendar.DAY_OF_MONTH, 1);
		
		newDate.timeInMillis = cal.getTimeInMillis();
		newDate.year = cal.get(Calendar.YEAR);
		newDate.month = cal.get(Calendar.MONTH) + 1;
		newDate.day = cal.get(Calendar.DAY_OF_MONTH);
		newDate.weekDay = cal.get(Calendar.DAY_OF_WEEK);
		newDate.dayIndex = dayIndex+1;
		return newDate;
	}


	public long getDayIndex() {
		return dayIndex;
	}


	/**
	 * The index is cast to int, so it must fit that range. The result is local midnight of that
	 * day.
	 */
	public static IndexedDate createByIndex(long index) {
		GregorianCalendar other = new GregorianCalendar();
		other.setTimeInMillis(IndexedDate.getTimeInMilliseconds(FIRST_DATE_DAY, FIRST_DATE_MONTH,FIRST_DATE_YEAR));
		other.add(Calendar.DAY_OF_MONTH, (int)index);
		IndexedDate result = new IndexedDate(other.getTimeInMillis());
		return result;
	}


	/**
	 * Pads single digits, for day and month values.
	 */
	private String addLeadingZero(int value) {
		if (value >= 10) return value+"";
		return "0"+value;
	}


	/**
	 * Any value other than Monday to Saturday is reported as SUNDAY.
	 */
	public int getWeekDayCalendarConstant() {
		if (weekDay == Calendar.MONDAY){
			return Calendar.MONDAY;
		}
		if (weekDay == Calendar.TUESDAY){
			return Calendar.TUESDAY;
		}
		if (weekDay == Calendar.WEDNESDAY){
			return Calendar.WEDNESDAY;
		}
		if (weekDay == Calendar.THURSDAY){
			return Calendar.THURSDAY;
		}
		if (weekDay == Calendar.FRIDAY){
			return Calendar.FRIDAY;
		}
		if (weekDay == Calendar.SATURDAY){
			return Calendar.SATURDAY;
		}
		return Calendar.SUNDAY;
	}

	public String getWeekDay(Locale locale) {
		// Locale is compared by reference, so only the Locale.GERMAN constant itself selects
		// German names.
		if (locale == Locale.GERMAN) {
			if (weekDay == Calendar.MONDAY){
				return "Mo";
			}
			if (weekDay == Calendar.TUESDAY){
				return "Di";
			}
			if (weekDay == Calendar.WEDNESDAY){
				return "Mi";
			}
			if (weekDay == Calendar.THURSDAY){
				return "Do";
			}
			if (weekDay == Calendar.FRIDAY){
				return "Fr";
			}
			if (weekDay == Calendar.SATURDAY){
				return "Sa";
			}
			if (weekDay == Calendar.SUNDAY){
				return "So";
			}
		} else {
			if (weekDay == Calendar.MONDAY){
				return "Mon";
			}
			if (weekDay == Calendar.TUESDAY){
				return "Tue";
			}
			if (weekDay == Calendar.WEDNESDAY){
				return "Wed";
			}
			if (weekDay == Calendar.THURSDAY){
				return "Thu";
			}
			if (weekDay == Calendar.FRIDAY){
				return "Fri";
			}
			if (weekDay == Calendar.SATURDAY){
				return "Sat";
			}
			if (weekDay == Calendar.SUNDAY){
				return "Sun";
			}
		}
		// Reached only when weekDay is not a Calendar weekday constant.
		return "unknown week day: "+weekDay + " (Mon = 2, Sat = 7, Sun = 1)";
	}



	/**
	 * @return the global iso date representation of this instance (in all local cases the same). The format is "yyyy-mm-dd"
	 */
	public String getISODateString() {
		return ""+year+"-"+addLeadingZero(month)+"-"+addLeadingZero(day);
	}
	/**
	 * @return the date representation for the given language.<br>Format of default is: yyyy-mm-dd, for GERMAN: dd.mm.yyyy
	 * @param locale the language
	 */
	public String getDateString(Locale locale){
		if (locale == Locale.GERMAN){
			return addLeadingZero(day)+"."+addLeadingZero(month)+"."+year;
		} else {
			return ""+year+"-"+addLeadingZero(month)+"-"+addLeadingZero(day);
		}
	}


	@Override
	public String toString() {
		// Passing null selects the English weekday names.
		return getISODateString() + " (index = "+getDayIndex()+", weekday = "+getWeekDay(null)+")";
	}
	
	
}
