/*
 * Draws every dataset of a ChartData on top of each other inside one shared rectangle set by fixed
 * margins. onDraw clears the view; then, for each dataset, drawData computes the chart area and
 * passes it to the line or bar painter, the value scale and the date scale, and finally outlines
 * the frame. X positions come from ChartData.getNormalizedIndexedDate, which all datasets share. Y
 * positions come from each dataset's own 0..1 values, so datasets with different value ranges each
 * fill the full height. A single Paint is passed through all helpers, and each helper sets the
 * color, style and stroke it needs.
 */
package de.renlezo.generalclasses.android.gui.chartview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.FillType;
import android.view.MotionEvent;
import android.view.View;

import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;

import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

/**
 * A view to display Chart data.
 * <br>- The value is described by a date (x-Axis) and a number (y-Axis).
 * <br>- Datasets can be displayed as line chart or as bar chart.
 */
public class ChartView extends View {

	private int backgroundColor = Color.WHITE;
	private int outlineColor = Color.BLACK;
	/**
	 * Used to convert centimetre margins and tick lengths into pixels.
	 */
	private Activity activity;
	/**
	 * While null, only the background is drawn.
	 */
	private ChartData data = null;
	/**
	 * IndexedDate compares this by identity with Locale.GERMAN to pick German weekday and date
	 * formats.
	 */
	private Locale locale;

	public ChartView(Activity activity, Locale locale) {
		super(activity);
		this.activity = activity;
		this.locale = locale;
	}

	/**
	 * Only stores the data; no redraw is requested here, so the new data appears on the next draw
	 * pass.
	 */
	public void setData(ChartData data) {
		this.data = data;
	}
	
	
	@Override
    protected void onDraw(Canvas canvas) {
    	// Create a new object
    	Paint paint = new Paint();
    	paint.setAntiAlias(true);

    	paint.setColor(this.backgroundColor);
    	
    	// The background is painted before the null and empty checks, so old content is cleared in
    	// every case.
    	canvas.drawPaint(paint);
    	
    	paint.setColor(outlineColor);
    	
    	if (data == null) return;
    	
    	if (data.isEmpty()) {
        	paint.setColor(Color.RED);
    		canvas.drawText("No Data", 50, 50, paint);
    		return;
    	}
    	
    	// Each dataset redraws both scales and the frame, so the date labels are drawn once per
    	// dataset at the same places.
    	for (ChartDataSet curDataSet : data.getDataSets()) {
    		drawData(curDataSet, paint, canvas);
    	}
    }
	
