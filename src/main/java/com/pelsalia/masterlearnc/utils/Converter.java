package com.pelsalia.masterlearnc.utils;

import com.google.gson.Gson;

/**
 * Base of the beans that travel as JSON: the favourites store and the logs use these two methods.
 */
public class Converter {

    public String getJSON() {
        return new Gson().toJson(this);
    }

    /**
     * Parses json into a new object of this object's own class.
     */
    public Object getObject(String json) {
        return new Gson().fromJson(json, getClass());
    }
}
