/*
 * Reads and writes the local tables through the shared handle from DatabaseManager: read marks
 * trimmed to the newest 100 timestamps, post drafts tied to the session uid, and recent album
 * positions in tb_xmly. A draft row holds text, a cover image path, and either video fields or a
 * Gson JSON list of PhotoModel or LongData, and getDrafts decodes that JSON according to feed type
 * 6. The replace methods delete the old id and then insert a new row. Most write failures are
 * caught and logged rather than thrown.
 */
package com.hw.ov.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.bean.DraftData;
import com.hw.ov.bean.LongData;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.xmly.bean.XmlyRecentData;

import java.util.ArrayList;
import java.util.List;

public class LocalStorageDao {

    public LocalStorageDao() {
    }

    /**
     * The timestamp is spliced into the SQL text while read is bound; String.valueOf turns a null
     * read into the text null.
     */
    private void insertRead(Context context, String read) {
        String sql = "insert into tb_read (read,inputtime) values (?,"+System.currentTimeMillis()+")";
        try {
            DatabaseManager.getDatabase(context).execSQL(sql, new Object[]{String.valueOf(read)});
        }catch (Exception e){
            Log.e("saveRead", e.toString());
        }
    }

    /**
     * Returns true only if read was already in tb_read before this call; an absent read is
     * inserted only when count is true. The trim below runs on every call, whether or not a row
     * was added.
     */
    public boolean markRead(Context context, String read, boolean count) {
        boolean contain = false;
        //判断有无存在
        String queryContainsSQL = "select * from tb_read  where read = ?";
        Cursor cursor = DatabaseManager.getDatabase(context).rawQuery(queryContainsSQL, new String[]{String.valueOf(read)});
        if (cursor.moveToFirst()){
            contain = true;
        }else {
            //增加
            if (count) {
                insertRead(context, read);
            }
        }
        cursor.close();

        //限制记录条数
        String sortQuerySQL = "select * from tb_read  order by inputtime desc limit 1 offset 99";
        Cursor sortCursor = DatabaseManager.getDatabase(context).rawQuery(sortQuerySQL, null);
        if (sortCursor.moveToFirst()){
            long inputtime = sortCursor.getLong(sortCursor.getColumnIndex("inputtime"));
            String limitDeleteSQL = "delete from tb_read where inputtime < "+inputtime;
            DatabaseManager.getDatabase(context).execSQL(limitDeleteSQL);
        }
        sortCursor.close();

        return contain;
    }

    /**
     * The id is concatenated into the statement; an id with no row deletes nothing.
     */
    public void deleteDraft(Context context, int id) {
        String sql = "delete from tb_draft where _id = "+id;
        try {
            DatabaseManager.getDatabase(context).execSQL(sql);
        }catch (Exception e){
            Log.e("deleteDraft", e.toString());
        }
    }

    /**
     * datas must be non-empty: ids 3 and 7 build "3,7,", the trailing comma is cut to give
     * in(3,7), but an empty list makes deleteCharAt(-1) throw before the try is reached.
     */
    public void deleteDrafts(Context context, List<DraftData> datas) {
        StringBuilder ids = new StringBuilder();
        for (DraftData data:datas) {
            ids.append(data.getId()+",");
        }
        ids.deleteCharAt(ids.length()-1);
        String sql = "delete from tb_draft where _id in("+ids.toString()+")";
        try {
            DatabaseManager.getDatabase(context).execSQL(sql);
        }catch (Exception e){
            Log.e("deleteDraft", e.toString());
        }
    }

