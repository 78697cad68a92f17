package de.renlezo.generalclasses.android.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.renlezo.generalclasses.bl.EasyUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * <p>Android GUI helpers: simple dialogs, toasts, screen metrics, text drawing and bitmaps.</p>
 * <p>The dialogs return at once; the result comes later through the listener, on OK as well as on
 * cancel (the Cancel button or the back key).</p>
 */
public class EasyAndroidGUIUtil {

	private static final String PARENT_DIR_LABEL = "..";

	private EasyAndroidGUIUtil() {}

	public enum Orientation {
		PORTRAIT, LANDSCAPE
	}

	public interface InputDialogListener {
		/** @param text the entered text as it is, "" when the field is empty */
		void okActionPerformed(String text);
		void cancelActionPerformed();
	}

	public interface SelectStringDialogListener {
		void okActionPerformed(String selectedItem);
		void cancelActionPerformed();
	}

	public interface ConfirmDialogListener {
		void okActionPerformed();
		void cancelActionPerformed();
	}

	public interface SelectOrLongClickStringDialogListener {
		void shortClickActionPerformed(String selectedItem);
		void longClickActionPerformed(String selectedItem);
		void cancelActionPerformed();
	}

	public interface FileDialogListener {
		/** @param selectedFile the chosen file, or null if the dialog was cancelled */
		void selectActionPerformed(File selectedFile);
	}

