package de.renlezo.brightkeyboard.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import de.renlezo.brightkeyboard.BKUncaughtExceptionHandler;
import de.renlezo.brightkeyboard.R;

/**
 * Asks for the storage permissions (the keyboard keeps its logs, custom keyboards and key files on
 * the external storage) and calls onPermissionsGranted once they are granted, at once when they
 * already are.
 */
public abstract class PermissionsActivity extends Activity {

    private static final int PERMISSIONS_REQUEST_CODE = 1;
    private static final String[] PERMISSIONS = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    protected abstract void onPermissionsGranted();

    public static boolean arePermissionsGranted(Context context) {
        for (String permission : PERMISSIONS) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(this));
        setContentView(R.layout.activity_permissions);

        Button requestButton = (Button) findViewById(R.id.permissions_request_button);
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissionsIfNeeded();
            }
        });

        // Asked once on opening; after a refusal the button asks again.
        requestPermissionsIfNeeded();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also covers permissions granted meanwhile in the system settings.
        if (!isFinishing() && arePermissionsGranted(this)) {
            onPermissionsGranted();
        }
    }

    private void requestPermissionsIfNeeded() {
        // Before Android 6 the permissions are granted on installation.
        if (!arePermissionsGranted(this) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            requestPermissions(PERMISSIONS, PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode == PERMISSIONS_REQUEST_CODE) && !isFinishing() && arePermissionsGranted(this)) {
            onPermissionsGranted();
        }
    }
}
