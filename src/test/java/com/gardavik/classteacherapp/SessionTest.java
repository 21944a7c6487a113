/*
 * Covers session attendance for class 10-A in Morning and Evening. Each session is marked and
 * locked on its own, and a session can be made a holiday with a reason. The date-range report has
 * a column for each session of each day, and the monthly share builds a calendar image for a
 * student. The last test checks directly how SessionShareReportAdapter reuses a cell.
 */
package com.gardavik.classteacherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.classteacherapp.Adapter.SessionShareReportAdapter;
import com.gardavik.classteacherapp.Modal.IndiSessionAttModal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

public class SessionTest extends AppTest {

    @Test
    public void morningAndEveningAreMarkedApartAndLocked() {
        openClass("morning_aftn_template");
        // Marking a holiday asks for a reason in a dialog. The dialog is closed here before any
        // student exists.
        assertShows(run("tap mark_as_holiday"), "[dialog AlertDialog]", "#reason");
        run("tap back_button");
        addStudent("Devi", "Mohan", "1");
        addStudent("Esha", "Nair", "2");
        // If Evening's student list fails to load, the screen stays open. Choosing Morning
        // afterwards loads it again.
        assertShows(whileServerFails("sessionStudentList.php", 500, "select session_spinner Evening"), "[SessionMarkAttendance]");
        run("select session_spinner Morning");
        run("tap checkbox row 0", "tap submit_attendance", "choose Yes");
        // One of the two students is ticked, so the header counts 1 present and 1 absent.
        assertShows(screen, "toast: Attendance entered successfully", "<Morning>", "10-A  #header_title", "(1 present - 1 absent)");
        assertTrue(screen, !screen.contains("#submit_attendance"));
        assertShows(run("tap copy_absent row 1"), "Absentees List", "1.Esha");
        // Locking Morning leaves Evening open, with Submit shown and its boxes unticked.
        assertShows(run("select session_spinner Evening"), "Submit  #submit_attendance", "[ ]   #checkbox");
        run("tap mark_as_holiday", "type reason Sports day", "tap submit_request", "choose Yes");
        assertShows(screen, "<Evening>", "[x] Mark as holiday");
        // The holiday mark belongs to Evening alone. Morning keeps its tick and has no holiday
        // set.
        assertShows(run("select session_spinner Morning"), "[x]   #checkbox", "[ ] Mark as holiday");
    }

    @Test
    public void sessionReportAndMonthlyShareHoldBothSessions() throws Exception {
        openClass("morning_aftn_template");
        addStudent("Devi", "Mohan", "1");
        run("tap select_date", "date 02-12-2026", "tap checkbox row 0", "tap submit_attendance", "choose Yes");
        // Evening's Submit is tapped but never confirmed, so its column stays empty in the report.
        run("select session_spinner Evening", "tap submit_attendance");
        run("back", "tap report_layout");
        assertShows(screen, "[SessionDownloadActivity]");
        run("type institution_name Govt School", "tap from_date", "date 01-12-2026", "tap to_Date", "date 02-12-2026");
        List<String> rows = reportRows(run("tap download_excel"));
        // Every day in the range gets an M and an E column even with nothing marked. Devi is
        // present only on the morning of 02-12, which gives totals of 1 and 0.
        assertEquals("Roll No|Student Name|01-12 M|01-12 E|02-12 M|02-12 E|Present|Absent", rows.get(1));
        assertEquals("1|Devi|||P||1|0", rows.get(2));
        run("wait", "tap monthly_report", "select month_spinner December", "tap submit");
        assertShows(screen, "[ShareSessionReport]", "December 2026 - Devi Attendance Report", "2 P -");
        assertShows(run("tap share_icon"), "type=image/png");
    }

    @Test
    public void aCalendarCellReusedForADayShowsAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // The first item, with empty fields, is a blank cell. The second is a marked day.
        RecyclerView.Adapter adapter = new SessionShareReportAdapter(context, Arrays.asList(new IndiSessionAttModal("", "", ""), new IndiSessionAttModal("1", "P", "P")));
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(cell, 0);
        adapter.onBindViewHolder(cell, 1);
        // The blank item is bound first and then the day item. The day must make the cell visible
        // again, so a recycled blank cell does not stay hidden.
        assertEquals(View.VISIBLE, cell.itemView.getVisibility());
    }
}
