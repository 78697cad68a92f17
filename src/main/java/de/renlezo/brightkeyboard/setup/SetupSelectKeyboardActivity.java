/*
 * Second setup page: a button opens the system input method picker so the user can make this
 * keyboard the default. Besides the check in onResume, a timer asks SetupUtil every half second
 * whether setup can move on, so the step advances while the activity stays in front. Once routing
 * has started the next activity the timer is cancelled, and onDestroy cancels it as well.
 */
package de.renlezo.brightkeyboard.setup;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import de.renlezo.brightkeyboard.BKUncaughtExceptionHandler;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.R;
import de.renlezo.brightkeyboard.menu.PageIndicatorView;

import java.util.Timer;
import java.util.TimerTask;

public class SetupSelectKeyboardActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(this));
        setContentView(R.layout.activity_setup_select_keyboard);

        layoutRoot = (RelativeLayout) findViewById(R.id.setup_select_keyboard_main_layout);
        
        PageIndicatorView pageIndicatorView = (PageIndicatorView) findViewById(R.id.setup_select_keyboard_page_view_indicator);
        pageIndicatorView.setAmount(4);
        pageIndicatorView.setPos(1);

        Button selectKeyboardButton = (Button) findViewById(R.id.setup_select_keyboard_select_keyboard_button);
        selectKeyboardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectKeyboardActionPerformed();    
            }
        });
        
        startTimer();

    }

    private void selectKeyboardActionPerformed() {
        try {
            // The service is looked up from the application context. A null manager, or any
            // exception thrown by the picker, is passed to BrightKeyboardUtil.handleError instead
            // of escaping.
            InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showInputMethodPicker();
            } else {
                BrightKeyboardUtil.handleError(this, new Exception("Input method picker is not available"), true);
            }
        } catch (Exception e) {
            BrightKeyboardUtil.handleError(this, e, true);
        }        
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

    
    private RelativeLayout layoutRoot;
    private Timer timer;
    private TimerTask timertask;
    
    public void startTimer() {
        timertask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread; a true result means the next activity was
                // started and this one finished, so polling stops.
                if (SetupUtil.startOtherActivityIfNeeded(SetupSelectKeyboardActivity.this)) {
                    timer.cancel();
                }
            }
        };
        
        timer = new Timer();
        // With a delay of 0 and a period of 500 ms, the first check runs at once and then about
        // twice per second.
        timer.scheduleAtFixedRate(timertask, 0, 500);
    }
    
    @Override
    protected void onDestroy() {
        // startTimer runs in onCreate, so the timer exists here; cancelling it stops polling if
        // routing never moved on.
        timer.cancel();
        super.onDestroy();
    }

}
