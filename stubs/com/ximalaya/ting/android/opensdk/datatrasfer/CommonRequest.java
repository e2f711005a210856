// Stand-in for the Ximalaya open SDK's datatrasfer.CommonRequest: answers the content requests from the
// small catalogue in XmlyData (paging by "page"/"count", default 20 a page; keyword search over title,
// intro and tags; calc_dimension 1 = hottest, 2 = newest, 3 = most played). Answers arrive on the main
// thread, like the SDK's.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.GussLikeAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.RelativeAlbums;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommonRequest {

    private static final int PAGE_SIZE = 20;
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static List<Category> categories;
    private static List<Album> albums;
    private static Map<Long, List<Track>> tracksByAlbum;

    private static synchronized void load() {
        if (albums != null) {
            return;
        }
        try {
            JSONObject root = new JSONObject(XmlyData.JSON);
            List<Category> cats = new ArrayList<>();
            JSONArray ca = root.getJSONArray("categories");
            for (int i = 0; i < ca.length(); i++) {
                JSONObject c = ca.getJSONObject(i);
                cats.add(new Category(c.getLong("id"), c.getString("name")));
            }
            List<Album> list = new ArrayList<>();
            Map<Long, List<Track>> tracks = new HashMap<>();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            JSONArray aa = root.getJSONArray("albums");
            for (int i = 0; i < aa.length(); i++) {
                JSONObject a = aa.getJSONObject(i);
                long id = a.getLong("id");
                long created = format.parse(a.getString("created")).getTime();
                String cover = a.optString("cover", "");
                JSONArray ta = a.getJSONArray("tracks");
                SubordinatedAlbum owner = new SubordinatedAlbum(id, a.getString("title"), cover);
                List<Track> albumTracks = new ArrayList<>();
                for (int k = 0; k < ta.length(); k++) {
                    JSONArray t = ta.getJSONArray(k);
                    // Track ids and dates are made up here, unlike the SDK, where they come from
                    // the server. The id is the album id times 1000 plus the 1-based place, so the
                    // third track of album 7 is 7003. Track k is dated k days after the album.
                    albumTracks.add(new Track(id * 1000 + k + 1, t.getString(0), owner, cover, t.getInt(1),
                            created + k * DAY, t.getInt(2), k));
                }
                tracks.put(id, albumTracks);
                list.add(new Album(id, a.getLong("category"), a.getString("title"), a.getString("intro"),
                        a.getString("tags"), cover, albumTracks.size(), a.getLong("plays"), created));
            }
            categories = cats;
            tracksByAlbum = tracks;
            albums = list;
        } catch (JSONException | ParseException e) {
            throw new IllegalStateException("bad Ximalaya stand-in data", e);
        }
    }

    private static <T> void answer(final IDataCallBack<T> callBack, final T result, final int code, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    callBack.onSuccess(result);
                } else {
                    callBack.onError(code, message);
                }
            }
        });
    }

    private static int intParam(Map<String, String> params, String key, int def) {
        String v = params == null ? null : params.get(key);
        if (v == null || v.length() == 0) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    private static long longParam(Map<String, String> params, String key) {
        String v = params == null ? null : params.get(key);
        try {
            return v == null ? Long.MIN_VALUE : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }

    private static <T> List<T> page(List<T> all, int page, int count) {
        int from = (page - 1) * count;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    private static int totalPage(int total, int count) {
        return (total + count - 1) / count;
    }

    private static final Comparator<Album> BY_PLAYS = new Comparator<Album>() {
        @Override
        public int compare(Album a, Album b) {
            return Long.compare(b.getPlayCount(), a.getPlayCount());
        }
    };

    private static final Comparator<Album> BY_NEWEST = new Comparator<Album>() {
        @Override
        public int compare(Album a, Album b) {
            return Long.compare(b.getCreatedAt(), a.getCreatedAt());
        }
    };

    /** Hottest: plays per day since the album came out. */
    private static final Comparator<Album> BY_HEAT = new Comparator<Album>() {
        @Override
        public int compare(Album a, Album b) {
            long now = System.currentTimeMillis();
            double ha = a.getPlayCount() / (double) Math.max(1, (now - a.getCreatedAt()) / DAY);
            double hb = b.getPlayCount() / (double) Math.max(1, (now - b.getCreatedAt()) / DAY);
            return Double.compare(hb, ha);
        }
    };

    public static void getCategories(Map<String, String> params, IDataCallBack<CategoryList> callBack) {
        load();
        answer(callBack, new CategoryList(new ArrayList<>(categories)), 0, null);
    }

    public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        load();
        long categoryId = longParam(params, "category_id");
        int dimension = intParam(params, "calc_dimension", 1);
        int page = intParam(params, "page", 1);
        int count = intParam(params, "count", PAGE_SIZE);
        if (categoryId == Long.MIN_VALUE || dimension < 1 || dimension > 3 || page < 1 || count < 1) {
            answer(callBack, (AlbumList) null, 1, "invalid parameter");
            return;
        }
        List<Album> found = new ArrayList<>();
        for (Album a : albums) {
            if (categoryId == 0 || a.getCategoryId() == categoryId) {
                found.add(a);
            }
        }
        Collections.sort(found, dimension == 1 ? BY_HEAT : dimension == 2 ? BY_NEWEST : BY_PLAYS);
        answer(callBack, new AlbumList(page(found, page, count), totalPage(found.size(), count), found.size(), page), 0, null);
    }

    /** Without a listening history to go on, the guesses are the most played albums. */
    public static void getGuessLikeAlbum(Map<String, String> params, IDataCallBack<GussLikeAlbumList> callBack) {
        load();
        int likeCount = intParam(params, "like_count", 3);
        if (likeCount < 1) {
            answer(callBack, (GussLikeAlbumList) null, 1, "invalid parameter");
            return;
        }
        List<Album> found = new ArrayList<>(albums);
        Collections.sort(found, BY_PLAYS);
        answer(callBack, new GussLikeAlbumList(page(found, 1, likeCount)), 0, null);
    }

    /** Albums of the same category, most played first. */
    public static void getRelativeAlbums(Map<String, String> params, IDataCallBack<RelativeAlbums> callBack) {
        load();
        long albumId = longParam(params, "albumId");
        Album album = null;
        for (Album a : albums) {
            if (a.getId() == albumId) {
                album = a;
            }
        }
        if (album == null) {
            answer(callBack, (RelativeAlbums) null, 604, "album not found");
            return;
        }
        List<Album> found = new ArrayList<>();
        for (Album a : albums) {
            if (a.getCategoryId() == album.getCategoryId() && a.getId() != albumId) {
                found.add(a);
            }
        }
        Collections.sort(found, BY_PLAYS);
        answer(callBack, new RelativeAlbums(found), 0, null);
    }

    public static void getSearchedAlbums(Map<String, String> params, IDataCallBack<SearchAlbumList> callBack) {
        load();
        String q = params == null ? null : params.get("q");
        int page = intParam(params, "page", 1);
        int count = intParam(params, "count", PAGE_SIZE);
        if (q == null || q.trim().length() == 0 || page < 1 || count < 1) {
            answer(callBack, (SearchAlbumList) null, 1, "invalid parameter");
            return;
        }
        String key = q.trim().toLowerCase(Locale.ROOT);
        List<Album> found = new ArrayList<>();
        for (Album a : albums) {
            String text = (a.getAlbumTitle() + " " + a.getAlbumIntro() + " " + a.getAlbumTags()).toLowerCase(Locale.ROOT);
            if (text.contains(key)) {
                found.add(a);
            }
        }
        Collections.sort(found, BY_PLAYS);
        answer(callBack, new SearchAlbumList(page(found, page, count), totalPage(found.size(), count), found.size(), page), 0, null);
    }

    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
        load();
        long albumId = longParam(params, "album_id");
        int page = intParam(params, "page", 1);
        int count = intParam(params, "count", PAGE_SIZE);
        String sort = params == null ? null : params.get("sort");
        List<Track> all = tracksByAlbum.get(albumId);
        if (all == null || page < 1 || count < 1) {
            answer(callBack, (TrackList) null, all == null ? 604 : 1, all == null ? "album not found" : "invalid parameter");
            return;
        }
        Album album = null;
        for (Album a : albums) {
            if (a.getId() == albumId) {
                album = a;
            }
        }
        List<Track> ordered = new ArrayList<>(all);
        if ("desc".equals(sort)) {
            Collections.reverse(ordered);
        }
        answer(callBack, new TrackList(page(ordered, page, count), totalPage(ordered.size(), count), ordered.size(),
                album.getAlbumTitle(), album.getAlbumIntro(), album.getCoverUrlLarge()), 0, null);
    }
}
