/*
 * Carries one row of a client's schedule as String fields. A twelve-argument constructor fills the
 * class, timing, status, unregister and display fields. The three remaining fields start null
 * until their setters run. Every field has both a getter and a setter, so any holder of an
 * instance can change it. Unlike TblClasses, it does not implement Serializable.
 */
package com.seltaro.fitness.model;

public class TblViewClientSchedule {

    private String Description;
    private String Date;
    private String Time;
    private String Trainer;
    private String ClassStatus;
    private String UnregisterText;
    /**
     * ScheduleTime is a separate field from Time. The constructor fills both from different
     * arguments, and nothing ties the two together.
     */
    private String ScheduleTime;
    /**
     * IsUnregister is kept as text rather than a boolean, so test it with equals against the
     * expected string.
     */
    private String IsUnregister;
    private String Action;
    private String ClassName;

    public String getConnect() {
        return Connect;
    }

    public void setConnect(String connect) {
        Connect = connect;
    }

    private String Connect;

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    private String Image;

    public String getScheduleTime() {
        return ScheduleTime;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public void setScheduleTime(String scheduleTime) {
        ScheduleTime = scheduleTime;
    }

    public String getIsUnregister() {
        return IsUnregister;
    }

    public void setIsUnregister(String isUnregister) {
        IsUnregister = isUnregister;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String action) {
        Action = action;
    }



    public String getUnregisterText() {
        return UnregisterText;
    }

    public void setUnregisterText(String unregisterText) {
        UnregisterText = unregisterText;
    }



    public String getClassStatus() {
        return ClassStatus;
    }

    public void setClassStatus(String classStatus) {
        ClassStatus = classStatus;
    }

    /**
     * The parameter order (status, time, date, trainer, description, and so on) differs from the
     * field declaration order, and all twelve are Strings, so a mix-up still compiles. Lower-case
     * parameters don't shadow any field and are assigned without this., while the capitalised ones
     * do shadow fields and need it.
     */
    public TblViewClientSchedule(String ClassStatus, String time, String date, String trainer, String description,String UnregisterText,String ScheduleTime,String IsUnregister,String Action,String ClassName,String Connect,String Image)
    {
        this.ClassStatus=ClassStatus;
        Time=time;
        Date=date;
        Trainer=trainer;
        Description=description;
        this.UnregisterText=UnregisterText;
        this.ScheduleTime=ScheduleTime;
        this.IsUnregister=IsUnregister;
        this.Action=Action;
        this.ClassName=ClassName;
        this.Connect=Connect;
        this.Image=Image;


    }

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

    /**
     * diffgrId, msdataRowOrder and diffgrHasChanges are not constructor arguments and stay null
     * until their setters are called.
     */
    private String diffgrId;


    private String msdataRowOrder;

    public String getDiffgrHasChanges() {
        return diffgrHasChanges;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getTrainer() {
        return Trainer;
    }

    public void setTrainer(String trainer) {
        Trainer = trainer;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public void setDiffgrHasChanges(String diffgrHasChanges) {
        this.diffgrHasChanges = diffgrHasChanges;
    }

    private String diffgrHasChanges;


    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
