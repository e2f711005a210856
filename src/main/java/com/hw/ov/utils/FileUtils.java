/*
 * File helpers: stream copies, recursive delete and size, directory lookup, URI-to-path
 * resolution, media downloads and file-type checks. The directory helpers use external storage
 * when it is mounted and the internal cache folder otherwise. The save methods write into the
 * "collect" folder from getCollectDir and name files after the current time using DateUtil's
 * compact format. They then send a media-scanner broadcast so the new file is indexed. Downloads
 * go through the application's API client and return the folder path at once, before the file
 * exists. getFolderSize and formatSize give AppUtils its cache size text.
 */
package com.hw.ov.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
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
    /**
     * Copies the raw resource in 5 KB chunks through buffered streams; FileOutputStream creates
     * dest or truncates an existing file.
     */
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
        // The flush before close makes sure the last buffered bytes reach the file. Closing a
        // buffered stream also closes the stream it wraps, so the later close calls have nothing
        // left to do.
        bos.flush();
        bi.close();
        bos.close();
        fos.close();
        input.close();
    }

    /**
     * Same 5 KB buffered copy as copyRawResource, reading from a file; dstFile is created or
     * truncated.
     */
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

    /**
     * Depth first: children are deleted before their directory, because File.delete fails on a
     * non-empty directory. The first child that cannot be deleted stops the walk and returns
     * false, leaving the remaining entries in place.
     */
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

    /**
     * The base is the external storage root when it is mounted, otherwise the internal cache
     * folder; the "collect" subfolder is created when it does not exist. The results of mkdirs are
     * not checked.
     */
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

    /**
     * When storage is mounted the file goes in a "file" subfolder of the external cache; otherwise
     * it goes directly in the internal cache folder. The same name can therefore point to two
     * different places depending on storage state.
     */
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

    /**
     * Same as getCacheFile but with a "web" subfolder. Only the parent folder is created; the
     * returned file itself is not.
     */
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

    /**
     * URIs with no scheme and file URIs return their path directly. Content URIs are queried for
     * the MediaStore DATA column. Any other scheme, a null or empty cursor, or a missing column
     * gives null.
     */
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

    /**
     * Adds file lengths recursively. listFiles returns null for a plain file or an unreadable
     * folder, and the exception that follows is caught, so such an entry adds 0. A plain file
     * passed in directly therefore gives 0, not its length.
     */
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

    /**
     * length is divided by 1024 up to three times, and the first quotient below 1024 is returned,
     * rounded to two decimals with mode 4, BigDecimal.ROUND_HALF_UP. Example: 5632 gives 5632 /
     * 1024 = 5.5, and the next quotient is below 1, so the result is "5.50". Any length under 1024
     * returns at the first check. The returned text carries no unit.
     */
    public static String formatSize(double length) {
        double mb = length / 1024;
        if (mb < 1) {
            return "";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            // Going through Double.toString makes the BigDecimal hold the double's short decimal
            // form instead of its full binary expansion, so HALF_UP rounds the digits as they
            // print.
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

    /**
     * Starts the download and returns the collect folder path right away, not the file path. The
     * no-argument Handler binds to the calling thread's Looper, so the caller's thread must have
     * one. Any message the Handler receives triggers the media scan of the new .jpg.
     */
    public static String saveImage(final Context context, String url) {
        final File baseFile = getCollectDir(context);
        // Names are unique only to the resolution of DateUtil's compact format; two saves that
        // fall in the same formatted time use the same file name.
        final String name = DateUtil.getCompactFormat().format(System.currentTimeMillis());
        File dest = new File(baseFile, name + ".jpg");

        OkmApplication.getApiClient().downloadFile(url, dest.getAbsolutePath(), new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + baseFile + "/" + name + ".jpg")));
            }
        });

        return baseFile.getAbsolutePath();
    }

    /**
     * Same flow as saveImage, but the saved file has no extension.
     */
    public static String saveImageNoSuffix(final Context context, String url) {
        final File baseFile = getCollectDir(context);
        final String name = DateUtil.getCompactFormat().format(System.currentTimeMillis());
        File dest = new File(baseFile, name + "");

        OkmApplication.getApiClient().downloadFile(url, dest.getAbsolutePath(), new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + baseFile + "/" + name + "")));
            }
        });

        return baseFile.getAbsolutePath();
    }

    /**
     * Same flow as saveImage, with a .mp4 name.
     */
    public static String saveVideo(final Context context, String url) {
        final File baseFile = getCollectDir(context);
        final String name = DateUtil.getCompactFormat().format(System.currentTimeMillis());
        File dest = new File(baseFile, name + ".mp4");

        OkmApplication.getApiClient().downloadFile(url, dest.getAbsolutePath(), new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + baseFile + "/" + name + ".mp4")));
            }
        });

        return baseFile.getAbsolutePath();
    }

    /**
     * Copies synchronously into the collect folder. The suffix is appended exactly as given, so it
     * needs its own dot. A failed copy is only printed; the scan broadcast is still sent and the
     * path is still returned.
     */
    public static String saveResourceToFile(Context context, int rawId, String name, String suffix) {
        File dest = new File(getCollectDir(context), name + suffix);
        try {
            copyRawResource(context, rawId, dest);
        } catch (IOException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
        return dest.getAbsolutePath();
    }

    /**
     * 文件后缀名，不含点，小写
     */
    public static String getExtension(String path) {
        // lastIndexOf finds the final dot: "a.tar.GZ" gives "gz", and "name." gives an empty
        // extension.
        if (path == null || path.lastIndexOf(".") < 0) {
            return "";
        }
        return path.substring(path.lastIndexOf(".") + 1).toLowerCase();
    }

    // 路径、网址或后缀名
    public static boolean isGif(String name) {
        // A plain endsWith check with no dot required, so it accepts a bare extension such as
        // "GIF" as well as a path or URL.
        return name != null && name.toLowerCase().endsWith("gif");
    }

    public static boolean isVideo(String name) {
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase();
        // Same dot-free suffix test as isGif, applied to six video extensions.
        return lower.endsWith("mp4") || lower.endsWith("3gp") || lower.endsWith("mov")
                || lower.endsWith("avi") || lower.endsWith("mkv") || lower.endsWith("flv");
    }

    /**
     * Unlike isGif and isVideo, this compares whole strings, so it expects the dot-free,
     * lower-case output of getExtension.
     */
    public static boolean isImageSuffix(String extension) {
        return "jpg".equals(extension) || "jpeg".equals(extension) || "png".equals(extension)
                || "webp".equals(extension) || "bmp".equals(extension);
    }

    /**
     * 长图：高度是宽度的3倍及以上
     */
    public static boolean isLongImage(int width, int height) {
        // The width > 0 check rejects zero and negative widths. Example: 300 by 900 is long, 300
        // by 899 is not.
        return width > 0 && height >= width * 3;
    }

    // 尺寸格式为"宽*高"
    public static boolean isLongImage(String size) {
        if (size == null) {
            return false;
        }
        // "300*900" splits into "300" and "900" and counts as long. "300x900" gives one part and
        // returns false. Non-numeric parts throw NumberFormatException, which is caught and gives
        // false.
        String[] values = size.split("\\*");
        if (values.length < 2) {
            return false;
        }
        try {
            return isLongImage(Integer.parseInt(values[0].trim()), Integer.parseInt(values[1].trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 只读取图片的宽高
     */
    public static BitmapFactory.Options getImageOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile reads only the image header: it returns null and
        // allocates no pixels, but fills outWidth and outHeight, which are -1 when the file cannot
        // be decoded.
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    // 返回"宽*高"
    public static String getImageSize(String path) {
        BitmapFactory.Options options = getImageOptions(path);
        // Gives a string such as "1080*1920", the same format that isLongImage(String) parses.
        return options.outWidth + "*" + options.outHeight;
    }

    /**
     * Maps the three EXIF rotate tags to 90, 180 or 270 degrees. Normal, flipped and transposed
     * orientations, and files that cannot be read, give 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
}
