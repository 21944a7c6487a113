/*
 * Points the shared report form at the session report endpoint, names ShareSessionReport as its
 * share screen and leads back to the session class list.
 */
package com.gardavik.classteacherapp.Session;

import android.content.Intent;

import com.gardavik.classteacherapp.FullDay.DownloadReportActivity;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;

import retrofit2.Call;

/**
 * The report form of DownloadReportActivity for session (morning / evening) attendance.
 */
public class SessionDownloadActivity extends DownloadReportActivity {

    @Override
    protected Call<String> reportCall(ApiInterface apiInterface, String class_section, String institution, String from_date, String to_date,
                                      String from_month, String to_month, String from_year, String to_year, int docval, String parent,
                                      String mobile, String address, String school_id, String year, String present_type, String class_id) {
        // Arguments pass through unchanged in the declared order; choosing the session endpoint is
        // the only decision made here.
        return apiInterface.downloadSessionPDFExcelFromTo(class_section, institution, from_date, to_date, from_month, to_month, from_year,
                to_year, docval, parent, mobile, address, school_id, year, present_type, class_id);
    }

    @Override
    protected Class<?> shareScreen() {
        // The period form hides its monthly report button instead, so only this form names a share
        // screen.
        return ShareSessionReport.class;
    }

    @Override
    public void callMethod() {
        // The year and type extras are forwarded as received; a missing one becomes null in the
        // new intent.
        Intent intent = new Intent(getApplicationContext(), SessionClassList.class);
        intent.putExtra("year", getIntent().getStringExtra("year"));
        intent.putExtra("type", getIntent().getStringExtra("type"));
        startActivity(intent);
    }
}
