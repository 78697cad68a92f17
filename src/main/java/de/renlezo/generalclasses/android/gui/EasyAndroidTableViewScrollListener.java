package de.renlezo.generalclasses.android.gui;

/**
 * Told by an EasyAndroidTableView when its scroll position changes.
 */
public interface EasyAndroidTableViewScrollListener {
	public void scrollPosChanged(int scrollPos);
}
