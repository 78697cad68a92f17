package de.renlezo.brightkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import de.renlezo.brightkeyboard.BrightKeyboardOptions.AccessibilityTabMode;
import de.renlezo.brightkeyboard.BrightKeyboardView.KeyCode;
import de.renlezo.brightkeyboard.menu.SettingsActivity;

/**
 * The keyboard's features, driven through touches on BrightKeyboardView (KeyboardHost).
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardFeaturesTest {
	private static final String DEMO = BrightKeyboardView.DEMO_VERSION_TEXT;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	@After
	public void forgetCachedOptions() {
		KeyboardHost.forgetStaticState();
	}

	@Test
	public void clipboardHistoryKeysPasteScrollAndClear() {
		KeyboardHost host = new KeyboardHost();
		ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("", "first"));
		clipboard.setPrimaryClip(ClipData.newPlainText("", "second"));
		KeyboardHost.idle();
		host.tap(layoutKey(host, "$text{clipboardHistory}"));

		BrightKeyboardKey entry1 = host.key(KeyCode.CLIPBOARD_HISTORY_ENTRY_1);
		assertEquals("1) second", label(host, entry1));
		host.tap(entry1);
		assertEquals("second", host.text());

		host.tap(host.key(KeyCode.CLIPBOARD_HISTORY_SCROLL_DOWN));
		assertEquals("2) first", label(host, entry1));
		host.tap(entry1);
		assertEquals("secondfirst", host.text());

		host.tap(host.key(KeyCode.CLEAR_CLIPBOARD_HISTORY));
		host.tap(entry1);
		assertEquals("secondfirst", host.text());
	}

	@Test
	public void typedTemplateKeyIsReplacedByItsText() throws Exception {
		TemplateCollection templates = new TemplateCollection();
		templates.put("mfg", "Kind regards");
		BrightKeyboardOptions.setTemplates(context, templates);
		KeyboardHost host = new KeyboardHost();
		// The demo notice follows every typed character, so the key's first characters are in the field already.
		fieldText(host, "mf");
		host.type("g");
		assertEquals("Kind regards" + DEMO, host.text());
	}

	@Test
	public void userDefinedKeyTypesItsText() throws Exception {
		UserDefinedKeysCollection userDefinedKeys = new UserDefinedKeysCollection();
		userDefinedKeys.add("Hi", "Hello world");
		BrightKeyboardOptions.setUserDefinedKeys(context, userDefinedKeys);
		KeyboardHost host = new KeyboardHost();
		host.tap(layoutKey(host, "$text{userDefinedKeys}"));
		host.tap(host.key(KeyCode.USER_DEFINED_KEY_1));
		assertEquals("Hello world", host.text());

		// a backspace right after takes the whole text back
		host.tap(host.key(KeyCode.BACKSPACE));
		assertEquals("", host.text());
	}

	@Test
	public void misspellingIsCorrectedAtWordEndAndBackspaceUndoesIt() {
		KeyboardHost host = new KeyboardHost();
		fieldText(host, "teh");
		host.type(" ");
		assertEquals("the " + DEMO, host.text());

		// The undo takes back as many characters as the correction typed; in this variant those are the
		// end of the demo notice that followed it.
		host.tap(host.key(KeyCode.BACKSPACE));
		assertEquals("the [demo vers" + "teh ", host.text());
	}

	@Test
	public void speechInputKeyAsksTheRecognizerAndCommitsTheResult() {
		KeyboardHost host = new KeyboardHost();
		host.tap(host.key(KeyCode.SPEECH_INPUT));

		SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		Intent request = shadowOf(recognizer).getLastRecognizerIntent();
		// language-country, from the default locale en_US
		assertEquals("en-US", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("hello there")));
		shadowOf(recognizer).triggerOnResults(results);
		assertEquals("hello there", host.text());
	}

	@Test
	public void keyPressSoundsVibratesAndHighlightsAsSet() {
		BrightKeyboardOptions.setVibrateOnKeyPress(context, true);
		BrightKeyboardOptions.setClickSoundOnKeyPressEnabled(context, true);
		KeyboardHost host = new KeyboardHost();
		SoundPool soundPool = ReflectionHelpers.getField(host.view, "soundPool");
		shadowOf(soundPool).notifyResourceLoaded(R.raw.sound_click1, true);
		shadowOf(soundPool).notifyResourceLoaded(R.raw.sound_ting1, true);
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		BrightKeyboardKey key = host.key("a");
		host.tap(key);
		assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.sound_click1));
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
		// drawn pressed until the next frame
		assertEquals(key, ReflectionHelpers.getField(host.keyboard(), "pressedKey"));

		BrightKeyboardOptions.setVibrateOnKeyPress(context, false);
		BrightKeyboardOptions.setClickSoundOnKeyPressEnabled(context, false);
		BrightKeyboardOptions.setHighlightPressedKeys(context, false);
		host.startInput();
		host.draw();
		shadowOf(soundPool).clearPlayed();
		ShadowVibrator.reset();
		host.tap(host.key("b"));
		assertFalse(shadowOf(soundPool).wasResourcePlayed(R.raw.sound_click1));
		assertFalse(shadowOf(vibrator).isVibrating());
		assertNull(ReflectionHelpers.getField(host.keyboard(), "pressedKey"));
	}

	@Test
	public void touchExplorationKeyViewsTypeOnDoubleTapOrLift() {
		AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		shadowOf(accessibilityManager).setEnabled(true);
		shadowOf(accessibilityManager).setTouchExplorationEnabled(true);
		KeyboardHost host = new KeyboardHost();
		host.draw();

		// double-tap mode (the default): a view per key, described for the screen reader, whose click types
		assertEquals(host.keyboard().getKeysOfCurrentSubLayout().size(), host.view.getChildCount());
		View keyView = host.view.getChildAt(host.keyboard().getKeysOfCurrentSubLayout().indexOf(host.key("q")));
		assertEquals("Q", keyView.getContentDescription()); // capitalised at the field's start
		keyView.performClick();
		assertEquals("Q" + DEMO, host.text());

		// lift mode: one view over the keyboard; the touched key is spoken and typed when the finger lifts
		BrightKeyboardOptions.setAccessibilityTabMode(context, AccessibilityTabMode.LIFT);
		host.startInput();
		host.draw();
		assertEquals(1, host.view.getChildCount());
		BrightKeyboardKey key = host.key("w");
		hover(host.view.getChildAt(0), MotionEvent.ACTION_HOVER_ENTER, key);
		// nothing goes to the engine before it is bound; the key is spoken once it is
		assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		assertEquals("w", spokenOnceTheEngineIsReady());
		hover(host.view.getChildAt(0), MotionEvent.ACTION_HOVER_EXIT, key);
		assertEquals("Q" + DEMO + "w" + DEMO, host.text());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void twoFingerDragsMoveTheCursorOrSelect() {
		KeyboardHost host = new KeyboardHost();
		fieldText(host, "hello");
		int y = host.key("a").getDrawRect().centerY();
		// 40 px are 2.5 steps of 5 % of the keyboard's width (320 px)
		twoFingers(host, MotionEvent.ACTION_DOWN, 1, 100, 0, y);
		twoFingers(host, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100, 200, y);
		// both fingers dragged to the left: the cursor moves two characters
		twoFingers(host, MotionEvent.ACTION_MOVE, 2, 60, 160, y);
		assertEquals(3, host.editText.getSelectionStart());
		assertEquals(3, host.editText.getSelectionEnd());
		// one finger held, the other dragged: shift and the cursor key select
		twoFingers(host, MotionEvent.ACTION_MOVE, 2, 60, 120, y);
		assertEquals(3, host.editText.getSelectionStart());
		assertEquals(1, host.editText.getSelectionEnd());
		twoFingers(host, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 60, 120, y);
		twoFingers(host, MotionEvent.ACTION_UP, 1, 60, 0, y);
		assertEquals("hello", host.text());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cursorLocationIsAnnouncedAfterCursorMoves() {
		KeyboardHost host = new KeyboardHost();
		fieldText(host, "hello world");
		host.tap(host.key(KeyCode.CURSOR_LEFT));
		assertEquals(10, host.editText.getSelectionStart());
		assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

		// The option follows the build variant (on in the accessibility variants only).
		ReflectionHelpers.setField(host.view, "accessibilitySayKeyOnSwipe", true);
		host.tap(host.key(KeyCode.CURSOR_LEFT));
		assertEquals(9, host.editText.getSelectionStart());
		// the character after the cursor and its word
		assertEquals("l in world", spokenOnceTheEngineIsReady());
	}

	@Test
	public void optionsKeyOpensTheSettings() {
		KeyboardHost host = new KeyboardHost();
		host.tap(host.key(KeyCode.OPTIONS));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		assertFalse(started.hasExtra("showCodeButton"));

		// with Ctrl the settings offer the code button
		host.tap(host.key(KeyCode.CONTROL));
		host.tap(host.key(KeyCode.OPTIONS));
		started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(started.getBooleanExtra("showCodeButton", false));
	}

	@Test
	public void openKeyboardNotificationReopensTheKeyboard() throws Exception {
		BrightKeyboardOptions.setEnableOpenKeyboardNotification(context, true);
		KeyboardHost host = new KeyboardHost();
		ServiceController<OpenKeyboardService> openKeyboardService = Robolectric.buildService(OpenKeyboardService.class).create();
		runStartedServices(openKeyboardService);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notificationManager).getAllNotifications().size());
		Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

		host.tap(host.key(KeyCode.HIDE));
		assertFalse(host.service.isInputViewShown());
		// a tap on the notification
		notification.contentIntent.send();
		runStartedServices(openKeyboardService);
		assertTrue(host.service.isInputViewShown());

		// with the option off the notification is taken away at the next start of input
		BrightKeyboardOptions.setEnableOpenKeyboardNotification(context, false);
		host.startInput();
		runStartedServices(openKeyboardService);
		assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
	}


	/** The field holds the text with the cursor at its end, and the system tells the keyboard where the cursor is. */
	private static void fieldText(KeyboardHost host, String text) {
		host.editText.setText(text);
		host.editText.setSelection(text.length());
		host.service.onUpdateSelection(0, 0, text.length(), text.length(), -1, -1);
	}


	/** What the key shows. */
	private static String label(KeyboardHost host, BrightKeyboardKey key) {
		return host.keyboard().getKeyLabel(key, host.service.getClipboardHistory(), host.service.getClipboardHistoryScrollPos(),
				host.service.isClipboardHistoryEnabled());
	}

	/** The change-layout key of the current sub layout that leads to the given one. */
	private static BrightKeyboardKey layoutKey(KeyboardHost host, String targetLayout) {
		for (BrightKeyboardKey key : host.keyboard().getKeysOfCurrentSubLayout()) {
			if (key.getKeyCode() == KeyCode.CHANGE_LAYOUT && targetLayout.equals(key.getTargetLayoutName(false, false))) {
				return key;
			}
		}
		throw new AssertionError("no key to " + targetLayout);
	}

	/** The text to speech engine tells that it is bound, as the system does after starting it; returns what it spoke. */
	private static String spokenOnceTheEngineIsReady() {
		ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return engine.getLastSpokenText();
	}

	/** A screen reader's hover over the key (touch exploration). */
	private static void hover(View view, int action, BrightKeyboardKey key) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, key.getDrawRect().centerX(), key.getDrawRect().centerY(), 0);
		event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		view.dispatchGenericMotionEvent(event);
		event.recycle();
		KeyboardHost.idle();
	}

	/** A touch event of one or two fingers at the same height. */
	private static void twoFingers(KeyboardHost host, int action, int fingers, int x0, int x1, int y) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int idx = 0; idx < fingers; idx++) {
			properties[idx] = new MotionEvent.PointerProperties();
			properties[idx].id = idx;
			coords[idx] = new MotionEvent.PointerCoords();
			coords[idx].x = idx == 0 ? x0 : x1;
			coords[idx].y = y;
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
		host.view.dispatchTouchEvent(event);
		event.recycle();
		KeyboardHost.idle();
	}

	/** Runs the started service's commands, as the system does. */
	private static void runStartedServices(ServiceController<OpenKeyboardService> service) {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			service.withIntent(intent).startCommand(0, 0);
		}
	}
}
