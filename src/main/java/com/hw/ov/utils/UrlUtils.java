/*
 * Splits the query string of a URL into a map of keys to values.
 */
package com.hw.ov.utils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtils {

    /**
     * 抽取url中的查询字符串
     */
    private static String extractQuery(String url) {
        // Splitting on '?' keeps only the text between the first and second '?'. A URL without
        // '?', or one that ends right after it, gives null.
        String[] strings = url.split("[?]");
        String query = null;
        if (url.length() > 1) {
            if (strings.length > 1) {
                if (strings[1] != null) {
                    query = strings[1];
                }
            }
        }
        return query;
    }

    /**
     * url中参数提取
     */
    public static Map<String, String> parseParams(String url) {
        Map<String, String> map = new HashMap<>();
        // 抽取url中的查询字符串
        String query = extractQuery(url);
        // 如果没有查询字段则返回空的map
        if (query == null) {
            return map;
        }

        // 根据&符分离出key-value键值对
        String[] strings = query.split("[&]");

        // Each pair is split on '=': "a=1" maps a to 1, "a" or "a=" maps a to an empty value, and
        // "a=1=2" keeps only 1. Empty segments from "&&" are skipped, a later duplicate key
        // overwrites an earlier one, and values are not URL-decoded.
        for (String s : strings) {
            // 根据=号分离出key和value
            String[] split = s.split("[=]");
            if (split.length > 1) {
                map.put(split[0], split[1]);
            } else {
                if (!split[0].isEmpty()) {
                    map.put(split[0], "");
                }
            }
        }
        return map;
    }
}
