/*
 * Lists the current user's classes for one academic year and lets the user add a class through a
 * dialog. onCreate reads the year and type extras, and initView binds the views, attaches a banner
 * ad and starts showClassList. showClassList queries classes by user_id and year and hands them to
 * ClassListAdapter together with the literal "mark", the year and the type. Swipe-to-refresh and a
 * successful add both call showClassList again. The header back button and the system back key
 * both open AcademicList with the type extra.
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
import com.gardavik.classteacherapp.Adapter.ClassListAdapter;
import com.gardavik.classteacherapp.Modal.ClassListModal;
import com.gardavik.classteacherapp.Modal.commonModal;
import com.gardavik.classteacherapp.R;
import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;
import com.gardavik.classteacherapp.Retrofit.CommonClass;
import com.gardavik.classteacherapp.Session.SessionDownloadActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarkClassList extends AppCompatActivity implements View.OnClickListener {

    ImageView back_button,class_add_new;
    TextView header_title,new_class;
    RecyclerView recyclerView;
    /**
     * Replaced by the server's list on each non-empty response; it starts empty before the first
     * load.
     */
    List<ClassListModal> classListModals;
    SwipeRefreshLayout refresh_layout;
    ProgressDialog progressDialog;
    RelativeLayout relativeLayout;
    LinearLayout empty_layout;
    TextView empty_tag;
    AdView mAdview;
    /**
     * year filters the class list and is sent with each new class; type is only forwarded to the
     * adapter and back to AcademicList.
     */
    String year,type;
    LinearLayout report_layout;
    CommonClass commonClass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen reuses the activity_attendance layout, whose view ids initView looks up.
        setContentView(R.layout.activity_attendance);
        Bundle bundle =getIntent().getExtras();
        // Without extras, year and type remain null and are sent as null in the requests.
        if (bundle !=null){
            year = bundle.getString("year");
            type = bundle.getString("type");
        }
        initView();
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once, and the non-cancelable progress dialog from
                // showClassList shows the reload instead.
                refresh_layout.setRefreshing(false);
                showClassList();
            }
        });
    }

    private void initView(){
        refresh_layout = findViewById(R.id.refresh_layout);
        commonClass = new CommonClass();
        classListModals = new ArrayList<>();
        // A single progress dialog serves both the list load and the add-class request.
        progressDialog = new ProgressDialog(MarkClassList.this);
        progressDialog.setTitle("Loading...");
        back_button = findViewById(R.id.back_button);
        header_title = findViewById(R.id.header_title);
        header_title.setText("Class List");
        new_class = findViewById(R.id.new_class);
        report_layout = findViewById(R.id.report_layout);
        new_class.setVisibility(View.GONE);
        class_add_new =findViewById(R.id.class_add_new);
        class_add_new.setOnClickListener(this);
        report_layout.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        empty_layout =findViewById(R.id.empty_layout);
        empty_tag = findViewById(R.id.empty_tag);
        empty_tag.setText("Add Your New Class");
        // With new_class and report_layout hidden, the add icon and the empty placeholder are the
        // visible ways to open the add-class dialog.
        class_add_new.setVisibility(View.VISIBLE);
        relativeLayout = findViewById(R.id.relativeLayout);
        mAdview = new AdView(this);
        mAdview.setAdUnitId(getString(R.string.ad_id));
        relativeLayout.addView(mAdview);
        loadBanner();
        // A span count of 1 gives a single-column list.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(),1);
        recyclerView.setLayoutManager(manager);
        back_button.setOnClickListener(this);
        new_class.setOnClickListener(this);
        empty_layout.setOnClickListener(this);
        report_layout.setOnClickListener(this);
        showClassList();
    }
    private void showClassList(){
        progressDialog.show();
        progressDialog.setCancelable(false);
        // The query passes null first, then the user_id from shared preferences and the year.
        Call<List<ClassListModal>> call = ApiClient.getApiClient().create(ApiInterface.class).getClassList(null,commonClass.getSharedPref(this,"user_id"),year);
        Log.d("class_url"," list url "+call.request().url());
        call.enqueue(new Callback<List<ClassListModal>>() {
            @Override
            public void onResponse(Call<List<ClassListModal>> call, Response<List<ClassListModal>> response) {
                progressDialog.dismiss();
                // A non-successful HTTP status dismisses the progress dialog without changing the
                // list or placeholder.
                if (response.isSuccessful()){
                    Log.d("class_url","size as "+response.body().size());
                    if (response.body().size()!=0){
                        classListModals = response.body();
                        // The adapter gets the literal "mark" with year and type, alongside the
                        // list and the RecyclerView.
                        ClassListAdapter classListAdapter = new ClassListAdapter(MarkClassList.this, classListModals,recyclerView,"mark",year,type);
                        recyclerView.setAdapter(classListAdapter);
                        empty_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }else {
                        // An empty result shows empty_layout, whose click opens the add-class
                        // dialog.
                        empty_layout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "No class list found...", Toast.LENGTH_SHORT).show();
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
        switch (v.getId()){
            case R.id.back_button:
            {
                callBackClass();
            }
            break;
            case R.id.class_add_new:
            {
                callAddNewClass();
            }
            break;
            case R.id.empty_layout:
            {
                callAddNewClass();
            }
            break;
            case R.id.report_layout:
            {
                Intent intent = new Intent(getApplicationContext(), SessionDownloadActivity.class);
                startActivity(intent);
            }
            break;
        }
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
        // The width is in dp: for example 1080 px at density 3.0 gives 360.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    private void callAddNewClass(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(MarkClassList.this);
        // A new dialog view is inflated each time, so the fields start empty on every opening.
        View dialogView = LayoutInflater.from(MarkClassList.this).inflate(R.layout.add_new_class, null);
        ImageView back_button =dialogView.findViewById(R.id.back_button);
        TextView submit_request = dialogView.findViewById(R.id.submit_request);
        EditText class_name = dialogView.findViewById(R.id.class_name);
        EditText section_name = dialogView.findViewById(R.id.section_name);
        dialog.setView(dialogView);
        AlertDialog mDialog = dialog.create();
        // Not cancelable: only the dialog's back button or a successful HTTP response closes it.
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
                // Class name is checked before section name, and only the first empty field is
                // flagged; no request is made until both are filled.
                if (TextUtils.isEmpty(class_name.getText().toString())){
                    class_name.setError("Enter classname");
                }
                else if(TextUtils.isEmpty(section_name.getText().toString())){
                    section_name.setError("Enter section name");
                }
                else {
                    progressDialog.show();
                    // The insert sends null first, then class name, section name, user_id and the
                    // year this screen was opened with.
                    Call<commonModal> call = ApiClient.getApiClient().create(ApiInterface.class).insertClass(null,class_name.getText().toString(),section_name.getText().toString(),
                            commonClass.getSharedPref(MarkClassList.this,"user_id"),year);
                    Log.d("class_url"," insert url "+call.request().url());
                    call.enqueue(new Callback<commonModal>() {
                        @Override
                        public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                            progressDialog.dismiss();
                            Log.d("class_url","response "+response.body());
                            if (response.isSuccessful()){
                                // Any successful HTTP response closes the dialog, whatever the
                                // reply text says.
                                mDialog.dismiss();
                                if (response.body().getResponse().equalsIgnoreCase("success")){
                                    Toast.makeText(MarkClassList.this, "Class Added successfully", Toast.LENGTH_SHORT).show();
                                    class_name.setText("");
                                    section_name.setText("");
                                    showClassList();
                                }
                                else if (response.body().getResponse().equalsIgnoreCase("already present")){
                                    Toast.makeText(MarkClassList.this, "Classname already present", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(MarkClassList.this, "Failed to add class", Toast.LENGTH_SHORT).show();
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
        // super.onBackPressed finishes this screen, and callBackClass then opens AcademicList with
        // the same type.
        super.onBackPressed();
        callBackClass();
    }
}
