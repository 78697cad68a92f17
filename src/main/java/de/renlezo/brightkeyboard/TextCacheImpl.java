/*
 * Caches the text before and after the cursor of the current InputConnection so repeated reads can
 * avoid asking the editor. A read is served from the cache when it holds enough characters;
 * otherwise the text is fetched and stored. deleteSurroundingText and commitText edit the cached
 * strings to mirror what the keyboard sends. onUpdateSelection compares the editor's cursor
 * reports with the positions the cache expects from its own commits, and clears everything when
 * the user moves the cursor or selects a range.
 */
package de.renlezo.brightkeyboard;

import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.InputConnection;

import de.renlezo.generalclasses.bl.EasyUtil;

import java.util.ArrayList;
import java.util.List;

public class TextCacheImpl implements TextCache {
    
    private static final boolean TEST_MODE_WRITE_LOG = true;
    private static final boolean TEST_MODE_COMPARE = false;
    
    private InputMethodService service;
    /**
     * Null means unknown; a non-null value holds the latest known characters directly before the
     * cursor, which may be only the tail of the text.
     */
    private String textBeforeCursor = null;
    private String textAfterCursor = null;
    /**
     * True when textBeforeCursor is the whole text up to the cursor, so cached text shorter than a
     * request is still a complete answer.
     */
    private boolean beginningOfTextKnown = false;
    /**
     * Cursor positions that this cache's own commits will cause the editor to report, in commit
     * order; a cursorPos of -1 means the position is unknown.
     */
    private List<Integer> expectedCursorPosEventsToIgnore = new ArrayList<Integer>();
    private int cursorPos = -1;
    
    public TextCacheImpl(InputMethodService service){
        this.service = service;
    }
    
    @Override
    public synchronized CharSequence getTextBeforeCursor(int lengthBefore) {
        try {
            String textBeforeCursorFromCache = null;
            if(textBeforeCursor != null) {
                // With cached "hello world", a request for 5 returns "world"; a request for 20
                // returns all 11 characters only when the beginning is known.
                if(textBeforeCursor.length() >= lengthBefore) {
                    textBeforeCursorFromCache = textBeforeCursor.substring(textBeforeCursor.length() - lengthBefore, textBeforeCursor.length());
                } else if(beginningOfTextKnown){
                    textBeforeCursorFromCache = textBeforeCursor;
                }
            }
            CharSequence textBeforeCursorDirect = null;
            if((textBeforeCursorFromCache == null) || TEST_MODE_COMPARE){
                InputConnection ic = service.getCurrentInputConnection();
                if(ic != null) {
                    textBeforeCursorDirect = ic.getTextBeforeCursor(lengthBefore, 0);
                }
            }
            // A cache hit is returned here; the editor is queried only on a miss, because
            // TEST_MODE_COMPARE is false.
            if(TEST_MODE_WRITE_LOG && (textBeforeCursorFromCache != null)) {
                outputCache("getTextBeforeCursor");
                return textBeforeCursorFromCache;
            }
            if(textBeforeCursorDirect != null) {
                // The editor's answer replaces the cache; if it returned fewer characters than
                // asked, the text reaches the start of the field.
                textBeforeCursor = textBeforeCursorDirect.toString();
                if(textBeforeCursor != null){
                    if(textBeforeCursor.length() < lengthBefore) {
                        beginningOfTextKnown = true;
                    }
                }
                outputCache("getTextBeforeCursor");
            }
            return textBeforeCursorDirect;
            
            
        } catch (Throwable t) {
            // Any failure is reported through BrightKeyboardUtil.handleError and becomes a null
            // result instead of reaching the caller.
            BrightKeyboardUtil.handleError(service, new Exception("Uncaught exception, caught in method", t), false);
            return null;
        }
    }

    @Override
    public synchronized CharSequence getTextAfterCursor(int length) {
        String textAfterCursorFromCache = null;
        if(textAfterCursor != null){
            // There is no end-of-text flag, so a cached after-text shorter than the request always
            // leads to an editor query; cached "abc" with a request of 2 gives "ab".
            if(textAfterCursor.length() >= length) {
                textAfterCursorFromCache = textAfterCursor.substring(0, length);
            } 
        } 
        CharSequence textAfterCursorDirect = null;
        if(service != null) {
            if((textAfterCursorFromCache == null) || TEST_MODE_COMPARE){
                InputConnection ic = service.getCurrentInputConnection();
                if(ic != null) {
                    textAfterCursorDirect = ic.getTextAfterCursor(length, 0);
                }
            }
        }
        if(TEST_MODE_WRITE_LOG && (textAfterCursorFromCache != null)) {
            outputCache("getTextAfterCursor");
            return textAfterCursorFromCache;
        }
        if(textAfterCursorDirect != null) {
            textAfterCursor = textAfterCursorDirect.toString();
            outputCache("getTextAfterCursor");
        }
        return textAfterCursorDirect;
    }

