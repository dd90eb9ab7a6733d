/*
 * WebView that hands every touch to an externally supplied GestureDetector first.
 * setGestureDetector has to be called before the first touch, since onTouchEvent always calls
 * through the detector.
 */
package com.sysalia.phptutorial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    private GestureDetector gestureDetector;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If the detector consumes the event, the WebView's own touch handling never receives it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setGestureDetector(GestureDetector gestureDetector){
        this.gestureDetector = gestureDetector;
    }
}
