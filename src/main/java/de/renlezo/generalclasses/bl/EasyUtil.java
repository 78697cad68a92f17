/*
 * Static helpers for turning collections, maps, arrays, enumerations and throwables into text,
 * building and copying lists and sorted sets, averaging and bounding numeric collections, wildcard
 * string matching, formatting durations and timestamps, and null-safe defaults and comparisons.
 * Several text overloads funnel into toString(Collection, prefix, postfix, separator), with arrays
 * boxed into lists by toList first. The class has no fields, so the methods share no state, and
 * only allFieldsToString needs an instance. The date and time helpers work in the default time
 * zone and locale.
 */
package de.renlezo.generalclasses.bl;

import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

/***
 * This class is the collection of all the Java util classes that I have needed multiple times and would otherwise have to put into different classes.
 *
 */
public class EasyUtil {

  /**
   * Every other member is static; an instance is needed only for allFieldsToString, which reads
   * field values from this object.
   */
  public EasyUtil() {
    super();
  }
  
  /**
   * Selects the SimpleDateFormat pattern in toTimeStampString; each constant name lists the
   * printed fields in order, and a null value falls back to the default date-time format.
   */
  public enum TimeStampFormat{
    YearMonthDayHourMinuteSecondMillisecond,
    YearMonthDayHourMinuteSecond,
    YearMonthDay,
    HourMinuteSecond,
    HourMinuteSecondMillisecond,
  }

  /**
   * Puts all the elements in a comma-separated String, each element in single quotes.
   */
  public static String toString(java.util.Collection<?> aCollection) {
    // Delegates with ", " as separator, so [a, b] becomes 'a', 'b'; a null collection yields the
    // text null.
    return toString(aCollection, ", ");
  }

  /**
   * Joins without quoting, since prefix and postfix are empty: [a, b] with "; " gives a; b.
   */
  public static String collectionToString(java.util.Collection<?> collection, String delimiter) {
    return collectionToString(collection, "", "", delimiter);
  }

  public static String collectionToString(java.util.Collection<?> collection, String prefix, String postfix, String delimiter) {
    return EasyUtil.toString(collection, prefix, postfix, delimiter);
  }

  /**
   * Counting entries against the set size keeps the delimiter strictly between entries: {a, b}
   * with prefix <, suffix > and delimiter , gives <a>,<b>. Order follows the set's iterator.
   */
  public static String setToString(Set<?> set, String prefix, String suffix, String generalDelimiter) {
    StringBuffer res = new StringBuffer("");
    int numberOfEntries = set.size();
    int currentEntriyNo = 0;
    Iterator<?> it = set.iterator();
    while (it.hasNext()) {
      res.append(prefix);
      res.append(it.next());
      res.append(suffix);
      currentEntriyNo++;
      if (currentEntriyNo < numberOfEntries)
        res.append(generalDelimiter);
    }

    return res.toString();
  }

  public static String listToString(List<?> list, String delimiter) {
    return listToString(list, "", "", delimiter);
  }

  public static String listToString(List<?> list, String prefix, String postfix) {
    // Writes no delimiter at all; each element is only wrapped, so any separator must go into
    // prefix or postfix. A null list returns the text null.
    if (list == null)
      return "null";

    StringBuffer res = new StringBuffer();
    Iterator<?> it = list.iterator();
    while (it.hasNext()) {
      res.append(prefix);
      res.append("" + it.next());
      res.append(postfix);
    }

    return res.toString();
  }

  public static String listToString(List<?> list, String prefix, String postfix, String delimiter) {
    if (list == null)
      return "null";

    StringBuffer res = new StringBuffer();
    Iterator<?> it = list.iterator();
    // Counting positions against the size places the delimiter only between elements: [x, y] with
    // prefix [, postfix ] and delimiter ; gives [x];[y].
    long position = 0;
    long listSize = list.size();
    while (it.hasNext()) {
      res.append(prefix);
      res.append("" + it.next());
      res.append(postfix);
      position++;
      if (position < listSize)
        res.append(delimiter);
    }

    return res.toString();
  }

  public static String listToString(List<?> list) {
    // Puts each element on its own quoted bullet line, so [x, y] becomes \n - 'x'\n - 'y' and the
    // text starts with a line break.
    return listToString(list, "\n - '", "'");
  }

  /**
   * ******* LIST & SET *********
   */

  @SafeVarargs
  public static <K> SortedSet<K> createSortedSet(K... args) {
    // A TreeSet keeps natural ordering, so elements must be mutually Comparable and duplicates
    // collapse: createSortedSet(3, 1, 3) holds 1 and 3.
    SortedSet<K> res = new TreeSet<K>();
    for (K k : args)
      res.add(k);
    return res;
  }

  public static <K> SortedSet<K> copy(SortedSet<K> list) {
    // The copy is a fresh TreeSet with natural ordering; a comparator of the source set is not
    // carried over, and the elements themselves are shared.
    if (list == null)
      return null;
    SortedSet<K> res = new TreeSet<K>();
    for (K k : list)
      res.add(k);
    return res;
  }

  public static String setToString(Set<?> set, String prefix, String postfix) {
    StringBuffer buffer = new StringBuffer();
    // Each element is wrapped with no delimiter; a null set yields (null) with parentheses, while
    // the list variants return null.
    if (set == null)
      return "(null)";
    Iterator<?> it = set.iterator();
    while (it.hasNext()) {
      buffer.append(prefix);
      buffer.append("" + it.next());
      buffer.append(postfix);
    }
    return buffer.toString();
  }

  public static List<String> stringSetToList(Set<String> list) {
    // Result order is whatever the set's iterator gives, which is sorted for a TreeSet.
    Iterator<String> it = list.iterator();
    List<String> res = new ArrayList<String>();
    while (it.hasNext())
      res.add(it.next());
    return res;
  }

  public static List<File> fileArrayToList(File[] a) {
    List<File> res = new ArrayList<File>();
    for (File f : a)
      res.add(f);
    return res;
  }

