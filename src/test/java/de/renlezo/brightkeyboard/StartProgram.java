package de.renlezo.brightkeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * Starts the program the way Android would, with Robolectric as the host: the manifest's launcher
 * Activity, each screen it leads to (the user's and the system's answers as on a device: storage
 * allowed, keyboard enabled and selected, defaults kept), then the keyboard bound to the start
 * screen's text field, a few keys typed, and the settings opened with the keyboard's options key.
 * Prints each screen and the typed text; writes PNGs to target/screens. Not a test: run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
	private final Application application = RuntimeEnvironment.getApplication();
	private final File screens = new File("target/screens");

	@Test
	public void start() throws Exception {
		screens.mkdirs();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
		ResolveInfo launcher = application.getPackageManager().queryIntentActivities(launch, 0).get(0);
		launch.setComponent(new ComponentName(launcher.activityInfo.packageName, launcher.activityInfo.name));

		// the setup wizard, step by step, until a screen leads nowhere
		ActivityController<? extends Activity> screen = open(launch);
		while (screen != null) {
			screen = answer(screen);
		}

		// the launcher icon again: with the setup done it offers a field to try the keyboard
		ActivityController<? extends Activity> start = open(launch);
		EditText field = (EditText) start.get().findViewById(R.id.brightkeyboard_start_test_edit_text);
		KeyboardHost keyboard = new KeyboardHost(start.get(), field);
		System.out.println("== keyboard shown, sub layout " + keyboard.keyboard().getCurrentSubLayout());
		keyboard.type("hello world");
		System.out.println("== typed into the field: " + keyboard.text());
		picture(start.get().getWindow().getDecorView(), "start");
		picture(keyboard.service.getWindow().getWindow().getDecorView(), "keyboard");

		// the keyboard's options key opens the settings
		keyboard.tap(keyboard.key(BrightKeyboardView.KeyCode.OPTIONS));
		ActivityController<? extends Activity> settings = open(shadowOf(application).getNextStartedActivity());
		picture(settings.get().getWindow().getDecorView(), "settings");
	}

	/** What the user (and the system on the user's behalf) does on each screen of the wizard. */
	private ActivityController<? extends Activity> answer(ActivityController<? extends Activity> screen) throws Exception {
		Activity activity = screen.get();
		String name = activity.getClass().getSimpleName();
		if (name.equals("SetupPermissionsActivity")) {
			ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
			System.out.println("-- system: the user allows " + String.join(", ", request.requestedPermissions));
			shadowOf(application).grantPermissions(request.requestedPermissions);
			int[] granted = new int[request.requestedPermissions.length];
			activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
		} else if (name.equals("SetupEnableKeyboardActivity")) {
			click(activity, R.id.setup_enable_keyboard_enable_keyboard_button);
			System.out.println("-- system: " + shadowOf(application).getNextStartedActivity().getAction() + ", the user enables the keyboard");
			InputMethodInfo keyboard = new InputMethodInfo(application.getPackageName(), BrightKeyboardService.class.getName(), "", null);
			shadowOf((InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(Collections.singletonList(keyboard));
			screen.pause().resume();
		} else if (name.equals("SetupSelectKeyboardActivity")) {
			click(activity, R.id.setup_select_keyboard_select_keyboard_button);
			System.out.println("-- system: input method picker, the user selects the keyboard");
			Settings.Secure.putString(application.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
					application.getPackageName() + "/" + BrightKeyboardService.class.getName());
			screen.pause().resume();
		} else if (name.equals("SetupSelectLayoutActivity")) {
			click(activity, R.id.setup_select_layout_select_layout_button);
			visit(screen);
		} else if (name.equals("SetupSelectLookActivity")) {
			click(activity, R.id.setup_select_look_select_look_button);
			visit(screen);
		} else if (name.equals("SetupFinishedActivity")) {
			click(activity, R.id.setup_finished_close_button);
		}
		if (!activity.isFinishing()) {
			return null;
		}
		Intent next = shadowOf(application).getNextStartedActivity();
		// what else the screen asked for (the system's permission dialog) was answered above
		while (shadowOf(application).getNextStartedActivity() != null) {
		}
		screen.pause().stop().destroy();
		return (next == null) ? null : open(next);
	}

	/** Opens the screen the click started, keeps its defaults and goes back. */
	private void visit(ActivityController<? extends Activity> screen) throws Exception {
		screen.pause();
		open(shadowOf(application).getNextStartedActivity()).pause().stop().destroy();
		screen.resume();
	}

	private ActivityController<? extends Activity> open(Intent intent) throws Exception {
		Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
		KeyboardHost.idle();
		Activity activity = controller.get();
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
		printTexts(activity.getWindow().getDecorView(), "   ");
		return controller;
	}

	private static void click(Activity activity, int buttonId) {
		TextView button = (TextView) activity.findViewById(buttonId);
		System.out.println("-- the user taps \"" + button.getText() + "\"");
		button.performClick();
		KeyboardHost.idle();
	}

	private static void printTexts(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if ((view instanceof TextView) && (((TextView) view).getText().length() > 0)) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int idx = 0; idx < ((ViewGroup) view).getChildCount(); idx++) {
				printTexts(((ViewGroup) view).getChildAt(idx), indent);
			}
		}
	}

	private void picture(View view, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File(screens, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== picture: " + file);
	}
}
