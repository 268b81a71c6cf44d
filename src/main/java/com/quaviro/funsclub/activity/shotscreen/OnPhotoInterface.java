/*
 * Callback contract with one method for success and one for failure.
 */
package com.quaviro.funsclub.activity.shotscreen;

public interface OnPhotoInterface {
    void complateSuccess();

    void complateFailed();
}
