/*
 * Checks PermissionHelper on a Robolectric activity. Permissions already held go straight to
 * onGranted without a system request. Otherwise only the missing permissions are requested, and
 * those then refused reach onDenied. The callback appends one entry per call to calls, so each
 * assertion on calls also proves that nothing else was reported.
 */
package com.cynemex.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The launch screen's permission request: granted, asked and denied. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private final List<String> calls = new ArrayList<>();
    private final PermissionHelper.PermissionRequest request = PermissionHelper.create(new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            calls.add("granted");
        }

        @Override
        public void onDenied(String... permissions) {
            calls.add("denied " + String.join(",", permissions));
        }
    });
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void alreadyGrantedAsksNothing() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        request.request(activity, Manifest.permission.CAMERA);

        assertEquals(List.of("granted"), calls);
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void asksForTheMissingOnesAndReportsTheDenied() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        request.request(activity, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                asked.requestedPermissions);

        // Of the two asked, the first is granted and the second denied, so onDenied gets only the
        // storage permission and onGranted is not called.
        request.onRequestPermissionsResult(activity, asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // A result under a different request code must add nothing to calls.
        request.onRequestPermissionsResult(activity, asked.requestCode + 1, asked.requestedPermissions, new int[2]);

        assertEquals(List.of("denied " + Manifest.permission.WRITE_EXTERNAL_STORAGE), calls);
    }
}
