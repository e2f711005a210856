package com.hw.ov.cache;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Object cache by key, kept in memory and/or in a file under the app's cache folder. An expiry
 * below 0 means the entry never expires; otherwise it is the lifetime in milliseconds.
 */
public class CacheManager {

    /**
     * One instance per process. It is built from the application context, so it holds no Activity.
     */
    private static CacheManager instance;

    private final File cacheDir;

    private final Map<String, Object> memoryCache = new HashMap<>();

    private final Map<String, Long> expireTimes = new HashMap<>();

    private CacheManager(Context context) {
        // Each entry's file is named by its key, so a key must be a valid file name.
        cacheDir = new File(context.getCacheDir(), "object_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The lifetime becomes an absolute time when written: 60000 at 1,000,000 gives 1,060,000.
     * Writing to disk only leaves any older memory entry in place, and getCache looks in memory
     * first.
     */
    public synchronized void putCache(String key, Object value, boolean toMemory, boolean toDisk, long expireTime) {
        long expireAt = expireTime < 0 ? -1L : System.currentTimeMillis() + expireTime;
        if (toMemory) {
            memoryCache.put(key, value);
            expireTimes.put(key, expireAt);
        }
        if (toDisk) {
            ObjectOutputStream out = null;
            try {
                out = new ObjectOutputStream(new FileOutputStream(new File(cacheDir, key)));
                // The expiry is written first, so getCache can drop a stale file without reading
                // the object.
                out.writeLong(expireAt);
                out.writeObject(value);
            } catch (Exception e) {
                // Failures are only logged. A partly written file later fails in readObject, and
                // getCache returns null.
                Log.e("CacheManager", e.toString());
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns the cached object, or null when there is none or it has expired. A value read from
     * the file is also kept in memory.
     */
    public synchronized Object getCache(String key) {
        if (memoryCache.containsKey(key)) {
            // Every memory entry has an expiry, because both maps are filled and cleared together.
            long expireAt = expireTimes.get(key);
            // An expiry equal to now already counts as expired, the same as in the file check
            // below.
            if (expireAt < 0 || expireAt > System.currentTimeMillis()) {
                return memoryCache.get(key);
            }
            // An expired entry is removed from memory and its file is deleted too.
            clear(key);
            return null;
        }
        File file = new File(cacheDir, key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            long expireAt = in.readLong();
            if (expireAt >= 0 && expireAt <= System.currentTimeMillis()) {
                in.close();
                in = null;
                file.delete();
                return null;
            }
            Object value = in.readObject();
            // The file's expiry is kept, so the memory copy runs out at the same moment.
            memoryCache.put(key, value);
            expireTimes.put(key, expireAt);
            return value;
        } catch (Exception e) {
            Log.e("CacheManager", e.toString());
            // An unreadable file gives null but stays on disk.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the key from both stores. A missing entry or file is ignored.
     */
    public synchronized void clear(String key) {
        memoryCache.remove(key);
        expireTimes.remove(key);
        new File(cacheDir, key).delete();
    }
}
