/*
 * Draws rows of EasyActionBarComponent items as a single View, placing left-aligned items from the
 * left edge and all others from the right edge. The background is either a solid color or a
 * two-part gradient, and optional dividers can be drawn between rows. addComponent fills in
 * default font and border settings and marks widths as unknown. On the next draw each component is
 * measured, and any row that is too wide has its lowest-priority visible items hidden until it
 * fits. Each drawn item's rectangle is kept so that onTouchEvent can send a touch-down to that
 * item's onClick; setters call redraw to schedule a new draw.
 */
package de.renlezo.generalclasses.android.gui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import de.renlezo.generalclasses.android.bl.EasyAndroidLogger;
import de.renlezo.generalclasses.bl.EasyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A component to display an action bar on Android apps
 *
 */
public class EasyActionBar extends View {
    private int backgroundColor = Color.WHITE;
    private int numberOfRows = 1;
    /**
     * Height of every row in pixels; components are drawn with this height.
     */
    private int rowHeigt;

    /**
     * One list per row, all created in the constructor; the outer index is the row number accepted
     * by addComponent.
     */
    private List<List<EasyActionBarComponent>> componentRows;
    
    /**
     * Screen rectangle of each component drawn in the last successful onDraw. It is a TreeMap
     * without a comparator, so components must be Comparable.
     */
    private SortedMap<EasyActionBarComponent, Rect> componentRects;
    
    /**
     * Reset by addComponent and onSizeChanged, so that the next onDraw remeasures widths and
     * recomputes visibility.
     */
    private boolean widthKnown= false;
    
    //distance between components (left and right)
    private int distanceBetweenComponents;
    //distance between rows (top and bottom)
    private int distanceBetweenRows;
    
    private boolean gradientBackground = false;
    private int gradientColorTop = 0;
    private int gradientColorMiddle = 0;
    private int gradientColorBottom = 0;
    /**
     * Fraction of requiredHeight at which the top gradient ends and the bottom one starts; 0.5
     * with a height of 90 splits at 45.
     */
    private double middlePosShare = 0;
    
    private int requiredHeight = 0;
    private int rowDividerSize = 0;
    private int rowDividerColor = 0;
    /**
     * Used only when defaultComponentFontSizeDIP is 0.
     */
    private float defaultComponentFontSize = 14;
    private float defaultComponentFontSizeDIP = 0;
    private int defaultComponentFontColor = Color.BLACK;
    private int defaultComponentLeftBorderSize = 0;
    private int defaultComponentLeftBorderColor = 0;
    
    
    public EasyActionBar(Activity activity, int numberOfRows, int rowHeight, int distanceBetweenComponents, int distanceBetweenRows) {
        super(activity);
        this.componentRows = new ArrayList<List<EasyActionBarComponent>>();
        this.componentRects = new TreeMap<EasyActionBarComponent, Rect>();
        this.rowHeigt = rowHeight;
        this.distanceBetweenComponents = distanceBetweenComponents;
        this.distanceBetweenRows = distanceBetweenRows;
        this.numberOfRows = numberOfRows;
        
        for (int i = 0; i < numberOfRows; i++){
            componentRows.add(new ArrayList<EasyActionBarComponent>());
        }
        // Rows plus the gaps between them; 2 rows of 40 with a gap of 10 give 2*40 + 10*1 = 90.
        requiredHeight = rowHeight * numberOfRows + distanceBetweenRows * (numberOfRows - 1);
    }

    public EasyActionBar(Activity activity, int numberOfRows, EasyActionBarSettings settings) {
    	this(activity, numberOfRows, settings.getRowHeigt(), settings.getDistanceBetweenComponents(), settings.getDistanceBetweenRows());
    	// The settings choose between a gradient and a solid background. They also provide a DIP
    	// font size, which takes precedence over the plain default size whenever it is non-zero.
    	if (settings.getUseGradientBackground()){
    		this.gradientBackground = true;
    		this.gradientColorTop = settings.getGradientColorTop();
    		this.gradientColorMiddle = settings.getGradientColorMiddle();
    		this.gradientColorBottom = settings.getGradientColorBottom();
    		this.middlePosShare = settings.getMiddlePosShare();
    	} else {
    		this.gradientBackground = false;
    		this.backgroundColor = settings.getBackgroundColor();
    	}
    	this.rowDividerSize = settings.getRowDividerSize();
    	this.rowDividerColor = settings.getRowDividerColor();
    	
    	this.defaultComponentLeftBorderColor = settings.getDefaultComponentLeftBorderColor();
    	this.defaultComponentLeftBorderSize = settings.getDefaultComponentLeftBorderSize();
    	
    	this.defaultComponentFontColor = settings.getDefaultComponentFontColor();
    	this.defaultComponentFontSizeDIP = settings.getDefaultFontSizeDIP();
    	
    	
    }

    /**
     * the height needed to fill the whole height of the action bar.
     * May be more than the heigth passed in the constructor.
     */
    public int getRequiredHeight(){
        return requiredHeight;
    }

