/*
 * Runs an Android screen for editing a keyboard layout: the keyboard is drawn in an
 * EditorKeyboardView, the keys of the chosen sub layout fill a list, and a spinner switches
 * between sub layouts. Each edit changes the BrightKeyboardKeyboard held by the view, is stored
 * with EditKeyboardUtil.saveEditedKeyboardInternally, and then updateAllData reloads the keyboard,
 * whose load listener rebuilds spinner, list and key selection. The current sub layout name and
 * the edited key index live in BrightKeyboardOptions, so they survive every reload and are set
 * before the property screens are started. Menu and key actions run through dialog callbacks, and
 * exceptions in them are passed to BrightKeyboardUtil.handleError.
 */
package de.renlezo.brightkeyboard.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import de.renlezo.brightkeyboard.BKUncaughtExceptionHandler;
import de.renlezo.brightkeyboard.BrightKeyboardKey;
import de.renlezo.brightkeyboard.BrightKeyboardKeyboard;
import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardService;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.R;
import de.renlezo.brightkeyboard.editor.KeyListViewAdapter.KeyListViewAdapterListener;
import de.renlezo.brightkeyboard.menu.SettingsActivity;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil.ConfirmDialogListener;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil.InputDialogListener;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil.SelectOrLongClickStringDialogListener;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil.SelectStringDialogListener;
import de.renlezo.generalclasses.bl.EasyUtil;
import de.renlezo.generalclasses.bl.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class EditKeyboardActivity extends Activity {

    private ListView keyListView;
    private EditorKeyboardView keyboardView;
    private Spinner subLayoutSpinner;

	/**
	 * Holds only adapters built for a real sub layout; the empty adapters set when there is no
	 * keyboard or no sub layout are not stored here, so this may still be null or hold the
	 * previous adapter.
	 */
	private KeyListViewAdapter keyListViewAdapter;
	/**
	 * Name of the sub layout shown in list and spinner, mirrored in BrightKeyboardOptions; it
	 * becomes null when the view has no keyboard.
	 */
	private String currentSubLayoutName = null;
	/**
	 * Keys of the current sub layout as returned by the keyboard, refreshed on each updateListView
	 * call.
	 */
	private List<BrightKeyboardKey> subLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Replaces the default uncaught exception handler for all threads of the process, not just
        // for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(this));
        
        setContentView(R.layout.activity_edit_keyboard);
        keyListView = (ListView) findViewById(R.id.editor_key_list);
        keyListView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listItemClicked(position);
			}
		});
        keyboardView = (EditorKeyboardView) findViewById(R.id.editor_keyboard_view);
        keyboardView.setActivity(this);
        // Most widget refreshes start here, because the spinner and key selection depend on what
        // the view has just loaded.
        keyboardView.setKeyboardLoadListener(createKeyboardLoadListener());
        subLayoutSpinner = (Spinner) findViewById(R.id.editor_layout_spinner);
        // Selection changes include those made by setSelection in updateSubLayoutSpinnerOptions,
        // which subLayoutSpinnerSelectionChanged ignores when the name is unchanged.
        subLayoutSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				subLayoutSpinnerSelectionChanged();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
    }

	private EditorKeyboardListener createKeyboardLoadListener() {
		return new EditorKeyboardListener() {
			
			@Override
			public void keyboardLoaded() {
				// The spinner is updated first because it may replace an unknown
				// currentSubLayoutName with a fallback; the list is then built for that name, and
				// only after that can the stored key index be mapped through the new adapter.
				updateSubLayoutSpinnerOptions();
				updateWidgets();
				// Restores the key that was selected before the reload, using the index persisted
				// by selectKey or by the list's edit action.
				int prevEditedKeyIndex = BrightKeyboardOptions.getEditorCurrentEditedKeyIndex(EditKeyboardActivity.this);
				BrightKeyboardKey prevSelectedKey = keyboardView.getKeyboard().getKeyByIndex(currentSubLayoutName, prevEditedKeyIndex);
				selectKey(prevSelectedKey);
			}

			@Override
			public void keyTouched(BrightKeyboardKey key) {
				editorKeyTouched(key);
			}

			@Override
			public void keyLongClick(BrightKeyboardKey key) {
				editorKeyLongClicked(key);
			}
		};
	}

	/**
	 * Keeps three places in step: the persisted key index, the highlighted list row and the key
	 * marked on the keyboard view; a negative position from the adapter skips the scrolling.
	 */
	private void selectKey(BrightKeyboardKey key) {
		int pos = keyListViewAdapter.getKeyPos(key);
		// Persisted so a later reload, for example after returning from the key property screen,
		// selects the same key again.
		BrightKeyboardOptions.setEditorCurrentEditedKeyIndex(this, pos);
		keyListViewAdapter.setSelectedPos(pos);
		// The keyboard may be null when nothing is loaded, and then only the list state is
		// updated.
		if (keyboardView.getKeyboard() != null) {
			keyboardView.getKeyboard().setEditorSelectedKey(key);
			keyboardView.redraw();
		}
		if (pos >= 0) {
			keyListView.smoothScrollToPosition(pos);
			keyListView.postInvalidate();
			keyListView.invalidate();
		}
	}

	private void editorKeyTouched(BrightKeyboardKey key) {
		selectKey(key);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_keyboard, menu);
        return true;
    }


    private void listItemClicked(int position) {
		if (keyListViewAdapter != null) {
			selectKey(keyListViewAdapter.getKey(position));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Empties the shared keyboard cache before updateAllData reloads the keyboard on each
		// return to this screen.
		BrightKeyboardService.clearKeyboardCache();
		
		updateAllData();
	}

	/**
	 * loads the keyboard, reads the options and updates widgets.
	 * This is more than just calling {@link #updateWidgets()} because it loads the keyboard first   
	 */
	private void updateAllData() {
		// Read before the reload so the load listener can check this name against the keyboard
		// that is loaded.
		currentSubLayoutName = BrightKeyboardOptions.getEditorCurrentSubLayoutName(this);
		keyboardView.reloadKeyboard();
		// Runs regardless of the load listener, so the list is rebuilt even when no load callback
		// follows.
		updateWidgets();
	}

	/**
	 * Warning: this method assumes that keyboard, subLayout and subLayoutSpinner just contain the data that is supposed to be shown
	 * It will not trigger a reload of the data from the backend
	 */
	private void updateWidgets() {
		updateListView();
	}

	/**
	 * With no keyboard the spinner gets an empty adapter and the name is cleared; otherwise the
	 * stored name is selected if the keyboard still has it.
	 */
	private void updateSubLayoutSpinnerOptions() {
		if (keyboardView.getKeyboard() == null) {
			subLayoutSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, new ArrayList()));
			currentSubLayoutName = null;
		} else {
			subLayoutSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, keyboardView.getKeyboard().getOrderedSubLayoutNames()));
			int selectedIndex = keyboardView.getKeyboard().getOrderedSubLayoutNames().indexOf(currentSubLayoutName);
			if (selectedIndex < 0) {
				// The stored name falls back to the first ordered name, while the spinner index is
				// looked up from getFirstSubLayoutName and defaults to 0 when that name is not in
				// the list.
				currentSubLayoutName = keyboardView.getKeyboard().getOrderedSubLayoutNames().get(0);
				selectedIndex = findIndex(keyboardView.getKeyboard().getOrderedSubLayoutNames(), keyboardView.getKeyboard().getFirstSubLayoutName(), 0);
				// The fallback is persisted so the next reload starts from a name that exists.
				BrightKeyboardOptions.setEditorCurrentSubLayoutName(this, currentSubLayoutName);
			}
			// May fire onItemSelected; because currentSubLayoutName already equals the selected
			// entry in that case, the handler returns early.
			subLayoutSpinner.setSelection(selectedIndex);
		}		
	}

	/**
	 * Linear scan using equals on the list entries; for ["abc", "num"] and "num" it returns 1, and
	 * for a name not present, or null, it returns defaultPos.
	 */
	private int findIndex(List<String> list, String elementToFind, int defaultPos) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(elementToFind)) {
				return i;
			}
		}
		return defaultPos;
	}

	private void updateListView() {
		BrightKeyboardKeyboard keyboard = keyboardView.getKeyboard();
		if (keyboard == null) {
			keyListView.setAdapter(new KeyListViewAdapter(this, new ArrayList<BrightKeyboardKey>(), createKeyListViewAdapterListener()));
			return;
		}
		// Cleared first so a missing keyboard sub layout leaves this null instead of the old key
		// list.
		subLayout = null;
		if (currentSubLayoutName != null) {
			subLayout =  keyboard.getSubLayout(currentSubLayoutName);
		}
		if (subLayout == null) {
			keyListView.setAdapter(new KeyListViewAdapter(this, new ArrayList<BrightKeyboardKey>(), createKeyListViewAdapterListener()));
		} else {

			// Saves the first visible row and the pixel offset of its top so the new adapter does
			// not jump to the top; row 5 at top -12 is restored with setSelectionFromTop(5, -12).
			int scrollPos = keyListView.getFirstVisiblePosition();
			View firstElement = keyListView.getChildAt(0);
			int top = (firstElement == null) ? 0 : firstElement.getTop();
			keyListViewAdapter = new KeyListViewAdapter(this, subLayout, createKeyListViewAdapterListener());
			keyListView.setAdapter(keyListViewAdapter);
			keyListView.setSelectionFromTop(scrollPos, top);
		}
	}

	/**
	 * Connects the per-row actions of the key list: the menu action opens the key menu for that
	 * index, the edit action opens the key property screen.
	 */
	private KeyListViewAdapterListener createKeyListViewAdapterListener() {
		return new KeyListViewAdapterListener() {
			
			@Override
			public void keyListMenuActionPerformed(int keyIndex) {
				keyMenuActionPerformed(keyIndex);
			}

			@Override
			public void keyListEditActionPerformed(int keyIndex) {
				// The index is stored before the property screen starts, and is also the one
				// selected again on the next reload.
				BrightKeyboardOptions.setEditorCurrentEditedKeyIndex(EditKeyboardActivity.this, keyIndex);
				startActivity(new Intent(EditKeyboardActivity.this, EditKeyPropertiesActivity.class));
			}

		};
	}

	private void editSubLayoutPropertiesActionPerformed() {
		Intent intent = new Intent(this, EditSubLayoutPropertiesActivity.class);
		startActivity(intent);
	}

	private void editKeyboardPropertiesActionPerformed() {
		Intent intent = new Intent(this, EditKeyboardPropertiesActivity.class);
		startActivity(intent);
	}

	/**
	 * Handles a user choice in the spinner: the item is turned into a string, stored and
	 * persisted, then the keyboard view and list switch to it.
	 */
	private void subLayoutSpinnerSelectionChanged() {
		String newSubLayoutName = null;
		if (subLayoutSpinner.getSelectedItem() != null) {
			newSubLayoutName = "" + subLayoutSpinner.getSelectedItem();
		}
		// Reselecting the same name, as happens after setSelection during a reload, changes
		// nothing.
		if (EasyUtil.equals(newSubLayoutName, currentSubLayoutName)) {
			return;
		}
		currentSubLayoutName = newSubLayoutName;
		
		try {
			// A failure to persist the name is reported but does not stop the switch below.
			BrightKeyboardOptions.setEditorCurrentSubLayoutName(this, currentSubLayoutName);
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
		}

		// The keyboard itself is told to show the new sub layout so the view draws its keys.
		keyboardView.getKeyboard().setSubLayout(this, newSubLayoutName);
		keyboardView.redraw();
		updateWidgets();
	}
	
    /**
     * Each editing command from the action bar is routed here; the two share items differ only in
     * the flag passed to shareViaMailActionPerformed, true for the community.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_edit_keyboard_edit_sub_layout_properties:
            	editSubLayoutPropertiesActionPerformed();
                return true;
            case R.id.action_edit_keyboard_edit_keyboard_properties:
            	editKeyboardPropertiesActionPerformed();
                return true;
            case R.id.action_edit_keyboard_copy_sub_layout:
            	copySubLayoutActionPerformed();
                return true;
            case R.id.action_edit_keyboard_paste_sub_layout:
            	pasteSubLayoutActionPerformed();
                return true;
            case R.id.action_edit_keyboard_add_sub_layout:
            	addSubLayoutActionPerformed();
                return true;
            case R.id.action_edit_keyboard_delete_sub_layout:
            	deleteSubLayoutActionPerformed();
                return true;
            case R.id.action_edit_keyboard_save_keyboard:
            	saveKeyboardActionPerformed(false);
                return true;
            case R.id.action_edit_keyboard_save_and_activate_keyboard:
            	saveKeyboardActionPerformed(true);
                return true;
            case R.id.action_edit_keyboard_load_keyboard:
            	loadKeyboardActionPerformed();
                return true;
            case R.id.action_edit_keyboard_share_keyboard_with_community:
            	shareViaMailActionPerformed(true);
                return true;
            case R.id.action_edit_keyboard_share_keyboard_with_friend:
            	shareViaMailActionPerformed(false);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

	/**
	 * Puts the current sub layout on the clipboard through EditKeyboardUtil and confirms with a
	 * short toast; nothing happens without a keyboard.
	 */
	private void copySubLayoutActionPerformed() {
		BrightKeyboardKeyboard keyboard = getCurrentKeyboardOrNull();
        if (keyboard == null) {
        	return;
        }
        try {
			EditKeyboardUtil.copySubLayoutToClipboard(this, keyboard, currentSubLayoutName);
			BrightKeyboardUtil.toast(this, "" + getString(R.string.edit_keyboard_layout_copied), 2000);
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
		}
	}

	/**
	 * Asks for a name and adds the clipboard sub layout under it; a name already in use shows a
	 * toast and reopens the same dialog by calling this method again.
	 */
	private void pasteSubLayoutActionPerformed() {
		try {
	        final BrightKeyboardKeyboard keyboard = getCurrentKeyboardOrNull();
	        if (keyboard == null) {
	        	return;
	        }
	        // Names are taken once before the dialog opens, so the duplicate check uses the
	        // keyboard as it was at that moment.
	        final Set<String> existingSubLayoutNames = new HashSet<String>(keyboard.getSubLayoutNames());
			EasyAndroidGUIUtil.showInputDialog(this, "" + getString(R.string.edit_keyboard_new_sub_layout) , "" + getString(R.string.edit_keyboard_name), new InputDialogListener() {
				
				@Override
				public void okActionPerformed(String enteredName) {
					if (enteredName == null) {
						return;
					}
					if (existingSubLayoutNames.contains(enteredName)) {
						BrightKeyboardUtil.toast(EditKeyboardActivity.this, "" + getString(R.string.edit_keyboard_there_already_is_a_sub_layout_with_name) + "'" + enteredName + "'" , 3000);
						pasteSubLayoutActionPerformed();
					} else {
						try {
							List<BrightKeyboardKey> subLayout = EditKeyboardUtil.getSubLayoutFromClipboard(EditKeyboardActivity.this, keyboard);
							keyboard.addSubLayoutWithGridSize1(enteredName, subLayout, enteredName);
							// The new name is stored before saving so the reload in
							// saveAndUpdateKeyboard shows the pasted sub layout.
							BrightKeyboardOptions.setEditorCurrentSubLayoutName(EditKeyboardActivity.this, enteredName);
							saveAndUpdateKeyboard(keyboard);
						} catch (Exception e) {
							BrightKeyboardUtil.handleError(EditKeyboardActivity.this, e, true);
						}
					}
				}
				
				@Override
				public void cancelActionPerformed() {
				}
			});

		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
		}
		
		
	}

	/**
	 * Same name dialog and duplicate handling as the paste action, but the new sub layout starts
	 * with a single key.
	 */
	private void addSubLayoutActionPerformed() {
		try {
	        final BrightKeyboardKeyboard keyboard = getCurrentKeyboardOrNull();
	        if (keyboard == null) {
	        	return;
	        }
	        final Set<String> existingSubLayoutNames = new HashSet<String>(keyboard.getSubLayoutNames());
			EasyAndroidGUIUtil.showInputDialog(this, "" + getString(R.string.edit_keyboard_new_sub_layout) , "" + getString(R.string.edit_keyboard_name), new InputDialogListener() {
				
				@Override
				public void okActionPerformed(String enteredName) {
					if (enteredName == null) {
						return;
					}
					if (existingSubLayoutNames.contains(enteredName)) {
						BrightKeyboardUtil.toast(EditKeyboardActivity.this, "" + getString(R.string.edit_keyboard_there_already_is_a_sub_layout_with_name) + "'" + enteredName + "'" , 3000);
						addSubLayoutActionPerformed();
					} else {
						try {
							keyboard.addNewSubLayoutWithSingleKey(enteredName);
							// Stored before saving so the reload opens the new sub layout.
							BrightKeyboardOptions.setEditorCurrentSubLayoutName(EditKeyboardActivity.this, enteredName);
							saveAndUpdateKeyboard(keyboard);
						} catch (Exception e) {
							BrightKeyboardUtil.handleError(EditKeyboardActivity.this, e, true);
						}
					}
				}
				
				@Override
				public void cancelActionPerformed() {
				}
			});
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
		}
	}

	/**
	 * Deletion is refused while any key or next layout link refers to the current sub layout;
	 * otherwise it is deleted after a confirm dialog.
	 */
	private void deleteSubLayoutActionPerformed() {
		try {
	        final BrightKeyboardKeyboard keyboard = getCurrentKeyboardOrNull();
	        if (keyboard == null) {
	        	return;
	        }
			// The pair holds the referring sub layout name and the key index in it, or a null
			// index when the reference is a next layout link.
			Pair<String, Integer> firstKeyWhereSubLayoutIsReferenced = keyboard.getFirstKeyWhereSubLayoutIsReferenced(currentSubLayoutName);
			if (firstKeyWhereSubLayoutIsReferenced != null) {
				String msg;
				if (firstKeyWhereSubLayoutIsReferenced.getSecond() == null) {
					//referenced as nextLayout from another layout
					msg = "" + getString(R.string.edit_keyboard_sub_layout_still_used_as_next_layout_by_sub_layout) + "'" + firstKeyWhereSubLayoutIsReferenced.getFirst() + "'";
				} else {
					// The key index is shown one based, so index 0 appears as key 1.
					msg = "" + getString(R.string.edit_keyboard_sub_layout_still_used_by_key) + (firstKeyWhereSubLayoutIsReferenced.getSecond() + 1) + " " + getString(R.string.edit_keyboard_in_sub_layout) + "'" + firstKeyWhereSubLayoutIsReferenced.getFirst() + "'";
				}
				EasyAndroidGUIUtil.showMessageDialog(this, "" + getString(R.string.edit_keyboard_sub_layout_still_used) , msg);
			} else {
				String msg = "" + getString(R.string.edit_keyboard_delete_sub_layout_confirm_question) + " '" + currentSubLayoutName + "'";
				EasyAndroidGUIUtil.showConfirmDialog(this, "" + getString(R.string.edit_keyboard_delete_sub_layout_dialog_title) , msg, new ConfirmDialogListener() {
					
					@Override
					public void okActionPerformed() {
						try {
							// After deletion the stored name no longer exists, so the reload falls
							// back to the first sub layout in updateSubLayoutSpinnerOptions.
							keyboard.deleteSubLayout(currentSubLayoutName);
							saveAndUpdateKeyboard(keyboard);
						} catch (Exception e) {
							BrightKeyboardUtil.handleError(EditKeyboardActivity.this, e, true);
						}
					}
					
					@Override
					public void cancelActionPerformed() {
					}
				});
				
			}
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
		}
	}

	/**
	 * Returns null both when the view is missing and when it has no keyboard loaded.
	 */
	private BrightKeyboardKeyboard getCurrentKeyboardOrNull() {
		if (keyboardView == null) {
			return null;
		}
		return keyboardView.getKeyboard();
	}

	/**
	 * Offers every known layout name; the chosen one is loaded as the edited keyboard and the
	 * screen reloads.
	 */
	private void loadKeyboardActionPerformed() {
		List<String> availableKeyboards = new ArrayList<String>(BrightKeyboardKeyboard.getAllLayoutNames(this));
		EasyAndroidGUIUtil.showSelectStringDialog(this,"" + getString(R.string.edit_keyboard_load_keyboard_dialog_title), availableKeyboards, new SelectStringDialogListener() {
			
			@Override
			public void okActionPerformed(String keyboardName) {
				if (keyboardName == null) {
					return;
				}
				loadKeyboard(keyboardName);
			}
			
			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	private void loadKeyboard(String keyboardName) {
		try {
			// The edited keyboard is replaced first, then updateAllData reloads the view from it.
			EditKeyboardUtil.loadEditedKeyboard(this, keyboardName);
			updateAllData();
			BrightKeyboardUtil.toast(this, "" + getString(R.string.edit_keyboard_keyboard_loaded), 2000);
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
		}
	}

	/**
	 * Keeps only names starting with "user_", sorted by the TreeSet; {"user_b", "qwerty",
	 * "user_a"} gives [user_a, user_b].
	 */
	private SortedSet<String> getUserKeyboardNames() {
		SortedSet<String> ret = new TreeSet<String>();
		for (String name : BrightKeyboardKeyboard.getAllLayoutNames(this)) {
			if (name.startsWith("user_")) {
				ret.add(name);
			}
		}
		return ret;
	}

	/**
	 * Offers a new-name entry followed by the user keyboards; a short click on an existing name
	 * asks to overwrite it, while a long click opens the name dialog prefilled with that name.
	 */
	private void saveKeyboardActionPerformed(final boolean activate) {
		List<String> options = new ArrayList<String>();
		final String NEW_NAME_LABEL = "" + getString(R.string.edit_keyboard_new_name_label);
		options.add(NEW_NAME_LABEL);
		options.addAll(getUserKeyboardNames());
		
		EasyAndroidGUIUtil.showSelectOrLongClickStringDialog(this,"" + getString(R.string.edit_keyboard_save_keyboard_dialog_title), options, new SelectOrLongClickStringDialogListener() {
			
			@Override
			public void shortClickActionPerformed(String selectedName) {
				if (selectedName == null) {
					return;
				}
				// The new-name entry is recognised by its label text, compared with equals.
				if (NEW_NAME_LABEL.equals(selectedName)) {
					saveKeyboardNewNameActionPerformed(activate, null);
				} else {
					saveKeyboardConfirmOverwriteActionPerformed(activate, selectedName);
				}
			}
			
			@Override
			public void longClickActionPerformed(String selectedName) {
				if (selectedName == null) {
					return;
				}
				if (NEW_NAME_LABEL.equals(selectedName)) {
					saveKeyboardNewNameActionPerformed(activate, null);
				} else {
					saveKeyboardNewNameActionPerformed(activate, selectedName);
				}
			}

			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	/**
	 * Asks for a name, prefilled with oldName when given, and either saves directly or asks before
	 * overwriting an existing user keyboard.
	 */
	private void saveKeyboardNewNameActionPerformed(final boolean activate, final String oldName) {
		// Snapshot taken before the dialog, used for the overwrite check after the prefix is
		// applied.
		final Set<String> existingKeyboardNames = getUserKeyboardNames();
		InputDialogListener inputDialogListener = new InputDialogListener() {
			
			@Override
			public void okActionPerformed(String enteredName) {
				if (enteredName == null) {
					return;
				}
				//let generated names start with 'user_', too
				if (!enteredName.startsWith("user_")) {
					// "mine" becomes "user_mine", while "user_mine" stays unchanged, so the saved
					// keyboard appears in getUserKeyboardNames.
					enteredName = "user_" + enteredName;
				}
				// An existing name goes through the overwrite confirmation instead of being
				// replaced silently.
				if (existingKeyboardNames.contains(enteredName)) {
					saveKeyboardConfirmOverwriteActionPerformed(activate, enteredName);
				} else {
					saveKeyboardActionPerformed(activate, enteredName);
				}
			}
			
			@Override
			public void cancelActionPerformed() {
			}
		};
		EasyAndroidGUIUtil.showInputDialog(this, "" + getString(R.string.edit_keyboard_save_keyboard_dialog_title), "" + getString(R.string.edit_keyboard_save_keyboard_dialog_name_label), oldName, inputDialogListener);
	}

	private void saveKeyboardActionPerformed(boolean activate, String name) {
		try {
			// Stores the keyboard currently held by the view under the given name.
			EditKeyboardUtil.saveEditedKeyboard(this, keyboardView.getKeyboard(), name);
			// The keyboard may show the layout just overwritten from its cache.
			BrightKeyboardService.clearKeyboardCache();
			// Activating makes the saved name the current layout (and the simple mode layout, which
			// the keyboard follows in simple mode), then moves to the settings screen.
			if (activate) {
				BrightKeyboardOptions.setSimpleModeLayoutName(this, name);
				BrightKeyboardOptions.setCurrentLayout(this, name, "EditKeyboardActivity.saveKeyboardActionPerformed");
				startActivity(new Intent(this, SettingsActivity.class));
			}
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
		}
	}

	/**
	 * Saves under the name only after the user confirms the overwrite; cancelling does nothing.
	 */
	private void saveKeyboardConfirmOverwriteActionPerformed(final boolean activate, final String name) {
        EasyAndroidGUIUtil.showConfirmDialog(this, "" + getString(R.string.edit_keyboard_override_keyboard_dialog_title), "" + getString(R.string.edit_keyboard_really_override_keyboard) + " '" + name + "'", new ConfirmDialogListener() {
            @Override
            public void okActionPerformed() {
            	saveKeyboardActionPerformed(activate, name);
            }

            @Override
            public void cancelActionPerformed() {
            }
        });
	}

	/**
	 * Opens the key menu for a list row: the key is looked up by index in the current sub layout,
	 * and a missing keyboard or key leaves silently.
	 */
	private void keyMenuActionPerformed(int keyIndex) {
    	if (keyboardView == null) {
    		return;
    	}
    	BrightKeyboardKeyboard keyboard = keyboardView.getKeyboard();
    	if (keyboard == null) {
    		return;
    	}
    	BrightKeyboardKey key = keyboard.getKeyByIndex(currentSubLayoutName, keyIndex);
    	if (key == null) {
    		return;
    	}
		// No edit entry is offered here because list rows have their own edit action.
		keyMenuActionPerformed(keyboard, currentSubLayoutName, key, false);
	}

	/**
	 * Opens the key menu for a key long clicked on the keyboard view, this time including the edit
	 * entry.
	 */
	private void editorKeyLongClicked(BrightKeyboardKey key) {
    	if (keyboardView == null) {
    		return;
    	}
    	BrightKeyboardKeyboard keyboard = keyboardView.getKeyboard();
    	if (keyboard == null) {
    		return;
    	}
		keyMenuActionPerformed(keyboard, currentSubLayoutName, key, true);
	}

	/**
	 * Builds the menu from the keyboard's current state and maps the chosen label back to the
	 * matching key action.
	 */
	private void keyMenuActionPerformed(final BrightKeyboardKeyboard keyboard, final String subLayoutName, final BrightKeyboardKey key, final boolean showEditLabel) {
		try {
			
			List<String> options = new ArrayList<String>();
			
			final String EDIT_PROPERTIES_LABEL = "" + getString(R.string.edit_keyboard_edit_properties);
			final String DELETE_LABEL = "" + getString(R.string.edit_keyboard_delete_key);
			final String COPY_LABEL = "" + getString(R.string.edit_keyboard_copy_key);
			final String CUT_LABEL = "" + getString(R.string.edit_keyboard_cut_key);
			final String PASTE_LEFT_LABEL = "" + getString(R.string.edit_keyboard_paste_key_on_left);
			final String PASTE_RIGHT_LABEL = "" + getString(R.string.edit_keyboard_paste_key_on_right);
			final String PASTE_ABOVE_LABEL = "" + getString(R.string.edit_keyboard_paste_key_above);
			final String PASTE_BELOW_LABEL = "" + getString(R.string.edit_keyboard_paste_key_below);
			final String NEW_KEY_LEFT_LABEL = "" + getString(R.string.edit_keyboard_add_key_on_left);
			final String NEW_KEY_RIGHT_LABEL = "" + getString(R.string.edit_keyboard_add_key_on_right);
			final String NEW_KEY_ABOVE_LABEL = "" + getString(R.string.edit_keyboard_add_key_above);
			final String NEW_KEY_BELOW_LABEL = "" + getString(R.string.edit_keyboard_add_key_below);
			
			if (showEditLabel) {
				options.add(EDIT_PROPERTIES_LABEL);
			}
			// Delete and cut need more than one key in the sub layout, so the menu never offers to
			// remove the last key.
			if (keyboard.getNumberOfKeys(subLayoutName) > 1) {
				options.add(DELETE_LABEL);
				options.add(CUT_LABEL);
			}
			options.add(COPY_LABEL);
			// Paste entries need a key on the clipboard and free space on that side of the target
			// key.
			if (EditKeyboardUtil.clipboardContainsKey()) {
				if (keyboard.enoughSpaceToLeft(key, subLayoutName)) {
					options.add(PASTE_LEFT_LABEL);
				}
				if (keyboard.enoughSpaceToRight(key, subLayoutName)) {
					options.add(PASTE_RIGHT_LABEL);
				}
				if (keyboard.enoughSpaceAbove(key, subLayoutName)) {
					options.add(PASTE_ABOVE_LABEL);
				}
				if (keyboard.enoughSpaceBelow(key, subLayoutName)) {
					options.add(PASTE_BELOW_LABEL);
				}
			}
			// New key entries use the same space checks as pasting, but need no clipboard.
			if (keyboard.enoughSpaceToLeft(key, subLayoutName)) {
				options.add(NEW_KEY_LEFT_LABEL);
			}
			if (keyboard.enoughSpaceToRight(key, subLayoutName)) {
				options.add(NEW_KEY_RIGHT_LABEL);
			}
			if (keyboard.enoughSpaceAbove(key, subLayoutName)) {
				options.add(NEW_KEY_ABOVE_LABEL);
			}
			if (keyboard.enoughSpaceBelow(key, subLayoutName)) {
				options.add(NEW_KEY_BELOW_LABEL);
			}
	        EasyAndroidGUIUtil.showSelectStringDialog(this, "" + getString(R.string.edit_keyboard_key_menu), options, new SelectStringDialogListener() {
				
				@Override
				public void okActionPerformed(String selectedOption) {
					// The selected text is matched against the labels built above; text matching
					// no label does nothing.
					if (EDIT_PROPERTIES_LABEL.equals(selectedOption)) {
						startActivity(new Intent(EditKeyboardActivity.this, EditKeyPropertiesActivity.class));
					} else if (DELETE_LABEL.equals(selectedOption)) {
						deleteKeyActionPerformed(keyboard, subLayoutName, key);
					} else if (COPY_LABEL.equals(selectedOption)) {
						copyKeyActionPerformed(key);
					} else if (CUT_LABEL.equals(selectedOption)) {
						cutKeyActionPerformed(keyboard, subLayoutName, key);
					} else if (PASTE_LEFT_LABEL.equals(selectedOption)) {
						pasteKeyLeftActionPerformed(keyboard, subLayoutName, key);
					} else if (PASTE_RIGHT_LABEL.equals(selectedOption)) {
						pasteKeyRightActionPerformed(keyboard, subLayoutName, key);
					} else if (PASTE_ABOVE_LABEL.equals(selectedOption)) {
						pasteKeyAboveActionPerformed(keyboard, subLayoutName, key);
					} else if (PASTE_BELOW_LABEL.equals(selectedOption)) {
						pasteKeyBelowActionPerformed(keyboard, subLayoutName, key);
					} else if (NEW_KEY_LEFT_LABEL.equals(selectedOption)) {
						newKeyLeftActionPerformed(keyboard, subLayoutName, key);
					} else if (NEW_KEY_RIGHT_LABEL.equals(selectedOption)) {
						newKeyRightActionPerformed(keyboard, subLayoutName, key);
					} else if (NEW_KEY_ABOVE_LABEL.equals(selectedOption)) {
						newKeyAboveActionPerformed(keyboard, subLayoutName, key);
					} else if (NEW_KEY_BELOW_LABEL.equals(selectedOption)) {
						newKeyBelowActionPerformed(keyboard, subLayoutName, key);
					}
				}
				
				@Override
				public void cancelActionPerformed() {
				}
	        });
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
		}
	}

	/**
	 * Removes the key only after confirmation, then saves and reloads.
	 */
	private void deleteKeyActionPerformed(final BrightKeyboardKeyboard keyboard, final String subLayoutName, final BrightKeyboardKey key) {
		EasyAndroidGUIUtil.showConfirmDialog(this, "" + getString(R.string.edit_keyboard_delete_key_dialog_title), "" + getString(R.string.edit_keyboard_really_delete_key), new ConfirmDialogListener() {
			
			@Override
			public void okActionPerformed() {
				keyboard.removeKey(subLayoutName, key);
				saveAndUpdateKeyboard(keyboard);
			}
			
			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	/**
	 * Every structural edit ends here: the keyboard is saved internally, then updateAllData
	 * reloads it so list, spinner and view match the stored state.
	 */
	private void saveAndUpdateKeyboard(BrightKeyboardKeyboard keyboard) {
		try {
			EditKeyboardUtil.saveEditedKeyboardInternally(this, keyboard);
			updateAllData();
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
		}
	}

	private void copyKeyActionPerformed(BrightKeyboardKey key) {
		try {
			EditKeyboardUtil.copyKeyToClipboard(this, key);
			BrightKeyboardUtil.toast(this, "" + getString(R.string.edit_keyboard_key_copied), 2000);
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
		}
	}

	private void cutKeyActionPerformed(BrightKeyboardKeyboard keyboard, String subLayoutName, BrightKeyboardKey key) {
		try {
			// Copied before removal, so if copying throws the key stays in the layout.
			EditKeyboardUtil.copyKeyToClipboard(this, key);
			keyboard.removeKey(subLayoutName, key);
			saveAndUpdateKeyboard(keyboard);
			BrightKeyboardUtil.toast(this, "" + getString(R.string.edit_keyboard_key_cut), 2000);
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
		}
	}

	private void pasteKeyLeftActionPerformed(BrightKeyboardKeyboard keyboard, String subLayoutName, BrightKeyboardKey key) {
		try {
			// The key read from the clipboard is inserted next to the target key in the given
			// direction.
			keyboard.pasteKeyToLeft(subLayoutName, key, EditKeyboardUtil.getKeyFromClipboard(this));
			saveAndUpdateKeyboard(keyboard);
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
		}
	}

	private void pasteKeyRightActionPerformed(BrightKeyboardKeyboard keyboard, String subLayoutName,  BrightKeyboardKey key) {
		try {
			keyboard.pasteKeyToRight(subLayoutName, key, EditKeyboardUtil.getKeyFromClipboard(this));
			saveAndUpdateKeyboard(keyboard);
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
		}
	}

	private void pasteKeyAboveActionPerformed(BrightKeyboardKeyboard keyboard, String subLayoutName,  BrightKeyboardKey key) {
		try {
			keyboard.pasteKeyAbove(subLayoutName, key, EditKeyboardUtil.getKeyFromClipboard(this));
			saveAndUpdateKeyboard(keyboard);
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
		}
	}

	private void pasteKeyBelowActionPerformed(BrightKeyboardKeyboard keyboard, String subLayoutName, BrightKeyboardKey key) {
		try {
			keyboard.pasteKeyBelow(subLayoutName, key, EditKeyboardUtil.getKeyFromClipboard(this));
			saveAndUpdateKeyboard(keyboard);
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
		}
	}

	private void newKeyLeftActionPerformed(final BrightKeyboardKeyboard keyboard, String subLayoutName, BrightKeyboardKey key) {
		try {
			// Adds a new key beside the target key, then saves and reloads like the other edits.
			keyboard.addNewKeyOnLeft(subLayoutName, key);
			saveAndUpdateKeyboard(keyboard);
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
		}
	}

	private void newKeyRightActionPerformed(final BrightKeyboardKeyboard keyboard, String subLayoutName, BrightKeyboardKey key) {
		try {
			keyboard.addNewKeyOnRight(subLayoutName, key);
			saveAndUpdateKeyboard(keyboard);
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
		}
	}

	private void newKeyAboveActionPerformed(final BrightKeyboardKeyboard keyboard, String subLayoutName, BrightKeyboardKey key) {
		try {
			keyboard.addNewKeyAbove(subLayoutName, key);
			saveAndUpdateKeyboard(keyboard);
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
		}
	}

	private void newKeyBelowActionPerformed(final BrightKeyboardKeyboard keyboard, String subLayoutName, BrightKeyboardKey key) {
		try {
			keyboard.addNewKeyBelow(subLayoutName, key);
			saveAndUpdateKeyboard(keyboard);
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
		}
	}

	private void shareViaMailActionPerformed(boolean shareWithCommunity) {
		try {
			// The flag chooses between sharing with the community and with a friend.
			EditKeyboardUtil.sendKeyboardViaMail(this, shareWithCommunity);
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
		}
	}

    @Override
    public void onBackPressed() {
        // Back opens the settings screen, and finish removes this editor from the back stack.
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
        finish();
    }
    
    
}
