/*
 * Drives the auto-correct settings screen. Each widget event writes to BrightKeyboardOptions, with
 * the activity as context, and then calls updateWidgets, which rebuilds every widget state from
 * the stored options rather than from the widgets. A null or empty stored language list means no
 * custom languages. The list view shows the stored languages in order plus one trailing add row,
 * so row positions equal list indexes. Failures are caught per action and passed to
 * BrightKeyboardUtil.handleError.
 */
package de.renlezo.brightkeyboard.packagestructure2.presenter;

import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.R;
import de.renlezo.brightkeyboard.packagestructure2.dao.AutoCorrectionDAO;
import de.renlezo.brightkeyboard.packagestructure2.util.LocaleUtil;
import de.renlezo.brightkeyboard.packagestructure2.view.MenuAutoCorrectActivity;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuAutoCorrectPresenter {

	private MenuAutoCorrectActivity view;

	public MenuAutoCorrectPresenter(MenuAutoCorrectActivity view){
		this.view = view;
	}

	public void onResume() {
		updateWidgets();
	}

	public void autoCorrectCheckBoxChanged(final boolean checked){
		BrightKeyboardOptions.setAutoCorrect(view, checked);
		updateWidgets();
	}
	
	/**
	 * Example: with auto-correct on and [de-DE] stored, the custom checkbox is shown checked,
	 * along with the label and a list of de-DE plus the add row. With auto-correct off, everything
	 * but the first checkbox is hidden, yet the hidden checkbox's state is still set.
	 */
	private void updateWidgets(){
		try {
			boolean autoCorrect = BrightKeyboardOptions.getAutoCorrect(this.view);
			List<String> customAutoCorrectLanguages = BrightKeyboardOptions.getCustomAutoCorrectLanguages(view);
			boolean hasCustomLanguages = customAutoCorrectLanguages!=null && !customAutoCorrectLanguages.isEmpty();
			
			// Setting a checkbox state notifies its change listener when the state differs, which
			// re-enters this presenter and writes the same stored value back.
			view.setAutoCorrectEnabledCheckBoxChecked(autoCorrect);

			view.setCustomLanguagesCheckBoxVisible(autoCorrect);
			view.setSelectedLanguagesLabelVisible(autoCorrect && hasCustomLanguages);
			view.setSelectedLanguagesListViewVisible(autoCorrect && hasCustomLanguages);

			view.setCustomLanguagesCheckBoxChecked(hasCustomLanguages);
			if (hasCustomLanguages){
				view.setSelectedLanguagesListViewItems(customAutoCorrectLanguages);
			}
			
		}catch (Exception ex){
			handleError(ex);
		}
	}
	
	private void handleError(Exception ex){
		BrightKeyboardUtil.handleError(view, ex, true);
	}

	public void customLanguagesCheckBoxChanged(boolean checked) {
		try {
			// Checking with no stored languages seeds one from the device locale. Unchecking
			// stores null, which updateWidgets reads as no custom languages.
			if (checked) {
				List<String> customAutoCorrectLanguages = BrightKeyboardOptions.getCustomAutoCorrectLanguages(view);
				if (customAutoCorrectLanguages == null || customAutoCorrectLanguages.isEmpty()) {
					customAutoCorrectLanguages = new ArrayList<String>();
					customAutoCorrectLanguages.add(LocaleUtil
							.getDefaultCustomKeyboardLanguage());
				}
				BrightKeyboardOptions.setCustomAutoCorrectLanguages(view,
						customAutoCorrectLanguages);
			} else {
				BrightKeyboardOptions.setCustomAutoCorrectLanguages(
						view, null);
			}
			updateWidgets();

		} catch (Exception ex) {
			BrightKeyboardUtil.handleError(view, ex, true);
		}
	}


	public void listItemClicked(final int position) {
		try {
			// Rows past the last language are the add row. With two languages, rows 0 and 1 open
			// the item menu and row 2 adds. The list is only visible while languages are stored,
			// so a non-null list is expected here.
			if (position >= BrightKeyboardOptions
					.getCustomAutoCorrectLanguages(view).size()) {
				addItemActionPerformed();
			} else {
				showItemChoiceMenu(position);
			}
		} catch (Exception ex) {
			BrightKeyboardUtil.handleError(view, ex, true);
		}
	}


	private void showItemChoiceMenu(final int position) {
		try {
			
			List<String> choices = new ArrayList<String>();
			final String REMOVE_LABEL = view.getString(R.string.general_remove);
			// With one language left no menu appears, so removal can never empty the list.
			if (BrightKeyboardOptions
					.getCustomAutoCorrectLanguages(view).size() <= 1) {
				return;
			}
			choices.add(REMOVE_LABEL);
			EasyAndroidGUIUtil.showSelectStringDialog(view, view.getString(R.string.general_choose_action), choices, new EasyAndroidGUIUtil.SelectStringDialogListener(){

				@Override
				public void okActionPerformed(String selectedItem) {
					if (REMOVE_LABEL.equals(selectedItem)) {
						removeEntryActionPerformed(position);
					}
				}

				@Override
				public void cancelActionPerformed() {
				}
				
			});

		} catch (Exception ex) {
			BrightKeyboardUtil.handleError(view, ex, true);
		}
	}

	private void addSelectedLanguage(String language) {
		try {
			List<String> customAutoCorrectLanguages = BrightKeyboardOptions
					.getCustomAutoCorrectLanguages(view);
			// Duplicates are kept out earlier, because addItemActionPerformed offers only
			// languages not yet stored.
			customAutoCorrectLanguages.add(language);
			BrightKeyboardOptions.setCustomAutoCorrectLanguages(view,
					customAutoCorrectLanguages);
			updateWidgets();
				
		} catch (Exception ex) {
			BrightKeyboardUtil.handleError(view, ex, true);
		}
		
	}
	
	
	private void removeEntryActionPerformed(final int position) {
		try {
			List<String> customAutoCorrectLanguages = BrightKeyboardOptions
					.getCustomAutoCorrectLanguages(view);
			// Removes by index, which matches the clicked row because rows follow the stored
			// order.
			customAutoCorrectLanguages.remove(position);
			BrightKeyboardOptions.setCustomAutoCorrectLanguages(view,
					customAutoCorrectLanguages);
			updateWidgets();

		} catch (Exception ex) {
			BrightKeyboardUtil.handleError(view, ex, true);
		}

	}
	

	private void addItemActionPerformed() {
		try {
			List<String> possibleLanguages = new ArrayList<String>(
					AutoCorrectionDAO.POSSIBLE_LANGUAGES);
			// For example, if the possible languages were de-DE, en-US and fr-FR with de-DE
			// stored, the dialog offers en-US and fr-FR.
			possibleLanguages.removeAll(BrightKeyboardOptions
					.getCustomAutoCorrectLanguages(view));
			EasyAndroidGUIUtil.showSelectStringDialog(view, view.getString(R.string.menu_auto_correct_add_language), possibleLanguages, new EasyAndroidGUIUtil.SelectStringDialogListener(){

				@Override
				public void okActionPerformed(String selectedItem) {
					addSelectedLanguage(selectedItem);				
				}

				@Override
				public void cancelActionPerformed() {
				}
				
			});

		} catch (Exception ex) {
			BrightKeyboardUtil.handleError(view, ex, true);
		}
	}

	
}
