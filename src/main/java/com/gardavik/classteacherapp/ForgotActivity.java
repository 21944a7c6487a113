/*
 * Resets a forgotten password in two steps on one screen. Submitting first checks that the mobile
 * field holds exactly 13 characters. It then locks that field, hides the submit button, shows the
 * OTP box and the password block, and asks the server to send an OTP. The second button checks
 * that both password fields match, then sends the OTP, the mobile number and the new password. A
 * "success" reply opens the login screen. Two separate Show/Hide flags toggle masking on the two
 * password fields.
 */
package com.gardavik.classteacherapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gardavik.classteacherapp.Modal.commonModal;
import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;
import com.gardavik.classteacherapp.Retrofit.CommonClass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotActivity extends AppCompatActivity implements View.OnClickListener {

    EditText email_mobile, password, re_password, otp_code;
    TextView login_btn, get_otp_btn;
    ImageView visibility, re_visibility;
    /**
     * Each flag belongs to one field. "Show" means the text is masked now and the next tap reveals
     * it.
     */
    String str_visible = "Show", str_visible1 = "Show";
    ProgressDialog progressDialog;
    CommonClass commonClass;
    LinearLayout password_set_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        initView();
    }

    public void initView() {
        progressDialog = new ProgressDialog(this);
        commonClass = new CommonClass();
        otp_code = findViewById(R.id.otp_code);
        otp_code.setVisibility(View.GONE);
        get_otp_btn = findViewById(R.id.get_otp_btn);
        // The same button that later disappears is relabelled so the first step reads as a submit.
        get_otp_btn.setText("SUBMIT");
        password_set_layout = findViewById(R.id.password_set_layout);
        email_mobile = findViewById(R.id.email_mobile);
        password = findViewById(R.id.password);
        re_password = findViewById(R.id.re_password);
        login_btn = findViewById(R.id.login_btn);
        visibility = findViewById(R.id.visibility);
        re_visibility = findViewById(R.id.re_visibility);
        password.setTransformationMethod(new PasswordTransformationMethod());
        re_password.setTransformationMethod(new PasswordTransformationMethod());
        login_btn.setOnClickListener(this);
        visibility.setOnClickListener(this);
        re_visibility.setOnClickListener(this);
        get_otp_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_otp_btn:
                if (TextUtils.isEmpty(email_mobile.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Please enter mobile number", Toast.LENGTH_SHORT).show();
                }
                else if (email_mobile.getText().toString().length() != 13) {
                    Toast.makeText(getApplicationContext(), "Please enter mobile number with +91", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabling the field freezes the number the OTP goes to, so the later update
                    // call sends that same number. Hiding get_otp_btn means this branch can run
                    // only once per screen.
                    email_mobile.setEnabled(false);
                    password_set_layout.setVisibility(View.VISIBLE);
                    get_otp_btn.setVisibility(View.GONE);
                    otp_code.setVisibility(View.VISIBLE);
                    sendOTP();
                }
                break;
            case R.id.login_btn:
                callValidation();
                break;
            case R.id.re_visibility:
                if (str_visible1.equalsIgnoreCase("Show")) {
                    str_visible1 = "Hide";
                    re_visibility.setImageResource(R.drawable.visible);
                    // A null transformation method shows the plain text. Assigning a new
                    // PasswordTransformationMethod in the other branch masks it again.
                    re_password.setTransformationMethod(null);

                } else {
                    str_visible1 = "Show";
                    re_visibility.setImageResource(R.drawable.visibility_off);
                    re_password.setTransformationMethod(new PasswordTransformationMethod());
                }
                break;
            case R.id.visibility:
                if (str_visible.equalsIgnoreCase("Show")) {
                    str_visible = "Hide";
                    visibility.setImageResource(R.drawable.visible);
                    password.setTransformationMethod(null);
                } else {
                    str_visible = "Show";
                    visibility.setImageResource(R.drawable.visibility_off);
                    password.setTransformationMethod(new PasswordTransformationMethod());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Checks run in order and stop at the first one that fails, so only one error is shown per
     * tap.
     */
    private void callValidation() {
        if (TextUtils.isEmpty(email_mobile.getText().toString())) {
            email_mobile.setError("Please Enter Email/Mobile");
        } else if (TextUtils.isEmpty(password.getText().toString())) {
            password.setError("Please Enter Password");
        } else if (TextUtils.isEmpty(re_password.getText().toString())) {
            re_password.setError("Please Enter Re-Password");
        } else if (!re_password.getText().toString().equals(password.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Password mismatched", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.show();
            progressDialog.setTitle("Loading....");
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            // Sends the OTP, the mobile number and the new password, in that order, taken from the
            // fields as typed.
            Call<commonModal> call = apiInterface.updateForgotPassword(otp_code.getText().toString(), email_mobile.getText().toString(), password.getText().toString());
            Log.d("get_otp_btn", " for yurk " + call.request().url());
            call.enqueue(new Callback<commonModal>() {
                @Override
                public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                    progressDialog.dismiss();
                    // A non-2xx reply only dismisses the dialog and shows no message. A 2xx reply
                    // splits three ways on the server's response string: "success" goes to login,
                    // "failed" is reported as an OTP mismatch, and any other value as an unknown
                    // number.
                    if (response.isSuccessful()) {
                        Log.d("get_otp_btn", "respone " + response.body().getResponse());
                        if (response.body().getResponse().equals("success")) {
                            Toast.makeText(getApplicationContext(), "Password updated successfully!!!", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            // The login screen starts on top of this one, and this activity is not
                            // finished.
                            startActivity(intent);
                        } else if (response.body().getResponse().equals("failed")) {
                            Toast.makeText(getApplicationContext(), "OTP Mismatched!!!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Mobile number not present", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<commonModal> call, Throwable t) {
                    // Runs on network or conversion errors, where no response was received at all.
                    progressDialog.dismiss();
                    Log.d("get_otp_btn", " error " + t.getMessage());
                    Toast.makeText(getApplicationContext(), "Failed to update password", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void sendOTP() {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<commonModal> call = apiInterface.resentOTP("1", email_mobile.getText().toString());
        call.enqueue(new Callback<commonModal>() {
            @Override
            public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                // The && short-circuits, so the body is read only when the response is 2xx.
                if (response.isSuccessful() && response.body().getResponse().equals("success")) {
                    Toast.makeText(getApplicationContext(), "OTP sent to your mobile", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Failed to send OTP", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<commonModal> call, Throwable t) {
                // A failure here is only logged. The user sees no toast, although the OTP and
                // password fields are already on screen.
                Log.d("get_otp_btn", " error " + t.getMessage());
            }
        });
    }
}
