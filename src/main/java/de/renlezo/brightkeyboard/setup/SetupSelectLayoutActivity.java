/*
 * Third setup page: a button opens MenuChooseKeyboardActivity, where the layout is chosen. This
 * activity sets no flag itself. SetupUtil moves on from this step only once BrightKeyboardOptions
 * reports the keyboard layout step as finished, a check made in onResume. So after the user
 * returns from the layout menu, the activity is replaced by the look step, or by whichever earlier
 * step now fails.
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
import de.renlezo.brightkeyboard.menu.MenuChooseKeyboardActivity;
import de.renlezo.brightkeyboard.menu.PageIndicatorView;

public class SetupSelectLayoutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(this));
        setContentView(R.layout.activity_setup_select_layout);

        PageIndicatorView pageIndicatorView = (PageIndicatorView) findViewById(R.id.setup_select_layout_page_view_indicator);
        pageIndicatorView.setAmount(4);
        pageIndicatorView.setPos(2);

        Button selectLayoutButton = (Button) findViewById(R.id.setup_select_layout_select_layout_button);
        selectLayoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectLayoutActionPerformed();                
            }
        });

    }
    
    private void selectLayoutActionPerformed() {
        // Started without finishing this activity, so backing out of the menu returns here and
        // onResume routes again.
        startActivity(new Intent(this, MenuChooseKeyboardActivity.class));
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
            // The settings item is consumed with no action; all other items go to the framework
            // default.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
