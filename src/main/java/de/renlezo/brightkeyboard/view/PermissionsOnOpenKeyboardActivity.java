/*
 * Closes the screen as soon as the inherited permission flow reports that permissions were
 * granted.
 */
package de.renlezo.brightkeyboard.view;

public class PermissionsOnOpenKeyboardActivity extends PermissionsActivity {
    @Override
    protected void onPermissionsGranted() {
        finish();
    }
}
