/*
 * Static logger that tags each message with its caller's file name, method and line, drops
 * messages below a minimum level, and writes the rest to LogCat under one fixed tag. When a log
 * file is set, it also appends a timestamped copy of each message to that file. Every public level
 * method calls logAndGenerateLocation, which reads the call stack and hands off to log, which
 * formats and writes. The log file, the threshold and the date formatter are shared static state.
 */
package de.renlezo.generalclasses.android.bl;

import android.util.Log;

import de.renlezo.generalclasses.bl.EasyFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**<p> Logger that writes to LogCat </p>
*  <p>(messages are enhanced by file location information)</p>
*/
public class EasyAndroidLogger {
	
	public enum LogLevel {
		DEBUG, INFO, WARNING, ERROR
	}
	private final static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss");

	private static File logFile;
	private static LogLevel logLevel = LogLevel.DEBUG;
	
	/**
	 * after calling this method all messages will also be written to a file
	 */
	public static void setLogFile(File logFile){
		EasyAndroidLogger.logFile = logFile;
	}
	
	
	private static void logAndGenerateLocation(LogLevel logLevel, String message){
		StackTraceElement[] ste = new Exception().getStackTrace();
		
		String classname = "?";
		String functionName = "?";
		int line = 0;
		if (ste.length < 3 ){
			// not enough stack information
		}else{
			// Index 0 is logAndGenerateLocation and index 1 is the public level method, so index 2
			// is the caller; putting another method between them would shift this index.
			StackTraceElement stackLine = ste[2];
			if (stackLine == null){
				classname = "???";
				functionName = "???";
				line = -1;
			}else{
				classname = stackLine.getFileName();
				if (classname == null){
					// With no file name, the frame's string form is used and cut at its last dot.
					classname = "" + ste[2];
					int dotIndex = classname.lastIndexOf(".");
					if (dotIndex >= 0){
						classname = classname.substring(0, dotIndex);
					}
				}else{
					//cuts the ending ".java"
					if (classname.endsWith(".java")){
						classname = classname.substring(0, classname.length() - 5);
					}
				}
				functionName = stackLine.getMethodName();
				line = stackLine.getLineNumber();
			}
		}
		log(logLevel, classname, functionName, line, message);
	}
	
	/**
	 * Maps levels to ranks from 1 (DEBUG) to 4 (ERROR); null ranks 0, so a null threshold lets
	 * every message through.
	 */
	private static int getLogLevelNumber(LogLevel logLevel){
		if (logLevel == null){
			return 0;
		}
		if (logLevel == LogLevel.DEBUG){
			return 1;
		}
		if (logLevel == LogLevel.INFO){
			return 2;
		}
		if (logLevel == LogLevel.WARNING){
			return 3;
		}
		if (logLevel == LogLevel.ERROR){
			return 4;
		}
		return 5;
	}
	
	private static void log(LogLevel logLevel, String classname, String functionName, int line, String message){
		String lineString = "";
		// An unknown line (0, or -1 for a null frame) leaves out the ":n" part.
		if (line > 0){
			lineString = ":"+line;
		}
		
		// A message is dropped when the threshold ranks higher; with a WARNING threshold (3), an
		// INFO message (2) is dropped.
		if (getLogLevelNumber(EasyAndroidLogger.logLevel) > getLogLevelNumber(logLevel)){
			return;
		}
		
		if (classname.endsWith(".java")){
			classname = classname.substring(0, classname.length()-5); //cuts the ending ".java"
		}
		// For example, "MainActivity.onCreate:42>started".
		String finalMessage = classname +"."+functionName+ lineString +">" +message; 
		if (logLevel == LogLevel.WARNING){
			Log.w("EasyAndroidLogger", finalMessage);
		}else if (logLevel == LogLevel.DEBUG){
			Log.d("EasyAndroidLogger", finalMessage);
		}else if (logLevel == LogLevel.INFO){
			Log.i("EasyAndroidLogger", finalMessage);
		}else if (logLevel == LogLevel.ERROR){
			Log.e("EasyAndroidLogger", finalMessage);
		}
		
		if (logFile != null){
			try{
				String timestamp;
				// SimpleDateFormat is not thread-safe, and this shared instance can be used from
				// any logging thread.
				synchronized (TIME_FORMAT){
					timestamp = TIME_FORMAT.format(new Date());
				}
				EasyFile.addLineToFile(logFile.getAbsolutePath(), timestamp+":"+ finalMessage);
			}catch (Exception e) {
				Log.e("EasyAndroidLogger", EasyAndroidUtil.toStringAndroidBugfix(new Exception("Could not write to log file '"+logFile.getAbsolutePath()+"'", e)));
			}
		}
	}
	
	/**
	 * log information with the priority DEBUG
	 */
	public static void debug(String message){
		logAndGenerateLocation(LogLevel.DEBUG, message);
	}
	/**
	 * log information with the priority INFO
	 */
	public static void info(String message){
		logAndGenerateLocation(LogLevel.INFO, message);
	}
	/**
	 * log information with the priority WARNING
	 */
	public static void warn(String message){
		logAndGenerateLocation(LogLevel.WARNING, message);
	}
	
	/**
	 * log information with the priority ERROR
	 */
	public static void error(String message){
		logAndGenerateLocation(LogLevel.ERROR, message);
	}
	
	public static void error(Throwable throwable){
		logAndGenerateLocation(LogLevel.ERROR, EasyAndroidUtil.toStringAndroidBugfix(throwable));
	}
	
	
}
