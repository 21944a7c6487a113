/*
 * Shows the free study material for one chapter. It reads class, syllabus, subject and chapter
 * identifiers from the launching Intent and opens the server's content page for that chapter in a
 * JavaScript-enabled WebView. It also loads one native ad that fills two template slots. The back
 * arrow and the system back key both close the activity. The loaded ad is held in a field so
 * onDestroy can release it.
 */
package com.gardavik.classteacherapp.FreePDF;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.gardavik.classteacherapp.Modal.FreePDFModel;
import com.gardavik.classteacherapp.R;
import com.gardavik.classteacherapp.Retrofit.CommonClass;

import java.util.ArrayList;

public class FreePDFActivity extends BaseActivity  implements AppConstant{

    private static final int MY_PERMISSION_REQUEST_CODE = 123;

    ImageView back;
    WebView webView;
    String ClassName;
    String SubjectName;
    String ChapterName;
    String ChapterID;
    String ClassID;
    String SubjectID;
    String SyllabusID;
    String SyllabusName;
    CommonClass commonClass;

    ArrayList<FreePDFModel> freePDFModelArrayList;
    NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_pdf);
        back= findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callMethod();

            }
        });

        Intent intent = getIntent();
        // Only ChapterID affects behaviour here; the other extras are read just for the debug log
        // below. Names use literal keys while IDs use AppConstant keys, so the caller must send
        // both kinds under exactly these keys.
        ChapterID=intent.getStringExtra(EXTRA_CHAPTER_ID);
        ClassName=intent.getStringExtra("ClassName");
        SyllabusName=intent.getStringExtra("SyllabusName");

        SubjectName=intent.getStringExtra("SubjectName");
        ChapterName=intent.getStringExtra("ChapterName");
        SubjectID = intent.getStringExtra(EXTRA_SUBJECT_ID);
        ClassID = intent.getStringExtra(EXTRA_CLASS_ID);
        SyllabusID = intent.getStringExtra(EXTRA_SYLLABUS_ID);

        Log.d("get_syllabus_method"," chapter id "+ChapterID +" chapter name "+ChapterName +" syll name "+SyllabusName +" syl id "+SyllabusID+" sub name "+SubjectName +
                " sub id "+SubjectID +" class id "+ClassID+" class name "+ClassName);
        commonClass =new CommonClass();

        webView= findViewById(R.id.webView);
        WebSettings webSettings=webView.getSettings();
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);

       // A missing ChapterID extra is concatenated as the text "null".
       String URL=Constants.URL_FREE_PDF_CONTENT+"/"+ChapterID+"/";
        // For example, ChapterID "12" loads URL_FREE_PDF_CONTENT followed by "/12/".
        webView.loadUrl(URL);

        freePDFModelArrayList= new ArrayList<>();


        MobileAds.initialize(FreePDFActivity.this);


        AdLoader adLoader = new AdLoader.Builder(FreePDFActivity.this, getString(R.string.ADMOB_ADS_UNIT_ID))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Keeps the ad so onDestroy can destroy it; this callback runs after
                        // loading finishes, which may be well after onCreate has returned.
                        FreePDFActivity.this.nativeAd = nativeAd;
                        // Show the ad.


                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();
                        TemplateView template = findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);



                        // The same NativeAd is bound to a second template, so both slots show one
                        // ad.
                        NativeTemplateStyle styles1 = new
                                NativeTemplateStyle.Builder().build();
                        TemplateView template1 = findViewById(R.id.my_template1);
                        template1.setStyles(styles1);
                        template1.setNativeAd(nativeAd);


                    }
                })
                .build();

        // Loading is asynchronous; if it fails the listener never runs and both templates stay
        // unbound.
        adLoader.loadAd(new AdRequest.Builder().build());

    }
    private void callMethod() {
        finish();
    }
@Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes the activity after the default back handling.
        callMethod();
    }

    @Override
    protected void onDestroy() {
        // Null when no ad has loaded yet.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
