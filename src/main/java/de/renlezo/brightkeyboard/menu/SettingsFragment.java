/*
 * Builds the keyboard's settings screen as a fragment. onCreateView inflates the layout, and
 * onActivityCreated looks up every button and value view, attaches click handlers and hides
 * entries that do not apply to the current build. onResume then refreshes every value label from
 * BrightKeyboardOptions. Handlers follow a few patterns: flip a stored boolean and refresh its
 * label, open another settings activity, show a slider dialog that converts between stored units
 * and slider positions, or run a file dialog to export, import or copy files. The value TextView
 * fields and the shared fade-in animation are assigned in onActivityCreated, so that method has to
 * run before onResume or any handler uses them.
 */
package de.renlezo.brightkeyboard.menu;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardStartActivity;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.OpenKeyboardService;
import de.renlezo.brightkeyboard.R;
import de.renlezo.brightkeyboard.editor.EditKeyboardActivity;
import de.renlezo.brightkeyboard.packagestructure2.view.MenuAutoCorrectActivity;
import de.renlezo.brightkeyboard.util.UserTestingLogLogic;
import de.renlezo.brightkeyboard.view.DonationActivity;
import de.renlezo.generalclasses.android.bl.EasyAndroidUtil;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;
import de.renlezo.generalclasses.bl.EasyFile;
import de.renlezo.generalclasses.bl.EasyUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps no option values of its own. Each label is rebuilt from BrightKeyboardOptions with the
 * hosting activity as context, so a value written by another screen shows here after the next
 * refresh.
 */
public class SettingsFragment extends Fragment {

    /**
     * Help page handed to the browser by the custom keyboard info button.
     */
    protected static final String CUSTOM_KEYBOARD_HELP_URL = "http://www.keyboard-vendor.example/help/customKeyboardHelp.html";
    /**
     * Number of slider steps in both keyboard height dialogs. Position 0 maps to the minimum
     * scale, and position 255 maps to the minimum plus the range.
     */
    private static final int KEYBOARD_HEIGHT_SCALE_SEEKBAR_MAX = 255;
    /**
     * Smallest keyboard height scale the sliders can produce, shown as 30%.
     */
    private static final double KEYBOARD_HEIGHT_SCALE_MIN = 0.3;
    /**
     * Largest height scale, equal to the minimum plus KEYBOARD_HEIGHT_SCALE_RANGE: 0.3 + 2.7.
     */
    private static final double KEYBOARD_HEIGHT_SCALE_MAX = 3.0;
    /**
     * Width of the height scale span. Both conversion methods divide and multiply by it, so it has
     * to stay equal to the maximum minus the minimum.
     */
    private static final double KEYBOARD_HEIGHT_SCALE_RANGE = 2.7;
    /**
     * Key repeat speed is stored per minute; 60 per minute equals one repeat per second, the unit
     * the dialog and label show.
     */
    private static final int MINIMUM_KEY_REPEATS_PER_MINUTE = 60;
    /**
     * Upper bound for repeat speed in repeats per minute. Because of integer division, the
     * slider's top is 2000 / 60 = 33 per second.
     */
    private static final int MAXIMUM_KEY_REPEATS_PER_MINUTE = 2000;

