/*
 * Clicks each launcher entry in turn and checks the class of the next started activity and its
 * type extra. entries and screens are parallel arrays, so index i in one must match index i in the
 * other.
 */
package com.sysalia.phptutorial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachEntryStartsItsScreen() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        // btnOnlineCoding is listed by id here, but open reaches it only through its final else
        // branch.
        int[] entries = {R.id.btnBasicTutorial, R.id.btnAdvanceTutorial, R.id.btnMore,
                R.id.btnExamples, R.id.btnQuestion, R.id.btnOnlineCoding};
        Class<?>[] screens = {Basic_tutorial.class, Advance_Tutorial.class, More.class,
                Examples.class, Question.class, Tutorial.class};
        for (int i = 0; i < entries.length; i++) {
            // performClick runs the layout's onClick handler, open. getNextStartedActivity then
            // removes that intent from the queue, so each loop pass sees only its own.
            launcher.findViewById(entries[i]).performClick();
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the online coding entry sends a type; Tutorial's default is 1.
            assertEquals(screens[i] == Tutorial.class ? 6 : -1, started.getIntExtra("type", -1));
        }
    }
}
