package de.renlezo.brightkeyboard.editor;

/**
 * Listener for the SubLayoutPropertiesListViewAdapter
 *
 */
public interface SubLayoutPropertiesListViewAdapterListener {
	/**
	 * saves the keyboard
	 */
	void saveKeyboard() throws Exception;
	
	
}