    /**
     * Value views are kept as fields so the update methods called from onResume and from the click
     * handlers can rewrite their text after setup. Each is assigned in onActivityCreated and is
     * null before that.
     */
    private TextView vibrateOnKeypressTextView;
    private TextView repeatSpeedTextView;
    private TextView lookValueTextView;
    private TextView keyboardHeightLandscapeTextView;
    private TextView keyboardHeightPortraitTextView;
    private TextView autoUpperCaseTextView;
    private TextView autoCorrectTextView;
    private TextView accessibilityTabModeTextView;
    private TextView accessibilitySpeechSettingsTextView;
    private TextView soundSettingsTextView;
    private TextView accessibilityVibrateOnSwipeTextView;
    private TextView highlightPressedKeyTextView;
    private TextView openKeyboardNotificationTextView;
    private TextView gapTextView;
    private TextView clipboardHistoryTextView;
    private TextView userTestingLogModeTextView;
    /**
     * One fade-in animation, loaded from the platform's fade_in resource and shared by every value
     * label. It is restarted on whichever view changed.
     */
    private Animation updateValueAnimation;

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*
         * inflate layout
         */
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loaded before any handler or onResume can reach setLabelAndAnimateIfChanged, which
        // starts this animation.
        updateValueAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);

        // Archiving the error log is a side task. A failure goes to handleError with false, and
        // setup continues so the screen is still built.
        try {
            BrightKeyboardUtil.archiveErrorsLogIfOld();

        } catch (Exception e) {
            BrightKeyboardUtil.handleError(getActivity(), e, false);
        }

        // Starts empty so the version label still appears, without a name, if the package lookup
        // fails.
        String versionName = "";
        try {
            // Reads the installed app's version name from the package manager, with flags 0.
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            BrightKeyboardUtil.handleError(getActivity(), e, false);
        }

        // The enter code button is made visible and wired only when the launching intent carries
        // the extra showCodeButton set to true. Without the extra, this code leaves its visibility
        // as the layout defines it.
        if (getActivity().getIntent().getBooleanExtra("showCodeButton", false) == true) {
            // Views are looked up through the activity. By onActivityCreated the inflated layout
            // is part of the activity's view hierarchy, so these ids resolve.
            TextView view = (TextView) getActivity().findViewById(R.id.fragment_settings_enter_code_button);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    codeActionPerformed();
                }
            });
        }

        // The send errors button is shown only when an error log file is reported to exist.
        if (BrightKeyboardUtil.doesErrorLogFileExistIgnoreErrors()) {
            TextView view = (TextView) getActivity().findViewById(R.id.fragment_settings_send_errors_button);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sendErrorsActionPerformed();
                }
            });
        }

        // The forum button is offered only in the blind accessibility build.
        if (BrightKeyboardUtil.isABlindAccessibilityVersion()) {
            TextView view = (TextView) getActivity().findViewById(R.id.fragment_settings_post_to_forum_button);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    postoToForumActionPerformed();
                }
            });
        }

        TextView versionTextView = (TextView) getActivity().findViewById(R.id.fragment_settings_version_text_view);
        // Builds the label from the localized version string, a colon and the version name read
        // above.
        versionTextView.setText(getString(R.string.version_label) + ": " + versionName);

        TextView sendFeedbackButton = (TextView) getActivity().findViewById(R.id.fragment_settings_send_feedback_button);
        sendFeedbackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendFeedbackActionPerformed();
            }
        });

        TextView openWebSiteTextView = (TextView) getActivity().findViewById(R.id.fragment_settings_open_website_text_button);
        openWebSiteTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openWebSiteActionPerformed();
            }
        });

        TextView donationButton = (TextView) getActivity().findViewById(R.id.fragment_settings_donation_button);
        donationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                donationActionPerformed();
            }
        });

        TextView chooseKeyboardLayoutButton = (TextView) getActivity().findViewById(R.id.fragment_settings_keyboard_layout_button);
        chooseKeyboardLayoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseKeyboardLayoutActionPerformed();
            }
        });

        TextView keyboardEditorButton = (TextView) getActivity().findViewById(R.id.fragment_settings_keyboard_editor_button);
        keyboardEditorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                keyboardEditorActionPerformed();
            }
        });

        TextView customKeyboardInfoButton = (TextView) getActivity().findViewById(R.id.fragment_settings_custom_keyboard_info_button);
        customKeyboardInfoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCustomKeyboardInfoActionPerformed();
            }
        });

        TextView chooseLookButton = (TextView) getActivity().findViewById(R.id.fragment_settings_look_button);
        chooseLookButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseLookActionPerformed();
            }
        });

        // The value view gets the same handler as its label button, so tapping either the
        // setting's name or its current value does the same thing. This pairing repeats for most
        // settings below.
        lookValueTextView = (TextView) getActivity().findViewById(R.id.fragment_settings_look_value_view);
        lookValueTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseLookActionPerformed();
            }
        });

        // Both height entries open a slider dialog instead of toggling a flag.
        TextView keyboardHeightLandscapeButton = (TextView) getActivity().findViewById(R.id.fragment_settings_keyboard_height_landscape_button);
        keyboardHeightLandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseKeyboarHeightLandscapeActionPerformed();
            }
        });

        keyboardHeightLandscapeTextView = (TextView) getActivity().findViewById(R.id.fragment_settings_keyboard_height_landscape_value_view);
        keyboardHeightLandscapeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseKeyboarHeightLandscapeActionPerformed();
            }
        });

        TextView keyboardHeightPortraitButton = (TextView) getActivity().findViewById(R.id.fragment_settings_keyboard_height_portrait_button);
        keyboardHeightPortraitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseKeyboarHeightPortraitActionPerformed();
            }
        });

        keyboardHeightPortraitTextView = (TextView) getActivity().findViewById(R.id.fragment_settings_keyboard_height_portrait_info_view);
        keyboardHeightPortraitTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseKeyboarHeightPortraitActionPerformed();
            }
        });

        TextView editUserDefinedKeysButton = (TextView) getActivity().findViewById(R.id.fragment_settings_user_defined_keys_button);
        editUserDefinedKeysButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editUserDefinedKeysActionPerformed();
            }
        });

        TextView editTemplatesButton = (TextView) getActivity().findViewById(R.id.fragment_settings_templates_button);
        editTemplatesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTemplatesActionPerformed();
            }
        });

        TextView chooseAutoUpperCaseButton = (TextView) getActivity().findViewById(R.id.fragment_settings_auto_upper_case_button);
        chooseAutoUpperCaseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseAutoUpperCaseActionPerformed();
            }
        });

        autoUpperCaseTextView = (TextView) getActivity().findViewById(R.id.fragment_settings_auto_upper_case_value_view);
        autoUpperCaseTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseAutoUpperCaseActionPerformed();
            }
        });

        TextView chooseAutoCorrectButton = (TextView) getActivity().findViewById(R.id.fragment_settings_auto_correct_button);
        chooseAutoCorrectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseAutoCorrectActionPerformed();
            }
        });

        autoCorrectTextView = (TextView) getActivity().findViewById(R.id.fragment_settings_auto_correct_value_view);
        autoCorrectTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseAutoCorrectActionPerformed();
            }
        });

        TextView chooseTabModeButton = (TextView) getActivity().findViewById(R.id.fragment_settings_tab_mode_button);
        chooseTabModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAccessibilityTabModeActionPerformed();
            }
        });
        // In builds that are not the blind accessibility version, the tab mode button is hidden.
        // Its listener stays attached, but a gone view receives no taps.
        if (!BrightKeyboardUtil.isABlindAccessibilityVersion()) {
            chooseTabModeButton.setVisibility(View.GONE);
        }

        accessibilityTabModeTextView = (TextView) getActivity().findViewById(R.id.fragment_settings_tab_mode_value_view);
        accessibilityTabModeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseAccessibilityTabModeActionPerformed();
            }
        });
        // The value view and its divider are hidden together with the button, so no empty row or
        // stray separator remains.
        if (!BrightKeyboardUtil.isABlindAccessibilityVersion()) {
            accessibilityTabModeTextView.setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_settings_tab_mode_divider).setVisibility(View.GONE);
        }

        accessibilitySpeechSettingsTextView = (TextView) getActivity().findViewById(R.id.fragment_settings_speech_settings);
        accessibilitySpeechSettingsTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseSpeechSettingsActionPerformed();
            }
        });
        if (!BrightKeyboardUtil.isABlindAccessibilityVersion()) {
            // The speech settings entry and its divider follow the same hiding rule.
            accessibilitySpeechSettingsTextView.setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_settings_speech_settings_divider).setVisibility(View.GONE);
        }

        // Unlike the accessibility entries around it, the sound settings entry stays visible in
        // every build.
        soundSettingsTextView = (TextView) getActivity().findViewById(R.id.fragment_settings_sound_settings);
        soundSettingsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSoundSettingsActionPerformed();
            }
        });
        
        TextView vibrateOnSwipeButton = (TextView) getActivity().findViewById(R.id.fragment_settings_accessibility_vibrate_on_swipe_button);
        vibrateOnSwipeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAccessibilityVibrateOnSwipeActionPerformed();
            }
        });
        // Vibrate on swipe follows the same rule: button, value view and divider are all gone
        // outside the accessibility build.
        if (!BrightKeyboardUtil.isABlindAccessibilityVersion()) {
            vibrateOnSwipeButton.setVisibility(View.GONE);
        }

        accessibilityVibrateOnSwipeTextView = (TextView) getActivity().findViewById(R.id.fragment_settings_accessibility_vibrate_on_swipe_value_view);
        accessibilityVibrateOnSwipeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseAccessibilityVibrateOnSwipeActionPerformed();
            }
        });
        if (!BrightKeyboardUtil.isABlindAccessibilityVersion()) {
            accessibilityVibrateOnSwipeTextView.setVisibility(View.GONE);
            getActivity().findViewById(R.id.fragment_settings_accessibility_vibrate_on_swipe_divider).setVisibility(View.GONE);
        }

        // This toggle writes the option and also starts the open keyboard service; see
        // toggleOpenKeyboardNotifiationActionPerformed.
        TextView openKeyboardNotificationButton = (TextView) getActivity().findViewById(R.id.fragment_settings_open_keyboard_notification_button);
        openKeyboardNotificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOpenKeyboardNotifiationActionPerformed();
            }
        });

        openKeyboardNotificationTextView = (TextView) getActivity().findViewById(R.id.fragment_settings_open_keyboard_notification_value_view);
        openKeyboardNotificationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOpenKeyboardNotifiationActionPerformed();
            }
        });

        TextView highlightPressedKeyButton = (TextView) getActivity().findViewById(R.id.fragment_settings_highlight_pressed_key_button);
        highlightPressedKeyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseHighlightPressedKeyActionPerformed();
            }
        });

        highlightPressedKeyTextView = (TextView) getActivity().findViewById(R.id.fragment_settings_highlight_pressed_key_value_view);
        highlightPressedKeyTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseHighlightPressedKeyActionPerformed();
            }
        });


        TextView chooseVibrateOnKeyPressButton = (TextView) getActivity().findViewById(R.id.fragment_settings_vibrate_on_krepress_button);
        chooseVibrateOnKeyPressButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseVibrateOnKeypressActionPerformed();
            }
        });

        vibrateOnKeypressTextView = (TextView) getActivity().findViewById(R.id.fragment_settings_vibrate_on_krepress_value_view);
        vibrateOnKeypressTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseVibrateOnKeypressActionPerformed();
            }
        });


        TextView gapButton = (TextView) getActivity().findViewById(R.id.fragment_settings_gap_button);
        gapButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleGapActionPerformed();
            }
        });

        gapTextView = (TextView) getActivity().findViewById(R.id.fragment_settings_gap_value_view);
        gapTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleGapActionPerformed();
            }
        });


        // Export and import use file dialogs from EasyAndroidGUIUtil, whose listeners run after
        // the user picks a file.
        TextView exportSettingsButton = (TextView) getActivity().findViewById(R.id.fragment_settings_export_settings_button);
        exportSettingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exportSettingsActionPerformed();
            }
        });

        // Opens the start activity so the keyboard can be tried out.
        TextView testKeyboardButton = (TextView) getActivity().findViewById(R.id.fragment_settings_test_keyboard_button);
        testKeyboardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                testKeyboardActionPerformed();
            }
        });

        // Clipboard history and repeat speed wire the value view before the button. The order
        // makes no difference, since both get the same handler.
        clipboardHistoryTextView = (TextView) getActivity().findViewById(R.id.fragment_settings_clipboard_history_value_view);
        clipboardHistoryTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleClipboardHistoryActionPerformed();
            }
        });

        TextView clipboardHistoryButton = (TextView) getActivity().findViewById(R.id.fragment_settings_clipboard_history_button);
        clipboardHistoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleClipboardHistoryActionPerformed();
            }
        });

        repeatSpeedTextView = (TextView) getActivity().findViewById(R.id.fragment_settings_repeat_speed_value_view);
        repeatSpeedTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeKeyRepeatSpeedActionPerformed();
            }
        });

        TextView repeatSpeedButton = (TextView) getActivity().findViewById(R.id.fragment_settings_repeat_speed_button);
        repeatSpeedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeKeyRepeatSpeedActionPerformed();
            }
        });

        TextView importSettingsButton = (TextView) getActivity().findViewById(R.id.fragment_settings_import_settings_button);
        importSettingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                importSettingsActionPerformed();
            }
        });

        TextView importKeyboardButton = (TextView) getActivity().findViewById(R.id.fragment_settings_import_keyboard_button);
        importKeyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importKeyboardActionPerformed();
            }
        });

        // Each time the activity is created, the advanced user testing panel is shown or removed
        // from the layout according to the stored advanced testing option.
        View advancedUserTestingPanel = getActivity().findViewById(R.id.fragment_settings_advanced_user_testing_panel);
        if (BrightKeyboardOptions.getAdvancedUserTesting(getActivity())) {
            advancedUserTestingPanel.setVisibility(View.VISIBLE);

        } else {
            advancedUserTestingPanel.setVisibility(View.GONE);
        }

        // When the testing log file is not found, clearLogFile is called. This runs on every
        // creation of the screen, before any testing log button is wired.
        if (!BrightKeyboardUtil.doesUserTestingLogFileExistIgnoreErrors()) {
            UserTestingLogLogic.clearLogFile(getActivity());
        }

        TextView sendTestingLogButton = (TextView) getActivity().findViewById(R.id.fragment_settings_send_testing_log_to_developer_button);
        sendTestingLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendUserTestingLogActionPerformed();
            }
        });

        // The log state value view and its button share the toggle handler, as the other switches
        // do.
        userTestingLogModeTextView = (TextView) getActivity().findViewById(R.id.fragment_settings_testing_log_state_value_view);
        userTestingLogModeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleUserTestingLogModeActionPerformed();
            }
        });

        View userTestingLogModeButton = getActivity().findViewById(R.id.fragment_settings_testing_log_state_button);
        userTestingLogModeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleUserTestingLogModeActionPerformed();
            }
        });

        // Clears the testing log and confirms with a toast.
        View clearTestingLogButton = getActivity().findViewById(R.id.fragment_settings_clear_testing_log_button);
        clearTestingLogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearTestingLogActionPerformed();
            }
        });
    }

    /**
     * Refreshes every value label from stored options each time the screen comes to the front.
     * Changes made in activities opened from here therefore show when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateLookValueTextView();
        updateGapValueTextView();
        updateClipboardHistoryValueTextView();
        updateKeyboardHeightLandscapeTextView();
        updateKeyboardHeightPortraitTextView();
        updateAutoUpperCaseTextView();
        updateAutoCorrectTextView();
        updateAccesibilityTabModeTextView();
        updateHighlightPressedKeyTextView();
        updateOpenKeyboardNotificationTextView();
        updateVibrateOnKeypressTextView();
        updateKeyRepeatSpeedTextView();
        updateAccessibilityVibrateOnSwipeTextView();
        updateUserTestingLogEnabledTextView();
    }

    /**
     * Pattern shared by the boolean labels: start with the deactivated text, switch to the
     * activated text if the option is true, then pass the result to setLabelAndAnimateIfChanged.
     * The empty string prefix turns the CharSequence from getText into a String.
     */
    private void updateClipboardHistoryValueTextView() {
        String newLabel = "" + getText(R.string.general_deactivated);
        boolean isEnabled = BrightKeyboardOptions.getClipboardHistoryEnabled(getActivity());
        if (isEnabled) {
            newLabel = "" + getText(R.string.general_activated);
        }

        setLabelAndAnimateIfChanged(clipboardHistoryTextView, newLabel);
    }

    private void updateKeyRepeatSpeedTextView() {
        // The stored repeats per minute are cast to int and divided by 60 with integer division.
        // So 1000 per minute shows as 16 per second, and anything below 60 shows as 0.
        String newLabel = (((int) BrightKeyboardOptions.getKeyRepeatsPerMinute(getActivity())) / 60) + " " + getText(R.string.settings_per_second);

        setLabelAndAnimateIfChanged(repeatSpeedTextView, newLabel);
    }

    private void updateGapValueTextView() {
        String newLabel = "" + getText(R.string.general_deactivated);
        boolean isEnabled = BrightKeyboardOptions.getUseGap(getActivity());
        if (isEnabled) {
            newLabel = "" + getText(R.string.general_activated);
        }

        setLabelAndAnimateIfChanged(gapTextView, newLabel);
    }

    /**
     * Compares old and new text as strings, so a refresh with an unchanged value does nothing and
     * the fade is not replayed.
     */
    private void setLabelAndAnimateIfChanged(TextView view, String newLabel) {
        String oldLabel = "" + view.getText();
        // If the view still shows the platform's untitled string, the new text is set without the
        // fade-in. Any other old text that differs gets the animation.
        boolean wasUntitledLabel = ("" + getText(android.R.string.untitled)).equals(oldLabel);
        if (!oldLabel.equals(newLabel)) {
            view.setText(newLabel);

            // Stops a fade that may still be running on this view before the new one starts.
            view.clearAnimation();
            if (!wasUntitledLabel) {
                view.startAnimation(updateValueAnimation);
            }
        }
    }

    private void updateVibrateOnKeypressTextView() {
        String newLabel = "" + getText(R.string.general_deactivated);
        boolean isEnabled = BrightKeyboardOptions.getVibrateOnKeyPress(getActivity());
        if (isEnabled) {
            newLabel = "" + getText(R.string.general_activated);
        }

        setLabelAndAnimateIfChanged(vibrateOnKeypressTextView, newLabel);
    }

    private void updateAccessibilityVibrateOnSwipeTextView() {
        String newLabel = "" + getText(R.string.general_deactivated);
        boolean isEnabled = BrightKeyboardOptions.getAccessibilityVibrateOnSwipe(getActivity());
        if (isEnabled) {
            newLabel = "" + getText(R.string.general_activated);
        }

        setLabelAndAnimateIfChanged(accessibilityVibrateOnSwipeTextView, newLabel);
    }

    /**
     * Same boolean pattern, for the user testing log switch in the advanced panel.
     */
    private void updateUserTestingLogEnabledTextView() {
        String newLabel = "" + getText(R.string.general_deactivated);
        boolean isEnabled = BrightKeyboardOptions.getUserTestingLogActivated(getActivity());
        if (isEnabled) {
            newLabel = "" + getText(R.string.general_activated);
        }

        setLabelAndAnimateIfChanged(userTestingLogModeTextView, newLabel);
    }

    private void updateHighlightPressedKeyTextView() {
        String newLabel = "" + getText(R.string.general_deactivated);
        boolean isEnabled = BrightKeyboardOptions.getHighlightPressedKeys(getActivity());
        if (isEnabled) {
            newLabel = "" + getText(R.string.general_activated);
        }

        setLabelAndAnimateIfChanged(highlightPressedKeyTextView, newLabel);
    }

    /**
     * Shows the stored option only; the notification itself is shown or hidden by the toggle
     * method.
     */
    private void updateOpenKeyboardNotificationTextView() {
        String newLabel = "" + getText(R.string.general_deactivated);
        boolean isEnabled = BrightKeyboardOptions.getEnableOpenKeyboardNotification(getActivity());
        if (isEnabled) {
            newLabel = "" + getText(R.string.general_activated);
        }

        setLabelAndAnimateIfChanged(openKeyboardNotificationTextView, newLabel);
    }

    private void updateAutoUpperCaseTextView() {
        String newLabel = "" + getText(R.string.general_deactivated);
        boolean isEnabled = BrightKeyboardOptions.getAutoCapitalize(getActivity());
        if (isEnabled) {
            newLabel = "" + getText(R.string.general_activated);
        }

        setLabelAndAnimateIfChanged(autoUpperCaseTextView, newLabel);
    }

    /**
     * Builds the auto correct label. When off, it is the deactivated text. When on, it is the
     * activated text, followed by a colon and the custom languages if that list is non-null and
     * non-empty.
     */
    private void updateAutoCorrectTextView() {
        String newLabel = "" + getText(R.string.general_deactivated);
        boolean isEnabled = BrightKeyboardOptions.getAutoCorrect(getActivity());
        if (isEnabled) {
            newLabel = "" + getText(R.string.general_activated);
            try {
                // Raw List returned by the options class; EasyUtil.toString joins its entries
                // using the quote and comma strings given.
                List customAutoCorrectLanguages = BrightKeyboardOptions.getCustomAutoCorrectLanguages(getActivity());
                if (customAutoCorrectLanguages != null && !customAutoCorrectLanguages.isEmpty()) {
                    newLabel += (": " + EasyUtil.toString(customAutoCorrectLanguages, "'", "'", ", "));
                }
            } catch (Exception e) {
                BrightKeyboardUtil.handleError(getActivity(), e, true);
            }
        }

        setLabelAndAnimateIfChanged(autoCorrectTextView, newLabel);
    }

    /**
     * Maps the tab mode to its text. DOUBLE_TAB and LIFT get their own strings; any other value,
     * including null, leaves the question mark.
     */
    private void updateAccesibilityTabModeTextView() {
        String newLabel = "?";
        BrightKeyboardOptions.AccessibilityTabMode acessibilityTabMode = BrightKeyboardOptions.getAcessibilityTabMode(getActivity());
        if (acessibilityTabMode == BrightKeyboardOptions.AccessibilityTabMode.DOUBLE_TAB) {
            newLabel = "" + getText(R.string.settings_tab_mode_double_tab);
        } else if (acessibilityTabMode == BrightKeyboardOptions.AccessibilityTabMode.LIFT) {
            newLabel = "" + getText(R.string.settings_tab_mode_lift);
        }

        setLabelAndAnimateIfChanged(accessibilityTabModeTextView, newLabel);
    }

    /**
     * Converts the height scale to a truncated whole percent: 1.25 gives 125%, and 0.9988 gives
     * 99%, not 100%.
     */
    private void updateKeyboardHeightLandscapeTextView() {
        int value = (int) (100.0 * BrightKeyboardOptions.getLandscapeKeyboardHeightScale(getActivity()));
        setLabelAndAnimateIfChanged(keyboardHeightLandscapeTextView, value + "%");
    }

    private void updateKeyboardHeightPortraitTextView() {
        int value = (int) (100.0 * BrightKeyboardOptions.getPortraitKeyboardHeightScale(getActivity()));
        setLabelAndAnimateIfChanged(keyboardHeightPortraitTextView, value + "%");
    }

    /**
     * Builds the look label from the skin type. A predefined look shows its name. A custom image
     * shows its transparency and then either the image path or the no selection text. A custom
     * colour shows only its type name. Any other type gives an empty label.
     */
    private void updateLookValueTextView() {
        final BrightKeyboardOptions.SkinType skinType = BrightKeyboardOptions.getSkinType(getActivity());
        String newLabel = "";
        if (skinType == BrightKeyboardOptions.SkinType.LOOK) {
            newLabel = "" + getText(R.string.general_look_type_predefined_look);
            newLabel += (": " + BrightKeyboardOptions.getCurrentLookName(getActivity()));
        } else if (skinType == BrightKeyboardOptions.SkinType.CUSTOM_IMAGE) {
            newLabel = "" + getText(R.string.general_look_type_custom_image);
            // Transparency is multiplied by 100 and truncated, so 0.5 shows as 50%. The trailing
            // space before the colon appended next is part of the label.
            newLabel += (" " + getText(R.string.general_with_transparancy) + " " + (int) (BrightKeyboardOptions.getCustomImageTransparency(getActivity()) * 100.0) + "% ");

            String imagePath = BrightKeyboardOptions.getCustomImagePath(getActivity());
            if (imagePath != null) {
                newLabel += (": '" + imagePath + "'");
            } else {
                newLabel += (": " + getText(R.string.general_no_selection));
            }
        } else if (skinType == BrightKeyboardOptions.SkinType.CUSTOM_COLOR) {
            newLabel = "" + getText(R.string.general_look_type_custom_color);
        }

        setLabelAndAnimateIfChanged(lookValueTextView, newLabel);
    }

    /**
     * The mail and forum actions pass the activity to BrightKeyboardUtil, which does the sending.
     */
    private void sendErrorsActionPerformed() {
        BrightKeyboardUtil.sendErrorLogMailToDeveloper(getActivity());
    }

    private void postoToForumActionPerformed() {
        BrightKeyboardUtil.sendMailToForum(getActivity());
    }

    private void clearTestingLogActionPerformed() {
        UserTestingLogLogic.clearLogFile(getActivity());
        // Confirms with a toast, passing 2000 as the duration argument to
        // BrightKeyboardUtil.toast.
        BrightKeyboardUtil.toast(getActivity(), getActivity().getString(R.string.settings_testing_log_cleared), 2000);
    }

    private void sendUserTestingLogActionPerformed() {
        BrightKeyboardUtil.sendUserTestingLogActionPerformed(getActivity());
    }

    private void sendFeedbackActionPerformed() {
        BrightKeyboardUtil.sendFeedbackMailToDeveloper(getActivity());
    }

    /**
     * Launcher methods like this one start another screen and return at once. Any setting changed
     * there is picked up by onResume when this screen comes back to the front.
     */
    private void chooseKeyboardLayoutActionPerformed() {
        Intent intent = new Intent(getActivity(), MenuChooseKeyboardActivity.class);
        startActivity(intent);
    }

    private void donationActionPerformed() {
        Intent intent = new Intent(getActivity(), DonationActivity.class);
        startActivity(intent);
    }

    private void keyboardEditorActionPerformed() {
        Intent intent = new Intent(getActivity(), EditKeyboardActivity.class);
        startActivity(intent);
    }

    private void testKeyboardActionPerformed() {
        Intent intent = new Intent(getActivity(), BrightKeyboardStartActivity.class);
        startActivity(intent);
    }

    private void showCustomKeyboardInfoActionPerformed() {
        // Opens the help page constant in a browser through EasyAndroidUtil.
        EasyAndroidUtil.openURLInBrowser(getActivity(), CUSTOM_KEYBOARD_HELP_URL);
    }

    private void openWebSiteActionPerformed() {
        EasyAndroidUtil.openURLInBrowser(getActivity(), BrightKeyboardUtil.getWebSiteURL());
    }

    private void chooseLookActionPerformed() {
        Intent intent = new Intent(getActivity(), MenuChooseLookActivity.class);
        startActivity(intent);
    }

    /**
     * Formats the current local time as year_month_day__hour_minute_second, using only digits and
     * underscores so the result fits in a file name. The lint suppression covers the formatter
     * built with the default locale.
     */
    @SuppressLint("SimpleDateFormat")
    public static String createTimeStamp() {
        // A new formatter is made on each call. SimpleDateFormat instances are not thread safe, so
        // this static method never shares one.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss");
        String result = formatter.format(new Date());
        return result;
    }

    /**
     * Builds the default export file name: the app name with spaces removed and each "&" replaced
     * by "And", then "Settings_", the time stamp and ".xml". An app name like "My & Keys" becomes
     * "MyAndKeysSettings_" followed by the stamp.
     */
    private void exportSettingsActionPerformed() {
        String filename = BrightKeyboardUtil.getAppName(getActivity());
        filename = filename.replace(" ", "").replace("&", "And");
        filename += ("Settings_" + createTimeStamp() + ".xml");
        EasyAndroidGUIUtil.showSaveFileDialog(getActivity(), "Export settings", null, filename, true, new EasyAndroidGUIUtil.FileDialogListener() {

            @Override
            public void selectActionPerformed(File selectedFile) {
                // A null file means nothing was chosen, so nothing is written and no message
                // appears.
                if (selectedFile == null) {
                    return;
                }
                try {
                    // Writes all options to the chosen XML file. The success dialog appears only
                    // if the write returns normally; otherwise handleError reports the exception
                    // with flag true.
                    BrightKeyboardOptions.exportToXMLFile(getActivity(), selectedFile);
                    EasyAndroidGUIUtil.showMessageDialog(getActivity(), "Export done", "The settings export has finished successfully");
                } catch (Exception e) {
                    BrightKeyboardUtil.handleError(getActivity(), e, true);
                }
            }
        });
    }

    private void importSettingsActionPerformed() {
        EasyAndroidGUIUtil.showOpenFileDialog(getActivity(), "Import settings", null, (String) null, new EasyAndroidGUIUtil.FileDialogListener() {

            @Override
            public void selectActionPerformed(File selectedFile) {
                // Same null guard as export: with no file chosen, stored options stay as they are.
                if (selectedFile == null) {
                    return;
                }
                try {
                    // The activity is restarted only after importFromXMLFile returns without
                    // throwing. If the import throws, handleError reports it and no restart
                    // happens.
                    BrightKeyboardOptions.importFromXMLFile(getActivity(), selectedFile);
                    EasyAndroidUtil.restartActivity(getActivity());
                } catch (Exception e) {
                    BrightKeyboardUtil.handleError(getActivity(), e, true);
                }
            }
        });
    }

    private void editUserDefinedKeysActionPerformed() {
        Intent intent = new Intent(getActivity(), MenuUserDefinedKeysActivity.class);
        startActivity(intent);
    }

    private void chooseSpeechSettingsActionPerformed() {
        Intent intent = new Intent(getActivity(), MenuSpeechSettings.class);
        startActivity(intent);
    }

    private void chooseSoundSettingsActionPerformed() {
        Intent intent = new Intent(getActivity(), MenuSoundSettingsActivity.class);
        startActivity(intent);
    }

    private void toggleOpenKeyboardNotifiationActionPerformed() {
        // The new value is stored before the label update, so the label reads the value just
        // written. The service is then told to show or hide its notification to match.
        boolean newValue = !BrightKeyboardOptions.getEnableOpenKeyboardNotification(getActivity());
        BrightKeyboardOptions.setEnableOpenKeyboardNotification(getActivity(), newValue);
        updateOpenKeyboardNotificationTextView();
        if (newValue == true) {
            OpenKeyboardService.startAndShowNotification(getActivity());
        } else {
            OpenKeyboardService.startAndHideNotification(getActivity());
        }
    }

    /**
     * Stores the inverse of the current value and refreshes the label; this method itself neither
     * starts nor stops any logging.
     */
    private void toggleUserTestingLogModeActionPerformed() {
        boolean newValue = !BrightKeyboardOptions.getUserTestingLogActivated(getActivity());
        BrightKeyboardOptions.setUserTestingLogActivated(getActivity(), newValue);
        updateUserTestingLogEnabledTextView();
    }

    /**
     * Each simple toggle reads the stored flag, writes its inverse and then refreshes the matching
     * label, so two taps return to the starting value.
     */
    private void chooseHighlightPressedKeyActionPerformed() {
        boolean oldValue = BrightKeyboardOptions.getHighlightPressedKeys(getActivity());
        BrightKeyboardOptions.setHighlightPressedKeys(getActivity(), !oldValue);
        updateHighlightPressedKeyTextView();
    }

    private void chooseVibrateOnKeypressActionPerformed() {
        boolean vibrateOnKeyPressNow = BrightKeyboardOptions.getVibrateOnKeyPress(getActivity());
        BrightKeyboardOptions.setVibrateOnKeyPress(getActivity(), !vibrateOnKeyPressNow);
        updateVibrateOnKeypressTextView();
    }

    /**
     * Cycles the tab mode: DOUBLE_TAB becomes LIFT, and LIFT or any other value becomes
     * DOUBLE_TAB, so an unknown mode is reset on the first tap.
     */
    private void chooseAccessibilityTabModeActionPerformed() {
        BrightKeyboardOptions.AccessibilityTabMode newValue = BrightKeyboardOptions.AccessibilityTabMode.DOUBLE_TAB;
        if (BrightKeyboardOptions.getAcessibilityTabMode(getActivity()) == BrightKeyboardOptions.AccessibilityTabMode.DOUBLE_TAB) {
            newValue = BrightKeyboardOptions.AccessibilityTabMode.LIFT;
        }
        BrightKeyboardOptions.setAccessibilityTabMode(getActivity(), newValue);
        updateAccesibilityTabModeTextView();
    }

    private void chooseAccessibilityVibrateOnSwipeActionPerformed() {
        boolean vibrateOnSwipeNow = BrightKeyboardOptions.getAccessibilityVibrateOnSwipe(getActivity());
        BrightKeyboardOptions.setAccessibilityVibrateOnSwipe(getActivity(), !vibrateOnSwipeNow);
        updateAccessibilityVibrateOnSwipeTextView();
    }

    private void chooseAutoUpperCaseActionPerformed() {
        boolean oldValue = BrightKeyboardOptions.getAutoCapitalize(getActivity());
        BrightKeyboardOptions.setAutoCapitalize(getActivity(), !oldValue);
        updateAutoUpperCaseTextView();
    }

    /**
     * startActivity returns before the auto correct screen runs, so this refresh shows the value
     * stored at the moment of the tap. Edits made in that screen reach the label through onResume.
     */
    private void chooseAutoCorrectActionPerformed() {
        Intent intent = new Intent(getActivity(), MenuAutoCorrectActivity.class);
        startActivity(intent);
        updateAutoCorrectTextView();
    }

    private void editTemplatesActionPerformed() {
        Intent intent = new Intent(getActivity(), MenuTemplatesActivity.class);
        startActivity(intent);
    }

    /**
     * Drops the text from the last dot onward. "my.board.bk_keyboard" becomes "my.board", a name
     * with no dot is returned unchanged, and ".hidden" becomes an empty string because its dot is
     * at index 0.
     */
    private String removeEnding(String fileName) {
        int index = fileName.lastIndexOf(".");
        if (index >= 0) {
            return fileName.substring(0, index);
        }
        return fileName;
    }

    /**
     * Lets the user pick a .bk_keyboard file and copies it into the custom keyboards directory
     * under a free name ending in .xml. It then makes that keyboard the current layout. Any
     * failure in naming, copying or storing goes to handleError with flag false, and the toast
     * appears only after every earlier step has succeeded.
     */
    private void importKeyboardActionPerformed() {
        EasyAndroidGUIUtil.showOpenFileDialog(getActivity(), "Import Keyboard (" + "*.bk_keyboard" + ")", null, "*.bk_keyboard", new EasyAndroidGUIUtil.FileDialogListener() {

            @Override
            public void selectActionPerformed(File selectedFile) {
                if (selectedFile == null) {
                    return;
                }
                try {
                    // The file name without its ending becomes the base name, and it is numbered
                    // if a keyboard of that name already exists.
                    String name = getNextFreeFileName(BrightKeyboardUtil.getCustomKeyboardsDir(), removeEnding(selectedFile.getName()));
                    EasyFile.copy(selectedFile, new File(BrightKeyboardUtil.getCustomKeyboardsDir(), name + ".xml"));
                    // The imported keyboard is activated immediately under its possibly numbered
                    // name, also as the layout that simple mode follows.
                    BrightKeyboardOptions.setSimpleModeLayoutName(getActivity(), name);
                    // The third argument is this method's name, passed as a string.
                    BrightKeyboardOptions.setCurrentLayout(getActivity(), name, "importKeyboardActionPerformed");
                    BrightKeyboardUtil.toast(getActivity(), "Keyboard imported and activated", 3000);
                } catch (Exception e) {
                    BrightKeyboardUtil.handleError(getActivity(), e, false);
                }
            }
        });
    }

    /**
     * Returns baseName if baseName.xml is not in the directory; otherwise returns the first free
     * numbered name, starting at 2. With layout.xml and layout_2.xml present, "layout" yields
     * "layout_3". Only names ending in .xml are checked, so a file called layout.bk_keyboard does
     * not block "layout".
     */
    private String getNextFreeFileName(File customKeyboardsDir, String baseName) {
        Set<String> existing = new HashSet<>(Arrays.asList(customKeyboardsDir.list()));
        if (!existing.contains(baseName + ".xml")) {
            return baseName;
        } else {
            int index = 2;
            String newName = baseName + "_" + index;
            while (existing.contains(newName + ".xml")) {
                index++;
                newName = baseName + "_" + index;
            }
            return newName;
        }
    }

    /**
     * Opens a slider from 0 to KEYBOARD_HEIGHT_SCALE_SEEKBAR_MAX, preset to the stored landscape
     * scale converted to a slider position. On OK the position is converted back and stored;
     * cancel changes nothing.
     */
    private void chooseKeyboarHeightLandscapeActionPerformed() {
        CheckBoxAndSliderDialog dialog = new CheckBoxAndSliderDialog(getActivity(), getText(R.string.general_change_setting) + "", getText(R.string.settings_keyboard_height_in_landscape) + "", false, 0,
                KEYBOARD_HEIGHT_SCALE_SEEKBAR_MAX, true, keybordHeightValueToRange0ToSeekbarRange(BrightKeyboardOptions.getLandscapeKeyboardHeightScale(getActivity())), new CheckBoxAndSliderDialogListener() {

                    @Override
                    public void okActionPerformed(boolean checkBoxChecked, int sliderValue) {
                        double scaleNewValue = seekbarValueToKeyboardHeightValue(sliderValue);
                        BrightKeyboardOptions.setLandscapeKeyboardHeightScale(getActivity(), scaleNewValue);
                        updateKeyboardHeightLandscapeTextView();
                    }

                    @Override
                    public void canceled() {

                    }
                });
        // The renderer shows each slider position as the truncated percent the saved scale would
        // have: position 0 shows 30% and position 66 shows 99%.
        dialog.setLabelRenderer(new CheckBoxAndSliderDialogLabelRenderer() {
            @Override
            public String renderLabel(int newValue) {
                double realValue = seekbarValueToKeyboardHeightValue(newValue);
                return (int) (realValue * 100.0) + "%";
            }
        });
        dialog.show();
    }

    /**
     * Same dialog for the portrait scale, read and written through the portrait getter and setter.
     */
    private void chooseKeyboarHeightPortraitActionPerformed() {
        CheckBoxAndSliderDialog dialog = new CheckBoxAndSliderDialog(getActivity(), getText(R.string.general_change_setting) + "", getText(R.string.settings_keyboard_heihgt_in_portrait) + "", false, 0,
                KEYBOARD_HEIGHT_SCALE_SEEKBAR_MAX, true, keybordHeightValueToRange0ToSeekbarRange(BrightKeyboardOptions.getPortraitKeyboardHeightScale(getActivity())), new CheckBoxAndSliderDialogListener() {

                    @Override
                    public void okActionPerformed(boolean checkBoxChecked, int sliderValue) {
                        // Round trips lose precision. A stored scale of 1.0 presets the slider to
                        // 66 and, if accepted unchanged, is saved as about 0.9988.
                        double scaleNewValue = seekbarValueToKeyboardHeightValue(sliderValue);
                        BrightKeyboardOptions.setPortraitKeyboardHeightScale(getActivity(), scaleNewValue);
                        updateKeyboardHeightPortraitTextView();
                    }

                    @Override
                    public void canceled() {

                    }
                });
        dialog.setLabelRenderer(new CheckBoxAndSliderDialogLabelRenderer() {
            @Override
            public String renderLabel(int newValue) {
                double realValue = seekbarValueToKeyboardHeightValue(newValue);
                return (int) (realValue * 100.0) + "%";
            }
        });
        dialog.show();
    }

    /**
     * Shows an input dialog. On OK, every "[demo version]" substring is removed from the entry,
     * the rest is lowercased and it is stored with setCode. Cancel does nothing.
     */
    private void codeActionPerformed() {
        EasyAndroidGUIUtil.showInputDialog(getActivity(), " ", " ", null, new EasyAndroidGUIUtil.InputDialogListener() {

            @Override
            public void okActionPerformed(String inputResult) {
                try {
                    // Because the literal text is removed first, an entry with it and the same
                    // entry without it are stored the same.
                    String code = inputResult.replace("[demo version]", "");
                    code = code.toLowerCase();
                    BrightKeyboardOptions.setCode(getActivity(), code);
                } catch (Exception e) {
                    BrightKeyboardUtil.handleError(getActivity(), e, true);
                }
            }

            @Override
            public void cancelActionPerformed() {

            }
        });
    }

    private void toggleGapActionPerformed() {
        boolean oldValue = BrightKeyboardOptions.getUseGap(getActivity());
        BrightKeyboardOptions.setUseGap(getActivity(), !oldValue);

        updateGapValueTextView();
    }

    /**
     * The clipboard history flag flips the same way. The refresh reads the value back from storage
     * rather than using !oldValue.
     */
    private void toggleClipboardHistoryActionPerformed() {
        boolean oldValue = BrightKeyboardOptions.getClipboardHistoryEnabled(getActivity());
        BrightKeyboardOptions.setClipboardHistoryEnabled(getActivity(), !oldValue);

        updateClipboardHistoryValueTextView();
    }

    /**
     * The slider runs from 1 to 2000 / 60 = 33 repeats per second and is preset to the stored
     * per-minute value divided by 60, so a stored 1000 presets 16.
     */
    private void changeKeyRepeatSpeedActionPerformed() {
        CheckBoxAndSliderDialog dialog = new CheckBoxAndSliderDialog(getActivity(), getString(R.string.general_change_setting), getString(R.string.settings_key_repeats_per_second), false, 1,
                MAXIMUM_KEY_REPEATS_PER_MINUTE / 60, true, ((int) BrightKeyboardOptions.getKeyRepeatsPerMinute(getActivity())) / 60, new CheckBoxAndSliderDialogListener() {

                    @Override
                    public void okActionPerformed(boolean checkBoxChecked, int sliderValue) {
                        // Converts back to per minute: slider 10 stores 600. Only whole seconds
                        // can be chosen, so a stored 1000 becomes 960 if the dialog is confirmed
                        // unchanged.
                        int scaleNewValue = sliderValue * 60;
                        BrightKeyboardOptions.setKeyRepeatsPerMinute(getActivity(), scaleNewValue);
                        updateKeyRepeatSpeedTextView();
                    }

                    @Override
                    public void canceled() {
                    }
                });
        dialog.show();
    }

    /**
     * Maps a height scale to a slider position: subtract the minimum, divide by the range, scale
     * to 255 and truncate. For 1.0 that is (0.7 / 2.7) * 255 = 66.1, so 66. A scale below 0.3
     * gives a negative position, and one above 3.0 gives more than 255.
     */
    private int keybordHeightValueToRange0ToSeekbarRange(double keyboardHeightScale) {
        return (int) (((keyboardHeightScale - KEYBOARD_HEIGHT_SCALE_MIN) / KEYBOARD_HEIGHT_SCALE_RANGE) * KEYBOARD_HEIGHT_SCALE_SEEKBAR_MAX);
    }

    /**
     * Inverse mapping: position times 2.7 / 255, plus 0.3, so 0 gives 0.3 and 255 gives 3.0 up to
     * rounding. The int is promoted to double on the first multiplication, so no integer division
     * occurs.
     */
    private double seekbarValueToKeyboardHeightValue(int sliderValue) {
        return sliderValue * KEYBOARD_HEIGHT_SCALE_RANGE / KEYBOARD_HEIGHT_SCALE_SEEKBAR_MAX + KEYBOARD_HEIGHT_SCALE_MIN;
    }

}
