/*
 * Adapts the shared report form to period attendance: the filled-in range and options go to the
 * period report endpoint, and the form leads back to the period class list. The monthly-report
 * button is hidden, while the overrides choose the call and the next screen.
 */
package com.gardavik.classteacherapp.Period;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gardavik.classteacherapp.FullDay.DownloadReportActivity;
import com.gardavik.classteacherapp.R;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;

import retrofit2.Call;

/**
 * The report form of DownloadReportActivity for period attendance. Periods have no monthly share
 * screen, so its button is hidden.
 */
public class PeriodDownloadList extends DownloadReportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.monthly_report).setVisibility(View.GONE);
    }

    @Override
    protected Call<String> reportCall(ApiInterface apiInterface, String class_section, String institution, String from_date, String to_date,
                                      String from_month, String to_month, String from_year, String to_year, int docval, String parent,
                                      String mobile, String address, String school_id, String year, String present_type, String class_id) {
        // Every argument passes through unchanged in the declared order; only the endpoint differs
        // from the session form's override.
        return apiInterface.downloadPeriodPDFExcelFromTo(class_section, institution, from_date, to_date, from_month, to_month, from_year,
                to_year, docval, parent, mobile, address, school_id, year, present_type, class_id);
    }

    @Override
    public void callMethod() {
        // The year and type extras this screen was started with are forwarded unchanged; a missing
        // extra travels on as null.
        Intent intent = new Intent(getApplicationContext(), PeriodClassList.class);
        intent.putExtra("year", getIntent().getStringExtra("year"));
        intent.putExtra("type", getIntent().getStringExtra("type"));
        startActivity(intent);
    }
}
