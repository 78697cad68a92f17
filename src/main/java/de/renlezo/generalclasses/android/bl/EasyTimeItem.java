/*
 * Holds a local date and time as six separately validated fields (year, month 1–12, day, hour,
 * minute, second) and converts it to and from a packed yyyyMMddHHmmss long, epoch milliseconds,
 * Calendar objects and formatted strings. Arithmetic and formatting go through a GregorianCalendar
 * built from the fields in the default time zone; each add method returns a new instance and
 * leaves the receiver unchanged. The weekday is cached in a field. Factory methods that read a
 * Calendar fill the cache at once, copy carries it over, and the public constructor leaves it to
 * be computed on first request.
 */
package de.renlezo.generalclasses.android.bl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class EasyTimeItem {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    /**
     * Weekday cache, null until set by parseCalendar, copy or the first getWeekDay call; it stays
     * valid because the date fields never change after construction, and trunc only clears the
     * time of day.
     */
    private WeekDay weekDay = null;

    /**
     * Used by the factories, which fill the fields directly and skip the constructor's range
     * checks.
     */
    private EasyTimeItem() {
    }

    /**
     * Each field is range-checked separately, so a day such as 31 is accepted for any month; the
     * first failing check throws and no object is created.
     */
    public EasyTimeItem(int year, int month, int day, int hour, int minute, int second) throws Exception {
        assertRange(year, 0, 5000, "year");
        assertRange(month, 1, 12, "month");
        assertRange(day, 1, 31, "day");
        assertRange(hour, 0, 23, "hour");
        assertRange(minute, 0, 59, "minute");
        assertRange(second, 0, 59, "second");

        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /**
     * Splits the packed digits by dividing off each place value and subtracting it, e.g.
     * 10203040506 gives year 1, then remainder 203040506 gives month 2, 3040506 gives day 3, 40506
     * gives hour 4, 506 gives minute 5 and 6 is the second; null input gives null, and any field
     * out of range throws.
     */
    public static EasyTimeItem parseLong(Long longValue) throws Exception {
        if (longValue == null) return null;

        @SuppressWarnings("UnnecessaryLocalVariable")
        long remainder = longValue;
        EasyTimeItem result = new EasyTimeItem();
        result.year = (int)(remainder / 10000000000L);
        remainder -= result.year * 10000000000L;
        result.month = (int)(remainder / 100000000L);
        remainder -= result.month * 100000000L;
        result.day = (int)(remainder / 1000000L);
        remainder -= result.day * 1000000L;
        result.hour = (int)(remainder / 10000L);
        remainder -= result.hour * 10000L;
        result.minute = (int)(remainder / 100L);
        remainder -= result.minute * 100L;
        result.second = (int)(remainder);

        assertRange(result.year, 0, 5000, "year");
        assertRange(result.month, 1, 12, "month");
        assertRange(result.day, 1, 31, "day");
        assertRange(result.hour, 0, 23, "hour");
        assertRange(result.minute, 0, 59, "minute");
        assertRange(result.second, 0, 59, "second");
        return result;
    }

    /**
     * Reads the system clock and splits it into fields in the default time zone.
     */
    public static EasyTimeItem now() {
        return parseTimeMillis(System.currentTimeMillis());
    }

    private static void assertRange(int value, int min, int max, String name) throws Exception {
        if (value < min || value > max) {
            throw new Exception(name + " value must be >= " + min +  " and <= " + max + ", but value is " + value);
        }
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    /**
     * Inverse of parseLong: each field is multiplied into its two-digit slot (year takes the
     * digits above the tenth place), so packed values sort in the same order as the times they
     * encode.
     */
    public long toLong() {
        return second + minute * 100L + hour * 10000L + day * 1000000L + month * 100000000L + year * 10000000000L;
    }

    /**
     * Shows only hour and minute of the day, e.g. 09:05.
     */
    public String toFormattedString() {
        return new SimpleDateFormat("HH:mm").format(getCalendar().getTimeInMillis());
    }

    public String toISOString() {
        return toISOString(true);
    }

    public String toISOStringWithoutSeconds() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(getCalendar().getTimeInMillis());
    }

    /**
     * A new GregorianCalendar starts at the current instant, so every field including milliseconds
     * is overwritten; because Calendar is lenient by default, a day beyond the month's length
     * rolls into the next month, e.g. April 31 becomes May 1.
     */
    private Calendar getCalendar() {
        GregorianCalendar result = new GregorianCalendar();
        result.set(Calendar.YEAR, year);
        result.set(Calendar.MONTH, month - 1);
        result.set(Calendar.DAY_OF_MONTH, day);
        result.set(Calendar.HOUR_OF_DAY, hour);
        result.set(Calendar.MINUTE, minute);
        result.set(Calendar.SECOND, second);
        result.set(Calendar.MILLISECOND, 0);

        return result;
    }

    public long toTimeMillis() {
        return getCalendar().getTimeInMillis();
    }

    /**
     * Maps Calendar's DAY_OF_WEEK constants onto WeekDay; the final branch returns null for any
     * value outside those seven constants.
     */
    public static WeekDay getWeekDay(Calendar calendar) {
        @SuppressWarnings("Constant Conditions")
        int dayOfWeekInt = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeekInt == Calendar.MONDAY) {
            return WeekDay.MONDAY;
        }else if (dayOfWeekInt == Calendar.TUESDAY) {
            return WeekDay.TUESDAY;
        }else if (dayOfWeekInt == Calendar.WEDNESDAY) {
            return WeekDay.WEDNESDAY;
        }else if (dayOfWeekInt == Calendar.THURSDAY) {
            return WeekDay.THURSDAY;
        }else if (dayOfWeekInt == Calendar.FRIDAY) {
            return WeekDay.FRIDAY;
        }else if (dayOfWeekInt == Calendar.SATURDAY) {
            return WeekDay.SATURDAY;
        }else if (dayOfWeekInt == Calendar.SUNDAY) {
            return WeekDay.SUNDAY;
        }else {
            return null;
        }
    }

    public static EasyTimeItem parseTimeMillis(long timeInMillis) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(timeInMillis);
        return parseCalendar(calendar);
    }

    /**
     * Fields are read without range checks, and MONTH is shifted from Calendar's 0-based numbering
     * to 1–12.
     */
    public static EasyTimeItem parseCalendar(Calendar calendar) {
        EasyTimeItem result = new EasyTimeItem();

        result.year = calendar.get(Calendar.YEAR);
        result.month = calendar.get(Calendar.MONTH) + 1;
        result.day = calendar.get(Calendar.DAY_OF_MONTH);
        result.hour = calendar.get(Calendar.HOUR_OF_DAY);
        result.minute = calendar.get(Calendar.MINUTE);
        result.second = calendar.get(Calendar.SECOND);
        result.weekDay = getWeekDay(calendar);

        return result;
    }

    /**
     * Goes through the calendar so overflow carries into larger fields, e.g. 23:50 plus 15 minutes
     * gives 00:05 on the next day; negative values move backwards.
     */
    public EasyTimeItem addMinutes(int minutesToAdd) {
        Calendar newCalendar = getCalendar();
        newCalendar.add(Calendar.MINUTE, minutesToAdd);
        return parseTimeMillis(newCalendar.getTimeInMillis());
    }

    public EasyTimeItem addSeconds(int secondsToAdd) {
        Calendar newCalendar = getCalendar();
        newCalendar.add(Calendar.SECOND, secondsToAdd);
        return parseTimeMillis(newCalendar.getTimeInMillis());
    }

    public EasyTimeItem addDays(int daysToAdd) {
        Calendar newCalendar = getCalendar();
        newCalendar.add(Calendar.DAY_OF_MONTH, daysToAdd);
        return parseTimeMillis(newCalendar.getTimeInMillis());
    }

    @Override
    public String toString() {
        return "ReminderTime{" + toISOString() + "}";
    }

    /**
     * Both patterns leave out seconds; the false branch prints only the date.
     */
    public String toISOString(boolean withTime) {
        if (withTime) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(getCalendar().getTimeInMillis());
        }else {
            return new SimpleDateFormat("yyyy-MM-dd").format(getCalendar().getTimeInMillis());
        }
    }

    /**
     * Returns the text "null" for a null item, whereas toISOStringOrNull returns a null reference.
     */
    public static String toISOString(EasyTimeItem obj, boolean withTime) {
        if (obj == null) return "null";
        return obj.toISOString(withTime);
    }

    /**
     * Compares only the year, month and day fields, ignoring the time; a null argument gives
     * false.
     */
    public boolean isSameDay(EasyTimeItem other) {
        if (other == null) return false;
        if (year != other.year) return false;
        if (month != other.month) return false;
        return day == other.day;
    }

    public WeekDay getWeekDay() {
        if (this.weekDay == null) {
            this.weekDay = getWeekDay(getCalendar());
        }
        return this.weekDay;
    }

    /**
     * Keeps the date and any cached weekday and sets the time to midnight.
     */
    public EasyTimeItem trunc() {
        EasyTimeItem result = copy();
        result.second = 0;
        result.minute = 0;
        result.hour = 0;
        return result;
    }

    /**
     * Runs the validating constructor again, so fields that came from an unchecked factory and
     * fall outside its ranges make this return null instead of throwing.
     */
    public EasyTimeItem copy() {
        try {
            EasyTimeItem result = new EasyTimeItem(year, month, day, hour, minute, second);
            result.weekDay = this.weekDay;
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns 0 for a null target or when today already has that weekday; otherwise steps midnight
     * forward one day at a time until the weekday matches, which takes at most six steps, and
     * measures from this exact moment to that midnight.
     */
    public long getMillisecondsUntilWeekDay(WeekDay weekDay) {
        if (weekDay == null) return 0;
        if (this.getWeekDay() == weekDay) return 0;

        long startTimeStamp = this.toTimeMillis();

        EasyTimeItem tempResult = copy().trunc();
        while (tempResult.getWeekDay() != weekDay) {
            tempResult = tempResult.addDays(1);
        }

        return tempResult.toTimeMillis() - startTimeStamp;
    }

    /**
     * Starts from midnight after the current day, so today is never the answer: the time left
     * until that midnight is added to the wait from there, which is 0 when tomorrow already
     * matches. A null target gives only the time until the next midnight.
     */
    public long getMillisecondsUntilNextWeekDay(WeekDay weekDay) {
        long startTimeStamp = this.toTimeMillis();
        EasyTimeItem tempResult = this.addDays(1).trunc();
        long timeToNextDay = tempResult.toTimeMillis() - startTimeStamp;
        long result = timeToNextDay + tempResult.getMillisecondsUntilWeekDay(weekDay);

        return result;
    }

    /**
     * Positive when date1 is later. Both dates are truncated to midnight, and the difference in
     * milliseconds is divided and rounded, so a 23- or 25-hour day caused by a clock change still
     * counts as one, e.g. 82800000 / 86400000 = 0.958 rounds to 1; a null argument throws
     * NullPointerException.
     */
    public static int getDifferenceInDays(EasyTimeItem date1, EasyTimeItem date2) {
        final long millisecondsPerDay = 1000 * 60 * 60 * 24L;
        long msSinceEpoch1 = date1.trunc().getCalendar().getTimeInMillis();
        long msSinceEpoch2 = date2.trunc().getCalendar().getTimeInMillis();
        long differenceMilliSeconds = msSinceEpoch1 - msSinceEpoch2;
        long differenceInDays = Math.round( (double)differenceMilliSeconds / millisecondsPerDay);

        return (int)differenceInDays;
    }

    public static Long toLongOrNull(EasyTimeItem obj) {
        if (obj == null) return null;
        return obj.toLong();
    }

    public static String toISOStringOrNull(EasyTimeItem obj, boolean withTime) {
        if (obj == null) return null;
        return obj.toISOString(withTime);
    }

    public static enum WeekDay{
        MONDAY,
        TUESDAY,
        WEDNESDAY,
        THURSDAY,
        FRIDAY,
        SATURDAY,
        SUNDAY
    }
}
