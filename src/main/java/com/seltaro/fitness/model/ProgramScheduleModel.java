/*
 * Serializable entry for one scheduled session: date, day, date-time, instructor id, length, a
 * display name for the session type and a status label. All seven are public strings, set together
 * by the constructor and also open to direct access or setters. The date, day and date-time are
 * stored separately, so nothing here keeps them in step.
 */
package com.seltaro.fitness.model;

import java.io.Serializable;

public class ProgramScheduleModel  implements Serializable {
    public String ScheduledDateTime;

    public String getInstructorId() {
        return InstructorId;
    }

    public void setInstructorId(String instructorId) {
        InstructorId = instructorId;
    }

    public String InstructorId;

    public String getLength() {
        return Length;
    }

    public void setLength(String length) {
        Length = length;
    }

    /**
     * Length is free text; no unit or format is fixed here.
     */
    public String Length;

    public String getSessionTypeDisplay() {
        return SessionTypeDisplay;
    }

    public void setSessionTypeDisplay(String sessionTypeDisplay) {
        SessionTypeDisplay = sessionTypeDisplay;
    }

    public String SessionTypeDisplay;

    public String getStatusLabel() {
        return statusLabel;
    }

    public void setStatusLabel(String statusLabel) {
        this.statusLabel = statusLabel;
    }

    /**
     * Named with a lower-case start unlike the other fields; the constructor needs this. for it
     * because its parameter has the same name.
     */
    public String statusLabel;

    /**
     * Order is date, day, date-time, instructor id, length, session type display, status label.
     * ScheduledDate and ScheduleDay are declared at the bottom of the class but are assigned here
     * like the rest.
     */
    public ProgramScheduleModel(String scheduledDate, String scheduleDay, String scheduledDateTime, String instructorId, String length,
                                String sessionTypeDisplay, String statusLabel) {
        ScheduledDate = scheduledDate;
        ScheduleDay = scheduleDay;
        ScheduledDateTime=scheduledDateTime;
        InstructorId=instructorId;
        Length=length;
        SessionTypeDisplay=sessionTypeDisplay;
        this.statusLabel=statusLabel;
    }
    public String getScheduledDate() {
        return ScheduledDate;
    }

    public void setScheduledDate(String scheduledDate) {
        ScheduledDate = scheduledDate;
    }

    public String getScheduleDay() {
        return ScheduleDay;
    }

    public void setScheduleDay(String scheduleDay) {
        ScheduleDay = scheduleDay;
    }

    public String getScheduledDateTime() {
        return ScheduledDateTime;
    }

    public void setScheduledDateTime(String scheduledDateTime) {
        ScheduledDateTime = scheduledDateTime;
    }



    public String ScheduledDate;
    public String ScheduleDay;

}
