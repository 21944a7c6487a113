/*
 * Lets a teacher pick a student and a month, fetches that student's per-session attendance from
 * the server, shows it as a seven-column grid with day totals, and shares a picture of the report.
 * onCreate reads the class, type and year extras, and initView wires the views, fills the month
 * spinner, starts the banner and fetches the student list. Submit runs getIndividualList for the
 * chosen student and month, which rebuilds individualAttmodals and the totals. Share works only
 * after that list has been filled, and sends the captured share_layout as a bitmap.
 */
package com.gardavik.classteacherapp.Session;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gardavik.classteacherapp.Adapter.SessionShareReportAdapter;
import com.gardavik.classteacherapp.FullDay.DownloadReportActivity;
import com.gardavik.classteacherapp.Modal.IndiSessionAttModal;
import com.gardavik.classteacherapp.R;
import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;
import com.gardavik.classteacherapp.Retrofit.CommonClass;
import com.gardavik.classteacherapp.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareSessionReport extends AppCompatActivity implements View.OnClickListener {
    RecyclerView shareRV;
    ImageView back_button;
    CommonClass commonClass;
    /**
     * Holds student names; kept in step with snoList, so a spinner position also indexes the
     * matching roll number.
     */
    List<String> studentList;
    Spinner student_spinner,month_spinner;
    String class_section;
    TextView submit, attendance_tag, txttotal_working_days, total_abs_pres;
    LinearLayout share_icon, share_layout, total_days_layout;
    ProgressDialog progressDialog;
    LinearLayout rv_outer_layout;
    List<String> snoList;
    List<String> monthList;
    String roll_no;
    /**
     * After a fetch this holds two blank placeholder records followed by the server rows; a
     * non-empty list is what lets sharing go ahead.
     */
    List<IndiSessionAttModal> individualAttmodals;
    /**
     * These count sessions, not days; getIndividualList halves them for display.
     */
    int total_working_days = 0,total_present_days=0,total_absent_days = 0;
    AdView mAdview;
    RelativeLayout relativeLayout;
    /**
     * The year is used by both requests and is passed back to DownloadReportActivity together with
     * type.
     */
    String type,year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        Bundle bundle = getIntent().getExtras();
        // With no extras, class_section, type and year stay null and the requests are sent with
        // null values.
        if (bundle != null) {
            class_section = bundle.getString("class_section");
            type = bundle.getString("type");
            year = bundle.getString("year");
        }
        initView();
    }

    public void initView() {
        individualAttmodals = new ArrayList<>();
        commonClass= new CommonClass();
        studentList = new ArrayList<>();
        snoList = new ArrayList<>();
        txttotal_working_days =findViewById(R.id.txttotal_working_days);
        total_abs_pres= findViewById(R.id.total_abs_pres);
        total_days_layout = findViewById(R.id.total_days_layout);
        back_button = findViewById(R.id.back_button);
        attendance_tag = findViewById(R.id.attendance_tag);
        share_icon = findViewById(R.id.share_icon);
        submit = findViewById(R.id.submit);
        student_spinner = findViewById(R.id.student_spinner);
        month_spinner = findViewById(R.id.month_spinner);
        share_layout = findViewById(R.id.share_layout);
        shareRV = findViewById(R.id.shareRV);
        // Seven cells per row; the two placeholder records fill the first two cells, so the first
        // real record lands in the third.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
        shareRV.setLayoutManager(gridLayoutManager);
        rv_outer_layout = findViewById(R.id.rv_outer_layout);
        progressDialog = new ProgressDialog(this);

        back_button.setOnClickListener(this);
        share_icon.setOnClickListener(this);
        submit.setOnClickListener(this);
        monthList = new ArrayList<>();
        relativeLayout = findViewById(R.id.relativeLayout);
        // The view is created in code and added to relativeLayout; loadBanner must set its size
        // before calling loadAd.
        mAdview = new AdView(this);
        mAdview.setAdUnitId(getString(R.string.ad_id));
        relativeLayout.addView(mAdview);
        loadBanner();
        // The chosen month name is sent unchanged as the month parameter of the attendance request
        // and is used in the report title.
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
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item,monthList); //selected item will look like a spinner set from XML
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout
                .simple_spinner_dropdown_item);
        month_spinner.setAdapter(spinnerArrayAdapter);
        // The request is asynchronous, so the student spinner has no items until the response
        // arrives.
        getStudentList();

    }

    private void loadBanner() {
        AdRequest adRequest= new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        mAdview.setAdSize(adSize);
        mAdview.loadAd(adRequest);

    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the width to density-independent units, for example 1080 px at density 2.75
        // gives 392.
        int adWidth = (int) (widthPixels / density);

        // The library picks the banner height for that width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }
    public void getStudentList() {
        progressDialog.show();
        ApiInterface apiService =ApiClient.getApiClient().create(ApiInterface.class);
        // The user id is read from shared preferences and sent with the year and class.
        Call<List<String>> call = apiService.getYearlyStudentList(commonClass.getSharedPref(getApplicationContext(),"user_id"),year,class_section);
        Log.d("get_url"," as "+call.request().url());
        call.enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // An empty list leaves the student spinner with no adapter, so submit later
                    // shows the "Student list not present" message.
                    if (response.body().size() != 0) {
                        // each entry is "rollNo@studentName"
                        for (int i = 0; i < response.body().size(); i++) {
                            // Part 0 goes to snoList and part 1 to studentList, so "12@Name" adds
                            // "12" and "Name" at the same index.
                            String[] result = response.body().get(i).split("@");
                            studentList.add(result[1]);
                            snoList.add(result[0]);
                        }
                        if (studentList.size() != 0) {
                            updateAdapter();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                // On failure the dialog is closed with no message, and the student spinner stays
                // empty.
                progressDialog.dismiss();
            }
        });
    }

    public void updateAdapter() {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, studentList); //selected item will look like a spinner set from XML
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout
                .simple_spinner_dropdown_item);
        student_spinner.setAdapter(spinnerArrayAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                // Opens the report activity again with year and type, then finishes this one
                // instead of only going back.
                Intent intent = new Intent(getApplicationContext(), DownloadReportActivity.class);
                intent.putExtra("year",year);
                intent.putExtra("type",type);
                startActivity(intent);
                finish();
                break;
            case R.id.share_icon:
                // Sharing needs a loaded report; before the first successful fetch the list is
                // empty.
                if (individualAttmodals.size() != 0) {
                    shareReport();
                } else {
                    Toast.makeText(getApplicationContext(), "Please get attendance before share", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.submit:
                // getSelectedItem returns null while the student spinner has no items, meaning the
                // list never loaded.
                if (student_spinner != null && month_spinner!= null && student_spinner.getSelectedItem() != null) {
                    if (!TextUtils.isEmpty(student_spinner.getSelectedItem().toString())&&
                            !TextUtils.isEmpty(month_spinner.getSelectedItem().toString())) {
                        int pos = student_spinner.getSelectedItemPosition();
                        // The selected position indexes the matching roll number in the parallel
                        // list.
                        roll_no = snoList.get(pos);
                        Log.d("select_item", "selected student " + student_spinner.getSelectedItem().toString() + " roll number " + roll_no+"  month spinner "+month_spinner.getSelectedItem().toString());
                        getIndividualList();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please select student name and month ", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Student list not present ", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void getIndividualList() {
        progressDialog.show();
        ApiInterface apiService =ApiClient.getApiClient().create(ApiInterface.class);
        // Sends the user id, year, class, month name, roll number and the literal "session" to
        // select the session report.
        Call<List<IndiSessionAttModal>> call = apiService.getIndividualSessionList(commonClass.getSharedPref(getApplicationContext(),"user_id"),
                year,class_section,month_spinner.getSelectedItem().toString(),roll_no,"session");
        call.enqueue(new Callback<List<IndiSessionAttModal>>() {
            @Override
            public void onResponse(Call<List<IndiSessionAttModal>> call, Response<List<IndiSessionAttModal>> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                        // An empty result leaves the earlier report and totals on screen
                        // unchanged.
                        if (response.body().size() != 0) {
                        // Builds a title such as "March 2024 - Name Attendance Report" from the
                        // spinner selections.
                        attendance_tag.setText(month_spinner.getSelectedItem().toString()+" "+year+" - "+student_spinner.getSelectedItem().toString() + " Attendance Report");
                        attendance_tag.setVisibility(View.VISIBLE);
                        rv_outer_layout.setVisibility(View.VISIBLE);
                        total_days_layout.setVisibility(View.VISIBLE);
                        // Clearing the list and counters here stops repeated submits from adding
                        // to the previous report.
                        individualAttmodals.clear();
                        total_working_days = 0;
                        total_present_days = 0;
                        total_absent_days = 0;
                        for (int i = 0; i < response.body().size(); i++) {
                            // The two blank placeholders are added once, before the first record,
                            // and are not counted.
                            if (i == 0) {
                                individualAttmodals.add(new IndiSessionAttModal("", "", ""));
                                individualAttmodals.add(new IndiSessionAttModal("", "", ""));
                            }
                            individualAttmodals.add(response.body().get(i));
                                // Each record adds up to two sessions, evening and morning; only
                                // "P" and "Ab" count as working sessions, and any other value is
                                // left out of all three counters.
                                if (response.body().get(i).getPresent_evening().equals("P") || response.body().get(i).getPresent_evening().equals("Ab")) {
                                    total_working_days++;
                                    if (response.body().get(i).getPresent_evening().equals("P"))
                                        total_present_days++;
                                    else
                                        total_absent_days++;
                                }

                                if (response.body().get(i).getPresent_morning().equals("P") || response.body().get(i).getPresent_morning().equals("Ab")) {
                                    total_working_days++;
                                    if (response.body().get(i).getPresent_morning().equals("P"))
                                        total_present_days++;
                                    else
                                        total_absent_days++;
                                }
                        }
                        Log.d("working_days", " tot " + total_working_days + "  present  " + total_present_days + " absent  " + total_absent_days);
                        // two sessions make one day
                        double totwork_days = 0,overall_present =0, overall_absent = 0;
                        // The zero checks give the same 0.0 as dividing would; for example 40
                        // sessions with 35 "P" and 5 "Ab" show 20.0 days, 17.5 present and 2.5
                        // absent.
                        if (total_working_days != 0)
                            totwork_days = (total_working_days)/2.0;
                        else
                            totwork_days = total_working_days;
                        if (total_present_days != 0)
                            overall_present = (total_present_days)/2.0;
                        else
                            overall_present = total_present_days;
                        if (total_absent_days != 0)
                            overall_absent = (total_absent_days)/2.0;
                        else
                            overall_absent= total_absent_days;
                        // String.valueOf on a double always prints a decimal part, so whole days
                        // appear as "20.0".
                        txttotal_working_days.setText("Total Number Of Working Days : "+String.valueOf(totwork_days));
                        total_abs_pres.setText("No. Of Days Present : "+String.valueOf(overall_present)+" | No. Of Days Absent : "+String.valueOf(overall_absent));
                        // The adapter gets the full list, placeholders included, so the grid
                        // starts with two empty cells.
                        SessionShareReportAdapter adapter = new SessionShareReportAdapter(ShareSessionReport.this, individualAttmodals);
                        shareRV.setAdapter(adapter);
                    }
                }
            }
            @Override
            public void onFailure(Call<List<IndiSessionAttModal>> call, Throwable t) {
                progressDialog.dismiss();
                // The failure toast leaves any earlier report and totals in place.
                Toast.makeText(getApplicationContext(), "Failed to get attendance", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void shareReport() {
        Bitmap mBitmap = createClusterBitmap();
        Log.d("getting_bitmap", " bit map as " + mBitmap);

        // The captured bitmap is handed to the shared Utils helper, which does the actual sharing.
        Utils.getInstance().shareImageUri(mBitmap, this);
    }

    private Bitmap createClusterBitmap() {
        // A white background is set only for the capture and changed back to the light grey after
        // drawing.
        share_layout.setBackgroundColor(Color.WHITE);
        // Width is fixed to the current on-screen width, while UNSPECIFIED height lets the layout
        // measure its full content height, not just the visible part.
        share_layout.measure(View.MeasureSpec.makeMeasureSpec(share_layout.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(share_layout.getHeight(), View.MeasureSpec.UNSPECIFIED));
        // Lays the view out again at the measured size so that draw paints the whole content from
        // the origin.
        share_layout.layout(0, 0, share_layout.getMeasuredWidth(), share_layout.getMeasuredHeight());
        Log.d("measureWidth", "" + share_layout.getMeasuredWidth());
        Log.d("getMeasureHeight", "" + share_layout.getMeasuredHeight());
        // ARGB_8888 uses four bytes per pixel, so a 1080 by 2000 capture takes about 8.6 MB.
        Bitmap clusterBitmap = Bitmap.createBitmap(share_layout.getMeasuredWidth(), share_layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clusterBitmap);
        share_layout.draw(canvas);
        share_layout.setBackgroundColor(Color.parseColor("#f2f2f2"));
        Log.d("getting_bitmap", " cluster " + clusterBitmap);
        return clusterBitmap;
    }
}
