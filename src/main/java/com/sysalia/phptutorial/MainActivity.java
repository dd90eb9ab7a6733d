/*
 * Shows the launcher layout and sends each tapped entry to its screen. Every entry calls the one
 * open handler, which picks an explicit Intent by the view's id.
 */
package com.sysalia.phptutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: one entry for each screen of the app.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /** Called by each entry of the layout through android:onClick. */
    public void open(View view) {
        int id = view.getId();
        Intent intent;
        // Ids are tested in order. Any id not matched here, the online coding entry included,
        // falls to the last branch, and only that branch adds a type extra (6).
        if (id == R.id.btnBasicTutorial) {
            intent = new Intent(this, Basic_tutorial.class);
        } else if (id == R.id.btnAdvanceTutorial) {
            intent = new Intent(this, Advance_Tutorial.class);
        } else if (id == R.id.btnMore) {
            intent = new Intent(this, More.class);
        } else if (id == R.id.btnExamples) {
            intent = new Intent(this, Examples.class);
        } else if (id == R.id.btnQuestion) {
            intent = new Intent(this, Question.class);
        } else {
            // The online coding page.
            intent = new Intent(this, Tutorial.class).putExtra("type", 6);
        }
        // Every path builds exactly one intent, so each tap starts one activity.
        startActivity(intent);
    }
}
