/*
 * Holds one academic-year row: current and next year, class and student counts, and a serial
 * number, all as plain Strings with read-only getters.
 */
package com.gardavik.classteacherapp.Modal;

public class AcademicListModal {

    String current_year,next_year,class_count,sno,student_count;

    /**
     * The argument order puts student_count before sno, the reverse of the field order, and all
     * are Strings, so swapped arguments compile silently.
     */
    public AcademicListModal(String current_year, String next_year, String class_count,String student_count, String sno) {
        this.current_year = current_year;
        this.next_year = next_year;
        this.class_count = class_count;
        this.sno = sno;
        this.student_count = student_count;
    }

    public String getSno() {
        return sno;
    }

    public String getCurrent_year() {
        return current_year;
    }

    public String getNext_year() {
        return next_year;
    }

    public String getClass_count() {
        return class_count;
    }

    public String getStudent_count() {
        return student_count;
    }
}
