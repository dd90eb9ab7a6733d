/*
 * Lists the "More" topics from a string-array resource and marks each as read or unread from a
 * shared DataStorage file. Tapping an entry opens Tutorial with type 3 and its position. On the
 * first tap it also stores the item's read flag and the running read total. onCreate fills
 * tutorialList, storage and totalRead, and the adapter's click listener later reads and updates
 * them. The adapter wraps the same list object, so items added after setAdapter still appear
 * because they are added during onCreate, before the list is drawn.
 */
package com.sysalia.phptutorial;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class More extends AppCompatActivity {

    private List<BeanBasicTutorial> tutorialList = new ArrayList<>();
    Toolbar tbMore;
    DataStorage storage;
    int totalRead;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_more);

        RecyclerView recyclerView = findViewById(R.id.rvMore);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        BasicAdapter adapter = new BasicAdapter(tutorialList);
        recyclerView.setAdapter(adapter);

        tbMore = findViewById(R.id.tbMore);
        setSupportActionBar(tbMore);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ArrayList<String> moreMenu = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.More)));

        storage = new DataStorage(getApplicationContext(), getResources().getString(R.string.data_storage_file));

        // The count is rebuilt from the per-item flags each time the screen is created, so it
        // starts equal to the number of stored true flags.
        totalRead = 0;

        // Index i is shared by the storage key suffix and the asset number Tutorial loads (i + 1),
        // so the array order must match the asset files.
        for (int i = 0; i < moreMenu.size(); i++) {
            // The key is more_isread_key plus "_" plus the index, the same key the click listener
            // writes; the cast requires Read to give a boolean for this call.
            boolean isRead = (boolean) storage.Read(getResources().getString(R.string.more_isread_key)+"_"+i, 5);

            if (isRead) {
                totalRead++;
            }
            tutorialList.add(new BeanBasicTutorial(moreMenu.get(i), isRead));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public class BasicAdapter extends RecyclerView.Adapter<BasicAdapter.ViewHolder> {

        private List<BeanBasicTutorial> list;

        public BasicAdapter(List<BeanBasicTutorial> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            return new ViewHolder(v);
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

            // The listener below captures this bean and position, so each row's click acts on the
            // entry it was bound to.
            final BeanBasicTutorial beanBasicTutorial = list.get(position);
            holder.txtTitle.setText(beanBasicTutorial.getTitle());
            holder.imgIcon.setImageResource(R.drawable.more_topic);
            holder.image_Done.setImageResource(R.drawable.done);

            // Holders are recycled, so both branches are needed to reset a tick left by another
            // row; INVISIBLE keeps its layout space.
            if (beanBasicTutorial.isReaded()) {
                holder.image_Done.setVisibility(View.VISIBLE);
            } else {
                holder.image_Done.setVisibility(View.INVISIBLE);
            }
            holder.mview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the first tap counts, so totalRead grows once per distinct item and
                    // never past the list size.
                    if (!beanBasicTutorial.isReaded()) {
                        totalRead++;

                        beanBasicTutorial.setReaded(true);
                        // position equals the loop index from onCreate because the list never
                        // changes, so this key matches the one read there.
                        storage.write(getResources().getString(R.string.more_isread_key)+"_"+position, true);
                        storage.write(getResources().getString(R.string.more_totalread_key), totalRead);

                        holder.image_Done.setVisibility(View.VISIBLE);
                        // Type 3 makes Tutorial load More/(position + 1).htm, e.g. position 0
                        // opens More/1.htm.
                        startActivity(new Intent(More.this, Tutorial.class).putExtra("uri", position).putExtra("type", 3));
                    } else {
                        startActivity(new Intent(More.this, Tutorial.class).putExtra("uri", position).putExtra("type", 3));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            View mview;
            ImageView imgIcon, image_Done;
            TextView txtTitle;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                mview = itemView;
                imgIcon = itemView.findViewById(R.id.ttt);
                txtTitle = itemView.findViewById(R.id.txtTitle);
                image_Done = itemView.findViewById(R.id.image_done);
            }
        }
    }

}
