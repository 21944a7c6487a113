package com.gardavik.classteacherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

public class SessionTest extends AppTest {

    @Test
    public void morningAndEveningAreMarkedApartAndLocked() {
        openClass("morning_aftn_template");
        addStudent("Devi", "Mohan", "1");
        addStudent("Esha", "Nair", "2");
        run("tap checkbox row 0", "tap submit_attendance", "choose Yes");
        assertShows(screen, "toast: Attendance entered successfully", "<Morning>", "10-A  #header_title", "(1 present - 1 absent)");
        assertTrue(screen, !screen.contains("#submit_attendance"));
        assertShows(run("tap copy_absent row 1"), "Absentees List", "1.Esha");
        assertShows(run("select session_spinner Evening"), "Submit  #submit_attendance", "[ ]   #checkbox");
        run("tap mark_as_holiday", "type reason Sports day", "tap submit_request", "choose Yes");
        assertShows(screen, "<Evening>", "[x] Mark as holiday");
        assertShows(run("select session_spinner Morning"), "[x]   #checkbox", "[ ] Mark as holiday");
    }

    @Test
    public void sessionReportAndMonthlyShareHoldBothSessions() throws Exception {
        openClass("morning_aftn_template");
        addStudent("Devi", "Mohan", "1");
        run("tap select_date", "date 02-12-2026", "tap checkbox row 0", "tap submit_attendance", "choose Yes");
        run("select session_spinner Evening", "tap submit_attendance");
        run("back", "tap report_layout");
        assertShows(screen, "[SessionDownloadActivity]");
        run("type institution_name Govt School", "tap from_date", "date 01-12-2026", "tap to_Date", "date 02-12-2026");
        List<String> rows = reportRows(run("tap download_excel"));
        assertEquals("Roll No|Student Name|01-12 M|01-12 E|02-12 M|02-12 E|Present|Absent", rows.get(1));
        assertEquals("1|Devi|||P||1|0", rows.get(2));
        run("tap monthly_report", "select month_spinner December", "tap submit");
        assertShows(screen, "[ShareSessionReport]", "December 2026 - Devi Attendance Report", "2 P -");
        assertShows(run("tap share_icon"), "type=image/png");
    }
}
