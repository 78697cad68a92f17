/*
 * Keeps the data for one entry of an action bar and paints it onto a Canvas. An entry can have an
 * image, a label, a left border, background and font settings, an alignment, a priority score and
 * a click listener. The bar is expected to call calculateWidth with a Paint before reading
 * getWidth, because totalWidth stays null until then. draw paints the entry at a given top-left
 * corner, placing the border, image slot, gap and text in that order. Each instance takes the next
 * number of a static counter as its id, and compareTo orders entries by that id, so sorting yields
 * creation order; bars registered with addActionBar are redrawn whenever setImage swaps the image.
 */
package de.renlezo.generalclasses.android.gui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import de.renlezo.generalclasses.bl.EasyUtil;

import java.util.ArrayList;
import java.util.List;

/********************************************************
 * A component of a actionBar
 * @see EasyActionBar
 ********************************************************/
public class EasyActionBarComponent implements Comparable<EasyActionBarComponent>{
    
    /**
     * Side of the bar the component belongs to; this class only stores it and hands it out through
     * getAlign.
     */
    public static enum Align{
        LEFT,
        RIGHT,
    }
    
    /**
     * Null means draw paints no background rectangle.
     */
    private Integer backgroundColor = null;
    private Bitmap image = null;
    private int imageWidth;
    private boolean visible = true;
    private int prioScore = 0;
    private String label;
    /**
     * Written by calculateWidth; null until that method has run.
     */
    private Integer totalWidth = null;
    /**
     * At most one of fontSize and fontSizeDIP is non-null after a setter runs, because each setter
     * clears the other.
     */
    private Float fontSize = null;
    private Float fontSizeDIP = null;
    /**
     * The value 0 is treated as "not set" by draw, which then falls back to the default font color
     * passed in.
     */
    private int fontColor;
    private Integer leftBorderSize = null;
    private int leftBorderColor = 0;
    private View.OnClickListener clickListener = null;
    private Align align;
    private int spaceBetweenImageAndLabel;
    private Activity activity;
    /**
     * Bars that show this component; setImage asks each of them to redraw.
     */
    private List<EasyActionBar> actionBars = new ArrayList<EasyActionBar>();
    
    /**
     * Shared by all instances and pre-incremented in the constructor, so the first component gets
     * id 1.
     */
    private static long lastID = 0;
    private long id;
    
    public EasyActionBarComponent(Activity activity, Bitmap image, String label, int spaceBetweenImageAndLabel, int prioScore, int imageWidth, Align align, View.OnClickListener clickListener){
        super();
        this.activity = activity;
        this.image = image;
        this.imageWidth = imageWidth;
        this.prioScore = prioScore;
        this.align = align;
        this.spaceBetweenImageAndLabel = spaceBetweenImageAndLabel;
        this.label = label;
        
        this.id = ++lastID;
        
        // An empty label is stored as null, so calculateWidth and draw treat it like a missing
        // label and measure or paint no text.
        if (this.label != null){
            if (this.label.length() == 0){
                this.label = null;
            }
        }
        if (clickListener != null){
            this.clickListener = clickListener;
        }
    }

    public EasyActionBarComponent(Activity activity, Bitmap image, String label, int spaceBetweenImageAndLabel, int prioScore, int imageWidth, Align align){
        this(activity, image, label, spaceBetweenImageAndLabel, prioScore, imageWidth, align, null);
    }

    /**
     * Delegates with no bitmap and then loads the resource; a null resourceID leaves the component
     * without an image, and a failed load surfaces as an Exception naming the ID.
     */
    public EasyActionBarComponent(Activity activity, Integer resourceID, String label, int spaceBetweenImageAndLabel, int prioScore, int imageWidth, Align align, View.OnClickListener onClickListener) throws Exception{
        this(activity, (Bitmap)null, label, spaceBetweenImageAndLabel, prioScore, imageWidth, align, onClickListener);
        if (resourceID != null) {
            try {
                this.image = EasyAndroidGUIUtil.loadImage(activity.getResources(), resourceID);
            } catch (Exception e) {
                throw new Exception("Could not load image with ID " + resourceID);
            }
        }
    }

    
    /**
     * set left border
     * @param leftBorderSize
     * @param leftBorderColor
     */
    public void setBorder(int leftBorderSize, int leftBorderColor){
        this.leftBorderSize = leftBorderSize;
        this.leftBorderColor = leftBorderColor;
    }

    public Integer getLeftBorderSize(){
        return this.leftBorderSize;
    }
    
    public void setOnClickListener(View.OnClickListener listener){
        this.clickListener = listener;
    }
    
    /**
     * calculates the total width of the component using the given paint.
     * @param paint
     */
    public void calculateWidth(Paint paint){
        // Width is image slot + gap + rounded-up text width + left border. For example, imageWidth
        // 32, gap 4, text 57.3 px and border 2 give 32 + 4 + 58 + 2 = 96. The gap is counted even
        // when there is no label.
        int textWidth = 0;
        if (label != null){
            // The DIP size wins and is converted to pixels for the activity; otherwise fontSize is
            // handed to the Paint as a pixel size.
            if (fontSizeDIP != null){
                paint.setTextSize(EasyAndroidGUIUtil.getPixelsForDIP(activity, fontSizeDIP));
            } else {
                paint.setTextSize(fontSize);
            }
            textWidth = (int)Math.ceil(paint.measureText(label));
        }
        
        this.totalWidth = imageWidth + spaceBetweenImageAndLabel + textWidth + leftBorderSize;
    }
    
