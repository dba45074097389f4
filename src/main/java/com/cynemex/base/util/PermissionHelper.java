/*
 * Runtime permission flow. create wraps a callback in a PermissionRequest, and request asks the
 * system only for permissions not yet granted. The activity must forward
 * onRequestPermissionsResult and onActivityResult to that same request so it can report onGranted
 * or the denied list. The request remembers its last permission list for re-checking.
 */
package com.cynemex.base.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：已全部授予时直接回调onGranted，否则向系统申请，结果交给PermissionRequest处理
 */
public class PermissionHelper {

    /**
     * Tags the system permission dialog so that results carrying other request codes are ignored.
     */
    static final int REQUEST_CODE = 0x3B;

    public interface PermissionCallback {
        void onGranted();

        void onDenied(String... permissions);
    }

    public static PermissionRequest create(PermissionCallback callback) {
        return new PermissionRequest(callback);
    }

    public static class PermissionRequest {
        private final PermissionCallback callback;
        private String[] permissions = new String[0];

        PermissionRequest(PermissionCallback callback) {
            this.callback = callback;
        }

        public void request(Activity activity, String... permissions) {
            // Kept so onActivityResult can check the same list again.
            this.permissions = permissions;
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            // When everything is already granted, including an empty list, the callback runs at
            // once and no dialog appears.
            if (missing.isEmpty()) {
                callback.onGranted();
            } else {
                // Only the missing permissions are requested, so the result lists just those.
                ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
            }
        }

        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // A missing result entry counts as denied; the system can return empty arrays when
                // the request is interrupted.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (denied.isEmpty()) {
                callback.onGranted();
            } else {
                callback.onDenied(denied.toArray(new String[denied.size()]));
            }
        }

        /**
         * 从其他页面（如系统设置）返回时重新检查
         */
        public void onActivityResult(Activity activity, int requestCode, int resultCode) {
            if (requestCode == REQUEST_CODE) {
                // Asks again with the saved list, so anything granted meanwhile, e.g. in system
                // settings, lets onGranted run without a dialog.
                request(activity, permissions);
            }
        }
    }
}
