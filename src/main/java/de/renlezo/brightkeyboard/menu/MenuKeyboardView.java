/*
 * Shows a preview of a keyboard built from a chosen layout, sub-layout and look, and reports
 * swipes to a listener. The look and layout setters mark the view as changed. reloadKeyboard then
 * runs an AsyncTask that rebuilds the keyboard in the background through reloadKeyboardInternally
 * and loadKeyboard; onPostExecute clears isLoading, redraws and calls keyboardLoaded.
 * onSizeChanged forces such a reload once the view has a size and an activity is set, so
 * setActivity must come before any load can succeed. onDraw paints a loading screen, the keyboard
 * with any load warnings over it, or a placeholder when no keyboard exists.
 */
package de.renlezo.brightkeyboard.menu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import de.renlezo.brightkeyboard.BrightKeyboardKeyboard;
import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.BrightKeyboardView;
import de.renlezo.brightkeyboard.UserDefinedKeysCollection;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;
import de.renlezo.generalclasses.bl.EasyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

public class MenuKeyboardView extends View {
	/**
	 * Minimum distance in pixels along one axis between touch down and touch up for onTouchEvent
	 * to report a fling.
	 */
	protected static final float FLING_THRESHOLD = 100;
	/**
	 * Font size share given to the keyboard through setFontSizeShare, both after each load and
	 * whenever setTextSize is called.
	 */
	private double textSize;
	private MenuKeyboardViewListener listener;
	private String keyboardLayoutName;
	private Activity activity;
	private Context context;
	/**
	 * x1 and y1 are recorded on ACTION_DOWN; x2 and y2 are recorded on ACTION_UP and compared with
	 * them.
	 */
	private float x1;
	private float x2;
	private float y1;
	private float y2;
	private BrightKeyboardKeyboard keyboard = null;
	private Paint paintRed = new Paint();
	private Paint paintWhite = new Paint();
	private Paint paintBlack = new Paint();
	/**
	 * Size the keyboard is built and drawn at. The height is capped by getMaxHeight, so it can be
	 * smaller than the view's height.
	 */
	private int width = 1;
	private int height = 1;
	private Paint paint = new Paint();
	/**
	 * Caps the keyboard height at half the view width, e.g. a 1080 px wide view allows at most 540
	 * px.
	 */
	private float maxHeightFactor = 0.5f;
	private String customImagePath = null;
	private double customImageTransparency = 0.5;
	private Integer customColor = null;
	/**
	 * Starts true, so onDraw shows the loading screen until the first load finishes.
	 */
	private boolean isLoading = true;
	private boolean useGap;
	private String sublayoutName;
	private String keyboardLookName;
	/**
	 * Starts true so the first reloadKeyboard call always loads. Every look or layout setter sets
	 * it again. A load clears it as it starts and sets it again if it has no size or fails.
	 */
	private volatile boolean changedSinceLoading = true;
	/**
	 * When true, onDraw shifts the keyboard down so it sits at the bottom of a view that is taller
	 * than height.
	 */
	private boolean alignBotton = false;
	/**
	 * Replaced with a new list by each loadKeyboard call that finds its layout, filled by the
	 * keyboard constructor and drawn by onDraw. onDraw reads it only when keyboard is non-null,
	 * and that happens only after a list was created.
	 */
	private ArrayList<String> warnings;
	
	
	public MenuKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paintWhite.setColor(0xffffffff);
		paintBlack.setColor(0xff000000);
		paintRed.setColor(Color.RED);
		paintRed.setStyle(Paint.Style.FILL);

		// Software layer, so drawing goes through a software canvas rather than hardware
		// acceleration.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null); //really drawing 
		// Being clickable makes View.onTouchEvent accept the down event, so the view also receives
		// the matching up event that fling detection needs.
		setClickable(true);
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public void setUseGap(boolean useGap){
		this.useGap = useGap;
	}
	
