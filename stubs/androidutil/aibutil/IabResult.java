// Stand-in for the in-app billing helper library's IabResult (not served by any registry):
// the outcome of a billing operation, a response code and a message. Only what the app calls.
package androidutil.aibutil;

public class IabResult {
    /** Response code of a successful operation. */
    static final int OK = 0;
    /** Response code of a purchase the user cancelled. */
    static final int USER_CANCELED = 1;
    /** Response code of an operation on an item that is not owned. */
    static final int ITEM_NOT_OWNED = 8;

    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mResponse == OK;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
