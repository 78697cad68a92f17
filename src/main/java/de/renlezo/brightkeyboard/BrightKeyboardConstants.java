package de.renlezo.brightkeyboard;

public class BrightKeyboardConstants {

    /**
     * Salt for the obfuscator of the cached licence check responses.
     */
    public static final byte[] LICENSE_CHECK_SALT = new byte[] {
        -46, 65, 30, -128, -103, -57, 74, -64, 51, 88, -95, -45, 77, -117, -36, -113, -11, 32, -64, 89
    };
}
