/*
 * Callbacks through which GeneralIAB reports inventory query results, setup and query errors, and
 * purchase outcomes.
 */
package de.renlezo.brightkeyboard.iab;

import androidutil.aibutil.Inventory;
import androidutil.aibutil.Purchase;

public interface GeneralIABListener {
	void queryInventoryFinished(boolean success, String message, Inventory inventory);
	void handleError(String errorMessage);
	void purchaseFinished(boolean success, String message, Purchase purchase);
}
