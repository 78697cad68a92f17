/*
 * Static helpers shared across the keyboard app. They cover error handling and several log files
 * in an app folder on external storage, checks against the build's version type, colour derivation
 * for keyboard themes, directory and resource lookup, and layout selection and switching. The
 * logging helpers send their own failures back into handleError with writeToLog false, so a
 * failing log write is reported without trying to write the log again. Layout selection reads and
 * persists layout names through BrightKeyboardOptions. Two lazily filled static maps cache the
 * companion layout names and the app settings read from resources for the life of the process.
 */
package de.renlezo.brightkeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import de.renlezo.brightkeyboard.util.AppSettings;
import de.renlezo.brightkeyboard.util.AppSettingsLogic;
import de.renlezo.brightkeyboard.util.CompanionLayoutNames;
import de.renlezo.brightkeyboard.view.PermissionsActivity;
import de.renlezo.generalclasses.android.bl.EasyAndroidLogger;
import de.renlezo.generalclasses.android.bl.EasyAndroidUtil;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;
import de.renlezo.generalclasses.bl.EasyFile;
import de.renlezo.generalclasses.bl.EasyKeyCodeManager;
import de.renlezo.generalclasses.bl.EasyKeyCodeManagerListener;
import de.renlezo.generalclasses.bl.EasyUtil;
import de.renlezo.generalclasses.bl.EasyXMLNode;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class BrightKeyboardUtil {

	public static final String USER_TESTING_LOG_FILE_NAME = "UserTestingLog.txt";
	/**
	 * Threshold in whole days for archiveErrorsLogIfOld: a log last modified this many days ago or
	 * earlier is renamed away.
	 */
	private static final long ERRORS_LOG_FILE_AGE_IN_DAYS_TO_ARCHIVE = 14;
	public static final String ERRORS_LOG_FILE_NAME = "errors.log";
	/**
	 * Fixed when the class loads. Every is*Version check and getWebSiteURL compares against it.
	 */
	private static VersionType versionType = BuildVariant.VERSION_TYPE;
	/**
	 * Three states: null means not yet decided. isWriteLogEnabled sets it once and nothing resets
	 * it, so adding or removing the marker file only takes effect in a new process.
	 */
	private static Boolean writeLogEnabled;
	/**
	 * Stays null until the first getCompanionLayoutName call. After a failed read it becomes an
	 * empty map, so the read is not retried and every lookup returns null.
	 */
	private static Map<String,String> cachedCompanionLayoutNames;
	/**
	 * Filled by getAppSettings on first use with a layout name. A failed read leaves an empty map,
	 * so later calls fall back to the defaults.
	 */
	private static Map<String,AppSettings> cachedAppSettings;

	/**
	 * Shorthand that always asks for the plain log write as well, which still only happens when
	 * writing is enabled.
	 */
	public static void handleError(Context context, Throwable e, boolean showDialog) {
		handleError(context, e, showDialog, true);
	}

	/**
	 * Only builds the path; the file is not created here. Throws whenever getApplicationDir cannot
	 * provide the folder.
	 */
	public static File getErrorLogFile() throws Exception{
		return new File(getApplicationDir(), ERRORS_LOG_FILE_NAME);
	}
	
	public static File getUserTestingLogFile() throws Exception{
		return new File(getApplicationDir(), USER_TESTING_LOG_FILE_NAME);
	}
	
	/**
	 * Returns false both when the file is missing and when the app folder cannot be resolved.
	 */
	public static boolean doesErrorLogFileExistIgnoreErrors() {
		try {
			return getErrorLogFile().exists();
		} catch (Exception e) {
			return false;
		}
	}
	
	public static boolean doesUserTestingLogFileExistIgnoreErrors() {
		try {
			return getUserTestingLogFile().exists();
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Renames the file instead of deleting it, so the old entries are kept and the next
	 * handleError starts a fresh errors.log. A log that does not exist is left alone.
	 */
	public static void archiveErrorsLogIfOld() throws Exception {
		File errorLogFile = getErrorLogFile();
		if(!errorLogFile.exists()){
			return;
		}
		long myCurrentTimeMillis = System.currentTimeMillis();
		// Integer division truncates, so a file 13.9 days old counts as 13 and is not archived,
		// while one 20 days old gives 20 and is renamed to errors.log.<current millis>.
		long ageInDays = (myCurrentTimeMillis - errorLogFile.lastModified()) / 1000 / 60 / 60 / 24; 
		if(ageInDays >= ERRORS_LOG_FILE_AGE_IN_DAYS_TO_ARCHIVE) {
			errorLogFile.renameTo(new File(errorLogFile.getParentFile(), errorLogFile.getName() + "." + myCurrentTimeMillis));
		}
	}
	
	/**
	 * Logs the error and optionally shows it. Every logging step has its own try/catch,
	 * so a failing step does not stop the following ones.
	 *
	 * @param context
	 * @param e
	 * @param showDialog
	 * @param writeToLog
	 */
	public static void handleError(Context context, Throwable e, boolean showDialog, boolean writeToLog) {
		// Order of the steps: logcat, the shared logger, the plain log (if requested), errors.log,
		// the user testing log, and then the dialog or toast. The outer catch only sees failures
		// outside the inner blocks, such as rendering the throwable.
		try {
			Log.e(BuildVariant.APP_NAME, "Error", e);
			EasyAndroidLogger.error(e);
			String errorString = EasyAndroidUtil.toStringAndroidBugfix(e);

			// The logging helpers pass false here when their own write fails. This stops a log
			// file that keeps failing from calling handleError again and again.
			if(writeToLog){
				try {
					writeToLogIfEnabled(context, "(handleError:)" + errorString);
				} catch (Exception e2) {
					EasyAndroidLogger.error(e2);
					toast(context, "Could log error in log file: " + e2, 2000);
				}
			}
			
			// The file stays null when the app folder cannot be resolved. The next block then
			// skips the file write but still builds errorMessage, so the user testing log gets the
			// text.
			File file = null;
			try {
				file = getErrorLogFile();
			} catch (Exception e2) {
				EasyAndroidLogger.error(e2);
				toast(context, "Could not get application dir: " + e2, 2000);
			}

			// Starts empty so that the user testing log step below still has a value if building
			// the message throws.
			String errorMessage = "";
			try {
				Log.e(BuildVariant.APP_NAME, "handle error: " +errorMessage);
				   
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM_dd  HH:mm ZZZZ");
				// Each entry is the version string, a timestamp, a colon and newline, the rendered
				// throwable and three newlines. The file write adds one more leading newline.
				errorMessage = renderVersionStringIgnoreErrors(context) + ", " + simpleDateFormat.format(new Date()) + ":\n" + errorString + "\n\n\n";
				if(file != null){
					EasyFile.addStringToFile(file.getAbsolutePath(), "\n" + errorMessage);
				}
			} catch (Exception e2) {
				EasyAndroidLogger.error(e2);
				toast(context, "Could not write error to logging file ('" + file + "'): " + e2, 2000);
			}
			
			try {
				// Runs only when both the advanced user testing option and the testing log option
				// are on.
				if(isUserTestingLogActivated(context)) {
					EasyFile.addStringToFile(getUserTestingLogFile().getAbsolutePath(), "\n#############Error#################\n" + errorMessage + "\n####################\n");
				}
			} catch (Exception e2) {
				EasyAndroidLogger.error(e2);
				toast(context, "Could not write error to user testing log file" + e2, 2000);
			}

			// The error dialog needs an Activity. Services and other contexts get a three-second
			// toast instead.
			if (showDialog) {
				if (context instanceof Activity) {
					EasyAndroidGUIUtil.showErrorDialog((Activity) context, errorString, e);
				} else {
					toast(context, BuildVariant.APP_NAME + " Error: " + e, 3000);
				}
			}
		}catch(Exception e3){
			// Last fallback: it only writes to logcat, because the toast and file helpers may be
			// what failed.
			Log.e("BrightKeyboard", "Unexpected error", e3);
		}
	}
	
	//this will not cause an error...
	public static String renderVersionStringIgnoreErrors(Context context){
		// Catches Throwable, so even a null context or a missing package yields a placeholder
		// string instead of an exception. On success the result has the form "Version: <type>
		// v<versionName>, <versionCode>".
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return "Version: " + versionType + " v" + pInfo.versionName + ", " + pInfo.versionCode;					
		} catch (Throwable e) {
			return "? (Could not read version: " + e + ")";
		}
	}

	public static String getKeyboardSettingName() {
		// Fully qualified class name of the input method service, built from the build variant's
		// package name.
		return BuildVariant.PACKAGE_NAME + ".BrightKeyboardService";
	}


	public static void writeToLogIfEnabled(Context context, String logEntry) {
		// In dev builds every entry also goes to the options' dev log, whether or not the marker
		// file exists. log.txt in the app folder only receives entries when isWriteLogEnabled
		// reports true.
		try {
			
			if(isDevVersion()){
				if(context != null){
					BrightKeyboardOptions.addToDevLog(context, new Date() + ">" + logEntry + "\n");
				}
			}
			
			if(!isWriteLogEnabled(context)) {
				return;
			}
			// Each line is "<date>><entry>", encoded with the platform default charset.
			EasyFile.appendToFile(new File(getApplicationDir(), "log.txt").getAbsolutePath(), new String(new Date() + ">" + logEntry + "\n").getBytes());
		} catch (Throwable e) {
			// writeToLog is false so that a failing log write does not recurse back into this
			// method.
			handleError(context, e, false, false);
		}
	}
	
	public static void writeToCodeCheckLog(Context context, String executedCodePath) {
		// Dev builds only: other builds return at once and touch no files.
		if(!isDevVersion()){
			return;
		}
		try {
			EasyFile.appendToFile(new File(getApplicationDir(), "CodeCheckLog.txt").getAbsolutePath(), new String(new Date() + ">" + executedCodePath + "\n").getBytes());
		} catch (Throwable e) {
			handleError(context, e, false, false);
		}
	}

	public static void logPurchaseFlow(Context context, String key, String message, Throwable e) {
		if(!isDevVersion()){
			return;
		}
		
		// When an error is given it is appended as "| Error: <text>". Otherwise the line ends
		// right after the message.
		String eLog = e != null ? "| Error: " + EasyAndroidUtil.toStringAndroidBugfix(e) : "";
		
		try {
			// Lines have the form "<date>><key>><message>[| Error: ...]".
			EasyFile.appendToFile(new File(getApplicationDir(), "PurchaseFlow.txt").getAbsolutePath(), new String(new Date() + ">" + key + ">" + message + eLog + "\n").getBytes());
		} catch (Throwable e1) {
			handleError(context, e1, false, false);
		}
	}

	public static String readEnvironmentInfoString(Activity activity) {
		// Any failure, such as a missing package entry, is returned as a message string instead of
		// being thrown, so mail bodies can always include it.
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM_dd  HH:mm");
			activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

			String environmentLogEntry = "";
			environmentLogEntry += "System:";
			environmentLogEntry += "\n   OS version: " + Build.VERSION.RELEASE + ", API Level:" + android.os.Build.VERSION.SDK_INT;
			environmentLogEntry += "\n   Device: " + Build.MANUFACTURER + " '" + Build.MODEL + "' (" + Build.BRAND + ")";
			environmentLogEntry += "\n   Language/Country: " + Locale.getDefault().getDisplayLanguage() + "/" + activity.getResources().getConfiguration().locale.getDisplayCountry();
			environmentLogEntry += "\n   Screen: " + activity.getWindow().getWindowManager().getDefaultDisplay().getWidth() + "x" + activity.getWindow().getWindowManager().getDefaultDisplay().getHeight();
			// Reports true whenever the configuration's keyboard is anything other than
			// KEYBOARD_NOKEYS.
			environmentLogEntry += "\n   Hardware Keyboard: " + (activity.getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS);
			environmentLogEntry += "\n   App version: " + versionType + " v" + pInfo.versionName +" (" + pInfo.versionCode +")";
			// Install and update times are epoch milliseconds, formatted with the pattern above.
			environmentLogEntry += "\n   Install/Update: " + simpleDateFormat.format(pInfo.firstInstallTime) + " / " + simpleDateFormat.format(pInfo.lastUpdateTime);
			return environmentLogEntry;
		} catch (Exception e) {
			return "Could not read environment info: " + e;
		}
	}

	@SuppressLint("SimpleDateFormat")	
	public static void sendErrorLogMailToDeveloper(Activity activity) {
		// The attachment is passed as a content URI. If the log is outside the app folder, or any
		// other step fails, the error is shown in a dialog.
		try {
			String text = "Please find attached the errors log file.\n\n"
			+ readEnvironmentInfoString(activity);

			EasyAndroidUtil.sendEMail(activity, "support@keyboard-app.example", "Error log: " + getAppName(activity), text, createUriWithContentProvider(getErrorLogFile()));
		} catch (Exception e) {
			handleError(activity, e, true);
		}
	}
	
	public static String createUriWithContentProvider(File file) throws Exception {
		// The file's path relative to the app folder is appended to a fixed provider authority.
		// For example, the app folder plus "/errors.log" gives the authority followed by
		// "/errors.log".
		String uriName = "content://de.renlezo.brightkeyboard_demo.contentprovider.FileProvider";
		String applicationDirName = getApplicationDir().getAbsolutePath();
		// A file outside the app folder cannot be expressed as a relative path, so it is rejected.
		if(!file.getAbsolutePath().startsWith(applicationDirName)) {
			throw new Exception("File is not in application dir");
		}
		String relPath = file.getAbsolutePath().substring(applicationDirName.length());
		return uriName + relPath; 
	}

	public static void sendUserTestingLogActionPerformed(Activity activity) {
		// Same flow as the error log mail, but it attaches the user testing log.
		try {
			String text = "Please find attached the advanced user testing log file.\n\n"
			+ readEnvironmentInfoString(activity);

			EasyAndroidUtil.sendEMail(activity, "support@keyboard-app.example", "Testing log: " + getAppName(activity), text, createUriWithContentProvider(getUserTestingLogFile()));
		} catch (Exception e) {
			handleError(activity, e, true);
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static void sendFeedbackMailToDeveloper(Activity activity) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM_dd  HH:mm");
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

			String testText;
			testText = "";
			// The body is the environment summary followed by empty headings for the user to fill
			// in. No file is attached.
			testText += readEnvironmentInfoString(activity);
			testText += "\n\nMy personal rating (0 = bad, 5=ok, 10=good):\n";
			testText += "\n\nWhat I like about the app (optional):\n";
			testText += "\n\nWhat I do NOT like about the app (optional):\n";
			testText += "\n\nWhat I don't understand in app (optional):\n";
			testText += "\n\nFeature(s)/function(s) that I want to suggest (optional):\n";
			testText += "\n\nOther topics (optional):\n";

			EasyAndroidUtil.sendEMail(activity, "support@keyboard-app.example", "Feedback: " + getAppName(activity), testText);
		} catch (Exception e) {
			handleError(activity, e, true);
		}
	}

	public static void sendMailToForum(Activity activity) {
		try {
			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			// The leading blank lines leave room for the user's text above the one-line
			// environment summary. The subject is left empty.
			String body = "\n\n\n\nEnvironment: " + "OS version: " + android.os.Build.VERSION.RELEASE + ", API:" + android.os.Build.VERSION.SDK_INT + ", language: " + Locale.getDefault().getDisplayLanguage() + ", country" + activity.getResources().getConfiguration().locale.getDisplayCountry() + ", app version: " + versionType + " v" + pInfo.versionName +" (" + pInfo.versionCode +")";
			EasyAndroidUtil.sendEMail(activity, "forum@keyboard-group.example", "", body);
		} catch (Exception e) {
			handleError(activity, e, true);
		}
	}

	/**
	 * Bright colours (strongest channel 128 or above) are halved. Darker ones are raised by half
	 * of themselves plus a lift of 80 minus the strongest channel. For example, (200,100,50)
	 * becomes (100,50,25), and (60,20,0) gets a lift of 20 and becomes (110,50,20). The result is
	 * always opaque.
	 */
	public static int generateKeyboardBackgroundColor(int customColor) {
		double r = Color.red(customColor);
		double g = Color.green(customColor);
		double b = Color.blue(customColor);
		double maxColor = Math.max(Math.max(r, g), b);
		double shift = 0;
		double sign = -1;
		if(maxColor < 128){
			shift = Math.max(80-maxColor, 0);
			sign = 1;
		}
		double change = 0.5;
		int newR = (int)(r + shift + r * sign * change);
		int newG = (int)(g + shift + g * sign * change);
		int newB = (int)(b + shift + b * sign * change);
		// Clamping keeps each channel within 0 to 255 before the value is packed into a colour.
		newR = EasyUtil.putInRange(newR, 0, 255);
		newG = EasyUtil.putInRange(newG, 0, 255);
		newB = EasyUtil.putInRange(newB, 0, 255);
		return Color.argb(255, newR, newG, newB);
	}
	
	/**
	 * Sum of the absolute channel differences, ignoring alpha, ranging from 0 to 765.
	 */
	public static int calculateColorDistance(int color1, int color2){
		return Math.abs(Color.red(color1) - Color.red(color2))
			+ Math.abs(Color.green(color1) - Color.green(color2))
			+ Math.abs(Color.blue(color1) - Color.blue(color2));
	}

	/**
	 * Picks whichever fixed red, green or blue is farthest from the base, with blue's distance
	 * doubled so it is preferred. On ties blue wins over green, and green over red. For example,
	 * pure blue (0,0,255) scores red 510, green 510 and blue 400, so the result is green.
	 */
	public static int generateAltColor(int baseColor) {
		int red = Color.argb(255, 255, 0, 0);
		int green = Color.argb(255, 100, 255, 100);
		int blue = Color.argb(255, 100, 100, 255);
		
		int colorDistanceRed = calculateColorDistance(baseColor, red);
		int colorDistanceGreen = calculateColorDistance(baseColor, green);
		int colorDistanceBlue = calculateColorDistance(baseColor, blue) * 2;
		
		int max = Math.max(Math.max(colorDistanceRed, colorDistanceGreen), colorDistanceBlue);
		if(max == colorDistanceBlue){
			return blue;
		}
		if(max == colorDistanceGreen){
			return green;
		}
		return red;
	}

	public static int deriveKeyDownColor(int baseKeyColor) {
		// Shifts each channel by 64 for the pressed state. The lock state uses 128 for a stronger
		// contrast.
		return deriveKeyColor(baseKeyColor, 64);
	}
	
	public static int deriveKeyLockColor(int baseKeyColor) {
		return deriveKeyColor(baseKeyColor, 128);
	}
	
	/**
	 * Bright keys (average channel above 128) are darkened by the amount and darker keys are
	 * lightened, with each channel clamped. For example, (200,200,200) gives 136 per channel with
	 * 64 and 72 with 128, while black with 128 gives (128,128,128).
	 */
	private static int deriveKeyColor(int baseKeyColor, int amount) {
		double r = Color.red(baseKeyColor);
		double g = Color.green(baseKeyColor);
		double b = Color.blue(baseKeyColor);
		double shift;
		double newR;
		double newG;
		double newB;
		
		if(((r + g + b) / 3) > 128){
			shift = amount;
			newR = Math.max(0, r-shift);
			newG = Math.max(0, g-shift);
			newB = Math.max(0, b-shift);
		}else{
			shift = amount;
			newR = Math.min(255, r+shift);
			newG = Math.min(255, g+shift);
			newB = Math.min(255, b+shift);
		}
		return Color.argb(255, (int)newR, (int)newG, (int)newB);
	}

	public static boolean isDemoVersion() {
		return versionType == VersionType.BRIGHT_KEYBOARD_DEMO; 
	}
	
	public static boolean isHackingAndDevelopingVersion() {
		return versionType == VersionType.HACKING_AND_DEVEVELOPING; 
	}
	
	public static boolean isABlindAccessibilityVersion() {
		return versionType == VersionType.BLIND_ACCESSIBILITY || versionType == VersionType.BLIND_ACCESSIBILITY_DEV; 
	}
	
	/**
	 * Only the blind accessibility dev build needs a demo key.
	 */
	public static boolean isDemoKeyRequiredVersion() {
		return versionType == VersionType.BLIND_ACCESSIBILITY_DEV; 
	}

	public static boolean isDevVersion() {
		// Only the two dev types count here. isDevelopingFeaturesEnabled also includes the hacking
		// and developing type.
		return versionType == VersionType.BRIGHT_KEYBOARD_DEV 
		|| versionType == VersionType.BLIND_ACCESSIBILITY_DEV; 
	}

	public static boolean isDevelopingFeaturesEnabled() {
		return versionType == VersionType.HACKING_AND_DEVEVELOPING
		|| versionType == VersionType.BRIGHT_KEYBOARD_DEV 
		|| versionType == VersionType.BLIND_ACCESSIBILITY_DEV; 
	}
	
	public static boolean isWriteLogEnabled(Context context) {
		// Decided on the first call only. If resolving the app folder fails, writing is disabled
		// for the rest of the process and the error is reported without a dialog.
		if(BrightKeyboardUtil.writeLogEnabled == null){
			try {
				BrightKeyboardUtil.writeLogEnabled = determineWriteLogEnabled();
			} catch (Exception e) {
				BrightKeyboardUtil.writeLogEnabled = false;
				handleError(context, e, false);
			}
		}
		
		return BrightKeyboardUtil.writeLogEnabled;
	}

	private static boolean determineWriteLogEnabled() throws Exception {
		// Writing is switched on by the presence of an empty-named marker file called
		// enable_writeToLog in the app folder.
		File applicationDir = BrightKeyboardUtil.getApplicationDir();
		return new File(applicationDir, "enable_writeToLog").exists();
	}

	public static boolean doesPaidVersionExist(Context context) {
		// checkSignatures reports SIGNATURE_MATCH only when both named packages are installed and
		// signed alike. The first pair compares the package with itself, so it matches when that
		// package is installed.
		if(context.getPackageManager().checkSignatures("de.renlezo.brightkeyboard", "de.renlezo.brightkeyboard") == PackageManager.SIGNATURE_MATCH){
			return true;
		}else if(context.getPackageManager().checkSignatures("de.renlezo.brightkeyboard", "de.renlezo.hacking_and_developing_keyboard") == PackageManager.SIGNATURE_MATCH){
			return true;
		}else{
			return false;
		}
	}

	public static File getApplicationDir() throws Exception {
		// The folder sits at the external storage root and is named after the build variant's
		// package. mkdir creates only this last level, so a missing root throws before any
		// creation is attempted.
		File externalDirectory = Environment.getExternalStorageDirectory();
		if(!externalDirectory.exists()){
			throw new Exception("Root directory >>" + externalDirectory + "<< does not exist!");
		}
		File result = new File(externalDirectory, BuildVariant.PACKAGE_NAME);
		if(!result.exists()){
			result.mkdir();
		}
		// Checked again after mkdir because mkdir's result is not inspected. This second test
		// decides whether the folder is usable.
		if(!result.exists()){
			throw new Exception("Directory >>" + result + "<< does not exist and could not be created");
		}
		return result;
	}

	public static File getCustomKeyboardsDir() throws Exception{
		// Same create-if-missing pattern as getApplicationDir, one level below it. The custom
		// keyboard files are read from here.
		File result = new File(getApplicationDir(), "customKeyboards");
		if(!result.exists()){
			result.mkdir();
		}
		if(!result.exists()){
			throw new Exception("Directory >>" + result + "<< does not exist and could not be created");
		}
		return result;
	}

	public static File getLookThumbnailsDir() throws Exception{
		File result = new File(getApplicationDir(), "lookThumbnails");
		if(!result.exists()){
			result.mkdir();
		}
		if(!result.exists()){
			throw new Exception("Directory >>" + result + "<< does not exist and could not be created");
		}
		return result;
	}

	public static final String EXTERNAL_KEYBOARD_FILE_ENDING = ".bk_keyboard";
	private static final String CUSTOM_LAYOUT_EXAMPLE_FILE_NAME = "example_1.xml";
	/**
	 * Passed unchanged to EasyKeyCodeManager in performKeyFileCheck.
	 */
	private static final int APPLICATION_CODE = 1694568563;

	public static File getEditorClipboardDir() throws Exception{
		File result = new File(getApplicationDir(), "editorClipboard");
		if(!result.exists()){
			result.mkdir();
		}
		if(!result.exists()){
			throw new Exception("Directory >>" + result + "<< does not exist and could not be created");
		}
		return result;
	}

	public static File getKeyboardToMailFile() throws Exception {
		// Only builds the path in the app folder with the external keyboard file ending. The file
		// is not created here.
		return new File(getApplicationDir(), "keyboardToMail" + EXTERNAL_KEYBOARD_FILE_ENDING);
	}

	public static File getEditorKeyClipboardFile() throws Exception{
		// Resolving this also creates the editor clipboard folder when it is missing.
		return new File(getEditorClipboardDir(), "key.xml");
	}

	public static File getEditorSubLayoutClipboardFile() throws Exception{
		return new File(getEditorClipboardDir(), "sublayout.xml");
	}

	public static File getInternalStorageCachedKeyboardsDir(Context context) throws Exception{
		// Lives in the app's private internal files folder, unlike the external app folder.
		// clearKeyboardCache empties it.
		File result = new File(context.getFilesDir(), "customKeyboards");
		if(!result.exists()){
			result.mkdir();
		}
		if(!result.exists()){
			throw new Exception("Directory >>" + result + "<< does not exist and could not be created");
		}
		return result;
	}

	public static File getInternalStorageEditedKeyboardFile(Context context) throws Exception{
		File dir = new File(context.getFilesDir(), "editedKeyboards");
		if(!dir.exists()){
			dir.mkdir();
		}
		if(!dir.exists()){
			throw new Exception("Directory >>" + dir + "<< does not exist and could not be created");
		}
		// The folder is guaranteed to exist, but the returned file may not exist yet.
		return new File(dir, "edited_keyboard.xml");
	}

	public static void writeCustomKeyboardExampleFilesIfMissing(Context context, boolean ignoreErrors) {
		// Copies a raw layout resource to the example file only when that file is absent, so a
		// user's edited copy is never overwritten.
		try {
			File customKeyboardsDir = getCustomKeyboardsDir();

			File layoutExampleFile = new File(customKeyboardsDir, CUSTOM_LAYOUT_EXAMPLE_FILE_NAME);
			if (layoutExampleFile.exists()) {
				return;
			}
				
			InputStream isLayoutExample = null;
			try {
				isLayoutExample = context.getResources().openRawResource(R.raw.layout_us_no_margin);
				EasyFile.writeFile(layoutExampleFile, EasyFile.readAllStreamData(isLayoutExample, false));
			} catch (Exception e) {
				// The read or write error is wrapped and rethrown. The finally block still closes
				// the stream before the outer catch decides whether to report it.
				throw new Exception("Could not open ressorce", e);
			}finally {
				if(isLayoutExample != null) {
					isLayoutExample.close();
				}
			}
			
		} catch (Exception e) {
			// With ignoreErrors set, every failure, including a missing app folder, is silently
			// dropped.
			if (!ignoreErrors) {
				BrightKeyboardUtil.handleError(context, e, false);
			}
		}
	}

	public static int getVersionCode(Context context) {
		try {
			// Looks up the build variant's package rather than the context's package. Returns 0
			// when that package is not installed.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(BuildVariant.PACKAGE_NAME, 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			EasyAndroidLogger.error(e);
			return 0;
		}
	}

	public static void clearKeyboardCache(Context context) throws Exception {
		File dir = BrightKeyboardUtil.getInternalStorageCachedKeyboardsDir(context);
		// listFiles returns null when the folder cannot be listed, so the empty array makes the
		// loop a no-op. Only top-level entries are deleted.
		File[] files = EasyUtil.nullValue(dir.listFiles(), new File[0]);
		for(File file: files){
			file.delete();
			BrightKeyboardUtil.writeToLogIfEnabled(context, "clearKeyboardCache: deleting old cached custom keyboard '" + file.getAbsolutePath() + "'");
		}

	}

	public static String getAppName(Context context) {
		return context.getString(R.string.app_title);
	}

	public static double calculateKeyWidth(BrightKeyboardKey key, BrightKeyboardKeyboard keyboard) {
		// The key's own configured width wins. When it is null, the keyboard's default key width
		// is used.
		return EasyUtil.nullValue(key.getConfigWidth(), keyboard.getConfigDefaultKeyWidth());
	}

	public static double calculateKeyHeight(BrightKeyboardKey key, BrightKeyboardKeyboard keyboard) {
		return EasyUtil.nullValue(key.getConfigHeight(), keyboard.getConfigDefaultKeyHeight());
	}

	public static boolean performKeyFileCheck(Context context) throws Exception {
		// Manufacturer, model and brand are joined without separators and passed together with the
		// app folder and APPLICATION_CODE.
		String companyString = Build.MANUFACTURER + Build.MODEL + Build.BRAND;
		
		EasyKeyCodeManagerListener listener = new EasyKeyCodeManagerListener(){
			@Override
			public void logDebug(String debugMessage) {
				//no logging in this case!
			}
		};

		EasyKeyCodeManager kcm = new EasyKeyCodeManager(getApplicationDir(), companyString, APPLICATION_CODE, listener);
		// Without the granted permissions the check returns false and the manager is never asked
		// to process the key code.
		if(PermissionsActivity.arePermissionsGranted(context)){
			boolean result;
			result = kcm.processAndVerifyKeyCode();     
			return result;
		}else{
			return false;
		}
			
	}

	public static void toast(Context context, String message, int duration) {
		// Toasts always carry the app icon. The duration is in milliseconds, as the callers pass
		// 2000 or 3000.
		EasyAndroidGUIUtil.toastWithIcon(context, message, getAppIconResourceID(), duration);
	}

	public static int getAppIconResourceID() {
		return R.drawable.icon;
	}

	public static int findImageResourceID(String imageName) throws Exception {
		// Looks the name up among the generated drawable constants by reflection. The fields are
		// static, so getInt(null) reads their ids. A name that is not found throws instead of
		// returning 0.
		Field[] fields = R.drawable.class.getDeclaredFields();
		fields = EasyUtil.nullValue(fields, new Field[0]);
		for(Field field: fields){
			if(field.getName().equals(imageName)){
				return field.getInt(null);
			}
		}

		throw new Exception("Could not find resource for image with name '" + imageName + "'");
	}



	public static int getCustomKeyboardBackgroundColorOrDefault(Context context) {
		// A user-set background wins. Otherwise the default is derived from the custom key colour
		// through generateKeyboardBackgroundColor.
		int customColor = BrightKeyboardOptions.getCustomColor(context);
		int defaultColor = BrightKeyboardUtil.generateKeyboardBackgroundColor(customColor); 
		return BrightKeyboardOptions.getCustomKeyboardBackgroundColor(context, defaultColor);
	}

	public static int getCustomKeyMainTextColorOrDefault(Context context) {
		int defaultColor = Color.argb(255, 255, 255, 255); 
		return BrightKeyboardOptions.getCustomKeyMainTextColor(context, defaultColor);
	}

	public static int getCustomKeyAltTextColorOrDefault(Context context) {
		int customColor = BrightKeyboardOptions.getCustomColor(context);
		// The fallback alt-text colour is the fixed red, green or blue that contrasts most with
		// the custom key colour.
		int defaultColor = BrightKeyboardUtil.generateAltColor(customColor); 
		return BrightKeyboardOptions.getCustomKeyAltTextColor(context, defaultColor);
	}

	public static String getLanguageISO639Part1Code(BrightKeyboardService ime) {
		InputMethodManager inputMethodManager = (InputMethodManager) ime.getSystemService(Context.INPUT_METHOD_SERVICE);
		InputMethodSubtype currentInputMethodSubtype = inputMethodManager.getCurrentInputMethodSubtype();
		// This happens when the input method declares no subtypes. Callers must handle null.
		if(currentInputMethodSubtype == null){
			//no subtype available: no language is used
			return null;
		}
		String langCode = currentInputMethodSubtype.getLocale();
		// Keeps only the part before the first underscore, so "en_US" gives "en". An empty subtype
		// locale yields an empty string.
		Locale locale = new Locale(langCode.split("_")[0]);
		return locale.getLanguage();
	}

	public static void writeKeyboardWithErrorsNodeToMainApplicationDir(EasyXMLNode node) throws Exception {
		File applicationDir = BrightKeyboardUtil.getApplicationDir();
		// Always writes to the same file name, replacing any earlier dump.
		node.write(new File(applicationDir, "keyboardWithErrors.xml"));
	}

	/**
	 * An instance method, unlike the rest of the class. SHOW_FORCED makes the toggle show the soft
	 * keyboard even without an explicit text field request.
	 */
	public void showKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	public static String getCharHandleUnicode(String keyText) {
		// Text such as "U+0041" is parsed as hexadecimal and turned into the matching character,
		// "A". toChars also handles code points above the 16-bit range as surrogate pairs. Bad hex
		// or an out-of-range value gives "?".
		if(keyText.startsWith("U+") || keyText.startsWith("u+")) {
			try {
				int value = Integer.parseInt(keyText.substring(2), 16);
				return ""+ new String(Character.toChars(value));
			}catch(Exception e) {
				return "?";
			}
		}
		// Any other text yields only its first char, so "abc" gives "a". An empty string throws
		// here.
		return ""+keyText.charAt(0);
	}
	

	public static boolean isModifierKey(BrightKeyboardKey keyToReleaseSticky) {
		// Null counts as not a modifier. Exactly five key types count, including SYSTEM_SYMBOL.
		if(keyToReleaseSticky == null){
			return false;
		}
		if(keyToReleaseSticky.getConfigKeyType() == BrightKeyboardKey.KeyType.CAPS_LOCK
			|| keyToReleaseSticky.getConfigKeyType() == BrightKeyboardKey.KeyType.ALT
			|| keyToReleaseSticky.getConfigKeyType() == BrightKeyboardKey.KeyType.SHIFT
			|| keyToReleaseSticky.getConfigKeyType() == BrightKeyboardKey.KeyType.CONTROL
			|| keyToReleaseSticky.getConfigKeyType() == BrightKeyboardKey.KeyType.SYSTEM_SYMBOL
				){
			return true;
		}
		return false;
	}

	public static String getSimpleModeLayoutName(Context context) {
		// On first use the current layout is adopted as the simple-mode layout and persisted, so
		// later calls return it unchanged.
		String layout = BrightKeyboardOptions.getSimpleModeLayoutName(context);
		if(layout == null){
			layout = BrightKeyboardOptions.getCurrentLayoutName(context);
			BrightKeyboardOptions.setSimpleModeLayoutName(context, layout);
		}
		return layout;
	}

	public static String determineLayoutNameToUse(Context context) {
		// Simple mode: only the stored simple layout and its companion are allowed. For example,
		// with simple "A" and companion "B", a current "B" is kept, while a current "C" is reset
		// to "A" and "A" is returned. Without a companion, the current layout is forced to the
		// simple one.
		if(!BrightKeyboardOptions.getUseMultipleKeyboards(context)){
			String currentLayout = BrightKeyboardOptions.getCurrentLayoutName(context);
			String simpleModeLayout = BrightKeyboardOptions.getSimpleModeLayoutName(context);
			if(simpleModeLayout == null){
				// The first call in simple mode adopts the current layout as the simple one and
				// returns it without any checks.
				BrightKeyboardOptions.setSimpleModeLayoutName(context, BrightKeyboardOptions.getCurrentLayoutName(context));
				return currentLayout;
			}
			
			String layoutNameToCheck = getCompanionLayoutName(context, simpleModeLayout);
			boolean isCurrentLayoutNameValid;
			if(layoutNameToCheck == null){
				layoutNameToCheck = simpleModeLayout;
				if(!currentLayout.equals(layoutNameToCheck)){
					BrightKeyboardOptions.setCurrentLayout(context, layoutNameToCheck, "BrightKeyboardUtil.determineLayoutNameToUse");
				}
				isCurrentLayoutNameValid = false;
			}else{
				isCurrentLayoutNameValid = currentLayout.equals(layoutNameToCheck) || currentLayout.equals(simpleModeLayout); 
				if(!isCurrentLayoutNameValid){
					layoutNameToCheck = simpleModeLayout;
					BrightKeyboardOptions.setCurrentLayout(context, layoutNameToCheck, "BrightKeyboardUtil.determineLayoutNameToUse");
				}
			}
			
			
			if(isCurrentLayoutNameValid){
				return currentLayout;
			}else{
				return layoutNameToCheck;
			}
		}
		try {
			List<String> keyboardLayoutsToUse;
			String layoutNameToCheck;
			// Multiple mode: the list and current name depend on orientation only when separate
			// orientation lists are enabled. Landscape then uses its own current-layout setting.
			if(BrightKeyboardOptions.getDifferentKeyboardsForDifferentScreenOrientations(context)){
				if(EasyAndroidGUIUtil.getScreenOrientation(context) == EasyAndroidGUIUtil.Orientation.PORTRAIT){
					keyboardLayoutsToUse = BrightKeyboardOptions.getPortraitKeyboardLayoutNames(context);
					layoutNameToCheck = BrightKeyboardOptions.getCurrentLayoutName(context);
				}else{
					keyboardLayoutsToUse = BrightKeyboardOptions.getLandscapeKeyboardLayoutNames(context);
					layoutNameToCheck = BrightKeyboardOptions.getCurrentLandscapeLayout(context);
				}
			}else{
				keyboardLayoutsToUse = BrightKeyboardOptions.getPortraitKeyboardLayoutNames(context);
				layoutNameToCheck = BrightKeyboardOptions.getCurrentLayoutName(context);
			}
			
			// Falls back to the first listed layout, and uses the stored current layout only for
			// an empty list. Nothing is persisted on this path.
			if(keyboardLayoutsToUse.contains(layoutNameToCheck)){
				return layoutNameToCheck;
			}else if(!keyboardLayoutsToUse.isEmpty()){
				return keyboardLayoutsToUse.get(0);
			}else{
				return BrightKeyboardOptions.getCurrentLayoutName(context);
			}
		}catch(Throwable e) {
			handleError(context, e, false, true);
			return BrightKeyboardOptions.getCurrentLayoutName(context);
		}
	}

	public static boolean readSwitchingKeyboardPossible(Context context) {
		// In simple mode, switching needs a companion layout. In multiple mode it needs at least
		// two layouts in the active list. Errors count as not possible.
		try {
			String simpleModeLayoutName = BrightKeyboardOptions.getSimpleModeLayoutName(context);
			if(!BrightKeyboardOptions.getUseMultipleKeyboards(context)){
				return getCompanionLayoutName(context, simpleModeLayoutName) != null; 
			}
			List<String> keyboardLayoutsToUse;
			if(BrightKeyboardOptions.getDifferentKeyboardsForDifferentScreenOrientations(context)){
				if(EasyAndroidGUIUtil.getScreenOrientation(context) == EasyAndroidGUIUtil.Orientation.PORTRAIT){
					keyboardLayoutsToUse = BrightKeyboardOptions.getPortraitKeyboardLayoutNames(context);
				}else{
					keyboardLayoutsToUse = BrightKeyboardOptions.getLandscapeKeyboardLayoutNames(context);
				}
			}else{
				keyboardLayoutsToUse = BrightKeyboardOptions.getPortraitKeyboardLayoutNames(context);
			}
			return keyboardLayoutsToUse.size() > 1;
			
		}catch(Exception e) {
			handleError(context, e, false, true);
			return false;
		}
	}

	private static String getCompanionLayoutName(Context context, String simpleModeLayout) {
		// A null key returns null before the cache is touched. The first failing read caches an
		// empty map and returns null.
		if(simpleModeLayout == null){
			return null;
		}
		if(cachedCompanionLayoutNames == null){
			try {
				CompanionLayoutNames companionLayoutNames = new CompanionLayoutNames(context.getResources());
				cachedCompanionLayoutNames = companionLayoutNames.readCompanionLayoutNames();
			} catch (Exception e) {
				cachedCompanionLayoutNames = new TreeMap<String, String>();
				handleError(context, e, false);
				return null;
			}
		}
		return cachedCompanionLayoutNames.get(simpleModeLayout);
	}

	//may return null
	public static AppSettings getAppSettings(Context context, String layoutName) {
		// A null context gets the defaults. A new AppSettingsLogic is built on every call, even
		// when the cache is already filled.
		if(context == null){
			return AppSettingsLogic.DEFAULT_APP_SETTINGS;
		}
		AppSettingsLogic appSettingsLogic = new AppSettingsLogic(context.getResources());
		AppSettings result = null;
		
		if(layoutName != null) {
			if(cachedAppSettings == null){
				try {
					cachedAppSettings = appSettingsLogic.readAppSettings();
				} catch (Exception e) {
					cachedAppSettings = new TreeMap<String, AppSettings>();
					handleError(context, e, false);
					// This is the only null result: the call whose read fails. Later calls see the
					// empty cache and fall back to the defaults.
					return null;
				}
			}
			result = cachedAppSettings.get(layoutName);
		}
		if(result == null){
			//fallback to default
			result = AppSettingsLogic.DEFAULT_APP_SETTINGS;
		}
		
		return result;
	}

	//may return null
	public static String changeKeyboardLayout(Context context, int direction) {
		// Simple mode toggles: from the simple layout to its companion, from anything else back to
		// the simple layout. The result is null and nothing changes when no companion exists.
		if(!BrightKeyboardOptions.getUseMultipleKeyboards(context)){
			String currentLayout = BrightKeyboardOptions.getCurrentLayoutName(context);
			String simpleModeLayout = BrightKeyboardOptions.getSimpleModeLayoutName(context);
			if(simpleModeLayout == null){
				simpleModeLayout = BrightKeyboardOptions.getCurrentLayoutName(context);
				BrightKeyboardOptions.setSimpleModeLayoutName(context, simpleModeLayout);
			}
			String layoutNameToCheck;
			if(currentLayout.equals(simpleModeLayout)){
				layoutNameToCheck = getCompanionLayoutName(context, simpleModeLayout);
				if(layoutNameToCheck == null){
					return null;
				}
			}else{
				layoutNameToCheck = simpleModeLayout;
			}
			BrightKeyboardOptions.setCurrentLayout(context, layoutNameToCheck, "BrightKeyboardUtil.changeKeyboardLayout");
			return layoutNameToCheck;
		}

		try {
			List<String> keyboardLayoutsToUse;
			String newKeyboardLayout;
			String layoutNameToCheck;
			if(BrightKeyboardOptions.getDifferentKeyboardsForDifferentScreenOrientations(context)){
				if(EasyAndroidGUIUtil.getScreenOrientation(context) == EasyAndroidGUIUtil.Orientation.PORTRAIT){
					keyboardLayoutsToUse = BrightKeyboardOptions.getPortraitKeyboardLayoutNames(context);
					layoutNameToCheck = BrightKeyboardOptions.getCurrentLayoutName(context);
				}else{
					keyboardLayoutsToUse = BrightKeyboardOptions.getLandscapeKeyboardLayoutNames(context);
					layoutNameToCheck = BrightKeyboardOptions.getCurrentLandscapeLayout(context);
				}
			}else{
				keyboardLayoutsToUse = BrightKeyboardOptions.getPortraitKeyboardLayoutNames(context);
				layoutNameToCheck = BrightKeyboardOptions.getCurrentLayoutName(context);
			}
	
			// A layout not in the list restarts at index 0 and ignores the direction.
			int currentIndex = keyboardLayoutsToUse.indexOf(layoutNameToCheck);
			int newIndex;
			if (currentIndex < 0) {
				newIndex = 0;	
			} else {
				newIndex = currentIndex + direction;
			}
	
			// Wraps around. With [A,B,C], going +1 from C gives index 3 and so A, and going -1
			// from A gives index -1 and so C. An empty list throws on get and ends in the catch,
			// which returns null.
			if(newIndex < 0) {
				newIndex = keyboardLayoutsToUse.size()-1;
			}else if(newIndex >= keyboardLayoutsToUse.size()){
				newIndex = 0;
			}
			newKeyboardLayout = keyboardLayoutsToUse.get(newIndex); 
			// A one-entry list maps back to the same layout, so nothing is saved and null is
			// returned. The change is persisted to the landscape setting only when orientation
			// lists are separate and the screen is not portrait.
			if(!newKeyboardLayout.equals(layoutNameToCheck)){
				if(BrightKeyboardOptions.getDifferentKeyboardsForDifferentScreenOrientations(context)){
					if(EasyAndroidGUIUtil.getScreenOrientation(context) == EasyAndroidGUIUtil.Orientation.PORTRAIT){
						BrightKeyboardOptions.setCurrentLayout(context, newKeyboardLayout, "BrightKeyboardUtil.changeKeyboardLayout");
					}else{
						BrightKeyboardOptions.setCurrentLandscapeLayout(context, newKeyboardLayout);
					}
				}else{
					BrightKeyboardOptions.setCurrentLayout(context, newKeyboardLayout, "BrightKeyboardUtil.changeKeyboardLayout");
				}
				return newKeyboardLayout;
			}
		}catch(Throwable e) {
			handleError(context, e, false, true);
			return null;
		}
		return null;
	}

	public static String getWebSiteURL() {
		// Both blind accessibility types get the accessibility page; every other type gets the
		// general keyboard page.
		if(versionType == VersionType.BLIND_ACCESSIBILITY || versionType == VersionType.BLIND_ACCESSIBILITY_DEV){
			return "http://www.keyboard-app.example/accessibilitykeyboard.html";
		}
		return "http://www.keyboard-app.example/keyboard.html";
	}

	public static String decodeEmojisAndLabels(Context context, String text) {
		// Emoji codes are decoded first and the label codes afterwards, on the already decoded
		// text.
		return KeyboardLabelUtil.decodeLabels(context, EmojiUtil.decodeEmojis(text));
	}

	/**
	 * The parameter named R hides the generated R class inside this method. Parse errors are
	 * wrapped with the resource id, and the stream is closed in every case.
	 */
	public static EasyXMLNode getXMLRootNode(Resources R, int resId) throws Exception {
		InputStream isXMLNode = null;
		try {
			isXMLNode = R.openRawResource(resId);
			EasyXMLNode result = EasyXMLNode.read(isXMLNode);
			return result;
		} catch (Exception e) {
			throw new Exception("Could not open ressorce with id " + resId, e);
		}finally {
			if(isXMLNode != null) {
				isXMLNode.close();
			}
		}
	}

	/**
	 * Returns the part before the first underscore, so "en_us" gives "en". A null name or a name
	 * without an underscore gives "".
	 */
	public static String createDisplayLabelFromKeyboardName(String name) {
		if(name == null) {
			return "";
		}
		int pos = name.indexOf("_");
		if(pos < 0) {
			return "";
		}
		return name.substring(0, pos);
	}

	/**
	 * Throws an unchecked exception with a fixed message for a null value.
	 */
	public static void requireNonNull(Object value) {
		if(value == null) {
			throw new RuntimeException("Object is null");
		}
	}

	public static boolean isUserTestingLogActivated(Context context) {
		// Both options must be on. The advanced testing flag alone does not activate the log.
		return BrightKeyboardOptions.getAdvancedUserTesting(context) && BrightKeyboardOptions.getUserTestingLogActivated(context);
	}
	
	/**
	 * The runnable runs from the dialog's OK callback only when the input equals the password
	 * exactly. A wrong input shows a toast, and cancelling does nothing.
	 */
	public static void checkPassword(final Context context, String label, String hint, final String correctPassword, final Runnable runnable) {
		EasyAndroidGUIUtil.showInputDialog(context, label, hint, new EasyAndroidGUIUtil.InputDialogListener() {
			@Override
			public void okActionPerformed(String inputText) {
				if(correctPassword.equals(inputText)) {
					runnable.run(); 
				}else {
					EasyAndroidGUIUtil.toast(context, context.getString(R.string.general_wrong_password), 2000);
				}
			}
			
			@Override
			public void cancelActionPerformed() {
				//nothing
			}
		});
	}

	/**
	 * The two *_DEV types switch on the dev log paths in isDevVersion. HACKING_AND_DEVEVELOPING
	 * enables only the developing features.
	 */
	public enum VersionType{
		BRIGHT_KEYBOARD,
		BRIGHT_KEYBOARD_DEV,
		BRIGHT_KEYBOARD_DEMO,
		HACKING_AND_DEVEVELOPING, 
		BLIND_ACCESSIBILITY,
		BLIND_ACCESSIBILITY_DEV, 
	}
	
}
