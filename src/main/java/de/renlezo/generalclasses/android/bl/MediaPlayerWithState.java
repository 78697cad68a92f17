/*
 * Wraps an Android MediaPlayer and tracks its lifecycle in a State field, so callers can check
 * which calls are valid without calling the player itself. Each control method calls the player
 * and then records the new state through changeState. Player callbacks go through the handle
 * methods, which update the state before passing the event to the listener set by the caller.
 * Volume and stream type set while IDLE, and seeks requested outside PREPARED, STARTED, PAUSED or
 * PLAYBACK_COMPLETED, are held in fields and applied by changeState on a later transition.
 */
package de.renlezo.generalclasses.android.bl;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;

import java.io.IOException;
import java.lang.reflect.Method;

@TargetApi(Build.VERSION_CODES.FROYO)
public class MediaPlayerWithState {
    private DebugLogger debugLogger;
    /**
     * Starts at IDLE because a newly created MediaPlayer is idle; it changes only through
     * changeState, reset and the handle callbacks.
     */
    private State state = State.IDLE;
    private MediaPlayer mediaPlayer;
    private OnPreparedListener onPreparedListener = null;
    private OnCompletionListener onCompletionListener = null;
    private OnErrorListener onErrorListener = null;
    /**
     * Values queued while IDLE; a later call replaces an earlier queued value instead of adding to
     * it.
     */
    private Pair<Float, Float> nextVolume = null;
    private Integer nextAudioStreamType = null;
    /**
     * Seek target waiting for a state in which seeking is allowed; reset clears it.
     */
    private Integer nextSeekPosInMillis = null;
    private MediaPlayerWithStateListener mediaPlayerWithStateListener;

