/*
 * Wraps Android's GestureDetector and supplies an EasyHorizontalSwipeGestureListener as its
 * callback, so qualifying horizontal flings reach the given Listener as LEFT or RIGHT.
 */
package de.renlezo.generalclasses.android.gui;

import android.app.Activity;
import android.view.GestureDetector;

/**
 * Detector for horizontal swipe gestures.
 */
public class EasyHorizontalSwipeGestureDetector extends GestureDetector {

    public interface Listener{
        void swipeActionPerformed(Direction direction);
    }

    public enum Direction{
        LEFT,
        RIGHT
    }

    public EasyHorizontalSwipeGestureDetector(Activity activity, Listener listener) {
        super(activity, new EasyHorizontalSwipeGestureListener(activity, listener));
    }

}
