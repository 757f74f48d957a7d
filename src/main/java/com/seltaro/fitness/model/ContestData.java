/*
 * Holds one user's contest entry as three Strings: contest type, rank and time. Rank and time are
 * not parsed, so comparing them as text would order "10" before "9".
 */
package com.seltaro.fitness.model;

import java.io.Serializable;

public class ContestData implements Serializable {

    String ContestType;
    String UserRank;
    String UserTime;

    public String getContestType() {
        return ContestType;
    }

    public void setContestType(String contestType) {
        ContestType = contestType;
    }

    public String getUserRank() {
        return UserRank;
    }

    public void setUserRank(String userRank) {
        UserRank = userRank;
    }

    public String getUserTime() {
        return UserTime;
    }

    public void setUserTime(String userTime) {
        UserTime = userTime;
    }

    /**
     * The arguments are stored in the order type, rank, time, and nulls are accepted.
     */
    public ContestData(String contestType, String userRank, String userTime) {
        ContestType = contestType;
        UserRank = userRank;
        UserTime = userTime;
    }
}
