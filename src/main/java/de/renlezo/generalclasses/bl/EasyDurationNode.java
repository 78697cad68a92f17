package de.renlezo.generalclasses.bl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Small classes for semi-manual time measuring for several blocks. This helps finding performance problems for instance for large
 * for-loops.
 * To use it, create a node in your code at the start of a block and then add a child with a label each time you start a part of the block.
 * The results can be requested in a String.
 *
 */
public class EasyDurationNode implements Comparable<EasyDurationNode>, Serializable {
	private static final long serialVersionUID = -8901812127895257654L;
	private static long nextID = 0;
	private Long id = nextID++;
	private String label;
	private Long lastStartTime = null;
	private List<Long> durations = new ArrayList<Long>();
	private SortedMap<String, EasyDurationNode> children = new TreeMap<String, EasyDurationNode>();
	
	/**
	 * Create a new node and start counting time
	 * @param label is the name of this node
	 */
	public EasyDurationNode(String label){
		this.label = label;
		start();
	}
	
	/**
	 * Quickly stop the given node. Shortcut for node.stop().
	 * @param node will be stopped, maybe null.
	 */
	public static void stop(EasyDurationNode node) {
		if (node != null){
			node.stop();
		}
	}
	
	/**
	 * start the given node. maybe null
	 * @param node only used if not null
	 */
	public static void start(EasyDurationNode node) {
		if (node != null){
			node.start();
		}
	}
	
	/**
	 * Returns a started child node of the given parent. Shortcut for using node.startChild<br>
	 * If parent is null, null is returned.<br>
	 * If parent is not null, the node will have exactly one node with that label in its children, so the same node is returned
	 * @param parent will be the parent, maybe null
	 * @param label for the new node
	 * @return the new node or the already existing node, null if parent is null
	 */
	public static EasyDurationNode startChild(EasyDurationNode parent, String label){
		if (parent == null){
			return null;
		}
		return parent.startChild(label);
	}
	
	/**
	 * Stop the node for the given label. If parent is null, nothing happens. Shortcut for parent.stopChild<br>
	 * If no child exists with the given label, nothing happens either.
	 * @param parent the child will be searched for the given label, maybe null
	 * @param label to find the child
	 */
	public static void stopChild(EasyDurationNode parent, String label) {
		if (parent != null){
			parent.stopChild(label);
		}
	}

	/**
	 * Quickly get the results of the give node. Shortcut for parent.getLabelResults<br>
	 * @param parent will be used, maybe null
	 * @param width of the label part of the results
	 * @return an empty string if parent is null, the result of the parent node otherwise
	 */
	public static String getLabelResults(EasyDurationNode parent, int width) {
		if (parent == null){
			return "";
		}
		return parent.getLabelResults(width);
	}
	
	/**
	 * Quickly get the results of the give node. Shortcut for parent.getLabelResults<br>
	 * @param parent will be used, maybe null
	 * @return an empty string if parent is null, the result of the parent node otherwise
	 */
	public static String getLabelResults(EasyDurationNode parent) {
		if (parent == null){
			return "";
		}
		return parent.getLabelResults();
	}
	

	/**
	 * Stop counting time
	 */
	private void stop(){
		if (lastStartTime != null){
			durations.add(Math.max(0, System.nanoTime() - lastStartTime));
		}
	}
	
	/**
	 * Continue counting time
	 */
	private void start(){
		this.lastStartTime = System.nanoTime();
	}
	
	private String getDurationString(long durationNano){
		long milliSeconds1 = durationNano / (1000 * 1000);
		int days =  (int)(milliSeconds1 / (1000 * 60 *60 *24));
		long milliSeconds2 = milliSeconds1 - days *1000l*60*60*24;
		int hours =  (int)(milliSeconds2 / (1000 * 60 *60));
		long milliSeconds3 = milliSeconds2 - hours *1000l*60*60;
		int minutes =  (int)(milliSeconds3 / (1000 * 60));
		long milliSeconds4 = milliSeconds3 - minutes *1000l*60;
		int seconds =  (int)(milliSeconds4 / (1000));
		long milliSeconds5 = milliSeconds4 - seconds *1000l;
		String result = String.format("%02d:%02d:%02d.%03d", hours, minutes, seconds, milliSeconds5);
		if (days > 0){
			result = String.format("%02d days, ", days) + result;
		}
		return result;
	}
	

