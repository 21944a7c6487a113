/*
 * Lists the signed-in user's classes for one year in session-attendance mode and lets the user add
 * a class or open session reports. The year and type extras from the launching intent go to the
 * class-list adapter, to the insert request and to SessionDownloadActivity. initView wires the
 * views and then calls showClassList, which fetches the list through the Retrofit client and swaps
 * between the list and an empty placeholder. Swipe-to-refresh and a successful add both reload the
 * list through the same showClassList call, and a single shared ProgressDialog covers every
 * request while it runs.
 */
package com.gardavik.classteacherapp.Session;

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
import com.gardavik.classteacherapp.Modal.ClassListModal;
import com.gardavik.classteacherapp.Modal.commonModal;
import com.gardavik.classteacherapp.NavigationLayout;
import com.gardavik.classteacherapp.R;
import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;
import com.gardavik.classteacherapp.Retrofit.CommonClass;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener, so one switch in onClick routes taps from the header
 * back button, the add icon, the empty placeholder and the report row.
 */
public class SessionClassList extends AppCompatActivity implements View.OnClickListener {
    ImageView back_button,class_add_new;
    TextView header_title,new_class,empty_tag;
    LinearLayout report_layout,empty_layout;
    CommonClass commonClass;
    ProgressDialog progressDialog;
    /**
     * Starts empty in initView and is replaced whole by each non-empty list response. An empty
     * response leaves the earlier list in this field and only hides the RecyclerView.
     */
    List<ClassListModal> classListModals;
    RecyclerView recyclerView;
    RelativeLayout relativeLayout;
    /**
     * Both are set only when the intent carries extras. Otherwise they stay null, and year is
     * passed as null to the list and insert requests.
     */
    String year,type;
    AdView mAdview;
    SwipeRefreshLayout refresh_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            year = bundle.getString("year");
            type = bundle.getString("type");
        }
        initView();

        // The swipe spinner is stopped at once because showClassList shows its own non-cancelable
        // progress dialog for the reload.
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh_layout.setRefreshing(false);
                showClassList();
            }
        });
    }

    private void initView() {
        refresh_layout = findViewById(R.id.refresh_layout);
        commonClass = new CommonClass();
        classListModals = new ArrayList<>();
        // Created once and reused by the list request and the insert request. A second show() on
        // the same dialog does not stack another one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        back_button = findViewById(R.id.back_button);
        header_title = findViewById(R.id.header_title);
        header_title.setText("Session Attendance");
        new_class = findViewById(R.id.new_class);
        report_layout = findViewById(R.id.report_layout);
        // Session mode hides the new_class text and shows the report row and the add icon.
        // new_class still gets a click listener below, but it cannot be tapped while it is gone.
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
        // The banner view is built in code and attached to relativeLayout before loadBanner runs,
        // because loadBanner sizes and loads this same instance.
        mAdview = new AdView(this);
        mAdview.setAdUnitId(getString(R.string.ad_id));
        relativeLayout.addView(mAdview);
        loadBanner();
        // A span count of 1 makes the grid act as a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),1);
        recyclerView.setLayoutManager(gridLayoutManager);

        back_button.setOnClickListener(this);
        new_class.setOnClickListener(this);
        empty_layout.setOnClickListener(this);
        report_layout.setOnClickListener(this);

        // The first load comes last because its callback touches empty_layout and recyclerView,
        // which must already be found.
        showClassList();
    }

    /**
     * Each call builds a fresh request from the stored user_id and the current year. The callbacks
     * run on the main thread, so they can change views directly.
     */
    private void showClassList() {
        progressDialog.show();
        progressDialog.setCancelable(false);
        Call<List<ClassListModal>> classListCall = ApiClient.getApiClient().create(ApiInterface.class).getClassList(null,commonClass.getSharedPref(SessionClassList.this,"user_id"),year);
        Log.d("class_url", " list url "+classListCall.request().url());
        classListCall.enqueue(new Callback<List<ClassListModal>>() {
            @Override
            public void onResponse(Call<List<ClassListModal>> call, Response<List<ClassListModal>> response) {
                progressDialog.dismiss();
                // A non-2xx response only dismisses the dialog, and the list and placeholder stay
                // as they were.
                if (response.isSuccessful()) {
                    Log.d("class_url", "size as " + response.body().size());
                    // With one or more classes, a new adapter replaces the old one. With zero
                    // classes, the placeholder shows and tapping it opens the add dialog.
                    if (response.body().size() != 0) {
                        classListModals = response.body();
                        // The "session" string, year and type are handed to the adapter so each
                        // row works in session mode.
                        ClassListAdapter classListAdapter = new ClassListAdapter(SessionClassList.this,classListModals,recyclerView,"session",year,type);
                        recyclerView.setAdapter(classListAdapter);
                        empty_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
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
    public void onClick(View v) {
        // class_add_new and empty_layout both open the same add dialog.
        switch (v.getId()) {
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
                Intent intent = new Intent(getApplicationContext(), SessionDownloadActivity.class);
                intent.putExtra("year", year);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
        }
    }

    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view
        // The size must be on the view before loadAd is called.
        mAdview.setAdSize(adSize);

        // Start loading the ad in the background.
        mAdview.loadAd(adRequest);

    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);


        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The anchored adaptive banner needs its width in dp, so pixels are divided by density and
        // truncated. For example, 1080 px at density 2.75 gives 392.7, which becomes 392.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds a modal form for a class and section name. Only a non-empty pair is sent to
     * insertClass together with the user_id and year.
     */
    private void callAddNewClass() {
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(SessionClassList.this);
        final View mView = LayoutInflater.from(this).inflate(R.layout.add_new_class,null);
        ImageView back_button = mView.findViewById(R.id.back_button);
        TextView submit_request = mView.findViewById(R.id.submit_request);
        final EditText class_name = mView.findViewById(R.id.class_name);
        final EditText section_name = mView.findViewById(R.id.section_name);

        mBuilder.setView(mView);
        final AlertDialog mDialog = mBuilder.create();
        // The dialog cannot be dismissed by tapping outside it, so it closes only through its own
        // back button or after a successful HTTP response.
        mDialog.setCancelable(false);
        mDialog.show();

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        submit_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class name is checked before the section, so at most one field error is
                // shown per tap.
                if (TextUtils.isEmpty(class_name.getText().toString())) {
                    class_name.setError("Enter classname");
                } else if (TextUtils.isEmpty(section_name.getText().toString())){
                    section_name.setError("Enter section name");
                } else {
                    // The activity's progress dialog appears on top of the still-open form while
                    // the insert runs.
                    progressDialog.show();
                    Call<commonModal> commonModalCall = ApiClient.getApiClient().create(ApiInterface.class).insertClass(null,class_name.getText().toString(),section_name.getText().toString(),commonClass.getSharedPref(SessionClassList.this,"user_id"),year);
                    Log.d("class_url", " insert url " +commonModalCall.request().url());
                    commonModalCall.enqueue(new Callback<commonModal>() {
                        @Override
                        public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                            progressDialog.dismiss();
                            Log.d("class_url", "response " +response.body());
                            if (response.isSuccessful()) {
                                // The form closes on any 2xx response, whatever the result text
                                // says. Only "success", compared without regard to case, triggers
                                // a reload of the list.
                                mDialog.dismiss();
                                if (response.body().getResponse().equalsIgnoreCase("success")) {
                                    Toast.makeText(SessionClassList.this, "Class Added successfully", Toast.LENGTH_SHORT).show();
                                    class_name.setText("");
                                    section_name.setText("");
                                    showClassList();
                                } else if (response.body().getResponse().equalsIgnoreCase("already present")) {
                                    Toast.makeText(SessionClassList.this, "Classname already present", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SessionClassList.this,"Failed to add class", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<commonModal> call, Throwable t) {
                            progressDialog.dismiss();
                            Log.d("class_url", " error "+t.getMessage());
                        }
                    });
                }
            }
        });
    }

    private void callBackClass() {
        // Brings back the NavigationLayout underneath instead of starting another, and closes this
        // screen. From the system back key it runs after the default back handling.
        startActivity(new Intent(getApplicationContext(), NavigationLayout.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // finish() removes this screen even when NavigationLayout was brought forward rather than
        // started again.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        callBackClass();
    }
}
