/*
 * Holds a key value together with alt, shift and control flags. The constructor sets all four
 * fields, and no setters exist, so they cannot change afterwards; the getters read them back and
 * toString prints all four.
 */
package de.renlezo.brightkeyboard;

public class CustomKeyCode {
    private int value;
    private boolean alt;
    private boolean shift;
    private boolean control;

    public CustomKeyCode(int value, boolean alt, boolean shift, boolean control) {
        this.value = value;
        this.alt = alt;
        this.shift = shift;
        this.control = control;
    }


    public int getValue() {
        return value;
    }

    public boolean isAlt() {
        return alt;
    }

    public boolean isShift() {
        return shift;
    }

    public boolean isControl() {
        return control;
    }

    @Override
    public String toString() {
        return "CustomKeyCode{" +
                "value=" + value +
                ", alt=" + alt +
                ", shift=" + shift +
                ", control=" + control +
                '}';
    }
}
