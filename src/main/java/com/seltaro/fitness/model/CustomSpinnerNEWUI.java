/*
 * Holds a trainer entry made of an id, display name, image URL and bio. All four are Strings
 * filled by the constructor and readable or replaceable through the accessors. Unlike the billing
 * models, it does not implement Serializable.
 */
package com.seltaro.fitness.model;

public class CustomSpinnerNEWUI {
    private String TrainerId;
    private String DisplayName;
    private String ImageURL;
    private String Bio;

    /**
     * The parameters share the fields' names, so the this. prefix is what routes each value into
     * its field.
     */
    public  CustomSpinnerNEWUI(String TrainerId,String DisplayName,String ImageURL,String Bio)
    {
        this.TrainerId = TrainerId;
        this.DisplayName = DisplayName;
        this.ImageURL = ImageURL;
        this.Bio = Bio;
    }

    public String getTrainerId() {
        return TrainerId;
    }

    public void setTrainerId(String trainerId) {
        TrainerId = trainerId;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public String getBio() {
        return Bio;
    }

    public void setBio(String bio) {
        Bio = bio;
    }

}
