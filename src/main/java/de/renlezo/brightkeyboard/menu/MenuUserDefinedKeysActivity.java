/*
 * Lets the user manage an ordered list of user-defined keys, each a label shown on the key and a
 * text it writes. The list shows every entry in stored order plus a final add row; tapping an
 * entry opens a menu to edit, remove or move it, and tapping the add row starts the add dialogs.
 * Each action loads a UserDefinedKeysCollection from BrightKeyboardOptions, changes it by index,
 * saves it with setUserDefinedKeys and rebuilds the list. Because entries are addressed by
 * position, each row index must equal the collection index of its entry.
 */
package de.renlezo.brightkeyboard.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.renlezo.brightkeyboard.BKUncaughtExceptionHandler;
import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardService;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.R;
import de.renlezo.brightkeyboard.UserDefinedKeysCollection;
import de.renlezo.brightkeyboard.editor.KeyValueListViewAdapter;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;
import de.renlezo.generalclasses.bl.EasyUtil;
import de.renlezo.generalclasses.bl.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

public class MenuUserDefinedKeysActivity extends Activity {
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the process-wide default handler for uncaught exceptions each time the activity is
		// created.
		Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(MenuUserDefinedKeysActivity.this));
		setContentView(R.layout.activity_menu_user_defind_keys);
		listView = (ListView)findViewById(R.id.menu_user_defined_keys_list_view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listItemClicked(position);
			}
		});
	}

	private void listItemClicked(int position) {
		try{
			UserDefinedKeysCollection userDefinedKeysCollection = BrightKeyboardOptions.getUserDefinedKeys(MenuUserDefinedKeysActivity.this);
			// The row index equal to the entry count is the add row; with two keys, position 2
			// adds and positions 0 and 1 open the menu.
			if (position >= userDefinedKeysCollection.getAll().size()){
				//last item
				addItemActionPerformed();
			}else{
				showItemChoiceMenu(position);
			}
		}catch(Exception e){
			BrightKeyboardUtil.handleError(MenuUserDefinedKeysActivity.this, e, true);
		}
	}

	private void addItemActionPerformed() {
		// A null index selects the add path in addOrEditActionPerformed, which starts from empty
		// label and text and adds a new entry on save.
		addOrEditActionPerformed(null);
	}

	private void showItemChoiceMenu(final int position) {
		try{
			List<String> menuItems = new ArrayList<String>();
			final String EDIT_LABEL = getString(R.string.menu_user_defined_keys_edit);
			final String REMOVE_LABEL = getString(R.string.menu_user_defined_keys_remove);
			final String MOVE_UP_LABEL = getString(R.string.menu_user_defined_keys_move_up);
			final String MOVE_DOWN_LABEL = getString(R.string.menu_user_defined_keys_move_down);
			menuItems.add(EDIT_LABEL);
			menuItems.add(REMOVE_LABEL);
			// Move entries are listed only when a neighbour exists: with three entries, position 0
			// offers edit, remove and move down, position 2 offers edit, remove and move up, and a
			// single entry offers no move.
			if (position > 0){
				menuItems.add(MOVE_UP_LABEL);
			}
			if (position < BrightKeyboardOptions.getUserDefinedKeys(MenuUserDefinedKeysActivity.this).getAll().size() - 1){
				menuItems.add(MOVE_DOWN_LABEL);
			}
			
			EasyAndroidGUIUtil.showSelectStringDialog(MenuUserDefinedKeysActivity.this, getString(R.string.menu_user_defined_keys_choose_action), menuItems, new EasyAndroidGUIUtil.SelectStringDialogListener(){
				@Override
				public void okActionPerformed(String selectedItem) {
					// Actions are matched by label text, so an action left out of the list above
					// cannot be selected.
					if (EDIT_LABEL.equals(selectedItem)){
						editEntryActionPerformed(position);
					}else if (REMOVE_LABEL.equals(selectedItem)){
						removeEntryActionPerformed(position);
					}else if (MOVE_UP_LABEL.equals(selectedItem)){
						moveEntryActionPerformed(position, -1);
					}else if (MOVE_DOWN_LABEL.equals(selectedItem)){
						moveEntryActionPerformed(position, 1);
					}
				}
				@Override
				public void cancelActionPerformed() {
				}
			});				
		}catch(Exception e){
			BrightKeyboardUtil.handleError(MenuUserDefinedKeysActivity.this, e, true);
		}
	}


	private void moveEntryActionPerformed(int position, int difference) {
		try{
			UserDefinedKeysCollection userDefinedKeys = BrightKeyboardOptions.getUserDefinedKeys(MenuUserDefinedKeysActivity.this);
			// difference is -1 for up and 1 for down, so position2 is the neighbour to swap with;
			// the menu offers up only for position > 0 and down only for position < size - 1,
			// which keeps position2 inside the list on those paths.
			int position2 = position + difference;
			if (difference < 0){
				//up
				if (position < 0){
					EasyAndroidGUIUtil.showMessageDialog(MenuUserDefinedKeysActivity.this, getString(R.string.menu_user_defined_keys_cannot_move), getString(R.string.menu_user_defined_keys_first_item_cannot_be_moved_up));
					return;
				}
			}else{
				//down
				if (position >= userDefinedKeys.getAll().size()){
					EasyAndroidGUIUtil.showMessageDialog(MenuUserDefinedKeysActivity.this, getString(R.string.menu_user_defined_keys_cannot_move), getString(R.string.menu_user_defined_keys_last_item_cannot_be_moved_down));
					return;
				}
			}
			// The swap is saved at once and the list rebuilt, so the moved entry now appears at
			// position2.
			userDefinedKeys.swap(position, position2);
			BrightKeyboardOptions.setUserDefinedKeys(MenuUserDefinedKeysActivity.this, userDefinedKeys);
			updateListView();
		}catch(Exception e){
			BrightKeyboardUtil.handleError(MenuUserDefinedKeysActivity.this, e, true);
		}		
	}

	private void editEntryActionPerformed(int position) {
		try{
			// Editing reuses the add flow with the entry's index, so the dialogs are prefilled and
			// saving overwrites that index.
			addOrEditActionPerformed(position);
		}catch(Exception e){
			BrightKeyboardUtil.handleError(MenuUserDefinedKeysActivity.this, e, true);
		}		
	}

	/**
	 * Two dialogs run in sequence, label first, then text. oldIndex null means add; otherwise the
	 * entry at that index is edited in place. Nothing is saved until the text dialog's OK is
	 * pressed with non-blank text.
	 */
	private void addOrEditActionPerformed(final Integer oldIndex) {
		try{
			final UserDefinedKeysCollection userDefinedKeys = BrightKeyboardOptions.getUserDefinedKeys(MenuUserDefinedKeysActivity.this);

			// Labels are read once before the dialog opens and used for the duplicate check below.
			final SortedSet<String> existingLabels = userDefinedKeys.getAllLabels();

			String title = getString(R.string.menu_user_defined_keys_add_user_defined_key_title);
			String oldLabel = "";
			String oldText = "";
			if (oldIndex != null){
				title = getString(R.string.menu_user_defined_keys_edit_user_defined_key_title);
				// For edits the dialogs start from the entry's stored label and text; for adds
				// both stay empty strings.
				oldLabel = EasyUtil.nullValue(userDefinedKeys.getLabel(oldIndex), "");
				oldText = EasyUtil.nullValue(userDefinedKeys.getText(oldIndex), "");
			}
			
			// Final copies are needed because the anonymous listeners below capture them, and the
			// originals are reassigned.
			final String useOldLabel = oldLabel;
			final String useOldText = oldText;
			final String useTitle = title;
			EasyAndroidGUIUtil.showInputDialog(MenuUserDefinedKeysActivity.this, useTitle, getString(R.string.menu_user_defined_keys_label_on_key), useOldLabel, new EasyAndroidGUIUtil.InputDialogListener(){
				@Override
				public void okActionPerformed(final String label) {
					// A null or blank label restarts the whole flow with a new call, which reloads
					// the collection and labels, so an empty label is asked for again instead of
					// stored.
					if ((label == null) || (label.trim().isEmpty())){
						//ask again
						addOrEditActionPerformed(oldIndex);
						return;
					}

					// Duplicate labels are rejected, except that an edited entry can keep its
					// own label.
					if (((oldIndex == null) || (!label.equals(useOldLabel))) && (existingLabels.contains(label))){
						EasyAndroidGUIUtil.showMessageDialog(MenuUserDefinedKeysActivity.this, getString(R.string.menu_user_defined_keys_label_exists), getString(R.string.menu_user_defined_keys_label_exists_detail_text) + " '" + label + "'");
						return;
					}
					// Only line breaks are rejected in labels; spaces are allowed, unlike template
					// keys.
					if (label.contains("\n")){
						EasyAndroidGUIUtil.showMessageDialog(MenuUserDefinedKeysActivity.this, getString(R.string.menu_user_defined_keys_wrong_character_dialog_title), getString(R.string.menu_user_defined_keys_text_may_not_contain_line_breaks));
						return;
					}

					
					EasyAndroidGUIUtil.showInputDialog(MenuUserDefinedKeysActivity.this, useTitle, getString(R.string.menu_user_defined_keys_text_to_write), useOldText, new EasyAndroidGUIUtil.InputDialogListener(){
						@Override
						public void okActionPerformed(String text) {
							try{
								// Blank text ends the flow without saving, even when editing, so
								// the existing entry stays unchanged.
								if ((text == null) || (text.trim().isEmpty())){
									//do nothing
									return;
								}
								
								if (oldIndex != null){
									// set overwrites label and text at oldIndex, keeping the
									// entry's position; add stores a new entry.
									userDefinedKeys.set(oldIndex, label, text);
								}else{
									userDefinedKeys.add(label, text);
								}
								BrightKeyboardOptions.setUserDefinedKeys(MenuUserDefinedKeysActivity.this, userDefinedKeys);
								updateListView();
							}catch(Exception e){
								BrightKeyboardUtil.handleError(MenuUserDefinedKeysActivity.this, e, true);
							}
							
						}
						@Override
						public void cancelActionPerformed() {
							//do nothing							
						}});
					
				}
				
				@Override
				public void cancelActionPerformed() {
					//do nothing
				}});				
		}catch(Exception e){
			BrightKeyboardUtil.handleError(MenuUserDefinedKeysActivity.this, e, true);
		}
	}


	private void removeEntryActionPerformed(final int position) {
		EasyAndroidGUIUtil.showConfirmDialog(MenuUserDefinedKeysActivity.this, getString(R.string.menu_user_defined_keys_confirm_dialog_title), getString(R.string.menu_user_defined_keys_confirm_remove_dialog_message), new EasyAndroidGUIUtil.ConfirmDialogListener(){
			@Override
			public void okActionPerformed() {
				try{
					UserDefinedKeysCollection userDefinedKeys = BrightKeyboardOptions.getUserDefinedKeys(MenuUserDefinedKeysActivity.this);
					
					// The index is the one from when the menu was opened, applied to a collection
					// reloaded after confirmation.
					userDefinedKeys.remove(position);
					BrightKeyboardOptions.setUserDefinedKeys(MenuUserDefinedKeysActivity.this, userDefinedKeys);
					updateListView();	
				}catch(Exception e){
					BrightKeyboardUtil.handleError(MenuUserDefinedKeysActivity.this, e, true);
				}
				
			}
			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateListView();
		// Called on both resume and pause, so the service cache is emptied again after any changes
		// saved while this screen was open.
		BrightKeyboardService.clearKeyboardCache();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		BrightKeyboardService.clearKeyboardCache();
	}

	private void updateListView(){
		try{
			UserDefinedKeysCollection userDefinedKeys = BrightKeyboardOptions.getUserDefinedKeys(MenuUserDefinedKeysActivity.this);
			List<android.util.Pair<String, String>> listData = new ArrayList<android.util.Pair<String, String>>();
			// Entries come as the library Pair with getFirst and getSecond and are converted to
			// android.util.Pair for the adapter; the Android type is written fully qualified
			// because the imported name Pair refers to the library class.
			for(Pair<String, String> entry : userDefinedKeys.getAll()){
				// Line breaks, tabs and carriage returns in the text are shown as backslash
				// sequences so each entry stays on one row.
				listData.add(new android.util.Pair<String, String>(entry.getFirst(), entry.getSecond().replace("\n", "\\n").replace("\t", "\\t").replace("\r", "\\r")));
			}
			// The add row goes last with an empty value; listItemClicked recognises it by its
			// index being equal to the entry count.
			listData.add(new android.util.Pair<String, String>(getString(R.string.menu_user_defined_keys_add_entry), ""));
			KeyValueListViewAdapter adapter = new KeyValueListViewAdapter(MenuUserDefinedKeysActivity.this, listData );
			listView.setAdapter(adapter);					
		}catch(Exception e){
			BrightKeyboardUtil.handleError(MenuUserDefinedKeysActivity.this, e, true);
		}
	}
}
