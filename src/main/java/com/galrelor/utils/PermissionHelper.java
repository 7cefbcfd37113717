/*
 * Splits the requested permissions into held and missing. It answers at once when nothing is
 * missing or no Activity is available; otherwise it adds a UI-less PermissionFragment to the
 * Activity to ask. The fragment owns the two lists and the callback until the system answers, then
 * merges the newly granted permissions into the granted list, removes itself and calls back once.
 */
package com.galrelor.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests runtime permissions through a headless fragment, so the host activity needs no code.
 */
public class PermissionHelper {

    public interface Callback {
        void onResult(List<String> granted, List<String> denied);
    }

    /**
     * The fragment is added under this tag. REQUEST_CODE lets it ignore answers to other
     * permission requests.
     */
    static final String FRAGMENT_TAG = "ej_permission_fragment";
    static final int REQUEST_CODE = 0x2a;

    /**
     * Held permissions are granted at once. The missing ones are asked of the Activity, and the
     * callback runs once with both lists when the answer arrives. A context that is not an
     * Activity cannot ask, so its missing permissions are denied.
     */
    public static void requestPermissions(Context context, String[] permissions, Callback callback) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Duplicates are kept and land twice in whichever list they fall into.
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        // For example, CAMERA held and LOCATION missing with an Application context gives granted
        // [CAMERA] and denied [LOCATION], with no prompt.
        if (missing.isEmpty() || !(context instanceof Activity)) {
            callback.onResult(granted, missing);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mGranted = granted;
        fragment.mMissing = missing;
        fragment.mCallback = callback;
        ((Activity) context).getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        // The missing list is asked in order, and onRequestPermissionsResult relies on that order
        // to match grantResults by index.
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static class PermissionFragment extends Fragment {

        /**
         * These are set by requestPermissions before the fragment is added. A fragment recreated
         * by the system has them null, and the mCallback check then returns early.
         */
        private List<String> mGranted;
        private List<String> mMissing;
        private Callback mCallback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // mCallback is cleared after the first answer, so a second delivery does nothing.
            if (requestCode != REQUEST_CODE || mCallback == null) {
                return;
            }
            // An interrupted request answers with empty arrays: what was asked is then denied.
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < mMissing.size(); i++) {
                // Results match mMissing by position: missing [A, B] with results [GRANTED,
                // DENIED] adds A to granted and reports B denied.
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    mGranted.add(mMissing.get(i));
                } else {
                    denied.add(mMissing.get(i));
                }
            }
            // Allowing state loss lets the removal go through even when the answer arrives after
            // the Activity has saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            Callback callback = mCallback;
            // Cleared before calling back, so a re-entrant delivery from inside the callback
            // cannot call it twice.
            mCallback = null;
            callback.onResult(mGranted, denied);
        }
    }
}
