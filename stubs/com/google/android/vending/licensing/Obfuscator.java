// Stand-in for the licence verification library's Obfuscator (not served by any registry): the
// type ServerManagedPolicy takes to hide its cached answers. The stand-in caches nothing.
package com.google.android.vending.licensing;

public interface Obfuscator {
}
