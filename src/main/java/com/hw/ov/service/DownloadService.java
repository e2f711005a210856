/*
 * Downloads an APK from the URL passed in the start intent, shows its progress in an ongoing
 * notification, and hands the finished file to the system installer. onStartCommand sets up the
 * notification once and starts a worker thread that runs download(). download() reports to the
 * main-thread handler: what 1 with the percent in arg1, 0 at end of stream, 2 on an exception. The
 * handler updates or cancels notification 0, then starts the installer or shows a failure toast,
 * and stops the service in either case.
 */
package com.hw.ov.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.hw.ov.R;
import com.hw.ov.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadService extends Service {
    public String downloadUrl;
    /**
     * Set by the worker at the start of download() and cleared at end of stream or on failure; it
     * is also the read loop's condition.
     */
    private boolean downloading;
    private Thread downloadThread;
    private Notification.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private String apkPath;
    private Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            download();
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // End of stream: the progress notification is removed before the installer
                    // opens, and the service then stops itself.
                    notificationManager.cancel(0);
                    installApk();
                    stopSelf();
                    break;
                case 1:
                    int p = msg.arg1;
                    // At 100 the bar keeps its last value, but the notification is still
                    // re-posted.
                    if (p < 100) {
                        notificationBuilder.setProgress(100, p, false);
                    }
                    notificationManager.notify(0, notificationBuilder.build());
                    break;
                case 2:
                    notificationManager.cancel(0);
                    Toast.makeText(DownloadService.this, "下载失败", Toast.LENGTH_SHORT).show();
                    stopSelf();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a start while the flag is set is ignored, so a running download is not
        // replaced.
        if (intent != null && !downloading) {
            downloadUrl = intent.getStringExtra("downloadUrl");
            initNotification();
            startDownload();
        }
        // The default result lets the system restart the service with a null intent, which the
        // check above skips.
        return super.onStartCommand(intent, flags, startId);
    }

    private void initNotification() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        if (notificationBuilder == null) {
            // From Android O a notification must belong to a channel, so channel "okm" is created
            // at low importance, which plays no sound for progress updates.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("okm", "update", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
                notificationBuilder = new Notification.Builder(this, "okm");
            } else {
                notificationBuilder = new Notification.Builder(this);
            }
            notificationBuilder.setSmallIcon(R.drawable.ic_logo);
            notificationBuilder.setContentTitle(getString(R.string.app_downloading));
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo));
            notificationBuilder.setOngoing(true);
            notificationBuilder.setOnlyAlertOnce(true);
        }
    }

    private void download() {
        downloading = true;
        URL url;
        try {
            url = new URL(downloadUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            int length = connection.getContentLength();
            int progress = 0;
            int lastReportProgress = 0;
            InputStream is = connection.getInputStream();
            File file = FileUtils.getCacheFile(this, "okm.apk");
            apkPath = file.getAbsolutePath();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[128];
            do {
                int numread = is.read(buffer);
                progress += numread;
                // Cumulative bytes over content length, for example 6400 of 128000 bytes gives
                // 0.05 * 100 = 5.
                int percent = (int) (progress / (float) length * 100);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = percent;
                // Only a rise of at least one point is posted, so a 128000-byte file sends about
                // 100 progress messages instead of one per 128-byte read.
                if (percent >= lastReportProgress + 1) {
                    handler.sendMessage(msg);
                    lastReportProgress = percent;
                }
                // read returns -1 at end of stream; the completion message is sent and the flag
                // cleared before the loop exits.
                if (numread <= 0) {
                    handler.sendEmptyMessage(0);
                    downloading = false;
                    break;
                }
                fileOutputStream.write(buffer, 0, numread);
            } while (downloading);
            fileOutputStream.close();
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            downloading = false;
            handler.sendEmptyMessage(2);
        } catch (IOException e) {
            e.printStackTrace();
            downloading = false;
            handler.sendEmptyMessage(2);
        }
    }

    private void startDownload() {
        downloadThread = new Thread(downloadRunnable);
        downloadThread.start();
    }

    private void installApk() {
        File file = new File(apkPath);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android N a file URI may not be handed to another app, so a FileProvider content
        // URI with a read grant is used instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//7.0以上
            uri = FileProvider.getUriForFile(this, "com.hw.ov.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {//7.0以下
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);

    }
}
