package de.renlezo.brightkeyboard.iab;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import androidutil.aibutil.IabBroadcastReceiver;
import androidutil.aibutil.IabHelper;
import androidutil.aibutil.IabResult;
import androidutil.aibutil.Inventory;
import androidutil.aibutil.Purchase;

import de.renlezo.generalclasses.android.bl.EasyAndroidLogger;

public class GeneralIAB {
	
	private final Activity activity;
	private final String key;
	private final GeneralIABListener listener;

	// The helper object
	private IabHelper iabHelper;

	// Provides purchase notification while this app is running
    private IabBroadcastReceiver mBroadcastReceiver;

	/**
	 * The listeners read iabHelper and listener when called, not when created, so building them
	 * before the constructor body runs is harmless.
	 */
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = createGotInventoryListener();
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = createPurchaseFinishedListener();
    

	public GeneralIAB(Activity activity, String key, GeneralIABListener listener){
		this.activity = activity;
		this.key = key;
		this.listener = listener;
	}
	
	/**
	 * Must run before the launch and consume methods, which use iabHelper without a null check.
	 */
	public void onActivityCreate() {
        iabHelper = new IabHelper(activity, key);
        iabHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
			public void onIabSetupFinished(IabResult result) {
                log("Setup finished.");

                // On failure no receiver is registered and no inventory is queried, so onDestroy
                // has nothing to unregister.
                if (!result.isSuccess()) {
                    listener.handleError("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (iabHelper == null) return;

                // Register for broadcast messages about updated purchases.
                mBroadcastReceiver = new IabBroadcastReceiver(createIABBroadcastReceiver());
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                activity.registerReceiver(mBroadcastReceiver, broadcastFilter);

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                log("Setup successful. Querying inventory.");
                try {
                    iabHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    listener.handleError("Error querying inventory. Another async operation in progress.");
                }
            }
        });
	}

	private IabHelper.QueryInventoryFinishedListener createGotInventoryListener() {
		// Listener that's called when we finish querying the items and subscriptions we own
	    IabHelper.QueryInventoryFinishedListener result = new IabHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
	
				// Have we been disposed of in the meantime? If so, quit.
				if (iabHelper == null) {
					return;
				}
	
				// The inventory is forwarded even on failure; the receiver must check the success
				// flag first.
				listener.queryInventoryFinished(result.isSuccess(), result.getMessage(), inventory);
				
				log("Query inventory finished.");
			}
		};
		return result;
	}
	
	private IabBroadcastReceiver.IabBroadcastListener createIABBroadcastReceiver() {
		IabBroadcastReceiver.IabBroadcastListener result = new IabBroadcastReceiver.IabBroadcastListener() {
			@Override
			public void receivedBroadcast() {
				// Received a broadcast notification that the inventory of items has changed
				log("Received broadcast notification. Querying inventory.");
				try {
					// Each broadcast starts a new query; one arriving while another async call is
					// running is reported as an error, not retried.
					iabHelper.queryInventoryAsync(mGotInventoryListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					listener.handleError("Error querying inventory. Another async operation in progress.");
				}
			}
		};
		return result;
	}
	
	public void launchSubscriptionPurchaseFlow(String sku, int requestCode) throws IabHelper.IabAsyncInProgressException{
		// "subs" sells a subscription and "inapp" a one-off product; both send an empty developer
		// payload.
		iabHelper.launchPurchaseFlow(activity, sku, "subs", null, requestCode, mPurchaseFinishedListener, "");
	}

	public void launchInAppProductPurchaseFlow(String sku, int requestCode) throws IabHelper.IabAsyncInProgressException{
		iabHelper.launchPurchaseFlow(activity, sku, "inapp", null, requestCode, mPurchaseFinishedListener, "");
	}

	private void log(String text) {
		EasyAndroidLogger.debug("GeneralIAB>" + " " + text);
	}


    private IabHelper.OnIabPurchaseFinishedListener createPurchaseFinishedListener() {
    	// Callback for when a purchase is finished
	    IabHelper.OnIabPurchaseFinishedListener result = new IabHelper.OnIabPurchaseFinishedListener() {
	        @Override
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
	            log("Purchase finished: " + result + ", purchase: " + purchase);
	
	            // if we were disposed of in the meantime, quit.
	            if (iabHelper == null) return;
	
	            listener.purchaseFinished(result.isSuccess(), result.getMessage(), purchase);
	        }
	    };
	    return result;
    }


    /**
     * The function shall be called from Activity.onActivityResult()
     * @return true if request was handled by IABUtil
     */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // False before setup or after onDestroy, so the caller treats the result as not being for
        // billing.
        if (iabHelper == null) return false;

        // Pass on the activity result to the helper for handling
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
	        return false;
        }
        else {
            log("onActivityResult handled by IABUtil.");
            return true;
        }
    }


	public void onDestroy() {
        // Unregistered only when setup succeeded, because only then was the receiver registered.
        if (mBroadcastReceiver != null) {
            activity.unregisterReceiver(mBroadcastReceiver);
        }

        log("Destroying helper.");
        if (iabHelper != null) {
            // Pending async work may still finish; setting the field to null makes the callbacks
            // return early.
            iabHelper.disposeWhenFinished();
            iabHelper = null;
        }
	}

	/**
	 * The parameter hides the GeneralIABListener field; the result goes only to this callback.
	 */
	public void consumeAsync(Purchase purchase, IabHelper.OnConsumeFinishedListener listener) throws IabHelper.IabAsyncInProgressException {
		iabHelper.consumeAsync(purchase, listener);
	}

}
