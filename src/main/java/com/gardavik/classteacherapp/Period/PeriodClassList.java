/*
 * Screen that lists the signed-in teacher's classes for one academic year for period attendance.
 * onCreate reads the year and type extras, initView wires the views and the banner ad, and
 * showClassList fetches the classes with Retrofit and hands them to ClassListAdapter in "period"
 * mode. Swipe-to-refresh and a successful add from the new-class dialog both call showClassList
 * again. The report row opens PeriodDownloadList, and back navigation goes to AcademicList; both
 * pass the year along.
 */
package com.gardavik.classteacherapp.Period;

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

public class PeriodClassList extends AppCompatActivity implements View.OnClickListener{

    ImageView back_button,class_add_new;
    RecyclerView recyclerView;
    /**
     * One dialog is shared by the list load and the class insert, so each callback dismisses it
     * whatever the outcome.
     */
    ProgressDialog progressDialog;
    CommonClass commonClass;
    /**
     * Replaced with the server's list on each non-empty load; it starts empty so it is never null
     * before the first response.
     */
    List<ClassListModal> classListModals;
    RelativeLayout relativeLayout;
    AdView mAdview;
    LinearLayout empty_layout;
    TextView empty_tag,header_title,new_class;
    SwipeRefreshLayout refresh_layout;
    LinearLayout report_layout;

