/*
 * Drives the settings, keyboard-choice and look screens in Robolectric by clicking their views,
 * answering the dialogs they open and reading back what BrightKeyboardOptions then returns. The
 * helpers slide, choose and clickRow act on the dialog shown last, then call KeyboardHost.idle so
 * the work they set off has run before any assertion. open takes the next started Intent off the
 * application's record, so each click that starts a screen is followed by open before the next one
 * is checked. Cached option values are cleared before and after every test.
 */
package de.renlezo.brightkeyboard.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import de.renlezo.brightkeyboard.BrightKeyboardKeyboard;
import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.KeyboardHost;
import de.renlezo.brightkeyboard.R;
import de.renlezo.brightkeyboard.editor.EditKeyboardActivity;
import de.renlezo.brightkeyboard.packagestructure2.view.MenuAutoCorrectActivity;
import de.renlezo.brightkeyboard.view.DonationActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
	/**
	 * The application whose shadow records every started Activity, read by open and by the link
	 * checks.
	 */
	private final Application application = RuntimeEnvironment.getApplication();

	/**
	 * BrightKeyboardOptions keeps read values in static maps that outlive Robolectric's reset; the
	 * keyboard previews load on the main thread here, so they are ready when a step is done.
	 */
	@Before
	@After
	public void forgetCachedOptions() {
		// Clears the static option maps so a value cached in one test does not answer a read in
		// the next.
		KeyboardHost.forgetStaticState();
		// Runs each AsyncTask on the calling thread at once, so a preview has finished loading
		// when the step that started it returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Each switch flips its option and shows the new state; each slider stores its value. */
	@Test
	public void settingsSwitchesAndSlidersStoreTheOptions() {
		// setup() runs create, start and resume, so the views exist and their listeners are
		// attached before the clicks.
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The six switches are listed in the same order as the values switchOptions returns, so
		// index idx pairs each view with its option.
		int[] switches = {R.id.fragment_settings_gap_value_view, R.id.fragment_settings_auto_upper_case_value_view,
				R.id.fragment_settings_open_keyboard_notification_value_view, R.id.fragment_settings_highlight_pressed_key_value_view,
				R.id.fragment_settings_vibrate_on_krepress_value_view, R.id.fragment_settings_clipboard_history_value_view};
		// The states are taken before clicking, so the test holds whatever the defaults are.
		boolean[] before = switchOptions();
		for (int id : switches) {
			settings.findViewById(id).performClick();
		}
		boolean[] after = switchOptions();
		for (int idx = 0; idx < switches.length; idx++) {
			// Because both arrays share one order, a click that flipped the wrong option fails at
			// that index.
			assertEquals(!before[idx], after[idx]);
			// The switch's label must name the new state, not the old one.
			assertEquals(settings.getString(after[idx] ? R.string.general_activated : R.string.general_deactivated), text(settings, switches[idx]));
		}

		// Progress 85 is expected to store a landscape scale of 1.2, shown as 120%.
		slide(settings, R.id.fragment_settings_keyboard_height_landscape_button, 85);
		// Progress 0, the slider's lowest position, is expected to store a portrait scale of 0.3.
		slide(settings, R.id.fragment_settings_keyboard_height_portrait_info_view, 0);
		// Progress 9 is expected to store 600 repeats per minute, which the label shows as 600 /
		// 60 = 10 per second.
		slide(settings, R.id.fragment_settings_repeat_speed_button, 9);
		assertEquals(1.2, BrightKeyboardOptions.getLandscapeKeyboardHeightScale(settings), 0.001);
		assertEquals("120%", text(settings, R.id.fragment_settings_keyboard_height_landscape_value_view));
		assertEquals(0.3, BrightKeyboardOptions.getPortraitKeyboardHeightScale(settings), 0.001);
		assertEquals(600, BrightKeyboardOptions.getKeyRepeatsPerMinute(settings), 0.001);
		assertEquals("10 per second", text(settings, R.id.fragment_settings_repeat_speed_value_view));
	}

	/** The buttons open their screens. */
	@Test
	public void settingsButtonsOpenTheirScreens() {
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Pairs of view id and the Activity class its click must start; both the look button and
		// the look value view lead to the look chooser.
		Object[][] buttons = {
				{R.id.fragment_settings_keyboard_layout_button, MenuChooseKeyboardActivity.class},
				{R.id.fragment_settings_keyboard_editor_button, EditKeyboardActivity.class},
				{R.id.fragment_settings_look_button, MenuChooseLookActivity.class},
				{R.id.fragment_settings_look_value_view, MenuChooseLookActivity.class},
				{R.id.fragment_settings_user_defined_keys_button, MenuUserDefinedKeysActivity.class},
				{R.id.fragment_settings_templates_button, MenuTemplatesActivity.class},
				{R.id.fragment_settings_auto_correct_value_view, MenuAutoCorrectActivity.class},
				{R.id.fragment_settings_sound_settings, MenuSoundSettingsActivity.class},
				{R.id.fragment_settings_donation_button, DonationActivity.class}};
		for (Object[] button : buttons) {
			settings.findViewById((Integer) button[0]).performClick();
			// open asserts that the started Intent names this class before building it; every
			// entry in the second column is an Activity class, so the unchecked cast holds.
			Activity screen = open((Class<? extends Activity>) button[1]);
			// The opened screen must not finish itself during setup.
			assertFalse(screen.isFinishing());
		}

		// These two buttons open outside links, so only the data URI of the started Intent is
		// compared.
		settings.findViewById(R.id.fragment_settings_custom_keyboard_info_button).performClick();
		assertEquals(Uri.parse(SettingsFragment.CUSTOM_KEYBOARD_HELP_URL), shadowOf(application).getNextStartedActivity().getData());
		settings.findViewById(R.id.fragment_settings_open_website_text_button).performClick();
		assertEquals(Uri.parse(BrightKeyboardUtil.getWebSiteURL()), shadowOf(application).getNextStartedActivity().getData());
	}

	/** Simple mode, a layout chosen by language and keyboard, paged through in the preview. */
	@Test
	public void simpleModeChoosesLayoutWithPreview() {
		Activity activity = Robolectric.buildActivity(MenuChooseKeyboardActivity.class).setup().get();
		Spinner languages = (Spinner) activity.findViewById(R.id.menu_choose_keyboard_language_spinner);
		Spinner keyboards = (Spinner) activity.findViewById(R.id.menu_choose_keyboard_keyboard_spinner);
		languages.setSelection(indexOf(languages, "de"));
		// Lets the spinner's selection listener and the preview load finish before the stored
		// layout is read.
		KeyboardHost.idle();
		// Choosing the language "de" alone is expected to select the layout de_margin.
		assertEquals("de_margin", BrightKeyboardOptions.getCurrentLayoutName(activity));
		languages.setSelection(indexOf(languages, "us"));
		KeyboardHost.idle();
		// After switching to "us" the keyboard spinner lists that language's layouts, and the
		// variant without margins is picked here.
		keyboards.setSelection(indexOf(keyboards, "us_no_margin"));
		KeyboardHost.idle();
		assertEquals("us_no_margin", BrightKeyboardOptions.getCurrentLayoutName(activity));
		// Simple mode remembers the choice as well, so it is not only the current layout that
		// changes.
		assertEquals("us_no_margin", BrightKeyboardOptions.getSimpleModeLayoutName(activity));

		// the preview shows the chosen layout (the one without margins) and pages through its sub layouts
		MenuKeyboardView preview = (MenuKeyboardView) activity.findViewById(R.id.menu_choose_keyboard_keyboard_view);
		// A horizontal key margin of 0 shows that the preview loaded the no-margin variant and not
		// the layout chosen before.
		assertEquals(0.0, preview.getKeyboard().getConfigKeyMarginX(), 0.0);
		TextView subLayoutLabel = (TextView) activity.findViewById(R.id.menu_choose_keyboard_sublayout_name_text_view);
		// The label ends in "(page / count)"; with three sub layouts the first page reads "(1 /
		// 3)".
		String pages = " / " + preview.getSubLayoutNames().size() + ")";
		assertTrue(subLayoutLabel.getText().toString().endsWith("(1" + pages));
		// A move of 200 pixels to the left is expected to turn to the next sub layout.
		fling(preview, -200);
		assertEquals(preview.getSubLayoutNames().get(1), preview.getSublayoutName());
		assertTrue(subLayoutLabel.getText().toString().endsWith("(2" + pages));
	}

	/** Advanced mode lists for portrait and landscape: add, move, remove. */
	@Test
	public void advancedModeEditsPortraitAndLandscapeLists() throws Exception {
		Activity activity = Robolectric.buildActivity(MenuChooseKeyboardActivity.class).setup().get();
		// The check box stores the multiple-keyboards option and shows the container of the list.
		activity.findViewById(R.id.menu_choose_keyboard_multiple_keyboards_check_box).performClick();
		assertTrue(BrightKeyboardOptions.getUseMultipleKeyboards(activity));
		ListView list = (ListView) activity.findViewById(R.id.menu_manage_selected_keyboards_keyboards_list_view);
		assertEquals(View.VISIBLE, ((View) list.getParent()).getVisibility());

		// Row 1 follows the single starting entry; choosing de_margin there appends it, which the
		// move below proves by giving de_margin, us_margin.
		clickRow(list, 1);
		choose("de_margin");
		// Move down on row 0 swaps it with row 1.
		clickRow(list, 0);
		choose(activity.getString(R.string.menu_manage_selected_keyboards_move_down));
		assertEquals(Arrays.asList("de_margin", "us_margin"), BrightKeyboardOptions.getPortraitKeyboardLayoutNames(activity));
		// Row 1 now holds us_margin, so removing it leaves only de_margin.
		clickRow(list, 1);
		choose(activity.getString(R.string.menu_manage_selected_keyboards_remove));
		assertEquals(Arrays.asList("de_margin"), BrightKeyboardOptions.getPortraitKeyboardLayoutNames(activity));

		// selecting landscape shows the landscape list, which starts with the current layout
		activity.findViewById(R.id.menu_manage_selected_keyboards_different_keyboards_for_vertical_and_horizontal_check_box).performClick();
		// Switching to landscape makes the same ListView show the landscape list.
		activity.findViewById(R.id.menu_manage_selected_keyboards_choose_landscape_keyboards_radio_button).performClick();
		// The adapter's items are Pairs whose first value is the layout name.
		assertEquals("us_margin", ((Pair<?, ?>) list.getAdapter().getItem(0)).first);
		clickRow(list, 1);
		// Choosing fr_margin from row 1 appends it, giving us_margin, fr_margin.
		choose("fr_margin");
		clickRow(list, 1);
		// Moving row 1 up gives fr_margin, us_margin.
		choose(activity.getString(R.string.menu_manage_selected_keyboards_move_up));
		assertEquals(Arrays.asList("fr_margin", "us_margin"), BrightKeyboardOptions.getLandscapeKeyboardLayoutNames(activity));
		// Edits made to the landscape list must leave the portrait list unchanged.
		assertEquals(Arrays.asList("de_margin"), BrightKeyboardOptions.getPortraitKeyboardLayoutNames(activity));

		// the menu offers neither move, but moving the first entry up or the last one down must
		// leave the list as it is, without an error
		Object fragment = activity.getFragmentManager().findFragmentById(R.id.menu_choose_keyboard_advanced_fragment);
		// The arguments are the entry's index and the direction: (0, -1) moves the first entry up,
		// and (1, 1) moves the last of the two entries down.
		ReflectionHelpers.callInstanceMethod(fragment, "moveEntryActionPerformed", ClassParameter.from(int.class, 0), ClassParameter.from(int.class, -1));
		ReflectionHelpers.callInstanceMethod(fragment, "moveEntryActionPerformed", ClassParameter.from(int.class, 1), ClassParameter.from(int.class, 1));
		assertEquals(Arrays.asList("fr_margin", "us_margin"), BrightKeyboardOptions.getLandscapeKeyboardLayoutNames(activity));
		// The absence of the error log file shows that neither call logged an exception.
		assertFalse(BrightKeyboardUtil.doesErrorLogFileExistIgnoreErrors());
	}

	/** On a Czech device the keyboard starts with the Czech layout. */
	@Test
	public void czechDeviceStartsWithTheCzechLayout() {
		// The device locale is saved so it can be restored afterwards.
		Locale locale = Locale.getDefault();
		// Options were cleared before the test, so the first layout chosen follows this default
		// locale.
		Locale.setDefault(new Locale("cs", "CZ"));
		try {
			Activity activity = Robolectric.buildActivity(MenuChooseKeyboardActivity.class).setup().get();
			assertEquals("cz_no_margin", BrightKeyboardOptions.getSimpleModeLayoutName(activity));
		} finally {
			// Restoring in finally keeps a failed assertion from leaving the Czech locale in place
			// for later tests.
			Locale.setDefault(locale);
		}
	}

	/** A predefined look chosen from the list, shown in the look chooser's preview. */
	@Test
	public void predefinedLookIsChosenFromTheList() {
		Activity chooser = Robolectric.buildActivity(MenuChooseLookActivity.class).setup().get();
		chooser.findViewById(R.id.menu_choose_look_predefined_look_button).performClick();
		// The button finishes the chooser and starts the list of predefined looks, which open
		// checks next.
		assertTrue(chooser.isFinishing());
		Activity looks = open(MenuPredefinedLookActivity.class);
		ListView list = (ListView) looks.findViewById(R.id.menu_predefined_look_list_view);
		// Clicking a row stores that look's name and finishes the list.
		clickRow(list, indexOf(list, "black_green"));
		assertTrue(looks.isFinishing());
		assertEquals("black_green", BrightKeyboardOptions.getCurrentLookName(looks));

		// open asserts that finishing the list started the chooser again.
		chooser = open(MenuChooseLookActivity.class);
		// The button's label is expected to end with ": " followed by the chosen look's name.
		assertTrue(text(chooser, R.id.menu_choose_look_predefined_look_button).endsWith(": black_green"));
		// black_green draws a green gradient behind the keys, black none
		assertNotNull(ReflectionHelpers.getField(preview(chooser), "backgroundGradientColor1"));
	}

	/** A custom image with its transparency and the text size, stored and shown in the preview. */
	@Test
	public void customImageWithTransparencyAndTextSize() throws Exception {
		Activity chooser = Robolectric.buildActivity(MenuChooseLookActivity.class).setup().get();
		// The radio button stores the skin type right away and shows the image controls.
		chooser.findViewById(R.id.menu_choose_look_custom_image_radio_button).performClick();
		assertEquals(BrightKeyboardOptions.SkinType.CUSTOM_IMAGE, BrightKeyboardOptions.getSkinType(chooser));
		assertEquals(View.VISIBLE, chooser.findViewById(R.id.menu_choose_look_custom_image_layout).getVisibility());

		chooser.findViewById(R.id.menu_choose_look_select_image_button).performClick();
		// The select button starts an activity for a result; its Intent is needed to deliver the
		// answer below.
		Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
		// A real 20 by 10 PNG is written so that the chooser has a file it can decode.
		File image = new File(chooser.getFilesDir(), "background.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivers the result as the document picker would, with the file's URI as the data.
		shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		// The option stores the URI string, not a plain file path.
		assertEquals(Uri.fromFile(image).toString(), BrightKeyboardOptions.getCustomImagePath(chooser));

		// Progress 25 is expected to store a transparency of 0.25 and to show 25% in the button
		// label.
		slide(chooser, R.id.menu_choose_look_transparency_button, 25);
		// Progress 40 is expected to store a text size of 0.8.
		slide(chooser, R.id.menu_choose_look_text_size_button, 40);
		assertEquals(0.25, BrightKeyboardOptions.getCustomImageTransparency(chooser), 0.001);
		assertEquals(0.8, BrightKeyboardOptions.getTextSize(chooser), 0.001);
		assertEquals(chooser.getString(R.string.menu_choose_look_transparency) + ": 25%", text(chooser, R.id.menu_choose_look_transparency_button));

		// The preview's private fields are read through reflection to show that the look chooser
		// passed the new values to the keyboard it draws.
		BrightKeyboardKeyboard preview = preview(chooser);
		assertNotNull(ReflectionHelpers.getField(preview, "keyboardBackgroundImage"));
		assertEquals(0.25, (Double) ReflectionHelpers.getField(preview, "keyboardBackgroundImageTransparency"), 0.001);
		assertEquals(0.8, (Double) ReflectionHelpers.getField(preview, "fontSizeShare"), 0.001);
	}

	/** A custom colour mixed in the colour dialog, stored for the keyboard to draw its keys in. */
	@Test
	public void lookChooserStoresCustomColourForTheKeyboard() {
		Activity activity = Robolectric.buildActivity(MenuChooseLookActivity.class).setup().get();
		activity.findViewById(R.id.menu_choose_look_custom_color_radio_button).performClick();
		// After custom colour is chosen, the key colour button opens the colour dialog that is
		// searched below.
		activity.findViewById(R.id.menu_choose_look_key_color_button).performClick();

		List<View> views = new ArrayList<>();
		// Collects every view in the latest dialog's window, with parents before children.
		collectViews(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
		List<SeekBar> seekBars = new ArrayList<>();
		Button okButton = null;
		// Seek bars keep their tree order; okButton ends up as the last Button in the tree, which
		// is clicked as the confirm button.
		for (View view : views) {
			if (view instanceof SeekBar) {
				seekBars.add((SeekBar) view);
			} else if (view instanceof Button) {
				okButton = (Button) view;
			}
		}
		// The first three seek bars are set to 200, 100 and 50, which the test expects to come
		// back as Color.rgb(200, 100, 50).
		seekBars.get(0).setProgress(200);
		seekBars.get(1).setProgress(100);
		seekBars.get(2).setProgress(50);
		okButton.performClick();
		// Lets the dialog's confirm handler store the colour before the options are read.
		KeyboardHost.idle();

		// What BrightKeyboardView.initKeyboard reads to draw the keys in the custom colour.
		assertEquals(BrightKeyboardOptions.SkinType.CUSTOM_COLOR, BrightKeyboardOptions.getSkinType(activity));
		assertEquals(Color.rgb(200, 100, 50), BrightKeyboardOptions.getCustomColor(activity));
	}

	/**
	 * Adds each view and then walks its children depth-first, so the list follows the order of the
	 * layout.
	 */
	private static void collectViews(View view, List<View> result) {
		result.add(view);
		if (view instanceof ViewGroup) {
			for (int idx = 0; idx < ((ViewGroup) view).getChildCount(); idx++) {
				collectViews(((ViewGroup) view).getChildAt(idx), result);
			}
		}
	}

	/**
	 * The order of these values must match the order of the switches array in the switch test.
	 */
	private static boolean[] switchOptions() {
		Application context = RuntimeEnvironment.getApplication();
		return new boolean[] {BrightKeyboardOptions.getUseGap(context), BrightKeyboardOptions.getAutoCapitalize(context),
				BrightKeyboardOptions.getEnableOpenKeyboardNotification(context), BrightKeyboardOptions.getHighlightPressedKeys(context),
				BrightKeyboardOptions.getVibrateOnKeyPress(context), BrightKeyboardOptions.getClipboardHistoryEnabled(context)};
	}

	/**
	 * Fails with a ClassCastException if the view is not a TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the keyboard drawn by the look chooser's preview view.
	 */
	private static BrightKeyboardKeyboard preview(Activity chooser) {
		return ((MenuKeyboardView) chooser.findViewById(R.id.menu_choose_look_keyboard_view)).getKeyboard();
	}

	/** Opens the Activity that was started last, which must be of the given class. */
	private Activity open(Class<? extends Activity> expected) {
		// The next started Intent is taken off the record; if none was started, getComponent fails
		// with a NullPointerException.
		Intent intent = shadowOf(application).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The screen is built with the recorded Intent so it receives the same extras the app
		// sent.
		Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
		// Lets the new screen's preview load before the caller inspects it.
		KeyboardHost.idle();
		return activity;
	}

	/** Taps the button, moves the slider of the dialog it opens and confirms. */
	public static void slide(Activity activity, int buttonId, int progress) {
		activity.findViewById(buttonId).performClick();
		// The dialog's content view holds a single inflated layout, whose children are searched
		// below.
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) content.getChildAt(0);
		for (int idx = 0; idx < layout.getChildCount(); idx++) {
			// Every SeekBar in the layout is set, which works for a dialog that has one slider.
			if (layout.getChildAt(idx) instanceof SeekBar) {
				((SeekBar) layout.getChildAt(idx)).setProgress(progress);
			}
		}
		// The layout's last child is taken to be the confirm button.
		layout.getChildAt(layout.getChildCount() - 1).performClick();
		// Lets the value be stored and the labels update before the caller asserts.
		KeyboardHost.idle();
	}

	/** Picks an entry of the list dialog shown last. */
	private static void choose(String item) {
		// Uses the AlertDialog shown last, so choose must come right after the click that opened
		// it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		clickRow(list, indexOf(list, item));
	}

	private static void clickRow(ListView list, int position) {
		// The row view is built fresh through getView with no view to reuse; performItemClick
		// passes it, together with the position and id, to the list's item click listener.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		KeyboardHost.idle();
	}

	private static int indexOf(AdapterView<?> view, String label) {
		// Returns the first item that matches; an item is compared by its Pair.first when it is a
		// Pair, and otherwise as it is.
		for (int idx = 0; idx < view.getAdapter().getCount(); idx++) {
			Object item = view.getAdapter().getItem(idx);
			if (label.equals(item instanceof Pair ? ((Pair<?, ?>) item).first : item)) {
				return idx;
			}
		}
		// A missing label fails the test with a message that names it.
		throw new AssertionError("no " + label);
	}

	/** A finger moved across the view. */
	private static void fling(View view, int dx) {
		// The gesture starts at the centre of the view.
		int x = view.getWidth() / 2;
		int y = view.getHeight() / 2;
		long now = SystemClock.uptimeMillis();
		// Only a down and an up event 100 ms apart are sent, with no move events in between; a
		// negative dx moves the finger to the left.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
		// Lets the page change and the label update run before the caller checks them.
		KeyboardHost.idle();
	}
}
