/*
 * Builds the app's home screen, where tappable tiles lead to the attendance and mark features,
 * store pages, a share sheet, and an external link shown behind a full-screen ad. onCreateView
 * starts the Mobile Ads SDK, requests one interstitial ad, and then calls initView, which binds
 * the views, adds two adaptive banner ads and routes every tap to onClick. The feature tiles check
 * a stored user id and open either AcademicList with a type extra or LoginActivity.
 * mInterstitialAd is shared between the ad callbacks and showInterstitial. currentPage and
 * NUM_PAGES are shared between a timer task and a page listener that drive a swiping image banner.
 */
package com.gardavik.classteacherapp.Fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.gardavik.classteacherapp.Adapter.MainBannerImageAdapter;
import com.gardavik.classteacherapp.FullDay.DownloadReportActivity;
import com.gardavik.classteacherapp.FullDay.MarkAttendanceActivity;
import com.gardavik.classteacherapp.LoginActivity;
import com.gardavik.classteacherapp.MarkEntry.AcademicList;
import com.gardavik.classteacherapp.R;
import com.gardavik.classteacherapp.Retrofit.CommonClass;
import com.gardavik.classteacherapp.Session.SessionClassList;
import com.gardavik.classteacherapp.Session.SessionDownloadActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment for the home screen, which also serves as the single click listener for its own tiles.
 */
public class HomeFragment extends Fragment implements View.OnClickListener{

    DrawerLayout drawerLayout;

