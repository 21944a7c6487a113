/*
 * Exercises full-day attendance end to end on the test phone. A class is created through
 * openClass, then students, daily marking, holidays, bulk Excel import, the report download and
 * the monthly share screen are driven by taps and typed text. Server failures are injected with
 * whileServerFails to check that each screen keeps its state and reports the failure. The last
 * test binds the calendar adapter directly, with no screen involved.
 */
package com.gardavik.classteacherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.classteacherapp.Adapter.FullShareReportAdapter;
import com.gardavik.classteacherapp.FullDay.DownloadReportActivity;
import com.gardavik.classteacherapp.Modal.IndividualAttmodal;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class FullDayTest extends AppTest {

    @Test
    public void studentsAreAddedEditedAndDeleted() {
        openClass("full_day_template");
        addStudent("Anu", "Ravi", "1");
        // Each student row shows the name followed by the parent name.
        assertShows(addStudent("Bala", "Gopi", "2"), "Anu Ravi  #student_name", "Bala Gopi  #student_name");
        // A repeat of an existing name and parent that differs only in letter case is refused.
        assertShows(addStudent("anu", "ravi", ""), "toast: Already present");
        // Row 1 is Bala, the second student; only the name changes, and the parent stays Gopi.
        run("tap back_button", "tap option row 1", "choose Edit", "type student_name Balan", "tap submit_request");
        assertShows(screen, "Balan Gopi  #student_name");
        run("tap option row 0", "choose Delete");
        assertShows(screen, "Would you like to delete it ?");
        // A 500 from the server on delete leaves Anu in the list and shows a failure toast.
        whileServerFails("studentList.php", 500, "choose Yes");
        assertShows(screen, "toast: Failed to delete student", "Anu Ravi");
        run("tap option row 0", "choose Delete", "choose Yes");
        assertTrue(screen, !screen.contains("Anu Ravi") && screen.contains("Balan Gopi"));
        // A list the server can't give leaves the screen up.
        assertShows(whileServerFails("studentList.php", 500, "tap select_date", "date 15-12-2026"), "[StudentListActivity]");
    }

    @Test
    public void submittedAttendanceLocksTheDayAndSharesItsLists() {
        openClass("full_day_template");
        addStudent("Anu", "Ravi", "1");
        addStudent("Bala", "Gopi", "2");
        assertShows(run("tap submit_attendance"), "toast: Please mark attendance");
        // A ticked box marks the student present: Bala in row 1 is ticked, so Anu in row 0 becomes
        // the absentee.
        run("tap checkbox row 1", "tap submit_attendance");
        // Status 0 drops the connection with no answer, and the submit button stays so the day can
        // be sent again.
        assertShows(whileServerFails("studentList.php", 0, "choose Yes"), "toast: Failed to update attendance", "Submit  #submit_attendance");
        run("tap submit_attendance", "choose Yes");
        assertShows(screen, "toast: Attendance entered successfully", "opened .FullDay.StudentListActivity", "(1 present - 1 absent)");
        // After a successful submit the button is gone, so the same day cannot be marked twice.
        assertTrue(screen, !screen.contains("#submit_attendance"));
        assertShows(run("tap copy_absent row 1"), "TEXT=Date : ", "Absentees List", "1.Anu");
        assertShows(run("tap copy_present row 1"), "Present List", "1.Bala");
    }

    @Test
    public void holidayNeedsAReasonAndIsKeptForItsDate() {
        openClass("full_day_template");
        assertShows(run("tap mark_as_holiday"), "[dialog AlertDialog]", "#reason");
        // Back here only closes the holiday dialog.
        run("tap back_button");
        addStudent("Anu", "Ravi", "1");
        run("tap select_date", "date 16-12-2026", "tap mark_as_holiday");
        // The reason must be filled in before the confirmation is asked.
        assertShows(run("tap submit_request"), "toast: Please enter reason");
        run("type reason Heavy rain", "tap submit_request", "choose Yes");
        // The date picked before marking keeps the holiday, and no attendance can be submitted for
        // it.
        assertShows(screen, "16-12-2026  #select_date", "[x] Mark as holiday");
        assertTrue(screen, !screen.contains("#submit_attendance"));
        // Another date is still open for marking.
        assertShows(run("tap select_date", "date 15-12-2026"), "[ ] Mark as holiday", "Submit  #submit_attendance");
    }

    @Test
    public void bulkUploadAddsTheSheetsStudents() throws Exception {
        openClass("full_day_template");
        File sheet = File.createTempFile("students", ".xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(sheet)) {
            // A header row, then two students in name, parent, roll order.
            String[][] rows = {{"student_name", "parent_name", "roll_number"}, {"Meena", "Raj", "21"}, {"Kiran", "Sunil", "22"}};
            for (int r = 0; r < rows.length; r++) {
                Row row = book.createSheet().getWorkbook().getSheetAt(0).createRow(r);
                for (int c = 0; c < rows[r].length; c++) row.createCell(c).setCellValue(rows[r][c]);
            }
            book.write(out);
        }
        // The first pick asks for storage permission; after it is allowed, the picker is opened
        // again.
        run("tap new_class", "tap upload_excel", "tap empty_layout", "allow", "tap upload_excel", "tap empty_layout");
        run("file " + sheet, "tap submit_request");
        assertShows(screen, "Are you sure to upload excel ?");
        assertShows(run("choose Yes"), "toast: Excel uploaded successfully", "upload service started");
        // After the upload service has run, the class list shows both students from the sheet.
        assertShows(run("tap back_button"), "Meena Raj  #student_name", "Kiran Sunil  #student_name");
    }

    @Test
    public void reportSheetHoldsTheMarksOfTheRangeOnly31DaysLong() throws Exception {
        openClass("full_day_template");
        addStudent("Anu", "Ravi", "1");
        addStudent("Bala", "Gopi", "2");
        run("tap select_date", "date 01-12-2026", "tap checkbox row 0", "tap submit_attendance", "choose Yes");
        run("tap back_button", "tap report_layout");
        assertShows(run("tap download_excel"), "toast: Please enter institution name");
        run("type institution_name Govt School", "tap from_date", "date 01-11-2026", "tap to_Date", "date 03-12-2026");
        // 1 November to 3 December is 33 days counting both ends, which is above the 31-day limit.
        assertShows(run("tap download_excel"), "toast: You can select only 31 days");
        // The range becomes 1 to 3 December, the parent column is included, and X is chosen as the
        // mark for present days.
        run("tap from_date", "date 01-12-2026", "tap excel_report_cb", "tap checkbox_parent", "select present_spinner X");
        // The first tap both shows the progress text and queues the file, and its rows are read
        // back from the queued URL.
        List<String> rows = reportRows(run("tap download_excel"));
        assertShows(screen, "Downloading ....");
        assertShows(run("wait", "tap download_excel"), "download queued");
        // Two downloads have now been queued, yet only one receiver is registered, so a repeated
        // tap must not add another.
        assertEquals(1, downloadReceivers(DownloadReportActivity.class));
        run("wait", "back");
        // Leaving the screen unregisters that receiver.
        assertEquals(0, downloadReceivers(DownloadReportActivity.class));
        assertTrue(rows.get(0), rows.get(0).startsWith("Govt School - 10-A - 01-12-2026 to 03-12-2026"));
        // One column per day of the range, followed by the per-student totals.
        assertEquals("Roll No|Student Name|Parent Name|01-12|02-12|03-12|Present|Absent", rows.get(1));
        // Anu, ticked on 1 December, gets X and 1 present, while Bala, unticked that day, gets A
        // and 1 absent. The days with nothing submitted stay blank and count toward neither total.
        assertEquals("1|Anu|Ravi|X|||1|0", rows.get(2));
        assertEquals("2|Bala|Gopi|A|||0|1", rows.get(3));
    }

    @Test
    public void monthlyShareShowsTheCalendarAndSharesItsPicture() {
        openClass("full_day_template");
        addStudent("Anu", "Ravi", "1");
        run("tap select_date", "date 02-12-2026", "tap checkbox row 0", "tap submit_attendance", "choose Yes");
        // Submitting with nothing ticked is refused, and mark_all_check is tapped on and then off,
        // so 3 December is never recorded.
        run("tap select_date", "date 03-12-2026", "tap submit_attendance", "tap mark_all_check", "tap mark_all_check");
        run("tap back_button", "tap report_layout", "tap monthly_report");
        assertShows(run("tap share_icon"), "toast: Please get attendance before share");
        run("select month_spinner December", "tap submit");
        // Only 2 December was submitted, so it is the single working day, and the unmarked 1st and
        // 3rd show "-".
        assertShows(screen, "December 2026 - Anu Attendance Report", "1 - | 2 P | 3 -", "Total Number Of Working Days : 1");
        // A server 500 leaves the share screen in place.
        assertShows(whileServerFails("getYearlyStudentList.php", 500, "tap submit"), "[ShareReportActivity]");
        run("tap submit");
        // The shared stream is the PNG that Utils writes, under its FileProvider authority.
        assertShows(run("tap share_icon"), "type=image/png STREAM=content://com.gardavik.classteacherapp.fileprovider.provider/");
    }

    @Test
    public void aCalendarCellReusedForADayShowsAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // The first entry has an empty day and mark; the second is day 1 marked present.
        RecyclerView.Adapter adapter = new FullShareReportAdapter(context, Arrays.asList(new IndividualAttmodal("", ""), new IndividualAttmodal("1", "P")));
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(cell, 0);
        // Binding the empty entry and then a real day to one holder checks that the day's bind
        // undoes whatever the empty bind changed.
        adapter.onBindViewHolder(cell, 1);
        assertEquals(View.VISIBLE, cell.itemView.getVisibility());
    }

}
