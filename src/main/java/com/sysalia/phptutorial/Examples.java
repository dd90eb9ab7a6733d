/*
 * Lists example titles from a string-array resource, showing a done icon on each one already read
 * according to flags kept in DataStorage, and opens Tutorial with type 5 when a row is tapped.
 * onCreate sets the adapter first and fills tutorialList afterwards; the adapter holds the same
 * list object, so it shows the filled entries. The first tap on an unread row marks its bean read,
 * stores the per-item flag and the new total, and shows the done icon, so screen and storage agree
 * without a reload.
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

public class Examples extends AppCompatActivity {

    Toolbar tbExamples;
    DataStorage storage ;
    /**
     * Number of examples read, counted from the stored flags in onCreate and raised by one on each
     * first tap before being saved under the examples total key.
     */
    int totalRead;

    private List<BeanBasicTutorial> tutorialList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_examples);


        RecyclerView recyclerView = findViewById(R.id.rvMore);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        // The adapter keeps this list object, which is still empty here and is filled at the end
        // of onCreate.
        recyclerView.setAdapter(new BasicAdapter(tutorialList));



        tbExamples = findViewById(R.id.tbExamples);
        setSupportActionBar(tbExamples);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Examples)));
        storage = new DataStorage(getApplicationContext(),getResources().getString(R.string.data_storage_file));

        totalRead=0;
        for(int i=0;i<arrayList.size();i++){

            // Keys are "<examples_isread_key>_<index>". The click handler writes the same format using
            // the adapter position, which equals the list index because there are no ad rows.
            boolean isRead = (Boolean) storage.Read(getResources().getString(R.string.examples_isread_key)+"_"+i,5);

            if(isRead){
                totalRead = totalRead+1;
            }

            tutorialList.add(new BeanBasicTutorial(arrayList.get(i),isRead));

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow acts like the back button.
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * One row per list entry with no ad rows, so adapter positions and list indices are the same.
     */
    public class BasicAdapter extends RecyclerView.Adapter<BasicAdapter.ViewHolder>{

        public class ViewHolder extends RecyclerView.ViewHolder{

            View mview ;
            TextView txtTitle;
            ImageView imgIcon,image_Done;

            public ViewHolder(@NonNull View v) {
                super(v);

                mview = v;
                txtTitle = v.findViewById(R.id.txtTitle);
                imgIcon = v.findViewById(R.id.ttt);
                image_Done = v.findViewById(R.id.image_done);

            }
        }

        private List<BeanBasicTutorial> list;

        public BasicAdapter(List<BeanBasicTutorial> list){
            this.list = list;
        }

        @NonNull
        @Override
        public BasicAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item,viewGroup,false);
            return new BasicAdapter.ViewHolder(view);
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onBindViewHolder(@NonNull final BasicAdapter.ViewHolder viewHolder, final int position) {

            final BeanBasicTutorial beanBasicTutorial = list.get(position);

            viewHolder.txtTitle.setText(beanBasicTutorial.getTitle());
            viewHolder.imgIcon.setImageResource(R.drawable.program);
            viewHolder.image_Done.setImageResource(R.drawable.done);

            if(beanBasicTutorial.isReaded()){
                viewHolder.image_Done.setVisibility(View.VISIBLE);
            }
            else{
                viewHolder.image_Done.setVisibility(View.INVISIBLE);
            }

            // The listener is replaced on each bind, so a recycled row always acts for the entry
            // at its current position.
            viewHolder.mview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the first tap on an unread row raises the total and writes storage;
                    // every tap opens Tutorial with the list index as "uri" and type 5.
                    if(!beanBasicTutorial.isReaded()){

                        totalRead = totalRead +1;
                        beanBasicTutorial.setReaded(true);

                        storage.write(getResources().getString(R.string.examples_isread_key)+"_"+position,true);
                        storage.write(getResources().getString(R.string.examples_totalread_key),totalRead);
                        viewHolder.image_Done.setVisibility(View.VISIBLE);

                        startActivity(new Intent(Examples.this,Tutorial.class)
                                .putExtra("uri",position)
                                .putExtra("type",5));
                    }

                    else{
                        startActivity(new Intent(Examples.this,Tutorial.class)
                                .putExtra("uri",position)
                                .putExtra("type",5));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
