package com.gardavik.classteacherapp.Modal;

import com.google.gson.annotations.SerializedName;

/**
 * One day of a student's full-day attendance: the day of the month and its mark ("P", "Ab", "-").
 */
public class IndividualAttmodal {

    @SerializedName("day")
    String day;

    @SerializedName("present")
    String present;

    public IndividualAttmodal(String day, String present) {
        this.day = day;
        this.present = present;
    }

    public String getDay() {
        return day;
    }

    public String getPresent() {
        return present;
    }
}
