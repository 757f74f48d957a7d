/*
 * Holds one trainer-availability entry for a date. Its five private String fields are set only by
 * the constructor and there are no setters, so an instance can't change after it is built.
 */
package com.seltaro.fitness.model;

import java.io.Serializable;

public class ViewAvailabilityModel implements Serializable {
    private String Date;
    private String Day;
    private String TrainerId;
    private String Availability;
    private String Notes;

    public String getDate() {
        return Date;
    }

    public String getDay() {
        return Day;
    }

    public String getTrainerId() {
        return TrainerId;
    }

    public String getAvailability() {
        return Availability;
    }

    public String getNotes() {
        return Notes;
    }

    /**
     * The order is date, day, trainer ID, availability, notes. No argument is checked, so any of
     * them may be stored as null.
     */
    public ViewAvailabilityModel(String date, String day, String trainerId, String availability, String notes)
    {
        this.Date=date;
        this.Day=day;
        this.TrainerId=trainerId;
        this.Availability=availability;
        this.Notes=notes;

    }

}
