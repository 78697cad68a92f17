/*
 * When permissions are granted, replaces itself with the enable keyboard step, which starts the
 * setup routing chain.
 */
package de.renlezo.brightkeyboard.setup;

import android.content.Intent;

import de.renlezo.brightkeyboard.view.PermissionsActivity;

public class SetupPermissionsActivity extends PermissionsActivity {

    @Override
    protected void onPermissionsGranted() {
        startActivity(new Intent(this, SetupEnableKeyboardActivity.class));
        finish();
    }

}
