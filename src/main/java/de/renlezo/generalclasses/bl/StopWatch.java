package de.renlezo.generalclasses.bl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Class for measuring time of functions. Once the time is taken it can be measured how many time this label was reached and what were the containing times etc 
 *
 */
public class StopWatch {
	private long startTime = 0;
	private long duration = 0;
	private Map<String, List<Long>> times = new TreeMap<String, List<Long>>();
	private Map<String, Long> startTimes = new TreeMap<String, Long>();
	/**
	 * children maps a parent label to its labels. Key "" holds labels started without a parent and
	 * is where the report starts.
	 */
	private Map<String, SortedSet<String>> children = new TreeMap<String, SortedSet<String>>();
	
	/**
	 * start the stop watch
	 */
	public void start(){
		startTime = System.currentTimeMillis();
	}
	
	/**
	 * stop the stop watch
	 */
	public void stop(){
		// Math.abs keeps the duration non-negative if the clock steps backwards between start and
		// stop.
		duration = Math.abs(System.currentTimeMillis() - startTime);
	}

	private String getDurationString(long time){
		// Days are split off first, so hours stay below 24. For example, 90061001 ms gives "01
		// days, 01:01:01.001".
		int days = (int)(time / (3600*1000*24));
		time = time - days * (3600*1000*24);
		int hours = (int)(time / (3600*1000));
		time = time - hours * (3600*1000);
		int minutes = (int)(time / 60000);
		time = time - minutes * 60000;
		int seconds = (int)(time / 1000);
		time = time - seconds * 1000;
		int milliSeconds = (int)time;
		
		String result = String.format("%02d:%02d:%02d.%03d", hours, minutes, seconds, milliSeconds);
		if (days > 0){
			result =  String.format("%02d days, ", days) + result ;
		}
		return result;
	}
	
	/**
	 * returns the time from start (should be called before stop but after start was called)
	 * @return
	 */
	public String getCurrentDurationString(){
		return getDurationString(Math.abs(System.currentTimeMillis() - startTime));
	}
	
