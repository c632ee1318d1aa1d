/*
 * Shows the title from the "Title" extra and plays the URL in the "Id" extra in a VideoView with a
 * MediaController attached.
 */
package com.belnerex.marathiwebseries.webseries.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.belnerex.marathiwebseries.R;

/**
 * Plays the video whose URL is the "Id" extra, under the "Title" extra, with media controls.
 */
public class PlayerActivity extends AppCompatActivity {
    VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("Title"));

        videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        // Anchoring places the playback controls over the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("Id")));
        // This is called before the stream is prepared. VideoView records the request and begins
        // playback once preparation finishes.
        videoView.start();
    }
}
