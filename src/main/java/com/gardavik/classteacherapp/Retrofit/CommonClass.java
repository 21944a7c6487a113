package com.gardavik.classteacherapp.Retrofit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class CommonClass {

    public void putSharedPref(Context context, String file, String value)
    {
        SharedPreferences pref = context.getSharedPreferences(file, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(file, value);
        editor.apply();
        editor.commit();
    }

    public String getSharedPref(Context context, String getvalue)
    {
        SharedPreferences pref = context.getSharedPreferences(getvalue, Activity.MODE_PRIVATE);
        return pref.getString(getvalue, null);
    }


    // The server's address; the system property "classteacher.server" points a run or a test elsewhere.
    public static String server() {
        return System.getProperty("classteacher.server", "https://school-attendance.example/");
    }

    public String commonURL() {
        //   fill your folder path here
        return server() + "demo/attendance/";
    }

    public String excelFilePath() {
        //   fill your folder path here
        return server() + "demo/attendance/report/";
    }

    public String getBannerURL()
    {
        return "https://www.school-attendance.example/uploads/";
    }

    public String getPrivacy() {
        //   fill your folder path here
        return server();
    }

    public String uploadExcel() {
        //   fill your folder path here
        return server() + "demo/attendance/save_excel_file.php";
    }

}
