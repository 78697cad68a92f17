/*
 * Callbacks an editor implements to hear that the keyboard loaded, or that a key was touched or
 * long-clicked.
 */
package de.renlezo.brightkeyboard.editor;

import de.renlezo.brightkeyboard.BrightKeyboardKey;

public interface EditorKeyboardListener {
	void keyboardLoaded();
	void keyTouched(BrightKeyboardKey key);
	void keyLongClick(BrightKeyboardKey key);
}
