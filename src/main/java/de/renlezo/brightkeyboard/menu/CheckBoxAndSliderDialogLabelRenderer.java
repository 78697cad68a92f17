/*
 * Turns the slider value, with the minimum already added back, into label text.
 */
package de.renlezo.brightkeyboard.menu;

public interface CheckBoxAndSliderDialogLabelRenderer {
    String renderLabel(int progressPlusMin);
}
