/*
 * Shows an open-file dialog whenever the activity resumes with no dialog already open, then
 * finishes after a choice. The isDisplayingDialog flag links onResume to the dialog callback:
 * onResume sets it before showing the dialog, and the callback clears it just before finish.
 */
package de.renlezo.brightkeyboard.devtools;

import android.app.Activity;
import android.os.Bundle;

import de.renlezo.brightkeyboard.BKUncaughtExceptionHandler;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.generalclasses.android.bl.EasyAndroidUtil;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;

import java.io.File;

/**
 * This activity is opened from the keyboard. It opens a file dialog to select a file and copies its path to the clipboard.
 */
public class SelectFileActivity extends Activity {
    /**
     * Stops a repeated onResume, for example after returning from another window, from opening a
     * second dialog.
     */
    private boolean isDisplayingDialog = false;

    public SelectFileActivity(){
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Thread.setDefaultUncaughtExceptionHandler applies to all threads of the process, not
        // just this activity.
        Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isDisplayingDialog) return;

        isDisplayingDialog = true;
        EasyAndroidGUIUtil.showOpenFileDialog(this, "Select File", null, new EasyAndroidGUIUtil.FileDialogListener() {
            @Override
            public void selectActionPerformed(File file) {
                // A null file copies nothing, but the activity still closes.
                if (file != null) {
                    EasyAndroidUtil.copyTextToClipboard(SelectFileActivity.this, file.getAbsolutePath());
                    BrightKeyboardUtil.toast(SelectFileActivity.this, "File path copied to clipboard", 2000);
                }

                isDisplayingDialog = false;
                finish();
            }
        });
    }
}
