/*
 * Callbacks MenuKeyboardView sends for single-axis swipes and after every keyboard load.
 */
package de.renlezo.brightkeyboard.menu;

/** Listener for <code>MenuKeyboardView</code> 
 */
public interface MenuKeyboardViewListener {
	public void flingRight();
	public void flingLeft();
	public void flingDown();
	public void flingUp();
	public void keyboardLoaded();
}
