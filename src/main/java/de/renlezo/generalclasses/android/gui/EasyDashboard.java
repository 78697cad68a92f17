/*
 * Custom Android view that lays out dashboard components as a grid of equally sized cells, paints
 * them over a plain or two-band gradient background, and passes taps to the component under the
 * finger. addComponent appends to the list and requests a redraw; onDraw then paints the
 * background and asks each component to draw itself at computed offsets. Each draw also records
 * every component's cell rectangle in componentRects, which onTouchEvent reads, so hit testing
 * always reflects the last completed draw. Sizes, spacing and padding are fixed at construction.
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
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class EasyDashboard extends View {

	private int backgroundColor=Color.WHITE;
	
	private List<EasyDashboardComponent> components = new ArrayList<>();
	
	/**
	 * Cell bounds from the last draw, keyed by component; empty until the first onDraw, so earlier
	 * touches hit nothing. As a TreeMap, two components that compare equal share one entry.
	 */
	private SortedMap<EasyDashboardComponent, Rect> componentRects=new TreeMap<>();
	
	private boolean gradientBackground=false;
	private int gradientColorTop=Color.TRANSPARENT;
	private int gradientColorMiddle=Color.TRANSPARENT;
	private int gradientColorBottom=Color.TRANSPARENT;
	private double middlePosShare=0;
	

	private int paddingLeftRight=0;
	private int paddingTopBottom=0;

	private float fontSize=0;

	private int componentWidth;

	private int componentHeight;

	private int iconWidth;

	private int iconHeight;

	private int distanceXBetweenComponents;

	private int distanceYBetweenComponents;

	private int spaceBetweenIconAndLabel;
	
	/**
	 * 
	 * @param activity
	 * @param componentWidth  (outer rectangle)
	 * @param componentHeight (outer rectangle)
	 * @param iconWidth
	 * @param iconHeight
	 * @param fontSize
	 * @param distanceXBetweenComponents
	 * @param distanceYBetweenComponents
	 * @param spaceBetweenIconAndLabel
	 * @param paddingLeftRight
	 * @param paddingTopBottom
	 */
	public EasyDashboard(Activity activity, int componentWidth, int componentHeight, int iconWidth, int iconHeight, float fontSize, int distanceXBetweenComponents, int distanceYBetweenComponents, int spaceBetweenIconAndLabel, int paddingLeftRight, int paddingTopBottom) {
		super(activity);
		this.componentWidth = componentWidth;
		this.componentHeight = componentHeight;
		this.iconWidth = iconWidth;
		this.iconHeight = iconHeight;
		this.fontSize = fontSize;
		this.paddingLeftRight = paddingLeftRight;
		this.paddingTopBottom = paddingTopBottom;
		this.distanceXBetweenComponents = distanceXBetweenComponents;
		this.distanceYBetweenComponents = distanceYBetweenComponents;
		this.spaceBetweenIconAndLabel = spaceBetweenIconAndLabel;
	}
	
	/**
	 * middlePosShare is the fraction of the view height where the two gradient bands meet; see
	 * drawBackground.
	 */
	public void setGradientBackground(int gradientColorTop, int gradientColorMiddle, int gradientColorBottom, double middlePosShare) {
		gradientBackground=true;
		this.gradientColorTop=gradientColorTop;
		this.gradientColorMiddle=gradientColorMiddle;
		this.gradientColorBottom=gradientColorBottom;
		this.middlePosShare=middlePosShare;
		
		redraw();
	}

	/**
	 * List order is drawing order: left to right, then row by row.
	 */
	public void addComponent(EasyDashboardComponent component) throws Exception {
		components.add(component);
		redraw();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Exceptions from drawing are caught rather than propagated: they are logged, and the view
		// is filled white with the error text at mid-height.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		
		try {
			drawBackground(canvas, paint); 
			drawComponents(canvas, paint);
		} catch (Exception exc) {
			EasyAndroidLogger.error(new Exception("Error while drawing", exc));
			paint.setColor(Color.WHITE);
	        canvas.drawPaint(paint);
			paint.setColor(Color.BLACK);
			canvas.drawText("Error:" + exc, 0, getHeight() / 2, paint);
		}
	}

	private void drawComponents(Canvas canvas, Paint paint) {
		int componentOffsetY=paddingTopBottom;
		int componentsWidth=getWidth();
		// componentsPerRow is used only to centre the rows; the actual wrap below is decided by
		// the offset test, which uses the same width and gap. Example: width 300, cell 80, gap 20,
		// padding 5 gives 3 per row, 280 px of cells, remaining 10, so rowStartX is 10.
		int componentsPerRow = calculateItemsPerRow(componentsWidth, this.componentWidth, this.distanceXBetweenComponents);
		int componentsWidthWithDistance = componentsPerRow * (this.componentWidth+this.distanceXBetweenComponents)-this.distanceXBetweenComponents;
		int remainingWidth=componentsWidth-paddingLeftRight*2-componentsWidthWithDistance;
		// rows are centered horizontally within the padding
		int rowStartX=paddingLeftRight+(remainingWidth/2);
		int componentOffsetX=rowStartX;

		// Builds a fresh map and swaps it in at the end, so removed or moved components never keep
		// stale bounds.
		SortedMap<EasyDashboardComponent, Rect> componentRects=new TreeMap<>();
		
		for(EasyDashboardComponent component:components) {
			component.draw(canvas, componentOffsetX, componentOffsetY, this.componentWidth, this.componentHeight, this.iconWidth, this.iconHeight, this.spaceBetweenIconAndLabel, fontSize);
			componentRects.put(component, new Rect(componentOffsetX, componentOffsetY, componentOffsetX+this.componentWidth, componentOffsetY+this.componentHeight));
			
			componentOffsetX+=this.componentWidth+this.distanceXBetweenComponents;
			// Wraps when the next cell would pass the right padding. In the example, the offsets
			// go 10, 110, 210, then 310; 310+80 exceeds 295, so the fourth cell starts a new row
			// at x 10.
			if (componentOffsetX+this.componentWidth>componentsWidth-paddingLeftRight) {
				componentOffsetY+=this.componentHeight+this.distanceYBetweenComponents;
				componentOffsetX=rowStartX;
			}
		}
		this.componentRects=componentRects;
	}

	private void drawBackground(Canvas canvas, Paint paint) {
		if (gradientBackground) {
			// Example: height 1000 and share 0.4 give a top band 0–400 blending top to middle,
			// then 400–1000 blending middle to bottom.
			int middleHeightPx=(int) (getHeight()*middlePosShare);
			GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { gradientColorTop, gradientColorMiddle });
			gd.setBounds(0, 0, getWidth(), middleHeightPx);
			gd.draw(canvas); 
			
			gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { gradientColorMiddle, gradientColorBottom });
			gd.setBounds(0, middleHeightPx, getWidth(), getHeight());
			gd.draw(canvas); 
		} else {
			paint.setColor(backgroundColor);
	        canvas.drawPaint(paint);
		}
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Only ACTION_DOWN is handled. Returning false for a down outside every cell tells Android
    	// not to deliver the rest of that gesture to this view.
    	switch (event.getAction()) {
    	case MotionEvent.ACTION_DOWN:
    		int x=(int) event.getX();
    		int y=(int) event.getY();
    		for(Map.Entry<EasyDashboardComponent, Rect> entry:componentRects.entrySet()) {
    			Rect r=entry.getValue();
    			if (r.contains(x, y)) {
    				entry.getKey().onClick();
    				return true;
    			}
    		}
    		break;
    	default:
        return false;
    	}
    	return false;
    }
    
    public void redraw() {
    	try {
    		// postInvalidate may be called from any thread; it only schedules onDraw and does not
    		// draw immediately.
    		postInvalidate();
    	} catch (Exception exc) {
    		exc.printStackTrace();
    	}
    }


	@Override
	public String toString() {
		return "EasyDashboard {backgroundColor=\"" + backgroundColor + "\", components=\"" + EasyUtil.toString(components, "", "", ", ") + "\", componentRects=\"" + EasyUtil.toString(componentRects, "", "", ", ") + "\", distanceXBetweenComponents=\"" + distanceXBetweenComponents + "\", distanceYBetweenComponents=\"" + distanceYBetweenComponents + "\", gradientBackground=\"" + gradientBackground + "\", gradientColorTop=\"" + gradientColorTop + "\", gradientColorMiddle=\"" + gradientColorMiddle + "\", gradientColorBottom=\"" + gradientColorBottom + "\", middlePosShare=\"" + middlePosShare + "\", paddingLeftRight=\"" + paddingLeftRight + "\", paddingTopBottom=\"" + paddingTopBottom + "\", fontSize=\"" + fontSize + "\", componentWidth=\"" + componentWidth + "\", componentHeight=\"" + componentHeight + "\", iconWidth=\"" + iconWidth + "\", iconHeight=\"" + iconHeight + "\", spaceBetweenIconAndLabel=\"" + spaceBetweenIconAndLabel + "}";
	}

    /**
     * Counts how many items fit in rowWidth, starting at 0 and stepping by itemWidth plus the gap.
     * An item ending exactly at rowWidth is not counted. Example: 300, 80, 20 yields ends at 80,
     * 180 and 280, so 3; with rowWidth 280 the third end hits the limit, giving 2. The full view
     * width is passed here, not the width minus padding.
     */
    private int calculateItemsPerRow(int rowWidth, int itemWidth, int distanceXBetweenItems) {
        int nextElementStart=0;
        int i=0;
        
        while (nextElementStart<rowWidth) {
        	int nextElementEnd=nextElementStart+itemWidth;
        	if (nextElementEnd >= rowWidth) {
        		break;
        	}
        	nextElementStart=nextElementEnd+distanceXBetweenItems;
        	i++;
        }
        return i;
    }
}
