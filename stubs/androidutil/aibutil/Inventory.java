// Stand-in for the in-app billing helper library's Inventory (not served by any registry):
// the items the store says the user owns, as answered by the stand-in IabHelper: none.
package androidutil.aibutil;

import java.util.ArrayList;
import java.util.List;

public class Inventory {

    /** The SKUs of all owned items. */
    public List<String> getAllSKUs() {
        return new ArrayList<>();
    }

    /** The purchase of the given SKU, or null if it is not owned. */
    public Purchase getPurchase(String sku) {
        return null;
    }
}
