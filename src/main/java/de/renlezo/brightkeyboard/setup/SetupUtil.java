/*
 * Decides which setup step an activity should show, and writes setup defaults into
 * BrightKeyboardOptions. getNeededActivity checks its conditions in a fixed order: keyboard
 * enabled, keyboard set as default, layout flag, look flag, finish screen flag. It returns the
 * step for the first condition that fails, or SettingsActivity when all pass.
 * startOtherActivityIfNeeded compares that result with the calling activity and swaps it in, so
 * every setup activity can call it from onResume to route itself. The default setters write text
 * size, key repeat rate, tab mode and keyboard height scales, choosing values by accessibility
 * build or screen size.
 */
package de.renlezo.brightkeyboard.setup;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.BuildVariant;
import de.renlezo.brightkeyboard.menu.SettingsActivity;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;

import java.util.List;

public class SetupUtil {
    /**
     * Repeat rates per minute: 600 is 10 per second for the blind accessibility build, and 1200 is
     * 20 per second otherwise.
     */
    private static final double DEFAULT_ACCESSIBILITY_KEY_REPEATS_PER_MINUTE = 600;
    private static final double DEFAULT_NORMAL_KEY_REPEATS_PER_MINUTE = 1200;

    private static final double DEFAULT_NORMAL_TEXT_SIZE = 0.5;
    private static final double DEFAULT_ACCESSIBILITY_TEXT_SIZE = 1;
    
    private static final String KEYBOARD_SERVICE_NAME = "de.renlezo.brightkeyboard.BrightKeyboardService";
    
    private static String getDefaultInputMethodClass(Context context) {
        ContentResolver cr = context.getContentResolver();
        // Reads the system's current default input method string; Settings.Secure.getString
        // returns null when the setting is absent.
        return Settings.Secure.getString(cr,
                Settings.Secure.DEFAULT_INPUT_METHOD);
    }
    
    /**
     * For the base package, the setting holds the short form with a leading dot, because Android
     * abbreviates a class inside its own package:
     * "de.renlezo.brightkeyboard/.BrightKeyboardService". Other packages keep the full class
     * name.
     */
    private static boolean isThisAppTheDefaultInputMethod(Context context) {
        String enabledImClassName =  BuildVariant.PACKAGE_NAME + "/" + KEYBOARD_SERVICE_NAME;
        if ("de.renlezo.brightkeyboard".equals(BuildVariant.PACKAGE_NAME)) {
            enabledImClassName = BuildVariant.PACKAGE_NAME + "/." + "BrightKeyboardService";
        }

        String defaultImeClass = getDefaultInputMethodClass(context);
        // A null setting compares unequal, so in that case this app counts as not being the
        // default.
        return enabledImClassName.equals(defaultImeClass);
    }
    

