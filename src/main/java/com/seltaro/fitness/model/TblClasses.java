/*
 * Holds one class-schedule record as a bag of String properties, with no parsing or validation of
 * its own. A fourteen-argument constructor fills the identifying, timing, capacity, action and
 * descriptive fields in one call. Every other field stays null until its setter runs, and getters
 * return whatever was stored. The type is Serializable and every field is a String, so an instance
 * can be written to an object stream as it is. Number-like values such as capacity, length and
 * price are kept as text, so any arithmetic or comparison is left to the caller.
 */
package com.seltaro.fitness.model;

import java.io.Serializable;

public class TblClasses implements Serializable {

    /**
     * Filled from the constructor's last argument or through setImageURL; nothing checks that the
     * text is a well-formed URL.
     */
    private String ImageURL;

    public String getActionLinkData() {
        return ActionLinkData;
    }

    public void setActionLinkData(String actionLinkData) {
        ActionLinkData = actionLinkData;
    }

    /**
     * ActionLinkData and ActionTextData are both constructor arguments, so they hold whatever the
     * caller passed at construction. Where a field is declared among the accessors has no effect
     * on behaviour.
     */
    private String ActionLinkData;




    public String getAvailable() {
        return Available;
    }

    private String Available;

    public void setAvailable(String available) {
        Available = available;
    }

    public String getClassIdDisplay() {
        return ClassIdDisplay;
    }

    public void setClassIdDisplay(String classIdDisplay) {
        ClassIdDisplay = classIdDisplay;
    }


    public String getDescription() {
        return Description;
    }

    public String getScheduledDate() {
        return ScheduledDate;
    }

    public void setScheduledDate(String scheduledDate) {
        ScheduledDate = scheduledDate;
    }

    /**
     * These fields through Capacity are independent String slots. Of them, only Description,
     * ClassIdDisplay, ClassId, ScheduledTimeDisplay, ScheduledEndTimeDisplay, Length,
     * InstructorId, DescriptionShort and Capacity get a value from the constructor; the rest are
     * null until set.
     */
    private String Description;
    private String Date;
    private String Time;
    private String Trainer;
    private String ClassIdDisplay;
    private String ClassId;
    /**
     * The Cid flags and CidAmtPaid are plain strings, so whatever text the data source uses passes
     * through unchanged. Compare them by value with equals, not with ==.
     */
    private String CidIsRegistered;
    private String CidIsWebRegistered;
    private String CidOnWaitingList;
    private String CidOnWebWaitingList;
    private String ScheduledTimeDisplay;
    private String ScheduledEndTimeDisplay;
    private String Length;
    private String InstructorId;
    private String DescriptionShort;
    private String SecondaryTrainerDisplayName;
    private String Location;
    private String RegistrantNotes;
    private String RegistrantNotesToDisplay;
    /**
     * Capacity, Registrants and WebRegistrants are all text, so working out free places needs
     * Integer.parseInt on each, and that throws NumberFormatException on null or non-numeric text.
     * For example, "20" minus "12" minus "3" gives 5.
     */
    private String Capacity;
    public String getDiffgrHasChanges() {
        return diffgrHasChanges;
    }

    public void setDiffgrHasChanges(String diffgrHasChanges) {
        this.diffgrHasChanges = diffgrHasChanges;
    }

    /**
     * The constructor sets ScheduledDate and ScheduledTime. ScheduledItemStatus,
     * RegistrantScheduledItemStatus, ScheduledDateTime, Price, Registrants and WebRegistrants stay
     * null until their setters are called.
     */
    private String ScheduledDate;
    private String ScheduledItemStatus;
    private String RegistrantScheduledItemStatus;
    private String ScheduledDateTime;
    private String ScheduledTime;
    private String Price;
    private String Registrants;
    private String WebRegistrants;

    public String getActionTextData() {
        return ActionTextData;
    }

    public void setActionTextData(String actionTextData) {
        ActionTextData = actionTextData;
    }

    private String CidAmtPaid;
    private String ActionTextData;

    /**
     * diffgrId, msdataRowOrder and diffgrHasChanges are never constructor arguments; they change
     * only through their setters.
     */
    private String diffgrId;
    private String msdataRowOrder;

    public String getDiffgrId() {
        return diffgrId;
    }

    public void setDiffgrId(String diffgrId) {
        this.diffgrId = diffgrId;
    }

    public String getMsdataRowOrder() {
        return msdataRowOrder;
    }

    public void setMsdataRowOrder(String msdataRowOrder) {
        this.msdataRowOrder = msdataRowOrder;
    }

    private String diffgrHasChanges;

