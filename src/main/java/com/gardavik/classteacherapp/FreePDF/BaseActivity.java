/*
 * Base activity that builds one progress dialog per activity in onCreate and lets subclasses show
 * and hide it around slow work.
 */
package com.gardavik.classteacherapp.FreePDF;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity  extends AppCompatActivity  {
private AlertDialog alertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built before any subclass code runs, so showpDialog and hidepDialog must
        // not be called until super.onCreate has returned.
        alertDialog = new SpotsDialog.Builder()
                .setContext(this)
                .build();
        alertDialog.getWindow().setGravity(Gravity.CENTER);

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets only the dialog's own layout show, centred by the
        // gravity set above.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



    }
    public  void showpDialog(){
        alertDialog.show();
    }

    public  void hidepDialog(){
        alertDialog.dismiss();
    }
}
