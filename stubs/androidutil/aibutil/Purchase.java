// Stand-in for the in-app billing helper library's Purchase (not served by any registry):
// an owned item of the store. The app only passes it on and prints it.
package androidutil.aibutil;

public class Purchase {
    final String mItemType;
    final String mSku;

    Purchase(String itemType, String sku) {
        mItemType = itemType;
        mSku = sku;
    }

    @Override
    public String toString() {
        return "Purchase(type: " + mItemType + ", sku: " + mSku + ")";
    }
}
