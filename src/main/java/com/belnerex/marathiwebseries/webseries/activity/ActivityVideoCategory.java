package com.belnerex.marathiwebseries.webseries.activity;

import android.os.Bundle;

/**
 * Video Song: the song categories at web/song.json; a row opens its songs in ActivityWebSerise.
 */
public class ActivityVideoCategory extends ActivitySubCat {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("id", "song").putExtra("Name", "Video Song");
        super.onCreate(savedInstanceState);
    }
}
