/*
 * Produces a short spoken description of where the text cursor stands. `renderTextToSay` reads up
 * to 20 characters on each side of the cursor from the TextCache and joins them, taking the cursor
 * position as the code point count of the text before it. It then asks `findWordAtCursor` for the
 * word around that position and the cursor's offset inside it. The word finder works on code point
 * arrays, so surrogate pairs count as one character, and it treats any non-letter as a word
 * boundary. Emojis from the given set are reported on their own.
 */
package de.renlezo.brightkeyboard;

import android.util.Pair;

import de.renlezo.generalclasses.bl.EasyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SayCursorLocationUtil {
    /**
     * Number of characters requested on each side of the cursor; a word longer than this window is
     * cut at the window edge.
     */
    private static final int SAY_CURSOR_LOCATION_CHECK_LENGTH = 20;

    private final TextCache textCache;
    private final String unknownText;
    private final String beginningOfText;
    private final String afterText;
    private final String inText;
    private Set<String> emojis;

    /**
     * The four strings are the phrases used in the result: for an unknown position, the beginning
     * of a word, after a word, and inside a word.
     */
    public SayCursorLocationUtil(TextCache textCache, String unknownText, String beginningOfText, String afterText, String inText, Set<String> emojis) {
        this.textCache = textCache;
        this.unknownText = unknownText;
        this.beginningOfText = beginningOfText;
        this.afterText = afterText;
        this.inText = inText;
        this.emojis = emojis;
    }

    protected SayCursorLocationUtil(){
        this.textCache = null;
        this.unknownText = null;
        this.beginningOfText = null;
        this.afterText = null;
        this.inText = null;
    }

    public String renderTextToSay(){
        // A missing side becomes an empty string, so at the start or end of a field only the other
        // side is used.
        String textBeforeCursor = (String)EasyUtil.nullValue(textCache.getTextBeforeCursor(SAY_CURSOR_LOCATION_CHECK_LENGTH), "");
        String textAfterCursor = (String)EasyUtil.nullValue(textCache.getTextAfterCursor(SAY_CURSOR_LOCATION_CHECK_LENGTH), "");
        Pair<String, Integer> foundWordInfo;

        try{
            // The cursor index is in code points, matching the arrays used by `findWordAtCursor`.
            foundWordInfo = findWordAtCursor(textBeforeCursor + textAfterCursor, textBeforeCursor.codePointCount(0, textBeforeCursor.length()));
        }catch (Throwable t){
            // Any failure in word finding is logged and spoken as the unknown-position phrase.
            handleWarning(t, "findWordAtCursor");
            return unknownText;
        }
        if (foundWordInfo.first.length() == 0){
            return "";
        }
        // Offsets from `findWordAtCursor` are in code points, so lengths are compared in code
        // points too.
        int countCharacters = foundWordInfo.first.codePointCount(0, foundWordInfo.first.length());
        if ((foundWordInfo.first.length() == 0)){
            return unknownText;
        }else if((countCharacters == 1)){
            return foundWordInfo.first;
        }else if (foundWordInfo.second == 0){
            return  beginningOfText + " " + foundWordInfo.first;
        }else if (foundWordInfo.second == countCharacters){
            return afterText + " " + foundWordInfo.first;
        }else{
            // Example: text "hello" with the cursor at 2 gives offset 2, so the result is "l", the
            // inside phrase, then "hello"; the character spoken is the one right after the cursor.
            int[] wordCodePoints = toCodePoints(foundWordInfo.first);
            return new String(Character.toChars(wordCodePoints[foundWordInfo.second])) + " " + inText + " " + foundWordInfo.first;
        }
    }

    private void handleWarning(Throwable t, String where) {
        System.out.println("Warning for " + where);
        t.printStackTrace(System.out);
    }

    /**
     * Returns the word around `cursorIndex` and the cursor's offset in it, both in code points. An
     * emoji at the cursor is returned alone with offset 0. Otherwise the word spans from
     * `goBackToNextNonChar` to `goForwardToNextNonChar`. If both bounds meet, the single character
     * there is returned with offset 0.
     */
    public Pair<String, Integer> findWordAtCursor(String text, int cursorIndex){
        int[] codePoints = toCodePoints(text);

        //check if emoji
        if (codePoints.length > cursorIndex){
            String character = new String(Character.toChars(codePoints[cursorIndex]));
            if (emojis.contains(character)){
                return new Pair<String, Integer>(character, 0);
            }
        }




        // Checked before the boundary search, which reads the last element of the array and would
        // fail on an empty text.
        if (text.length() == 0){
            return new Pair<>("", 0);
        }
        int indexStartWord = goBackToNextNonChar(codePoints, cursorIndex);
        int indexEndWord = goForwardToNextNonChar(codePoints, cursorIndex);
        // Happens when the cursor is at the end and the last character is an emoji; the result is
        // then an empty word, which `renderTextToSay` turns into an empty string.
        if (indexStartWord == codePoints.length){
            return new Pair<>("", 0);
        }else if(indexEndWord == indexStartWord){
            char[] clusterAtCursor = Character.toChars(codePoints[indexEndWord]);
            return new Pair<>(new String(clusterAtCursor), 0);
        }else{
            String word = codePointIndexSubString(codePoints, indexStartWord, indexEndWord);
            return new Pair<>(word, cursorIndex - indexStartWord);
        }
    }

    /**
     * Splits a UTF-16 string into code points, so a surrogate pair becomes one int and array
     * indexes match `codePointCount` positions.
     */
    protected int[] toCodePoints(String str) {
        List<Integer> codePoints = new ArrayList<>();

        int strLen = str.length();

        for (int offset = 0; offset < strLen; ) {

            int codepoint = str.codePointAt(offset);

            codePoints.add(codepoint);

            offset += Character.charCount(codepoint);

        }

        int[] result = new int[codePoints.size()];
        for (int i = 0; i < codePoints.size(); i++) {
            result[i] = codePoints.get(i);
        }
        return result;
    }

    private int readCodePointIndex(String text, int startIndex) {
        int result = text.codePointCount(0, startIndex);
        return result;
    }

    private String codePointIndexSubString(String text, int startIndex, int endIndex) {
        String result = "";
        for (int i = startIndex; i < endIndex; i++) {
            char[] clusterAtTextCursor = Character.toChars(text.codePointAt(i));
            result += new String(clusterAtTextCursor);
        }
        return result;
    }

    private String codePointIndexSubString(int[] codePoints, int startIndex, int endIndex) {
        String result = "";
        for (int i = startIndex; i < endIndex; i++) {
            char[] clusterAtTextCursor = Character.toChars(codePoints[i]);
            result += new String(clusterAtTextCursor);
        }
        return result;
    }


    /**
     * Returns the first index at or after the position whose code point is not a letter, or the
     * array length if letters run to the end; this is the exclusive end of the word.
     */
    protected int goForwardToNextNonChar(int[] codePoints, int currentPosition) {
        if (currentPosition > codePoints.length) return currentPosition;
        while (currentPosition < codePoints.length){
            if (!Character.isLetter(codePoints[currentPosition])){
                return currentPosition;
            }else{
                currentPosition++;
            }
        }
        return codePoints.length;
    }

    /**
     * Returns the index where the word ending at or before the cursor starts. A position past the
     * end is moved to the last character, unless that character is an emoji. If the cursor sits on
     * a non-letter, the search starts one step earlier so the word just before it is found.
     * Example: "hi," with the cursor at 2 (the comma) steps back to 1 and returns 0, so the word
     * is "hi" with the cursor after it.
     */
    protected int goBackToNextNonChar(int[] codePoints, int currentPosition) {
        if (currentPosition >= codePoints.length){
            int lastPosition = codePoints.length - 1;
            char[] clusterAtTextCursor = Character.toChars(codePoints[lastPosition]);
            String character = new String(clusterAtTextCursor);
            if (emojis.contains(character)){
                return currentPosition;
            }
            currentPosition = lastPosition;
        }
        if (!Character.isLetter(codePoints[currentPosition])){
            //user stands behind a non char. This means that this char is the end of the characters we want
            currentPosition--;
        }
        while (currentPosition >= 0){
            if (!Character.isLetter(codePoints[currentPosition])){
                //next Position would be ok
                return currentPosition + 1;
            }else{
                currentPosition--;
            }
        }
        return 0;
    }

}