  public static String fileListToString(List<File> list, String generalPrefix) {
    StringBuffer res = new StringBuffer("");
    Iterator<File> it = list.iterator();
    // generalPrefix is appended after every absolute path, including the last, so it acts as a
    // trailing separator.
    while (it.hasNext())
      res.append(it.next().getAbsolutePath() + generalPrefix);

    return res.toString();
  }

  /**
   * Returns a new TreeSet with the genericType K and adds the given element. If the treeSet exists already, this method does not create one.
   */
  public static <K> TreeSet<K> createTreeSetIfNecessaryAndAddElement(TreeSet<K> treeSet, K element) {
    // When null is passed a new set is created, so the caller must keep the returned reference or
    // the added element is lost.
    if (treeSet == null)
      treeSet = new TreeSet<K>();
    treeSet.add(element);
    return treeSet;
  }

  public static <K> List<K> toList(K[] array) {
    List<K> res = new ArrayList<K>();
    for (K element : array) {
      res.add(element);
    }

    return res;
  }

  public static List<Integer> toList(int[] array) {
    List<Integer> res = new ArrayList<Integer>();
    for (int i = 0; i < array.length; i++) {
      // Each int is autoboxed; this boxed list is how the int[] overloads of toString and
      // arrayToString reuse the collection formatter.
      res.add(array[i]);
    }

    return res;
  }

  public static List<Byte> toList(byte[] array) {
    List<Byte> res = new ArrayList<Byte>();
    for (int i = 0; i < array.length; i++) {
      // Bytes stay signed when boxed, so formatting prints values from -128 to 127.
      res.add(array[i]);
    }

    return res;
  }

  public static <K> SortedSet<K> toSortedSet(K... array) {
    SortedSet<K> res = new TreeSet<K>();
    for (K element : array) {
      res.add(element);
    }

    return res;
  }

  public static String quote(String str) {
    if (str == null)
      return null;
    // A null input stays null instead of becoming quoted text.
    return "'" + str + "'";
  }

  public static <T> List<List<T>> splitCollectionIntoLists(Collection<T> collection, int maxSizeOfShortLists) {
    List<List<T>> resultLists = new ArrayList<List<T>>();

    // The first list exists before the loop, so an empty collection still yields one empty list. A
    // new list starts only when the current one is full: 5 items with maximum 2 give [1,2], [3,4],
    // [5].
    List<T> currentList = new ArrayList<T>();
    resultLists.add(currentList);
    for (T item : collection) {
      if (currentList.size() >= maxSizeOfShortLists) {
        currentList = new ArrayList<T>();
        resultLists.add(currentList);
      }
      currentList.add(item);
    }

    return resultLists;
  }

  public static <T> T getValueWithMostOccurences(List<T> list, boolean ignoreNullValue) {
    if(list == null || list.size() == 0)
      return null;
    
    // A TreeMap with natural ordering cannot take null keys, which is why nulls are counted in a
    // separate counter below; other values must be Comparable.
    Map<T, Long> mapOccurences = new TreeMap<T, Long>();

    T resultingValue = null;
    long greatestNumberOfOccurences = 0;
    long occurencesOfNull = 0;

    for (T entry : list) {
      
      if(entry == null){
        // With ignoreNullValue false, null competes like any other value, and a null result is
        // then indistinguishable from the empty-list result.
        if (ignoreNullValue == false) {
          occurencesOfNull++;
          if (occurencesOfNull > greatestNumberOfOccurences) {
            resultingValue = null;
            greatestNumberOfOccurences = occurencesOfNull;
          }
        }
      }else{
        Long oldValue = mapOccurences.get(entry);
        if(oldValue == null)
          oldValue = 0L;
        oldValue++;
        mapOccurences.put(entry, oldValue);
        // The strict comparison keeps the value that first reached the top count: in [a, b, b, a]
        // b reaches 2 first, and a's later 2 does not replace it.
        if (oldValue > greatestNumberOfOccurences) {
          resultingValue = entry;
          greatestNumberOfOccurences = oldValue;
        }
      }
    }

    return resultingValue;
  }

  public static List<String> copyStringList(List<String> list) {
    List<String> res = new ArrayList<String>();
    // new String gives a distinct object per element, and the result is a separate ArrayList, so
    // later changes to either list leave the other alone.
    for (String str : list)
      res.add(new String(str));
    return res;
  }

  public static String repeat(String text, int times) {
    StringBuffer res = new StringBuffer();
    // A times value of zero or less returns an empty string.
    for (int i = 0; i < times; i++)
      res.append(text);
    return res.toString();
  }

  /**
   * ******* ENUMERATION *********
   */

  public static String enumerationToString(Enumeration<?> enumeration, String prefix) {
    // Delegates to toString(Enumeration, String), so prefix is actually appended after each
    // element, including the last: a, b with ; gives a;b;.
    return toString(enumeration, prefix);
  }

  /**
   * ******* MAP *********
   */

  public static Map<String, String> copyStringStringMap(Map<String, String> map) {
    // The copy is a TreeMap, so keys come back sorted regardless of the source order; keys and
    // values are shared references.
    Map<String, String> res = new TreeMap<String, String>();

    Iterator<String> it = map.keySet().iterator();
    while (it.hasNext()) {
      String key = it.next();
      res.put(key, map.get(key));
    }

    return res;
  }

  public static String mapToString(Map<?, ?> map, String prefixKey, String postfixKey, String prefixValue, String postfixValue, String generalPrefix, String generalPostfix) {
    // The seven parts collapse into three: before the key goes generalPrefix+prefixKey, between
    // key and value postfixKey+prefixValue, after the value postfixValue+generalPostfix. With the
    // defaults below, {k=v} becomes \n - 'k' = 'v'.
    return toString(map, generalPrefix + prefixKey, postfixKey + prefixValue, postfixValue + generalPostfix);
  }

  public static String mapToString(Map<?, ?> map) {
    return mapToString(map, "'", "' = ", "'", "'", "\n - ", "");
  }

