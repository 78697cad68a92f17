/*
 * Drives the keyboard service through KeyboardHost under Robolectric, then checks the field's
 * text, the sub layout shown, key positions or the key events that reach the field. Keys are
 * tapped by label, by KeyCode, or by their change-layout target. Options and custom layout files
 * are written before the host is built, because the host starts input when it is created. Static
 * state is cleared around every test, so cached keyboards and options never carry over between
 * tests.
 */
package de.renlezo.brightkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.renlezo.brightkeyboard.BrightKeyboardView.KeyCode;
import de.renlezo.brightkeyboard.view.PermissionsOnOpenKeyboardActivity;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTypingTest {
	/**
	 * In the expected texts D follows each char the host types. The emoji tapped on the people sub
	 * layout is the one case where no D follows.
	 */
	private static final String D = BrightKeyboardView.DEMO_VERSION_TEXT;
	private static final String SMILE = "\uD83D\uDE04";
	/**
	 * The sub layout name is kept unresolved, placeholders included, because getCurrentSubLayout
	 * and key targets report names in that form.
	 */
	private static final String SPECIAL_KEYS = "$text{special} $text{keys}";

	/**
	 * Running this both before and after each test keeps one test's options and caches from
	 * reaching the next.
	 */
	@Before
	@After
	public void forgetStaticState() {
		KeyboardHost.forgetStaticState();
	}

	@Test
	public void showsKeyboardForTextField() {
		KeyboardHost host = new KeyboardHost();
		assertTrue(host.service.isInputViewShown());
		assertEquals("$text{main}", host.keyboard().getCurrentSubLayout());
		// The letter rows lie above the HIDE key, and the HIDE key ends inside the view, so the
		// whole layout fits the view's height.
		assertTrue(host.key("q").getDrawRect().top < host.key(KeyCode.HIDE).getDrawRect().top);
		assertTrue(host.key(KeyCode.HIDE).getDrawRect().bottom <= host.view.getHeight());
		host.draw();
		// Drawing must not produce an error log file.
		assertFalse(BrightKeyboardUtil.doesErrorLogFileExistIgnoreErrors());
		// without the storage permission the service opens the permission screen
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PermissionsOnOpenKeyboardActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	// the cached copy of a custom layout survives a new input view
	@Test
	public void keepsCachedCustomLayoutAcrossInputViews() throws Exception {
		// The layout has a single 1x1 cell holding one key.
		File file = writeCustomLayout("mine", "<layout name=\"main\">" + key("ä") + "</layout>");
		new KeyboardHost();
		// the external file can no longer be read, and the process starts anew
		assertTrue(file.delete());
		BrightKeyboardService.clearKeyboardCache();
		KeyboardHost host = new KeyboardHost();
		host.type("ä");
		// The "ä" is the first char in the field, so auto-capitalisation turns it into "Ä".
		assertEquals("Ä" + D, host.text());
	}

	@Test
	public void typesCharactersWithDemoNotice() {
		KeyboardHost host = new KeyboardHost();
		host.type("hi");
		assertEquals("H" + D + "i" + D, host.text());
	}

	// an auto-capitalised key with more than one char is typed as it is
	@Test
	public void typesMultiCharKeyAtFieldStart() throws Exception {
		// SMILE takes two Java chars, so this key has a label longer than one char.
		writeCustomLayout("emoji", "<layout name=\"main\">" + key(SMILE) + "</layout>");
		KeyboardHost host = new KeyboardHost();
		host.tap(host.key(SMILE));
		assertEquals(SMILE + D, host.text());
	}

	@Test
	public void shiftCapsLockAltAndAutoCapitalisation() {
		KeyboardHost host = new KeyboardHost();
		host.type("ab");
		// SHIFT affects only the next char ("C", then "d"). CAPS_LOCK keeps "e" and "f" upper case
		// until it is tapped again. ALT turns "q" into "1" once, then "g" is typed plain.
		host.tap(host.key(KeyCode.SHIFT));
		host.type("cd");
		host.tap(host.key(KeyCode.CAPS_LOCK));
		host.type("ef");
		host.tap(host.key(KeyCode.CAPS_LOCK));
		host.tap(host.key(KeyCode.ALT));
		host.type("qg");
		assertEquals("A" + D + "b" + D + "C" + D + "d" + D + "E" + D + "F" + D + "1" + D + "g" + D, host.text());

		// a sentence start in the field's text capitalises the next char
		host.editText.setText("Hi. ");
		host.editText.setSelection(4);
		// startInput must follow setText so the service reads the new text; the cursor at 4 sits
		// after "Hi. ".
		host.startInput();
		host.type("h");
		assertEquals("Hi. H" + D, host.text());
	}

	@Test
	public void controlAndSystemSymbolSendKeyEvents() {
		KeyboardHost host = new KeyboardHost();
		// The listener consumes every key event, so the field stays empty; this is why the text is
		// "" at the end.
		List<String> keyEvents = recordKeyEvents(host);
		// CONTROL sends CTRL_LEFT, and then "a" arrives as a ctrl+A key event instead of text.
		// After SYSTEM_SYMBOL (META_LEFT), "x" is also sent as a key event, this time without
		// ctrl.
		host.tap(host.key(KeyCode.CONTROL));
		host.type("a");
		host.tap(changeLayoutKey(host, SPECIAL_KEYS));
		host.tap(host.key(KeyCode.SYSTEM_SYMBOL));
		host.tap(changeLayoutKey(host, "$text{main}"));
		host.type("x");
		assertEquals(Arrays.asList("ctrl+" + KeyEvent.KEYCODE_CTRL_LEFT, "ctrl+" + KeyEvent.KEYCODE_A,
				"" + KeyEvent.KEYCODE_META_LEFT, "" + KeyEvent.KEYCODE_X), keyEvents);
		assertEquals("", host.text());
	}

	@Test
	public void changeLayoutKeysOpenSubLayoutsAndTheCurrentOneIsRemembered() {
		KeyboardHost host = new KeyboardHost();
		host.tap(changeLayoutKey(host, "$text{symbols}"));
		host.type("1");
		assertEquals("1" + D, host.text());
		// a new input session on a new keyboard, as after a change in the settings
		BrightKeyboardService.clearKeyboardCache();
		// The cache is cleared first, so startInput has to build a new keyboard.
		host.startInput();
		assertEquals("$text{symbols}", host.keyboard().getCurrentSubLayout());
		host.tap(changeLayoutKey(host, "$text{main}"));
		for (String target : Arrays.asList("$text{people}", "$text{diacritics}", "$text{userDefinedKeys}", "$text{clipboardHistory}", SPECIAL_KEYS)) {
			host.tap(changeLayoutKey(host, target));
			assertEquals(target, host.keyboard().getCurrentSubLayout());
			host.tap(changeLayoutKey(host, "$text{main}"));
		}
		// Once SHIFT or ALT is on, the key whose plain target is symbols leads somewhere else:
		// numericKeypad with SHIFT, special keys with ALT.
		host.tap(host.key(KeyCode.SHIFT));
		host.tap(changeLayoutKey(host, "$text{symbols}"));
		assertEquals("$text{numericKeypad}", host.keyboard().getCurrentSubLayout());
		host.tap(changeLayoutKey(host, "$text{main}"));
		host.tap(host.key(KeyCode.ALT));
		host.tap(changeLayoutKey(host, "$text{symbols}"));
		assertEquals(SPECIAL_KEYS, host.keyboard().getCurrentSubLayout());

		// A number input type opens the numeric keypad right away.
		KeyboardHost numberField = new KeyboardHost(InputType.TYPE_CLASS_NUMBER);
		assertEquals("$text{numericKeypad}", numberField.keyboard().getCurrentSubLayout());
	}

	// a subtype locale with a region picks the sub layout of its language
	@Test
	public void opensSubLayoutOfTheSubtypeLanguage() throws Exception {
		writeCustomLayout("two", "<layout name=\"de\" languageISO639Part1=\"de\">" + key("ä") + "</layout>"
				+ "<layout name=\"en\" languageISO639Part1=\"en\">" + key("a") + "</layout>");
		InputMethodManager imm = (InputMethodManager) context().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The region in "en_US" is ignored; only the language "en" selects the sub layout tagged
		// "en".
		shadowOf(imm).setCurrentInputMethodSubtype(new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeLocale("en_US").build());
		KeyboardHost host = new KeyboardHost();
		assertEquals("en", host.keyboard().getCurrentSubLayout());
	}

	@Test
	public void switchKeyboardKeyChangesToCompanionLayout() {
		KeyboardHost host = new KeyboardHost();
		// In the default layout "q" starts at left 1 and in the companion layout at 0, so two taps
		// bring the default layout back.
		assertEquals(1, host.key("q").getDrawRect().left);
		host.tap(host.key(KeyCode.SWITCH_KEYBOARD));
		assertEquals(0, host.key("q").getDrawRect().left);
		host.tap(host.key(KeyCode.SWITCH_KEYBOARD));
		assertEquals(1, host.key("q").getDrawRect().left);
	}

	@Test
	public void switchKeyboardKeyGoesThroughChosenLayouts() throws Exception {
		BrightKeyboardOptions.setUseMultipleKeyboards(context(), true);
		// The order of this list is the order the switch key steps through; each type call depends
		// on the layout reached, since ü, à and ç each need a different layout.
		BrightKeyboardOptions.setPortraitKeyboardLayoutNames(context(), Arrays.asList("us_margin", "de_margin", "fr_margin"));
		KeyboardHost host = new KeyboardHost();
		host.tap(host.key(KeyCode.SWITCH_KEYBOARD));
		host.type("ü");
		host.tap(host.key(KeyCode.SWITCH_KEYBOARD));
		host.type("à");
		host.tap(host.key(KeyCode.SWITCH_KEYBOARD));
		// control switches backwards
		host.tap(host.key(KeyCode.CONTROL));
		host.tap(host.key(KeyCode.SWITCH_KEYBOARD));
		host.type("ç");
		assertEquals("Ü" + D + "à" + D + "ç" + D, host.text());
	}

	@Test
	public void emojiKeysTypeEmojiAndAreSpokenByName() {
		AccessibilityManager accessibilityManager = (AccessibilityManager) context().getSystemService(Context.ACCESSIBILITY_SERVICE);
		// Touch exploration is turned on so the key views carry content descriptions that can be
		// read.
		shadowOf(accessibilityManager).setEnabled(true);
		shadowOf(accessibilityManager).setTouchExplorationEnabled(true);
		KeyboardHost host = new KeyboardHost();
		host.draw();
		host.tap(changeLayoutKey(host, "$text{people}"));
		View smile = viewAt(host, host.keyboard().getKeysOfCurrentSubLayout().get(0));
		assertEquals("smiling face with open mouth and smiling eyes", smile.getContentDescription());
		host.tap(host.keyboard().getKeysOfCurrentSubLayout().get(0));
		assertEquals(SMILE, host.text());
	}

	@Test
	public void diacriticKeyThenLetterTypesAccentedLetter() {
		KeyboardHost host = new KeyboardHost();
		host.tap(changeLayoutKey(host, "$text{diacritics}"));
		host.tap(host.key("$diacritic{accentAcute}"));
		host.type("ee");
		// The acute key affects only the next letter. That letter is also first in the field, so
		// it becomes "É"; the second "e" stays plain.
		assertEquals("É" + D + "e" + D, host.text());
	}

	@Test
	public void holdingBackspaceRepeatsAtTheSetRate() throws Exception {
		// 300 repeats per minute is one every 200 ms. With about 2000 ms held, at most 10 repeats
		// pass the check.
		BrightKeyboardOptions.setKeyRepeatsPerMinute(context(), 300);
		KeyboardHost host = new KeyboardHost();
		host.editText.setText("0123456789");
		host.editText.setSelection(10);
		Rect backspace = host.key(KeyCode.BACKSPACE).getDrawRect();
		long start = System.nanoTime();
		host.touch(MotionEvent.ACTION_DOWN, backspace.centerX(), backspace.centerY());
		// held past the long press time, then a second more
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Thread.sleep(1000);
		host.touch(MotionEvent.ACTION_UP, backspace.centerX(), backspace.centerY());
		long heldMillis = (System.nanoTime() - start) / 1000000;
		// Each repeat deletes one of the 10 chars.
		int repeats = 10 - host.text().length();
		// one repeat every 200 ms at most
		assertTrue("" + repeats, repeats >= 2 && repeats <= heldMillis / 200);
	}

	@Test
	public void editingAndFunctionKeys() {
		KeyboardHost host = new KeyboardHost();
		List<String> keyEvents = recordKeyEvents(host);
		host.editText.setText("ab");
		host.editText.setSelection(2);
		host.tap(host.key(KeyCode.ENTER));
		host.tap(host.key(KeyCode.BACKSPACE));
		host.tap(changeLayoutKey(host, SPECIAL_KEYS));
		host.tap(host.key(KeyCode.HOME));
		host.tap(host.key(KeyCode.DELETE));
		assertEquals("b", host.text());
		// END from a selection goes to the end of the text
		host.editText.setSelection(0, 1);
		// The service is told about the new 0..1 selection, so END acts on the selection and puts
		// the cursor at 1, the end of "b".
		host.service.onUpdateSelection(0, 0, 0, 1, -1, -1);
		host.tap(host.key(KeyCode.END));
		assertEquals(1, host.editText.getSelectionStart());
		host.tap(host.key(KeyCode.SELECT_ALL));
		assertEquals(0, host.editText.getSelectionStart());
		assertEquals(1, host.editText.getSelectionEnd());
		host.tap(host.key(KeyCode.CUT));
		assertEquals("", host.text());
		host.tap(host.key(KeyCode.PASTE));
		host.tap(host.key(KeyCode.TIMESTAMP));
		// After the pasted "b" comes a stamp of four digits, two, two, a double underscore, then
		// two and two.
		assertTrue(host.text(), host.text().matches("b\\d{4}_\\d\\d_\\d\\d__\\d\\d_\\d\\d"));
		for (KeyCode keyCode : Arrays.asList(KeyCode.CURSOR_LEFT, KeyCode.CURSOR_UP, KeyCode.PAGE_DOWN, KeyCode.TAB, KeyCode.ESCAPE, KeyCode.F1, KeyCode.UNDO, KeyCode.REDO)) {
			host.tap(host.key(keyCode));
		}
		// DELETE, SELECT_ALL, CUT, PASTE and TIMESTAMP have no entries, so they change the field
		// without key events. UNDO and REDO each send CTRL_LEFT, then ctrl+Z or ctrl+Y.
		assertEquals(Arrays.asList("" + KeyEvent.KEYCODE_ENTER, "" + KeyEvent.KEYCODE_DEL, "" + KeyEvent.KEYCODE_MOVE_HOME, "" + KeyEvent.KEYCODE_MOVE_END,
				"" + KeyEvent.KEYCODE_DPAD_LEFT, "" + KeyEvent.KEYCODE_DPAD_UP, "" + KeyEvent.KEYCODE_PAGE_DOWN, "" + KeyEvent.KEYCODE_TAB,
				"" + KeyEvent.KEYCODE_ESCAPE, "" + KeyEvent.KEYCODE_F1, "ctrl+" + KeyEvent.KEYCODE_CTRL_LEFT, "ctrl+" + KeyEvent.KEYCODE_Z,
				"ctrl+" + KeyEvent.KEYCODE_CTRL_LEFT, "ctrl+" + KeyEvent.KEYCODE_Y), keyEvents);
		host.tap(host.key(KeyCode.HIDE));
		assertFalse(host.service.isInputViewShown());
	}

	/** Key events that reach the field, which leaves them to the test. */
	private static List<String> recordKeyEvents(KeyboardHost host) {
		final List<String> keyEvents = new ArrayList<>();
		host.editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN is recorded, so each key yields one entry, prefixed "ctrl+"
				// when the event carries the ctrl meta state. Returning true consumes the event,
				// so the field never applies it.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					keyEvents.add((event.isCtrlPressed() ? "ctrl+" : "") + keyCode);
				}
				return true;
			}
		});
		return keyEvents;
	}

	private static View viewAt(KeyboardHost host, BrightKeyboardKey key) {
		// A child view matches when its left and top equal the key's draw rect corner. If no child
		// matches, the test fails with an AssertionError.
		for (int idx = 0; idx < host.view.getChildCount(); idx++) {
			View child = host.view.getChildAt(idx);
			if (child.getLeft() == key.getDrawRect().left && child.getTop() == key.getDrawRect().top) {
				return child;
			}
		}
		throw new AssertionError("no view for " + key);
	}



	private static BrightKeyboardKey changeLayoutKey(KeyboardHost host, String target) {
		// Only the current sub layout is searched. The target is read with both flags false, so a
		// key whose target changes under SHIFT or ALT is still found by its plain target.
		for (BrightKeyboardKey key : host.keyboard().getKeysOfCurrentSubLayout()) {
			if (key.getKeyCode() == KeyCode.CHANGE_LAYOUT && target.equals(key.getTargetLayoutName(false, false))) {
				return key;
			}
		}
		throw new AssertionError("no key to " + target + " in " + host.keyboard().getCurrentSubLayout());
	}

	private static String key(String plain) {
		// The key fills cell 0,0 of the 1x1 grid. The text goes into the attribute unescaped, so
		// it must not contain quotes or XML markup chars.
		return "<key splitMode=\"stretch\" left=\"0\" top=\"0\" keyType=\"plain\" plain=\"" + plain + "\"/>";
	}

	/** A layout file as the layout editor or a keyboard import leaves it, chosen as the current layout. */
	private static File writeCustomLayout(String name, String subLayouts) throws Exception {
		// The file must be written, and the options set, before the KeyboardHost is created; the
		// name is used both for the file and for the chosen layout.
		File file = new File(BrightKeyboardUtil.getCustomKeyboardsDir(), name + ".xml");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(("<BrightKeyboardLayout gridSizeX=\"1\" gridSizeY=\"1\" defaultKeyWidth=\"1\" defaultKeyHeight=\"1\" keyEdgeRadius=\"8\""
					+ " shineAreaHeight=\"0.35\" imageLabelMarginX=\"0.25\" imageLabelMarginY=\"0.2\">" + subLayouts + "</BrightKeyboardLayout>").getBytes("UTF-8"));
		}
		BrightKeyboardOptions.setSimpleModeLayoutName(context(), name);
		BrightKeyboardOptions.setCurrentLayout(context(), name, "test");
		return file;
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
