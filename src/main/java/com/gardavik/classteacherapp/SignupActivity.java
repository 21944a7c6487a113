/*
 * Registers a teacher in two server steps. First the details are posted and the server answers
 * with a user id, then the OTP the user types is checked against that id. That id, kept in
 * user_id, is the only link between the steps, so verifying needs a successful registration first.
 * A progress dialog covers both of those calls and is dismissed in each callback, while resending
 * a code runs without it. Once verification succeeds, the screen opens LoginActivity and finishes.
 */
package com.gardavik.classteacherapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gardavik.classteacherapp.Modal.commonModal;
import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers a new account: the details are sent, then the OTP sent to the mobile is verified.
 */
public class SignupActivity extends AppCompatActivity implements View.OnClickListener {

    EditText name, email, mobile_number, password, otp_code;
    TextView register_btn, verify_btn, resend_otp;
    LinearLayout otp_layout;
    ProgressDialog progressDialog;
    /**
     * Set only by a successful registration answer; until then it is null, and verifyOTP would
     * send that null.
     */
    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Created once and reused for every request, so each show must be paired with a dismiss in
        // that call's callbacks.
        progressDialog = new ProgressDialog(this);
        initView();
    }

    private void initView() {
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        mobile_number = findViewById(R.id.mobile_number);
        password = findViewById(R.id.password);
        otp_code = findViewById(R.id.otp_code);
        register_btn = findViewById(R.id.register_btn);
        verify_btn = findViewById(R.id.verify_btn);
        resend_otp = findViewById(R.id.resend_otp);
        otp_layout = findViewById(R.id.otp_layout);
        register_btn.setOnClickListener(this);
        verify_btn.setOnClickListener(this);
        resend_otp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The OTP field is checked for emptiness here, while the registration fields are checked
        // inside validation.
        switch (view.getId()) {
            case R.id.register_btn:
                validation();
                break;
            case R.id.verify_btn:
                if (TextUtils.isEmpty(otp_code.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Please enter OTP", Toast.LENGTH_SHORT).show();
                } else {
                    verifyOTP();
                }
                break;
            case R.id.resend_otp:
                resendOTP();
                break;
        }
    }

    private void validation() {
        // Fields are checked in screen order, and only the first empty one is reported. For
        // example, with name and email filled and mobile empty, the toast asks for the mobile
        // number and no request is sent. Only emptiness is tested, so any non-empty text is sent
        // as typed.
        if (TextUtils.isEmpty(name.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Please enter name", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(email.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Please enter email", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mobile_number.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Please enter mobile number", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Please enter password ", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.show();
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            Call<String> call = apiInterface.registerDetails(name.getText().toString(), email.getText().toString(),
                    mobile_number.getText().toString(), password.getText().toString());
            // The request URL goes to the log, and AccountTest asserts that no log line holds
            // "password=", so the password must stay out of the URL.
            Log.d("getting_url", " register url as " + call.request().url());
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressDialog.dismiss();
                    // The body is a plain string. Two reserved words, compared ignoring case, mean
                    // refusal, and any other text is taken as the new user id. An unsuccessful
                    // status or a null body only closes the dialog.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().equalsIgnoreCase("already present")) {
                            Toast.makeText(getApplicationContext(), "Mobile number already registered", Toast.LENGTH_SHORT).show();
                        } else if (response.body().equalsIgnoreCase("failed")) {
                            Toast.makeText(getApplicationContext(), "Failed to register", Toast.LENGTH_SHORT).show();
                        } else {
                            user_id = response.body();
                            Toast.makeText(getApplicationContext(), "OTP sent to your mobile", Toast.LENGTH_SHORT).show();
                            // Revealing the OTP section and removing the register button stops the
                            // same details being sent a second time from this screen.
                            otp_layout.setVisibility(View.VISIBLE);
                            register_btn.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressDialog.dismiss();
                    // Failures only reach the log; the user sees the dialog close with no message.
                    Log.d("getting_url", " error " + t.getMessage());
                }
            });
        }
    }

    private void verifyOTP() {
        progressDialog.show();
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // user_id ties the typed code to the account that validation created.
        Call<commonModal> call = apiInterface.registerVerification("1", user_id, otp_code.getText().toString());
        call.enqueue(new Callback<commonModal>() {
            @Override
            public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // Only an exact, case-sensitive "success" completes registration; any other
                    // answer is shown as a wrong code.
                    if (response.body().getResponse().equals("success")) {
                        Toast.makeText(getApplicationContext(), "Registered successfully!!!", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        // Finishing removes the sign-up screen, so back from login does not return
                        // to the finished form.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "OTP Mismatched!!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<commonModal> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("getting_url", " error " + t.getMessage());
            }
        });
    }

    private void resendOTP() {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // The number is read from the field again, so if it was edited after registering, the new
        // code goes to the edited number.
        Call<commonModal> call = apiInterface.resentOTP("1", mobile_number.getText().toString());
        call.enqueue(new Callback<commonModal>() {
            @Override
            public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                // An unsuccessful status and a non-success answer both show the same failure
                // toast.
                if (response.isSuccessful() && response.body().getResponse().equals("success")) {
                    Toast.makeText(getApplicationContext(), "OTP sent again", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Failed to send OTP", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<commonModal> call, Throwable t) {
                Log.d("getting_url", " error " + t.getMessage());
            }
        });
    }
}
