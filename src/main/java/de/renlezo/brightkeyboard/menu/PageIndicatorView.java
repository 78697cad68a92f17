/*
 * Draws a row of page dots centred horizontally, one per page, with the dot at pos filled in the
 * foreground colour and the others filled in the background colour and outlined in the foreground
 * colour. setAmount and setPos store the count and index and request a redraw, and onDraw sizes
 * the dots from the view height.
 */
package de.renlezo.brightkeyboard.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
	private int pos = 0;
	private int amount = 0;
	private Paint paint = new Paint();
	private Paint paintForground = new Paint();
	private Paint paintBlack = new Paint();
	private Context context;
	private int foregroundColor;
	private int backgroundColor;

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paintBlack.setColor(Color.BLACK);
		foregroundColor = Color.BLACK;
		backgroundColor = Color.WHITE;
	}

	public void redraw(){
		try{
			// postInvalidate queues the redraw on the UI thread, so the setters can be called from
			// other threads.
			postInvalidate();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);
		
		int w = getWidth();
		int h = getHeight();
		
		if (isInEditMode()){
			// In the layout editor preview, eight sample dots are drawn with the sixth one
			// current.
			pos = 5;
			amount = 8;
		}
		
		// The value is passed as the circle radius. With h = 30 it is 10, dotWidth is 25 and eight
		// dots span 200; in a 300-wide view they start at x = 50 and dot i is centred at 50 + 25i
		// + 12.
		float diameter = (int)(h * 1f / 3f);
		
		int dotWidth = (int)(5f * diameter/2f); 

		int totalWidth = amount * dotWidth;
		int startPosX = w/2 - totalWidth/2;
		for(int i = 0; i < amount; i++){
			paint.setStrokeWidth(2f);
			// A pos outside 0 to amount-1 leaves every dot hollow, and amount 0 draws nothing.
			if (i == pos){
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				paint.setColor(foregroundColor);
				canvas.drawCircle(startPosX + i*dotWidth + dotWidth/2, h/2, diameter, paint);
			}else{
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				paint.setColor(backgroundColor);
				canvas.drawCircle(startPosX + i*dotWidth + dotWidth/2, h/2, diameter, paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(foregroundColor);
				canvas.drawCircle(startPosX + i*dotWidth + dotWidth/2, h/2, diameter, paint);
			}
		}

	}

	public void setAmount(int amount) {
		this.amount = amount;
		redraw();
	}

	public void setPos(int pos) {
		this.pos = pos;
		redraw();
	}



}
