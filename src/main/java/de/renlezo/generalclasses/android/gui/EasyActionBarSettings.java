package de.renlezo.generalclasses.android.gui;

import android.graphics.Color;

/**
 * Settings for EasyActionBar(Activity, int, EasyActionBarSettings). The values here are the
 * defaults (those of an EasyActionBar built without settings); override the getters to change
 * them. Sizes are in pixels unless the name says DIP.
 */
public class EasyActionBarSettings {
    private int rowHeigt = 48;
    private int distanceBetweenComponents = 0;
    private int distanceBetweenRows = 0;
    private boolean useGradientBackground = false;
    private int gradientColorTop = 0;
    private int gradientColorMiddle = 0;
    private int gradientColorBottom = 0;
    // share of the height at which the middle gradient color lies (0..1)
    private double middlePosShare = 0.5;
    private int backgroundColor = Color.WHITE;
    private int rowDividerSize = 0;
    private int rowDividerColor = 0;
    private int defaultComponentLeftBorderColor = 0;
    private int defaultComponentLeftBorderSize = 0;
    private int defaultComponentFontColor = Color.BLACK;
    // 0 means the components keep the action bar's default font size in pixels
    private float defaultFontSizeDIP = 0;

    public int getRowHeigt() {
        return rowHeigt;
    }

    public int getDistanceBetweenComponents() {
        return distanceBetweenComponents;
    }

    public int getDistanceBetweenRows() {
        return distanceBetweenRows;
    }

    public boolean getUseGradientBackground() {
        return useGradientBackground;
    }

    public int getGradientColorTop() {
        return gradientColorTop;
    }

    public int getGradientColorMiddle() {
        return gradientColorMiddle;
    }

    public int getGradientColorBottom() {
        return gradientColorBottom;
    }

    public double getMiddlePosShare() {
        return middlePosShare;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getRowDividerSize() {
        return rowDividerSize;
    }

    public int getRowDividerColor() {
        return rowDividerColor;
    }

    public int getDefaultComponentLeftBorderColor() {
        return defaultComponentLeftBorderColor;
    }

    public int getDefaultComponentLeftBorderSize() {
        return defaultComponentLeftBorderSize;
    }

    public int getDefaultComponentFontColor() {
        return defaultComponentFontColor;
    }

    public float getDefaultFontSizeDIP() {
        return defaultFontSizeDIP;
    }
}