    public MediaPlayerWithState(DebugLogger debugLogger, MediaPlayerWithStateListener mediaPlayerWithStateListener) {
        this.debugLogger = debugLogger;
        this.mediaPlayerWithStateListener = mediaPlayerWithStateListener;


        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handleOnCompletion();
            }
        });
        mediaPlayer.setOnPreparedListener(new OnPreparedListener(){
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                handleOnPrepared();
            }
        });
        mediaPlayer.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                return handleOnError(i, i1);
            }
        });
        logPlayerDebug("mediaPlayer created.");
    }


    /**
     * Does not overwrite ERROR, so an error followed by a completion callback keeps the state at
     * ERROR.
     */
    private void handleOnCompletion() {
        if (state != State.ERROR) changeState(State.PLAYBACK_COMPLETED);
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(mediaPlayer);
        }

        logPlayerDebug("handleOnCompletion");
    }

    /**
     * changeState runs first, so a queued seek is applied before the caller's onPrepared listener
     * runs.
     */
    private void handleOnPrepared() {
        changeState(State.PREPARED);
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(mediaPlayer);
        }
        logPlayerDebug("handleOnPrepared");
    }

    /**
     * Returning false makes MediaPlayer also call onCompletion, which leaves the state at ERROR.
     */
    private boolean handleOnError(int i, int i1) {
        changeState(State.ERROR);
        logPlayerDebug("handleOnError. what: " + i + ", extra: " + i1);
        if (onErrorListener == null) return false;
        return onErrorListener.onError(mediaPlayer, i, i1);
    }

    /**
     * The state changes only after setDataSource returns, so when it throws an IOException the
     * state stays as it was.
     */
    public void setDataSource(Context context, Uri uri) throws IOException {
        mediaPlayer.setDataSource(context, uri);
        logPlayerDebug("setDataSource. uri: '" + uri + "'");
        changeState(State.INITIALIZED);
    }

    /**
     * PREPARING is set before the asynchronous call, so when the player reports preparation
     * handleOnPrepared moves the state to PREPARED.
     */
    public void prepareAsync() throws Exception {
        logPlayerDebug("prepareAsync. state = " + state);
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new Exception("May only execute prepareAsync() if state is INITIALIZED or STOPPED, but current state is " + state);
        }

        changeState(State.PREPARING);
        mediaPlayer.prepareAsync();
    }

    /**
     * No state check here; if the player rejects the call, the exception propagates and the state
     * is left unchanged.
     */
    public void prepare() throws IllegalStateException, IOException {
        logPlayerDebug("prepare");
        mediaPlayer.prepare();
        changeState(State.PREPARED);
    }

    /**
     * After END the duration and position getters return null.
     */
    public void release() {
        logPlayerDebug("release");
        mediaPlayer.release();
        changeState(State.END);
    }

    public void start() {
        logPlayerDebug("start");
        // A volume queued while IDLE is applied before playback starts, and the field is cleared
        // so changeState does not apply it again.
        if (nextVolume != null) {
            mediaPlayer.setVolume(nextVolume.first, nextVolume.second);
            nextVolume = null;
        }
        mediaPlayer.start();
        changeState(State.STARTED);
    }

    public void stop() {
        logPlayerDebug("stop");
        mediaPlayer.stop();
        changeState(State.STOPPED);
    }

    public void pause() {
        logPlayerDebug("pause");
        mediaPlayer.pause();
        changeState(State.PAUSED);
    }

    public State getState() {
        return state;
    }

    public void setWakeMode(Context context, int mode) {
        logPlayerDebug("setWakeMode: " + mode);
        mediaPlayer.setWakeMode(context, mode);
    }

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        logPlayerDebug("setOnPreparedListener");
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        logPlayerDebug("setOnCompletionListener");
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        logPlayerDebug("setOnErrorListener");
        this.onErrorListener = onErrorListener;
    }

    public void reset() {
        logPlayerDebug("reset");
        mediaPlayer.reset();
        // Assigned directly, bypassing changeState, so pending volume and stream type stay
        // queued for the next state. A pending seek belongs to the old source and is dropped.
        nextSeekPosInMillis = null;
        state = State.IDLE;
    }

    public Integer getDurationIfAvailable() {
        // PREPARING and STOPPED are not excluded, so in those states the player's own getDuration
        // is called.
        if (state == State.IDLE || state == State.INITIALIZED || state == State.ERROR || state == State.END) return null;

        return mediaPlayer.getDuration();
    }

    public Integer getCurrentPositionIfAvailable() {
        if (state == State.ERROR || state == State.END) return null;

        return mediaPlayer.getCurrentPosition();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void setVolume(Pair<Float, Float> volume) {
        logPlayerDebug("setting volume. left = " + volume.first + ", right = " + volume.second);
        setVolume(volume.first, volume.second);
    }

    public void setVolume(float left, float right) {
        // Only IDLE queues; in every other state, including ERROR and END, the call goes straight
        // to the player.
        if (state == State.IDLE) {
            nextVolume = new Pair<>(left, right);
            return;
        }

        mediaPlayer.setVolume(left, right);
    }

    public void setAudioStreamType(int streamType) {
        logPlayerDebug("setAudioStreamType: " + streamType);
        if (state == State.IDLE) {
            nextAudioStreamType = streamType;
            return;
        }

        mediaPlayer.setAudioStreamType(streamType);
    }

    /**
     * Pending settings are applied on every transition except into IDLE or END. Failures go to the
     * listener instead of being thrown, and the new state is still set.
     */
    private void changeState(State newState) {
        try {
            if (newState != State.IDLE && newState != State.END) {
                if (nextVolume != null) {
                    mediaPlayer.setVolume(nextVolume.first, nextVolume.second);
                    nextVolume = null;
                }
                if (nextAudioStreamType != null) {
                    mediaPlayer.setAudioStreamType(nextAudioStreamType);
                    nextAudioStreamType = null;
                }
            }
        }catch(Exception e){
            if (mediaPlayerWithStateListener != null) {
                mediaPlayerWithStateListener.mediaPlayerErrorOccured(e);
            }
        }


        // The seek is applied outside the try block, so a failure here is thrown to the caller and
        // the state is not updated; e.g. seekTo(5000) while INITIALIZED is queued, the change to
        // PREPARING leaves it queued, and the change to PREPARED seeks to 5000.
        if (newState == State.PREPARED || newState == State.STARTED || newState == State.PAUSED || newState == State.PLAYBACK_COMPLETED) {
            if (nextSeekPosInMillis != null) {
                mediaPlayer.seekTo(nextSeekPosInMillis);
                nextSeekPosInMillis = null;
            }
        }
        this.state = newState;
    }

    public void seekTo(int positionInMillis) {
        logPlayerDebug("seekTo: " + positionInMillis + ", state: " + state);
        // Seeks directly in the four playable states; in any other state the latest request
        // replaces any earlier queued one.
        if (state == State.PREPARED || state == State.STARTED || state == State.PAUSED || state == State.PLAYBACK_COMPLETED) {
            mediaPlayer.seekTo(positionInMillis);
        }else{
            nextSeekPosInMillis = positionInMillis;
        }
    }

    public void setLooping(boolean looping) {
        logPlayerDebug("setLooping: " + looping);
        // Ignored in ERROR; every other state calls the player.
        if (state == State.ERROR) return;

        mediaPlayer.setLooping(looping);

    }

    public int getAudioSessionId() throws Exception {
        // Looks the method up by name on the player's runtime class; if it is missing or fails,
        // the reflection exception is thrown to the caller.
        Method m = mediaPlayer.getClass().getMethod("getAudioSessionId");
        return (Integer)m.invoke(mediaPlayer);
    }

    private void logPlayerDebug(String string) {
        if (debugLogger != null) debugLogger.logPlayerDebug(string);
    }

    /**
     * Calls made directly on the returned player are not seen by the state tracking.
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public static enum State {
        IDLE, //getDuration() not available here
        END,
        ERROR, //getDuration() and getCurrentPosition() not available here
        INITIALIZED, //getDuration() not available here
        PREPARING,
        PREPARED,
        STARTED,
        STOPPED,
        PAUSED,
        PLAYBACK_COMPLETED,
    }

    /**
     * Optional; with a null logger nothing is logged.
     */
    public static interface DebugLogger {
        public void logPlayerDebug(String debugMessage);
    }
}