	public boolean isUseGap(){
		return useGap;
	}
	
	public void setAlignBotton(boolean alignBotton){
		this.alignBotton = alignBotton;
	}
	
	public void setCustomColor(Integer customColor) {
		this.customColor = customColor;
		this.changedSinceLoading = true;
	}

	public void setCustomImageTransparency(double customImageTransparency) {
		this.customImageTransparency = customImageTransparency;
		this.changedSinceLoading = true;
	}
	public void setListener(MenuKeyboardViewListener listener) {
		this.listener = listener;
	}
	
	public void setKeyboardLayoutName(String keyboardLayoutName) {
		this.keyboardLayoutName = keyboardLayoutName;
		this.changedSinceLoading = true;
	}

	public void setKeyboardLookName(String keyboardLookName) {
		this.keyboardLookName = keyboardLookName;
		this.changedSinceLoading = true;
	}
	
	/**
	 * Applies the name to the current keyboard right away and also stores it, so the next load
	 * keeps it if the new layout has a sub-layout of that name.
	 */
	public void setSublayoutName(String subLayoutName) {
		if (keyboard != null){
			keyboard.setSubLayout(context, subLayoutName);
		}
		this.sublayoutName = subLayoutName;
		this.changedSinceLoading = true;
	}

	public void setCustomImagePath(String customImagePath) {
		this.customImagePath = customImagePath;
		this.changedSinceLoading = true;
	}
	
	
	/**
	 * Returns at once when nothing changed since the last load, unless forceReload is set.
	 * selectFirstSubLayoutName makes the load pick the layout's first sub-layout instead of the
	 * stored one.
	 */
	public void reloadKeyboard(boolean selectFirstSubLayoutName, boolean forceReload, String reloadReason){
		if (!forceReload && !changedSinceLoading){
			//nothing changed since last loading
			return;
		}
		
		AsyncTask<Object, Object, Exception> task = new AsyncTask<Object, Object, Exception>(){

			@Override
			protected Exception doInBackground(Object... params) {
				try {
					// Shows the loading screen while the load runs. redraw uses postInvalidate,
					// which may be called from this background thread.
					isLoading = true;
					redraw();
					reloadKeyboardInternally(selectFirstSubLayoutName);
					return null;
				} catch (Exception e) {
					// The exception is returned so that onPostExecute reports it on the UI thread.
					return e;
				}
			}
			
			@Override
			protected void onPostExecute(Exception e){
				if (e != null){
					BrightKeyboardUtil.handleError(getContext(), e, true);
				}
				// Cleared even after an error, so onDraw then shows whatever keyboard now holds,
				// or the placeholder if it is null.
				isLoading = false;
				redraw();
				if (listener != null){
					listener.keyboardLoaded();
				}
			}
		};
		task.execute();
	}

	private int getMaxHeight() {
		return (int) (getWidth() * maxHeightFactor);
	}
	
	/**
	 * Runs on the AsyncTask thread. It takes the current view size, builds the keyboard and picks
	 * its sub-layout. When loadKeyboard returns null for an unknown layout name, keyboard becomes
	 * null and changedSinceLoading stays false.
	 */
	private void reloadKeyboardInternally(boolean selectFirstSubLayoutName) throws Exception {
		// Cleared before the settings are read, so a setter called during the load marks it again.
		changedSinceLoading = false;
		try {
			this.width = getWidth();
			// E.g. a 1080x900 view gives height min(540, 900) = 540.
			this.height = Math.min(getMaxHeight(), getHeight());

			// With no size yet, nothing is loaded and changedSinceLoading is set true again, so a
			// later call retries.
			if ((width == 0)||(height == 0)){
				changedSinceLoading = true;
				return;
			}
			
			keyboard = loadKeyboard(getContext(), keyboardLayoutName, width, height);
			if (keyboard == null){
				return;
			}
			keyboard.setFontSizeShare(textSize);
			keyboard.setNextCharAutoCapitalize(true);
			// E.g. a stored sub-layout name that the newly loaded layout lacks falls back to the
			// layout's first sub-layout.
			if (selectFirstSubLayoutName || !keyboard.doesSubLayoutExist(sublayoutName)){
				//changed case or not found
				sublayoutName = keyboard.getFirstSubLayoutName();
			}
			// No sub-layout is applied when no name is known.
			if (sublayoutName != null){
				keyboard.setSubLayout(getContext(), sublayoutName);
			}
		} catch (Exception e) {
			// Marks the view as changed so that a later non-forced reload tries again; the
			// exception still reaches doInBackground.
			changedSinceLoading = true;
			throw e;
		}
	}

