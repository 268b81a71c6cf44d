/*
 * Stand-in for com.zhy.http.okhttp.OkHttpUtils of okhttputils 2.5.x (the callback API without the
 * int id), written on okhttp3 3.14.9. Only the entry points the app calls: get() and post().
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
