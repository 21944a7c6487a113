/*
 * Logs a user in with mobile or email and a password. On success it saves the server's reply as
 * user_id and opens the main navigation screen. Other buttons open the forgot-password and signup
 * screens or toggle password masking. Validation runs before any request is made. The progress
 * dialog shown before the call is dismissed in both the response and the failure callbacks.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;
import com.gardavik.classteacherapp.Retrofit.CommonClass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    EditText email_mobile, password;
    ImageView visibility;
    TextView forgot_password, login_btn, register_btn;
    CommonClass commonClass;
    /**
     * "Show" means the password is masked now, and the next tap on the eye icon reveals it.
     */
    String str_visible = "Show";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        progressDialog = new ProgressDialog(this);
        commonClass = new CommonClass();
        initView();
    }

    private void initView() {
        email_mobile = findViewById(R.id.email_mobile);
        password = findViewById(R.id.password);
        visibility=findViewById(R.id.visibility);
        forgot_password = findViewById(R.id.forgot_password);
        login_btn = findViewById(R.id.login_btn);
        register_btn = findViewById(R.id.register_btn);
        password.setTransformationMethod(new PasswordTransformationMethod());
        forgot_password.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        visibility.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
            case R.id.forgot_password:
                // Forgot-password and signup screens start on top, so back returns here.
                startActivity(new Intent(getApplicationContext(), ForgotActivity.class));
                break;
            case R.id.login_btn:
                validation();
                break;
            case R.id.register_btn:
                startActivity(new Intent(getApplicationContext(), SignupActivity.class));
                break;
        }
    }

    /**
     * Empty fields stop with a toast and no request is sent. Nothing is trimmed, so a field
     * holding only spaces passes this check.
     */
    private void validation() {
        if (TextUtils.isEmpty(email_mobile.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Please enter mobile or email", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Please enter password ", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.show();
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            // The reply is read as a plain string, not a JSON model, so the whole body is the
            // result.
            Call<String> call = apiInterface.loginDetails(email_mobile.getText().toString(), password.getText().toString());
            Log.d("getting_url", " login url as " + call.request().url());
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressDialog.dismiss();
                    Log.d("getting_url", "response as " + response.body());
                    // Retrofit gives a null body for non-2xx responses, so a server error is
                    // reported as a failed login.
                    if(response.body() == null)
                    {
                        Toast.makeText(getApplicationContext(), "Failed to login", Toast.LENGTH_SHORT).show();
                    }
                    else if(response.body().equalsIgnoreCase("failed"))
                    {
                        Toast.makeText(getApplicationContext(), "Username or password not present", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Logged in successfully!!!", Toast.LENGTH_SHORT).show();
                        // LoginActivity.this is passed as the context for CommonClass to write the
                        // preference.
                        commonClass.putSharedPref(LoginActivity.this,"user_id",response.body());
                        Intent intent = new Intent(getApplicationContext(), NavigationLayout.class);
                        // LoginActivity is not finished, so it stays on the back stack beneath the
                        // navigation screen.
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Dismissing the dialog here too means a network error never leaves the
                    // spinner showing.
                    progressDialog.dismiss();
                    Log.d("getting_url", " error " + t.getMessage());
                    Toast.makeText(getApplicationContext(), "Failed to login", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }
}
