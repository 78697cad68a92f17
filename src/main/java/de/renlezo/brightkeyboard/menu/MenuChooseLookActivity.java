/*
 * Lets the user choose the keyboard's skin type, colours, image, transparency and text size,
 * writing every choice straight into BrightKeyboardOptions. The stored options are the only state
 * the handlers share: each handler stores its value and then calls updateViews, which reads all
 * options back and rebuilds the rows and the preview keyboard from them. onResume syncs the radio
 * group with the stored skin type before showing anything. onPause clears the service's keyboard
 * cache so the real keyboard picks up the change. An image is chosen through the system picker and
 * comes back in onActivityResult.
 */
package de.renlezo.brightkeyboard.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import de.renlezo.brightkeyboard.BKUncaughtExceptionHandler;
import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardOptions.SkinType;
import de.renlezo.brightkeyboard.BrightKeyboardService;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.R;
import de.renlezo.generalclasses.android.gui.ColorPickerDialog;

/** Activity to change the look of the Keyboard:
 * - a predefined look (chosen in MenuPredefinedLookActivity)
 * - a custom colour for keys, keyboard background and texts
 * - a custom image with its transparency
 * and the text size. Every change is stored at once and shown in the preview.
 */
public class MenuChooseLookActivity extends Activity {
	/**
	 * Request code of the image picker; onActivityResult ignores results carrying any other code.
	 */
	private static final int SELECT_IMAGE_REQUEST_CODE = 1;
	/**
	 * The keyboard clamps the text size to 0.4..1.0; the slider shows it in percent.
	 */
	private static final int TEXT_SIZE_MIN_PERCENT = 40;
	private static final int TEXT_SIZE_MAX_PERCENT = 100;