    public void setGradientBackground(int gradientColorTop, int gradientColorMiddle, int gradientColorBottom, double middlePosShare){
		this.gradientBackground = true;
		this.gradientColorTop = gradientColorTop;
		this.gradientColorMiddle = gradientColorMiddle;
		this.gradientColorBottom = gradientColorBottom;
		this.middlePosShare = middlePosShare;
		redraw();
    }

    public void setRowDivider(int rowDividerSize, int rowDividerColor){
    	this.rowDividerSize = rowDividerSize;
    	this.rowDividerColor = rowDividerColor;
		redraw();
    }
    
    
    public void addComponent(int row, EasyActionBarComponent component) throws Exception{
        // Only 0 to numberOfRows - 1 is accepted, matching the lists created in the constructor.
        if (row < 0 || row >= numberOfRows){
            throw new Exception("wrong row index: " + row);
        }
        componentRows.get(row).add(component);
        widthKnown = false;
        
    	// Defaults are applied only when the component has no value of its own (null), so sizes
    	// and borders set before adding are kept.
    	if (component.getFontSize() == null){
    		if (defaultComponentFontSizeDIP != 0){
        		component.setFontSizeDIP(defaultComponentFontSizeDIP);
    		} else {
    			component.setFontSize(defaultComponentFontSize);
    		}
    	}
    	if (component.getLeftBorderSize() == null){
    		component.setBorder(defaultComponentLeftBorderSize, defaultComponentLeftBorderColor);
    	}
    	

    	component.addActionBar(this);
        redraw();
    }
    
    
    /**
     * Measures every component with the given paint and makes all of them visible again. Each row
     * is then checked on its own against the view width and shrunk by hiding items.
     */
    private void updateComponentWidthAndVisibility(Paint paint){
        int widthAvailable = this.getWidth();
        
        for (List<EasyActionBarComponent> currentRow : componentRows){
            for (EasyActionBarComponent component : currentRow){
                component.calculateWidth(paint);
                //components need to be initially visible
                component.setVisible(true);
            }
            
            int rowWidth = getRowWidth(currentRow);
            // For a width of 300, items of 120, 100 and 90 with a gap of 10 need 330, so the
            // lowest-priority one is hidden. If that is the 100-wide item, the row then needs 220
            // and fits.
            while (rowWidth > widthAvailable){
                if (!makeLeastPrioItemInvisible(currentRow)){
                	//stop if no component is visible
                	return;
                }
                rowWidth = getRowWidth(currentRow);
            }
        }
        
    }

    /**
     * Returns the width of the given row - only 'visible' components are taken into account
     */
    private int getRowWidth(List<EasyActionBarComponent> currentRow) {
        int rowWidth = 0;
        for (EasyActionBarComponent component : currentRow){
            if (component.isVisible()){
                // The gap is added only between visible components, never before the first one.
                if (rowWidth > 0){
                    rowWidth += distanceBetweenComponents;
                }
                rowWidth += component.getWidth();
            }
        }
        return rowWidth;
    }

    /**
     * Searches for the component with the lowest prio score (which is still visible)
     * and makes it invisible
     * 
     *  @return true, if a component was detected which was visible
     */
    private boolean makeLeastPrioItemInvisible(List<EasyActionBarComponent> currentRow) {
        Integer minPrio = null;
        Integer minPrioIndex = 0;
        int currentIndex = 0;
        for (EasyActionBarComponent component : currentRow){
            if (component.isVisible()){
                // Because the comparison is >=, the last of several items with equal lowest score
                // is the one hidden.
                if ((minPrio == null) || (minPrio >= component.getPrioScore())){
                    minPrio = component.getPrioScore();
                    minPrioIndex = currentIndex;
                }
            }
            currentIndex++;
        }
        if (minPrio != null){
            //At least one component is visible
            currentRow.get(minPrioIndex).setVisible(false);
            return true;
        }    
        return false;
    }

	@Override
	protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        //anti-alias needed to make text look nicer/smoother
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        
        try {
        	if (gradientBackground){
    			// Both gradients span requiredHeight rather than the view height, with the colors
    			// meeting at middlePos.
    			int middlePos = (int) (requiredHeight * middlePosShare);
    			GradientDrawable topGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{gradientColorTop , gradientColorMiddle });
    			topGradient.setBounds(0, 0, this.getWidth(), middlePos);
    			
    			topGradient.draw(canvas);
    			
    			GradientDrawable bottomGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{gradientColorMiddle , gradientColorBottom });
    			bottomGradient.setBounds(0, middlePos, this.getWidth(), requiredHeight);
    			
