/*
 * Shows the signed-in teacher's classes for one academic year and lets them add a class or open
 * the full-day report screen. onCreate reads the "year" and "type" extras. initView then binds the
 * views and loads a banner ad before calling showClassList. showClassList fetches the classes for
 * the stored user id and year. It either fills the RecyclerView with a ClassListAdapter in
 * "fullday" mode or shows the empty layout. A successful insert from the add-class dialog reloads
 * the list, and so does swipe-to-refresh. Leaving by the back button or by system back relaunches
 * AcademicList with the same year and type.
 */
package com.gardavik.classteacherapp.FullDay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gardavik.classteacherapp.Adapter.ClassListAdapter;
import com.gardavik.classteacherapp.MarkEntry.AcademicList;
import com.gardavik.classteacherapp.Modal.ClassListModal;
import com.gardavik.classteacherapp.Modal.commonModal;
import com.gardavik.classteacherapp.R;
import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;
import com.gardavik.classteacherapp.Retrofit.CommonClass;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarkAttendanceActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView back_button, class_add_new;
    TextView new_class, header_title, empty_tag;

    ProgressDialog progressDialog;

    RecyclerView recyclerView;

    LinearLayout empty_layout, report_layout;

    CommonClass commonClass;

    List<ClassListModal> classListModals;

    AdView mAdview;
    RelativeLayout relativeLayout;

    SwipeRefreshLayout refresh_layout;

    /**
     * Read once from the intent extras and passed on unchanged to the list adapter, the report
     * screen and the back target; both stay null when the intent carries no extras, and the API
     * calls then receive a null year.
     */
    String year, type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            year = bundle.getString("year");
            type = bundle.getString("type");
        }

        Log.d("class_url", " year as " + year);


        initView();


        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden right away because showClassList shows its own
                // blocking progress dialog for the same load.
                refresh_layout.setRefreshing(false);
                showClassList();
            }
        });

    }

    private void initView() {

        refresh_layout = findViewById(R.id.refresh_layout);


        // Used only to read "user_id" from shared preferences for both the list request and the
        // insert request.
        commonClass = new CommonClass();

        classListModals = new ArrayList<>();

        // A single dialog instance is shared by the list load and the class insert, and each of
        // their callbacks dismisses it.
        progressDialog = new ProgressDialog(MarkAttendanceActivity.this);
        progressDialog.setTitle("Loading...");

        back_button = findViewById(R.id.back_button);
        header_title = findViewById(R.id.header_title);
        header_title.setText("Fullday Attendance");

        new_class = findViewById(R.id.new_class);

        recyclerView = findViewById(R.id.recyclerView);

        empty_layout = findViewById(R.id.empty_layout);

        empty_tag = findViewById(R.id.empty_tag);
        empty_tag.setText("Add Your New Class");

        report_layout = findViewById(R.id.report_layout);

        // The text link for adding a class is hidden. Adding is reached through the add icon or by
        // tapping the empty layout, and both lead to the same dialog.
        new_class.setVisibility(View.GONE);
        class_add_new = findViewById(R.id.class_add_new);
        class_add_new.setOnClickListener(this);

        report_layout.setVisibility(View.VISIBLE);
        class_add_new.setVisibility(View.VISIBLE);

        report_layout.setOnClickListener(this);

        //banner_ad

        relativeLayout = findViewById(R.id.relativeLayout);
        // The banner view is built in code and attached to relativeLayout; loadBanner sets its
        // adaptive size before requesting an ad.
        mAdview = new AdView(this);
        mAdview.setAdUnitId(getString(R.string.ad_id));
        relativeLayout.addView(mAdview);
        loadBanner();


        // A span count of 1 lays the classes out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);


        back_button.setOnClickListener(this);
        new_class.setOnClickListener(this);

        empty_layout.setOnClickListener(this);


        // The first load runs last so that recyclerView already has its layout manager and
        // empty_layout is bound when the response callback uses them.
        showClassList();
    }

    private void loadBanner() {

        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        mAdview.setAdSize(adSize);
        // Start loading the ad in the background.
        mAdview.loadAd(adRequest);

    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner; for example, 1080 px at
     * density 2.75 gives 392.7, which the int cast truncates to 392 dp.
     */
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

    private void showClassList() {

        Log.d("class_url", " show list ");
        progressDialog.show();
        // Made non-cancelable so the user cannot close the dialog while the request runs; it
        // closes only in onResponse or onFailure.
        progressDialog.setCancelable(false);

        Call<List<ClassListModal>> getClassList = ApiClient.getApiClient().create(ApiInterface.class).getClassList(null, commonClass.getSharedPref(this, "user_id"), year);
        Log.d("class_url", " list url " + getClassList.request().url());
        getClassList.enqueue(new Callback<List<ClassListModal>>() {
            @Override
            public void onResponse(Call<List<ClassListModal>> call, Response<List<ClassListModal>> response) {
                progressDialog.dismiss();
                // An unsuccessful HTTP status only dismisses the dialog and leaves the current
                // list or empty view as it was.
                if (response.isSuccessful()) {
                    Log.d("class_url", "size as " + response.body().size());

                    if (response.body().size() != 0) {

                        // The response list replaces the field, and each load creates a new
                        // adapter rather than updating the old one.
                        classListModals = response.body();
                        ClassListAdapter classListAdapter = new ClassListAdapter(MarkAttendanceActivity.this, classListModals, recyclerView, "fullday", year, type);
                        recyclerView.setAdapter(classListAdapter);

                        recyclerView.setVisibility(View.VISIBLE);
                        empty_layout.setVisibility(View.GONE);

                    } else {
                        // An empty list swaps the RecyclerView for the empty layout, which doubles
                        // as a tap target for adding the first class.
                        empty_layout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                        Toast.makeText(getApplicationContext(), "No class list found...", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ClassListModal>> call, Throwable t) {
                progressDialog.dismiss();

                Log.d("class_url", "eror  " + t.getMessage());
            }
        });

    }

    @Override
    public void onClick(View view) {
        // class_add_new and empty_layout both open the add-class dialog; report_layout forwards
        // year and type to DownloadReportActivity without finishing this screen.
        switch (view.getId()) {
            case R.id.back_button:
                callBackClass();
                break;

            case R.id.class_add_new:
                callAddNewClass();
                break;

            case R.id.empty_layout:
                callAddNewClass();
                break;

            case R.id.report_layout:
                Intent intent = new Intent(getApplicationContext(), DownloadReportActivity.class);
                intent.putExtra("year", year);
                intent.putExtra("type", type);
                startActivity(intent);
                break;

        }

    }

    /**
     * Builds a non-cancelable dialog that closes only through its own back button or after a
     * successful HTTP response to the insert. Validation checks the class name first and then the
     * section, so only the first empty field gets an error.
     */
    private void callAddNewClass() {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(MarkAttendanceActivity.this);
        View mView = LayoutInflater.from(MarkAttendanceActivity.this).inflate(R.layout.add_new_class, null);

        ImageView back_button = mView.findViewById(R.id.back_button);
        TextView submit_request = mView.findViewById(R.id.submit_request);

        EditText class_name = mView.findViewById(R.id.class_name);
        EditText section_name = mView.findViewById(R.id.section_name);

        mBuilder.setView(mView);
        AlertDialog mDialog = mBuilder.create();

        mDialog.setCancelable(false);
        mDialog.show();

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });


        submit_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.isEmpty(class_name.getText().toString())) {

                    class_name.setError("Enter classname");
                } else if (TextUtils.isEmpty(section_name.getText().toString())) {

                    section_name.setError("Enter section name");

                } else {


                    //call add class list
                    progressDialog.show();

                    // The insert sends the typed class and section with the stored user id and the
                    // current year.
                    Call<commonModal> getCall = ApiClient.getApiClient().create(ApiInterface.class).insertClass(null, class_name.getText().toString(), section_name.getText().toString(), commonClass.getSharedPref(MarkAttendanceActivity.this, "user_id"), year);

                    Log.d("class_url", " insert url " + getCall.request().url());
                    getCall.enqueue(new Callback<commonModal>() {
                        @Override
                        public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                            progressDialog.dismiss();

                            Log.d("class_url", "response " + response.body());

                            if (response.isSuccessful()) {
                                // The dialog closes on any successful HTTP status, whatever the
                                // result text says. On an HTTP error or a network failure it stays
                                // open so the user can retry.
                                mDialog.dismiss();

                                // The result text is compared case-insensitively. "success" clears
                                // the inputs and reloads the list, and "already present" gets its
                                // own toast. Any other value shows a generic failure toast.
                                if (response.body().getResponse().equalsIgnoreCase("success")) {
                                    class_name.setText("");
                                    section_name.setText("");

                                    Toast.makeText(MarkAttendanceActivity.this, "Class Added successfully", Toast.LENGTH_SHORT).show();
                                    showClassList();
                                } else if (response.body().getResponse().equalsIgnoreCase("already present")) {

                                    Toast.makeText(MarkAttendanceActivity.this, "Classname already present", Toast.LENGTH_SHORT).show();
                                } else {

                                    Toast.makeText(MarkAttendanceActivity.this, "Failed to add class", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<commonModal> call, Throwable t) {
                            progressDialog.dismiss();

                            Log.d("class_url", " error " + t.getMessage());
                        }
                    });

                }

            }
        });
    }

    /**
     * Starts AcademicList with year and type and finishes this activity so it is not left on the
     * back stack.
     */
    private void callBackClass() {

        Intent intent = new Intent(getApplicationContext(), AcademicList.class);
        intent.putExtra("year", year);
        intent.putExtra("type", type);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and callBackClass then also launches AcademicList
        // with the year and type.
        super.onBackPressed();

        callBackClass();
    }
}
