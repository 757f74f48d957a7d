/*
 * Describes one playlist entry with an ID, a title, a URL, a second URL named NURL and a
 * thumbnail, all strings set by the constructor and reached through getters and setters.
 */
package com.seltaro.fitness.model;

public class PlaylistItem {
    private String ID;

    /**
     * Parameters follow the order id, title, URL, NURL, thumbnail; the two URL strings sit next to
     * each other, so a swap between them compiles unnoticed.
     */
    public PlaylistItem(String ID, String title, String URL, String NURL, String thumbnail) {
        this.ID = ID;
        Title = title;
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

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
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

    /**
     * Declared after the accessors; Java fields are visible everywhere in the class whatever their
     * position.
     */
    private String Title;
    private String URL;
    private String NURL;
    private String Thumbnail;



}