    			bottomGradient.draw(canvas);
    			
        		
        	} else {
	            paint.setColor(backgroundColor);
	            canvas.drawColor(backgroundColor);
        	}
            
            //Get the size of each component once (needed again only after a component or size change)
            if (!widthKnown){
                updateComponentWidthAndVisibility(paint);
                widthKnown = true;
            }
            // The map is built fresh so hidden items lose their touch area. It replaces the old
            // one only after every row has been drawn, so an exception keeps the previous
            // rectangles.
            SortedMap<EasyActionBarComponent, Rect> componentRectsNew = new TreeMap<EasyActionBarComponent, Rect>();
            int offsetY = 0;
            int rowIndex = 0;
            for (List<EasyActionBarComponent> currentRow : componentRows){
                int rowRightX = getWidth();
                int rowLeftX = 0;

                // Only visible items are sorted; any alignment other than LEFT is placed from the
                // right edge.
                List<EasyActionBarComponent> leftComponents = new ArrayList<EasyActionBarComponent>();
                List<EasyActionBarComponent> rightComponents = new ArrayList<EasyActionBarComponent>();
                for (EasyActionBarComponent component : currentRow){
                    if (!component.isVisible()){
                        continue;
                    }
                    if (component.getAlign() == EasyActionBarComponent.Align.LEFT){
                        leftComponents.add(component);
                    } else {
                        rightComponents.add(component);
                    }
                }
                
                for (EasyActionBarComponent component : leftComponents){
                    if (component.isVisible()){
	                    component.draw(canvas, rowLeftX, offsetY, rowHeigt, defaultComponentFontColor);
	                    componentRectsNew.put(component, new Rect(rowLeftX, offsetY, rowLeftX + component.getWidth(), rowHeigt + offsetY));
	                    rowLeftX += component.getWidth() + distanceBetweenComponents;
                    }
                }
    
                // After reversing, the last-added right item is placed at the right edge first.
                // Added items A, B, C therefore still appear as A B C from left to right.
                Collections.reverse(rightComponents);
                for (EasyActionBarComponent component : rightComponents){
                    if (component.isVisible()){
	                    // On a 300-wide row, an 80-wide item is drawn at x 220; with a gap of 10
	                    // the next right item must end at 210.
	                    int rightX = rowRightX - component.getWidth();
	                    component.draw(canvas, rightX, offsetY, rowHeigt, defaultComponentFontColor);
	                    componentRectsNew.put(component, new Rect(rightX, offsetY, rightX + component.getWidth(), rowHeigt + offsetY));
	                    rowRightX -= component.getWidth() + distanceBetweenComponents;
                    }
                }
                
                if (rowDividerSize > 0){
	                // No divider is drawn below the last row.
	                if (rowIndex < componentRows.size() - 1){
	    	        	paint.setColor(rowDividerColor);
			            // Centers the divider in the gap between rows. With offsetY 0, row height
			            // 40, gap 10 and size 3, the top edge is 40 + 5 - 2 = 43 and the bottom
			            // edge is (int)(45 + 1.5) = 46.
			            canvas.drawRect(new Rect(0, (int)(offsetY +  rowHeigt + (distanceBetweenRows / 2) - Math.ceil((double)rowDividerSize / 2)), getWidth(), (int)(offsetY +  rowHeigt + (distanceBetweenRows / 2) + rowDividerSize / 2.0)), paint);
	                }
                }
                
                //draw components for next row:
                offsetY += rowHeigt + distanceBetweenRows;
                rowIndex++;
            }
            
            componentRects = componentRectsNew;

            
        } catch (Exception e){
            // After logging, the whole view is painted white and the exception text is drawn in
            // black at half the view height.
            EasyAndroidLogger.error(new Exception("Error while drawing", e));

            //show error message
            paint.setColor(Color.WHITE);
            canvas.drawPaint(paint);
            paint.setColor(Color.BLACK);

            canvas.drawText("Error:" + e, 0, this.getHeight() / 2, paint);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Widths depend on getWidth(), so a new size forces the next onDraw to redo the fitting.
        widthKnown = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touch-down is handled; every other action is reported as not consumed.
        if (event.getAction() != MotionEvent.ACTION_DOWN)
            return false;
        
        int x = (int)event.getX();
        int y = (int)event.getY();
        
        // Rectangles come from the last draw, and the first one containing the point, in key
        // order, receives the click.
        for (Map.Entry<EasyActionBarComponent, Rect> currentEntry : this.componentRects.entrySet()){
            if (currentEntry.getValue().contains(x, y)){
                EasyActionBarComponent eventComponent = currentEntry.getKey();
                eventComponent.onClick();
                return true;
            }
        }
        return false;
    }    
    
    public void redraw() {
        try {
            // postInvalidate schedules onDraw and may be called from threads other than the UI
            // thread.
            this.postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("EasyActionBar{");
        result.append("backgroundColor = " + backgroundColor);
        result.append(", numberOfRows = " + numberOfRows);
        result.append(", rowHeigt = " + rowHeigt);
        result.append(", widthKnown = " + widthKnown);
        result.append(", distanceBetweenComponents = " + distanceBetweenComponents);
        result.append(", distanceBetweenRows = " + distanceBetweenRows);
        result.append(", getWidth() = " + getWidth());
        result.append(", getHeight() = " + getHeight());
        
        result.append(", componentRows:\n");
        for (List<EasyActionBarComponent> currentRow : componentRows){
            result.append(" - row: " + EasyUtil.toString(currentRow, "\n    - ", "", ""));
        }

        result.append("componentRects:" + EasyUtil.toString(componentRects, "\n - ", "", ""));
        
        return result.toString();
    }


    
}