	/**
	 * returns the current time from System.currentTimeMillis, formatted to "HH:mm:ss.SSS"
	 * @return
	 */
	public static String getCurrentTimeString(){
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * returns the time between start and stop
	 * @return
	 */
	public String getStoppedDurationString(){
		return getDurationString(duration);
	}

	/**
	 * uses a label to start a time measuring with
	 * @param label - label name
	 * @param parent - parent label name, null if no parent is given
	 */
	public void start(String label, String parent){
		// Starting a running label again overwrites its start time.
		startTimes.put(label, System.currentTimeMillis());
		if (parent == null){
			parent = "";
		}
		SortedSet<String> parentChildren = children.get(parent);
		if (parentChildren == null){
			parentChildren = new TreeSet<String>();
		}
		parentChildren.add(label);
		children.put(parent, parentChildren);
	}

	/**
	 * uses a label to stop a time. If the time was not started before, it will have no effect.  
	 * @param label
	 */
	public void stop(String label){
		long stopTime = System.currentTimeMillis();

		// Stopping a label that was never started records nothing.
		if (!startTimes.containsKey(label)){
			return;
		}

		long duration = stopTime - startTimes.get(label);
		
		List<Long> list = times.get(label);
		if (list==null)
		{
			list = new ArrayList<Long>();
		}
		
		list.add(duration);
		times.put(label, list);
		
		// The label's timer restarts, so repeated stop calls record consecutive laps without
		// another start.
		startTimes.put(label, System.currentTimeMillis());		
	}

	private String toTimesString(List<Long> list)
	{
		StringBuffer buffer = new StringBuffer();
		boolean firstValue = true;
		for (Long value : list){
			if (!firstValue){
				buffer.append(", ");
			}
			buffer.append(getDurationString(value));
			firstValue=false;
		}
		return buffer.toString();
	}
	
	/**
	 * alreadyProceeded keeps a label from being printed twice and ends loops in parent links. The
	 * root "" prints no line and is called with level -1, so its children are indented 0.
	 */
	private StringBuffer getLabelResults(String label, int recursiveLevel, int width, Set<String> alreadyProceeded, long parentTotal, long parentAverage){
		StringBuffer result = new StringBuffer();
		if (alreadyProceeded.contains(label)){
			return result;
		}
		long total=0;
		long average=-1;
		if (label.length() > 0){
			List<Long> list = times.get(label);
			result.append(fillWithChars(recursiveLevel*3, ' '));
			result.append(label + ":");
			// The dots fill the line so that label, ":" and dots reach width characters. For
			// example, with width 60, "load:" gets 55 dots. A label wider than width gets no dots.
			result.append(fillWithChars(width - result.length() + 3*recursiveLevel, '.'));
			if (list==null){
				result.append("(no times)");
			}
			else
			{
				total = EasyUtil.getSum(list);
				average = Math.round(EasyUtil.getAverage(list));
				
				String percentageStringTotal = "      ";
				// The percentage is relative to the parent's total. Callers pass -1 for top-level
				// labels, which prints six blanks. For example, total 250 against 1000 gives "(
				// 25%)", also six characters.
				if (parentTotal>0){
					percentageStringTotal = "(";
					int percentageTotal = (int)(100*total/parentTotal);
					if (percentageTotal<100){
						percentageStringTotal+=" ";
					}
					if (percentageTotal<10){
						percentageStringTotal+=" ";
					}
					percentageStringTotal+=(percentageTotal+"%)");
				}
				
				String percentageStringAverage = "      ";
				if (parentAverage>0){
					percentageStringAverage = "(";
					int percentageTotal = (int)(100*average/parentAverage);
					if (percentageTotal<100){
						percentageStringAverage+=" ";
					}
					if (percentageTotal<10){
						percentageStringAverage+=" ";
					}
					percentageStringAverage+=(percentageTotal+"%)");
				}
				
				// A single measurement prints only its value and the average percentage.
				if (list.size()>1)
				{
					result.append("total=" + getDurationString(total) + 
							" " + percentageStringTotal + ",avg=" + getDurationString(average) + 
							" " + percentageStringAverage + ",max=" + 
							getDurationString(EasyUtil.getMaximum(list)) + 
							",min=" + getDurationString(EasyUtil.getMinimum(list)) + ",details=" + toTimesString(list));
				}
				else
				{
					result.append("...." + getDurationString(list.get(0)) + 
							" " + percentageStringAverage);
				}
			}
			result.append("\n");
		}
		alreadyProceeded.add(label);
		SortedSet<String> childrenStrings = children.get(label);
		if (childrenStrings!=null){
			for (String childString: childrenStrings){
				StringBuffer childResult = getLabelResults(childString, recursiveLevel+1, width, alreadyProceeded, total, average);
				result.append(childResult);
			}
		}
		return result;
	}

	/**
	 * returns a pretty printed block describing all labels and some informations. The messages are 60 chars in length
	 * @return
	 */
	public String getLabelResults(){
		return getLabelResults(60);
	}
	
	/**
	 * returns a pretty printed block describing all labels and some informations
	 * @param width - length of the messages (without line address)
	 * @return
	 */
	public String getLabelResults(int width){
		Set<String> proceededLabels = new TreeSet<String>();
		StringBuffer result = getLabelResults("", -1, width, proceededLabels, -1, -1);
		// Labels with times that cannot be reached from "" are printed afterwards at level 0.
		// Labels that were started but never stopped, and are not reachable, do not appear.
		Set<String> labelsWithoutHierarchy = new TreeSet<String>();
		labelsWithoutHierarchy.addAll(times.keySet());
		labelsWithoutHierarchy.removeAll(proceededLabels);
		for (String label: labelsWithoutHierarchy){
			StringBuffer childResult = getLabelResults(label, 0, width, proceededLabels, -1, -1);
			result.append(childResult);
		}
		return result.toString();
	}

	private StringBuffer fillWithChars(int count, char character){
		StringBuffer result = new StringBuffer();
		for (int i=0; i<count; i++){
			result.append(character);
		}
		return result;
	}
}
