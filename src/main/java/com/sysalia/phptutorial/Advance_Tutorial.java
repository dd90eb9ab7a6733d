/*
 * Shows a scrolling list of advanced tutorial titles, each marked when already read, and opens the
 * Tutorial screen for the chosen one. onCreate builds the rows from a string array and per-index
 * read flags in storage. It installs a plain adapter while ads are not yet loaded, and replaces it
 * with one that interleaves native ad slots once the NativeAdsManager reports its ads loaded. Both
 * adapter modes share the activity's tutorialList, storage and totalRead counter. A first click in
 * either mode therefore writes the same read flag and total count before starting the Tutorial
 * activity.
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

public class Advance_Tutorial extends AppCompatActivity {
    /**
     * Rows shown by whichever adapter is set. It is filled once in onCreate in the string array's
     * order, so an element's index is the tutorial number used in storage keys and passed to the
     * Tutorial screen.
     */
    private List<BeanBasicTutorial> tutorialList = new ArrayList<>();
    Toolbar tbadvanceTutorial;
    DataStorage storage;
    /**
     * Number of tutorials marked read. It is counted from storage in onCreate, raised by each
     * first click on an unread row, and then written back under the total-read key.
     */
    int totalRead;
    private NativeAdsManager mNativeAdsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_advance__tutorial);
        // Requests six native ads for the placement held in UtilData; loading starts on the next
        // line, before the listener is attached.
        mNativeAdsManager = new NativeAdsManager(this, UtilData.FB_Native_AD, 6);

        mNativeAdsManager.loadAds();

        RecyclerView recyclerView = findViewById(R.id.rvAdvanceTutorial);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        try {
            // When the ads arrive, the listener replaces whatever adapter is showing with the
            // ad-interleaving mode, built on the same tutorialList.
            mNativeAdsManager.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {

                    recyclerView.setAdapter(new AdvanceAdapter(tutorialList, mNativeAdsManager));
                }

                @Override
                public void onAdError(AdError adError) {
                }
            });
        } catch (Exception e) {
            // If attaching the listener throws, the list falls back to tutorials only, with no ad
            // slots.
            recyclerView.setAdapter(new AdvanceAdapter(tutorialList));
        }
        try {
            // Until ads have loaded, the list shows only tutorials; the listener above swaps the
            // adapter later.
            if (!mNativeAdsManager.isLoaded()) {
                recyclerView.setAdapter(new AdvanceAdapter(tutorialList));
            }
        } catch (Exception e) {
            recyclerView.setAdapter(new AdvanceAdapter(tutorialList));
        }
        tbadvanceTutorial = findViewById(R.id.tbAdvanceTutorial);
        setSupportActionBar(tbadvanceTutorial);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Copied into an ArrayList so the titles can be read by index in the loop below.
        List<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.advance_tutorial)));
        storage = new DataStorage(getApplicationContext(), getResources().getString(R.string.data_storage_file));
        totalRead = 0;
        // For title i, the flag read is the one stored under the read-key string followed by "_"
        // and i, the same key the click handlers write. Index 3, for example, uses the key ending
        // in "_3", so marks persist across launches.
        for (int i = 0; i < list.size(); i++) {
            boolean isRead;
            if ((boolean) storage.Read(getResources().getString(R.string.advance_tutorial_isread_key) + "_" + i, 5)) {
                isRead = true;
                totalRead++;
            } else {
                isRead = false;
            }
            // Items are appended after the adapter was created, but the adapter holds this same
            // list object, so its rows include them.
            tutorialList.add(new BeanBasicTutorial(list.get(i), isRead));
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow acts like the back button; the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter with two modes chosen by the constructor. Mode 0 maps each position straight to a
     * tutorial. Mode 1 puts an ad slot at every position divisible by AD_DISPLAY_FREQUENCY, so
     * positions 0, 6 and 12 are ads and the five positions between each pair are tutorials.
     */
    public class AdvanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * 0 for the plain list, 1 when built with an ads manager; onCreateViewHolder,
         * onBindViewHolder and getItemCount branch on it.
         */
        public int mode = 0;
        private static final int AD_DISPLAY_FREQUENCY = 6;
        private List<BeanBasicTutorial> list;
        private static final int AD_TYPE = 1;
        private static final int POST_TYPE = 0;

        private NativeAdsManager nativeAdsManager;
        /**
         * Ads already shown, indexed by slot number (position / AD_DISPLAY_FREQUENCY), so
         * scrolling back to a slot reuses its ad instead of taking a new one. Null entries pad
         * slots not yet filled. It is only created in mode 1.
         */
        private List<NativeAd> mAdItems;

        public AdvanceAdapter(List<BeanBasicTutorial> list) {
            this.list = list;
        }

        public AdvanceAdapter(List<BeanBasicTutorial> list, NativeAdsManager nativeAdsManager) {
            this.list = list;
            this.nativeAdsManager = nativeAdsManager;
            mAdItems = new ArrayList<NativeAd>();
            mode = 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // In mode 0 viewType is ignored: getItemViewType still reports AD_TYPE for positions
            // 0, 6 and so on, but those rows are inflated as tutorial rows.
            if (mode == 1) {
                if (viewType == AD_TYPE) {
                    NativeAdLayout adLayout =
                            (NativeAdLayout) LayoutInflater.from(viewGroup.getContext())
                                    .inflate(R.layout.native_ad_unit, viewGroup, false);
                    return new AdHolder(adLayout);
                } else {
                    View layoutView =
                            LayoutInflater.from(viewGroup.getContext())
                                    .inflate(R.layout.list_item, viewGroup, false);
                    return new AdvanceHolder(layoutView);
                }
            } else {
                View layoutView =
                        LayoutInflater.from(Advance_Tutorial.this)
                                .inflate(R.layout.list_item, viewGroup, false);
                return new AdvanceHolder(layoutView);
            }
        }


        @SuppressLint("WrongConstant")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {

            if (mode == 1) {
                if (viewHolder.getItemViewType() == AD_TYPE) {
                    NativeAd nativeAd;
                    // Position 12, for example, is slot 2. If mAdItems has a non-null entry at
                    // index 2 it is reused; otherwise the next ad is taken from the manager.
                    if (mAdItems.size() > i / AD_DISPLAY_FREQUENCY && mAdItems.get(i / AD_DISPLAY_FREQUENCY) != null) {
                        nativeAd = mAdItems.get(i / AD_DISPLAY_FREQUENCY);
                    } else {
                        // A null or invalidated ad is not cached, so a later bind of the same slot
                        // asks the manager again.
                        nativeAd = nativeAdsManager.nextNativeAd();
                        if (nativeAd != null && !nativeAd.isAdInvalidated()) {
                            // Only a valid ad is cached, at its own slot's index.
                            while (mAdItems.size() <= i / AD_DISPLAY_FREQUENCY) mAdItems.add(null);
                            mAdItems.set(i / AD_DISPLAY_FREQUENCY, nativeAd);
                        } else {
                            Log.w(Basic_tutorial.BasicAdapter.class.getSimpleName(), "Ad is invalidated!");
                            nativeAd = null;
                        }

                    }
                    AdHolder adHolder = (AdHolder) viewHolder;
                    // A recycled holder may still contain the options view from an earlier bind,
                    // so the container is emptied before a new one is added.
                    adHolder.adChoicesContainer.removeAllViews();
                    if (nativeAd != null) {
                        adHolder.tvAdTitle.setText(nativeAd.getAdvertiserName());
                        adHolder.tvAdBody.setText(nativeAd.getAdBodyText());
                        adHolder.tvAdSocialContext.setText(nativeAd.getAdSocialContext());
                        adHolder.tvAdSponsoredLabel.setText(R.string.sponsored);
                        adHolder.btnAdCallToAction.setText(nativeAd.getAdCallToAction());
                        adHolder.btnAdCallToAction.setVisibility(
                                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        // Add the ad options overlay view.
                        AdOptionsView adOptionsView =
                                new AdOptionsView(
                                        Advance_Tutorial.this, nativeAd, adHolder.nativeAdLayout);
                        // Inserted at index 0 so the ad options view is the first child of its
                        // container.
                        adHolder.adChoicesContainer.addView(adOptionsView, 0);
                        // Create a list of clickable views
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(adHolder.ivAdIcon);
                        clickableViews.add(adHolder.mvAdMedia);
                        clickableViews.add(adHolder.btnAdCallToAction);
                        // Register the icon, media and call-to-action views for clicks.
                        nativeAd.registerViewForInteraction(adHolder.nativeAdLayout,
                                adHolder.mvAdMedia, adHolder.ivAdIcon, clickableViews);
                    }

                } else {
                    AdvanceHolder advanceHolder = (AdvanceHolder) viewHolder;
                    // Map the adapter position to the tutorial index, skipping the ad slots.
                    final int advanceI = i - i / AD_DISPLAY_FREQUENCY - 1;
                    // Position 1 gives tutorial 0, position 5 gives 4, and position 7 (slot 1)
                    // gives 7 - 1 - 1 = 5, the sixth tutorial.
                    final BeanBasicTutorial beanBasicTutorial = list.get(advanceI);

                    advanceHolder.txtTitle.setText(beanBasicTutorial.getTitle());
                    advanceHolder.imgIcon.setImageResource(R.drawable.advance);


                    advanceHolder.image_Done.setImageResource(R.drawable.done);
                    if (beanBasicTutorial.isReaded()) {
                        advanceHolder.image_Done.setVisibility(View.VISIBLE);
                    } else {
                        advanceHolder.image_Done.setVisibility(View.INVISIBLE);
                    }
                    // On the first click the row is marked read in memory and in storage, the
                    // total is saved, and the done mark is shown before the Tutorial screen opens.
                    // Later clicks only open the screen.
                    advanceHolder.mview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!beanBasicTutorial.isReaded()) {
                                totalRead++;
                                beanBasicTutorial.setReaded(true);
                                // The key uses the tutorial index, not the adapter position, so it
                                // matches the keys onCreate reads back.
                                storage.write(getResources().getString(R.string.advance_tutorial_isread_key) + "_"
                                        + advanceI, true);

                                storage.write(getResources().getString(R.string.advance_tutorial_totalread_key), totalRead);
                                advanceHolder.image_Done.setVisibility(View.VISIBLE);
                                // "uri" carries the tutorial index and "type" is 2 for every row
                                // in this list.
                                startActivity(new Intent(Advance_Tutorial.this, Tutorial.class).putExtra("uri", advanceI).putExtra("type", 2));
                            } else {
                                startActivity(new Intent(Advance_Tutorial.this, Tutorial.class).putExtra("uri", advanceI).putExtra("type", 2));
                            }
                        }
                    });
                }
            } else {
                AdvanceHolder advanceHolder = (AdvanceHolder) viewHolder;

                // Without ad slots, the adapter position is the tutorial index.
                final BeanBasicTutorial beanBasicTutorial = list.get(i);
                advanceHolder.txtTitle.setText(beanBasicTutorial.getTitle());
                advanceHolder.imgIcon.setImageResource(R.drawable.advance);


                advanceHolder.image_Done.setImageResource(R.drawable.done);
                if (beanBasicTutorial.isReaded()) {
                    advanceHolder.image_Done.setVisibility(View.VISIBLE);
                } else {
                    advanceHolder.image_Done.setVisibility(View.INVISIBLE);
                }
                advanceHolder.mview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!beanBasicTutorial.isReaded()) {
                            totalRead++;
                            beanBasicTutorial.setReaded(true);
                            // Here the position doubles as the tutorial index, so this key matches
                            // the ones onCreate reads.
                            storage.write(getResources().getString(R.string.advance_tutorial_isread_key) + "_"
                                    + i, true);

                            storage.write(getResources().getString(R.string.advance_tutorial_totalread_key), totalRead);
                            advanceHolder.image_Done.setVisibility(View.VISIBLE);
                            startActivity(new Intent(Advance_Tutorial.this, Tutorial.class).putExtra("uri", i).putExtra("type", 2));
                        } else {
                            startActivity(new Intent(Advance_Tutorial.this, Tutorial.class).putExtra("uri", i).putExtra("type", 2));
                        }
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {

            // Evaluated in both modes; only mode 1 builds different holders from it.
            if (position % AD_DISPLAY_FREQUENCY == 0) {
                return AD_TYPE;
            }
            return POST_TYPE;
        }

        @Override
        public int getItemCount() {
            // In mode 1, 10 tutorials give 10 + (10 + 4) / 5 = 12 rows with ads at 0 and 6. 11
            // tutorials give 11 + 3 = 14 rows with ads at 0, 6 and 12, and an empty list gives 0.
            if (mode == 1) {
                // Counts every ad slot the positions imply, one before each block of up to five
                // tutorials.
                return list.size() + (list.size() + AD_DISPLAY_FREQUENCY - 2) / (AD_DISPLAY_FREQUENCY - 1);
            } else {
                return list.size();

            }
        }


        /**
         * Tutorial row whose title, icon and done mark are looked up once at creation; mview is
         * the whole row and receives the click listener.
         */
        public class AdvanceHolder extends RecyclerView.ViewHolder {
            ImageView imgIcon;
            ImageView image_Done;
            TextView txtTitle;
            View mview;

            public AdvanceHolder(@NonNull View itemView) {
                super(itemView);
                mview = itemView;
                txtTitle = itemView.findViewById(R.id.txtTitle);
                imgIcon = itemView.findViewById(R.id.ttt);
                image_Done = itemView.findViewById(R.id.image_done);
            }
        }

        /**
         * Views of one native ad layout, found once when inflated so that each bind only sets
         * text, adds the options view and registers clicks.
         */
        private class AdHolder extends RecyclerView.ViewHolder {

            NativeAdLayout nativeAdLayout;

            // Native Ads Layout
            MediaView mvAdMedia;
            TextView tvAdTitle;
            TextView tvAdBody;
            TextView tvAdSocialContext;
            TextView tvAdSponsoredLabel;
            Button btnAdCallToAction;
            MediaView ivAdIcon;
            LinearLayout adChoicesContainer;

            AdHolder(NativeAdLayout itemView) {
                super(itemView);
                this.nativeAdLayout = itemView;
                mvAdMedia = nativeAdLayout.findViewById(R.id.native_ad_media);
                tvAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title);
                tvAdBody = nativeAdLayout.findViewById(R.id.native_ad_body);
                tvAdSocialContext =
                        nativeAdLayout.findViewById(R.id.native_ad_social_context);
                tvAdSponsoredLabel =
                        nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
                btnAdCallToAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action);
                ivAdIcon = nativeAdLayout.findViewById(R.id.native_ad_icon);
                adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);
            }
        }
    }


}
