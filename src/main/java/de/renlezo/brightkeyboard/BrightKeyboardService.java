/*
 * Runs the input method: Android calls the lifecycle hooks (onCreate, onInitializeInterface,
 * onCreateInputView, onStartInput, onStartInputView, onUpdateSelection, onDestroy), which build
 * the BrightKeyboardView and refresh its settings for each target app. The view calls back into
 * keyTyped, keyTypedDownUp, keyTypedCommitText and the paste and clipboard methods to change the
 * text. Edits go either through the current InputConnection (commitText, deleteSurroundingText,
 * setSelection, context menu actions) or as synthesized key events, chosen by whether the app
 * settings mark the target app as a key code receiver. A TextCacheImpl mirrors the editor text:
 * commitText and keyTypedCommitText replay their edits into it, while key events, selection moves
 * and context menu actions clear it. Selection bounds from onUpdateSelection drive shift-selection
 * and end-of-text moves, a capped clipboard history is kept for the view, and a static cache keyed
 * by geometry and layout holds built keyboards.
 */
package de.renlezo.brightkeyboard;

import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.google.android.voiceime.VoiceRecognitionTrigger;

import de.renlezo.brightkeyboard.packagestructure2.presenter.LicenseCheckPresenter;
import de.renlezo.brightkeyboard.util.AppSettings;
import de.renlezo.brightkeyboard.util.AppSettingsLogic;
import de.renlezo.brightkeyboard.util.UserTestingLogLogic;
import de.renlezo.brightkeyboard.view.PermissionsActivity;
import de.renlezo.brightkeyboard.view.PermissionsOnOpenKeyboardActivity;
import de.renlezo.generalclasses.android.bl.EasyAndroidLogger;
import de.renlezo.generalclasses.bl.EasyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Also serves as the KeyboardView.OnKeyboardActionListener; of those callbacks only onKey and
 * onText do anything, and the press, release and swipe callbacks are empty.
 */
