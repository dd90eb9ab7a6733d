/*
 * Robolectric tests for the four list screens. For each screen, checkList shows the titles, taps a
 * row, and checks the started Tutorial intent, the stored read flag and the total. It then checks
 * a fresh instance and the up arrow. row forces a layout so the RecyclerView binds its holders,
 * and tick reads the done image's visibility. Read flags stay in the preferences file across
 * activity instances within a test, and the recreate checks rely on that.
 */
package com.sysalia.phptutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.facebook.ads.NativeAdsManager;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Test
    public void basicTutorial() {
        checkList(Basic_tutorial.class, R.id.rvBasicTutorial, R.array.basic_tutorial,
                R.string.basic_tutorial_isread_key, R.string.basic_tutorial_totalread_key, 1);
    }

    @Test
    public void advanceTutorial() {
        checkList(Advance_Tutorial.class, R.id.rvAdvanceTutorial, R.array.advance_tutorial,
                R.string.advance_tutorial_isread_key, R.string.advance_tutorial_totalread_key, 2);
    }

    @Test
    public void more() {
        checkList(More.class, R.id.rvMore, R.array.More,
                R.string.more_isread_key, R.string.more_totalread_key, 3);
    }

    @Test
    public void examplesKeepTheirOwnMarks() {
        // Examples reuses the rvMore list id. After its row 1 is marked, row 1 of More must still
        // show no tick, so the two screens keep their flags under separate keys in the same file.
        checkList(Examples.class, R.id.rvMore, R.array.Examples,
                R.string.examples_isread_key, R.string.examples_totalread_key, 5);
        assertEquals(View.INVISIBLE, tick(row(Robolectric.setupActivity(More.class), R.id.rvMore, 1)));
    }

    @Test
    public void adModeShowsEveryTutorial() {
        Basic_tutorial basic = Robolectric.setupActivity(Basic_tutorial.class);
        // BasicAdapter is an inner class, so it is created through the activity instance.
        // tutorialList is private and is read by reflection. loadAds is never called on the ads
        // manager.
        checkAdMode(basic, R.id.rvBasicTutorial, R.array.basic_tutorial, basic.new BasicAdapter(
                ReflectionHelpers.getField(basic, "tutorialList"), new NativeAdsManager(basic, UtilData.FB_Native_AD, 6)));
        Advance_Tutorial advance = Robolectric.setupActivity(Advance_Tutorial.class);
        checkAdMode(advance, R.id.rvAdvanceTutorial, R.array.advance_tutorial, advance.new AdvanceAdapter(
                ReflectionHelpers.getField(advance, "tutorialList"), new NativeAdsManager(advance, UtilData.FB_Native_AD, 6)));
    }

    /** The ad-mode adapter that onAdsLoaded sets still ends with the last title. */
    private void checkAdMode(Activity activity, int listId, int titlesId, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        String[] titles = activity.getResources().getStringArray(titlesId);
        // The last position comes from the adapter's own count, not the titles array, so the check
        // does not depend on how the two counts relate.
        int last = adapter.getItemCount() - 1;
        // The view type for that position is fetched first, so the holder that gets bound matches
        // the row type the adapter uses there.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(activity.findViewById(listId), adapter.getItemViewType(last));
        adapter.bindViewHolder(holder, last);
        assertEquals(titles[titles.length - 1], ((TextView) holder.itemView.findViewById(R.id.txtTitle)).getText());
    }

    /**
     * Shows the titles, marks row 1 on the first tap only, opens its page on every tap, shows the
     * mark again in a new instance and goes back with the up arrow.
     */
    private void checkList(Class<? extends Activity> screen, int listId, int titlesId,
                           int isReadKey, int totalKey, int type) {
        Activity activity = Robolectric.setupActivity(screen);
        String[] titles = activity.getResources().getStringArray(titlesId);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) row(activity, listId, i).findViewById(R.id.txtTitle)).getText());
            assertEquals(View.INVISIBLE, tick(row(activity, listId, i)));
        }

        DataStorage storage = new DataStorage(activity, activity.getString(R.string.data_storage_file));
        // Flag keys are the screen's isread key plus an underscore and the row position, so row 1
        // is stored under "<key>_1".
        String flagKey = activity.getString(isReadKey) + "_1";
        // Row 1 is tapped twice. Each tap must still open the page, but the total must stay at 1,
        // so a row is counted only the first time it is marked.
        for (int tap = 0; tap < 2; tap++) {
            row(activity, listId, 1).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Tutorial.class.getName(), started.getComponent().getClassName());
            // The row position is sent as "uri". TutorialTest shows that uri 2 loads 3.htm, so row
            // 1 here opens 2.htm.
            assertEquals(1, started.getIntExtra("uri", -1));
            // Each screen sends its own type: 1 Basic, 2 Advance, 3 More, 5 Examples.
            assertEquals(type, started.getIntExtra("type", -1));
            assertEquals(View.VISIBLE, tick(row(activity, listId, 1)));
            assertEquals(true, storage.Read(flagKey, 5));
            // The total is read straight from the preferences file with a default of 0. It must be
            // exactly 1 after both taps.
            assertEquals(1, activity.getSharedPreferences(activity.getString(R.string.data_storage_file),
                    Context.MODE_PRIVATE).getInt(activity.getString(totalKey), 0));
        }

        // A new instance reads the flags back from the file, so row 1 shows its tick and the
        // untouched row 0 does not.
        Activity again = Robolectric.setupActivity(screen);
        assertEquals(View.VISIBLE, tick(row(again, listId, 1)));
        assertEquals(View.INVISIBLE, tick(row(again, listId, 0)));

        // The up arrow arrives as the android.R.id.home menu item, and the screen must finish on
        // it.
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
    }

    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // A fixed 480 by 2000 measure and layout makes the RecyclerView bind holders, and idling
        // the main looper runs any posted work first. findViewHolderForAdapterPosition only finds
        // holders that this layout has bound.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Gives VISIBLE for a marked row and INVISIBLE for an unmarked one, which is what the checks
     * compare against.
     */
    private static int tick(View row) {
        return row.findViewById(R.id.image_done).getVisibility();
    }
}