    private static boolean isThisAppAnAvailableInputMethod(Context context) {
        String packageName = BuildVariant.PACKAGE_NAME;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> imeList = imm.getEnabledInputMethodList();
        for (int i = 0; i < imeList.size(); i++) {
            InputMethodInfo item = imeList.get(i);
            // Both the service and the package must match, so another build variant installed
            // under a different package name is not counted. An empty list gives false.
            if (KEYBOARD_SERVICE_NAME.equals(item.getServiceName())
                    && packageName.equals(item.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void setDefaultTextSize(Activity activity) {
        if (BrightKeyboardUtil.isABlindAccessibilityVersion()) {
            BrightKeyboardOptions.setTextSize(activity, DEFAULT_ACCESSIBILITY_TEXT_SIZE);
        } else {
            BrightKeyboardOptions.setTextSize(activity, DEFAULT_NORMAL_TEXT_SIZE);
        }
    }
    
    public static String adjustKeyboardScaleFactorAndGapAccordingToScreenSize(Activity activity) {
        String resultText = "";
        double diagonalSizeCM = EasyAndroidGUIUtil.getScreenDiagonalInCM(activity);
        resultText += "Screen Diagonale: " + diagonalSizeCM + " cm";
        double sizeIs7inCM = 17.78;
        resultText += "\n7 inch: " + sizeIs7inCM + " cm";
        double sizeIs10inCM = 25.4;
        resultText += "\n10 inch: " + sizeIs10inCM + " cm";
        
        // The thresholds are 90 percent of the nominal sizes: 22.86 cm for 10 inch and 16.002 cm
        // for 7 inch. For example, a 20 cm diagonal falls into the 7 inch branch: landscape 0.65,
        // portrait 0.75, no gap.
        if (diagonalSizeCM >= sizeIs10inCM * 0.9){
            resultText += "\nIt is 10 inch.";
            //is 10-inch
            BrightKeyboardOptions.setLandscapeKeyboardHeightScale(activity, 0.6f);
            BrightKeyboardOptions.setPortraitKeyboardHeightScale(activity, 0.75);
            BrightKeyboardOptions.setUseGap(activity, true);
        } else if (diagonalSizeCM >= sizeIs7inCM * 0.9){
            resultText += "\nIt is 7 inch.";
            //is 7-inch
            BrightKeyboardOptions.setLandscapeKeyboardHeightScale(activity, 0.65f);
            BrightKeyboardOptions.setPortraitKeyboardHeightScale(activity, 0.75);
            BrightKeyboardOptions.setUseGap(activity, false);
        } else {
            resultText += "\nIt is smaller than 7 inch.";
            BrightKeyboardOptions.setLandscapeKeyboardHeightScale(activity, 0.9f);
            BrightKeyboardOptions.setPortraitKeyboardHeightScale(activity, 1.0);
            BrightKeyboardOptions.setUseGap(activity, false);
        }
        // The returned text reads the scales back from the stored options, reporting what was
        // actually written.
        resultText += "\nLandscapeKeyboardHeightScale = " + BrightKeyboardOptions.getLandscapeKeyboardHeightScale(activity);
        resultText += "\nPortraitKeyboardHeightScale = " + BrightKeyboardOptions.getPortraitKeyboardHeightScale(activity);
        return resultText;
    }
    
    public static boolean startOtherActivityIfNeeded(Activity activity) {
        Class neededActivityClass = getNeededActivity(activity);
        String currentActivityClass = activity.getClass().getName();
        // Compares fully qualified class names; when the caller already is the needed step,
        // nothing happens and false is returned.
        if (!currentActivityClass.equals(neededActivityClass.getName())) {
            activity.startActivity(new Intent(activity, neededActivityClass));
            // The caller is finished so that it does not stay beneath the step that replaces it.
            activity.finish();
            return true;
        } else {
            return false;
        }
    }
    
    private static Class<?> getNeededActivity(Activity activity) {
        // Order matters: an input method must be enabled before it can be made the default, and
        // the stored flags are consulted only once both system checks pass.
        if (!isThisAppAnAvailableInputMethod(activity)) {
            return SetupEnableKeyboardActivity.class;
        }
        
        if (!isThisAppTheDefaultInputMethod(activity)) {
            return SetupSelectKeyboardActivity.class;
        }
        
        if (!BrightKeyboardOptions.getSetupKeyboardLayoutFinished(activity)) {
            return SetupSelectLayoutActivity.class;
        }

        if (!BrightKeyboardOptions.getSetupLookFinished(activity)) {
            return SetupSelectLookActivity.class;
        }
        
        if (!BrightKeyboardOptions.getSetupFinishScreenFinished(activity)) {
            return SetupFinishedActivity.class;
        }
        
        // With every step done, routing leads to the main settings screen, so a setup activity
        // opened later forwards there.
        return SettingsActivity.class;
    }

    public static void setDefaultKeyRepeatsPerMinute(Activity activity) {
        double keyRepeatsPerMinute = DEFAULT_NORMAL_KEY_REPEATS_PER_MINUTE;
        if (BrightKeyboardUtil.isABlindAccessibilityVersion()) {
            keyRepeatsPerMinute = DEFAULT_ACCESSIBILITY_KEY_REPEATS_PER_MINUTE;
        }
        BrightKeyboardOptions.setKeyRepeatsPerMinute(activity, keyRepeatsPerMinute);
    }

    public static void setDefaultAccessibilityTabMode(Activity activity) {
        // Always LIFT, whichever build is running.
        BrightKeyboardOptions.setAccessibilityTabMode(activity, BrightKeyboardOptions.AccessibilityTabMode.LIFT);
    }


}
