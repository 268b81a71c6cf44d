/*
 * Collects request parameters in insertion order with chainable add and del, so a call site can
 * build them in one expression. FansClubHttpClient passes getParams to its request builders.
 */
package com.quaviro.funsclub.http;

import java.util.LinkedHashMap;

public class BaseHttpParams {

    LinkedHashMap<String, String> params;

    public BaseHttpParams() {
        params = new LinkedHashMap<String, String>();
    }

    /**
     * The given map itself becomes the storage, so add and del also change the caller's map.
     */
    public BaseHttpParams(LinkedHashMap params) {
        this.params = params;
    }

    public BaseHttpParams(String key, String value) {
        params = new LinkedHashMap<String, String>();
        params.put(key, value);
    }


    /**
     * A repeated key replaces the value but keeps its first position.
     */
    public BaseHttpParams add(String key, String value) {
        params.put(key, value);
        return this;
    }

    public BaseHttpParams del(String key) {
        params.remove(key);
        return this;
    }


    public LinkedHashMap<String, String> getParams() {
        return params;
    }

    public void setParams(LinkedHashMap<String, String> params) {
        this.params = params;
    }
}
