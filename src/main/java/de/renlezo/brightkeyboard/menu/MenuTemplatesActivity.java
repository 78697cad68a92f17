/*
 * Lets the user manage text templates, each a key that is replaced by a stored value. The list
 * shows every stored pair plus a final add row; tapping the add row starts adding, and tapping a
 * template opens an edit, copy or remove menu. Each action reads a fresh TemplateCollection from
 * BrightKeyboardOptions, changes it, writes the whole collection back with setTemplates and then
 * rebuilds the list. A row position is turned back into a key by indexing the key set of
 * getAllKeyValuePairs, the same iteration updateListView uses to build the rows, so both must see
 * one order.
 */
package de.renlezo.brightkeyboard.menu;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.renlezo.brightkeyboard.BKUncaughtExceptionHandler;
import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.BrightKeyboardView;
import de.renlezo.brightkeyboard.R;
import de.renlezo.brightkeyboard.TemplateCollection;
import de.renlezo.brightkeyboard.editor.KeyValueListViewAdapter;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class MenuTemplatesActivity extends Activity {
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs the handler as the default for all threads of the process, not just this
		// activity, each time the activity is created.
		Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(MenuTemplatesActivity.this));
		setContentView(R.layout.activity_menu_templates);
		listView = (ListView)findViewById(R.id.menu_user_templates_list_view);
		// The list is not filled here; onResume runs after onCreate and calls updateListView.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listItemClicked(position);
			}
		});
	}

	private void listItemClicked(int position) {
		try{
			TemplateCollection templates = BrightKeyboardOptions.getTemplates(MenuTemplatesActivity.this);
			// Rows 0 to size-1 are templates and the row at index size is the add row appended by
			// updateListView; with three templates, position 3 starts adding and positions 0 to 2
			// open the action menu.
			if (position >= templates.getAllKeyValuePairs().size()){
				//last item
				addItemActionPerformed();
			}else{
				showItemChoiceMenu(position);
			}
		}catch(Exception e){
			BrightKeyboardUtil.handleError(MenuTemplatesActivity.this, e, true);
		}
	}

	private void addItemActionPerformed() {
		// With null key and value the add title is used, and saving removes no old key.
		addOrEditActionPerformed(null, null, false);
	}

	private void showItemChoiceMenu(final int position) {
		try{
			List<String> menuItems = new ArrayList<String>();
			final String EDIT_LABEL = getString(R.string.menu_templates_edit);
			final String REMOVE_LABEL = getString(R.string.menu_templates_remove);
			final String COPY_LABEL = getString(R.string.menu_templates_copy);
			menuItems.add(EDIT_LABEL);
			menuItems.add(COPY_LABEL);
			menuItems.add(REMOVE_LABEL);
			// The chosen action is found by comparing the selected text with the localized labels,
			// so the three labels must differ from each other.
			EasyAndroidGUIUtil.showSelectStringDialog(MenuTemplatesActivity.this, getString(R.string.menu_templates_choose_action), menuItems, new EasyAndroidGUIUtil.SelectStringDialogListener(){
				@Override
				public void okActionPerformed(String selectedItem) {
					if (EDIT_LABEL.equals(selectedItem)){
						editOrCopyActionPerformed(position, false);
					}else if (REMOVE_LABEL.equals(selectedItem)){
						removeEntryActionPerformed(position);
					}else if (COPY_LABEL.equals(selectedItem)){
						editOrCopyActionPerformed(position, true);
					}
				}
				@Override
				public void cancelActionPerformed() {
				}
			});				
		}catch(Exception e){
			BrightKeyboardUtil.handleError(MenuTemplatesActivity.this, e, true);
		}
	}


	private void editOrCopyActionPerformed(int position, boolean isCopy) {
		try{
			TemplateCollection templates = BrightKeyboardOptions.getTemplates(MenuTemplatesActivity.this);
			
			// Maps the row position to a key through the key set order, which matches the row
			// order built by updateListView; the stored value is passed on so the dialogs can
			// start from it.
			String oldKey = new ArrayList<String>(templates.getAllKeyValuePairs().keySet()).get(position);
			String oldTemplateValue = templates.getValue(oldKey);
			addOrEditActionPerformed(oldKey, oldTemplateValue, isCopy);
		}catch(Exception e){
			BrightKeyboardUtil.handleError(MenuTemplatesActivity.this, e, true);
		}
		
	}

	/**
	 * Runs a two-step dialog: first the key is asked for and checked, then either the copy is
	 * stored at once with the old value, or a second dialog asks for the value. oldKey null means
	 * add; isCopy true means the entry under oldKey is duplicated to a new key.
	 */
	private void addOrEditActionPerformed(final String oldKey, final String oldValue, final boolean isCopy) {
		try{
			final TemplateCollection templates = BrightKeyboardOptions.getTemplates(MenuTemplatesActivity.this);

			// Snapshot of the keys taken before the dialog opens; the duplicate check compares
			// against this set, not against what is stored when OK is pressed.
			final SortedSet<String> existingKeys = new TreeSet<String>(templates.getAllKeyValuePairs().keySet());
			
			String title = getString(R.string.menu_templates_add_template_title);
			if (oldKey != null){
				title = getString(R.string.menu_templates_edit_template_title);
			}
			String copyTitle = getString(R.string.menu_templates_copy_template_title);
			EasyAndroidGUIUtil.showInputDialog(MenuTemplatesActivity.this, isCopy ? copyTitle : title, getString(R.string.menu_templates_text_to_replace), oldKey, new EasyAndroidGUIUtil.InputDialogListener(){
				@Override
				public void okActionPerformed(final String key) {
					// Every key is checked for duplicates, except that an edited entry can keep
					// its own key.
					if ((isCopy || !key.equals(oldKey)) && (existingKeys.contains(key))){
						EasyAndroidGUIUtil.showMessageDialog(MenuTemplatesActivity.this, getString(R.string.menu_templates_entry_exists_dialog_title), getString(R.string.menu_template_an_entry_with_this_key_already_exists) + "'" + key + "'");
						return;
					}
					// The checks run in order and the first one that fails shows a message and
					// returns without storing anything; a new key "a b" passes the duplicate check
					// and stops here.
					if (key.contains(" ")){
						EasyAndroidGUIUtil.showMessageDialog(MenuTemplatesActivity.this, getString(R.string.menu_templates_wrong_character_dialog_title), getString(R.string.menu_templates_text_may_not_contain_spaces));
						return;
					}
					if (key.contains("\n")){
						EasyAndroidGUIUtil.showMessageDialog(MenuTemplatesActivity.this, getString(R.string.menu_templates_wrong_character_dialog_title), getString(R.string.menu_templates_text_may_not_contain_line_breaks));
						return;
					}
					// Accepted keys are between TEMPLATE_KEY_LENGTH_MIN and
					// TEMPLATE_KEY_LENGTH_MAX characters long, both inclusive.
					if (key.length() > BrightKeyboardView.TEMPLATE_KEY_LENGTH_MAX){
						EasyAndroidGUIUtil.showMessageDialog(MenuTemplatesActivity.this, getString(R.string.menu_templates_text_too_long), getString(R.string.menu_templates_maximum_length_of_text_to_replace) + ": 10");
						return;
					}
					if (key.length() < BrightKeyboardView.TEMPLATE_KEY_LENGTH_MIN){
						EasyAndroidGUIUtil.showMessageDialog(MenuTemplatesActivity.this, getString(R.string.menu_templates_text_too_short), getString(R.string.menu_templates_shortes_length_of_text_to_replace) + ": 3");
						return;
					}
					
					// A copy skips the value dialog: the value under oldKey is read from the
					// collection loaded when the key dialog opened and stored under the new key,
					// so both entries then exist.
					if (isCopy){
						try{
							String oldTemplateValue = templates.getValue(oldKey);
							templates.put(key, oldTemplateValue);
							BrightKeyboardOptions.setTemplates(MenuTemplatesActivity.this, templates);
							updateListView();
						}catch(Exception e){
							BrightKeyboardUtil.handleError(MenuTemplatesActivity.this, e, true);
						}
					}else{
						// For add and edit a second dialog asks for the value, prefilled with
						// oldValue; only its OK writes anything, so cancelling here discards the
						// key entered before.
						EasyAndroidGUIUtil.showInputDialog(MenuTemplatesActivity.this, getString(R.string.menu_templates_add_template_title), getString(R.string.menu_template_text_to_replace_with), oldValue, new EasyAndroidGUIUtil.InputDialogListener(){
							@Override
							public void okActionPerformed(String newValue) {
								try{
									// Removing oldKey before the put makes a renamed entry move to
									// the new key; when the key is unchanged, remove and put just
									// replace the value.
									if (oldKey != null){
										templates.remove(oldKey);
									}
									templates.put(key, newValue);
									BrightKeyboardOptions.setTemplates(MenuTemplatesActivity.this, templates);
									updateListView();
								}catch(Exception e){
									BrightKeyboardUtil.handleError(MenuTemplatesActivity.this, e, true);
								}
								
							}
							@Override
							public void cancelActionPerformed() {
							}});
					}
				}
				
				@Override
				public void cancelActionPerformed() {
				}});				
		}catch(Exception e){
			BrightKeyboardUtil.handleError(MenuTemplatesActivity.this, e, true);
		}
	}


	private void removeEntryActionPerformed(final int position) {
		EasyAndroidGUIUtil.showConfirmDialog(MenuTemplatesActivity.this, getString(R.string.menu_template_confirm_remove_dialog_title), getString(R.string.menu_template_confirm_remove_details), new EasyAndroidGUIUtil.ConfirmDialogListener(){
			@Override
			public void okActionPerformed() {
				try{
					TemplateCollection templates = BrightKeyboardOptions.getTemplates(MenuTemplatesActivity.this);

					// The position is resolved to a key only after the user confirms, from a
					// freshly loaded collection.
					String key = new ArrayList<String>(templates.getAllKeyValuePairs().keySet()).get(position);					
					templates.remove(key);
					BrightKeyboardOptions.setTemplates(MenuTemplatesActivity.this, templates);
					updateListView();	
				}catch(Exception e){
					BrightKeyboardUtil.handleError(MenuTemplatesActivity.this, e, true);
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
		// Reloading on every resume keeps the list in step with the stored templates, on first
		// start and when the screen is shown again.
		updateListView();
	}
	
	private void updateListView(){
		try{
			TemplateCollection templates = BrightKeyboardOptions.getTemplates(MenuTemplatesActivity.this);
			List<Pair<String, String>> listData = new ArrayList<Pair<String, String>>();
			for(Map.Entry<String, String> entry : templates.getAllKeyValuePairs().entrySet()){
				// Line breaks, tabs and carriage returns are shown as backslash sequences so each
				// value stays on one row; a value with a line break between Hi and Bob appears as
				// Hi\nBob.
				listData.add(new Pair<String, String>(entry.getKey(), entry.getValue().replace("\n", "\\n").replace("\t", "\\t").replace("\r", "\\r")));
			}
			// The add row goes last with an empty value; listItemClicked recognises it by its
			// index being equal to the template count.
			listData.add(new Pair<String, String>(getString(R.string.menu_template_add_entry), ""));
			KeyValueListViewAdapter adapter = new KeyValueListViewAdapter(MenuTemplatesActivity.this, listData );
			listView.setAdapter(adapter);					
		}catch(Exception e){
			BrightKeyboardUtil.handleError(MenuTemplatesActivity.this, e, true);
		}
	}
}
