/*
 * Shows a banner ad and swaps fragments in the flHomeq container as bottom tabs are tapped.
 * onCreate binds the views, registers this activity as the click listener for the three tab
 * layouts, and opens FrgMain with the first tab's selected icon. onClick first resets three icons
 * and labels to their unselected drawable and light gray. It then restyles the tapped tab in
 * maincolor and replaces the fragment, so only one tab looks active at a time.
 */
package com.belnerex.marathiwebseries.webseries.activity.funny;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.belnerex.marathiwebseries.R;
import com.belnerex.marathiwebseries.ad.InterAd;
import com.belnerex.marathiwebseries.webseries.frgment.FrgLike;
import com.belnerex.marathiwebseries.webseries.frgment.FrgMain;
import com.belnerex.marathiwebseries.webseries.frgment.FrgMyStudio;

public class ActivityFunnyVideoHome extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept as the Context for the ContextCompat color lookups in onClick.
     */
    Activity activity;
    LinearLayout llMyVideo, llFav, llHome;
    ImageView ivMyVideo, ivFav, ivCreation, ivProfile;
    TextView tvMyVideo, tvFav, tvCreation, tvProfie;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funny_home);
        activity = this;

        // Must run after setContentView, since loadAd looks up banner_container in the inflated
        // layout.
        loadAd();

        llMyVideo = findViewById(R.id.llMyVideo);
        ivMyVideo = findViewById(R.id.ivMyVideo);
        tvMyVideo = findViewById(R.id.tvMyVideo);
        llFav = findViewById(R.id.llFav);
        ivFav = findViewById(R.id.ivFav);
        tvFav = findViewById(R.id.tvFav);
        ivCreation = findViewById(R.id.ivCreation);
        tvCreation = findViewById(R.id.tvCreation);
        ivProfile = findViewById(R.id.ivProfile);
        tvProfie = findViewById(R.id.tvProfie);
        llHome = findViewById(R.id.llHome);

        llMyVideo.setOnClickListener(this);
        llFav.setOnClickListener(this);
        llHome.setOnClickListener(this);

        // Only the icon drawable is set here; no tint or label color is applied until a tab is
        // clicked.
        ivMyVideo.setImageResource(R.drawable.ic_tab_online_select);
        // replace rather than add, so each tab switch drops whatever fragment flHomeq held before.
        getSupportFragmentManager().beginTransaction().replace(R.id.flHomeq, new FrgMain()).commit();

    }

    /**
     * removeAllViews clears any earlier banner, so a repeated call still leaves a single ad view,
     * taken from the InterAd singleton.
     */
    private void loadAd() {

        LinearLayout layoutBanner = findViewById(R.id.banner_container);
        layoutBanner.removeAllViews();

        layoutBanner.addView(InterAd.getInstance().banner(this));

    }

    @Override
    public void onClick(View v) {

        // Restore the unselected drawables first, so the switch below only has to highlight one
        // tab.
        ivMyVideo.setImageResource(R.drawable.ic_tab_online);
        ivFav.setImageResource(R.drawable.ic_tc_fav);
        ivCreation.setImageResource(R.drawable.ic_tab_download);

//      Reset all tabs to the unselected color

        ivMyVideo.setColorFilter(ContextCompat.getColor(activity, R.color.colorLightGray), PorterDuff.Mode.SRC_IN);
        tvMyVideo.setTextColor(ContextCompat.getColor(activity, R.color.colorLightGray));

        ivFav.setColorFilter(ContextCompat.getColor(activity, R.color.colorLightGray), PorterDuff.Mode.SRC_IN);
        tvFav.setTextColor(ContextCompat.getColor(activity, R.color.colorLightGray));

        ivCreation.setColorFilter(ContextCompat.getColor(activity, R.color.colorLightGray), PorterDuff.Mode.SRC_IN);
        tvCreation.setTextColor(ContextCompat.getColor(activity, R.color.colorLightGray));

        // Only the three layouts registered in onCreate call this; any other view id matches no
        // case, leaving every tab gray and the fragment unchanged.
        switch (v.getId()) {

            case R.id.llHome:
                ivMyVideo.setImageResource(R.drawable.ic_tab_online_select);
                ivMyVideo.setColorFilter(ContextCompat.getColor(activity, R.color.maincolor), PorterDuff.Mode.SRC_IN);
                tvMyVideo.setTextColor(ContextCompat.getColor(activity, R.color.maincolor));

                getSupportFragmentManager().beginTransaction().replace(R.id.flHomeq, new FrgMain()).commit();


                break;

            case R.id.llFav:
                ivFav.setImageResource(R.drawable.ic_fill_like);
                ivFav.setColorFilter(ContextCompat.getColor(activity, R.color.maincolor), PorterDuff.Mode.SRC_IN);
                tvFav.setTextColor(ContextCompat.getColor(activity, R.color.maincolor));

                getSupportFragmentManager().beginTransaction().replace(R.id.flHomeq, new FrgLike()).commit();
                break;
            // This tab restyles the ivCreation icon and tvCreation label, not ivMyVideo, and swaps
            // the icon to ic_down_arrow.
            case R.id.llMyVideo:
                ivCreation.setImageResource(R.drawable.ic_down_arrow);
                ivCreation.setColorFilter(ContextCompat.getColor(activity, R.color.maincolor), PorterDuff.Mode.SRC_IN);
                tvCreation.setTextColor(ContextCompat.getColor(activity, R.color.maincolor));

                getSupportFragmentManager().beginTransaction().replace(R.id.flHomeq, new FrgMyStudio()).commit();

                break;
        }
    }
}
