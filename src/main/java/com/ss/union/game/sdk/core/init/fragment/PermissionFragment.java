/*
 * Checks each permission on the top activity and answers at once when asking is off or nothing is
 * denied. Otherwise it adds a fragment without a view that asks the system, then removes itself
 * and passes the granted and denied lists to the callback.
 */
package com.ss.union.game.sdk.core.init.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions on the top activity through a fragment without a view, and tells
 * the callback which were granted and which denied.
 */
public class PermissionFragment extends Fragment {
    private static final String TAG = "lg_permission_fragment";
    /**
     * Set directly by requestPermission rather than through arguments, so both are null after the
     * system recreates the fragment.
     */
    private String[] permissions;
    private LGRequestPermissionCallback callback;

    /**
     * @param request whether to ask the user for the permissions not granted yet; false only
     *                reports the current state
     */
    public static void requestPermission(final boolean request, final String[] permissions,
                                         final LGRequestPermissionCallback callback) {
        ActivityUtils.runOnTopActivity(new ActivityUtils.TopActivityAction() {
            @Override
            public void run(Activity activity) {
                // Results line up with permissions by index, which split relies on.
                int[] results = new int[permissions.length];
                for (int i = 0; i < permissions.length; i++) {
                    results[i] = activity.checkSelfPermission(permissions[i]);
                }
                List<String> denied = split(permissions, results, PackageManager.PERMISSION_DENIED);
                // For [A, B] with both granted, denied is empty, so the callback gets [A, B] and
                // [] without a fragment being added.
                if (!request || denied.isEmpty()) {
                    callback.onRequestPermissionResult(split(permissions, results, PackageManager.PERMISSION_GRANTED), denied);
                    return;
                }
                PermissionFragment fragment = new PermissionFragment();
                fragment.permissions = permissions;
                fragment.callback = callback;
                // Allowing state loss lets the add go through even after the activity has saved
                // its state.
                activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            }
        });
    }

    private static List<String> split(String[] permissions, int[] results, int result) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (results[i] == result) {
                list.add(permissions[i]);
            }
        }
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null) {
            // 重建后已无回调，直接移除
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        // The result does not check the request code, since this fragment sends only one request.
        requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The fragment is removed before calling out, so it is gone whatever the callback does;
        // the lists come from the arrays the system returned with the result.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        callback.onRequestPermissionResult(split(permissions, grantResults, PackageManager.PERMISSION_GRANTED),
                split(permissions, grantResults, PackageManager.PERMISSION_DENIED));
    }
}
