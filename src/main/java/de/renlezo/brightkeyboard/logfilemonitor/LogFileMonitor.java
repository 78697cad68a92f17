/*
 * Shows the growing tail of a log file on a canvas, with a button panel on the left, pinch zoom,
 * finger scrolling and scroll bars. The host view calls draw, handleTouchEvent and the public
 * state methods. Starting spawns a FileMonitorTask thread that, every 200 ms, calls
 * refreshActionPerforemed; that method reads the bytes added since currentPos through
 * readLastBytesFromFile, appends them to allData, scrolls to the bottom and requests a redraw.
 * allData, currentPos and the scroll fields are shared between that thread and the UI side, and
 * the synchronized methods lock this object. Pause, hide, return and closing the keyboard all stop
 * the thread.
 */
package de.renlezo.brightkeyboard.logfilemonitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.ScreenButton;
import de.renlezo.generalclasses.android.bl.EasyAndroidUtil;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;
import de.renlezo.generalclasses.bl.EasyUtil;
import de.renlezo.generalclasses.bl.ReturnableObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogFileMonitor{
    
    private static final float MESSAGE_TEXT_SCALE_FACTOR = 6;
    /**
     * Matches the most rows createButtons can stack: start and pause share one row, then clear,
     * full screen, copy, hide and return.
     */
    public static final int NUMBER_OF_BUTTONS = 6;
    private Paint paint = new Paint();
    /**
     * Distance from the top of a row down to the text baseline; updateTextSize keeps it equal to
     * rowHeight.
     */
    private int drawTextYOffset = 0;
    private int buttonPanelWidth;
    private int rowHeight = 0;
    /**
     * Scroll offsets in pixels. Touch handling clamps them only at zero; drawLogFile clamps them
     * to maxScrollPosX and maxScrollPosY on the next draw.
     */
    private float scrollPosX = 0;
    private float scrollPosY = 0;
    private float touchLastX;
    private float touchLastY;
    private int maxScrollPosX;
    private int maxScrollPosY;
    private float scrollBarWidth = 0;
    private float defaultTextSize;
    /**
     * Overwritten in the constructor by the scale stored in the options.
     */
    private float scaleFactor = 5; //initial zoom factor
    private static final float SCALE_FACTOR_MIN = 0.2f;
    private static final float SCALE_FACTOR_MAX = 15f;
    private ScaleGestureDetector scaleDetector;
    private View view;
    private File monitoredFile;
    /**
     * Byte offset in the monitored file up to which content has already been read and appended.
     */
    private long currentPos = 0;
    /**
     * Caps a single read: when more bytes are pending, only the newest 5000 are read. It does not
     * limit the total length of allData.
     */
    private int maximumLength = 5000;
    /**
     * Everything shown in the text area, including the header line added on the first successful
     * read.
     */
    private String allData = "";
    private List<ScreenButton> buttons = new ArrayList<ScreenButton>();
    private String errorMessage;
    private ScreenButton startButton;
    private ScreenButton pauseButton;
    /**
     * Set on each draw; drawLogFile and scrollToBottom derive the number of visible rows from it.
     */
    private int viewHeight = 0;
    private View.OnClickListener onReturnClickListener;
    private Bitmap pauseBitmap;
    private Bitmap startBitmap;
    /**
     * Non-null only while a polling thread is running; start and pause use it to keep at most one
     * thread.
     */
    private FileMonitorTask fileMonitorTask = null;
    private Context context;
    private View.OnClickListener onHideClickListener;
    private boolean emeddedInKeyboard = false;
    private Bitmap fullScreenBitmap;
    
    public LogFileMonitor(Context context, View view, int buttonPanelWidth, int buttonHeight, int scrollBarWidth, float textSize,  Bitmap fullScreenBitmap, Bitmap returnBitmap
            , Bitmap hideBitmap, Bitmap startBitmap, Bitmap pauseBitmap, Bitmap copyBitmap, Bitmap clearBitmap, boolean embeddedInKeyboard, View.OnClickListener onReturnClickListener, View.OnClickListener onHideClickListener) {        
        this.view = view;
        this.context = context;
        this.emeddedInKeyboard = embeddedInKeyboard;
        this.defaultTextSize = textSize;
        this.onReturnClickListener = onReturnClickListener;
        this.onHideClickListener = onHideClickListener;
        this.startBitmap = startBitmap;
        this.pauseBitmap = pauseBitmap;
        this.fullScreenBitmap = fullScreenBitmap;
        
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleListener());

        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.MONOSPACE);
        this.scrollBarWidth = scrollBarWidth;
        this.buttonPanelWidth = buttonPanelWidth;
        
        //zoom level
        scaleFactor = BrightKeyboardOptions.getLogFileMonitorScale(context);
        // Must run before the first draw, because drawLogFile divides by the rowHeight that it
        // sets.
        updateTextSize();
        
        buttons = createButtons(buttonPanelWidth, buttonHeight, fullScreenBitmap, returnBitmap, hideBitmap, copyBitmap, clearBitmap);
    }

    /**
     * Stacks the buttons down the panel from y = 0, each buttonHeight tall. Start and pause share
     * one rect and only one of them is visible at a time. The full screen, hide and return buttons
     * are added only when their bitmap is non-null, and a missing one leaves no gap because
     * positionY advances only for added buttons.
     */
    private List<ScreenButton> createButtons(int buttonPanelWidth, int buttonHeight, Bitmap fullScreenBitmap, Bitmap returnBitmap, Bitmap hideBitmap, Bitmap copyBitmap, Bitmap clearBitmap) {
        List<ScreenButton> result = new ArrayList<ScreenButton>();
        int positionY = 0;
        int colorBackground = Color.argb(255, 64, 64, 64);

        startButton = new ScreenButton(new Rect(0, positionY, buttonPanelWidth, positionY+buttonHeight), 0, Color.WHITE, colorBackground, startBitmap, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActionPerformed();
            }
        });
        startButton.setName("start button");
        result.add(startButton);
        
        // Reuses startButton's rect so that pause appears in exactly the same spot.
        pauseButton = new ScreenButton(startButton.getRect(), 0, Color.WHITE, colorBackground, pauseBitmap, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseActionPerformed();
            }
        });
        pauseButton.setName("pause button");
        pauseButton.setVisible(false);
        result.add(pauseButton);
        
        positionY += buttonHeight;
        
        result.add(new ScreenButton(new Rect(0, positionY, buttonPanelWidth, positionY+buttonHeight), 0, Color.WHITE, colorBackground, clearBitmap, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearActionPerformed();
            }
        }));
        
        positionY += buttonHeight;
        
        if (fullScreenBitmap != null) {
            result.add(new ScreenButton(new Rect(0, positionY, buttonPanelWidth, positionY+buttonHeight), 0, Color.WHITE, colorBackground, fullScreenBitmap, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fullScreenActionPerformed();
                }
            }));
            positionY += buttonHeight;
        }

        result.add(new ScreenButton(new Rect(0, positionY, buttonPanelWidth, positionY+buttonHeight), 0, Color.WHITE, colorBackground, copyBitmap, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyActionPerformed();
            }
        }));
        positionY += buttonHeight;

        if (hideBitmap != null) {
            result.add(new ScreenButton(new Rect(0, positionY, buttonPanelWidth, positionY+buttonHeight), 0, Color.WHITE, colorBackground, hideBitmap, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideActionPerformed();
                }
            }));
            positionY += buttonHeight;
        }

        if (returnBitmap != null) {
            result.add(new ScreenButton(new Rect(0, positionY, buttonPanelWidth, positionY+buttonHeight), 0, Color.WHITE, colorBackground, returnBitmap, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    returnActionPerformed();
                }
            }));
            positionY += buttonHeight;
        }
        
        return result;
    }

    /**
     * Notifies the host with a null view and then stops polling.
     */
    private void returnActionPerformed() {
        if (onReturnClickListener != null) {
            onReturnClickListener.onClick(null);
        }
        pauseActionPerformed();
    }

    private void hideActionPerformed() {
        if (onHideClickListener != null) {
            onHideClickListener.onClick(null);
        }
        pauseActionPerformed();
    }

    /**
     * Re-reads the monitored file from the options on every start and clears any old error. The
     * early return after the button swap keeps a second thread from being started when one is
     * already running.
     */
    private void startActionPerformed() {
        errorMessage = null;
        monitoredFile = BrightKeyboardOptions.getMonitoredLogFile(context);
        startButton.setVisible(false);
        pauseButton.setVisible(true);
        view.postInvalidate();
        if (fileMonitorTask != null) return;
        updateTextSize();
        fileMonitorTask = new FileMonitorTask();
        fileMonitorTask.start();
    }

    /**
     * cancel only sets a flag, so the thread ends after its current sleep and refresh; one more
     * read can still land after this returns.
     */
    private void pauseActionPerformed() {
        startButton.setVisible(true);
        pauseButton.setVisible(false);
        if (fileMonitorTask != null) {
            fileMonitorTask.cancel();
            fileMonitorTask = null;
        }
        view.postInvalidate();
    }


    /**
     * Resets the read offset and the text so that the new file is read from scratch. It then
     * restarts polling only if a thread was running; the restart reads the file from the options
     * again.
     */
    public synchronized void setMonitoredFile(File logFile) {
        boolean runningThreadExists = fileMonitorTask != null;

        monitoredFile = logFile;
        currentPos = 0;
        allData = "";
        pauseActionPerformed();
        if (runningThreadExists) {
            startActionPerformed();
        }
        view.postInvalidate();
    }
    
    /**
     * FontMetrics.top is negative, measured up from the baseline, so its negation is the baseline
     * offset. For example, defaultTextSize 4 at scale 5 gives a 20 px font and roughly a 20 px
     * row.
     */
    private void updateTextSize() {
        float newSize = defaultTextSize * scaleFactor;
        paint.setTextSize(newSize);
        drawTextYOffset = -paint.getFontMetricsInt().top; //-fm.top for y coordinate
        rowHeight = drawTextYOffset;
    }

    /**
     * Converts density-independent pixels to pixels; on a display with density 2, 10 dp gives 20
     * px.
     */
    public static float getPixelsForDIP(Activity activity, float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, activity.getResources().getDisplayMetrics());
    }

    /**
     * Paint order matters: the log text goes first, then the black panel rect hides any text
     * scrolled under it, then messages and the error line, then scroll bars, and buttons last so
     * they stay on top.
     */
    public void draw(Canvas canvas, int keyboardWidth, int keyboardHeight) {
        boolean monitoredFileIsValid = ((monitoredFile != null) && monitoredFile.exists());
        // The start hint replaces the text area only while the file is valid, nothing has been
        // read yet and no thread is polling.
        boolean displayHowToStartMessage = monitoredFileIsValid && allData.length() == 0 && this.fileMonitorTask == null;
        
        viewHeight = keyboardHeight;

        
        canvas.drawColor(Color.WHITE);
        
        if (monitoredFileIsValid && !displayHowToStartMessage) {
            drawLogFile(canvas);
        }
        
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, buttonPanelWidth, keyboardHeight, paint);

        if (!monitoredFileIsValid) {
            if (emeddedInKeyboard) {
                drawFullScreenInfoMessage(canvas, buttonPanelWidth, 0, keyboardWidth, keyboardHeight);
            } else {
                drawChooseLogFileInfoMessage(canvas, buttonPanelWidth, 0, keyboardWidth, keyboardHeight);
            }
        }

        if (displayHowToStartMessage) {
            drawHowToStartInfoMessage(canvas, buttonPanelWidth, 0, keyboardWidth, keyboardHeight);
        }

        if (errorMessage != null) {
            paint.setColor(Color.RED);
            canvas.drawText(errorMessage, buttonPanelWidth+0, 0 + drawTextYOffset, paint); //TODO: scale the fixed text size?
        
        }
        
        if (monitoredFileIsValid && !displayHowToStartMessage) {
            drawScrollBars(canvas, keyboardWidth, keyboardHeight, maxScrollPosX, maxScrollPosY);
        }

        drawButtons(canvas);
    }

    private void drawChooseLogFileInfoMessage(Canvas canvas, int x0, int y0, int x1, int y1) {
        String message = "Please choose the log file to monitor by clicking on the 'Choose File' button\n";
        if (monitoredFile != null) {
            message+= "(selected file: '"+monitoredFile.getAbsolutePath()+"' does not exist)";
        } else {
            message+= "(no file has been selected)";
        }
        drawLargeIconMessage(canvas, paint, x0, y0, x1, y1, MESSAGE_TEXT_SCALE_FACTOR * defaultTextSize, message, null);
    }

    private void drawFullScreenInfoMessage(Canvas canvas, int x0, int y0, int x1, int y1) {
        String message = "Please choose the log file to monitor by clicking on the full screen icon";
        drawLargeIconMessage(canvas, paint, x0, y0, x1, y1, MESSAGE_TEXT_SCALE_FACTOR * defaultTextSize, message, fullScreenBitmap);
    }


    private void drawHowToStartInfoMessage(Canvas canvas, int x0, int y0, int x1, int y1) {
        String message = "Please click the start button to start monitoring the log file";
        drawLargeIconMessage(canvas, paint, x0, y0, x1, y1, MESSAGE_TEXT_SCALE_FACTOR * defaultTextSize, message, startBitmap);
    }

    /**
     * Fills the area dark gray and centres an icon sized to a quarter of x1 and y1. With x1 800
     * and y1 400, the icon is 200 by 100 at (300, 150). The message is wrapped starting at x0 +
     * x1/10, y1/10, drawn in black with a gray outline.
     */
    public static void drawLargeIconMessage(Canvas canvas, Paint paint, int x0, int y0, int x1, int y1, float messageTextSize, String message, Bitmap iconBitmap) {
        int backgroundColor = Color.argb(255, 64, 64, 64);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        
        canvas.drawRect(x0, y0, x1, y1, paint);

        int colorBlack = Color.BLACK;
        int colorGray = Color.GRAY;

        paint.setColor(colorBlack);
        paint.setTextSize(messageTextSize);
        
        int iconWidth = x1/4;
        int iconHeight = y1/4;
        int iconLeft = (x1-iconWidth)/2;
        int iconTop = (y1-iconHeight)/2;
        if (iconBitmap != null) {
            canvas.drawBitmap(iconBitmap, null, new Rect(iconLeft, iconTop, iconLeft+iconWidth, iconTop+iconHeight), paint);
        }

        //TODO: works only when the available width corresponds to the width of the keyboard!
        EasyAndroidGUIUtil.drawAndWrapTextBelowWithOutline(message, x1/10+x0, y1/10, x1, canvas, paint, colorBlack, colorGray);
    }

    /**
     * Recomputes the scroll limits on every draw and clamps the scroll position to them. It then
     * draws every line at its row, shifted by the scroll offsets, with x starting at the panel's
     * right edge.
     */
    private void drawLogFile(Canvas canvas) {
        // String.split drops trailing empty strings, so a final newline adds no blank row.
        String allLines[] = allData.split("\n");
        
        int maxLineWidth = calculateMaxLineWidth(canvas, allLines);
        
        // Horizontal scrolling stops when the widest line still shows about the width of three
        // characters.
        maxScrollPosX = maxLineWidth-(int)Math.ceil(paint.measureText("ABC")); //TODO: remove hack!
        if (scrollPosX<0){
            scrollPosX = 0;
        } else if (scrollPosX>maxScrollPosX) {
            scrollPosX = maxScrollPosX;
        }
        
        int wholeTextHeight = allLines.length*rowHeight;
        int visibleRowsCount = viewHeight/rowHeight;
        if (allLines.length < visibleRowsCount-1) { //TODO: -1?
            maxScrollPosY = 0;
        } else {
            // Lets the last line scroll up to the second-last visible slot. With rowHeight 20 and
            // viewHeight 200 there are 10 visible rows; 30 lines give 600 - 20 * 9 = 420, so row
            // 21 sits at the top.
            maxScrollPosY = wholeTextHeight-rowHeight*(visibleRowsCount-1); //TODO: -1?
        }
        if (scrollPosY<0){
            scrollPosY = 0;
        } else if (scrollPosY>maxScrollPosY) {
            scrollPosY = maxScrollPosY;
        }
        
        
        int currentY = 0;
        paint.setColor(Color.BLACK);
        for (String curLine : allLines) {
            canvas.drawText(curLine, buttonPanelWidth+0-scrollPosX, currentY-scrollPosY + drawTextYOffset, paint); //TODO: scale the fixed text size?
            
            currentY+=rowHeight;
        }
    }

    private void drawButtons(Canvas canvas) {
        for (ScreenButton curButton : buttons) {
            curButton.draw(canvas, paint);
        }
        
    }

    /**
     * Returns the widest line in whole pixels, or 0 for no lines.
     */
    private int calculateMaxLineWidth(Canvas canvas, String[] allLines) {
        int result = 0;
        for (String curLine : allLines) {
            result = Math.max(((int) Math.ceil(paint.measureText(curLine))), result);
        }
        return result;
    }
    
    /**
     * Every event updates the last touch point, including ACTION_DOWN, so the first move after a
     * press measures from the press point. Dragging the finger left gives a positive moveX and
     * scrolls the content right. Pinch events also move the text. Buttons are tested only on
     * press, in list order, and the first one that takes the touch ends the search.
     */
    public void handleTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);

        float touchCurrentX = event.getX();
        float touchCurrentY = event.getY();

        float moveY = touchLastY - touchCurrentY;
        float moveX = touchLastX - touchCurrentX;
        
        touchLastX = touchCurrentX;
        touchLastY = touchCurrentY;

        float eventX = event.getX();
        float eventY = event.getY();

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            scrollPosX+= moveX;
            scrollPosY += moveY;
            if (scrollPosX < 0) {
                scrollPosX = 0;
            }
            if (scrollPosY < 0) {
                scrollPosY = 0;
            }
            view.postInvalidate();
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (ScreenButton curButton : buttons) {
                if (curButton.touchEvent(eventX, eventY)) {
                    return;
                }
            }
        }
        
    }
    
    /**
     * The vertical bar is drawn first; buttons drawn later cover the left end of the horizontal
     * track.
     */
    private void drawScrollBars(Canvas canvas, int keyboardWidth, int keyboardHeight, int maxScrollPosX, int maxScrollPosY) {
        drawVerticalScrollBar(canvas, keyboardWidth, keyboardHeight, maxScrollPosX, maxScrollPosY);
        drawHorizontalScrollBar(canvas, keyboardWidth, keyboardHeight, maxScrollPosX, maxScrollPosY);
    }

    private void drawHorizontalScrollBar(Canvas canvas, int keyboardWidth, int keyboardHeight, int maxScrollPosX, int maxScrollPosY) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, keyboardHeight-scrollBarWidth, keyboardWidth-scrollBarWidth, keyboardHeight, paint);
        paint.setColor(Color.RED);
        float scrollBarHeight = scrollBarWidth;
        // The thumb is a square with sides of scrollBarWidth, placed by the scroll fraction along
        // the track minus the thumb. With keyboardWidth 1000 and scrollBarWidth 20, the range is
        // 960, so half scrolled gives x = 480.
        float absoluteScrollPosX = (scrollPosX/maxScrollPosX)*(keyboardWidth-scrollBarWidth-scrollBarHeight);
        canvas.drawRect(absoluteScrollPosX, keyboardHeight-scrollBarWidth, absoluteScrollPosX+scrollBarHeight, keyboardHeight, paint);
    }

    private void drawVerticalScrollBar(Canvas canvas, int keyboardWidth, int keyboardHeight, int maxScrollPosX, int maxScrollPosY) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        // The track stops scrollBarWidth above the bottom, leaving the corner to the horizontal
        // track.
        canvas.drawRect(keyboardWidth-scrollBarWidth, 0, keyboardWidth, keyboardHeight-scrollBarWidth, paint);
        paint.setColor(Color.RED);
        float scrollBarWidth2 = scrollBarWidth;
        float absoluteScrollPosY = (scrollPosY/maxScrollPosY)*(keyboardHeight-scrollBarWidth-scrollBarWidth2);
        canvas.drawRect(keyboardWidth-scrollBarWidth, absoluteScrollPosY, keyboardWidth, absoluteScrollPosY+scrollBarWidth2, paint);
    }   

    /**
     * Multiplies the zoom by the gesture's factor, clamps it to 0.2..15 and stores it in the
     * options. For example, 5 times 1.1 gives 5.5, and 14 times 1.2 is clamped to 15. It then
     * resizes the font and redraws.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleDetector) {
            scaleFactor *= scaleDetector.getScaleFactor();

            // Don't let the object get too small or too large.
            scaleFactor = Math.max(SCALE_FACTOR_MIN, Math.min(scaleFactor, SCALE_FACTOR_MAX));
            
            BrightKeyboardOptions.setLogFileMonitorScale(context, scaleFactor);

            updateTextSize();
            
            view.postInvalidate();
            return true;
        }
    }

    /**
     * Polls by sleeping 200 ms before each refresh. An interrupt only ends the current sleep
     * early; the loop stops only when cancel sets the volatile flag.
     */
    private class FileMonitorTask extends Thread{
        private static final long SLEEP_TIME_IN_MILLIS = 200;
        volatile boolean wantToStop = false;

        public FileMonitorTask() {
        }

        @Override
        public void run() {
            while(!wantToStop) {
                try {
                    Thread.sleep(SLEEP_TIME_IN_MILLIS);
                }
                catch(InterruptedException e) {
                }
                refreshActionPerforemed();
            }
        }

        public void cancel() {
            wantToStop = true;
        }
        
    }
    
    
    public synchronized void clearActionPerforemed() {
        allData = "";
        view.postInvalidate();
    }

    /**
     * Runs on the polling thread while holding this object's lock. An empty read leaves currentPos
     * unchanged. The header's position is the offset after the read: for a 12000-byte file read
     * from 0, the last 5000 bytes are shown and the header says 12000. new String uses the
     * platform default charset. Any failure is stored as errorMessage and polling continues.
     */
    private synchronized void refreshActionPerforemed() {
        byte[] newData;
        try {
            ReturnableObject<Long> returnedPos = new ReturnableObject<Long>();
            newData = readLastBytesFromFile(monitoredFile, currentPos, maximumLength, returnedPos);
            if (newData.length == 0) {
                return ;
            }
            currentPos = returnedPos.get(); 
            if (allData.length() == 0) {
                allData += "[Log file: \'"+monitoredFile.getAbsolutePath()+"\'. Starting as position: "+currentPos+"]\n";
            }
            allData += new String(newData);
            scrollToBottom();
            view.postInvalidate();
        }
        catch (Exception e) {
            handleError(e);
        }
        
    }

    /**
     * Uses the same row arithmetic as drawLogFile, but counts newline characters instead of split
     * lines; drawLogFile still clamps the result on the next draw.
     */
    private void scrollToBottom() {
        //TODO: scroll to the end and add empty lines if necessary
        int newLineCount = EasyUtil.countOccurences(allData, "\n");
        int visibleRowsCount = viewHeight/rowHeight;
        if (newLineCount < visibleRowsCount-1) { //TODO: -1?
            scrollPosY = 0;
        } else {
            scrollPosY = newLineCount*rowHeight-rowHeight*(visibleRowsCount-1); //TODO: -1?
        }
        
        view.postInvalidate();
    }

    private void handleError(Exception e) {
        errorMessage = EasyAndroidUtil.toStringAndroidBugfix(e);
    }

    private static final byte[] EMPTY_BYTE_ARRAY = new byte[]{}; 
    /**
     * Returns the bytes between currentPos and the file length measured at entry, keeping only the
     * newest maximumLength of them. If the file is shorter than currentPos, it reads from offset
     * 0. The new offset is set to skipped plus read bytes, which equals that measured length. For
     * example, length 12000 and currentPos 3000 skip to 7000 and return 5000 bytes with offset
     * 12000.
     */
    public static byte[] readLastBytesFromFile(File file, long currentPos, int maximumLength, ReturnableObject<Long> returnedPos) throws Exception {
        FileInputStream inputStream = null;
        
        try {
            long fileLength = file.length();
            // Nothing new: the caller gets an empty array and the same offset.
            if (fileLength == currentPos) {
                returnedPos.set(currentPos);
                return EMPTY_BYTE_ARRAY; 
            }

            long startPos;
            if (fileLength < currentPos) {
                startPos = 0;
            } else {
                startPos = currentPos;
            }
            
            byte[] result;
            
            inputStream = new FileInputStream(file);
            long skippedBytesCount = 0;
            long readStartPos = startPos;
            if (fileLength-startPos > maximumLength) {
                readStartPos = fileLength-maximumLength;
            }
            //skip to the correct position:
            while (skippedBytesCount < readStartPos) {
                // skip may skip fewer bytes than asked, hence the loop; a zero result is treated
                // as failure so the loop cannot spin forever.
                long curSkipped = inputStream.skip(readStartPos-skippedBytesCount);
                skippedBytesCount += curSkipped;
                if (curSkipped == 0) {
                    throw new Exception("Could not skip more than " + skippedBytesCount + " bytes, requested: " + readStartPos);
                }
            }
            
            long newPosInFile = 0+skippedBytesCount;
            // Never exceeds maximumLength, so the cast to int cannot overflow.
            int readLength = (int) (fileLength-readStartPos);
            int readBytesCount = 0;
            result = new byte[readLength];
            while (readBytesCount < readLength) {
                // read may return fewer bytes than asked, and -1 at end of file; both a
                // non-positive result and the loop's end depend on readBytesCount.
                long read = inputStream.read(result, readBytesCount, readLength-readBytesCount);
                readBytesCount += read;
                if (read <= 0) {
                    throw new Exception("Could not read more than " + readBytesCount + " bytes, requested: " + readLength); 
                }
            }
            newPosInFile += readLength;
            returnedPos.set(newPosInFile);
            return result;
        }
        catch(Exception e) {
            // Every failure, including a null file, is wrapped with this message; the stream is
            // still closed in finally.
            throw new Exception("Error while reading file", e);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }

        }
    }

    public void onCloseKeyboard() {
        pauseActionPerformed();
    }

    private synchronized void clearActionPerformed() {
        allData = "";
        view.postInvalidate();
    }
    
    /**
     * Hands the running flag, offset and text to LogFileMonitorActivity as extras. The new-task
     * flag lets the start work from a context that is not an Activity.
     */
    private void fullScreenActionPerformed() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(view.getContext(), LogFileMonitorActivity.class);
        intent.putExtra("isRunning", fileMonitorTask != null);
        intent.putExtra("currentPos", currentPos);
        intent.putExtra("allData", allData);
        
        view.getContext().startActivity(intent);
    }

    /**
     * Copies all shown text, including the header line.
     */
    private void copyActionPerformed() {
        EasyAndroidUtil.copyTextToClipboard(context, allData);
        BrightKeyboardUtil.toast(context, "Copied text to clipboard", 3000);
    }
    
    
    private void logToAllData(String message) {
        allData += "<log "+ new Date() + ">" + message + "\n";
        view.postInvalidate();
    }

    /**
     * Setting the offset before start makes the next poll continue from there instead of
     * re-reading the file.
     */
    public void setCurrentPos(long currentPos) {
        this.currentPos = currentPos;
    }

    public void start() {
        startActionPerformed();
    }

    /**
     * Replaces the shown text and jumps to its last lines.
     */
    public void setAllData(String allData) {
        this.allData = allData;
        scrollToBottom();
    }

    /**
     * Syncs with the file stored in the options: none pauses, and a different path (File.equals
     * compares paths) resets and reloads. The same file leaves everything as it is.
     */
    public void updateState() {
        File newMonitoredFile = BrightKeyboardOptions.getMonitoredLogFile(context);
        if (newMonitoredFile == null) {
            pauseActionPerformed();
        } else {
            if (!newMonitoredFile.equals(monitoredFile)) {
                setMonitoredFile(newMonitoredFile);
            }
        }
    }
    
}
