/*
 * Contract for a touch gesture detector that consumes MotionEvents, reports scaling and dragging
 * state, and forwards gestures to a listener.
 */
package com.quaviro.funsclub.ui.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public boolean isDragging();

    public void setOnGestureListener(OnGestureListener listener);

}
