/*
 * Lists the students of one class with their marks for a single test and subject, with a checkbox
 * that sets the status flag on every row at once. onCreate copies the intent extras into fields,
 * binds the views, starts an adaptive banner ad and requests the list. The asynchronous callback
 * copies each returned row into specificStudentModals with status false and attaches a
 * SendAdapterSample. After that the checkbox drives updateAdapter, which rewrites every status and
 * swaps in a new adapter over the same list. specificStudentModals is the state shared by the
 * callback, the checkbox handler and each adapter.
 */
package com.gardavik.classteacherapp.MarkEntry;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gardavik.classteacherapp.Adapter.SendAdapterSample;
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

public class SendWhatsapp extends AppCompatActivity {

    ProgressDialog progressDialog;

    CommonClass commonClass;

    /**
     * Filled only by the network callback and empty until then, so updateAdapter does nothing
     * before the student list has arrived.
     */
    List<SpecificStudentModal> specificStudentModals;

    RecyclerView recyclerView;

    /**
     * Copied from the intent extras; the test, class, total marks and subject names go to each
     * adapter, and the ids go into the request.
     */
    String test_id,class_id,class_name,test_name,year,type,total_marks,sub_id,subject_name;

    ImageView back_button;

    CheckBox checkbox;

    AdView mAdview;

    RelativeLayout relativeLayout;

    LinearLayout send_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_send_whatsapp);

        Bundle bundle = getIntent().getExtras();

        // Without extras all these fields stay null, and the nulls go into the request and into
        // each adapter.
        if(bundle!=null) {
            class_id = bundle.getString("class_id");
            test_id = bundle.getString("test_id");
            class_name = bundle.getString("class_name");
            test_name = bundle.getString("test_name");
            year = bundle.getString("year");
            type = bundle.getString("type");
            total_marks = bundle.getString("total_marks");
            sub_id = bundle.getString("sub_id");
            subject_name = bundle.getString("subject_name");
        }

        // Must exist before callStudentList runs, since the callback adds to it and updateAdapter
        // reads it.
        specificStudentModals=new ArrayList<>();

        commonClass=new CommonClass();

        progressDialog = new ProgressDialog(this);

        progressDialog.setMessage("Loading...");

        back_button = findViewById(R.id.back_button);

        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(true);

        checkbox = findViewById(R.id.checkbox);

        send_list = findViewById(R.id.send_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        relativeLayout = findViewById(R.id.relativeLayout);

        mAdview = new AdView(this);
        mAdview.setAdUnitId(getString(R.string.ad_id));
        relativeLayout.addView(mAdview);
        loadBanner();

        callStudentList();

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both branches pass the checked state straight through, so checking selects every student
        // and unchecking clears every one.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean select) {
                if(select) {
                    updateAdapter(select);
                } else {
                    updateAdapter(select);
                }
            }
        });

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

        // Converts the screen width from pixels to dp and truncates it: 1080 px at density 2.75
        // gives 392.7, so the ad is 392 dp wide.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Sets the status of every student to select, then builds a fresh adapter over the same list
     * with the new flag rather than notifying the old one.
     */
    private void updateAdapter(boolean select) {
        // With an empty list, as before the response arrives, nothing changes and no adapter is
        // attached.
        if(specificStudentModals.size()!=0) {
            for (int i = 0; i < specificStudentModals.size(); i++) {
                if (select) {
                    specificStudentModals.get(i).setStatus(true);
                } else {
                    specificStudentModals.get(i).setStatus(false);
                }
            }
            final SendAdapterSample dataAdapter = new SendAdapterSample(SendWhatsapp.this,
                    specificStudentModals,send_list,test_name,class_name,total_marks,subject_name,checkbox,select,recyclerView);
            recyclerView.setAdapter(dataAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Fetches the marks for this class, test and subject, using the value CommonClass returns for
     * "user_id" as the user.
     */
    private void callStudentList() {

        progressDialog.show();

        Call<List<SpecificStudentModal>> call = ApiClient.getApiClient()
                .create(ApiInterface.class)
                .getStudentMarkList(commonClass.getSharedPref(this,"user_id"),class_id,test_id,sub_id);

        Log.d("getting_student_list", " url as " + call.request().url());

        call.enqueue(new Callback<List<SpecificStudentModal>>() {
            @Override
            public void onResponse(Call<List<SpecificStudentModal>> call, Response<List<SpecificStudentModal>> response) {

                progressDialog.dismiss();

                if(response.isSuccessful()) {

                    // An empty body shows the "No student list" toast, while an unsuccessful
                    // response only dismisses the dialog.
                    if(response.body().size()!=0) {
                        if(response.body().size()!=0) {
                            for(int i=0;i<response.body().size();i++) {
                                // Each row is rebuilt from only its sno, name and mark, with
                                // status false, so every student starts unselected.
                                specificStudentModals.add(new SpecificStudentModal(
                                        response.body().get(i).getSno(),response.body().get(i).getStudent_name(),response.body().get(i).getMark(),false
                                ));
                            }
                        }
                        if(specificStudentModals.size()!=0) {
                            final SendAdapterSample dataAdapter = new SendAdapterSample(SendWhatsapp.this,specificStudentModals,send_list,test_name,class_name,total_marks,subject_name,checkbox,false,recyclerView);
                            recyclerView.setAdapter(dataAdapter);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),"No student list",Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void onFailure(Call<List<SpecificStudentModal>> call, Throwable t) {
                // On a network failure the dialog closes and the list stays empty, with no message
                // shown.
                progressDialog.dismiss();
            }
        });

    }

}
