/*
 * Tests the Tutorial and Question page screens: which asset URL each type loads, the progress
 * dialog during online pages, the action bar hiding and showing on flings, and that every listed
 * title has a matching page. open builds Tutorial from a given intent through create, start and
 * resume. loaded returns the last URL the shadow WebView was asked to load. The tests use
 * webTutorial and the inner CustomeGestureDetector directly, so both must stay reachable from this
 * package.
 */
package com.sysalia.phptutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProgressDialog;

import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    private static Tutorial open(Intent intent) {
        return Robolectric.buildActivity(Tutorial.class, intent).setup().get();
    }

    private static String loaded(Tutorial tutorial) {
        return shadowOf(tutorial.webTutorial).getLastLoadedUrl();
    }

    @Test
    public void eachTypeLoadsItsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Tutorial.class);
        // Indexed by type: 1 Basic, 2 Advance, 3 More, 5 Examples. Type 4 loads no page, so it is
        // null, and index 0 is unused.
        String[] folders = {null, "Basic", "Advance", "More", null, "Examples"};
        for (int type = 1; type <= 5; type++) {
            // The same intent is reused, and putExtra overwrites uri and type on each pass. uri 2
            // loads 3.htm, one past the uri.
            Tutorial tutorial = open(intent.putExtra("uri", 2).putExtra("type", type));
            assertEquals(folders[type] == null ? null : "file:///android_asset/" + folders[type] + "/3.htm",
                    loaded(tutorial));
        }
        // With no extras the screen must load Basic/1.htm, the page that uri 0 and type 1 give.
        assertEquals("file:///android_asset/Basic/1.htm", loaded(open(intent.replaceExtras((Bundle) null))));
    }

    @Test
    public void onlineCodingShowsProgressUntilThePageFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Tutorial.class).putExtra("type", 6);
        Tutorial tutorial = open(intent);
        WebViewClient client = shadowOf(tutorial.webTutorial).getWebViewClient();
        // The client's callbacks are called by hand to simulate a page load on the shadow WebView.
        client.onPageStarted(tutorial.webTutorial, loaded(tutorial), null);
        ProgressDialog dialog = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        client.onPageFinished(tutorial.webTutorial, loaded(tutorial));
        assertFalse(dialog.isShowing());

        // A second start arrives before any finish. After the single finish, neither the first
        // start's dialog nor the latest one may still be showing.
        client.onPageStarted(tutorial.webTutorial, loaded(tutorial), null);
        dialog = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
        client.onPageStarted(tutorial.webTutorial, loaded(tutorial), null);
        client.onPageFinished(tutorial.webTutorial, loaded(tutorial));
        assertFalse(dialog.isShowing() || ShadowProgressDialog.getLatestDialog().isShowing());

        client.onPageStarted(tutorial.webTutorial, loaded(tutorial), null);
        // Cancelling the dialog must finish the activity once queued main-looper work has run.
        ShadowProgressDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void flingsHideAndShowTheActionBar() {
        Tutorial tutorial = open(new Intent(RuntimeEnvironment.getApplication(), Tutorial.class));
        checkFlings(tutorial, tutorial.new CustomeGestureDetector());
        Question question = Robolectric.setupActivity(Question.class);
        checkFlings(question, question.new CustomeGestureDetector());
    }

    private static void checkFlings(AppCompatActivity activity,
                                    GestureDetector.SimpleOnGestureListener listener) {
        // low starts at y=300 and high at y=100. The three cases below are an upward fling from
        // low to high, a fling with a null start event, and a downward fling from high to low.
        MotionEvent low = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0);
        MotionEvent high = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100, 0);
        assertFalse(flingShowsBar(activity, listener, low, high));
        // A null start event must not throw and must leave the bar hidden.
        assertFalse(flingShowsBar(activity, listener, null, low));
        // Only the downward fling from high to low brings the bar back.
        assertTrue(flingShowsBar(activity, listener, high, low));
    }

    private static boolean flingShowsBar(AppCompatActivity activity, GestureDetector.SimpleOnGestureListener listener,
                                         MotionEvent from, MotionEvent to) {
        listener.onFling(from, to, 0, 0);
        // Idling one second lets delayed or animated show and hide work finish before the bar's
        // state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity.getSupportActionBar().isShowing();
    }

    @Test
    public void questionLoadsItsPage() throws Exception {
        Question question = Robolectric.setupActivity(Question.class);
        assertEquals("file:///android_asset/PHP Interview Questions.htm",
                shadowOf(question.webTutorial).getLastLoadedUrl());
        // Opening the asset confirms the file exists, because a missing asset throws and fails the
        // test.
        question.getAssets().open("PHP Interview Questions.htm").close();
    }

    @Test
    public void everyListedTitleHasItsPage() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        String[] folders = {"Basic", "Advance", "More", "Examples"};
        int[] arrays = {R.array.basic_tutorial, R.array.advance_tutorial, R.array.More, R.array.Examples};
        for (int i = 0; i < folders.length; i++) {
            String[] titles = resources.getStringArray(arrays[i]);
            for (int row = 0; row < titles.length; row++) {
                // Row 0 maps to 1.htm, the same one-past rule the type test uses.
                try (InputStream page = resources.getAssets().open(folders[i] + "/" + (row + 1) + ".htm")) {
                    // The \A delimiter makes Scanner return the whole stream as one token. The
                    // page must contain the exact title inside an h1.
                    assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("<h1>" + titles[row] + "</h1>"));
                }
            }
        }
    }
}