    /**
     * An empty topicId also blanks topicTitle, so a title is never stored without its id.
     * feedType, the current time and the session uid are spliced into the SQL, the strings are
     * bound, and json stays NULL.
     */
    public void saveDraft(Context context, String content, int feedType, String topicId, String topicTitle, String videoId, String videoImage, String videoPath) {
        if (StringUtil.isEmpty(content)) {
            content = "";
        }
        if (StringUtil.isEmpty(topicId)) {
            topicId = "";
            topicTitle = "";
        }
        String sql = "insert into tb_draft (content,image,feedtype,topicid,topictitle,videoid,videopath,inputtime,uid) values " +
                "(?,?,"+feedType+",?,?,?,?,"+System.currentTimeMillis()+", "+UserSession.getUserData().getUid()+")";

        try {
            DatabaseManager.getDatabase(context).execSQL(sql, new Object[]{content, videoImage, topicId, topicTitle, videoId, videoPath});
        }catch (Exception e){
            Log.e("saveDraft", e.toString());
        }

    }
    /**
     * The first photo's original path becomes the cover and the whole list is stored as Gson JSON;
     * a null or empty list stores empty strings, which getDrafts skips when decoding. Video
     * columns stay NULL.
     */
    public void saveDraftWithPhotos(Context context, String content, int feedType, String topicId, String topicTitle, List<PhotoModel> selectPhoto) {
        if (StringUtil.isEmpty(content)) {
            content = "";
        }
        String images = "";
        String image = "";
        if (selectPhoto != null && selectPhoto.size() > 0) {
            image = selectPhoto.get(0).getOriginalPath();
            Gson gson = new Gson();
            images = gson.toJson(selectPhoto);
        }
        if (StringUtil.isEmpty(topicId)) {
            topicId = "";
            topicTitle = "";
        }
        String sql = "insert into tb_draft (content,image,feedtype,topicid,topictitle,json,inputtime,uid) values " +
                "(?,?,"+feedType+",?,?,?,"+System.currentTimeMillis()+", "+UserSession.getUserData().getUid()+")";

        try {
            DatabaseManager.getDatabase(context).execSQL(sql, new Object[]{content, image, topicId, topicTitle, images});
        }catch (Exception e){
            Log.e("saveDraft", e.toString());
        }

    }

    /**
     * Topic columns are not written. The cover is the first block with a non-empty photo path, or
     * an empty string if none has one. getDrafts decodes json as LongData only when the stored
     * feedtype is 6.
     */
    public void saveLongDraft(Context context, String content, int feedType, List<LongData> longDatas) {
        if (StringUtil.isEmpty(content)) {
            content = "";
        }
        String images = "";
        String image = "";
        if (longDatas != null && longDatas.size() > 0) {
            for (LongData data : longDatas) {
                if (!StringUtil.isEmpty(data.getPhotoPath())) {
                    image = data.getPhotoPath();
                    break;
                }
            }
            Gson gson = new Gson();
            images = gson.toJson(longDatas);
        }

        String sql = "insert into tb_draft (content,image,feedtype,json,inputtime,uid) values " +
                "(?,?,"+feedType+",?,"+System.currentTimeMillis()+", "+UserSession.getUserData().getUid()+")";

        try {
            DatabaseManager.getDatabase(context).execSQL(sql, new Object[]{content, image, images});
        }catch (Exception e){
            Log.e("saveDraft", e.toString());
        }

    }

    /**
     * Deleting the album's row first keeps one row per albumid for rows written here, and the
     * fresh inputtime puts it first for getRecentXmly. The two statements share no transaction, so
     * if the insert throws, the delete has already taken effect.
     */
    public void saveXmlyRecent(Context context, int position, String trackTitle, long albumId, String albumTitle) {
        //先删除再保存
        String removeSQL = "delete from tb_xmly where albumid = "+albumId;
        String insertSQL = "insert into tb_xmly (position,tracktitle,albumid,albumtitle,inputtime) values " +
                "("+position+",?,"+albumId+",?,"+System.currentTimeMillis()+")";
        try {
            DatabaseManager.getDatabase(context).execSQL(removeSQL);
            DatabaseManager.getDatabase(context).execSQL(insertSQL, new Object[]{trackTitle, albumTitle});
        }catch (Exception e){
            Log.e("saveSearch", e.toString());
        }
    }

    /**
     * The replacement is a new row with a new _id and the current inputtime, so it moves to the
     * top of getDrafts; the photo and long variants below follow the same order.
     */
    public void replaceDraft(Context context, String content, int feedType, String topicId, String topicTitle, String videoId, String videoImage, String videoPath, int oldDraftId) {
        deleteDraft(context,oldDraftId);
        saveDraft(context, content, feedType, topicId, topicTitle, videoId, videoImage, videoPath);
    }

    public void replaceDraftWithPhotos(Context context, String content, int feedType, String topicId, String topicTitle, List<PhotoModel> selectPhoto, int oldDraftId) {
        deleteDraft(context,oldDraftId);
        saveDraftWithPhotos(context, content, feedType, topicId, topicTitle, selectPhoto);
    }

    public void replaceLongDraft(Context context, String content, int feedType, List<LongData> longDatas, int oldDraftId) {
        deleteDraft(context,oldDraftId);
        saveLongDraft(context, content, feedType, longDatas);
    }

