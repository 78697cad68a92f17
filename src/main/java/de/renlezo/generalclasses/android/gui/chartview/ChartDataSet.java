/*
 * Holds one series of dated values and prepares it for drawing. The constructor widens the
 * caller's optional bounds to cover every value, snaps them outward to a round label step, and
 * builds text labels with their heights. It then maps each value to a 0..1 fraction of that
 * snapped range. The min and max must be settled before normalizeData runs, because normalization
 * divides by the snapped range held in the fields. Dates stay keyed by IndexedDate, which orders
 * by day index, so the first and last keys give ChartData this dataset's date span.
 */
package de.renlezo.generalclasses.android.gui.chartview;

import de.renlezo.generalclasses.bl.EasyUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A dataset to feed the {@link ChartView}
 */
public class ChartDataSet {
	
	/**
	 * Specifies the type how the data should be displayed in a ChartView
	 */
	public enum ChartType {LINE, BAR}
	
	/** The side where the scale of the dataset is displayed (left or right)*/
	public enum ScaleLeftOrRight {LEFT, RIGHT}
	
	/**
	 * Bottom and top of the value axis after snapping to the label step; normalized values and
	 * label positions are measured against these, not against the raw data.
	 */
	private double minValue;
	private double maxValue;
	private SortedMap<IndexedDate, Double> data;
	/**
	 * Label text, built from a double such as "25.0", mapped to its height as a fraction of
	 * maxValue minus minValue.
	 */
	private SortedMap<String, Double> normalizedLabelPositions;
	private ChartType chartType;
	private ScaleLeftOrRight scaleLeftOrRight;
	private int numberOfLabelPoints;
	private boolean drawHorizontalGrid;
	private SortedMap<IndexedDate, Double> normalizedData;
	private int fillColor;
	private int outlineColor;
	
	/**
	 * The normalizedData and the normaliizedLabelPosition will be calculated in the constructor. 
	 */
	public ChartDataSet(String name, SortedMap<IndexedDate, Double> data, ChartType chartType,
			ScaleLeftOrRight scaleLeftOrRight, Double minValue, Double maxValue, 
			int numberOfLabelPoints, boolean drawHorizontalGrid, int outlineColor, int fillColor) {
		this.data = data;
		
		this.chartType = chartType;
		this.scaleLeftOrRight = scaleLeftOrRight;
		this.numberOfLabelPoints = numberOfLabelPoints;
		this.drawHorizontalGrid = drawHorizontalGrid;
		this.outlineColor = outlineColor;
		this.fillColor = fillColor;
		// Must run first: normalizeData reads the minValue and maxValue fields set here, not its
		// arguments.
		calculateMinMax(data, minValue, maxValue);
		normalizedData = normalizeData(data, minValue, maxValue);
	}
	

