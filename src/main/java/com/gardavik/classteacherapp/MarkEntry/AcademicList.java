/*
 * Lists the signed-in user's academic years from the server in a one-column list that can be
 * re-sorted by year, and lets the user add a new year through a dialog. initView binds the views,
 * places an adaptive banner ad and starts the first load. showAcademicList fetches the years for
 * the user_id kept in shared preferences, sorts them through callSortingMethod and binds a fresh
 * AcademicAdapter. sort_type is shared by the load and the sort icon, so each load keeps whatever
 * order was last chosen. A successful add triggers the same load again, and both back paths open
 * NavigationLayout.
 */
package com.gardavik.classteacherapp.MarkEntry;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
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
import com.gardavik.classteacherapp.Adapter.AcademicAdapter;
import com.gardavik.classteacherapp.Modal.AcademicListModal;
import com.gardavik.classteacherapp.Modal.ClassListModal;
import com.gardavik.classteacherapp.Modal.commonModal;
import com.gardavik.classteacherapp.NavigationLayout;
import com.gardavik.classteacherapp.R;
import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;
import com.gardavik.classteacherapp.Retrofit.CommonClass;
import com.gardavik.classteacherapp.Session.SessionDownloadActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcademicList extends AppCompatActivity implements View.OnClickListener {

    SwipeRefreshLayout refresh_layout;
    RecyclerView recyclerView;
    LinearLayout empty_layout,report_layout;
    TextView empty_tag,new_class,header_title;
    CommonClass commonClass;
    ProgressDialog progressDialog;
    List<ClassListModal> classListModals;
    ImageView back_button,class_add_new,sort_icon;

    /**
     * Read from the launching intent's "type" extra and passed unchanged to every AcademicAdapter;
     * it stays null when the intent has no extras.
     */
    String type;

    AdView mAdview;
    RelativeLayout relativeLayout;

    // Starts odd, so the first load, which steps it back before sorting, shows the newest year first.
    int sort_type = 1;

    /**
     * Holds the last non-empty year list from the server, sorted in place by callSortingMethod. It
     * starts empty, so the sort icon does nothing until a load returns rows.
     */
    List<AcademicListModal> academicListModals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The attendance layout is reused here; initView hides its class and report controls and
        // retitles it for academic years.
        setContentView(R.layout.activity_attendance);

        initView();

        // This runs after initView has already enqueued the load. Retrofit delivers its callbacks
        // on the main thread after onCreate returns, so type is set before any adapter is built.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            type=bundle.getString("type");

        }
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once because showAcademicList shows its own
                // blocking progress dialog.
                refresh_layout.setRefreshing(false);

                showAcademicList();
            }
        });


    }

    private void initView()
    {
        refresh_layout = findViewById(R.id.refresh_layout);


        commonClass = new CommonClass();

        classListModals = new ArrayList<>();
        // This is created before the showAcademicList call at the end of initView, which shows it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");

        back_button = findViewById(R.id.back_button);
        header_title = findViewById(R.id.header_title);
        header_title.setText("Academic List");

        new_class = findViewById(R.id.new_class);

        report_layout = findViewById(R.id.report_layout);


        new_class.setVisibility(View.GONE);
        class_add_new = findViewById(R.id.class_add_new);
        class_add_new.setOnClickListener(this);
        report_layout.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        empty_layout = findViewById(R.id.empty_layout);
        empty_tag = findViewById(R.id.empty_tag);
        // The empty view doubles as an add button, since onClick routes empty_layout to
        // callAddNewAcademicYear.
        empty_tag.setText("Add New Academic Year");

        class_add_new.setVisibility(View.VISIBLE);


        sort_icon=findViewById(R.id.sort_icon);
        sort_icon.setVisibility(View.VISIBLE);

        academicListModals=new ArrayList<>();
        relativeLayout = findViewById(R.id.relativeLayout);
        // The banner is created in code and attached to relativeLayout before loadBanner gives it
        // a size and requests an ad.
        mAdview = new AdView(this);
        mAdview.setAdUnitId(getString(R.string.ad_id));
        relativeLayout.addView(mAdview);
        loadBanner();

        // A span count of 1 lays the grid out as a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),1);
        recyclerView.setLayoutManager(gridLayoutManager);

        back_button.setOnClickListener(this);
        new_class.setOnClickListener(this);
        empty_layout.setOnClickListener(this);
        report_layout.setOnClickListener(this);
        sort_icon.setOnClickListener(this);

        showAcademicList();
    }


    /**
     * sort_type is advanced on each call. After the increment an even count sorts ascending and an
     * odd one descending, so each sort icon tap flips the order; the list load steps sort_type
     * back first and keeps it.
     */
    public void callSortingMethod(int sortValue) {
        sort_type=sort_type+1;
        // Trace: sort_type starts at 1. The first load steps it to 0 and the increment makes it 1,
        // which is odd, so the list is sorted descending. A tap makes it 2, which is even, so the
        // list is sorted ascending. A reload steps that back to 1 and increments it to 2, so
        // ascending is kept.
        if (sort_type%2==0){
            Collections.sort(academicListModals, new Comparator<AcademicListModal>() {
                @Override
                public int compare(AcademicListModal one, AcademicListModal two) {
                    // current_year values are compared numerically through Integer.valueOf, so the
                    // order follows the year as a number rather than as text.
                    return Integer.valueOf(one.getCurrent_year()).compareTo(Integer.valueOf(two.getCurrent_year()));
                }
            });
        }else{
            // reverse sort
            Collections.sort(academicListModals, new Comparator<AcademicListModal>() {
                @Override
                public int compare(AcademicListModal one, AcademicListModal two) {
                    return Integer.valueOf(two.getCurrent_year()).compareTo(Integer.valueOf(one.getCurrent_year()));
                }
            });
        }

        // A new adapter is set on every sort instead of notifying the old one, which redraws the
        // whole list in its new order.
        AcademicAdapter adapter = new AcademicAdapter(AcademicList.this,academicListModals,type,recyclerView,empty_layout);
        recyclerView.setAdapter(adapter);

    }


    private void showAcademicList()
    {

        // Made non-cancelable so the list cannot be used while the request is in flight; both
        // callbacks dismiss it.
        progressDialog.show();
        progressDialog.setCancelable(false);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        // The first argument is sent as null, and the user is identified only by the user_id saved
        // in shared preferences.
        Call<List<AcademicListModal>>academic_list = apiInterface.getAcademicYear(null,commonClass.getSharedPref(this,"user_id"));



        Log.d("class_url"," list url "+academic_list.request().url());

        academic_list.enqueue(new Callback<List<AcademicListModal>>() {
            @Override
            public void onResponse(Call<List<AcademicListModal>> call, Response<List<AcademicListModal>> response) {
                progressDialog.dismiss();
                // A non-2xx response only dismisses the dialog and leaves the list and the empty
                // view as they were.
                if (response.isSuccessful()){
                    Log.d("class_url","size as "+response.body().size());
                    // With zero rows the empty view is shown, which also works as the add button.
                    // academicListModals is not replaced in this case.
                    if (response.body().size()!=0){

                        academicListModals=response.body();

                        // Stepped back first, so a reload keeps the order last chosen.
                        sort_type=sort_type-1;
                        callSortingMethod(sort_type);

                        empty_layout.setVisibility(View.GONE);
                        // response.body() is the same list object that was just sorted in place,
                        // so this adapter shows the sorted order and replaces the one set inside
                        // callSortingMethod.
                        AcademicAdapter adapter = new AcademicAdapter(AcademicList.this,response.body(),type,recyclerView,empty_layout);
                        recyclerView.setAdapter(adapter);
                    }else {
                        empty_layout.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(Call<List<AcademicListModal>> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("class_url","eror  "+t.getMessage());

            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){


            case R.id.back_button:
                callBackClass();
                break;

            case R.id.class_add_new:
                callAddNewAcademicYear();
                break;

            case R.id.empty_layout:
                callAddNewAcademicYear();
                break;

            case R.id.report_layout:
                startActivity(new Intent(getApplicationContext(), SessionDownloadActivity.class));
                break;
            case R.id.sort_icon:

                Log.d("sorting_onclicked"," sort value "+sort_type);
                // Sorting is skipped while no years have loaded, so a tap on an empty screen does
                // not change sort_type.
                if (academicListModals.size()!=0){
                    callSortingMethod(sort_type);
                }
                break;
        }
    }

    private void loadBanner()
    {
        AdRequest adRequest =
                new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        mAdview.setAdSize(adSize);

        // Start loading the ad in the background.
        mAdview.loadAd(adRequest);
    }


    private AdSize getAdSize()
    {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The width is converted from pixels to dp because the adaptive size API takes dp. For
        // example, 1080 px at density 2.625 gives 411.4, which is truncated to 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }


    private void callAddNewAcademicYear()
    {

        // Reuses the add-class dialog layout, hides its section field and relabels the class field
        // for a year such as 2021-2022.
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        final View mView = LayoutInflater.from(this).inflate(R.layout.add_new_class, null);

        ImageView back_button = mView.findViewById(R.id.back_button);
        final TextView submitRequest = mView.findViewById(R.id.submit_request);
        final EditText class_name = mView.findViewById(R.id.class_name);
        final EditText sectionName=mView.findViewById(R.id.section_name);

        final TextView header_title=mView.findViewById(R.id.header_title);
        final TextView section_tag=mView.findViewById(R.id.section_tag);
        header_title.setText("Add Academic Year");
        section_tag.setVisibility(View.GONE);
        sectionName.setVisibility(View.GONE);
        class_name.setHint("Ex : 2021-2022");
        // Input is capped at 9 characters, the length of the yyyy-yyyy form.
        class_name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(9)});

        final TextView class_tag=mView.findViewById(R.id.class_tag);
        class_tag.setText("Academic Year");
        mBuilder.setView(mView);
        final AlertDialog mDialog = mBuilder.create();
        mDialog.setCancelable(false);
        mDialog.show();

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        submitRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(class_name.getText().toString())){
                    class_name.setError("Enter academic year");
                }
                else if (class_name.getText().toString().length()!=9){
                    class_name.setError("Academic year should be in yyyy-yyyy format");
                }
                else
                {
                    // This is the activity's shared progress dialog; the same one is shown again
                    // by showAcademicList after a success.
                    progressDialog.show();
                    ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

                    Call<commonModal> insert_class_result = apiInterface.
                            insertAcademicYear(null, class_name.getText().toString(),commonClass.getSharedPref(AcademicList.this,"user_id"));
                    Log.d("class_url"," insert url "+insert_class_result.request().url());

                    insert_class_result.enqueue(new Callback<commonModal>() {
                        @Override
                        public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                            progressDialog.dismiss();
                            Log.d("class_url","response "+response.body());
                            // The add dialog closes only on a 2xx response. On a non-2xx reply or
                            // a network failure it stays open with the entry kept, so the user can
                            // retry.
                            if (response.isSuccessful()){
                                mDialog.dismiss();
                                // The server's response text decides the outcome: "success" clears
                                // the field and reloads the list, "present" reports a duplicate
                                // year, and anything else is reported as a failure.
                                if (response.body().getResponse().equalsIgnoreCase("success")){
                                    Toast.makeText(AcademicList.this, "Academic Year Added successfully", Toast.LENGTH_SHORT).show();
                                    class_name.setText(null);
                                    showAcademicList();

                                }else if (response.body().getResponse().equalsIgnoreCase("present")){
                                    Toast.makeText(AcademicList.this, "Academic year already present", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(AcademicList.this, "Failed to add academic year", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<commonModal> call, Throwable t) {
                            progressDialog.dismiss();
                            Log.d("class_url"," error "+t.getMessage());

                        }
                    });
                }
            }
        });
    }



    private void callBackClass()
    {

        // Opens NavigationLayout as a new activity start; this activity is not finished by this
        // method itself.
        Intent go_back_intent = new Intent(getApplicationContext(),NavigationLayout.class);
        startActivity(go_back_intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and NavigationLayout is then started in its
        // place.
        super.onBackPressed();
        callBackClass();
    }
}
