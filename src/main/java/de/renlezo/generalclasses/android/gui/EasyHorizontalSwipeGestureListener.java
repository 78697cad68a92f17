/*
 * Turns fling gestures into horizontal swipe notifications. The constructor gets per-axis factors
 * from EasyAndroidGUIUtil. onFling divides pixel distances and x velocity by these factors to get
 * centimetres and rejects flings outside the thresholds. Otherwise it reports the direction to the
 * listener.
 */
package de.renlezo.generalclasses.android.gui;

import android.app.Activity;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class EasyHorizontalSwipeGestureListener  extends GestureDetector.SimpleOnGestureListener {
    private EasyHorizontalSwipeGestureDetector.Listener listener;
    /**
     * The (1,1) default is replaced in the constructor, where first is the x factor and second the
     * y factor.
     */
    private Pair<Float, Float> factors = new Pair<>(1f, 1f);

    private static final float MIN_X_VELOCITY_IN_CM_PER_SECOND = 25;
    private static final float MAX_Y_DISTANCE_IN_CM = 2;
    private static final float MIN_X_DISTANCE_IN_CM = 2;

    public EasyHorizontalSwipeGestureListener(Activity activity, EasyHorizontalSwipeGestureDetector.Listener listener){
        this.listener = listener;
        factors = EasyAndroidGUIUtil.getPixelWidthAndHightsForCM(activity, 1, 1);
    }

    @Override
    public boolean onFling(MotionEvent event1,
                           MotionEvent event2,
                           float velocityX,
                           float velocityY) {
        float xDistance = Math.abs(event1.getX() - event2.getX()) / factors.first;
        float yDistance = Math.abs(event1.getY() - event2.getY()) / factors.second;
        float xVelocityInCmPerSecond = velocityX / factors.first;
        // Example with 60 px per cm on both axes: a 150 px horizontal move is 2.5 cm and passes, a
        // 150 px vertical drift is 2.5 cm and rejects the fling, and 1200 px/s is 20 cm/s, which
        // is too slow. Returning false leaves the event unconsumed.
        if (yDistance > MAX_Y_DISTANCE_IN_CM || xDistance < MIN_X_DISTANCE_IN_CM || Math.abs(xVelocityInCmPerSecond) < MIN_X_VELOCITY_IN_CM_PER_SECOND){
            return false;
        }
        EasyHorizontalSwipeGestureDetector.Direction direction = EasyHorizontalSwipeGestureDetector.Direction.LEFT;
        // A positive x velocity means the movement was rightwards. Zero cannot reach this line
        // because of the velocity threshold.
        if (xVelocityInCmPerSecond > 0){
            direction = EasyHorizontalSwipeGestureDetector.Direction.RIGHT;
        }
        listener.swipeActionPerformed(direction);
        return true;
    }
}