  public static <K extends Enum<K>, V> EnumMap<K, V> createEnumMap(Class<K> enumKeyType, K key, V value) {
    // EnumMap needs the key's Class at construction, which is why it is passed alongside the key.
    EnumMap<K, V> result = new EnumMap<K, V>(enumKeyType);
    result.put(key, value);
    return result;
  }

  @SafeVarargs
  public static<K> List<K> createList(K...args) {
    List<K> result = new ArrayList<K>();
    for(K arg:args)
      result.add(arg);
    return result;
  }

  /**
   * Despite its name, generalPrefix is appended after each value; with the defaults from
   * toString(Map), {k=v} renders as \n - 'k' -> 'v'. Values are looked up by key in the key set's
   * order.
   */
  public static String toString(Map<?, ?> map, String prefix, String postfix, String generalPrefix) {
    if (map == null)
      return "null";

    StringBuffer res = new StringBuffer();
    Iterator<?> it = map.keySet().iterator();

    while (it.hasNext()) {
      Object obj = it.next();
      Object data = map.get(obj);
      res.append(prefix + obj + postfix + data + generalPrefix);
    }

    return res.toString();
  }

  public static String toString(Map<?, ?> map) {
    return toString(map, "\n - '", "' -> '", "'");
  }

  public static int countOccurences(String mySource, String mySearchString) {
    if (mySource == null)
      return 0;

    int res = 0;
    // The search restarts one character after each hit, so overlapping matches count: aa occurs
    // twice in aaa. An empty search string matches at every index below the length, so abc gives
    // 3; the upper bound in the loop ends that case.
    int myOldIndex = mySource.indexOf(mySearchString);
    int myStrLength = mySource.length();

    while ((myOldIndex >= 0) && (myOldIndex < myStrLength)) {
      res++;
      myOldIndex++;
      myOldIndex = mySource.indexOf(mySearchString, myOldIndex);
    }

    return res;
  }

  // mytest*.txt -> reg.: mytest.*\.txt
  public static boolean equalsWithAsterisk(String filepath, String pattern, boolean ignoreCase) {
    // Both sides are uppercased before the case-sensitive match, so MyTest01.TXT matches
    // mytest*.txt.
    if (ignoreCase)
      return equalsWithAsterisk(filepath.toUpperCase(), pattern.toUpperCase());
    return equalsWithAsterisk(filepath, pattern);
  }

  public static boolean endsWith(String filepath, Collection<String> endStrings) {
    // Returns true on the first suffix that matches; an empty collection gives false.
    Iterator<String> it = endStrings.iterator();
    while (it.hasNext()) {
      String str = it.next();
      if (filepath.endsWith(str))
        return true;
    }
    return false;
  }

  public static boolean equalsWithAsterisk(String filepath, String pattern) {
    // pattern: empty or only asterisks
    if (pattern.replace("*", "").length() == 0)
      return true;

    int firstAsteriskPos = pattern.indexOf("*");
    // pattern without asterisk -> equals
    if (firstAsteriskPos < 0)
      return filepath.equals(pattern);

    // startString is the literal before the first asterisk and endString the literal after the
    // last one; for mytest*.txt these are mytest and .txt.
    String startString = pattern.substring(0, firstAsteriskPos).replace("*", "");
    String endString = pattern.substring(pattern.lastIndexOf("*")).replace("*", "");

    // Anchored ends are checked up front: without a leading asterisk the text must start with
    // startString, without a trailing one it must end with endString.
    if (pattern.startsWith("*") == false) {
      if (filepath.startsWith(startString) == false)
        return false;
    }
    if (pattern.endsWith("*") == false) {
      if (filepath.endsWith(endString) == false)
        return false;
    }

    // skip leading asterisks until a non-empty start string is found
    while (startString.length() == 0) {
      // Each pass moves to the next asterisk and takes everything before it, stripped of
      // asterisks, as the literal; for *ab*cd that is ab. If no asterisk remains, only a suffix is
      // left to check.
      firstAsteriskPos++;
      firstAsteriskPos = pattern.indexOf("*", firstAsteriskPos);
      if (firstAsteriskPos < 0) {
        String remainingPattern = pattern.replace("*", "");
        return filepath.endsWith(remainingPattern);
      }
      startString = pattern.substring(0, firstAsteriskPos).replace("*", "");
    }

    // Every occurrence of the literal is tried, not just the first, and the rest of the pattern is
    // matched against the text after it by recursion. For mytest01.txt against mytest*.txt: mytest
    // is found at 0, then 01.txt is matched against *.txt, which skips its asterisk, finds no
    // further one and checks that 01.txt ends with .txt.
    int startStringPos = filepath.indexOf(startString);

    String remainingPattern = pattern.substring(firstAsteriskPos);
    while (startStringPos >= 0) {
      String remainingText = filepath.substring(startStringPos + startString.length());
      if (equalsWithAsterisk(remainingText, remainingPattern))
        return true;
      startStringPos++;
      startStringPos = filepath.indexOf(startString, startStringPos);
    }

    return false;
  }

  public static String toString(Collection<?> aCollection, String separatString) {
    return toString(aCollection, "'", "'", separatString);
  }

  /**
   * The separator is written only between elements, null elements print as null, and Throwable
   * elements expand to their full stack trace via toString(Throwable).
   */
  public static String toString(Collection<?> coll, String prefix, String postfix, String seperator) {
    StringBuffer res = new StringBuffer("");

    if (coll == null)
      return "null";

    int loopIndex = 0;
    int max = coll.size();
    Iterator<?> iter = coll.iterator();
    while (iter.hasNext()) {
      res.append(prefix);
      Object obj = iter.next();
      if (obj == null)
        res.append("null");
      else if (obj instanceof Throwable)
        res.append(toString((Throwable) obj));
      else
        res.append(obj);
      res.append(postfix);
      loopIndex++;
      if (loopIndex < max)
        res.append(seperator);
    }

    return res.toString();
  }

