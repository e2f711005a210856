package com.hw.ov.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.hw.ov.OkmApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

public class FileUtils {
    public static void copyRawResource(Context context, int rawId, File dest) throws IOException {
        InputStream input = context.getResources().openRawResource(rawId);

        BufferedInputStream bi = new BufferedInputStream(input);
        FileOutputStream fos = new FileOutputStream(dest);
        BufferedOutputStream bos = new BufferedOutputStream(fos);

        byte[] buffer = new byte[5 * 1024];
        int len = 0;
        while ((len = bi.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.flush();
        bi.close();
        bos.close();
        fos.close();
        input.close();
    }

    public static void copyFile(final File srcFile, File dstFile) throws IOException {
        FileInputStream fis = new FileInputStream(srcFile);
        BufferedInputStream bis = new BufferedInputStream(fis);
        FileOutputStream fos = new FileOutputStream(dstFile);
        BufferedOutputStream bos = new BufferedOutputStream(fos);

        byte[] buffer = new byte[5 * 1024];
        int len = 0;
        while ((len = bis.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.flush();
        bis.close();
        bos.close();
        fos.close();
        fis.close();
    }

    public static boolean deleteRecursively(final File fileOrDir) {
        if (fileOrDir != null && fileOrDir.isDirectory()) {
            String[] children = fileOrDir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(fileOrDir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return fileOrDir.delete();
    }

    public static File getCollectDir(Context context) {
        File baseFile = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            baseFile = new File(Environment.getExternalStorageDirectory(), "");
        } else {
            baseFile = context.getCacheDir();
        }

        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }

        baseFile = new File(baseFile, "collect");

        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }


        return baseFile;
    }

    public static File getCacheFile(Context context, String name) {
        File baseFile = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            baseFile = new File(context.getExternalCacheDir(), "file");
        } else {
            baseFile = context.getCacheDir();
        }

        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }

        return new File(baseFile, name);
    }

    public static File getWebCacheFile(Context context, String name) {
        File baseFile = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            baseFile = new File(context.getExternalCacheDir(), "web");
        } else {
            baseFile = context.getCacheDir();
        }

        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }

        return new File(baseFile, name);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null,
                    null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    public static long getFolderSize(File file) {

        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static String formatSize(double length) {
        double mb = length / 1024;
        if (mb < 1) {
            return "";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(mb));
            return result1.setScale(2, 4).toPlainString() + "";
        }
        double tb = gb / 1024;
        if (tb < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(gb));
            return result2.setScale(2, 4).toPlainString() + "";
        }
        BigDecimal result3 = new BigDecimal(tb);
        return result3.setScale(2, 4).toPlainString() + "";
    }

    public static String saveImage(final Context context, String url) {
        final File baseFile = getCollectDir(context);
        final String name = DateUtil.getCompactFormat().format(System.currentTimeMillis());
        File dest = new File(baseFile, name + ".jpg");

        OkmApplication.h().H(url, dest.getAbsolutePath(), new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + baseFile + "/" + name + ".jpg")));
            }
        });

        return baseFile.getAbsolutePath();
    }

    public static String saveImageNoSuffix(final Context context, String url) {
        final File baseFile = getCollectDir(context);
        final String name = DateUtil.getCompactFormat().format(System.currentTimeMillis());
        File dest = new File(baseFile, name + "");

        OkmApplication.h().H(url, dest.getAbsolutePath(), new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + baseFile + "/" + name + "")));
            }
        });

        return baseFile.getAbsolutePath();
    }
}