    /**
     * Returns only rows whose uid matches the session user, newest first, or an empty list.
     */
    public List<DraftData> getDrafts(Context context) {
        List<DraftData> draftDatas = new ArrayList<>();
        String sql = "select * from tb_draft where uid = "+UserSession.getUserData().getUid()+" order by inputtime desc";
        Cursor cursor = DatabaseManager.getDatabase(context).rawQuery(sql, null);
        while (cursor.moveToNext()) {
            DraftData data = new DraftData();
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String content = cursor.getString(cursor.getColumnIndex("content"));
            String image = cursor.getString(cursor.getColumnIndex("image"));
            int feedtype = cursor.getInt(cursor.getColumnIndex("feedtype"));
            data.setId(id);
            data.setContent(content);
            data.setImage(image);
            data.setFeedType(feedtype);
            // Rows of feedtype 6 leave topicId and topicTitle unset on the DraftData.
            if (feedtype != 6) {
                String topicid = cursor.getString(cursor.getColumnIndex("topicid"));
                String topictitle = cursor.getString(cursor.getColumnIndex("topictitle"));
                data.setTopicId(topicid);
                data.setTopicTitle(topictitle);
            }

            String videoid = cursor.getString(cursor.getColumnIndex("videoid"));
            String json = cursor.getString(cursor.getColumnIndex("json"));
            // A non-empty videoid wins and json is ignored; otherwise a non-empty json is decoded
            // by feed type, and an empty or NULL json leaves both lists unset. Feedtype 6 with a
            // JSON array and no videoid yields a LongData list.
            if (!StringUtil.isEmpty(videoid)) {
                data.setVideoId(videoid);
                String videopath = cursor.getString(cursor.getColumnIndex("videopath"));
                data.setVideoPath(videopath);
            } else if (!StringUtil.isEmpty(json)) {
                if (feedtype == 6) {//长微博
                    Gson gson = new Gson();
                    List<LongData> longDatas = gson.fromJson(json, new TypeToken<List<LongData>>(){}.getType());
                    data.setLongDatas(longDatas);
                } else {
                    Gson gson = new Gson();
                    List<PhotoModel> selectPhoto = gson.fromJson(json, new TypeToken<List<PhotoModel>>(){}.getType());
                    data.setSelectPhoto(selectPhoto);
                }
            }

            long inputtime = cursor.getLong(cursor.getColumnIndex("inputtime"));
            data.setInputTime(inputtime);
            draftDatas.add(data);
        }
        cursor.close();
        return draftDatas;
    }

    public XmlyRecentData getRecentXmly(Context context) {
        // The query allows 20 rows, but only the first, the newest, is read; an empty table
        // returns null.
        String sql = "select * from tb_xmly order by inputtime desc limit 20 offset 0";
        Cursor cursor = DatabaseManager.getDatabase(context).rawQuery(sql, null);
        XmlyRecentData xmlyRecentData = null;
        if (cursor.moveToNext()) {
            int position = cursor.getInt(cursor.getColumnIndex("position"));
            String tracktitle = cursor.getString(cursor.getColumnIndex("tracktitle"));
            long albumid = cursor.getLong(cursor.getColumnIndex("albumid"));
            String albumtitle = cursor.getString(cursor.getColumnIndex("albumtitle"));
            xmlyRecentData = new XmlyRecentData(position, tracktitle, albumid, albumtitle);
        }
        cursor.close();
        return xmlyRecentData;
    }

    /**
     * Returns the first row for this album, or null when there is none.
     */
    public XmlyRecentData getRecentByAlbum(Context context, long albumId) {
        String sql = "select * from tb_xmly where albumid = "+albumId;
        Cursor cursor = DatabaseManager.getDatabase(context).rawQuery(sql, null);
        XmlyRecentData xmlyRecentData = null;
        if (cursor.moveToNext()) {
            int position = cursor.getInt(cursor.getColumnIndex("position"));
            String tracktitle = cursor.getString(cursor.getColumnIndex("tracktitle"));
            long albumid = cursor.getLong(cursor.getColumnIndex("albumid"));
            String albumtitle = cursor.getString(cursor.getColumnIndex("albumtitle"));
            xmlyRecentData = new XmlyRecentData(position, tracktitle, albumid, albumtitle);
        }
        cursor.close();
        return xmlyRecentData;
    }
}
