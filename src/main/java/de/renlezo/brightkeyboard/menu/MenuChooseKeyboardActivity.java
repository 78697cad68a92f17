/*
 * The keyboard-choice screen, which shows a simple or an advanced fragment depending on a switch.
 * The switch reflects and stores the use-multiple-keyboards option. Each toggle saves it and swaps
 * which fragment is visible. Pausing marks keyboard setup as finished, and both pause and resume
 * clear the keyboard service's cache. The options menu's show-gap item is passed to the simple
 * fragment.
 */
package de.renlezo.brightkeyboard.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import de.renlezo.brightkeyboard.BKUncaughtExceptionHandler;
import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardService;
import de.renlezo.brightkeyboard.R;

public class MenuChooseKeyboardActivity extends Activity {
    private MenuChooseKeyboardSimpleFragment simpleFragment;
    private MenuChooseKeyboardAdvancedFragment advancedFragment;
    private Switch modeSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(this));

        setContentView(R.layout.activity_menu_choose_keyboard);
        // Both fragments are declared in the layout, so they can be found right after
        // setContentView. updateFragmentVisibility relies on their views being non-null.
        simpleFragment = (MenuChooseKeyboardSimpleFragment) getFragmentManager().findFragmentById(R.id.menu_choose_keyboard_simple_fragment);
        advancedFragment = (MenuChooseKeyboardAdvancedFragment) getFragmentManager().findFragmentById(R.id.menu_choose_keyboard_advanced_fragment);

        modeSwitch = (Switch) findViewById(R.id.menu_choose_keyboard_multiple_keyboards_check_box);
        // Checked before the listener is attached, so restoring the stored value neither writes it
        // back nor triggers a visibility update.
        modeSwitch.setChecked(BrightKeyboardOptions.getUseMultipleKeyboards(this));
        modeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BrightKeyboardOptions.setUseMultipleKeyboards(MenuChooseKeyboardActivity.this, isChecked);
                updateFragmentVisibility();
            }
        });

        // Needed because the setChecked above ran with no listener, so the initial fragment has
        // not been chosen yet.
        updateFragmentVisibility();
    }

    private void updateFragmentVisibility() {
        // GONE takes the hidden fragment out of the layout so the visible one gets all the space.
        if (modeSwitch.isChecked()) {
            simpleFragment.getView().setVisibility(View.GONE);
            advancedFragment.getView().setVisibility(View.VISIBLE);
        } else {
            simpleFragment.getView().setVisibility(View.VISIBLE);
            advancedFragment.getView().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Runs on every pause, so leaving this screen in any way marks layout setup as finished.
        BrightKeyboardOptions.setSetupKeyboardLayoutFinished(this, true);
        BrightKeyboardService.clearKeyboardCache();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The cache is cleared both on entering and leaving, so the service builds its keyboards
        // again after any change made here.
        BrightKeyboardService.clearKeyboardCache();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose_keyboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_choose_keyboard_show_gap) {
            // Handled by the simple fragment even while the advanced one is shown. The menu item
            // is passed along, and true marks the event as consumed, while other items go to the
            // superclass.
            simpleFragment.toggleShowGap(item);
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
