/*
 * Drives the keyboard's menu screens under Robolectric and checks what each user action stores in
 * BrightKeyboardOptions and what it shows on screen. Each test starts an activity, taps views or
 * list rows, and answers the AlertDialogs that follow through shared helpers. clickRow resets the
 * dialog shadow before a tap, so dialog() returns only a dialog opened by that tap. enter fills
 * the dialog's EditText and presses the positive button, and choose taps a named item of a list
 * dialog; every step idles the main looper so posted work finishes before the next assertion.
 */
package de.renlezo.brightkeyboard.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.BrightKeyboardView;
import de.renlezo.brightkeyboard.KeyboardHost;
import de.renlezo.brightkeyboard.R;
import de.renlezo.brightkeyboard.packagestructure2.view.MenuAutoCorrectActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	/**
	 * The Robolectric application, used where options are read outside an activity, as in
	 * templates(), userKeys() and the SettingsActivity intent.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	@After
	public void clearOptionCache() {
		KeyboardHost.forgetStaticState();
	}

	@Test
	public void soundSettingsSwitchSoundsAndSetVolume() {
		Activity activity = start(MenuSoundSettingsActivity.class);
		CheckBox keyPressSound = activity.findViewById(R.id.menu_sound_settings_sound_on_krepress_check_box);
		SeekBar keyPressVolume = activity.findViewById(R.id.menu_sound_settings_sound_on_krepress_seek_bar);
		// INVISIBLE rather than GONE: the slider keeps its place in the layout until the key-press
		// sound is switched on.
		assertEquals(View.INVISIBLE, keyPressVolume.getVisibility());

		keyPressSound.performClick();
		assertTrue(BrightKeyboardOptions.getClickSoundOnKeyPressEnabled(activity));
		assertEquals(View.VISIBLE, keyPressVolume.getVisibility());
		// one step of the slider to the left: 100 % - 5 %
		keyPressVolume.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		// The option holds the volume as a fraction from 0 to 1, while the label below shows it as
		// a percentage formatted from a float, hence "95.0".
		assertEquals(0.95f, BrightKeyboardOptions.getClickSoundOnKeyPressVolume(activity), 0.001f);
		assertEquals("95.0", text(activity, R.id.menu_sound_settings_sound_on_krepress_volume_value_label));

		activity.findViewById(R.id.menu_sound_settings_sound_on_auto_replace_check_box).performClick();
		assertTrue(BrightKeyboardOptions.getSoundOnAutoReplaceEnabled(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_sound_settings_sound_on_auto_replace_seek_bar).getVisibility());
	}

	@Test
	public void speechSettingsStoreRateAndVoiceOptions() {
		Activity activity = start(MenuSpeechSettings.class);
		View pitch = activity.findViewById(R.id.menu_speech_settings_pitch_seek_bar);
		// a different voice for upper case is on by default, so no single pitch is offered
		assertEquals(View.GONE, pitch.getVisibility());

		activity.findViewById(R.id.menu_speech_settings_different_voice_for_upper_and_lower_case_check_box).performClick();
		assertFalse(BrightKeyboardOptions.getDifferentVoiceForUpperAndLowerCase(activity));
		assertEquals(View.VISIBLE, pitch.getVisibility());

		SeekBar rate = activity.findViewById(R.id.menu_speech_settings_speech_rate_seek_bar);
		// onKeyDown is called on the SeekBar directly, so no focus is needed; AbsSeekBar's default
		// key increment is max / 20, which is 5 for a max of 100.
		rate.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		// rate 2.0 is slider 10 of 100 on 0.5..15.0; one step of 5 gives 0.5 + 0.15 * 14.5
		assertEquals(2.675, BrightKeyboardOptions.getSpeechRate(activity), 0.001);

		activity.findViewById(R.id.menu_speech_settings_phonetic_feedback_check_box).performClick();
		activity.findViewById(R.id.menu_speech_settings_say_text_on_auto_replace_check_box).performClick();
		// The enable-speech box starts checked, so this one click turns speech off, while the two
		// boxes above start unchecked and are turned on.
		activity.findViewById(R.id.menu_speech_settings_enable_speech_check_box).performClick();
		assertTrue(BrightKeyboardOptions.getPhoneticFeedback(activity));
		assertTrue(BrightKeyboardOptions.getAccessibilitySayTextOnAutoReplace(activity));
		assertFalse(BrightKeyboardOptions.getAccessibilityEnableSpeech(activity));
	}

	@Test
	public void templatesAddEditCopyAndRemove() throws Exception {
		Activity activity = start(MenuTemplatesActivity.class);
		ListView list = activity.findViewById(R.id.menu_user_templates_list_view);

		// The add row sits after the template rows, so it is row 0 only while the list is empty.
		clickRow(list, 0); // the add row
		// The first enter answers the key dialog, the second the text dialog that opens after an
		// accepted key.
		enter("mfg");
		enter("Kind regards");
		clickRow(list, 0);
		choose(activity.getString(R.string.menu_templates_edit));
		assertEquals("mfg", input().getText().toString());
		// "kr" has two characters and is refused as too short; the refusal dialog's title is
		// checked next.
		enter("kr");
		assertEquals(activity.getString(R.string.menu_templates_text_too_short), title());
		clickRow(list, 0);
		choose(activity.getString(R.string.menu_templates_edit));
		enter("kr1");
		// A newline is accepted in the text, though not in a key.
		enter("Kind\nregards");
		clickRow(list, 0);
		choose(activity.getString(R.string.menu_templates_copy));
		enter("kr2");
		assertEquals("{kr1=Kind\nregards, kr2=Kind\nregards}", templates());
		// Each adapter item is an android.util.Pair whose second value is the row text, where the
		// stored newline appears as a backslash followed by n.
		assertEquals("Kind\\nregards", ((android.util.Pair<?, ?>) list.getAdapter().getItem(1)).second);

		clickRow(list, 0);
		choose(activity.getString(R.string.menu_templates_remove));
		// Removal waits for the confirmation dialog's positive button.
		confirm();
		assertEquals("{kr2=Kind\nregards}", templates());
		// One template plus the add row.
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void templateKeyChecksRefuseBadKeys() throws Exception {
		Activity activity = start(MenuTemplatesActivity.class);
		ListView list = activity.findViewById(R.id.menu_user_templates_list_view);
		clickRow(list, 0);
		enter("abc");
		enter("x");

		// Each pair is a refused key and the dialog title expected for it; with "abc" stored, row
		// 1 is the add row. The key doubles as the assertion message.
		String[][] refused = {
				{ "abc", activity.getString(R.string.menu_templates_entry_exists_dialog_title) },
				{ "a c", activity.getString(R.string.menu_templates_wrong_character_dialog_title) },
				{ "a\nc", activity.getString(R.string.menu_templates_wrong_character_dialog_title) },
				{ "abcdefghijk", activity.getString(R.string.menu_templates_text_too_long) },
				{ "ab", activity.getString(R.string.menu_templates_text_too_short) } };
		for (String[] keyAndTitle : refused) {
			clickRow(list, 1);
			enter(keyAndTitle[0]);
			// Every refusal leaves a dialog open, and clickRow resets the dialog shadow before the
			// next try.
			assertEquals(keyAndTitle[0], keyAndTitle[1], title());
		}
		// ten characters are still accepted
		clickRow(list, 1);
		// Ten characters is the upper bound, since eleven were refused above.
		enter("abcdefghij");
		enter("y");
		assertEquals("{abc=x, abcdefghij=y}", templates());
		// neither a copy nor an edit may take another template's key
		for (int action : Arrays.asList(R.string.menu_templates_copy, R.string.menu_templates_edit)) {
			clickRow(list, 1);
			choose(activity.getString(action));
			enter("abc");
			assertEquals(activity.getString(R.string.menu_templates_entry_exists_dialog_title), title());
		}
		// Both refusals left the stored map unchanged.
		assertEquals("{abc=x, abcdefghij=y}", templates());
	}

	@Test
	public void userDefinedKeysAddEditMoveAndRemove() throws Exception {
		Activity activity = start(MenuUserDefinedKeysActivity.class);
		ListView list = activity.findViewById(R.id.menu_user_defined_keys_list_view);
		clickRow(list, 0);
		enter("Hi");
		enter("Hello");
		clickRow(list, 1);
		enter("Bye");
		enter("Goodbye");
		// User-defined keys keep the order they were added in: "Bye" was added second and stays
		// second, unlike a sorted order.
		assertEquals("[Hi=Hello, Bye=Goodbye]", userKeys());

		clickRow(list, 1);
		// Moving row 1 up swaps it with row 0.
		choose(activity.getString(R.string.menu_user_defined_keys_move_up));
		assertEquals("[Bye=Goodbye, Hi=Hello]", userKeys());

		clickRow(list, 1);
		choose(activity.getString(R.string.menu_user_defined_keys_edit));
		// The edit dialog opens prefilled with the old label, and after it is accepted the text
		// dialog opens prefilled with the old text.
		assertEquals("Hi", input().getText().toString());
		enter("Hey");
		assertEquals("Hello", input().getText().toString());
		enter("Hey you");
		assertEquals("[Bye=Goodbye, Hey=Hey you]", userKeys());

		clickRow(list, 0);
		choose(activity.getString(R.string.menu_user_defined_keys_remove));
		confirm();
		assertEquals("[Hey=Hey you]", userKeys());
		// One key plus the add row.
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void userDefinedKeyChecks() throws Exception {
		Activity activity = start(MenuUserDefinedKeysActivity.class);
		ListView list = activity.findViewById(R.id.menu_user_defined_keys_list_view);
		clickRow(list, 0);
		enter("Hi");
		enter("Hello");

		// a blank label asks again
		clickRow(list, 1);
		// A blank label shows the add dialog again under its own title instead of an error title.
		enter(" ");
		assertEquals(activity.getString(R.string.menu_user_defined_keys_add_user_defined_key_title), title());
		// The repeated add dialog still checks for duplicates, and "Hi" already exists.
		enter("Hi");
		assertEquals(activity.getString(R.string.menu_user_defined_keys_label_exists), title());
		clickRow(list, 1);
		enter("A\nB");
		assertEquals(activity.getString(R.string.menu_user_defined_keys_wrong_character_dialog_title), title());
		// blank text stores nothing
		clickRow(list, 1);
		enter("Yo");
		// A blank text drops the whole entry, so the label "Yo" is not stored either.
		enter(" ");
		assertEquals("[Hi=Hello]", userKeys());

		// a single entry can't be moved
		clickRow(list, 0);
		// With one key, the menu holds only edit and remove, with no move items.
		assertEquals(Arrays.asList(activity.getString(R.string.menu_user_defined_keys_edit), activity.getString(R.string.menu_user_defined_keys_remove)), items());
	}

	@Test
	public void autoCorrectLanguagesAddAndRemove() throws Exception {
		Activity activity = start(MenuAutoCorrectActivity.class);
		CheckBox custom = activity.findViewById(R.id.menu_auto_correct_custom_languages_check_box);
		ListView list = activity.findViewById(R.id.menu_auto_correct_selected_languages_list_view);
		assertFalse(custom.isChecked());
		assertEquals(View.INVISIBLE, list.getVisibility());

		custom.performClick();
		// Switching custom languages on seeds the list with the single language "en-US".
		assertEquals(Arrays.asList("en-US"), BrightKeyboardOptions.getCustomAutoCorrectLanguages(activity));
		assertEquals(View.VISIBLE, list.getVisibility());
		// the only language can't be removed: no menu
		clickRow(list, 0);
		// No dialog opened, so the latest dialog is still null after the reset done in clickRow.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		clickRow(list, 1); // add row
		// A language that is already chosen is not offered again.
		assertFalse(items().contains("en-US"));
		choose("de-DE");
		assertEquals(Arrays.asList("en-US", "de-DE"), BrightKeyboardOptions.getCustomAutoCorrectLanguages(activity));
		// Two languages plus the add row.
		assertEquals(3, list.getAdapter().getCount());

		clickRow(list, 0);
		choose(activity.getString(R.string.general_remove));
		assertEquals(Arrays.asList("de-DE"), BrightKeyboardOptions.getCustomAutoCorrectLanguages(activity));

		// auto-correction off hides the language choice; unchecking custom forgets the languages
		custom.performClick();
		// Unchecking stores null rather than an empty list.
		assertNull(BrightKeyboardOptions.getCustomAutoCorrectLanguages(activity));
		activity.findViewById(R.id.menu_auto_correct_enabled_check_box).performClick();
		assertFalse(BrightKeyboardOptions.getAutoCorrect(activity));
		assertEquals(View.INVISIBLE, custom.getVisibility());
	}

	@Test
	public void wrongUnlockCodeKeepsTheDemoNotice() {
		// The SHOW_CODE_BUTTON extra makes the code button visible, as checked below.
		Intent intent = new Intent(context, SettingsActivity.class).putExtra(SettingsActivity.SHOW_CODE_BUTTON, true);
		Activity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		View codeButton = activity.findViewById(R.id.fragment_settings_enter_code_button);
		assertEquals(View.VISIBLE, codeButton.getVisibility());

		codeButton.performClick();
		enter("NotTheCode" + BrightKeyboardView.DEMO_VERSION_TEXT);
		// The appended demo notice is not part of the stored code, and the code is lower-cased.
		assertEquals("notthecode", BrightKeyboardOptions.getCode(activity));

		KeyboardHost host = openKeyboard();
		host.type("q");
		// Typing "q" still gives "Q" followed by the demo notice, so the wrong code left demo mode
		// in place.
		assertEquals("Q" + BrightKeyboardView.DEMO_VERSION_TEXT, host.text());
	}

	@Test
	public void advancedUserTestingNeedsPasswordAndWritesTestingLog() throws Exception {
		Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.fragment_settings_advanced_user_testing_panel).getVisibility());

		// clickMenuItem fires the options-menu item without opening the menu; a wrong password
		// shows the wrong-password title and leaves the option off.
		shadowOf(activity).clickMenuItem(R.id.action_settings_enable_advanced_user_testing);
		enter("expert15");
		assertEquals(activity.getString(R.string.settings_wrong_password), title());
		assertFalse(BrightKeyboardOptions.getAdvancedUserTesting(activity));
		shadowOf(activity).clickMenuItem(R.id.action_settings_enable_advanced_user_testing);
		enter("expert16");
		assertTrue(BrightKeyboardOptions.getAdvancedUserTesting(activity));

		shadowOf(activity).clickMenuItem(R.id.action_settings_enable_experimental_settings);
		enter("xset");
		assertTrue(BrightKeyboardOptions.getExperimentalSettingsActivated(activity));

		// A new activity is built so the panel's visibility is read at creation, after the option
		// has been stored.
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_settings_advanced_user_testing_panel).getVisibility());
		activity.findViewById(R.id.fragment_settings_testing_log_state_button).performClick();
		assertEquals(activity.getString(R.string.general_activated), text(activity, R.id.fragment_settings_testing_log_state_value_view));

		openKeyboard();
		String log = new String(Files.readAllBytes(BrightKeyboardUtil.getUserTestingLogFile().toPath()), StandardCharsets.UTF_8);
		// The whole log becomes the failure message if the line that opening the keyboard writes
		// is missing.
		assertTrue(log, log.contains("> initKeyboard"));
	}

	// ------------------------------------------------------------------ helpers

	private Activity start(Class<? extends Activity> activityClass) {
		// setup() takes the activity through create, start and resume, and the view tree is ready
		// when it returns.
		return Robolectric.buildActivity(activityClass, new Intent(context, activityClass)).setup().get();
	}

	private KeyboardHost openKeyboard() {
		// Storage permissions are granted before the host is built, so code that checks them while
		// the keyboard starts finds them granted.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return new KeyboardHost();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void clickRow(ListView list, int position) {
		// After the reset, getLatestAlertDialog returns null unless this click opens a new dialog,
		// which the language test relies on.
		ShadowAlertDialog.reset();
		shadowOf(list).performItemClick(position);
		idle();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String title() {
		return shadowOf(dialog()).getTitle().toString();
	}

	private static EditText input() {
		// The dialog's custom view is cast to EditText; a ClassCastException means the shown
		// dialog is not an input dialog.
		return (EditText) shadowOf(dialog()).getView();
	}

	/** Types the text into the shown input dialog and presses OK. */
	private static void enter(String text) {
		input().setText(text);
		confirm();
	}

	private static void confirm() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static java.util.List<String> items() {
		// Reads the list that the dialog builds from its items; the labels come from each item's
		// toString.
		ListAdapter adapter = dialog().getListView().getAdapter();
		java.util.List<String> result = new java.util.ArrayList<>();
		for (int idx = 0; idx < adapter.getCount(); idx++) {
			result.add(adapter.getItem(idx).toString());
		}
		return result;
	}

	/** Taps the item of the shown list dialog. */
	private static void choose(String item) {
		// indexOf gives -1 for a missing label, which the assertion reports with the label as its
		// message.
		int position = items().indexOf(item);
		assertTrue(item, position >= 0);
		// Taps with a null view and the position as id, which is enough for the dialog's item
		// listener.
		dialog().getListView().performItemClick(null, position, position);
		idle();
	}

	private String templates() throws Exception {
		// The key/value pairs' toString gives the "{key=text, ...}" form compared in the tests.
		return BrightKeyboardOptions.getTemplates(context).getAllKeyValuePairs().toString();
	}

	private String userKeys() throws Exception {
		StringBuilder result = new StringBuilder();
		for (de.renlezo.generalclasses.bl.Pair<String, String> entry : BrightKeyboardOptions.getUserDefinedKeys(context).getAll()) {
			// Joins the pairs as "label=text" with ", " between them, giving "[a=b, c=d]", or "[]"
			// when no keys are stored.
			result.append(result.length() == 0 ? "" : ", ").append(entry.getFirst()).append('=').append(entry.getSecond());
		}
		return "[" + result + "]";
	}

	private static void idle() {
		// Runs every task posted to the main looper so far, including dialog dismissals and list
		// refreshes.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
