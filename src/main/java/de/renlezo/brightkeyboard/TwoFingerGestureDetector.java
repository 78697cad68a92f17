/*
 * Turns raw multi-touch events into two-finger drag notifications. For each pointer id it keeps
 * the last position and the movement summed since that pointer's last down event. Once exactly two
 * pointers are down and at least one has moved more than one step, the movements are scaled into
 * steps and classified. Movements of similar size report a joint drag of both fingers, while
 * clearly different sizes report a drag of the single moving finger. Dropping below two pointers,
 * or a cancel, discards the summed movement. A listener must be set before a qualifying gesture
 * arrives.
 */
package de.renlezo.brightkeyboard;

import android.util.Pair;
import android.view.MotionEvent;

import de.renlezo.generalclasses.android.bl.EasyAndroidUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class TwoFingerGestureDetector {

    private TwoFingerGestureListener listener;
    /**
     * Ids of the pointers currently touching; pointersMovement holds their summed pixel
     * displacement since their last down.
     */
    private Set<Integer> pointersDown = new TreeSet<Integer>();
    private Map<Integer, Pair<Float, Float>> pointersPos = new TreeMap<Integer, Pair<Float, Float>>();
    private Map<Integer, Pair<Float, Float>> pointersMovement = new TreeMap<Integer, Pair<Float, Float>>();

    public synchronized boolean onTouchEvent(MotionEvent event, float widthPx, float heightPx, float widthFactor, float heightFactor) {
        boolean down = (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) || (event.getActionMasked() == MotionEvent.ACTION_DOWN);  
        boolean pointerUp = (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) || (event.getActionMasked() == MotionEvent.ACTION_UP);  
        boolean up = event.getActionMasked() == MotionEvent.ACTION_UP;  
        boolean move = event.getActionMasked() == MotionEvent.ACTION_MOVE;  

        // Cancel resets the state; all other actions are ignored without touching it.
        if(event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            pointersDown.clear();
            clearMovement();
            return false;
        }
        if(!down && !pointerUp && !move) {
            return false;
        }
        
        for(int pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++){
            int pointerId = event.getPointerId(pointerIndex);
            Pair<Float, Float> oldPos = pointersPos.get(pointerId);
            Pair<Float, Float> newPos = new Pair<Float, Float>(event.getX(pointerIndex), event.getY(pointerIndex));
            // On any down event every pointer in the event restarts at zero movement, so adding
            // the second finger also resets the first finger's movement.
            if(down) {
                pointersDown.add(pointerId);
                pointersMovement.put(pointerId, new Pair<Float, Float>(0f, 0f));
            } else if(pointerUp && (event.getActionIndex() == pointerIndex)) {
                pointersDown.remove(pointerId);
                pointersMovement.remove(pointerId);
            } else {
                pointersMovement.put(pointerId, calculateMovement(oldPos, newPos, pointersMovement.get(pointerId)));
            }
            // The position is updated for every handled action, including for the lifting pointer,
            // so the next move measures from here.
            pointersPos.put(pointerId, newPos);
        }
        
        // A final up means no finger remains, whatever the loop recorded.
        if(up){
            pointersDown.clear();
        }
        
        if(pointersDown.size() < 2){
            clearMovement();
        }
        
        // Steps come in ascending pointer id order, because pointersMovement is a TreeMap.
        if((pointersDown.size() == 2) && (pointersMovement.size() >= 2)) {
            List<Pair<Double, Double>> steps = calcPointerStepsFraction(widthPx, heightPx, widthFactor, heightFactor);
            double movement0 = calcMovement(steps.get(0));
            double movement1 = calcMovement(steps.get(1));
            double absDiff = Math.abs(movement0 - movement1);
            boolean pointer0Moved = calcIsMoved(steps.get(0));
            boolean pointer1Moved = calcIsMoved(steps.get(1));
            
            // A difference between 0.5 and 1 step falls in neither case, and nothing is reported.
            boolean areNear = absDiff < 0.5;
            boolean areFar = absDiff >= 1;
            
            // Neither finger has passed one step in any direction yet, so the gesture is not
            // classified.
            if(!pointer0Moved && !pointer1Moved) {
                return false;
            }
            
            if(areNear){
                Pair<Double, Double> fewestSteps = calcFewestSteps(steps);
                // The smaller of the two movements is reported, truncated to whole steps; it is
                // the total since the last down event, because reporting does not reset it.
                listener.twoPointersDragged(toIntegerPair(fewestSteps));
            } else if(areFar){
                // Both fingers moving by very different amounts matches neither gesture, so the
                // event is not consumed.
                if(pointer0Moved && pointer1Moved) {
                    return false;
                } else if(pointer0Moved) {
                    listener.singlePointerDragged(toIntegerPair(steps.get(0)));
                    return true;
                } else if(pointer1Moved) {
                    listener.singlePointerDragged(toIntegerPair(steps.get(1)));
                    return true;
                }
            }
        }
        return false;
    }

    
    /**
     * Double.intValue truncates toward zero, so 2.7 becomes 2 and -1.5 becomes -1.
     */
    private Pair<Integer, Integer> toIntegerPair(Pair<Double, Double> in){
        Pair<Integer, Integer> result = new Pair<Integer, Integer>(in.first.intValue(), in.second.intValue());
        return result;
    }
    
    /**
     * Sum of the absolute x and y steps, used only to compare how far the two fingers moved.
     */
    private double calcMovement(Pair<Double, Double> oneMovement) {
        return Math.abs(oneMovement.first.doubleValue()) + Math.abs(oneMovement.second.doubleValue());
    }

    private String renderString(List<Pair<Double, Double>> pointerSteps){
        StringBuilder result = new StringBuilder();
        for(Pair<Double, Double> oneStep : pointerSteps){
            result.append("\n - " + EasyAndroidUtil.toString(oneStep));
        }
        return result.toString();
    }
    
    private List<Pair<Double, Double>> calcPointerStepsFraction(float widthPx, float heightPx, float widthFactor, float heightFactor) {
        List<Pair<Double, Double>> result = new ArrayList<Pair<Double, Double>>();
        for(Pair<Float, Float> onePointerMovement : pointersMovement.values()){
            // Pixels are divided by widthPx times widthFactor; with a width of 100 and a factor of
            // 0.1, a 25 px move is 2.5 steps.
            double x = onePointerMovement.first.floatValue() / widthPx / widthFactor;
            double y = onePointerMovement.second.floatValue() / heightPx / heightFactor;
            Pair<Double, Double> stepsFraction = new Pair<Double, Double>(x, y);
            result.add(stepsFraction);
        }
        return result;
    }


    private boolean calcIsMoved(Pair<Double, Double> oneFractionStep) {
        // A pointer counts as moved once either axis exceeds one step in either direction.
        if((oneFractionStep.first.doubleValue() > 1) || (oneFractionStep.second.doubleValue() > 1)) {
            return true;
        } else if((oneFractionStep.first.doubleValue() < -1) || (oneFractionStep.second.doubleValue() < -1)) {
            return true;
        }
        return false;
    }

    private synchronized String calcStateString(){
        StringBuilder result = new StringBuilder();
        result.append("pointersDown = " + pointersDown);
        result.append("\npointer pos:");
        for(Map.Entry<Integer, Pair<Float, Float>> onePointerPos : pointersPos.entrySet()) {
            result.append("\n - " + onePointerPos.getKey() + ": " + onePointerPos.getValue().first + ", " + onePointerPos.getValue().second);
        }
        result.append("\npointer movement:");
        for(Map.Entry<Integer, Pair<Float, Float>> onePointerPos : pointersMovement.entrySet()) {
            result.append("\n - " + onePointerPos.getKey() + ": " + onePointerPos.getValue().first + ", " + onePointerPos.getValue().second);
        }
        return result.toString();
    }

    /**
     * Picks the step pair with the smaller signed sum of x and y; on a tie the first, lower-id
     * pointer is kept.
     */
    private Pair<Double, Double> calcFewestSteps(List<Pair<Double, Double>> steps) {
        Pair<Double, Double> result = null;
        for(Pair<Double, Double> oneStep : steps) {
            if(result == null) {
                result = oneStep;
            } else if(result.first + result.second > oneStep.first + oneStep.second) {
                result = oneStep;
            }
        }
        return result;
    }
    
    private synchronized Pair<Float, Float> calculateMovement(Pair<Float, Float> oldPos, Pair<Float, Float> newPos, Pair<Float, Float> oldMovement) {
        if(newPos == null) {
            return oldMovement;
        }
        // The first sighting of a pointer has no previous position, so it starts at zero movement.
        if(oldPos == null) {
            return new Pair<Float, Float>(0f, 0f);
        }
        if(oldMovement == null) {
            oldMovement = new Pair<Float, Float>(0f, 0f);
        } 
        // Adds the displacement since the last event; an old movement of (5,0) with a move from
        // (10,10) to (13,8) gives (8,-2).
        return new Pair<Float, Float>(
                (oldMovement.first + newPos.first - oldPos.first), 
                (oldMovement.second + newPos.second - oldPos.second));
    }

    public void setListener(TwoFingerGestureListener listener) {
        this.listener = listener;
    }

    
    public synchronized void clearMovement(){
        pointersMovement.clear();
    }

    public int getNumberOfPointersDown() {
        return pointersDown.size();
    }
    
}
