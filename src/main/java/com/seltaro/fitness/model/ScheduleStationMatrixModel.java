/*
 * Holds one cell of a schedule grid: a class name and its display form, a length, an action
 * string, a Tid, a schedule date-time and a time. All are private strings set by the constructor
 * and reached through getters and setters; the class is not Serializable.
 */
package com.seltaro.fitness.model;

public class ScheduleStationMatrixModel {
    private String ClassNameDisplay;
    private String ClassName;
    private String Length;
    private String Action;

    public String getTid() {
        return Tid;
    }

    public void setTid(String tid) {
        Tid = tid;
    }

    private String Tid;
    /**
     * ScheduleDateTime and Time are separate strings, and nothing here derives one from the other.
     */
    private String ScheduleDateTime;

    public String getScheduleDateTime() {
        return ScheduleDateTime;
    }

    public void setScheduleDateTime(String scheduleDateTime) {
        ScheduleDateTime = scheduleDateTime;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    private String Time;

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getLength() {
        return Length;
    }

    public void setLength(String length) {
        Length = length;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String action) {
        Action = action;
    }

    public String getClassNameDisplay() {
        return ClassNameDisplay;
    }

    public void setClassNameDisplay(String classNameDisplay) {
        ClassNameDisplay = classNameDisplay;
    }

    /**
     * Order is display name, class name, length, action, tid, schedule date-time, time. The last
     * two parameters share the field names, so they need this. while the others assign directly.
     */
    public ScheduleStationMatrixModel(String classNameDisplay, String className, String length, String action, String tid, String ScheduleDateTime, String Time) {
        ClassNameDisplay=classNameDisplay;
        ClassName=className;
        Length=length;
        Action=action;
        Tid=tid;
        this.ScheduleDateTime=ScheduleDateTime;
        this.Time=Time;
    }
}