	/**
	 * Returns null, without touching warnings, when internalName is not among getAllLayoutNames.
	 * Throws when setActivity has not been called, because the display metrics come from the
	 * activity's window.
	 */
	private BrightKeyboardKeyboard loadKeyboard(Context context, String internalName, int containerWidth, int containerHeight) throws Exception {
		int keyboardWidth = containerWidth;
		// E.g. a width of 1000 with a gap share of 0.1 gives a 100 px gap; with useGap false the
		// gap is 0.
		int gapWidth = (useGap ? (int)(keyboardWidth * BrightKeyboardOptions.getGapWidthShare(getContext())) : 0);
		int totalKeyboardHeight = containerHeight;
		boolean ignoreHeightErrors = false;
		
		if (activity == null){
			throw new Exception("The activty must be set by using setActivity()");
		}
		
		DisplayMetrics rawDisplayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(rawDisplayMetrics);
		
		UserDefinedKeysCollection userDefinedKeysCollection = createUserDefinedKeys();
		// An explicit look name wins. Otherwise a custom colour without a custom image selects
		// black_no_shine, and every other case selects black.
		String lookName = "black";
		if (keyboardLookName != null){
			lookName = keyboardLookName;
		} else {
			if (customImagePath != null){
				lookName = "black";
			} else if (customColor != null){
				lookName = "black_no_shine";
			} else {
				lookName = "black";
			}
		}
		int lookResId = BrightKeyboardKeyboard.getLookResourceID(lookName);
		double heightFactor = BrightKeyboardView.getKeyboardHeightScale(context);

		// The display is passed only when context is an Activity; otherwise null is passed.
		double fontSize = BrightKeyboardView.getFontSizeFactor(context instanceof Activity ? ((Activity)context).getWindowManager().getDefaultDisplay() : null, keyboardWidth, totalKeyboardHeight, heightFactor);
		
		
		SortedSet<String> allLayoutNames = BrightKeyboardKeyboard.getAllLayoutNames(context);
		Integer layoutResId;
		String layoutName;
		// A layout with a resource ID is passed by ID with a null name; otherwise it is passed by
		// name with a null ID.
		if (allLayoutNames.contains(internalName)){
			Integer id = BrightKeyboardKeyboard.getLayoutResourceIDIfItExists(context, internalName);
			layoutResId = id;
			layoutName = id != null ? null : internalName;
		} else {
			return null;
		}
		boolean enableMorph = BrightKeyboardOptions.getUseMultipleKeyboards(getContext());

		warnings = new ArrayList<>();
		BrightKeyboardKeyboard ret = new BrightKeyboardKeyboard(context, context.getResources(), lookResId, layoutResId, layoutName, rawDisplayMetrics, false, keyboardWidth, gapWidth, totalKeyboardHeight, fontSize, customImagePath, customImageTransparency, customColor, userDefinedKeysCollection, enableMorph, internalName, ignoreHeightErrors, null, warnings);
		if (!warnings.isEmpty()){
			BrightKeyboardUtil.toast(context, "Warnings: " + EasyUtil.toString(warnings, "\n - ", "", ""), 5000);
		}
		return ret;
	}

