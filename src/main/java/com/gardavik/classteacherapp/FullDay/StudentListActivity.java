/*
 * Shows one class's students for a chosen date so the teacher can take attendance, mark the day as
 * a holiday with a reason, add a single student through a form, or send a spreadsheet of students
 * to the server. The class id, year, type, date and day name arrive as intent extras.
 * getStudentList fetches the list with Retrofit and installs a StudenListAdapter, which is handed
 * the checkboxes, submit button, count view and date views. The holiday checkbox, the mark-all
 * checkbox and the reason dialog all rebuild that adapter from the shared studentModalClassList
 * and holiday_reason. Bulk upload runs through several steps: the add-student dialog opens the
 * upload dialog, which checks permission and opens the picker. onActivityResult then stores
 * staff_filePath, and the next submit uploads that file instead of inserting a student.
 */
package com.gardavik.classteacherapp.FullDay;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.gardavik.classteacherapp.Adapter.StudenListAdapter;
import com.gardavik.classteacherapp.Modal.StudentModalClass;
import com.gardavik.classteacherapp.Modal.commonModal;
import com.gardavik.classteacherapp.R;
import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;
import com.gardavik.classteacherapp.Retrofit.AppPermissions;
import com.gardavik.classteacherapp.Retrofit.CommonClass;
import com.gardavik.classteacherapp.Utils;

import java.io.File;
import java.io.FileNotFoundException;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for back, add-student and date views through the single onClick switch below,
 * keyed by view id.
 */
public class StudentListActivity extends AppCompatActivity implements View.OnClickListener{
    TextView new_class,header_title,select_date,submit_attendance,student_count,upload_excel,day_name;
    /**
     * currentDateandTime is the selected date; whenever this class sets it, it uses the dd-MM-yyyy
     * form that getStudentList parses, and it is passed to every adapter.
     */
    String year,type,currentDateandTime;
    LinearLayout select_date_layout,empty_layout,header_layout;
    ImageView back_button,class_add_new;
    CommonClass commonClass;
    /**
     * Starts as an empty list in initView, so size checks made before the first load see zero;
     * getStudentList replaces it only with a non-empty server result.
     */
    List<StudentModalClass> studentModalClassList;
    ProgressDialog progressDialog;
    TextView select_tag;
    CheckBox mark_all_check,mark_as_holiday;
    SwipeRefreshLayout refresh_layout;
    /**
     * Class id received from the caller; sent as the class id in every request and passed back to
     * MarkAttendanceActivity on return.
     */
    String sno;
    /**
     * Holds the add-student dialog so onDestroy can dismiss it; callReasonAlert uses a local
     * variable of the same name instead.
     */
    AlertDialog mDialog;
    Utils utils;
    AdView mAdview;
    String encodeFile;
    /**
     * Only read by the log call at the end of callReasonAlert, and nothing in this class changes
     * it from false.
     */
    boolean holiday_status=false;


    //upload excel
    private static int PICK_EXCEL_STAFF=1;
    /**
     * Built from the picked file in onActivityResult; the upload itself reads staff_filePath, not
     * this part.
     */
    MultipartBody.Part staff_MB_file;
    RequestBody staff_requestBody;
    /**
     * A non-null value switches the add-student submit button from inserting one student to
     * uploading this file; it is cleared once the upload has been started.
     */
    private Uri staff_filePath;
    ProgressDialog dialog;
    RelativeLayout relativeLayout;
    /**
     * A fresh random UUID is generated for each upload request.
     */
    private String uploadId;
    /**
     * Reason typed in the holiday dialog; null while no holiday is marked, and passed into every
     * adapter built here.
     */
    String holiday_reason;
    String str_day_name;

    RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        // Extras may be missing; the fields then stay null, and initView falls back to today's
        // date.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            year=bundle.getString("year");
            sno=bundle.getString("sno");
            type=bundle.getString("type");
            currentDateandTime=bundle.getString("date_time");
            str_day_name=bundle.getString("day_name");
         }

        Log.d("class_url", " sno "+sno +" year "+year +" type "+type );

        utils=new Utils();
        // Must run before the refresh listener is attached because it looks up refresh_layout; it
        // also starts the first load.
        initView();
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The pull spinner is stopped at once, and the progress dialog shown by
                // getStudentList indicates loading instead.
                refresh_layout.setRefreshing(false);

               getStudentList(currentDateandTime);

            }
        });
    }

    private void initView() {
        commonClass=new CommonClass();
        studentModalClassList=new ArrayList<>();

        day_name=findViewById(R.id.day_name);

        progressDialog=new ProgressDialog(this);

        back_button=findViewById(R.id.back_button);
        empty_layout=findViewById(R.id.empty_layout);

        header_title=findViewById(R.id.header_title);
        // The header shows the class name saved in shared preferences.
        header_title.setText(commonClass.getSharedPref(getApplicationContext(),"class_name"));
        new_class=findViewById(R.id.new_class);

        recyclerView=findViewById(R.id.recyclerView);
        select_date=findViewById(R.id.select_date);
        select_date_layout=findViewById(R.id.select_date_layout);
        submit_attendance=findViewById(R.id.submit_attendance);
        select_tag=findViewById(R.id.select_tag);
        select_tag.setVisibility(View.VISIBLE);

        submit_attendance.setVisibility(View.VISIBLE);
        select_date.setVisibility(View.VISIBLE);
        select_date_layout.setVisibility(View.VISIBLE);

        header_layout=findViewById(R.id.header_layout);
        header_layout.setVisibility(View.VISIBLE);
        mark_all_check=findViewById(R.id.mark_all_check);
        student_count=findViewById(R.id.student_count);
        refresh_layout=findViewById(R.id.refresh_layout);
        class_add_new=findViewById(R.id.class_add_new);
        // The add-class icon is hidden here; new_class is relabelled below and opens the
        // add-student dialog instead.
        class_add_new.setVisibility(View.GONE);
        mark_as_holiday=findViewById(R.id.mark_as_holiday);
        mark_as_holiday.setVisibility(View.VISIBLE);
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getApplicationContext(),1);
        recyclerView.setLayoutManager(gridLayoutManager);

        select_date.setOnClickListener(this);
        select_date_layout.setOnClickListener(this);
        submit_attendance.setOnClickListener(this);
        back_button.setOnClickListener(this);
        new_class.setOnClickListener(this);
        empty_layout.setOnClickListener(this);

        new_class.setText("Add Student");

        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd-MM-yyyy");
        Log.d("getting_current_date", " date "+currentDateandTime);
        // With no date passed in, today's date is formatted as dd-MM-yyyy so that getStudentList
        // can parse it back.
        if (TextUtils.isEmpty(currentDateandTime)){
            //current date
            Date date=new Date();
            currentDateandTime = simpleDateFormat.format(date);
            // The passed day name is shown only in this branch, and the label is overwritten
            // shortly after at the day-name step and again by getStudentList.
            day_name.setText(str_day_name);
        }


        relativeLayout=findViewById(R.id.relativeLayout);
        // The ad view is created in code and added to relativeLayout; loadBanner must then set its
        // size before loadAd.
        mAdview = new AdView(this);
        mAdview.setAdUnitId(getString(R.string.ad_id));
        relativeLayout.addView(mAdview);
        loadBanner();

        select_date.setText(currentDateandTime);

        // Shows today's weekday in parentheses; getStudentList later replaces this with the
        // weekday of the loaded date, without parentheses.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EEEE");
        String dayname = simpleDateFormat1.format(date.getTime());
        day_name.setText("("+dayname+")");

        getStudentList(currentDateandTime) ;

        mark_as_holiday.setChecked(false);
        //mark as holiday check change listener
        mark_as_holiday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticking clears every student's check and rebuilds the adapter with the current
                // holiday_reason, still null at this point. It then asks for a reason; the reason
                // dialog rebuilds the adapter again once a reason is entered.
                if (mark_as_holiday.isChecked()) {

                    for (int i=0; i<studentModalClassList.size(); i++){
                        studentModalClassList.get(i).setChecked(false);
                    }

                    // Guards the empty list; the first student's updated_att is used as the status
                    // for the whole list.
                    int updated_status=studentModalClassList.size()==0 ? 0 : studentModalClassList.get(0).getUpdated_att();
                    StudenListAdapter studenListAdapter=new StudenListAdapter(StudentListActivity.this,studentModalClassList,recyclerView,
                            0,sno,mark_all_check,currentDateandTime,submit_attendance,student_count,0,
                            updated_status,select_date,year,type,mark_as_holiday,holiday_reason,day_name);
                    recyclerView.setAdapter(studenListAdapter);

                    callReasonAlert();
                }else {
                    // Unticking drops the reason and re-enables the mark-all box.
                    holiday_reason=null;

                    mark_all_check.setEnabled(true);
                }

            }
        });
        //mark all checkbox change listener
        mark_all_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //remove holiday check change set
                mark_as_holiday.setChecked(false);
                holiday_reason=null;


                // Skipped on an empty list, because element 0 is read below.
                if (studentModalClassList.size()!=0) {
                    // Unticking clears every student's flag; when ticked, the flags are left as
                    // they are, and the new adapter receives the checkbox itself.
                    if (!mark_all_check.isChecked()) {
                        for (int i=0; i<studentModalClassList.size(); i++){
                            studentModalClassList.get(i).setChecked(false);
                        }
                    }

                    int updated_status=studentModalClassList.get(0).getUpdated_att();
                    StudenListAdapter studenListAdapter=new StudenListAdapter(StudentListActivity.this,studentModalClassList,recyclerView,
                            0,sno,mark_all_check,currentDateandTime,submit_attendance,student_count,0,
                            updated_status,select_date,year,type,mark_as_holiday,holiday_reason,day_name);
                    recyclerView.setAdapter(studenListAdapter);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Two ids map to each of the add-student and date-picker actions, so tapping either view
        // does the same thing.
        switch (v.getId()){
           case  R.id.back_button:
               callBackPress();
               break;
           case R.id.empty_layout:
               callAlertDialog();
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
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        callBackPress();
    }

    /**
     * Reopens MarkAttendanceActivity with the same sno, year and type, then finishes this
     * activity.
     */
    private void callBackPress() {
        Intent intent=new Intent(getApplicationContext(),MarkAttendanceActivity.class);
        intent.putExtra("sno",sno);
        intent.putExtra("year",year);
        intent.putExtra("type",type);
        startActivity(intent);
        finish();
    }

    /**
     * The picker always opens on today's date, whatever date is currently selected.
     */
    private void callDatePicker() {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(StudentListActivity.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view,
                                          int year, int monthOfYear,
                                          int dayOfMonth) {
                        String day_str, month_str;
                        // Zero-pads single digits so that the string matches dd-MM-yyyy; for
                        // example, day 5 becomes "05".
                        if (dayOfMonth <= 9) {
                            day_str = "0" + String.valueOf(dayOfMonth);
                        } else {

                            day_str = String.valueOf(dayOfMonth);
                        }

                        // DatePicker months are 0-based, so monthOfYear 0 becomes month 1 and is
                        // shown as "01".
                        int month = monthOfYear + 1;
                        if (month <= 9) {
                            month_str = "0" + String.valueOf(month);

                        } else {
                            month_str = String.valueOf(month);
                        }
                       currentDateandTime= day_str+"-" + month_str + "-" + year ;

                        select_date.setText(day_str+"-" + month_str + "-" + year);

                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EEEE");
                        String dayname = simpleDateFormat1.format(new Date(year,monthOfYear,dayOfMonth-1));

                        // getStudentList, called below, overwrites this label with the weekday
                        // parsed from currentDateandTime.
                        day_name.setText("("+dayname+")");
                        // A new date resets both the mark-all and holiday boxes before the list is
                        // reloaded for that date.
                        mark_all_check.setChecked(false);

                        //remove holiday check
                        mark_as_holiday.setChecked(false);


                        getStudentList(currentDateandTime);

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // The size must be set on the ad view before loadAd is called.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        mAdview.setAdSize(adSize);
        // Start loading the ad in the background.
        mAdview.loadAd(adRequest);
    }
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp; for example, 1080 px at density 2.625 gives a 411 dp wide
        // anchored adaptive banner.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /***************************************
     * this method is for open dialog
     * add new student
     **************************************/
    private void callAlertDialog() {
        // Builds the add-student form; its submit button either uploads a picked spreadsheet or
        // inserts the single student typed into the form.
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
        LayoutInflater layoutInflater=LayoutInflater.from(this);
        final View view_layout=layoutInflater.inflate(R.layout.add_new_student,null);
        //widget component initialisation
        TextView submit_request=view_layout.findViewById(R.id.submit_request);
        ImageView back_button=view_layout.findViewById(R.id.back_button);

        EditText student_name=view_layout.findViewById(R.id.student_name);
        EditText parent_name=view_layout.findViewById(R.id.parent_name);
        EditText mobile_number=view_layout.findViewById(R.id.mobile_number);
        EditText whatsapp=view_layout.findViewById(R.id.whatsapp);
        EditText email=view_layout.findViewById(R.id.email);
        EditText roll_number=view_layout.findViewById(R.id.roll_number);
        // Kept in a field because onActivityResult updates this label after the chooser returns.
        upload_excel=view_layout.findViewById(R.id.upload_excel);
        EditText address=view_layout.findViewById(R.id.address);
        EditText aadar=view_layout.findViewById(R.id.aadar);
        EditText acc_no=view_layout.findViewById(R.id.acc_no);
        EditText student_id=view_layout.findViewById(R.id.student_id);


        alertDialog.setView(view_layout);
        mDialog = alertDialog.create();

        // The dialog is not cancelable, so only the back icon or a successful insert closes it.
        mDialog.setCancelable(false);
        mDialog.show();

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the dialog also reloads the list for the selected date.
                mDialog.dismiss();
                getStudentList(currentDateandTime);
            }
        });

        upload_excel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the upload dialog opens; callExcelLayout changes it to "Bulk Upload"
                // when the storage permission is missing.
                upload_excel.setText("Browsed");
                callExcelLayout(upload_excel);
            }
        });


        //submit request on click listener
        submit_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A pending file takes priority: submit asks for confirmation and uploads it,
                // ignoring the form fields.
                if (staff_filePath != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(StudentListActivity.this);
                    builder.setMessage("Are you sure to upload excel ?");
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Log.d("getting_error_upload", " uri path " + staff_filePath.toString());
                            uploadId = UUID.randomUUID().toString();
                            try {

                                Log.d("getting_list", " url as " + commonClass.commonURL() + "save_excel_file.php");

                                String uploadURL = commonClass.commonURL() + "save_excel_file.php";

                                // Posts the file under form field "file" with class_id and
                                // school_id. The upload runs in the background with a notification
                                // and up to 5 retries, and startUpload returns before it finishes,
                                // so the toast below appears once the upload has started.
                                new MultipartUploadRequest(StudentListActivity.this, uploadId, uploadURL)
                                        .addFileToUpload(String.valueOf(staff_filePath), "file")
                                        .addParameter("class_id", sno)
                                        .addParameter("school_id", commonClass.getSharedPref(getApplicationContext(), "user_id"))
                                        .setNotificationConfig(new UploadNotificationConfig())
                                        .setMaxRetries(5)
                                        .startUpload();

                                // Clearing the path returns the next submit to single-student
                                // insert; the dialog stays open.
                                staff_filePath = null;
                                staff_MB_file = null;

                                Toast.makeText(getApplicationContext(), "Excel uploaded successfully", Toast.LENGTH_SHORT).show();
                            } catch (FileNotFoundException e) {

                                // Raised while the request is being built, either for the file or
                                // for the URL.
                                Toast.makeText(getApplicationContext(), "Excel Format Error ", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            } catch (MalformedURLException e) {
                                Toast.makeText(getApplicationContext(), "Excel Format Error ", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }

                        }
                    });
                    builder.create();
                    builder.show();

                } else if (TextUtils.isEmpty(student_name.getText().toString())) {

                    student_name.setError("Enter student name");

                } else {

                    progressDialog.show();
                    ApiInterface apiInterface=ApiClient.getApiClient().create(ApiInterface.class);
                    // The school id comes from the "user_id" shared preference, and the class id
                    // and year come from the extras.
                    Call<commonModal> call=apiInterface.insertStudent(sno,student_name.getText().toString(),parent_name.getText().toString(),
                            roll_number.getText().toString(),
                            mobile_number.getText().toString(),whatsapp.getText().toString(),email.getText().toString(),
                            address.getText().toString(),null,commonClass.getSharedPref(StudentListActivity.this,
                                    "user_id"),year,aadar.getText().toString(),student_id.getText().toString(),
                            acc_no.getText().toString());
                    Log.d("student_list", "url as "+call.request().url());

                    call.enqueue(new Callback<commonModal>() {
                        @Override
                        public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                            progressDialog.dismiss();
                            // Non-successful HTTP responses only dismiss the progress dialog. The
                            // reply text is compared case-insensitively: "success" closes the
                            // dialog, clears the fields and reloads the list, while "already
                            // present" keeps the dialog open.
                            if (response.isSuccessful()){
                                Log.d("student_list", " response as "+response.body().getResponse());
                                if (response.body().getResponse().equalsIgnoreCase("success")){
                                  mDialog.dismiss();

                                   student_name.setText("");
                                   parent_name.setText("");
                                   mobile_number.setText("");
                                   whatsapp.setText("");
                                   email.setText("");
                                   address.setText("");
                                   roll_number.setText("");
                                   aadar.setText("");
                                   acc_no.setText("");
                                   student_id.setText("");

                                   Toast.makeText(getApplicationContext(),"Student list updated successfully", Toast.LENGTH_SHORT).show();
                                    getStudentList(currentDateandTime);

                                }else if (response.body().getResponse().equalsIgnoreCase("already present")){
                                    Toast.makeText(getApplicationContext(),"Already present", Toast.LENGTH_SHORT).show();

                                }else {
                                    Toast.makeText(getApplicationContext(),"Failed to insert student details", Toast.LENGTH_SHORT).show();

                                }

                            }

                        }
                        @Override
                        public void onFailure(Call<commonModal> call, Throwable t) {
                            progressDialog.dismiss();
                            Log.d("student_list", "error  "+ t.getMessage());

                        }
                    });
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a showing dialog here keeps its window from outliving the activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
    /**
     * Opens an intermediate dialog; tapping its empty area checks the storage read permission. If
     * granted, the file chooser opens; if not, the permission is requested and the chooser is not
     * opened in that branch.
     */
    private void callExcelLayout(TextView upload_excel) {

        AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
        LayoutInflater layoutInflater=LayoutInflater.from(this);
        final View alert_view=layoutInflater.inflate(R.layout.upload_excel,null);

        LinearLayout empty_layout=alert_view.findViewById(R.id.empty_layout);
        ImageView close_btn=alert_view.findViewById(R.id.close_btn);
        alertDialog.setView(alert_view);
        AlertDialog mDialog1=alertDialog.create();
        mDialog1.setCancelable(false);
        mDialog1.show();

        empty_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog1.dismiss();
                // Check if the READ_EXTERNAL_STORAGE permission is already available.
                int hasStoragePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

                if (hasStoragePermission == PackageManager.PERMISSION_GRANTED){
                    upload_excel.setText("Browsed");
                    showFileUser(PICK_EXCEL_STAFF);
                }else {
                    upload_excel.setText("Bulk Upload");
                    AppPermissions.requestStoragePermission(StudentListActivity.this);
                }
            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog1.dismiss();
            }
        });


    }
    /**************************************************
     * file picker methods
     ***************************************/
    private void showFileUser(int pickFile) {
        // Accepts any MIME type through a chooser; the result comes back to onActivityResult under
        // pickFile as the request code.
        Intent intent=new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent,"Choose File to Upload.."),pickFile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Cancelled picks and other request codes are ignored, so staff_filePath keeps its
        // previous value.
        if (requestCode == PICK_EXCEL_STAFF && resultCode == RESULT_OK ) {

            if (data != null && data.getData() != null){

                staff_filePath = data.getData();
                upload_excel.setText("File Selected");

                // getRealPathFromURI returns a display name or null, and the File is built from
                // that value.
                File file = new File(getRealPathFromURI(staff_filePath));
                staff_requestBody = RequestBody.create(MediaType.parse("*/*"), file);
                staff_MB_file = MultipartBody.Part.createFormData("file", file.getName(), staff_requestBody);

                upload_excel.setText("File Selected");
            }

        }


    }

    /**
     * Parses the dd-MM-yyyy date only to show its weekday; if the date cannot be parsed, the label
     * is left unchanged and the request is still sent.
     */
    public void getStudentList(String date) {
        /*
        get current date add day name
         */
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EEEE");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date date1 = simpleDateFormat.parse(date);
            String dayname = simpleDateFormat1.format(date1.getTime());
            day_name.setText(dayname);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The progress dialog is shown before the request and dismissed in both callbacks.
        progressDialog.show();
        progressDialog.setTitle("Loading...");

        ApiInterface apiInterface=ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<StudentModalClass>> call=apiInterface.getStudentModal(sno,null,date,commonClass.getSharedPref(this,"user_id"),year);
        Log.d("class_url", " url as "+call.request().url());

        call.enqueue(new Callback<List<StudentModalClass>>() {
            @Override
            public void onResponse(Call<List<StudentModalClass>> call, Response<List<StudentModalClass>> response) {

                progressDialog.dismiss();
                // A null or empty body shows empty_layout, which opens the add-student dialog when
                // tapped, and hides submit. studentModalClassList keeps its last non-empty result
                // in that case.
                if (response.body()!=null && response.body().size()!=0){
                    studentModalClassList=response.body();
                    // The first student's updated_att is passed to the adapter as the attendance
                    // status for the list.
                    int updated_status = response.body().get(0).getUpdated_att();
                    Log.d("submit_attendance", " in main activitry "+updated_status);
                    // This adapter receives the date argument, while the checkbox listeners pass
                    // currentDateandTime; the two are equal when this method is called with that
                    // field.
                    StudenListAdapter studenListAdapter=new StudenListAdapter(StudentListActivity.this,studentModalClassList,recyclerView,
                            0,sno,mark_all_check,date,submit_attendance,student_count,0,
                            updated_status,select_date,year,type,mark_as_holiday,holiday_reason,day_name);
                    recyclerView.setAdapter(studenListAdapter);

                    empty_layout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    submit_attendance.setVisibility(View.VISIBLE);
                }else {
                    empty_layout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    submit_attendance.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<StudentModalClass>> call, Throwable t) {
                Log.d("student_list", " error "+t.getMessage());
                progressDialog.dismiss();

            }
        });
    }

    private String getRealPathFromURI(Uri contentUri) {

        File file = new File(contentUri.toString());

        String fileName = null;

        String name = contentUri.toString();
        if (name.startsWith("content://")) {
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(contentUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));

                }
            } finally {
                // The cursor is closed in finally, even if the query or the read throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (name.startsWith("file://")) {
            fileName = file.getName();

        }
        Log.d("file_name", " picker as "+ fileName);
        return fileName;

    }
    /**
     * Asks for the holiday reason, prefilled with any earlier reason; the dialog is not
     * cancelable, so it closes only through back or a valid submit.
     */
    private void callReasonAlert() {
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
        LayoutInflater layoutInflater=LayoutInflater.from(this);
        final View view_layout=layoutInflater.inflate(R.layout.reason_layout,null);
      //initialize to all variable
        ImageView back_button=view_layout.findViewById(R.id.back_button);
        EditText reason=view_layout.findViewById(R.id.reason);
        if (!TextUtils.isEmpty(holiday_reason)){
            reason.setText(holiday_reason);
        }
        TextView submit_request=view_layout.findViewById(R.id.submit_request);
        alertDialog.setView(view_layout);
        AlertDialog mDialog=alertDialog.create();
        mDialog.setCancelable(false);
        mDialog.show();
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears the reason and unticks holiday; setChecked does not fire the
                // click listener, so the adapter built when the box was ticked stays in place.
                holiday_reason=null;
                mark_as_holiday.setChecked(false);
                mDialog.dismiss();
            }
        });


        //submit request on click listener
        submit_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //check validation
                if (TextUtils.isEmpty(reason.getText().toString())){

                    Toast.makeText(StudentListActivity.this,"Please enter reason",
                            Toast.LENGTH_SHORT).show();
                }else {
                        // Stores the reason and rebuilds the adapter so that it receives the
                        // entered holiday_reason.
                        holiday_reason=reason.getText().toString();

                        mDialog.dismiss();

                    int updated_status=studentModalClassList.size()==0 ? 0 : studentModalClassList.get(0).getUpdated_att();
                    StudenListAdapter studenListAdapter=new StudenListAdapter(StudentListActivity.this,studentModalClassList,recyclerView,
                            0,sno,mark_all_check,currentDateandTime,submit_attendance,student_count,0,
                            updated_status,select_date,year,type,mark_as_holiday,holiday_reason,day_name);
                    recyclerView.setAdapter(studenListAdapter);

                }
            }
        });

            Log.d("bottom_layout", " holiday status as "+holiday_status);

    }
}
