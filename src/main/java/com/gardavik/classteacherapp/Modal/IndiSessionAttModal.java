/*
 * Holds one day's attendance for a student, split into morning and evening sessions, as Gson maps
 * it from the "day", "present_morning" and "present_evening" JSON keys.
 */
package com.gardavik.classteacherapp.Modal;

import com.google.gson.annotations.SerializedName;

public class IndiSessionAttModal {

    @SerializedName("day")
    String day;

    /**
     * Presence in each session is kept as the raw String from the server, so callers compare text
     * rather than a boolean.
     */
    @SerializedName("present_morning")
    String present_morning;

    @SerializedName("present_evening")
    String present_evening;

    public IndiSessionAttModal(String day, String present_morning, String present_evening) {
        this.day = day;
        this.present_morning = present_morning;
        this.present_evening = present_evening;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getPresent_morning() {
        return present_morning;
    }

    public void setPresent_morning(String present_morning) {
        this.present_morning = present_morning;
    }

    public String getPresent_evening() {
        return present_evening;
    }

    public void setPresent_evening(String present_evening) {
        this.present_evening = present_evening;
    }
}
