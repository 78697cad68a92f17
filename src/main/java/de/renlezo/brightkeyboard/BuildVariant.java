package de.renlezo.brightkeyboard;

/**
 * Constants of the build variant (flavour) this source tree is built as: the demo version.
 */
public class BuildVariant {

    public static final BrightKeyboardUtil.VersionType VERSION_TYPE = BrightKeyboardUtil.VersionType.BRIGHT_KEYBOARD_DEMO;

    /**
     * Must equal the application package in the manifest.
     */
    public static final String PACKAGE_NAME = "de.renlezo.brightkeyboard_demo";

    /**
     * Used as log tag and as toast prefix, so it stays within the 23 characters of a log tag.
     */
    public static final String APP_NAME = "BrightKeyboard Demo";
}
