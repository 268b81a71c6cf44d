/*
 * Holds one discovery-page banner: its image URL, a cover, the link it points to and an integer
 * type code. There is no logic; every field is set and read back unchanged through its accessors.
 */
package com.quaviro.funsclub.entity;

/**
 * 发现页的banner；type：0网页 1图集 2视频...
 */
public class Banner {

    private String imageUrl;

    private String cover;

    private String link;

    private int type;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
