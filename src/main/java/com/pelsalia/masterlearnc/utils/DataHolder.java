/*
 * Keeps one process-wide map from string keys to arbitrary objects, reached through the lazily
 * created singleton returned by get(), so large objects can be handed around by key. The public
 * static strings are key names for that map.
 */
package com.pelsalia.masterlearnc.utils;

import java.util.HashMap;

public class DataHolder {
    public static String DISPLAY_PAGES = "DISPLAY_PAGES";
    public static String ARTICLE_DISPLAY_PAGES = "ARTICLE_DISPLAY_PAGES";
    public static String GROUP_DISPLAY_PAGES = "GROUP_DISPLAY_PAGES";
    public static String ARTICLE_DISPLAY_PAGE = "ARTICLE_DISPLAY_PAGE";
    public static String SETTINGS = "SETTINGS";
    public static String URL = "URL";

    private static DataHolder instance = null;
    private int sync = 0;
    private HashMap<String, Object> largeData = new HashMap<String, Object>();

    public static synchronized DataHolder get() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    /**
     * Storing under an existing key replaces the old object. The returned counter rises by one on
     * every call, starting at 1.
     */
    public int setLargeData(String key, Object data) {
        largeData.put(key, data);
        return ++sync;
    }

    /**
     * Returns null when nothing has been stored under the key.
     */
    public Object getLargeData(String key) {
        return largeData.get(key);
    }
}
