/*
 * Covers mark entry for class 10-A. Tests are added, sorted, edited and deleted in the test list.
 * Marks are typed per student, with Ab and NA check boxes, then saved and updated. A downloaded
 * sheet converts marks and adds grades, and marks are shared for the chosen students. Most tests
 * build the same state in a fixed order (openTests, addTest, open row 0, saveMarks), so each step
 * relies on the screen the step before left open. The last test drives SendAdapter directly on a
 * bare Activity instead.
 */
package com.gardavik.classteacherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.classteacherapp.Adapter.SendAdapter;

import com.gardavik.classteacherapp.MarkEntry.DownloadMarkEntry;
import com.gardavik.classteacherapp.Modal.SpecificStudentModal;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class MarksTest extends AppTest {

    /**
     * Fills the add-test form, submits it, and returns the screen after submit so callers can
     * assert on the new row or a toast.
     */
    String addTest(String name, String subject, String total) {
        return run("tap class_add_new", "type test_name " + name, "type sub_name " + subject, "type total_marks " + total, "tap submit_request");
    }

    /** Class 10-A with Anu, Bala and Chitra, and its test list open. */
    void openTests() {
        openClass("full_day_template");
        addStudent("Anu", "Ravi", "1");
        addStudent("Bala", "Gopi", "2");
        addStudent("Chitra", "Das", "3");
        // The roster is the class's one roster: the mark screens of the same class list these students.
        run("open .MarkEntry.EnterMarkList sno=" + phone.top().getIntent().getStringExtra("sno") + " year=2026 type=mark class_name=10-A");
        assertShows(screen, "[EnterMarkList]");
    }

    @Test
    public void testsAreAddedSortedEditedAndDeleted() {
        openTests();
        addTest("Unit 1", "Maths", "50");
        // Each test row shows the class name and how many students are on the roster, here 3.
        assertShows(addTest("Unit 2", "Science", "25"), "Subject: Science", "Total Marks: 25", "3 Students", "10-A");
        // The duplicate check ignores case: "unit 1" matches "Unit 1" even though its subject and
        // total differ.
        assertShows(addTest("unit 1", "maths", "40"), "toast: Testname already present");
        // With subject and total left empty, the form is not submitted and a dialog opens instead.
        // back_button then closes it.
        assertShows(run("tap class_add_new", "type test_name Unit 3", "tap submit_request"), "[dialog AlertDialog]");
        run("tap back_button");
        // The starting order is not pinned down, so the test only requires that sorting flips
        // which of Unit 1 and Unit 2 comes first.
        boolean firstBefore = screen.indexOf("Unit 1") < screen.indexOf("Unit 2");
        run("tap sort_icon");
        assertTrue(screen, firstBefore != screen.indexOf("Unit 1") < screen.indexOf("Unit 2"));
        // rowOf finds the row by its shown name, because sorting has moved the rows.
        run("tap menu_option row " + rowOf("Unit 2"), "choose Edit", "type total_marks 30", "tap submit_request");
        assertShows(screen, "Total Marks: 30");
        // Delete asks for confirmation. Only the chosen test goes, and Unit 1 stays.
        run("tap menu_option row " + rowOf("Unit 2"), "choose Delete", "choose Yes");
        assertTrue(screen, !screen.contains("Unit 2") && screen.contains("Unit 1"));
    }

    @Test
    public void marksAreSavedReadBackAndUpdated() {
        openTests();
        addTest("Unit 1", "Maths", "50");
        run("tap class_layout row 0");
        assertShows(screen, "[StudentMarkList]", "Anu  #student_name");
        // Sharing is refused until the mark list has been saved once.
        assertShows(run("tap send_whatsapp"), "toast: Please submit mark list");
        // Once saved, the submit button reads Update Marks, and the three rows keep 45, Ab and NA
        // with their boxes ticked.
        assertShows(saveMarks(), "toast: Mark list saved successfully", "Update Marks  #submit_mark", "45  #total_marks",
                "Ab  #total_marks", "NA  #total_marks", "[x] Ab  #checkbox_ab", "[x] NA  #checkbox_na");
        run("type total_marks row 0 40", "tap submit_mark");
        assertShows(screen, "40  #total_marks");
        Activity marks = phone.top();
        // Reopening the same test shows 40, which proves the update was stored and read back.
        run("tap back_button", "tap class_layout row 0");
        assertShows(screen, "40  #total_marks", "Update Marks");
        // The old mark screen is finishing, so the round trip through the test list does not stack
        // mark screens.
        assertTrue("the mark screen closes as the test list opens", marks.isFinishing());
    }

    @Test
    public void markSheetHoldsConvertedMarksAndGrades() throws Exception {
        openTests();
        addTest("Unit 1", "Maths", "50");
        run("tap class_layout row 0");
        saveMarks();
        run("tap download_report");
        assertShows(screen, "[DownloadMarkEntry]");
        // With the institution name empty, the first download tap only puts an error on that field
        // and opens no dialog.
        assertShows(run("tap download_list"), "#institution_name  ! Enter institute name");
        assertTrue(screen, !screen.contains("[dialog"));
        run("type institution_name Govt School", "tap convert_10_points", "tap convert_100_points", "tap include_grading");
        // With both conversions and grading on, Anu's 45 out of 50 gives 45/50×10 = 9 and
        // 45/50×100 = 90, graded A2. Bala's Ab is carried into every column.
        List<String> rows = reportRows(run("tap download_list"));
        assertShows(screen, "Downloading ....");
        // A second tap after the wait queues the download. DownloadMarkEntry holds one receiver
        // while open and none after back, so leaving the screen unregisters it.
        assertShows(run("wait", "tap download_list"), "download queued");
        assertEquals(1, downloadReceivers(DownloadMarkEntry.class));
        run("wait", "back");
        assertEquals(0, downloadReceivers(DownloadMarkEntry.class));
        assertEquals("Roll No|Student Name|Mark (out of 50)|Out of 10|Out of 100|Grade", rows.get(1));
        assertEquals("1|Anu|45|9|90|A2", rows.get(2));
        assertEquals("2|Bala|Ab|Ab|Ab|Ab", rows.get(3));
    }

    @Test
    public void marksAreSharedForTheChosenStudents() {
        openTests();
        addTest("Unit 1", "Maths", "50");
        run("tap class_layout row 0");
        saveMarks();
        run("tap send_whatsapp");
        assertShows(run("tap send_list"), "toast: Please select student list");
        // Row 2 is tapped twice, so Chitra ends unchecked and only Anu is shared.
        run("tap checkBox row 0", "tap checkBox row 2", "tap checkBox row 2");
        assertShows(run("tap send_list"), "TEXT=", "Anu - 45");
        assertTrue(screen, !screen.contains("Chitra - NA"));
        run("tap checkBox row 2");
        assertShows(run("tap send_list"), "TEXT=", "Anu - 45", "Chitra - NA");
        assertTrue(screen, !screen.contains("Bala - Ab"));
        // This is the select-all box, which adds Bala as well.
        run("tap checkbox");
        assertShows(run("tap send_list"), "Bala - Ab");
    }


    @Test
    public void theOtherShareListKeepsItsChecksAndNamesTheStudentLeft() {
        // SendAdapter is built on a bare Activity with its own send view, select-all box and list,
        // so binding and clicks can be checked without the mark screen.
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        TextView send = new TextView(context);
        CheckBox all = new CheckBox(context);
        RecyclerView list = new RecyclerView(context);
        List<SpecificStudentModal> students = Arrays.asList(new SpecificStudentModal("1", "Anu", "45", false),
                new SpecificStudentModal("2", "Bala", "Ab", false));
        SendAdapter adapter = new SendAdapter(context, students, send, "Unit 1", "10-A", "50", "Maths", all, false, list);
        SendAdapter.ProductViewHolder anu = adapter.onCreateViewHolder(list, 0), bala = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(anu, 0);
        adapter.onBindViewHolder(bala, 1);
        anu.itemView.findViewById(R.id.checkBox).performClick();
        bala.itemView.findViewById(R.id.checkBox).performClick();
        bala.itemView.findViewById(R.id.checkBox).performClick();
        // Bala was clicked twice and is unchecked. Rebinding Anu's holder must keep Anu checked,
        // so the message still names Anu.
        adapter.onBindViewHolder(anu, 0);
        send.performClick();
        Intent chooser = shadowOf(context).getNextStartedActivity();
        // The chooser wraps the send intent, and that inner intent's EXTRA_TEXT holds the message.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Ward Anu") && text.contains("Maths : 45/50"));
    }

    /**
     * Enters 45 for Anu, Ab for Bala and NA for Chitra, submits, and returns the screen after
     * saving.
     */
    String saveMarks() {
        return run("type total_marks row 0 45", "tap checkbox_ab row 1", "tap checkbox_na row 2", "tap submit_mark");
    }
}
