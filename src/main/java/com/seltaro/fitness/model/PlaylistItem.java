package com.seltaro.fitness.model;

/**
 * Holds one playlist entry: an id, a title, two URL strings and a thumbnail, all kept as given.
 */
public class PlaylistItem {
    private String ID;

    /**
     * The argument order is ID, title, URL, NURL, thumbnail. The two URL strings sit side by side,
     * so swapping them still compiles.
     */
    public PlaylistItem(String ID, String titile, String URL, String NURL, String thumbnail) {
        this.ID = ID;
        Titile = titile;
        this.URL = URL;
        this.NURL = NURL;
        Thumbnail = thumbnail;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitile() {
        return Titile;
    }

    public void setTitile(String titile) {
        Titile = titile;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getNURL() {
        return NURL;
    }

    public void setNURL(String NURL) {
        this.NURL = NURL;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    private String Titile;
    private String URL;
    private String NURL;
    private String Thumbnail;



}
