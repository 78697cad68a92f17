package de.renlezo.generalclasses.android.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The open file dialog as the keyboard import uses it: it browses real folders, lists only the
 * files matching the name filter, passes the tapped file, and passes null on Cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class EasyAndroidGUIUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void openFileDialogBrowsesFiltersAndReportsCancelAsNull() throws Exception {
        File dir = folder.getRoot();
        new File(dir, "notes.txt").createNewFile();
        File subDir = new File(dir, "sub");
        subDir.mkdir();
        File keyboard = new File(subDir, "mine.bk_keyboard");
        keyboard.createNewFile();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<File> results = new ArrayList<File>();
        EasyAndroidGUIUtil.FileDialogListener listener = new EasyAndroidGUIUtil.FileDialogListener() {
            @Override
            public void selectActionPerformed(File selectedFile) {
                results.add(selectedFile);
            }
        };

        EasyAndroidGUIUtil.showOpenFileDialog(activity, "Import", dir, "*.bk_keyboard", listener);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup layout = (ViewGroup) shadowOf(dialog).getView();
        ListView list = (ListView) layout.getChildAt(layout.getChildCount() - 1);
        assertEquals("[.., sub/]", labels(list));
        list.performItemClick(null, 1, 1);
        assertEquals("[.., mine.bk_keyboard]", labels(list));
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(keyboard, results.get(0));
        assertFalse(dialog.isShowing());

        EasyAndroidGUIUtil.showOpenFileDialog(activity, "Select File", dir, listener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, results.size());
        assertNull(results.get(1));
    }

    private static String labels(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<Object> labels = new ArrayList<Object>();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add(adapter.getItem(i));
        }
        return labels.toString();
    }
}
