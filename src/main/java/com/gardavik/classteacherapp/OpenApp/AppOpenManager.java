/*
 * Shows a full-screen ad when the app returns to the foreground, following the visible activity
 * through the activity callbacks. fetchAd fills appOpenAd asynchronously, and onStart uses it up,
 * so a start with nothing loaded only asks for an ad for a later start. For example, the first
 * start requests an ad, the second shows it and clears the field, and the third requests again. As
 * a result, at most every other foreground start shows an ad.
 */
package com.gardavik.classteacherapp.OpenApp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad each time the app comes to the foreground. AppOpenManager_LifecycleAdapter
 * forwards the process's ON_START to onStart.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/3419835294";
    private final Application myApplication;
    private AppOpenAd appOpenAd;
    private Activity currentActivity;

    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        // Registering on the application object sees every activity in the process, so
        // currentActivity follows whichever screen was started or resumed last.
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    void onStart() {
        // A loaded ad is shown once; otherwise the next one is asked for and the app goes on.
        if (appOpenAd != null && currentActivity != null) {
            appOpenAd.show(currentActivity);
            appOpenAd = null;
        } else {
            fetchAd();
        }
    }

    public void fetchAd() {
        // The load uses the application rather than an activity, so the request outlives whichever
        // screen was showing. A failed load is only logged and is not tried again until the next
        // foreground start.
        AppOpenAd.load(myApplication, AD_UNIT_ID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("app_open_ad", loadAdError.getMessage());
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the reference, so destroying a background activity
        // leaves the visible one in place, and a destroyed one is not kept for showing the ad.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
