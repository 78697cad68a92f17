/*
 * Draws and drives a developer-tools screen inside the keyboard view, switching between a button
 * menu and a log file monitor. The constructor lays out the menu buttons once. draw, onTouchEvent
 * and updateState then dispatch on mode: in MENU they go to the buttons, and in LOG_FILE_MONITOR
 * they go to a LogFileMonitor that is created on first use and kept afterwards. Menu actions start
 * SelectFileActivity, switch to the monitor, or read the clipboard, transform the text and copy
 * the result back with a toast showing both. Return and hide actions are passed to the listeners
 * supplied by the owning view.
 */
package de.renlezo.brightkeyboard.devtools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.BrightKeyboardView;
import de.renlezo.brightkeyboard.R;
import de.renlezo.brightkeyboard.ScreenButton;
import de.renlezo.brightkeyboard.logfilemonitor.LogFileMonitor;
import de.renlezo.generalclasses.android.bl.EasyAndroidLogger;
import de.renlezo.generalclasses.android.bl.EasyAndroidUtil;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;
import de.renlezo.generalclasses.bl.EasyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DevToolsView {
    private Context context;
    private BrightKeyboardView brightKeyboardView;
    /**
     * Filled by createButtons in the constructor. It holds the return and hide buttons plus
     * whichever grid buttons fitted.
     */
    private List<ScreenButton> buttons = new ArrayList<>();
    private int width;
    private int height;
    /**
     * LOG_FILE_MONITOR is only set in openLogFileViewActionPerformed after logFileMonitor exists,
     * so the monitor is non-null whenever this mode is active.
     */
    private Mode mode = Mode.MENU;
    /**
     * Null until the log monitor is first opened, then reused so its state survives going back to
     * the menu.
     */
    private LogFileMonitor logFileMonitor;
    private Bitmap backBitmap;
    private Bitmap noGroupBitmap;
    private Bitmap startBitmap;
    private Bitmap pauseBitmap;
    private Bitmap copyBitmap;
    private Bitmap clearBitmap;
    private Bitmap leftArrowBitmap;
    private int buttonWidth;
    private int buttonHeight;
    private int scrollBarWidth;
    private float defaultLogTextSize;
    private View.OnClickListener onReturnClickListener;
    private View.OnClickListener onHideClickListener;


    public DevToolsView(Context context, BrightKeyboardView brightKeyboardView, int width, int height, double fontSizeFactor, float textSize, Bitmap noGroupBitmap, Bitmap backBitmap, Bitmap leftArrowBitmap, Bitmap startBitmap, Bitmap pauseBitmap, Bitmap copyBitmap, Bitmap clearBitmap, int buttonWidth, int buttonHeight, int scrollBarWidth, View.OnClickListener onReturnClickListener, View.OnClickListener onHideClickListener) {
        this.context = context;
        this.brightKeyboardView = brightKeyboardView;
        this.backBitmap = backBitmap;
        this.leftArrowBitmap = leftArrowBitmap;
        this.startBitmap = startBitmap;
        this.pauseBitmap = pauseBitmap;
        this.copyBitmap = copyBitmap;
        this.clearBitmap = clearBitmap;
        this.noGroupBitmap = noGroupBitmap;
        this.width = width;
        this.height = height;
        this.scrollBarWidth = scrollBarWidth;
        this.buttonWidth = buttonWidth;
        this.buttonHeight = buttonHeight;
        this.onReturnClickListener = onReturnClickListener;
        this.onHideClickListener = onHideClickListener;

        // Scales textSize by fontSizeFactor relative to the normalization scale. With
        // fontSizeFactor equal to that scale, the result is textSize unchanged.
        float buttonTextSize = (float) (textSize * fontSizeFactor / BrightKeyboardView.FONT_SIZE_FACTOR_NORMALIZATION_SCALE);

        // The same scaling applied to a base of 4.0; for example, a factor of twice the
        // normalization scale gives 8.0.
        this.defaultLogTextSize = (float) (fontSizeFactor * 4.0 / BrightKeyboardView.FONT_SIZE_FACTOR_NORMALIZATION_SCALE);

        // Must come after width, height and context are set, because the layout reads them.
        this.buttons = createButtons(buttonWidth, buttonHeight, buttonTextSize, backBitmap, leftArrowBitmap);
    }

    /**
     * Same effect as the return button: calls the owner's return listener with a null view.
     */
    public void backToKeyboardActionPerformed() {
        this.onReturnClickListener.onClick(null);
    }

    /**
     * Places the return and hide buttons side by side at the bottom-left, each buttonWidth wide.
     * It then fills a grid from the top-left with the feature buttons and stops as soon as nextPos
     * reports that the next row would reach the bottom row.
     */
    private List<ScreenButton> createButtons(int buttonWidth, int buttonHeight, float buttonTextSize, Bitmap backBitmap, Bitmap leftArrowBitmap) {
        List<ScreenButton> result = new ArrayList<>();

        int defaultColor = Color.argb(255, 128, 128, 128);
        Point posIterator = new Point(0, 0);
        // Top edge of the bottom button row; grid rows must end at or above it.
        int secondToLastRowYPos = this.height - buttonHeight;
        // Two grid columns in portrait and four in landscape; a width of 1000 gives columns of 500
        // or 250.
        int columnWidth = this.width/2;
        if (EasyAndroidGUIUtil.getScreenOrientation(this.context) == EasyAndroidGUIUtil.Orientation.LANDSCAPE){
            columnWidth = this.width/4;
        }

        {
            //return button
            Rect rect = new Rect(0, this.height - buttonHeight, buttonWidth, this.height);
            result.add(new ScreenButton(rect, buttonTextSize, Color.WHITE, defaultColor, backBitmap, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnActionPerformed();
                }
            }));
        }
        {
            //hide keyboard button
            Rect rect = new Rect(buttonWidth, this.height - buttonHeight, buttonWidth*2, this.height);
            result.add(new ScreenButton(rect, buttonTextSize, Color.WHITE, defaultColor, leftArrowBitmap, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboardActionPerformed();
                }
            }));
        }
        {
            Rect rect = new Rect(posIterator.x, posIterator.y, posIterator.x + columnWidth, posIterator.y + buttonHeight);
            result.add(new ScreenButton(rect, buttonTextSize, Color.WHITE, defaultColor, null, context.getString(R.string.dev_tools_log_file_monitor), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLogFileViewActionPerformed();
                }
            }));
        }
        // Each later feature button is added only if this nextPos call found room, so a short view
        // drops buttons from the end of this sequence.
        if (!nextPos(posIterator, columnWidth, buttonHeight, this.width, secondToLastRowYPos)) {
            return result;
        }
        {
            Rect rect = new Rect(posIterator.x, posIterator.y, posIterator.x + columnWidth, posIterator.y + buttonHeight);
            result.add(new ScreenButton(rect, buttonTextSize, Color.WHITE, Color.argb(255, 128, 128, 128), null, context.getString(R.string.dev_tools_select_file_path), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFileActionPerformed();
                }
            }));
        }
        if (!nextPos(posIterator, columnWidth, buttonHeight, this.width, secondToLastRowYPos)) {
            return result;
        }
        {
            Rect rect = new Rect(posIterator.x, posIterator.y, posIterator.x + columnWidth, posIterator.y + buttonHeight);
            result.add(new ScreenButton(rect, buttonTextSize, Color.WHITE, Color.argb(255, 128, 128, 128), null, context.getString(R.string.dev_tools_text_to_java_string), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    convertTextToJavaStringActionPerformed();
                }
            }));
        }
        if (!nextPos(posIterator, columnWidth, buttonHeight, this.width, secondToLastRowYPos)) {
            return result;
        }
        {
            Rect rect = new Rect(posIterator.x, posIterator.y, posIterator.x + columnWidth, posIterator.y + buttonHeight);
            result.add(new ScreenButton(rect, buttonTextSize, Color.WHITE, Color.argb(255, 128, 128, 128), null, context.getString(R.string.dev_tools_java_string_to_text), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    convertJavaStringToTextActionPerformed();
                }
            }));
        }
        if (!nextPos(posIterator, columnWidth, buttonHeight, this.width, secondToLastRowYPos)) {
            return result;
        }
        {
            Rect rect = new Rect(posIterator.x, posIterator.y, posIterator.x + columnWidth, posIterator.y + buttonHeight);
            result.add(new ScreenButton(rect, buttonTextSize, Color.WHITE, Color.argb(255, 128, 128, 128), null, context.getString(R.string.dev_tools_toggle_upper_or_lower_case), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleUpperLowerCaseTextActionPerformed();
                }
            }));
        }
        if (!nextPos(posIterator, columnWidth, buttonHeight, this.width, secondToLastRowYPos)) {
            return result;
        }
        {
            Rect rect = new Rect(posIterator.x, posIterator.y, posIterator.x + columnWidth, posIterator.y + buttonHeight);
            result.add(new ScreenButton(rect, buttonTextSize, Color.WHITE, Color.argb(255, 128, 128, 128), null, context.getString(R.string.dev_tools_to_camel_case), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toCamelCaseTextActionPerformed();
                }
            }));
        }
        if (!nextPos(posIterator, columnWidth, buttonHeight, this.width, secondToLastRowYPos)) {
            return result;
        }

        return result;
    }

    /**
     * Moves posIterator to the next cell and reports whether that cell fits; the buttonWidth
     * parameter receives the column width. Example with width 1000, column 500, button height 100
     * and limit 200: from (0,0), x becomes 500 and ends at 1000, so true. From (500,0), x would
     * end at 1500, so x resets to 0 and y becomes 100, ending at 200, which still fits. The next
     * wrap, to y 200, ends at 300 and returns false.
     */
    private boolean nextPos(Point posIterator, int buttonWidth, int buttonHeight, int width, int height) {
        posIterator.x+= buttonWidth;
        if (posIterator.x + buttonWidth > width){
            posIterator.x = 0;
        }else{
            return true;
        }

        posIterator.y+= buttonHeight;
        if (posIterator.y + buttonHeight > height){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Menu mode clears to black and paints every button. Monitor mode leaves all painting to the
     * monitor over the full width and height.
     */
    public void draw(Canvas canvas, Paint paint) {
        if (mode == Mode.LOG_FILE_MONITOR){
            logFileMonitor.draw(canvas, width, height);
        }else{
            drawMenu(canvas, paint);
        }
    }

    private void drawMenu(Canvas canvas, Paint paint) {
        canvas.drawColor(Color.BLACK);
        for (ScreenButton button : this.buttons){
            button.draw(canvas, paint);
        }
    }

    private void selectFileActionPerformed(){
        Intent intent = new Intent();
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this.brightKeyboardView.getContext(), SelectFileActivity.class);
        this.brightKeyboardView.getContext().startActivity(intent);
    }

    private void openLogFileViewActionPerformed() {
        // The monitor is created only once; later calls just switch the mode back to the existing
        // monitor.
        if (this.logFileMonitor == null){

            int logFileMonitorButtonHeight = this.buttonHeight;
            View.OnClickListener innerReturnActionListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mode = Mode.MENU;
                    returnActionPerformed();
                }
            };
            // Caps the monitor's button height at a sixth of the view height; for example, height
            // 600 and button height 150 give 100.
            logFileMonitorButtonHeight = Math.min(logFileMonitorButtonHeight, this.height / 6);
            this.logFileMonitor = new LogFileMonitor(context, this.brightKeyboardView, this.buttonWidth, logFileMonitorButtonHeight, this.scrollBarWidth, this.defaultLogTextSize, this.noGroupBitmap, this.backBitmap, this.leftArrowBitmap, this.startBitmap, this.pauseBitmap, this.copyBitmap, this.clearBitmap, true, innerReturnActionListener, this.onHideClickListener);
            // The monitored file is read from the options only here, when the monitor is created.
            this.logFileMonitor.setMonitoredFile(BrightKeyboardOptions.getMonitoredLogFile(context));
        }

        mode = Mode.LOG_FILE_MONITOR;
        // Requests a redraw so that draw picks up the new mode.
        this.brightKeyboardView.invalidate();
    }

    private void handleError(Exception e) {
        EasyAndroidLogger.error(e);
        BrightKeyboardUtil.toast(context, "Error: " + EasyAndroidUtil.toStringAndroidBugfix(e), 5000);
    }

    private void returnActionPerformed() {
        this.onReturnClickListener.onClick(null);
    }

    private void hideKeyboardActionPerformed() {
        this.onHideClickListener.onClick(null);
    }

    public void onTouchEvent(MotionEvent event) {
        if (mode == Mode.MENU){
            handleMenuTouchEvent(event);
        }else {
            if (mode == Mode.LOG_FILE_MONITOR) {
                if (logFileMonitor != null) {
                    logFileMonitor.handleTouchEvent(event);
                }
            }
        }
    }

    private void handleMenuTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled, so a button reacts on touch down. Every button receives the
        // point, and ScreenButton decides whether it was hit.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            for (ScreenButton button : buttons) {
                button.touchEvent(x, y);
            }
        }

    }

    public void onCloseKeyboard() {
        // Forwarded whenever a monitor exists, even while the menu is showing.
        if (logFileMonitor != null){
            logFileMonitor.onCloseKeyboard();
        }
    }

    public void updateState() {
        if (mode == Mode.LOG_FILE_MONITOR) {
            if (logFileMonitor != null) {
                logFileMonitor.updateState();
            }
        }
    }

    public void openMenu() {
        // Keeps the monitor instance and does not trigger a redraw itself.
        this.mode = Mode.MENU;
    }

    /**
     * Shortens the text to exactly maxSize characters, including the trailing "...". For example,
     * 60 characters with maxSize 50 keep the first 47. maxSize must be at least 3.
     */
    private String makeShort(String text, int maxSize){
        if (text.length() <= maxSize){
            return text;
        }else{
            return text.substring(0, maxSize - 3)+"...";
        }
    }

    private void convertTextToJavaStringActionPerformed(){
        String text = EasyAndroidUtil.getTextFromClipboard(this.context);
        if (text != null){
            // Drops one trailing line break so the last line does not turn into an extra empty
            // literal.
            if (text.endsWith("\n")){
                text = text.substring(0, text.length() - 1);
            }
        }
        // Checked after trimming, so a clipboard holding only a line break also counts as empty.
        if (text == null || text.length() == 0){
            BrightKeyboardUtil.toast(this.context, "Clipboard is empty", 2000);
            return;
        }

        // Backslashes are escaped before quotes; the other order would double the backslashes just
        // added in front of the quotes.
        String escapedText = text.replace("\\", "\\\\").replace("\"", "\\\"");
        String codeText = EasyUtil.toString(EasyUtil.getAllTokens(escapedText, '\n'), "\"", "\\n\"\n", "+ ");
        // The suffix passed above is four characters long (backslash, n, quote, line break).
        // Cutting four characters and adding a quote ends the last line as a closed literal
        // without an escaped line break.
        codeText = codeText.substring(0, codeText.length() - 4);
        codeText+="\"";

        EasyAndroidUtil.copyTextToClipboard(this.context, codeText);
        BrightKeyboardUtil.toast(this.context, "Converted text\n" + makeShort(text, 50) + "\nto\n" + makeShort(codeText, 50), 2000);
    }

    /**
     * Extracts the text of every string literal in a piece of Java code and joins them, so
     * operators, whitespace and identifiers between literals vanish. Line and block comments are
     * skipped, so quotes inside them do not open literals. Example: "a\n" + // x, then a line
     * break, then "b" gives a, a line break, b. The recognized escapes are \n, \t, \r, \" and \\,
     * and any other escaped character is dropped.
     */
    private String convertFromJavaStringCodeToString(String codeText) {
        StringBuffer result = new StringBuffer();

        char[] chars = codeText.toCharArray();
        boolean inStringLiteral = false;
        boolean inSingleLineComment = false;
        boolean inMultiLineComment = false;
        boolean lastCharWasSlash = false;
        boolean lastCharWasStar = false;
        // Set after a backslash inside a literal so that the next character is read as an escape;
        // an escaped quote therefore does not close the literal.
        boolean lastCharWasEscapeChar = false;
        for (char ch : chars){
            if (inSingleLineComment){
                if (ch == '\n'){
                    inSingleLineComment = false;
                }
                lastCharWasSlash = false;
            }else {
                if (inMultiLineComment) {
                    if (ch == '*'){
                        lastCharWasSlash = false;
                        lastCharWasStar = true;
                    }else if (ch == '/'){
                        // A slash directly after a star ends the block comment.
                        if (lastCharWasStar){
                            inMultiLineComment = false;
                            lastCharWasStar = false;
                            lastCharWasSlash = true;
                        }else{
                            lastCharWasStar = false;
                            lastCharWasSlash = false;
                        }
                    }else{
                        lastCharWasStar = false;
                        lastCharWasSlash = false;
                    }
                } else {
                    if (inStringLiteral) {
                        if (lastCharWasEscapeChar) {
                            if (ch == 'n') result.append("\n");
                            if (ch == 't') result.append("\t");
                            if (ch == 'r') result.append("\r");
                            if (ch == '\"') result.append("\"");
                            if (ch == '\\') result.append("\\");
                            lastCharWasEscapeChar = false;
                        } else {
                            if (ch == '\\') {
                                lastCharWasEscapeChar = true;
                            } else if (ch == '\"') {
                                inStringLiteral = false;
                            } else {
                                result.append(ch);
                            }
                        }
                    } else {
                        // Outside literals and comments, only a quote affects the output; slashes
                        // and stars are tracked only to spot comment starts.
                        if (ch == '\"') {
                            inStringLiteral = true;
                            lastCharWasSlash = false;
                        } else if (ch == '/') {
                            if (lastCharWasSlash){
                                inSingleLineComment = true;
                            }
                            lastCharWasSlash = true;
                        } else if (ch == '*') {
                            if (lastCharWasSlash) {
                                inMultiLineComment = true;
                                lastCharWasStar = false;
                            }
                            lastCharWasSlash = false;
                        } else {
                            lastCharWasSlash = false;
                        }
                    }
                }
            }
        }
        return result.toString();
    }


    private void toCamelCaseTextActionPerformed() {
        String text = EasyAndroidUtil.getTextFromClipboard(this.context);
        if (text == null || text.length() == 0){
            BrightKeyboardUtil.toast(this.context, "Clipboard is empty", 2000);
            return;
        }

        String newText = toCamelCase(text);

        EasyAndroidUtil.copyTextToClipboard(this.context, newText);
        BrightKeyboardUtil.toast(this.context, "Converted text\n" + makeShort(text, 50) + "\nto\n" + makeShort(newText, 50), 2000);
    }

    /**
     * Removes spaces and upper-cases the first character of the text and the first character after
     * each run of spaces, leaving the rest as is. For example, "hello big world" gives
     * "HelloBigWorld". Only the space character separates words.
     */
    private String toCamelCase(String text) {
        StringBuilder result = new StringBuilder();
        boolean isFirstLetterOfWord = true;
        for (char ch : text.toCharArray()){
            if (ch == ' '){
                isFirstLetterOfWord = true;
            }else{
                if (isFirstLetterOfWord){
                    result.append(Character.toUpperCase(ch));
                    isFirstLetterOfWord = false;
                }else {
                    result.append(ch);
                }
            }
        }
        return result.toString();
    }

    private void toggleUpperLowerCaseTextActionPerformed() {
        String text = EasyAndroidUtil.getTextFromClipboard(this.context);
        if (text == null || text.length() == 0){
            BrightKeyboardUtil.toast(this.context, "Clipboard is empty", 2000);
            return;
        }

        String newText = toggleUpperLowerCaseText(text);


        EasyAndroidUtil.copyTextToClipboard(this.context, newText);
        BrightKeyboardUtil.toast(this.context, "Converted text\n" + makeShort(text, 50) + "\nto\n" + makeShort(newText, 50), 2000);
    }

    /**
     * The first letter decides the direction: if it is lowercase, the whole text becomes upper
     * case; any other letter turns the whole text to lower case. Both use the default locale, so
     * "1abC" gives "1ABC". Text without letters is returned unchanged.
     */
    private String toggleUpperLowerCaseText(String text) {
        if (text.length() == 0) return text;

        for (char ch : text.toCharArray()){
            if (Character.isLetter(ch)){
                if (Character.isLowerCase(ch)) return text.toUpperCase(Locale.getDefault());
                return text.toLowerCase(Locale.getDefault());
            }
        }
        return text;
    }

    /**
     * Same clipboard flow as the other conversions, using convertFromJavaStringCodeToString.
     */
    private void convertJavaStringToTextActionPerformed() {
        String text = EasyAndroidUtil.getTextFromClipboard(this.context);
        if (text == null || text.length() == 0){
            BrightKeyboardUtil.toast(this.context, "Clipboard is empty", 2000);
            return;
        }

        String newText = convertFromJavaStringCodeToString(text);


        EasyAndroidUtil.copyTextToClipboard(this.context, newText);
        BrightKeyboardUtil.toast(this.context, "Converted text\n" + makeShort(text, 50) + "\nto\n" + makeShort(newText, 50), 2000);
    }

    /**
     * Selects what draw, onTouchEvent and updateState act on.
     */
    private enum Mode{
        MENU, LOG_FILE_MONITOR
    }
}
