package com.belnerex.marathiwebseries.webseries.model;

/**
 * One funny video as the content server sends it: {"video", "thumbnail", "title"}, and whether it
 * is liked.
 */
public class Videoitem {
    String video;
    String thumbnail;
    String title;
    boolean like;

    public String getVideo() {
        return video;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
