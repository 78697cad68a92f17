package de.renlezo.generalclasses.android.gui;

import java.util.SortedSet;

/**
 * Told by an EasyAndroidTableView when its selected rows change and when a row is long pressed.
 */
public interface EasyAndroidTableViewSelectionListener {
	public void selectionChanged(SortedSet<Integer> selectedRowIndices);

	public void longPress(SortedSet<Integer> selectedRowIndices);
}
