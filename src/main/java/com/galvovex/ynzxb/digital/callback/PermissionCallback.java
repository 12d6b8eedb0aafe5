/*
 * Callback for a permission request, told when it starts and then whether it succeeded or failed.
 */
package com.galvovex.ynzxb.digital.callback;

public interface PermissionCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onFailure(T result);
}
