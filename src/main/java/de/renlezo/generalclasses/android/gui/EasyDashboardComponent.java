/*
 * Represents one dashboard tile holding an optional bitmap, label, background colour, left border
 * and click listener, and paints itself into the rectangle the caller passes to draw. Each
 * instance takes a sequential id from a static counter when constructed, and compareTo orders
 * components by these ids through EasyUtil.compareLong. onClick forwards to the stored listener,
 * if one is set.
 */
package de.renlezo.generalclasses.android.gui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import de.renlezo.generalclasses.bl.EasyUtil;

public class EasyDashboardComponent implements Comparable<EasyDashboardComponent>{

    private String label;
    private Integer backgroundColor = null;
    private Bitmap image = null;
    private View.OnClickListener clickListener = null;
    private int leftBorderSize = 0; //0 means no border
    private int borderColor = Color.TRANSPARENT;
    private long id;
    /**
     * Shared by every instance and read only in the constructor, where it gives each component its
     * id.
     */
    private static long lastID = 0;

    public EasyDashboardComponent(Bitmap image, String label){
        this.image = image;
        this.label = label;
        // Pre-increment, so the first component created gets id 1 and each later one gets the next
        // number.
        this.id = ++ lastID;
        // An empty label becomes null, so draw treats "" the same as no label and skips the text
        // step.
        if (this.label != null && this.label.length() == 0){
            this.label = null;
        }
    }

    /**
     * add a border on the left side
     * @param leftBorderSize width of the border in pixels
     * @param borderColor Examples: Color.RED etc
     */
    public void setBorder(int leftBorderSize, int borderColor){
        this.leftBorderSize = leftBorderSize;
        this.borderColor = borderColor;
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.clickListener = listener;
    }

    /**
     * The tile spans start to start+width and top to top+height. The image is fitted into an area
     * imageSize wide and height tall, keeping its aspect ratio. It is centred vertically within
     * the top imageBaseline pixels. The label is centred horizontally at
     * top+imageBaseline+labelBaseline.
     */
    protected void draw(Canvas canvas, int start, int top, int width, int height, int imageSize, int imageBaseline, int labelBaseline, float labelTextSize) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        if (backgroundColor != null) {
            paint.setColor(backgroundColor);
            Rect rect = new Rect(start, top, start + width, top + height);
            canvas.drawRect(rect, paint);
        }

        // Drawn after the background so the border strip paints over it.
        if (leftBorderSize > 0){
            paint.setColor(borderColor);
            Rect rect = new Rect(start, top, start + leftBorderSize, top + height);
            canvas.drawRect(rect, paint);
        }

        // Left edge of the image area centred in the tile, e.g. start 10, width 100, imageSize 60
        // gives 30.
        int xPos = ((width - imageSize) / 2) + start;
        // Returning here also skips the label, so a component without an image draws no text.
        if (image == null){
            return;
        }

        // Example: imageSize 64, height 100 and a 128x32 bitmap give min(0.5, 3.125) = 0.5, so the
        // bitmap is drawn at 64x16.
        double scaleFactor = Math.min((double)imageSize / image.getWidth(), (double)height / image.getHeight());
        double newImageWidth = image.getWidth() * scaleFactor;
        double newImageHeight = image.getHeight() * scaleFactor;
        // center the scaled image within the image area
        int imageX = xPos + (int)((imageSize - newImageWidth) / 2);
        int imageY = top + (int)((imageBaseline - newImageHeight) / 2);
        // The image is moved right by the border width so the border never covers it; the label
        // position gets no such shift.
        Rect imageDest = new Rect(imageX + leftBorderSize, imageY, imageX + leftBorderSize + (int)(newImageWidth), imageY + (int)(newImageHeight));
        canvas.drawBitmap(image, null, imageDest, paint);
        if (label != null){
            paint.setTextSize(labelTextSize);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            EasyAndroidGUIUtil.drawTextBelow(canvas, paint, paint.getFontMetricsInt(), start + (width / 2), top + imageBaseline + labelBaseline, label);
        }

    }

    public void onClick() {
        if(clickListener != null){
            // The listener receives a null View, so it cannot use its argument.
            clickListener.onClick(null);
        }

    }

    @Override
    public int compareTo(EasyDashboardComponent another) {
        // Any component compares as greater than null.
        if (another == null){
            return 1;
        }
        return EasyUtil.compareLong(this.id, another.id);
    }

    @Override
    public String toString() {
        return "EasyActionBarComponent {" +
                "backgroundColor=\"" + backgroundColor + '\"' +
                ", label=\"" + label + '\"' +
                ", id=\"" + id +
                '}';
    }

    public void setBackgroundColor(Integer color){
        this.backgroundColor = color;
    }
}
