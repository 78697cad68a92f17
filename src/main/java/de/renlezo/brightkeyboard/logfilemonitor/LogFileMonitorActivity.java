/*
 * Shows the text of a chosen file through a LogFileMonitorView and lets the user pick which file
 * is watched. onCreate installs the crash handler and builds the screen in initGUI, then hands the
 * intent extras to the view: read position, buffered text and whether monitoring should run. The
 * chosen file lives in BrightKeyboardOptions, which both the path label and the view read. Picking
 * a file saves it there, refreshes the label and retargets the view, in that order. In a dev build
 * an extra button appends a random line to the file, and setup errors are shown as a toast before
 * the activity closes.
 */
package de.renlezo.brightkeyboard.logfilemonitor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.renlezo.brightkeyboard.BKUncaughtExceptionHandler;
import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil.FileDialogListener;
import de.renlezo.generalclasses.bl.EasyUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

/**
 * This activity can be used for showing the content of a text file.
 *
 */
public class LogFileMonitorActivity extends Activity {
    /**
     * Intent extra keys. currentPos is read as a long with default 0, allData as a string, and
     * isRunning as a boolean with default false.
     */
    public static final String EXTRA_NAME_CURRENT_POS = "currentPos";
    public static final String EXTRA_NAME_ALL_DATA = "allData";
    public static final String EXTRA_NAME_IS_RUNNING = "isRunning";

    private LogFileMonitorView logFileMonitorView;

    private TextView filePathTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Installed first, so exceptions that escape later code on any thread reach
            // BKUncaughtExceptionHandler.
            Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(this));

            // Must run before the extras are applied, because it creates logFileMonitorView.
            // Without it the setters below would be called on a null field.
            initGUI();

            long currentPos = getIntent().getLongExtra(EXTRA_NAME_CURRENT_POS, 0);
            logFileMonitorView.setCurrentPos(currentPos);
            // The string extra goes through EasyUtil.nullValue with "" as its second argument
            // before it reaches the view.
            logFileMonitorView.setAllData(EasyUtil.nullValue(getIntent().getStringExtra(EXTRA_NAME_ALL_DATA), ""));
            boolean isRunning = getIntent().getBooleanExtra(EXTRA_NAME_IS_RUNNING, false);
            // Position and data are set first, so a started monitor begins from the restored
            // state. It starts only when the launching intent asks for it.
            if (isRunning){
                logFileMonitorView.startMonitor();
            }
        } catch (Exception e) {
            // Any setup failure, including the view's "Could not load images", is shown as a toast
            // and the activity finishes instead of showing a half-built screen.
            handleError(e);
            finish();
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initGUI() throws Exception {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The "add" test button exists only when BrightKeyboardUtil.isDevVersion returns true.
        if (BrightKeyboardUtil.isDevVersion()) {
            Button addTextButton = new Button(this);
            addTextButton.setText("add");
            addTextButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    addTextActionPerforemed();
                }
            });
            layout.addView(addTextButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        layout.addView(EasyAndroidGUIUtil.createTextView(this, "Monitored File:"), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout filePathLayout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button chooseFileButton = new Button(this);
        chooseFileButton.setText("Choose File");
        chooseFileButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePathActionPerforemed();
            }
        });
        filePathLayout.addView(chooseFileButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        filePathTextView = new TextView(this);
        filePathLayout.addView(filePathTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        layout.addView(filePathLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The view gets the file stored in the options, which may be null if none was chosen yet.
        logFileMonitorView = new LogFileMonitorView(this);
        logFileMonitorView.setMonitoredLogFile(BrightKeyboardOptions.getMonitoredLogFile(this));
        updateFilePathTextView();

        layout.addView(logFileMonitorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Reads the option again instead of using a field, so it always shows what is stored. An
     * existing file shows its absolute path. A missing one gets " (File does not exist)" appended,
     * and null shows "(no file selected)".
     */
    private void updateFilePathTextView() {
        File monitoredFile = BrightKeyboardOptions.getMonitoredLogFile(this);
        if (monitoredFile != null) {
            String fileDoesNotExist = "";
            if (!monitoredFile.exists()) {
                fileDoesNotExist = " (File does not exist)";
            }
            filePathTextView.setText(monitoredFile.getAbsolutePath() + fileDoesNotExist);
        } else {
            filePathTextView.setText("(no file selected)");
        }
    }

    private void choosePathActionPerforemed() {
        EasyAndroidGUIUtil.showOpenFileDialog(LogFileMonitorActivity.this, "Choose Log File", null, new FileDialogListener() {
            @Override
            public void selectActionPerformed(File selectedFile) {
                // A null selection leaves the stored option, the label and the view unchanged.
                if (selectedFile == null)
                    return;

                // Saved before updateFilePathTextView because that method reads the path back from
                // the options.
                BrightKeyboardOptions.setMonitoredLogFile(LogFileMonitorActivity.this, selectedFile);
                updateFilePathTextView();
                logFileMonitorView.setMonitoredLogFile(selectedFile);
            }
        });
    }

    private void addTextActionPerforemed() {
        try {
            String textToAdd = "HelloActivity! " + new Date();

            // Math.random() is in [0,1), so times 100 and truncated it gives 0..99. Adding 10
            // makes 10 to 109 X characters, for example 0.437 gives 43 + 10 = 53.
            int numberOfXChars = 10 + (int) (Math.random() * 100);

            for (int i = 0; i < numberOfXChars; i++) {
                textToAdd += "X";
            }

            // The trailing newline makes each press add one line. If no file is stored, FileWriter
            // gets a null File and throws, and that exception ends up in the toast.
            appendText(BrightKeyboardOptions.getMonitoredLogFile(this), textToAdd + "\n");
        } catch (Exception e1) {
            handleError(e1);
        }

    }

    /**
     * Opens the file in append mode, writes the whole string and closes it in finally even if
     * write throws. If the constructor fails, out stays null and close is skipped.
     */
    private static void appendText(File file, String text) throws Exception {
        FileWriter out = null;
        try {
            out = new FileWriter(file, true);
            out.write(text, 0, text.length());
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * The message is "Error: " followed by the exception's toString, so it includes its class
     * name.
     */
    private void handleError(Exception e) {
        Toast.makeText(this, "Error: " + e, 3000).show();
    }
}
