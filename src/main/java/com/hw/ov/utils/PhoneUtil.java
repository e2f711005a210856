/*
 * Device helpers: a root check that looks for an su binary in five fixed directories, and two
 * methods that start the SMS and dialer apps through intents. Neither intent method checks that an
 * app can handle the intent before calling startActivity.
 */
package com.hw.ov.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class PhoneUtil {
    /**
     * 判断该手机是否已 ROOT，通过文件路径查找 su
     *
     * @return 如果存在 su 文件则返回 true，否则返回 false
     */
    public static boolean isDeviceRooted() {

        String suPaths[] = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/",
                "/vendor/bin/"};
        try {
            for (String path : suPaths) {
                File file = new File(path + "su");
                // The first existing path returns true. A SecurityException from exists() is
                // caught and treated as not rooted.
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void sendSms(Context context, String number, String content) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
        // Empty or null values are simply left out of the intent.
        if (!StringUtil.isEmpty(number)) {
            intent.putExtra("address", number);
        }
        if (!StringUtil.isEmpty(content)) {
            intent.putExtra("sms_body", content);
        }

        intent.setType("vnd.android-dir/mms-sms");
        context.startActivity(intent);
    }

    public static void dialNumber(Context context, String number) {
        // The string is parsed as a complete URI, so no tel: scheme is added here.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(number));
        context.startActivity(intent);
    }
}
