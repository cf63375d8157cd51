package com.pelsalia.masterlearnc.bean;

import com.pelsalia.masterlearnc.utils.Converter;

/**
 * A related app from the related_apps_json resource: the name its row shows and its store id.
 */
public class AppBean extends Converter {

    private String appName;
    private String appUrl;

    public String getAppUrl() {
        return appUrl;
    }

    /**
     * The list row shows this text.
     */
    @Override
    public String toString() {
        return appName;
    }
}
