/*
 * Lets the user choose the simple-mode keyboard layout with a language spinner that narrows a
 * layout spinner, and previews the choice in a MenuKeyboardView where horizontal flings step
 * through its sub-layouts. The fields currentLanguageFilter and currentKeyboardName carry the
 * selection between the two spinners, the preview and the saved options. A language change
 * rebuilds the layout list from languageToLayoutNamesMap; a layout change is loaded into the
 * preview and persisted through BrightKeyboardOptions. When the preview reports a loaded keyboard,
 * the layout spinner and the sub-layout label are refreshed. onCreateView builds the views and
 * listeners that onResume then fills and reloads.
 */
package de.renlezo.brightkeyboard.menu;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import de.renlezo.brightkeyboard.BrightKeyboardKeyboard;
import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.KeyboardLabelUtil;
import de.renlezo.brightkeyboard.R;
import de.renlezo.generalclasses.bl.EasySortedMapXToListOfY;
import de.renlezo.generalclasses.bl.EasyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MenuChooseKeyboardSimpleFragment extends Fragment {

    /**
     * Null means no language filter, the state shown by position 0 of the language spinner.
     */
    private String currentLanguageFilter = null;
    private String currentKeyboardName;
    private String keyboardTypeUserDefinedLabel;
    private MenuKeyboardView keyboardView;
    private Spinner languageSpinner;
    private Spinner keyboardSpinner;
    /**
     * Maps each language label to its layout names; getFilteredKeyboardNames reads one entry, or
     * the whole map when no filter is set.
     */
    private EasySortedMapXToListOfY<String, String> languageToLayoutNamesMap = new EasySortedMapXToListOfY<>();
    private TextView subLayoutNameTextView;
    private PageIndicatorView pageIndicatorView;
    /**
     * Last activity seen, kept so callbacks that arrive while getActivity() returns null still
     * have a context.
     */
    private Activity cachedActivity;

    public MenuChooseKeyboardSimpleFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment
     *
     * @return A new instance of this fragment.
     */
    public static MenuChooseKeyboardSimpleFragment newInstance() {
        MenuChooseKeyboardSimpleFragment fragment = new MenuChooseKeyboardSimpleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity) {
            cachedActivity = (Activity) context;
        }
    }

    /**
     * Prefers the live activity and refreshes the cache from it, falling back to the cached one
     * only when the fragment is not currently attached.
     */
    private Activity getCachedActivity() {
        Activity result = getActivity();
        if(result != null) {
            cachedActivity = result;
        }
        return  cachedActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_choose_keyboard_simple, container, false);
        keyboardTypeUserDefinedLabel = "" + getText(R.string.menu_choose_keyboard_type_user_defined);
        // Built here so the spinners have data; onResume rebuilds it so each resume works from the
        // current layout set.
        languageToLayoutNamesMap = BrightKeyboardKeyboard.getLanguageToLayoutNamesMap(getActivity(), keyboardTypeUserDefinedLabel);

        keyboardView = (MenuKeyboardView) view.findViewById(R.id.menu_choose_keyboard_keyboard_view);
        keyboardView.setActivity(getActivity());
        // The preview is positioned at the bottom, keeping it below the spinners.
        keyboardView.setAlignBotton(true);


        subLayoutNameTextView = (TextView) view.findViewById(R.id.menu_choose_keyboard_sublayout_name_text_view);
        pageIndicatorView = (PageIndicatorView) view.findViewById(R.id.menu_choose_keyboard_sublayout_page_indicator);

        keyboardSpinner = (Spinner) view.findViewById(R.id.menu_choose_keyboard_keyboard_spinner);
        keyboardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                keyboardSpinnerItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        languageSpinner = (Spinner) view.findViewById(R.id.menu_choose_keyboard_language_spinner);
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                languageSpinnerItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        try {
            // Starts from the saved simple-mode layout, with no sub-layout chosen, so the preview
            // opens on that layout's default page.
            currentKeyboardName = BrightKeyboardUtil.getSimpleModeLayoutName(getActivity());
            keyboardView.setKeyboardLayoutName(currentKeyboardName);
            keyboardView.setSublayoutName(null);

            keyboardView.setListener(new MenuKeyboardViewListener() {
                @Override
                public void keyboardLoaded() {
                    updateSubLayoutInfo();
                    updateKeyboardSpinner();
                }

                @Override
                public void flingUp() {
                }

                @Override
                public void flingDown() {

                }

                @Override
                public void flingRight() {
                    // A right fling steps to the previous sub-layout and a left fling to the next,
                    // with wrap-around handled in navigateSubLayoutActionPerformed.
                    navigateSubLayoutActionPerformed(-1);
                }

                @Override
                public void flingLeft() {
                    navigateSubLayoutActionPerformed(1);
                }
            });
        } catch (Exception e) {
            BrightKeyboardUtil.handleError(getActivity(), e, true);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        languageToLayoutNamesMap = BrightKeyboardKeyboard.getLanguageToLayoutNamesMap(getActivity(), keyboardTypeUserDefinedLabel);
        // Only before setup is finished does the device locale choose the starting filter; a null
        // result leaves the filter unchanged. Once setup is done, the current filter is kept.
        if(!BrightKeyboardOptions.getSetupKeyboardLayoutFinished(getActivity())) { //first program start
            String initialLanguage = getDefaultLanguageTwoCharNameOrNull(Locale.getDefault().getISO3Language(), Locale.getDefault().getISO3Country());
            if(initialLanguage != null) {
                currentLanguageFilter = initialLanguage;
            }
        }
        updateLanguageSpinner();

        keyboardView.reloadKeyboard(true, true, "onResume");
    }

    /**
     * Maps ISO 3166 alpha-3 country codes and ISO 639-2 language codes from Locale to the
     * two-letter filter labels. Country checks run first, so a locale with language "deu" and
     * country "CHE" gives "ch", not "de". Both bibliographic and terminology codes are listed
     * where they differ, such as "fre"/"fra" and "rum"/"ron". The result may not match any label;
     * updateLanguageSpinner then keeps its default selection.
     */
    private String getDefaultLanguageTwoCharNameOrNull(String languageCode, String countryCode) {
        if ("CHE".equals(countryCode)) {
            return "ch";
        }
        if ("USA".equals(countryCode)) {
            return "us";
        }
        if ("GBR".equals(countryCode)) {
            return "uk";
        }
        if ("ITA".equals(countryCode)) {
            return "it";
        }
        if ("BGR".equals(countryCode)) {
            return "bg";
        }
        if ("IND".equals(countryCode)) {
            return "in";
        }
        if ("NOR".equals(countryCode)) {
            return "no";
        }
        if ("UKR".equals(countryCode)) {
            return "ua";
        }
        if ("deu".equals(languageCode)) {
            return "de";
        }
        if ("fra".equals(languageCode)) {
            return "fr";
        }
        if ("fre".equals(languageCode)) {
            return "fr";
        }
        if ("cze".equals(languageCode)) {
            return "cz";
        }
        if ("ces".equals(languageCode)) {
            return "cz";
        }
        if ("spa".equals(languageCode)) {
            return "es";
        }
        if ("por".equals(languageCode)) {
            return "pt";
        }
        if ("rus".equals(languageCode)) {
            return "ru";
        }
        if ("eng".equals(languageCode)) {
            return "us";
        }
        if ("ita".equals(languageCode)) {
            return "it";
        }
        if ("ara".equals(languageCode)) {
            return "ar";
        }
        if ("tur".equals(languageCode)) {
            return "tr";
        }
        if ("pol".equals(languageCode)) {
            return "pl";
        }
        if ("dan".equals(languageCode)) {
            return "dk";
        }
        if ("fas".equals(languageCode)) {
            return "fa";
        }
        if ("per".equals(languageCode)) {
            return "fa";
        }
        if ("hrv".equals(languageCode)) {
            return "hr";
        }
        if ("heb".equals(languageCode)) {
            return "il";
        }
        if ("ron".equals(languageCode)) {
            return "ro";
        }
        if ("rum".equals(languageCode)) {
            return "ro";
        }
        if ("bul".equals(languageCode)) {
            return "bg";
        }
        if ("swe".equals(languageCode)) {
            return "se";
        }
        if ("nor".equals(languageCode)) {
            return "no";
        }
        if ("ukr".equals(languageCode)) {
            return "ua";
        }
        return null;
    }

    public void toggleShowGap(MenuItem item) {
        // The menu item's check mark is set from the view's new state rather than toggled
        // separately, so the two cannot drift apart.
        keyboardView.setUseGap(!keyboardView.isUseGap());
        item.setChecked(keyboardView.isUseGap());
        keyboardView.reloadKeyboard(false, true, "toggleShowGap");
    }

    /**
     * Position indexes the filtered list that updateKeyboardSpinner put in the adapter, so both
     * must be built with the same filter.
     */
    private void keyboardSpinnerItemSelected(int position) {
        List<String> filteredKeyboardNames = getFilteredKeyboardNames();
        if (filteredKeyboardNames == null || filteredKeyboardNames.size() < 1) {
            return;
        }
        String selectedName = filteredKeyboardNames.get(position);
        // A selection set from code in updateKeyboardSpinner comes back through this listener.
        // Returning on the unchanged name stops it from reloading and re-saving the same layout.
        if (selectedName.equals(currentKeyboardName)) {
            return;
        }
        currentKeyboardName = selectedName;
        navigateKeyboardActionPerformed(0);
    }

    /**
     * Works on the full layout list, not the filtered one, and wraps at both ends. With 3 layouts
     * and the current one at index 2, delta 1 gives 3, which becomes 0. A name not in the list
     * gives index -1 plus delta; with delta 0 that is -1, which selects the last layout.
     */
    private void navigateKeyboardActionPerformed(int delta) {
        try {
            List<String> allLayoutNames = new ArrayList<>(BrightKeyboardKeyboard.getAllLayoutNames(getCachedActivity()));
            if (allLayoutNames == null || allLayoutNames.size() < 1) {
                return;
            }
            int settingsIndex = allLayoutNames.indexOf(currentKeyboardName) + delta;
            if (settingsIndex < 0) {
                settingsIndex = allLayoutNames.size() - 1;
            }
            currentKeyboardName = allLayoutNames.get(settingsIndex >= allLayoutNames.size() ? 0 : settingsIndex);
            keyboardView.setKeyboardLayoutName(currentKeyboardName);
            keyboardView.reloadKeyboard(true, true, "navigateKeyboardActionPerformed");
            // Saves the choice both as the simple-mode layout and as the current layout, then
            // refreshes the label and spinner to match the new preview.
            BrightKeyboardOptions.setSimpleModeLayoutName(getCachedActivity(), currentKeyboardName);
            BrightKeyboardOptions.setCurrentLayout(getCachedActivity(), currentKeyboardName, "MenuChooseKeyboardSimpleFragment.navigateKeyboardActionPerformed");
            updateSubLayoutInfo();
            updateKeyboardSpinner();
        } catch (Exception e) {
            BrightKeyboardUtil.handleError(getCachedActivity(), e, true);
        }
    }

    /**
     * Position 0 is the "all languages" entry and maps to a null filter. Any other position is
     * read from the same label list the adapter was built from.
     */
    private void languageSpinnerItemSelected(int position) {
        List<String> allLabels = getAllLanguageLabels();
        String newFilter = null;
        if (position != 0) {
            try {
                newFilter = allLabels.get(position);
            } catch (Exception e) {
                BrightKeyboardUtil.handleError(getCachedActivity(), e, true);
            }
        }
        if(EasyUtil.equals(currentLanguageFilter, newFilter)) {
            return;
        }
        currentLanguageFilter = newFilter;
        // Order matters here. Refreshing the language side first rebuilds the layout spinner,
        // which may move currentKeyboardName to the first layout of the new filter.
        // navigateKeyboardActionPerformed(0) then loads and saves that name.
        navigateLanguageActionPerformed(0);
        navigateKeyboardActionPerformed(0);
    }

    /**
     * Puts the localized "all languages" entry at index 0 and then the non-empty map keys in map
     * order. For example, keys "", "de" and "fr" give ["all languages", "de", "fr"].
     */
    private List<String> getAllLanguageLabels() {
        List<String> result = new ArrayList<>();
        result.add("" + getText(R.string.menu_choose_keyboard_all_languages));
        for (String label : languageToLayoutNamesMap.keySet()) {
            if (label.length() != 0) {
                result.add(label);
            }
        }
        return result;
    }

    private void updateLanguageSpinner() {
        List<String> allLabels = getAllLanguageLabels();
        languageSpinner.setAdapter(new LanguageSpinnerAdapter(getCachedActivity(), allLabels, keyboardTypeUserDefinedLabel));
        int selectedIndex = 0;
        // A filter missing from the labels gives -1, which is skipped, so the adapter's default
        // first item stays selected.
        if (currentLanguageFilter != null) {
            selectedIndex = allLabels.indexOf(currentLanguageFilter);
        }
        if(selectedIndex >= 0) {
            languageSpinner.setSelection(selectedIndex);
        }
    }

    /**
     * A null filtered list, for example for a filter with no entry, is treated as empty so the
     * adapter can still be set.
     */
    private void updateKeyboardSpinner() {
        List<String> filteredKeyboardNames = getFilteredKeyboardNames();
        if (filteredKeyboardNames == null) {
            filteredKeyboardNames = new ArrayList<>();
        }
        Activity activity = getCachedActivity();
        BrightKeyboardUtil.requireNonNull(keyboardSpinner);
        BrightKeyboardUtil.requireNonNull(activity);
        keyboardSpinner.setAdapter(new ArrayAdapter(activity, R.layout.spinner_item_small, filteredKeyboardNames));
        int selectedIndex = filteredKeyboardNames.indexOf(currentKeyboardName);
        if(selectedIndex >= 0) {
            keyboardSpinner.setSelection(selectedIndex);
        } else if (!filteredKeyboardNames.isEmpty()) {
            currentKeyboardName = filteredKeyboardNames.get(0);
            keyboardSpinner.setSelection(0);
        }
    }

    /**
     * Strips the prefix once from the start only; for example "abcd" with "ab" gives "cd", and
     * "xab" is returned as is.
     */
    private String removePrefixIfExists(String value, String prefixToRemove) {
        if (value.startsWith(prefixToRemove)) {
            return value.substring(prefixToRemove.length());
        }
        return value;
    }


    /**
     * May return null when the filter has no entry in the map; callers check for this.
     */
    private List<String> getFilteredKeyboardNames() {
        if (currentLanguageFilter == null) {
            return languageToLayoutNamesMap.toList();
        } else {
            return languageToLayoutNamesMap.get(currentLanguageFilter);
        }
    }

    /**
     * Shows the decoded sub-layout name with its 1-based place. For names [a, b, c] with b
     * current, the text ends in " (2 / 3)" and the page indicator gets amount 3 and position 1.
     * With no sub-layout name set, "()" is shown instead.
     */
    private void updateSubLayoutInfo() {
        List<String> subLayoutNames = keyboardView.getSubLayoutNames();
        if (subLayoutNames == null || subLayoutNames.size() < 1) {
            subLayoutNameTextView.setText("?");
            pageIndicatorView.setVisibility(View.INVISIBLE);
            return;
        }

        int pos = subLayoutNames.indexOf(keyboardView.getSublayoutName());
        String textValue = "()";
        if (keyboardView.getSublayoutName() != null) {
            String subLayoutLabels = keyboardView.getSublayoutName();
            textValue = KeyboardLabelUtil.decodeLabels(getCachedActivity(), subLayoutLabels);
            if (pos >= 0) {
                textValue += " (" + (pos + 1) + " / " + subLayoutNames.size() + ")";
            }
        }
        subLayoutNameTextView.setText(textValue);

        pageIndicatorView.setVisibility(View.VISIBLE);
        pageIndicatorView.setAmount(subLayoutNames.size());
        pageIndicatorView.setPos(pos);
    }


    /**
     * Steps through the label list with wrap-around, where index 0 stands for no filter. The
     * layout spinner is rebuilt even when the filter is unchanged, so its list always follows the
     * current filter.
     */
    private void navigateLanguageActionPerformed(int delta) {
        List<String> allLabels = getAllLanguageLabels();
        if (allLabels == null || allLabels.size() < 1) {
            return;
        }
        int settingsIndex = 0;
        if (currentLanguageFilter != null) {
            settingsIndex = allLabels.indexOf(currentLanguageFilter);
        }
        settingsIndex = settingsIndex + delta;
        if (settingsIndex < 0) {
            settingsIndex = allLabels.size() - 1;
        }
        if (settingsIndex >= allLabels.size()) {
            settingsIndex = 0;
        }

        String newFilter = null;
        if(settingsIndex != 0) {
            newFilter = allLabels.get(settingsIndex);
        }

        if(!EasyUtil.equals(currentLanguageFilter, newFilter)) {
            currentLanguageFilter = newFilter;
            updateLanguageSpinner();
        }
        updateKeyboardSpinner();
    }

    /**
     * Wraps at both ends. With 3 sub-layouts, index 0 and delta -1 gives -1, which becomes 2. With
     * no current sub-layout, indexOf gives -1, so delta 1 lands on index 0 and delta -1 lands on
     * -2, which becomes the last one.
     */
    private void navigateSubLayoutActionPerformed(int delta) {
        List<String> subLayoutNames = keyboardView.getSubLayoutNames();
        if (subLayoutNames == null || subLayoutNames.size() < 1) {
            return;
        }
        int settingsIndex = subLayoutNames.indexOf(keyboardView.getSublayoutName()) + delta;
        if (settingsIndex < 0) {
            settingsIndex = subLayoutNames.size() - 1;
        }
        keyboardView.setSublayoutName(subLayoutNames.get(settingsIndex >= subLayoutNames.size() ? 0 : settingsIndex));
        updateSubLayoutInfo();
        // The preview is redrawn, not reloaded, because only the sub-layout name changed.
        keyboardView.redraw();
    }
}