  public static String arrayToString(int[] array, String prefix, String postfix, String seperator) {
    // Boxing the array lets the collection formatter apply prefix, postfix and separator: [1, 2]
    // with (, ) and , gives (1),(2).
    return toString(toList(array), prefix, postfix, seperator);
  }

  public static String arrayToString(byte[] array, String prefix, String postfix, String seperator) {
    return toString(toList(array), prefix, postfix, seperator);
  }

  public static String toString(int[] array, String prefix, String postfix, String seperator) {
    return toString(toList(array), prefix, postfix, seperator);
  }

  public static String toString(byte[] array, String prefix, String postfix, String seperator) {
    return toString(toList(array), prefix, postfix, seperator);
  }

  public static String toString(Enumeration<?> aEnumeration, String separatorString) {
    StringBuffer res = new StringBuffer("");
    Enumeration<?> it = aEnumeration;
    // The separator follows every element, including the last: a, b with ; gives a;b;.
    while (it.hasMoreElements())
      res.append(it.nextElement().toString() + separatorString);

    return res.toString();
  }

  public static String toString(Throwable throwable) {
    if (throwable == null)
      return "null";
    // The stack trace is printed into an in-memory buffer and decoded with the platform default
    // charset.
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    throwable.printStackTrace(new PrintWriter(stream, true));
    return new String(stream.toByteArray());
  }

  public static String stacktraceToString(Exception e) {
    // Unlike toString(Throwable), the message is placed in front of the trace, and a null message
    // appears as the text null.
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(stream);
    e.printStackTrace(ps);

    // message first, then every line of the stack trace indented
    return e.getMessage() + "\n                                   "
        + stream.toString().replace("\n", "\n                                   ");
  }

  public static String indent(String str, int indent) {
    StringBuffer resIndent = new StringBuffer();
    for (int i = 0; i < indent; i++)
      resIndent.append(" ");
    String indentString = resIndent.toString();
    // With a trailing newline, the last break is removed before indenting and restored after, so
    // no indent dangles on an empty last line: a\nb\n with 2 becomes "  a\n  b\n".
    if (str.endsWith("\n")) {
      String resString = str.substring(0, str.length() - 1);
      resString = resString.replace("\n", "\n" + indentString) + "\n";
      return (indentString + resString);
    }

    return (indentString + str.replace("\n", "\n" + indentString));
  }

