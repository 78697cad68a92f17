/*
 * Last setup screen, reached after the look step; its close button stores the finish-screen flag
 * and closes the activity. Once that flag is set, SetupUtil routes any later setup visit to
 * SettingsActivity instead of back here. onResume still re-routes if an earlier condition fails
 * again, such as the keyboard no longer being enabled.
 */
package de.renlezo.brightkeyboard.setup;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import de.renlezo.brightkeyboard.BKUncaughtExceptionHandler;
import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.R;

public class SetupFinishedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(this));
        setContentView(R.layout.activity_setup_finished);

        Button closeButton = (Button) findViewById(R.id.setup_finished_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag must be written before finish() so the next routing decision already
                // treats this step as done.
                BrightKeyboardOptions.setSetupFinishScreenFinished(SetupFinishedActivity.this, true);
                finish();
            }
        });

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
