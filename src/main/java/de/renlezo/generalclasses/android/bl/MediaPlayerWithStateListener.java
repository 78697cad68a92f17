package de.renlezo.generalclasses.android.bl;

/**
 * Told about errors of a MediaPlayerWithState that are not thrown to the caller (applying a
 * pending volume or audio stream type).
 */
public interface MediaPlayerWithStateListener {
    public void mediaPlayerErrorOccured(Exception e);
}
