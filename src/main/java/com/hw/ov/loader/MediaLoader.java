/*
 * Reads device images, videos and phone contacts from the platform content providers on background
 * threads, and hands each result list to a listener callback. Album and contact lists run on a new
 * plain thread per call and come back through a Handler bound to the calling thread. Photo and
 * video lists run as AsyncTask subclasses on the shared thread pool and arrive on the main thread
 * in a single progress update. One ContentResolver, taken at construction, serves every query. The
 * most recent photo task and video task are kept in fields, and each new photo request cancels the
 * previous one before it starts.
 */
package com.hw.ov.loader;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.hw.ov.album.AlbumFolder;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.bean.ContactsData;
import com.hw.ov.bean.VideoData;
import com.hw.ov.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads album lists, photo lists, video lists and contacts asynchronously.
 */
@SuppressLint("HandlerLeak")
public class MediaLoader {

    /**
     * Shared by every query, including the ones that run on worker threads.
     */
    private ContentResolver resolver;
    /**
     * Latest photo task, kept so that the next photo request or cancelPhotoLoad can cancel it.
     */
    private PhotoLoadTask photoTask;
    /**
     * Latest video task; only cancelVideoLoad reads it.
     */
    private VideoLoadTask videoTask;

    public MediaLoader(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * 扫描图片库，获取所有的相册。
     *
     * @return 所有图片相册
     */
    private List<AlbumFolder> queryAlbums() {
        // Result order: the all-pictures entry comes first, then one folder per bucket in the
        // order that bucket's first row appears.
        List<AlbumFolder> albumFolderList = new ArrayList<>();
        // Maps a bucket name to its folder, so later images in the same bucket raise its count
        // instead of creating a duplicate entry.
        Map<String, AlbumFolder> albumFolderMap = new HashMap<>();
        // Rows come newest first, so each folder's cover path, taken from the first row seen for
        // that folder, is its most recently added image.
        Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.SIZE
                },
                null,
                null,
                MediaStore.Images.Media.DATE_ADDED + " desc");
        // Folders are built only when the cursor has at least one row; an empty library or a null
        // cursor returns an empty list.
        if (cursor != null && cursor.moveToNext()) {
            // The all-pictures folder starts at 0 and uses the newest image as its cover. The loop
            // below counts every row into it, including this first row.
            AlbumFolder albumFolder = new AlbumFolder(
                    "图片相册",
                    0,
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)),
                    true);
            albumFolderList.add(albumFolder);
            // 再一次遍历所有的图片
            cursor.moveToPrevious();
            // After the step back, the first row is read again, so it is counted like every other
            // row. For rows in buckets A, A, B the all-pictures count ends at 3, A at 2 and B at
            // 1.
            while (cursor.moveToNext()) {
                // 获取所有照片的个数
                albumFolder.incrementCount();
                // A null bucket name is still a valid HashMap key, so all such images fall
                // together into one folder.
                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                if (albumFolderMap.keySet().contains(bucketName)) {
                    // 非第一次 bucket name，出现过一次了，则对它的个数 +1
                    albumFolderMap.get(bucketName).incrementCount();
                } else {
                    // 第一次出现的 bucket name，则创建一个新的 AlbumFolder
                    AlbumFolder albumFolder2 = new AlbumFolder(
                            bucketName,
                            1,
                            cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                    // The new folder goes into the map for counting and into the list to keep its
                    // order.
                    albumFolderMap.put(bucketName, albumFolder2);
                    albumFolderList.add(albumFolder2);
                }
            }
            cursor.close();
        }
        return albumFolderList;
    }

    /**
     * 获取所有联系人
     *
     * @return 联系人数组
     */
    private List<ContactsData> queryContacts() {
        List<ContactsData> list = new ArrayList<>();
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;//联系人的Uri
        String[] projection = {
                //联系人名称
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                //字母索引
                "sort_key", // ContactsContract.CommonDataKinds.Phone.SORT_KEY is hidden in the SDK
                //用来区分同一个人对应的多个手机号
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                //手机号
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };

        //查询联系人数据
        Cursor cursor = resolver.query(uri, projection, null, null, projection[1]);
        // Rows arrive sorted by the sort_key column (projection[1]). A null cursor gives an empty
        // list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                //获取联系人姓名
                String displayName = cursor.getString(cursor.getColumnIndex(projection[0]));

                //获取联系人手机号
                String number = cursor.getString(cursor.getColumnIndex(projection[3]));

                //获取字母索引
                String sortKey = cursor.getString(1);
                // Column index 1 is sort_key because the projection fixes the column order. The
                // raw key is reduced to one upper-case letter or "#", e.g. "zhang san" becomes "Z"
                // and "123" becomes "#".
                sortKey = toIndexLetter(sortKey);

                //用来区分同一个人对应的多个手机号
                int contactId = cursor.getInt(cursor.getColumnIndex(projection[2]));

                //创建联系人数据
                ContactsData contacts = new ContactsData(displayName, number, sortKey, contactId);
                // There is one entry per phone row, so a person with two numbers appears twice
                // with the same contactId. Rows are dropped only when displayName is null; number
                // may still be null.
                if (displayName != null)
                    list.add(contacts);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 将 sort_key 处理成大写字母的索引字母
     *
     * @param indexItem 索引项
     * @return 大写字母格式的索引项
     */
    private String toIndexLetter(String indexItem) {
        // Only the first character matters. Null or empty input leaves s empty, which the check
        // below turns into "#".
        String s = StringUtil.isEmpty(indexItem) ? "" : indexItem.substring(0, 1).toUpperCase();
        //不是A-Z的索引字母
        if (StringUtil.isEmpty(s) || !s.matches("[A-Z]")) {
            // The first character was already upper-cased, so anything other than a Latin letter
            // (a digit, a symbol or a non-Latin letter) gets "#".
            s = "#";
        }
        return s;
    }

    /**
     * cancel(false) does not interrupt the query thread. AsyncTask does not post progress that is
     * published after cancellation, so a task cancelled before its query ends does not reach its
     * listener.
     */
    public void cancelPhotoLoad() {
        if (photoTask != null) {
            photoTask.cancel(false);
        }
    }

    /**
     * Same as cancelPhotoLoad: it can only reach the task stored by the most recent getVideos
     * call.
     */
    public void cancelVideoLoad() {
        if (videoTask != null) {
            videoTask.cancel(false);
        }
    }

    /**
     * The Handler binds to the calling thread's Looper, so the caller must be on a thread with a
     * Looper (normally the main thread), and the listener runs there. Each call starts a new
     * thread and cannot be cancelled.
     */
    public void getAlbums(final AlbumListListener listener) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                listener.onAlbumsLoaded((List<AlbumFolder>) msg.obj);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query runs off the calling thread. The list travels in message.obj, and
                // handleMessage casts it back; that cast holds because this handler receives no
                // other messages.
                List<AlbumFolder> data = queryAlbums();
                Message message = new Message();
                message.obj = data;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Follows the same thread-plus-Handler path as getAlbums, delivering contacts instead of
     * albums.
     */
    public void getContacts(final ContactsListListener listener) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                listener.onContactsLoaded((List<ContactsData>) msg.obj);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ContactsData> data = queryContacts();
                Message message = new Message();
                message.obj = data;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Any earlier photo load is cancelled first, so only the newest request reports back. The
     * bucket name filters rows by BUCKET_DISPLAY_NAME.
     */
    public void getPhotosInBucket(String bucketName, PhotoListListener listener) {
        cancelPhotoLoad();
        photoTask = new PhotoLoadTask(listener, bucketName);
        photoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A null bucket name makes the task query every image without a filter.
     */
    public void getAllPhotos(PhotoListListener listener) {
        cancelPhotoLoad();
        photoTask = new PhotoLoadTask(listener, null);
        photoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The field is overwritten without cancelling the previous task, so afterwards cancelVideoLoad
     * reaches only this newest one.
     */
    public void getVideos(VideoListListener listener) {
        videoTask = new VideoLoadTask(listener);
        videoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Progress carries the full list and doInBackground returns nothing, so results are delivered
     * in onProgressUpdate rather than onPostExecute.
     */
    private class PhotoLoadTask extends AsyncTask<Void, ArrayList<PhotoModel>, Void> {
        private PhotoListListener listener;
        private String bucketName;

        private PhotoLoadTask(PhotoListListener listener, String bucketName) {
            this.listener = listener;
            this.bucketName = bucketName;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ArrayList<PhotoModel> photos = new ArrayList<>();
            Cursor cursor;
            // A null or empty bucket name queries all images. Otherwise the selection argument
            // binds the bucket name to the "= ?" placeholder.
            if (StringUtil.isEmpty(bucketName)) {
                cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{
                                MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.DATE_ADDED,
                                MediaStore.Images.Media.SIZE
                        }, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
            } else {
                cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                                MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.DATE_ADDED,
                                MediaStore.Images.Media.SIZE
                        }, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?",
                        new String[]{bucketName},
                        MediaStore.Images.Media.DATE_ADDED + " desc"
                );
            }

            // Each row becomes a model holding only its file path, newest first. The list is
            // published once after the loop, so the listener gets everything in one call, and only
            // when the cursor is non-null.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    PhotoModel photoModel = new PhotoModel();
                    photoModel.setOriginalPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                    photos.add(photoModel);
                }
                publishProgress(photos);
                cursor.close();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(ArrayList<PhotoModel>... values) {
            super.onProgressUpdate(values);
            // This runs on the main thread and hands over the same list object that was built in
            // the background.
            if (values[0] != null) {
                listener.onPhotosLoaded(values[0]);
            }
        }
    }

    /**
     * Delivers its list the same way as PhotoLoadTask, as one progress update handled on the main
     * thread.
     */
    private class VideoLoadTask extends AsyncTask<Void, ArrayList<VideoData>, Void> {
        private VideoListListener listener;

        private VideoLoadTask(VideoListListener listener) {
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ArrayList<VideoData> list = new ArrayList<VideoData>();
            // The duration bounds are formatted into the selection as literal numbers: 3 * 1000 =
            // 3000 ms and 5 * 60 * 1000 = 300000 ms, both exclusive, so only videos strictly
            // between 3 seconds and 5 minutes match.
            Cursor cursor = resolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[] {
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media.SIZE
                    },
                    String.format("%1$s IN (?, ?, ? ,?) AND %2$s > %3$d AND %2$s < %4$d",
                            MediaStore.Video.Media.MIME_TYPE,
                            MediaStore.Video.Media.DURATION,
                            3 * 1000,
                            5 * 60 * 1000
                    ),
                    new String[] { "video/mp4" }, // MIME 为 video/mp4 表示这是一个 mp4 格式的文件。
                    MediaStore.Video.Media.DATE_ADDED + " desc"
            );
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    // Integer division truncates, e.g. 1,500,000 bytes becomes 1464 KB.
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)) / 1024; // 视频文件的大小，单位是 KB

                    // Requesting the micro thumbnail has the system create one if none exists, so
                    // the thumbnails query below can find a row. The returned bitmap is discarded.
                    MediaStore.Video.Thumbnails.getThumbnail(resolver, id, MediaStore.Video.Thumbnails.MICRO_KIND, null);

                    // 获取视频的缩略图
                    Cursor cursor1 = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.Thumbnails.VIDEO_ID, MediaStore.Video.Thumbnails.DATA},
                            MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                            new String[]{String.valueOf(id)}, null);
                    String imagePath;
                    // The first matching thumbnail row supplies the path. With no row, imagePath
                    // stays null and is passed to VideoData as is.
                    if (cursor1.moveToFirst()) {
                        int column_index = cursor1.getColumnIndex(MediaStore.Video.Thumbnails.DATA);
                        imagePath = cursor1.getString(column_index);
                    } else {
                        imagePath = null;
                    }
                    // A new thumbnail cursor is opened for every video row, so each one is closed
                    // inside the loop.
                    cursor1.close();
                    VideoData bean = new VideoData(data, duration, size, imagePath);
                    list.add(bean);
                }
                // The whole list is published once, after every row has been read.
                publishProgress(list);
                cursor.close();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(ArrayList<VideoData>... values) {
            super.onProgressUpdate(values);
            if (values[0] != null) {
                listener.onVideosLoaded(values[0]);
            }
        }
    }
}
