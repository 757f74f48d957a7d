/*
 * Serializable record for one notification: message text, sender, message id, push date and time,
 * and an unread status string. All six values are public fields with matching getters and setters,
 * and the constructor fills every one of them.
 */
package com.seltaro.fitness.model;

import java.io.Serializable;

public class NotoficationModel implements Serializable {
    public String PushDate;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getSentBy() {
        return SentBy;
    }

    public void setSentBy(String sentBy) {
        SentBy = sentBy;
    }

    public String getMessageId() {
        return MessageId;
    }

    public void setMessageId(String messageId) {
        MessageId = messageId;
    }

    public String getPushDate() {
        return PushDate;
    }

    public void setPushDate(String pushDate) {
        PushDate = pushDate;
    }

    public String getPushTime() {
        return PushTime;
    }

    public void setPushTime(String pushTime) {
        PushTime = pushTime;
    }

    public String Message;
    public String SentBy;
    public String MessageId;
    public String PushTime;

    public String getUnReadNotificationStatus() {
        return unReadNotificationStatus;
    }

    public void setUnReadNotificationStatus(String unReadNotificationStatus) {
        this.unReadNotificationStatus = unReadNotificationStatus;
    }

    /**
     * Kept as a String rather than a boolean, so readers compare its text; this class gives it no
     * fixed values.
     */
    public String unReadNotificationStatus;

    /**
     * Argument order differs from field order: message, sender, date, time, unread status, then
     * message id last. All six are strings, so swapped arguments still compile, and call sites
     * must keep this order.
     */
    public NotoficationModel(String message, String sentBy, String pushDate, String pushTime, String unReadNotificationStatus,String MessageId) {
        Message = message;
        SentBy = sentBy;
        PushDate = pushDate;
        PushTime = pushTime;
        this.unReadNotificationStatus = unReadNotificationStatus;
        this.MessageId = MessageId;
    }

}
