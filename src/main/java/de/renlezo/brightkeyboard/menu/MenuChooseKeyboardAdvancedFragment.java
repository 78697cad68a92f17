/*
 * Shows and edits an ordered list of selected keyboard layout names, stored through
 * BrightKeyboardOptions either for portrait or for landscape depending on which radio button is
 * checked. onCreateView wires the orientation checkbox and the two radio buttons, and onResume
 * then syncs the radio buttons with the checkbox and rebuilds the list. Each edit (add, remove,
 * move) reads the list for the checked orientation, changes it, writes it back and calls
 * updateListView, which rebuilds the adapter with an extra "add" row at the end. Exceptions from
 * any step are passed to BrightKeyboardUtil.handleError.
 */
package de.renlezo.brightkeyboard.menu;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;

import de.renlezo.brightkeyboard.BrightKeyboardKeyboard;
import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.R;
import de.renlezo.brightkeyboard.editor.KeyValueListViewAdapter;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuChooseKeyboardAdvancedFragment extends Fragment {

    private ListView listView;
    private RadioButton portraitKeyboardsRadioButton;
    private RadioButton landscapeKeyboardsRadioButton;
    private CheckBox differentForDifferentOrientationCheckBox;

    public static MenuChooseKeyboardAdvancedFragment newInstance() {
        return new MenuChooseKeyboardAdvancedFragment();
    }

    public MenuChooseKeyboardAdvancedFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_menu_choose_keyboard_advanced, container, false);
        listView = (ListView) view.findViewById(R.id.menu_manage_selected_keyboards_keyboards_list_view);
        // The click position matches the adapter built in updateListView, so positions below the
        // name count are names and the last position is the "add" row.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                listItemClicked(index);
            }
        });
        differentForDifferentOrientationCheckBox = (CheckBox) view.findViewById(R.id.menu_manage_selected_keyboards_different_keyboards_for_vertical_and_horizontal_check_box);
        // The stored option is applied before the listener is attached, so this initial setChecked
        // does not run updateRadioButtons or write the option back.
        differentForDifferentOrientationCheckBox.setChecked(BrightKeyboardOptions.getDifferentKeyboardsForDifferentScreenOrientations(getActivity()));
        differentForDifferentOrientationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean newIsChecked) {
                // Any toggle persists the new state and resets the radio buttons and list through
                // updateRadioButtons.
                updateRadioButtons();
            }
        });

        portraitKeyboardsRadioButton = (RadioButton) view.findViewById(R.id.menu_manage_selected_keyboards_choose_portrait_keyboards_radio_button);
        // Portrait is the starting selection, and both radio listeners rebuild the list, so the
        // list shown always follows the radio button that is checked.
        portraitKeyboardsRadioButton.setChecked(true);
        portraitKeyboardsRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean newIsChecked) {
                updateListView();
            }
        });
        landscapeKeyboardsRadioButton = (RadioButton) view.findViewById(R.id.menu_manage_selected_keyboards_choose_landscape_keyboards_radio_button);
        landscapeKeyboardsRadioButton.setChecked(false);
        landscapeKeyboardsRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean newIsChecked) {
                updateListView();
            }
        });


        return view;
    }

    /**
     * Writes the checkbox state to the options and shows the orientation choice only when it is
     * checked. Because it then forces portrait, every read and write goes to the portrait list
     * while the checkbox is off.
     */
    private void updateRadioButtons() {
        if (differentForDifferentOrientationCheckBox.isChecked()) {
            BrightKeyboardOptions.setDifferentKeyboardsForDifferentScreenOrientations(getActivity(), true);

            portraitKeyboardsRadioButton.setVisibility(View.VISIBLE);
            landscapeKeyboardsRadioButton.setVisibility(View.VISIBLE);
        } else {
            BrightKeyboardOptions.setDifferentKeyboardsForDifferentScreenOrientations(getActivity(), false);

            portraitKeyboardsRadioButton.setVisibility(View.GONE);
            landscapeKeyboardsRadioButton.setVisibility(View.GONE);

        }
        // Without this, landscape could stay selected while the radio buttons are hidden and edits
        // would silently go to the landscape list.
        portraitKeyboardsRadioButton.setChecked(true);
        updateListView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the checkbox-driven visibility and the list always reflect the
        // stored options when the fragment comes back.
        updateRadioButtons();
        updateListView();
    }

    /**
     * Chooses the list by the portrait radio button alone; any state where it is unchecked reads
     * the landscape list.
     */
    private List<String> getSelectedKeyboardNames() throws Exception {
        if (portraitKeyboardsRadioButton.isChecked()) {
            return BrightKeyboardOptions.getPortraitKeyboardLayoutNames(getActivity());
        } else {
            return BrightKeyboardOptions.getLandscapeKeyboardLayoutNames(getActivity());
        }
    }

    private void setSelectedKeyboardNames(List<String> newNames) throws Exception {
        if (portraitKeyboardsRadioButton.isChecked()) {
            BrightKeyboardOptions.setPortraitKeyboardLayoutNames(getActivity(), newNames);
        } else {
            BrightKeyboardOptions.setLandscapeKeyboardLayoutNames(getActivity(), newNames);
        }
    }

    /**
     * Read, modify and write back on the list returned by the options, which must therefore be
     * mutable. The name is appended at the end without a duplicate check; addItemActionPerformed
     * only offers names not yet selected.
     */
    private void addSelectedKeyboard(String name) {
        try {
            List<String> names = getSelectedKeyboardNames();
            names.add(name);
            setSelectedKeyboardNames(names);
            updateListView();
        } catch (Exception e) {
            BrightKeyboardUtil.handleError(getActivity(), e, true);
        }
    }

    /**
     * index is the row position in the list view, which equals the position in the stored list
     * because updateListView adds names in order.
     */
    private void removeEntryActionPerformed(int index) {
        try {
            List<String> names = getSelectedKeyboardNames();
            names.remove(index);
            setSelectedKeyboardNames(names);
            updateListView();
        } catch (Exception e) {
            BrightKeyboardUtil.handleError(getActivity(), e, true);
        }
    }

    private void listItemClicked(final int index) {
        try {
            //user click on "Add new" field
            if (index >= getSelectedKeyboardNames().size()) {
                addItemActionPerformed();
                return;
            }
            showItemChoiceMenu(index);
        } catch (Exception e) {
            BrightKeyboardUtil.handleError(getActivity(), e, true);
        }
    }

    /**
     * Offers only actions valid for the row: remove only when more than one name exists, so this
     * menu can never empty the list; move up unless first; move down unless last. A single entry
     * at index 0 gets no options and no dialog.
     */
    private void showItemChoiceMenu(final int index) {
        try {
            final List<String> options = new ArrayList<String>();
            final String REMOVE_LABEL = getString(R.string.menu_manage_selected_keyboards_remove);
            final String MOVE_UP_LABEL = getString(R.string.menu_manage_selected_keyboards_move_up);
            final String MOVE_DOWN_LABEL = getString(R.string.menu_manage_selected_keyboards_move_down);
            if (getSelectedKeyboardNames().size() > 1) {
                options.add(REMOVE_LABEL);
            }

            if (index > 0)
                options.add(MOVE_UP_LABEL);
            if (index < getSelectedKeyboardNames().size() - 1)
                options.add(MOVE_DOWN_LABEL);

            if (options.isEmpty()) {
                return;
            }

            EasyAndroidGUIUtil.showSelectStringDialog(getActivity(),
                    getString(R.string.menu_manage_selected_keyboards_remove_choose_action),
                    options,
                    new EasyAndroidGUIUtil.SelectStringDialogListener() {
                        @Override
                        public void okActionPerformed(String choosenOption) {
                            // The choice is matched by comparing the returned string with the same
                            // localized labels that were offered.
                            if (REMOVE_LABEL.equals(choosenOption)) {
                                removeEntryActionPerformed(index);
                            } else if (MOVE_UP_LABEL.equals(choosenOption)) {
                                moveEntryActionPerformed(index, -1);
                            } else if (MOVE_DOWN_LABEL.equals(choosenOption)) {
                                moveEntryActionPerformed(index, +1);
                            }
                        }

                        @Override
                        public void cancelActionPerformed() {

                        }
                    });


        } catch (Exception e) {
            BrightKeyboardUtil.handleError(getActivity(), e, true);
        }
    }

    /**
     * direction is -1 or +1 and the move is a swap with the neighbour; out-of-range targets return
     * without saving. For [A, B, C], index 2 with -1 gives target 1 and the result [A, C, B].
     */
    private void moveEntryActionPerformed(int index, int direction) {
        try {
            List<String> names = getSelectedKeyboardNames();
            int targetIndex = index + direction;
            if (direction < 0) {
                if (targetIndex < 0) {
                    return;
                }
            } else {
                if (targetIndex >= names.size()) {
                    return;
                }
            }
            Collections.swap(names, index, targetIndex);
            setSelectedKeyboardNames(names);
            updateListView();
        } catch (Exception e) {
            BrightKeyboardUtil.handleError(getActivity(), e, true);
        }
    }

    private void addItemActionPerformed() {
        try {

            // Builds the choices from all known layout names, then removes the ones already
            // selected for the current orientation so the same layout cannot be added twice
            // through this dialog.
            List<String> languages = BrightKeyboardKeyboard.getLanguageToLayoutNamesMap(getActivity(), "").toList();
            languages.removeAll(getSelectedKeyboardNames());

            EasyAndroidGUIUtil.showSelectStringDialog(getActivity(),
                    getString(R.string.menu_manage_selected_keyboards_select_keyboard),
                    languages, new EasyAndroidGUIUtil.SelectStringDialogListener() {
                        @Override
                        public void okActionPerformed(String choosenValue) {
                            addSelectedKeyboard(choosenValue);
                        }

                        @Override
                        public void cancelActionPerformed() {

                        }
                    });

        } catch (Exception e) {
            BrightKeyboardUtil.handleError(getActivity(), e, true);
        }
    }

    /**
     * If the stored list is empty, it is seeded with the current layout name. addSelectedKeyboard
     * itself calls updateListView, which now sees one name and builds an adapter. This call then
     * re-reads the list and builds the adapter again.
     */
    private void updateListView() {
        try {
            List<String> names = getSelectedKeyboardNames();
            if (names.isEmpty()) {
                //then we just copy the current one to prevent from empty set
                addSelectedKeyboard(BrightKeyboardOptions.getCurrentLayoutName(getActivity()));
                names = getSelectedKeyboardNames();
            }

            List<Pair<String, String>> entries = new ArrayList<Pair<String, String>>();
            for (String name : names) {
                // Each name becomes a key with an empty value for KeyValueListViewAdapter.
                entries.add(new Pair(name, ""));
            }
            // This trailing row sits at position names.size(), which listItemClicked treats as the
            // "add" action.
            entries.add(new Pair(getString(R.string.menu_manage_selected_keyboards_add_keyboard), ""));

            listView.setAdapter(new KeyValueListViewAdapter(getActivity(), entries));
         } catch (Exception e) {
            BrightKeyboardUtil.handleError(getActivity(), e, true);
        }
    }




}
