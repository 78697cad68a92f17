/*
 * Reads and edits the text around the cursor and takes selection updates, so an implementation can
 * answer from a cache instead of asking the editor.
 */
package de.renlezo.brightkeyboard;

public interface TextCache {

    CharSequence getTextBeforeCursor(int lengthBefore);

    CharSequence getTextAfterCursor(int length);

    void clear(String cause);

    void deleteSurroundingText(int lengthBefore, int lengthAfter);

    void commitText(CharSequence text, int newCursorPosition);

    void onUpdateSelection(int newSelStart, int newSelEnd);
    
    
}