	/**
	 * Preview keyboard; updateViews replaces every setting it uses before each reload, so it never
	 * keeps a value from an earlier skin type.
	 */
	private MenuKeyboardView keyboardView;
	private RadioGroup skinTypeRadioGroup;
	private Button predefinedLookButton;
	private View customColorLayout;
	private View customImageLayout;
	private Button selectImageButton;
	private Button transparencyButton;
	private Button textSizeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(this));
		setContentView(R.layout.activity_menu_choose_look);

		// The casts rely on the layout declaring these ids with these view types; a different type
		// fails here with a ClassCastException.
		keyboardView = (MenuKeyboardView) findViewById(R.id.menu_choose_look_keyboard_view);
		keyboardView.setActivity(this);
		keyboardView.setAlignBotton(true);
		skinTypeRadioGroup = (RadioGroup) findViewById(R.id.menu_choose_look_skin_type_radio_group);
		predefinedLookButton = (Button) findViewById(R.id.menu_choose_look_predefined_look_button);
		customColorLayout = findViewById(R.id.menu_choose_look_custom_color_layout);
		customImageLayout = findViewById(R.id.menu_choose_look_custom_image_layout);
		selectImageButton = (Button) findViewById(R.id.menu_choose_look_select_image_button);
		transparencyButton = (Button) findViewById(R.id.menu_choose_look_transparency_button);
		textSizeButton = (Button) findViewById(R.id.menu_choose_look_text_size_button);

		// Also fires when onResume calls check() with a different button; it then stores the same
		// skin type that was just read, which changes nothing.
		skinTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.menu_choose_look_custom_color_radio_button) {
					BrightKeyboardOptions.setSkinType(MenuChooseLookActivity.this, SkinType.CUSTOM_COLOR);
				} else if (checkedId == R.id.menu_choose_look_custom_image_radio_button) {
					BrightKeyboardOptions.setSkinType(MenuChooseLookActivity.this, SkinType.CUSTOM_IMAGE);
				} else {
					BrightKeyboardOptions.setSkinType(MenuChooseLookActivity.this, SkinType.LOOK);
				}
				updateViews();
			}
		});

		predefinedLookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// MenuPredefinedLookActivity opens this screen again once a look is chosen, so this
				// one closes to keep only one of it on the stack.
				startActivity(new Intent(MenuChooseLookActivity.this, MenuPredefinedLookActivity.class));
				finish();
			}
		});

		findViewById(R.id.menu_choose_look_key_color_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showColorPickerDialog(R.string.menu_choose_look_key_color, BrightKeyboardOptions.getCustomColor(MenuChooseLookActivity.this), new ColorPickerDialog.OnColorConfirmedListener() {
					@Override
					public void colorConfirmed(int currentColor) {
						// Only red, green and blue are stored for the key colour, so any alpha the
						// picker returns is dropped, unlike the background and text colours below,
						// which are stored as the full int.
						BrightKeyboardOptions.setCustomColorRed(MenuChooseLookActivity.this, Color.red(currentColor));
						BrightKeyboardOptions.setCustomColorGreen(MenuChooseLookActivity.this, Color.green(currentColor));
						BrightKeyboardOptions.setCustomColorBlue(MenuChooseLookActivity.this, Color.blue(currentColor));
						updateViews();
					}
				});
			}
		});

		findViewById(R.id.menu_choose_look_background_color_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showColorPickerDialog(R.string.menu_choose_look_background_color, BrightKeyboardUtil.getCustomKeyboardBackgroundColorOrDefault(MenuChooseLookActivity.this), new ColorPickerDialog.OnColorConfirmedListener() {
					@Override
					public void colorConfirmed(int currentColor) {
						// Stored as the whole colour int, alpha included.
						BrightKeyboardOptions.setCustomKeyboardBackgroundColor(MenuChooseLookActivity.this, currentColor);
						updateViews();
					}
				});
			}
		});

		findViewById(R.id.menu_choose_look_main_text_color_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showColorPickerDialog(R.string.menu_choose_look_main_text_color, BrightKeyboardUtil.getCustomKeyMainTextColorOrDefault(MenuChooseLookActivity.this), new ColorPickerDialog.OnColorConfirmedListener() {
					@Override
					public void colorConfirmed(int currentColor) {
						BrightKeyboardOptions.setCustomKeyMainTextColor(MenuChooseLookActivity.this, currentColor);
						updateViews();
					}
				});
			}
		});

		findViewById(R.id.menu_choose_look_alt_text_color_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showColorPickerDialog(R.string.menu_choose_look_alt_text_color, BrightKeyboardUtil.getCustomKeyAltTextColorOrDefault(MenuChooseLookActivity.this), new ColorPickerDialog.OnColorConfirmedListener() {
					@Override
					public void colorConfirmed(int currentColor) {
						BrightKeyboardOptions.setCustomKeyAltTextColor(MenuChooseLookActivity.this, currentColor);
						updateViews();
					}
				});
			}
		});

		selectImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectImageActionPerformed();
			}
		});

		transparencyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Transparency is stored as a share from 0 to 1 and shown from 0 to 100, e.g. a
				// slider value of 35 is stored as 0.35.
				showPercentDialog(R.string.menu_choose_look_transparency, 0, 100, BrightKeyboardOptions.getCustomImageTransparency(MenuChooseLookActivity.this), new CheckBoxAndSliderDialogListener() {
					@Override
					public void okActionPerformed(boolean checkBoxChecked, int sliderValue) {
						// The check box value is ignored here; only the slider value is stored.
						BrightKeyboardOptions.setCustomImageTransparancy(MenuChooseLookActivity.this, sliderValue / 100.0);
						updateViews();
					}

					// Cancelling keeps the stored value, so there is nothing to update.
					@Override
					public void canceled() {
					}
				});
			}
		});

		textSizeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The slider runs from 40 to 100; e.g. 75 is stored as 0.75. A stored 0.753 opens
				// the slider at 75, because showPercentDialog rounds to whole percent.
				showPercentDialog(R.string.menu_choose_look_text_size, TEXT_SIZE_MIN_PERCENT, TEXT_SIZE_MAX_PERCENT, BrightKeyboardOptions.getTextSize(MenuChooseLookActivity.this), new CheckBoxAndSliderDialogListener() {
					@Override
					public void okActionPerformed(boolean checkBoxChecked, int sliderValue) {
						BrightKeyboardOptions.setTextSize(MenuChooseLookActivity.this, sliderValue / 100.0);
						updateViews();
					}

					@Override
					public void canceled() {
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// check() fires the listener only when the checked button changes, so the views are
		// updated here as well.
		SkinType skinType = BrightKeyboardOptions.getSkinType(this);
		// Same mapping as the radio listener, in reverse; anything other than the two custom types
		// checks the predefined-look button.
		if (skinType == SkinType.CUSTOM_COLOR) {
			skinTypeRadioGroup.check(R.id.menu_choose_look_custom_color_radio_button);
		} else if (skinType == SkinType.CUSTOM_IMAGE) {
			skinTypeRadioGroup.check(R.id.menu_choose_look_custom_image_radio_button);
		} else {
			skinTypeRadioGroup.check(R.id.menu_choose_look_predefined_look_radio_button);
		}
		updateViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The service caches built keyboards by layout only, so it would keep the old look.
		BrightKeyboardService.clearKeyboardCache();
	}

	/**
	 * Shows the rows of the stored skin type with the stored values, and the keyboard as it will
	 * look: like BrightKeyboardView, an image wins over the look, a colour too.
	 */
	private void updateViews() {
		SkinType skinType = BrightKeyboardOptions.getSkinType(this);
		// Exactly one of the three rows is visible, matching the stored skin type.
		predefinedLookButton.setVisibility(skinType == SkinType.LOOK ? View.VISIBLE : View.GONE);
		customColorLayout.setVisibility(skinType == SkinType.CUSTOM_COLOR ? View.VISIBLE : View.GONE);
		customImageLayout.setVisibility(skinType == SkinType.CUSTOM_IMAGE ? View.VISIBLE : View.GONE);

		String lookName = BrightKeyboardOptions.getCurrentLookName(this);
		String imagePath = BrightKeyboardOptions.getCustomImagePath(this);
		double transparency = BrightKeyboardOptions.getCustomImageTransparency(this);
		double textSize = BrightKeyboardOptions.getTextSize(this);
		// The button texts show the stored values even while their rows are hidden, so switching
		// the skin type needs no extra refresh.
		predefinedLookButton.setText(getText(R.string.general_look_type_predefined_look) + ": " + lookName);
		selectImageButton.setText(getText(R.string.menu_choose_look_select_image) + ": " + (imagePath != null ? imagePath : getText(R.string.general_no_selection)));
		// E.g. a stored transparency of 0.355 gives Math.round(35.5) = 36 and the label "36%".
		transparencyButton.setText(getText(R.string.menu_choose_look_transparency) + ": " + Math.round(transparency * 100) + "%");
		textSizeButton.setText(getText(R.string.menu_choose_look_text_size) + ": " + Math.round(textSize * 100) + "%");

		// The image only counts for CUSTOM_IMAGE and the colour only for CUSTOM_COLOR. The look
		// name is passed only when both are null, so CUSTOM_IMAGE with no image chosen yet
		// previews the predefined look.
		String previewImagePath = (skinType == SkinType.CUSTOM_IMAGE ? imagePath : null);
		Integer previewColor = (skinType == SkinType.CUSTOM_COLOR ? (Integer) BrightKeyboardOptions.getCustomColor(this) : null);
		keyboardView.setKeyboardLayoutName(BrightKeyboardOptions.getCurrentLayoutName(this));
		keyboardView.setKeyboardLookName((previewImagePath == null) && (previewColor == null) ? lookName : null);
		keyboardView.setCustomImagePath(previewImagePath);
		// Transparency and text size are passed for every skin type; they only show when the
		// preview uses them.
		keyboardView.setCustomImageTransparency(transparency);
		keyboardView.setCustomColor(previewColor);
		keyboardView.setTextSize(textSize);
		keyboardView.setUseGap(BrightKeyboardOptions.getUseGap(this));
		// Forced: the background and text colours are read by the keyboard itself while loading.
		keyboardView.reloadKeyboard(false, true, "updateViews");
	}

	private void showColorPickerDialog(int titleResId, int initialColor, ColorPickerDialog.OnColorConfirmedListener listener) {
		new ColorPickerDialog(this, initialColor, getString(titleResId), getString(R.string.menu_choose_look_red),
				getString(R.string.menu_choose_look_green), getString(R.string.menu_choose_look_blue), listener).show();
	}

	/**
	 * A slider in percent for an option stored as share, e.g. 0.5 is shown as 50%.
	 */
	private void showPercentDialog(int titleResId, int minPercent, int maxPercent, double value, CheckBoxAndSliderDialogListener listener) {
		// The stored share becomes the slider's start value, e.g. 0.4 gives 40.
		CheckBoxAndSliderDialog dialog = new CheckBoxAndSliderDialog(this, getString(R.string.general_change_setting), getString(titleResId), false,
				minPercent, maxPercent, true, (int) Math.round(value * 100), listener);
		dialog.setLabelRenderer(new CheckBoxAndSliderDialogLabelRenderer() {
			@Override
			public String renderLabel(int progressPlusMin) {
				// E.g. a value of 75 is shown as "75%".
				return progressPlusMin + "%";
			}
		});
		dialog.show();
	}

	/**
	 * The keyboard opens the image later, so on Android 4.4 and newer the document is opened with
	 * a read permission that is kept.
	 */
	private void selectImageActionPerformed() {
		Intent intent;
		// ACTION_GET_CONTENT is used below KitKat, where ACTION_OPEN_DOCUMENT and persistable URI
		// permissions do not exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
		}
		// Limits the picker to items that can be opened as a stream, since the keyboard has to
		// read the image.
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, SELECT_IMAGE_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A different request, a cancelled pick or a result without a URI leaves the options
		// unchanged.
		if ((requestCode != SELECT_IMAGE_REQUEST_CODE) || (resultCode != RESULT_OK) || (data == null) || (data.getData() == null)) {
			return;
		}
		Uri imageUri = data.getData();
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Keeps the read grant after this activity and the picker are gone, so the
				// keyboard can still read the image later.
				getContentResolver().takePersistableUriPermission(imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
		} catch (Exception e) {
			// A failure is reported through handleError without a rethrow, so the URI is still
			// stored below.
			BrightKeyboardUtil.handleError(this, e, false);
		}
		// The option holds the URI as a string, and the select button shows that string as it is.
		BrightKeyboardOptions.setCustomImagePath(this, imageUri.toString());
		updateViews();
	}
}