	private void drawLineData(ChartDataSet curDataSet, Paint paint, Canvas canvas, float pixelStartX, float pixelStartY, float pixelEndX, float pixelEndY, float chartWidth, float chartHeight) {
    	paint.setStrokeWidth(2);

    	Path path = new Path();
    	path.setFillType(FillType.EVEN_ODD);
    	// The path starts at the bottom-left corner, so that when it closes back along the
    	// baseline it outlines the area under the line for filling.
    	path.moveTo(pixelStartX, pixelEndY); 
		float pixelX = 0;
		float pixelY = 0;
    	Map<IndexedDate, Double> normalizedData = curDataSet.getNormalizedData();
    	for (Entry<IndexedDate, Double> valueEntry : normalizedData.entrySet()) {
    		Double valuePart = valueEntry.getValue();
    		pixelX = (float) data.getNormalizedIndexedDate(valueEntry.getKey()) * chartWidth + pixelStartX;
    		// Canvas y grows downward, so the value fraction is subtracted from the bottom edge:
    		// with top 20, height 400 and value 0.25, the point lands at 420 - 100 = 320.
    		pixelY = pixelStartY+chartHeight - (float)(valuePart * chartHeight);
    		
    		path.lineTo(pixelX, pixelY);
    	}
    	// Drop to the baseline under the last point, then return to the start to close the
    	// polygon.
    	path.lineTo(pixelX, pixelEndY);
    	path.lineTo(pixelStartX, pixelEndY);
    	path.close();
    	
    	paint.setStyle(Style.FILL);
    	paint.setColor(curDataSet.getFillColor());
    	// Fill first, then stroke the same path, so the outline also traces the baseline and the
    	// left edge.
    	canvas.drawPath(path, paint);

    	paint.setStyle(Style.STROKE);
    	paint.setColor(curDataSet.getOutlineColor());
    	canvas.drawPath(path, paint);
    	
    	paint.setColor(curDataSet.getOutlineColor());
    	paint.setStyle(Style.FILL);
    	// Points are recomputed and drawn in a second pass so the dots sit above the fill and the
    	// outline.
    	for (Entry<IndexedDate, Double> valueEntry : normalizedData.entrySet()) {
    		Double valuePart = valueEntry.getValue();
    		pixelX = (float) data.getNormalizedIndexedDate(valueEntry.getKey()) * chartWidth + pixelStartX;
    		pixelY = pixelStartY+chartHeight - (float)(valuePart * chartHeight);
    		
    		canvas.drawCircle(pixelX, pixelY, 4, paint);
    	}
	}
	
	
	private void drawBarData(ChartDataSet curDataSet, Paint paint, Canvas canvas, float pixelStartX, float pixelStartY, float pixelEndX, float pixelEndY, float chartWidth, float chartHeight) {
    	paint.setStrokeWidth(2);
    	paint.setStyle(Style.FILL);

		// Each date slot gets 80% of its share of the width. Bar centres then run from half a bar
		// inside the left edge to half a bar inside the right edge: with width 500 and 10 dates, a
		// bar is 40 wide, centres span 20..480, and the last bar ends on the right frame.
		float barWidth = chartWidth / ((float)data.getNumberOfIndexDates()) * 0.8f;
		float space = chartWidth - barWidth;
		float halfBarWidth = barWidth / 2f;

    	Map<IndexedDate, Double> normalizedData = curDataSet.getNormalizedData();
    	for (Entry<IndexedDate, Double> valueEntry : normalizedData.entrySet()) {
    		Double valuePart = valueEntry.getValue();
			float index = (float) data.getNormalizedIndexedDate(valueEntry.getKey());
			float pixelX = pixelStartX + halfBarWidth + index * space;
			float pixelY = pixelStartY+chartHeight - (float)(valuePart * chartHeight);
			
	    	paint.setColor(curDataSet.getFillColor());
			paint.setStyle(Style.FILL);
			// Bars reach from the value down to the chart's bottom edge; each bar is filled first,
			// then outlined.
			canvas.drawRect(pixelX - halfBarWidth, pixelY, pixelX + halfBarWidth, pixelEndY, paint);
	
	    	paint.setColor(curDataSet.getOutlineColor());
	    	paint.setStyle(Style.STROKE);
			canvas.drawRect(pixelX - halfBarWidth, pixelY, pixelX + halfBarWidth, pixelEndY, paint);
    	}
	}
	
	
    private void drawData(ChartDataSet curDataSet, Paint paint, Canvas canvas) {

    	//margings of the chart (top, bottom, left, right)
    	float topMarginChart =    EasyAndroidGUIUtil.getPixelWidthForCM(this.activity, 0.4);
    	// The bottom margin is the largest because the date labels are written vertically below
    	// the chart.
    	float bottomMarginChart = EasyAndroidGUIUtil.getPixelWidthForCM(this.activity, 1.6);
    	float leftMarginChart =   EasyAndroidGUIUtil.getPixelWidthForCM(this.activity, 0.7);
    	float rightMarginChart =  leftMarginChart;
    	
    	float pixelStartX = leftMarginChart;
    	float pixelStartY = topMarginChart;
    	float pixelEndX = this.getWidth() - rightMarginChart;
    	float pixelEndY = this.getHeight() - bottomMarginChart;
    	float chartWidth = pixelEndX - pixelStartX;
    	float chartHeight = pixelEndY - pixelStartY;

    	/*   draw the data   */
    	if (curDataSet.getChartType() == ChartDataSet.ChartType.LINE) {
    		drawLineData(curDataSet, paint, canvas, pixelStartX, pixelStartY, pixelEndX, pixelEndY, chartWidth, chartHeight);
    	}
    	if (curDataSet.getChartType() == ChartDataSet.ChartType.BAR) {
    		drawBarData(curDataSet, paint, canvas, pixelStartX, pixelStartY, pixelEndX, pixelEndY, chartWidth, chartHeight);
    	}
    	
    	
    	/*   draw vertical and horizontal scale   */
		drawVerticalScale(curDataSet, paint, canvas, pixelStartX, pixelStartY, pixelEndX, pixelEndY, chartWidth, chartHeight);
		drawHorizontalScale(curDataSet, paint, canvas, pixelStartX, pixelStartY, pixelEndX, pixelEndY, chartWidth, chartHeight);


    	paint.setStyle(Style.STROKE);
    	paint.setStrokeWidth(2);
    	// Reset to the view's outline color, because the helpers leave dataset colors in the
    	// shared paint.
    	paint.setColor(ChartView.this.outlineColor);
		//draw chart area (rectangle)
    	canvas.drawRect(pixelStartX, pixelStartY, pixelEndX, pixelEndY, paint);
    }

