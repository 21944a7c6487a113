/*
 * Holds a PDF reference, its title and a numeric id; with no constructor, the fields stay null and
 * 0 until the setters fill them.
 */
package com.gardavik.classteacherapp.Modal;

public class FreePDFModel {
    private String PDF;
    private String Title;
    private int id;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setPDF(String PDF) {
        this.PDF = PDF;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return Title;
    }

    public String getPDF() {
        return PDF;
    }
}
