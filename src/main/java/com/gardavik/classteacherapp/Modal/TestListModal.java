/*
 * Holds one test's details (name, date, class, subject and its id, total marks and student count)
 * as plain Strings, with getters and setters and no checks. Its fields carry no @SerializedName,
 * so if Gson maps it, the JSON keys must match the field names exactly.
 */
package com.gardavik.classteacherapp.Modal;

public class TestListModal {

    /**
     * Marks, counts and the date are all Strings, so any sum, comparison or date handling needs
     * parsing first.
     */
    String sno ,test_name ,date ,subject_name,total_marks,class_name,sub_id,student_count;

    /**
     * The parameter order is sno, test_name, date, class_name, student_count, subject_name,
     * total_marks, sub_id, which is not the field order; since all are Strings, a mix-up compiles
     * silently.
     */
    public TestListModal(String sno, String test_name, String date, String class_name,String student_count, String subject_name, String total_marks, String sub_id) {
        this.sno = sno;
        this.test_name = test_name;
        this.date = date;
        this.subject_name = subject_name;
        this.total_marks = total_marks;
        this.class_name = class_name;
        this.sub_id = sub_id;
        this.student_count = student_count;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getTotal_marks() {
        return total_marks;
    }

    public void setTotal_marks(String total_marks) {
        this.total_marks = total_marks;
    }

    public String getSno() {
        return sno;
    }

    public String getTest_name() {
        return test_name;
    }

    public String getDate() {
        return date;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getStudent_count() {
        return student_count;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public void setTest_name(String test_name) {
        this.test_name = test_name;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setStudent_count(String student_count) {
        this.student_count = student_count;
    }
}