	private void calculateMinMax(SortedMap<IndexedDate, Double> data, Double minValue, Double maxValue) {
		// A given bound only starts the search, and values beyond it still widen the range: with
		// bound 10 and data up to 40, the top is 40.
		Double tmpMinValue = minValue;
		Double tmpMaxValue = maxValue;
		
		for (Double value : data.values()){
			if (tmpMinValue == null) {
				tmpMinValue = value;
			} else {
				tmpMinValue = Math.min(tmpMinValue, value);
			}
			if (tmpMaxValue == null) {
				tmpMaxValue = value;
			} else {
				tmpMaxValue = Math.max(tmpMaxValue, value);
			}
		}

		// With no bound and no data, the range falls back to 0..1.
		this.minValue = EasyUtil.nullValue(tmpMinValue, 0.0);
		this.maxValue = EasyUtil.nullValue(tmpMaxValue, 1.0);
		
		double diff = (this.maxValue - this.minValue);
		// The step size picks a round grid and the number of decimals kept on labels. For example,
		// values 3..47 with 5 label points give 44/5 = 8.8, which takes the "> 1" branch: grid 1,
		// no decimals.
		double steps = diff / numberOfLabelPoints;
		double stepsToShow = 1;
		int round = 2;
		if (steps > 100000){
			round = 0;
			stepsToShow = 100000;
		}else if (steps > 10000){
			round = 0;
			stepsToShow = 10000;
		}else if (steps > 1000){
			round = 0;
			stepsToShow = 1000;
		}else if (steps > 100){
			round = 0;
			stepsToShow = 100;
		}else if (steps > 10){
			round = 0;
			stepsToShow = 10;
		}else if (steps > 1){
			round = 0;
			stepsToShow = 1;
		}else if (steps > 0.5) {
			round = 1;
			stepsToShow = 0.5;
		} else if (steps > 0.25) {
			round = 2;
			stepsToShow = 0.25;
		} else if (steps > 0.1){
			round = 1;
			stepsToShow = 0.1;
		}else if (steps > 0.01){
			round = 2;
			stepsToShow = 0.01;
		}else if (steps > 0.001){
			round = 3;
			stepsToShow = 0.001;
		}else if (steps > 0.0001){
			round = 4;
			stepsToShow = 0.0001;
		}else {
			// Tiny or zero spans, such as all values equal, keep grid 1 with no decimals.
			round = 0;
		}
		
		// Snap outward to the grid. If every value was 5, both bounds stay 5 and max becomes 6, so
		// the range used for dividing below is never zero.
		this.maxValue = Math.ceil(this.maxValue/stepsToShow) * stepsToShow;
		this.minValue = Math.floor(this.minValue/stepsToShow) * stepsToShow;
		if (this.maxValue == this.minValue) this.maxValue += stepsToShow;
		
		normalizedLabelPositions = new TreeMap<String, Double>();
		diff = (this.maxValue - this.minValue);
		double step = diff / (this.numberOfLabelPoints-1);
		// Label spacing is rounded up to the grid, so late labels can pass maxValue, and the check
		// below drops them. For example, range 5..6 with 5 points gives 0.25, rounded up to 1,
		// leaving only the labels at 5 and 6. With range 3..47, labels 3, 14, 25, 36, 47 land at
		// 0, 0.25, 0.5, 0.75 and 1.
		step = Math.ceil(step / stepsToShow) * stepsToShow;
		
		for (int i = 0; i < this.numberOfLabelPoints; i++){
			double setpValue = this.minValue + i * step;
			setpValue = EasyUtil.round(setpValue, round);
			if (setpValue <= this.maxValue) {
				// Equal label texts share one key, so a repeated rounded value keeps only its last
				// position.
				normalizedLabelPositions.put(""+setpValue, (setpValue - this.minValue) / diff);					
			}
		}
	}

	private SortedMap<IndexedDate, Double> normalizeData(SortedMap<IndexedDate, Double> data,
			Double minValue, Double maxValue) {
		double diff = (this.maxValue - this.minValue);
		SortedMap<IndexedDate, Double> result = new TreeMap<>();
		for (Map.Entry<IndexedDate, Double> entry : data.entrySet()) {
			// With range 3..47, the value 25 becomes 22/44 = 0.5.
			result.put(entry.getKey(), (entry.getValue() - this.minValue) / diff);
		}
		
		return result;
	}

	/**
	 * @return the normalized dateIndex (a date, a index for each value on the x-Axis) of the first entry in the dataset (== beginning of chartArea)
	 */
	public IndexedDate getFirstDate() {
		if (normalizedData.size() == 0) return null;
		// The map is sorted by day index, so its first key is the earliest date.
		return normalizedData.keySet().iterator().next();
	}
	
	/**
	 * @return the normalized dateIndex (a date, a index for each value on the x-Axis) of the last entry in the dataset (== end of chartArea)
	 */
	public IndexedDate getLastDate() {
		if (normalizedData.size() == 0) return null;
		Iterator<IndexedDate> it = normalizedData.keySet().iterator();
		IndexedDate key = it.next();
		while (it.hasNext()) {
			key = it.next();
		}
		return key;
	}

	public SortedMap<IndexedDate, Double> getNormalizedData() {
		return normalizedData;
	}
	
	public ChartType getChartType(){
		return chartType;
	}

	public ScaleLeftOrRight getScaleLeftOrRight() {
		return scaleLeftOrRight;
	}
	
	public double getMaxValue(){
		return this.maxValue;
	}

	public double getMinValue(){
		return this.minValue;
	}

	public SortedMap<String, Double> getNormalizedLabelPositions() {
		return normalizedLabelPositions;
	}

	public boolean isDrawHorizontalGrid() {
		return drawHorizontalGrid;
	}

	/**
	 * Checks the raw input map; getFirstDate and getLastDate return null only when this is true.
	 */
	public boolean isEmpty() {
		return data.isEmpty();
	}
	
	public int getFillColor() {
		return fillColor;
	}
	
	public int getOutlineColor() {
		return outlineColor;
	}
}
