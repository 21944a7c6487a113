/*
 * Holds one student's record as Gson reads or writes it, each field bound to its JSON key by
 * @SerializedName, plus a selection flag and an integer attendance value. Objects are built either
 * directly with the fifteen-argument constructor or by Gson, which assigns the annotated fields
 * from the response. The getters and setters only read and replace fields; nothing here validates
 * or derives a value.
 */
package com.gardavik.classteacherapp.Modal;

import com.google.gson.annotations.SerializedName;

public class StudentModalClass {

    @SerializedName("sno")
    String sno;

    /**
     * Unlike every other field this is an int, so a response without the key leaves it at 0 rather
     * than null.
     */
    @SerializedName("updated_att")
    int updated_att;

    @SerializedName("student_name")
    String student_name;

    @SerializedName("parent_name")
    String parent_name;

    @SerializedName("mobile")
    String mobile;

    @SerializedName("address")
    String address;

    @SerializedName("period")
    String period;

    /**
     * The JSON key is literally "boolean", so a payload must use that key, not "isChecked", to set
     * the selection flag; when the key is absent the flag stays false.
     */
    @SerializedName("boolean")
    boolean isChecked;

    @SerializedName("whatsapp")
    String whatsapp;

    @SerializedName("email")
    String email;

    @SerializedName("roll_number")
    String roll_number;

    @SerializedName("leave_status")
    String leave_status;

    @SerializedName("aadar")
    String aadar;

    @SerializedName("student_id_num")
    String student_id_num;

    @SerializedName("acc_no")
    String acc_no;

    public void setAadar(String aadar) {
        this.aadar = aadar;
    }

    public void setStudent_id_num(String student_id_num) {
        this.student_id_num = student_id_num;
    }

    public void setAcc_no(String acc_no) {
        this.acc_no = acc_no;
    }

    public String getAadar() {
        return aadar;
    }

    public String getStudent_id_num() {
        return student_id_num;
    }

    public String getAcc_no() {
        return acc_no;
    }

    public String getLeave_status() {
        return leave_status;
    }

    public void setLeave_status(String leave_status) {
        this.leave_status = leave_status;
    }

    /**
     * Arguments run in a different order from the fields: whatsapp follows mobile, address comes
     * after it, isChecked sits between email and roll_number, and period and updated_att come
     * before leave_status. Nearly all are Strings, so a swapped pair compiles and lands in the
     * wrong field.
     */
    public StudentModalClass(String sno, String student_name, String parent_name, String mobile, String whatsapp, String address, String email, boolean isChecked, String roll_number, String period, int updated_att, String leave_status, String aadar, String student_id_num, String acc_no) {
        this.sno = sno;
        this.updated_att = updated_att;
        this.student_name = student_name;
        this.parent_name = parent_name;
        this.mobile = mobile;
        this.address = address;
        this.period = period;
        this.isChecked = isChecked;
        this.whatsapp = whatsapp;
        this.email = email;
        this.roll_number = roll_number;
        this.leave_status = leave_status;
        this.aadar = aadar;
        this.student_id_num = student_id_num;
        this.acc_no = acc_no;
    }

    public int getUpdated_att() {
        return updated_att;
    }

    public void setUpdated_att(int updated_att) {
        this.updated_att = updated_att;
    }

    public void setRoll_number(String roll_number) {
        this.roll_number = roll_number;
    }

    public String getRoll_number() {
        return roll_number;
    }

    /**
     * Named in the JavaBean boolean style and paired with setChecked, so the flag can be toggled
     * when a student is selected or cleared.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getSno() {
        return sno;
    }

    public String getStudent_name() {
        return student_name;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }
}
