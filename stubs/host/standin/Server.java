/*
 * Stand-in for the app's PHP server (CommonClass.commonURL()), which can't be had here: a small
 * working replacement written from the app's calls (shared/API.md). HTTP on 127.0.0.1, routing by
 * path and by which parameters are present, storage in memory keyed by school_id, one roster of
 * students per class shared by every mode, real .xlsx reports served under report/. The text-message
 * gateway behind the OTP is a plain stand-in: the OTP is printed instead of sent.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class Server {

    static final List<String> MONTHS = Arrays.asList("January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December");
    static final String[] STUDENT_FIELDS = {"student_name", "parent_name", "roll_number", "mobile", "whatsapp", "email",
            "address", "aadar", "student_id_num", "acc_no"};

    static class Account { String id, name, email, mobile, password, otp; boolean verified; }
    static class Year { String sno, school_id, current_year, next_year; }
    static class Klass { String id, school_id, year, class_name, section; String label() { return class_name + "-" + section; } }
    static class Test { String sno, class_id, test_name, subject_name, total_marks, date; }
    /** One day (or one session, or one period) of a class: who was present, or a holiday. */
    static class Day { Set<String> present = new LinkedHashSet<>(); String holiday; }

    final Gson gson = new Gson();
    public final HttpServer http;
    final Path reportDir;
    final Random random = new Random();
    final AtomicInteger ids = new AtomicInteger(1);
    final AtomicInteger inFlight = new AtomicInteger();
    final List<Account> accounts = new ArrayList<>();
    final List<Year> years = new ArrayList<>();
    final List<Klass> classes = new ArrayList<>();
    final List<Map<String, String>> students = new ArrayList<>();
    final List<Test> tests = new ArrayList<>();
    final Map<String, Day> fullDay = new HashMap<>();            // class|date
    final Map<String, Day> sessions = new HashMap<>();           // class|date|Morning or Evening
    final Map<String, List<Day>> periods = new HashMap<>();      // class|date -> period 1, 2, ...
    final Map<String, Map<String, String>> marks = new HashMap<>(); // test|sub -> student -> mark
    /** What the text-message gateway would have sent: mobile -> last message. */
    public final Map<String, String> sms = new HashMap<>();

    public Server(int port) throws IOException {
        reportDir = Files.createTempDirectory("report");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public int inFlight() {
        return inFlight.get();
    }

    void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = parse(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            // Passwords and one-time codes come as a form in the body.
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) q.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.contains("/report/")) {
                Path file = reportDir.resolve(name);
                if (!name.isEmpty() && Files.exists(file)) {
                    send(exchange, 200, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes());
                }
                return;
            }
            Object reply;
            synchronized (this) {
                reply = route(name, q, type, body);
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", "not found".getBytes());
            } else {
                send(exchange, 200, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes());
        } finally {
            inFlight.decrementAndGet();
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parse(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static Map<String, String> common(String response) {
        return common(response, "");
    }

    static Map<String, String> common(String response, String list) {
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("response", response);
        reply.put("list", list);
        return reply;
    }

    Object route(String name, Map<String, String> q, String contentType, byte[] body) throws IOException {
        String school = q.get("school_id");
        switch (name) {
            case "login.php": return login(q);
            case "register.php": return register(q);
            case "otp_verification.php": return otp(q);
            case "privacy_policy.php":
                return Map.of("p_content", new String(Files.readAllBytes(Paths.get("stubs/host/privacy_policy.html")), StandardCharsets.UTF_8));
            case "getAcademicYearList.php": return academicYears(q, school);
            case "classList.php": return classList(q, school);
            case "getClassList.php": {
                List<String> list = new ArrayList<>();
                for (Klass k : classesOf(school, q.get("year"))) list.add(k.id + "@" + k.label());
                return list;
            }
            case "studentList.php":
            case "sessionStudentList.php":
            case "periodStudentList.php": return students(name, q);
            case "periodPresentAbsentList.php": return periodPresentAbsent(q, school);
            case "getYearlyStudentList.php":
            case "IndividualReportList.php": return yearly(name, q, school);
            case "add_edit_test.php": return tests(q, school);
            case "getStudentMarkList.php": return studentMarks(q);
            case "downloadPDFExcel.php":
            case "sessionDownloadPDFExcel.php":
            case "periodDownloadPDFExcel.php": return attendanceReport(name, q);
            case "downloadMarkList.php": return markReport(q);
            case "save_excel_file.php": return saveExcel(q, contentType, body);
        }
        return null;
    }

    // ---- accounts -------------------------------------------------------------------------

    Account account(String mobileOrEmail) {
        for (Account a : accounts) {
            if (mobileOrEmail != null && (mobileOrEmail.equals(a.mobile) || mobileOrEmail.equalsIgnoreCase(a.email))) return a;
        }
        return null;
    }

    void sendOtp(Account a) {
        a.otp = String.format("%06d", random.nextInt(1000000));
        sms.put(a.mobile, a.otp);
        System.out.println("[sms gateway stand-in] to " + a.mobile + ": your OTP is " + a.otp);
    }

    Object login(Map<String, String> q) {
        Account a = account(q.get("user_name"));
        if (a == null || !a.verified || !a.password.equals(q.get("password"))) return "failed";
        return a.id;
    }

    Object register(Map<String, String> q) {
        if (empty(q.get("name")) || empty(q.get("mobile")) || empty(q.get("password"))) return "failed";
        Account a = account(q.get("mobile"));
        if (a == null) a = account(q.get("email"));
        if (a != null && a.verified) return "already present";
        if (a == null) {
            a = new Account();
            a.id = String.valueOf(ids.getAndIncrement());
            accounts.add(a);
        }
        a.name = q.get("name");
        a.email = q.get("email");
        a.mobile = q.get("mobile");
        a.password = q.get("password");
        sendOtp(a);
        return a.id;
    }

    Object otp(Map<String, String> q) {
        if (q.containsKey("reg_verification")) {
            for (Account a : accounts) {
                if (a.id.equals(q.get("user_id")) && a.otp != null && a.otp.equals(q.get("otp"))) {
                    a.verified = true;
                    a.otp = null;
                    return common("success");
                }
            }
            return common("failed");
        }
        Account a = account(q.get("mobile"));
        if (a == null) return common("not present");
        if (q.containsKey("send_otp")) {
            sendOtp(a);
            return common("success");
        }
        // A reset needs the OTP last sent to the mobile, once.
        if (a.otp == null || !a.otp.equals(q.get("otp"))) return common("failed");
        a.otp = null;
        a.password = q.get("password");
        return common("success");
    }

    // ---- years and classes ----------------------------------------------------------------

    Object academicYears(Map<String, String> q, String school) {
        String text = q.get("year");
        String sno = q.get("sno");
        if (text != null) {
            if (!text.matches("\\d{4}-\\d{4}")) return common("failed");
            String current = text.substring(0, 4);
            Year row = null;
            for (Year y : years) {
                if (y.school_id.equals(school) && y.sno.equals(sno)) row = y;
                else if (y.school_id.equals(school) && y.current_year.equals(current)) return common("present");
            }
            if (sno == null) {
                row = new Year();
                row.sno = String.valueOf(ids.getAndIncrement());
                row.school_id = school;
                years.add(row);
            } else if (row == null) {
                return common("failed");
            } else {
                for (Klass k : classesOf(school, row.current_year)) k.year = current;
            }
            row.current_year = current;
            row.next_year = text.substring(5);
            return common("success");
        }
        if (sno != null) years.removeIf(y -> y.school_id.equals(school) && y.sno.equals(sno) && classesOf(school, y.current_year).isEmpty());
        List<Map<String, String>> list = new ArrayList<>();
        for (Year y : years) {
            if (!y.school_id.equals(school)) continue;
            List<Klass> yearClasses = classesOf(school, y.current_year);
            int count = 0;
            for (Klass k : yearClasses) count += roster(k.id).size();
            Map<String, String> row = new LinkedHashMap<>();
            row.put("sno", y.sno);
            row.put("current_year", y.current_year);
            row.put("next_year", y.next_year);
            row.put("class_count", String.valueOf(yearClasses.size()));
            row.put("student_count", String.valueOf(count));
            list.add(row);
        }
        return list;
    }

    List<Klass> classesOf(String school, String year) {
        List<Klass> list = new ArrayList<>();
        for (Klass k : classes) {
            if (k.school_id.equals(school) && (year == null || year.equals(k.year))) list.add(k);
        }
        list.sort((a, b) -> a.label().compareToIgnoreCase(b.label()));
        return list;
    }

    Klass klass(String id) {
        for (Klass k : classes) if (k.id.equals(id)) return k;
        return null;
    }

    Object classList(Map<String, String> q, String school) {
        String sno = q.get("sno");
        String year = q.get("year");
        if (q.containsKey("class_name")) {
            String name = q.get("class_name").trim();
            String section = q.getOrDefault("section_name", "").trim();
            if (name.isEmpty()) return common("failed");
            for (Klass k : classesOf(school, year)) {
                if (!k.id.equals(sno) && k.class_name.equalsIgnoreCase(name) && k.section.equalsIgnoreCase(section)) {
                    return common("already present");
                }
            }
            Klass k = sno == null ? new Klass() : klass(sno);
            if (k == null) return common("failed");
            if (sno == null) {
                k.id = String.valueOf(ids.getAndIncrement());
                k.school_id = school;
                k.year = year;
                classes.add(k);
            }
            k.class_name = name;
            k.section = section;
            return common("success");
        }
        if (sno != null) {
            classes.removeIf(k -> k.id.equals(sno) && k.school_id.equals(school));
            students.removeIf(s -> s.get("class_id").equals(sno));
            tests.removeIf(t -> t.class_id.equals(sno));
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (Klass k : classesOf(school, year)) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", k.id);
            row.put("class_name", k.class_name);
            row.put("section", k.section);
            row.put("student_count", String.valueOf(roster(k.id).size()));
            list.add(row);
        }
        return list;
    }

    /** The class of a label "Class-Section"; among several years, the one with attendance on date. */
    Klass byLabel(String school, String year, String label, String date) {
        Klass found = null;
        for (Klass k : classesOf(school, year)) {
            if (!k.label().equalsIgnoreCase(label)) continue;
            if (found == null || (date != null && periods.containsKey(k.id + "|" + date))) found = k;
        }
        return found;
    }

    // ---- students and attendance ----------------------------------------------------------

    List<Map<String, String>> roster(String classId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> s : students) if (s.get("class_id").equals(classId)) list.add(s);
        list.sort((a, b) -> {
            int byRoll = rollKey(a).compareTo(rollKey(b));
            return byRoll != 0 ? byRoll : a.get("student_name").compareToIgnoreCase(b.get("student_name"));
        });
        return list;
    }

    static String rollKey(Map<String, String> s) {
        String roll = s.get("roll_number");
        if (empty(roll)) return "~";
        return roll.matches("\\d+") ? String.format("%09d", Long.parseLong(roll)) : roll;
    }

    /** Adds or changes a student of the class; "already present" for a second one with the same roll number or the same name and parent. */
    String saveStudent(String classId, String rowId, Map<String, String> fields) {
        String name = fields.getOrDefault("student_name", "").trim();
        if (name.isEmpty() || classId == null) return "failed";
        for (Map<String, String> s : roster(classId)) {
            if (s.get("sno").equals(rowId)) continue;
            boolean sameRoll = !empty(fields.get("roll_number")) && fields.get("roll_number").trim().equalsIgnoreCase(s.get("roll_number"));
            boolean sameName = name.equalsIgnoreCase(s.get("student_name"))
                    && fields.getOrDefault("parent_name", "").trim().equalsIgnoreCase(s.get("parent_name"));
            if (sameRoll || sameName) return "already present";
        }
        Map<String, String> student = null;
        for (Map<String, String> s : students) if (s.get("sno").equals(rowId)) student = s;
        if (rowId != null && student == null) return "failed";
        if (student == null) {
            student = new HashMap<>();
            student.put("sno", String.valueOf(ids.getAndIncrement()));
            student.put("class_id", classId);
            students.add(student);
        }
        for (String field : STUDENT_FIELDS) {
            String value = fields.getOrDefault(field, "").trim();
            // The full-day edit form leaves the last three fields blank: blank keeps what is stored.
            if (rowId != null && value.isEmpty() && field.matches("aadar|student_id_num|acc_no")) continue;
            student.put(field, value);
        }
        return "success";
    }

    /** A present list is the present students' numbers, each followed by a comma; any other text is a holiday's reason. */
    Day attendance(String classId, String presentList) {
        Set<String> inClass = new LinkedHashSet<>();
        for (Map<String, String> s : roster(classId)) inClass.add(s.get("sno"));
        Day day = new Day();
        for (String token : presentList.split(",")) {
            if (token.trim().isEmpty()) continue;
            if (!inClass.contains(token.trim())) {
                day.present.clear();
                day.holiday = presentList;
                return day;
            }
            day.present.add(token.trim());
        }
        return day;
    }

    Object students(String name, Map<String, String> q) {
        String classId = q.containsKey("class_id") ? q.get("class_id") : q.get("sno");
        String date = q.get("current_date");
        String session = q.get("session");
        if (q.containsKey("present_list")) {
            Day day = attendance(classId, q.get("present_list"));
            if (name.startsWith("period")) {
                if (day.holiday != null) return common("failed");
                periods.computeIfAbsent(classId + "|" + date, key -> new ArrayList<>()).add(day);
            } else if (name.startsWith("session")) {
                sessions.put(classId + "|" + date + "|" + session, day);
            } else {
                fullDay.put(classId + "|" + date, day);
            }
            return common("success");
        }
        if (q.containsKey("student_name")) {
            return common(saveStudent(classId, q.get("row_id"), q));
        }
        if (q.containsKey("row_id")) students.removeIf(s -> s.get("sno").equals(q.get("row_id")) && s.get("class_id").equals(classId));
        Day day;
        int taken = 0;
        if (name.startsWith("period")) {
            List<Day> taken_periods = periods.getOrDefault(classId + "|" + date, new ArrayList<>());
            taken = taken_periods.size();
            int n = periodNumber(q.get("period"));
            day = n >= 1 && n <= taken ? taken_periods.get(n - 1) : null;
        } else if (name.startsWith("session")) {
            day = sessions.get(classId + "|" + date + "|" + session);
        } else {
            day = fullDay.get(classId + "|" + date);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, String> s : roster(classId)) {
            Map<String, Object> row = new LinkedHashMap<>(s);
            row.put("boolean", day != null && day.present.contains(s.get("sno")));
            row.put("updated_att", day == null ? 0 : 1);
            row.put("leave_status", day == null || day.holiday == null ? "" : day.holiday);
            row.put("period", String.valueOf(taken));
            list.add(row);
        }
        return list;
    }

    static int periodNumber(String label) {
        String digits = label == null ? "" : label.replaceAll("^\\s*(\\d+).*$", "$1");
        return digits.matches("\\d+") ? Integer.parseInt(digits) : 0;
    }

    Object periodPresentAbsent(Map<String, String> q, String school) {
        Klass k = byLabel(school, null, q.get("class_section"), q.get("date"));
        if (k == null) return common("success");
        List<Day> taken = periods.getOrDefault(k.id + "|" + q.get("date"), new ArrayList<>());
        int n = periodNumber(q.get("period"));
        if (n < 1 || n > taken.size()) return common("success");
        boolean wantPresent = "present".equals(q.get("type"));
        StringBuilder list = new StringBuilder();
        int i = 1;
        for (Map<String, String> s : roster(k.id)) {
            if (taken.get(n - 1).present.contains(s.get("sno")) == wantPresent) {
                list.append(i++).append('.').append(escape(s.get("student_name"))).append("<br/>");
            }
        }
        return common("success", list.toString());
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The day's mark of one student: P, Ab, H for a holiday, - when nothing was taken. */
    static String mark(Day day, String sno) {
        if (day == null) return "-";
        if (day.holiday != null) return "H";
        return day.present.contains(sno) ? "P" : "Ab";
    }

    Object yearly(String name, Map<String, String> q, String school) {
        Klass k = byLabel(school, q.get("year"), q.get("class_section"), null);
        List<Object> list = new ArrayList<>();
        if (k == null) return list;
        if (!q.containsKey("month")) {
            for (Map<String, String> s : roster(k.id)) list.add(s.get("sno") + "@" + s.get("student_name"));
            return list;
        }
        // The academic year runs from June of its first year to May of the next.
        int month = MONTHS.indexOf(q.get("month"));
        int year = Integer.parseInt(k.year) + (month < 5 ? 1 : 0);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            String date = String.format("%02d-%02d-%d", d, month + 1, year);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("day", String.valueOf(d));
            if (name.startsWith("Individual")) {
                row.put("present_morning", mark(sessions.get(k.id + "|" + date + "|Morning"), q.get("sno")));
                row.put("present_evening", mark(sessions.get(k.id + "|" + date + "|Evening"), q.get("sno")));
            } else {
                row.put("present", mark(fullDay.get(k.id + "|" + date), q.get("sno")));
            }
            list.add(row);
        }
        return list;
    }

    // ---- tests and marks ------------------------------------------------------------------

    Object tests(Map<String, String> q, String school) {
        String classId = q.get("class_id");
        String sno = q.get("sno");
        String type = q.get("type");
        Test test = null;
        for (Test t : tests) if (t.sno.equals(sno) && t.class_id.equals(classId)) test = t;
        if ("delete".equals(type)) {
            if (test == null) return common("failed");
            tests.remove(test);
            marks.remove(test.sno + "|" + test.sno);
            return common("success");
        }
        if ("update".equals(type) || q.containsKey("test_name")) {
            if (empty(q.get("test_name")) || empty(q.get("subject"))) return common("failed");
            for (Test t : tests) {
                if (t != test && t.class_id.equals(classId) && t.test_name.equalsIgnoreCase(q.get("test_name").trim())
                        && t.subject_name.equalsIgnoreCase(q.get("subject").trim())) return common("present");
            }
            if ("update".equals(type) && test == null) return common("failed");
            if (test == null) {
                test = new Test();
                test.sno = String.valueOf(ids.getAndIncrement());
                test.class_id = classId;
                test.date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
                tests.add(test);
            }
            test.test_name = q.get("test_name").trim();
            test.subject_name = q.get("subject").trim();
            test.total_marks = q.getOrDefault("mark", "").trim();
            return common("success");
        }
        List<Map<String, String>> list = new ArrayList<>();
        Klass k = klass(classId);
        for (Test t : tests) {
            if (!t.class_id.equals(classId)) continue;
            Map<String, String> row = new LinkedHashMap<>();
            row.put("sno", t.sno);
            row.put("test_name", t.test_name);
            row.put("date", t.date);
            row.put("subject_name", t.subject_name);
            row.put("total_marks", t.total_marks);
            row.put("class_name", k == null ? "" : k.label());
            row.put("sub_id", t.sno);
            row.put("student_count", String.valueOf(roster(classId).size()));
            list.add(row);
        }
        return list;
    }

    Object studentMarks(Map<String, String> q) {
        Map<String, String> testMarks = marks.computeIfAbsent(q.get("test_id") + "|" + q.get("sub_id"), key -> new HashMap<>());
        if (q.containsKey("student_list")) {
            for (String item : q.get("student_list").split("\\$")) {
                int at = item.indexOf('@');
                if (at > 0) testMarks.put(item.substring(0, at), item.substring(at + 1).trim());
            }
            return common("success");
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> s : roster(q.get("class_id"))) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("sno", s.get("sno"));
            row.put("student_name", s.get("student_name"));
            row.put("mark", testMarks.getOrDefault(s.get("sno"), ""));
            list.add(row);
        }
        return list;
    }

    // ---- reports --------------------------------------------------------------------------

    /** The days of a report: from_date..to_date, or the first of from_month/from_year to the end of to_month/to_year. */
    static List<String> reportDays(Map<String, String> q) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        Calendar from = Calendar.getInstance();
        Calendar to = Calendar.getInstance();
        try {
            if (q.get("from_date") != null) {
                from.setTime(format.parse(q.get("from_date")));
                to.setTime(format.parse(q.get("to_date")));
            } else {
                from.clear();
                from.set(Integer.parseInt(q.get("from_year")), MONTHS.indexOf(q.get("from_month")), 1);
                to.clear();
                to.set(Integer.parseInt(q.get("to_year")), MONTHS.indexOf(q.get("to_month")), 1);
                to.set(Calendar.DAY_OF_MONTH, to.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        } catch (java.text.ParseException | NumberFormatException e) {
            return new ArrayList<>();
        }
        List<String> days = new ArrayList<>();
        for (; !from.after(to) && days.size() < 400; from.add(Calendar.DAY_OF_MONTH, 1)) days.add(format.format(from.getTime()));
        return days;
    }

    Object attendanceReport(String name, Map<String, String> q) throws IOException {
        Klass k = klass(q.get("class_id"));
        if (k == null) return null;
        String presentMark = empty(q.get("present_type")) ? "P" : q.get("present_type");
        List<String> days = reportDays(q);
        List<String> header = new ArrayList<>(Arrays.asList("Roll No", "Student Name"));
        String[] optional = {"parent_name", "mobile", "address"};
        String[] optionalTitle = {"Parent Name", "Mobile", "Address"};
        for (int i = 0; i < optional.length; i++) if ("yes".equals(q.get(optional[i]))) header.add(optionalTitle[i]);
        int fixed = header.size();
        // One column a day, a session of a day, or a period taken that day.
        List<String> columnKeys = new ArrayList<>();
        for (String day : days) {
            String shortDay = day.substring(0, 5);
            if (name.startsWith("session")) {
                for (String session : new String[]{"Morning", "Evening"}) {
                    header.add(shortDay + " " + session.charAt(0));
                    columnKeys.add(day + "|" + session);
                }
            } else if (name.startsWith("period")) {
                int taken = periods.getOrDefault(k.id + "|" + day, new ArrayList<>()).size();
                for (int p = 1; p <= taken; p++) {
                    header.add(shortDay + " P" + p);
                    columnKeys.add(day + "|" + p);
                }
            } else {
                header.add(shortDay);
                columnKeys.add(day);
            }
        }
        header.add("Present");
        header.add("Absent");
        List<List<String>> rows = new ArrayList<>();
        for (Map<String, String> s : roster(k.id)) {
            List<String> row = new ArrayList<>(Arrays.asList(s.get("roll_number"), s.get("student_name")));
            if ("yes".equals(q.get("parent_name"))) row.add(s.get("parent_name"));
            if ("yes".equals(q.get("mobile"))) row.add(s.get("mobile"));
            if ("yes".equals(q.get("address"))) row.add(s.get("address"));
            int present = 0, absent = 0;
            for (String key : columnKeys) {
                Day day;
                if (name.startsWith("session")) {
                    day = sessions.get(k.id + "|" + key);
                } else if (name.startsWith("period")) {
                    String[] parts = key.split("\\|");
                    day = periods.get(k.id + "|" + parts[0]).get(Integer.parseInt(parts[1]) - 1);
                } else {
                    day = fullDay.get(k.id + "|" + key);
                }
                String mark = mark(day, s.get("sno"));
                if (mark.equals("P")) present++;
                if (mark.equals("Ab")) absent++;
                row.add(mark.equals("P") ? presentMark : mark.equals("Ab") ? "A" : mark.equals("-") ? "" : mark);
            }
            row.add(String.valueOf(present));
            row.add(String.valueOf(absent));
            rows.add(row);
        }
        String title = q.get("institution_name") + " - " + k.label() + " - " + (days.isEmpty() ? "" : days.get(0) + " to " + days.get(days.size() - 1));
        return writeSheet(name.startsWith("download") ? "attendance" : name.substring(0, name.indexOf("Download")) + "_attendance", title, header, rows, fixed);
    }

    static String grade(double percent) {
        if (percent >= 91) return "A1";
        if (percent >= 81) return "A2";
        if (percent >= 71) return "B1";
        if (percent >= 61) return "B2";
        if (percent >= 51) return "C1";
        if (percent >= 41) return "C2";
        if (percent >= 33) return "D";
        return "E";
    }

    Object markReport(Map<String, String> q) throws IOException {
        Test test = null;
        for (Test t : tests) if (t.sno.equals(q.get("test_id"))) test = t;
        if (test == null) return null;
        Klass k = klass(test.class_id);
        List<String> header = new ArrayList<>(Arrays.asList("Roll No", "Student Name", "Mark (out of " + test.total_marks + ")"));
        if (q.containsKey("convert_10")) header.add("Out of 10");
        if (q.containsKey("convert_100")) header.add("Out of 100");
        if (q.containsKey("grade")) header.add("Grade");
        Map<String, String> testMarks = marks.getOrDefault(q.get("test_id") + "|" + q.get("sub_id"), new HashMap<>());
        List<List<String>> rows = new ArrayList<>();
        for (Map<String, String> s : roster(test.class_id)) {
            String mark = testMarks.getOrDefault(s.get("sno"), "");
            List<String> row = new ArrayList<>(Arrays.asList(s.get("roll_number"), s.get("student_name"), mark));
            Double percent = null;
            try {
                percent = Double.parseDouble(mark) * 100 / Double.parseDouble(test.total_marks);
            } catch (NumberFormatException e) {
                // Ab, NA and marks not entered pass through unconverted.
            }
            if (q.containsKey("convert_10")) row.add(percent == null ? mark : String.format("%.1f", percent / 10).replaceAll("\\.0$", ""));
            if (q.containsKey("convert_100")) row.add(percent == null ? mark : String.format("%.1f", percent).replaceAll("\\.0$", ""));
            if (q.containsKey("grade")) row.add(percent == null ? mark : grade(percent));
            rows.add(row);
        }
        String title = q.get("inst_name") + " - " + (k == null ? "" : k.label()) + " - " + test.test_name + " - " + test.subject_name;
        return writeSheet("mark_list", title, header, rows, header.size());
    }

    /** Writes title, header and rows to report/<prefix>_<n>.xlsx and answers its name. */
    String writeSheet(String prefix, String title, List<String> header, List<List<String>> rows, int textColumns) throws IOException {
        String file = prefix + "_" + System.currentTimeMillis() + "_" + ids.getAndIncrement() + ".xlsx";
        try (Workbook book = new XSSFWorkbook()) {
            Sheet sheet = book.createSheet("Report");
            sheet.createRow(0).createCell(0).setCellValue(title);
            List<List<String>> all = new ArrayList<>();
            all.add(header);
            all.addAll(rows);
            for (int r = 0; r < all.size(); r++) {
                Row row = sheet.createRow(r + 2);
                for (int c = 0; c < all.get(r).size(); c++) {
                    String value = all.get(r).get(c);
                    if (r > 0 && c >= textColumns && value.matches("\\d+(\\.\\d+)?")) {
                        row.createCell(c).setCellValue(Double.parseDouble(value));
                    } else {
                        row.createCell(c).setCellValue(value == null ? "" : value);
                    }
                }
            }
            try (OutputStream out = Files.newOutputStream(reportDir.resolve(file))) {
                book.write(out);
            }
        }
        return file;
    }

    // ---- bulk upload ----------------------------------------------------------------------

    /** A sheet of students, one a row after a header row, its columns in the add form's order. */
    Object saveExcel(Map<String, String> q, String contentType, byte[] body) throws IOException {
        Map<String, String> fields = new HashMap<>(q);
        byte[] file = null;
        String boundary = contentType == null ? null : contentType.replaceAll("^.*boundary=\"?([^\";]+)\"?.*$", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary == null ? "\0" : boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = headers.replaceAll("(?s)^.*name=\"([^\"]*)\".*$", "$1");
            if (headers.contains("filename=")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name, value.trim());
            }
        }
        if (file == null || klass(fields.get("class_id")) == null) return "failed";
        int added = 0;
        try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(file))) {
            DataFormatter formatter = new DataFormatter();
            Sheet sheet = book.getSheetAt(0);
            for (int r = 1; r <= sheet.getLastRowNum(); r++) {
                Row row = sheet.getRow(r);
                if (row == null) continue;
                Map<String, String> student = new HashMap<>();
                for (int c = 0; c < STUDENT_FIELDS.length; c++) student.put(STUDENT_FIELDS[c], formatter.formatCellValue(row.getCell(c)));
                if ("success".equals(saveStudent(fields.get("class_id"), null, student))) added++;
            }
        }
        System.out.println("[server] save_excel_file.php: " + added + " students added to class " + fields.get("class_id"));
        return "success";
    }

    static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