  public static void openURLInDefaultWebBrowser(String url) throws Exception {
    // The platform is chosen from the os.name property: Windows uses rundll32, Mac OS calls the
    // platform file manager by reflection, and anything else probes a fixed list of browsers.
    if (System.getProperty("os.name").toUpperCase().contains("WINDOWS")) {
      try {
        Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + url);
      } catch (IOException e) {
        throw new Exception("Could not open windows web-browser", e);
      }
    } else {
      if (System.getProperty("os.name").toUpperCase().contains("MAC OS")) {
        // Reflection lets this class load where the Apple class does not exist; it is resolved
        // only on Mac OS, and any failure propagates as an exception.
        Class<?> fileMgr = Class.forName("com.apple.eio.FileManager");
        Method openURL = fileMgr.getDeclaredMethod("openURL", new Class[] { String.class });
        openURL.invoke(null, new Object[] { url });
      } else {
        // List of Browsers by name
        String[] browsers = { "firefox", "opera", "konqueror", "epiphany", "mozilla", "netscape" };
        String browser = null;
        int count = 0;
        // Candidates are tried in list order and the first one that which reports with exit status
        // 0 is used; a failed probe is ignored and the next name is tried.
        while (count < browsers.length && browser == null) {
          try {
            if (Runtime.getRuntime().exec(new String[] { "which", browsers[count] }).waitFor() == 0)
              browser = browsers[count];
          } catch (Exception e) {
          }
          count++;
        }
        if (browser == null) {
          throw new Exception("Could not find Linux/UNIX web browser");
        }
        try {
          Runtime.getRuntime().exec(new String[] { browser, url });
        } catch (IOException e) {
          throw new Exception("Could not open Linux/UNIX web-browser", e);
        }
      }
    }
  }

  public static String createShortTimeRemainingString(long startTime, long sizeAll, long sizeDone) {
    // Linear extrapolation: elapsed time per unit done times units left. With 10000 ms elapsed and
    // 250 of 1000 done, the rate is 40 ms per unit and 750 units leave 30000 ms, shown as 00:30
    // because hours are hidden when zero. If sizeDone is 0 the rate is infinite or NaN, which
    // Math.round turns into Long.MAX_VALUE or 0.
    long millisPastTotal = System.currentTimeMillis() - startTime;
    double millisPastPerByte = (double) millisPastTotal / ((double) sizeDone);
    long leftoverMiliis = Math.round(millisPastPerByte * (sizeAll - sizeDone));
    return toHHMMSSString(leftoverMiliis, false);
  }

  public static String createTimeRemainingString(long startTime, long sizeAll, long sizeDone) {
    // Same estimate as createShortTimeRemainingString, written in words; the example there gives
    // 30 seconds.
    long millisPastTotal = System.currentTimeMillis() - startTime;
    double millisPastPerByte = (double) millisPastTotal / ((double) sizeDone);
    long leftoverMiliis = Math.round(millisPastPerByte * (sizeAll - sizeDone));
    return toHoursMinutesSecondsString(leftoverMiliis);
  }

  public static String toHoursMinutesSecondsString(long millis) {
    // Hours, minutes and seconds are peeled off by integer division, dropping leftover
    // milliseconds, and only the two largest units are shown: 3725000 ms gives 1 hour, 2 minutes
    // and 65000 ms gives 1 minute, 5 seconds. Above 1000 hours only hours appear.
    long seconds = millis / 1000;
    long hours = seconds / 3600;
    seconds -= hours * 3600;
    long minutes = seconds / 60;
    seconds -= minutes * 60;

    StringBuffer result = new StringBuffer();
    if (hours > 1000) {
      result.append(hours);
      result.append(" hours");
    } else if (hours > 0) {
      result.append(hours);
      if (hours != 1)
        result.append(" hours, ");
      else
        result.append(" hour, ");
      result.append(minutes);
      if (minutes != 1)
        result.append(" minutes");
      else
        result.append(" minute");
    } else if (minutes > 0) {
      result.append(minutes);
      if (minutes != 1)
        result.append(" minutes, ");
      else
        result.append(" minute, ");
      result.append(seconds);
      if (seconds != 1)
        result.append(" seconds");
      else
        result.append(" second");
    } else {
      result.append(seconds);
      if (seconds != 1)
        result.append(" seconds");
      else
        result.append(" second");
    }

    return result.toString();
  }

  public static String createTimeFinishedString(long startTime, long sizeAll, long sizeDone) {
    long millisPastTotal = System.currentTimeMillis() - startTime;
    double millisPastPerByte = (double) millisPastTotal / ((double) sizeDone);
    // Current time plus the remaining-time estimate, formatted with the default locale's short
    // date and medium time; the clock is read twice, so the two reads may differ slightly.
    long finishedTimeInMiliis = System.currentTimeMillis() + Math.round(millisPastPerByte * (sizeAll - sizeDone));
    DateFormat timeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);

    return timeFormat.format(finishedTimeInMiliis);
  }

  public static long nullValue(Long value, long valueIfNullValue) {
    if (value == null)
      return valueIfNullValue;
    return value;
  }

  public static double nullValue(Double value, double valueIfNullValue) {
    if (value == null)
      return valueIfNullValue;
    return value;
  }

  /**
   * A present value comes back as the text true or false.
   */
  public static String nullValue(Boolean value, String valueIfNullValue) {
    if (value == null)
      return valueIfNullValue;
    return value.toString();
  }

  public static <K> K nullValue(K value, K valueIfNullValue) {
    if (value != null)
      return value;
    return valueIfNullValue;
  }

  /**
   * Picks one of two strings by whether value is null; the value itself never appears in the
   * result.
   */
  public static String nullValue(Object value, String valueIfNotNull, String valueIfNullValue) {
    if (value == null)
      return valueIfNullValue;
    return valueIfNotNull;
  }

  public static String nullValue(String value, String valueIfNullValue) {
    if (value == null)
      return valueIfNullValue;
    return value;
  }

  public static String replaceEscapeCharacters(String s, char escapeCharacter, Map<Character, Character> mapAliasToReplaceCharacter) {
    if (s == null)
      return null;

    StringBuffer resBuf = new StringBuffer("");

    int searchStartIndex = 0;
    // Each escape character and the one after it are consumed as a pair: with escape backslash and
    // n mapped to a newline, a, backslash, n, b becomes a, newline, b. A follower missing from the
    // map keeps the escape character but drops the follower.
    int posOfEscapeCharacter = s.indexOf(escapeCharacter, 0);
    while (posOfEscapeCharacter >= 0) {
      resBuf.append(s.substring(searchStartIndex, posOfEscapeCharacter));
      if (posOfEscapeCharacter + 1 < s.length()) {
        Character aliasCharacter = mapAliasToReplaceCharacter.get(s.charAt(posOfEscapeCharacter + 1));
        if (aliasCharacter != null)
          resBuf.append(aliasCharacter);
        else
          resBuf.append(escapeCharacter);
        searchStartIndex = posOfEscapeCharacter + 2;
        posOfEscapeCharacter = s.indexOf(escapeCharacter, searchStartIndex);
      } else {
        // A trailing escape has no partner; leaving the start index on it makes the final append
        // copy it unchanged.
        searchStartIndex = posOfEscapeCharacter;
        break;
      }
    }

    resBuf.append(s.substring(searchStartIndex));
    return resBuf.toString();
  }

  public static double getAverage(Collection<Long> list) {
    long sum = 0;
    // Null entries are skipped and do not count toward the divisor: [2, null, 4] averages 3.0. No
    // non-null entries gives 0, the same as a real average of 0.
    int numberOfNonNullEntries = 0;
    Iterator<?> it = list.iterator();
    while (it.hasNext()) {
      Long ldc = (Long) it.next();
      if (ldc != null) {
        sum += ldc;
        numberOfNonNullEntries++;
      }
    }

    return numberOfNonNullEntries == 0 ? 0 : (double) sum / (double) numberOfNonNullEntries;
  }

  

  public static Double getAverage(Collection<Long> list, Double valueIfNoData) {
    // Unlike the single-argument form, a null list, an empty one or one holding only nulls all
    // return valueIfNoData, so callers can tell missing data from an average of 0.
    if (list == null)
      return valueIfNoData;

    if (list.size() == 0)
      return valueIfNoData;

    long sum = 0;
    int numberOfNonNullEntries = 0;
    Iterator<?> it = list.iterator();
    while (it.hasNext()) {
      Long ldc = (Long) it.next();
      if (ldc != null) {
        sum += ldc;
        numberOfNonNullEntries++;
      }
    }

    if (numberOfNonNullEntries == 0)
      return valueIfNoData;

    return (double) sum / (double) numberOfNonNullEntries;
  }

  public static long getMaximum(Collection<Long> list) {
    if (list.size() == 0)
      return 0;
    // Starting from Long.MIN_VALUE lets any real entry replace it; the non-null counter then maps
    // an all-null list to 0 instead of returning the sentinel.
    long max = Long.MIN_VALUE;
    Iterator<Long> it = list.iterator();

    int numberOfNonNullEntries = 0;
    while (it.hasNext()) {
      Long ldc = it.next();
      if (ldc != null) {
        max = Math.max(max, ldc);
        numberOfNonNullEntries++;
      }
    }
    if (numberOfNonNullEntries == 0)
      return 0;
    return max;
  }

  public static long getMinimum(Collection<Long> list) {
    if (list.size() == 0)
      return 0;
    // Mirrors getMaximum with Long.MAX_VALUE as the starting sentinel; empty or all-null input
    // gives 0.
    long min = Long.MAX_VALUE;
    Iterator<Long> it = list.iterator();

    int numberOfNonNullEntries = 0;
    while (it.hasNext()) {
      Long ldc = it.next();
      if (ldc != null) {
        min = Math.min(min, ldc);
        numberOfNonNullEntries++;
      }
    }
    if (numberOfNonNullEntries == 0)
      return 0;
    return min;
  }

  public static long getSum(Collection<Long> list) {
    // Sums in a long, so very large totals wrap around rather than raising an error.
    long res = 0;

    Iterator<Long> it = list.iterator();
    while (it.hasNext()) {
      Long ldc = it.next();
      res += ldc;
    }
    return res;
  }

  public static double getAverageOfDoubles(Collection<Double> list) {
    // Same null handling as getAverage for Longs: nulls are skipped and no data gives 0.
    double sum = 0;
    int numberOfNonNullEntries = 0;
    Iterator<?> it = list.iterator();
    while (it.hasNext()) {
      Double ldc = (Double) it.next();
      if (ldc != null) {
        sum += ldc;
        numberOfNonNullEntries++;
      }
    }

    return numberOfNonNullEntries == 0 ? 0 : sum / (double) numberOfNonNullEntries;
  }


  public static void readExactAmountOfBytes(InputStream is, byte[] result, int requiredReadLength) throws Exception {
    // result must hold at least requiredReadLength bytes. The first read happens before the loop
    // so an immediate end of stream is reported as nothing read at all; later short reads are
    // added up until the required count is reached.
    int readLengthOfStep = is.read(result, 0, requiredReadLength);
    if (readLengthOfStep < 0)
      throw new Exception("Cannot read any bytes read from file (input stream type: " + is.getClass().getName() + ")");
    if (readLengthOfStep >= requiredReadLength)
      return;
    int readLengthTotal = readLengthOfStep;
    int remainingReadLength;
    while (readLengthTotal < requiredReadLength) {
      remainingReadLength = requiredReadLength - readLengthTotal;
      try {
        readLengthOfStep = is.read(result, readLengthTotal, remainingReadLength);
      } catch (Exception e) {
        String message = "Could not read " + remainingReadLength + " byte(s). " + "buffer = " + result.length + " bytes. readLengthTotal = " + readLengthTotal;
        throw new Exception(message, e);
      }
      // Only positive step counts are added, so a -1 end-of-stream result never lowers the total.
      if (readLengthOfStep > 0)
        readLengthTotal += readLengthOfStep;
      if (readLengthTotal >= requiredReadLength)
        break;
      // end of stream reached: otherwise this would loop forever
      if (readLengthOfStep <= 0)
        throw new Exception("Could not read as much data as requested, becuase the end of the file was reached. (Wanted size: " + requiredReadLength + ", "
            + "read size total: " + readLengthTotal + ", read size in step: " + readLengthOfStep + ")");
    }
  }

  /**
   * Compares the first length bytes of both arrays.
   */
  public static boolean equal(byte[] data1, byte[] data2, int length) {
    // Both arrays must hold at least length bytes. When both are exactly that long Arrays.equals
    // compares them in one call; otherwise only the first length bytes are checked, and a length
    // of 0 returns true.
    if ((data1.length == length) && (data2.length == length))
      return Arrays.equals(data1, data2);
    for (int i = 0; i < length; i++) {
      if (data1[i] != data2[i])
        return false;
    }
    return true;
  }

  public static String toTimeStampString(long milis, TimeStampFormat timeStampFormat) {
    // A new formatter is built on each call, in the default time zone; each pattern joins fields
    // with underscores, with a double underscore between the date and time parts.
    DateFormat dateFormat = null;
    if(timeStampFormat == TimeStampFormat.YearMonthDay){
      dateFormat = new SimpleDateFormat("yyyy_MM_dd");
    }else if(timeStampFormat == TimeStampFormat.YearMonthDayHourMinuteSecondMillisecond){
      dateFormat = new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss_SSS");
    } else if(timeStampFormat == TimeStampFormat.YearMonthDayHourMinuteSecond){
      dateFormat = new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss");
    }else if(timeStampFormat ==TimeStampFormat.HourMinuteSecond){
      dateFormat = new SimpleDateFormat("HH_mm_ss");
    }else if(timeStampFormat ==TimeStampFormat.HourMinuteSecondMillisecond){
      dateFormat = new SimpleDateFormat("HH_mm_ss_SSS");
    } else{
      dateFormat = SimpleDateFormat.getDateTimeInstance();
    }

    return dateFormat.format(milis);
  }
  
  public String allFieldsToString(Class<?> class_){
    // getDeclaredFields covers only fields declared by class_ itself, not inherited ones. Values
    // are read from this object, and the name before the brace is this object's runtime class, not
    // class_.
    Field[] fields = class_.getDeclaredFields();
    StringBuffer result = new StringBuffer(this.getClass().getName() + "{");
    for(int i=0; i<fields.length; i++){
      result.append(fields[i].getName());
      result.append("=");
      try{
        Object value = fields[i].get(this);
        if(value != null)
          result.append("'" + value.toString() + "'");
        else
          result.append("(null)");
      }catch(Exception e){
        // A field whose read fails prints its stack trace and leaves just name= in the output; the
        // loop carries on with the next field.
        e.printStackTrace();
      }

      if(i < (fields.length - 1))
        result.append(", ");
    }
    
    result.append("}");
    
    return result.toString();
  }
  
  public static String toHHMMSSString(long miliseconds) {
    return toHHMMSSString(miliseconds, true);
  }

  public static String toHHMMSSString(long miliseconds, boolean alwaysShowHours) {
    // Hours are not wrapped at 24 and print with at least two digits: 3725000 ms gives 01:02:05,
    // and 125000 ms without forced hours gives 02:05.
    long seconds = miliseconds / 1000;
    long hours = seconds / 3600;
    seconds -= hours * 3600;
    long minutes = seconds / 60;
    seconds -= minutes * 60;

    StringBuffer result = new StringBuffer();
    if (alwaysShowHours || (hours > 0)) {
      if (hours < 10)
        result.append("0");
      result.append(hours);
      result.append(":");
    }

    if (minutes < 10)
      result.append("0");
    result.append(minutes);
    result.append(":");
    if (seconds < 10)
      result.append("0");
    result.append(seconds);

    return result.toString();
  }

  public static List<String> getAllTokens(String str, char delimiter) {
    List<String> res = new ArrayList<String>();
    if ((str == null) || (str.length() == 0))
      return res;
    // StringTokenizer treats runs of the delimiter as one and skips empty tokens, so a,,b gives
    // [a, b] and leading or trailing delimiters add nothing.
    StringTokenizer st = new StringTokenizer(str, "" + delimiter);
    while (st.hasMoreTokens()) {
      res.add(st.nextToken());
    }
    return res;
  }

  public static int putInRange(int value, int minimum, int maximum) {
    // The minimum is applied last, so if minimum exceeds maximum the result is always minimum;
    // putInRange(15, 0, 10) gives 10.
    return Math.max(Math.min(value, maximum), minimum);
  }

  public static double putInRange(double value, double minimum, double maximum) {
    return Math.max(Math.min(value, maximum), minimum);
  }

  public static int compareLong(long left, long right) {
    // Long.compare already returns a sign; it is narrowed to exactly -1, 0 or 1.
    long difference = Long.compare(left, right);
    if(difference > 0)
      return 1;
    if(difference < 0)
      return -1;
    return 0;
  }

  public static int compareDouble(double left, double right) {
    // Decides by the sign of the difference, so a NaN on either side compares as equal and gives
    // 0.
    double difference = left - right;
    if(difference > 0)
      return 1;
    if(difference < 0)
      return -1;
    return 0;
  }

  public static double round(double value, int noOfDecimalPlaces) {
    // Scales, rounds half up with Math.round and scales back: round(3.14159, 2) computes
    // round(314.159) = 314 and returns 3.14. The result is still a double, so it may not print
    // with exactly that many places.
    double power = Math.pow(10, noOfDecimalPlaces);

    return (double) Math.round(value * power) / power;
  }

  public static byte[] generateRandomData(int byteLength) {
    byte[] resultData = new byte[byteLength];
    {
      // The generator is reseeded from the clock on every call, so calls within the same
      // millisecond return identical bytes.
      Random random = new Random();
      random.setSeed(System.currentTimeMillis());
      random.nextBytes(resultData);
    }
    return resultData;
  }

  /**
   * Replaces every character that is not a latin letter or a digit by its hex code in square brackets.
   */
  public static String maskNonLatinCharsAndNonNumbers(String input) {
    StringBuffer result = new StringBuffer();
    // Only ASCII letters and digits pass through; everything else, accented letters included, is
    // converted and written in square brackets, which unmaskNonLatinCharsAndNonNumbers reverses.
    for (char c : input.toCharArray()) {
      if (((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z')) || ((c >= '0') && (c <= '9')))
        result.append(c);
      else
        result.append("[" + DataConversion.convertToHexString(c, "", false) + "]");
    }
    return result.toString();
  }

  public static String unmaskNonLatinCharsAndNonNumbers(String input) throws Exception {
    StringBuffer result = new StringBuffer();
    char[] chars = input.toCharArray();
    int pos = 0;
    while (pos < input.length()) {
      char c = chars[pos];
      if (((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z')) || ((c >= '0') && (c <= '9'))) {
        result.append(c);
        pos++;
        continue;
      }
      if (c != '[')
        throw new Exception("Wrong character found: '" + c + "'");
      // The text up to the next ] is converted back to one character, and pos skips it plus both
      // brackets. Any other character outside brackets raises an exception, so input must follow
      // the format maskNonLatinCharsAndNonNumbers writes.
      String hexString = input.substring(pos + 1, input.indexOf("]", pos));
      result.append(DataConversion.convertHexStringToChar(hexString));
      pos += hexString.length() + 2;
    }
    return result.toString();
  }

  public static int compareString(String s1, String s2) {
    // Null sorts before every non-null value and two nulls are equal; the same null-first rule
    // holds in the other boxed comparators below.
    if (s1 == null) {
      if (s2 == null)
        return 0;
      return -1;
    } else {
      if (s2 == null)
        return 1;
    }

    return s1.compareTo(s2);
  }

  public static int compareLong(String s1, String s2) {
    // Compares the two strings as text, with null first, exactly like compareString.
    if (s1 == null) {
      if (s2 == null)
        return 0;
      return -1;
    } else {
      if (s2 == null)
        return 1;
    }

    return s1.compareTo(s2);
  }

  public static int compareBoolean(Boolean b1, Boolean b2) {
    if (b1 == null) {
      if (b2 == null)
        return 0;
      return -1;
    } else {
      if (b2 == null)
        return 1;
    }

    // Boolean.compareTo orders false before true.
    return b1.compareTo(b2);
  }


  public static int compareInt(int i1, int i2) {
    return new Integer(i1).compareTo(i2);
  }

  public static int compareLong(long l1, Long l2) {
    // A null Long counts as smaller than any primitive value, so the result is 1.
    if (l2 == null)
      return 1;
    return new Long(l1).compareTo(l2);
  }

  public static int compareLong(Long l1, Long l2) {
    if (l1 == null) {
      if (l2 == null)
        return 0;
      return -1;
    } else {
      if (l2 == null)
        return 1;
    }

    return l1.compareTo(l2);
  }

  public static int compareLong(Long l1, long l2) {
    // A null l1 sorts first and gives -1.
    if (l1 == null)
      return -1;
    return l1.compareTo(l2);
  }

  public static int compareDouble(Double d1, Double d2) {
    if (d1 == null) {
      if (d2 == null)
        return 0;
      return -1;
    } else {
      if (d2 == null)
        return 1;
    }

    return d1.compareTo(d2);
  }

  public static int compareInteger(Integer int1, Integer int2) {
    if (int1 == null) {
      if (int2 == null)
        return 0;
      return -1;
    } else {
      if (int2 == null)
        return 1;
    }

    return int1.compareTo(int2);
  }

  public static int compareColor(Color color1, Color color2) {
    if (color1 == null) {
      if (color2 == null)
        return 0;
      return -1;
    } else {
      if (color2 == null)
        return 1;
    }

    // Colors are ordered by their toString text, not by any numeric component.
    return color1.toString().compareTo(color2.toString());
  }

  public static Long copy(Long value) {
    if (value == null)
      return null;
    // new always creates a distinct boxed object, so == tells the copy from the original.
    return new Long(value);
  }

  public static Integer copy(Integer value) {
    if (value == null)
      return null;
    return new Integer(value);
  }

  public static String copy(String value) {
    if (value == null)
      return null;
    // Concatenating with an empty string and wrapping in new String yields a separate String
    // object with the same characters.
    return new String("" + value);
  }

  public static Boolean copy(Boolean value) {
    if (value == null)
      return null;
    return new Boolean(value);
  }

  public static List<Long> copyLongList(List<Long> list) {
    List<Long> res = new ArrayList<Long>();
    // Each element is unboxed and reboxed into a new Long, so the list must not contain nulls.
    for (Long value : list)
      res.add(new Long(value));
    return res;
  }

  public static long truncToDays(long timestamp) {
    // Sets the time of day to midnight in the default time zone and returns that instant in
    // milliseconds.
    Calendar cal = new GregorianCalendar();
    cal.setTimeInMillis(timestamp);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    return cal.getTimeInMillis();
  }

  /**
   * candidates must not contain null, since equals is called on each candidate; value itself may
   * be null and then matches nothing. in(2, 1, 2, 3) is true.
   */
  @SafeVarargs
  public static <K> boolean in(K value, K ... candidates) {
    for(K candidate:candidates){
      if(candidate.equals(value))
        return true;
    }
    
    return false;
  }

  public static File[] toFileArray(Collection<File> vec) {
    // Fills the array in the collection's iteration order.
    File[] res = new File[vec.size()];

    Iterator<File> it = vec.iterator();
    int i = 0;
    while (it.hasNext()) {
      res[i] = it.next();
      i++;
    }

    return res;
  }

  public static Calendar trunc(final Calendar input) {
    // Changes and returns the given Calendar itself, so the caller's object loses its time of day.
    input.set(Calendar.HOUR_OF_DAY, 0);
    input.set(Calendar.MINUTE, 0);
    input.set(Calendar.SECOND, 0);
    input.set(Calendar.MILLISECOND, 0);
    return input;
  }

  public static boolean isSameDay(Long first, Long second) {
    // Two nulls count as the same day, a single null as different; otherwise both timestamps are
    // truncated to local midnight and those instants compared.
    if (first == null)
      return second == null;
    if (second == null)
      return false;

    Calendar cal = new GregorianCalendar();
    cal.setTimeInMillis(first);
    Calendar day1 = trunc(cal);
    cal = new GregorianCalendar();
    cal.setTimeInMillis(second);
    Calendar day2 = trunc(cal);

    return day1.getTimeInMillis() == day2.getTimeInMillis();
  }

  public static boolean isSameWeek(Long first, Long second, int startWeekDay) {
    if (first == null)
      return second == null;
    if (second == null)
      return false;

    Calendar firstDate = new GregorianCalendar();
    firstDate.setTimeInMillis(first);

    Calendar secondDate = new GregorianCalendar();
    secondDate.setTimeInMillis(second);

    // startWeekDay must be a Calendar day constant from SUNDAY to SATURDAY, since the loops below
    // stop only when the weekday matches it. Both dates move back to the start of their week, so
    // two days of a week crossing the new year land on the same start date and the YEAR check
    // compares that date.
    firstDate.setFirstDayOfWeek(startWeekDay);
    secondDate.setFirstDayOfWeek(startWeekDay);
    while (firstDate.get(Calendar.DAY_OF_WEEK) != startWeekDay)
      firstDate.add(Calendar.DAY_OF_WEEK, -1);
    while (secondDate.get(Calendar.DAY_OF_WEEK) != startWeekDay)
      secondDate.add(Calendar.DAY_OF_WEEK, -1);

    if(firstDate.get(Calendar.YEAR) != secondDate.get(Calendar.YEAR))
      return false;
    
    return firstDate.get(Calendar.WEEK_OF_YEAR) == secondDate.get(Calendar.WEEK_OF_YEAR);

  }

  public static List<String> split(String input, int lengthOfToken) {
    // A token length below 1 returns the whole input as the only element of an unmodifiable list.
    // Otherwise the input is cut into fixed-size pieces with a shorter last one: abcdefg with 3
    // gives abc, def, g; an empty input gives an empty list.
    if (lengthOfToken < 1)
      return Collections.singletonList(input);
    int inputLength = input.length();

    List<String> parts = new ArrayList<String>();
    StringBuffer remainder = new StringBuffer(input);
    int endPos;
    for (int startPos = 0; startPos < inputLength; startPos = endPos) {
      endPos = Math.min(inputLength, startPos + lengthOfToken);
      parts.add(remainder.substring(startPos, endPos));
    }
    return parts;
  }
  
  public static long truncToMinutes(long timestampMilliseconds) {
    // Keeps hour and minute and clears only seconds and milliseconds, in the default time zone.
    Calendar calender = new GregorianCalendar();
    calender.setTimeInMillis(timestampMilliseconds);
    calender.set(Calendar.SECOND, 0);
    calender.set(Calendar.MILLISECOND, 0);
    return calender.getTimeInMillis();
  }
  
  public static String toString(String[] a, String generalPrefix, String generalPostfix, String seperator) {
    // Boxes the array into a list for the collection formatter, so the separator appears only
    // between elements.
    return toString(toList(a), generalPrefix, generalPostfix, seperator);
  }

  public static boolean equals(String s1, String s2) {
    // Two nulls are equal, a null and a non-null are not.
    return compareString(s1, s2) == 0;
  }


}
