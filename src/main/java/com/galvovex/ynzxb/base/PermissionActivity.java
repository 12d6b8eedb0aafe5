/*
 * Runs a permission request in steps. showPermissionDialog reports onStart and succeeds at once
 * when every permission is already granted. Otherwise it keeps the callback and shows an
 * explanation dialog whose OK starts the system request. onRequestPermissionsResult then gives
 * that stored callback one result. Only one callback is held, so a second dialog opened before the
 * first result replaces it.
 */
package com.galvovex.ynzxb.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.galvovex.ynzxb.digital.callback.PermissionCallback;

/** Asks for runtime permissions after a dialog that says what they are for. */
public class PermissionActivity extends Activity {
    /**
     * onRequestPermissionsResult answers only this request code; BaseActivity's phone-state
     * request uses REQUEST_PERMISSIONS + 1 = 101, which is therefore ignored here.
     */
    protected static final int REQUEST_PERMISSIONS = 100;
    private PermissionCallback<Boolean> permissionCallback;

    public void showPermissionDialog(String text, PermissionCallback<Boolean> callback, String... permissions) {
        callback.onStart();
        // An empty permissions list counts as granted, because hasPermissions finds nothing
        // refused.
        if (hasPermissions(permissions)) {
            callback.onSuccess(true);
            return;
        }
        permissionCallback = callback;
        // The dialog cannot be dismissed by tapping outside, so the user must choose: OK opens the
        // system prompt with code 100, and Cancel reports onFailure without asking the system.
        new AlertDialog.Builder(this)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> requestPermissions(permissions, REQUEST_PERMISSIONS))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onFailure(false))
                .show();
    }

    protected boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The callback is taken into a local and the field is cleared before it runs, so a
        // callback that starts a new request keeps its own stored callback.
        PermissionCallback<Boolean> callback = permissionCallback;
        if (requestCode != REQUEST_PERMISSIONS || callback == null) {
            return;
        }
        permissionCallback = null;
        // An empty grantResults counts as refused; otherwise every entry must be granted, so
        // [granted, denied] gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onSuccess(true);
        } else {
            callback.onFailure(false);
        }
    }

    /** After a refusal: explains why the permission is needed and leads to the app's settings page. */
    public void onPermissionsGoSetting(String text) {
        // OK opens this app's page in the system settings, built from its package name, where the
        // user can turn the permission on by hand.
        new AlertDialog.Builder(this)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
