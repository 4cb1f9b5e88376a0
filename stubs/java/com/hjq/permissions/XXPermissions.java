// Stand-in for the permissions library's request builder: with(activity).permission(permissions)
// .request(callback) checks the permissions and asks for those missing, through a headless fragment
// that receives the answer; isHasPermission(context, permissions) tells whether all are granted.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * request(callback) calls hasPermission with the whole list at once when each permission is
 * already granted. Otherwise it adds a headless RequestFragment that asks only for the missing
 * ones and removes itself once the answer comes. It then reports the whole list, or, if any is
 * refused, just the refused ones, with never set when the first refused permission needs no
 * rationale.
 */
public class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermission callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isHasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.hasPermission(permissions, true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.missing = missing;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "permission").commitAllowingStateLoss();
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class RequestFragment extends Fragment {
        List<String> permissions;
        List<String> missing;
        OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(missing.toArray(new String[0]), 1025);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            List<String> refused = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(names[i]);
                }
            }
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (refused.isEmpty()) {
                callback.hasPermission(permissions, true);
            } else {
                callback.noPermission(refused, !activity.shouldShowRequestPermissionRationale(refused.get(0)));
            }
        }
    }
}
