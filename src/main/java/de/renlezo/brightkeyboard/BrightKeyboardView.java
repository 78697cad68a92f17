/*
 * Implements the on-screen keyboard view of an input method service. It builds or reuses a cached
 * keyboard model sized from display metrics and user options, draws it, and turns touches into
 * typed text, key events or changes to keyboard state. Touch events go to a plain path, a
 * lift-to-type path, a double-tap path or per-key accessibility views, depending on accessibility
 * settings, and most of them end in keyboardKeyActionPerformed, which dispatches on the key's
 * character, text or key code. Typed characters pass through template expansion and
 * auto-correction before the service commits them, and the last replacement is remembered so that
 * a backspace can undo it. Background AsyncTasks detect long presses, repeat keys and type keys
 * after a hover exit, sharing fields such as touchState, repeatKeyTask and longPressDetectionTask
 * with the UI thread. initKeyboard must run before drawing or typing, because it sets height,
 * fontSizeFactor, keyboard and the option flags.
 */
package de.renlezo.brightkeyboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.view.accessibility.AccessibilityManagerCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.inputmethod.InputConnection;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.renlezo.brightkeyboard.BrightKeyboardKey.KeyType;
import de.renlezo.brightkeyboard.BrightKeyboardOptions.AccessibilityTabMode;
import de.renlezo.brightkeyboard.BrightKeyboardOptions.SkinType;
import de.renlezo.brightkeyboard.DiacriticUtil.Diacritic;
import de.renlezo.brightkeyboard.devtools.DevToolsView;
import de.renlezo.brightkeyboard.menu.SettingsActivity;
import de.renlezo.brightkeyboard.packagestructure2.dao.AutoCorrectionDAO;
import de.renlezo.brightkeyboard.packagestructure2.logic.AutoCorrectLogic;
import de.renlezo.brightkeyboard.packagestructure2.model.AutoCorrectModel;
import de.renlezo.brightkeyboard.util.AppSettings;
import de.renlezo.brightkeyboard.util.UserTestingLogLogic;
import de.renlezo.generalclasses.android.bl.EasyAndroidLogger;
import de.renlezo.generalclasses.android.bl.EasyAndroidUtil;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil.Orientation;
import de.renlezo.generalclasses.bl.EasyUtil;
import de.renlezo.generalclasses.bl.Pair;
import de.renlezo.generalclasses.bl.StopWatch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;

public class BrightKeyboardView extends RelativeLayout {
	public static double FONT_SIZE_FACTOR_NORMALIZATION_SCALE = 160;

	/**
	 * Number of characters before the cursor that getIndentChars reads to find the indentation of
	 * the current line. If no line break falls within this window, the start of the window is
	 * treated as the start of the line.
	 */
	public static final int INDENT_DETERMINE_LENGTH_MAX = 200;

	/**
	 * A code stored in the options is compared with this value, and a match turns demo mode off in
	 * initKeyboard.
	 */
	private static final String CODE = "wdntkwbi";
	
	/**
	 * Upper bound for the keyboard height in updateKeyboardHeight, converted to pixels with the
	 * vertical dpi.
	 */
	private static final double MAXIMUM_KEYBOARD_HEIGHT_IN_CM = 10;
	/**
	 * Time that TypeKeyOnLiftInSearchAndExploreModeTask waits before typing. A hover enter or move
	 * on a key view within this time stops the task first, so the key is not typed.
	 */
	private static final long TIME_TO_CONSIDER_HOVER_EXIT_TOUCH_UP_EVENT = 200;
	/**
	 * Delay before the second redraw that follows a released key highlight, so a pressed key stays
	 * visibly highlighted for about this long.
	 */
	private static final long KEY_DOWN_DELAY_IN_MILLIS = 50;
	/**
	 * Minimum gap between click sounds while a key repeats, so that fast repeats do not play a
	 * sound for every character.
	 */
	private static final long CLICK_SOUND_TIME_DELAY_ON_KEY_REPEAT_IN_MILLIS = 250;

	/**
	 * keyboardKeyActionPerformed sends any key code outside this set to keyTyped as a plain key
	 * event. Codes in the set instead change modifier or layout state, open options, scroll or
	 * paste the clipboard history, or type user-defined text.
	 */
	private static final Set<KeyCode> CODES_TO_HANDLE_INTERNALLY = new HashSet<>(
			Arrays.asList(KeyCode.SHIFT, KeyCode.ALT, KeyCode.CONTROL, KeyCode.SYSTEM_SYMBOL, KeyCode.LABEL,
					KeyCode.CHANGE_LAYOUT, KeyCode.OPTIONS, KeyCode.CLIPBOARD_HISTORY_SCROLL_UP,
					KeyCode.CLIPBOARD_HISTORY_SCROLL_DOWN, KeyCode.CLIPBOARD_HISTORY_ENTRY_1,
					KeyCode.CLIPBOARD_HISTORY_ENTRY_2, KeyCode.CLIPBOARD_HISTORY_ENTRY_3, KeyCode.CLIPBOARD_HISTORY_ENTRY_4,
					KeyCode.CLIPBOARD_HISTORY_ENTRY_5, KeyCode.CLEAR_CLIPBOARD_HISTORY, KeyCode.USER_DEFINED_KEY_1,
					KeyCode.USER_DEFINED_KEY_2, KeyCode.USER_DEFINED_KEY_3, KeyCode.USER_DEFINED_KEY_4,
					KeyCode.USER_DEFINED_KEY_5, KeyCode.USER_DEFINED_KEY_6, KeyCode.USER_DEFINED_KEY_7,
					KeyCode.USER_DEFINED_KEY_8, KeyCode.USER_DEFINED_KEY_9, KeyCode.USER_DEFINED_KEY_10,
					KeyCode.USER_DEFINED_KEY_11, KeyCode.USER_DEFINED_KEY_12, KeyCode.USER_DEFINED_KEY_13,
					KeyCode.USER_DEFINED_KEY_14, KeyCode.USER_DEFINED_KEY_15, KeyCode.USER_DEFINED_KEY_16));

	/**
	 * The user-defined codes are also in CODES_TO_HANDLE_INTERNALLY. This second set lets them
	 * still trigger the automatic sub-layout switch that follows normal keys in
	 * keyboardKeyActionPerformed.
	 */
	private static final Set<KeyCode> USER_DEFINED_KEYS = new HashSet<>(
			Arrays.asList( //
					KeyCode.USER_DEFINED_KEY_1, KeyCode.USER_DEFINED_KEY_2,
					KeyCode.USER_DEFINED_KEY_3, KeyCode.USER_DEFINED_KEY_4, KeyCode.USER_DEFINED_KEY_5,
					KeyCode.USER_DEFINED_KEY_6, KeyCode.USER_DEFINED_KEY_7, KeyCode.USER_DEFINED_KEY_8,
					KeyCode.USER_DEFINED_KEY_9, KeyCode.USER_DEFINED_KEY_10, KeyCode.USER_DEFINED_KEY_11,
					KeyCode.USER_DEFINED_KEY_12, KeyCode.USER_DEFINED_KEY_13, KeyCode.USER_DEFINED_KEY_14,
					KeyCode.USER_DEFINED_KEY_15, KeyCode.USER_DEFINED_KEY_16
			));

	/**
	 * When one of these codes is typed without shift, keyTyped treats it as a plain cursor move
	 * and may announce the new cursor location.
	 */
	private static final Set<KeyCode> CURSOR_MOVEMENT_KEYS = new HashSet<>(
			Arrays.asList( //
					KeyCode.CURSOR_UP, KeyCode.CURSOR_DOWN,
					KeyCode.CURSOR_LEFT, KeyCode.CURSOR_RIGHT,
					KeyCode.PAGE_UP, KeyCode.PAGE_DOWN,
					KeyCode.HOME, KeyCode.END
			));

	public static final String DEMO_VERSION_TEXT = "[demo version]";
	public static final String LICENSE_MISING_TEXT = "[no license]";

	/**
	 * textTyped replaces the ${BACKSPACE} placeholder with this character. When line breaks are
	 * sent as key codes, the character then becomes a BACKSPACE key event.
	 */
	public static final char BACKSPACE_CHAR = 8;

	private static final String PLAIN_LOOK_NAME = "plain";

	/**
	 * Shortest template key that processTemplateLogic tries. Keys of length 1 and 2 never match.
	 */
	public static final int TEMPLATE_KEY_LENGTH_MIN = 3;
	/**
	 * Longest template key. processTemplateLogic reads this many characters minus one before the
	 * cursor, and nextCharAutoCapitalize reads twice this many.
	 */
	public static final int TEMPLATE_KEY_LENGTH_MAX = 10;
	private static final int SPEECH_INPUT_NUMBER_OF_RESULTS_TO_RECEIVE = 1;
	/**
	 * The load listener sets allSoundsLoaded once this many load completions have been counted,
	 * which matches the two samples loaded in initSound.
	 */
	private static final int NUMBER_OF_SOUNDS = 2;
	/**
	 * How long LongPressDetectionTask sleeps before treating the key as long-pressed, unless it is
	 * stopped first.
	 */
	private static final long LONG_PRESS_DETECTION_SLEEP_TIME_IN_MILLIS = 1500;
	/**
	 * Raw key code that keyTyped presses and releases around each character typed while the system
	 * symbol modifier is active. handleSystemSymbolPressed sends it on its own when
	 * keyboard.systemSymbolPressed() returns true.
	 */
	private static final int SYSTEM_SYMBOL_KEY_CODE = 117;
	/**
	 * Committing replacement text moves the cursor and triggers onSelectionChange. Within this
	 * window that callback keeps lastAutoReplacedText, so the following backspace can still undo
	 * the replacement.
	 */
	private static final long LAST_AUTO_REPLACED_TEXT_CLEAR_PREVENT_DURATION_IN_MILLIS = 500;
	/**
	 * Horizontal step for the two-finger gesture detector, as a share of the view width. At a
	 * width of 1000 px this share is 50 px.
	 */
	private static final float TWO_FINGER_GESTURE_DETECTOR_STEP_SIZE_IN_AREA_SHARE_X = 0.05f;
	/**
	 * Vertical step as a share of the view height. At a height of 600 px this share is 60 px.
	 */
	private static final float TWO_FINGER_GESTURE_DETECTOR_STEP_SIZE_IN_AREA_SHARE_Y = 0.1f;
	/**
	 * Screens narrower than this many centimetres never get a gap, whatever the gap option says.
	 */
	private static final int CM_TO_ALLOW_GAP = 15;
	private static final boolean CHANGE_KEYBOARD_LAYOUT_BY_LONG_PRESS_SPACE = false;

	/**
	 * Current keyboard model. initKeyboard takes it from the service cache or builds it, and
	 * drawing, hit testing and all modifier state go through it.
	 */
	private BrightKeyboardKeyboard keyboard;

	private ExtendedCharacter lastTypedCharacter;
	private KeyCode lastTypedKeyCode;
	private BrightKeyboardKey lastTypedKey;

	private BrightKeyboardService service;
	private Paint paint = new Paint();
	/**
	 * Text around the cursor, used for auto-capitalization, templates, auto-correction,
	 * indentation and cursor announcements. deleteLastCharacters deletes from it and from the
	 * input connection in step.
	 */
	private TextCacheImpl textCache;
	/**
	 * Set by the constructor and not changed afterwards. onMeasure reports it as the measured
	 * width.
	 */
	private int width = 0;
	/**
	 * Computed by updateKeyboardHeight. It is part of the keyboard cache key, so it must be set
	 * before the cache lookup.
	 */
	private int height = 0;
	/**
	 * Set while more than one pointer is down. It blocks typing, long clicks and repeats until the
	 * gesture ends on the next up event, a hover enter or exit, or when no pointers remain.
	 */
	private boolean multiPointerGestureInProgress = false;

	private Bitmap copyBitmap;
	private Bitmap clearBitmap;
	private Bitmap playBitmap;
	private Bitmap pauseBitmap;
	private Bitmap hideKeyboardBitmap;
	private Bitmap fullScreenBitmap;
	private Bitmap backBitmap;

	private DevToolsView devToolsView;

	/**
	 * Key under the last ACTION_DOWN. The View's long-click listener acts on this key.
	 */
	private BrightKeyboardKey lastActionDownKey = null;
	/**
	 * The pending long-press detection task. At most one is kept. startLongPressDetectionTask
	 * replaces it and stopLongPressDetectionTask clears it.
	 */
	private LongPressDetectionTask longPressDetectionTask = null;

	/**
	 * Supplies typing delay, line-break mode and the auto-capitalization switch. setAppSettings
	 * can replace it.
	 */
	private AppSettings appSettings = BrightKeyboardUtil.getAppSettings(null, null);
	private boolean licenseMissing = false;

	/**
	 * When not null, onDraw paints this text over the keyboard. initKeyboard and auto-correct
	 * loading set it on failure.
	 */
	private String errorText = null;
	/**
	 * Set after a key is highlighted. The next onDraw draws the highlight, releases the keys and
	 * schedules a redraw after KEY_DOWN_DELAY_IN_MILLIS, so the highlight shows for one frame plus
	 * that delay.
	 */
	private boolean afterDrawReleaseKeyAndDrawAgain = false;
	private Dialog dialog;
	/**
	 * Width in pixels of the split between the keyboard halves, or 0 when no gap is used.
	 */
	private int gapWidth = 0;
	private boolean vibrateOnKeyPress = false;
	private boolean playSoundOnKeyPressEnabled = true;
	private boolean playSoundOnAutoReplaceEnabled = true;
	private float playSoundOnKeyPressVolume = 1;
	private float playSoundOnAutoReplaceVolume = 1;
	private SoundPool soundPool;
	/**
	 * Height scale clamped to 0.3 to 3 by getKeyboardHeightScale. It sizes the keyboard and
	 * shrinks the font factor when below 1.
	 */
	private double keyboardHeightScale;
	/**
	 * Text size factor from getFontSizeFactor. It is passed to the keyboard constructor and to the
	 * dev tools view.
	 */
	private double fontSizeFactor;
	private boolean highlightPressedKeys = true;
	/**
	 * The running key-repeat task, or null. startLastRepeatKeyTask stops the previous task before
	 * starting a new one.
	 */
	private RepeatKeyTask repeatKeyTask;

	/**
	 * Delayed typing task for per-key accessibility views in lift mode. It is replaced or stopped
	 * on every hover event of those views.
	 */
	private TypeKeyOnLiftInSearchAndExploreModeTask typeKeyOnLiftInSearchAndExploreModeTask = null;

	/**
	 * While true, keyTyped appends DEMO_VERSION_TEXT after every normally typed character.
	 */
	private boolean demoMode = BrightKeyboardUtil.isDemoVersion();
	private AutoCorrectLogic autoCorrectLogic = new AutoCorrectLogic();
	private boolean autoCorrectEnabled;

	private boolean autoCapitalize = true;
	/**
	 * Characters typed since the last selection change, used as the template source while the text
	 * cache returns nothing before the cursor.
	 */
	private String typedTextWithUnreadabField = "";
	/**
	 * Template texts grouped by key length, then by key.
	 */
	private TemplateCollection templates = new TemplateCollection();
	/**
	 * True only when at least one template exists. It is also turned off when reading the text
	 * cache takes longer than 500 ms.
	 */
	private boolean templateLogicEnabled;
	/**
	 * Language of the current sub-layout, or the layout's default language. With no custom list it
	 * selects the auto-correction language.
	 */
	private String currentLaguage;
	private UserDefinedKeysCollection userDefinedKeys = new UserDefinedKeysCollection();

	/**
	 * The last replacement: first is the length of the inserted text and second is the text it
	 * replaced. A backspace deletes first characters and types second again.
	 */
	private Pair<Integer, String> lastAutoReplacedText = null;

	/**
	 * Stays false once text has been seen around the cursor, because
	 * updateIsEmptyOrUnreadableField returns early when it is false. Only initKeyboard sets it
	 * back to true.
	 */
	private boolean isEmptyOrUnreadableField = true;

	private AccessibilityNodeProvider accessibilityNodeProvider;
	/**
	 * Sample IDs are returned by SoundPool.load at once. The samples can only be played after
	 * allSoundsLoaded turns true.
	 */
	private int soundKeyID;
	private int soundAutoReplaceID;
	private int loadedSounds = 0;
	private boolean allSoundsLoaded = false;