    /**
     * External page opened by callIntentMethod, either after the interstitial closes or fails to
     * show, or directly when no ad is loaded.
     */
    private static final String URL = "https://books.example/lp/free-specimen-books-school-teachers/";
    LinearLayout full_day_template, morning_aftn_template, install_now, download_template,full_day_click,session_click,period_template,period_click;
    RelativeLayout review_layout,more_apps;
    LinearLayout attendance_template,entry_click;
    Animation animation;
    Toolbar toolbar;
    CommonClass commonClass;
    NavigationView navigationView;
    AdView mAdview,mAdview1;
    RelativeLayout relativeLayout,relativeLayout1;
    /**
     * Index of the next page the banner timer will select, and it is also overwritten when the
     * user picks a page.
     */
    int currentPage = 0;
    /**
     * Page count of the banner, which stays 0 until initMainBanner is given a list.
     */
    int NUM_PAGES = 0;
    ActionBarDrawerToggle toggle;
    ImageView spice_man,share_app;
    /**
     * Null until a load succeeds, and reset to null once the ad is shown or fails to show. loadAd
     * runs only from onCreateView, so after one ad is used, later taps open the link directly
     * until the view is created again.
     */
    private InterstitialAd mInterstitialAd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);

        // The completion listener is empty, and loading does not wait for it, so loadAd and the
        // banners are requested right away.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Loading is asynchronous, and the ad is stored in mInterstitialAd only when onAdLoaded
        // fires. A tap before then falls back to the plain link.
        loadAd();
        initView(view);

        return view;
    }

    /**
     * Binds the layout views, builds the two banner AdViews in code, starts the blink animation on
     * four views and registers this fragment as the click listener for each tappable tile.
     */
    public void initView(View view){
        commonClass = new CommonClass();
        spice_man = view.findViewById(R.id.spice_man);
        spice_man.setOnClickListener(this);
        full_day_template = view.findViewById(R.id.full_day_template);
        morning_aftn_template = view.findViewById(R.id.morning_aftn_template);
        install_now = view.findViewById(R.id.install_now);
        download_template = view.findViewById(R.id.download_template);
        full_day_click = view.findViewById(R.id.full_day_click);
        session_click = view.findViewById(R.id.session_click);
        relativeLayout  = view.findViewById(R.id.relativeLayout);
        relativeLayout1  = view.findViewById(R.id.relativeLayout1);
        period_template  = view.findViewById(R.id.period_template);
        period_click  = view.findViewById(R.id.period_click);
        attendance_template = view.findViewById(R.id.attendance_template);
        entry_click = view.findViewById(R.id.entry_click);
        share_app = view.findViewById(R.id.share_app);
        // These AdViews are created in code so that the ad unit id can be set here and the size
        // can be set in loadBanner before any load.
        mAdview = new AdView(getContext());
        mAdview.setAdUnitId(getString(R.string.ad_id));
        relativeLayout.addView(mAdview);
        mAdview1 = new AdView(getContext());
        mAdview1.setAdUnitId(getString(R.string.ad_id));
        relativeLayout1.addView(mAdview1);
        // This must come after both AdViews exist, because loadBanner dereferences mAdview and
        // mAdview1.
        loadBanner();
        // One Animation instance is shared by all four views, so they blink in step.
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.blinl);
        full_day_click.startAnimation(animation);
        session_click.startAnimation(animation);
        period_click.startAnimation(animation);
        entry_click.startAnimation(animation);
        share_app.setOnClickListener(this);
        review_layout = view.findViewById(R.id.review_layout);
        more_apps = view.findViewById(R.id.more_apps);
        full_day_template.setOnClickListener(this);
        morning_aftn_template.setOnClickListener(this);
        download_template.setOnClickListener(this);
        install_now.setOnClickListener(this);
        period_template.setOnClickListener(this);
        attendance_template.setOnClickListener(this);
        review_layout.setOnClickListener(this);
        more_apps.setOnClickListener(this);
    }

    /**
     * Opens URL with an ACTION_VIEW intent, so the system picks a browser or another handler.
     */
    public void callIntentMethod(){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(URL));
        startActivity(i);
    }

    private void showInterstitial() {
        // Show the ad if it's ready. Otherwise open the link directly.
        if (mInterstitialAd != null) {

            // Showing hands control to the FullScreenContentCallback set in loadAd, and the link
            // opens there on dismissal or failure rather than here.
            mInterstitialAd.show(getActivity());

        }else {
            callIntentMethod();
        }
    }

    /**
     * Requests a single interstitial, and its callbacks keep mInterstitialAd in step with whether
     * an ad is ready to show.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(),"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The ad is stored so that showInterstitial can find it on the next tap of
                // spice_man.
                mInterstitialAd = interstitialAd;
                Log.d("INIT_TAG", "onAdLoaded");
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        callIntentMethod();

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("INIT_TAG", "The ad failed to show.");
                        // The failed ad is dropped so that it is not retried, and the link still
                        // opens, so the tap is not lost.
                        mInterstitialAd = null;
                        callIntentMethod();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Log.d("INIT_TAG", "The ad was shown.");
                    }
                });
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("INIT_TAG", loadAdError.getMessage());
                // With no ad, showInterstitial goes straight to callIntentMethod.
                mInterstitialAd = null;
            }
        });
    }
    /**
     * Gives each banner its own AdRequest and the same adaptive size, then starts both loads.
     */
    private void loadBanner() {
        AdRequest adRequest1 = new AdRequest.Builder().build();
        AdRequest adRequest2 = new AdRequest.Builder().build();
        // Both calls read the same display, so the two sizes are equal, and each must be set
        // before loadAd.
        AdSize adSize = getAdSize();
        AdSize adSize1 = getAdSize();
        mAdview.setAdSize(adSize);
        mAdview1.setAdSize(adSize1);
        mAdview.loadAd(adRequest1);
        mAdview1.loadAd(adRequest2);
    }

    /**
     * Converts the screen width from pixels to dp for an anchored adaptive banner. For example,
     * 1080 px at density 2.75 gives 392.7, which the int cast truncates to 392 dp.
     */
    private AdSize getAdSize() {
        // Requires the fragment to be attached, since getActivity is dereferenced.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);

    }


    /**
     * Fills the pager with images from the list and the banner base URL, links the dot indicator,
     * and advances the page every 5 seconds.
     */
    private void initMainBanner(final ViewPager mPager, final CirclePageIndicator mIndicator, List<String> list) {

        mPager.setAdapter(new MainBannerImageAdapter(getContext(), list,commonClass.getBannerURL()));
        mIndicator.setViewPager(mPager);
        final float density = getResources().getDisplayMetrics().density;
        // The indicator radius is 3 dp, converted to pixels by the screen density.
        mIndicator.setRadius(3 * density);
        NUM_PAGES = list.size();
        // The Handler binds to the looper of the calling thread, so the Timer's background thread
        // posts the page change back to that thread instead of touching the pager itself.
        final Handler handler = new Handler();
        final Runnable update = new Runnable() {
            public void run() {
                // Wraps around at the end. With 3 pages the runnable selects 0, 1 and 2, and then
                // currentPage reaches 3, resets to 0 and starts again.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                // The post-increment selects the current index and leaves currentPage pointing at
                // the next one.
                mPager.setCurrentItem(currentPage++, true);
            }
        };

        // The first tick comes 5000 ms after scheduling, and each tick after that comes every 5000
        // ms.
        Timer swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(update);
            }
        }, 5000, 5000);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A selected page, whether from a manual swipe or from setCurrentItem, is copied
                // into currentPage, which the runnable reads on its next tick.
                currentPage = position;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }

        });
    }



    /**
     * Dispatches on the tapped view id, and ids with no case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.full_day_template:
                // TextUtils.isEmpty is true for both null and an empty string, so a missing stored
                // user id sends the user to LoginActivity instead.
                if(!TextUtils.isEmpty(commonClass.getSharedPref(getContext(),"user_id"))){
                    // The type string tells AcademicList which flow to open, and the values sent
                    // here are full, session, mark and period.
                    callAcademicMethod("full");
                }else {
                    startActivity(new Intent(getContext(),LoginActivity.class));
                }
                break;

            case R.id.morning_aftn_template:
                if(!TextUtils.isEmpty(commonClass.getSharedPref(getContext(),"user_id"))){
                    callAcademicMethod("session");
                }else {
                    startActivity(new Intent(getContext(),LoginActivity.class));
                }
                break;

            // install_now and download_template open the same store page through callDownload.
            case R.id.install_now:
                callDownload();
                break;

            case R.id.download_template:
                callDownload();
                break;

            case R.id.spice_man:
                // Shows the interstitial if one is loaded, and the link opens after the ad is
                // dismissed.
                showInterstitial();
                break;

            case R.id.more_apps:
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setData(Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
                startActivity(intent1);
                break;

            case R.id.share_app:
                // The share text comes from a string resource, so it is converted to a String for
                // the extra.
                String share = String.valueOf(getText(R.string.share_app));
                Log.d("getting_str", " as " + share);
                Intent launch = new Intent();
                launch.setAction(Intent.ACTION_SEND);
                launch.setType("text/plain");
                launch.putExtra(Intent.EXTRA_TEXT, share);
                // The chooser asks the user to pick the target app each time rather than using a
                // saved default.
                startActivity(Intent.createChooser(launch, "Share to"));
                break;

            case R.id.review_layout:
                Intent intent3 = new Intent(Intent.ACTION_VIEW);
                intent3.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.gardavik.classteacherapp"));
                startActivity(intent3);
                break;

            case R.id.attendance_template:
                if(!TextUtils.isEmpty(commonClass.getSharedPref(getContext(),"user_id"))){
                    callAcademicMethod("mark");
                }else {
                    startActivity(new Intent(getContext(),LoginActivity.class));
                }
                break;

            case R.id.period_template:
                if(!TextUtils.isEmpty(commonClass.getSharedPref(getContext(),"user_id"))){
                    callAcademicMethod("period");
                }else {
                    startActivity(new Intent(getContext(),LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Starts AcademicList and puts the given type under the "type" extra key.
     */
    public void callAcademicMethod(String type){
        Intent intent = new Intent(getContext(), AcademicList.class);
        intent.putExtra("type",type);
        startActivity(intent);
    }

    /**
     * Opens a store listing with ACTION_VIEW, which leaves the app.
     */
    public void callDownload(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.sara.gardavik"));
        startActivity(intent);
    }

    /**
     * Shows a two-option dialog whose buttons start an attendance or report activity chosen by
     * type, which is compared case-insensitively to fullDay or session. For any other type, both
     * buttons only dismiss the dialog.
     */
    private void callAlertDialog(String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.option_dialog, null);

        ImageView back_button = view.findViewById(R.id.back_button);
        TextView mark_attendance = view.findViewById(R.id.mark_attendance);
        TextView download_report = view.findViewById(R.id.download_report);
        builder.setView(view);
        AlertDialog mDialog = builder.create();
        // Because the dialog is not cancelable, back presses and outside taps do not close it, so
        // only its three buttons do.
        mDialog.setCancelable(false);
        mDialog.show();

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        mark_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the new activity starts, so it does not remain on
                // screen when the user returns.
                mDialog.dismiss();
                if(type.equalsIgnoreCase("fullDay")){
                    Intent intent = new Intent(getContext(), MarkAttendanceActivity.class);
                    getContext().startActivity(intent);
                }else if(type.equalsIgnoreCase("session")){
                    Intent intent = new Intent(getContext(), SessionClassList.class);
                    getContext().startActivity(intent);
                }

            }
        });

        download_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // This check matches mark_attendance: fullDay opens the full-day report, and
                // session opens the session download screen.
                if(type.equalsIgnoreCase("fullDay")){
                    Intent intent = new Intent(getContext(), DownloadReportActivity.class);
                    getContext().startActivity(intent);
                }else if(type.equalsIgnoreCase("session")){
                    Intent intent = new Intent(getContext(), SessionDownloadActivity.class);
                    getContext().startActivity(intent);
                }

            }
        });
    }

}
