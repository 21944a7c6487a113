/*
 * Pairs two live EditText widgets, one for a subject name and one for its mark, so one row of
 * mark-entry inputs can be kept together and read later; it stores the widgets themselves, not
 * their text.
 */
package com.gardavik.classteacherapp.MarkEntryModal;

import android.widget.EditText;

public class SubMarkModal {

    EditText subjectName, markValue;

    public SubMarkModal(EditText subjectName, EditText markValue) {
        this.subjectName = subjectName;
        this.markValue = markValue;
    }

    public EditText getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(EditText subjectName) {
        this.subjectName = subjectName;
    }

    public EditText getMarkValue() {
        return markValue;
    }

    public void setMarkValue(EditText markValue) {
        this.markValue = markValue;
    }
}
