/*
 * Edits text-to-speech settings: speech rate and pitch through two seek bars, plus check boxes for
 * a case-dependent voice, phonetic feedback, speaking text on auto-replace and speech itself.
 * Every user change is saved at once through BrightKeyboardOptions, and onResume reloads all
 * stored values into the widgets. Rate and pitch are stored as doubles in fixed ranges, 0.5..15.0
 * and 0.2..4.0. fromSeekBarProgress and toSeekBarProgress map these ranges linearly onto 0..100
 * progress, so both must be called with the same bounds. The pitch widgets are hidden while the
 * different-voice option is on.
 */
package de.renlezo.brightkeyboard.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.TextView;

import de.renlezo.brightkeyboard.BKUncaughtExceptionHandler;
import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.R;
import de.renlezo.generalclasses.bl.EasyUtil;

public class MenuSpeechSettings extends Activity {
	private final static int SEEK_BAR_MAX_VALUE = 100;

	private TextView speechRateValueLabel;
	private SeekBar speechRateSeekBar;
	private CheckBox differentVoiceForUpperAndLowerCaseCheckBox;
	private TextView pitchLabel;
	private TextView pitchValueLabel;
	private SeekBar pitchSeekBar;
	private CheckBox phoneticFeedbackCheckBox;
	private CheckBox sayTextOnAutoReplaceCheckBox;
	private CheckBox enableSpeechCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs the handler as the default for every thread in the process, not just this
		// activity, replacing any default set earlier.
		Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(this));

		setContentView(R.layout.activity_menu_speech_settings);

		speechRateValueLabel = (TextView) findViewById(R.id.menu_speech_settings_speech_rate_value_label);
		speechRateSeekBar = (SeekBar) findViewById(R.id.menu_speech_settings_speech_rate_seek_bar);
		differentVoiceForUpperAndLowerCaseCheckBox = (CheckBox) findViewById(R.id.menu_speech_settings_different_voice_for_upper_and_lower_case_check_box);
		pitchLabel = (TextView) findViewById(R.id.menu_speech_settings_pitch_label);
		pitchValueLabel = (TextView) findViewById(R.id.menu_speech_settings_pitch_value_label);
		pitchSeekBar = (SeekBar) findViewById(R.id.menu_speech_settings_pitch_seek_bar);
		phoneticFeedbackCheckBox = (CheckBox) findViewById(R.id.menu_speech_settings_phonetic_feedback_check_box);
		sayTextOnAutoReplaceCheckBox = (CheckBox) findViewById(R.id.menu_speech_settings_say_text_on_auto_replace_check_box);
		enableSpeechCheckBox = (CheckBox) findViewById(R.id.menu_speech_settings_enable_speech_check_box);

		// Both bars use a fixed 0..100 range. The real value ranges are applied only in the
		// conversion helpers.
		speechRateSeekBar.setMax(SEEK_BAR_MAX_VALUE);
		pitchSeekBar.setMax(SEEK_BAR_MAX_VALUE);

		speechRateSeekBar.setOnSeekBarChangeListener(
				new SeekBar.OnSeekBarChangeListener() {
					public void	onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// setProgress in onResume also reaches here, with fromUser false.
						// Returning then stops the truncating round trip through toSeekBarProgress
						// and fromSeekBarProgress from overwriting the stored value with a
						// slightly different one.
						if (!fromUser) return;
						speechRateSeekBarValueChaged(progress);
					}
					public void	onStartTrackingTouch(SeekBar seekBar) {}
					public void	onStopTrackingTouch(SeekBar seekBar) {}
				}
				);

		pitchSeekBar.setOnSeekBarChangeListener(
				new SeekBar.OnSeekBarChangeListener() {
					public void	onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						if (!fromUser) return;
						pitchSeekBarValueChaged(progress);
					}
					public void	onStartTrackingTouch(SeekBar seekBar) {}
					public void	onStopTrackingTouch(SeekBar seekBar) {}
				}
				);

		differentVoiceForUpperAndLowerCaseCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The flag is saved before updatePitchSettingsVisibility runs, because that method
				// reads it back from BrightKeyboardOptions.
				BrightKeyboardOptions.setDifferentVoiceForUpperAndLowerCase(MenuSpeechSettings.this, isChecked);
				updatePitchSettingsVisibility();
			}
		});

		phoneticFeedbackCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				BrightKeyboardOptions.setPhoneticFeedback(MenuSpeechSettings.this, isChecked);
			}
		});

		sayTextOnAutoReplaceCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				BrightKeyboardOptions.setAccessibilitySayTextOnAutoReplace(MenuSpeechSettings.this, isChecked);
			}
		});

		enableSpeechCheckBox .setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				BrightKeyboardOptions.setAccessibilityEnableSpeech(MenuSpeechSettings.this, isChecked);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		speechRateValueLabel.setText(toDisplayValue(BrightKeyboardOptions.getSpeechRate(this)));
		// These rate bounds must match those in speechRateSeekBarValueChaged. Otherwise the bar
		// would open at a different position from the one that produced the saved value.
		speechRateSeekBar.setProgress(toSeekBarProgress(BrightKeyboardOptions.getSpeechRate(this), 0.5, 15.0));
		differentVoiceForUpperAndLowerCaseCheckBox.setChecked(BrightKeyboardOptions.getDifferentVoiceForUpperAndLowerCase(this));
		// Called directly because setChecked above triggers the listener only if the state
		// actually changed.
		updatePitchSettingsVisibility();
		pitchValueLabel.setText(toDisplayValue(BrightKeyboardOptions.getSpeechPitch(this)));
		pitchSeekBar.setProgress(toSeekBarProgress(BrightKeyboardOptions.getSpeechPitch(this), 0.2, 4.0));
		phoneticFeedbackCheckBox.setChecked(BrightKeyboardOptions.getPhoneticFeedback(this));
		sayTextOnAutoReplaceCheckBox.setChecked(BrightKeyboardOptions.getAccessibilitySayTextOnAutoReplace(this));
		enableSpeechCheckBox.setChecked(BrightKeyboardOptions.getAccessibilityEnableSpeech(this));

	}

	private void updatePitchSettingsVisibility() {
		if (BrightKeyboardOptions.getDifferentVoiceForUpperAndLowerCase(MenuSpeechSettings.this)) {
			// Unlike INVISIBLE, GONE frees the layout space, so later rows move up while pitch is
			// hidden.
			pitchLabel.setVisibility(View.GONE);
			pitchValueLabel.setVisibility(View.GONE);
			pitchSeekBar.setVisibility(View.GONE);
		} else {
			pitchLabel.setVisibility(View.VISIBLE);
			pitchValueLabel.setVisibility(View.VISIBLE);
			pitchSeekBar.setVisibility(View.VISIBLE);
		}
	}

	private void speechRateSeekBarValueChaged(int progress) {
		// For example, progress 50 gives 0.5 + 0.5 * 14.5 = 7.75.
		double speechRateDouble = fromSeekBarProgress(progress, 0.5, 15.0);
		BrightKeyboardOptions.setSpeechRate(this, speechRateDouble);
		speechRateValueLabel.setText(toDisplayValue(speechRateDouble));
	}

	private CharSequence toDisplayValue(double sliderValue) {
		// Rescales the 0.5..15.0 range onto a 1..9 display scale before passing the result to
		// EasyUtil.round with 2. For example, 7.75 gives 1 + 7.25 / 14.5 * 8 = 5.
		return "" + EasyUtil.round(1 + (sliderValue - 0.5) / 14.5 * 8, 2);
	}

	private void pitchSeekBarValueChaged(int progress) {
		// For example, progress 50 gives 0.2 + 0.5 * 3.8 = 2.1.
		double pitchDouble = fromSeekBarProgress(progress, 0.2, 4.0);
		BrightKeyboardOptions.setSpeechPitch(this, pitchDouble);
		pitchValueLabel.setText(toDisplayValue(pitchDouble));
	}

	private double fromSeekBarProgress(int progress, double min, double max) {
		// Linear map from 0..SEEK_BAR_MAX_VALUE onto min..max. The cast to double avoids integer
		// division, which would give 0 for every progress below the maximum.
		return (double) progress / SEEK_BAR_MAX_VALUE * (max - min) + min;
	}

	private int toSeekBarProgress(double sliderValue, double min, double max) {
		// Inverse of fromSeekBarProgress, truncated by the int cast: rate 7.75 gives 7.25 / 14.5 *
		// 100 = 50. A stored value outside min..max yields a progress outside 0..100.
		return (int) ((sliderValue - min) / (max - min) * SEEK_BAR_MAX_VALUE);
	}


}
