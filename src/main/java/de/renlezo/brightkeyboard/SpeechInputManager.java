/*
 * Passes a speech-recognition request and its outcome between the input service and
 * SpeechInputActivity through static fields that every caller shares. startSpeechInput stores the
 * hint and result count before launching the activity, so they can be read back through the
 * getters. Results and an error code are stored with the setters, and getFirstTextIfAvailable
 * turns them into a single string. reset clears the outcome so a new request does not see stale
 * results.
 */
package de.renlezo.brightkeyboard;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;

import java.util.ArrayList;
import java.util.List;

public class SpeechInputManager {


    public static final int VOICE_RECOGNITION_REQUEST_CODE = 1;

    private static String hintText;
    private static int numberOfResultsToReceive;
    private static List<String> matches = new ArrayList<String>();
    private static Integer errorCode = null;
    
    /**
     * Recognition counts as available when at least one activity resolves the speech-recognition
     * intent.
     */
    public  boolean checkVoiceRecognitionAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        return !activities.isEmpty();
    }
    
    public static void startSpeechInput(Service service, String hintText, int numberOfResultsToReceive) {
        SpeechInputManager.hintText = hintText;
        SpeechInputManager.numberOfResultsToReceive = numberOfResultsToReceive;
        // FLAG_ACTIVITY_NEW_TASK is needed because a Service has no activity task to launch into.
        service.startActivity(new Intent(service, SpeechInputActivity.class)
             .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static String getHintText() {
        return hintText;
    }

    public static int getNumberOfResultsToReceive() {
        return numberOfResultsToReceive;
    }
    
    public static void setMatches(List<String> matches) {
        SpeechInputManager.matches = matches;
    }

    public static List<String> getMatches() {
        return matches;
    }

    public static void setErrorCode(Integer errorCode) {
        SpeechInputManager.errorCode = errorCode;
    }

    public static Integer getErrorCode() {
        return errorCode;
    }

    public static String getFirstTextIfAvailable(){
        
        // An error takes precedence over any matches, and a null or empty match list also yields
        // null, which covers the null list left by reset.
        if(errorCode != null) {
            return null;
        }
        if(matches == null){
            return null;
        }
        if(matches.isEmpty()) {
            return null;
        }
        return matches.get(0);
    }
    
    /**
     * Matches become null rather than empty, so readers other than getFirstTextIfAvailable must
     * handle null.
     */
    public static void reset(){
        errorCode = null;
        matches = null;
    }

    public static String errorCodeToText(Integer errorCode) {
        // Each later comparison unboxes errorCode, which is why null is checked first; codes not
        // listed fall through to a message that includes the number.
        if(errorCode == null){
            return "(no error)";
        } else if(errorCode == RecognizerIntent.RESULT_AUDIO_ERROR){
            return "Audio Error";
        } else if(errorCode == RecognizerIntent.RESULT_CLIENT_ERROR){
            return "Client Error";
        } else if(errorCode == RecognizerIntent.RESULT_NETWORK_ERROR){
            return "Network Error";
        } else if(errorCode == RecognizerIntent.RESULT_NO_MATCH){
            return "No Match";
        } else if(errorCode == RecognizerIntent.RESULT_SERVER_ERROR){
            return "Server Error";
        }
        else {
            return "unknown error: " + errorCode;
        }
    }
    
}
