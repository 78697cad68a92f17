/*
 * Shows an edit field above a list of the newline-separated items passed in the launching intent,
 * and narrows the list while the user types. Each text change rebuilds the pattern in filterString
 * and runs applyFilter. applyFilter matches items with EasyUtil.equalsWithAsterisk and swaps in a
 * new adapter holding only the matches. The pattern always ends in "*", starts with one too in
 * contains mode, and can ignore case through upper-case copies prepared once in onCreate. Tapping
 * an item ends the activity with RESULT_OK and the item's text in the launching intent.
 */
package de.renlezo.generalclasses.android.gui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import de.renlezo.generalclasses.bl.EasyUtil;

import java.util.ArrayList;
import java.util.List;

/********************************************************
 * A list with filter edittext
 ********************************************************/
public class EasyAndroidFilteredListChooser  extends Activity{
    
    private EditText filterText;
    private ListView list;
    private ArrayAdapter<String> adapter;
    /**
     * Current pattern, ending in "*" once the user has typed; before the first change the full
     * list is shown.
     */
    private String filterString = "";
    private List<String> filteredItemNames;
    private List<String> unfilteredItemNames;
    /**
     * Filled only when matchCase is false; index i holds the upper-cased item i of
     * unfilteredItemNames.
     */
    private List<String> unfilteredItemNamesInUpperCase;
    
    public static final String EXTRA_NAME_ITEMS = "";
    public static final String EXTRA_NAME_MATCH_CASE = "matchCase";
    public static final String EXTRA_NAME_CONTAINS = "contains";
    
    
    private boolean matchCase = true;
    /**
     * Overwritten in onCreate, where a missing extra turns contains mode on.
     */
    private boolean containsMode = false;
    
    private TextWatcher filterTextWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            // Trimmed text gets a trailing "*", and an empty field becomes "*"; for example "ab "
            // turns into "ab*".
            filterString = new String(s + "").trim();
            
            if (filterString.length() == 0){
                filterString = "*";
            }
            if (! filterString.endsWith("*")){
                filterString = filterString + "*";
            }

            
            applyFilter();
        }

        

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }
    

        
        @Override
        public void afterTextChanged(Editable arg0) {
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags are true when the caller leaves the extra out.
        matchCase = this.getIntent().getBooleanExtra(EXTRA_NAME_MATCH_CASE, true);
        containsMode = this.getIntent().getBooleanExtra(EXTRA_NAME_CONTAINS, true);
        
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        this.addContentView(mainLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        filterText = new EditText(this);
        filterText.setHint("type to filter");
        filterText.setMaxLines(1);
        mainLayout.addView(filterText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        list = new ListView(this);
        mainLayout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The items arrive as one string that is split at newline characters.
        unfilteredItemNames = EasyUtil.getAllTokens(this.getIntent().getStringExtra(EXTRA_NAME_ITEMS), '\n');
        // Upper-casing happens once here rather than on every keystroke.
        if (! matchCase){
            unfilteredItemNamesInUpperCase = new ArrayList<String>();
            for (String s : unfilteredItemNames) {
                unfilteredItemNamesInUpperCase.add(s.toUpperCase());
            }
        }
        
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, unfilteredItemNames);
        list.setAdapter(adapter);
        filterText.addTextChangedListener(filterTextWatcher);
        
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object selectedItem = parent.getItemAtPosition(position);
                // The item text is put into the launching intent itself, which then serves as the
                // result.
                setResult(Activity.RESULT_OK, EasyAndroidFilteredListChooser.this.getIntent().putExtra("", selectedItem + "")); 
                finish();
            }
        });

    }

    private void applyFilter() {
        filteredItemNames = new ArrayList<String>();
        String effectiveFilterString = filterString;
        // In contains mode the pattern is wrapped in "*" on both sides, so "ab*" becomes "*ab*".
        if (containsMode){
            if (! effectiveFilterString.startsWith("*")){
                effectiveFilterString = "*" + effectiveFilterString;
            }
            if (! effectiveFilterString.endsWith("*")){
                effectiveFilterString = effectiveFilterString + "*";
            }
        }
        if (matchCase){
            for (String name : unfilteredItemNames) {
                if (EasyUtil.equalsWithAsterisk(name, effectiveFilterString, true)){
                    filteredItemNames.add(name);
                }
            }
        } else {
            // The pattern is upper-cased and tested against the upper-case copies, but the
            // original item at the same index is added, so the list keeps the items' own spelling.
            // With filter "ab", the copy "ABC" is tested against "AB*" and, on a match, "Abc" is
            // listed.
            String effectiveFilterStringInUpperCase = effectiveFilterString.toUpperCase();
            for (int i = 0; i < unfilteredItemNamesInUpperCase.size(); i++){
                if (EasyUtil.equalsWithAsterisk(unfilteredItemNamesInUpperCase.get(i), effectiveFilterStringInUpperCase, true)){
                    filteredItemNames.add(unfilteredItemNames.get(i));
                }
            }
        }
        
        // A new adapter replaces the old one on every text change instead of filtering the
        // existing adapter.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, filteredItemNames);
        list.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher registered in onCreate.
        filterText.removeTextChangedListener(filterTextWatcher);
    }

}
