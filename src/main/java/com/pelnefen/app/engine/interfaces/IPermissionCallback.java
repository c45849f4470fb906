/*
 * Reports, for each permission string, whether it was granted or denied.
 */
package com.pelnefen.app.engine.interfaces;

public interface IPermissionCallback {
    void onGranted(String permission);

    void onDenied(String permission);
}
