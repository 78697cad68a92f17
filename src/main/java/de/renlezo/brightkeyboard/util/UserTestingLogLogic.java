/*
 * Appends timestamped lines to a user-testing log file, but only when the instance was created as
 * active. Each line is prefixed with the version string and the current time. Messages use "{}"
 * placeholders filled in order from the varargs. clearLogFile starts the file over with
 * environment info.
 */
package de.renlezo.brightkeyboard.util;

import android.app.Activity;
import android.content.Context;

import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.generalclasses.bl.EasyFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserTestingLogLogic {
    /**
     * Shared by all instances. It produces the time stamp inside each log line.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss");
    private boolean active = false;
    private final Context context;

    /**
     * Static, so every new instance overwrites the version string that all instances use.
     */
    private static String versionInfo;

    public UserTestingLogLogic(Context context, boolean active) {
        this.context = context;
        this.active = active;
        versionInfo = BrightKeyboardUtil.renderVersionStringIgnoreErrors(context);
    }

    /**
     * Replaces each "{}" in turn with the next parameter. For example, "a {} b {}" with (1) gives
     * "a 1 b {missing}", and "x {}" with (1, 2) gives "x 1{extraParam:2}". A format with no "{}"
     * is returned unchanged, and any parameters are dropped.
     */
    private String buildString(String format, Object... parameters){
        StringBuilder builder = new StringBuilder();
        int paramIndex = 0;
        int curPos = 0;
        int newPos = format.indexOf("{}");
        if(newPos < 0){
            return format;
        }
        while(newPos >= 0){
            builder.append(format.substring(curPos, newPos));
            if(paramIndex < parameters.length) {
                builder.append(parameters[paramIndex]);
            }else{
                builder.append("{missing}");
            }
            curPos = newPos + "{}".length();
            newPos = format.indexOf("{}", curPos);
            paramIndex++;
        }
        builder.append(format.substring(curPos));

        for(int i = paramIndex; i < parameters.length; i++){
            builder.append("{extraParam:" + parameters[i] + "}");
        }

        return builder.toString();

    }

    public void log(String msg, Object... values){
        // When inactive, nothing is formatted or written.
        if(!active)return;
        try {
            if(msg == null)msg = "";
            msg = buildString(msg, values);
            msg = versionInfo + ", " + TIME_FORMAT.format(new Date()) + "> " + msg;

            // String.getBytes() uses the platform default charset for the file contents.
            String textToWrite = new String(msg + "\n");
            EasyFile.appendToFile(BrightKeyboardUtil.getUserTestingLogFile().getAbsolutePath(), textToWrite.getBytes());
        }catch (Throwable e){
            BrightKeyboardUtil.handleError(context, e, false, false);
        }
    }

    private String processObjects(String msg, Object[] values) {
        if(msg == null)msg = "";
        for(Object singleValue : values) {
            msg += "{" + singleValue + "}";
        }
        return msg;
    }

    public static void clearLogFile(Activity context){
        try {
            File logFile = BrightKeyboardUtil.getUserTestingLogFile();
            // The file is deleted before writing, so the environment info followed by a blank line
            // becomes the start of the new log.
            logFile.delete();

            String info = BrightKeyboardUtil.readEnvironmentInfoString(context);
            info = info + "\n\n";
            EasyFile.appendToFile(logFile.getAbsolutePath(), info.getBytes());
        }catch (Exception e){
            BrightKeyboardUtil.handleError(context, e, true);
        }
    }



}
