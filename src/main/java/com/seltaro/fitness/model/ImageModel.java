/*
 * Serializable pair of two strings, EsDate and Image, kept together; the constructor sets both and
 * the getters and setters expose them.
 */
package com.seltaro.fitness.model;

import java.io.Serializable;

public class ImageModel implements Serializable {

    private String EsDate;
    private String Image;

    public String getEsDate() {
        return EsDate;
    }

    public void setEsDate(String esDate) {
        EsDate = esDate;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    /**
     * This is the only constructor, so both values must be supplied when an instance is made.
     */
    public ImageModel(String esDate, String image) {
        EsDate = esDate;
        Image = image;
    }

}
