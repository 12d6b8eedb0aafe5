/*
 * Turns BaseActivity's permission dialog into a yes/no callback for the camera. A context that is
 * not a BaseActivity gets false at once. Otherwise the camera_can text is shown: success gives
 * true, and refusal or cancel gives false. A camera permission already granted gives true without
 * a dialog.
 */
package com.galvovex.ynzxb.core;

import android.Manifest;
import android.content.Context;

import com.galvovex.ynzxb.R;
import com.galvovex.ynzxb.base.BaseActivity;
import com.galvovex.ynzxb.digital.callback.PermissionCallback;

/** Before a tip-off (baoliao) is written, asks for the camera that takes its pictures. */
public class BaoLiaoChecker {
    private static final BaoLiaoChecker INSTANCE = new BaoLiaoChecker();

    public interface Callback {
        void onResult(boolean granted);
    }

    public static BaoLiaoChecker getInstance() {
        return INSTANCE;
    }

    public void check(Context context, Callback callback) {
        // Only a BaseActivity has showPermissionDialog, so an application or plain context gets
        // false without any prompt.
        if (!(context instanceof BaseActivity)) {
            callback.onResult(false);
            return;
        }
        ((BaseActivity) context).showPermissionDialog(context.getString(R.string.camera_can), new PermissionCallback<Boolean>() {
            // Nothing needs to happen when the request starts, so this stays empty.
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Boolean result) {
                callback.onResult(true);
            }

            @Override
            public void onFailure(Boolean result) {
                callback.onResult(false);
            }
        }, Manifest.permission.CAMERA);
    }
}
