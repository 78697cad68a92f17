/*
 * Receives the dialog result: check box state and the slider value plus its minimum.
 */
package de.renlezo.brightkeyboard.menu;

public interface CheckBoxAndSliderDialogListener {
    void okActionPerformed(boolean checkboxValue, int ProgressPlusMin);
    void canceled();
}
