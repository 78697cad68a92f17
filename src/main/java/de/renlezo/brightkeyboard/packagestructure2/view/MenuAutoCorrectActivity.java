/*
 * Passive settings screen for auto-correct: it forwards checkbox and list clicks to its presenter
 * and offers setters the presenter uses to show state. onCreate builds the presenter, inflates the
 * layout, looks up the four widgets and attaches listeners. onResume then lets the presenter fill
 * every widget from stored options, so the widgets must be found before that first resume. Hidden
 * widgets become INVISIBLE, so they keep their space in the layout.
 */
package de.renlezo.brightkeyboard.packagestructure2.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.R;
import de.renlezo.brightkeyboard.editor.KeyValueListViewAdapter;
import de.renlezo.brightkeyboard.packagestructure2.presenter.MenuAutoCorrectPresenter;

import java.util.ArrayList;
import java.util.List;

public class MenuAutoCorrectActivity extends Activity{

	private MenuAutoCorrectPresenter presenter;
	private CheckBox autoCorrectEnabledCheckBox;
	private CheckBox customLanguagesCheckBox;
	private TextView selectedLanguagesLabel;
	private ListView selectedLanguagesListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the layout exists; its constructor only stores this reference, and the
		// widget setters are first called from onResume.
		this.presenter = new MenuAutoCorrectPresenter(this);
		setContentView(R.layout.activity_menu_auto_correct);

		this.autoCorrectEnabledCheckBox = (CheckBox)findViewById(R.id.menu_auto_correct_enabled_check_box);
		this.customLanguagesCheckBox = (CheckBox)findViewById(R.id.menu_auto_correct_custom_languages_check_box);
		this.selectedLanguagesLabel = (TextView)findViewById(R.id.menu_auto_correct_selected_languages_label);
		this.selectedLanguagesListView = (ListView)findViewById(R.id.menu_auto_correct_selected_languages_list_view);
		
		selectedLanguagesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The raw row position is passed on, and the presenter treats the last row as the
				// add entry.
				presenter.listItemClicked(position);					
			}
		});
		

		autoCorrectEnabledCheckBox
		.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Also fires when the presenter sets the checkbox programmatically and the state
				// changes.
				presenter.autoCorrectCheckBoxChanged(isChecked);
			}
		});

		customLanguagesCheckBox
		.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				presenter.customLanguagesCheckBoxChanged(isChecked);
			}
		});

	}
	

	public void setCustomLanguagesCheckBoxVisible(boolean visible){
		customLanguagesCheckBox.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
	}
	
	public void setSelectedLanguagesListViewVisible(boolean visible){
		selectedLanguagesListView.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
	}

	public void setSelectedLanguagesLabelVisible(boolean visible){
		selectedLanguagesLabel.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		presenter.onResume();
	}
	
	/**
	 * Each language becomes a row with an empty value, then one add row follows, so the adapter
	 * holds one more row than there are items: [de-DE, en-US] gives three rows, the third being
	 * add.
	 */
	public void setSelectedLanguagesListViewItems(List<String> items) {
		try {
			List<Pair<String, String>> listItems = new ArrayList<Pair<String,String>>();
			for (String item: items){
				listItems.add(new Pair<String, String>(item, ""));//add key/value item of a custom language
			}
			listItems.add(new Pair<String, String>(getString(R.string.menu_auto_correct_add_language), ""));//add key/value item "Add Language..."
			selectedLanguagesListView.setAdapter(new KeyValueListViewAdapter(this, listItems));
			
		}catch(Exception ex){
			// A failure here is reported through handleError rather than thrown back to the
			// presenter.
			BrightKeyboardUtil.handleError(this, ex, true);
		}
	}

	public void setAutoCorrectEnabledCheckBoxChecked(boolean checked) {
		autoCorrectEnabledCheckBox.setChecked(checked);
	}

	public void setCustomLanguagesCheckBoxChecked(boolean checked) {
		customLanguagesCheckBox.setChecked(checked);
	}
}
