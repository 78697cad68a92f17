package de.renlezo.brightkeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

/**
 * Started by SpeechInputManager: asks the system speech recognizer and hands the matches or the
 * error code back to SpeechInputManager, where the keyboard picks them up on its next start of
 * input.
 */
public class SpeechInputActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(this));

        // Only on the first creation: a recreated activity still waits for the running request.
        if (savedInstanceState == null) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, SpeechInputManager.getHintText());
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, SpeechInputManager.getNumberOfResultsToReceive());
            try {
                startActivityForResult(intent, SpeechInputManager.VOICE_RECOGNITION_REQUEST_CODE);
            } catch (Exception e) {
                BrightKeyboardUtil.handleError(this, e, false);
                SpeechInputManager.setErrorCode(RecognizerIntent.RESULT_CLIENT_ERROR);
                finish();
            }
        }
    }

    /**
     * A cancelled recognition hands back nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SpeechInputManager.VOICE_RECOGNITION_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                SpeechInputManager.setMatches(data != null ? data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) : null);
            } else if (resultCode != RESULT_CANCELED) {
                SpeechInputManager.setErrorCode(resultCode);
            }
            finish();
        }
    }
}