public class BrightKeyboardService extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    /**
     * Prefix for the action names sent by sendPrivateCommand; the command name is appended to it.
     */
    private static final String PRIVATE_COMMAND_PREFIX = "de.renlezo.brightkeyboard.";
    /**
     * Event key codes for keys that createKeyCodeToEventKeyCodeMap maps to; the values are sent
     * unchanged in synthesized key events.
     */
    private static final int KEYCODE_INSERT = 124;
    private static final int KEYCODE_BREAK = 121;
    private static final int KEYCODE_SYSRQ = 120;
    private static final int KEYCODE_PAGE_UP = 92;
    private static final int KEYCODE_PAGE_DOWN = 93;
    private static final int KEYCODE_MOVE_HOME = 122;
    private static final int KEYCODE_MOVE_END = 123;
    private static final int KEYCODE_ESCAPE = 111;
    private static final int KEYCODE_F1 = 131;
    private static final int KEYCODE_F2 = 132;
    private static final int KEYCODE_F3 = 133;
    private static final int KEYCODE_F4 = 134;
    private static final int KEYCODE_F5 = 135;
    private static final int KEYCODE_F6 = 136;
    private static final int KEYCODE_F7 = 137;
    private static final int KEYCODE_F8 = 138;
    private static final int KEYCODE_F9 = 139;
    private static final int KEYCODE_F10 = 140;
    private static final int KEYCODE_F11 = 141;
    private static final int KEYCODE_F12 = 142;
    /**
     * Sent by keyDownUp as the press and release of the control modifier around the main key.
     */
    private static final int KEYCODE_CTRL_LEFT = 113;
    private static final int KEYCODE_FORWARD_DEL = 112;
    private static final int KEYCODE_META_CTRL_LEFT_ON = 0x00002000;
    /**
     * Upper bound on clipboardHistory entries; newClipboardTextSet drops the oldest entry once a
     * new one pushes the size past it.
     */
    private static final int MAXIMUM_CLIPBOARD_HISTORY_SIZE = 30;
    /**
     * One hour in milliseconds (1000 * 60 * 60 = 3,600,000), the wait before a license check that
     * answered with a retry is repeated.
     */
    private static final long MILLIS_IN_HOUR = 1000 * 60 * 60;
    private static final boolean LOG_FILE_ENABLED = false;
    /**
     * Local mirror of the editor text used for reads around the cursor; it is created in
     * onCreateInputView, so methods that use it without a check need the input view to exist
     * first.
     */
    private TextCacheImpl textCache;
    /**
     * Created in onCreateInputView and left null if that creation throws, which is why several
     * callbacks check it before use.
     */
    private BrightKeyboardView keyboardView = null;
    /**
     * Selection bounds as last reported by onUpdateSelection; used for shift+arrow selection and
     * as the base offset in findEndPos.
     */
    private int selectionEnd;
    private int selectionStart;
    private MyLicenseCheckerCallback licenseCheckerCallback;
    private LicenseChecker licenseChecker;
    private UserTestingLogLogic userTestingLogLogic;
    /**
     * Lookup tables built once per service instance for turning view key codes and typed
     * characters into Android event key codes.
     */
    private Map<BrightKeyboardView.KeyCode, Integer> keyCodeToEventKeyCodeMap = createKeyCodeToEventKeyCodeMap();
    private Map<Character, Integer> characterToEventKeyCodeMap = createCharacterToEventKeyCodeMap();
    private ClipboardListener clipboardListener;
    private ClipboardManager clipboard;
    /**
     * Static, so built keyboards outlive a single service instance within the process; keys come
     * from getKeyboardCacheKey.
     */
    private static Map<String, BrightKeyboardKeyboard> keyboardCache = new TreeMap<>();
    private VoiceRecognitionTrigger mVoiceRecognitionTrigger;
    /**
     * Newest entry first, capped at MAXIMUM_CLIPBOARD_HISTORY_SIZE and handed to the view through
     * getClipboardHistory.
     */
    private List<String> clipboardHistory = new ArrayList<>();
    /**
     * Read from the options on every onStartInput and passed on to the clipboard listener; while
     * false, newClipboardTextSet ignores new texts.
     */
    private boolean clipboardHistoryEnabled;
    /**
     * Scroll position of the history list in the view; reset to 0 whenever the history is cleared.
     */
    private int clipboardHistoryScrollPos = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        // Installed first so that uncaught exceptions on any thread of the process, not only in
        // these callbacks, reach BKUncaughtExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(BrightKeyboardService.this));

        log("onCreate");
        // Created once per service; onStartInputView notifies it each time the view starts.
        mVoiceRecognitionTrigger = new VoiceRecognitionTrigger(this);

        // The callback exists even when no check is started, and licenseNotOk reuses it when it
        // schedules a retry.
        licenseCheckerCallback = new MyLicenseCheckerCallback();

        // The license check only runs when this development setting is on; otherwise
        // licenseChecker stays null and licenseCheckFailed stays false.
        if (BrightKeyboardOptions.getDevelopmentSetting1(this)) {
            initLicenseCheck();
        }
    }

    private void initLicenseCheck() {
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        AESObfuscator obfuscator = new AESObfuscator(BrightKeyboardConstants.LICENSE_CHECK_SALT , getPackageName(), deviceId);
        licenseChecker = new LicenseChecker(this,
                new ServerManagedPolicy(this, obfuscator),
                "YOUR_LICENSE_PUBLIC_KEY_BASE64");
        // Answers arrive asynchronously at MyLicenseCheckerCallback, which turns them into
        // licenseOk, licenseNotOk or licenseCheckError.
        licenseChecker.checkAccess(licenseCheckerCallback);
    }

    @Override
    public boolean onEvaluateFullscreenMode () {
        // Returning false keeps the input method out of fullscreen extract mode, including in
        // landscape.
        return false;
    }

    /**
     * If the default locale has no country, the tag ends in a bare hyphen, for example "de-".
     */
    public void startVoiceRecognition() {
        // Language comes first, so an en_US locale gives "en-US".
        String lang = Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry();
        mVoiceRecognitionTrigger.startVoiceRecognition(lang);
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        log("onStartInputView");
        // Permissions are checked every time the view is shown; if any are missing, a separate
        // activity is opened over the target app.
        checkPermissions();
        super.onStartInputView(attribute, restarting);
        // Used without a null check, so this relies on onCreateInputView having built the view.
        keyboardView.onStartInputView(restarting);
        if (mVoiceRecognitionTrigger != null) {
            mVoiceRecognitionTrigger.onStartInputView();
        }
    }

    @Override
    public void onInitializeInterface () {
        log("onInitializeInterface");
        // Created once and kept across interface reinitializations; the flag passed here is the
        // one the last onStartInput read, false before the first.
        if (clipboardListener == null) {
            clipboardListener = new ClipboardListener(this);
            clipboardListener.setClipboardHistoryEnabled(clipboardHistoryEnabled);
        }

        if (clipboard == null) {
            clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        }

        // Registers this instance with OpenKeyboardService; the same call is repeated in
        // onCreateInputView and onStartInput and undone in onDestroy.
        OpenKeyboardService.setBrightKeyboardService(this);
    }

    @Override
    public View onCreateInputView() {
        log("onCreateInputView");
        try {
            // Runs before the view is built so that keyboards cached under an older app version
            // are dropped before any are looked up.
            handleAppVersionUpdates();
            textCache = new TextCacheImpl(BrightKeyboardService.this);
            // The view gets the number-input flag from the last onStartInput and shares the text
            // cache with this service.
            keyboardView = new BrightKeyboardView(BrightKeyboardService.this, getWindow(), getMaxWidth(), inputTypeNumber, textCache);
            keyboardView.setAppSettings(BrightKeyboardUtil.getAppSettings(this, null));
        } catch (Exception e) {
            // Errors are reported, not rethrown, so a failed construction returns a null view.
            BrightKeyboardUtil.handleError(BrightKeyboardService.this, e, false);
        }

        OpenKeyboardService.setBrightKeyboardService(this);

        return keyboardView;
    }

    private void handleAppVersionUpdates() throws Exception {
        int newVersionCode = BrightKeyboardUtil.getVersionCode(this);
        // Only when the stored version code differs from the installed one are the cached
        // keyboards cleared and the new code stored, so this runs once per update.
        if (BrightKeyboardOptions.getVersionCode(this) != newVersionCode) {
            //app version changed: delete the keyboard cache
            BrightKeyboardUtil.clearKeyboardCache(this);
            BrightKeyboardOptions.setVersionCode(this, newVersionCode);
        }
    }

    @Override
    public View onCreateCandidatesView() {
        try {
            // A null result only happens when constructing the empty view throws.
            return new EmptyCandidateView(BrightKeyboardService.this);
        } catch (Exception e) {
            BrightKeyboardUtil.handleError(BrightKeyboardService.this, e, false);
        }
        return null;
    }

    /**
     * Set by licenseOk and licenseNotOk and read whenever the keyboard is initialized to work out
     * limitations.
     */
    private boolean licenseCheckFailed = false;
    /**
     * Derived from the editor's input type on every onStartInput.
     */
    private boolean inputTypeNumber = false;
    /**
     * Only set in builds where isDemoKeyRequiredVersion is true.
     */
    private boolean missingDemoKey = false;
    /**
     * Settings for the current target app, starting at the defaults and replaced on each
     * onStartInput; its isKeyCodeReceiver flag decides across the editing methods between direct
     * connection edits and synthesized key events.
     */
    private AppSettings appSettings = AppSettingsLogic.DEFAULT_APP_SETTINGS;

    /**
     * This is the main point where we do our initialization of the input method
     * to begin operating on an application.  At this point we have been bound
     * to the client, and are now receiving all of the detailed information
     * about the target of our edits.
     */
    @Override public void onStartInput(EditorInfo attribute, boolean restarting) {
        log("onStartInput. attribute.packageName = >>" + attribute.packageName + "<<");
        log("onStartInput");
        try {
            // Called first so the base service holds the new editor and connection before anything
            // below reads them.
            super.onStartInput(attribute, restarting);

            OpenKeyboardService.setBrightKeyboardService(this);
            handleOpenKeyboardNotificationLogic();

            // A new log helper is made on each input start, so the activation setting is read
            // again every time.
            userTestingLogLogic = new UserTestingLogLogic(BrightKeyboardService.this, BrightKeyboardUtil.isUserTestingLogActivated(BrightKeyboardService.this));

            if (BrightKeyboardUtil.isDemoKeyRequiredVersion()) {
                missingDemoKey = !BrightKeyboardUtil.performKeyFileCheck(this);
                // A failed key file check only shows a toast here; the flag itself reaches the
                // view through initKeyboard.
                if (missingDemoKey) {
                    BrightKeyboardUtil.toast(this, "BrightKeyboard: Missing Demo Key", 4000);
                }
            }

            Bundle bundle = attribute.extras;
            if (bundle != null) {
                EasyUtil.toString(bundle.keySet(), "'", "'", ", ");
            }

            // Bit test: true whenever the inputType has the bit of TYPE_CLASS_NUMBER set.
            inputTypeNumber = (attribute.inputType & InputType.TYPE_CLASS_NUMBER) == InputType.TYPE_CLASS_NUMBER;

            clipboardHistoryEnabled = BrightKeyboardOptions.getClipboardHistoryEnabled(this);

            // Turning the option off drops the stored history at the next input start instead of
            // keeping it until the next clip.
            if (!clipboardHistoryEnabled) {
                clipboardHistory.clear();
                clipboardHistoryScrollPos = 0;
            }
            if (clipboardListener != null) {
                clipboardListener.setClipboardHistoryEnabled(clipboardHistoryEnabled);
            }

            userTestingLogLogic.log("BKB-236|onStartInput. Package name: {}", attribute.packageName);
            // Settings are looked up by package, so key code receiving and other behavior can
            // differ from app to app.
            appSettings = BrightKeyboardUtil.getAppSettings(this, attribute.packageName);
            userTestingLogLogic.log("BKB-236| start. appSettings:{} ", appSettings);

            if (keyboardView != null) {
                // License limitations are worked out first because initKeyboard takes them as an
                // argument; the view is then given the settings for this app.
                limitationsBecauseOfFailedLicenseCheck = new LicenseCheckPresenter().handleBeforeStartInput(this, licenseCheckFailed);
                keyboardView.initKeyboard(inputTypeNumber, missingDemoKey, limitationsBecauseOfFailedLicenseCheck);
                keyboardView.setAppSettings(appSettings);
                keyboardView.updateState();
                keyboardView.onStartInput();
            }

            // Speech results waiting in SpeechInputManager are consumed when input starts; an
            // error is shown instead of any text, and reset clears both so a later start does not
            // insert them again.
            String speechServiceText = SpeechInputManager.getFirstTextIfAvailable();
            Integer speechServiceError = SpeechInputManager.getErrorCode();
            if (speechServiceError != null) {
                BrightKeyboardUtil.toast(this, "Error in speech recognition: " + SpeechInputManager.errorCodeToText(speechServiceError), 4000);
            } else {
                if (speechServiceText != null) {
                    // For example "hello" after "Done. " becomes "Hello", while after "done, " it
                    // stays "hello".
                    String speechServiceTextWithCapitals = startWithUpperCaseIfBeginningOfSentence(speechServiceText);
                    commitText(speechServiceTextWithCapitals);
                }
            }
            SpeechInputManager.reset();

        } catch (Exception e) {
            BrightKeyboardUtil.handleError(BrightKeyboardService.this, e, false);
        }
    }

    private void checkPermissions() {
        if (!PermissionsActivity.arePermissionsGranted(this)) {
            log("open permissions activity");
            Intent intent = new Intent(this, PermissionsOnOpenKeyboardActivity.class);
            // Needed because the activity is started from a service context rather than from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void log(String s) {
        Log.d("BrightKeyboardSevice", s);
    }

    /**
     * hook into open keyboard service
     */
    private void handleOpenKeyboardNotificationLogic() {
        // With the notification option off, the service is still started but its notification is
        // shown and then hidden right away; with it on, the notification stays.
        if (!BrightKeyboardOptions.getEnableOpenKeyboardNotification(this)) {
            OpenKeyboardService.startAndShowNotification(this);
            OpenKeyboardService.startAndHideNotification(this);
        } else {
            OpenKeyboardService.startAndShowNotification(this);
        }
    }

    private String startWithUpperCaseIfBeginningOfSentence(String s) {
        // Reads up to five characters before the cursor; a missing or empty prefix, or one whose
        // trimmed form ends with a period, counts as the start of a sentence.
        String before = (String) EasyUtil.nullValue(textCache.getTextBeforeCursor(5), "");
        if (before.length() == 0 || before.trim().endsWith(".")) {
            s = startWithCapital(s);
        }
        return s;
    }

    private String startWithCapital(String s) {
        // Expects a non-empty string, since charAt(0) throws on an empty one.
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        try {
            super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
            // Keeps selectionStart and selectionEnd current for shift+arrow selection and
            // findEndPos, then the same bounds go to the text cache.
            brightUpdateSelection(newSelStart, newSelEnd);
            if (textCache != null) {
                textCache.onUpdateSelection(newSelStart, newSelEnd);
            }
        } catch (Exception e) {
            BrightKeyboardUtil.handleError(BrightKeyboardService.this, e, false);
        }
    }

    public void simpleKeyDown(int eventKeyCode) {
        long eventTime = SystemClock.uptimeMillis();
        // Sends only a press with no meta state; the matching release comes from a separate
        // simpleKeyUp call. The cache is cleared because the app decides what the key does to the
        // text.
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, eventKeyCode, 0, 0));
        textCache.clear("simpleKeyDown");
    }

    public void simpleKeyUp(int eventKeyCode) {
        long eventTime = SystemClock.uptimeMillis();
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, eventKeyCode, 0, 0));
        textCache.clear("simpleKeyUp");
    }

    public void keyDownUp(int eventKeyCode, boolean shift, boolean alt, boolean ctrl) {
        // All events below carry the same meta state, so the app sees the combination whichever
        // event it inspects.
        int metaState = getMetaState(shift, alt, ctrl);
        // Order for shift and ctrl: shift down, ctrl down, key down, key up, shift up, ctrl up;
        // each event gets its own uptime timestamp.
        if (shift) {
            long eventTime = SystemClock.uptimeMillis();
            getCurrentInputConnection().sendKeyEvent(new KeyEvent(eventTime, SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, metaState));
        }
        if (ctrl) {
            long eventTime = SystemClock.uptimeMillis();
            getCurrentInputConnection().sendKeyEvent(new KeyEvent(eventTime, SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, KEYCODE_CTRL_LEFT, 0, metaState));
        }
        if (alt) {
            long eventTime = SystemClock.uptimeMillis();
            getCurrentInputConnection().sendKeyEvent(new KeyEvent(eventTime, SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_LEFT, 0, metaState));
        }
        for (Integer eventKeyAction: Arrays.asList(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            long eventTime = SystemClock.uptimeMillis();
            getCurrentInputConnection().sendKeyEvent(new KeyEvent(eventTime, eventTime, eventKeyAction, eventKeyCode, 0, metaState));
        }
        if (shift) {
            long eventTime = SystemClock.uptimeMillis();
            getCurrentInputConnection().sendKeyEvent(new KeyEvent(eventTime, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT, 0, metaState));
        }
        if (ctrl) {
            long eventTime = SystemClock.uptimeMillis();
            getCurrentInputConnection().sendKeyEvent(new KeyEvent(eventTime, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KEYCODE_CTRL_LEFT, 0, metaState));
        }
        if (alt) {
            long eventTime = SystemClock.uptimeMillis();
            getCurrentInputConnection().sendKeyEvent(new KeyEvent(eventTime, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ALT_LEFT, 0, metaState));
        }

        // Cleared because the effect of key events on the text is decided by the app, not known
        // here.
        textCache.clear("keyDownUp with keyEventCode");
    }

    public void keyTypedCommitText(Character keyChar) {
        // A null character is ignored; a backspace character deletes one character before the
        // cursor, and any other character is committed as text.
        if (keyChar == null) {
            return;
        }
        long time1 = System.currentTimeMillis();
        InputConnection inputConnection = getCurrentInputConnection();
        long time2 = System.currentTimeMillis();
        if (keyChar == '\b') {
            inputConnection.deleteSurroundingText(1, 0);
            // The same edit is applied to the cache so it stays in step without reading the editor
            // again.
            textCache.deleteSurroundingText(1, 0);
        } else {
            BrightKeyboardUtil.requireNonNull(inputConnection);
            BrightKeyboardUtil.requireNonNull(keyChar);
            inputConnection.commitText(String.valueOf(keyChar), 1);
            textCache.commitText(String.valueOf(keyChar), 1);
        }
    }

    public void commitText(String text) {
        // Cursor position 1 places the cursor right after the new text; the cache gets the same
        // commit.
        getCurrentInputConnection().commitText(text, 1);
        textCache.commitText(text, 1);
    }


    @Override public void onKey(int primaryCode, int[] keyCodes) {
        try {
            // KEYCODE_DONE hides the keyboard; every other code is committed as a single
            // character.
            if (primaryCode == Keyboard.KEYCODE_DONE) {
                handleClose();
            } else {
                handleCharacter(primaryCode, keyCodes);
            }
        } catch (Exception e) {
            BrightKeyboardUtil.handleError(BrightKeyboardService.this, e, false);
        }
    }

    @Override public void onPress(int primaryCode) {
    }

    @Override public void onRelease(int primaryCode) {
    }

    private void handleCharacter(int primaryCode, int[] keyCodes) {
        // The code is cast to a char, so 97 commits "a" and codes above 0xFFFF keep only their low
        // 16 bits.
        String s = String.valueOf((char) primaryCode);
        InputConnection inputConnection = getCurrentInputConnection();
        inputConnection.commitText(s, 1);
        textCache.commitText(s, 1);
    }



    private void handleClose() {
        // Flag 0 passes no hide restrictions.
        requestHideSelf(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A failure in one teardown step stops the remaining steps and is reported instead of
        // thrown; Throwable is caught so errors are covered too.
        try {
            if (clipboardListener != null) {
                clipboardListener.destroy();
                clipboardListener = null;
            }
            if (keyboardView != null) {
                keyboardView.onDestroy();
            }
            OpenKeyboardService.setBrightKeyboardService(null);
            if (licenseChecker != null) {
                licenseChecker.onDestroy();
            }
        } catch (Throwable e) {
            BrightKeyboardUtil.handleError(this, e, false);
        }
    }

    @Override public void swipeLeft() {
    }
    @Override public void swipeRight() {
    }
    @Override public void swipeUp() {
    }
    @Override public void swipeDown() {
    }

    @Override public void onText(CharSequence text) {
        try {
            // A missing connection makes this a no-op.
            InputConnection inputConnection = getCurrentInputConnection();
            if (inputConnection == null) {
                return;
            }
            // The batch groups the commit into one change for the app; the cache is cleared
            // afterwards instead of updated.
            inputConnection.beginBatchEdit();
            inputConnection.commitText(text, 1);
            inputConnection.endBatchEdit();

            textCache.clear("onText");

        } catch (Exception e) {
            BrightKeyboardUtil.handleError(BrightKeyboardService.this, e, false);
        }
    }

    public void keyTypedDownUp(char c, boolean shift, boolean alt, boolean ctrl) {
        // Characters not in the map, such as '!', are dropped silently; upper case letters share
        // the lower case code, so the case has to come from the shift flag.
        Integer eventKeyCode = characterToEventKeyCodeMap.get(c);
        if (eventKeyCode != null) {
            keyDownUp(eventKeyCode, shift, alt, ctrl);
        }
    }

    public void keyTyped(BrightKeyboardView.KeyCode keyCode, boolean shift, boolean alt, boolean ctrl, boolean emptyOrUnreadableField, String debugText) {
        if (keyCode == null) {
            return;
        }
        InputConnection inputConnection = getCurrentInputConnection();
        // DELETE, clipboard actions, left and right arrows, HOME, END and HIDE have their own
        // branches; other keys fall through to keyCodeToEventKeyCodeMap and are ignored if missing
        // there.
        if (keyCode == BrightKeyboardView.KeyCode.DELETE) {
            // One character after the cursor is enough to know whether a direct forward delete has
            // anything to remove.
            CharSequence textAfterCursor = textCache.getTextAfterCursor(1);
            // Text after the cursor is deleted directly through the connection only when the field
            // can be read and the app does not take key codes. Otherwise a key event is sent.
            if (textAfterCursor != null && textAfterCursor.length() > 0 && !emptyOrUnreadableField && !appSettings.isKeyCodeReceiver()) {
                inputConnection.deleteSurroundingText(0, 1);
                textCache.deleteSurroundingText(0, 1);
            } else {
                if (emptyOrUnreadableField) {
                    keyDownUp(KeyEvent.KEYCODE_FORWARD_DEL, shift, alt, ctrl);
                } else {
                    // A key code receiver gets forward delete as cursor right then backspace
                    // without modifiers; with "ab|c" the right move gives "abc|" and backspace
                    // removes the c.
                    if (appSettings.isKeyCodeReceiver()) {
                        keyDownUp(KeyEvent.KEYCODE_DPAD_RIGHT, false, false, false);
                        keyDownUp(KeyEvent.KEYCODE_DEL, false, false, false);
                    } else {
                        keyDownUp(KeyEvent.KEYCODE_FORWARD_DEL, shift, alt, ctrl);
                    }
                }

            }
        } else if (keyCode == BrightKeyboardView.KeyCode.SELECT_ALL) {
            selectAllActionPerformed(inputConnection);
        } else if (keyCode == BrightKeyboardView.KeyCode.CUT) {
            cutActionPerformed(inputConnection);
        } else if (keyCode == BrightKeyboardView.KeyCode.COPY) {
            copyActionPerformed(inputConnection);
        } else if (keyCode == BrightKeyboardView.KeyCode.PASTE) {
            pasteActionPerformed(inputConnection);
        } else if (keyCode == BrightKeyboardView.KeyCode.CURSOR_LEFT) {
            // Selection by setSelection is only used with shift held, a readable field and an app
            // that takes direct edits; otherwise a left key event with the modifiers is sent.
            if (!shift || emptyOrUnreadableField || appSettings.isKeyCodeReceiver()) {
                keyDownUp(KeyEvent.KEYCODE_DPAD_LEFT, shift, alt, ctrl);
            } else {
                //shift was pressed - so we need to do the selection logic
                if (selectionStart > 0) {
                    // Moves only the start one to the left, so a selection 5..8 becomes 4..8; the
                    // cache is cleared since its idea of the selection is now stale.
                    inputConnection.setSelection(selectionStart - 1, selectionEnd);
                    textCache.clear("setSelection shift+left");
                }
            }
        } else if (keyCode == BrightKeyboardView.KeyCode.CURSOR_RIGHT) {
            if (!shift || emptyOrUnreadableField || appSettings.isKeyCodeReceiver()) {
                keyDownUp(KeyEvent.KEYCODE_DPAD_RIGHT, shift, alt, ctrl);
            } else {
                // Moves only the end one to the right, so 5..8 becomes 5..9.
                inputConnection.setSelection(selectionStart, selectionEnd + 1);
                textCache.clear("setSelection shift+right");
            }
        } else if (keyCode == BrightKeyboardView.KeyCode.HOME) {
            // Apps that take direct edits also get the cursor set to 0 through the connection; the
            // MOVE_HOME key event is sent in both cases.
            if (!appSettings.isKeyCodeReceiver()) {
                inputConnection.setSelection(0, 0);
            }
            keyDownUp(KeyEvent.KEYCODE_MOVE_HOME, shift, alt, ctrl);
            textCache.clear("home");
        } else if (keyCode == BrightKeyboardView.KeyCode.END) {
            if (!appSettings.isKeyCodeReceiver()) {
                // Puts the cursor at the offset findEndPos computes from the cached text; the
                // MOVE_END key event follows in both cases.
                moveToEndPos(inputConnection);
            }
            keyDownUp(KeyEvent.KEYCODE_MOVE_END, shift, alt, ctrl);
            textCache.clear("end");
        } else if (keyCode == BrightKeyboardView.KeyCode.HIDE) {
            closeKeyboard();
        } else {
            Integer eventKeyCode = keyCodeToEventKeyCodeMap.get(keyCode);
            if (eventKeyCode != null) {
                keyDownUp(eventKeyCode, shift, alt, ctrl);
            }
        }
    }

    public void closeKeyboard() {
        // The view is told first, the window is hidden, then the target app gets the
        // hideKeyPressed private command.
        keyboardView.onCloseKeyboard();
        hideWindow();
        sendPrivateCommandHideKeyPressed();
    }

    public void pasteTextActionPerformed(String textToPaste) {
        if (textToPaste == null) {
            return;
        }
        // Key code receivers get the text through the system clipboard plus ctrl+V; the listener
        // is told to ignore this text first so it is not taken into the history as a new clip.
        if (appSettings.isKeyCodeReceiver()) {
            ClipboardManager clipboardManager = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE));
            if (clipboardListener != null) {
                clipboardListener.setClipboardTextToIgnore(textToPaste);
            }
            clipboardManager.setText(textToPaste);
            pasteActionPerformed(getCurrentInputConnection());
        } else {
            // Other apps get the text committed directly; the text cache is not updated on this
            // path.
            getCurrentInputConnection().commitText(textToPaste, 1);
        }
    }

    private void copyActionPerformed(InputConnection inputConnection) {
        // Key code receivers get ctrl+C as key events; other apps use the editor's copy action,
        // and a short toast confirms it.
        if (appSettings.isKeyCodeReceiver()) {
            keyDownUp(KeyEvent.KEYCODE_C, false, false, true);
        } else {
            inputConnection.performContextMenuAction(android.R.id.copy);
            BrightKeyboardUtil.toast(this, "Text copied", 1000);
        }
        textCache.clear("copyActionPerformed");
    }

    private void cutActionPerformed(InputConnection inputConnection) {
        // Same split as copy: ctrl+X as key events, or the editor's cut action.
        if (appSettings.isKeyCodeReceiver()) {
            keyDownUp(KeyEvent.KEYCODE_X, false, false, true);
        } else {
            inputConnection.performContextMenuAction(android.R.id.cut);
        }
        textCache.clear("cutActionPerformed");
    }

    private void selectAllActionPerformed(InputConnection inputConnection) {
        // Same split: ctrl+A as key events, or the editor's select-all action.
        if (appSettings.isKeyCodeReceiver()) {
            keyDownUp(KeyEvent.KEYCODE_A, false, false, true);
        } else {
            inputConnection.performContextMenuAction(android.R.id.selectAll);
        }
        textCache.clear("cutActionPerformed");
    }

    private void pasteActionPerformed(InputConnection inputConnection) {
        if (appSettings.isKeyCodeReceiver()) {
            keyDownUp(KeyEvent.KEYCODE_V, false, false, true);
        } else {
            // Clipboard text is committed directly and mirrored into the cache; with no text on
            // the clipboard, the editor's own paste action runs and the cache is cleared instead.
            if (clipboard != null && clipboard.hasText()) {
                getCurrentInputConnection().commitText(clipboard.getText(), 1);
                textCache.commitText(clipboard.getText(), 1);
            } else {
                inputConnection.performContextMenuAction(android.R.id.paste);
                textCache.clear("performContextMenuAction paste");
            }
        }
    }

    private void moveToEndPos(InputConnection inputConnection) {
        // When no end is found the selection is left as it is, but the cache is cleared in either
        // case.
        Integer endPos = findEndPos(inputConnection);
        if (endPos != null) {
            inputConnection.setSelection(endPos, endPos);
        }
        textCache.clear("moveToEndPos");
    }

    /**
     * try to find end pos - could be difficult with multiline texts
     */
    private Integer findEndPos(InputConnection inputConnection) {
        // Counting starts from selectionEnd, so with a selection active the end of the selection
        // is the base; returns null when the cache has no text to give.
        int selEnd = selectionEnd;
        int maxToStartFrom = 0;
        CharSequence after;
        do {
            // Reads grow by 1000 chars until the cache returns fewer than asked, which means the
            // end was reached. With 2500 chars after the cursor the reads return 1000, 2000 and
            // then 2500 of 3000, and the result is selectionEnd + 2500.
            maxToStartFrom += 1000;
            after = textCache.getTextAfterCursor(maxToStartFrom);
            if (after == null) {
                return null;
            }
        }while(after.length() >= maxToStartFrom);

        // With exactly 1000 characters after the cursor the first read is full, so a second read
        // asking for 2000 returns 1000 and ends the loop with selectionEnd + 1000.
        return selEnd + after.length();
    }

    public InputConnection getInputConnection() {
        return getCurrentInputConnection();
    }

    private void brightUpdateSelection(int newSelStart, int newSelEnd) {
        // Stored for the editing methods before the view is told, so the view gets the same bounds
        // they use.
        this.selectionStart = newSelStart;
        this.selectionEnd = newSelEnd;
        long millis = System.currentTimeMillis();
        if (keyboardView != null) {
            keyboardView.onSelectionChange(selectionStart, selectionEnd);
        }
    }

    public List<String> getClipboardHistory() {
        // Returns the live list, so the caller sees later additions and clears.
        return clipboardHistory;
    }

    public int getClipboardHistoryScrollPos() {
        return clipboardHistoryScrollPos;
    }

    public void setClipboardHistoryScrollPos(int clipboardHistoryScrollPos) {
        this.clipboardHistoryScrollPos = clipboardHistoryScrollPos;
    }

    /**
     * Turns the license library's three outcomes into this service's handlers; a denial with
     * reason Policy.RETRY is passed on as a retry rather than a failure.
     */
    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
        @Override
        public void allow(int reason) {
            licenseOk(reason);
        }

        @Override
        public void dontAllow(int reason) {
            licenseNotOk(reason, reason == Policy.RETRY);
        }

        @Override
        public void applicationError(int errorCode) {
            licenseCheckError(errorCode);
        }
    }

    public Map<Character, Integer> createCharacterToEventKeyCodeMap() {
        // Maps a to z, their upper case forms, digits and a few symbols; 'A' and 'a' both give
        // KEYCODE_A.
        Map<Character, Integer> ret = new HashMap<>();
        ret.put('a', KeyEvent.KEYCODE_A);
        ret.put('b', KeyEvent.KEYCODE_B);
        ret.put('c', KeyEvent.KEYCODE_C);
        ret.put('d', KeyEvent.KEYCODE_D);
        ret.put('e', KeyEvent.KEYCODE_E);
        ret.put('f', KeyEvent.KEYCODE_F);
        ret.put('g', KeyEvent.KEYCODE_G);
        ret.put('h', KeyEvent.KEYCODE_H);
        ret.put('i', KeyEvent.KEYCODE_I);
        ret.put('j', KeyEvent.KEYCODE_J);
        ret.put('k', KeyEvent.KEYCODE_K);
        ret.put('l', KeyEvent.KEYCODE_L);
        ret.put('m', KeyEvent.KEYCODE_M);
        ret.put('n', KeyEvent.KEYCODE_N);
        ret.put('o', KeyEvent.KEYCODE_O);
        ret.put('p', KeyEvent.KEYCODE_P);
        ret.put('q', KeyEvent.KEYCODE_Q);
        ret.put('r', KeyEvent.KEYCODE_R);
        ret.put('s', KeyEvent.KEYCODE_S);
        ret.put('t', KeyEvent.KEYCODE_T);
        ret.put('u', KeyEvent.KEYCODE_U);
        ret.put('v', KeyEvent.KEYCODE_V);
        ret.put('w', KeyEvent.KEYCODE_W);
        ret.put('x', KeyEvent.KEYCODE_X);
        ret.put('y', KeyEvent.KEYCODE_Y);
        ret.put('z', KeyEvent.KEYCODE_Z);

        // Loops over a copy of the key set because the loop adds keys to the same map.
        for (Character key : new HashSet<Character>(ret.keySet())) {
            ret.put(Character.toUpperCase(key), ret.get(key));
        }

        ret.put('1', KeyEvent.KEYCODE_1);
        ret.put('2', KeyEvent.KEYCODE_2);
        ret.put('3', KeyEvent.KEYCODE_3);
        ret.put('4', KeyEvent.KEYCODE_4);
        ret.put('5', KeyEvent.KEYCODE_5);
        ret.put('6', KeyEvent.KEYCODE_6);
        ret.put('7', KeyEvent.KEYCODE_7);
        ret.put('8', KeyEvent.KEYCODE_8);
        ret.put('9', KeyEvent.KEYCODE_9);
        ret.put('0', KeyEvent.KEYCODE_0);
        ret.put('.', KeyEvent.KEYCODE_PERIOD);
        ret.put(',', KeyEvent.KEYCODE_COMMA);
        ret.put(';', KeyEvent.KEYCODE_SEMICOLON);
        ret.put('-', KeyEvent.KEYCODE_MINUS);
        ret.put('+', KeyEvent.KEYCODE_PLUS);
        ret.put('*', KeyEvent.KEYCODE_STAR);
        ret.put('#', KeyEvent.KEYCODE_POUND);
        ret.put(' ', KeyEvent.KEYCODE_SPACE);

        return ret;
    }

    public Map<BrightKeyboardView.KeyCode, Integer> createKeyCodeToEventKeyCodeMap() {
        // EnumMap gives fast lookups by view key code; keyTyped ignores key codes that have no
        // entry here.
        Map<BrightKeyboardView.KeyCode, Integer> keyCodeToEventKeyCodeMap = new EnumMap<>(BrightKeyboardView.KeyCode.class);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.DELETE, KEYCODE_FORWARD_DEL);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.CURSOR_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.CURSOR_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.CURSOR_UP, KeyEvent.KEYCODE_DPAD_UP);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.CURSOR_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.F1, KEYCODE_F1);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.F2, KEYCODE_F2);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.F3, KEYCODE_F3);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.F4, KEYCODE_F4);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.F5, KEYCODE_F5);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.F6, KEYCODE_F6);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.F7, KEYCODE_F7);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.F8, KEYCODE_F8);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.F9, KEYCODE_F9);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.F10, KEYCODE_F10);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.F11, KEYCODE_F11);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.F12, KEYCODE_F12);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.TAB, KeyEvent.KEYCODE_TAB);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.PAGE_UP, KEYCODE_PAGE_UP);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.PAGE_DOWN, KEYCODE_PAGE_DOWN);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.HOME, KEYCODE_MOVE_HOME);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.END, KEYCODE_MOVE_END);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.ESCAPE, KEYCODE_ESCAPE);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.PAUSE, KEYCODE_BREAK);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.PRINT, KEYCODE_SYSRQ);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.ENTER, KeyEvent.KEYCODE_ENTER);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.BACKSPACE, KeyEvent.KEYCODE_DEL);
        keyCodeToEventKeyCodeMap.put(BrightKeyboardView.KeyCode.INSERT, KEYCODE_INSERT);
        return keyCodeToEventKeyCodeMap;
    }

    public void newClipboardTextSet(String text) {
        // Newest text goes to index 0; a 31st entry removes the last, oldest one, keeping 30.
        // Equal texts are not merged here, and the view redraws to show the change.
        if (!clipboardHistoryEnabled) {
            return;
        }
        clipboardHistory.add(0, text);
        if (clipboardHistory.size() > MAXIMUM_CLIPBOARD_HISTORY_SIZE) {
            clipboardHistory.remove(clipboardHistory.size()-1);
        }
        if (keyboardView != null) {
            keyboardView.redraw();
        }
    }

    public boolean isClipboardHistoryEnabled() {
        return clipboardHistoryEnabled;
    }

    public void clearClipboardHistory() {
        // Also makes the listener forget its last clipboard text, besides emptying the list and
        // resetting the scroll position.
        clipboardHistory.clear();
        clipboardHistoryScrollPos = 0;
        if (clipboardListener != null) {
            clipboardListener.clearLastClipboardText();
        }
    }

    private void sendPrivateCommand(String commandName, String param) {
        Bundle bundle = new Bundle();
        // The receiving app gets the action PRIVATE_COMMAND_PREFIX + name, for example
        // "de.renlezo.brightkeyboard.height", with the value as a string.
        bundle.putString("", param);
        // Nothing is sent without a connection, yet the cache is cleared in both cases.
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.performPrivateCommand(PRIVATE_COMMAND_PREFIX + commandName, bundle);
        }
        textCache.clear("sendPrivateCommand");
    }

    public void sendPrivateCommandHeight(int height) {
        // The height is sent as a decimal string, so 300 becomes "300".
        sendPrivateCommand("height", height + "");
    }

    public void sendPrivateCommandHideKeyPressed() {
        sendPrivateCommand("hideKeyPressed", "");
    }

    @Override
    public void onWindowHidden() {
        // The view reacts after the base class has done its own hiding work.
        super.onWindowHidden();
        if (keyboardView != null) {
            keyboardView.onKeyboardHidden();
        }
    }

    private void licenseCheckError(int errorCode) {
        // Library application errors are logged and reported but leave licenseCheckFailed
        // unchanged.
        EasyAndroidLogger.debug("License check: License check: failed with code " + errorCode + ". Reason: " + translateLicenseCheckApplicationErrorReason(errorCode));
        String errorMessage = "License check: failed with code " + errorCode + ". Reason: " + translateLicenseCheckApplicationErrorReason(errorCode);
        EasyAndroidLogger.debug(errorMessage);
        BrightKeyboardUtil.handleError(this, new Exception(errorMessage), false);
    }

    private void licenseOk(int reason) {
        // Clears any earlier failure; the limitations follow at the next onStartInput or
        // restartKeyboardView.
        licenseCheckFailed = false;
        EasyAndroidLogger.debug("License check: OK. Reason: " +  translateLicenseCheckOkOrNotOkReason(reason));
        BrightKeyboardUtil.toast(this, "License check: ok", 1000);
    }

    private void licenseNotOk(int reason, boolean isRetry) {
        String errorMessage = "License check: Not OK. Retry: " + isRetry + ". Reason: " + translateLicenseCheckOkOrNotOkReason(reason);
        // A retry answer starts a new check after one hour on a background thread and leaves
        // licenseCheckFailed unchanged; any other denial sets it, reports the error and shows a
        // toast with the reason code.
        if (isRetry) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // An interrupted sleep falls through and the check runs early.
                        sleep(MILLIS_IN_HOUR);
                    } catch (Exception ignored) {
                        //ignore
                    }
                    licenseChecker.checkAccess(licenseCheckerCallback);
                }
            }.start();
        } else {
            licenseCheckFailed = true;
            BrightKeyboardUtil.handleError(this, new Exception(errorMessage), false);
            BrightKeyboardUtil.toast(this, getString(R.string.general_licence_check_failed) + "(" + reason +")", 1000);
        }
    }

    /**
     * Result of LicenseCheckPresenter at the last keyboard initialization; passed to initKeyboard.
     */
    private boolean limitationsBecauseOfFailedLicenseCheck;

    public void restartKeyboardView() {
        // Repeats the keyboard part of onStartInput with the current flags but does not reread the
        // input type or app settings; keyboardView must already exist.
        limitationsBecauseOfFailedLicenseCheck = new LicenseCheckPresenter().handleBeforeStartInput(this, licenseCheckFailed);

        keyboardView.initKeyboard(inputTypeNumber, missingDemoKey, limitationsBecauseOfFailedLicenseCheck);
        keyboardView.updateState();
        keyboardView.onStartInput();
    }

    private static String getKeyboardCacheKey(boolean portraitMode, int width, int height, int gapWidth, String layoutString) {
        // Example key: "true,1080x300,0:abc". Any differing part gives a separate cache entry.
        return portraitMode + "," + width + "x" + height + "," + gapWidth + ":" + layoutString;
    }

    public static void putIntoCache(boolean portraitMode, int width, int height, int gapWidth, String layoutString, BrightKeyboardKeyboard newKeyboard) {
        // Replaces any keyboard already stored under the same key.
        keyboardCache.put(getKeyboardCacheKey(portraitMode, width, height, gapWidth, layoutString), newKeyboard);
    }

    public static BrightKeyboardKeyboard getFromCache(boolean portraitMode, int width, int height, int gapWidth, String layoutString) {
        // Returns null when nothing is stored under the key.
        return keyboardCache.get( getKeyboardCacheKey(portraitMode, width, height, gapWidth, layoutString));
    }

    public static void clearKeyboardCache() {
        // Empties the static cache for every service instance in the process.
        keyboardCache.clear();
    }


    private int getMetaState(boolean metaShift, boolean metaAlt, boolean metaCtrl) {
        // Shift and alt set the general flag plus both left and right flags, ctrl only the general
        // and left flags; shift alone gives META_SHIFT_ON | META_SHIFT_LEFT_ON |
        // META_SHIFT_RIGHT_ON, and no modifiers give 0.
        int ret = 0;
        if (metaShift) {
            ret = ret | KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON | KeyEvent.META_SHIFT_RIGHT_ON;
        }
        if (metaAlt) {
            ret = ret | KeyEvent.META_ALT_ON | KeyEvent.META_ALT_LEFT_ON | KeyEvent.META_ALT_RIGHT_ON;
        }
        if (metaCtrl) {
            ret = ret | KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON;
        }
        return ret;
    }


    private String translateLicenseCheckApplicationErrorReason(int errorCode) {
        // Turns a library error code into its constant name for logs; unknown codes give
        // "(unknown)".
        switch(errorCode) {
            case LicenseCheckerCallback.ERROR_INVALID_PACKAGE_NAME: return "ERROR_INVALID_PACKAGE_NAME";
            case LicenseCheckerCallback.ERROR_NON_MATCHING_UID: return "ERROR_NON_MATCHING_UID";
            case LicenseCheckerCallback.ERROR_NOT_MARKET_MANAGED: return "ERROR_NOT_MARKET_MANAGED";
            case LicenseCheckerCallback.ERROR_CHECK_IN_PROGRESS: return "ERROR_CHECK_IN_PROGRESS";
            case LicenseCheckerCallback.ERROR_INVALID_PUBLIC_KEY: return "ERROR_INVALID_PUBLIC_KEY";
            case LicenseCheckerCallback.ERROR_MISSING_PERMISSION: return "ERROR_MISSING_PERMISSION";
            default: return "(unknown)";
        }
    }

    private String translateLicenseCheckOkOrNotOkReason(int reason) {
        // Turns a policy reason into its constant name for logs and messages; unknown values give
        // "(unknown)".
        switch(reason) {
            case Policy.LICENSED: return "LICENSED";
            case Policy.NOT_LICENSED: return "NOT_LICENSED";
            case Policy.RETRY: return "RETRY";
            default: return "(unknown)";
        }
    }
}
