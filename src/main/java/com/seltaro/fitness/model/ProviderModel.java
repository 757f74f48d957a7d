/*
 * Serializable record of one trainer booking entry with a date, link data, trainer id, time and
 * cancel text, plus separate scheduled date and time fields. The constructor sets only the first
 * five; ScheduledDate and ScheduledTime start as null and get values only through their setters or
 * direct field writes.
 */
package com.seltaro.fitness.model;

import java.io.Serializable;

public class ProviderModel implements Serializable {


    public String ScheduledDate;
    public String ScheduledTime;
    public String TrainerId;
    public String CancelText;

    public String getCancelText() {
        return CancelText;
    }

    public void setCancelText(String cancelText) {
        CancelText = cancelText;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String Time;

    public String getDateT() {
        return DateT;
    }

    public void setDateT(String dateT) {
        DateT = dateT;
    }

    /**
     * DateT and Time are separate from ScheduledDate and ScheduledTime; setting one pair does not
     * change the other.
     */
    public String DateT;

    public String getLinkData() {
        return LinkData;
    }

    public void setLinkData(String linkData) {
        LinkData = linkData;
    }

    public String LinkData;

    public String getScheduledDate() {
        return ScheduledDate;
    }

    public void setScheduledDate(String scheduledDate) {
        ScheduledDate = scheduledDate;
    }

    public String getScheduledTime() {
        return ScheduledTime;
    }

    public void setScheduledTime(String scheduledTime) {
        ScheduledTime = scheduledTime;
    }

    /**
     * Parameter names match the field names, so each assignment needs this. to reach the field
     * instead of the parameter.
     */
    public ProviderModel(String DateT, String LinkData,
                      String TrainerId, String Time, String CancelText) {
        this.DateT=DateT;
        this.LinkData=LinkData;
        this.TrainerId=TrainerId;
        this.Time=Time;
        this.CancelText=CancelText;
    }

    public String getTrainerId() {
        return TrainerId;
    }

    public void setTrainerId(String trainerId) {
        TrainerId = trainerId;
    }





}
