/*
 * A custom view that hands drawing, touch handling and monitor control to a LogFileMonitor it
 * creates. The constructor loads four button images and converts physical sizes to pixels from the
 * display metrics, then builds the monitor from them. The activity then calls the setters to
 * choose the file, position and buffered text, and to start monitoring.
 */
package de.renlezo.brightkeyboard.logfilemonitor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import de.renlezo.brightkeyboard.R;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;

import java.io.File;

public class LogFileMonitorView extends View {
    private LogFileMonitor logFileMonitor;


    private String logText = "";
    private Activity activity;

    public LogFileMonitorView(Activity activity) throws Exception {
        super(activity);
        // Must be set before the size helpers run in the LogFileMonitor call, since they read the
        // window through this field.
        this.activity = activity;

        Bitmap imageCopy;
        Bitmap imageClear;
        Bitmap imagePlay;
        Bitmap imagePause;
        try {
            imageCopy = EasyAndroidGUIUtil.loadImage(getResources(), R.drawable.copy);
            imageClear = EasyAndroidGUIUtil.loadImage(getResources(), R.drawable.clear);
            imagePlay = EasyAndroidGUIUtil.loadImage(getResources(), R.drawable.play);
            imagePause = EasyAndroidGUIUtil.loadImage(getResources(), R.drawable.pause);
        }catch (Exception e){
            // Any failure loading any of the four images becomes one generic exception, which the
            // activity's onCreate catches.
            throw new Exception("Could not load images");
        }

        // The helper's pixel value for 20 dip divided by 5.2. For example, a result of 52 gives a
        // scale of 10.
        float imageScale = EasyAndroidGUIUtil.getPixelsForDIP(activity, 20f) / 5.2f;

        // Sizes are measured in centimetres: 1 cm wide, 1 cm high and 0.2 cm wide, converted with
        // the display's x and y densities.
        logFileMonitor = new LogFileMonitor(activity, this, getWidthInCMAsPixels(1.0), getHeightInCMAsPixels(1.0), getWidthInCMAsPixels(0.2), imageScale, null, null, null, imagePlay, imagePause, imageCopy, imageClear, false, null, null);
    }

    private int getHeightInCMAsPixels(double cm) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float ydpi = metrics.ydpi;
        // cm / 2.54 converts to inches, and multiplying by dots per inch gives pixels. For
        // example, 1 cm at 320 ydpi is 125.98, truncated to 125.
        return (int) (cm / 2.54f * ydpi);
    }

    private int getWidthInCMAsPixels(double cm) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float xdpi = metrics.xdpi;
        // Same conversion along the horizontal axis with xdpi. For example, 0.2 cm at 320 xdpi
        // gives 25.19, truncated to 25.
        return (int) (cm / 2.54f * xdpi);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The current view size is passed on each draw, so layout changes apply on the next frame.
        logFileMonitor.draw(canvas, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        logFileMonitor.handleTouchEvent(touchevent);

        // Redraws after every touch so the monitor's new state shows. Returning true claims the
        // whole gesture, so move and up events keep arriving.
        invalidate();
        return true;
    }

    public void setMonitoredLogFile(File file) {
        logFileMonitor.setMonitoredFile(file);
    }

    public void setCurrentPos(long pos) {
        logFileMonitor.setCurrentPos(pos);
    }

    public void startMonitor() {
        logFileMonitor.start();
    }

    public void setAllData(String allData) {
        logFileMonitor.setAllData(allData);
    }
}
