/*
 * Shows the tests stored for one class, picked by the "sno" extra, as a single-column list. It
 * lets the user add a test through a dialog and flip the list order by sno. onCreate reads the
 * intent extras and initView binds the views, attaches a banner ad and starts showTestList.
 * showTestList fetches the list for the saved user_id and sno, sorts it through callSortingMethod
 * and installs a new TestListAdapter. The sort_type field is shared by the first load, later
 * reloads and the sort icon, so each reload keeps the order last chosen. A successful add reloads
 * the list, and both the header back button and the system back key open AcademicList with the
 * type extra.
 */
package com.gardavik.classteacherapp.MarkEntry;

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
import com.gardavik.classteacherapp.Adapter.TestListAdapter;
import com.gardavik.classteacherapp.Modal.TestListModal;
import com.gardavik.classteacherapp.Modal.commonModal;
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

/**
 * One screen of the mark-entry flow that handles its own clicks: onClick dispatches on view id for
 * the back button, the add icon, the empty placeholder, the report row and the sort icon.
 */
public class EnterMarkList extends AppCompatActivity implements View.OnClickListener {

    ImageView back_button,class_add_new,sort_icon;
    TextView header_title,new_class;
    RecyclerView recyclerView;
    /**
     * Starts as an empty list so a sort tap before the first load does nothing, and is replaced by
     * the server's list on each non-empty response.
     */
    List<TestListModal> testListModals;
    /**
     * Identifies the class whose tests are listed; it is sent in the list and insert requests and
     * handed to every adapter built here.
     */
    String sno;
    SwipeRefreshLayout refresh_layout;
    ProgressDialog progressDialog;
    RelativeLayout relativeLayout;
    LinearLayout empty_layout;
    TextView empty_tag;
    AdView mAdview;
    /**
     * These are not used here except to be forwarded to TestListAdapter, and type is also passed
     * back to AcademicList.
     */
    String year,class_name,type;
    LinearLayout report_layout;
    CommonClass commonClass;
    /**
     * Parity picks the sort order: odd sorts descending by sno, even sorts ascending. It starts at
     * 1, so the first load, which steps it back before sorting, gives descending order.
     */
    int sort_type =1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_mark_list);
        // Without extras, sno, class_name, year and type stay null and are passed on as null to
        // the request and adapter.
        Bundle bundle = getIntent().getExtras();
        if (bundle !=null){
            sno = bundle.getString("sno");
            class_name = bundle.getString("class_name");
            year = bundle.getString("year");
            type = bundle.getString("type");
        }
        initView();
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once, and the non-cancelable progress dialog from
                // showTestList shows the reload instead.
                refresh_layout.setRefreshing(false);
                showTestList();
            }
        });
    }
    private void initView(){
        sort_icon = findViewById(R.id.sort_icon);
        refresh_layout = findViewById(R.id.refresh_layout);
        commonClass = new CommonClass();
        testListModals = new ArrayList<>();
        // One progress dialog is created here and reused by both the list load and the add-test
        // request.
        progressDialog = new ProgressDialog(EnterMarkList.this);
        progressDialog.setTitle("Loading...");
        back_button = findViewById(R.id.back_button);
        header_title = findViewById(R.id.header_title);
        header_title.setText("Mark Entry");
        new_class = findViewById(R.id.new_class);
        report_layout = findViewById(R.id.report_layout);
        new_class.setVisibility(View.GONE);
        class_add_new =findViewById(R.id.class_add_new);
        class_add_new.setOnClickListener(this);
        report_layout.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        empty_layout =findViewById(R.id.empty_layout);
        empty_tag = findViewById(R.id.empty_tag);
        empty_tag.setText("Add Your Test Name");
        relativeLayout = findViewById(R.id.relativeLayout);
        // The AdView is built in code and added to relativeLayout; loadBanner must set its size
        // before any ad request.
        mAdview = new AdView(this);
        mAdview.setAdUnitId(getString(R.string.ad_id));
        relativeLayout.addView(mAdview);
        loadBanner();
        // A span count of 1 gives a plain single-column list.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(),1);
        recyclerView.setLayoutManager(manager);
        back_button.setOnClickListener(this);
        new_class.setOnClickListener(this);
        empty_layout.setOnClickListener(this);
        report_layout.setOnClickListener(this);
        sort_icon.setOnClickListener(this);
        // The first load runs only after every listener is attached, so the list and empty
        // placeholder are clickable as soon as results arrive.
        showTestList();
    }
    private void showTestList(){
        progressDialog.show();
        // Non-cancelable, so the user cannot use the screen until onResponse or onFailure
        // dismisses it.
        progressDialog.setCancelable(false);
        // The request carries the user_id read from shared preferences and this class's sno.
        Call<List<TestListModal>> call = ApiClient.getApiClient().create(ApiInterface.class).getMarkList(commonClass.getSharedPref(this,"user_id"),sno);
        Log.d("class_url"," list url "+call.request().url());
        call.enqueue(new Callback<List<TestListModal>>() {
            @Override
            public void onResponse(Call<List<TestListModal>> call, Response<List<TestListModal>> response) {
                progressDialog.dismiss();
                // An unsuccessful HTTP status only dismisses the progress dialog and leaves the
                // list and placeholder as they were.
                if (response.isSuccessful()){
                    Log.d("class_url","size as "+response.body().size());
                    if (response.body().size()!=0){
                        testListModals = response.body();
                        // callSortingMethod advances sort_type, so it is stepped back first and a
                        // reload keeps the order last chosen.
                        --sort_type;
                        callSortingMethod(sort_type);
                        TestListAdapter testListAdapter = new TestListAdapter(EnterMarkList.this, testListModals,recyclerView,sno,class_name,year,type);
                        recyclerView.setAdapter(testListAdapter);
                        empty_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }else {
                        // An empty result swaps the list for empty_layout, whose click opens the
                        // add-test dialog.
                        empty_layout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "No class list found...", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<TestListModal>> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("class_url","eror  "+t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_button:
            {
                callBackClass();
            }
            break;
            case R.id.class_add_new:
            {
                callAddNewTest();
            }
            break;
            case R.id.empty_layout:
            {
                callAddNewTest();
            }
            break;
            case R.id.report_layout:
            {
                Intent intent = new Intent(getApplicationContext(), SessionDownloadActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.sort_icon:
            {
                // Sorting is skipped while the list is empty.
                if (testListModals.size()!=0){
                    callSortingMethod(sort_type);
                }
            }
        }
    }

    public void callSortingMethod(int currentSortType) {
        // toggles between ascending and descending order on each call
        ++sort_type;
        // Trace with sort_type starting at 1: first load steps it to 0, this call raises it to 1,
        // odd, so descending. A tap raises it to 2, even, ascending. A reload then steps to 1 and
        // back to 2, still ascending, and a second tap makes 3, descending again.
        if(sort_type%2==0)
        {
            Collections.sort(testListModals, new Comparator<TestListModal>() {
                @Override
                public int compare(TestListModal o1, TestListModal o2) {
                    // Comparing as Integer values orders sno numerically, so 9 comes before 10.
                    return Integer.valueOf(o1.getSno()).compareTo(Integer.valueOf(o2.getSno()));
                }
            });
        }
        else
        {
            Collections.sort(testListModals, new Comparator<TestListModal>() {
                // below codes for sorting
                @Override
                public int compare(TestListModal o1, TestListModal o2) {
                    // Arguments are swapped relative to the ascending branch, which reverses the
                    // order.
                    return Integer.valueOf(o2.getSno()).compareTo(Integer.valueOf(o1.getSno()));
                }
            });
        }
        // A new adapter is set so the RecyclerView redraws in the new order.
        TestListAdapter testListAdapter = new TestListAdapter(EnterMarkList.this,testListModals,recyclerView,sno,class_name,year,type);
        recyclerView.setAdapter(testListAdapter);
    }


    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        // The size has to be on the AdView before loadAd runs.
        mAdview.setAdSize(adSize);
        // Start loading the ad in the background.
        mAdview.loadAd(adRequest);
    }
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Create and return the ad size.
        int adWidth = (int) (adWidthPixels / density);
        // The width is passed in dp: for example 1080 px at density 2.75 gives 392.7, truncated to
        // 392.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void callAddNewTest(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(EnterMarkList.this);
        // A fresh dialog view is inflated on each call, so every opening starts with empty fields.
        View dialogView = LayoutInflater.from(EnterMarkList.this).inflate(R.layout.add_new_test, null);
        ImageView back_button =dialogView.findViewById(R.id.back_button);
        TextView header_title = dialogView.findViewById(R.id.header_title);
        TextView submit_request = dialogView.findViewById(R.id.submit_request);
        EditText test_name = dialogView.findViewById(R.id.test_name);
        EditText sub_name = dialogView.findViewById(R.id.sub_name);
        EditText total_marks = dialogView.findViewById(R.id.total_marks);
        dialog.setView(dialogView);
        AlertDialog mDialog = dialog.create();
        // Not cancelable: the dialog closes only through its own back button or a successful HTTP
        // response.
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
                // Fields are checked in order and only the first empty one gets an error; no
                // request is sent until all three are filled.
                if (TextUtils.isEmpty(test_name.getText().toString())){
                    test_name.setError("Enter Test Name");
                }
                else if(TextUtils.isEmpty(sub_name.getText().toString())){
                    sub_name.setError("Enter Subject Name");
                }
                else if (TextUtils.isEmpty(total_marks.getText().toString())){
                    total_marks.setError("Enter Total Marks");
                }
                else {
                    progressDialog.show();
                    // The request sends test name, user_id, sno, two null arguments, subject name
                    // and total marks, all as entered text.
                    Call<commonModal> call = ApiClient.getApiClient().create(ApiInterface.class).insertTestName(test_name.getText().toString(),
                            commonClass.getSharedPref(EnterMarkList.this,"user_id"),sno,null,null,sub_name.getText().toString()
                            ,total_marks.getText().toString());
                    Log.d("class_url"," insert url "+call.request().url());
                    call.enqueue(new Callback<commonModal>() {
                        @Override
                        public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                            progressDialog.dismiss();
                            Log.d("class_url","response "+response.body());
                            if (response.isSuccessful()){
                                // The dialog closes on any successful HTTP response, including
                                // "present" and failure replies, so a retry means opening it
                                // again.
                                mDialog.dismiss();
                                // The reply text is matched case-insensitively: "success" reloads
                                // the list, "present" reports a duplicate, anything else is shown
                                // as a failure.
                                if (response.body().getResponse().equalsIgnoreCase("success")){
                                    Toast.makeText(EnterMarkList.this, "Test Name Added successfully", Toast.LENGTH_SHORT).show();
                                    test_name.setText("");
                                    sub_name.setText("");
                                    total_marks.setText("");
                                    // The reload goes through showTestList, so the new test
                                    // appears in the sort order last chosen.
                                    showTestList();
                                }
                                else   if (response.body().getResponse().equalsIgnoreCase("present")){
                                    Toast.makeText(EnterMarkList.this, "Testname already present", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(EnterMarkList.this, "Failed to add testname", Toast.LENGTH_SHORT).show();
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
    /**
     * Opens AcademicList with the same type instead of relying on the back stack, and closes this
     * screen.
     */
    private void callBackClass(){
        Intent intent = new Intent(getApplicationContext(), AcademicList.class);
        intent.putExtra("type",type);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and callBackClass then still starts
        // AcademicList with the type extra.
        super.onBackPressed();
        callBackClass();
    }
}
