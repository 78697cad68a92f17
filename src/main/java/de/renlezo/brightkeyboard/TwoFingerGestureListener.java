/*
 * Receives gesture results as whole x and y steps, either for both fingers dragged together or for
 * one finger alone.
 */
package de.renlezo.brightkeyboard;

import android.util.Pair;

public interface TwoFingerGestureListener {

    void twoPointersDragged(Pair<Integer, Integer> movements);

    void singlePointerDragged(Pair<Integer, Integer> movements);

}