    /**
     * Both come from the launching intent; without extras they stay null and are sent to the
     * server and passed on to the next screens as null.
     */
    String year,type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            year = bundle.getString("year");
            type = bundle.getString("type");
        }

        initView();

        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once because showClassList shows its own
                // blocking progress dialog while the request runs.
                refresh_layout.setRefreshing(false);
                showClassList();
            }
        });
    }

    private void initView() {
        refresh_layout = findViewById(R.id.refresh_layout);
        commonClass = new CommonClass();
        // Resets the stored "after_submit" preference to null each time this screen is built.
        commonClass.putSharedPref(getApplicationContext(),"after_submit",null);
        classListModals = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        back_button = findViewById(R.id.back_button);
        header_title = findViewById(R.id.header_title);
        header_title.setText("Period Attendance");
        new_class = findViewById(R.id.new_class);
        report_layout= findViewById(R.id.report_layout);
        // The layout is shared, so this screen hides the "new class" text and shows the add icon
        // and the report row instead.
        new_class.setVisibility(View.GONE);
        class_add_new = findViewById(R.id.class_add_new);
        class_add_new.setOnClickListener(this);

        report_layout.setVisibility(View.VISIBLE);

        recyclerView = findViewById(R.id.recyclerView);
        empty_layout = findViewById(R.id.empty_layout);
        empty_tag = findViewById(R.id.empty_tag);
        empty_tag.setText("Add Your New Class");
        class_add_new.setVisibility(View.VISIBLE);


        relativeLayout = findViewById(R.id.relativeLayout);
        // The AdView is made in code and added to relativeLayout; the ad unit id and size must
        // both be set before loadAd, which loadBanner does in that order.
        mAdview = new AdView(this);
        mAdview.setAdUnitId(getString(R.string.ad_id));
        relativeLayout.addView(mAdview);
        loadBanner();


        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),1);
        recyclerView.setLayoutManager(gridLayoutManager);


        back_button.setOnClickListener(this);
        new_class.setOnClickListener(this);
        empty_layout.setOnClickListener(this);
        report_layout.setOnClickListener(this);

        showClassList();
    }

    /**
     * Queries the classes for the saved user_id and the current year, with no cancel while
     * loading. A non-empty body replaces the list and sets a new adapter; an empty one shows the
     * empty layout and a toast. A non-success HTTP code or a network failure only closes the
     * dialog and leaves the current view as it was.
     */
    private void showClassList() {
        progressDialog.show();
        progressDialog.setCancelable(false);
        Call<List<ClassListModal>> classListModalCall = ApiClient.getApiClient().create(ApiInterface.class).
                getClassList(null,commonClass.getSharedPref(this,"user_id"),year);
        Log.d("class_url"," list url "+classListModalCall.request().url());
        classListModalCall.enqueue(new Callback<List<ClassListModal>>() {
            @Override
            public void onResponse(Call<List<ClassListModal>> call, Response<List<ClassListModal>> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()){
                    Log.d("class_url","size as "+response.body().size());
                    if (response.body().size()!=0){
                        classListModals = response.body();
                        // A new adapter is built on each load and receives this activity, the
                        // list, the RecyclerView, the "period" mode string, year and type, so rows
                        // open period-attendance flows for this year.
                        ClassListAdapter classListAdapter = new ClassListAdapter(PeriodClassList.this,classListModals,recyclerView,"period",year,type);
                        recyclerView.setAdapter(classListAdapter);
                        empty_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    else {
                        empty_layout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(),"No class list found...",Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ClassListModal>> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("class_url","eror  "+t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both the add icon and the empty-state layout open the same add-class dialog, so an empty
        // list invites the first class to be added.
        switch (v.getId()){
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

                // The report screen gets the same year and type this screen was opened with.
                Intent intent = new Intent(getApplicationContext(), PeriodDownloadList.class);
                intent.putExtra("year",year);
                intent.putExtra("type",type);
                startActivity(intent);
                break;
        }
    }

    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        mAdview.setAdSize(adSize);
        mAdview.loadAd(adRequest);

    }

    /**
     * Turns the screen width from pixels into dp for the adaptive banner: for example 1080 px at
     * density 2.625 gives (int) 411.4 = 411 dp, and the SDK picks the anchored banner height for
     * that width in the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels/density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
    }

    /**
     * Shows a non-cancelable dialog for a new class name and section; it closes only through its
     * back button or after the server answers with a success HTTP code.
     */
    private void callAddNewClass() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(PeriodClassList.this);
        View view = LayoutInflater.from(PeriodClassList.this).inflate(R.layout.add_new_class, null);

        ImageView back_button;
        TextView submit_request;

        final EditText class_name, section_name;

        back_button = view.findViewById(R.id.back_button);
        submit_request = view.findViewById(R.id.submit_request);

        class_name = view.findViewById(R.id.class_name);
        section_name = view.findViewById(R.id.section_name);

        alertDialog.setView(view);
        final AlertDialog mDialog = alertDialog.create();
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
            public void onClick(View v) {
                // The checks run in order, so only the first empty field shows an error; the
                // section is checked only once a class name is present.
                if (TextUtils.isEmpty(class_name.getText().toString())) {
                    class_name.setError("Enter classname");
                } else if (TextUtils.isEmpty(section_name.getText().toString())) {
                    section_name.setError("Enter section name");
                } else {
                    progressDialog.show();
                    // Posts the class name, section, saved user_id and current year; the progress
                    // dialog is shown on top of the still-open input dialog.
                    final Call<commonModal> commonModalCall = ApiClient.getApiClient().create(ApiInterface.class).
                            insertClass(null, class_name.getText().toString(),
                                    section_name.getText().toString(),commonClass.getSharedPref(PeriodClassList.this,"user_id"),year);
                    Log.d("class_url"," insert url "+commonModalCall.request().url());
                    commonModalCall.enqueue(new Callback<commonModal>() {
                        @Override
                        public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                            progressDialog.dismiss();
                            Log.d("class_url","response "+response.body());
                            if (response.isSuccessful()) {
                                // Any success HTTP code closes the input dialog, whatever the
                                // status text; only "success" (case-insensitive) clears the fields
                                // and reloads the list, while "already present" and any other text
                                // only show a toast.
                                mDialog.dismiss();
                                if (response.body().getResponse().equalsIgnoreCase("success")) {
                                    Toast.makeText(PeriodClassList.this, "Class Added successfully", Toast.LENGTH_SHORT).show();
                                    class_name.setText("");
                                    section_name.setText("");
                                    showClassList();
                                } else if (response.body().getResponse().equalsIgnoreCase("already present")) {
                                    Toast.makeText(PeriodClassList.this, "Classname already present", Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(PeriodClassList.this, "Failed to add class", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        @Override
                        public void onFailure(Call<commonModal> call, Throwable t) {
                            // On a network failure the input dialog stays open with its text, so
                            // the same values can be sent again.
                            progressDialog.dismiss();
                            Log.d("class_url"," error "+t.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens AcademicList with the current year and finishes this screen, so it is not left on the
     * back stack.
     */
    private void callBackClass() {
        Intent intent = new Intent(getApplicationContext(), AcademicList.class);
        intent.putExtra("year",year);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this screen first; callBackClass then still starts
        // AcademicList with the year.
        super.onBackPressed();
        callBackClass();
    }

}
