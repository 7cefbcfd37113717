/*
 * Checks PermissionHelper.requestPermissions. Permissions already held are reported as granted
 * without asking, and only those not held go to the framework's request. The helper's fragment,
 * found by FRAGMENT_TAG, passes the result to the callback and then removes itself. The test feeds
 * the result straight into that fragment's onRequestPermissionsResult in place of the system
 * dialog.
 */
package com.galrelor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.galrelor.sdk.SdkRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Rule
    public SdkRule sdk = new SdkRule();

    @Test
    public void heldPermissionsAreGrantedAndOnlyMissingOnesAreAskedOnce() {
        Activity activity = sdk.activity;
        // CAMERA is held and RECORD_AUDIO and READ_CONTACTS are not, so of the three asked, one is
        // granted at once and two are requested.
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        List<List<String>> results = new ArrayList<>();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS};
        PermissionHelper.requestPermissions(activity, asked, (granted, denied) -> {
            results.add(granted);
            results.add(denied);
        });
        // No callback yet: the answer waits for the request result even though one permission is
        // already held.
        assertEquals(0, results.size());
        // The framework's permission request, started for the fragment.
        assertArrayEquals(new String[]{asked[1], asked[2]}, shadowOf(activity).getNextStartedActivityForResult()
                .intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));

        // Answering RECORD_AUDIO granted and READ_CONTACTS denied must give granted [CAMERA,
        // RECORD_AUDIO] and denied [READ_CONTACTS], with the held permission placed first.
        activity.getFragmentManager().findFragmentByTag(PermissionHelper.FRAGMENT_TAG).onRequestPermissionsResult(
                PermissionHelper.REQUEST_CODE, new String[]{asked[1], asked[2]},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(List.of(asked[0], asked[1]), List.of(asked[2])), results);
        // The fragment's removal is pending until the transactions are executed, so they are run
        // before checking that the tag is gone.
        activity.getFragmentManager().executePendingTransactions();
        assertNull(activity.getFragmentManager().findFragmentByTag(PermissionHelper.FRAGMENT_TAG));

        // An interrupted request answers with empty arrays: what was asked is denied.
        results.clear();
        // A second request, made after the first fragment has gone; this callback records only the
        // denied list.
        PermissionHelper.requestPermissions(activity, new String[]{asked[2]}, (granted, denied) -> results.add(denied));
        activity.getFragmentManager().findFragmentByTag(PermissionHelper.FRAGMENT_TAG)
                .onRequestPermissionsResult(PermissionHelper.REQUEST_CODE, new String[0], new int[0]);
        assertEquals(List.of(List.of(asked[2])), results);
    }
}
