package de.renlezo.brightkeyboard.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;

import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardService;
import de.renlezo.brightkeyboard.BrightKeyboardStartActivity;
import de.renlezo.brightkeyboard.KeyboardHost;
import de.renlezo.brightkeyboard.R;
import de.renlezo.brightkeyboard.menu.MenuChooseKeyboardActivity;
import de.renlezo.brightkeyboard.menu.MenuChooseLookActivity;
import de.renlezo.brightkeyboard.menu.SettingsScreensTest;
import de.renlezo.brightkeyboard.menu.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {
	private final Application application = RuntimeEnvironment.getApplication();

	/**
	 * BrightKeyboardOptions keeps read values in static maps that outlive Robolectric's reset; the
	 * keyboard previews load on the main thread here, so none is still loading when a test ends.
	 */
	@Before
	@After
	public void forgetCachedOptions() {
		KeyboardHost.forgetStaticState();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** An unfinished setup goes on in the wizard; a finished one offers a field to try the keyboard. */
	@Test
	public void startScreenOffersFieldToTryTheKeyboard() {
		shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity launcher = Robolectric.buildActivity(BrightKeyboardStartActivity.class).setup().get();
		assertTrue(launcher.isFinishing());
		assertEquals(SetupEnableKeyboardActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());

		BrightKeyboardOptions.setSetupFinishScreenFinished(application, true);
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.fragment_settings_test_keyboard_button).performClick();
		Activity start = open(BrightKeyboardStartActivity.class).get();
		assertFalse(start.isFinishing());
		assertNull(shadowOf(application).getNextStartedActivity());

		EditText field = (EditText) start.findViewById(R.id.brightkeyboard_start_test_edit_text);
		KeyboardHost keyboard = new KeyboardHost(start, field);
		keyboard.type("hi");
		assertEquals("H[demo version]i[demo version]", field.getText().toString());
	}

	/** Each step from the Intent the one before started, answered as the user and the system do. */
	@Test
	public void wizardWalksFromPermissionsToTheSettings() {
		Robolectric.buildActivity(BrightKeyboardStartActivity.class).setup();
		ActivityController<?> step = open(SetupPermissionsActivity.class);
		ShadowActivity.PermissionsRequest request = shadowOf(step.get()).getLastRequestedPermission();
		shadowOf(application).grantPermissions(request.requestedPermissions);
		step.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);

		step = open(SetupEnableKeyboardActivity.class);
		step.get().findViewById(R.id.setup_enable_keyboard_enable_keyboard_button).performClick();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(application).getNextStartedActivity().getAction());
		InputMethodInfo keyboard = new InputMethodInfo(application.getPackageName(), BrightKeyboardService.class.getName(), "", null);
		shadowOf((InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(Collections.singletonList(keyboard));
		step.pause().resume();

		step = open(SetupSelectKeyboardActivity.class);
		step.get().findViewById(R.id.setup_select_keyboard_select_keyboard_button).performClick();
		Settings.Secure.putString(application.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, application.getPackageName() + "/" + BrightKeyboardService.class.getName());
		step.pause().resume();
		step.destroy();

		step = open(SetupSelectLayoutActivity.class);
		step.get().findViewById(R.id.setup_select_layout_select_layout_button).performClick();
		step.pause();
		ActivityController<?> layouts = open(MenuChooseKeyboardActivity.class);
		// the user picks the language "de" (after "All languages" and "cz")
		((Spinner) layouts.get().findViewById(R.id.menu_choose_keyboard_language_spinner)).setSelection(2);
		KeyboardHost.idle();
		layouts.pause().stop().destroy();
		step.resume();

		step = open(SetupSelectLookActivity.class);
		step.get().findViewById(R.id.setup_select_look_select_look_button).performClick();
		step.pause();
		ActivityController<?> looks = open(MenuChooseLookActivity.class);
		SettingsScreensTest.slide(looks.get(), R.id.menu_choose_look_text_size_button, 40);
		looks.pause().stop().destroy();
		step.resume();

		step = open(SetupFinishedActivity.class);
		step.get().findViewById(R.id.setup_finished_close_button).performClick();
		assertTrue(step.get().isFinishing());
		assertEquals("de_margin", BrightKeyboardOptions.getCurrentLayoutName(application));
		// the look step writes the setup's defaults, e.g. lift typing instead of double tap
		assertEquals(BrightKeyboardOptions.AccessibilityTabMode.LIFT, BrightKeyboardOptions.getAcessibilityTabMode(application));
		// and keeps the text size chosen in the look menu
		assertEquals(0.8, BrightKeyboardOptions.getTextSize(application), 0.001);

		// with every step done, SetupUtil leads from any setup screen to the settings
		Robolectric.buildActivity(SetupFinishedActivity.class).setup();
		open(SettingsActivity.class);
	}

	/** On a first start in a country for whose language no layout is shipped, the layout step offers the layouts of all languages. */
	@Test
	@Config(qualifiers = "it-rIT")
	public void layoutStepOpensForALanguageWithoutLayouts() {
		Activity layouts = Robolectric.buildActivity(MenuChooseKeyboardActivity.class).setup().get();
		KeyboardHost.idle();
		assertEquals(0, ((Spinner) layouts.findViewById(R.id.menu_choose_keyboard_language_spinner)).getSelectedItemPosition());
		assertTrue(((Spinner) layouts.findViewById(R.id.menu_choose_keyboard_keyboard_spinner)).getCount() > 1);
	}

	/** Opens the Activity that was started last, which must be of the given class. */
	private <T extends Activity> ActivityController<T> open(Class<T> expected) {
		Intent intent = shadowOf(application).getNextStartedActivity();
		assertNotNull("no screen started, expected " + expected.getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// the select keyboard step also checks by timer, which may have started the next step again
		shadowOf(application).clearNextStartedActivities();
		ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
		KeyboardHost.idle();
		return controller;
	}
}
