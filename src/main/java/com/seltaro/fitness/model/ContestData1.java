/*
 * Holds one row of a contest listing: row number, user name, distance and time taken, each kept as
 * an unparsed String. The constructor fills all four values, and the setters can replace any of
 * them. Because the class is Serializable, the values go with the object when it is serialized.
 */
package com.seltaro.fitness.model;

import java.io.Serializable;

public class ContestData1 implements Serializable {


    String RowNo;
    String UserName;
    String ActivityDistance ;
    String TimeTaken ;

    public String getRowNo() {
        return RowNo;
    }

    public void setRowNo(String rowNo) {
        RowNo = rowNo;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getActivityDistance() {
        return ActivityDistance;
    }

    public void setActivityDistance(String activityDistance) {
        ActivityDistance = activityDistance;
    }

    public String getTimeTaken() {
        return TimeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        TimeTaken = timeTaken;
    }



    public ContestData1(String rowNo, String userName, String activityDistance, String timeTaken) {
        RowNo = rowNo;
        UserName = userName;
        ActivityDistance = activityDistance;
        TimeTaken = timeTaken;
    }
}
