/*
 * Builds an attendance report download screen. The user picks a class, enters an institution name,
 * and chooses either a date range of at most 31 days or a month/year range, plus optional parent,
 * mobile and address columns. On launch, initView fills the spinners and callToGetList loads the
 * class list from the server. A download click goes through validationDownload, then
 * downloadReport, then reportCall. The server replies with a file name, which DownloadManager
 * saves into the public Downloads folder. When that download completes, a broadcast receiver opens
 * the file with a viewer app. The year and type received at launch are passed on to every request
 * and to every screen started from here, and subclasses swap the request and the monthly screen
 * through reportCall and shareScreen.
 */
package com.gardavik.classteacherapp.FullDay;

import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gardavik.classteacherapp.R;
import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;
import com.gardavik.classteacherapp.Retrofit.AppPermissions;
import com.gardavik.classteacherapp.Retrofit.CommonClass;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadReportActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    TextView from_date, to_Date,download_excel,monthly_report;
    EditText institution_name;
    ImageView back_button;
    RelativeLayout relativeLayout;
    LinearLayout report_layout,include_layout;
    CommonClass commonClass;
    /**
     * Epoch milliseconds of the picked dates, parsed from the "dd-MM-yyyy" text in the date picker
     * callback; index 0 of callDatePicker writes fromDateTime, any other index writes toDateTime.
     */
    Long fromDateTime,toDateTime;
    Spinner class_section_spinner,from_spinner,to_spinner,year_spinner,to_year_spinner,present_spinner;
    CheckBox checkbox_parent,checkbox_mobile,checkbox_address,excel_report_cb,month_wise_cb;
    /**
     * classList and classIDList are filled together from the same server entries, so spinner
     * position i maps to classIDList.get(i); downloadReport depends on that alignment.
     */
    List<String > classList,classIDList,monthList,yearList,presentList;
    ProgressDialog progressDialog;
    /**
     * Taken from the launching intent's extras and left null when there are none; sent with the
     * class list and report requests and forwarded to the screens started from here.
     */
    String year,type;
    /**
     * Guards registerReceiver so the receiver is added at most once, and lets onDestroy skip
     * unregistering when nothing was registered, since unregistering an unregistered receiver
     * throws IllegalArgumentException.
     */
    boolean receiver_registered;

    AdView mAdview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_format);

        final Bundle bundle = getIntent().getExtras();

        // With no extras, year and type stay null and are sent as null.
        if (bundle !=null){
            year=bundle.getString("year");
            type=bundle.getString("type");
        }
        // Storage permission is requested up front because downloads are written into the shared
        // Downloads directory.
        AppPermissions.requestStoragePermission(this);
        initView();

        // The month-wise option only shows or hides report_layout; GONE also removes its space
        // from the layout.
        month_wise_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    report_layout.setVisibility(View.VISIBLE);
                }else {
                    report_layout.setVisibility(View.GONE);
                }
            }
        });

        // Same visibility toggle for include_layout, driven by the excel report checkbox.
        excel_report_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    include_layout.setVisibility(View.VISIBLE);
                }else {
                    include_layout.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Binds views, fills the spinners, wires clicks and the banner, and starts the class list
     * request last. The lists and progressDialog must exist before callToGetList runs, because its
     * callback appends to the lists and it shows the dialog.
     */
    private void initView(){
        commonClass = new CommonClass();
        progressDialog = new ProgressDialog(this);
        from_date = findViewById(R.id.from_date);
        to_Date = findViewById(R.id.to_Date);
        download_excel = findViewById(R.id.download_excel);
        institution_name = findViewById(R.id.institution_name);
        back_button = findViewById(R.id.back_button);
        class_section_spinner = findViewById(R.id.class_section_spinner);
        from_spinner = findViewById(R.id.from_spinner);
        to_spinner = findViewById(R.id.to_spinner);
        year_spinner =  findViewById(R.id.year_spinner);
        to_year_spinner =  findViewById(R.id.to_year_spinner);
        checkbox_parent = findViewById(R.id.checkbox_parent);
        checkbox_mobile = findViewById(R.id.checkbox_mobile);
        checkbox_address = findViewById(R.id.checkbox_address);
        report_layout = findViewById(R.id.report_layout);
        include_layout = findViewById(R.id.include_layout);
        excel_report_cb = findViewById(R.id.excel_report_cb);
        month_wise_cb = findViewById(R.id.month_wise_cb);
        monthly_report = findViewById(R.id.monthly_report);
        present_spinner = findViewById(R.id.present_spinner);

        presentList = new ArrayList<>();
        classIDList = new ArrayList<>();
        monthList = new ArrayList<>();
        yearList = new ArrayList<>();
        classList = new ArrayList<>();

        monthList.add("January");
        monthList.add("February");
        monthList.add("March");
        monthList.add("April");
        monthList.add("May");
        monthList.add("June");
        monthList.add("July");
        monthList.add("August");
        monthList.add("September");
        monthList.add("October");
        monthList.add("November");
        monthList.add("December");

        // These two entries feed present_spinner, whose selected text is sent as the present type
        // of the report request.
        presentList.add("P");
        presentList.add("X");


        // The loop gives 21 entries, "2020" through "2040" inclusive, so index 0 is "2020" for
        // both year spinners.
        for (int i =  2020 ; i<= 2040; i++){
            yearList.add(String.valueOf(i));
        }

        // Each spinner gets its own adapter over the shared list, so a selection in one spinner is
        // independent of the others.
        ArrayAdapter monthListAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,monthList);
        monthListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        from_spinner.setAdapter(monthListAdapter);

        ArrayAdapter monthToAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,monthList);
        monthToAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        to_spinner.setAdapter(monthToAdapter);

        ArrayAdapter yearListAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,yearList);
        yearListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        year_spinner.setAdapter(yearListAdapter);

        ArrayAdapter yearToListAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,yearList);
        yearToListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        to_year_spinner.setAdapter(yearToListAdapter);

        ArrayAdapter presentListAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,presentList);
        presentListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        present_spinner.setAdapter(presentListAdapter);

        from_date.setOnClickListener(this);
        to_Date.setOnClickListener(this);
        download_excel.setOnClickListener(this);
        back_button.setOnClickListener(this);
        monthly_report.setOnClickListener(this);

        // The banner is created in code and added to relativeLayout; the ad unit id is set before
        // loadBanner, which sets the size and requests the ad.
        relativeLayout = findViewById(R.id.relativeLayout);
        mAdview = new AdView(this);
        mAdview.setAdUnitId(getString(R.string.ad_id));
        relativeLayout.addView(mAdview);
        loadBanner();

        callToGetList();
    }
    /**
     * Shows the progress dialog, and both callbacks dismiss it. The server returns strings of the
     * form "id@name", which are split into the two parallel lists.
     */
    private void callToGetList(){
        progressDialog.show();
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        Call <List<String>> call = apiInterface.getClassList(commonClass.getSharedPref(this,"user_id"),year);
        call.enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                progressDialog.dismiss();

                if (response.isSuccessful()){
                    // An empty list leaves class_section_spinner without an adapter, so
                    // getSelectedItem returns null and the click handlers show their "select
                    // class" toasts.
                    if (!(response.body().size()==0)){

                        for (int i =0; i<response.body().size();i++){
                            // Each entry must contain "@" with the id before it; for example,
                            // "12@VII A" gives id "12" and name "VII A".
                            String id_class[] = response.body().get(i).split("@"); // getting & splitting class and id

                            // Name and id are appended in the same iteration, which keeps the two
                            // lists index-aligned.
                            classList.add(id_class[1]);
                            classIDList.add(id_class[0]);
                        }
                        callArraySetter();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {

                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),"Failed to get class list",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        mAdview.setAdSize(adSize);
        mAdview.loadAd(adRequest);
    }
    /**
     * Converts the screen width from pixels to dp for the adaptive banner; for example, 1080 px at
     * density 2.75 gives 392.7, which the cast truncates to 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Called only after a non-empty class list has been loaded, so the adapter always wraps the
     * filled classList.
     */
    private void callArraySetter(){

        ArrayAdapter classAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,classList);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        class_section_spinner.setAdapter(classAdapter);
    }



    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.monthly_report:
                // Opening the monthly screen needs a selected, non-empty class name; the target
                // class comes from shareScreen, so subclasses can redirect it.
                if (class_section_spinner.getSelectedItem() != null && !TextUtils.isEmpty(class_section_spinner.getSelectedItem().toString())){
                    Intent intent = new Intent(getApplicationContext(),shareScreen());
                    intent.putExtra("year",year);
                    intent.putExtra("type",type);
                    intent.putExtra("class_section",class_section_spinner.getSelectedItem().toString());
                    startActivity(intent);
                }else {
                    Toast.makeText(getApplicationContext(),"Please select class and section ",Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.from_date:
                callDatePicker(from_date,0);
                break;

            case R.id.to_Date:
                callDatePicker(to_Date,1);
                break;

            case R.id.download_excel:
                // Passes 0 as the document type, which reaches the request as docval.
                validationDownload(0);
                break;

            case  R.id.back_button:
                callIntent();
                break;
        }
    }

    /**
     * Keeps the progress dialog up for about three seconds after the download is queued, without
     * holding the main thread.
     */
    public void callAlert() {
        progressDialog.show();
        progressDialog.setMessage("Downloading ....");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
            }
        }, 3000);
    }

    /**
     * Checks run in order: class selected, institution entered, then the report mode. The mode is
     * chosen by whether the from-date text still starts with "Select": picked dates give a
     * date-range request, otherwise the month and year spinners are used.
     */
    private void validationDownload(int doc_type){
        if (class_section_spinner.getSelectedItem() == null || TextUtils.isEmpty(class_section_spinner.getSelectedItem().toString())){
            Toast.makeText(getApplicationContext(),"Please add class before generate list...",Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(institution_name.getText().toString())){
            Toast.makeText(getApplicationContext(),"Please enter institution name ",Toast.LENGTH_SHORT).show();
        }else if (!from_date.getText().toString().startsWith("Select")){
            // A from date without a to date is rejected before any parsing.
            if (to_Date.getText().toString().startsWith("Select")){
                Toast.makeText(getApplicationContext(),"Please select to date ",Toast.LENGTH_SHORT).show();
            }else {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                String fromDateStr =  from_date.getText().toString();
                String toDateStr =  to_Date.getText().toString();

                Date fromDate = null;
                try {
                    fromDate = sdf.parse(fromDateStr);
                    Date toDate = sdf.parse(toDateStr);
                    long elapsed = toDate.getTime() - fromDate.getTime();
                    // Whole days between the dates, found by integer division of the millisecond
                    // gap by 86,400,000. For example, the 1st to the 31st of the same month gives
                    // 30 and is accepted, while a gap of 32 days is rejected.
                    elapsed = elapsed / (86400 * 1000);
                    Log.d("getting_elapsed", " days count "+elapsed);

                    if (elapsed < 0){
                        Toast.makeText(getApplicationContext(),"To date should be after from date ",Toast.LENGTH_SHORT).show();
                    }else if (elapsed <= 31){
                        downloadReport(from_date.getText().toString(),to_Date.getText().toString(),null,
                                null,null,doc_type,null);
                    }else  {
                        Toast.makeText(getApplicationContext(),"You can select only 31 days ",Toast.LENGTH_SHORT).show();
                    }

                } catch (ParseException e) {
                    // A parse failure only prints the stack trace; no toast is shown and no
                    // request is sent.
                    e.printStackTrace();
                }
            }
        }else {

            // Month mode: the date arguments are null, and the month names and both years are sent
            // as the spinners' selected text.
            downloadReport(null,null,
                    from_spinner.getSelectedItem().toString(),to_spinner.getSelectedItem().toString(),
                    year_spinner.getSelectedItem().toString(),doc_type,to_year_spinner.getSelectedItem().toString());
        }
    }
    /**
     * Sends the report request and, on success, queues the returned file for download. Every
     * optional column flag is either "yes" or null. The class id is resolved from the spinner
     * position, which relies on classList and classIDList being aligned.
     */
    private void downloadReport(String from_date, String to_date,String from_month, String to_month,String from_year,int docval,String to_year){

        progressDialog.show();

        String parent=null;
        String mobile_num = null;
        String address = null;
        String classID;

        // An unchecked box leaves its flag null rather than "no", so the request carries null for
        // it.
        if (checkbox_parent.isChecked())
            parent = "yes";
        if (checkbox_mobile.isChecked())
            mobile_num = "yes";
        if (checkbox_address.isChecked())
            address = "yes";

        // An empty selected name falls back to position 0 and the first id.
        if (TextUtils.isEmpty(class_section_spinner.getSelectedItem().toString())){
            class_section_spinner.setSelection(0);
            classID = classIDList.get(0);
        }else{
            int spinIndex = class_section_spinner.getSelectedItemPosition();
            classID  = classIDList.get(spinIndex);
        }

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<String > call_download = reportCall(apiInterface, class_section_spinner.getSelectedItem().toString(),
                institution_name.getText().toString(),from_date,to_date,from_month,to_month,from_year,to_year,docval,parent,mobile_num,
                address,commonClass.getSharedPref(this,"user_id"),year,present_spinner.getSelectedItem().toString(),classID);

        // Logs the full request URL, which Retrofit builds before the call is enqueued.
        Log.d("getting_url", " request as "+call_download.request().url());

        call_download.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()){

                    // The response body is the bare file name. The download URL is excelFilePath()
                    // followed by that name, and the same name is used for the saved file.
                    String str_url = commonClass.excelFilePath()+response.body();
                    String fileName =  response.body();
                    Log.d("image_download_opt", " name as "+fileName+"  url  "+str_url);

                    DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    Uri Download_Uri = Uri.parse(str_url);
                    // The receiver is registered on the first successful response and released at
                    // destroy. It reacts to any download-complete broadcast and uses the id
                    // carried in the broadcast to look up that download.
                    if (!receiver_registered) {
                        // Registered before the download is queued, so the completion broadcast
                        // for this download cannot arrive before the receiver is in place.
                        registerReceiver(attachmentDownloadCompleteReceive, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                        receiver_registered = true;
                    }
                    DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                    // The MIME type is guessed from the URL's file extension and may be null when
                    // the extension has no mapping.
                    request.setMimeType(getMimeType(Download_Uri.toString()));
                    request.setTitle("Attendance Report");
                    request.setDescription("Downloading");
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // Saves the file into the public Downloads directory under the name the server
                    // returned.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/" + fileName);
                    downloadManager.enqueue(request);

                    // The dialog dismissed at the top of onResponse is shown again for about three
                    // seconds while DownloadManager starts.
                    callAlert();

                }else {
                    // A non-2xx reply is only logged; the dialog has already been dismissed.
                    Log.d("getting_url", " response null ");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("getting_url", " eroo "+t.getMessage());
                progressDialog.dismiss();

            }
        });
    }
    /**
     * The report request of this screen; the session and period report screens send theirs.
     */
    protected Call<String> reportCall(ApiInterface apiInterface, String class_section, String institution, String from_date, String to_date,
                                      String from_month, String to_month, String from_year, String to_year, int docval, String parent,
                                      String mobile, String address, String school_id, String year, String present_type, String class_id) {
        // Passes every argument to downloadPDFExcel unchanged and in the same order; overrides
        // must keep this parameter order, because downloadReport calls it positionally.
        return apiInterface.downloadPDFExcel(class_section, institution, from_date, to_date, from_month, to_month, from_year, to_year,
                docval, parent, mobile, address, school_id, year, present_type, class_id);
    }

    /**
     * The monthly report screen opened for the chosen class.
     */
    protected Class<?> shareScreen() {
        return ShareReportActivity.class;
    }

    /**
     * Opens a date picker set to today. The picked date is written into tvDate as zero-padded
     * "dd-MM-yyyy", and its epoch time goes into fromDateTime when date_time is 0, otherwise into
     * toDateTime.
     */
    private void callDatePicker(TextView tvDate, int date_time){
        final Calendar c = Calendar.getInstance();
        int year, month, day;

        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String str_date;
                        String date_month;
                        if (dayOfMonth <= 9){
                            str_date = "0"+String.valueOf(dayOfMonth);
                        }
                        else {
                            str_date = String.valueOf(dayOfMonth);
                        }

                        // monthOfYear is 0-based, so 1 is added before padding; for example, day 5
                        // with month index 2 gives "05" and "03".
                        if ((monthOfYear+1) <= 9){
                            date_month = "0"+String.valueOf(monthOfYear+1);
                        }else {
                            date_month = String.valueOf(monthOfYear+1);
                        }
                        // Built in the same "dd-MM-yyyy" pattern that validationDownload parses,
                        // so the text it writes can be read back there.
                        String getDate = str_date+"-"+date_month+"-"+year;

                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            Date d = sdf.parse(getDate);

                            if (date_time == 0){
                                fromDateTime=d.getTime();
                            }else {
                                toDateTime=d.getTime();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The text is set even if parsing fails; replacing the "Select"
                        // placeholder is what switches validationDownload into date-range mode.
                        tvDate.setText(str_date+"-"+date_month+"-"+year);

                    }
                }, year, month, day);
        datePickerDialog.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen, and callMethod then starts the attendance
        // screen with the same year and type.
        super.onBackPressed();
        callMethod();
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if downloadReport registered the receiver, which balances the single
        // registration.
        if (receiver_registered) {
            unregisterReceiver(attachmentDownloadCompleteReceive);
        }
        super.onDestroy();
    }
    /**
     * The on-screen back button starts the attendance screen first and then finishes this one.
     */
    public void callIntent(){
        callMethod();
        finish();
    }
    public void callMethod(){
        Intent intent = new Intent(getApplicationContext(), MarkAttendanceActivity.class);
        intent.putExtra("year",year);
        intent.putExtra("type",type);
        startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        switch (view.getId()){

        }
    }
    BroadcastReceiver attachmentDownloadCompleteReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // A broadcast without the id extra yields 0, which the query in
                // openDownloadedAttachment will normally not match.
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                openDownloadedAttachment(context, downloadId);

            }
        }
    };

    /**
     * Takes the extension from the URL and maps it to a MIME type; for example, "report.xlsx"
     * gives "xlsx", which maps to the spreadsheet type. Returns null when there is no mapping.
     */
    private String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Looks up the finished download by id and opens it only if its status is successful and it
     * has a local URI. The cursor is closed whether or not a row was found.
     */
    private void openDownloadedAttachment(final Context context, final long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            // Status, local URI and media type come from the same row; the stored media type is
            // the one set from getMimeType when the download was queued.
            int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String downloadLocalUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String downloadMimeType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
            if ((downloadStatus == DownloadManager.STATUS_SUCCESSFUL) && downloadLocalUri != null) {
                openDownloadedAttachment(context, Uri.parse(downloadLocalUri), downloadMimeType);
            }
        }
        cursor.close();
    }
    /**
     * Opens the file in any app that can view its MIME type; a null URI does nothing.
     */
    private void openDownloadedAttachment(final Context context, Uri attachmentUri, final String attachmentMimeType) {
        if (attachmentUri != null) {
            // Get Content Uri.
            if (ContentResolver.SCHEME_FILE.equals(attachmentUri.getScheme())) {
                // FileUri - Convert it to contentUri.
                File file = new File(attachmentUri.getPath());
                attachmentUri = FileProvider.getUriForFile(DownloadReportActivity.this, getPackageName() + ".fileprovider.provider", file);

            }

            Intent openAttachmentIntent = new Intent(Intent.ACTION_VIEW);
            openAttachmentIntent.setDataAndType(attachmentUri, attachmentMimeType);
            // The read grant lets the receiving app open the content URI; setFlags replaces any
            // flags already on the intent.
            openAttachmentIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(openAttachmentIntent);
            } catch (ActivityNotFoundException e) {
                // Reached when no installed app handles this MIME type; the user sees a toast
                // instead of a crash.
                Toast.makeText(context, "unable to open this file", Toast.LENGTH_LONG).show();

            }
        }
    }


}
