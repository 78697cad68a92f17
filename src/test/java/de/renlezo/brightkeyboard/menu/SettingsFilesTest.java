/*
 * Tests settings actions that write files, read files or send mail, all through a SettingsActivity
 * under Robolectric. It covers exporting and reimporting the settings file, importing a keyboard
 * layout file, and mailing the error log, the testing log and feedback. Tests press buttons
 * through click, which resets the AlertDialog shadow so dialog() returns the dialog that button
 * opened. Files are picked by name from the file dialog's list, and mails are read from the
 * chooser intent that the activity started. Attachments are read back by content URI through the
 * application's FileProvider.
 */
package de.renlezo.brightkeyboard.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.KeyboardHost;
import de.renlezo.brightkeyboard.R;
import de.renlezo.brightkeyboard.contentprovider.FileProvider;

@RunWith(RobolectricTestRunner.class)
public class SettingsFilesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	@After
	public void clearOptionCache() {
		KeyboardHost.forgetStaticState();
	}

	@Test
	public void exportAndImportSettingsAndImportKeyboard() throws Exception {
		Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Vibration is switched on so the export holds a value that differs from the later state.
		activity.findViewById(R.id.fragment_settings_vibrate_on_krepress_button).performClick();
		assertTrue(BrightKeyboardOptions.getVibrateOnKeyPress(activity));

		click(activity, R.id.fragment_settings_export_settings_button);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Export done", shadowOf(dialog()).getTitle().toString());
		// Exactly one .xml file is expected in the external storage root after the export.
		File[] exported = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".xml"));
		assertEquals(1, exported.length);

		// Switching vibration off before the import shows that the import restores the exported
		// value.
		activity.findViewById(R.id.fragment_settings_vibrate_on_krepress_button).performClick();
		assertFalse(BrightKeyboardOptions.getVibrateOnKeyPress(activity));
		click(activity, R.id.fragment_settings_import_settings_button);
		choose(exported[0].getName());
		assertTrue(BrightKeyboardOptions.getVibrateOnKeyPress(activity));
		// no custom auto-correct languages were set: after the round trip there still are none
		assertNull(BrightKeyboardOptions.getCustomAutoCorrectLanguages(activity));
		// The import restarts SettingsActivity, seen as the next started activity.
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		File keyboardFile = new File(Environment.getExternalStorageDirectory(), "my.board.bk_keyboard");
		try (InputStream in = activity.getResources().openRawResource(R.raw.layout_us_no_margin)) {
			// A layout from the raw resources is copied to external storage under the .bk_keyboard
			// extension.
			Files.copy(in, keyboardFile.toPath());
		}
		// the keyboard has been used: simple mode now follows its layout
		BrightKeyboardUtil.determineLayoutNameToUse(activity);
		click(activity, R.id.fragment_settings_import_keyboard_button);
		// The keyboard import dialog offers no .xml files, so the exported settings file is
		// missing from its list.
		assertFalse(items().contains(exported[0].getName()));
		choose(keyboardFile.getName());
		// The layout is stored under its base name with .xml in the custom keyboards directory.
		assertTrue(new File(BrightKeyboardUtil.getCustomKeyboardsDir(), "my.board.xml").exists());
		assertEquals("my.board", BrightKeyboardUtil.determineLayoutNameToUse(activity));
		// a second import of the same file gets a free name
		click(activity, R.id.fragment_settings_import_keyboard_button);
		choose(keyboardFile.getName());
		// The name "my.board" is taken, so the second import gets "_2" appended and becomes the
		// current layout.
		assertEquals("my.board_2", BrightKeyboardOptions.getCurrentLayoutName(activity));
	}

	@Test
	public void sendsErrorLogTestingLogAndFeedbackByMail() throws Exception {
		// The logged exception's message is looked for later in the error-log attachment.
		BrightKeyboardUtil.handleError(context, new Exception("probe failure"), false);
		// Set before the activity is built, so the screen is created with advanced user testing
		// on.
		BrightKeyboardOptions.setAdvancedUserTesting(context, true);
		Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		click(activity, R.id.fragment_settings_send_errors_button);
		Intent mail = sentMail(activity);
		assertEquals("support@keyboard-app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(read((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).contains("probe failure"));

		click(activity, R.id.fragment_settings_send_testing_log_to_developer_button);
		Uri testingLog = sentMail(activity).getParcelableExtra(Intent.EXTRA_STREAM);
		// The testing log is served by the FileProvider authority with the log's file name as the
		// path.
		assertEquals("content://" + FileProvider.AUTHORITY + "/" + BrightKeyboardUtil.USER_TESTING_LOG_FILE_NAME, testingLog.toString());
		assertTrue(read(testingLog).contains("Install/Update"));

		click(activity, R.id.fragment_settings_send_feedback_button);
		mail = sentMail(activity);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("My personal rating"));
		// Feedback goes out as mail text only, with no attachment.
		assertNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));

		// the provider serves nothing outside the application dir
		Files.write(new File(Environment.getExternalStorageDirectory(), "other.txt").toPath(), "other".getBytes());
		try {
			// "%2F" encodes "/", so the path decodes to "../other.txt", one level above the served
			// directory.
			read(Uri.parse("content://" + FileProvider.AUTHORITY + "/..%2Fother.txt"));
			throw new AssertionError("file outside the application dir was served");
		} catch (FileNotFoundException expected) {
		}
	}

	// ------------------------------------------------------------------ helpers

	private static void click(Activity activity, int id) {
		ShadowAlertDialog.reset();
		activity.findViewById(id).performClick();
		idle();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The labels of the file dialog's list. */
	private static java.util.List<String> items() {
		// The file dialog's custom view is a ViewGroup whose second child is the file ListView.
		ListView list = (ListView) ((android.view.ViewGroup) shadowOf(dialog()).getView()).getChildAt(1);
		ListAdapter adapter = list.getAdapter();
		java.util.List<String> result = new java.util.ArrayList<>();
		for (int idx = 0; idx < adapter.getCount(); idx++) {
			result.add(adapter.getItem(idx).toString());
		}
		return result;
	}

	/** Taps a file in the shown file dialog. */
	private static void choose(String fileName) {
		ListView list = (ListView) ((android.view.ViewGroup) shadowOf(dialog()).getView()).getChildAt(1);
		int position = items().indexOf(fileName);
		// The failure message lists the offered names next to the missing one.
		assertTrue(fileName + " in " + items(), position >= 0);
		list.performItemClick(null, position, position);
		idle();
	}

	/** The mail the chooser was asked to send. */
	private static Intent sentMail(Activity activity) {
		// The activity starts an ACTION_CHOOSER intent that wraps the ACTION_SEND mail as
		// EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		return mail;
	}

	private String read(Uri uri) throws Exception {
		// Left open: closing a ParcelFileDescriptor stream under Robolectric needs java.io opened
		// to it on Java 17 (--add-opens), which the build doesn't pass.
		InputStream in = context.getContentResolver().openInputStream(uri);
		// readAllBytes reads to the end of the stream, and the bytes are decoded as UTF-8.
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	private static void idle() {
		// Runs the tasks posted to the main looper so far, so the dialogs and activity starts have
		// happened before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
