package de.renlezo.brightkeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Does the system's part for the tests: binds BrightKeyboardService to a real EditText the way the
 * input method framework does (start input with the field's InputConnection and EditorInfo, then
 * show the window, which creates and starts the input view), and touches keys on the keyboard view.
 */
public class KeyboardHost {
	public final Activity activity;
	public final EditText editText;
	public final BrightKeyboardService service;
	public BrightKeyboardView view;

	public KeyboardHost() {
		this(0);
	}

	/**
	 * @param inputType the field's input type, 0 for plain text
	 */
	public KeyboardHost(int inputType) {
		this(Robolectric.buildActivity(Activity.class).setup().get(), inputType);
	}

	private KeyboardHost(Activity activity, int inputType) {
		this(activity, newField(activity, inputType));
	}

	private static EditText newField(Activity activity, int inputType) {
		EditText editText = new EditText(activity);
		if (inputType != 0) {
			editText.setInputType(inputType);
		}
		return editText;
	}

	/** Binds the keyboard to a field of a screen of the program; a new field is shown alone. */
	public KeyboardHost(Activity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
		if (editText.getParent() == null) {
			activity.setContentView(editText);
		}
		editText.requestFocus();
		service = Robolectric.buildService(BrightKeyboardService.class).create().get();
		startInput();
		// the window token the system hands to the input method's window
		ReflectionHelpers.callInstanceMethod(service.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
		service.showWindow(true);
		// the field's window keeps the focus, so key events sent by the keyboard reach the field
		ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "windowFocusChanged",
				ClassParameter.from(boolean.class, true));
		idle();
		view = findView(service.getWindow().getWindow().getDecorView());
	}

	/**
	 * Preferences and files are new for every test; the options' in-memory cache and the service's
	 * keyboard cache are static and are emptied here.
	 */
	public static void forgetStaticState() {
		for (String cache : new String[] { "cachedSettingsBoolean", "cachedSettingsInt", "cachedSettingsFloat", "cachedSettingsString" }) {
			ReflectionHelpers.<Map<?, ?>>getStaticField(BrightKeyboardOptions.class, cache).clear();
		}
		BrightKeyboardService.clearKeyboardCache();
	}

	/** A new input session on the same field, as when the field gets the focus again. */
	public void startInput() {
		EditorInfo editorInfo = new EditorInfo();
		InputConnection inputConnection = editText.onCreateInputConnection(editorInfo);
		editorInfo.packageName = activity.getPackageName();
		ReflectionHelpers.callInstanceMethod(InputMethodService.class, service, "doStartInput",
				ClassParameter.from(InputConnection.class, inputConnection),
				ClassParameter.from(EditorInfo.class, editorInfo),
				ClassParameter.from(boolean.class, false));
		idle();
	}

	public BrightKeyboardKeyboard keyboard() {
		return ReflectionHelpers.getField(view, "keyboard");
	}

	/** The first key of the current sub layout whose plain character is the given text. */
	public BrightKeyboardKey key(String plainChar) {
		for (BrightKeyboardKey key : keyboard().getKeysOfCurrentSubLayout()) {
			if (plainChar.equals(key.getConfigPlainCharString())) {
				return key;
			}
		}
		throw new AssertionError("no key '" + plainChar + "' in " + keyboard().getCurrentSubLayout());
	}

	/** The first key of the current sub layout with the given key code. */
	public BrightKeyboardKey key(BrightKeyboardView.KeyCode keyCode) {
		for (BrightKeyboardKey key : keyboard().getKeysOfCurrentSubLayout()) {
			if (keyCode == key.getKeyCode()) {
				return key;
			}
		}
		throw new AssertionError("no key " + keyCode + " in " + keyboard().getCurrentSubLayout());
	}

	/** A finger put down on the key and lifted again. */
	public void tap(BrightKeyboardKey key) {
		int x = key.getDrawRect().centerX();
		int y = key.getDrawRect().centerY();
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void type(String plainChars) {
		for (int idx = 0; idx < plainChars.length(); idx++) {
			tap(key(plainChars.substring(idx, idx + 1)));
		}
	}

	public void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	/** A frame of the keyboard as the screen draws it; the per-key views for touch exploration are made while drawing. */
	public void draw() {
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		idle();
	}

	public String text() {
		return editText.getText().toString();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static BrightKeyboardView findView(View view) {
		if (view instanceof BrightKeyboardView) {
			return (BrightKeyboardView) view;
		}
		if (view instanceof ViewGroup) {
			for (int idx = 0; idx < ((ViewGroup) view).getChildCount(); idx++) {
				BrightKeyboardView found = findView(((ViewGroup) view).getChildAt(idx));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
