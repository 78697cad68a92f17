package de.renlezo.brightkeyboard.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import de.renlezo.brightkeyboard.BKUncaughtExceptionHandler;
import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.R;
import de.renlezo.brightkeyboard.menu.MenuChooseLookActivity;
import de.renlezo.brightkeyboard.menu.PageIndicatorView;

/**
 * Fourth setup step, page 3: choose the look. On opening it also writes default text size, key
 * repeat rate, tab mode and keyboard size.
 */
public class SetupSelectLookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(this));
        setContentView(R.layout.activity_setup_select_look);
        // Defaults are written when this step opens, before routing, so they are in place however
        // the step is left, and what the user then chooses in the look menu stays.
        SetupUtil.setDefaultTextSize(this);
        SetupUtil.setDefaultKeyRepeatsPerMinute(this);
        SetupUtil.setDefaultAccessibilityTabMode(this);
        SetupUtil.adjustKeyboardScaleFactorAndGapAccordingToScreenSize(this);//this can set the gap to "true"

        PageIndicatorView pageIndicatorView = (PageIndicatorView) findViewById(R.id.setup_select_look_page_view_indicator);
        pageIndicatorView.setAmount(4);
        pageIndicatorView.setPos(3);

        Button selectLookbutton = (Button) findViewById(R.id.setup_select_look_select_look_button);
        selectLookbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectLookActionPerformed();                
            }
        });

    }
    
    /**
     * The step is marked finished before the menu opens. On return, routing moves on to the finish
     * screen whatever was chosen.
     */
    private void selectLookActionPerformed() {
        BrightKeyboardOptions.setSetupLookFinished(this, true);
        startActivity(new Intent(this, MenuChooseLookActivity.class));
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
