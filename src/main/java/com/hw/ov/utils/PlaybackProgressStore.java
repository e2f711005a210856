/*
 * Holds an int per long id in memory for the life of the process. The map is created on the first
 * put, and get returns 0 for any id it has not seen. It is a plain static HashMap with no locking.
 */
package com.hw.ov.utils;

import java.util.HashMap;
import java.util.Map;

public class PlaybackProgressStore {

    private static Map<Long, Integer> cache;

    public static int get(long id) {
        if (cache != null && cache.containsKey(id)) {
            return cache.get(id);
        }

        return 0;
    }

    public static void put(long id, int value) {
        if (cache == null) {
            cache = new HashMap<>();
        }

        cache.put(id, value);
    }
}
