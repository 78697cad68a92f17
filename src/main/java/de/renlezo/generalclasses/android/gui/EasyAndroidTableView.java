/*
 * A custom Android View that paints a scrollable table straight onto a Canvas, keeping one row
 * object of type K beside each row of cell values. addRow, addRows and setRows store data, clear
 * the cached rowHeights and post an invalidate. The next onDraw then measures every row
 * (drawTableRows in measure mode), derives scrollPosMax and whether the scroll knob fits, paints
 * rows from scrollPos downwards and finally draws the fading scroll bar. Touches either select a
 * row by walking the cached heights or drive the scroll bar, while AsyncTasks poll timestamps
 * shared with the UI thread to detect row long presses and arrow auto-repeat. Timers change
 * scrollBarVisibleFactor in 0.1 steps, and mutators spin on drawingInProgress before touching the
 * row lists.
 */
package de.renlezo.generalclasses.android.gui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import de.renlezo.generalclasses.android.bl.EasyAndroidLogger;
import de.renlezo.generalclasses.bl.EasyUtil;
import de.renlezo.generalclasses.bl.StopWatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

/**
 * K is the type of the object tied to each row. Cell values are plain Objects: Bitmap instances
 * are drawn as images and every other value as text built by string concatenation.
 */
@TargetApi(8)
public class EasyAndroidTableView <K> extends View {
	/**
	 * Milliseconds a row press must last, counted from lastPressOnItemTime, before
	 * CheckRowLongPressTask calls longPress on the selection listeners.
	 */
	private static final int ITEM_LONG_PRESS_TIME = 1500;

	/**
	 * Arrow auto-repeat starts with an interval of ARROW_LONG_PRESS_TIME_MAX, and each repeat
	 * lowers it by this decrement. The result is passed to EasyUtil.putInRange with bounds 50 and
	 * 900, giving the sequence 900, 750, 600, 450, 300, 150 and then the bounded value.
	 */
	private static final int ARROW_LONG_PRESS_TIME_DECREMENT = 150;
	private static final int ARROW_LONG_PRESS_TIME_MIN = 50;
	private static final int ARROW_LONG_PRESS_TIME_MAX = 900;
	
	/**
	 * rowObjects and rows are parallel lists: index i of each describes the same table row. Every
	 * path that changes their size updates both lists.
	 */
	private List<K> rowObjects = new ArrayList<K>();
	private List<List<Object>> rows = new ArrayList<List<Object>>();
	public enum Direction {UP, DOWN}

	private int headerBackgroundColor = Color.argb(255, 128, 128, 128);
	private int headerForegroundColor = Color.argb(255, 0, 0, 0);

	private int oddRowBackgroundColor = Color.argb(255, 255, 255, 255);
	private int oddRowForegroundColor = Color.argb(255, 0, 0, 0);

	private int evenRowBackgroundColor = Color.argb(255, 200, 200, 200);
	private int evenRowForegroundColor = Color.argb(255, 0, 0, 0);

	private int selectionRowBackgroundColor = Color.argb(255, 64, 64, 255);
	private int selectionRowForegroundColor = Color.argb(255, 255, 255, 255);

	private int emptySpaceBackgroundColor = Color.argb(255, 255, 255, 255);

	private int scrollBarBackgroundColor = Color.argb(255, 128, 128, 128);
	private int scrollBarButtonColor = Color.argb(255, 64, 64, 64);
	private int scrollBarKnopColor = Color.argb(255, 64, 64, 64);
	private int gridColor = Color.argb(255, 0, 0, 0);
	
	
	/**
	 * Minimum pixel height of the header and of every data row; taller cells (wrapped text,
	 * unscaled bitmaps) make their row taller.
	 */
	private int rowHeight = 20;
	private int fontSize = 14;
	private List<String> columnNames;
	/**
	 * One pixel width per column, in column order. init appends 60 for each column name, and
	 * setColumnWidth overwrites single entries.
	 */
	private List<Integer> columnWidth = new ArrayList<Integer>();
	
	/**
	 * Replaced as a whole, never mutated in place, by changeSelectedRowIndices. Being a TreeSet,
	 * first() always yields the lowest selected index.
	 */
	private SortedSet<Integer> selectedRowIndices = new TreeSet<Integer>();
	private StopWatch stopWatch;
	
	private boolean wrapText;
	private boolean breakWithinWords = false;
	/**
	 * Pixel sizes set in the constructor from 0.8 cm and 1 cm; scrollBarButtonHeight is used for
	 * both arrow buttons and the knob.
	 */
	private int scrollBarWidth = 0;
	private int scrollBarButtonHeight = 0;
	/**
	 * Alpha multiplier for the scroll bar, from 0 to 1. The bar is drawn only while it is above 0,
	 * and the fade-out check starts only when it is exactly 1.
	 */
	private float scrollBarVisibleFactor = 0;
	/**
	 * Cache filled by the measure pass. Index 0 holds the header height (0 when the header is
	 * hidden), and index i+1 holds the height of data row i. Null forces a new measure pass on the
	 * next onDraw.
	 */
	private List<Integer> rowHeights = null;
	/**
	 * Index of the first data row painted below the header.
	 */
	private int scrollPos = 0;
	private boolean scrollBarFadeInTimerRunning = false;
	private boolean scrollBarFadeOutTimerRunning = false;
	/**
	 * Tri-state: null means unknown after a change, and true means the last measure found that
	 * everything fits or the table was emptied. The measure pass never sets it to false. A touch
	 * starts the fade-in only when it is null or false.
	 */
	private Boolean allRowsVisible = null;
	/**
	 * Set only by the measure pass, so while it is still null no knob is drawn or dragged.
	 */
	private Boolean enoughSpaceForKnop = null;
	private boolean selectable = true;
	
	private List<EasyAndroidTableViewSelectionListener> selectionListeners = new ArrayList<EasyAndroidTableViewSelectionListener>();
	private List<EasyAndroidTableViewScrollListener> scrollListeners = new ArrayList<EasyAndroidTableViewScrollListener>();
	/**
	 * Refreshed by every touch and by the arrow auto-repeat loop; the fade-out check starts fading
	 * after 6000 ms without a refresh.
	 */
	private long lastTouchTime;
	private boolean scaleImagesToRowHeight = true;
	/**
	 * Press timestamps read by the background tasks. Null means no press is being timed; UP, focus
	 * changes and clearFocus reset both.
	 */
	private Long lastPressOnItemTime = null;
	private Long lastPressOnArrowTime = null;
	private CheckRowLongPressTask checkRowLongPressTask = null;
	private CheckArrowLongPressTask checkArrowLongPressTask = null;
	/**
	 * True while longPress callbacks posted to the UI thread are pending. It blocks new row
	 * long-press tasks and stops selection changes from restarting the press clock.
	 */
	private boolean waitingForLongClickListeners = false;
	/**
	 * True from a DOWN or MOVE until UP; both long-press tasks end as soon as they see it false.
	 */
	private boolean pressed = false;
	/**
	 * Cleared by each scroll step and set again when onDraw completes, so arrow auto-repeat never
	 * steps again before the previous step has been painted.
	 */
	private boolean drawingAfterScrollingDone = true;
	private Direction lastScrollDirection;
	/**
	 * Replaced during a paint pass that runs past the bottom edge; read by scrollToSelection.
	 */
	private SortedSet<Integer> visibleRows = new TreeSet<Integer>();
	/**
	 * Largest allowed scrollPos. Changes set it provisionally to rows.size()-1, and the measure
	 * pass replaces it with a value derived from the rows that fit on the last screen.
	 */
	private int scrollPosMax = 1;
	/**
	 * Set for the whole of onDraw; the public mutators busy-wait on it before changing rows or
	 * rowObjects.
	 */
	private boolean drawingInProgress = false;
	private boolean headerRowVisible = true;
	private boolean scrollBarAllowed = true;
	private EasyHorizontalSwipeGestureDetector.Listener horizontalSwipeGestureListener = null;
	private EasyHorizontalSwipeGestureDetector horizontalSwipeGestureDetector;
	
