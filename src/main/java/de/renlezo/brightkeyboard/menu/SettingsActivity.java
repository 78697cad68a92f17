/*
 * Hosts the settings screen, whose options menu has two variants picked by the stored
 * advanced-user-testing flag. Choosing a menu item either asks for a password and toggles a stored
 * flag, or clears the advanced flag. After changing the advanced flag, the activity invalidates
 * its menu and recreates itself, so onCreateOptionsMenu runs again and inflates the other variant.
 */
package de.renlezo.brightkeyboard.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import de.renlezo.brightkeyboard.BKUncaughtExceptionHandler;
import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.R;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;

public class SettingsActivity extends Activity {

	public static final String SHOW_CODE_BUTTON = "showCodeButton";

	private final static String EXPERIMENTAL_SETTINGS_PASSWORD = "xset";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default uncaught-exception handler is installed before the layout is inflated, so
		// failures during inflation also reach it.
		Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(this));

		setContentView(R.layout.activity_settings);
		setTitle(getString(R.string.title_activity_settings));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The stored flag decides which menu resource is inflated. Each variant presumably offers
		// the enable or the disable item that matches the current state.
		if (BrightKeyboardOptions.getAdvancedUserTesting(this)) {
			getMenuInflater().inflate(R.menu.settings_advanced_user_testing_mode, menu);
		} else {
			getMenuInflater().inflate(R.menu.settings_default_mode, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings_enable_advanced_user_testing) {
			performActionEnableAdvancedUserTesting();
			return true;
		}

		if (id == R.id.action_settings_disable_advanced_user_testing) {
			BrightKeyboardOptions.setAdvancedUserTesting(this, false);
			invalidateOptionsMenu();
			// recreate() rebuilds the activity, so onCreateOptionsMenu reads the now-false flag
			// and inflates the default menu.
			recreate();
			return true;
		}
        
        if (id == R.id.action_settings_enable_experimental_settings) {

            // The runnable runs only after checkPassword accepts the entry. Each successful entry
            // flips the stored flag, so entering it twice returns to the first state.
            BrightKeyboardUtil.checkPassword(this, getString(R.string.settings_experimental_settings), getString(R.string.general_password), EXPERIMENTAL_SETTINGS_PASSWORD, new Runnable() {
			@Override
			public void run() {
					boolean enabled = !BrightKeyboardOptions.getExperimentalSettingsActivated(SettingsActivity.this);
					BrightKeyboardOptions.setExperimentalSettingsActivated(SettingsActivity.this, enabled);

					// The toast text is the setting's title followed by the activated or
					// deactivated label, chosen by the new flag value.
					String enabledText = getString(R.string.general_activated);
					if (!enabled) {
						enabledText = getString(R.string.general_deactivated);
					}

					BrightKeyboardUtil.toast(SettingsActivity.this, getString(R.string.settings_experimental_settings) + enabledText, 3000);
				}
			});

			return true;
        }

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows an input dialog and compares the entered text with a fixed string. A match stores the
	 * flag and rebuilds the activity, and anything else shows a message dialog. Cancelling the
	 * dialog changes nothing.
	 */
	private void performActionEnableAdvancedUserTesting() {
		EasyAndroidGUIUtil.showInputDialog(this, getString(R.string.settings_advanced_user_testing), getString(R.string.settings_enter_pasword_for_advanced_user_testing),
				new EasyAndroidGUIUtil.InputDialogListener() {

					@Override
					public void okActionPerformed(String input) {
						if ("expert16".equals(input)) {
							BrightKeyboardOptions.setAdvancedUserTesting(SettingsActivity.this, true);
							invalidateOptionsMenu();
							recreate();
						} else {
							// The same string is used both as the dialog title and as its message.
							EasyAndroidGUIUtil.showMessageDialog(SettingsActivity.this, getString(R.string.settings_wrong_password), getString(R.string.settings_wrong_password));
						}
					}

					@Override
					public void cancelActionPerformed() {
					}
				});

	}

}
