/*
 * First page of the four-page setup sequence: a button opens the system input method settings so
 * the user can enable this keyboard. Each time the activity resumes, including on return from
 * those settings, SetupUtil.startOtherActivityIfNeeded checks whether setup has moved past this
 * step. If it has, that method starts the step now needed and finishes this one.
 */
package de.renlezo.brightkeyboard.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import de.renlezo.brightkeyboard.BKUncaughtExceptionHandler;
import de.renlezo.brightkeyboard.R;
import de.renlezo.brightkeyboard.menu.PageIndicatorView;

public class SetupEnableKeyboardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(this));
        setContentView(R.layout.activity_setup_enable_keyboard);

        PageIndicatorView pageIndicatorView = (PageIndicatorView) findViewById(R.id.setup_enable_keyboard_page_view_indicator);
        // Four pages, with this step at position 0; the keyboard, layout and look steps use
        // positions 1 to 3.
        pageIndicatorView.setAmount(4);
        pageIndicatorView.setPos(0);

        Button enableKeyboardButton = (Button) findViewById(R.id.setup_enable_keyboard_enable_keyboard_button);
        enableKeyboardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                enableKeyboardActionPerformed();
            }
        });

    }
    
    private void enableKeyboardActionPerformed() {
        // Only opens the settings screen; whether the keyboard was enabled is checked later, in
        // onResume.
        startActivity(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS));
    }


    @Override
    protected void onResume() {
        super.onResume();
        SetupUtil.startOtherActivityIfNeeded(this);
    }
    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
