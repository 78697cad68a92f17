/*
 * Lets the user walk the directory tree below external storage and return a path to the caller.
 * updateList shows the current directory's entries sorted, preceded by <UP> and <OK> everywhere
 * except the storage root, so navigation stays inside it. Tapping <UP> goes to the parent, tapping
 * a directory enters it, and tapping <OK> returns the path as a string. A long press returns the
 * current directory as a File from any level, including the root. If no storage is mounted, an
 * error dialog appears and the activity finishes once it is dismissed.
 */
package de.renlezo.generalclasses.android.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/********************************************************
 * Activity to choose a directory on the external storage.
 * This activity can be called using this code:
 * 		startActivityForResult(new Intent(getBaseContext(), EasyAndroidDirChooser.class), ASK_SAVE_PATH);
 ********************************************************/
public class EasyAndroidDirChooser extends ListActivity
{
	private File currentDir = null;
	private static final String	OK_DIR_STIRNG = "<OK>";
	private static final String	UP_DIR_STIRNG = "<UP>";


	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setTitle("Select Dir");
		// Without mounted storage currentDir stays null, so the method returns before updateList
		// could use it.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			handleError(this, "No media card").setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
			return;			
		}
		currentDir = Environment.getExternalStorageDirectory();
		updateList();
        
        this.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return longClickActionPerformed();
            }
        });
	}

	private void updateList ()
	{
		setTitle(currentDir +"");
		List<String> dirList = new ArrayList<String>();
		// Hiding <UP> and <OK> at the root is what stops upward navigation there.
		if (!Environment.getExternalStorageDirectory().equals(currentDir))
		{
			dirList.add(UP_DIR_STIRNG);
			dirList.add(OK_DIR_STIRNG);
		}
		// File.list returns null when the directory can't be listed, and that case becomes an
		// empty list. Entries include plain files as well as directories, sorted in case-sensitive
		// String order.
		String[] entries = currentDir.list();
		ArrayList<String> subDirList = new ArrayList <String> (Arrays.asList(entries != null ? entries : new String[0]));
		Collections.sort(subDirList);
		dirList.addAll(subDirList);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dirList));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		Object dirEntryObject = l.getItemAtPosition(position);

		if (UP_DIR_STIRNG.equals(dirEntryObject))
		{
			currentDir = currentDir.getParentFile();
			updateList();
			return;
		} else if (OK_DIR_STIRNG.equals(dirEntryObject)){
	        setResult(Activity.RESULT_OK, this.getIntent().putExtra("", currentDir + "")); 
	        finish();			
		}

        // Entries that are not directories, such as plain files, do nothing when tapped.
        File dir = new File(currentDir, dirEntryObject + "");
        if (dir.isDirectory())
		{
			currentDir = dir;
			updateList();
		}
	}

	/**
	 * Shows a dialog whose only OK button just dismisses it, and returns that dialog.
	 */
	public static AlertDialog handleError(Context con, String pMes) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(con);
		AlertDialog alert = builder.create();
		alert.setTitle("Error");
		alert.setMessage(pMes);
		alert.setButton("OK", (DialogInterface.OnClickListener) null);
		alert.show();
		return alert;
	}

    private boolean longClickActionPerformed() {
        // Returning true marks the long press as handled. The result here is the File itself,
        // unlike the string sent for <OK>.
        setResult(Activity.RESULT_OK, this.getIntent().putExtra("", currentDir)); 
        finish();
        return true;
    }
}
