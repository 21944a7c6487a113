/*
 * Covers period attendance for class 10-A. Submitting a period locks it and offers copy actions,
 * and each period of a date keeps its own ticks. The absent and present texts come back from the
 * server. Deleting a student and loading a list are tried under whileServerFails with status 500
 * and then normally, and the date-range report is checked last.
 */
package com.gardavik.classteacherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

public class PeriodTest extends AppTest {

    @Test
    public void periodsAreNumberedPerDayAndKeptApart() {
        openClass("period_template");
        addStudent("Farah", "Khan", "1");
        addStudent("Gita", "Rao", "2");
        assertShows(screen, "<1 - Period>");
        // A ticked box is saved for the current period once Yes confirms the submit.
        run("tap checkbox row 0", "tap submit_attendance", "choose Yes");
        assertShows(screen, "toast: Attendance entered successfully", "<1 - Period>", "Copy Absent");
        // A submitted period shows no Submit button, only the copy actions.
        assertTrue(screen, !screen.contains("#submit_attendance"));
        run("select period_spinner 2 - Period", "tap checkbox row 1", "tap submit_attendance", "choose Yes");
        assertShows(screen, "<2 - Period>", "Copy Absent");
        run("select period_spinner 1 - Period");
        // Back on period 1, Farah is still ticked and Gita is not, so period 2's tick on Gita did
        // not overwrite period 1.
        assertTrue(screen, screen.indexOf("[x]") < screen.indexOf("Farah") && screen.indexOf("[ ]   #checkbox") < screen.indexOf("Gita"));
        // A new date starts again at period 1.
        assertShows(run("tap select_date", "date 01-12-2026"), "<1 - Period>", "Submit  #submit_attendance");
    }

    @Test
    public void absentAndPresentTextOfAPeriodComeFromTheServer() {
        openClass("period_template");
        addStudent("Farah", "Khan", "1");
        addStudent("Gita", "Rao", "2");
        run("tap checkbox row 1", "tap submit_attendance", "choose Yes");
        // Only Gita, row 1, was ticked, so she counts as present: the absentee text names Farah
        // and the present text names Gita.
        assertShows(run("tap copy_absent row 1"), "*10-A Absentees list*", "1.Farah", "Thank You");
        assertShows(run("tap copy_present row 1"), "*10-A Present list*", "1.Gita");
    }

    @Test
    public void studentsAreDeletedAndTheDayIsStillMarked() {
        openClass("period_template");
        addStudent("Farah", "Khan", "1");
        addStudent("Gita", "Rao", "2");
        addStudent("Hema", "Iyer", "3");
        // The chosen date is shown with its weekday, Friday for 31-12-1999.
        assertShows(run("tap select_date", "date 31-12-1999"), "(Friday)");
        // When the student list fails to load for a date, the screen stays open.
        assertShows(whileServerFails("periodStudentList.php", 500, "tap select_date", "date 15-12-2026"), "[PeriodMarkAttendance]");
        run("tap select_date", "date 16-12-2026", "tap option row 2", "choose Delete");
        // While the delete fails, an error toast shows and Hema stays listed. The retry that
        // follows deletes her.
        assertShows(whileServerFails("studentList.php", 500, "choose Yes"), "toast: Failed to delete student", "Hema");
        run("tap option row 2", "choose Delete", "choose Yes");
        assertTrue(screen, screen.contains("toast: Deleted successfully") && !screen.contains("Hema"));
        run("tap checkbox row 0", "tap submit_attendance", "choose Yes");
        // Attendance can still be submitted after a delete, and it is saved under the chosen date.
        assertShows(screen, "toast: Attendance entered successfully", "16-12-2026");
    }

    @Test
    public void periodReportHoldsEachPeriodOfEachDay() throws Exception {
        openClass("period_template");
        addStudent("Farah", "Khan", "1");
        run("tap select_date", "date 02-12-2026", "tap checkbox row 0", "tap submit_attendance", "choose Yes");
        // mark_all_check is tapped twice and nothing is submitted, so period 2 of 02-12 leaves no
        // record.
        run("select period_spinner 2 - Period", "tap mark_all_check", "tap mark_all_check", "tap back_button");
        run("tap report_layout");
        assertShows(screen, "[PeriodDownloadList]");
        // Unlike the session report, the period report offers no monthly report.
        assertTrue(screen, !screen.contains("Monthly Report"));
        run("type institution_name Govt School", "tap from_date", "date 01-12-2026", "tap to_Date", "date 02-12-2026");
        List<String> rows = reportRows(run("tap download_excel"));
        // Only submitted periods get a column, named "dd-MM Pn", so 01-12 has none. The totals
        // follow: Farah is present once, giving P, 1, 0.
        assertEquals("Roll No|Student Name|02-12 P1|Present|Absent", rows.get(1));
        assertEquals("1|Farah|P|1|0", rows.get(2));
    }
}
