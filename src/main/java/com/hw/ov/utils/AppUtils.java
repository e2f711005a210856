/*
 * Static helpers for device identity, cache housekeeping, app version lookup and opening other
 * apps. getDeviceId and getWifiMacAddress save their result in the app's preferences, so the first
 * successful lookup is reused on later calls. getDeviceId uses getWifiMacAddress as one of its
 * fallbacks. getCacheSize and clearCache cover the internal cache folder, plus the external one
 * when storage is mounted, and leave the folder walking to FileUtils. openApp and openDefaultApp
 * chain isPackageInstalled, launchApp, openMarket and openWebStore, and each step falls through to
 * the next when the package, its launch intent or a store handler is missing.
 */
package com.hw.ov.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hw.ov.OkmApplication;
import com.hw.ov.activity.MoneyWithdrawActivity;
import com.hw.ov.constant.PrefKeys;

import java.util.UUID;

public class AppUtils {

    /**
     * Returns the device id stored in the preferences; if there is none, falls back to
     * the telephony device id, the Android id, the Wi-Fi MAC address or a random UUID
     * and stores the result.
     *
     * @param context app's context
     * @return the device id
     */
    public static String getDeviceId(Context context) {
        // The saved value is used when it is non-empty and not the all-zero literal; that literal
        // is treated like a missing id here and again after the telephony lookup.
        String id = OkmApplication.getPreferences().getString(PrefKeys.deviceId);
        if (!StringUtil.isEmpty(id) && !id.equals("000000000000000")) {
            return id;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // An exception here, such as a SecurityException when the phone-state permission is absent
        // or a null TelephonyManager, is printed and swallowed. It leaves id as it was read from
        // the preferences, so the checks below still decide the fallback.
        try {
            id = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(id) || id.equals("000000000000000")) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Only an empty Android id moves on to the MAC address, which loses its colons, e.g.
            // "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
            if(TextUtils.isEmpty(id)) {
                String mac = getWifiMacAddress(context);
                if(!TextUtils.isEmpty(mac) && !mac.equals("")){
                    id = mac.replace(":", "");
                }else{
                    // The random UUID stays stable across calls only because it is stored in the
                    // preferences below.
                    id = UUID.randomUUID().toString();
                }
            }
        }
        // Whichever source won is written back, so later calls take the early return and keep
        // getting the same id.
        OkmApplication.getPreferences().putString(PrefKeys.deviceId, id);
        return id;
    }

    /**
     * Returns the MAC saved in the preferences if there is one; otherwise asks the Wi-Fi manager
     * for the current connection's address. The address is saved only when it is non-empty, so a
     * failed lookup is tried again on the next call. The result can be empty when neither source
     * has a value.
     */
    public static String getWifiMacAddress(Context context) {
        String mac = OkmApplication.getPreferences().getString(PrefKeys.deviceMac);
        if (!StringUtil.isEmpty(mac)) {
            return mac;
        }
        WifiManager wm  = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            WifiInfo info = wm.getConnectionInfo();
            if (info != null) {
                mac = info.getMacAddress();
            }
        }

        if (!StringUtil.isEmpty(mac)) {
            OkmApplication.getPreferences().putString(PrefKeys.deviceMac, mac);
        }
        return mac;
    }

    /**
     * Adds up the bytes in the internal cache folder and, when external storage is mounted, the
     * external cache folder, then passes the total to FileUtils.formatSize.
     */
    public static String getCacheSize(Context context) {
        long length = FileUtils.getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            length += FileUtils.getFolderSize(context.getExternalCacheDir());
        }
        return FileUtils.formatSize(length);
    }

    /**
     * Deletes the same folders that getCacheSize measures, including the folders themselves,
     * because deleteRecursively removes the root after its children.
     */
    public static void clearCache(Context context) {
        FileUtils.deleteRecursively(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileUtils.deleteRecursively(context.getExternalCacheDir());
        }
    }

    public static void openWithdraw(Context context) {
        context.startActivity(new Intent(context, MoneyWithdrawActivity.class));
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * A null context, or a package lookup that throws NameNotFoundException, leaves the version
     * code at 0; getVersionName follows the same pattern.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        if (context == null) {
            return versionCode;
        }

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        if (context == null) {
            return versionName;
        }

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * The url argument is used as a package name: the app is launched when it is installed,
     * otherwise its store page is opened.
     */
    public static void openApp(Context context, String url) {
        if (isPackageInstalled(context, url)) {
            launchApp(context, url);
        } else {
            openMarket(context, url);
        }
    }

    /**
     * An empty name is reported as not installed. getPackageInfo throws NameNotFoundException for
     * an absent package; the catch leaves packageInfo null, which also gives false.
     */
    private static boolean isPackageInstalled(Context context, String packagename) {
        if (StringUtil.isEmpty(packagename)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (packageInfo != null);
    }

    /**
     * An installed package may have no launcher activity; getLaunchIntentForPackage then returns
     * null and the store page is shown instead.
     */
    private static void launchApp(Context context, String packagename) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packagename);
        if (intent == null) {
            openMarket(context, packagename);
            return;
        }
        context.startActivity(intent);
    }

    private static void openMarket(Context context, String packagename) {
        try {
            String marketurl = "market://details?id=" + packagename;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(marketurl));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openWebStore(context, packagename);
        }
    }

    private static void openWebStore(Context context, String packagename) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String webURL = "https://a.app.qq.com/o/simple.jsp?pkgname=";
        intent.setData(Uri.parse(webURL + packagename));
        context.startActivity(intent);
    }

    public static void openDefaultApp(Context context) {
        String appUrl = "";
        if (isPackageInstalled(context, appUrl)) {
            launchApp(context, appUrl);
        } else {
            openMarket(context, appUrl);
        }
    }
}
