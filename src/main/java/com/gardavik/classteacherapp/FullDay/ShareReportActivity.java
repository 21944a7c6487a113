/*
 * Builds a one-month attendance report for one student, shows it as a calendar-style grid and
 * shares it as an image. onCreate reads class_section, type and year. initView then binds the
 * views, loads a banner, fills the month spinner with twelve month names and calls getStudentList.
 * getStudentList fills two parallel lists, names for the student spinner and roll numbers looked
 * up by position. Submit resolves the roll number of the selected student and calls
 * getIndividualList. That method rebuilds the grid cells and the working, present and absent
 * totals. Sharing renders share_layout to a bitmap and hands it to Utils, but only once
 * individualAttmodals holds a report.
 */
package com.gardavik.classteacherapp.FullDay;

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
import com.gardavik.classteacherapp.Adapter.FullShareReportAdapter;
import com.gardavik.classteacherapp.Modal.IndividualAttmodal;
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

public class ShareReportActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView back_button;

    AdView mAdview;
    RelativeLayout relativeLayout;

    RecyclerView shareRV;

    /**
     * class_section and year go into both API requests; year and type are also forwarded to
     * DownloadReportActivity when going back.
     */
    String class_section, year, type;

    ProgressDialog progressDialog;

    CommonClass commonClass;

    LinearLayout share_layout, rv_outer_layout, total_days_layout, share_icon;

    TextView txttotal_working_days, total_abs_pres, attendance_tag, submit;

    /**
     * Holds the grid cells currently shown; the share action is allowed only while it is
     * non-empty.
     */
    List<IndividualAttmodal> individualAttmodals;

    Spinner student_spinner, month_spinner;

    /**
     * The twelve month names fill the month spinner; the selected name is sent as-is in the report
     * request and shown in the report heading.
     */
    List<String> monthList;

    /**
     * studentList and snoList are filled in the same loop, so index i of each comes from the same
     * server entry; a spinner position therefore maps directly to a roll number.
     */
    List<String> studentList;

    List<String> snoList;

    /**
     * Set on submit from the selected spinner position and read by getIndividualList for its
     * request.
     */
    String roll_no;


    /**
     * Recounted from zero for each non-empty report, so repeated submits never add to earlier
     * totals.
     */
    int total_working_days = 0, total_present_days = 0, total_absent_days = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            class_section = bundle.getString("class_section");
            type = bundle.getString("type");
            year = bundle.getString("year");
        }

        initView();
    }

    private void initView() {

        individualAttmodals = new ArrayList<>();

        commonClass = new CommonClass();

        studentList = new ArrayList<>();

        snoList = new ArrayList<>();

        back_button = findViewById(R.id.back_button);
        txttotal_working_days = findViewById(R.id.txttotal_working_days);
        total_abs_pres = findViewById(R.id.total_abs_pres);

        total_days_layout = findViewById(R.id.total_days_layout);

        attendance_tag = findViewById(R.id.attendance_tag);

        share_icon = findViewById(R.id.share_icon);
        submit = findViewById(R.id.submit);

        student_spinner = findViewById(R.id.student_spinner);
        month_spinner = findViewById(R.id.month_spinner);


        share_layout = findViewById(R.id.share_layout);

        shareRV = findViewById(R.id.shareRV);
        // Seven columns make the day cells wrap like calendar weeks.
        shareRV.setLayoutManager(new GridLayoutManager(this, 7));

        rv_outer_layout = findViewById(R.id.rv_outer_layout);

        //banner_ad

        relativeLayout = findViewById(R.id.relativeLayout);
        mAdview = new AdView(this);
        mAdview.setAdUnitId(getString(R.string.ad_id));
        relativeLayout.addView(mAdview);
        loadBanner();


        progressDialog = new ProgressDialog(ShareReportActivity.this);


        back_button.setOnClickListener(this);

        share_icon.setOnClickListener(this);

        submit.setOnClickListener(this);


        monthList = new ArrayList<>();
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


        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ShareReportActivity.this, android.R.layout.simple_spinner_item, monthList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month_spinner.setAdapter(arrayAdapter);

        getStudentList();
    }


    private void loadBanner() {

        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        mAdview.setAdSize(adSize);
        // Start loading the ad in the background.
        mAdview.loadAd(adRequest);

    }


    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;


        // Determine the adaptive ad width.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void getStudentList() {
        progressDialog.show();

        // Requests the year's student list for the stored user id, the year and the class section.
        Call<List<String>> getCall = ApiClient.getApiClient().create(ApiInterface.class).getYearlyStudentList(commonClass.getSharedPref(getApplicationContext(), "user_id"), year, class_section);
        Log.d("get_url", " as " + getCall.request().url());


        getCall.enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                progressDialog.dismiss();

                // An error or empty response leaves the student spinner without an adapter. Submit
                // then finds no selected item and shows "Student list not present".
                if (response.isSuccessful() && response.body().size() != 0) {


                    // each entry is "rollNo@studentName"
                    for (int i = 0; i < response.body().size(); i++) {

                        String[] namelistArray = response.body().get(i).split("@");

                        // For an entry such as "7@Name", "Name" goes to the spinner list and "7"
                        // to the roll-number list at the same index.
                        studentList.add(namelistArray[1]);

                        snoList.add(namelistArray[0]);

                    }


                    // The spinner adapter is attached only when at least one student was parsed.
                    if (studentList.size() != 0) {
                        updateAdapter();
                    }


                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                progressDialog.dismiss();

            }
        });

    }

    /**
     * Wraps the studentList object itself, so spinner positions line up one-to-one with snoList.
     */
    public void updateAdapter() {

        //Creating the ArrayAdapter instance having the student list
        ArrayAdapter studentAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, studentList);
        studentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        student_spinner.setAdapter(studentAdapter);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_button:
                // Returns to DownloadReportActivity with year and type and finishes this screen.
                Intent intent = new Intent(getApplicationContext(), DownloadReportActivity.class);
                intent.putExtra("year", year);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
                break;
            case R.id.share_icon:

                if (individualAttmodals.size() != 0) {

                    shareReport();
                } else {
                    Toast.makeText(getApplicationContext(), "Please get attendance before share", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.submit:

                // getSelectedItem is null while the student spinner has no adapter or no items,
                // which is the case until getStudentList succeeds with entries.
                if (student_spinner != null && month_spinner != null && student_spinner.getSelectedItem() != null) {

                    if (!TextUtils.isEmpty(student_spinner.getSelectedItem().toString()) && !TextUtils.isEmpty(month_spinner.getSelectedItem().toString())) {

                        // The spinner position indexes snoList directly, relying on both lists
                        // being filled in the same order.
                        int index = student_spinner.getSelectedItemPosition();

                        roll_no = snoList.get(index);

                        Log.d("select_item", "selected student " + student_spinner.getSelectedItem().toString() + " roll number " + roll_no + "  month spinner " + month_spinner.getSelectedItem().toString());

                        getIndividualList();


                    } else {
                        Toast.makeText(getApplicationContext(), "Please select student name and month ", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(getApplicationContext(), "Student list not present", Toast.LENGTH_SHORT).show();
                }

                break;
        }

    }


    /**
     * Captures the report area as it is currently laid out and passes the bitmap to Utils for
     * sharing.
     */
    private void shareReport() {


        Bitmap bitmap = createClusterBitmap();

        Log.d("getting_bitmap", " bit map as " + bitmap);

        Utils.getInstance().shareImageUri(bitmap, this);


    }


    /**
     * The width is held to the view's current width and the height is left UNSPECIFIED. The layout
     * therefore measures to its full content height, even beyond what is visible on screen. It is
     * then laid out and drawn into an ARGB_8888 bitmap of that size. The view must already have a
     * non-zero laid-out width, because createBitmap rejects a zero dimension.
     */
    private Bitmap createClusterBitmap() {


        // A white background is set only for the capture so the shared image is not grey.
        share_layout.setBackgroundColor(Color.WHITE);

        share_layout.measure(View.MeasureSpec.makeMeasureSpec(share_layout.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(share_layout.getHeight(), View.MeasureSpec.UNSPECIFIED));
        share_layout.layout(0, 0, share_layout.getMeasuredWidth(), share_layout.getMeasuredHeight());

        Log.d("measureWidth", "" + share_layout.getMeasuredWidth());
        Log.d("getMeasureHeight", "" + share_layout.getMeasuredHeight());

        Bitmap cluster_bitmap = Bitmap.createBitmap(share_layout.getMeasuredWidth(), share_layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);


        Canvas canvas = new Canvas(cluster_bitmap);
        share_layout.draw(canvas);


        // The on-screen grey background is restored after drawing, leaving the visible layout as
        // it was.
        share_layout.setBackgroundColor(Color.parseColor("#f2f2f2"));


        Log.d("getting_bitmap", " cluster " + cluster_bitmap);

        return cluster_bitmap;
    }

    public void getIndividualList() {
        progressDialog.show();

        // Requests one month of daily entries for the selected student, using user id, year, class
        // section, month name and roll number.
        Call<List<IndividualAttmodal>> getCall = ApiClient.getApiClient().create(ApiInterface.class).getIndividualFullList(commonClass.getSharedPref(getApplicationContext(), "user_id"), year, class_section, month_spinner.getSelectedItem().toString(), roll_no);

        Log.d("get_indi_list", " url as " + getCall.request().url());

        getCall.enqueue(new Callback<List<IndividualAttmodal>>() {
            @Override
            public void onResponse(Call<List<IndividualAttmodal>> call, Response<List<IndividualAttmodal>> response) {
                progressDialog.dismiss();

                // The null check also covers HTTP error responses, which have no parsed body.
                if (response.body() != null && response.body().size() != 0) {

                    attendance_tag.setText(month_spinner.getSelectedItem().toString() + " " + year + " - " + student_spinner.getSelectedItem().toString() + " Attendance Report");
                    attendance_tag.setVisibility(View.VISIBLE);

                    rv_outer_layout.setVisibility(View.VISIBLE);
                    total_days_layout.setVisibility(View.VISIBLE);
                    // Clearing the list before refilling keeps repeated submits from appending to
                    // the previous month's cells.
                    individualAttmodals.clear();
                    total_working_days = 0;
                    total_present_days = 0;
                    total_absent_days = 0;


                    for (int i = 0; i < response.body().size(); i++) {

                        // two blank cells pad the start of the calendar grid
                        if (i == 0) {
                            // The two padding cells are added only once, before the first day.
                            individualAttmodals.add(new IndividualAttmodal("", ""));
                            individualAttmodals.add(new IndividualAttmodal("", ""));

                        }
                        individualAttmodals.add(response.body().get(i));


                        // Only "P" and "Ab" count as working days; any other value still gets a
                        // cell but no count. For example, days P, Ab, P and one other value give 3
                        // working, 2 present and 1 absent, in 6 grid cells including the padding.
                        if (response.body().get(i).getPresent().equals("Ab") || response.body().get(i).getPresent().equals("P")) {

                            total_working_days++;

                            if (response.body().get(i).getPresent().equals("Ab")) {
                                total_absent_days++;
                            } else {
                                total_present_days++;

                            }


                        }


                    }

                    txttotal_working_days.setText("Total Number Of Working Days : " + String.valueOf(total_working_days));
                    total_abs_pres.setText("No. Of Days Present : " + String.valueOf(total_present_days) + " | No. Of Days Absent : " + String.valueOf(total_absent_days));


                    // A new adapter is created over the same list object on each successful load.
                    FullShareReportAdapter adapter = new FullShareReportAdapter(ShareReportActivity.this, individualAttmodals);
                    shareRV.setAdapter(adapter);


                } else {
                    // No report for this selection: the earlier one is neither shown nor shared.
                    individualAttmodals.clear();
                    attendance_tag.setVisibility(View.GONE);
                    rv_outer_layout.setVisibility(View.GONE);
                    total_days_layout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<List<IndividualAttmodal>> call, Throwable t) {
                // On a network failure the previous report, its totals and individualAttmodals are
                // left unchanged, so an earlier report can still be shared.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Failed to get attendance", Toast.LENGTH_SHORT).show();

            }
        });

    }


}
