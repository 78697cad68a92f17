/*
 * A screen listing the active donation SKUs; tapping one starts an in-app purchase through
 * GeneralIAB. The list order in updateListView and the position lookup in listItemClicked both
 * follow BrightKeyboardIABUtil.ACTIVE_SKUS, which ties each row to its SKU. Results come back
 * through the GeneralIABListener built here: a successful purchase shows a thank-you toast and is
 * consumed, and every purchase found in a successful inventory query is also consumed. Activity
 * results are offered to iab first, and iab is released in onDestroy.
 */
package de.renlezo.brightkeyboard.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidutil.aibutil.IabHelper;
import androidutil.aibutil.IabResult;
import androidutil.aibutil.Inventory;
import androidutil.aibutil.Purchase;

import de.renlezo.brightkeyboard.BKUncaughtExceptionHandler;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.R;
import de.renlezo.brightkeyboard.editor.LabelListViewAdapter;
import de.renlezo.brightkeyboard.iab.BrightKeyboardIABUtil;
import de.renlezo.brightkeyboard.iab.GeneralIAB;
import de.renlezo.brightkeyboard.iab.GeneralIABListener;

import java.util.ArrayList;
import java.util.List;

public class DonationActivity extends Activity {
    private ListView listView;
    private GeneralIAB iab;
    private List<Runnable> skuListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default handler for uncaught exceptions in every thread of the process, not
        // just this activity's.
        Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(this));

        // If setup throws, iab stays null and the error is reported, but the layout is still
        // shown. onDestroy checks for that null.
        try{
            String publicKey = BrightKeyboardIABUtil.readPublicKey(getResources());
            iab = new GeneralIAB(this, publicKey, createIABListener());
            iab.onActivityCreate();
        }catch(Exception e){
            BrightKeyboardUtil.handleError(this, e, true);
        }

        setContentView(R.layout.activity_donation);
        listView = (ListView)findViewById(R.id.donation_main_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               listItemClicked(position);
            }
        });

    }
    /**
     * The list position is used directly as an index into ACTIVE_SKUS, matching the order in which
     * updateListView builds the rows.
     */
    private void listItemClicked(final int position){
        if(position < 0 || position >= BrightKeyboardIABUtil.ACTIVE_SKUS.size()){
            BrightKeyboardUtil.handleError(this, new Exception("Unexpected position: " + position), true);
        }
        String skuName = BrightKeyboardIABUtil.ACTIVE_SKUS.get(position);
        try {
            // The request code 1001 is handed to iab, and the resulting activity result comes back
            // through onActivityResult.
            iab.launchInAppProductPurchaseFlow(skuName, 1001);
        } catch (IabHelper.IabAsyncInProgressException e) {
            BrightKeyboardUtil.handleError(this, e, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so label changes appear when the user returns to
        // the screen.
        updateListView();
    }

    private void updateListView() {
        try {
            List<Pair<String, String>> dataItems = new ArrayList<>();
            for (String skuName : BrightKeyboardIABUtil.ACTIVE_SKUS) {
                String skuPrice = BrightKeyboardIABUtil.SKU_LABELS.get(skuName);
                // An SKU with no label still gets a row, shown as "?" followed by its SKU name.
                if (skuPrice == null) skuPrice = "?" + skuName;
                dataItems.add(new Pair<String, String>(skuName, skuPrice));
            }
            listView.setAdapter(new LabelListViewAdapter(this, dataItems));
        }catch(Exception e){
            BrightKeyboardUtil.handleError(this, e, true);
        }
    }

    private GeneralIABListener createIABListener(){
        return new GeneralIABListener() {
            // Captured once, so every callback reports against this activity instance.
            final Activity activity = DonationActivity.this;

            @Override
            public void handleError(String msg) {
                BrightKeyboardUtil.handleError(activity, new Exception(msg), true);
                BrightKeyboardUtil.logPurchaseFlow(activity, "GeneralIABListener.handleError", msg, null);
            }

            @Override
            public void queryInventoryFinished(boolean success, String msg, Inventory inventory) {
                if(!success) {
                    BrightKeyboardUtil.handleError(activity, new Exception("Error while querying inventory: " + msg), true);
                    BrightKeyboardUtil.logPurchaseFlow(activity, "GeneralIABListener.queryInventoryFinished", "Error while querying inventory: " + msg, null);
                }else {
                    // On success, each SKU in the inventory is consumed in turn, so earlier
                    // donations do not stay owned.
                    List<String> allSKUs = inventory.getAllSKUs();
                    List<String> unconsumedSKUs = allSKUs;
                    // A null SKU list skips consumption but is still logged.
                    if(unconsumedSKUs != null) {
                        for (String skuName : unconsumedSKUs) {
                            consumeSKU(inventory.getPurchase(skuName));
                        }
                    }
                    BrightKeyboardUtil.logPurchaseFlow(activity, "GeneralIABListener.queryInventoryFinished", "unconsumedSKUs: " + unconsumedSKUs, null);
                }
            }

            @Override
            public void purchaseFinished(boolean success, String message, Purchase purchase) {
                BrightKeyboardUtil.logPurchaseFlow(activity, "GeneralIABListener.purchaseFinished", "success: " + success + ", message: " + message + ", purchase: " + purchase, null);
                // A failed purchase is logged with an exception and reported with the final flag
                // false, unlike the other errors in this listener.
                if(!success) {
                    BrightKeyboardUtil.logPurchaseFlow(activity, "GeneralIABListener.purchaseFinished", "", new Exception("Error while purchasing: " + message));
                    BrightKeyboardUtil.handleError(activity, new Exception("Error while purchasing: " + message), false);
                } else {
                    Toast.makeText(activity, R.string.donation_thank_you, Toast.LENGTH_LONG).show();
                    consumeSKU(purchase);
                }

                BrightKeyboardUtil.logPurchaseFlow(activity, "GeneralIABListener.purchaseFinished", "now restarting activity", null);
            }
        };

    }

    /**
     * Starts asynchronous consumption of one purchase. The completion callback only writes a log
     * line; its result is not inspected.
     */
    private void consumeSKU(Purchase purchase){
        try {
            Purchase purchaseToBeConsumed = purchase;
            iab.consumeAsync(purchaseToBeConsumed, new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    BrightKeyboardUtil.logPurchaseFlow(DonationActivity.this, "consumeSKU", "finished consuming purchase", null);
                }
            });
        } catch (IabHelper.IabAsyncInProgressException e) {
            BrightKeyboardUtil.handleError(this, e, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // iab gets the result first. Only results it does not claim reach the default handling.
        if(!iab.onActivityResult(requestCode,resultCode,data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Guards against a failed setup in onCreate, where iab was never assigned.
        if(iab != null){
            iab.onDestroy();
        }
        super.onDestroy();
    }



}
