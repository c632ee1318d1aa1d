package com.belnerex.marathiwebseries.webseries.model;

/**
 * One category row as the content server sends it: {"id", "title", "image"}.
 */
public class CategoryModel {
    String id;
    String title;
    String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
