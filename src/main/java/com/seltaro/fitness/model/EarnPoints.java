/*
 * Holds one way to earn points: an image link, the points text, and what to do and to view. It has
 * getters but no setters, so the values are fixed at construction except through field access from
 * the same package.
 */
package com.seltaro.fitness.model;

public class EarnPoints {

    String imageLink;
    String plusPoints;
    String whatToDo;
    String whatToView;



    public EarnPoints(String imageLink, String plusPoints, String whatToDo, String whatToView) {
        this.imageLink = imageLink;
        this.plusPoints = plusPoints;
        this.whatToDo = whatToDo;
        this.whatToView = whatToView;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getPlusPoints() {
        return plusPoints;
    }

    public String getWhatToDo() {
        return whatToDo;
    }

    public String getWhatToView() {
        return whatToView;
    }


}
