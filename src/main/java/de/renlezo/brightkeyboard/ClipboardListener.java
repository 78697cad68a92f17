package de.renlezo.brightkeyboard;

import android.content.ClipboardManager;
import android.content.Context;

import de.renlezo.generalclasses.android.bl.EasyAndroidUtil;

/**
 * Hands each new clipboard text to the service's clipboard history while the history is enabled.
 * The text the keyboard puts on the clipboard itself (to paste it) is skipped once.
 */
public class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {

    private final BrightKeyboardService service;
    private final ClipboardManager clipboardManager;
    private boolean clipboardHistoryEnabled = false;
    private String clipboardTextToIgnore = null;
    /**
     * The same clip may be reported more than once; it is handed on only the first time.
     */
    private String lastClipboardText = null;

    public ClipboardListener(BrightKeyboardService service) {
        this.service = service;
        clipboardManager = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(this);
    }

    @Override
    public void onPrimaryClipChanged() {
        if (!clipboardHistoryEnabled) {
            return;
        }
        String newText = EasyAndroidUtil.getTextFromClipboard(service);
        if ((newText == null) || newText.isEmpty()) {
            return;
        }
        if (newText.equals(lastClipboardText)) {
            if (newText.equals(clipboardTextToIgnore)) {
                clipboardTextToIgnore = null;
            }
            return;
        }
        lastClipboardText = newText;
        if (newText.equals(clipboardTextToIgnore)) {
            clipboardTextToIgnore = null;
            return;
        }
        service.newClipboardTextSet(newText);
    }

    public void setClipboardHistoryEnabled(boolean clipboardHistoryEnabled) {
        this.clipboardHistoryEnabled = clipboardHistoryEnabled;
    }

    public void setClipboardTextToIgnore(String clipboardTextToIgnore) {
        this.clipboardTextToIgnore = clipboardTextToIgnore;
    }

    /**
     * After the history is cleared, copying the last text again adds it again.
     */
    public void clearLastClipboardText() {
        lastClipboardText = null;
    }

    public void destroy() {
        clipboardManager.removePrimaryClipChangedListener(this);
    }
}
