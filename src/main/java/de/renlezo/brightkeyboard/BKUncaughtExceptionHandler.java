/*
 * Forwards every uncaught exception on the thread it is installed for, with the construction-time
 * context, to BrightKeyboardUtil.handleError with flags false and true.
 */
package de.renlezo.brightkeyboard;

import android.content.Context;

public class BKUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Context context;

    public BKUncaughtExceptionHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        BrightKeyboardUtil.handleError(context, ex, false, true);
    }
}
