/*
 * Screen for viewing and entering the marks of one class for one test and subject. onCreate reads
 * the intent extras, then initView binds the views and fills the hint and header texts. It also
 * starts a banner ad, registers this activity as the click listener for four buttons and requests
 * the student list. The asynchronous callback replaces specificStudentModalList with the response
 * body and hands it, together with the buttons, scroll view, ids and names, to a MarkEntryAdapter.
 * Leaving by the back arrow or the system back key goes through callBackMethod, which reopens
 * EnterMarkList with the class and test details and finishes this screen.
 */
package com.gardavik.classteacherapp.MarkEntry;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gardavik.classteacherapp.Adapter.MarkEntryAdapter;
import com.gardavik.classteacherapp.Modal.SpecificStudentModal;
import com.gardavik.classteacherapp.R;
import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;
import com.gardavik.classteacherapp.Retrofit.CommonClass;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentMarkList extends AppCompatActivity implements View.OnClickListener {

    ProgressDialog progressDialog;

    CommonClass commonClass;

    /**
     * Filled from the intent extras; the ids pick the marks to fetch and the names label the
     * screen.
     */
    String class_id, test_id, class_name, test_name, year, type, total_marks, sub_id,subject_name;

    TextView header_title, mark_details, tag_hint, submit_mark,send_whatsapp,download_report;

    ImageView back_button;

    RecyclerView studentNameRV;

    /**
     * Starts as an empty list in initView and is replaced by the response body, so the submit
     * handler reads whatever the last response gave.
     */
    List<SpecificStudentModal> specificStudentModalList;

    RelativeLayout my_template;

    AdView mAdview;

    ScrollView nestedScroll;

    int main_count=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_student_mark_entry);

        Bundle bundle = getIntent().getExtras();

        // Without extras every field stays null, and the header then reads "null ( null )".
        if (bundle != null) {

            class_id = bundle.getString("class_id");
            test_id = bundle.getString("test_id");
            class_name = bundle.getString("class_name");
            test_name = bundle.getString("test_name");
            year = bundle.getString("year");
            type = bundle.getString("type");
            total_marks = bundle.getString("total_marks");
            sub_id =bundle.getString("sub_id");
            subject_name=bundle.getString("subject_name");

        }

        progressDialog = new ProgressDialog(this);

        progressDialog.setMessage("Loading....");

        initView();

    }

    private void initView() {
        commonClass = new CommonClass();

        tag_hint = findViewById(R.id.tag_hint);

        // Html.fromHtml turns the font tags into colored spans, so "marks", "Ab" and "Na" show in
        // red, and the runs of spaces keep the three instructions apart on one line.
        tag_hint.setText(Html.fromHtml("Enter <font color='red'>marks</font> in text box ;        " +
                     "Enter <font color='red'>Ab</font> for absent;       enter <font color='red'>Na</font> for not applicable"), TextView.BufferType.SPANNABLE);

        header_title = findViewById(R.id.header_title);

        send_whatsapp=findViewById(R.id.send_whatsapp);

        download_report = findViewById(R.id.download_report);

        nestedScroll = findViewById(R.id.nestedScroll);

        submit_mark = findViewById(R.id.submit_mark);

        back_button = findViewById(R.id.back_button);

        studentNameRV = findViewById(R.id.studentNameRV);

        // With test_name "Unit Test 1" and class_name "7A", the title reads "Unit Test 1 ( 7A )";
        // the line below reads, for example, "Maths ( 50 Marks )".
        header_title.setText(test_name + " ( " + class_name + " )");

        specificStudentModalList = new ArrayList<>();

        mark_details = findViewById(R.id.mark_details);

        mark_details.setText(subject_name+ " ( " + total_marks + " Marks )");

        my_template = findViewById(R.id.my_template);

        mAdview = new AdView(this);
        mAdview.setAdUnitId(getString(R.string.ad_id));
        my_template.addView(mAdview);
        loadBanner();

        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 1);

        studentNameRV.setLayoutManager(manager);

        submit_mark.setOnClickListener(this);

        back_button.setOnClickListener(this);

        send_whatsapp.setOnClickListener(this);

        download_report.setOnClickListener(this);

        callStudentList();
    }

    private void loadBanner() {

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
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

        // Screen width in dp, truncated: 720 px at density 2.0 gives exactly 360 dp, while 1080 px
        // at 2.75 gives 392.7 and becomes 392.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void callStudentList() {

        progressDialog.show();

        // Requests marks for this class, test and subject, using the value CommonClass returns for
        // "user_id" as the user.
        Call<List<SpecificStudentModal>> call = ApiClient.getApiClient()
                .create(ApiInterface.class)
                .getStudentMarkList(commonClass.getSharedPref(getApplicationContext(),"user_id"),class_id,test_id,sub_id);

        Log.d("getting_student_list", " url as " + call.request().url());

        call.enqueue(new Callback<List<SpecificStudentModal>>() {
            @Override
            public void onResponse(Call<List<SpecificStudentModal>> call, Response<List<SpecificStudentModal>> response) {

                progressDialog.dismiss();

                if(response.isSuccessful()) {

                    // An empty body shows the "No student list" toast, while an unsuccessful
                    // response only dismisses the dialog.
                    if(response.body().size()!=0) {
                        // The list reference is replaced, not filled, so from here on this
                        // activity and the adapter hold the same list object.
                        specificStudentModalList=response.body();
                        if(specificStudentModalList.size()!=0) {
                            // The adapter receives the activity both as context and as itself,
                            // plus the download, send and submit buttons, the recycler and scroll
                            // views, and the ids and names of this test.
                            MarkEntryAdapter dataAdapter = new MarkEntryAdapter(StudentMarkList.this,StudentMarkList.this,specificStudentModalList,download_report,
                                    send_whatsapp,submit_mark,class_id,sub_id,test_id,studentNameRV,nestedScroll,class_name,subject_name,total_marks,year,test_name);
                            studentNameRV.setAdapter(dataAdapter);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),"No student list",Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void onFailure(Call<List<SpecificStudentModal>> call, Throwable t) {
                // On failure the dialog closes and the list stays as it was, empty on the first
                // load, with no message shown.
                progressDialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                callBackMethod();
                break;
            case R.id.submit_mark:
               // initView sets the list to an empty list, so a submit click before the response
               // arrives logs nothing.
               if(specificStudentModalList.size()!=0) {
                   Log.d("getting_spc_items" , " size as " + specificStudentModalList.size());
               }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first, then callBackMethod opens EnterMarkList. The back
        // arrow opens EnterMarkList and finishes this screen too.
        super.onBackPressed();
        callBackMethod();
    }

    /**
     * The class id travels under the key "sno" rather than "class_id", and finish closes this
     * screen once EnterMarkList has been started.
     */
    private void callBackMethod() {
        Intent intent = new Intent(getApplicationContext(), EnterMarkList.class);

        intent.putExtra("sno",class_id);
        intent.putExtra("year",year);
        intent.putExtra("type",type);
        intent.putExtra("class_name", class_name);
        intent.putExtra("test_name",test_name);
        startActivity(intent);
        finish();
    }

}
