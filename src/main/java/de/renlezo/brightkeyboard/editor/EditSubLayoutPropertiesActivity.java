/*
 * Lets the user edit the properties of one sub-layout of the keyboard being edited. The sub-layout
 * is chosen by the name stored in the editor options. Each resume reloads the keyboard from the
 * internal edited file, reads that name, and rebuilds the list adapter with both while keeping the
 * scroll position. Row taps go to the adapter's edit method, and saving goes through a listener
 * that writes the keyboard back to the edited file.
 */
package de.renlezo.brightkeyboard.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import de.renlezo.brightkeyboard.BKUncaughtExceptionHandler;
import de.renlezo.brightkeyboard.BrightKeyboardKeyboard;
import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.R;

public class EditSubLayoutPropertiesActivity extends Activity {
	
	private BrightKeyboardKeyboard keyboard = null;
	private String subLayoutName;
	private ListView propertiesListView;
	private SubLayoutPropertiesListViewAdapter listViewAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler replaces the process-wide default, so uncaught exceptions on any thread
		// without its own handler are reported with this activity as context.
		Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(this));
		setContentView(R.layout.activity_edit_sublayout_properties);
		propertiesListView = (ListView)findViewById(R.id.edit_sublayout_property_properties_list_view);
		propertiesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listItemClicked(position);
			}
		});
		
        Button okButton = (Button) findViewById(R.id.edit_sublayout_properties_ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(EditSubLayoutPropertiesActivity.this, EditKeyboardActivity.class));
			}
		});		
	}
	
	private void listItemClicked(int position) {
		listViewAdapter.edit(this, position);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.edit_sublayout_properties, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Reloaded on every resume so edits saved from other editor screens are reflected in
			// the list.
			keyboard = EditKeyboardUtil.loadEditedKeyboard(this, 100, 100);
			subLayoutName = BrightKeyboardOptions.getEditorCurrentSubLayoutName(this);
			// Only a null name is rejected here; the name is not checked against the keyboard's
			// sub-layouts before the adapter gets it.
			if (subLayoutName == null) throw new Exception("Could not get sub layout name");
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
		}
		updateWidgets();
	}
	
	private void updateWidgets() {
		updateListView();
	}

	private void updateListView() {
		// The adapter is recreated with the current name and freshly loaded keyboard instead of
		// being updated in place.
		listViewAdapter = new SubLayoutPropertiesListViewAdapter(this, subLayoutName, keyboard, createListViewListener());
		int index = propertiesListView.getFirstVisiblePosition();
		View v = propertiesListView.getChildAt(0);
		// Offset of the first visible row, in pixels, used to restore the exact scroll position
		// after setAdapter. It is 0 when the list has no rows yet.
		int top = (v == null) ? 0 : v.getTop();

		propertiesListView.setAdapter(listViewAdapter);
		propertiesListView.setSelectionFromTop(index, top);
	}

	private SubLayoutPropertiesListViewAdapterListener createListViewListener() {
		SubLayoutPropertiesListViewAdapterListener result = new SubLayoutPropertiesListViewAdapterListener() {
			@Override
			public void saveKeyboard() throws Exception {
				// Writes the keyboard field, shared with the adapter, to the internal edited file.
				EditKeyboardUtil.saveEditedKeyboardInternally(EditSubLayoutPropertiesActivity.this, keyboard);
    			BrightKeyboardUtil.toast(EditSubLayoutPropertiesActivity.this, "Keyboard saved", 2000);
			}
		};
		return result;
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, EditKeyboardActivity.class));
		// Finishing drops this screen from the back stack once the editor has been started.
		finish();
	}

	
}