	/**
	 * postInvalidate schedules onDraw from any thread; any exception is only printed.
	 */
	public void redraw() {
		try {
			postInvalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the user keys passed to every preview keyboard, pairing "user key 1" with "0" up to
	 * "user key 20" with "19".
	 */
	private static UserDefinedKeysCollection createUserDefinedKeys() throws Exception{
		UserDefinedKeysCollection ret = new UserDefinedKeysCollection();
		for (int idx = 0; idx < 20; idx++){
			ret.add("user key " + (idx + 1), "" + idx);
		}
		return ret;
	}
	
	/**
	 * Converts a size in the given unit to pixels using the system display metrics, e.g. 20 sp for
	 * the loading text.
	 */
	private float getPixels(int unit, float size){
		return TypedValue.applyDimension(unit, size, Resources.getSystem().getDisplayMetrics());
	}

	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// The canvas is first translated by yOffset, and each branch translates it back once the
		// keyboard area is drawn. The branches are checked in order: edit-mode preview, loading
		// screen, keyboard, placeholder.
		super.onDraw(canvas);
		int yOffset;
		if (alignBotton){
		    // E.g. a 900 px tall view with a 540 px keyboard gives yOffset 360.
		    yOffset = getHeight() - this.height;
		} else {
			yOffset = 0;
		}
		canvas.translate(0, yOffset);
		paint.setAntiAlias(true);
		if (this.isInEditMode()){
			int width = this.width;
			int height = this.height;
			canvas.drawRect(new Rect(0,0,width,height), paintWhite);
			paint.setColor(0xffffffff);
			canvas.drawText("Hello", width/2, height/3, paint);
			canvas.drawText("Menu Keyboard View", 0, height/2, paintBlack);
			canvas.translate(0, -yOffset);
		    return;
		}
		
		if (isLoading){
			int width = this.width;
			int height = this.height;
			canvas.drawRect(new Rect(0,0,width,height), paintBlack);
			paint.setColor(0xffffffff);
			paint.setTextSize(getPixels(TypedValue.COMPLEX_UNIT_SP, 20));
			canvas.drawText("Loading ...", 0, height/2, paint);
			canvas.translate(0, -yOffset);
		    return;
		}
		
		if (keyboard != null){
			try {
				keyboard.draw(canvas, paint, getDummyHistoryEntries(), 0, true);		
			} catch (Exception e) {
				BrightKeyboardUtil.handleError(getContext(), e, true);
			}
			// Translating back before the warnings are drawn puts them at the top of the view
			// rather than the top of the keyboard.
			canvas.translate(0, -yOffset);
		    
			//draw warnings
			if (!warnings.isEmpty()){
				paint.setTextSize(getPixels(TypedValue.COMPLEX_UNIT_SP, 12));
				String warningText = warnings.size() + " warning(s):" + EasyUtil.toString(warnings, "\n - ", "", "");
				
				int caretHeight;
				{
					Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
					// top is negative, so both absolute values are added, e.g. top -30 and bottom
					// 8 give a line height of 38.
					caretHeight = Math.abs(metrics.top) + Math.abs(metrics.bottom);
				}
				int y = caretHeight;
				
				// A black pass and then a yellow pass one pixel lower and to the right draw the
				// warnings as shadowed text.
				paint.setColor(0xff000000);
				{ EasyAndroidGUIUtil.drawAndWrapText(warningText, 0, y, getWidth()-1, caretHeight, canvas, paint, false, true);}
				paint.setColor(0xffffff00);
				{ EasyAndroidGUIUtil.drawAndWrapText(warningText, 1, y+1, getWidth(), caretHeight, canvas, paint, false, true);}
			}
			
		} else {
			int width = this.width;
			int height = this.height;
			canvas.drawRect(new Rect(0,0,width,height), paintWhite);
			paint.setColor(0xffffffff);
			canvas.drawText("(No Keyboard loaded)", 0, height/2, paintBlack);
			canvas.translate(0, -yOffset);
		}
	}

	/**
	 * Ten sample entries that keyboard.draw receives as clipboard history.
	 */
	private List<String> getDummyHistoryEntries() {
		List<String> ret = new ArrayList<String>();
		for (int idx = 0; idx < 10; idx++){
			ret.add("Clipboard History #" + (idx + 1));
		}
		return ret;
	}

	@Override 
	protected void onSizeChanged (int w, int h, int oldw, int oldh)	{
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		// Same cap as reloadKeyboardInternally, so the size is known before the forced reload
		// below.
		this.height = Math.min(getMaxHeight(), h);
		
		
		if ((width > 0) && (height > 0) && (activity != null)){
			reloadKeyboard(false, true, "onSizeChanged");
		}
	}

	public BrightKeyboardKeyboard getKeyboard() {
		return this.keyboard;
	}

	/**
	 * Returns null while no keyboard has been loaded.
	 */
	public List<String> getSubLayoutNames() {
		if (keyboard == null){
			return null;
		}
		return keyboard.getOrderedSubLayoutNames();
	}

	public String getSublayoutName() {
		return sublayoutName;
	}

	/**
	 * A fling is reported only when exactly one axis moves more than FLING_THRESHOLD, e.g.
	 * dX=-200, dy=30 calls flingLeft, while dX=200, dy=150 reports nothing. The superclass result
	 * is always returned.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent touchevent) 
    {
            switch (touchevent.getAction())
            {
		            // when user first touches the screen we get x and y coordinate
		            case MotionEvent.ACTION_DOWN: 
		            {
		                    x1 = touchevent.getX();
		                    y1 = touchevent.getY();
		                    break;
		            }
		            case MotionEvent.ACTION_UP: 
		            {
		                    x2 = touchevent.getX();
		                    y2 = touchevent.getY();
		                    
		                    float dX = x2-x1;
							boolean fling = Math.abs(dX) > FLING_THRESHOLD;
							float dy = y2-y1;
		                    boolean flingy = Math.abs(dy) > FLING_THRESHOLD;

	                    	if (fling && !flingy){
								if (dX > 0){
		                    		if (listener != null){
		                    			listener.flingRight();
		                    		}
		                    	}
		                    	if (dX < 0){
		                    		if (listener != null){
		                    			listener.flingLeft();
		                    		}
		                    	}
	                    	}

	                    	if (!fling && flingy){
	                    		if (dy > 0){
		                    		if (listener != null){
		                    			listener.flingDown();
		                    		}
		                    	}
		                    	if (dy < 0){
		                    		if (listener != null){
		                    			listener.flingUp();
		                    		}
		                    	}
	                    	}
		                    
		                    break;
		            }
		    }
		    return super.onTouchEvent(touchevent);
    }

	/**
	 * Stored so the next load reuses it, and applied at once to any current keyboard.
	 */
	public void setTextSize(double textSize) {
		this.textSize = textSize;
		if (keyboard != null){
			keyboard.setFontSizeShare(textSize);
		}
	}
	

	/**
	 * Renders the view at its current size into an ARGB_8888 bitmap and writes it as PNG at
	 * quality 100. A failed compress is thrown as an IOException, and the stream is closed
	 * whenever it was opened.
	 */
	public void writeBitmap(File file) throws Exception{
		try {
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			this.draw(new Canvas(bitmap));
			this.draw(new Canvas(bitmap));
			FileOutputStream out = null;
	
			try {
			       out = new FileOutputStream(file);
			       if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)){
			           throw new IOException("Could not write bitmap to " + file);
			       }
			} catch (IOException e) {
			       e.printStackTrace();
			       throw e;
			} finally {
			       if (out != null){
			           out.close();
			       }
			}
		} catch (Throwable e){
			throw e;
		}
	}
}
