package com.belnerex.marathiwebseries.webseries.model;

/**
 * One playlist row as the content server sends it: {"name", "image", "url", "url1"}.
 */
public class VideoModel {
    String name;
    String image;
    String url;
    String url1;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl1() {
        return url1;
    }
}
