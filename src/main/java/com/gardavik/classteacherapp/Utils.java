/*
 * Writes a report bitmap to the app's cache and opens the system share chooser for it through a
 * content URI.
 */
package com.gardavik.classteacherapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a picture of a report: the bitmap is written as a PNG to the cache and handed to the
 * share sheet through the FileProvider.
 */
public class Utils {

    private static Utils instance;

    /**
     * Created lazily on the first call and reused afterwards; the object holds no state.
     */
    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public void shareImageUri(Bitmap bitmap, Activity activity) {
        // The fixed name means each share overwrites the previous picture.
        File file = new File(activity.getCacheDir(), "attendance_report.png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            Log.d("share_image", " error " + e.getMessage());
            // When writing fails, the share chooser is never opened.
            return;
        }
        // The authority must match the provider declared for the app, and the cache directory must
        // be among that provider's paths, otherwise getUriForFile throws. FullDayTest expects this
        // authority in the shared stream URI.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider.provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the file through the URI without any storage permission of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