	public static void showMessageDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	/**
	 * Shows errorText (already the full text of the error) in a dialog. May be called from any
	 * thread.
	 */
	public static void showErrorDialog(final Activity activity, final String errorText, final Throwable e) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showMessageDialog(activity, "Error", errorText);
			}
		});
	}

	public static void showConfirmDialog(Context context, String title, String message, final ConfirmDialogListener listener) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.okActionPerformed();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.cancelActionPerformed();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.cancelActionPerformed();
					}
				})
				.show();
	}

	public static void showInputDialog(Context context, String title, String message, InputDialogListener listener) {
		showInputDialog(context, title, message, null, listener);
	}

	/**
	 * Text input that allows line breaks. A null initialValue gives an empty field.
	 */
	public static void showInputDialog(Context context, String title, String message, String initialValue, InputDialogListener listener) {
		EditText editText = new EditText(context);
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		showEditTextDialog(context, title, message, editText, initialValue, listener);
	}

	/**
	 * Signed whole number input. The text goes to the listener unparsed; a null initialValue
	 * gives an empty field.
	 */
	public static void showIntegerNumberInputDialog(Context context, String title, String message, Integer initialValue, InputDialogListener listener) {
		EditText editText = new EditText(context);
		editText.setKeyListener(DigitsKeyListener.getInstance(true, false));
		showEditTextDialog(context, title, message, editText, initialValue == null ? null : "" + initialValue, listener);
	}

	/**
	 * Signed decimal number input with '.' as separator (as Double.parseDouble reads it). The text
	 * goes to the listener unparsed; a null initialValue gives an empty field.
	 */
	public static void showDecimalNumberInputDialog(Context context, String title, String message, Double initialValue, InputDialogListener listener) {
		EditText editText = new EditText(context);
		editText.setKeyListener(DigitsKeyListener.getInstance(true, true));
		showEditTextDialog(context, title, message, editText, initialValue == null ? null : "" + initialValue, listener);
	}

	private static void showEditTextDialog(Context context, String title, String message, final EditText editText, String initialValue, final InputDialogListener listener) {
		editText.setText(initialValue == null ? "" : initialValue);
		editText.setSelection(editText.getText().length());
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setView(editText)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.okActionPerformed(editText.getText().toString());
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.cancelActionPerformed();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.cancelActionPerformed();
					}
				})
				.show();
	}

	/**
	 * A list of items; a tap closes the dialog and passes the tapped item.
	 */
	public static void showSelectStringDialog(Context context, String title, final List<String> items, final SelectStringDialogListener listener) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.okActionPerformed(items.get(which));
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.cancelActionPerformed();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.cancelActionPerformed();
					}
				})
				.show();
	}

	/**
	 * A list of items; a tap or a long press closes the dialog and passes the item to the
	 * matching listener method.
	 */
	public static void showSelectOrLongClickStringDialog(Context context, String title, final List<String> items, final SelectOrLongClickStringDialogListener listener) {
		ListView listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		final AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setView(listView)
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.cancelActionPerformed();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.cancelActionPerformed();
					}
				})
				.create();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				listener.shortClickActionPerformed(items.get(position));
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				listener.longClickActionPerformed(items.get(position));
				return true;
			}
		});
		dialog.show();
	}

	/**
	 * Browses the folders from startDir (null: the external storage root) and passes the tapped
	 * file, or null on cancel.
	 */
	public static void showOpenFileDialog(Activity activity, String title, File startDir, FileDialogListener listener) {
		showOpenFileDialog(activity, title, startDir, (FileFilter) null, listener);
	}

	/**
	 * Like {@link #showOpenFileDialog(Activity, String, File, FileDialogListener)}, but lists only the
	 * files whose names match fileNameFilter (asterisks as wildcards, e.g. "*.xml"); null lists all.
	 */
	public static void showOpenFileDialog(Activity activity, String title, File startDir, final String fileNameFilter, FileDialogListener listener) {
		FileFilter fileFilter = null;
		if (fileNameFilter != null) {
			fileFilter = new FileFilter() {
				@Override
				public boolean accept(File file) {
					return EasyUtil.equalsWithAsterisk(file.getName(), fileNameFilter, true);
				}
			};
		}
		showOpenFileDialog(activity, title, startDir, fileFilter, listener);
	}

	/**
	 * Like {@link #showOpenFileDialog(Activity, String, File, FileDialogListener)}, but lists only the
	 * files the filter accepts (folders are always listed); null lists all.
	 */
	public static void showOpenFileDialog(Activity activity, String title, File startDir, FileFilter fileFilter, FileDialogListener listener) {
		showFileDialog(activity, title, startDir, fileFilter, false, null, false, listener);
	}

	/**
	 * Browses the folders from startDir (null: the external storage root) with the file name in an
	 * edit field; OK passes the file in the shown folder (it need not exist), cancel passes null.
	 * With confirmOverwrite an existing file is only passed after the user confirmed.
	 */
	public static void showSaveFileDialog(Activity activity, String title, File startDir, String defaultFileName, boolean confirmOverwrite, FileDialogListener listener) {
		showFileDialog(activity, title, startDir, null, true, defaultFileName, confirmOverwrite, listener);
	}

	private static void showFileDialog(final Activity activity, final String title, File startDir, final FileFilter fileFilter, final boolean save,
			String defaultFileName, final boolean confirmOverwrite, final FileDialogListener listener) {
		final File[] currentDir = { startDir != null ? startDir : Environment.getExternalStorageDirectory() };
		final List<File> entries = new ArrayList<File>();

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText fileNameText = new EditText(activity);
		fileNameText.setSingleLine(true);
		fileNameText.setText(defaultFileName == null ? "" : defaultFileName);
		if (save) {
			layout.addView(fileNameText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		final TextView pathView = createTextView(activity, "");
		layout.addView(pathView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		final ListView listView = new ListView(activity);
		layout.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// lists the parent folder (if any), then the sub folders, then the files, each sorted by name
		final Runnable updateList = new Runnable() {
			@Override
			public void run() {
				File dir = currentDir[0];
				pathView.setText(dir.getAbsolutePath());
				entries.clear();
				List<String> labels = new ArrayList<String>();
				if (dir.getParentFile() != null) {
					entries.add(dir.getParentFile());
					labels.add(PARENT_DIR_LABEL);
				}
				File[] files = dir.listFiles();
				if (files == null) {
					files = new File[0];
				}
				Arrays.sort(files, new Comparator<File>() {
					@Override
					public int compare(File f1, File f2) {
						return f1.getName().compareToIgnoreCase(f2.getName());
					}
				});
				for (File file : files) {
					if (file.isDirectory()) {
						entries.add(file);
						labels.add(file.getName() + "/");
					}
				}
				for (File file : files) {
					if (!file.isDirectory() && (fileFilter == null || fileFilter.accept(file))) {
						entries.add(file);
						labels.add(file.getName());
					}
				}
				listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, labels));
			}
		};
		updateList.run();

		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setView(layout)
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.selectActionPerformed(null);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.selectActionPerformed(null);
					}
				});
		if (save) {
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					final File file = new File(currentDir[0], fileNameText.getText().toString());
					if (confirmOverwrite && file.exists()) {
						showConfirmDialog(activity, title, "Overwrite '" + file.getAbsolutePath() + "'?", new ConfirmDialogListener() {
							@Override
							public void okActionPerformed() {
								listener.selectActionPerformed(file);
							}

							@Override
							public void cancelActionPerformed() {
								listener.selectActionPerformed(null);
							}
						});
					} else {
						listener.selectActionPerformed(file);
					}
				}
			});
		}
		final AlertDialog dialog = builder.create();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = entries.get(position);
				if (file.isDirectory()) {
					currentDir[0] = file;
					updateList.run();
				} else if (save) {
					fileNameText.setText(file.getName());
				} else {
					dialog.dismiss();
					listener.selectActionPerformed(file);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Shows a text toast; may be called from any thread. Up to 2000 ms gives a short toast,
	 * more a long one.
	 */
	public static void toast(final Context context, final String message, final int durationMillis) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, toToastDuration(durationMillis)).show();
			}
		});
	}

	/**
	 * Like {@link #toast(Context, String, int)}, with the icon left of the text.
	 */
	public static void toastWithIcon(final Context context, final String message, final int iconResourceId, final int durationMillis) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				int padding = Math.round(getPixelsForDIP(context, 8));
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setBackgroundColor(0xE0303030);
				layout.setPadding(padding, padding, padding, padding);
				ImageView imageView = new ImageView(context);
				imageView.setImageResource(iconResourceId);
				int iconSize = Math.round(getPixelsForDIP(context, 32));
				layout.addView(imageView, new LinearLayout.LayoutParams(iconSize, iconSize));
				TextView textView = createTextView(context, message);
				textView.setTextColor(Color.WHITE);
				textView.setPadding(padding, 0, 0, 0);
				layout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

				Toast toast = new Toast(context);
				toast.setView(layout);
				toast.setDuration(toToastDuration(durationMillis));
				toast.show();
			}
		});
	}

	private static int toToastDuration(int durationMillis) {
		return durationMillis <= 2000 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
	}

	private static void runOnMainThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}

	public static Orientation getScreenOrientation(Context context) {
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return Orientation.LANDSCAPE;
		}
		return Orientation.PORTRAIT;
	}

	public static double getScreenDiagonalInCM(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		double widthInCM = metrics.widthPixels / metrics.xdpi * 2.54;
		double heightInCM = metrics.heightPixels / metrics.ydpi * 2.54;
		return Math.sqrt(widthInCM * widthInCM + heightInCM * heightInCM);
	}

	public static float getPixelWidthForCM(Context context, double cm) {
		return (float) (cm / 2.54 * context.getResources().getDisplayMetrics().xdpi);
	}

	public static float getPixelHeightForCM(Context context, double cm) {
		return (float) (cm / 2.54 * context.getResources().getDisplayMetrics().ydpi);
	}

	/**
	 * @return first: the pixels for widthCM horizontally, second: the pixels for heightCM vertically
	 */
	public static Pair<Float, Float> getPixelWidthAndHightsForCM(Context context, double widthCM, double heightCM) {
		return new Pair<Float, Float>(getPixelWidthForCM(context, widthCM), getPixelHeightForCM(context, heightCM));
	}

	public static float getPixelsForDIP(Context context, float dip) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}

	public static TextView createTextView(Context context, String text) {
		TextView textView = new TextView(context);
		textView.setText(text);
		return textView;
	}

	/**
	 * Draws text wrapped between x and maxX, in the paint's colour. y is the baseline of the first
	 * line, the lines are lineHeight apart, "\n" starts a new line. The paint's alignment decides
	 * whether the lines start at x, are centred or end at maxX. Lines break at spaces (a word too
	 * long for a line is broken anywhere) or, with breakWithinWords, anywhere.
	 *
	 * @param measureOnly if true nothing is drawn
	 * @return the height of the text: number of lines * lineHeight
	 */
	public static int drawAndWrapText(String text, int x, int y, int maxX, int lineHeight, Canvas canvas, Paint paint, boolean measureOnly, boolean breakWithinWords) {
		float width = maxX - x;
		float drawX = x;
		if (paint.getTextAlign() == Paint.Align.CENTER) {
			drawX = (x + maxX) / 2f;
		} else if (paint.getTextAlign() == Paint.Align.RIGHT) {
			drawX = maxX;
		}
		int lines = 0;
		for (String paragraph : text.split("\n", -1)) {
			int start = 0;
			do {
				int end = paragraph.length();
				int next = end;
				int fitting = paint.breakText(paragraph, start, end, true, width, null);
				if (start + fitting < end) {
					// at least one character per line, so that a narrow width cannot loop forever
					end = start + Math.max(1, fitting);
					next = end;
					if (!breakWithinWords) {
						int space = paragraph.lastIndexOf(' ', end);
						if (space > start) {
							end = space;
							next = space + 1;
						}
					}
				}
				if (!measureOnly) {
					canvas.drawText(paragraph, start, end, drawX, y + lines * lineHeight, paint);
				}
				lines++;
				start = next;
			} while (start < paragraph.length());
		}
		return lines * lineHeight;
	}

	/**
	 * Draws text wrapped between x and maxX whose first line's top is at topY: an outline in
	 * outlineColor with the text in textColor on it. The paint's style, colour and stroke width are
	 * restored afterwards.
	 */
	public static void drawAndWrapTextBelowWithOutline(String text, int x, int topY, int maxX, Canvas canvas, Paint paint, int textColor, int outlineColor) {
		Paint.Style oldStyle = paint.getStyle();
		int oldColor = paint.getColor();
		float oldStrokeWidth = paint.getStrokeWidth();

		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int lineHeight = fm.bottom - fm.top;
		int baseline = topY - fm.top;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Math.max(1f, paint.getTextSize() / 8f));
		paint.setColor(outlineColor);
		drawAndWrapText(text, x, baseline, maxX, lineHeight, canvas, paint, false, false);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);
		drawAndWrapText(text, x, baseline, maxX, lineHeight, canvas, paint, false, false);

		paint.setStyle(oldStyle);
		paint.setColor(oldColor);
		paint.setStrokeWidth(oldStrokeWidth);
	}

	/**
	 * Draws text with its top (fm.top above the baseline) at topY, aligned at x as the paint says.
	 */
	public static void drawTextBelow(Canvas canvas, Paint paint, Paint.FontMetricsInt fm, int x, int topY, String text) {
		canvas.drawText(text, x, topY - fm.top, paint);
	}

	/**
	 * @return the decoded drawable, or null if it could not be decoded
	 */
	public static Bitmap loadImage(Resources resources, int resourceID) throws Exception {
		return BitmapFactory.decodeResource(resources, resourceID);
	}

	/**
	 * Always returns a new bitmap (the source stays as it is and may be recycled).
	 *
	 * @param keepAspectRatio if true the result is as large as fits into width x height without
	 * distorting; otherwise it is exactly width x height
	 */
	public static Bitmap scale(Bitmap source, int width, int height, boolean keepAspectRatio) throws Exception {
		int newWidth = width;
		int newHeight = height;
		if (keepAspectRatio) {
			double factor = Math.min((double) width / source.getWidth(), (double) height / source.getHeight());
			newWidth = Math.max(1, (int) Math.round(source.getWidth() * factor));
			newHeight = Math.max(1, (int) Math.round(source.getHeight() * factor));
		}
		Bitmap result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		new Canvas(result).drawBitmap(source, null, new Rect(0, 0, newWidth, newHeight), paint);
		return result;
	}

	/**
	 * Returns a new bitmap in which every pixel that is not fully transparent has the RGB of
	 * color and keeps its own alpha (so an alpha mask is coloured).
	 */
	public static Bitmap replaceNonAlphaColor(Bitmap source, int color) throws Exception {
		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		int rgb = color & 0x00FFFFFF;
		for (int i = 0; i < pixels.length; i++) {
			int alpha = pixels[i] & 0xFF000000;
			if (alpha != 0) {
				pixels[i] = alpha | rgb;
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Returns a new bitmap with the colours changed.
	 *
	 * @param hue rotation of the hue in degrees (0: unchanged)
	 * @param saturation factor for the saturation (1: unchanged, 0: grey)
	 * @param lightness added to each colour channel as a share of full brightness, -1 to 1 (0: unchanged)
	 */
	public static Bitmap adjustHueSaturationLightness(Bitmap source, float hue, float saturation, float lightness) throws Exception {
		double radians = Math.toRadians(hue);
		float cos = (float) Math.cos(radians);
		float sin = (float) Math.sin(radians);
		// rotation around the grey axis, weighted by the luminance of red, green and blue
		ColorMatrix colorMatrix = new ColorMatrix(new float[] {
				0.213f + cos * 0.787f - sin * 0.213f, 0.715f - cos * 0.715f - sin * 0.715f, 0.072f - cos * 0.072f + sin * 0.928f, 0, 0,
				0.213f - cos * 0.213f + sin * 0.143f, 0.715f + cos * 0.285f + sin * 0.140f, 0.072f - cos * 0.072f - sin * 0.283f, 0, 0,
				0.213f - cos * 0.213f - sin * 0.787f, 0.715f - cos * 0.715f + sin * 0.715f, 0.072f + cos * 0.928f + sin * 0.072f, 0, 0,
				0, 0, 0, 1, 0 });
		ColorMatrix saturationMatrix = new ColorMatrix();
		saturationMatrix.setSaturation(saturation);
		colorMatrix.postConcat(saturationMatrix);
		float offset = lightness * 255;
		colorMatrix.postConcat(new ColorMatrix(new float[] {
				1, 0, 0, 0, offset,
				0, 1, 0, 0, offset,
				0, 0, 1, 0, offset,
				0, 0, 0, 1, 0 }));

		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		new Canvas(result).drawBitmap(source, 0, 0, paint);
		return result;
	}
}
