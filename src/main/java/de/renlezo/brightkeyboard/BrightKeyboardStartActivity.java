package de.renlezo.brightkeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.renlezo.brightkeyboard.setup.SetupPermissionsActivity;
import de.renlezo.brightkeyboard.setup.SetupUtil;
import de.renlezo.brightkeyboard.view.PermissionsActivity;

/**
 * The launcher, also opened by "test keyboard" in the settings. While the setup is unfinished it
 * leads into the setup wizard; afterwards it shows a text field to try the keyboard.
 */
public class BrightKeyboardStartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(this));
        setContentView(R.layout.activity_brightkeyboard_start);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!PermissionsActivity.arePermissionsGranted(this)) {
            // First step of the setup wizard; it moves on to the next steps itself.
            startActivity(new Intent(this, SetupPermissionsActivity.class));
            finish();
        } else if (!BrightKeyboardOptions.getSetupFinishScreenFinished(this)) {
            // Only while the setup is unfinished: with everything done SetupUtil would open the
            // settings instead of this test screen.
            SetupUtil.startOtherActivityIfNeeded(this);
        }
    }
}
