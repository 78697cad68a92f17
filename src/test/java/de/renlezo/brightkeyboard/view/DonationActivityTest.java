/*
 * Checks the donation screen and the licence check in Robolectric through what they leave behind:
 * the rows of the product list, the toasts, and the text of the error log file. Each test starts
 * the code, idles the main looper so posted callbacks run, and then reads the log through
 * readErrorLog. tearDown switches development setting 1 off again because the licence test turns
 * it on.
 */
package de.renlezo.brightkeyboard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardService;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.R;
import de.renlezo.brightkeyboard.iab.BrightKeyboardIABUtil;

@RunWith(RobolectricTestRunner.class)
public class DonationActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        BrightKeyboardOptions.setDevelopmentSettings1(context, false);
    }

    @Test
    public void donationScreenListsProductsAndPurchaseEndsUnpaid() throws Exception {
        DonationActivity activity = Robolectric.buildActivity(DonationActivity.class,
                new Intent(context, DonationActivity.class)).setup().get();
        // Runs the work the screen posted during setup, so the list is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView listView = activity.findViewById(R.id.donation_main_list_view);
        // The list has one row for each entry of ACTIVE_SKUS.
        assertEquals(BrightKeyboardIABUtil.ACTIVE_SKUS.size(), listView.getAdapter().getCount());
        TextView firstRowLabel = listView.getAdapter().getView(0, null, listView).findViewById(R.id.list_view_label);
        assertEquals("1 €", firstRowLabel.getText().toString());

        // Clicking the first row starts the purchase of the first product.
        shadowOf(listView).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();

        // The billing stand-in ends every purchase flow unpaid: no thanks, the failure is logged.
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.donation_thank_you)));
        assertTrue(readErrorLog().contains("Error while purchasing"));
    }

    @Test
    public void licenceCheckWithDevelopmentSetting1ReportsRefusal() throws Exception {
        BrightKeyboardOptions.setDevelopmentSettings1(context, true);
        // With development setting 1 on, creating the service is expected to run the licence check
        // whose result is read below.
        Robolectric.buildService(BrightKeyboardService.class).create();
        shadowOf(Looper.getMainLooper()).idle();

        // The licence stand-in refuses; the service's callback reports it as a definite refusal.
        assertTrue(readErrorLog().contains("License check: Not OK. Retry: false. Reason: NOT_LICENSED"));
        ViewGroup toastView = (ViewGroup) ShadowToast.getLatestToast().getView();
        // The text of the toast's custom view is its child at index 1.
        String toastText = ((TextView) toastView.getChildAt(1)).getText().toString();
        assertTrue(toastText.startsWith(context.getString(R.string.general_licence_check_failed)));
    }

    private static String readErrorLog() throws Exception {
        File errorLogFile = BrightKeyboardUtil.getErrorLogFile();
        // Returns "" when there is no log, so a missing log fails the contains assertion instead
        // of throwing an I/O error.
        return errorLogFile.exists() ? new String(Files.readAllBytes(errorLogFile.toPath()), StandardCharsets.UTF_8) : "";
    }
}
