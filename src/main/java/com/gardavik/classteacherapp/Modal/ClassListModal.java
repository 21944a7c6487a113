/*
 * Describes one class (id, class name, section, student count) as Gson reads it from JSON, each
 * field bound to its key by @SerializedName. A list of these comes back from the class-list
 * request and is handed to the list adapter; the setters let a loaded entry be changed in place.
 */
package com.gardavik.classteacherapp.Modal;

import com.google.gson.annotations.SerializedName;

public class ClassListModal {

    @SerializedName("id")
    String id;

    @SerializedName("class_name")
    String class_name;

    @SerializedName("section")
    String section;

    /**
     * The count is kept as the String the server sends, so any arithmetic on it needs parsing
     * first.
     */
    @SerializedName("student_count")
    String student_count;

    public ClassListModal(String id, String class_name, String section,String student_count) {
        this.id = id;
        this.class_name = class_name;
        this.section = section;
        this.student_count = student_count;
    }

    public String getStudent_count() {
        return student_count;
    }

    public void setStudent_count(String student_count) {
        this.student_count = student_count;
    }

    public String getId() {
        return id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getSection() {
        return section;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
