/*
 * Shows the basic tutorial titles from a string-array resource, marks the ones already read using
 * flags kept in DataStorage, and opens Tutorial with type 1 when a row is tapped. onCreate first
 * installs an adapter without ads. Once the native ad manager reports its ads loaded, it swaps in
 * an adapter that puts one ad row before each block of up to five tutorial rows. Both adapters
 * share tutorialList and the activity's storage and totalRead fields, so a tap updates the
 * in-memory bean, the per-item flag and the running total together. In ad mode, positions are
 * mapped back to list indices so the stored keys match the ones onCreate reads.
 */
package com.sysalia.phptutorial;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Basic_tutorial extends AppCompatActivity {

    Toolbar tbBasicTutorial;
    DataStorage storage ;
    /**
     * Count of read tutorials, counted in onCreate from the stored flags, then raised by the click
     * handlers and written back under the total-read key.
     */
    int totalRead;
    /**
     * Asks for six native ads; in ad mode the adapter takes them one at a time with nextNativeAd
     * as ad rows are first bound.
     */
    private NativeAdsManager mNativeAdsManager;

    /**
     * Both adapters keep this same list object, so the rows added at the end of onCreate and the
     * read flags set by clicks are what the adapter shows.
     */
    private List<BeanBasicTutorial> tutorialList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_basic_tutorial);

        mNativeAdsManager = new NativeAdsManager(this, UtilData.FB_Native_AD, 6);
        // Loading starts before the listener is attached below; the isLoaded check after it makes
        // sure the list still shows while no ads are ready.
        mNativeAdsManager.loadAds();

        final RecyclerView recyclerView = findViewById(R.id.rvBasicTutorial);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));


        try{
            // When ads arrive, the plain adapter is replaced by the ad-mode one over the same
            // list; on an ad error nothing changes, so the plain adapter set below stays.
            mNativeAdsManager.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {

                    recyclerView.setAdapter(new BasicAdapter(tutorialList,mNativeAdsManager));
                }

                @Override
                public void onAdError(AdError adError) {


                }
            });
        }
        catch (Exception e){

            // Falls back to a list without ad rows if attaching the listener throws.
            recyclerView.setAdapter(new BasicAdapter(tutorialList));
        }

        try{
            // Until ads load, rows show without ads; this adapter is set while tutorialList is
            // still empty, and the list is filled further down in this method.
            if(!mNativeAdsManager.isLoaded()){
                recyclerView.setAdapter(new BasicAdapter(tutorialList));
            }
        }
        catch (Exception e){
            recyclerView.setAdapter(new BasicAdapter(tutorialList));
        }



        tbBasicTutorial = findViewById(R.id.tbBasicTutorial);
        setSupportActionBar(tbBasicTutorial);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Titles in resource order; the index of each one is its list index, its storage key
        // suffix and the "uri" extra passed to Tutorial.
        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.basic_tutorial)));
        storage = new DataStorage(getApplicationContext(),getResources().getString(R.string.data_storage_file));

        totalRead=0;
        for(int i=0;i<arrayList.size();i++){
            // Each flag is stored under "<basic_tutorial_isread_key>_<index>", the same key the
            // click handlers write; the result is cast and unboxed, so Read must give a non-null
            // Boolean here.
            boolean isRead = (Boolean) storage.Read(getResources().getString(R.string.basic_tutorial_isread_key)+"_"+i,5);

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
     * Runs in one of two modes: adMode 0 (first constructor) shows one tutorial per position, and
     * adMode 1 (second constructor) interleaves ad rows. As an inner class it can reach the
     * activity's storage, totalRead and startActivity from its click handlers.
     */
    public class BasicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private static final int AD_TYPE = 1;
        private static final int POST_TYPE = 0;

        public int adMode = 0;

        public class BasicHolder extends RecyclerView.ViewHolder{

            View mview ;
            TextView txtTitle;
            ImageView imgIcon,image_Done;

            public BasicHolder(@NonNull View v) {
                super(v);

                mview = v;
                txtTitle = v.findViewById(R.id.txtTitle);
                imgIcon = v.findViewById(R.id.ttt);
                image_Done = v.findViewById(R.id.image_done);

            }
        }
        private class AdHolder extends RecyclerView.ViewHolder {

            MediaView mvAdMedia;
            TextView tvAdTitle;
            TextView tvAdBody;
            TextView tvAdSocialContext;
            TextView tvAdSponsoredLabel;
            Button btnAdCallToAction;
            MediaView ivAdIcon;
            LinearLayout adChoicesContainer;
            NativeAdLayout nativeAdLayout;

            AdHolder(NativeAdLayout layout) {
                super(layout);
                nativeAdLayout = layout;
                mvAdMedia =  layout.findViewById(R.id.native_ad_media);
                tvAdTitle =  layout.findViewById(R.id.native_ad_title);
                tvAdBody =  layout.findViewById(R.id.native_ad_body);
                tvAdSocialContext =  layout.findViewById(R.id.native_ad_social_context);
                tvAdSponsoredLabel =  layout.findViewById(R.id.native_ad_sponsored_label);
                btnAdCallToAction =  layout.findViewById(R.id.native_ad_call_to_action);
                ivAdIcon =  layout.findViewById(R.id.native_ad_icon);
                adChoicesContainer = layout.findViewById(R.id.ad_choices_container);
            }
        }

        private List<BeanBasicTutorial> list;

        private NativeAdsManager nativeAdsManager;
        /**
         * Ads already shown, indexed by ad slot (position / AD_DISPLAY_FREQUENCY), with null in
         * empty slots; reusing them keeps an ad row on the same ad when it is rebound after
         * scrolling.
         */
        private List<NativeAd> mAdItems;

        /**
         * Every sixth position, starting at 0, is an ad row, which leaves five tutorial rows
         * between ads.
         */
        private static final int AD_DISPLAY_FREQUENCY = 6;


        /**
         * Plain constructor: adMode stays 0 and the ad fields stay unset, so only the non-ad
         * branches may run.
         */
        public BasicAdapter(List<BeanBasicTutorial> list){
           this.list = list;
        }

        /**
         * Ad-mode constructor; only this one sets nativeAdsManager and mAdItems, which the ad
         * branch of onBindViewHolder uses.
         */
        public BasicAdapter(List<BeanBasicTutorial> list, NativeAdsManager nativeAdsManager){
            this.list = list;
            this.nativeAdsManager = nativeAdsManager;
            this.mAdItems = new ArrayList<>();
            this.adMode=1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            View view;

            // In plain mode the view type is ignored, so position 0, which getItemViewType still
            // reports as AD_TYPE, gets a tutorial row.
            if (adMode == 1){

                if(i==AD_TYPE){

                    NativeAdLayout nativeAdLayout =  (NativeAdLayout) LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.native_ad_unit, viewGroup, false);
                    return new AdHolder(nativeAdLayout);

                }
                else{
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item,viewGroup,false);
                    return new BasicHolder(view);
                }

            }
            else{
                view = LayoutInflater.from(Basic_tutorial.this).inflate(R.layout.list_item,viewGroup,false);
                return new BasicHolder(view);
            }

        }

        @SuppressLint("WrongConstant")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

            if(adMode==1) {

                if (viewHolder.getItemViewType() == AD_TYPE) {

                    NativeAd nativeAd;

                    // Example: position 12 is slot 2; a non-null ad cached at index 2 is reused,
                    // otherwise a new one is taken from the manager.
                    if (mAdItems.size() > (position / AD_DISPLAY_FREQUENCY) && mAdItems.get(position / AD_DISPLAY_FREQUENCY) != null)
                    {

                        nativeAd = mAdItems.get(position / AD_DISPLAY_FREQUENCY);
                    }
                    else
                    {
                        nativeAd = nativeAdsManager.nextNativeAd();
                        if (nativeAd != null && !nativeAd.isAdInvalidated()) {
                            while (mAdItems.size() <= position / AD_DISPLAY_FREQUENCY) mAdItems.add(null);
                            mAdItems.set(position / AD_DISPLAY_FREQUENCY, nativeAd);
                        } else {
                            Log.w(BasicAdapter.class.getSimpleName(), "Ad is invalidated!");
                            nativeAd = null;
                        }
                    }

                    AdHolder adViewHolder = (AdHolder) viewHolder;

                    // Cleared on every bind so a recycled ad row does not keep the previous ad's
                    // AdChoices view next to the new one.
                    adViewHolder.adChoicesContainer.removeAllViews();

                    if (nativeAd != null) {
                        // Set the Text.
                        adViewHolder.tvAdTitle.setText(nativeAd.getAdvertiserName());
                        adViewHolder.tvAdBody.setText(nativeAd.getAdBodyText());
                        adViewHolder.tvAdSocialContext.setText(nativeAd.getAdSocialContext());
                        adViewHolder.tvAdSponsoredLabel.setText(R.string.sponsored);
                        adViewHolder.btnAdCallToAction.setText(nativeAd.getAdCallToAction());
                        adViewHolder.btnAdCallToAction.setVisibility(
                                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                        // Add adChoices icon
                        AdOptionsView adOptionsView = new AdOptionsView(Basic_tutorial.this, nativeAd, adViewHolder.nativeAdLayout);
                        adViewHolder.adChoicesContainer.addView(adOptionsView, 0);

                        // Register the icon, media and CTA button to listen for clicks.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(adViewHolder.ivAdIcon);
                        clickableViews.add(adViewHolder.mvAdMedia);
                        clickableViews.add(adViewHolder.btnAdCallToAction);
                        nativeAd.registerViewForInteraction(
                                adViewHolder.nativeAdLayout,
                                adViewHolder.mvAdMedia,
                                adViewHolder.ivAdIcon,
                                clickableViews);
                    }
                } else {

                    BasicHolder postHoder = (BasicHolder) viewHolder;
                    // Maps the adapter position to a list index by removing the ad rows at and
                    // before it: position 1 gives 0, position 7 gives 7 - 1 - 1 = 5, and position
                    // 13 gives 13 - 2 - 1 = 10.
                    final int currentPostion = position - (position/AD_DISPLAY_FREQUENCY) - 1;
                    final BeanBasicTutorial beanBasicTutorial = list.get(currentPostion);
                    postHoder.txtTitle.setText(beanBasicTutorial.getTitle());
                    postHoder.imgIcon.setImageResource(R.drawable.basic);
                    postHoder.image_Done.setImageResource(R.drawable.done);

                    if(beanBasicTutorial.isReaded()){
                        postHoder.image_Done.setVisibility(View.VISIBLE);
                    }
                    else{
                        postHoder.image_Done.setVisibility(View.INVISIBLE);
                    }

                    postHoder.mview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Only the first tap on an unread row updates the total and storage;
                            // every tap opens Tutorial with the list index as "uri" and type 1.
                            if(!beanBasicTutorial.isReaded()){

                                totalRead = totalRead +1;
                                beanBasicTutorial.setReaded(true);

                                // The key uses the list index, not the adapter position, so it
                                // matches the keys read in onCreate.
                                storage.write(getResources().getString(R.string.basic_tutorial_isread_key)+"_"+currentPostion,true);
                                storage.write(getResources().getString(R.string.basic_tutorial_totalread_key),totalRead);
                                postHoder.image_Done.setVisibility(View.VISIBLE);

                                startActivity(new Intent(Basic_tutorial.this,Tutorial.class)
                                        .putExtra("uri",currentPostion)
                                        .putExtra("type",1));
                            }

                            else{
                                startActivity(new Intent(Basic_tutorial.this,Tutorial.class)
                                        .putExtra("uri",currentPostion)
                                        .putExtra("type",1));
                            }
                        }
                    });
                }
            }

            else {

                BasicHolder postHoder = (BasicHolder) viewHolder;
                // Without ad rows the adapter position is the list index, so it serves directly as
                // the storage key suffix and the "uri" extra.
                final BeanBasicTutorial beanBasicTutorial = list.get(position);
                postHoder.txtTitle.setText(beanBasicTutorial.getTitle());
                postHoder.imgIcon.setImageResource(R.drawable.basic);
                postHoder.image_Done.setImageResource(R.drawable.done);

                if(beanBasicTutorial.isReaded()){
                    postHoder.image_Done.setVisibility(View.VISIBLE);
                }
                else{
                    postHoder.image_Done.setVisibility(View.INVISIBLE);
                }

                postHoder.mview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(!beanBasicTutorial.isReaded()){

                            totalRead = totalRead +1;
                            beanBasicTutorial.setReaded(true);

                            storage.write(getResources().getString(R.string.basic_tutorial_isread_key)+"_"+position,true);
                            storage.write(getResources().getString(R.string.basic_tutorial_totalread_key),totalRead);
                            postHoder.image_Done.setVisibility(View.VISIBLE);

                            startActivity(new Intent(Basic_tutorial.this,Tutorial.class)
                                    .putExtra("uri",position)
                                    .putExtra("type",1));
                        }

                        else{
                            startActivity(new Intent(Basic_tutorial.this,Tutorial.class)
                                    .putExtra("uri",position)
                                    .putExtra("type",1));
                        }
                    }
                });
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Example: positions 0, 6 and 12 are ad rows. It is called in both modes, but only ad
            // mode acts on the result.
            return (position % AD_DISPLAY_FREQUENCY == 0 ? AD_TYPE : POST_TYPE);
        }

        @Override
        public int getItemCount() {
            // Example: 5 tutorials give 5 + 9/5 = 6 rows with one ad; 6 tutorials give 6 + 10/5 =
            // 8 rows, with a second ad at position 6; an empty list gives 4/5 = 0 rows.
            if (adMode == 1) {
                // One ad slot before each block of up to five tutorials, whether or not its ad is
                // cached yet.
                return list.size() + (list.size() + AD_DISPLAY_FREQUENCY - 2) / (AD_DISPLAY_FREQUENCY - 1);
            }
            else return list.size();
        }
    }
}