	/**
	 * When true, drawing and touch input go to devToolsView and getKeyAtPos returns null.
	 */
	private boolean devToolsMode = false;

	/**
	 * Touches reach the dev tools only after this time, so the touch that opened them is not
	 * handled by them.
	 */
	private long devToolsStartHandleInputTime = 0;

	private boolean androidAccessibilityEnabled = false;
	private boolean androidAccessibilityTouchExplorationEnabled = false;

	/**
	 * Besides key announcements on swipe, this flag gates every spoken message in the view and the
	 * set-up of the speech engine.
	 */
	private boolean accessibilitySayKeyOnSwipe = false;
	/**
	 * Chooses lift-to-type or double-tap typing for the accessibility touch paths and the per-key
	 * views.
	 */
	private AccessibilityTabMode accessibilityTapMode = AccessibilityTabMode.DOUBLE_TAB;
	/**
	 * Read only in the constructor. When true, onTouchEvent uses the accessibility lift or
	 * double-tap handler instead of the plain handler.
	 */
	private boolean accessibilityTouchMode = false;

	/**
	 * True only when both Android accessibility and touch exploration are enabled. The view then
	 * lets transparent child views, one per key or one for the whole area, handle input.
	 */
	private boolean accessibilityCreateViewsPerKey = true;
	/**
	 * keySingleTouched sets this to false and a performed key action sets it to true. In
	 * accessibility touch mode a long press repeats a key only after a key has been typed since
	 * the last touch.
	 */
	private boolean accessibilityKeyMayBeRepeated = false;

	private boolean accessibilityVibrateOnSwipe = false;
	private boolean accessibilitySayTextOnAutoReplace = false;

	/**
	 * Key most recently announced by keySingleTouched. The lift handler types it on up, and the
	 * double-tap handler types it when a later down lands on it.
	 */
	private BrightKeyboardKey accessibilitySingleTouchedKey = null;

	/**
	 * False means the accessibility views no longer match the keyboard state. onDraw and
	 * keyboardKeyActionPerformed rebuild them when it is false.
	 */
	private boolean accesibilityKeyViewsUpdated = false;

	private List<View> accesibilityKeyViews = new ArrayList<>();
	/**
	 * Pause between repeated keys, recomputed in initKeyboard from the repeats-per-minute option.
	 * For example, 400 repeats per minute give 150 ms.
	 */
	private long characterRepeatIntervalInMillis = 150;

	private TwoFingerGestureDetector twoFingerGestureDetector = new TwoFingerGestureDetector();

	/**
	 * Each cursor movement increments this counter, and each posted announcement carries the value
	 * it saw. A stale announcement finds a higher value and says nothing, so only the latest
	 * movement is spoken.
	 */
	private long cursorMovementEventIndex = 0;

	private boolean wantToStopRepeatLastKeyTask = true;

	/**
	 * Tracks the current press. LONG_CLICKED stops the following lift from typing the key again.
	 */
	private TouchState touchState = TouchState.UP;

	private UserTestingLogLogic userTestingLogLogic;

	/**
	 * Describes the text last read around the cursor. keyTyped passes it to service.keyTyped
	 * together with the empty-field flag.
	 */
	private String debugText = "";

	/**
	 * Time before which onSelectionChange keeps lastAutoReplacedText. Each replacement sets it to
	 * now plus 500 ms.
	 */
	private long preventClearLastAutoReplacedTextBeforeTimeInMillis = 0;

	/**
	 * Last text spoken by keySingleTouched. Moving across the same key or label does not repeat
	 * the announcement.
	 */
	private String lastSaidText = null;

	private AccessibilityUtil accessibilityUtil = new AccessibilityUtil();

	private AutoCorrectModel autoCorrectModel;

	/**
	 * Languages whose corrections are loaded into autoCorrectModel. This is either the user's
	 * custom list or the current language alone.
	 */
	private List<String> autoCorrectLanguages;

