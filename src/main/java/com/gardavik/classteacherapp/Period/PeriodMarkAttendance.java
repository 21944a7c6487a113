/*
 * Runs the per-period attendance screen for one class. It loads the class's students for a chosen
 * date and period from the server and hands them to PeriodMarkAdapter, which renders the rows and
 * works with the shared checkbox, counter and submit views. The date comes from the launching
 * extras or today and can be changed through a date picker. Changing the date or the period,
 * pulling to refresh, closing the add dialog or inserting a student calls getStudentList again.
 * The period spinner starts with one entry and is rebuilt from the period count returned with the
 * students, while a dialog adds a student by hand or by uploading a picked spreadsheet file.
 */
package com.gardavik.classteacherapp.Period;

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
import com.gardavik.classteacherapp.Adapter.PeriodMarkAdapter;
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
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationConfig;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the date, back, empty-list and add buttons, and as the period
 * spinner's selection listener. currentDateandTime, submit_status and selection_main are shared
 * across these callbacks and passed into every adapter it builds.
 */
public class PeriodMarkAttendance extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    RecyclerView recyclerView;
    ImageView back_button,class_add_new;
    TextView new_class,upload_excel;
    TextView select_date,submit_attendance,student_count,header_title,day_name;
    LinearLayout header_layout,select_date_layout;
    CheckBox mark_all_check;
    /**
     * currentDateandTime holds the working date as dd-MM-yyyy text. sno identifies the class in
     * every request, while year and type are carried back to PeriodClassList and into the adapter.
     */
    String sno,currentDateandTime,type,year,selected_session,class_name;
    CommonClass commonClass;
    int check=0;
    /**
     * Request code for the file picker; onActivityResult keeps a result only when its request code
     * matches this one.
     */
    int PICK_EXCEL_STAFF=1;
    RequestBody staff_requestBody;
    MultipartBody.Part staff_MB_file;
    /**
     * Set by onActivityResult. While it is non-null, the add-student submit button uploads this
     * file instead of inserting the typed student, and it is cleared once the upload has been
     * started.
     */
    private Uri staff_filePath;
    private String uploadId;
    /**
     * encodeExcel holds the last Base64 text built by getRealPathFromURI. selection_main stays
     * null until the first period selection, so onItemSelected can tell that first event apart
     * from later ones.
     */
    String encodeExcel,selection_main;
    AdView mAdview;
    RelativeLayout relativeLayout;
    Utils utils;
    SwipeRefreshLayout refresh_layout;
    ProgressDialog progressDialog;
    List<StudentModalClass> studentModalClassList;
    ArrayAdapter periodAdapter;

    /**
     * submit_status arrives in the extras and is reset to null on a new date or on the first
     * period selection. While it is empty, getStudentList rebuilds the period list from the server
     * response, and its value is also passed to each adapter.
     */
    String submit_status=null;
    int index_status=0,start_count=0;
    Spinner session_spinner,period_spinner;
    LinearLayout empty_layout,session_layout,period_layout_tag;
    TextView select_tag;
    /**
     * periodArrList is the list backing periodAdapter, so it is edited in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<String> sessionType,periodArrList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        // Extras are read before initView because initView uses class_name, currentDateandTime and
        // selected_session.
        Bundle bundle = getIntent().getExtras();
        utils=new Utils();
        if(bundle!=null) {
            sno = bundle.getString("sno");
            currentDateandTime=bundle.getString("date_time");
            selected_session=bundle.getString("session");
            class_name=bundle.getString("class_name");
            submit_status=bundle.getString("submit_status");
            year=bundle.getString("year");
            type=bundle.getString("type");
        }
        period_spinner=findViewById(R.id.period_spinner);
        Log.d("student_list"," on createe"+selected_session);
        initView();
        // Attached after initView because refresh_layout is only looked up there.
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Log.d("student_list"," refresh layout ");
                // The swipe indicator is stopped at once; the progress dialog shown by
                // getStudentList covers the reload instead.
                refresh_layout.setRefreshing(false);
                index_status=1;
                getStudentList(currentDateandTime);
            }
        });

    }
    private void initView() {
        Log.d("student_list"," initview ");
        refresh_layout=findViewById(R.id.refresh_layout);
        commonClass=new CommonClass();
        studentModalClassList=new ArrayList<>();
        progressDialog=new ProgressDialog(PeriodMarkAttendance.this);
        back_button=findViewById(R.id.back_button);
        header_title=findViewById(R.id.header_title);
        header_title.setText(class_name);
        new_class=findViewById(R.id.new_class);
        recyclerView=findViewById(R.id.recyclerView);
        select_date=findViewById(R.id.select_date);
        submit_attendance=findViewById(R.id.submit_attendance);
        select_tag=findViewById(R.id.select_tag);
        select_tag.setVisibility(View.VISIBLE);
        submit_attendance.setVisibility(View.VISIBLE);
        select_date.setVisibility(View.VISIBLE);
        header_layout=findViewById(R.id.header_layout);
        header_layout.setVisibility(View.VISIBLE);
        mark_all_check=findViewById(R.id.mark_all_check);
        student_count=findViewById(R.id.student_count);
        session_spinner=findViewById(R.id.session_spinner);
        session_layout=findViewById(R.id.session_layout);
        empty_layout=findViewById(R.id.empty_layout);
        session_layout.setVisibility(View.VISIBLE);
        select_date_layout=findViewById(R.id.select_date_layout);
        day_name=findViewById(R.id.day_name);
        select_date_layout.setVisibility(View.VISIBLE);
        select_date_layout.setOnClickListener(this);
        class_add_new=findViewById(R.id.class_add_new);
        class_add_new.setVisibility(View.GONE);
        period_layout_tag=findViewById(R.id.period_layout_tag);
        // This overrides the earlier VISIBLE call, so the period selector ends up shown in place
        // of the session selector.
        session_layout.setVisibility(View.GONE);
        period_layout_tag.setVisibility(View.VISIBLE);
        periodArrList=new ArrayList<>();
        // Until the first student list arrives, the spinner offers only this single entry.
        periodArrList.add("1 - Period");

        periodAdapter= new ArrayAdapter(PeriodMarkAttendance.this, R.layout.drop_down_spinner, periodArrList);

        //Setting the ArrayAdapter data on the Spinner
        periodAdapter.setDropDownViewResource(R.layout.drop_down_spinner);
        period_spinner.setAdapter(periodAdapter);
        // A one-column grid lays the students out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        select_date.setOnClickListener(this);
        submit_attendance.setOnClickListener(this);
        back_button.setOnClickListener(this);
        new_class.setOnClickListener(this);
        empty_layout.setOnClickListener(this);
        new_class.setText("Add Student");

        // Dates are kept as dd-MM-yyyy text; with no date in the extras, the screen opens on
        // today's date.
        SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy");
        if(TextUtils.isEmpty(currentDateandTime)) {
            currentDateandTime = s.format(new Date());
        }

        Log.d("getting_period","selected session "+ selected_session);
        select_date.setText(currentDateandTime);
        // The weekday label is that of the date shown, today's or the one passed in the extras.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        Calendar c = Calendar.getInstance();
        try {
            // If parsing fails, the calendar keeps the current time, so the label shows today's
            // weekday.
            c.setTime(s.parse(currentDateandTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dayOfTheWeek = sdf.format(c.getTime());
        day_name.setText("("+dayOfTheWeek+")");
        if(!TextUtils.isEmpty(selected_session)) {
            if(periodArrList.size()!=0) {
                // At this point the list holds only "1 - Period", so any other session value gives
                // -1 from indexOf.
                int sel_int = periodArrList.indexOf(selected_session);
                Log.d("getting_period", " id " + sel_int + " selection " + selected_session);
                period_spinner.setSelection(sel_int);
            }
            }
        relativeLayout=findViewById(R.id.relativeLayout);

        // The banner view is created in code and added to relativeLayout; loadBanner sets its size
        // before requesting an ad.
        mAdview = new AdView(this);
        mAdview.setAdUnitId(getString(R.string.ad_id));
        relativeLayout.addView(mAdview);
        loadBanner();
        // No explicit first call to getStudentList is made in initView. Loads come from
        // onItemSelected, the date picker, the refresh gesture and the add dialog.
        period_spinner.setOnItemSelectedListener(this);

        mark_all_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guarded because the adapter is built with the first student's updated_att value.
                if (studentModalClassList.size() != 0) {
                // Unchecking the master box clears every student's flag. Checking it changes no
                // flags here, and the rebuilt adapter is handed mark_all_check itself.
                if(!mark_all_check.isChecked()){
                    for (int i = 0; i < studentModalClassList.size(); i++) {
                        studentModalClassList.get(i).setChecked(false);
                    }
                }
                int updated_status = studentModalClassList.get(0).getUpdated_att();
                Log.d("submit_attendance"," in main activitry "+updated_status);
                // A fresh adapter is built rather than notifying the old one, with the same
                // arguments getStudentList uses except that the date comes from
                // currentDateandTime.
                PeriodMarkAdapter periodMarkAdapter = new PeriodMarkAdapter(PeriodMarkAttendance.this, studentModalClassList, recyclerView, 0, sno, mark_all_check, currentDateandTime, submit_attendance, student_count, 0,period_spinner,updated_status,class_name,select_date,submit_status,year,type);
                recyclerView.setAdapter(periodMarkAdapter);
            }
            }
        });
    }



    @Override
    public void onClick(View view) {
        // The date text and its surrounding layout both open the picker, and the empty-list area
        // and the Add Student label both open the add-student dialog.
        switch (view.getId()){
            case R.id.select_date_layout:
                callDatePicker();
                break;
            case R.id.back_button:
                callBackClass();
                break;
            case R.id.empty_layout:
                callAlertDialog();
                break;

            case R.id.select_date:
                callDatePicker();
                break;
            case R.id.new_class:
                callAlertDialog();
                break;

        }
    }
    /**
     * Returns to PeriodClassList with the year and type this screen was opened with, then finishes
     * this activity.
     */
    public void callBackClass() {
        Intent intent=new Intent(getApplicationContext(),PeriodClassList.class);
        intent.putExtra("year",year);
        intent.putExtra("type",type);
        startActivity(intent);
        finish();
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity by default, and callBackClass then starts
        // PeriodClassList explicitly with the year and type extras.
        super.onBackPressed();
        callBackClass();
    }
    private void callDatePicker() {
        // The picker opens on today's date, not on the date currently shown.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                String day_str,month_str;
                // Day and month are zero-padded to two digits to match dd-MM-yyyy. Because
                // monthOfYear is zero-based, monthOfYear 2 with dayOfMonth 7 becomes 07-03 before
                // the year is appended.
                if(dayOfMonth<=9){
                    day_str="0"+String.valueOf(dayOfMonth);

                }
                else{
                    day_str=String.valueOf(dayOfMonth);
                }

                int month=monthOfYear+1;
                if(month<=9){
                    month_str="0"+String.valueOf(month);
                }
                else{
                    month_str=String.valueOf(month);
                }

                currentDateandTime=day_str+"-"+month_str+"-"+year;
                select_date.setText(day_str+"-"+month_str+"-"+year);
                // Clearing both makes the next load rebuild the period list for the new date, and
                // makes the next spinner selection count as a first selection again.
                submit_status=null;
                selection_main=null;
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
                // GregorianCalendar takes the zero-based month directly, so no +1 is applied here.
                Date c = new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime();
                String dayOfTheWeek = sdf.format(c);
                day_name.setText("("+dayOfTheWeek+")");
                getStudentList(currentDateandTime);

            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }


    /**
     * Builds the add-student dialog. Its submit button has two paths, chosen by whether a
     * spreadsheet has been picked through callExcelLayout.
     */
    private void callAlertDialog() {
        final AlertDialog.Builder alertadd = new AlertDialog.Builder(PeriodMarkAttendance.this);
        LayoutInflater factory = LayoutInflater.from(PeriodMarkAttendance.this);
        final View view = factory.inflate(R.layout.add_new_student, null);
        TextView submit_request=view.findViewById(R.id.submit_request);
        ImageView back_button=view.findViewById(R.id.back_button);
        // upload_excel is a field rather than a local, so callExcelLayout can relabel it after the
        // user opens the picker.
        upload_excel=view.findViewById(R.id.upload_excel);

        EditText student_name=view.findViewById(R.id.student_name);
        EditText parent_name=view.findViewById(R.id.parent_name);
        EditText mobile_number=view.findViewById(R.id.mobile_number);
        EditText whatsapp=view.findViewById(R.id.whatsapp);
        EditText email=view.findViewById(R.id.email);
        EditText roll_number=view.findViewById(R.id.roll_number);
        EditText address=view.findViewById(R.id.address);
        EditText aadar=view.findViewById(R.id.aadar);
        EditText acc_no=view.findViewById(R.id.acc_no);
        EditText student_id=view.findViewById(R.id.student_id);
        alertadd.setView(view);
        final AlertDialog dialog = alertadd.create();
        // Not cancelable, so only the dialog's back button or a successful insert closes it.
        dialog.setCancelable(false);
        dialog.show();

        upload_excel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callExcelLayout();
            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    dialog.dismiss();
                // Closing the dialog this way reloads the list for the current date and period.
                index_status=1;
                getStudentList(currentDateandTime);
            }
        });

        submit_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A picked file takes priority: the typed fields are ignored, and a confirmation
                // dialog guards the upload.
                if(staff_filePath !=null){
                    AlertDialog.Builder alert = new AlertDialog.Builder(PeriodMarkAttendance.this);
                    alert.setMessage("Are you sure to upload excel ?");
                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            Log.d("getting_error_upload", " uri path " + staff_filePath.toString());

                            // Each upload gets a random id for the upload service.
                            uploadId = UUID.randomUUID().toString();
                            try {
                                Log.d("getting_list"," url as "+commonClass.commonURL()+"save_excel_file.php");
                                String uploadURL = commonClass.commonURL() + "save_excel_file.php";
                                // The file is posted as the multipart field file, together with
                                // the class id and the user_id from shared preferences, and the
                                // upload service retries it up to five times.
                                new MultipartUploadRequest(PeriodMarkAttendance.this, uploadId, uploadURL)
                                        .addFileToUpload(String.valueOf(staff_filePath), "file")
                                        .addParameter("class_id", sno)
                                        .addParameter("school_id", commonClass.getSharedPref(getApplicationContext(), "user_id"))
                                        .setNotificationConfig(new UploadNotificationConfig())
                                        .setMaxRetries(5)
                                        .startUpload();
                                // Clearing the path right after startUpload means the next submit
                                // uses the manual path unless another file is picked. The toast
                                // appears once the upload is handed to the service, not when the
                                // server finishes.
                                staff_MB_file = null;
                                staff_filePath=null;
                                Toast.makeText(getApplicationContext(),"Excel uploaded successfully",Toast.LENGTH_SHORT).show();



                            } catch (FileNotFoundException e) {
                                // A missing file or a malformed URL built from commonURL both end
                                // here with the same message, and staff_filePath stays set because
                                // startUpload threw before it was cleared.
                                Toast.makeText(getApplicationContext(),"Excel Format Error ",Toast.LENGTH_SHORT).show();

                                e.printStackTrace();
                            } catch (MalformedURLException e) {
                                Toast.makeText(getApplicationContext(),"Excel Format Error ",Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }


                        }
                    });
                    alert.create();
                    alert.show();
                }
                else{
                    // Only the student name is required; the other fields are sent as typed,
                    // including when they are empty.
                    if(TextUtils.isEmpty(student_name.getText().toString())){
                        student_name.setError("Enter student name");
                    }
                    else{
                        progressDialog.show();
                        // Arguments follow the insertPeriodStudent parameter order. One argument
                        // is passed as null, and the school id comes from the user_id preference.
                        Call<commonModal> call=ApiClient.getApiClient().create(ApiInterface.class).insertPeriodStudent(sno,
                                student_name.getText().toString(),parent_name.getText().toString(),roll_number.getText().toString(),mobile_number.getText().toString(),whatsapp.getText().toString(),
                                email.getText().toString(),address.getText().toString(),null,commonClass.getSharedPref(PeriodMarkAttendance.this,"user_id"),aadar.getText().toString(),student_id.getText().toString(),acc_no.getText().toString());
                        Log.d("student_list","url as "+call.request().url());
                        call.enqueue(new Callback<commonModal>() {
                            @Override
                            public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                                progressDialog.dismiss();
                                // A response that is not successful only dismisses the progress
                                // dialog, without any message.
                                if(response.isSuccessful()){
                                    Log.d("student_list"," response as "+response.body().getResponse());
                                    // The server's response text decides the outcome. success
                                    // closes the dialog and reloads the list, already present
                                    // keeps the dialog open with a notice, and any other text
                                    // reports a failure.
                                    if(response.body().getResponse().equalsIgnoreCase("success")){
                                        dialog.dismiss();
                                        student_name.setText("");
                                        parent_name.setText("");
                                        mobile_number.setText("");
                                        whatsapp.setText("");
                                        email.setText("");
                                        address.setText("");
                                        roll_number.setText("");
                                        Toast.makeText(getApplicationContext(),"Student list updated successfully",Toast.LENGTH_SHORT).show();
                                        index_status=1;
                                        getStudentList(currentDateandTime);
                                    } else if(response.body().getResponse().equalsIgnoreCase("already present")){
                                        Toast.makeText(getApplicationContext(),"Already present",Toast.LENGTH_SHORT).show();

                                    }
                                    else{
                                        Toast.makeText(getApplicationContext(),"Failed to insert student details",Toast.LENGTH_SHORT).show();
                                    }
                                } } @Override
                            public void onFailure(Call<commonModal> call, Throwable t) {
                                progressDialog.dismiss(); Log.d("student_list", "error  " + t.getMessage());
                                // On a network or parsing failure the dialog stays open with its
                                // input, so the user can submit again.
                                Toast.makeText(getApplicationContext(),"Failed to insert student details",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }


                }

            }
        });

    }

    /**
     * Opens the picker dialog. Tapping its area checks storage read permission; without it, the
     * tap only requests the permission, so the user must tap again after granting it.
     */
    private void callExcelLayout() {
        final AlertDialog.Builder alertadd = new AlertDialog.Builder(PeriodMarkAttendance.this);
        LayoutInflater factory = LayoutInflater.from(PeriodMarkAttendance.this);
        final View view = factory.inflate(R.layout.upload_excel, null);
        LinearLayout empty_layout=view.findViewById(R.id.empty_layout);
        ImageView close_btn=view.findViewById(R.id.close_btn);
        alertadd.setView(view);
        final AlertDialog dialog = alertadd.create();
        dialog.setCancelable(false);
        dialog.show();
        empty_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // The add dialog's label changes as soon as the picker opens, before any file
                    // is returned.
                    upload_excel.setText("Browsed");
                    showFileUser(PICK_EXCEL_STAFF);
                }
                else{
                    AppPermissions.requestStoragePermission(PeriodMarkAttendance.this);
                }
            }
        });
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
    }

    /**
     * The MIME type comes from a string resource, CATEGORY_OPENABLE limits results to content that
     * can be opened as a stream, and id returns as the request code in onActivityResult.
     */
    private void showFileUser(int id) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(getString(R.string.select_file));
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, or a result without a Uri, leaves any earlier choice untouched.
        if (requestCode == PICK_EXCEL_STAFF && resultCode == RESULT_OK && data != null && data.getData() != null) {

            staff_filePath = data.getData();
        }
    }

    /**
     * Fetches the students for the class, the given date and the selected period, then redraws the
     * list. The date argument is captured by the callback and passed into the adapter.
     */
    public void getStudentList(String date){
        Log.d("index_status"," get student list " +submit_status);
        String period=null;
        // The period is sent as the spinner text, for example "2 - Period"; a null spinner sends
        // null instead.
        if(period_spinner!=null){
            if(!TextUtils.isEmpty(period_spinner.getSelectedItem().toString())){
                period=period_spinner.getSelectedItem().toString();
            }
        }
        // Both callbacks dismiss this dialog, so every request closes it.
        progressDialog.show();
        Call<List<StudentModalClass>> call= ApiClient.getApiClient().create(ApiInterface.class).getPeriodStudentList(sno,null,date,commonClass.getSharedPref(PeriodMarkAttendance.this,"user_id"),period);
        Log.d("student_list"," url as "+call.request().url());
        call.enqueue(new Callback<List<StudentModalClass>>() {
            @Override
            public void onResponse(Call<List<StudentModalClass>> call, Response<List<StudentModalClass>> response) {
                progressDialog.dismiss();
                // A null body and an empty list both show the empty layout, which opens the
                // add-student dialog when tapped, and both hide the submit button.
                if(response.body()!=null && response.body().size()!=0){
                    studentModalClassList=response.body();
                    // The first student's updated_att is taken as the status for the whole list
                    // and handed to the adapter.
                    int updated_status=studentModalClassList.get(0).getUpdated_att();
                    PeriodMarkAdapter periodMarkAdapter = new PeriodMarkAdapter(PeriodMarkAttendance.this, studentModalClassList, recyclerView, 0, sno, mark_all_check, date, submit_attendance, student_count, 0,period_spinner,updated_status,class_name,select_date,submit_status,year,type);
                    recyclerView.setAdapter(periodMarkAdapter);
                    empty_layout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    submit_attendance.setVisibility(View.VISIBLE);
                    Log.d("index_status"," status as  "+submit_status);
                    // The period list is rebuilt only while submit_status is empty, that is, after
                    // a new date or on the first selection.
                    if(TextUtils.isEmpty(submit_status)) {
                        if (studentModalClassList.size() != 0) {
                            if (!TextUtils.isEmpty(studentModalClassList.get(0).getPeriod())) {
                                Log.d("index_status"," period section "+studentModalClassList.get(0).getPeriod());
                                periodArrList.clear();
                                // The count is parsed from the first student's period text. The
                                // loop runs from 0 to period inclusive, so a value of 3 yields
                                // four entries, "1 - Period" through "4 - Period".
                                int period=Integer.parseInt(studentModalClassList.get(0).getPeriod());
                                for(int i=0;i<=period;i++){
                                    periodArrList.add(String.valueOf(i + 1) + " - Period");
                                }
                                periodAdapter.notifyDataSetChanged();
                            }
                            // A stored after_submit value selects that period once, and the
                            // preference is then cleared so it applies to this load only. Setting
                            // submit_status to 1 keeps later loads from rebuilding the list until
                            // it is reset.
                            if (!TextUtils.isEmpty(commonClass.getSharedPref(getApplicationContext(), "after_submit"))) {
                                submit_status = "1";
                                int sel_int = periodArrList.indexOf(commonClass.getSharedPref(getApplicationContext(), "after_submit"));
                                period_spinner.setSelection(sel_int);
                                commonClass.putSharedPref(getApplicationContext(), "after_submit", null);
                            }                      }
                    }
                } else{
                    empty_layout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    submit_attendance.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<List<StudentModalClass>> call, Throwable t) {
                // On failure the previously shown list and views stay as they were.
                Log.d("student_list"," error "+t.getMessage());
                progressDialog.dismiss();
            }
        });

    }

    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().build();
        // The size has to be set before loadAd, and it is taken from the current screen width.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        mAdview.setAdSize(adSize);
        mAdview.loadAd(adRequest);
    }
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts the width to density-independent pixels: for example, 1080 px at density 2.75
        // gives 392 after truncation.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Reads the whole content at contentURI into a byte array sized by available() and returns it
     * as Base64 text rather than as a path. The result is also kept in encodeExcel, so after a
     * read error the previous value is returned.
     */
    private String getRealPathFromURI(Uri contentURI) {
        try {
            InputStream is =getContentResolver().openInputStream(contentURI);
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            encodeExcel=Base64.encodeToString(bytes,Base64.DEFAULT);
            Log.d("getting_file"," encoded file "+encodeExcel);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.d("getting_file"," error "+e.getMessage());
        } catch (IOException e) {
            Log.d("getting_file", " file bug " + e.getMessage());
            e.printStackTrace();
        }
        return encodeExcel;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
        // The first selection event sets submit_status to null, so that load rebuilds the period
        // list. Later selections set it to success, which skips the rebuild, and every event
        // reloads the list.
        if(TextUtils.isEmpty(selection_main)){
            submit_status=null;
            selection_main="main";
        }
        else{
            submit_status="success";
        }
        getStudentList(currentDateandTime);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
