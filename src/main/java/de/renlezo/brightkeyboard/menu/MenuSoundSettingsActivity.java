/*
 * Lets the user turn the key-press click sound and the auto-replace sound on or off and set each
 * one's volume, saving every change straight to BrightKeyboardOptions. onCreate binds the widgets
 * and attaches the listeners once. onResume then reads the stored values back into the widgets
 * each time the screen returns to the front. Each sound's check box state decides whether its
 * caption, value label and seek bar are shown. Seek bar positions and stored volumes are converted
 * both ways through SEEK_BAR_MAX_VALUE.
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

import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.R;
import de.renlezo.generalclasses.bl.EasyUtil;

public class MenuSoundSettingsActivity extends Activity {

	/**
	 * Seek bars run 0..100 and volumes are stored as 0.0..1.0.
	 */
	private final static int SEEK_BAR_MAX_VALUE = 100;

	/**
	 * Filled in onCreate: each sound has a check box, a caption, a value label and a seek bar. The
	 * listeners and onResume use all eight without null checks.
	 */
	private CheckBox soundOnKeypressCheckBox;
	private TextView soundOnKeypressSoundLabel;
	private TextView soundOnKeypressSoundValueLabel;
	private SeekBar soundOnKeypressSoundSeekBar;
	private CheckBox soundOnAutoReplaceCheckBox;
	private TextView soundOnAutoReplaceSoundLabel;
	private TextView soundOnAutoReplaceSoundValueLabel;
	private SeekBar soundOnAutoReplaceSoundSeekBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_menu_sound_settings);

		soundOnKeypressCheckBox = (CheckBox) findViewById(R.id.menu_sound_settings_sound_on_krepress_check_box);
		soundOnKeypressSoundLabel = (TextView) findViewById(R.id.menu_sound_settings_sound_on_krepress_volume_label);
		soundOnKeypressSoundValueLabel = (TextView) findViewById(R.id.menu_sound_settings_sound_on_krepress_volume_value_label);
		soundOnKeypressSoundSeekBar = (SeekBar) findViewById(R.id.menu_sound_settings_sound_on_krepress_seek_bar);
		soundOnAutoReplaceCheckBox = (CheckBox) findViewById(R.id.menu_sound_settings_sound_on_auto_replace_check_box);
		soundOnAutoReplaceSoundLabel = (TextView) findViewById(R.id.menu_sound_settings_sound_on_auto_replace_volume_label);
		soundOnAutoReplaceSoundValueLabel = (TextView) findViewById(R.id.menu_sound_settings_sound_on_auto_replace_volume_value_label);
		soundOnAutoReplaceSoundSeekBar = (SeekBar) findViewById(R.id.menu_sound_settings_sound_on_auto_replace_seek_bar);

		// Both bars span 0..100, so one progress step equals 0.01 of volume.
		soundOnKeypressSoundSeekBar.setMax(SEEK_BAR_MAX_VALUE);
		soundOnAutoReplaceSoundSeekBar.setMax(SEEK_BAR_MAX_VALUE);
		
		soundOnKeypressSoundSeekBar.setOnSeekBarChangeListener(
				new SeekBar.OnSeekBarChangeListener() {
					public void	onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// Only user drags are saved. setProgress in onResume also fires this
						// callback, with fromUser false, and saving then would only write the
						// just-read value back.
						if (!fromUser) return;
						soundOnKeypressSoundSeekBarChanged(progress);
					}
					public void	onStartTrackingTouch(SeekBar seekBar) {}
					public void	onStopTrackingTouch(SeekBar seekBar) {}
				}
				);

		soundOnAutoReplaceSoundSeekBar.setOnSeekBarChangeListener(
				new SeekBar.OnSeekBarChangeListener() {
					public void	onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						if (!fromUser) return;
						soundOnAutoReplaceSoundSeekBarChanged(progress);
					}
					public void	onStartTrackingTouch(SeekBar seekBar) {}
					public void	onStopTrackingTouch(SeekBar seekBar) {}
				}
				);

		soundOnKeypressCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The flag is saved first because updateSoundOnKeypressWidgetVisibility reads it
				// back from BrightKeyboardOptions, not from isChecked.
				BrightKeyboardOptions.setClickSoundOnKeyPressEnabled(MenuSoundSettingsActivity.this, isChecked);
				updateSoundOnKeypressWidgetVisibility();
			}
		});

		soundOnAutoReplaceCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				BrightKeyboardOptions.setSoundOnAutoReplaceEnabled(MenuSoundSettingsActivity.this, isChecked);
				updateSoundOnAutoReplaceWidgetVisibility();
			}
		});

	}

	private void soundOnAutoReplaceSoundSeekBarChanged(int progress) {
		// Maps progress to a 0.0..1.0 volume through double division. Progress 45 becomes 0.45,
		// whereas int division would give 0 for every step below 100.
		float volume = (float)(progress / (double) SEEK_BAR_MAX_VALUE);
		BrightKeyboardOptions.setSoundOnAutoReplaceVolume(MenuSoundSettingsActivity.this, volume);
		soundOnAutoReplaceSoundValueLabel.setText(toDisplayValue(volume));
	}

	private void soundOnKeypressSoundSeekBarChanged(int progress) {
		float volume = (float)(progress / (double) SEEK_BAR_MAX_VALUE);
		BrightKeyboardOptions.setClickSoundOnKeyPressVolume(MenuSoundSettingsActivity.this, volume);
		soundOnKeypressSoundValueLabel.setText(toDisplayValue(volume));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Every value is reloaded from BrightKeyboardOptions on each resume, so the widgets match
		// what is stored even if it changed while this screen was in the background.
		soundOnKeypressSoundValueLabel.setText(toDisplayValue(BrightKeyboardOptions.getClickSoundOnKeyPressVolume(this)));
		soundOnKeypressSoundSeekBar.setProgress(toSeekBarProgress(BrightKeyboardOptions.getClickSoundOnKeyPressVolume(this)));
		// setChecked fires the listener only when the state actually changes, so the visibility is
		// refreshed explicitly afterward.
		soundOnKeypressCheckBox.setChecked(BrightKeyboardOptions.getClickSoundOnKeyPressEnabled(this));

		updateSoundOnKeypressWidgetVisibility();

		soundOnAutoReplaceSoundValueLabel.setText(toDisplayValue(BrightKeyboardOptions.getSoundOnAutoReplaceVolume(this)));
		soundOnAutoReplaceSoundSeekBar.setProgress(toSeekBarProgress(BrightKeyboardOptions.getSoundOnAutoReplaceVolume(this)));
		soundOnAutoReplaceCheckBox.setChecked(BrightKeyboardOptions.getSoundOnAutoReplaceEnabled(this));

		updateSoundOnAutoReplaceWidgetVisibility();
	}

	private void updateSoundOnAutoReplaceWidgetVisibility() {
		if (BrightKeyboardOptions.getSoundOnAutoReplaceEnabled(this)){
			soundOnAutoReplaceSoundLabel.setVisibility(View.VISIBLE);
			soundOnAutoReplaceSoundValueLabel.setVisibility(View.VISIBLE);
			soundOnAutoReplaceSoundSeekBar.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the hidden widgets' layout space, so the rows below do not shift
			// when the sound is switched off.
			soundOnAutoReplaceSoundLabel.setVisibility(View.INVISIBLE);
			soundOnAutoReplaceSoundValueLabel.setVisibility(View.INVISIBLE);
			soundOnAutoReplaceSoundSeekBar.setVisibility(View.INVISIBLE);
		}
	}

	private void updateSoundOnKeypressWidgetVisibility() {
		if (BrightKeyboardOptions.getClickSoundOnKeyPressEnabled(this)){
			soundOnKeypressSoundLabel.setVisibility(View.VISIBLE);
			soundOnKeypressSoundValueLabel.setVisibility(View.VISIBLE);
			soundOnKeypressSoundSeekBar.setVisibility(View.VISIBLE);
		}else{
			soundOnKeypressSoundLabel.setVisibility(View.INVISIBLE);
			soundOnKeypressSoundValueLabel.setVisibility(View.INVISIBLE);
			soundOnKeypressSoundSeekBar.setVisibility(View.INVISIBLE);
		}
	}

	private CharSequence toDisplayValue(double sliderValue) {
		// Shows the volume as a percentage: 0.45 is scaled to 45 and then passed to EasyUtil.round
		// with 2.
		return "" + EasyUtil.round(sliderValue * 100, 2);
	}

	private int toSeekBarProgress(float sliderValue) {
		// The int cast truncates toward zero, so a stored volume just below a step, such as 0.449,
		// lands on progress 44.
		return (int) (sliderValue * SEEK_BAR_MAX_VALUE);
	}


}
