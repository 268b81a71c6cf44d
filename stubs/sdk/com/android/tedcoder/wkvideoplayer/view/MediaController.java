/*
 * Stand-in for com.android.tedcoder.wkvideoplayer.view.MediaController of the wkvideoplayer fork.
 * The app uses only its page types: EXPAND (full screen) and SHRINK (inline).
 */
package com.android.tedcoder.wkvideoplayer.view;

public class MediaController {

    public enum PageType {
        EXPAND, SHRINK
    }
}
