// Stand-in for the licence verification library's ServerManagedPolicy (not served by any
// registry). The stand-in LicenseChecker refuses whatever policy it is given.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
    }
}