	/**
	 * Stores the service, dialog, width and text cache, loads icons, builds the keyboard, creates
	 * the optional dev tools, loads sounds and reads the accessibility touch options. Exceptions
	 * thrown inside the body are reported through handleError, so a bitmap failure also skips
	 * initKeyboard and everything after it.
	 */
	public BrightKeyboardView(BrightKeyboardService service, Dialog dialog, int width, boolean inputTypeNumber,
			TextCacheImpl textCache) {
		super(service);
		try {
			this.service = service;
			this.dialog = dialog;
			this.width = width;
			this.textCache = textCache;
			// The listener turns detector results into cursor key events and must be in place
			// before the first touch reaches the detector.
			twoFingerGestureDetector.setListener(createTwoFingerGestureListener());
			autoCorrectModel = new AutoCorrectModel();
			loadBitmaps();
			// licenseMissing is still false at this point, so the first build never appends the
			// license text.
			initKeyboard(inputTypeNumber, false, licenseMissing);

			OnClickListener closeDevToolsListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					closeDevTools();
				}
			};
			OnClickListener hideKeyboardListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					hideKeyboardActionPerformed();
				}
			};
			if (BrightKeyboardUtil.isDevelopingFeaturesEnabled()) {
				// This uses height and fontSizeFactor, which initKeyboard sets, so dev tools must
				// be built after it.
				devToolsView = new DevToolsView(service, this, width, height, fontSizeFactor, 25f, fullScreenBitmap,
						backBitmap, hideKeyboardBitmap, playBitmap, pauseBitmap, copyBitmap, clearBitmap,
						getWidthInCMAsPixels(1), getHeightInCMAsPixels(1), getWidthInCMAsPixels(0.2),
						closeDevToolsListener, hideKeyboardListener);
			}

			// Sounds load asynchronously, so clicks stay silent until both load callbacks have
			// arrived.
			initSound();
			setHorizontalFadingEdgeEnabled(true);
			// Views based on RelativeLayout skip onDraw by default, so drawing must be enabled for
			// the keyboard to appear.
			setWillNotDraw(false);
			setHorizontalScrollBarEnabled(false);
			setVerticalScrollBarEnabled(false);
			// Registering this listener makes the view long-clickable, so super.onTouchEvent in
			// the touch handlers can report long presses on the key under the last down event.
			setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return onLongClickActionPerformed();
				}
			});

			// Re-reads the swipe option that initKeyboard already set. The touch mode is read only
			// here, so rebuilding the keyboard does not change it.
			accessibilitySayKeyOnSwipe = BrightKeyboardOptions.getAccessibilitySayKeyOnSwipe(service);
			accessibilityTouchMode = BrightKeyboardOptions.getAccessibilityDoubleTouchToType(service);
			userTestingLogLogic.log("BrightKeyboardView:constructor. accessibilitySayKeyOnSwipe set to {}, accessibilityTouchMode set to {}",
					accessibilitySayKeyOnSwipe, accessibilityTouchMode);
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(null, e, false);
		}
	}

	/**
	 * Both callbacks post their work to the UI thread and reset the detector's accumulated
	 * movement before converting it, so each reported step produces key events only once.
	 */
	private TwoFingerGestureListener createTwoFingerGestureListener() {
		return new TwoFingerGestureListener() {
			@Override
			public void singlePointerDragged(final android.util.Pair<Integer, Integer> movement) {
				post(new Runnable() {
					@Override
					public void run() {
						twoFingerGestureDetector.clearMovement();
						convertMovementToKeyEvents(movement, true);
					}
				});
			}

			@Override
			public void twoPointersDragged(final android.util.Pair<Integer, Integer> movement) {
				post(new Runnable() {
					@Override
					public void run() {
						twoFingerGestureDetector.clearMovement();
						convertMovementToKeyEvents(movement, false);
					}
				});
			}

		};
	}

	/**
	 * Emits one arrow key event per step, horizontal first. For example, movement (3, -1) sends
	 * DPAD_RIGHT three times and then DPAD_UP once. singlePointerDrag goes in the shift position
	 * of keyDownUp, which processCustomKeyCode shows is (code, shift, alt, control), so one-finger
	 * drags move with shift held and two-finger drags move plainly.
	 */
	private void convertMovementToKeyEvents(android.util.Pair<Integer, Integer> movement, boolean singlePointerDrag) {
		boolean hasHorizontalMovement = false;
		if (movement.first > 0) {
			for (int i = 0; i < movement.first; i++) {
				service.keyDownUp(KeyEvent.KEYCODE_DPAD_RIGHT, singlePointerDrag, false, false);
			}
			hasHorizontalMovement = true;
		} else if (movement.first < 0) {
			for (int i = 0; i < -movement.first; i++) {
				service.keyDownUp(KeyEvent.KEYCODE_DPAD_LEFT, singlePointerDrag, false, false);
			}
			hasHorizontalMovement = true;
		}

		boolean hasVerticalMovement = false;
		if (movement.second > 0) {
			for (int i = 0; i < movement.second; i++) {
				service.keyDownUp(KeyEvent.KEYCODE_DPAD_DOWN, singlePointerDrag, false, false);
			}
			hasVerticalMovement = true;
		} else if (movement.second < 0) {
			for (int i = 0; i < -movement.second; i++) {
				service.keyDownUp(KeyEvent.KEYCODE_DPAD_UP, singlePointerDrag, false, false);
			}
			hasVerticalMovement = true;
		}
		
		// Incremented even when there was no movement, so any announcement still pending from an
		// earlier movement is dropped.
		incrementCursorMovementEventIndex();
		
		// Only plain two-finger moves are announced, because a one-finger drag moves with shift
		// held.
		if ((hasHorizontalMovement || hasVerticalMovement) && !singlePointerDrag && accessibilitySayKeyOnSwipe) {
			// Captures the counter now, so the posted runnable can tell whether a newer movement
			// has happened before it runs.
			final long postedEventIndex = cursorMovementEventIndex;
			post(new Runnable() {
				@Override
				public void run() {
					sayCursorLocationAfterCursorMovement(postedEventIndex);
				}
			});
		}
	}

	/**
	 * Loads the toolbar icons for the dev tools view. Any failure is rethrown as one exception
	 * that names the step, and the constructor then skips the rest of initialization.
	 */
	private void loadBitmaps() throws Exception {
		try {
			copyBitmap = EasyAndroidGUIUtil.loadImage(getResources(), R.drawable.copy);
			clearBitmap = EasyAndroidGUIUtil.loadImage(getResources(), R.drawable.clear);
			playBitmap = EasyAndroidGUIUtil.loadImage(getResources(), R.drawable.play);
			pauseBitmap = EasyAndroidGUIUtil.loadImage(getResources(), R.drawable.pause);
			fullScreenBitmap = EasyAndroidGUIUtil.loadImage(getResources(), R.drawable.full_screen);
			backBitmap = EasyAndroidGUIUtil.loadImage(getResources(), R.drawable.details);
			hideKeyboardBitmap = EasyAndroidGUIUtil.loadImage(getResources(), R.drawable.hide);
		} catch (Exception e) {
			throw new Exception("Could not load bitmaps", e);
		}
	}

	/**
	 * Creates a pool of up to 10 streams on the music stream and loads the click and replacement
	 * samples. The completion callback counts loads and raises allSoundsLoaded once both have
	 * finished. Errors are reported and leave the sounds off.
	 */
	private void initSound() {
		try {
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					loadedSounds++;
					if (loadedSounds >= NUMBER_OF_SOUNDS) {
						allSoundsLoaded = true;
					}
					BrightKeyboardUtil.writeToLogIfEnabled(getContext(), "ClickSoundLoaded");
				}
			});

			soundKeyID = soundPool.load(getContext(), R.raw.sound_click1, 1);
			soundAutoReplaceID = soundPool.load(getContext(), R.raw.sound_ting1, 1);
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(null, e, false);
		}
	}

	/**
	 * Called by the View long-click listener. It acts on the key under the last ACTION_DOWN.
	 */
	private synchronized boolean onLongClickActionPerformed() {
		return onLongClickActionPerformed(lastActionDownKey, "onLongClickActionPerformed()");
	}

	/**
	 * Shared by the View long-click listener and LongPressDetectionTask, which runs off the UI
	 * thread, hence synchronized. It returns true only for a space key, which consumes the long
	 * click. For backspace, delete and cursor or page keys it marks the press as long-clicked and
	 * starts key repeat. Any other key returns false without changing state.
	 */
	private synchronized boolean onLongClickActionPerformed(BrightKeyboardKey keyOnLongClick, String reason) {
		if (keyOnLongClick == null || multiPointerGestureInProgress)
			return false;
		// Both the View's long click and the detection task can fire for one press. This check
		// stops the second one from starting another repeat.
		if (touchState == TouchState.LONG_CLICKED) {
			return false;
		}

		ExtendedCharacter character = keyOnLongClick.getChar(keyboard.getModifierMode(), keyboard.getDiacriticState());
		KeyCode keyCode = keyOnLongClick.getKeyCode();
		// A long press on space only marks the press, so the following lift does not type a space.
		if (character != null && character.isSpace()) {
			touchState = TouchState.LONG_CLICKED;
			return true;
		}
		if (keyCode == KeyCode.BACKSPACE ||
				keyCode == KeyCode.DELETE ||
				keyCode == KeyCode.CURSOR_LEFT ||
				keyCode == KeyCode.CURSOR_RIGHT ||
				keyCode == KeyCode.CURSOR_UP ||
				keyCode == KeyCode.CURSOR_DOWN ||
				keyCode == KeyCode.PAGE_UP ||
				keyCode == KeyCode.PAGE_DOWN) {
			// Marking the press first means the lift does not type the key again after the repeat
			// has already typed it.
			touchState = TouchState.LONG_CLICKED;
			// In accessibility touch mode a repeat starts only after a key has been typed since
			// the last touch, so exploring keys by holding them does not trigger repeats.
			if (accessibilityTouchMode) {
				if (accessibilityKeyMayBeRepeated) {
					startLastRepeatKeyTask(character, keyCode, keyOnLongClick);
				}
			} else {
				startLastRepeatKeyTask(character, keyCode, keyOnLongClick);
			}
		}

		return false;
	}

	/**
	 * Reads all options and rebuilds the keyboard. It can be called again to apply changed
	 * settings. The order matters: updateKeyboardHeight and gapWidth must be set before the cache
	 * lookup and the keyboard constructor, and the sub-layout must be chosen before the language
	 * that drives auto-correction is looked up. Errors while building the keyboard are stored in
	 * errorText rather than thrown.
	 */
	public void initKeyboard(boolean inputTypeNumber, boolean demoKeyMissing, boolean licenseMissing) {
		this.licenseMissing = licenseMissing;

		// The logger is recreated on each call and must exist before any of the log calls below.
		userTestingLogLogic = new UserTestingLogLogic(getContext(), BrightKeyboardUtil.isUserTestingLogActivated(getContext()));
		userTestingLogLogic.log("initKeyboard");
		accessibilityUtil.setUserTestingLogLogic(userTestingLogLogic);

		// Per-key accessibility views are used only when touch exploration is on as well as
		// accessibility, so touch exploration is forced to false when accessibility is off.
		AccessibilityManager accessibilityManager = (AccessibilityManager) service.getSystemService(Context.ACCESSIBILITY_SERVICE);
		androidAccessibilityEnabled = accessibilityManager.isEnabled();
		if (androidAccessibilityEnabled) {
			androidAccessibilityTouchExplorationEnabled = AccessibilityManagerCompat.isTouchExplorationEnabled(accessibilityManager);
		} else {
			androidAccessibilityTouchExplorationEnabled = false;
		}

		// These display metrics are passed on to the keyboard constructor.
		DisplayMetrics oldMetrics = new DisplayMetrics();
		dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(oldMetrics);

		accessibilityCreateViewsPerKey = (androidAccessibilityEnabled && androidAccessibilityTouchExplorationEnabled);
		// Marks the accessibility views stale, so the next onDraw rebuilds them for the new
		// keyboard.
		accesibilityKeyViewsUpdated = false;

		userTestingLogLogic.log("androidAccessibilityEnabled = " + androidAccessibilityEnabled);
		userTestingLogLogic.log("androidAccessibilityTouchExplorationEnabled = " + androidAccessibilityTouchExplorationEnabled);
		userTestingLogLogic.log("BKB-377" + "|" + "acccessibilityDemoMode = " + demoKeyMissing);

		accessibilitySayKeyOnSwipe = BrightKeyboardOptions.getAccessibilitySayKeyOnSwipe(service);
		accessibilityVibrateOnSwipe = BrightKeyboardOptions.getAccessibilityVibrateOnSwipe(service);
		accessibilitySayTextOnAutoReplace = BrightKeyboardOptions.getAccessibilitySayTextOnAutoReplace(service);

		userTestingLogLogic.log("accessibilitySayKeyOnSwipe = " + accessibilitySayKeyOnSwipe);
		BrightKeyboardUtil.writeCustomKeyboardExampleFilesIfMissing(getContext(), true);
		// Must run before the cache lookup and getFontSizeFactor, which both depend on height.
		updateKeyboardHeight();
		String currentLanguage = BrightKeyboardUtil.getLanguageISO639Part1Code(service);
		String lastLanguage = BrightKeyboardOptions.getLastLanguageISO639_1(service);
		String languageForSubLayout = null;
		// A sub-layout is chosen by language only when the system language differs from the one
		// stored last. For example, switching from "en" to "de" selects the German sub-layout
		// once, while later rebuilds under "de" keep the sub-layout the user picked.
		if (currentLanguage != null) {
			if (!currentLanguage.equals(lastLanguage)) {
				languageForSubLayout = currentLanguage;
			}
		}

		if (currentLanguage != null) {
			BrightKeyboardOptions.setLastLanguageISO639_1(service, currentLanguage);
		}

		// The speech engine is set up only when spoken feedback is enabled. Every later sayText
		// call depends on this set-up.
		if (accessibilitySayKeyOnSwipe) {
			accessibilityUtil.initIfNecessary(service, "" + service.getText(R.string.keyboard_keyboard_speech_ready));
			accessibilityUtil.setDifferentVoiceForUpperAndLowerCase(BrightKeyboardOptions.getDifferentVoiceForUpperAndLowerCase(service));
			accessibilityUtil.setPhoneticFeedback(BrightKeyboardOptions.getPhoneticFeedback(service));
			accessibilityUtil.setEnableSpeech(BrightKeyboardOptions.getAccessibilityEnableSpeech(service));
			accessibilityUtil.setSpeechRate((float) BrightKeyboardOptions.getSpeechRate(service));
			accessibilityUtil.setSpeechPitch((float) BrightKeyboardOptions.getSpeechPitch(service));
		}

		// Resets per-field state, so the empty-field check starts again from true.
		typedTextWithUnreadabField = "";
		debugText = "init to true";
		isEmptyOrUnreadableField = true;
		updateIsEmptyOrUnreadableField();

		// In demo builds, a stored code equal to CODE turns demo mode off. An exception while
		// reading the code keeps demo mode on.
		if (BrightKeyboardUtil.isDemoVersion()) {
			try {
				if (CODE.equals(BrightKeyboardOptions.getCode(getContext()))) {
					demoMode = false;
				} else {
					demoMode = BrightKeyboardUtil.isDemoVersion();
				}
			} catch (Exception e) {
				demoMode = true;
			}
		} else {
			demoMode = false;
		}

		// Development builds that need no demo key start in demo mode and leave it when
		// doesPaidVersionExist returns true or the stored code matches.
		if (BrightKeyboardUtil.isDevVersion() && !BrightKeyboardUtil.isDemoKeyRequiredVersion()) {
			demoMode = true;
			if (BrightKeyboardUtil.doesPaidVersionExist(getContext())) {
				demoMode = false;
			} else {
				if (CODE.equals(BrightKeyboardOptions.getCode(getContext()))) {
					demoMode = false;
				}
			}
		}

		// A missing demo key forces demo mode whatever the checks above decided.
		if (demoKeyMissing) {
			BrightKeyboardUtil.toast(service, "Missing Demo Key: Demo Mode", 3000);
			demoMode = true;
			BrightKeyboardUtil.writeToCodeCheckLog(getContext(), "Opening keyboard. Demo key is missing so demo mode is enabled");
		}

		// For example, a width of 1080 px with a gap share of 0.1 gives a gap of 108 px.
		if (getScreenWidthInCM() >= CM_TO_ALLOW_GAP && BrightKeyboardOptions.getUseGap(getContext())) {
			gapWidth = (int) (width * BrightKeyboardOptions.getGapWidthShare(getContext()));
		} else {
			gapWidth = 0;
		}

		vibrateOnKeyPress = BrightKeyboardOptions.getVibrateOnKeyPress(getContext());
		highlightPressedKeys = BrightKeyboardOptions.getHighlightPressedKeys(getContext());

		playSoundOnKeyPressEnabled = BrightKeyboardOptions.getClickSoundOnKeyPressEnabled(getContext());
		playSoundOnAutoReplaceEnabled = BrightKeyboardOptions.getSoundOnAutoReplaceEnabled(getContext());
		playSoundOnKeyPressVolume = BrightKeyboardOptions.getClickSoundOnKeyPressVolume(getContext());
		playSoundOnAutoReplaceVolume = BrightKeyboardOptions.getSoundOnAutoReplaceVolume(getContext());

		accessibilityTapMode = BrightKeyboardOptions.getAcessibilityTabMode(getContext());
		userTestingLogLogic.log("accessibilityTabMode set to {}", accessibilityTapMode);

		// Unreadable templates are reported and replaced by an empty collection, which keeps
		// template logic off.
		try {
			templates = BrightKeyboardOptions.getTemplates(getContext());
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(getContext(), e, false);
			templates = new TemplateCollection();
		}

		if (!templates.getAllKeyValuePairs().isEmpty()) {
			templateLogicEnabled = true;
		} else {
			templateLogicEnabled = false;
		}

		autoCorrectEnabled = BrightKeyboardOptions.getAutoCorrect(getContext());

		try {
			// Unreadable user-defined keys are reported and replaced by an empty collection, so
			// those keys then type nothing.
			userDefinedKeys = BrightKeyboardOptions.getUserDefinedKeys(getContext());
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(getContext(), e, false);
			userDefinedKeys = new UserDefinedKeysCollection();
		}

		try {
			// If reading the option fails, autoCapitalize keeps its previous value.
			autoCapitalize = (appSettings.isAutoCapitalizationPossible() && BrightKeyboardOptions.getAutoCapitalize(getContext()));
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(getContext(), e, false);
		}

		// A rebuilt keyboard forgets the last replacement, so a backspace cannot undo text from
		// before the rebuild.
		lastAutoReplacedText = null;

		String lookName = BrightKeyboardOptions.getCurrentLookName(getContext());
		String layoutName = BrightKeyboardUtil.determineLayoutNameToUse(getContext());
		logIfEnabled("initKeyboard: current layoutName = '" + layoutName + "'");
		String backgroundImagePath = BrightKeyboardOptions.getCustomImagePath(getContext());
		double backgroundImageAlpha = BrightKeyboardOptions.getCustomImageTransparency(getContext());
		// Each background value is kept only for its own skin type, so at most one of image and
		// color is non-null here.
		if (BrightKeyboardOptions.getSkinType(getContext()) != SkinType.CUSTOM_IMAGE) {
			backgroundImagePath = null;
		}
		Integer backgroundColor = BrightKeyboardOptions.getCustomColor(getContext());
		if (BrightKeyboardOptions.getSkinType(getContext()) != SkinType.CUSTOM_COLOR) {
			backgroundColor = null;
		}

		// Custom backgrounds force a fixed black look.
		if (backgroundImagePath != null) {
			lookName = "black";
		} else if (backgroundColor != null) {
			lookName = "black_no_shine";
		}

		final String keyboardErrorDetail = "" + layoutName;

		// Any build error is kept here and turned into errorText below, so the rest of
		// initKeyboard still runs.
		Exception error = null;
		try {
			String customLayoutName = null;
			Integer layoutResourceID;
			boolean customLayoutUsed = false;
			List<String> allWarnings = new ArrayList<>();

			boolean portraitMode;
			if (EasyAndroidGUIUtil.getScreenOrientation(getContext()) == Orientation.PORTRAIT) {
				portraitMode = true;
			} else {
				portraitMode = false;
			}
			userTestingLogLogic.log("portraitMode = " + portraitMode);
			String cacheKey = layoutName;
			// Keyboards are cached per orientation, size, gap and layout name. A cache hit skips
			// construction and setFontSizeShare.
			BrightKeyboardKeyboard cachedKeyboard = BrightKeyboardService.getFromCache(portraitMode, width, height, gapWidth, cacheKey);
			// The look resource is resolved before the cache check, but it is used only when a new
			// keyboard is built.
			Integer resourceIDLook = BrightKeyboardKeyboard.getLookResourceID(lookName);
			// On a cache hit, fontSizeFactor is still recomputed, because the dev tools view and
			// later code read the field.
			if (cachedKeyboard != null) {
				keyboard = cachedKeyboard;
				fontSizeFactor = getFontSizeFactor();
			} else {
				userTestingLogLogic.log("did not find keyboard in cache");
				userTestingLogLogic.log("layoutName '" + layoutName + "'");

				// A null result means the name is not a built-in layout, so it is treated as a
				// custom keyboard file.
				layoutResourceID = BrightKeyboardKeyboard.getLayoutResourceIDIfItExists(getContext(), layoutName);
				logIfEnabled("initKeyboard: layoutResourceID = " + layoutResourceID);

				if (layoutResourceID == null) {
					logIfEnabled("initKeyboard: custom keyboard");
					try {
						boolean customKeyboardExists = BrightKeyboardKeyboard.updateCustomKeyboardCache(getContext(), layoutName, true,
								null);
						logIfEnabled("initKeyboard: customKeyboardExists = " + customKeyboardExists);

						customLayoutName = (customKeyboardExists ? layoutName : null);
						logIfEnabled("initKeyboard: customLayoutName = >>" + customLayoutName + "<<");
					} catch (Exception e) {
						BrightKeyboardUtil.handleError(getContext(), e, false);
					}

					// A missing custom keyboard falls back to the built-in "us_margin" layout.
					// customLayoutUsed still becomes true, so a construction failure below falls
					// back again instead of throwing.
					if (customLayoutName == null) {
						logIfEnabled(
								"initKeyboard: customLayoutName is null ==> a custom keyboard name has been specified but that keyboard does not exist");
						layoutResourceID = BrightKeyboardKeyboard.getLayoutResourceID(getContext(), "us_margin");
					}
					customLayoutUsed = true;
				}

				fontSizeFactor = getFontSizeFactor();
				logIfEnabled("initKeyboard: loading keyboad with name '" + customLayoutName + "' and layoutResourceID = "
						+ layoutResourceID);

				try {
					this.keyboard = new BrightKeyboardKeyboard(getContext(), getResources(), resourceIDLook, layoutResourceID,
							customLayoutName, oldMetrics, false, width, gapWidth, height, fontSizeFactor, backgroundImagePath,
							backgroundImageAlpha, backgroundColor, userDefinedKeys, BrightKeyboardUtil.readSwitchingKeyboardPossible(getContext()),
							keyboardErrorDetail, false, null, allWarnings);
				} catch (Exception e) {
					logIfEnabled("initKeyboard: error occurred: >>" + EasyAndroidUtil.toStringAndroidBugfix(e) + "<<");
					// Built-in layouts must load. Their errors are rethrown and end up in
					// errorText.
					if (!customLayoutUsed) {
						throw e;
					}
					BrightKeyboardUtil.handleError(getContext(), new Exception("Could not read custom keyboard", e), false);
					BrightKeyboardUtil.toast(getContext(), "Could not read custom keyboard. Error written to 'errors.log'", 4000);

					// A custom keyboard that fails to load is replaced by the first internal
					// layout name, built with no custom name.
					String englishLayoutName = BrightKeyboardKeyboard.getInternalLayoutNames().first();
					layoutResourceID = BrightKeyboardKeyboard.getLayoutResourceID(getContext(), englishLayoutName);
					this.keyboard = new BrightKeyboardKeyboard(getContext(), getResources(), resourceIDLook, layoutResourceID, null,
							oldMetrics, false, width, gapWidth, height, fontSizeFactor, backgroundImagePath, backgroundImageAlpha,
							backgroundColor, userDefinedKeys, BrightKeyboardUtil.readSwitchingKeyboardPossible(getContext()), keyboardErrorDetail, false, null, allWarnings);
				}

				// The text size share is applied only to newly built keyboards. Cached ones keep
				// the share they were built with.
				keyboard.setFontSizeShare(BrightKeyboardOptions.getTextSize(service));
				// Warnings collected while parsing the layout are shown together in one toast, one
				// per line.
				if (!allWarnings.isEmpty()) {
					BrightKeyboardUtil.toast(getContext(), "Warnings: " + EasyUtil.toString(allWarnings, "\n - ", "", ""), 5000);
				}
				logIfEnabled("initKeyboard: used fontSizeFactor: " + fontSizeFactor + ", getFontSizeFactor: " + getFontSizeFactor()
						+ ", width = " + width + ", height = " + height);
				// Stored under the same orientation, size, gap and name used for the lookup, so
				// the next build with these values reuses it.
				BrightKeyboardService.putIntoCache(portraitMode, width, height, gapWidth, cacheKey, this.keyboard);
			}

		} catch (Exception e) {
			error = e;
		}
		if (error != null) {
			BrightKeyboardUtil.handleError(getContext(), error, false);
			EasyAndroidLogger.error(error);
			errorText = EasyUtil.toString(error);
		}

		// Tells the keyboard whether the next character should be upper case, based on the text
		// before the cursor.
		keyboard.setNextCharAutoCapitalize(nextCharAutoCapitalize());

		// Converts repeats per minute into milliseconds per repeat. For example, 400 per minute
		// gives 1000 / 6.67, which is 150 ms.
		characterRepeatIntervalInMillis = (long) (1000 / (BrightKeyboardOptions.getKeyRepeatsPerMinute(service) / 60D));

		/* set sublayout */
		String subLayoutNameForInputTypeNumber = keyboard.getConfigSubLayoutForInputTypeNumber();
		// For number fields, the layout's configured number sub-layout comes first, then the
		// stored one, then the first sub-layout when the chosen one does not exist.
		String subLayoutName = subLayoutNameForInputTypeNumber;

		if (inputTypeNumber) {
			if (subLayoutName == null) {
				subLayoutName = BrightKeyboardOptions.getCurrentSubLayoutName(getContext());
			}

			if (!keyboard.doesSubLayoutExist(subLayoutName)) {
				subLayoutName = keyboard.getFirstSubLayoutName();
			}

			if (subLayoutName != null) {
				keyboard.setSubLayout(getContext(), subLayoutName);
			}
		} else {
			// For other fields the stored sub-layout is used, unless it is the number sub-layout.
			// A detected language change overrides it, and a missing sub-layout falls back to the
			// first one.
			subLayoutName = BrightKeyboardOptions.getCurrentSubLayoutName(getContext());

			if (subLayoutName != null && subLayoutName.equals(subLayoutNameForInputTypeNumber)) {
				subLayoutName = keyboard.getFirstSubLayoutName();
			}
			if (languageForSubLayout != null) {
				subLayoutName = keyboard.getSublayoutNameByLanguageISO639Part1(languageForSubLayout);
				if (subLayoutName == null) {
					subLayoutName = keyboard.getFirstSubLayoutName();
				}
			}

			if (!keyboard.doesSubLayoutExist(subLayoutName)) {
				subLayoutName = keyboard.getFirstSubLayoutName();
			}

			if (subLayoutName != null) {
				keyboard.setSubLayout(getContext(), subLayoutName);
			}
		}

		// Falls back to the layout's default language when the sub-layout declares none.
		currentLaguage = EasyUtil.nullValue(keyboard.getSubLayoutLangauge(subLayoutName), keyboard.getConfigDefaultSubLayoutLanguage());
		try {
			updateAutoCorrectLanguages(getContext(), currentLaguage);
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(getContext(), e, false);
		}
		userTestingLogLogic.log("current language: " + currentLaguage + "; autoCorrectEnabled = " + autoCorrectEnabled);
		userTestingLogLogic.log("BKB-378" + "|" + "autoCorrectModel = {}", autoCorrectModel);
		// Corrections are loaded only when auto-correction is enabled. A loading failure is shown
		// through errorText but leaves the keyboard usable.
		if (autoCorrectEnabled) {
			try {
				AutoCorrectionDAO dao = new AutoCorrectionDAO(getResources());
				dao.loadLanguageCorrections(autoCorrectModel, autoCorrectLanguages);
			} catch (Exception e) {
				BrightKeyboardUtil.handleError(getContext(), e, false);
				EasyAndroidLogger.error(e);
				errorText = EasyUtil.toString(e);
			}
		}

		redraw();
	}

	/**
	 * A non-empty custom list replaces the current language. Otherwise the list holds the current
	 * language alone, or is empty when the language is null.
	 */
	private void updateAutoCorrectLanguages(Context context, String currentLaguage) throws Exception {
		List<String> customLanguages = BrightKeyboardOptions.getCustomAutoCorrectLanguages(context);
		if (customLanguages == null || customLanguages.isEmpty()) {
			autoCorrectLanguages = new ArrayList<>();
			if (currentLaguage != null) {
				autoCorrectLanguages.add(currentLaguage);
			}
		} else {
			autoCorrectLanguages = customLanguages;
		}
	}

	private void logIfEnabled(String text) {
		BrightKeyboardUtil.writeToLogIfEnabled(getContext(), text);
	}

	/**
	 * Reads the height scale for the current orientation and clamps it to 0.3 to 3. For example, a
	 * stored 5 becomes 3 and 0.1 becomes 0.3.
	 */
	public static double getKeyboardHeightScale(Context context) {
		double result = 1;
		if (EasyAndroidGUIUtil.getScreenOrientation(context) == Orientation.PORTRAIT) {
			result = BrightKeyboardOptions.getPortraitKeyboardHeightScale(context);
		} else {
			result = BrightKeyboardOptions.getLandscapeKeyboardHeightScale(context);
		}
		result = EasyUtil.putInRange(result, 0.3, 3);
		return result;
	}

	/**
	 * Height is the smallest of 10 cm, 80 % of the screen height, and the screen width times 0.8
	 * in portrait or 0.4 in landscape, times the height scale. For example, a 6.5 cm wide and 13
	 * cm high portrait screen at scale 1 gives min(10, 10.4, 5.2), which is 5.2 cm, converted to
	 * pixels with ydpi.
	 */
	private void updateKeyboardHeight() {
		keyboardHeightScale = BrightKeyboardView.getKeyboardHeightScale(service);
		double heightShare = 0.8;
		if (EasyAndroidGUIUtil.getScreenOrientation(service) != Orientation.PORTRAIT) {
			heightShare = 0.4;
		}

		double maximumSystemHeight = getScreenHeightInCM() * 0.8;

		height = (int) (Math.min(
				Math.min(getHeightInCMAsPixels(MAXIMUM_KEYBOARD_HEIGHT_IN_CM),
						getHeightInCMAsPixels(maximumSystemHeight)),
				getHeightInCMAsPixels(getScreenWidthInCM() * heightShare * keyboardHeightScale)));
		// The service is told the new height, so it can size the input window to match.
		service.sendPrivateCommandHeight(height);

	}

	private double getScreenWidthInCM() {
		//width in CM
		DisplayMetrics oldMetrics = new DisplayMetrics();
		// Physical width is pixels divided by dpi, times 2.54. For example, 1080 px at 420 xdpi
		// gives about 6.53 cm.
		dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(oldMetrics);
		double widthInCM = oldMetrics.widthPixels / oldMetrics.xdpi * 2.54f;
		return widthInCM;
	}

	private double getScreenHeightInCM() {
		//height in CM
		DisplayMetrics oldMetrics = new DisplayMetrics();
		dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(oldMetrics);
		// Same conversion as the width, using the vertical pixel count and ydpi.
		double heightInCM = oldMetrics.heightPixels / oldMetrics.ydpi * 2.54f;
		return heightInCM;
	}

	/**
	 * Uses the current window display together with the view's width, height and height scale.
	 */
	private double getFontSizeFactor() {
		Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
		return getFontSizeFactor(display, width, height, keyboardHeightScale);
	}

	/**
	 * Starts from the square root of the keyboard area divided by 3. For example, 1080 × 600 gives
	 * 805 / 3, about 268. Screens with a diagonal over 15 cm get 80 % of that, and a height scale
	 * below 1 removes half of its shortfall, so a scale of 0.6 multiplies by 0.8.
	 */
	public static double getFontSizeFactor(Display display, double width, double height, double keyboardHeightScale) {
		double factor = Math.sqrt(width * height) / 3;

		if (display != null) {
			if (getScreenDiagonaleInCM(display) > 15) {
				factor *= 0.8;
			}
		}
		if (keyboardHeightScale < 1) {
			factor *= 1 - (1 - keyboardHeightScale) / 2;
		}

		return factor;
	}

	/**
	 * Diagonal in centimetres from display pixels and dpi by Pythagoras. It is used only for the
	 * 15 cm threshold.
	 */
	private static float getScreenDiagonaleInCM(Display display) {
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		float widthInCM = display.getWidth() / metrics.xdpi * 2.54f;
		float heightInCM = display.getHeight() / metrics.ydpi * 2.54f;
		float diagonale = (float) Math.sqrt(widthInCM * widthInCM + heightInCM * heightInCM);
		return diagonale;
	}

	private double getScreenHeightInPixels() {
		return dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * For example, 1 cm at 420 ydpi is 420 / 2.54, which is 165 px after truncation.
	 */
	private int getHeightInCMAsPixels(double heightInCM) {
		DisplayMetrics oldMetrics = new DisplayMetrics();
		dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(oldMetrics);
		return (int) (heightInCM / 2.54f * oldMetrics.ydpi);
	}

	/**
	 * Same conversion with the horizontal dpi.
	 */
	private int getWidthInCMAsPixels(double widthInCM) {
		DisplayMetrics oldMetrics = new DisplayMetrics();
		dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(oldMetrics);
		return (int) (widthInCM / 2.54f * oldMetrics.xdpi);
	}

	/**
	 * The parent measure runs first so the children get measured. The view then always reports the
	 * fixed width and computed height, whatever the measure specs ask for.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		try {
			setMeasuredDimension(width, height);
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(getContext(), e, false);
		}

	}

	@Override
	public void onDraw(Canvas canvas) {
		// Rebuilds the accessibility views whenever they are marked stale. This happens even
		// before the null-canvas check.
		if (!accesibilityKeyViewsUpdated) {
			updateAccesibilityKeyViews();
		}
		if (canvas == null)
			return;
		try {
			// An opaque black background is drawn first, so keys with transparency never show old
			// frames.
			canvas.drawColor(Color.argb(255, 0, 0, 0));
			paint.setAntiAlias(true);
			if (devToolsMode) {
				devToolsView.draw(canvas, paint);
			} else {
				if (keyboard != null) {
					keyboard.draw(canvas, paint, service.getClipboardHistory(), service.getClipboardHistoryScrollPos(),
							service.isClipboardHistoryEnabled());
					// Second half of the key highlight. The pressed key has just been drawn, so it
					// is released and a redraw is scheduled, which shows the normal key after
					// KEY_DOWN_DELAY_IN_MILLIS.
					if (afterDrawReleaseKeyAndDrawAgain) {
						keyboard.keysReleased();
						afterDrawReleaseKeyAndDrawAgain = false;
						redrawDelayed(KEY_DOWN_DELAY_IN_MILLIS);
					}
				}
			}
			// Error text is drawn over the keyboard content in red with a white outline, wrapped
			// to the view width.
			if (errorText != null) {
				paint.setColor(Color.BLACK);
				canvas.drawRect(0, (float) (getScreenHeightInPixels() - height), width, (float) getScreenHeightInPixels(), paint);
				EasyAndroidGUIUtil.drawAndWrapTextBelowWithOutline(errorText, 0, 0, width, canvas, paint, Color.RED, Color.WHITE);

			}
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(getContext(), e, false);
		}
		// The accessibility views are drawn onto the canvas after the keyboard. Their backgrounds
		// are transparent, because 0x000000 has alpha 0, so they do not hide the keys.
		for (View view : accesibilityKeyViews) {
			view.draw(canvas);
		}
	}

	/**
	 * Removes all accessibility child views, then rebuilds them for the current mode only when
	 * per-key views are enabled. It marks them current and triggers a redraw. It must run on the
	 * UI thread, which is why other code calls the asynchronous variant.
	 */
	private void updateAccesibilityKeyViews() {
		for (View view : accesibilityKeyViews) {
			removeView(view);
		}
		accesibilityKeyViews.clear();

		if (!accessibilityCreateViewsPerKey) {
			return;
		}
		if (keyboard != null) {
			if (accessibilityTapMode == AccessibilityTabMode.LIFT) {
				updateAccesibilityKeyViewLift();
			} else {
				updateAccesibilityKeyViewsDoubleTap();
			}
		}
		accesibilityKeyViewsUpdated = true;
		redraw();
	}

	/**
	 * Creates one transparent view covering the whole keyboard. Its hover events are mapped to
	 * keys by position: enter and move announce the key under the finger, and exit types it unless
	 * a long press already fired. Touch events are passed to the two-finger gesture handling.
	 */
	private void updateAccesibilityKeyViewLift() {
		View view;

		TextView textView = new TextView(getContext());
		final TextView finalTextView = textView;
		finalTextView.setText("");
		finalTextView.setContentDescription("");
		// The key list is captured when the view is built, so a change of sub-layout needs the
		// views rebuilt to map positions to the new keys.
		final List<BrightKeyboardKey> keysOfCurrentSubLayout = keyboard.getKeysOfCurrentSubLayout();

		finalTextView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onTouchEventAccessibilityLiftToTypeHandleGestures(event);
			}
		});
		finalTextView.setOnHoverListener(new OnHoverListener() {
			@Override
			public boolean onHover(View touchedView, MotionEvent event) {
				{
					BrightKeyboardKey nextTouchedKey = findKey(keysOfCurrentSubLayout, (int) event.getX(), (int) event.getY());
					// Enter and exit mark the start or end of a single-finger exploration, so a
					// multi-pointer gesture that was in progress ends here.
					if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER || event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
						multiPointerGestureInProgress = false;
					}
					if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
						stopLongPressDetectionTask("hover enter");
						stopLastRepeatKeyTask();
						if (nextTouchedKey != null) {
							keySingleTouched(nextTouchedKey, false);
						}
					} else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
						stopLongPressDetectionTask("hover exit");
						stopLastRepeatKeyTask();
						// After a long press the repeat has already typed the key, so lifting does
						// not type it again.
						if (touchState != TouchState.LONG_CLICKED) {
							if (nextTouchedKey != null) {
								keyboardKeyActionPerformed(nextTouchedKey);
							}
						}
						// Resets the press state for the next exploration, so a stale long click
						// cannot carry over to it.
						stopLongPressDetectionTask("hover exit 2");
						stopLastRepeatKeyTask();
						touchState = TouchState.UP;
					} else if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
						// While two fingers are down, moves neither announce nor type, and any
						// pending long press or repeat is cancelled.
						if (multiPointerGestureInProgress) {
							accessibilitySingleTouchedKey = null;
							stopLongPressDetectionTask("move with multiPointerGestureInProgress");
							stopLastRepeatKeyTask();
							return true;
						}
						if (nextTouchedKey != null) {
							keySingleTouched(nextTouchedKey, true);
						}
					}
				}
				// Returning false leaves the hover event unconsumed by this listener.
				return false;
			}
		});
		view = finalTextView;
		// The rectangle spans the whole keyboard, so the view catches hover events anywhere on it.
		Rect rect = new Rect(0, 0, width, height);
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(rect.width(), rect.height());
		layoutParams.leftMargin = rect.left;
		layoutParams.topMargin = rect.top;

		addView(view, layoutParams);
		accesibilityKeyViews.add(view);
	}

	/**
	 * Returns the first key whose drawn rectangle contains the point, or null in gaps between
	 * keys.
	 */
	private BrightKeyboardKey findKey(List<BrightKeyboardKey> keysOfCurrentSubLayout, int xx, int yy) {
		for (BrightKeyboardKey key : keysOfCurrentSubLayout) {
			Rect rect = key.getDrawRect();
			if (rect.contains(xx, yy)) {
				return key;
			}
		}
		return null;
	}

	/**
	 * Places one view over each key's drawn rectangle. Labels reflect the current modifiers, which
	 * is why modifier changes trigger a rebuild.
	 */
	private void updateAccesibilityKeyViewsDoubleTap() {
		for (final BrightKeyboardKey key : keyboard.getKeysOfCurrentSubLayout()) {
			View view = createAccessibilityKeyView(key, keyboard.isShiftActive(), keyboard.isAltActive(), keyboard.isControlActive());
			Rect rect = key.getDrawRect();

			LayoutParams layoutParams = new RelativeLayout.LayoutParams(rect.width(), rect.height());
			layoutParams.leftMargin = rect.left;
			layoutParams.topMargin = rect.top;

			addView(view, layoutParams);
			accesibilityKeyViews.add(view);
		}
	}

	/**
	 * The view's text and content description are what the screen reader announces for the key. In
	 * double-tap mode a click types the key. In lift mode its hover events schedule typing, so
	 * that leaving the view types the key after a short delay.
	 */
	private View createAccessibilityKeyView(final BrightKeyboardKey key, boolean shiftActive, boolean altActive, boolean controlActive) {
		View view;
		TextView textView = new TextView(getContext());
		view = textView;
		textView.setClickable(true);
		String textToPronounce = EasyUtil.nullValue(getTextToSay(key), "");
		textView.setText(textToPronounce);
		textView.setContentDescription(textToPronounce);

		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (accessibilityTapMode == AccessibilityTabMode.DOUBLE_TAB) {
					keyboardKeyActionPerformed(key);
				}
			}
		});
		textView.setOnHoverListener(new OnHoverListener() {
			@Override
			public boolean onHover(View touchedView, MotionEvent event) {
				// Exit starts a typing task after stopping any pending one. Enter and move only
				// stop a pending task, so entering another key view within 200 ms of leaving a key
				// cancels that key.
				if (accessibilityTapMode == AccessibilityTabMode.LIFT) {
					if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
						updateAccessibilitySearchAndExploreTypeTask(true, true, key);
					} else if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
						updateAccessibilitySearchAndExploreTypeTask(true, false, key);
					} else if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
						updateAccessibilitySearchAndExploreTypeTask(true, false, key);
					}
				}
				return false;
			}
		});

		view.setBackgroundColor(0x000000);
		textView.setTextColor(0x000000);

		return view;
	}

	/**
	 * Wraps a plain character, so the repeat task and other callers can type through the same
	 * path.
	 */
	private void keyTyped(Character character, KeyCode keyCode, BrightKeyboardKey key) {
		keyTyped(new ExtendedCharacter(character), keyCode, key);
	}

	/**
	 * Types a character or, when the character is null, sends keyCode to the service as a key
	 * event together with the modifier states. With control active, the character goes out as a
	 * key event. With system symbol active, it is wrapped in the raw system symbol key. Otherwise
	 * templates and auto-correction may replace it before it is committed. Afterwards modifiers,
	 * diacritic and auto-capitalization are refreshed.
	 */
	private void keyTyped(ExtendedCharacter extendedCharacter, KeyCode keyCode, BrightKeyboardKey keyForKeyTracking) {
		StopWatch stopWatch = new StopWatch();
		if (stopWatch != null) {
			stopWatch.start("keyTyped", null);
		}
		try {
			lastTypedCharacter = extendedCharacter;
			lastTypedKeyCode = keyCode;
			lastTypedKey = keyForKeyTracking;

			// Auto-capitalization affects only characters that are a single char. Combined
			// characters are committed as they are.
			ExtendedCharacter extendedCharacterUpCase = extendedCharacter;
			if (keyboard.isNextCharAutoCapitalize()) {
				if ((extendedCharacter != null) && (extendedCharacter.getSingleCharacter() != null)) {
					extendedCharacterUpCase = ExtendedCharacter.toUpperCase(extendedCharacter);
				}
			}

			Character singleCharacter = null;
			if (extendedCharacter != null) {
				singleCharacter = extendedCharacter.getSingleCharacter();
			}
			if (extendedCharacter != null) {
				// Control combinations go out as key events carrying the lower-case key character,
				// skipping templates and auto-correction.
				if (keyboard.isControlActive()) {
					if (singleCharacter != null) {
						service.keyTypedDownUp(singleCharacter, keyboard.isShiftActive(), keyboard.isAltActive(), keyboard.isControlActive());
					}
				} else if (keyboard.isSystemSymbolActive()) {
					if (singleCharacter != null) {
						service.simpleKeyDown(SYSTEM_SYMBOL_KEY_CODE);
						service.keyTypedDownUp(singleCharacter, keyboard.isShiftActive(), keyboard.isAltActive(), keyboard.isControlActive());
						service.simpleKeyUp(SYSTEM_SYMBOL_KEY_CODE);
					}
				} else {
					//normal character typed --> check template and autoreplace first
					boolean autoReplaceApplied = false;
					// Templates take priority. Auto-correction is tried only when no template
					// matched.
					boolean templateApplied = false;
					long t7 = System.currentTimeMillis();
					if (singleCharacter != null) {
						templateApplied = processTemplateLogic(singleCharacter);
						if (!templateApplied) {
							autoReplaceApplied = processAutoCorrect(singleCharacter);
						}
					}
					// A matching template or correction has already typed its replacement. The
					// triggering character was never committed, so it is dropped here.
					if (!templateApplied && !autoReplaceApplied) {
						//the key has not yet been handled
						if (extendedCharacterUpCase != null) {
							if (extendedCharacterUpCase.getSingleCharacter() != null) {
								service.keyTypedCommitText(extendedCharacterUpCase.getSingleCharacter());
							} else {
								service.commitText(extendedCharacterUpCase.getSingleOrCombinedCharacter());
							}
						}

					}
					// Demo and license notices are appended after every normal character, even
					// when a replacement was typed.
					if (demoMode) {
						textTyped(DEMO_VERSION_TEXT, null, null);
					}
					if (licenseMissing) {
						textTyped(LICENSE_MISING_TEXT, null, null);
					}
				}
			} else {
				//not a single character key --> e.g. cursor placement or function key
				service.keyTyped(keyCode, keyboard.isShiftActive(), keyboard.isAltActive(), keyboard.isControlActive(),
						isEmptyOrUnreadableField, debugText);
				// Only plain cursor moves are announced. Shift plus arrow selects text and stays
				// silent.
				if (cursorMovedWithoutSelecting(keyCode, keyboard.isShiftActive())) {
					incrementCursorMovementEventIndex();
					
					if (accessibilitySayKeyOnSwipe) {
						final long postedEventIndex = cursorMovementEventIndex;
						post(new Runnable() {
							@Override
							public void run() {
								sayCursorLocationAfterCursorMovement(postedEventIndex);
							}
						});
					}					
				}
			}
			// A typed key releases unlocked modifiers and any pending diacritic, and the next
			// auto-capitalization is decided from the text that now precedes the cursor.
			keyboard.setModifiersUpIfNotLocked(false);
			keyboard.setDiacriticState(null);
			keyboard.setNextCharAutoCapitalize(nextCharAutoCapitalize());
			// Starts the highlight that onDraw releases after one frame.
			if (keyForKeyTracking != null) {
				if (highlightPressedKeys) {
					keyboard.keyDown(keyForKeyTracking);
					afterDrawReleaseKeyAndDrawAgain = true;
				}
			}
			// A committed character can make the field non-empty, so the sticky empty flag is
			// re-checked.
			updateIsEmptyOrUnreadableField();
			updateAccesibilityKeyViewsAsynchronously();
			if (stopWatch != null) {
				stopWatch.stop("keyTyped");
			}

		} catch (Exception e) {
			BrightKeyboardUtil.handleError(getContext(), e, false);
		}
	}

	/**
	 * Returns null when a newer cursor movement has happened since this one was posted. Otherwise
	 * it clears the text cache so the reading uses fresh text, and builds the phrase from the
	 * localized position words. A result that is a single known emoji is spoken as its label, or
	 * as itself when no label exists.
	 */
	private String getCursorLocationAfterCursorMovementText(long cursorMovementEventIndex) {
		if (cursorMovementEventIndex < this.cursorMovementEventIndex) {
			return null;
		}
		textCache.clear("Cursor moved by user");
		SayCursorLocationUtil sayCursorLocationUtil = new SayCursorLocationUtil(textCache,
				service.getString(R.string.pronounce_cursor_pos_unknown), //
				service.getString(R.string.pronounce_cursor_pos_beginning_of), //
				service.getString(R.string.pronounce_cursor_pos_after), //
				service.getString(R.string.pronounce_cursor_pos_in), //
				EmojiUtil.EMOJIS_SET);
		String result = sayCursorLocationUtil.renderTextToSay();

		if (EmojiUtil.EMOJIS_SET.contains(result)) {
			result = getContext().getString(R.string.say_emoji) + " "
					+ EasyUtil.nullValue(EmojiUtil.getEmojiToLabelMap(getContext()).get(result), result);
		}


		return result;
	}

	/**
	 * Speaks the cursor position on the UI thread. A null result from the staleness check stays
	 * silent.
	 */
	private void sayCursorLocationAfterCursorMovement(long cursorMovementEventIndex) {
		try {
			String textToSay = getCursorLocationAfterCursorMovementText(cursorMovementEventIndex);
			if (textToSay == null) {
				return;
			}
			accessibilityUtil.sayText(getContext(), textToSay);
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(getContext(), e, false);
		}
	}

	/**
	 * True only for a non-null cursor or page key typed without shift.
	 */
	private boolean cursorMovedWithoutSelecting(KeyCode keyCode, boolean shiftPressed) {
		if (shiftPressed)
			return false;
		if (keyCode == null)
			return false;
		return CURSOR_MOVEMENT_KEYS.contains(keyCode);
	}

	/**
	 * Returns true when nothing, or only whitespace, precedes the cursor. Otherwise the last
	 * character must be a space, tab, CR or LF, and the last non-whitespace character must be '.',
	 * '!' or '?'. For example, "Hi. " gives true, while "Hi." and "Hi " give false. Only the last
	 * 20 characters are read.
	 */
	private boolean nextCharAutoCapitalize() {
		if (!autoCapitalize) {
			return false;
		}
		Character lastNonWhitespaceChar = getLastNonWhitespaceChar(TEMPLATE_KEY_LENGTH_MAX * 2);
		Character lastChar = getLastChar(TEMPLATE_KEY_LENGTH_MAX * 2);
		if (lastNonWhitespaceChar == null || lastChar == null) {
			//if no character was found, then it is the beginning of a field
			return true;
		}
		{
			String lastCharText = "" + lastChar;
			if (lastCharText.equals("\n")) {
				lastCharText = "\\n";
			}
			if (lastCharText.equals("\r")) {
				lastCharText = "\\r";
			}
			if (lastCharText.equals("\t")) {
				lastCharText = "\\t";
			}
		}
		// Requiring whitespace last means the capital letter waits until a space follows the
		// sentence end.
		if (lastChar != '\r' && lastChar != '\n' && lastChar != '\t' && lastChar != ' ') {
			return false;
		}
		return lastNonWhitespaceChar == '.' || lastNonWhitespaceChar == '!' || lastNonWhitespaceChar == '?';
	}

	private void textTyped(String textTyped, BrightKeyboardKey keyForKeyTracking) {
		textTyped(textTyped, keyForKeyTracking, null);
	}
	/**
	 * Expands the ${BACKSPACE} placeholder, then either commits each character at once or, when
	 * line breaks are sent as key codes, posts each one with a growing delay. For example, with 20
	 * ms per character, "ab\n" types a at 0 ms, b at 20 ms and ENTER at 40 ms. In that mode the
	 * modifier reset, highlight and runnableAfter below run before the posted characters are
	 * typed.
	 */
	private void textTyped(final String textTyped, final BrightKeyboardKey keyForKeyTracking, Runnable runnableAfter) {
		int typeTextDelayPerChar = appSettings.getTypeTextDelayPerChar();
		long delay = 0;
		String textTyped2 = textTyped.replace("${BACKSPACE}", "" + BACKSPACE_CHAR);
		for (Character character : textTyped2.toCharArray()) {
			final char finalChar = character;
			if (appSettings.isLineBreakAsKeyCode()) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (finalChar == '\n') {
							keyTyped((ExtendedCharacter) null, KeyCode.ENTER, null);
						} else if (finalChar == BACKSPACE_CHAR) {
							keyTyped((ExtendedCharacter) null, KeyCode.BACKSPACE, null);
						} else {
							service.keyTypedCommitText(finalChar);
						}
					}
				}, delay);
				delay += typeTextDelayPerChar;
			} else {
				service.keyTypedCommitText(character);
			}
		}
		keyboard.setModifiersUpIfNotLocked(false);
		updateAccesibilityKeyViewsAsynchronously();
		if (keyForKeyTracking != null) {
			if (highlightPressedKeys) {
				keyboard.keyDown(keyForKeyTracking);
				afterDrawReleaseKeyAndDrawAgain = true;
			}
		}

		if (runnableAfter != null) {
			runnableAfter.run();
		}
	}

	/**
	 * Trims both ends, so this is the last non-whitespace character before the cursor, or null
	 * when there is none.
	 */
	private Character getLastNonWhitespaceChar(int length) {
		CharSequence text = textCache.getTextBeforeCursor(length);
		String last20Chars = ((String) EasyUtil.nullValue(text, "")).trim();
		if (last20Chars.length() == 0) {
			return null;
		}
		return last20Chars.charAt(last20Chars.length() - 1);
	}

	/**
	 * Unlike the method above, whitespace counts, so a trailing space or line break is returned.
	 */
	private Character getLastChar(int length) {
		CharSequence text = textCache.getTextBeforeCursor(length);
		String last20Chars = (String) EasyUtil.nullValue(text, "");
		if (last20Chars.length() == 0) {
			return null;
		}
		return last20Chars.charAt(last20Chars.length() - 1);
	}

	/**
	 * Reads as many characters as the auto-correct logic asks for, appends the new character and
	 * asks for a replacement pair: first is the new text and second the text it replaces. The new
	 * character is not yet in the field, so one character fewer than second is deleted. For
	 * example, a four-character second deletes three characters before first is typed.
	 */
	private boolean processAutoCorrect(char character) {
		if (!autoCorrectEnabled) {
			return false;
		}
		long timeStart = System.currentTimeMillis();
		int lenghtToRead = autoCorrectLogic.getLengthToRead(autoCorrectModel, autoCorrectLanguages);
		CharSequence textBeforeCursor = textCache.getTextBeforeCursor(lenghtToRead);
		String textToAutoCorrect = (String) EasyUtil.nullValue(textBeforeCursor, "") + character;
		android.util.Pair<String, String> autoCorrectReplacement = autoCorrectLogic.process(autoCorrectModel, textToAutoCorrect, autoCorrectLanguages);
		if (autoCorrectReplacement == null) {
			return false;
		}

		deleteLastCharacters(autoCorrectReplacement.second.length() - 1);
		textTyped(autoCorrectReplacement.first, null);
		// Committing the replacement fires selection changes. This window keeps the undo record
		// alive through them.
		preventClearLastAutoReplacedTextBeforeTimeInMillis = System.currentTimeMillis() + LAST_AUTO_REPLACED_TEXT_CLEAR_PREVENT_DURATION_IN_MILLIS;
		// A backspace right after this replacement deletes first.length() characters and types
		// second again.
		lastAutoReplacedText = new Pair<Integer, String>(autoCorrectReplacement.first.length(), autoCorrectReplacement.second);

		performUserFeedbackForAutoReplacedTextIfEnabled(autoCorrectReplacement.second, autoCorrectReplacement.first);

		return true;
	}

	/**
	 * Plays the replacement sound and speaks the old and new text, each only when its option is
	 * enabled.
	 */
	private void performUserFeedbackForAutoReplacedTextIfEnabled(String fromText, String toText) {
		if (playSoundOnAutoReplaceEnabled) {
			playAutoReplaceSound();
		}
		if (accessibilitySayTextOnAutoReplace) {
			String text = service.getString(R.string.speech_auto_replaced_changed_from) + fromText;
			text += service.getString(R.string.speech_auto_replaced_changed_to) + toText;
			accessibilityUtil.sayText(service, text);
		}
	}

	/**
	 * When a character is typed, this method should be called to check if templates need to be applied.
	 *
	 * <p>See also {@link #keyTyped(ExtendedCharacter, KeyCode, BrightKeyboardKey)}</p>
	 *
	 * @param typedChar the character that has just been typed
	 * @return true if a template has been applied, false if no template has been applied
	 */
	private boolean processTemplateLogic(char typedChar) {
		if (!templateLogicEnabled) {
			return false;
		}
		StopWatch stopWatch = new StopWatch();
		if (stopWatch != null) {
			stopWatch.start("processTemplateLogic", null);
		}

		long timeStart = System.currentTimeMillis();
		if (stopWatch != null) {
			stopWatch.start("textCache.getTextBeforeCursor", "processTemplateLogic");
		}
		// Nine characters before the cursor plus the typed one give at most ten, the longest
		// template key.
		CharSequence textBeforeCursor = textCache.getTextBeforeCursor(TEMPLATE_KEY_LENGTH_MAX - 1);
		String templateKeyText = (String) EasyUtil.nullValue(textBeforeCursor, "") + typedChar;
		long dt = System.currentTimeMillis() - timeStart;
		if (stopWatch != null) {
			stopWatch.stop("textCache.getTextBeforeCursor");
		}
		// A read slower than 500 ms disables templates until initKeyboard runs again, so typing
		// does not keep waiting on a slow app.
		if (dt > 500) {
			BrightKeyboardUtil.toast(service,
					BrightKeyboardUtil.getAppName(getContext()) + ":" + service.getText(R.string.template_logic_disabled_because_app_too_slow),
					3000);
			templateLogicEnabled = false;
		}
		// A length of 1 means only the typed character is present, so the cache returned no text
		// before the cursor.
		if (templateKeyText.length() == 1) {
			//the text cache returned no text: use the text typed since the last selection change
			typedTextWithUnreadabField += templateKeyText;
			templateKeyText = typedTextWithUnreadabField;
		}

		if (stopWatch != null) {
			stopWatch.start("process templates", "processTemplateLogic");
		}
		// Tries key lengths from 3 up, and the first match wins. For example, with templates "abc"
		// and "xabc", typing "c" after "xab" expands "abc", because the shorter suffix is checked
		// first.
		for (int keyLength = TEMPLATE_KEY_LENGTH_MIN; keyLength <= TEMPLATE_KEY_LENGTH_MAX; keyLength++) {
			if (stopWatch != null) {
				stopWatch.start("iteration with length " + keyLength, "process templates");
			}
			if (templateKeyText.length() >= keyLength) {
				String key = templateKeyText.substring(templateKeyText.length() - keyLength);
				SortedMap<String, String> templatesForLength = templates.get(keyLength);
				if (templatesForLength != null) {
					String templateText = templatesForLength.get(key);
					if (templateText != null) {
						//Template detected. Replace with template text

						// one character less because the character which triggered the replacement will follow
						deleteLastCharacters(keyLength - 1);
						// Indentation is added only when text is committed directly. Each line
						// break in the template is followed by the current line's indentation.
						if (!appSettings.isLineBreakAsKeyCode()) {
							templateText = addIndentChars(templateText);
						}
						textTyped(templateText, null);

						preventClearLastAutoReplacedTextBeforeTimeInMillis = System.currentTimeMillis()
								+ LAST_AUTO_REPLACED_TEXT_CLEAR_PREVENT_DURATION_IN_MILLIS;
						// Remembers the inserted length and the key, so a backspace can restore
						// the key.
						lastAutoReplacedText = new Pair<Integer, String>(templateText.length(), key);

						performUserFeedbackForAutoReplacedTextIfEnabled(key, templateText);
						return true;
					}
				}
			}
			if (stopWatch != null) {
				stopWatch.stop("iteration with length " + keyLength);
			}
		}
		if (stopWatch != null) {
			stopWatch.stop("process templates");
		}
		if (stopWatch != null) {
			stopWatch.stop("processTemplateLogic");
		}
		return false;
	}

	/**
	 * Looks for the last "§<" and the last ">" in the text and parses the number between them as
	 * an Android key code. For example, "§<66>" sends key code 66 with no modifiers and shows a
	 * toast. A missing marker or non-numeric content returns false.
	 */
	private boolean processDirectKeyCodeTemplateLocic(String key) {
		int prefixIndex = key.lastIndexOf("§<");
		if (prefixIndex < 0) {
			return false;
		}
		int suffixIndex = key.lastIndexOf(">");
		if (suffixIndex < 0) {
			return false;
		}
		String keyCodeText = key.substring(prefixIndex + "§<".length(), suffixIndex);
		int keyCode;
		try {
			keyCode = Integer.parseInt(keyCodeText);
		} catch (Exception e) {
			return false;
		}

		service.keyDownUp(keyCode, false, false, false);

		BrightKeyboardUtil.toast(service, BrightKeyboardUtil.getAppName(service) + ": sending key code " + keyCode, 3000);

		return true;
	}

	/**
	 * Deletes one character at a time from both the input connection and the text cache, so they
	 * stay in step. Zero or a negative count deletes nothing.
	 */
	private void deleteLastCharacters(int numberOfCharacters) {
		InputConnection inputConnection = service.getInputConnection();
		for (int i = 0; i < numberOfCharacters; i++) {
			inputConnection.deleteSurroundingText(1, 0);
			textCache.deleteSurroundingText(1, 0);
		}
	}

	/**
	 * Formats the current time as year, month and day, a double underscore, then hours and
	 * minutes, with single underscores between the other parts.
	 */
	private String getTimestampString() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd__HH_mm");
		String timestampString = dateFormat.format(System.currentTimeMillis());
		return timestampString;
	}

	private boolean isDoubleTabToTypeMode() {
		return accessibilityTouchMode && accessibilityTapMode == AccessibilityTabMode.DOUBLE_TAB;
	}

	@Override
	public boolean onHoverEvent(MotionEvent event) {
		// For accessibility
		if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER || event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
			// Any pending repeat stops when the finger enters or leaves hover, for example when
			// touch exploration starts or ends.
			stopLastRepeatKeyTask();
		}
		return super.onHoverEvent(event);
	}

	/**
	 * Types the key under the finger when it is lifted, not when it is pressed. A two-finger drag
	 * is consumed by the detector and a multi-pointer gesture types nothing. ACTION_DOWN records
	 * the key for the View's long click, which super.onTouchEvent detects. Dev tools get every
	 * event once their start delay has passed.
	 */
	public boolean onTouchEventNonAccessibility(MotionEvent event) throws Exception {
		if (twoFingerGestureDetector.onTouchEvent(event, width, height, TWO_FINGER_GESTURE_DETECTOR_STEP_SIZE_IN_AREA_SHARE_X,
				TWO_FINGER_GESTURE_DETECTOR_STEP_SIZE_IN_AREA_SHARE_Y)) {
			//this means the event as been handled for convertin 2-finger drags to key presses
			stopLastRepeatKeyTask();
			// A handled two-finger drag cancels any repeat, so the cursor moves only by the
			// gesture.
			return true;
		}

		if (twoFingerGestureDetector.getNumberOfPointersDown() > 1) {
			multiPointerGestureInProgress = true;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			stopLastRepeatKeyTask();
			stopLongPressDetectionTask("action up");

			// The up event that ends a multi-pointer gesture only clears the flag and types
			// nothing.
			if (multiPointerGestureInProgress) {
				multiPointerGestureInProgress = false;
				return true;
			}
			// The key is looked up at the lift position, so sliding onto a neighbour before
			// lifting types the neighbour.
			if (touchState != TouchState.LONG_CLICKED) {
				BrightKeyboardKey keyAtPos = getKeyAtPos((int) event.getX(), (int) event.getY());
				if (keyAtPos != null) {
					keyboardKeyActionPerformed(keyAtPos);
					redraw();
				}
			}
			touchState = TouchState.UP;
		}

		if (multiPointerGestureInProgress) {
			stopLastRepeatKeyTask();
			return true;
		}

		// A new press cancels any repeat and records the key that a later long click will use.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.lastActionDownKey = getKeyAtPos((int) event.getX(), (int) event.getY());
			stopLastRepeatKeyTask();
			touchState = TouchState.DOWN;
		}

		// Touches within 500 ms of opening the dev tools are ignored, so the touch that opened
		// them is not handled again.
		if (devToolsMode) {
			if (System.currentTimeMillis() >= devToolsStartHandleInputTime) {
				devToolsView.onTouchEvent(event);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Types the key under the finger as soon as it is pressed, stopping any repeat on down and on
	 * up. Dev tools get events after their start delay.
	 */
	private boolean onTouchEventNonAccessibility_oldBeforeChangingToLiftToType_2015_08_18(MotionEvent event) throws Exception {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			stopLastRepeatKeyTask();
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			stopLastRepeatKeyTask();
			BrightKeyboardKey keyAtPos = getKeyAtPos((int) event.getX(), (int) event.getY());
			if (keyAtPos != null) {
				keyboardKeyActionPerformed(keyAtPos);
				redraw();
			}
		}

		if (devToolsMode) {
			if (System.currentTimeMillis() >= devToolsStartHandleInputTime) {
				devToolsView.onTouchEvent(event);
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Lift-to-type for accessibility touch mode without per-key views. A press announces the key
	 * and starts long-press detection. Moves announce the keys passed over when spoken feedback is
	 * on. Lifting types the last announced key rather than the key under the lift point, unless a
	 * long press fired.
	 */
	public synchronized boolean onTouchEventAccessibilityLiftToType(MotionEvent event) {
		if (onTouchEventAccessibilityLiftToTypeHandleGestures(event)) {
			return true;
		}
		if (multiPointerGestureInProgress) {
			accessibilitySingleTouchedKey = null;
			stopLastRepeatKeyTask();
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			stopLastRepeatKeyTask();
			stopLongPressDetectionTask("onTouchEventAccessibilityLiftToType: action up");

			// The key typed is the one last announced, so the user hears what will be typed before
			// lifting.
			if (accessibilitySingleTouchedKey != null) {
				if (touchState != TouchState.LONG_CLICKED) {
					keyboardKeyActionPerformed(accessibilitySingleTouchedKey);
					redraw();
				}
			}
			touchState = TouchState.UP;
		}
		if (
				event.getAction() == MotionEvent.ACTION_MOVE
				) {
			if (accessibilitySayKeyOnSwipe) {
				BrightKeyboardKey keyAtPos = getKeyAtPos((int) event.getX(), (int) event.getY());
				if (keyAtPos != null) {
					keySingleTouched(keyAtPos, true);
				}
			}
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			stopLastRepeatKeyTask();
			BrightKeyboardKey keyAtPos = getKeyAtPos((int) event.getX(), (int) event.getY());
			lastActionDownKey = keyAtPos;
			if (keyAtPos != null) {
				keySingleTouched(keyAtPos, false);
				redraw();
			}
			touchState = TouchState.DOWN;
		}
		if (devToolsMode) {
			if (System.currentTimeMillis() >= devToolsStartHandleInputTime) {
				devToolsView.onTouchEvent(event);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Returns true when the two-finger detector consumed the event. Otherwise it updates the
	 * multi-pointer flag: more than one pointer down sets it and forgets the announced key, and no
	 * pointers down clears it.
	 */
	private boolean onTouchEventAccessibilityLiftToTypeHandleGestures(MotionEvent event) {
		if (twoFingerGestureDetector.onTouchEvent(event, width, height, TWO_FINGER_GESTURE_DETECTOR_STEP_SIZE_IN_AREA_SHARE_X,
				TWO_FINGER_GESTURE_DETECTOR_STEP_SIZE_IN_AREA_SHARE_Y)) {
			//this means the event as been handled for convertin 2-finger drags to key presses
			return true;
		}

		if (twoFingerGestureDetector.getNumberOfPointersDown() > 1) {
			accessibilitySingleTouchedKey = null;
			multiPointerGestureInProgress = true;
		}

		if (twoFingerGestureDetector.getNumberOfPointersDown() == 0) {
			multiPointerGestureInProgress = false;
		}
		return false;
	}

	/**
	 * Double-tap typing for accessibility touch mode without per-key views. Moves announce keys
	 * when spoken feedback is on and remember the announced key. A key is typed only when a later
	 * press lands on that same key, and the memory is then cleared so a third press does not type
	 * it again.
	 */
	public boolean onTouchEventAccessibilityDoubleTapToType(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			stopLastRepeatKeyTask();
		}
		if (
				event.getAction() == MotionEvent.ACTION_MOVE
				) {
			if (accessibilitySayKeyOnSwipe) {
				BrightKeyboardKey keyAtPos = getKeyAtPos((int) event.getX(), (int) event.getY());
				if (keyAtPos != null) {
					keySingleTouched(keyAtPos, true);
				}
			}
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			stopLastRepeatKeyTask();
			BrightKeyboardKey keyAtPos = getKeyAtPos((int) event.getX(), (int) event.getY());
			if (keyAtPos != null) {
				if (keyAtPos.equals(accessibilitySingleTouchedKey)) {
					// it is still touched. Assume double activate
					accessibilitySingleTouchedKey = null;
					keyboardKeyActionPerformed(keyAtPos);
				}

				redraw();
			}
		}
		if (devToolsMode) {
			if (System.currentTimeMillis() >= devToolsStartHandleInputTime) {
				devToolsView.onTouchEvent(event);
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Per-key views handle their own input, so their events only reach the default handling.
	 * Otherwise the accessibility touch option and tap mode choose the handler. Any error,
	 * including an unknown tap mode, is reported and falls back to the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			if (this.accessibilityCreateViewsPerKey) {
				return super.onTouchEvent(event);
			}
			if (accessibilityTouchMode) {
				if (accessibilityTapMode == AccessibilityTabMode.LIFT) {
					return onTouchEventAccessibilityLiftToType(event);
				} else if (accessibilityTapMode == AccessibilityTabMode.DOUBLE_TAB) {
					return onTouchEventAccessibilityDoubleTapToType(event);
				} else {
					throw new Exception("Unknown tap mode: " + accessibilityTapMode);
				}
			} else {
				return onTouchEventNonAccessibility(event);
			}
		} catch (Throwable e) {
			BrightKeyboardUtil.handleError(getContext(), e, false);
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Decides what a key does, checking in this order: custom code, undoing a replacement on
	 * backspace, diacritic, character, fixed text, the special codes, plain codes for the service,
	 * and finally internal codes. For example, a key with both a character and TIMESTAMP types the
	 * character. Feedback, the automatic sub-layout switch and the hue update follow for every
	 * key.
	 */
	private void keyboardKeyActionPerformed(BrightKeyboardKey key) {
		userTestingLogLogic.log("perform key. key = {}", key);
		ExtendedCharacter extendedCharacter = key.getChar(keyboard.getModifierMode(), keyboard.getDiacriticState());
		DiacriticUtil.Diacritic diacritic = key.getDiacritic(keyboard.getModifierMode());
		String textTyped = key.getText();
		ExtendedCharacter characterWithoutModifier = key.getChar(ModifierMode.NONE, null);
		KeyCode keyCodeWihoutModifier = key.getKeyCode();
		CustomKeyCode customKeyCode = key.getCustomKeyCode();

		// Any key other than backspace forgets the last replacement, so undo works only as the
		// very next key.
		if (keyCodeWihoutModifier != KeyCode.BACKSPACE) {
			lastAutoReplacedText = null;
		}
		
		if (customKeyCode != null) {
			processCustomKeyCode(customKeyCode);
		} else if (keyCodeWihoutModifier == KeyCode.BACKSPACE && lastAutoReplacedText != null) {
			undoAutoReplacedText();
		} else if (diacritic != null) {
			diacriticActionPerformed(diacritic);
		} else if (keyCodeWihoutModifier != KeyCode.CHANGE_LAYOUT && extendedCharacter != null) {
			keyTyped(extendedCharacter, null, key);
		} else if (textTyped != null) {
			textTyped(textTyped, key);
		} else if (keyCodeWihoutModifier == KeyCode.TIMESTAMP) {
			textTyped(getTimestampString(), key);
		} else if (keyCodeWihoutModifier == KeyCode.SPEECH_INPUT) {
			speechInputActionPerformed();
		} else if (keyCodeWihoutModifier == KeyCode.SWITCH_KEYBOARD) {
			// Control reverses the direction of the layout switch.
			changeKeyboardLayout(keyboard.isControlActive() ? -1 : 1);
		} else if (keyCodeWihoutModifier == KeyCode.UNDO) {
			undoActionPerformed();
		} else if (keyCodeWihoutModifier == KeyCode.REDO) {
			redoActionPerformed();
		} else if (keyCodeWihoutModifier == KeyCode.CAPS_LOCK) {
			capsLockActionPerformed();
		} else if (keyCodeWihoutModifier == KeyCode.DEV_TOOLS) {
			openDevTools();
		} else if (!CODES_TO_HANDLE_INTERNALLY.contains(keyCodeWihoutModifier)) {
			keyTyped(characterWithoutModifier, keyCodeWihoutModifier, key);
		} else if (keyCodeWihoutModifier == KeyCode.SHIFT) {
			shiftActionPerformed();
		} else if (keyCodeWihoutModifier == KeyCode.ALT) {
			altActionPerformed();
		} else if (keyCodeWihoutModifier == KeyCode.CONTROL) {
			controlActionPerformed();
		} else if (keyCodeWihoutModifier == KeyCode.SYSTEM_SYMBOL) {
			handleSystemSymbolPressed();
		} else if (keyCodeWihoutModifier == KeyCode.LABEL) {
			handleLabelKeyPressed(key);
		} else if (keyCodeWihoutModifier == KeyCode.CHANGE_LAYOUT) {
			changeSubLayoutActionPerformed(key.getTargetLayoutName(keyboard.isShiftActive(), keyboard.isAltActive()));
		} else if (keyCodeWihoutModifier == KeyCode.OPTIONS) {
			optionsActionPerformed();
		} else if (keyCodeWihoutModifier == KeyCode.CLIPBOARD_HISTORY_SCROLL_UP) {
			clipboardHistoryScrollActionPerformed(-1);
		} else if (keyCodeWihoutModifier == KeyCode.CLIPBOARD_HISTORY_SCROLL_DOWN) {
			clipboardHistoryScrollActionPerformed(1);
		} else if (keyCodeWihoutModifier == KeyCode.CLIPBOARD_HISTORY_ENTRY_1) {
			pasteHistoryActionPerformed(0);
		} else if (keyCodeWihoutModifier == KeyCode.CLIPBOARD_HISTORY_ENTRY_2) {
			pasteHistoryActionPerformed(1);
		} else if (keyCodeWihoutModifier == KeyCode.CLIPBOARD_HISTORY_ENTRY_3) {
			pasteHistoryActionPerformed(2);
		} else if (keyCodeWihoutModifier == KeyCode.CLIPBOARD_HISTORY_ENTRY_4) {
			pasteHistoryActionPerformed(3);
		} else if (keyCodeWihoutModifier == KeyCode.CLIPBOARD_HISTORY_ENTRY_5) {
			pasteHistoryActionPerformed(4);
		} else if (keyCodeWihoutModifier == KeyCode.CLEAR_CLIPBOARD_HISTORY) {
			service.clearClipboardHistory();
		} else if (keyCodeWihoutModifier == KeyCode.USER_DEFINED_KEY_1) {
			userDefinedKeyActionPerformed(0);
		} else if (keyCodeWihoutModifier == KeyCode.USER_DEFINED_KEY_2) {
			userDefinedKeyActionPerformed(1);
		} else if (keyCodeWihoutModifier == KeyCode.USER_DEFINED_KEY_3) {
			userDefinedKeyActionPerformed(2);
		} else if (keyCodeWihoutModifier == KeyCode.USER_DEFINED_KEY_4) {
			userDefinedKeyActionPerformed(3);
		} else if (keyCodeWihoutModifier == KeyCode.USER_DEFINED_KEY_5) {
			userDefinedKeyActionPerformed(4);
		} else if (keyCodeWihoutModifier == KeyCode.USER_DEFINED_KEY_6) {
			userDefinedKeyActionPerformed(5);
		} else if (keyCodeWihoutModifier == KeyCode.USER_DEFINED_KEY_7) {
			userDefinedKeyActionPerformed(6);
		} else if (keyCodeWihoutModifier == KeyCode.USER_DEFINED_KEY_8) {
			userDefinedKeyActionPerformed(7);
		} else if (keyCodeWihoutModifier == KeyCode.USER_DEFINED_KEY_9) {
			userDefinedKeyActionPerformed(8);
		} else if (keyCodeWihoutModifier == KeyCode.USER_DEFINED_KEY_10) {
			userDefinedKeyActionPerformed(9);
		} else if (keyCodeWihoutModifier == KeyCode.USER_DEFINED_KEY_11) {
			userDefinedKeyActionPerformed(10);
		} else if (keyCodeWihoutModifier == KeyCode.USER_DEFINED_KEY_12) {
			userDefinedKeyActionPerformed(11);
		} else if (keyCodeWihoutModifier == KeyCode.USER_DEFINED_KEY_13) {
			userDefinedKeyActionPerformed(12);
		} else if (keyCodeWihoutModifier == KeyCode.USER_DEFINED_KEY_14) {
			userDefinedKeyActionPerformed(13);
		} else if (keyCodeWihoutModifier == KeyCode.USER_DEFINED_KEY_15) {
			userDefinedKeyActionPerformed(14);
		} else if (keyCodeWihoutModifier == KeyCode.USER_DEFINED_KEY_16) {
			userDefinedKeyActionPerformed(15);
		}

		// Normal and user-defined keys may make the keyboard return to another sub-layout. In that
		// case unlocked modifiers are released and the views are rebuilt.
		if (!CODES_TO_HANDLE_INTERNALLY.contains(keyCodeWihoutModifier) || USER_DEFINED_KEYS.contains(keyCodeWihoutModifier)) {
			if (keyboard.switchToNextSubLayoutIfRequired(getContext(), key)) {
				//if more than one modifier key was pressed or non-modifier key was pressed, the modifiers should be unset
				keyboard.setModifiersUpIfNotLocked(false);
				updateAccesibilityKeyViewsAsynchronously();
			}
		}

		if (vibrateOnKeyPress) {
			vibrate();
		}
		if (playSoundOnKeyPressEnabled) {
			// Label keys produce no click sound.
			if (key.getConfigKeyType() != KeyType.LABEL) {
				playClickSoundSound();
			}
		}
		if (accessibilityCreateViewsPerKey) {
			if (!accesibilityKeyViewsUpdated) {
				updateAccesibilityKeyViewsAsynchronously();
			}
		}
		keyboard.updateHue();

		// Marks that a key was typed, which allows a long press to repeat in accessibility touch
		// mode.
		accessibilityKeyMayBeRepeated = true;
	}

	/**
	 * Sends the custom key code with its own modifier flags, ignoring the keyboard's modifier
	 * state.
	 */
	private void processCustomKeyCode(CustomKeyCode customKeyCode) {
		service.keyDownUp(customKeyCode.getValue(), customKeyCode.isShift(), customKeyCode.isAlt(), customKeyCode.isControl());
	}

	/**
	 * Undo is sent as control plus z.
	 */
	private void undoActionPerformed() {
		service.keyTypedDownUp('z', false, false, true);
	}

	/**
	 * Redo is sent as control plus y.
	 */
	private void redoActionPerformed() {
		service.keyTypedDownUp('y', false, false, true);
	}

	/**
	 * Toggles control on the keyboard and announces the new state. Nothing is said when control
	 * turns off.
	 */
	private void controlActionPerformed() {
		keyboard.controlPressed();
		updateAccesibilityKeyViewsAsynchronously();
		if (accessibilitySayKeyOnSwipe) {
			if (keyboard.isControlLocked()) {
				accessibilityUtil.sayText(service, service.getString(R.string.speech_control_locked));
			} else if (keyboard.isControlActive()) {
				accessibilityUtil.sayText(service, service.getString(R.string.speech_control_active));
			}
		}
	}

	/**
	 * Same pattern as control, for alt.
	 */
	private void altActionPerformed() {
		keyboard.altPressed();
		updateAccesibilityKeyViewsAsynchronously();
		if (accessibilitySayKeyOnSwipe) {
			if (keyboard.isAltLocked()) {
				accessibilityUtil.sayText(service, service.getString(R.string.speech_alt_locked));
			} else if (keyboard.isAltActive()) {
				accessibilityUtil.sayText(service, service.getString(R.string.speech_alt_active));
			}
		}
	}

	/**
	 * Posting defers the rebuild to the UI thread after the current event, so background tasks and
	 * touch handlers can request it.
	 */
	private void updateAccesibilityKeyViewsAsynchronously(){
		post(new Runnable() {
			@Override
			public void run() {
				updateAccesibilityKeyViews();
			}
		});
	}
	
	/**
	 * The next typed character picks up this diacritic through getChar. The views are only marked
	 * stale, to be rebuilt on the next draw or key action.
	 */
	private void diacriticActionPerformed(Diacritic diacritic) {
		keyboard.setDiacriticState(diacritic);
		//if more than one modifier key was pressed or non-modifier key was pressed, 
		// the modifiers should be unset
		keyboard.setModifiersUpIfNotLocked(false);
		accesibilityKeyViewsUpdated = false;
	}

	/**
	 * Shift changes the labels, so the views are rebuilt. Spoken feedback then announces locked or
	 * active.
	 */
	private void shiftActionPerformed() {
		keyboard.shiftPressed();
		updateAccesibilityKeyViewsAsynchronously();

		if (accessibilitySayKeyOnSwipe) {
			sayShiftState();
		}
	}

	private void sayShiftState() {
		if (keyboard.isShiftLocked()) {
			accessibilityUtil.sayText(service, service.getString(R.string.speech_shift_locked));
		} else if (keyboard.isShiftActive()) {
			accessibilityUtil.sayText(service, service.getString(R.string.speech_shift_active));
		}
	}
	/**
	 * Announces the result with the same shift phrases, since caps lock is reported through the
	 * shift state.
	 */
	private void capsLockActionPerformed() {
		keyboard.capsLockPressed();
		updateAccesibilityKeyViewsAsynchronously();
		if (accessibilitySayKeyOnSwipe) {
			sayShiftState();
		}
	}

	/**
	 * The raw system symbol key is sent only when the keyboard reports that pressing it should do
	 * so. The active state is then announced.
	 */
	private void handleSystemSymbolPressed() {
		if (keyboard.systemSymbolPressed()) {
			service.keyDownUp(SYSTEM_SYMBOL_KEY_CODE, false, false, false);
		}

		if (accessibilitySayKeyOnSwipe) {
			if (keyboard.isSystemSymbolActive()) {
				accessibilityUtil.sayText(service, service.getString(R.string.speech_system_symbol_active));
			}
		}
	}

	/**
	 * Speech output is shut down before voice recognition starts.
	 */
	private void speechInputActionPerformed() {
		userTestingLogLogic.log("speechInputActionPerformed: calling destry on accessibilityUtil");
		accessibilityUtil.destroy();
		service.startVoiceRecognition();
	}
	
	/**
	 * Label keys and keys without a label count as lower case. Otherwise the displayed label
	 * decides, through accessibilityUtil.
	 */
	private boolean determineUpperCase(BrightKeyboardKey key) {
		if (key == null) {
			return false;
		}
		if (key.getConfigKeyType() == KeyType.LABEL) {
			return false;
		}

		String label = keyboard.getKeyLabel(key, service.getClipboardHistory(), service.getClipboardHistoryScrollPos(),
				service.isClipboardHistoryEnabled());
		if (label == null) {
			return false;
		}
		boolean result = accessibilityUtil.isUpperCase(service, label);
		return result;
	}
	
	/**
	 * Label keys have nothing to say and return null. A key without a label is spoken by its key
	 * code name. A layout-switch key is spoken as the decoded name of its target layout, and other
	 * keys as their localized label.
	 */
	private String getTextToSay(BrightKeyboardKey key) {
		if (key == null) {
			return null;
		}
		if (key.getConfigKeyType() == KeyType.LABEL) {
			return null;
		}

		String label = keyboard.getKeyLabel(key, service.getClipboardHistory(), service.getClipboardHistoryScrollPos(),
				service.isClipboardHistoryEnabled());
		if (label == null) {
			label = "" + key.getKeyCode();
		}
		String localizedLabel = accessibilityUtil.localize(getContext(), label, androidAccessibilityTouchExplorationEnabled);
		String textForAccessibilityLabel;
		if (key.getKeyCode() == KeyCode.CHANGE_LAYOUT) {
			String layoutName = key.getTargetLayoutName(keyboard.isShiftActive(), keyboard.isAltActive());
			String localizedLayoutName = KeyboardLabelUtil.decodeLabels(getContext(), layoutName);
			textForAccessibilityLabel = localizedLayoutName;
		} else {
			textForAccessibilityLabel = localizedLabel;
		}
		return textForAccessibilityLabel;
	}
	/**
	 * Announces a key the finger is on without typing it. It records the key, starts or keeps
	 * long-press detection, vibrates and stops any repeat when the finger reaches a different key,
	 * and prefixes active modifiers for non-modifier keys. The text is spoken only if it differs
	 * from the last announcement.
	 */
	private void keySingleTouched(BrightKeyboardKey key, boolean sayKeyCode) {
		accessibilityKeyMayBeRepeated = false;
		lastTypedCharacter = key.getChar(keyboard.getModifierMode(), keyboard.getDiacriticState());
		lastTypedKeyCode = key.getKeyCode();
		lastTypedKey = key;

		// Detection keeps running for the same key, so moving within one key does not restart the
		// 1.5 s wait.
		startLongPressDetectionTask(key);

		if (sayKeyCode) {
			if (key != null) {
				if (!key.equals(accessibilitySingleTouchedKey)) {
					stopLastRepeatKeyTask();
					if (accessibilityVibrateOnSwipe) {
						vibrate();
					}
				}
			}
		}

		String textToPronounce = EasyUtil.nullValue(getTextToSay(key), "");
		boolean determinedUpperCase = determineUpperCase(key);

		if (key != null) {
			if (!BrightKeyboardUtil.isModifierKey(key)) {
				if (keyboard.isSystemSymbolActive()) {
					textToPronounce = service.getString(R.string.pronounce_system_symbol) + "," + textToPronounce;
				}
				if (keyboard.isControlActive()) {
					textToPronounce = service.getString(R.string.pronounce_control) + "," + textToPronounce;
				}
				if (keyboard.isAltActive()) {
					ExtendedCharacter altCharacter = key.getChar(ModifierMode.ALT, keyboard.getDiacriticState());
					ExtendedCharacter normalCharacter = key.getChar(ModifierMode.NONE, keyboard.getDiacriticState());
					// Alt is announced only when the key has no distinct alt character.
					boolean modifiedCharacterNotSet = (true //
							&& (altCharacter == null || altCharacter.equals(normalCharacter)) //
					);
					if (modifiedCharacterNotSet) {
						textToPronounce = service.getString(R.string.pronounce_alt) + "," + textToPronounce;
					}
				}
			}
		}

		// Skips repeats, for example several move events over the same key.
		if (!textToPronounce.equals(lastSaidText)) {
			accessibilityUtil.sayText(service, textToPronounce, "" + service.getText(R.string.keyboard_keyboard_speech_ready), determinedUpperCase);
			lastSaidText = textToPronounce;
		}

		accessibilitySingleTouchedKey = key;

	}

	/**
	 * Adds the current line's indentation after every line break. For example, with indentation of
	 * two spaces, "a\nb" becomes "a\n  b".
	 */
	private String addIndentChars(String text) {
		if (text == null) {
			return null;
		}
		String indentChars = getIndentChars();
		String result = text.replace("\n", "\n" + indentChars);
		return result;
	}

	/**
	 * Types the text of user key 0 to 15, or does nothing when it is not set. It is recorded as a
	 * replacement of empty text, so an immediate backspace deletes the whole inserted text.
	 */
	private void userDefinedKeyActionPerformed(int keyIndex) {
		String userDefinedText = userDefinedKeys.getText(keyIndex);
		if (userDefinedText == null)
			return;
		if (!appSettings.isLineBreakAsKeyCode()) {
			userDefinedText = addIndentChars(userDefinedText);
		}
		final String finalSpeechText = userDefinedText;
		textTyped(userDefinedText, null, new Runnable() {
			@Override
			public void run() {
				if (BrightKeyboardUtil.isABlindAccessibilityVersion()) {
					accessibilityUtil.sayText(service, service.getString(R.string.speech_user_defined_key_text_written) + ": " + finalSpeechText);
				}
			}
		});
		preventClearLastAutoReplacedTextBeforeTimeInMillis = System.currentTimeMillis()
				+ LAST_AUTO_REPLACED_TEXT_CLEAR_PREVENT_DURATION_IN_MILLIS;
		lastAutoReplacedText = new Pair<Integer, String>(userDefinedText.length(), "");
	}

	/**
	 * Takes the text after the last line break within 200 characters before the cursor and returns
	 * its leading spaces and tabs. For example, "x\n\t  y" gives a tab and two spaces, and text
	 * with no text before the cursor gives an empty string.
	 */
	private String getIndentChars() {
		//determine the indent chars of the current line from up to 200 chars before the cursor
		String textBeforeCursor = (String) EasyUtil.nullValue(textCache.getTextBeforeCursor(INDENT_DETERMINE_LENGTH_MAX), "");
		if (textBeforeCursor == null) {
			logIfEnabled("BrightKeyboadView.getIndentChars(): text is null");
		} else {
			logIfEnabled("BrightKeyboadView.getIndentChars(): text length = " + textBeforeCursor.length());
		}

		if (textBeforeCursor == null || textBeforeCursor.length() == 0) {
			return "";
		}
		int lastLineBreakIndex = textBeforeCursor.lastIndexOf('\n');
		if (lastLineBreakIndex >= 0) {
			textBeforeCursor = textBeforeCursor.substring(lastLineBreakIndex + 1);
		}
		StringBuilder result = new StringBuilder();
		for (char textBeforeCursorChar : textBeforeCursor.toCharArray()) {
			if (textBeforeCursorChar != ' ' && textBeforeCursorChar != '\t') {
				return result.toString();
			}
			result.append(textBeforeCursorChar);
		}
		return result.toString();
	}

	/**
	 * Plays nothing until both samples have loaded, and nothing after onDestroy resets the flag.
	 */
	private void playClickSoundSound() {
		if (allSoundsLoaded) {
			soundPool.play(soundKeyID, playSoundOnKeyPressVolume, playSoundOnKeyPressVolume, 1, 0, 1f);
		}
	}

	private void playAutoReplaceSound() {
		if (allSoundsLoaded) {
			soundPool.play(soundAutoReplaceID, playSoundOnAutoReplaceVolume, playSoundOnAutoReplaceVolume, 1, 0, 1f);
		}
	}

	/**
	 * Vibrates for 50 ms.
	 */
	private void vibrate() {
		Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(50);
	}

	/**
	 * Entries are counted from the current scroll position. For example, with the list scrolled to
	 * 3, entry key 2 (index 1) pastes item 4. An index past the end, or a missing history, is
	 * ignored.
	 */
	private void pasteHistoryActionPerformed(int index) {
		if (service.getClipboardHistory() == null) {
			return;
		}
		int totalIndex = service.getClipboardHistoryScrollPos() + index;
		if (totalIndex >= service.getClipboardHistory().size()) {
			return;
		}
		String text = service.getClipboardHistory().get(totalIndex);
		service.pasteTextActionPerformed(text);
	}

	/**
	 * Resets the scroll position when the history is disabled. Otherwise it moves by one and
	 * clamps to the last entry. For example, with 7 entries, scrolling down from 6 stays at 6.
	 */
	private void clipboardHistoryScrollActionPerformed(int increment) {
		if (!service.isClipboardHistoryEnabled()) {
			service.setClipboardHistoryScrollPos(0);
			return;
		}
		// Clamps the new scroll position to the range from 0 to the last history entry.
		service.setClipboardHistoryScrollPos(
				EasyUtil.putInRange(service.getClipboardHistoryScrollPos() + increment, 0, service.getClipboardHistory().size() - 1));
	}

	/**
	 * Rejects an unknown sub-layout with a toast. Otherwise it resets the clipboard scroll and
	 * switches the sub-layout, releasing unlocked modifiers only when the switch reports success.
	 * It then reloads corrections for the new language and rebuilds the views.
	 */
	private void changeSubLayoutActionPerformed(String subLayoutName) {
		if (!keyboard.doesSubLayoutExist(subLayoutName)) {
			BrightKeyboardUtil.toast(getContext(), "Sub layout '" + subLayoutName + "' does not exist.", 4000);
			return;
		}
		service.setClipboardHistoryScrollPos(0);
		if (keyboard.setSubLayout(getContext(), subLayoutName)) {
			keyboard.setModifiersUpIfNotLocked(false);
		}
		currentLaguage = EasyUtil.nullValue(keyboard.getSubLayoutLangauge(subLayoutName), keyboard.getConfigDefaultSubLayoutLanguage());
		try {
			updateAutoCorrectLanguages(getContext(), currentLaguage);
			if (autoCorrectEnabled) {
				AutoCorrectionDAO dao = new AutoCorrectionDAO(getResources());
				dao.loadLanguageCorrections(autoCorrectModel, autoCorrectLanguages);
			}
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(getContext(), e, false);
		}
		accesibilityKeyViewsUpdated = false;
		updateAccesibilityKeyViewsAsynchronously();
	}

	/**
	 * The whole view is restarted only when the switch returns a language code.
	 */
	private synchronized void changeKeyboardLayout(int offset) {
		String languageCodeToSelect = BrightKeyboardUtil.changeKeyboardLayout(getContext(), offset);
		if (languageCodeToSelect != null) {
			service.restartKeyboardView();
		}
	}

	/**
	 * Deletes the inserted text and types the original again, then forgets the record, so a second
	 * backspace deletes normally.
	 */
	private void undoAutoReplacedText() {
		if (lastAutoReplacedText != null) {
			String autoReplacementWriten = lastAutoReplacedText.getSecond();
			deleteLastCharacters(lastAutoReplacedText.getFirst().intValue());
			textTyped(autoReplacementWriten, null);
			lastAutoReplacedText = null;
		}
	}

	/**
	 * Waits 1.5 s on a thread-pool thread and then reports a long press unless it was stopped. The
	 * long-click handling it calls is synchronized because it runs on this background thread.
	 */
	private class LongPressDetectionTask extends AsyncTask<Object, Object, Object> {
		private boolean wantToStop = false;
		private BrightKeyboardKey key;

		public LongPressDetectionTask(BrightKeyboardKey key) {
			this.key = key;
		}

		public BrightKeyboardKey getKey() {
			return key;
		}

		public void stop() {
			wantToStop = true;
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				Thread.sleep(LONG_PRESS_DETECTION_SLEEP_TIME_IN_MILLIS);
			} catch (InterruptedException e) {
			}
			// Clears itself as the current task before reporting, so a later start creates a fresh
			// task.
			if (!wantToStop) {
				stopLongPressDetectionTask("onLongClickActionPerformed");
				onLongClickActionPerformed(key, "LongPressDetectionTask");
			} else {
				// Only clears the field if no newer task has replaced this one.
				if (longPressDetectionTask == this) {
					longPressDetectionTask = null;
				}
			}
			return null;
		}
	}

	/**
	 * One task per press. The same key keeps the running task alive and a different key replaces
	 * it.
	 */
	private synchronized void startLongPressDetectionTask(BrightKeyboardKey key) {
		//it may be already running
		if (longPressDetectionTask != null) {
			if (longPressDetectionTask.getKey().equals(key)) {
				//keep this task alive as this key is still pressed
				return;
			} else {
				stopLongPressDetectionTask("startLongPressDetectionTask");
			}
		}
		longPressDetectionTask = new LongPressDetectionTask(key);
		longPressDetectionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Stopping only sets a flag. The task notices it after its sleep.
	 */
	private synchronized void stopLongPressDetectionTask(String reason) {
		if (longPressDetectionTask != null) {
			longPressDetectionTask.stop();
			longPressDetectionTask = null;
		}
	}

	/**
	 * Key repeat is disabled in accessibility touch mode except for lift-to-type. Any previous
	 * repeat stops first, so only one repeat runs at a time.
	 */
	private synchronized void startLastRepeatKeyTask(ExtendedCharacter character, KeyCode keyCode, BrightKeyboardKey key) {
		if (accessibilityTouchMode && accessibilityTapMode != AccessibilityTabMode.LIFT) {
			return;
		}
		stopLastRepeatKeyTask();
		repeatKeyTask = new RepeatKeyTask(character, keyCode, key);
		repeatKeyTask.execute();
	}

	/**
	 * The task sees the flag on its next loop and stops typing.
	 */
	private synchronized void stopLastRepeatKeyTask() {
		if (repeatKeyTask != null) {
			repeatKeyTask.stop();
			repeatKeyTask = null;
		}
	}

	/**
	 * Applies only to per-key views. It stops the pending typing task and, on a hover exit, starts
	 * a new one for the key left, which types it after 200 ms.
	 */
	private synchronized void updateAccessibilitySearchAndExploreTypeTask(boolean stopExistingTask, boolean startNewTask, BrightKeyboardKey key) {
		if (!accessibilityCreateViewsPerKey) {
			return;
		}
		if (stopExistingTask) {
			if (typeKeyOnLiftInSearchAndExploreModeTask != null) {
				typeKeyOnLiftInSearchAndExploreModeTask.stop();
				typeKeyOnLiftInSearchAndExploreModeTask = null;
			}
		}
		if (startNewTask) {
			typeKeyOnLiftInSearchAndExploreModeTask = new TypeKeyOnLiftInSearchAndExploreModeTask(key);
			typeKeyOnLiftInSearchAndExploreModeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required to start an activity from the service's context. With
	 * control active, the settings screen gets the extra that shows the code button.
	 */
	private void optionsActionPerformed() {
		Intent i = new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setClass(getContext(), SettingsActivity.class);
		if (keyboard.isControlActive()) {
			i.putExtra("showCodeButton", true);
		}
		getContext().startActivity(i);
	}

	/**
	 * postInvalidate can be called from any thread, so background tasks can request a redraw.
	 */
	public void redraw() {
		try {
			postInvalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void redrawDelayed(long timeDelayInMillis) {
		try {
			postInvalidateDelayed(timeDelayInMillis);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * No keys are hit while dev tools are shown or when no keyboard exists.
	 */
	private BrightKeyboardKey getKeyAtPos(int x, int y) {
		if (devToolsMode)
			return null;
		if (keyboard != null) {
			BrightKeyboardKey keyAtPos = keyboard.getKeyAtPos(x, y);
			return keyAtPos;
		}
		return null;
	}

	/**
	 * Once any text is found around the cursor the flag stays false. It reads one character on
	 * each side and treats the field as empty when both reads give nothing.
	 */
	private void updateIsEmptyOrUnreadableField() {
		if (!isEmptyOrUnreadableField) {
			return;
		}
		String textFromCache = "";
		CharSequence textBeforeSelection;
		textBeforeSelection = EasyUtil.nullValue(textCache.getTextBeforeCursor(1), "");
		textFromCache = "" + textBeforeSelection;

		CharSequence textAfterSelection;
		textAfterSelection = EasyUtil.nullValue(textCache.getTextAfterCursor(1), "");
		textFromCache += textAfterSelection;
		debugText = "text='" + textFromCache + "'";

		isEmptyOrUnreadableField = textFromCache.length() == 0;
	}

	/**
	 * A selection change after the 500 ms window forgets the last replacement, so a backspace no
	 * longer undoes it. It also resets the typed-text buffer used by templates and redraws only
	 * when auto-capitalization changed.
	 */
	public void onSelectionChange(int selStart, int selEnd) {
		if (System.currentTimeMillis() > preventClearLastAutoReplacedTextBeforeTimeInMillis) {
			lastAutoReplacedText = null;
		}
		long t1 = System.currentTimeMillis();
		typedTextWithUnreadabField = "";
		updateIsEmptyOrUnreadableField();
		long t2 = System.currentTimeMillis();
		boolean autoCapitalizeChanged = keyboard.setNextCharAutoCapitalize(nextCharAutoCapitalize());
		if (autoCapitalizeChanged) {
			long t3 = System.currentTimeMillis();
			redraw();
		}
	}

	/**
	 * Releases the sound pool and resets the load counters, so later play calls do nothing. It
	 * also shuts down speech. Errors are only logged.
	 */
	public void onDestroy() {
		try {
			if (soundPool != null) {
				soundPool.release();
				soundPool = null;
				allSoundsLoaded = false;
				loadedSounds = 0;
			}
			accessibilityUtil.destroy();
		} catch (Exception e) {
			EasyAndroidLogger.warn("Error while realeaing sound pool: " + EasyAndroidUtil.toStringAndroidBugfix(e));
		}
	}

	/**
	 * Leaving dev tools invalidates at once, since this runs on the UI thread from a click
	 * listener.
	 */
	private void closeDevTools() {
		devToolsMode = false;
		invalidate();
	}

	/**
	 * The 500 ms delay keeps the touch that opened the dev tools from reaching them.
	 */
	private void openDevTools() {
		if (BrightKeyboardUtil.isDevelopingFeaturesEnabled()) {
			devToolsMode = true;
			devToolsStartHandleInputTime = System.currentTimeMillis() + 500;
		} else {
			BrightKeyboardUtil.toast(service, "Development tools are only available in Hacking & Developing Keyboard", 3000);
		}
	}

	/**
	 * Runs the close handling before the service closes the keyboard, so the close announcement is
	 * made while the view is still active.
	 */
	private void hideKeyboardActionPerformed() {
		userTestingLogLogic.log("hideKeyboardActionPerformed");
		onCloseKeyboard();
		service.closeKeyboard();
	}

	/**
	 * Resets the dev tools to their menu, leaves dev tools mode and announces that the keyboard
	 * closed.
	 */
	public void onCloseKeyboard() {
		userTestingLogLogic.log("onCloseKeyboard");
		if (devToolsView != null) {
			devToolsView.onCloseKeyboard();
			devToolsView.openMenu();
		}
		devToolsMode = false;
		if (accessibilitySayKeyOnSwipe) {
			accessibilityUtil.sayText(service, service.getString(R.string.speech_keyboard_closed));
		}
	}

	public void onStartInput() {
	}

	/**
	 * Announces that the keyboard opened, the current sub-layout and the cursor position.
	 * Incrementing the counter first makes this announcement current and drops older pending ones.
	 */
	public void onStartInputView(boolean restarting) {
		if (accessibilitySayKeyOnSwipe) {
			String currentSublayout = "";
			if (keyboard != null) {
				currentSublayout = "" + keyboard.getCurrentSubLayout();
			}
			
			incrementCursorMovementEventIndex();
			String cursorMovementText = getCursorLocationAfterCursorMovementText(cursorMovementEventIndex);
			if (cursorMovementText == null) {
				cursorMovementText = "";
			}
			
			String textToSay = service.getString(R.string.speech_keyboard_opended) + "." + //
			service.getString(R.string.speech_sub_layout) + ":" + KeyboardLabelUtil.decodeLabels(getContext(), currentSublayout) + ". " //
			 + cursorMovementText;
			accessibilityUtil.sayText(service, textToSay);
		}
	}

	/**
	 * Forwards state updates to the dev tools view when it exists.
	 */
	public void updateState() {
		if (devToolsView != null) {
			devToolsView.updateState();
		}
	}

	public void onKeyboardHidden() {
		onCloseKeyboard();
	}

	/**
	 * Types its key after 200 ms on a thread-pool thread unless it is stopped. Errors are printed
	 * rather than reported.
	 */
	private class TypeKeyOnLiftInSearchAndExploreModeTask extends AsyncTask<Object, Object, Object> {
		private boolean wantToStop = false;
		private BrightKeyboardKey key;
		public TypeKeyOnLiftInSearchAndExploreModeTask(BrightKeyboardKey key) {
			this.key = key;
		}

		public void stop() {
			wantToStop = true;
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				Thread.sleep(TIME_TO_CONSIDER_HOVER_EXIT_TOUCH_UP_EVENT);
			} catch (InterruptedException e) {
			}
			if (!wantToStop) {
				try {
					keyboardKeyActionPerformed(key);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			return null;
		}
	}

	/**
	 * Types the key over and over on a background thread until it is stopped, waiting one repeat
	 * interval each time. Click sounds are limited to one every 250 ms. For example, at 150 ms per
	 * repeat, sounds play on the repeats at about 150, 450 and 750 ms.
	 */
	private class RepeatKeyTask extends AsyncTask<Object, Object, Object> {
		private boolean wantToStop = false;
		private ExtendedCharacter character;
		private KeyCode keyCode;
		private BrightKeyboardKey key;

		public RepeatKeyTask(ExtendedCharacter character, KeyCode keyCode, BrightKeyboardKey key) {
			this.character = character;
			this.keyCode = keyCode;
			this.key = key;
		}

		public void stop() {
			wantToStop = true;
		}

		@Override
		protected Object doInBackground(Object... params) {
			long lastActionTime = System.currentTimeMillis();
			long characterRepeatIntervalInMillis_ = BrightKeyboardView.this.characterRepeatIntervalInMillis;
			long lastClickSoundTime = System.currentTimeMillis();
			while (!wantToStop) {
				// lastActionTime is reset just after each sleep, so this normally sleeps a full
				// interval.
				long sleepTime = characterRepeatIntervalInMillis_ - (System.currentTimeMillis() - lastActionTime);
				sleepTime = Math.max(sleepTime, 0);
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
				}
				lastActionTime = System.currentTimeMillis();
				if (!wantToStop) {
					if (playSoundOnKeyPressEnabled) {
						if (System.currentTimeMillis() >= lastClickSoundTime) {
							playClickSoundSound();
							lastClickSoundTime = System.currentTimeMillis() + CLICK_SOUND_TIME_DELAY_ON_KEY_REPEAT_IN_MILLIS;
						}
					}
					keyTyped(character, keyCode, key);
				}
			}
			return null;
		}
	}

	/**
	 * The counter is also read from posted runnables, so it is changed under the view's lock.
	 */
	private void incrementCursorMovementEventIndex() {
		synchronized (this) {
			cursorMovementEventIndex++;
		}
	}

	public void setAppSettings(AppSettings appSettings) {
		this.appSettings = appSettings;
	}

	private void handleLabelKeyPressed(BrightKeyboardKey key) {
	}

	/**
	 * Key codes a layout key can carry. Codes in CODES_TO_HANDLE_INTERNALLY, and the few others
	 * checked earlier in keyboardKeyActionPerformed, act inside the view. The rest reach the
	 * service through keyTyped.
	 */
	public enum KeyCode {
		BACKSPACE,
		DELETE,
		CURSOR_LEFT,
		CURSOR_RIGHT,
		SELECT_LEFT,
		SELECT_RIGHT,
		SELECT_ALL,
		COPY,
		PASTE,
		SHIFT,
		ALT,
		CONTROL,
		SYSTEM_SYMBOL,
		LABEL,
		CHANGE_LAYOUT,
		HIDE,
		ENTER,
		ESCAPE,
		F1,
		F2,
		F3,
		F4,
		F5,
		F6,
		F7,
		F8,
		F9,
		F10,
		F11,
		F12,
		TAB,
		CUT,
		PAGE_UP,
		PAGE_DOWN,
		HOME,
		END,
		CURSOR_UP,
		CURSOR_DOWN,
		PAUSE,
		PRINT,
		INSERT,
		OPTIONS,
		TIMESTAMP,
		DEV_TOOLS,
		SPEECH_INPUT,
		UNDO,
		REDO,
		CAPS_LOCK,
		WINDOWS,
		CLIPBOARD_HISTORY_SCROLL_UP,
		CLIPBOARD_HISTORY_SCROLL_DOWN,
		CLIPBOARD_HISTORY_ENTRY_1,
		CLIPBOARD_HISTORY_ENTRY_2,
		CLIPBOARD_HISTORY_ENTRY_3,
		CLIPBOARD_HISTORY_ENTRY_4,
		CLIPBOARD_HISTORY_ENTRY_5,
		CLEAR_CLIPBOARD_HISTORY,
		USER_DEFINED_KEY_1,
		USER_DEFINED_KEY_2,
		USER_DEFINED_KEY_3,
		USER_DEFINED_KEY_4,
		USER_DEFINED_KEY_5,
		USER_DEFINED_KEY_6,
		USER_DEFINED_KEY_7,
		USER_DEFINED_KEY_8,
		USER_DEFINED_KEY_9,
		USER_DEFINED_KEY_10,
		USER_DEFINED_KEY_11,
		USER_DEFINED_KEY_12,
		USER_DEFINED_KEY_13,
		USER_DEFINED_KEY_14,
		USER_DEFINED_KEY_15,
		SWITCH_KEYBOARD,
		SWITCH_KEYBOARD_OR_SPEECH_INPUT,
		SPACE_AND_OPTIONAL_SWITCH_KEYBOARD,
		USER_DEFINED_KEY_16
	}

	/**
	 * DOWN from a press until lift, and LONG_CLICKED once a long press fired, which stops the lift
	 * from typing. UP otherwise.
	 */
	private enum TouchState {
		UP,
		DOWN,
		LONG_CLICKED
	}

	/**
	 * Selects which character of a key getChar returns.
	 */
	public enum ModifierMode {
		NONE,
		SHIFT,
		ALT
	}

}
