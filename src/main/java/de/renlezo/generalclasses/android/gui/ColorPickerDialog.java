/*
 * Lets the user mix an opaque RGB color with three seek bars and shows the result as the
 * background of a swatch view. The constructor only stores values; the widgets are built in
 * onCreate, and each bar's listener reads all three bars and recomputes currentColor through
 * selectionChanged. Pressing OK clears the canceled flag, dismisses the dialog and then hands
 * currentColor to the confirmed listener, so callers can also query getColor and wasCanceled
 * afterwards.
 */
package de.renlezo.generalclasses.android.gui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorPickerDialog extends Dialog {
	/**
	 * Serves both as the maximum of every seek bar and as the alpha used when composing a color,
	 * since 255 is the largest 8-bit channel value.
	 */
	private static final int COLOR_MAX_VALUE = 255;
    private OnColorConfirmedListener listener;
    private int initialColor;
    private SeekBar customColorRedSeekBar;
    private SeekBar customColorGreenSeekBar;
    private SeekBar customColorBlueSeekBar;
    private TextView selectionView;
	/**
	 * Starts true, so any dismissal that does not go through okActionPerformed reads as canceled.
	 */
	private boolean canceled = true;
    /**
     * Equals initialColor, including its alpha, until the first bar change replaces it with an
     * opaque color.
     */
    private int currentColor;
    private String title;
    private String redLabel;
    private String greenLabel;
    private String blueLabel;
    
    public interface OnColorChangedListener{
        /**
         * @param currentColor In ARGB-Format
         */
        public void colorChanged(int currentColor);
    }

    public interface OnColorConfirmedListener{
        /**
         * @param currentColor In ARGB-Format
         */
        public void colorConfirmed(int currentColor);
    }

    /**
     * @param initialColor initial color in the ARGB format
     * @param listener listener which is informed when a color is used
     * @param title Must be given for Different languages
     */
    public ColorPickerDialog(Context context, int initialColor, String title, String redLabel, String greenLabel, String blueLabel, OnColorConfirmedListener listener) {
        // No views exist yet; selectionView stays null until onCreate runs.
        super(context);

        this.listener = listener;
        this.initialColor = initialColor;
        this.currentColor = initialColor;
        this.title = title;
        this.redLabel = redLabel;
        this.greenLabel = greenLabel;
        this.blueLabel = blueLabel;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        setTitle(title);

        LinearLayout linearRootLayout = new LinearLayout(getContext());
        linearRootLayout.setOrientation(LinearLayout.VERTICAL);

        customColorRedSeekBar = new SeekBar(getContext());
        customColorGreenSeekBar = new SeekBar(getContext());
        customColorBlueSeekBar = new SeekBar(getContext());
        
        customColorRedSeekBar.setMax(COLOR_MAX_VALUE);
        customColorGreenSeekBar.setMax(COLOR_MAX_VALUE);
        customColorBlueSeekBar.setMax(COLOR_MAX_VALUE);
        
        // Progress is set before the listeners are attached, so these calls do not reach
        // selectionChanged while selectionView is still null. For initialColor 0x80FF0000 the bars
        // read 255, 0, 0, and the alpha 0x80 survives only in currentColor until a bar moves.
        customColorRedSeekBar.setProgress(Color.red(initialColor));
        customColorGreenSeekBar.setProgress(Color.green(initialColor));
        customColorBlueSeekBar.setProgress(Color.blue(initialColor));

        
        customColorRedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // All three bars are read rather than just the progress argument, so a change on
                // any bar yields the complete color.
                selectionChanged(customColorRedSeekBar.getProgress(), 
                        customColorGreenSeekBar.getProgress(), 
                        customColorBlueSeekBar.getProgress());
            }
        });
        customColorGreenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                selectionChanged(customColorRedSeekBar.getProgress(), 
                        customColorGreenSeekBar.getProgress(), 
                        customColorBlueSeekBar.getProgress());
            }
        });
        customColorBlueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                selectionChanged(customColorRedSeekBar.getProgress(), 
                        customColorGreenSeekBar.getProgress(), 
                        customColorBlueSeekBar.getProgress());
            }
        });

        // Each channel gets its label, with a colon appended, directly above its bar.
        linearRootLayout.addView(EasyAndroidGUIUtil.createTextView(getContext(), redLabel + ":"), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearRootLayout.addView(customColorRedSeekBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearRootLayout.addView(EasyAndroidGUIUtil.createTextView(getContext(), greenLabel + ":"), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearRootLayout.addView(customColorGreenSeekBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearRootLayout.addView(EasyAndroidGUIUtil.createTextView(getContext(), blueLabel + ":"), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearRootLayout.addView(customColorBlueSeekBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty text view acts as vertical spacing before the swatch.
        linearRootLayout.addView(EasyAndroidGUIUtil.createTextView(getContext(), ""), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        
        // A single space gives the view a text line of height, so its background is visible as a
        // color swatch.
        selectionView = EasyAndroidGUIUtil.createTextView(getContext(), " ");
        // Shows the starting color, which at this point is still initialColor.
        selectionView.setBackgroundColor(currentColor);
        linearRootLayout.addView(selectionView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        linearRootLayout.addView(EasyAndroidGUIUtil.createTextView(getContext(), ""), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button btOk = new Button(getContext());
        btOk.setText(getContext().getResources().getText(android.R.string.ok));
        btOk.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                okActionPerformed();
                
            }
        });
        linearRootLayout.addView(btOk, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        

        setContentView(linearRootLayout);
        
    }

    private void selectionChanged(int red, int green, int blue){
        // Alpha is forced to 255, so the color is always opaque once any bar has moved; red 10,
        // green 20, blue 30 gives 0xFF0A141E.
        currentColor = Color.argb(COLOR_MAX_VALUE, red, green, blue);
        selectionView.setBackgroundColor(currentColor);
    }
    
    public int getColor(){
        return currentColor;
    }
    
    public boolean wasCanceled(){
    	return canceled;
    }
    
    private void okActionPerformed() {
    	// Cleared before dismiss so wasCanceled already reports false by the time the dialog
    	// closes; the listener receives the color afterwards.
    	canceled = false;
        dismiss();
        listener.colorConfirmed(currentColor);
    }
    


    
}
