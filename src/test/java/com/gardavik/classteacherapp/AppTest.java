package com.gardavik.classteacherapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpContext;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import standin.Phone;

/** The app on the phone stand-in against the stand-in server, driven through its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static int accounts;
    Phone phone;
    String screen;

    @Before
    public void startPhone() throws Exception {
        phone = new Phone();
    }

    String run(String... commands) {
        for (String command : commands) {
            screen = phone.run(command);
        }
        return screen;
    }

    static void assertShows(String screen, String... texts) {
        for (String text : texts) {
            assertTrue("expected \"" + text + "\" in\n" + screen, screen.contains(text));
        }
    }

    /** Runs the commands while the server answers the endpoint with the HTTP status, or drops the call when it is 0. */
    String whileServerFails(String endpoint, int status, String... commands) {
        HttpContext failing = Phone.server.http.createContext("/demo/attendance/" + endpoint, exchange -> {
            if (status > 0) exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        try {
            return run(commands);
        } finally {
            Phone.server.http.removeContext(failing);
        }
    }

    /** Receivers that the screen has registered for finished downloads. */
    static long downloadReceivers(Class<?> screen) {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getBroadcastReceiver().getClass().getName().startsWith(screen.getName())).count();
    }

    /** The list row on screen that shows the text. */
    int rowOf(String text) {
        String before = screen.substring(0, screen.indexOf(text));
        return Integer.parseInt(before.substring(before.lastIndexOf("row ") + 4, before.lastIndexOf(':')));
    }

    /** Signs a new teacher up and logs in; answers the mobile. Ends on the home screen. */
    String signUpAndLogIn() {
        String mobile = String.format("+9190000%05d", ++accounts);
        phone.start(NavigationLayout.class, new Intent());
        run("tap full_day_template", "tap register_btn", "type name Teacher", "type email t" + accounts + "@school.test",
                "type mobile_number " + mobile, "type password pw" + accounts, "tap register_btn");
        run("type otp_code " + Phone.server.sms.get(mobile), "tap verify_btn");
        run("type email_mobile " + mobile, "type password pw" + accounts, "tap login_btn");
        assertShows(screen, "[NavigationLayout]", "Logged in successfully!!!");
        return mobile;
    }

    /** From the home screen: a year 2026-2027 and class 10-A in the mode of the tile, opened. */
    String openClass(String tile) {
        signUpAndLogIn();
        run("tap " + tile, "tap class_add_new", "type class_name 2026-2027", "tap submit_request", "tap class_layout row 0",
                "tap class_add_new", "type class_name 10", "type section_name A", "tap submit_request");
        return run("tap class_layout row 0");
    }

    String addStudent(String name, String parent, String roll) {
        return run("tap new_class", "type student_name " + name, "type parent_name " + parent, "type roll_number " + roll,
                "tap submit_request");
    }

    /** The rows of a report the app queued for download, fetched from the server. */
    static List<String> reportRows(String screen) throws Exception {
        String url = screen.replaceAll("(?s).*download queued: (\\S+).*", "$1");
        List<String> rows = new ArrayList<>();
        try (InputStream in = new URL(url).openStream(); Workbook book = WorkbookFactory.create(in)) {
            DataFormatter formatter = new DataFormatter();
            for (Row row : book.getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                row.forEach(cell -> cells.add(formatter.formatCellValue(cell)));
                rows.add(String.join("|", cells));
            }
        }
        return rows;
    }
}
