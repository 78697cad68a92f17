// Stand-in for the in-app billing helper library's Inventory (not served by any registry):
// the items the store says the user owns, as answered by the stand-in IabHelper.
package androidutil.aibutil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> mPurchases = new LinkedHashMap<>();

    Inventory(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            mPurchases.put(purchase.mSku, purchase);
        }
    }

    /** The SKUs of all owned items. */
    public List<String> getAllSKUs() {
        return new ArrayList<>(mPurchases.keySet());
    }

    /** The purchase of the given SKU, or null if it is not owned. */
    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }
}
