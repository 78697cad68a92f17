/*
 * A plain mutable bean holding one app's keyboard behaviour: three flags and a per-character
 * typing delay. AppSettingsLogic creates and fills these objects, one per XML entry plus one
 * shared default.
 */
package de.renlezo.brightkeyboard.util;

public class AppSettings {
    private boolean autoCapitalizationPossible;
    private boolean lineBreakAsKeyCode;
    private boolean keyCodeReceiver;
    /**
     * Delay for each typed character. No unit is set here, and the default of 20 comes from
     * AppSettingsLogic.
     */
    private int typeTextDelayPerChar;
    public int getTypeTextDelayPerChar() {
        return typeTextDelayPerChar;
    }

    public void setTypeTextDelayPerChar(int typeTextDelayPerChar) {
        this.typeTextDelayPerChar = typeTextDelayPerChar;
    }

    public boolean isKeyCodeReceiver() {
        return keyCodeReceiver;
    }

    public void setKeyCodeReceiver(boolean keyCodeReceiver) {
        this.keyCodeReceiver = keyCodeReceiver;
    }

    public boolean isLineBreakAsKeyCode() {
        return lineBreakAsKeyCode;
    }

    public void setLineBreakAsKeyCode(boolean lineBreakAsKeyCode) {
        this.lineBreakAsKeyCode = lineBreakAsKeyCode;
    }

    public boolean isAutoCapitalizationPossible() {
        return autoCapitalizationPossible;
    }

    public void setAutoCapitalizationPossible(boolean autoCapitalizationPossible) {
        this.autoCapitalizationPossible = autoCapitalizationPossible;
    }

    @Override
    public String toString() {
        // Prints all four fields, so a settings object can be read whole in a log line.
        return "AppSettings{" +
                "autoCapitalizationPossible=" + autoCapitalizationPossible +
                ", lineBreakAsKeyCode=" + lineBreakAsKeyCode +
                ", keyCodeReceiver=" + keyCodeReceiver +
                ", typeTextDelayPerChar=" + typeTextDelayPerChar +
                '}';
    }
}
