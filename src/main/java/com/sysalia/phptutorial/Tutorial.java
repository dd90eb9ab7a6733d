/*
 * Opens one tutorial page selected by the intent extras "uri", a zero-based position, and "type",
 * a section code. Types 1, 2, 3 and 5 load the local asset numbered position + 1 from a matching
 * folder. Type 6 loads an online editor page behind a progress dialog. onCreate runs allocation
 * before setWebView because setWebView reads the view and extras that allocation stores. The fling
 * listener shows or hides the action bar as the user swipes.
 */
package com.sysalia.phptutorial;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class Tutorial extends AppCompatActivity {

    CustomWebView webTutorial;
    int webPosition;
    int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        allocation();
        setWebView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation closes this screen and returns to the list that opened it.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void allocation() {

        webTutorial = findViewById(R.id.webTutorial);
        webTutorial.getSettings().setJavaScriptEnabled(true);
        webTutorial.setGestureDetector(new GestureDetector(new CustomeGestureDetector()));
        webPosition = getIntent().getIntExtra("uri", 0);
        // A missing type defaults to 1, so such intents open the Basic section.
        type = getIntent().getIntExtra("type", 1);
        Log.d("WebPosition", "allocation: " + webPosition + " type : " + type);
    }

    private void setWebView() {

        // Example: type 2 with uri 4 loads Advance/5.htm. Any type not listed, such as 4, loads
        // nothing and leaves the view blank.
        switch (type) {
            case 1:
                webTutorial.loadUrl("file:///android_asset/Basic/" + (webPosition + 1) + ".htm");
                break;
            case 2:
                webTutorial.loadUrl("file:///android_asset/Advance/" + (webPosition + 1) + ".htm");
                break;
            case 3:
                webTutorial.loadUrl("file:///android_asset/More/" + (webPosition + 1) + ".htm");
                break;
            case 5:
                webTutorial.loadUrl("file:///android_asset/Examples/" + (webPosition + 1) + ".htm");
                break;
            case 6:
                loadCodeArea("https://www.tutorialspoint.com/php_mysql_online.php");
                break;

        }
    }

    public void loadCodeArea(String url) {

        // The client is installed before loadUrl so the page-start and page-finish callbacks of
        // this load reach it.
        webTutorial.setWebViewClient(new WebViewClient() {

            // One dialog slot per client, shared by the start and finish callbacks.
            ProgressDialog dialog;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // A redirect starts a page again before the first finishes; its dialog goes first.
                if (dialog != null) dialog.dismiss();
                // The dialog is cancelable so a slow load can be abandoned. Cancelling dismisses
                // it and leaves the screen.
                dialog = ProgressDialog.show(Tutorial.this, "Coding Area", "Loading Please Wait...");
                dialog.setCancelable(true);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                });
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This relies on onPageStarted having already set dialog for this load.
                dialog.dismiss();
                super.onPageFinished(view, url);
            }
        });

        webTutorial.loadUrl(url);
    }

    class CustomeGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (e1 == null || e2 == null)
                return false;
            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                return false;
            } else {
                try {
                    // Same rule as in Question: a more than 20-pixel upward fling hides the bar,
                    // and a downward one shows it.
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