    /**
     * Arguments are matched purely by position and all are Strings, so swapping two, for example
     * ScheduledDate and ScheduledTime, still compiles and stores each value in the other's field;
     * keep call sites in this exact order. Parameters share the field names, so an assignment must
     * use this. to reach the field rather than the parameter.
     */
    public TblClasses(String ClassIdDisplay, String ClassId, String ScheduledTimeDisplay, String ScheduledEndTimeDisplay,
                      String Capacity, String Length, String InstructorId, String DescriptionShort,String ScheduledDate,
                      String ActionTextData,String ScheduledTime, String ActionLinkData , String Description,String ImageURL)
    {
        this.Available=Available;
        this.ClassIdDisplay=ClassIdDisplay;
        this.ClassId=ClassId;
        this.ScheduledTimeDisplay=ScheduledTimeDisplay;
        this.ScheduledEndTimeDisplay=ScheduledEndTimeDisplay;
        this.Capacity=Capacity;
        this.Length=Length;
        this.InstructorId=InstructorId;
        this.DescriptionShort=DescriptionShort;
        this.ScheduledDate=ScheduledDate;
        this.ActionTextData=ActionTextData;
        this.ScheduledTime=ScheduledTime;
        this.ActionLinkData=ActionLinkData;
        this.Description=Description;
        this.ImageURL=ImageURL;
    }

    /**
     * Date and Time are separate from ScheduledDate and ScheduledTime, and the constructor fills
     * neither of them. Nothing here keeps the two pairs in step.
     */
    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getTrainer() {
        return Trainer;
    }

    public void setTrainer(String trainer) {
        Trainer = trainer;
    }

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String classId) {
        ClassId = classId;
    }

    public String getCidIsRegistered() {
        return CidIsRegistered;
    }

    public void setCidIsRegistered(String cidIsRegistered) {
        CidIsRegistered = cidIsRegistered;
    }

    public String getCidIsWebRegistered() {
        return CidIsWebRegistered;
    }

    public void setCidIsWebRegistered(String cidIsWebRegistered) {
        CidIsWebRegistered = cidIsWebRegistered;
    }

    public String getCidOnWaitingList() {
        return CidOnWaitingList;
    }

    public void setCidOnWaitingList(String cidOnWaitingList) {
        CidOnWaitingList = cidOnWaitingList;
    }

    public String getCidOnWebWaitingList() {
        return CidOnWebWaitingList;
    }

    public void setCidOnWebWaitingList(String cidOnWebWaitingList) {
        CidOnWebWaitingList = cidOnWebWaitingList;
    }

    public String getScheduledTimeDisplay() {
        return ScheduledTimeDisplay;
    }

    public void setScheduledTimeDisplay(String scheduledTimeDisplay) {
        ScheduledTimeDisplay = scheduledTimeDisplay;
    }

    public String getScheduledEndTimeDisplay() {
        return ScheduledEndTimeDisplay;
    }

    public void setScheduledEndTimeDisplay(String scheduledEndTimeDisplay) {
        ScheduledEndTimeDisplay = scheduledEndTimeDisplay;
    }

    public String getLength() {
        return Length;
    }

    public void setLength(String length) {
        Length = length;
    }

    public String getInstructorId() {
        return InstructorId;
    }

    public void setInstructorId(String instructorId) {
        InstructorId = instructorId;
    }

    public String getDescriptionShort() {
        return DescriptionShort;
    }

    public void setDescriptionShort(String descriptionShort) {
        DescriptionShort = descriptionShort;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getSecondaryTrainerDisplayName() {
        return SecondaryTrainerDisplayName;
    }

    public void setSecondaryTrainerDisplayName(String secondaryTrainerDisplayName) {
        SecondaryTrainerDisplayName = secondaryTrainerDisplayName;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getRegistrantNotes() {
        return RegistrantNotes;
    }

    public void setRegistrantNotes(String registrantNotes) {
        RegistrantNotes = registrantNotes;
    }

    public String getRegistrantNotesToDisplay() {
        return RegistrantNotesToDisplay;
    }

    public void setRegistrantNotesToDisplay(String registrantNotesToDisplay) {
        RegistrantNotesToDisplay = registrantNotesToDisplay;
    }

    public String getCapacity() {
        return Capacity;
    }

    public void setCapacity(String capacity) {
        Capacity = capacity;
    }

    public String getScheduledItemStatus() {
        return ScheduledItemStatus;
    }

    public void setScheduledItemStatus(String scheduledItemStatus) {
        ScheduledItemStatus = scheduledItemStatus;
    }

    public String getRegistrantScheduledItemStatus() {
        return RegistrantScheduledItemStatus;
    }

    public void setRegistrantScheduledItemStatus(String registrantScheduledItemStatus) {
        RegistrantScheduledItemStatus = registrantScheduledItemStatus;
    }

    public String getScheduledDateTime() {
        return ScheduledDateTime;
    }

    public void setScheduledDateTime(String scheduledDateTime) {
        ScheduledDateTime = scheduledDateTime;
    }


    public String getScheduledTime() {
        return ScheduledTime;
    }

    public void setScheduledTime(String scheduledTime) {
        ScheduledTime = scheduledTime;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getRegistrants() {
        return Registrants;
    }

    public void setRegistrants(String registrants) {
        Registrants = registrants;
    }

    public String getWebRegistrants() {
        return WebRegistrants;
    }

    public void setWebRegistrants(String webRegistrants) {
        WebRegistrants = webRegistrants;
    }

    public String getCidAmtPaid() {
        return CidAmtPaid;
    }

    public void setCidAmtPaid(String cidAmtPaid) {
        CidAmtPaid = cidAmtPaid;
    }

    /**
     * Returns null when no image URL was given at construction and setImageURL was never called
     * with a value.
     */
    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }
}
