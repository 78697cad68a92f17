/*
 * Lets a keyboard properties list ask its owner to save the keyboard; saving may throw.
 */
package de.renlezo.brightkeyboard.editor;

public interface KeyboardPropertiesListViewAdapterListener {
    void saveKeyboard() throws Exception;
}