	/**
	 * Creates a new node with the given label and adds it to the children of this node. If there is already a node with this label, then
	 * it is restarted
	 * @param label must not be null
	 */
	private EasyDurationNode startChild(String label) {
		EasyDurationNode result = children.get(label);
		if (result != null){
			result.start();
		}else{
			result = new EasyDurationNode(label);
			children.put(label, result);
		}
		return result;
	}
	
	/**
	 * Stop the node for the given label. Nothing happens if no child exists with this label
	 */
	private void stopChild(String label) {
		EasyDurationNode child = children.get(label);
		if (child != null){
			child.stop();
		}
	}

	private String toTimesString(List<Long> durations, int countLimit) {
		StringBuffer result = new StringBuffer();
		boolean isFirst = true;
		int count = 0;
		for (Long duration : durations) {
			if (count >= countLimit){
				result.append(" [+" + (durations.size() - countLimit) + " more...]");
				return result.toString();
			}
			if (!isFirst) { result.append(", ");}
			isFirst = false;
			result.append(getDurationString(duration));
			count++;
		} 

		return result.toString();
	}
	
	private StringBuffer getLabelResults(int depth, int lengthOfName, long parentDurationSumNano, long parentDurationAverageNano) {
		StringBuffer result = new StringBuffer();
		
		int offsetChars = 3 * depth;
		result.append(fillWithChars(offsetChars, ' '));
		result.append(label + ":");
		int numberOfDotsInName = lengthOfName - result.length() + offsetChars;
		result.append(fillWithChars(numberOfDotsInName, '.'));
		
		long durationSumNano = 0L;
		long durationAverageNano = -1L;
		if ((durations != null) && !durations.isEmpty()){
			durationSumNano = (EasyUtil.getSum(durations));
			double durationAverage = EasyUtil.getAverage(durations);
			durationAverageNano = Math.round(durationAverage);
			
			String durationRelText = "      ";
			if (parentDurationSumNano > 0){
				durationRelText = "(";
				int durationRelPercent = (int)(durationSumNano * 100 / parentDurationSumNano);
				if (durationRelPercent < 100){
					durationRelText = "(" + " ";
				}
				if (durationRelPercent < 10){
					durationRelText = durationRelText + " ";
				}
				durationRelText = durationRelText + durationRelPercent +"%)";
			}
			
			String durationAverageRelText = "      ";
			if (parentDurationAverageNano > 0){
				durationAverageRelText = "(";
				int durationAverageRelPercent = (int) (100 * durationAverageNano / parentDurationAverageNano);
				if (durationAverageRelPercent < 100){
					durationAverageRelText = "(" + " ";
				}
				if (durationAverageRelPercent < 10){
					durationAverageRelText = durationAverageRelText + " ";
				}
				durationAverageRelText = durationAverageRelText + durationAverageRelPercent +"%)";
			}
			
			if (durations.size() > 1){
				result.append("total=" + getDurationString(durationSumNano) + " " + durationRelText + ", " + "avg=" + getDurationString(durationAverageNano) + " " + durationAverageRelText + ", " + 
						"count=" + durations.size() + ", max=" + getDurationString(EasyUtil.getMaximum(durations)) + ", min=" + getDurationString(EasyUtil.getMinimum(durations)) + ", details={" + toTimesString(durations, 20) + "}");
			}else{
				result.append("...." + getDurationString(durations.get(0)) + " " + durationAverageRelText);
			}
		}else{
			result.append("(no durations)");
		}
		
		result.append("\n");
		for (EasyDurationNode child : children.values()){
			result.append(child.getLabelResults(depth + 1, lengthOfName, durationSumNano, durationAverageNano));
		}
		return result;
	}
	
	/**
	 * Return a String which contains all information for this node and all of its children.
	 */
	private String getLabelResults() {
		return getLabelResults(60);
	}
	
	/**
	 * Return a String which contains all information for this node and all of its children.
	 */
	private String getLabelResults(int lengthOfName) {
		return getLabelResults(-1, lengthOfName, -1L, -1L).toString();
	}

	private StringBuffer fillWithChars(int numberOfChars, char character) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < numberOfChars; i++){
			result.append(character);
		}
		return result;
	}

	@Override
	public int compareTo(EasyDurationNode other) {
		if (other == null){
			return 1;
		}
		return EasyUtil.compareLong(id, other.id);
	}
}
