package com.belnerex.marathiwebseries.webseries.activity;

import android.os.Bundle;

/**
 * Other Web Series: the category list at web/cat.json; a row opens its own ActivitySubCat.
 */
public class ActivityCat extends ActivitySubCat {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        next = ActivitySubCat.class;
        getIntent().putExtra("id", "cat").putExtra("Name", "Other Web Series");
        super.onCreate(savedInstanceState);
    }
}
