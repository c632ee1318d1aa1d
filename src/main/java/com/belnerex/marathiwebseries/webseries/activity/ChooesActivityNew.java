/*
 * Start menu of five image tiles, each opening a different screen. Each tile first checks for an
 * internet connection and shows an alert when offline. When online, it shows an interstitial ad,
 * and the next screen starts only from the ad's callback. The first tile is made visible only when
 * ActivityHome.HideWebSeries equals "0". Back asks for confirmation before finishing.
 */
package com.belnerex.marathiwebseries.webseries.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.belnerex.marathiwebseries.R;
import com.belnerex.marathiwebseries.ad.AdFB;
import com.belnerex.marathiwebseries.ad.InterAd;
import com.belnerex.marathiwebseries.webseries.activity.funny.ActivityFunnyVideoHome;

public class ChooesActivityNew extends AppCompatActivity {

    ImageView bangaliwebseries, movie2020, videosong, tictok, otherwebseries;
    /**
     * Holds this activity so the anonymous ad callbacks have a context for their Intents.
     */
    Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooes_new);
        loadAd();
        activity = this;
        bangaliwebseries = findViewById(R.id.bangaliwebseries);
        // A null flag or any value other than "0" leaves the tile with the visibility set in the
        // layout.
        if (ActivityHome.HideWebSeries != null){
            if (ActivityHome.HideWebSeries.equals("0")){
                bangaliwebseries.setVisibility(View.VISIBLE);
            }
        }
        movie2020 = findViewById(R.id.movie2020);
        videosong = findViewById(R.id.videosong);
        tictok = findViewById(R.id.tictok);
        otherwebseries = findViewById(R.id.otherwebseries);
        // Opens ActivitySubCat with id "3" and the title shown on that screen, passed as extras.
        bangaliwebseries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AdFB.getInstance().isInternetOn(ChooesActivityNew.this)) {
                    AdFB.getInstance().alert(ChooesActivityNew.this);
                } else {
                    InterAd.getInstance().displayInterstitial(ChooesActivityNew.this, new InterAd.MyCallback() {
                        @Override
                        public void callbackCall() {
                            startActivity(new Intent(activity, ActivitySubCat.class).
                                    putExtra("id", "3")
                                    .putExtra("Name", "Marathi Web Series"));

                        }
                    });
                }
            }
        });

        movie2020.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AdFB.getInstance().isInternetOn(ChooesActivityNew.this)) {
                    AdFB.getInstance().alert(ChooesActivityNew.this);
                } else {
                    InterAd.getInstance().displayInterstitial(ChooesActivityNew.this, new InterAd.MyCallback() {
                        @Override
                        public void callbackCall() {
                            startActivity(new Intent(activity, ActivityMovie.class));

                        }
                    });
                }
            }
        });

        videosong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AdFB.getInstance().isInternetOn(ChooesActivityNew.this)) {
                    AdFB.getInstance().alert(ChooesActivityNew.this);
                } else {
                    InterAd.getInstance().displayInterstitial(ChooesActivityNew.this, new InterAd.MyCallback() {
                        @Override
                        public void callbackCall() {
                            startActivity(new Intent(activity, ActivityVideoCategory.class));

                        }
                    });
                }
            }
        });
        tictok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AdFB.getInstance().isInternetOn(ChooesActivityNew.this)) {
                    AdFB.getInstance().alert(ChooesActivityNew.this);
                } else {
                    InterAd.getInstance().displayInterstitial(ChooesActivityNew.this, new InterAd.MyCallback() {
                        @Override
                        public void callbackCall() {
                            startActivity(new Intent(activity, ActivityFunnyVideoHome.class));

                        }
                    });
                }
            }
        });
        otherwebseries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AdFB.getInstance().isInternetOn(ChooesActivityNew.this)) {
                    AdFB.getInstance().alert(ChooesActivityNew.this);
                } else {
                    InterAd.getInstance().displayInterstitial(ChooesActivityNew.this, new InterAd.MyCallback() {
                        @Override
                        public void callbackCall() {
                            // Only this tile adds FLAG_ACTIVITY_NEW_TASK to its intent.
                            startActivity(new Intent(activity, ActivityCat.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                        }
                    });
                }

            }
        });

    }

    /**
     * Clears the container before adding the banner, so only one banner is shown.
     */
    private void loadAd() {
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.removeAllViews();
        adContainer.addView(InterAd.getInstance().banner(ChooesActivityNew.this));

    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly. The dialog can't be dismissed by tapping outside it, "Yes"
        // calls finish() and "No" only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
