// Stand-in for the voice input library's VoiceRecognitionTrigger (not served by any registry).
// It hands a request to the platform's speech recognizer (android.speech.SpeechRecognizer) and
// commits the recognised text once to the input method's current input connection: at once if
// there is one, else on the next onStartInputView().
package com.google.android.voiceime;

import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.inputmethod.InputConnection;

import java.util.ArrayList;

public class VoiceRecognitionTrigger {
    private final InputMethodService mInputMethodService;
    private SpeechRecognizer mSpeechRecognizer;
    private String mTextToCommit;

    public VoiceRecognitionTrigger(InputMethodService inputMethodService) {
        mInputMethodService = inputMethodService;
    }

    /** language: a language tag such as "en-US". */
    public void startVoiceRecognition(String language) {
        destroyRecognizer();
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(mInputMethodService);
        mSpeechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onResults(Bundle results) {
                ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (matches != null && !matches.isEmpty()) {
                    mTextToCommit = matches.get(0);
                    commitText();
                }
                destroyRecognizer();
            }

            @Override
            public void onError(int error) {
                destroyRecognizer();
            }

            @Override public void onReadyForSpeech(Bundle params) { }
            @Override public void onBeginningOfSpeech() { }
            @Override public void onRmsChanged(float rmsdB) { }
            @Override public void onBufferReceived(byte[] buffer) { }
            @Override public void onEndOfSpeech() { }
            @Override public void onPartialResults(Bundle partialResults) { }
            @Override public void onEvent(int eventType, Bundle params) { }
        });
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        mSpeechRecognizer.startListening(intent);
    }

    /** Commits text recognised while there was no input connection. */
    public void onStartInputView() {
        commitText();
    }

    private void commitText() {
        if (mTextToCommit == null) {
            return;
        }
        InputConnection inputConnection = mInputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            inputConnection.commitText(mTextToCommit, 1);
            mTextToCommit = null;
        }
    }

    private void destroyRecognizer() {
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
            mSpeechRecognizer = null;
        }
    }
}
