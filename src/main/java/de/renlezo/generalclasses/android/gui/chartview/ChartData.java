package de.renlezo.generalclasses.android.gui.chartview;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Contains the data of datasets that should be displayed in a {@link ChartView}.
 *
 */
public class ChartData {
	/**
	 * When a filter is set, only dates on that weekday are counted and placed on the x axis.
	 * CURRENT_DAY means the weekday of today at the moment matches() is called.
	 */
	public enum WeekDayFilter {
		/** only data aka the current day of week is handled */
		CURRENT_DAY, 
		/** only data for Monday is handled */
		MONDAY, 
		/** only data for Tuesday is handled */
		TUESDAY, 
		/** only data for Wednesday is handled */
		WEDNESDAY, 
		/** only data for Thursday is handled */
		THURSDAY, 
		/** only data for Friday is handled */
		FRIDAY, 
		/** only data for Saturday is handled */
		SATURDAY, 
		/** only data for Sunday is handled */
		SUNDAY
	}
	private List<ChartDataSet> dataSets = new ArrayList<>();
	private Long firstDateIndex = null;
	private Long lastDateIndex = null;
	private Long numberOfIndexDates = null;
	private boolean empty = true;
	private WeekDayFilter weekDayFilter;

	/**
	 * Creates the object.
	 * @param dataSets the datasets that should be displayed
	 * @param weekDayFilter the filter type
	 */
	public ChartData(List<ChartDataSet> dataSets, WeekDayFilter weekDayFilter) {
		// The list is stored as given. The range and count below are computed once and are not
		// recomputed if the list changes later.
		this.dataSets = dataSets;
		
		this.weekDayFilter = weekDayFilter;

		//calculate min and max values
		for (ChartDataSet dataSet : dataSets){
			// Empty data sets are skipped because their getFirstDate() and getLastDate() return
			// null.
			if (!dataSet.isEmpty()){
				if (firstDateIndex == null) {
					firstDateIndex = dataSet.getFirstDate().getDayIndex();
				} else {
					firstDateIndex = Math.min(firstDateIndex, dataSet.getFirstDate().getDayIndex());
				}
				if (lastDateIndex == null) {
					lastDateIndex = dataSet.getLastDate().getDayIndex();
				} else {
					lastDateIndex = Math.max(lastDateIndex, dataSet.getLastDate().getDayIndex());
				}
				empty = false;
			}
		}
		
		// Both stay null only when every data set is empty, and then numberOfIndexDates stays null
		// too.
		if (lastDateIndex != null && firstDateIndex != null) {
			//calculate number of index dates
			if (weekDayFilter == null) {
				// Inclusive count, e.g. first 10 and last 14 give 5 dates.
				numberOfIndexDates = (lastDateIndex - firstDateIndex)+1;
			} else {
				while (!matches(IndexedDate.createByIndex(firstDateIndex), weekDayFilter)) firstDateIndex++;
				while (!matches(IndexedDate.createByIndex(lastDateIndex), weekDayFilter)) lastDateIndex--;
				numberOfIndexDates = 0L;
				IndexedDate curDate = IndexedDate.createByIndex(firstDateIndex);
				// Both ends match, so for a single weekday the count is (last - first) / 7 + 1,
				// e.g. first 3 and last 17 give 3.
				for (long i= firstDateIndex; i <= lastDateIndex; i++) {
					if (matches(curDate, weekDayFilter)) {
						numberOfIndexDates++;
					}
					// curDate is advanced in step with i, so its day index always equals i.
					curDate = curDate.getNextDate();
				}
			}
		}
	}
	
	/**
	 * @param indexedDate a date to check against the filter
	 * @param filter the filter
	 * @return true if the indexedDate matches to the filter
	 */
	static public boolean matches(IndexedDate indexedDate, WeekDayFilter filter) {
		// A null filter accepts every date.
		if (filter == null) return true;
		if (filter == ChartData.WeekDayFilter.CURRENT_DAY) {
			// Reads the system clock on every call, so the result can change across midnight.
			return new GregorianCalendar().get(Calendar.DAY_OF_WEEK) == indexedDate.getWeekDayCalendarConstant();
		} else if (filter == ChartData.WeekDayFilter.MONDAY) {
			return indexedDate.getWeekDayCalendarConstant() == Calendar.MONDAY;
		} else if (filter == ChartData.WeekDayFilter.TUESDAY) {
			return indexedDate.getWeekDayCalendarConstant() == Calendar.TUESDAY;
		} else if (filter == ChartData.WeekDayFilter.WEDNESDAY) {
			return indexedDate.getWeekDayCalendarConstant() == Calendar.WEDNESDAY;
		} else if (filter == ChartData.WeekDayFilter.THURSDAY) {
			return indexedDate.getWeekDayCalendarConstant() == Calendar.THURSDAY;
		} else if (filter == ChartData.WeekDayFilter.FRIDAY) {
			return indexedDate.getWeekDayCalendarConstant() == Calendar.FRIDAY;
		} else if (filter == ChartData.WeekDayFilter.SATURDAY) {
			return indexedDate.getWeekDayCalendarConstant() == Calendar.SATURDAY;
		} else if (filter == ChartData.WeekDayFilter.SUNDAY) {
			return indexedDate.getWeekDayCalendarConstant() == Calendar.SUNDAY;
		}
		return false;
	}

	/**
	 * @return the first index date of all the datasets
	 */
	public Long getFirstDateIndex() {
		// Returns null while empty, even though the field is set only for non-empty data.
		if (empty) return null;
		return firstDateIndex;
	}

	/**
	 * @return the last index date of all the datasets
	 */
	public Long getLastDateIndex() {
		if (empty) return null;
		return lastDateIndex;
	}

	/**
	 * @return the amount of index dates from first to last.
	 */
	public Long getNumberOfIndexDates() {
		// Null when all data sets are empty. With a filter, only matching days are counted.
		return numberOfIndexDates;
	}

	/**
	 * @return the datasets
	 */
	public List<ChartDataSet> getDataSets() {
		return dataSets;
	}

	/**
	 * Normalized an indexedDate with respect to firstDateIndex and lastDateIndex. 
	 * The return value is between 0 (firstDateIndex) and 1 (lastDateIndex)
	 * @param indexedDate the date to normalize via {@link IndexedDate#getDayIndex()}
	 * @return the normalized value
	 */
	public double getNormalizedIndexedDate(IndexedDate indexedDate) {
		if (empty || numberOfIndexDates == 1) return 0;
		if (weekDayFilter == null){
			// The +0.0 forces floating-point division. Example: first 10, count 5, date 12 gives 2
			// / 4 = 0.5.
			return (indexedDate.getDayIndex() - firstDateIndex) / (numberOfIndexDates - 1 + 0.0);
		} else {
			// Matching days lie 7 apart, so the offset is divided by 7 to count matching days.
			// Example: first 3, count 3, date 10 gives (7 / 7) / 2 = 0.5.
			return ((indexedDate.getDayIndex() - firstDateIndex)/7.0) / (numberOfIndexDates - 1 + 0.0);
		}
	}

	/**
	 * Returns true if none of the given datasets has any data available
	 */
	public boolean isEmpty() {
		return empty;
	}

	/**
	 * @return the week day filter set in the constructor.
	 */
	public WeekDayFilter getWeekDayFilter() {
		return weekDayFilter;
	}
}
