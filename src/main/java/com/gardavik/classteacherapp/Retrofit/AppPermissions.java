/*
 * Requests storage access for an activity when it has not been granted yet.
 */
package com.gardavik.classteacherapp.Retrofit;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the storage permission that reading a picked sheet and saving reports need.
 */
public class AppPermissions {

    public static final int STORAGE_REQUEST = 101;

    public static void requestStoragePermission(Activity activity) {
        // Only the read permission is checked, so once it is granted nothing is asked, not even
        // write. Both permissions are requested together, and the answer comes back to the
        // activity's onRequestPermissionsResult with request code 101.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST);
        }
    }
}
