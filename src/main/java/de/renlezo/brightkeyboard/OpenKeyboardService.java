/*
 * Runs a started (not bound) Android service that owns one ongoing notification for opening the
 * keyboard. `startAndShowNotification` and `startAndHideNotification` send a command extra to
 * `onStartCommand`, which dispatches on it. The shown notification carries a PendingIntent back to
 * this same service with the open-keyboard command, so a tap comes back through `onStartCommand`
 * to `openKeyboard`. That method uses the input method manager and, if one has been registered
 * through `setBrightKeyboardService`, the static keyboard service reference. The notification
 * channel is created in `onCreate`, so it exists before any notify call on API 26 and above.
 */
package de.renlezo.brightkeyboard;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import de.renlezo.generalclasses.android.bl.EasyAndroidLogger;

/**
 * Shows an ongoing notification which opens the {@link BrightKeyboardService} keyboard when tapped.
 */
public class OpenKeyboardService extends Service {

    /**
     * One fixed ID, so showing again replaces the same notification and hiding cancels it.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final String NOTIFICATION_CHANNEL_ID = "OpenKeyboardService:Main";
    private static final String PARAM_NAME_SERVICE_COMMAND = "command";
    private static final String SERVICE_COMMAND_VALUE_OPEN_KEYBOARD = "openKeyboard";
    private static final String SERVICE_COMMAND_VALUE_SHOW_NOTIFICATION = "showNotification";
    private static final String SERVICE_COMMAND_VALUE_HIDE_NOTIFICATION = "hideNotification";
    /**
     * Static and shared across instances; null until the keyboard service registers itself, in
     * which case `openKeyboard` relies on the input method manager alone.
     */
    private static BrightKeyboardService service;


    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces the process-wide default handler each time this service is created.
        Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(this));
        createNotificationChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system may restart the service with a null intent; such starts and
        // intents without a command do nothing and keep the service sticky.
        if (intent == null){
            return START_STICKY;
        }
        Bundle extras  = intent.getExtras();
        if (extras == null){
            return START_STICKY;
        }
        Object commandObject  = extras.get(PARAM_NAME_SERVICE_COMMAND);
        if (commandObject == null){
            return START_STICKY;
        }
        // Commands are compared as strings; an unknown command is ignored and the service stays
        // sticky.
        if (SERVICE_COMMAND_VALUE_OPEN_KEYBOARD.equals(commandObject)){
            openKeyboard();
        }else if (SERVICE_COMMAND_VALUE_SHOW_NOTIFICATION.equals(commandObject)){
            showNotification();
        }else if (SERVICE_COMMAND_VALUE_HIDE_NOTIFICATION.equals(commandObject)){
            hideNotification();
            // After hiding, the service stops itself and asks not to be restarted.
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Cancels the notification by its fixed ID and then stops the service, since nothing remains
     * for it to do.
     */
    private void hideNotification() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(NOTIFICATION_ID);
        this.stopSelf();
    }

    public static void startAndShowNotification(Context context){
        Intent serviceIntent = new Intent(context, OpenKeyboardService.class);
        serviceIntent.putExtra(PARAM_NAME_SERVICE_COMMAND, SERVICE_COMMAND_VALUE_SHOW_NOTIFICATION);
        context.startService(serviceIntent);
    }

    public static void startAndHideNotification(Context context){
        Intent serviceIntent = new Intent(context, OpenKeyboardService.class);
        serviceIntent.putExtra(PARAM_NAME_SERVICE_COMMAND, SERVICE_COMMAND_VALUE_HIDE_NOTIFICATION);
        context.startService(serviceIntent);
    }

    /**
     * Toggles the soft input twice with SHOW_FORCED, the second time with HIDE_IMPLICIT_ONLY. If a
     * keyboard service is registered, it is then asked directly to show its window and refresh its
     * input view. Any error from that call is logged and not propagated.
     */
    private void openKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        if (service != null){
            try {
                service.showWindow(true);
                service.updateInputViewShown();
            }catch (Throwable e){
                EasyAndroidLogger.error(e);
            }
        }
    }

    private void showNotification() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, OpenKeyboardService.class);
        intent.putExtra(PARAM_NAME_SERVICE_COMMAND, SERVICE_COMMAND_VALUE_OPEN_KEYBOARD);
        // Request code 0 and flags 0 are used for the only PendingIntent this service makes; the
        // intent targets this service with the open-keyboard command.
        PendingIntent contentIntent = PendingIntent.getService(this, 0, intent, 0);

        Notification.Builder notificationBuilder = new Notification.Builder(this)
                .setContentTitle(BrightKeyboardUtil.getAppName(this))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(contentIntent)
                .setOngoing(true);
        // The channel ID is set only where channels exist, matching the version check in
        // `createNotificationChannel`.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }
        mNotificationManager.notify(NOTIFICATION_ID, notificationBuilder.getNotification());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers use the static start methods.
        return null;
    }

    /**
     * Called from outside to make the keyboard service reachable by `openKeyboard`; passing null
     * disables the direct show.
     */
    public static void setBrightKeyboardService(BrightKeyboardService service) {
        OpenKeyboardService.service = service;
    }

    /**
     * Android requires a notification channel
     */
    private void createNotificationChannel(){
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }

        CharSequence name = getString(R.string.keyboard_service_notification_channel_name);
        String description = getString(R.string.keyboard_service_notification_channel_description);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
        channel.setDescription(description);
        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);

    }
}