    /**
     * Draw the component. The drawing starts at the given position at the left-upper corner of the drawing area
     * @param canvas
     * @param startX
     * @param startY
     * @param heightOfDrawingArea
     * @param defaultFontColor the color that is used if no color has been explicitly set.
     */
    protected void draw(Canvas canvas, int startX, int startY, int heightOfDrawingArea, int defaultFontColor) {
        Paint paint = new Paint();
        
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        int currentX = startX;
        int currentY = startY;
        int currentWidth = imageWidth;
        
        if (this.backgroundColor != null){
            paint.setColor(this.backgroundColor);
            Rect rect = new Rect(currentX, currentY, currentX + currentWidth, currentY + heightOfDrawingArea);
            canvas.drawRect(rect, paint);
        }
        
        // The border strip is painted after the background, so it covers the left edge of it.
        if (leftBorderSize > 0){
            paint.setColor(leftBorderColor);
            Rect rect = new Rect(currentX, currentY, currentX + leftBorderSize, currentY + heightOfDrawingArea);
            canvas.drawRect(rect, paint);
        }
        
        // The label is drawn before the image check below, so a component without an image still
        // shows its text.
        if (this.label != null){
            if (this.fontSizeDIP != null){
                paint.setTextSize(EasyAndroidGUIUtil.getPixelsForDIP(activity, this.fontSizeDIP));
            } else {
                paint.setTextSize(this.fontSize);
            }
            if (fontColor == 0){
                paint.setColor(defaultFontColor);
            }else{
                paint.setColor(fontColor);
            }
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // textHeight is half the font box, so the baseline is placed where that box is
            // centered vertically. With height 40, top -20 and bottom 6, textHeight is 13 and the
            // baseline lands at startY + 20 - 13 + 20 = startY + 27. The text starts after the
            // border, the image slot and the gap.
            int textHeight = (fontMetricsInt.bottom - fontMetricsInt.top)/2;
            canvas.drawText(label, imageWidth + startX + spaceBetweenImageAndLabel + leftBorderSize, startY + heightOfDrawingArea/2 - textHeight - fontMetricsInt.top, paint);
        }

        if (this.image == null){
            return;
        }
        
        // Scales by the smaller factor so the image fits inside imageWidth by heightOfDrawingArea
        // without distortion, then centers it in that box. A 100x50 image with imageWidth 40 and
        // height 40 gives d = min(0.4, 0.8) = 0.4, a 40x20 result, offsetX 0 and offsetY 10.
        double dx = (double)imageWidth / image.getWidth();
        double dy = (double)heightOfDrawingArea / image.getHeight();
        double d = Math.min(dx, dy);
        double scaledWidth = image.getWidth() * d;
        double scaledHeight = image.getHeight() * d;
        int offsetX = (int)((imageWidth - scaledWidth) / 2);
        int offsetY = (int)((heightOfDrawingArea - scaledHeight) / 2);
        // both edges are shifted by the border so the image keeps its scaled width
        Rect rect = new Rect(currentX + leftBorderSize + offsetX, currentY + offsetY, currentX + leftBorderSize + (int)scaledWidth + offsetX, currentY + (int)scaledHeight + offsetY);

        // A null source rectangle draws the whole bitmap into rect.
        canvas.drawBitmap(image, null, rect , paint);
    }

    public int getWidth(){
        // Reads the width computed by calculateWidth; before that call totalWidth is still null,
        // and 0 is handed to EasyUtil.nullValue for that case.
        return EasyUtil.nullValue(this.totalWidth, 0);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getPrioScore() {
        return prioScore;
    }
    
    /**
     * The listener receives a null View, so it must not rely on its argument; nothing happens when
     * no listener is set.
     */
    public void onClick(){
        if (clickListener != null){
            clickListener.onClick(null);
        }
    }

    @Override
    public int compareTo(EasyActionBarComponent other) {
        // A null other sorts before this component.
        if (other == null){
            return 1;
        }
        
        // Order follows the ids handed out at construction, so earlier-created components come
        // first.
        return EasyUtil.compareLong(this.id, other.id);
    }


    @Deprecated
    public void setFontSize(float fontSize){
        this.fontSize = fontSize;
        this.fontSizeDIP = null;
    }

    public void setFontSizeDIP(float fontSizeDIP){
        this.fontSizeDIP = fontSizeDIP;
        this.fontSize = null;
    }


    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }


    public Align getAlign() {
        return align;
    }


    @Override
    public String toString() {
        return "EasyActionBarComponent " +
                "{backgroundColor=\"" + backgroundColor + "\", imageWidth=\"" + imageWidth + "\", visible=\"" + visible + "\", prioScore=\"" + prioScore + "\", label=\"" + label +
                "\", totalWidth=\"" + totalWidth + "\", fontSize=\"" + fontSize +
                ",align=" + align + 
                "\", spaceBetweenImageAndLabel=\"" + spaceBetweenImageAndLabel + 
                "\", id=\"" + id + "}";
    }


    @Deprecated
    public Float getFontSize() {
        return fontSize;
    }

    public Float getFontSizeDIP() {
        return fontSizeDIP;
    }


    /**
     * Redraws every registered bar so the new image shows without further calls.
     */
    public void setImage(Bitmap image) {
        this.image = image;
        for (EasyActionBar easyActionBar : actionBars) {
            easyActionBar.redraw();
        }
    }


    public void addActionBar(EasyActionBar easyActionBar) {
        this.actionBars.add(easyActionBar);
    }
    
    
}
