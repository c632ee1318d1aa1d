package com.belnerex.marathiwebseries.webseries.activity;

import android.os.Bundle;

/**
 * Movie: the movie categories at web/movie.json; a row opens its movies in ActivityMovieShow.
 */
public class ActivityMovie extends ActivitySubCat {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        next = ActivityMovieShow.class;
        getIntent().putExtra("id", "movie").putExtra("Name", "Movie");
        super.onCreate(savedInstanceState);
    }
}
