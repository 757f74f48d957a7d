/*
 * Records one check-in visit as eleven String fields filled by a single constructor. Getters
 * expose every field, but only the visit date and time have setters.
 */
package com.seltaro.fitness.model;

public class ViewCheckInModel {
    /**
     * These fields have no access modifier, so any class in com.seltaro.fitness.model can read and
     * overwrite them directly, bypassing the getters and the two setters.
     */
    String DateOfVisit;
    String TimeOfVisit;
    String SwipeCardID;
    String Prime;
    String FirstName;
    String LastName ;
    String MemberType;
    String Membership_Type;
    String City;
    String ZipCode;
    String Check_In_Location;

    /**
     * Takes eleven positional String arguments in the same order as the field declarations.
     * ZipCode and SwipeCardID stay as text, so a leading zero, as in "02134", is kept.
     */
    public ViewCheckInModel(String dateOfVisit
            , String timeOfVisit
            , String swipeCardID
            , String prime
            , String firstName
            , String lastName
            , String memberType
            , String membership_Type
            , String city
            , String zipCode
            , String check_In_Location)
    {
        this.DateOfVisit=dateOfVisit;
        this.TimeOfVisit=timeOfVisit;
        this.SwipeCardID=swipeCardID;
        this.Prime=prime;
        this.FirstName=firstName;
        this.LastName=lastName;
        this.MemberType=memberType;
        this.Membership_Type=membership_Type;
        this.City=city;
        this.ZipCode=zipCode;
        this.Check_In_Location=check_In_Location;
    }

    public String getSwipeCardID() {
        return SwipeCardID;
    }

    public String getPrime() {
        return Prime;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getMemberType() {
        return MemberType;
    }



    public String getMembership_Type() {
        return Membership_Type;
    }


    public String getCity() {
        return City;
    }


    public String getZipCode() {
        return ZipCode;
    }


    public String getCheck_In_Location() {
        return Check_In_Location;
    }

    public String getDateOfVisit() {
        return DateOfVisit;
    }

    /**
     * Date and time of visit are the only fields a caller outside the package can change after
     * construction.
     */
    public void setDateOfVisit(String dateOfVisit) {
        DateOfVisit = dateOfVisit;
    }

    public String getTimeOfVisit() {
        return TimeOfVisit;
    }

    public void setTimeOfVisit(String timeOfVisit) {
        TimeOfVisit = timeOfVisit;
    }


}
