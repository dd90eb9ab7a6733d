/*
 * Shows a bundled interview-questions page in a CustomWebView with JavaScript on. A fling listener
 * hides the action bar on an upward swipe and shows it on a downward one. It also reads the "uri"
 * and "type" extras and logs them.
 */
package com.sysalia.phptutorial;

import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

public class Question extends AppCompatActivity {

    CustomWebView webTutorial;
    int webPosition;
    int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        // allocation assigns webTutorial, so it must run before loadUrl.
        allocation();
        webTutorial.loadUrl("file:///android_asset/PHP Interview Questions.htm");
    }

    private void allocation() {

        webTutorial = findViewById(R.id.cwebview);
        webTutorial.getSettings().setJavaScriptEnabled(true);

        webTutorial.setGestureDetector(new GestureDetector(new CustomeGestureDetector()));
        webPosition = getIntent().getIntExtra("uri", 0);
        type = getIntent().getIntExtra("type", 1);
        Log.d("WebPosition", "allocation: " + webPosition + " type : " + type);
    }

    class CustomeGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // onFling can be handed a null start event, which is treated as no gesture.
            if (e1 == null || e2 == null)
                return false;
            // Multi-finger gestures are ignored so pinch zooming does not toggle the bar.
            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                return false;
            } else {
                try {
                    // Screen Y grows downward, so a positive start-minus-end means an upward
                    // swipe, e.g. 500 to 460 gives 40 and hides the bar; moves of 20 pixels or
                    // less do nothing.
                    if (e1.getY() - e2.getY() > 20) {
                        getSupportActionBar().hide();
                        webTutorial.invalidate();
                        return false;
                    } else if (e2.getY() - e1.getY() > 20) {
                        getSupportActionBar().show();
                        webTutorial.invalidate();
                        return false;
                    }
                } catch (Exception e) {
                    webTutorial.invalidate();
                    return false;
                }
            }
            return false;
        }
    }


}
