/*
 * Draws the keyboard being edited onto a canvas and reports touches and long presses on its keys
 * to an EditorKeyboardListener. The keyboard is rebuilt through EditKeyboardUtil whenever the view
 * gets a non-zero size, and setActivity must have been called before that happens. A key-down
 * stores the key under the finger in currentKey. The long-click listener registered in the
 * constructor later passes that same key on, so the two events share this field.
 */
package de.renlezo.brightkeyboard.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import de.renlezo.brightkeyboard.BrightKeyboardKey;
import de.renlezo.brightkeyboard.BrightKeyboardKeyboard;
import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A canvas-based view of the keyboard within the edit activities
 */
public class EditorKeyboardView extends View {

    private Context context;
    private BrightKeyboardKeyboard keyboard = null;
    private Paint paintRed = new Paint();
    private Paint paintWhite = new Paint();
    private Paint paintBlack = new Paint();
    /**
     * Starts at 1 and is overwritten by onSizeChanged and reloadKeyboard before any real use.
     */
    private int width = 1;
    private int height = 1;
    private Paint paint = new Paint();
    private Activity activity;
    private EditorKeyboardListener editorKeyboardListener;
    /**
     * Set on every ACTION_DOWN, and set to null when the press misses all keys, so a long press
     * after a miss is ignored.
     */
    private BrightKeyboardKey currentKey;

    public EditorKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paintWhite.setColor(Color.WHITE);
        paintBlack.setColor(Color.BLACK);
        paintRed.setColor(Color.RED);
        paintRed.setStyle(Paint.Style.FILL);
        // onTouchEvent always returns the result of super.onTouchEvent, which lets View's own
        // long-press detection fire this listener.
        setLongClickable(true);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onViewLongClick();
                return true;
            }
        });
    }

    /**
     * necessary for loading the keyboard
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * this will load from BrightKeyboardOptions (current layout name) and EditKeyboardUtil for actual data
     */
    public boolean reloadKeyboard(){
        // Returns false without loading while the view has no size yet, or after any exception,
        // which is passed to handleError. It returns true once it has loaded the keyboard, picked
        // a sub-layout, notified the listener and scheduled a redraw.
        try {
            width = getWidth();
            height = getHeight();
            if(width == 0 || height == 0) return false;
            // Read before loading so the saved sub-layout can be restored on the new keyboard.
            String currentSubLayoutName = BrightKeyboardOptions.getEditorCurrentSubLayoutName(getContext());
            if(activity == null){
                // Thrown into the catch below, so a missing activity ends in handleError and a
                // false result rather than a crash.
                throw new Exception("setActivity() must be used");
            }
            keyboard = EditKeyboardUtil.loadEditedKeyboard(activity, width, height);
            // If the saved name is not in the loaded keyboard, it falls back to the first
            // sub-layout. If that is also null, no sub-layout is set.
            if(!keyboard.doesSubLayoutExist(currentSubLayoutName)) {
                currentSubLayoutName = keyboard.getFirstSubLayoutName();
            }
            if(currentSubLayoutName != null) {
                keyboard.setSubLayout(getContext(), currentSubLayoutName);
            }

            // The listener hears about the new keyboard before the redraw is posted.
            if(editorKeyboardListener != null) editorKeyboardListener.keyboardLoaded();

            redraw();

            return true;
        } catch (Exception e) {
            BrightKeyboardUtil.handleError(getContext(), e, true);
        }

        return false;
    }

    public void redraw(){
        try {
            // postInvalidate only schedules onDraw, and it may be called from outside the UI
            // thread.
            postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        if(keyboard != null){
            try {
                // The editor has no real clipboard, so ten placeholder entries fill any history
                // area the layout draws.
                keyboard.draw(canvas, paint, getDummyHistoryEntries(), 0, true);
            } catch (Exception e) {
                BrightKeyboardUtil.handleError(getContext(), e, true);
            }
        }

        // isInEditMode is true only in a layout preview tool, where no keyboard is loaded.
        if(isInEditMode()) {
            canvas.drawRect(new Rect(0, 0, width, height), paintWhite);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            canvas.drawText("Hello", width / 2, height / 3, paint);
            canvas.drawText("Keyboard View", 0, height/2, paintBlack);
        }
    }

    /**
     * Provides dummy clipboard history entries for rendering the keyboard
     */
    private List<String> getDummyHistoryEntries() {
        List<String> ret = new ArrayList<>();
        // Produces "Clipboard History #1" through "Clipboard History #10".
        for(int i = 0; i < 10; i++){
            ret.add("Clipboard History #" + (i+1));
        }
        return ret;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // This is what triggers loading, once layout gives the view a positive width and height.
        if(this.width > 0 && this.height > 0){
            reloadKeyboard();
        }
    }

    public BrightKeyboardKeyboard getKeyboard() {
        return keyboard;
    }

    public void setKeyboardLoadListener(EditorKeyboardListener editorKeyboardListener) {
        this.editorKeyboardListener = editorKeyboardListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //The event needs to be consumed in order to identify long clicking
        if(keyboard == null) return super.onTouchEvent(event);
        // Only ACTION_DOWN is examined. Every path still returns super.onTouchEvent, so click and
        // long-click handling keep working.
        try {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Coordinates are truncated to int, for example 120.7 becomes 120, before the key
                // lookup.
                currentKey = keyboard.getKeyAtPos(x, y);
                if(currentKey != null){
                    if(editorKeyboardListener != null) editorKeyboardListener.keyTouched(currentKey);
                    return super.onTouchEvent(event);
                }
            }
        } catch (Exception e) {
            BrightKeyboardUtil.handleError(getContext(), e, true);
        }
        return super.onTouchEvent(event);
    }

    /**
     * passes a long click on the currently touched key to the listener
     */
    private void onViewLongClick() {
        // A long press whose touch-down hit no key does nothing.
        if(currentKey == null) return;
        if(editorKeyboardListener != null) editorKeyboardListener.keyLongClick(currentKey);
    }
}
