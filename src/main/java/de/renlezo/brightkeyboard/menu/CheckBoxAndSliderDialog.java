/*
 * Builds and shows a dialog with a text line, an optional check box, a slider and its value label,
 * and reports the choice to a listener when OK is pressed. The constructor only stores settings,
 * and show creates a new Dialog and new widgets on every call. The slider works in the shifted
 * range 0..sliderMax-sliderMin, and every shown or reported value adds sliderMin back. When the
 * check box is shown, unchecking it hides the slider and its label. A label renderer, if set,
 * formats the value, otherwise the plain number is shown.
 */
package de.renlezo.brightkeyboard.menu;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import de.renlezo.brightkeyboard.R;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;

public class CheckBoxAndSliderDialog {
    private Activity activity;
    private String title;
    private int sliderMin;
    private int sliderMax;
    private boolean checkBoxInitialValue;
    private int sliderInitialValue;
    private CheckBoxAndSliderDialogListener listener;
    private String dialogTitle;
    private boolean checkBoxVisible;
    /**
     * Null until setLabelRenderer is called, and renderLabelText then falls back to the plain
     * number.
     */
    private CheckBoxAndSliderDialogLabelRenderer labelRenderer = null;

    public CheckBoxAndSliderDialog(Activity activity, String dialogTitle, String title, boolean checkBoxVisible, int sliderMin, int sliderMax, boolean checkBoxInitialValue,
                                   int sliderInitialValue, CheckBoxAndSliderDialogListener listener) {
        this.activity = activity;
        this.title = title;
        this.dialogTitle = dialogTitle;
        this.checkBoxVisible = checkBoxVisible;
        this.sliderMin = sliderMin;
        this.sliderMax = sliderMax;
        this.checkBoxInitialValue = checkBoxInitialValue;
        this.sliderInitialValue = sliderInitialValue;
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        dialog.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        dialog.setTitle(dialogTitle);

        TextView textView = new TextView(activity);
        textView.setText(title);
        layout.addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // An empty text view serves as vertical spacing under the title text.
        layout.addView(EasyAndroidGUIUtil.createTextView(activity, ""), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Created even when it is not shown, so the OK handler can always read it. A check box
        // that is never added stays unchecked, so OK then reports false.
        final CheckBox checkBox = new CheckBox(activity);
        if (checkBoxVisible) {
            checkBox.setChecked(checkBoxInitialValue);
            layout.addView(checkBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        final SeekBar seekBar = new SeekBar(activity);
        layout.addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        final TextView valueTextView = new TextView(activity);
        valueTextView.setText("");
        layout.addView(valueTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // With a visible, initially unchecked box, the slider starts hidden. INVISIBLE rather than
        // GONE keeps their space, so the dialog does not resize when the box is toggled.
        if (checkBoxVisible && !checkBoxInitialValue) {
            seekBar.setVisibility(View.INVISIBLE);
            valueTextView.setVisibility(View.INVISIBLE);
        }

        Button okButton = new Button(activity);
        okButton.setText(R.string.general_ok);
        layout.addView(okButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Adds sliderMin back to the zero-based progress. With min 5 and progress 3 the
                // listener gets 8, and it is called only from OK, just before dismissal.
                listener.okActionPerformed(checkBox.isChecked(), seekBar.getProgress() + sliderMin);
                dialog.dismiss();
            }
        });

        checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    seekBar.setVisibility(View.VISIBLE);
                    valueTextView.setVisibility(View.VISIBLE);
                } else {
                    seekBar.setVisibility(View.INVISIBLE);
                    valueTextView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // SeekBar progress starts at 0, so the range is shifted. With min 5, max 20 and initial
        // 12, the maximum becomes 15 and the progress 7.
        seekBar.setMax(sliderMax - sliderMin);
        seekBar.setProgress(sliderInitialValue - sliderMin);
        // Set by hand because the change listener is attached only after setProgress, so that call
        // does not update the label. With the numbers above it shows 12.
        valueTextView.setText(renderLabelText(seekBar.getProgress() + sliderMin));
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every move re-renders the label from the progress plus sliderMin.
                valueTextView.setText(renderLabelText(seekBar.getProgress() + sliderMin));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        dialog.show();
    }

    /**
     * Returns the renderer's text when one is set, otherwise the decimal string of the value.
     */
    private CharSequence renderLabelText(int progressValue) {
        if (labelRenderer == null) {
            return "" + progressValue;
        } else {
            return labelRenderer.renderLabel(progressValue);
        }
    }

    /**
     * renderLabelText reads the field on each call, so a renderer set after show still affects
     * labels from the next slider change on.
     */
    public void setLabelRenderer(CheckBoxAndSliderDialogLabelRenderer labelRenderer) {
        this.labelRenderer = labelRenderer;
    }
}
