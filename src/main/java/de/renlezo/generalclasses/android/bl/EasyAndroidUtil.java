package de.renlezo.generalclasses.android.bl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Pair;
import android.view.KeyEvent;

import de.renlezo.generalclasses.bl.DataConversion;
import de.renlezo.generalclasses.bl.EasyUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Set;

//for copy and paste:
//for text resource: android.content.res.Resources res  --> e.g.: context.getResources()

/**
 * <P>Android specific util methods </P>
 *
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class EasyAndroidUtil {
	
	/**
	 * copies a text to the android clipboard
	 * 
	 * @param context 
	 * @param text the text
	 */
	public static void copyTextToClipboard(Context context, String text){
        // This uses the text-only clipboard API, which also exists on the old platform levels this
        // class targets.
        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
        clipboard.setText(text);
	}
	
	/**
	 * returns a text from the clipboard
	 * @param context
	 * @return the text from the clipboard or null
	 */
	public static String getTextFromClipboard(Context context) {
		android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
        
		CharSequence charSequence = clipboard.getText();
		if (charSequence == null){
		    return null;
		}
    	// This turns a non-null CharSequence into a String. An empty clipboard stays null.
    	return "" + charSequence;
	}
	

    /**
     * Digits are stripped one at a time, leaving only separators, spaces or letters of the
     * formatted date.
     */
    private static String removeNumbers(String text) {
        for (char i = '0'; i <= '9'; i++){
            text = text.replace("" + i, "");
        }
        return text;
    }

	/**
	 * <p>returns a date format string of the current android locale settings</p>
	 * <p>(yyyy = year, MM = month, dd = day)<br/>
     * <p>Samples: &quot;dd.MM.yyyy&quot;, &quot;yyyy-MM-dd&quot;, &quot;MM/dd/yyyy&quot;</p>
	 * @param context
	 * @return the string described above
	 */
	public static String getDateFormatString(Context context) {
		String formattedDate = DateFormat.getDateFormat(context).format(new Date()); //formattedDate = e.g. "25.11.2017"
		formattedDate = removeNumbers(formattedDate); //             = e.g. ".."
		
		// The separator defaults to '-' when none of '-', '.', '/' occurs. '-' is checked first,
		// so it wins when several of them appear.
		char separator = '-';
		if (formattedDate.contains("-")){
		    separator = '-';
		}else if (formattedDate.contains(".")){
		    separator = '.';
		}else if (formattedDate.contains("/")){
		    separator = '/';
		}

		String result = "";
	    // The locale order, e.g. ['d','M','y'], together with '.' gives "dd.MM.yyyy". The
	    // separator goes only between fields, never first.
	    char[] dateFormatOrder = DateFormat.getDateFormatOrder(context);
	    for (char element : dateFormatOrder){
	    	if (result.length() > 0){
	    		result += separator;
	    	}
	    	if (element == DateFormat.MONTH  ){ // 'M'
	    		result += "MM"; 
	    	}
	    	if (element == DateFormat.DATE   ){// 'd'
	    		result += "dd"; 
	    	}
	    	if (element == DateFormat.YEAR   ){// 'y'
	    		result += "yyyy"; 
	    	}
	    }
		return result;
	}

	/**
	 * <p>returns a time format string of the current android locale settings</p>
	 * <p>(HH/hh = hours, mm = minutes, ss = seconds, a = am/pm)</P>
	 * <ul>
	 * <li>Samples for hh:mm (12h): "03:24 am" or "11:04 pm"</li>
	 * <li>Samples for HH:mm (24) : "03:24" or "23:14"</li>
     * </ul>
	 * 
	 * @param context
	 * @param isSeconds if set, the format will show the seconds (12:52:10)
	 * @param isHundredths if set, the format will show the hundredth parts of seconds (12:52:10:11)
	 * @return the string described above
	 */
	public static String getTimeFormatString(Context context, boolean isSeconds, boolean isHundredths) {
		boolean is24Hour = DateFormat.is24HourFormat(context);
		
		String result;
		String addon = "";
		// In 12-hour mode the " a" marker is appended after seconds and hundredths. With both
		// flags set the result is "hh:mm:ss:SS a".
		if (is24Hour){
		    result = "HH";
		}else{
		    result = "hh";
		    addon = " a";
		}
		result += ":mm";
		if (isSeconds){
			result += ":ss";
		}
		if (isHundredths){
			result += ":SS";
		}
		result += addon;

		return result;
	}

	
	/**
	 * <p>returns a date and time format string of the current android locale settings</p>
	 * 
	 * @param context
	 * @param isSeconds if set, the format will show the seconds (12:52:10)
	 * @param isHundredths if set, the format will show the hundredth parts of seconds (12:52:10:11)
	 * @return the string described above
	 */
	public static String getDateAndTimeFormatString(Context context, boolean isSeconds, boolean isHundredths) {
		// Date and time are joined by one space, e.g. "dd.MM.yyyy HH:mm".
		return getDateFormatString(context) + " " + getTimeFormatString(context, isSeconds, isHundredths);
	}

	
	/**
	 * <p>saves an android {@link Bitmap} to a file<br/>
	 * (with 90% quality setting)</P>
	 * 
	 * @param bitmap the android image
	 * @param destination the destination file
	 * @throws Exception
	 */
	public static void saveImageAsPNG(Bitmap bitmap, File destination) throws Exception{
		saveImageAsPNG(bitmap, destination, 90);
	}
	
	
	/**
	 * <p>saves an android {@link Bitmap} to a file</p>
	 * 
	 * @param bitmap the android image
	 * @param destination the destination file
	 * @param quality The quality (a number from 0 to 100) hint to the compressor, 0=&gt;compress for small size, 100=&gt;compress for max quality.
	 * @throws Exception
	 */
	public static void saveImageAsPNG(Bitmap bitmap, File destination, int quality) throws Exception{
	    // Both nulls are rejected before the stream is opened, so no destination file is created
	    // or truncated for bad input.
	    if (bitmap == null){
	        throw new Exception("parameter bitmap is null");
	    }
	    if (destination == null){
	        throw new Exception("parameter destination is null");
	    }
		FileOutputStream out = null;
		try {
		    // Opening the stream creates the file or truncates an existing one.
		    out = new FileOutputStream(destination);
		    // PNG is a lossless format, the quality is ignored
		    bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
		} catch (Exception e) {
			throw new Exception("Could not save bitmap to destination '"+destination.getAbsolutePath()+"'", e);
		} finally {
		    if (out != null) {
		        out.close();
		    }
		}
	}
	
    /**
     * extracts the content of a resource to a destination file
     * 
     * @param resources
     * @param resourceID
     * @param destination
     * @throws Exception
     */
    public static void saveResourceAsFile(Resources resources, int resourceID, File destination) throws Exception{
        InputStream inputStream = null;
        FileOutputStream output = null;
        try{
            inputStream = resources.openRawResource(resourceID);
            output = new FileOutputStream(destination);
            byte[] buffer = new byte[1024];
            int size = 0;
            // Only the count actually read is written, since the last chunk is usually shorter
            // than the 1024-byte buffer.
            while ((size = inputStream.read(buffer)) != -1){
                output.write(buffer, 0, size);
            }
        }catch(Exception e){
            throw new Exception("Error writing resource with ID " + resourceID + " to file '" + destination.getAbsolutePath() + "'", e);
        }finally{
            if (inputStream != null){
                inputStream.close();
            }
            if (output != null){
                output.close();
            }
        }
    }
	
	/**
	 * reads a raw resource identified by 'resourceID' and returns it as byte[]
	 * 
	 * @param resources
	 * @param resourceID the resourceID to read
	 * @return the contents of the resource as byte[]
	 * @throws Exception
	 */
	public static byte[] getResourceAsByteArray(Resources resources, int resourceID) throws Exception {
		InputStream inputStream = null;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try{
			inputStream = resources.openRawResource(resourceID);
			byte[] buffer = new byte[1024];
			int size = 0;
			while ((size = inputStream.read(buffer)) != -1){
				output.write(buffer, 0, size);
			}
		}catch(Exception e){
			throw new Exception("Error reading resource with ID "+resourceID, e);
		}finally{
			if (inputStream != null){
				inputStream.close();
			}
			if (output != null){
				// Closing a ByteArrayOutputStream has no effect, so toByteArray() still works
				// after the finally block.
				output.close();
			}
		}
		return output.toByteArray();
	}
	
	/**
	 * returns the text of a raw resource
	 * 
	 * @param resources
	 * @param resourceID the resourceId of a raw resource
	 * @return the text
	 * @throws Exception
	 */
	public static String getResourceAsString(Resources resources, int resourceID) throws Exception {
		// The bytes are decoded with the platform default charset.
		return new String(getResourceAsByteArray(resources, resourceID));
	}
	
	/**
	 * launch an email-client and send a content without attachment
	 * 
	 * @param context android context
	 * @param targetMailAddress the mail address the mail is send to
	 * @param subject subject of the message
	 * @param text text of the message
	 * @throws Exception thrown when there is no email client installed
	 */
	public static void sendEMail(Context context, String targetMailAddress, String subject, String text) throws Exception{
		// The String cast picks the URI-string overload. A bare null would be ambiguous between
		// the File and String versions.
		sendEMail(context, targetMailAddress, subject, text, (String)null);
	}
	
	/**
	 * launch an email-client and send an attachment and a content
	 * 
	 * @param context android context
	 * @param targetMailAddress the mail address the mail is send to
	 * @param subject subject of the message
	 * @param text text of the message
	 * @param attachment optional the attachment that will be send
	 * @throws Exception thrown when there is no email client installed
	 */
	public static void sendEMail(Context context, String targetMailAddress, String subject, String text, File attachment) throws Exception{
		Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		// The rfc822 type narrows the chooser to mail apps.
		sendIntent.setType("message/rfc822");
		// A null address becomes an empty recipient array rather than a null extra.
		sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL  , targetMailAddress != null ? new String[]{targetMailAddress}: new String[]{});
		sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT   , text);
		// optional: attachment
		if(attachment != null){
			sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attachment));
		}
		try{
			// A null address appears as "null" in the chooser title.
			context.startActivity(Intent.createChooser(sendIntent, "Send mail... ("+targetMailAddress+")"));
		}catch(ActivityNotFoundException e){
			throw new Exception("There are no email clients installed.", e);
		}
	}
	
	/**
	 * sends an email with an attachment reference (e.g. GoogleDrive)
	 * 
	 * @param context
	 * @param targetMailAddress
	 * @param subject
	 * @param text
	 * @param attachmentUri can be a download link from google drive: https://drive.google.com/...&export=download
	 * @throws Exception thrown when there is no email client installed
	 */
	public static void sendEMail(Context context, String targetMailAddress, String subject, String text, String attachmentUri) throws Exception{
		Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		sendIntent.setType("message/rfc822");
		sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL  , targetMailAddress != null ? new String[]{targetMailAddress}: new String[]{});
		sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT   , text);
		// optional: attachment
		if(attachmentUri != null){
			// The string is passed through Uri.parse as is, so a remote download link can be
			// attached by reference.
			sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(attachmentUri));
		}
		try{
			context.startActivity(Intent.createChooser(sendIntent, "Send mail... ("+targetMailAddress+")"));
		}catch(ActivityNotFoundException e){
			throw new Exception("There are no email clients installed.", e);
		}
	}
	
	/**
	 * extracts the content of a raw android resource to a destination file specified by 'destination'
	 * 
	 * @param context
	 * @param resourceID
	 * @param destination
	 * @throws Exception
	 */
	public static void writeResourceToFile(Context context, int resourceID, File destination) throws Exception{
		InputStream inputStream = null;
		FileOutputStream output = null;

		try{
			inputStream = context.getResources().openRawResource(resourceID);
			output = new FileOutputStream(destination);
			byte[] buffer = new byte[1024];
			int size = 0;
			while ((size = inputStream.read(buffer)) != -1){
				output.write(buffer, 0, size);
			}
		}catch(Exception e){
			throw new Exception("Could not write resource ID "+resourceID+", to file '"+destination.getAbsolutePath()+"'", e);
		}finally{
			if (inputStream != null){
				inputStream.close();
			}
			if (output != null){
				output.close();
			}
		}
	}

	/**
	 * restarts an activity
	 * 
	 * @param activity the activity to restart
	 */
	public static void restartActivity(Activity activity){
		// The original intent is reused so that the new instance receives the same action and
		// extras. The zero transitions before and after finish(), plus the NO_ANIMATION flag, keep
		// the restart from animating.
		Intent intent = activity.getIntent();
		activity.overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.finish();
		activity.overridePendingTransition(0, 0);
		activity.startActivity(intent);
	}

	
	/**
	 * This formats one throwable without its causes. An empty localized message falls back to
	 * getMessage().
	 */
	private static String singleExceptionToString(Throwable exception){
		if (exception == null){
			return null;
		}

		StringBuilder stringBuilder = new StringBuilder();
		
		String localizedMessage = exception.getLocalizedMessage();
		if ((localizedMessage == null) || (localizedMessage.length() == 0)){
			localizedMessage = exception.getMessage();
		}
		stringBuilder.append("'"+exception+"':'"+localizedMessage+"'");
		StackTraceElement[] trace = exception.getStackTrace();
		for (StackTraceElement element : trace) {
			stringBuilder.append("\n   at "+element.getFileName()+":"+element.getMethodName()+":"+element.getLineNumber());
		}

		return stringBuilder.toString(); 
	}
	
	/**
	 * <p>shows also the message of the exception (compare to {@link EasyUtil#toString(Throwable)})</p>
	 * <p>bug in Android: ({@link Throwable#toString()} does not always show the error message)</p>
	 * 
	 * @param exception
	 * @return the same as {@link EasyUtil#toString(Throwable)} plus the exception message
	 */
	public static String toStringAndroidBugfix(Throwable exception){
		try{
			if (exception == null){
				return "null";
			}
			String result= EasyUtil.toString(exception);
			//searches for some situation where the exception toString method does not work properly for android (there is no error message in the output)
			if (result.length() == 0){
				StringBuilder stringBuilder = new StringBuilder();
				Throwable current=exception;
				while (current != null){
					if (stringBuilder.length() > 0){
						stringBuilder.append("\nCaused by:\n");
					}
					stringBuilder.append(singleExceptionToString(current));
					
					current = current.getCause();
				}
				result = stringBuilder.toString();
			}
			return result;
		}catch(Throwable unexpected){
			return ""+unexpected;
		}
	}

	/**
	 * <p>converts an android {@link Intent} to a String (like {@link #toString()}) does</p>
	 * 
	 * @param intent the intent to convert
	 * @return the String
	 */
	public static String toString(Intent intent){
		if (intent == null){
			return "null";
		}
		
		StringBuilder result = new StringBuilder();
		
		result.append(" - action = "      + EasyUtil.quote(intent.getAction()));
		result.append("\n - categories: " + EasyUtil.toString(intent.getCategories(), "\n    - '", "'", ""));
		
		result.append("\n - data: ");
		Uri data = intent.getData();
		if (data == null){
			result.append("null");
		}else{
			result.append(" path = '"+data.getPath()+"', encodedPath = '"+data.getEncodedPath()+"'");
		}
		
		ComponentName component = intent.getComponent();
		result.append("\n - component:");
		if (component == null){
			result.append("null");
		}else{
			result.append("'"+component.flattenToString()+"'");
		}
		
		Bundle extras = intent.getExtras();
		result.append("\n - extras: ");
		if (extras == null){
			result.append("null");
		}else{
			Set<String> keyset = extras.keySet();
			for (String key : keyset) {
				result.append("\n    - '"+key+"' -> '"+extras.get(key)+"'");
			}
		}
		
		return result.toString();
	}
	
	/**
	 * opens a webbrowser and shows the passed Url
	 * 
	 * @param context
	 * @param url
	 */
	public static void openURLInBrowser(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	
	
	/**
	 * There is one bracketed bit group per byte, four groups per int.
	 */
	private static String toBitsString(int value){
		StringBuilder result = new StringBuilder("");
		byte[] bytes = DataConversion.convertTo4ByteArray(value);
		for (byte singleByte : bytes) {
			result.append("["+DataConversion.convertToBitsString(singleByte)+"]");
		}
		return result.toString();
		
	}

	/**
	 * creates a String for a KeyEvent
	 *
	 * @param event
	 * @return the String
	 */
	public static String toString(KeyEvent event){
		if (event == null){
			return "null";
		}
	    StringBuilder b = new StringBuilder();
	    b.append("KeyEvent{");
	    b.append("action=");
		int action = event.getAction();
		// 0, 1 and 2 are KeyEvent.ACTION_DOWN, ACTION_UP and ACTION_MULTIPLE.
		if (action == 0){
			b.append("down");
		}else if (action == 1){
			b.append("up");
		}else if (action == 2){
			b.append("multiple");
		}else{
			b.append("unknownID:"+action);
		}
		b.append(", displayLabel= '"+event.getDisplayLabel()+"'");
		b.append(", characters = >>"+event.getCharacters()+"<<");
		b.append(", flags= int:"+event.getFlags()+";bits:"+toBitsString(event.getFlags()));
		b.append(", keyCode= "+event.getKeyCode());
		b.append(", metaState= int:"+event.getMetaState()+";bits:"+toBitsString(event.getMetaState()));
		b.append(", scanCode= "+event.getScanCode());
		b.append(", unicodeChar= "+event.getUnicodeChar());
		b.append(", shift= "+event.isShiftPressed());
		b.append(", alt= "+event.isAltPressed());
		b.append(", sym= "+event.isSymPressed());
		b.append(", deviceID = "+event.getDeviceId());
		b.append(", downTime= '"+event.getDownTime()+"'");
		b.append(", eventTime= '"+event.getEventTime()+"'");
		b.append(", repeatCount= "+event.getRepeatCount());
		b.append(", canceled= "+event.isCanceled());
		b.append(", longPress= "+event.isLongPress());
		b.append(", printingKey= "+event.isPrintingKey());
		b.append(", system= "+event.isSystem());
		b.append(", tracking= "+event.isTracking());
		
	    b.append("}");
	    
	    return b.toString();
	}
	
	/**
	 * creates a String for a RectF
	 * 
	 * @param rectF
	 */
	public static String toString(RectF rectF){
		if (rectF == null){
			return "null";
		}
		return "RectF{"+rectF.left+", "+rectF.top+", "+rectF.right+", "+rectF.bottom+"}";		
	}
	
	
	/**
	 * simulates the pressing onto the home button
	 * 
	 * @param context
	 */
	public static void goToHomeScreen(Context context){
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK is required when the context is not an Activity, e.g. a Service or the
		// application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
    /**
     * creates a string representation of an android {@link Pair} object
     * 
     * @param <X>
     * @param <Y>
     * @param pair
     * @return the string representation
     */
    public static <X, Y> String toString(Pair<X, Y> pair){
        if (pair == null){
            // Unlike the other toString helpers, a null pair gives "Pair{null}" and not "null".
            return "Pair{null}";
        }
        return "Pair{"+pair.first+", "+pair.second+"}";
    }
	
	
    /**
     * transforms an android colour value into a string representation
     * (e.g. white = "[a=255,r=255,g=255,b=255]")
     * 
     * @param color
     * @return the string described above
     */
	public static String colorToString(Integer color){
		if (color == null){
			return "null";
		}
		// Each channel is one 8-bit field of the ARGB int. 0xFFFF0000 gives [a=255,r=255,g=0,b=0].
		String a = "a="+Color.alpha(color);
		String r = "r="+Color.red(color);
		String g = "g="+Color.green(color);
		String b = "b="+Color.blue(color);
		return "["+a+","+r+","+g+","+b+"]";
	}
	

}