	private Activity activity;
	private Timer scrollBarFadeOutCheckTimer = null;
	
	/**
	 * Builds the view, sizes the scroll bar, sets up the columns and installs a swipe detector.
	 * The detector forwards to whatever listener is set later, and it ignores swipes while that
	 * listener is null.
	 */
	public EasyAndroidTableView(Activity activity, boolean wrapText, List<String> columnNames){
		super(activity);
		this.activity = activity;
		this.scrollBarWidth = Math.round(EasyAndroidGUIUtil.getPixelWidthForCM(activity, 0.8F));
		this.scrollBarButtonHeight = Math.round(EasyAndroidGUIUtil.getPixelHeightForCM(activity, 1F));
		
		this.wrapText = wrapText;
		init(columnNames);
		
		this.setClickable(true);
		this.setLongClickable(true);
		
		horizontalSwipeGestureDetector = new EasyHorizontalSwipeGestureDetector(activity, new EasyHorizontalSwipeGestureDetector.Listener() {
			@Override
			public void swipeActionPerformed(EasyHorizontalSwipeGestureDetector.Direction direction) {
				if (horizontalSwipeGestureListener != null){
					horizontalSwipeGestureListener.swipeActionPerformed(direction);
				}
			}
		});
		
	}

	public void setHorizontalSwipeGestureListener(EasyHorizontalSwipeGestureDetector.Listener horizontalSwipeGestureListener) {
		this.horizontalSwipeGestureListener = horizontalSwipeGestureListener;
	}

	public void setStopWatch(StopWatch stopWatch){
		this.stopWatch = stopWatch;
	}
	
	/**
	 * Clears the height cache because both values change how tall rows measure; the scroll limit
	 * is reset provisionally until the next measure.
	 */
	public void setFontSizeAndRowHeight(int fontSize, int rowHeight){
		this.fontSize = fontSize;
		this.rowHeight = rowHeight;
		
		rowHeights = null;
		scrollPosMax = rows.size() - 1;
		redraw();
	}
	
	/**
	 * Empties rows and selection, stores the column names and appends a default width of 60 pixels
	 * per column. A second call appends further widths after the existing ones.
	 */
	public void init(List<String> columnNames){
		waitUntilDrawingDone();
		clearAllRows();
		
		waitUntilDrawingDone();
		this.columnNames = columnNames;
		
		waitUntilDrawingDone();
		for (int i = 0; i < columnNames.size(); i++){
			waitUntilDrawingDone();
			columnWidth.add(60);
		}
	}

	/**
	 * Polls drawingInProgress every millisecond. It returns at once when no onDraw is running,
	 * which is always the case for callers on the UI thread itself.
	 */
	private void waitUntilDrawingDone() {
		while (drawingInProgress){
			sleep(1);
		}
	}

	public void addSelectionListener(EasyAndroidTableViewSelectionListener l){
		selectionListeners.add(l);
	}

	public void addScrollListener(EasyAndroidTableViewScrollListener l){
		scrollListeners.add(l);
	}

	public void setSelectable(boolean selectable){
		this.selectable = selectable;
	}

