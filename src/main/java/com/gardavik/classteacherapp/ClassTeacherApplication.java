package com.gardavik.classteacherapp;

import android.app.Application;

import com.gardavik.classteacherapp.OpenApp.AppOpenManager;

import net.gotev.uploadservice.UploadService;

/**
 * Sets the upload service's namespace (it refuses to run without one) and starts the app-open ad.
 */
public class ClassTeacherApplication extends Application {

    AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        UploadService.NAMESPACE = BuildConfig.APPLICATION_ID;
        appOpenManager = new AppOpenManager(this);
    }
}
