/*
 * Runs the screen where a class's students are listed and marked for a Morning or Evening session
 * on a chosen day, and where new students can be added one at a time or by uploading an Excel
 * file. onCreate reads the class id, year, type, date, session and class name from intent extras
 * before initView builds the views. getStudentList runs whenever the date, session, a
 * pull-to-refresh or an insert changes what should be shown; it fetches the roster and wraps it in
 * a fresh SessionAttendanceAdapter. That adapter receives studentModalClassList along with the
 * checkboxes, date label, count label and submit button, so the holiday flag, holiday reason,
 * mark-all box and per-student checked flags are shared between this activity and the adapter.
 * Picking a file stores staff_filePath through onActivityResult, which switches the add-student
 * dialog's submit button from a single insert to a background multipart upload.
 */
package com.gardavik.classteacherapp.Session;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gardavik.classteacherapp.Adapter.SessionAttendanceAdapter;
import com.gardavik.classteacherapp.Modal.StudentModalClass;
import com.gardavik.classteacherapp.Modal.commonModal;
import com.gardavik.classteacherapp.R;
import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;
import com.gardavik.classteacherapp.Retrofit.AppPermissions;
import com.gardavik.classteacherapp.Retrofit.CommonClass;
import com.gardavik.classteacherapp.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationConfig;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SessionMarkAttendance extends AppCompatActivity implements View.OnClickListener {

    ImageView back_button;
    TextView new_class, upload_excel, day_name;
    RecyclerView recyclerView;
    LinearLayout empty_layout;

    /**
     * Class identifier from the "sno" extra; it is sent as the first argument of every
     * student-list and insert call and as "class_id" in the Excel upload.
     */
    String sno;
    String encodeExcel;
    ProgressDialog progressDialog;
    CommonClass commonClass;
    List<StudentModalClass> studentModalClassList;
    /**
     * Despite its name, currentDateandTime holds only a "dd-MM-yyyy" date, which is the form
     * getStudentList parses and sends; str_day_name is the "day_name" extra.
     */
    String currentDateandTime, str_day_name;
    RelativeLayout relativeLayout;
    AdView mAdview;
    TextView select_date, student_count;
    /**
     * Content Uri of the Excel file picked by the user; while it is non-null, the add-student
     * dialog's submit button uploads this file instead of inserting the typed student.
     */
    private Uri staff_filePath;
   /**
    * Request code passed to startActivityForResult so onActivityResult can recognise the
    * file-picker result.
    */
   int PICK_EXCEL_STAFF = 1;

    RequestBody staff_requestBody;
    MultipartBody.Part staff_MB_file;
    /**
     * Fresh random id created for each multipart upload request.
     */
    private String uploadId;
    CheckBox mark_all_check;
    TextView submit_attendance;
    Spinner session_spinner;
    List<String> sessionType;
    LinearLayout session_layout, select_date_layout;
    ImageView class_add_new;
    LinearLayout header_layout;
    CheckBox mark_as_holiday;
    /**
     * selected_session is the "session" extra used to preselect the spinner; class_name becomes
     * the header title and is passed on to the adapter.
     */
    String selected_session, class_name;
    TextView header_title, select_tag;
    String year, type;
    SwipeRefreshLayout refresh_layout;
    Utils utils;
    /**
     * Reason typed in the holiday dialog; it is null whenever the holiday box is unticked, and it
     * is handed to each adapter built by getStudentList or the mark-all listener.
     */
    String holiday_reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        // Extras are read before initView because initView immediately uses class_name,
        // currentDateandTime and selected_session, and it also fires the first list request.
        Bundle bundle = getIntent().getExtras();
        utils = new Utils();
        if (bundle != null) {
            sno = bundle.getString("sno");
            year = bundle.getString("year");
            type = bundle.getString("type");
            currentDateandTime = bundle.getString("date_time");
            selected_session = bundle.getString("session");
            class_name = bundle.getString("class_name");
            str_day_name = bundle.getString("day_name");
        }
        initView();

        // The spinner listener is attached after initView has set the initial selection. Any
        // session change clears both checkboxes and reloads the list, because the server request
        // sends the spinner's selected text.
        session_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                mark_all_check.setChecked(false);
                mark_as_holiday.setChecked(false);
                getStudentList(currentDateandTime);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Pull-to-refresh re-fetches the list for the currently stored date.
        refresh_layout.setOnRefreshListener(this::refresh);
    }

    /**
     * Builds and shows the views, fills the session spinner, resolves the starting date and
     * session, loads the banner ad and issues the first list request. It also wires the holiday
     * and mark-all checkboxes that edit the shared student list.
     */
    private void initView() {

        refresh_layout = findViewById(R.id.refresh_layout);


        commonClass = new CommonClass();
        studentModalClassList = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        back_button = findViewById(R.id.back_button);
        header_title = findViewById(R.id.header_title);
        header_title.setText(class_name);
        new_class = findViewById(R.id.new_class);
        recyclerView = findViewById(R.id.recyclerView);
        select_date = findViewById(R.id.select_date);
        submit_attendance = findViewById(R.id.submit_attendance);
        select_tag = findViewById(R.id.select_tag);
        select_tag.setVisibility(View.VISIBLE);

        submit_attendance.setVisibility(View.VISIBLE);
        select_date.setVisibility(View.VISIBLE);
        header_layout = findViewById(R.id.header_layout);
        header_layout.setVisibility(View.VISIBLE);
        mark_all_check = findViewById(R.id.mark_all_check);
        student_count = findViewById(R.id.student_count);
        session_spinner = findViewById(R.id.session_spinner);
        session_layout = findViewById(R.id.session_layout);
        empty_layout = findViewById(R.id.empty_layout);
        session_layout.setVisibility(View.VISIBLE);
        sessionType = new ArrayList<>();
        // The spinner index order matters: index 0 is "Morning" and index 1 is "Evening", which
        // the preselection below relies on.
        sessionType.add("Morning");
        sessionType.add("Evening");

        mark_as_holiday = findViewById(R.id.mark_as_holiday);
        mark_as_holiday.setVisibility(View.VISIBLE);
        select_date_layout = findViewById(R.id.select_date_layout);
        select_date_layout.setVisibility(View.VISIBLE);
        // Tapping the date text or its whole surrounding layout opens the same date picker through
        // onClick.
        select_date_layout.setOnClickListener(this);
        day_name=findViewById(R.id.day_name);


        class_add_new = findViewById(R.id.class_add_new);
        class_add_new.setVisibility(View.GONE);

        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, sessionType);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        session_spinner.setAdapter(arrayAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);

        select_date.setOnClickListener(this);
        submit_attendance.setOnClickListener(this);
        back_button.setOnClickListener(this);
        new_class.setOnClickListener(this);
        empty_layout.setOnClickListener(this);
        new_class.setText("Add Student");

        SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy");
        // Without a date extra the screen defaults to today in "dd-MM-yyyy", the only format
        // getStudentList can parse into a weekday.
        if(TextUtils.isEmpty(currentDateandTime)) {
            currentDateandTime = s.format(new Date());
            day_name.setText(str_day_name);
        }

        select_date.setText(currentDateandTime);
        // Any session value other than "Morning" selects index 1 (Evening). This must happen
        // before getStudentList below, which reads the spinner's selected item for the request.
        if (!TextUtils.isEmpty(selected_session)) {
            if (selected_session.equals("Morning")) {
                session_spinner.setSelection(0);
            }
            else
            {
            session_spinner.setSelection(1);
        }
        }

        // Writes today's weekday in parentheses, for example "(Monday)". getStudentList later
        // replaces this label with the weekday of the requested date, without parentheses.
        Date c = Calendar.getInstance().getTime();

        SimpleDateFormat df = new SimpleDateFormat("EEEE");
        String formattedDate = df.format(c);
        day_name.setText("("+formattedDate+")");


        relativeLayout = findViewById(R.id.relativeLayout);
        // The banner view is created in code and added to relativeLayout; loadBanner must set its
        // adaptive size before the ad is requested.
        mAdview = new AdView(this);
        mAdview.setAdUnitId(getString(R.string.ad_id));
        relativeLayout.addView(mAdview);
        loadBanner();

        getStudentList(currentDateandTime);
        // Starts unticked so that no holiday reason is carried into the first adapter.
        mark_as_holiday.setChecked(false);
        mark_as_holiday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticking the holiday box unticks every student in the shared list model, then
                // asks for a reason. The adapter is rebuilt only once a reason is submitted;
                // unticking just clears the stored reason.
                if (mark_as_holiday.isChecked()) {
                    for (int i = 0; i < studentModalClassList.size(); i++) {

                        studentModalClassList.get(i).setChecked(false);
                    }

                    callReasonAlert();
                } else {
                    holiday_reason = null;
                }


            }
        });

        // The holiday box is always cleared first, so holiday and mark-all never stay ticked
        // together. Unticking mark-all clears every student's flag. In both cases a new adapter is
        // built over the same list so the rows redraw. Nothing happens while the list is empty.
        mark_all_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mark_as_holiday.setChecked(false);
                if (studentModalClassList.size() != 0) {
                    if (!mark_all_check.isChecked()) {

                        for (int i = 0; i < studentModalClassList.size(); i++) {

                            studentModalClassList.get(i).setChecked(false);
                        }
                    }
                    // The adapter takes the first student's updated-attendance value as a count
                    // for the whole list, just as getStudentList does.
                    int count = studentModalClassList.get(0).getUpdated_att();
                    Log.d("submit_attendance", " in main activitry " + count);
                    SessionAttendanceAdapter sessionAttendanceAdapter = new SessionAttendanceAdapter(SessionMarkAttendance.this, studentModalClassList, recyclerView, 0,
                            sno, mark_all_check, select_date.getText().toString(), submit_attendance, student_count,
                            0, session_spinner, count, class_name, select_date, year, type, mark_as_holiday, holiday_reason, day_name);
                    recyclerView.setAdapter(sessionAttendanceAdapter);


                }
            }

        });
    }
    /**
     * The spinner is hidden before the fetch starts; the progress dialog shown by getStudentList
     * marks the work in progress.
     */
    private void refresh() {
        refresh_layout.setRefreshing(false);
        getStudentList(currentDateandTime);
    }


    /**
     * Shows a non-cancellable dialog asking why the day is a holiday, prefilled with any earlier
     * reason. Only its two buttons can close it: back cancels the holiday mark, and submit
     * requires non-empty text.
     */
    private void callReasonAlert() {


            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            View mView = LayoutInflater.from(this).inflate(R.layout.reason_layout, null);
        ImageView back_button = mView.findViewById(R.id.back_button);
            EditText reason = mView.findViewById(R.id.reason);
        if (!TextUtils.isEmpty(holiday_reason)) {
            reason.setText(holiday_reason);
        }
        TextView submit_request = mView.findViewById(R.id.submit_request);


        mBuilder.setView(mView);
            AlertDialog mDialog = mBuilder.create();
            mDialog.setCancelable(false);
            mDialog.show();

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the dialog undoes the holiday tick and clears the reason, so no holiday
                // state remains without a reason.
                mark_as_holiday.setChecked(false);
                holiday_reason = null;
                mDialog.dismiss();
            }
        });

        submit_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(reason.getText().toString())) {
                    Toast.makeText(SessionMarkAttendance.this, "Please enter reason", Toast.LENGTH_SHORT).show();
                } else {
                    // The reason is stored in the field and also passed straight to a new adapter.
                    // This lets the adapter's later submission carry it along with the students
                    // already unticked by the holiday listener.
                    holiday_reason = reason.getText().toString();
                    mDialog.dismiss();

                    int count = studentModalClassList.get(0).getUpdated_att();
                    Log.d("update_status", " session reason " + reason.getText().toString());
                    SessionAttendanceAdapter sessionAttendanceAdapter=new SessionAttendanceAdapter(SessionMarkAttendance.this, studentModalClassList, recyclerView, 0,
                            sno, mark_all_check, select_date.getText().toString(), submit_attendance, student_count,
                            0, session_spinner, count, class_name, select_date, year, type, mark_as_holiday, reason.getText().toString(), day_name);
                    recyclerView.setAdapter(sessionAttendanceAdapter);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {

        // Dispatches taps by view id. The back buttons inside dialogs have their own listeners, so
        // only the activity's header back button reaches this switch.
        switch (v.getId()) {
            case R.id.back_button:
                callBackClass();
                break;
            case R.id.new_class:
                callAlertDialog();
                break;
            case R.id.select_date:
                callDatePicker();
                break;
            case R.id.select_date_layout:
                callDatePicker();
                break;
            case R.id.empty_layout:
                callAlertDialog();
                break;

        }
    }

    /**
     * Returns to SessionClassList carrying the same type and year this screen received, then
     * finishes this activity.
     */
    public void callBackClass() {
        Intent intent = new Intent(getApplicationContext(), SessionClassList.class);
        intent.putExtra("type", type);
        intent.putExtra("year", year);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and callBackClass then starts the class list
        // explicitly with type and year.
        super.onBackPressed();
        callBackClass();
    }

    /**
     * Opens a picker that starts on today's date. A chosen date becomes the new currentDateandTime
     * in "dd-MM-yyyy" form, both checkboxes are reset, and the list is reloaded for that date.
     */
    private void callDatePicker() {

        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        String day_str;
                        // Day and month are zero-padded to two digits so the string matches the
                        // "dd-MM-yyyy" pattern getStudentList parses. For example, dayOfMonth 5
                        // with monthOfYear 2 gives "05-03-" followed by the year.
                        if (dayOfMonth <= 9)
                            day_str = "0" + String.valueOf(dayOfMonth);
                        else
                            day_str = String.valueOf(dayOfMonth);

                        // DatePicker months are zero-based, so 1 is added before formatting.
                        int month = monthOfYear + 1;

                        String month_str;
                        if (month <= 9)
                            month_str = "0" + String.valueOf(month);
                        else
                            month_str = String.valueOf(month);

                        currentDateandTime = day_str + "-" + month_str + "-" + year;

                        select_date.setText(day_str + "-" + month_str + "-" + year);
                        SimpleDateFormat simpledateformat = new SimpleDateFormat("EEEE");
                        Date date = new Date(year,monthOfYear,dayOfMonth-1);
                        String dayfromdate = simpledateformat.format(date);
                        day_name.setText("("+dayfromdate+")");
                        // Holiday and mark-all choices belong to the previous date, so they are
                        // cleared before the new list loads.
                        mark_as_holiday.setChecked(false);
                        mark_all_check.setChecked(false);

                        getStudentList(currentDateandTime);

                    }

                }, mYear, mMonth, mDay);

        datePickerDialog.show();

    }

    /**
     * Shows a non-cancellable add-student form. Its submit button either uploads the picked Excel
     * file after a confirmation, or inserts the single student typed into the form. Closing it
     * reloads the list.
     */
    private void callAlertDialog() {

        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        final View mView = LayoutInflater.from(this).inflate(R.layout.add_new_student, null);
        TextView submit_request = mView.findViewById(R.id.submit_request);
        ImageView back_button = mView.findViewById(R.id.back_button);
        // upload_excel is kept in a field so callExcelLayout can relabel the button of the form
        // currently open.
        upload_excel = mView.findViewById(R.id.upload_excel);
        EditText student_name = mView.findViewById(R.id.student_name);
        EditText parent_name = mView.findViewById(R.id.parent_name);
        EditText student_id = mView.findViewById(R.id.student_id);
        EditText aadar = mView.findViewById(R.id.aadar);
        EditText acc_no = mView.findViewById(R.id.acc_no);

        EditText mobile_number = mView.findViewById(R.id.mobile_number);
        EditText whatsapp = mView.findViewById(R.id.whatsapp);
        EditText email = mView.findViewById(R.id.email);
        EditText roll_number = mView.findViewById(R.id.roll_number);
        EditText address = mView.findViewById(R.id.address);
        mBuilder.setView(mView);

        final AlertDialog mDialog = mBuilder.create();
        mDialog.setCancelable(false);
        mDialog.show();

        upload_excel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callExcelLayout();
            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                getStudentList(currentDateandTime);
            }
        });

        submit_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A picked file takes priority over the typed fields. Once its upload is started,
                // the path is cleared, so the next submit inserts a typed student again.
                if (staff_filePath != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SessionMarkAttendance.this);
                    builder.setMessage("Are you sure to upload excel ?");
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                        }
                    });
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            Log.d("getting_error_upload", " uri path " + staff_filePath.toString());

                            // Each upload gets a new random id, which the upload request requires.
                            uploadId = UUID.randomUUID().toString();

                            try {
                                Log.d("getting_list", " url as " + commonClass.commonURL() + "save_excel_file.php");
                                String uploadURL = commonClass.commonURL() + "save_excel_file.php";

                                // The file is sent as the multipart part "file" to
                                // save_excel_file.php on the common server URL, with the class id
                                // and the logged-in user's "user_id" as "school_id". The request
                                // is set to retry up to five times and shows upload progress
                                // through its notification config.
                                new MultipartUploadRequest(SessionMarkAttendance.this, uploadId, uploadURL)
                                        .addFileToUpload(String.valueOf(staff_filePath), "file")
                                        .addParameter("class_id", sno)
                                        .addParameter("school_id", commonClass.getSharedPref(getApplicationContext(), "user_id"))
                                        .setNotificationConfig(new UploadNotificationConfig())
                                .setMaxRetries(5)
                                        .startUpload();
                                staff_MB_file = null;
                                staff_filePath = null;
                                // This toast appears as soon as the upload has been handed to the
                                // background upload request, before any server reply arrives.
                                Toast.makeText(getApplicationContext(), "Excel uploaded successfully", Toast.LENGTH_SHORT).show();

                            } catch (FileNotFoundException e) {

                                Toast.makeText(getApplicationContext(),"Excel Format Error ",Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            } catch (MalformedURLException e) {
                                Toast.makeText(getApplicationContext(),"Excel Format Error ",Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }


                        }
                    });

                    builder.create();
                    builder.show();

                } else {
                    // Student name is the only required field; all other fields are sent exactly
                    // as typed, including empty strings.
                    if (TextUtils.isEmpty(student_name.getText().toString())) {
                        student_name.setError("Enter student name");
                    } else {
                        progressDialog.show();

                        // The insert call receives the class id, the typed fields, the logged-in
                        // user's "user_id" and the year from the intent.
                        Call<commonModal> call = ApiClient.getApiClient().create(ApiInterface.class).insertStudent(sno, student_name.getText().toString(), parent_name.getText().toString(), roll_number.getText().toString(),
                                mobile_number.getText().toString(), whatsapp.getText().toString(), email.getText().toString(), address.getText().toString(), null, commonClass.getSharedPref(SessionMarkAttendance.this, "user_id"), year, aadar.getText().toString(), student_id.getText().toString(), acc_no.getText().toString());
                        Log.d("student_list", "url as " + call.request().url());

                        call.enqueue(new Callback<commonModal>() {
                            @Override
                            public void onResponse(Call<commonModal> call, Response<commonModal> response) {

                                progressDialog.dismiss();
                                // Only a successful HTTP response with a body is handled. The
                                // body's response text selects one of three outcomes: "success",
                                // "already present" or failure. Any other HTTP result only
                                // dismisses the progress dialog.
                                if (response.isSuccessful()) {
                                    Log.d("student_list", " response as " + response.body().getResponse());
                                    if (response.body().getResponse().equalsIgnoreCase("success")) {
                                        // On success the form is closed and cleared, and the list
                                        // is reloaded so the new student appears.
                                        mDialog.dismiss();
                                        student_name.setText("");
                                        parent_name.setText("");
                                        mobile_number.setText("");
                                        whatsapp.setText("");
                                        email.setText("");
                                        address.setText("");
                                        aadar.setText("");
                                        student_id.setText("");
                                        acc_no.setText("");

                                        roll_number.setText("");
                                        Toast.makeText(getApplicationContext(), "Student list updated successfully", Toast.LENGTH_SHORT).show();

                                        getStudentList(currentDateandTime);
                                    } else if (response.body().getResponse().equalsIgnoreCase("already present")) {
                                        Toast.makeText(getApplicationContext(), "Already present", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Failed to insert student details", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<commonModal> call, Throwable t) {
                                // Network failures are only logged; the form stays open with its
                                // input intact.
                                progressDialog.dismiss();
                                Log.d("student_list", "error  " + t.getMessage());
                            }
                        });
                    }


                }
            }
        });


    }

    /**
     * Shows a small dialog for choosing an Excel file. If storage-read permission is already
     * granted, the file picker opens; otherwise permission is requested, and the user must tap
     * again after granting it.
     */
    private void callExcelLayout() {
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        final View mView = LayoutInflater.from(this).inflate(R.layout.upload_excel, null);
        LinearLayout empty_layout = mView.findViewById(R.id.empty_layout);
        ImageView close_btn = mView.findViewById(R.id.close_btn);
        mBuilder.setView(mView);
        final AlertDialog mDialog = mBuilder.create();
        mDialog.setCancelable(false);
        mDialog.show();


        empty_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (ContextCompat.checkSelfPermission(SessionMarkAttendance.this.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // The label changes as soon as the picker opens, before the user has actually
                    // chosen a file.
                    upload_excel.setText("Browsed");
                    showFileUser(PICK_EXCEL_STAFF);
                } else {
                    AppPermissions.requestStoragePermission(SessionMarkAttendance.this);

                }
            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

    }

    /**
     * Opens the system content picker for the MIME type stored in the select_file string resource.
     * The request code passed in comes back to onActivityResult.
     */
    private void showFileUser(int request) {
        Intent intent_upload = new Intent(Intent.ACTION_GET_CONTENT);
        intent_upload.setType(getString(R.string.select_file));
        intent_upload.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent_upload, request);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Uri is stored only for a successful pick result that carries data; a cancelled pick
        // keeps the previous value.
        if (requestCode == PICK_EXCEL_STAFF && resultCode == RESULT_OK && data != null && data.getData() != null) {
            staff_filePath = data.getData();
        }
    }


    /**
     * Loads the students for the given "dd-MM-yyyy" date and the spinner's current session. On a
     * non-empty reply it replaces the shared list and installs a new adapter; otherwise it shows
     * the empty layout, whose tap opens the add-student form.
     */
    public void getStudentList(String date_time) {
        SimpleDateFormat outFormat = new SimpleDateFormat("EEEE");
        SimpleDateFormat inFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            // The weekday label is derived from the date string itself. A string that fails to
            // parse is only logged, and the request is still sent.
            date = inFormat.parse(date_time);
            String day=outFormat.format(date.getTime());

            day_name.setText(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        progressDialog.show();
        // Request arguments in order: class id, a null, the date string, the session name
        // ("Morning" or "Evening") and the logged-in user's "user_id".
        Call<List<StudentModalClass>> call = ApiClient.getApiClient().create(ApiInterface.class).getSessionStudentList(sno,
                null, date_time,session_spinner.getSelectedItem().toString(), commonClass.getSharedPref(SessionMarkAttendance.this, "user_id"));
        Log.d("student_list", " url as " + call.request().url());

        call.enqueue(new Callback<List<StudentModalClass>>() {
            @Override
            public void onResponse(Call<List<StudentModalClass>> call, Response<List<StudentModalClass>> response) {

                progressDialog.dismiss();
                // A null or empty body is treated the same way: the list and submit button are
                // hidden, so attendance cannot be submitted with no students.
                if (response.body() != null && response.body().size() != 0) {
                    studentModalClassList = response.body();
                    // The first student's updated-attendance value is passed to the adapter as the
                    // list-wide count.
                    int count = studentModalClassList.get(0).getUpdated_att();
                    SessionAttendanceAdapter sessionAttendanceAdapter = new SessionAttendanceAdapter(SessionMarkAttendance.this, studentModalClassList, recyclerView, 0,
                            sno, mark_all_check, select_date.getText().toString(), submit_attendance, student_count,
                            0, session_spinner, count, class_name, select_date, year, type, mark_as_holiday, holiday_reason, day_name);
                    recyclerView.setAdapter(sessionAttendanceAdapter);


                    // The empty layout and the list swap visibility together, so only one of them
                    // shows at a time.
                    empty_layout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    submit_attendance.setVisibility(View.VISIBLE);

                } else {
                    empty_layout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    submit_attendance.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<List<StudentModalClass>> call, Throwable t) {
                // On network failure the previous list and views stay on screen unchanged.
                Log.d("student_list", " error " + t.getMessage());
                progressDialog.dismiss();
            }
        });


    }


    /**
     * The adaptive size has to be set on the AdView before loadAd.
     */
    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().build();


        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        mAdview.setAdSize(adSize);
        // Start loading the ad in the background.
        mAdview.loadAd(adRequest);

    }

    /**
     * Works out the ad width in density-independent pixels from the display's pixel width. For
     * example, 1080 pixels at density 2.625 gives 411.43, which is truncated to 411.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Dividing by density converts pixels to dp, the unit the adaptive banner size expects.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }


    private String getRealPathFromURI(Uri contentUri) {

        try {
            InputStream in = getContentResolver().openInputStream(contentUri);

            byte[] buff = new byte[in.available()];
            in.read(buff);
            encodeExcel = Base64.encodeToString(buff, Base64.DEFAULT);
            Log.d("getting_file", " encoded file " + encodeExcel);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.d("getting_file", " error " + e.getMessage());
        } catch (IOException e) {
            Log.d("getting_file", " file bug " + e.getMessage());
            e.printStackTrace();
        }

        return encodeExcel;
    }


}
