package de.renlezo.brightkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import de.renlezo.brightkeyboard.menu.MenuChooseLookActivity;
import de.renlezo.brightkeyboard.setup.SetupEnableKeyboardActivity;
import de.renlezo.brightkeyboard.setup.SetupPermissionsActivity;

@RunWith(RobolectricTestRunner.class)
public class AppClassesTest {

    @Test
    public void launcherRoutesFreshInstallIntoSetup() {
        Activity launcher = Robolectric.buildActivity(BrightKeyboardStartActivity.class).setup().get();
        Intent permissionsStep = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SetupPermissionsActivity.class.getName(), permissionsStep.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // Once the user allows the storage access the wizard moves on to enabling the keyboard.
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity permissionsActivity = Robolectric.buildActivity(SetupPermissionsActivity.class, permissionsStep).setup().get();
        Intent nextStep = shadowOf(permissionsActivity).getNextStartedActivity();
        assertEquals(SetupEnableKeyboardActivity.class.getName(), nextStep.getComponent().getClassName());
    }

    @Test
    public void lookChooserStoresCustomColourForTheKeyboard() {
        Activity activity = Robolectric.buildActivity(MenuChooseLookActivity.class).setup().get();
        activity.findViewById(R.id.menu_choose_look_custom_color_radio_button).performClick();
        activity.findViewById(R.id.menu_choose_look_key_color_button).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collectViews(dialog.getWindow().getDecorView(), views);
        List<SeekBar> seekBars = new ArrayList<>();
        Button okButton = null;
        for (View view : views) {
            if (view instanceof SeekBar) {
                seekBars.add((SeekBar) view);
            } else if (view instanceof Button) {
                okButton = (Button) view;
            }
        }
        seekBars.get(0).setProgress(200);
        seekBars.get(1).setProgress(100);
        seekBars.get(2).setProgress(50);
        okButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // What BrightKeyboardView.initKeyboard reads to draw the keys in the custom colour.
        assertEquals(BrightKeyboardOptions.SkinType.CUSTOM_COLOR, BrightKeyboardOptions.getSkinType(activity));
        assertEquals(Color.rgb(200, 100, 50), BrightKeyboardOptions.getCustomColor(activity));
    }

    @Test
    public void clipboardListenerFeedsTheHistory() {
        BrightKeyboardService service = Robolectric.buildService(BrightKeyboardService.class).create().get();
        service.onInitializeInterface();
        service.onStartInput(new EditorInfo(), false);

        ClipboardManager clipboardManager = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", "copied text"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("copied text", service.getClipboardHistory().get(0));
    }

    private static void collectViews(View view, List<View> result) {
        result.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int idx = 0; idx < group.getChildCount(); idx++) {
                collectViews(group.getChildAt(idx), result);
            }
        }
    }
}