    @Override
    public synchronized void clear(String cause) {
        textBeforeCursor = null;
        textAfterCursor = null;
        cursorPos = -1;
        expectedCursorPosEventsToIgnore.clear();
        beginningOfTextKnown = false;
        if(TEST_MODE_WRITE_LOG) {
            outputCache("clear");
        }
    }

    @Override
    public synchronized void deleteSurroundingText(int lengthBefore, int lengthAfter) {
        if((lengthBefore > 0) && (textBeforeCursor != null)){
            // Deleting at least as many characters as are cached leaves the remaining before-text
            // unknown, so the cache and the known-beginning flag are dropped; otherwise the tail
            // is cut, so "hello" minus 2 gives "hel".
            if(textBeforeCursor.length() <= lengthBefore) {
                textBeforeCursor = null;
                if(cursorPos >= 0) {
                    cursorPos -= lengthBefore;
                }
                beginningOfTextKnown = false;
            } else {
                textBeforeCursor = textBeforeCursor.substring(0, textBeforeCursor.length() - lengthBefore);
            }
        }
        if((lengthAfter > 0) && (textAfterCursor != null)) {
            if(textAfterCursor.length() <= lengthAfter) {
                textAfterCursor = null;
                return;
            } else {
                textAfterCursor = textAfterCursor.substring(lengthAfter);
            }
        }
        if(TEST_MODE_WRITE_LOG) {
            outputCache("deleteSurroundingText");
        }
        
    }

    @Override
    public synchronized void commitText(CharSequence text, int newCursorPosition) {
        // A newCursorPosition of 1 puts the cursor right after the inserted text, which the cache
        // mirrors by appending; any other value makes the layout unknown, so everything is
        // cleared.
        if(newCursorPosition != 1){
            clear("commitText with newCursorPosition != 1");
        } else {
            // an unknown text before the cursor stays unknown
            if(textBeforeCursor != null) {
                textBeforeCursor = textBeforeCursor + text;
            }
            if(cursorPos >= 0) {
                // With cursorPos 10 and text "ab", the expected position becomes 12 and is queued
                // so the editor's matching report is not taken for a user move.
                cursorPos += text.length();
                expectedCursorPosEventsToIgnore.add(cursorPos);
            }
        }
        if(TEST_MODE_WRITE_LOG) {
            outputCache("commitText");
        }
    }

    private void outputCache(String methodName){
        StringBuilder sb = new StringBuilder(EasyUtil.repeat("-", 20) + "TextCacheImpl content(" + methodName + ")");
        sb.append("cursorPos = " + cursorPos);
        sb.append(", beginningOfTextKnown = " + beginningOfTextKnown);
        sb.append(", textBeforeCursor = ");
        if(textBeforeCursor != null) {
            sb.append(">>" + textBeforeCursor.replace("\n", "\\n") + "<<");
        } else {
            sb.append("(null)");
        }
        sb.append(", textAfterCursor = ");
        if(textAfterCursor != null) {
            sb.append(">>" + textAfterCursor.replace("\n", "\\n") + "<<");
        } else {
            sb.append("(null)");
        }
    }
    
    @Override
    public synchronized void onUpdateSelection(int newSelStart, int newSelEnd) {
        // A selected range cannot be modelled by the two strings, so the cache is cleared.
        if(newSelStart != newSelEnd){ // selection range
            clear("onUpdateSelection: range selected");
        } else {
            // A report is matched only against the head of the queue; a match is consumed and
            // leaves the cache intact.
            if((!expectedCursorPosEventsToIgnore.isEmpty()) && (expectedCursorPosEventsToIgnore.get(0) == newSelStart)) {
                expectedCursorPosEventsToIgnore.remove(0);
            } else {
                // An unexpected position clears the cache, which also resets cursorPos, and then
                // takes the reported position as the new baseline.
                if(newSelStart != cursorPos) { // cursor moved by user
                    clear("onUpdateSelection: cursor moved by user");
                    cursorPos = newSelStart;
                } else {
                    // The cursor is where the cache already expects it, so any pending
                    // expectations are dropped.
                    expectedCursorPosEventsToIgnore.clear();
                }
            }
        }
    }

}
