/*
 * Covers the academic year list and the class list. Home tiles open the years of their mode, and
 * years are added, sorted, edited and deleted, with checks for duplicates and format. Classes are
 * added, edited and deleted, and the report's class picker is checked. signUpAndLogIn or openClass
 * from AppTest sets up the account and, for openClass, a class 10-A first.
 */
package com.gardavik.classteacherapp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class YearsAndClassesTest extends AppTest {

    @Test
    public void homeTilesOpenTheYearsOfTheirMode() {
        signUpAndLogIn();
        // The mark tile opens the year list, and a year row there leads to MarkClassList.
        assertShows(run("tap attendance_template"), "[AcademicList]", "Add New Academic Year");
        run("tap class_add_new", "type class_name 2026-2027", "tap submit_request");
        assertShows(run("tap class_layout row 0"), "[MarkClassList]");
    }

    @Test
    public void yearsAreAddedSortedEditedAndDeletedWhenEmpty() {
        signUpAndLogIn();
        run("tap full_day_template", "tap class_add_new", "type class_name 2024-2025", "tap submit_request");
        run("tap class_add_new", "type class_name 2025-2026", "tap submit_request");
        // Adding a year that is already listed only raises a toast.
        assertShows(run("tap class_add_new", "type class_name 2025-2026", "tap submit_request"), "toast: Academic year already present");
        // Years are shown with spaces around the dash, newest first. The sort icon reverses the
        // order.
        assertTrue(screen, screen.indexOf("2025 - 2026") < screen.indexOf("2024 - 2025"));
        run("tap sort_icon");
        assertTrue(screen, screen.indexOf("2024 - 2025") < screen.indexOf("2025 - 2026"));
        // "2026" is not in start-end form, so a dialog opens instead of a new row.
        assertShows(run("tap class_add_new", "type class_name 2026", "tap submit_request"), "[dialog AlertDialog]");
        run("tap back_button", "tap menu_option row " + rowOf("2024 - 2025"), "choose Edit", "type class_name 2023-2024", "tap submit_request");
        assertShows(screen, "2023 - 2024", "toast: Academic Year Added successfully");
        // A year with a class can't be deleted; an empty one can.
        run("tap class_layout row " + rowOf("2023 - 2024"), "tap class_add_new", "type class_name 9", "type section_name B",
                "tap submit_request", "tap back_button");
        // The year now holds class 9-B, so delete is refused with a toast.
        assertShows(run("tap menu_option row " + rowOf("2023 - 2024"), "choose Delete"), "toast: You cannot delete academic year!!!");
        // An empty year is removed at once, with no confirmation step.
        run("tap menu_option row " + rowOf("2025 - 2026"), "choose Delete");
        assertTrue(screen, !screen.contains("2025 - 2026") && screen.contains("2023 - 2024"));
    }

    @Test
    public void classesAreAddedEditedAndDeleted() {
        // openClass leaves class 10-A in row 0, and back returns to that class list.
        assertShows(openClass("morning_aftn_template"), "[SessionMarkAttendance]");
        run("back");
        run("tap class_add_new", "type class_name 10", "type section_name B", "tap submit_request");
        // The duplicate check ignores the case of the section, so 10-b matches 10-B.
        assertShows(run("tap class_add_new", "type class_name 10", "type section_name b", "tap submit_request"), "toast: Classname already present");
        // A class without a section opens a dialog instead of being added.
        assertShows(run("tap class_add_new", "type class_name 11", "tap submit_request"), "[dialog AlertDialog]");
        // Row 1 is 10-B, renamed here to 12. Row 0 is still 10-A, the one deleted next.
        run("tap back_button", "tap menu_option row 1", "choose Edit", "type class_name 12", "tap submit_request");
        assertShows(screen, "toast: Details updated successfully", "12  #class_name");
        run("tap menu_option row 0", "choose Delete");
        assertShows(screen, "Would you like to delete it ?");
        run("choose Yes");
        assertTrue(screen, screen.contains("toast: Deleted successfully...") && screen.contains("12  #class_name") && !screen.contains("10  #class_name"));
        run("tap menu_option row 0", "choose Delete", "choose Yes");
        assertTrue(screen, !screen.contains("12  #class_name"));
    }

    @Test
    public void reportClassPickerListsTheClassesOfTheYear() {
        openClass("full_day_template");
        run("back", "tap class_add_new", "type class_name 9", "type section_name C", "tap submit_request");
        // The picker lists the classes of the current year, here 9-C and 10-A.
        run("tap report_layout", "select class_section_spinner 9-C");
        assertShows(screen, "<9-C>  #class_section_spinner");
        assertShows(run("select class_section_spinner 10-A"), "<10-A>");
        run("back");
        Activity classes = phone.top();
        assertShows(run("tap back_button"), "[AcademicList]");
        // The class list is finishing, so going back to the years does not stack class lists.
        assertTrue("the class list closes as the year list opens", classes.isFinishing());
        assertShows(run("tap class_add_new", "type class_name 2027-2028", "tap submit_request"), "2027 - 2028");
        run("tap class_layout row " + rowOf("2027 - 2028"), "tap report_layout");
        // The new year has no class, so generating the report is refused with a toast.
        assertShows(run("tap download_excel"), "toast: Please add class before generate list...");
    }
}