	private void drawHorizontalScale(ChartDataSet curDataSet, Paint paint, Canvas canvas, float pixelStartX,
			float pixelStartY, float pixelEndX, float pixelEndY, float chartWidth, float chartHeight) {
    	// Minimum horizontal gap between two date labels: one and a half text lines, since the
    	// rotated labels stand side by side.
    	float fontHeight =  (-paint.getFontMetrics().ascent + paint.getFontMetrics().descent) * 1.5f;
		int labelSkip = 10 / Math.max(1, (int) (chartWidth / EasyAndroidGUIUtil.getPixelWidthForCM(this.activity, 2)));
		float nonTextlabelLengthPixel = EasyAndroidGUIUtil.getPixelHeightForCM(this.activity, 0.2f);
		float nonTextLabelDistanceToTextPixel = EasyAndroidGUIUtil.getPixelHeightForCM(this.activity, 0.05f);
    	
		
    	//draw horizontal label
		paint.setTextAlign(Align.LEFT);
		paint.setStrokeWidth(1);
		paint.setColor(ChartView.this.outlineColor);
		
		float pixelX = pixelStartX;
		float pixelY = pixelEndY + nonTextlabelLengthPixel;
		
		// After rotation, a label's height lies horizontally, so the ascent acts as its width;
		// shifting left by half of it centres the text on its tick.
		float textWidth = Math.abs(paint.getFontMetrics().ascent);
		float oldPixelX = -1;
		int addDays = 1;
		// With a week day filter, ChartData has already trimmed the first and last index to
		// matching days, so stepping by 7 visits only those days.
		if (data.getWeekDayFilter() != null) addDays = 7;
		for (long i = data.getFirstDateIndex(); i <= data.getLastDateIndex(); i += addDays) {
			IndexedDate dateTime = IndexedDate.createByIndex(i);
			
			
			pixelX = pixelStartX + (float)(chartWidth * data.getNormalizedIndexedDate(dateTime));
			pixelX = pixelX - textWidth/2;
			// A label that would overlap the last drawn one is skipped, but its tick below is
			// still drawn.
			if (oldPixelX < 0 || pixelX >= (oldPixelX + (fontHeight))) {
				// A label that throws while drawing is left out and does not count as the last
				// drawn one.
				try {
					// After a 90 degree rotation, drawing at (a, -x) lands at screen point (x, a),
					// so the text runs downward from just below the tick at pixelX.
					canvas.rotate(90);
					canvas.drawText(dateTime.getWeekDay(this.locale) + ", "+dateTime.getDateString(this.locale), pixelEndY + nonTextlabelLengthPixel + nonTextLabelDistanceToTextPixel, -pixelX, paint);
					canvas.rotate(-90);
					oldPixelX = pixelX;
				} catch (Exception ex) {
				}
			}
			
			// The tick runs from the chart's bottom edge down by the tick length, at the unshifted
			// date position.
			canvas.drawLine(pixelX+textWidth/2, pixelY-nonTextlabelLengthPixel, pixelX+textWidth/2, pixelY, paint);
		}
	}


	private void drawVerticalScale(ChartDataSet curDataSet, Paint paint, Canvas canvas, float pixelStartX,
			float pixelStartY, float pixelEndX, float pixelEndY, float chartWidth, float chartHeight) {
    	paint.setStrokeWidth(1);
    	paint.setColor(outlineColor);

    	//draw vertical line for the label
		float nonTextlabelLengthPixel = EasyAndroidGUIUtil.getPixelHeightForCM(this.activity, 0.2f);
		float nonTextLabelDistanceToTextPixel = EasyAndroidGUIUtil.getPixelHeightForCM(this.activity, 0.05f);
		float pixelX = 0; 
		float pixelXEnd = 0;
		float pixelY = 0;
		float pixelXText = 0;

		// On the left side, the line starts a tick length outside the frame and the text is
		// right-aligned beyond it. On the right side, the line extends past the frame and the text
		// starts after it. In both cases the line spans the chart width.
		if (curDataSet.getScaleLeftOrRight() == ChartDataSet.ScaleLeftOrRight.LEFT) {
	    	pixelX = pixelStartX - nonTextlabelLengthPixel;
	    	pixelXText = pixelX - nonTextLabelDistanceToTextPixel;
	    	pixelXEnd = pixelEndX;
	    	paint.setTextAlign(Align.RIGHT);
		} else {
			pixelXEnd = pixelEndX + nonTextlabelLengthPixel;
	    	pixelXText = pixelXEnd + nonTextLabelDistanceToTextPixel;
	    	pixelX = pixelStartX;
	        paint.setTextAlign(Align.LEFT);
		}
    	Map<String, Double> labelPositions = curDataSet.getNormalizedLabelPositions();
    	
    	for (Entry<String, Double> labelPosition : labelPositions.entrySet()) {
    		pixelY = pixelStartY+chartHeight - (float)(chartHeight * labelPosition.getValue());
    		
    		canvas.drawLine(pixelX, pixelY, pixelXEnd, pixelY, paint);
	    	// The label's baseline is its line, so the text sits just above the line.
	    	canvas.drawText(labelPosition.getKey(), pixelXText, pixelY, paint);

	    	if (curDataSet.isDrawHorizontalGrid()) {
	    		canvas.drawLine(pixelStartX, pixelY, pixelEndX, pixelY, paint);
	    	}
    	}
	}
    
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case(MotionEvent.ACTION_DOWN):
					// A press opens the view's context menu, and the result reports whether one
					// was shown; other actions are not consumed.
					return showContextMenu();
			default: {
				return false;				
			}
		}
	}

}
