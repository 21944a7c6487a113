package com.gardavik.classteacherapp.Modal;

import com.google.gson.annotations.SerializedName;

/**
 * A student with the mark of one test. status is the selection made on screen, never sent by the
 * server.
 */
public class SpecificStudentModal {

    @SerializedName("sno")
    String sno;

    @SerializedName("student_name")
    String student_name;

    @SerializedName("mark")
    String mark;

    boolean status;

    public SpecificStudentModal(String sno, String student_name, String mark, boolean status) {
        this.sno = sno;
        this.student_name = student_name;
        this.mark = mark;
        this.status = status;
    }

    public String getSno() {
        return sno;
    }

    public String getStudent_name() {
        return student_name;
    }

    public String getMark() {
        return mark;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
