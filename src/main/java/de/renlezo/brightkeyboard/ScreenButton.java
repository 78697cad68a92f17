/*
 * Draws one rectangular on-screen button and routes taps inside it to a click listener. The
 * constructor fixes the bounds and precomputes a centred image area. draw paints a filled
 * background, then an outline in the foreground color, then either the text label or the bitmap.
 * touchEvent hit-tests a point against the same bounds. A hidden button neither draws nor consumes
 * touches.
 */
package de.renlezo.brightkeyboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;

public class ScreenButton {
    private Rect rect;
    private Rect imageRect;
    private View.OnClickListener listener;
    private Bitmap image;
    private String label;
    private float textSize;
    private int foregroundColor;
    private int backgroundColor;
    private boolean visible = true;
    private String name = "";

    public ScreenButton(Rect rect, float textSize, int foregroundColor, int backgroundColor, Bitmap image, String label,  View.OnClickListener listener) {
        super();
        this.rect = rect;
        this.imageRect = getImageRect(rect);
        this.listener = listener;
        this.image = image;
        this.label = label;
        this.textSize = textSize;
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
    }

    /**
     * Centres a box at 80 percent of the button's width and height, truncating to whole pixels;
     * for bounds (0,0,100,50) the sizes are 80 and 40 around centre (50,25), giving (10,5,90,45).
     */
    private Rect getImageRect(Rect rect) {
        int imageWidth = (int) (rect.width() * 0.8);
        int imageHeight = (int) (rect.height() * 0.8);

        int centerX = rect.left + rect.width() / 2;
        int centerY = rect.top + rect.height() / 2;

        int left = centerX - imageWidth / 2;
        int right = centerX + imageWidth / 2;
        int top = centerY - imageHeight / 2;
        int bottom = centerY + imageHeight / 2;
        return new Rect(left, top, right, bottom);
    }

    public void draw(Canvas canvas, Paint paint) {
        if(!visible){
            return;
        }
        // The same Paint is reused for fill and outline, so style and color are set before each
        // rectangle.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawRect(rect, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(foregroundColor);
        canvas.drawRect(rect, paint);
        
        // A label wins over an image: the bitmap is drawn only when the label is null, scaled into
        // imageRect.
        if(label != null){
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(textSize);
            EasyAndroidGUIUtil.drawTextBelow(canvas, paint, paint.getFontMetricsInt(), rect.left, rect.top, label);
        } else if(image != null) {
            canvas.drawBitmap(image, null, imageRect, paint);
        }
    }

    public boolean touchEvent(float x, float y) {
        if(!visible){
            return false;
        }
        
        // Coordinates are truncated to int before the test, and Rect.contains excludes the right
        // and bottom edges. The listener receives a null View, so it must not rely on its
        // argument.
        if(rect.contains((int)x, (int)y)) {
            listener.onClick(null);
            return true;
        }
        return false;
        
    }
    
    public Rect getRect() {
        return rect;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setName(String name){
        this.name = name;
    }
}
