// Stand-in for the licence verification library's AESObfuscator (not served by any registry).
// The stand-in policy caches no answers, so there is nothing to obfuscate.
package com.google.android.vending.licensing;

public class AESObfuscator implements Obfuscator {

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
