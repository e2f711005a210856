/*
 * Wraps Android runtime permission requests around one callback that gets an int code. The request
 * methods call ActivityCompat.requestPermissions only for permissions not yet granted. When
 * nothing needs asking they call back at once with the request code. Otherwise the Activity must
 * pass the system result to onPermissionsResult with a callback. That method sends codes 100 and
 * 128 through the whole-group handler and every other code through the single-permission path. If
 * checkSelfPermission throws, a request simply returns and the callback is never called.
 */
package com.hw.ov.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.hw.ov.activity.LocationActivity;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.activity.SplashActivity;
import com.hw.ov.dialog.PermissionRefuseDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    public static void requestPermissions(Activity context, String[] permissions, int requestCode, PermissionCallback callback) {
        requestMultiplePermissions(context, permissions, requestCode, callback);
    }

    public static void requestPermission(Activity activity, String permission, int requestCode, PermissionCallback callback) {
        requestSinglePermission(activity, permission, requestCode, callback);
    }

    /**
     * 过滤请求权限数组
     */
    private static ArrayList<String> filterPermissions(Activity activity, String[] permissions, boolean filterPermissionWithNeverAskOption) {
        // Splits the ungranted permissions by whether the system wants a rationale. With true, it
        // keeps those that need one, and with false, those that do not. It returns null if any
        // permission check throws.
        ArrayList<String> filtered = new ArrayList<>();
        for (String permission : permissions) {
            int permissionState;
            try {
                permissionState = ContextCompat.checkSelfPermission(activity, permission);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return null;
            }
            // 判断权限是否已经授权
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    if (filterPermissionWithNeverAskOption) {
                        // 只选需要解释的权限
                        filtered.add(permission);
                    }
                } else {
                    if (!filterPermissionWithNeverAskOption) {
                        // 只选无需解释的权限
                        filtered.add(permission);
                    }
                }
            }
        }
        return filtered;
    }

    private static void handleAllPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                   int[] grantResults, PermissionCallback callback) {
        if (null == activity) {
            return;
        }
        // Sorts each permission by its matching grantResults entry, which assumes both arrays have
        // the same length.
        ArrayList<String> deniedPermissions = new ArrayList<>();
        ArrayList<String> grantedPermissions = new ArrayList<>();
        for (int index = 0, len = permissions.length; index < len; index++) {
            if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {//拒绝权限
                deniedPermissions.add(permissions[index]);
            } else {//同意权限
                grantedPermissions.add(permissions[index]);
            }
        }
        if (deniedPermissions.size() == 0) {
            callback.onResult(requestCode);
        } else {
            // A granted fine-location permission reports 123 even when other permissions in the
            // group were denied, and no refusal dialog is shown in that case.
            boolean grantedLocationPermission = grantedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION);
            if (grantedLocationPermission) {
                callback.onResult(123);
            } else {
                // On the splash screen with code 100, the callback gets -2 and the refusal dialog
                // is still shown afterwards.
                if (requestCode == 100
                        && activity instanceof SplashActivity) {
                    callback.onResult(-2);
                }
                // The dialog gets the full requested array, not only the denied ones.
                PermissionRefuseDialog dialog = new PermissionRefuseDialog(activity, permissions);
                dialog.show();
            }
        }
    }

    /**
     * 申请多个权限
     */
    public static void requestMultiplePermissions(Activity activity, String[] permissions, int requestCode,
                                                  PermissionCallback callback) {
        // Filters the same array twice and merges the two groups. The result is every ungranted
        // permission, with those needing no rationale first.
        List<String> deniedPermissions = filterPermissions(activity, permissions, false);//未授权且无需解释
        List<String> rationalPermissions = filterPermissions(activity, permissions, true);//未授权且需要解释
        if (null == deniedPermissions || null == rationalPermissions) {
            return;
        }
        // Requests both groups together in one call: the rationale group is merged into the
        // no-rationale group first.
        deniedPermissions.addAll(rationalPermissions);
        if (deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
        } else {
            // Everything is already granted, so no system request is made and onPermissionsResult
            // will not be involved.
            callback.onResult(requestCode);
        }
    }

    /**
     * 申请单项权限
     */
    private static void requestSinglePermission(Activity activity, String permission, int requestCode,
                                                PermissionCallback callback) {
        if (null == activity) {
            return;
        }
        int permissionState;
        try {
            permissionState = ContextCompat.checkSelfPermission(activity, permission);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        // 如果不具有权限，那么去判断是否有解释的必要，
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            // Both branches issue the same single-permission request, so a rationale is never
            // shown here before asking.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                requestPermissionDirectly(activity, requestCode, permission);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            }
        } else {
            callback.onResult(requestCode);
        }
    }

    public static void onPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults, PermissionCallback callback) {
        if (null == activity) {
            return;
        }
        // 请求码 100 和 128 按整组结果处理
        if (requestCode == 100
                || requestCode == 128) {
            handleAllPermissionsResult(activity, requestCode, permissions, grantResults, callback);
        } else {
            // The single path counts a grant only when exactly one result came back and it was
            // granted.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onResult(requestCode);
            } else if ((activity instanceof MainActivity || activity instanceof LocationActivity) && (requestCode == 123)) {//MainActivity、LocationActivity里没定位权限时，不显示拒绝提示对话框
                callback.onResult(-3);
            } else {
                PermissionRefuseDialog dialog = new PermissionRefuseDialog(activity, permissions);
                dialog.show();
            }
        }
    }

    /**
     * Receives either the original request code or one of the special codes 123, -2 or -3 chosen
     * in the result handlers.
     */
    public interface PermissionCallback {
        void onResult(int requestCode);
    }

    private static void requestPermissionDirectly(Activity activity, int requestCode, String permission) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

}