	/**
	 * This timer thread runs the fade-out check while the view is attached. Fields it changes are
	 * read by the UI thread.
	 */
	private void startScrollBarFadeOutCheckTimer(){
		// The guard keeps repeated attach calls from starting a second periodic timer.
		if (scrollBarFadeOutCheckTimer != null){
			return;
		}
		scrollBarFadeOutCheckTimer = new Timer();
		// The first check runs immediately, then every 1000 ms on the Timer's own thread.
		scrollBarFadeOutCheckTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				checkScrollBarFadeOutTimerActionPerformed();
			}
		}, 0, 1000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startScrollBarFadeOutCheckTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling stops further checks. Resetting the field to null lets the next attach create
		// a fresh timer.
		if (scrollBarFadeOutCheckTimer != null){
			scrollBarFadeOutCheckTimer.cancel();
			scrollBarFadeOutCheckTimer = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Fading out starts only when the bar is fully shown, no touch happened for over 6 s and no
	 * fade-out is already running.
	 */
	private void checkScrollBarFadeOutTimerActionPerformed() {
		if (System.currentTimeMillis() - lastTouchTime > 6000){
			if (scrollBarVisibleFactor == 1){
				if (!scrollBarFadeOutTimerRunning){
					startScrollBarFadeOutTimer();
				}
			}
		}		
	}

	/**
	 * Each call schedules a single step 100 ms later on a new Timer, and each step calls this
	 * again, forming a chain. The chain does not start while a fade-in is running.
	 */
	private void startScrollBarFadeOutTimer(){
		if (scrollBarFadeInTimerRunning){
			return;
		}
		scrollBarFadeOutTimerRunning = true;
		Timer timer = new Timer(); 
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				scrollBarFadeOutTimerActionPerformed();
			}
		}, 100);
	}

	/**
	 * From 1.0, about ten steps of 0.1 (roughly one second) reach 0, where the flag is cleared and
	 * the value is set to exactly 0. redraw uses postInvalidate, so it may run on the Timer
	 * thread.
	 */
	private void scrollBarFadeOutTimerActionPerformed() {
		scrollBarVisibleFactor -= 0.1;
		if (scrollBarVisibleFactor <= 0){
			scrollBarFadeOutTimerRunning = false;
			scrollBarVisibleFactor = 0;
		} else {
			startScrollBarFadeOutTimer();
		}
		redraw();
	}

	/**
	 * Varargs convenience form; the names are wrapped with Arrays.asList and passed to the main
	 * constructor.
	 */
	public EasyAndroidTableView(Activity activity, boolean wrapText, String... columnNames){
		this(activity, wrapText, Arrays.asList(columnNames));
	}
	
	/**
	 * Accepts indices 0 to columnNames.size()-1 and takes a pixel width. No redraw is posted, so
	 * the change shows at the next onDraw.
	 */
	public void setColumnWidth(int columnIndex, int width) throws Exception{
		if (columnIndex < 0){
			throw new Exception("Column index may not be < 0!");
		}
		if (columnIndex >= columnNames.size()){
			throw new Exception("Given index: " + columnIndex + ", maximum allowed index: " + columnNames.size());
		}
		columnWidth.set(columnIndex, width);
	}
	
	/**
	 * Clears rows, selection and caches, then appends the new rows through addRows with its
	 * per-row validation.
	 */
	public void setRows(List<EasyAndroidTableViewRow<K>> newRows) throws Exception {
		clearAllRows();
		addRows(newRows);
	}
	
	/**
	 * Each row's cell count must equal the column count. Validation happens row by row, so rows
	 * before a bad one stay added, the exception propagates and no redraw is posted for that call.
	 */
	public void addRows(List<EasyAndroidTableViewRow<K>> newRows) throws Exception {
		for (EasyAndroidTableViewRow<K> newRow: newRows){
			if (newRow.getRowData().size() != columnNames.size()){
				throw new Exception("Wrong number of cells in row. Expected: " + columnNames.size() + " given: " + newRow.getRowData().size());
			}
			waitUntilDrawingDone();
			rowObjects.add(newRow.getRowObject());
			waitUntilDrawingDone();
			rows.add(newRow.getRowData());
			// Per-row reset of the visibility flag, height cache and provisional scroll limit, so
			// the next onDraw measures again.
			allRowsVisible = null;
			rowHeights = null;
			scrollPosMax = rows.size() - 1;
		}
		redraw();
	}
	
	/**
	 * Appends one row after checking its cell count. The name argument is not stored. setValueAt
	 * later calls set on the cells list, so it must support set.
	 */
	public void addRow(K rowObject, String name, List<Object> cells) throws Exception {
		waitUntilDrawingDone();
		if (cells.size() != columnNames.size()){
			throw new Exception("Wrong number of cells in row. Expected: " + columnNames.size() + " given: " + cells.size());
		}
		
		waitUntilDrawingDone();
		rowObjects.add(rowObject);
		waitUntilDrawingDone();
		rows.add(cells);
		allRowsVisible = null;
		rowHeights = null;
		scrollPosMax = rows.size() - 1;
		redraw();
	}
	
	
	/**
	 * Checks both indices against the stored row and then replaces the cell in place. The height
	 * cache is cleared because new content may wrap to a different height.
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) throws Exception{
		waitUntilDrawingDone();
		if (rowIndex < 0){
			throw new Exception("row < 0");
		}
		if (rowIndex >= rows.size()){
			throw new Exception("Row index " + rowIndex + " >= number of rows: " + rows.size());
		}
		List<Object> row = rows.get(rowIndex);
		
		if (columnIndex < 0){
			throw new Exception("Column < 0");
		}
		if (columnIndex >= row.size()){
			throw new Exception("Column " + columnIndex + " >= number of columns: " + row.size());
		}
		waitUntilDrawingDone();
		row.set(columnIndex, value);
		rowHeights = null;
		scrollPosMax = rows.size() - 1;
		redraw();
	}
	
	public void addRow(K rowObject, String name, Object... cells) throws Exception {
		addRow(rowObject, name, Arrays.asList(cells));
	}
	
	/**
	 * Runs on the UI thread. It fills the view with the empty-space color, measures rows if the
	 * cache is empty, paints visible rows and finally draws the scroll bar when it is at least
	 * partly visible. Exceptions are logged instead of escaping, and finally always clears
	 * drawingInProgress, including on the zero-size early return.
	 */
	@Override
	protected void onDraw(Canvas canvas){
		try{
			drawingInProgress = true;
			
			if (stopWatch != null){
				stopWatch.start("EasyAndroidTableView.OnDraw", null);
			}
			
			if ((this.getWidth() == 0) || (this.getHeight() == 0)){
				return;
			}
			
			Paint paint = new Paint();
			
			paint.setAntiAlias(true);
			paint.setColor(emptySpaceBackgroundColor);
			canvas.drawPaint(paint);
			
			paint.setTextSize(fontSize);
			
			// The measure pass reuses drawTableRows without painting. Besides returning the
			// heights, it sets scrollPosMax, enoughSpaceForKnop and possibly allRowsVisible, and
			// it may move scrollPos.
			if (rowHeights == null){
				if (stopWatch != null){
					stopWatch.start("measureRowHeights", "EasyAndroidTableView.OnDraw");
				}
				rowHeights = drawTableRows(canvas, paint, true);
				if (stopWatch != null){
					stopWatch.stop("measureRowHeights");
				}
			}
			
			// The labeled block only groups the paint pass with its stopwatch timing.
			drawTableRows:{
				if (stopWatch != null){
					stopWatch.start("drawTabeRows", "EasyAndroidTableView.OnDraw");
				}
				
				drawTableRows(canvas, paint, false);
				
				if (stopWatch != null){
					stopWatch.stop("drawTabeRows");
				}
			}
			
			if (scrollBarVisibleFactor > 0){
				if (stopWatch != null){
					stopWatch.start("drawScrollBar", "EasyAndroidTableView.OnDraw");
				}
				drawScrollBar(canvas, paint);
				if (stopWatch != null){
					stopWatch.stop("drawScrollBar");
				}
			}
			
			if (stopWatch != null){
				stopWatch.stop("EasyAndroidTableView.OnDraw");
			}
			
			// Reached only after a full draw, which allows the arrow auto-repeat task to take its
			// next step.
			drawingAfterScrollingDone = true;
		}catch (Exception e){
			EasyAndroidLogger.error(e);
			e.printStackTrace();
		} finally{
			drawingInProgress = false;
		}
	}

	/**
	 * Two modes share one loop. In measure mode every row is visited, nothing is drawn, and the
	 * header height followed by one height per row is returned. In paint mode rows before
	 * scrollPos are skipped and painting stops at the first row whose bottom passes the view
	 * height, returning null.
	 */
	private List<Integer> drawTableRows(Canvas canvas, Paint paint, boolean heightMeasureMode) {
		synchronized (this){
			SortedSet<Integer> visibleRows_ = new TreeSet<Integer>();
			List<Integer> rowHeightsMeasured = new ArrayList<Integer>();
			int allowedRowsFrameHeight = this.getHeight();
			int currYPos = 0;
			
			//Draw header row
			if (headerRowVisible == true){
				// The header is at least rowHeight tall; drawRow reports the tallest cell.
				int columnHeaderPaintHeight = this.rowHeight;
				columnHeaderPaintHeight = Math.max(columnHeaderPaintHeight, drawRow(canvas, paint, 0, currYPos, columnNames, headerForegroundColor, headerBackgroundColor, null, heightMeasureMode));
				currYPos += columnHeaderPaintHeight;
			}
			// Always the first entry, so the list has one more element than rows even when the
			// header is hidden (the entry is then 0).
			rowHeightsMeasured.add(currYPos);
			
			//Draw table rows
			synchronized (this){
				int currRowPos = 0;
				boolean evenCount = true;
				for (List<Object> cells: rows){
					// Measure mode visits every row; paint mode only those from scrollPos on.
					boolean rowVisible = heightMeasureMode || (currRowPos >= scrollPos);
					if (rowVisible){
						int rowHeight;
						
						int foregroundColor;
						int backgroundColor;
						// Colors are irrelevant while measuring because nothing is drawn.
						if (heightMeasureMode){
							backgroundColor = foregroundColor = 0;
						} else {
							// evenCount starts true, so row 0 uses the even colors. It flips for
							// every row, including rows scrolled past, so each row keeps its color
							// while scrolling.
							foregroundColor = evenCount?evenRowForegroundColor:oddRowForegroundColor;
							backgroundColor = evenCount?evenRowBackgroundColor:oddRowBackgroundColor;
							
							boolean rowIsSelected = selectedRowIndices.contains(currRowPos);
							if (rowIsSelected){
								foregroundColor = selectionRowForegroundColor;
								backgroundColor = selectionRowBackgroundColor;
							}
						}
						
						// The row is at least rowHeight tall, or taller when a cell needs more.
						rowHeight = Math.max(rowHeight=this.rowHeight, drawRow(canvas, paint, 0, currYPos, cells, foregroundColor, backgroundColor, null, heightMeasureMode));
						currYPos += rowHeight;
						if (heightMeasureMode){
							rowHeightsMeasured.add(rowHeight);
						}
					}
					//This if part is just to do an early abort
					evenCount = !evenCount;
					currRowPos++;
					if (!heightMeasureMode){
						// A row counts as overflowing once its bottom passes the view height. It
						// has already been painted, and the canvas clips the part below the view.
						boolean outOfBounds = (currYPos > allowedRowsFrameHeight);
						if (outOfBounds){
							//the last row does not fit completely into the view, so it does not count as visible
							if (visibleRows_.size() > 1){
								visibleRows_.remove(visibleRows_.last());
							} else {
								visibleRows_.clear();
							}

							visibleRows = visibleRows_;
							return null;
						}
						
						if (currRowPos >= scrollPos){
							// The value added is the counter after its increment, which is one
							// more than the index of the row just painted.
							visibleRows_.add(currRowPos);
						}
					}
				}
				
				// allRowsVisible is only ever set to true here. An overflowing table leaves the
				// null set by the last change.
				if (heightMeasureMode){
					if (currYPos <= allowedRowsFrameHeight){
						allRowsVisible = true;
					}
					
					// The knob fits when the space left after the header and both arrow buttons is
					// at least one button tall. Example: height 600, header 40, buttons 60 gives
					// free 440, and 440 - 60 >= 0 is true.
					int buttonSpaceNeeded = scrollBarButtonHeight * 2;
					int height = this.getHeight();
					int headerHeight;
					if ((rowHeightsMeasured == null) || rowHeightsMeasured.isEmpty()){
						headerHeight = rowHeight;
					} else {
						headerHeight = rowHeightsMeasured.get(0);
					}
					int freeHeight = height - headerHeight - buttonSpaceNeeded;
					enoughSpaceForKnop = freeHeight - scrollBarButtonHeight >= 0;
					// Example: rows.size() 20, rowsOnLastScreen 7 gives scrollPosMax = 20 - 7 - 1
					// = 12.
					int rowsOnLastScreen = calculateRowsOnLastScreen(rowHeightsMeasured, height);
					scrollPosMax = rows.size() - rowsOnLastScreen - 1;
					// scrollPos is passed through putInRange with bounds 0 and the new
					// scrollPosMax. Scroll listeners are notified from within onDraw.
					changeScrollPos(EasyUtil.putInRange(scrollPos, 0, scrollPosMax));
					
					return rowHeightsMeasured;
				}
				return null;
			}
		}
	}

	/**
	 * Notifies every scroll listener on each call, even when the position has not changed.
	 */
	private void changeScrollPos(int newPos) {
		scrollPos = newPos;
		for (EasyAndroidTableViewScrollListener l: scrollListeners){
			l.scrollPosChanged(scrollPos);
		}
	}

	/**
	 * Walks the height list from its end, which includes the header entry at index 0, adding
	 * heights until the sum reaches the view height. It then subtracts 2 and applies bounds 1 and
	 * size-2. Example: header 40, twenty rows of 30, height 300: the tenth addition reaches 300
	 * with rowCount 9, and 9 - 2 gives 7.
	 */
	private int calculateRowsOnLastScreen(List<Integer> rowHeights, int height) {
		if (rowHeights.size() == 0){
			return 1;  
		}
		int accumulativeHeight = 0;
		int rowCount = 0;
		
		do {
			int rowIndex = rowHeights.size() - rowCount - 1;
			int currRowHeight = rowHeights.get(rowIndex);
			accumulativeHeight += currRowHeight;
			if (accumulativeHeight >= height){
				break;
			}
			rowCount++;
		} while (rowCount < rowHeights.size());
		rowCount = rowCount - 2;
		
		return EasyUtil.putInRange(rowCount, 1, rowHeights.size()-2);
	}

	/**
	 * postInvalidate may be called from any thread, so the timers and background tasks use this
	 * path too.
	 */
	private void redraw(){
		try{
			postInvalidate();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	/**
	 * The knob position is scrollPos/scrollPosMax of the travel. With both values 0 the float
	 * division gives NaN, whose string form is "NaN", and the check below turns it into 0.
	 */
	private void drawScrollBar(Canvas canvas, Paint paint) {
		int headerHeight = rowHeights.get(0);
		
		float width = this.getWidth();
		float height = this.getHeight();

		float factor;
		factor = (float)(((double)scrollPos) / scrollPosMax);
		
		// The travel is the height below the header minus three button heights: two arrows plus
		// the knob itself. Example: height 600, header 40, buttons 60 gives travel 380, and factor
		// 0.5 puts the knob top at 40 + 60 + 190 = 290.
		float knobRoomHeight = height - headerHeight;
		float scrollBarRoomHeight = knobRoomHeight - scrollBarButtonHeight * 3;
		
		if ("NaN".equals("" + factor)){
			factor = 0;
		}
		// The bar occupies the rightmost scrollBarWidth pixels over the table. The locals shadow
		// the fields of the same name.
		int xPos = (int)(width - scrollBarWidth);
		int scrollBarWidth = this.scrollBarWidth;
		int scrollBarButtonHeight = this.scrollBarButtonHeight;
		float visibility = scrollBarVisibleFactor;
		
		paint.setStrokeWidth(EasyAndroidGUIUtil.getPixelWidthForCM(activity, 0.05F));

		
		//Fill background
		drawScrollBarBackground(canvas, paint, visibility, xPos, headerHeight, scrollBarWidth, knobRoomHeight);
		
		//Draw Scroll Bar Knob
		int knobPos = (int)(headerHeight + scrollBarButtonHeight + (scrollBarRoomHeight)*factor);
		// No knob is drawn until a measure pass has confirmed there is room for it.
		if (isTrue(enoughSpaceForKnop)){
			drawScrollBarKnop(canvas, paint, visibility, xPos, knobPos, scrollBarWidth, scrollBarButtonHeight);
		}
		
		//Draw arrows
		drawScrollBarButton(canvas, paint, visibility, Direction.UP, xPos, headerHeight, scrollBarWidth, scrollBarButtonHeight);
		drawScrollBarButton(canvas, paint, visibility, Direction.DOWN, xPos, (int)(height-scrollBarButtonHeight), scrollBarWidth, scrollBarButtonHeight);
		
		
	}

	/**
	 * Fills the knob with the knob color at the current alpha, then draws three horizontal grip
	 * lines, each lineHeight tall and one lineHeight apart, centered vertically and inset by
	 * offset on both sides. It finishes with an outline.
	 */
	private void drawScrollBarKnop(Canvas canvas, Paint paint, float visibility, int xPos, int knobPos, int scrollBarWidth, float scrollBarButtonHeight) {
		int alpha = (int)(255*visibility);
		paint.setARGB(alpha, Color.red(scrollBarKnopColor), Color.green(scrollBarKnopColor), Color.blue(scrollBarKnopColor));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(xPos, knobPos, xPos+scrollBarWidth, knobPos+scrollBarButtonHeight, paint);
		int offset = (int)EasyAndroidGUIUtil.getPixelWidthForCM(activity, 0.2F);
		int lineHeight = (int)EasyAndroidGUIUtil.getPixelWidthForCM(activity, 0.1F);
		float lineTopPos = knobPos + (scrollBarButtonHeight-lineHeight)/2F;
		paint.setColor(Color.BLACK);
		canvas.drawRect(xPos + offset, lineTopPos, xPos + scrollBarWidth - offset, lineTopPos + lineHeight, paint);
		canvas.drawRect(xPos + offset, lineTopPos - 2*lineHeight, xPos + scrollBarWidth - offset, lineTopPos - 1*lineHeight, paint);
		canvas.drawRect(xPos + offset, lineTopPos + 2*lineHeight, xPos + scrollBarWidth - offset, lineTopPos + 3*lineHeight, paint);
		paint.setARGB(alpha, 0, 0, 0);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(xPos, knobPos, xPos+scrollBarWidth, knobPos+scrollBarButtonHeight, paint);
	}

	/**
	 * The three points are joined into a closed path and filled with the paint's current color.
	 */
	private void drawTriangle(Canvas canvas, Paint paint, float p1x, float p1y, float p2x, float p2y, float p3x, float p3y) {
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.FILL);
		
		Path path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);
		path.moveTo(p1x, p1y);
		path.lineTo(p2x, p2y);
		path.lineTo(p3x, p3y);
		path.lineTo(p1x, p1y);
		path.close();
		
		canvas.drawPath(path, paint);
	}

	/**
	 * Fills and outlines a square-cornered button at the current alpha with a triangle inside.
	 * Both directions use the same three x positions; only the y values of base and tip swap
	 * between UP and DOWN.
	 */
	private void drawScrollBarButton(Canvas canvas, Paint paint, float visibility, Direction direction, int xPos, int yPos, int scrollBarWidth, float scrollBarButtonHeight) {
		int alpha = (int)(255*visibility);
		paint.setARGB(alpha, Color.red(scrollBarButtonColor), Color.green(scrollBarButtonColor), Color.blue(scrollBarButtonColor));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(xPos, yPos, xPos+scrollBarWidth, yPos+scrollBarButtonHeight, paint);
		int size = scrollBarWidth - (int)EasyAndroidGUIUtil.getPixelWidthForCM(activity, 0.1F);
		
		paint.setARGB(alpha, 0, 0, 0);
		
		if (direction == Direction.DOWN){
			drawTriangle(canvas, paint, xPos+size, yPos+scrollBarButtonHeight-size, xPos+scrollBarWidth-size, yPos+scrollBarButtonHeight-size, xPos+scrollBarWidth/2, yPos+size);
		}else{
			drawTriangle(canvas, paint, xPos+size, yPos+size, xPos+scrollBarWidth-size, yPos+size, xPos+scrollBarWidth/2, yPos+scrollBarButtonHeight-size);
		}
		
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(xPos, yPos, xPos+scrollBarWidth, yPos+scrollBarButtonHeight, paint);
	}

	/**
	 * The background spans from the header's bottom edge to the bottom of the view; the arrow
	 * buttons are drawn over both of its ends.
	 */
	private void drawScrollBarBackground(Canvas canvas, Paint paint, float visibility, int xPos, int yPos, int scrollBarWidth, float areaHeight) {
		int alpha = (int)(255*visibility);
		paint.setARGB(alpha, Color.red(scrollBarBackgroundColor), Color.green(scrollBarBackgroundColor), Color.blue(scrollBarBackgroundColor));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(xPos, yPos, xPos+scrollBarWidth, yPos+areaHeight, paint);
		paint.setARGB(alpha, 0, 0, 0);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(xPos, yPos, xPos+scrollBarWidth, yPos+areaHeight, paint);
	}
	
	/**
	 * Two passes over the cells. In paint mode the first pass draws the cells while finding the
	 * tallest one. The row background is then filled over them at that height, and the second pass
	 * draws the cells again on top, each with a grid rectangle of the final height. In measure
	 * mode both passes only measure.
	 */
	private int drawRow(Canvas canvas, Paint paint, int firstRowXPos, int rowYPos, List<?> cells, int foregroundColor, int backgroundColor, Align forceAllignment, boolean heightMeasureMode) {
		int xPos = firstRowXPos;
		int rowHeight = 0;

		//first loop is used to determine max cell height and last loop is used to actually draw the row		
		for (int dummy = 0; dummy < 2; dummy++){
			for (int cellIndex = 0; cellIndex < cells.size() ; cellIndex++){
				Object cell = cells.get(cellIndex);
				rowHeight = Math.max(rowHeight, drawCell(canvas, paint, xPos, rowYPos, columnWidth.get(cellIndex), cell, foregroundColor, forceAllignment, heightMeasureMode));
				if ((dummy != 0) && !heightMeasureMode){
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(gridColor);
					canvas.drawRect(xPos, rowYPos, xPos+columnWidth.get(cellIndex), rowYPos+rowHeight, paint);
				}
				xPos = xPos + columnWidth.get(cellIndex);
			}
			
			if ((dummy == 0) 
					&& !heightMeasureMode) {
				paint.setColor(backgroundColor);
				paint.setStyle(Paint.Style.FILL);
				// The background runs to the view's right edge, not just to the end of the last
				// column.
				canvas.drawRect(firstRowXPos, rowYPos, this.getWidth() + firstRowXPos, rowYPos + rowHeight, paint);
			}
			
			
			xPos = firstRowXPos;
			
		}

		return rowHeight;
	}

	/**
	 * Bitmaps get image drawing; every other value, including null, is drawn as text.
	 */
	private int drawCell(Canvas canvas, Paint paint, int xPos, int yPos, int cellWidth, Object cellValue, int foregroundColor, Align forceAllignment, boolean heightMeasureMode) {
		if (cellValue instanceof Bitmap){
			return drawBitmapCell(canvas, paint, xPos, yPos, cellWidth, (Bitmap)cellValue, foregroundColor, heightMeasureMode);
		}else{
			return drawTextCell(canvas, paint, xPos, yPos, cellWidth, cellValue, foregroundColor, forceAllignment, heightMeasureMode);
		}
		
	}
	
	/**
	 * With scaling on, the bitmap is drawn rowHeight tall with its width scaled by the same
	 * factor: a 40x80 bitmap in 20-pixel rows gives factor 0.25 and is drawn 10x20. With scaling
	 * off it is drawn at its natural size, which also becomes its reported height.
	 */
	private int drawBitmapCell(Canvas canvas, Paint paint, int xPos, int yPos, int cellWidth, Bitmap bitmap, int foregroundColor, boolean heightMeasureMode) {
		int rowHeight;
		if (scaleImagesToRowHeight){
			rowHeight = this.rowHeight;
		} else {
			rowHeight = bitmap.getHeight();
		}
		
		if (heightMeasureMode){
			return rowHeight;
		} else {
			if (scaleImagesToRowHeight){
				double factor = ((double)this.rowHeight) / bitmap.getHeight();
				canvas.drawBitmap(bitmap, null, new Rect(xPos, yPos, (int)(xPos + bitmap.getWidth()*factor), yPos + this.rowHeight), null);
			} else {
				canvas.drawBitmap(bitmap, xPos, yPos, paint);
			}
			return rowHeight;
		}
	}

	/**
	 * Alignment order: a forced alignment wins, then null is left-aligned, then Integer, Long,
	 * Double and Float are right-aligned unless wrapping is on; everything else is left-aligned.
	 * Concatenation turns a null cell into the text null.
	 */
	private int drawTextCell(Canvas canvas, Paint paint, int xPos, int yPos, int cellWidth, Object cellValue, int foregroundColor, Align forceAllignment, boolean heightMeasureMode) {
		int rowHeight = this.rowHeight;
		if (!heightMeasureMode){
			if (forceAllignment != null){
				paint.setTextAlign(forceAllignment);
			} else 
				if (cellValue == null){
					paint.setTextAlign(Align.LEFT);
				} else
					if ((cellValue instanceof Integer) || (cellValue instanceof Long) || (cellValue instanceof Double) || (cellValue instanceof Float)){
						if (wrapText){
							paint.setTextAlign(Align.LEFT);
						} else {
							paint.setTextAlign(Align.RIGHT);
						}
					}else{
						paint.setTextAlign(Align.LEFT);
					}
			paint.setColor(foregroundColor);
		}
		
		Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
		// FontMetricsInt.top is negative, so this offset moves the baseline down until the tallest
		// glyphs start at yPos.
		final int offsetY =  - fontMetricsInt.top;

		String str = cellValue + "";
		
		// In wrap mode a cell may report more than rowHeight; without wrapping the height stays
		// rowHeight and overflowing text is cut.
		if (wrapText){
			//drawing with word wrap
			rowHeight = Math.max(rowHeight, EasyAndroidGUIUtil.drawAndWrapText(str, xPos, yPos + offsetY, cellWidth + xPos, this.rowHeight, canvas, paint, heightMeasureMode, breakWithinWords));
		} else {
			//drawing with possible cutting off
			EasyAndroidGUIUtil.drawAndWrapText(str, xPos, yPos + offsetY, cellWidth + xPos, this.rowHeight, canvas, paint, heightMeasureMode, true);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(gridColor);
		
		return rowHeight;
	}
	
	/**
	 * Returns a copy in ascending order, so callers cannot change the selection through it.
	 */
	public List<Integer> getSelectedRowIndexesAsList(){
		return new ArrayList<Integer>(selectedRowIndices);
	}
	
	/**
	 * Drops null and out-of-range indices. A non-selectable table always ends with an empty
	 * selection. Listeners are notified only if the result differs from the current selection.
	 */
	public void setSelectedRowIndexes(List<Integer> selectedRowIndices){
		SortedSet<Integer> newSelectedRowIndices = new TreeSet<Integer>();
		if (this.selectable){
			for (Integer rowIndex: selectedRowIndices){
				if (rowIndex != null){
					if ((rowIndex >= 0) && (rowIndex < rowObjects.size())){
						newSelectedRowIndices.add(rowIndex);
					}
				}
			}
		}
		changeSelectedRowIndices(newSelectedRowIndices);
	}
	
	/**
	 * Each listener receives its own copy of the selection.
	 */
	private void informSelectionListeners(){
		for (EasyAndroidTableViewSelectionListener l: selectionListeners){
			l.selectionChanged(new TreeSet<Integer>(selectedRowIndices));
		}
	}

	/**
	 * An index outside 0 to rowObjects.size()-1, or a non-selectable table, clears the selection.
	 */
	public void setSelectedRowIndex(int listPos){
		if (this.selectable && (listPos < rowObjects.size()) && (listPos >= 0)){
			changeSelectedRowIndices(EasyUtil.toSortedSet(listPos));
		} else {
			changeSelectedRowIndices(new TreeSet<Integer>());
		}
	}

	/**
	 * Selects the first row whose object equals the argument, with null matching null; when none
	 * matches, the selection is cleared.
	 */
	public void setSelectionByRowObject(K rowObject){
		for (int rowIndex = 0; rowIndex < rowObjects.size(); rowIndex++){
			K curRowObject = rowObjects.get(rowIndex);
			if (curRowObject == null){
				if (rowObject == null){
					setSelectedRowIndex(rowIndex);
					return;
				}
			}else {
				if (curRowObject.equals(rowObject)){
					setSelectedRowIndex(rowIndex);
					return;
				}
			}
		}
		
		setSelectedRowIndexes(new ArrayList<Integer>()); //not found
	}
	
	public int getNumberOfRows() {
		return rows.size();
	}
	/**
	 * Clearing the selection first notifies listeners only if something was selected. scrollPos is
	 * kept here and brought back into range by the next measure pass.
	 */
	public void clearAllRows(){
		waitUntilDrawingDone();
		changeSelectedRowIndices(EasyUtil.<Integer>toSortedSet());
		waitUntilDrawingDone();
		rows.clear();
		rowObjects.clear();
		allRowsVisible = true;
		rowHeights = null;
		scrollPosMax = 1;
		redraw();
	}

	public K getRowObject(int i){
		if ((i < rowObjects.size()) && (i >= 0)){
			return rowObjects.get(i);
		} else {
			return null;
		}
	}
	/**
	 * Returns the internal list itself. Changes made through it skip the cell-count check and post
	 * no redraw.
	 */
	public List<K> getAllRowObjects(){
		return rowObjects;
	}
	
	/**
	 * Zero or fewer rows clears the table and resets the scroll position to 0. Otherwise it
	 * removes rows from the end of both lists, or appends rows of empty-string cells with null row
	 * objects through addRow. It then reapplies the current selection, which drops indices that no
	 * longer exist.
	 */
	public void setNumberOfRows(int numberOfRows) throws Exception {
		waitUntilDrawingDone();
		if (numberOfRows <= 0){
			clearAllRows();
			changeScrollPos(0);
			return;
		}
		waitUntilDrawingDone();
		while (getNumberOfRows() > numberOfRows){
			// Both calls use the int overload of remove, so each removes the last element of its
			// list.
			rowObjects.remove(rows.size()-1);
			rows.remove(rows.size()-1);
		}
		
		waitUntilDrawingDone();
		while (getNumberOfRows() < numberOfRows){
			List<Object> cells = new ArrayList<Object>();
			for (int i = 0; i < columnNames.size(); i++){
				cells.add("");
			}
			try{
				addRow(null, null, cells);
			}catch (Exception e){
				throw new Exception("Could not add row", e);
			}
		}
		rowHeights = null;
		scrollPosMax = rows.size() - 1;
		allRowsVisible = null;
		// This only takes effect when scrollPos is beyond the new row count; the next measure pass
		// applies the finer bound.
		if (scrollPos > getNumberOfRows()){
			changeScrollPos(getNumberOfRows() -1);
		}
		setSelectedRowIndexes(getSelectedRowIndexesAsList());
		
		redraw();
	}

	
	/**
	 * Replaces the object in place without redrawing; List.set throws for an index outside the
	 * list.
	 */
	public void setRowObject(int listPos, K rowObject) {
		rowObjects.set(listPos, rowObject);
	}
	
	/**
	 * Moves the lowest selected index one row, stopping at the first and last rows. With no
	 * selection, row 0 is selected first and the move starts from there, so DOWN lands on row 1.
	 * Example: 5 rows, selection {4}, DOWN: 5 >= 5, so row 4 stays selected.
	 */
	public void navigateSelectedRow(Direction direction) {
		if (getNumberOfRows() == 0){
			return;
		}
		List<Integer> selectedIndexes = getSelectedRowIndexesAsList();
		if (selectedIndexes.isEmpty()){
			setSelectedRowIndexes(Collections.singletonList(0));
			selectedIndexes = getSelectedRowIndexesAsList();
		}
		int newSelectedRow;
		int currRow = selectedIndexes.get(0);
		if (direction == Direction.DOWN){
			newSelectedRow = currRow + 1;
			if (newSelectedRow >= getNumberOfRows()){
				newSelectedRow = getNumberOfRows()-1;
			}
		} else 
			if (direction == Direction.UP){
				newSelectedRow = currRow - 1;
				if (newSelectedRow < 0){
					newSelectedRow = 0;
				}
			}else {
				newSelectedRow = currRow;
			}
		
		setSelectedRowIndexes(Collections.singletonList(newSelectedRow));
	}
	
	/**
	 * Unlike the List overload, this applies the given indices directly, without the selectable or
	 * range checks.
	 */
	public void setSelectedRowIndexes(int[] selectedRowIndices){
		changeSelectedRowIndices(new TreeSet<Integer>(EasyUtil.toList(selectedRowIndices)));
	}

	/**
	 * Returns the object of the lowest selected index, or null when nothing is selected or that
	 * index has no row object.
	 */
	public synchronized K getRowObjectOfSelectedRow(){
		if (selectedRowIndices.size() == 0){
			return null;
		}
		synchronized (rowObjects){
			Integer selectedRowIndex = selectedRowIndices.first();
			if ((selectedRowIndex == null) || (selectedRowIndex < 0)){
				return null;
			} else {
				if (selectedRowIndex < rowObjects.size()){
					return rowObjects.get(selectedRowIndex);
				}
				else {
					return null;
				}
			}
		}
	}
	
	/**
	 * Objects come in ascending index order; an index with no row gives a null entry.
	 */
	public List<K> getRowObjectsListOfSelectedRows(){
		List<K> list = new ArrayList<K>();
		for (int rowIndex: selectedRowIndices){
			K rowObject = getRowObject(rowIndex);
			list.add(rowObject);
		}
		return list;
	}
	
	/**
	 * Treats an unknown tri-state value like false.
	 */
	private boolean isNullOrFalse(Boolean b){
		if (b == null){
			return true;
		}
		return !b;
	}

	/**
	 * Treats an unknown tri-state value like false, the mirror of isNullOrFalse.
	 */
	private boolean isTrue(Boolean b){
		if (b == null){
			return false;
		}
		return b;
	}
	
	/**
	 * Dropping both timestamps keeps the background tasks from treating a press that began before
	 * the focus change as a long press.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		this.lastPressOnItemTime = null;
		this.lastPressOnArrowTime = null;
	}

	@Override
	public void clearFocus() {
		super.clearFocus();
		this.lastPressOnItemTime = null;
		this.lastPressOnArrowTime = null;
	}

	/**
	 * Every event first goes to the swipe detector. Any non-UP event starts a row long-press task
	 * if none is running. UP ends the press and returns false. DOWN and MOVE are handled as
	 * scroll-bar or row input, and return true from then on.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		horizontalSwipeGestureDetector.onTouchEvent(event);
		
		if ((this.checkRowLongPressTask == null) && !waitingForLongClickListeners && !(event.getAction() == MotionEvent.ACTION_UP)){
			checkRowLongPressTask = new CheckRowLongPressTask();
			checkRowLongPressTask.execute();
		}
		lastTouchTime = System.currentTimeMillis();
		if (event.getAction() == MotionEvent.ACTION_UP){
			this.lastPressOnItemTime = null;
			this.lastPressOnArrowTime = null;
			this.pressed = false;
		}
		boolean actionPerformed = (event.getAction() == MotionEvent.ACTION_DOWN);
		boolean actionPerformedWhileScrolling = (event.getAction() == MotionEvent.ACTION_MOVE);
		if (!actionPerformed && !actionPerformedWhileScrolling){
			return false;
		}
		pressed = true;
		// Before the first measure there is no geometry to hit-test, so the event is consumed and
		// ignored.
		if (rowHeights == null){
			return true;
		}
		
		// The fade-in starts only if the bar is not fully shown, is not already fading in, the
		// rows may not all fit and scroll bars are allowed; otherwise the view is just redrawn.
		if ((scrollBarVisibleFactor < 1) && !scrollBarFadeInTimerRunning && isNullOrFalse(allRowsVisible) && scrollBarAllowed){
			startScrollBarFadeInTimer();
		} else {
			redraw();
		}
		
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		boolean upArrowSelected;
		boolean downArrowSelected;
		float width = this.getWidth();
		float height = this.getHeight();
		
		int headerHeight = rowHeights.get(0);
		
		// This strip is treated as scroll bar even while the bar is invisible.
		if (x > width - scrollBarWidth){
			//scroll bar
			this.lastPressOnItemTime = null;
			upArrowSelected = (y > headerHeight) && (y - headerHeight < scrollBarButtonHeight);
			downArrowSelected = y > height-scrollBarButtonHeight;
			// Arrows react only to DOWN; a MOVE over an arrow keeps the press stamp alive so
			// auto-repeat continues.
			if (actionPerformed){
				if (upArrowSelected){
					handleScrollButtonEvent(Direction.UP);
				}else
					if (downArrowSelected){
						handleScrollButtonEvent(Direction.DOWN);
					}
			}
			if (!upArrowSelected && !downArrowSelected){
				this.lastPressOnArrowTime = null;
				if (isTrue(enoughSpaceForKnop)){
					float factor;
					// A 1 cm zone next to each arrow snaps to the top or the bottom, and positions
					// in between map linearly. Example with header 40, buttons 60, border 60,
					// height 600: y below 160 gives 0, y above 480 gives 1, and y 320 gives
					// (320-160)/320 = 0.5.
					int border = (int)EasyAndroidGUIUtil.getPixelHeightForCM(activity, 1F);
					if (y < headerHeight+scrollBarButtonHeight+border){
						factor = 0;
					}else 
						if (y > height-scrollBarButtonHeight-border){
							factor = 1;
						} else {
							factor = (float)(y-headerHeight-scrollBarButtonHeight-border)/(height-headerHeight-scrollBarButtonHeight*2-border*2);
						}
					
					handleScrollBarEvent(factor);
				}
			}
		} else {
			//table
			this.lastPressOnArrowTime = null;
			
			handleSelectEvent(y);
		}
		
		return true;
	}

	
	/**
	 * Starts at the header's bottom edge and adds heights from rowHeights index scrollPos+1, the
	 * first visible row; the first row whose bottom passes y is selected. Example: header 40, rows
	 * of 30, scrollPos 2, y 100: the bottoms are 70, 100, then 130, so row 4 is selected. Taps
	 * below the last row select the last row.
	 */
	private void handleSelectEvent(int y) {
		if (!this.selectable){
			this.lastPressOnItemTime = null;
			return;
		}
		if (rowHeights == null){
			return;
		}
		int currentYPos = rowHeights.get(0);
		if (y < currentYPos){
			return;
		}
		for (int currIndex = scrollPos + 1; currIndex < rowHeights.size(); currIndex++){
			currentYPos += rowHeights.get(currIndex);
			if (currentYPos > y){
				changeSelectedRowIndices(new TreeSet<Integer>(Collections.singleton(currIndex-1)));
				return;
			}
		}
		//Probably after last row
		if (rowHeights.size() > 1){
			changeSelectedRowIndices(new TreeSet<Integer>(Collections.singleton(rowHeights.size()-2)));
		}
	}

	/**
	 * Compares selections by their comma-joined string form. An unchanged selection still starts
	 * the long-press clock if it is not running, so holding an already selected row counts. A
	 * changed selection restarts the clock unless long-press listeners are still pending, then
	 * notifies listeners and redraws.
	 */
	private void changeSelectedRowIndices(SortedSet<Integer> newSelectedRowIndices){
		String currSelectionStr = EasyUtil.toString(selectedRowIndices, "", "", ",");
		String newSelectionStr = EasyUtil.toString(newSelectedRowIndices, "", "", ",");
		if (currSelectionStr.equals(newSelectionStr)){
			if ((this.lastPressOnItemTime == null) && !waitingForLongClickListeners){
				this.lastPressOnItemTime = System.currentTimeMillis();
			}
			return;
		}
		if (!waitingForLongClickListeners){
			this.lastPressOnItemTime = System.currentTimeMillis();
		}
		selectedRowIndices = newSelectedRowIndices;
		informSelectionListeners();
		redraw();
	}

	/**
	 * The factor is limited to 0 to 1 and scaled to the scroll range: factor 0.5 with scrollPosMax
	 * 12 gives scrollPos 6.
	 */
	private void handleScrollBarEvent(float factor) {
		if (factor > 1){
			factor = 1;
		}
		if (factor < 0){
			factor = 0;
		}
		this.changeScrollPos(Math.round(factor*this.scrollPosMax));
		redraw();
	}

	/**
	 * The first arrow press stamps the time and starts a fresh repeat task, replacing any earlier
	 * one. THREAD_POOL_EXECUTOR lets it run alongside CheckRowLongPressTask instead of queuing
	 * behind it on the default serial executor.
	 */
	private void handleScrollButtonEvent(Direction direction) {
		if (this.lastPressOnArrowTime == null){
			this.lastPressOnArrowTime = System.currentTimeMillis();
			if (checkArrowLongPressTask != null){
				checkArrowLongPressTask.cancel();
			}
			this.checkArrowLongPressTask = new CheckArrowLongPressTask();
			this.checkArrowLongPressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		scroll(direction);
	}

	/**
	 * Moves one row within 0 to scrollPosMax and records the direction for auto-repeat. Each step
	 * that moves blocks the next repeat until onDraw has run.
	 */
	private void scroll(Direction direction) {
		lastScrollDirection = direction;
		if (direction == Direction.DOWN){
			if (scrollPos < this.scrollPosMax){
				changeScrollPos(this.scrollPos + 1);
				drawingAfterScrollingDone = false;
				redraw();
			}
		}else{
			if (scrollPos > 0){
				changeScrollPos(this.scrollPos - 1);
				drawingAfterScrollingDone = false;
				redraw();
			}
		}
	}

	/**
	 * Unlike fade-out, nothing here checks the other animation. Each step runs 200 ms later on a
	 * new Timer, so a full fade-in from 0 takes about two seconds.
	 */
	private void startScrollBarFadeInTimer(){
		scrollBarFadeInTimerRunning = true;
		Timer timer = new Timer(); 
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				scrollBarFadeInTimerActionPerformed();
			}
		}, 200);
	}

	/**
	 * Each step adds 0.1. At 1 or more the value is set to exactly 1 and the chain stops;
	 * otherwise the next step is scheduled.
	 */
	private void scrollBarFadeInTimerActionPerformed() {
		scrollBarVisibleFactor += 0.1;
		if (scrollBarVisibleFactor >= 1){
			scrollBarFadeInTimerRunning = false;
			scrollBarVisibleFactor = 1;
		} else {
			startScrollBarFadeInTimer();
		}
		try{
			redraw();
		}catch (Exception e){
		}
	}
	
	/**
	 * Runs off the UI thread, checking every 100 ms. It reads the press stamp before each sleep,
	 * keeps waiting while no stamp is set or the press is at most 1500 ms old, and quits once the
	 * press ends. On a long press it posts longPress calls, which receive the live selection set,
	 * to the UI thread and waits until they have run.
	 */
	private class CheckRowLongPressTask extends	AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			if (waitingForLongClickListeners){
				return null;
			}
			Long pressTimeStamp;
			do{
				pressTimeStamp = lastPressOnItemTime;
				sleep(100);
				if (!pressed){
					// Clearing the shared reference lets the next touch start a new task.
					checkRowLongPressTask = null;
					return null;
				}
			} while ((pressTimeStamp == null) || (System.currentTimeMillis() - pressTimeStamp <= ITEM_LONG_PRESS_TIME));
			
			//long press detected!
			lastPressOnItemTime = null;
			// Set before posting so no new task starts and the press clock stays stopped while
			// listeners run.
			waitingForLongClickListeners = true;
			post(new Runnable() {
				
				@Override
				public void run() {
					for (EasyAndroidTableViewSelectionListener l: selectionListeners){
						l.longPress(selectedRowIndices);
					}
					waitingForLongClickListeners = false;
				}
			});
			while (waitingForLongClickListeners){
				sleep(100);
			}
			
			checkRowLongPressTask = null;
			return null;
		}
	}
	
	/**
	 * Runs until the press ends or cancel is called, checking every 50 ms. Once the arrow has been
	 * held longer than longPressTime and the last step is painted, it posts one scroll step to the
	 * UI thread, restamps the press and shortens the interval.
	 */
	private class CheckArrowLongPressTask extends AsyncTask<Object, Object, Object> {
		private boolean wantToCancel = false;
		private int longPressTime = ARROW_LONG_PRESS_TIME_MAX; //[ms]
		
		@Override
		protected Object doInBackground(Object... params) {
			while (!wantToCancel){
				Long pressTimeStamp = lastPressOnArrowTime;
				sleep(50);
				if (!pressed){
					checkArrowLongPressTask = null;
					return null;
				}

				if ((pressTimeStamp != null) && (System.currentTimeMillis() - pressTimeStamp > longPressTime) && drawingAfterScrollingDone){
					//long press
					
					post(new Runnable() {
						@Override
						public void run() {
							scroll(lastScrollDirection);
						}
					});
					lastPressOnArrowTime = System.currentTimeMillis();
					longPressTime = EasyUtil.putInRange(longPressTime - ARROW_LONG_PRESS_TIME_DECREMENT, ARROW_LONG_PRESS_TIME_MIN, ARROW_LONG_PRESS_TIME_MAX);
				}
				
				// Refreshing the touch time on every loop keeps the scroll bar from fading out
				// while an arrow is held.
				lastTouchTime = System.currentTimeMillis();
			}
			
			return null;
		}

		/**
		 * Only sets the flag polled by the loop; it is separate from AsyncTask.cancel(boolean).
		 */
		private void cancel() {
			wantToCancel = true;
		}
	}

	/**
	 * An interruption is printed and swallowed, so the sleep just ends early.
	 */
	private void sleep(long time){
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	/**
	 * D-pad up and down scroll one row and consume the key. Other keys return false without
	 * calling the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP){
			scroll(Direction.UP);
		} else 
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
				scroll(Direction.DOWN);
			}else{
				return false;
			}
		
		return true;
	}

	/**
	 * Lowest selected index, or null when nothing is selected.
	 */
	public Integer getFirstSelectedRowIndex() {
		if (selectedRowIndices.size() == 0){
			return null;
		}
		return selectedRowIndices.first();
	}

	public int getNumberOfColumns(){
		return columnNames.size();
	}
	/**
	 * The color setters post no redraw; new colors show at the next onDraw.
	 */
	public void setHeaderBackgroundColor(int headerBackgroundColor) {
		this.headerBackgroundColor = headerBackgroundColor;
	}
	public void setHeaderForegroundColor(int headerForegroundColor) {
		this.headerForegroundColor = headerForegroundColor;
	}
	public void setOddRowBackgroundColor(int oddRowBackgroundColor) {
		this.oddRowBackgroundColor = oddRowBackgroundColor;
	}
	public void setOddRowForegroundColor(int oddRowForegroundColor) {
		this.oddRowForegroundColor = oddRowForegroundColor;
	}
	public void setEvenRowBackgroundColor(int evenRowBackgroundColor) {
		this.evenRowBackgroundColor = evenRowBackgroundColor;
	}
	public void setEvenRowForegroundColor(int evenRowForegroundColor) {
		this.evenRowForegroundColor = evenRowForegroundColor;
	}

	public void setSelectionRowBackgroundColor(int selectionRowBackgroundColor) {
		this.selectionRowBackgroundColor = selectionRowBackgroundColor;
	}

	public void setSelectionRowForegroundColor(int selectionRowForegroundColor) {
		this.selectionRowForegroundColor = selectionRowForegroundColor;
	}

	/**
	 * Drawing uses the new mode at the next onDraw, but cached row heights change only after
	 * something else clears rowHeights.
	 */
	public void setScaleImagesToRowHeight(boolean scaleImagesToRowHeight) {
		this.scaleImagesToRowHeight = scaleImagesToRowHeight;
	}

	public int getScrollPos() {
		return scrollPos;
	}

	/**
	 * Passes the position to EasyUtil.putInRange with bounds 0 and rows.size()-1 rather than
	 * scrollPosMax, and posts no redraw.
	 */
	public void setScrollPos(int newScrollPos) {
		changeScrollPos(EasyUtil.putInRange(newScrollPos, 0, rows.size()-1));
	}

	/**
	 * Scrolls only when the selected row is not among the recorded visible rows.
	 */
	public void scrollToSelection() {
		scrollToSelection(true);
	}
	
	/**
	 * Puts the lowest selected row at the top of the table, bounded by scrollPosMax; does nothing
	 * when nothing is selected.
	 */
	public void scrollToSelection(boolean onlyIfNotVisible) {
		if (selectedRowIndices.isEmpty()){
			return;
		}
		int selectedRowIndex = selectedRowIndices.first();
		if (onlyIfNotVisible && visibleRows.contains(selectedRowIndex)){
			return;
		}
		changeScrollPos(EasyUtil.putInRange(selectedRowIndex, 0, scrollPosMax));
		redraw();
	}

	/**
	 * Hiding or showing the header changes all row positions, so the cache is cleared and the next
	 * onDraw measures again.
	 */
	public void setHeaderRowVisible(boolean visible) {
		this.headerRowVisible = visible;
		rowHeights = null;
		scrollPosMax = rows.size() - 1;
		redraw();
	}

	public void setEmptySpaceBackgroundColor(int emptySpaceBackgroundColor) {
		this.emptySpaceBackgroundColor = emptySpaceBackgroundColor;
	}

	/**
	 * Only controls whether a touch fades the bar in; the right-hand touch strip still scrolls.
	 */
	public void setScrollBarAllowed(boolean scrollBarAllowed) {
		this.scrollBarAllowed = scrollBarAllowed;
	}

}
