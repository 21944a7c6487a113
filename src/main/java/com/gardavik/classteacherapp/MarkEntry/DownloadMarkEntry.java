/*
 * Asks the server to build a mark list report for the class, test and subject passed in the intent
 * extras, then downloads the returned file with DownloadManager and opens it when the download
 * finishes. A tap on download_list shows a progress dialog and runs callValidation, which requires
 * an institution name before callDownloadManager sends the request together with the checkbox
 * options. The reply is a file name. It is appended to commonClass.excelFilePath() to form the
 * download URL and is also used as the name of the file saved in the public Downloads folder. A
 * completion broadcast leads to openDownloadedAttachment, which checks the download status and
 * launches a viewer. A native ad fills the template view, and both the ad and the receiver are
 * released in onDestroy.
 */
package com.gardavik.classteacherapp.MarkEntry;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.gardavik.classteacherapp.R;
import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;
import com.gardavik.classteacherapp.Retrofit.AppPermissions;
import com.gardavik.classteacherapp.Retrofit.CommonClass;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadMarkEntry extends AppCompatActivity implements View.OnClickListener {


    ImageView back_button;
    /**
     * class_id, test_id and sub_id select the report in callDownloadManager; all of these fields
     * stay null when the intent has no extras.
     */
    String class_id, test_id, class_name, test_name, year, type,
            total_marks, sub_id,
            subject_name;
    EditText institution_name;

    CheckBox convert_10_points, convert_100_points, include_grading;
    ProgressDialog progressDialog;
    TextView download_list;
    NativeAd nativeAd;
    /**
     * Tracks whether the completion receiver was registered, so it is registered once and
     * unregistered only when it was registered.
     */
    boolean receiver_registered;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_mark);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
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

        initView();

        // include_grading is enabled while at least one conversion box is checked. For example,
        // with 10 checked and 100 unchecked, unchecking 10 finds 100 unchecked and disables
        // grading.
        convert_10_points.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    include_grading.setEnabled(true);
                } else {
                    if (convert_100_points.isChecked()) {
                        include_grading.setEnabled(true);
                    } else {
                        include_grading.setEnabled(false);
                    }
                }
            }
        });


        // This mirrors the 10-point listener, so the grading rule holds whichever box changes.
        convert_100_points.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    include_grading.setEnabled(true);
                } else {
                    if (convert_10_points.isChecked()) {
                        include_grading.setEnabled(true);
                    } else {
                        include_grading.setEnabled(false);
                    }
                }
            }
        });


        MobileAds.initialize(this);
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // The loaded ad is kept so onDestroy can destroy it.
                        DownloadMarkEntry.this.nativeAd = nativeAd;
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();
                        TemplateView template = findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());


    }





    private void initView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Downloading");
        back_button = findViewById(R.id.back_button);
        institution_name = findViewById(R.id.institution_name);
        convert_10_points = findViewById(R.id.convert_10_points);
        convert_100_points = findViewById(R.id.convert_100_points);
        include_grading = findViewById(R.id.include_grading);
        download_list = findViewById(R.id.download_list);
        download_list.setOnClickListener(this);
        back_button.setOnClickListener(this);


        // Storage permission is requested at startup because the report is saved to the public
        // Downloads directory.
        AppPermissions.requestStoragePermission(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered only if it was registered, because unregistering an unknown
        // receiver throws IllegalArgumentException.
        if (receiver_registered) {
            unregisterReceiver(attachmentDownloadCompleteReceive);
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {


            case R.id.back_button:
                finish();
                break;

            case R.id.download_list:
                // The dialog is shown before validation, so every path below must dismiss it,
                // including the empty-name path.
                progressDialog.show();
                callValidation();
                break;

        }
    }


    private void callValidation() {
        // An empty institution name stops the request and marks the field with an error.
        if (TextUtils.isEmpty(institution_name.getText().toString())) {
            progressDialog.dismiss();
            institution_name.setError("Enter institute name");
        } else {
            callDownloadManager();
        }
    }


    private void callDownloadManager() {
        // Each option is sent as a fixed flag string when its box is checked and as null
        // otherwise. include_grade reads isChecked only, whether or not the box is enabled.
        String convert_ten = null, convert_hundred = null, include_grade = null;
        if (convert_10_points.isChecked()) {
            convert_ten = "convert_10";
        }
        if (convert_100_points.isChecked()) {
            convert_hundred = "convert_100";
        }
        if (include_grading.isChecked()) {
            include_grade = "select_grade";
        }

        CommonClass commonClass = new CommonClass();


        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        // Arguments go in this order: user_id from shared preferences, the class, test and subject
        // ids, the institution name, and then the three option flags.
        Call<String> call = apiInterface.getMarkList
                (commonClass.getSharedPref(getApplicationContext(), "user_id"),
                        class_id,
                        test_id,
                        sub_id,
                        institution_name.getText().toString(),
                        convert_ten,
                        convert_hundred,
                        include_grade);

        Log.d("get_download_url", " url as " + call.request().url());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // The reply body is a file name. It is joined to the base path to build the
                    // download URL and reused below as the saved file's name.
                    String url = commonClass.excelFilePath()+response.body();
                    String file_name = response.body();
                    Log.d("image_download_opt", " name as " + file_name+"  url  "+url);
                    DownloadManager downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(url);
                    // Registered once, before the first enqueue, so a completion broadcast cannot
                    // arrive before a receiver is listening; released at destroy.
                    if (!receiver_registered) {
                        registerReceiver(attachmentDownloadCompleteReceive, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                        receiver_registered = true;
                    }
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // The MIME type is guessed from the URL's extension and may be null when no
                    // type is mapped.
                    request.setMimeType(getMimeType(uri.toString()));
                    request.setTitle("Mark List Report");
                    request.setDescription("Downloading");
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                    // The file is saved under the public Downloads folder with the server's file
                    // name, and the system notification shows the download's progress.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/" + file_name);
                    downloadmanager.enqueue(request);
                    callAlert();
                } else {
                    Toast.makeText(getApplicationContext(), "Failed to download mark list", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Failed to download mark list", Toast.LENGTH_SHORT).show();

            }
        });

    }


    /**
     * Re-shows the progress dialog with a new message while DownloadManager works in the
     * background, and dismisses it after three seconds without holding the main thread.
     */
    private void callAlert() {
        Log.d("getting_download"," call methhod");
        progressDialog.show();
        progressDialog.setMessage("Downloading ....");

        new Handler().postDelayed(new Runnable() {

            public void run() {
                Log.d("getting_download"," run ");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("getting_download"," try thread ");
                        progressDialog.dismiss();
                    }
                });

            }
        }, 3000);

    }


    /**
     * Returns the MIME type mapped to the URL's file extension, or null when no mapping exists.
     */
    private String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = null;
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }


    /**
     * Listens for DownloadManager completions and passes the finished download's id on to be
     * opened.
     */
    BroadcastReceiver attachmentDownloadCompleteReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                openDownloadedAttachment(context, downloadId);
            }
        }
    };

    /**
     * Looks up the download by id and opens the file only if its status is successful and it has a
     * local URI; a failed or missing download opens nothing.
     */
    private void openDownloadedAttachment(final Context context, final long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // moveToFirst is false when no row matches the id, and the cursor is closed in either
        // case.
        if (cursor.moveToFirst()) {
            int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String downloadLocalUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String downloadMimeType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
            if ((downloadStatus == DownloadManager.STATUS_SUCCESSFUL) && downloadLocalUri != null) {
                openDownloadedAttachment(context, Uri.parse(downloadLocalUri), downloadMimeType);
            }
        }
        cursor.close();
    }


    private void openDownloadedAttachment(final Context context, Uri attachmentUri, final String attachmentMimeType) {
        if (attachmentUri != null) {
            // Get Content Uri.
            if (ContentResolver.SCHEME_FILE.equals(attachmentUri.getScheme())) {
                // FileUri - Convert it to contentUri.
                File file = new File(attachmentUri.getPath());
                // getUriForFile needs a FileProvider declared with this exact authority and a path
                // covering the file, or it throws IllegalArgumentException.
                attachmentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider.provider", file);
            }

            Intent openAttachmentIntent = new Intent(Intent.ACTION_VIEW);
            openAttachmentIntent.setDataAndType(attachmentUri, attachmentMimeType);
            // The read grant lets the receiving viewer open a content URI it would otherwise have
            // no access to.
            openAttachmentIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(openAttachmentIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "unable to open this file", Toast.LENGTH_LONG).show();
            }
        }
    }




}
