/*
 * Holds one table row: the object the row represents, its tooltip text and the list of cell values
 * shown for it.
 */
package de.renlezo.generalclasses.android.gui;

import java.util.Arrays;
import java.util.List;

public class EasyAndroidTableViewRow<K> {
	private K rowObject;
	private String toolTipText;
	private List<Object> rowData;
	

	
	public EasyAndroidTableViewRow(K rowObject, String toolTipText, List<Object> rowData) {
		this.rowObject = rowObject;
		this.toolTipText = toolTipText;
		this.rowData= rowData;
	}

	public EasyAndroidTableViewRow(K rowObject, String toolTipText, Object... rowData) throws Exception {
		// Arrays.asList wraps the varargs array in a fixed-size list, so this row's data cannot
		// later grow or shrink.
		this(rowObject, toolTipText, Arrays.asList(rowData));
	}

	protected K getRowObject() {
		return rowObject;
	}
	
	protected String getToolTipText() {
		return toolTipText;
	}

	protected List<Object> getRowData() {
		return rowData;
	}
}
