/*
 * Hosts the home fragment in a navigation drawer, which is opened from the toolbar toggle, and
 * answers each drawer pick by starting another screen or by fetching the privacy text from the
 * server. onCreate wires the drawer, toolbar and listener before any pick can arrive.
 * onNavigationItemSelected then routes each pick, and onBackPressed closes an open drawer before
 * it leaves the screen. The privacy text is requested again on every pick and is never cached.
 */
package com.gardavik.classteacherapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.gardavik.classteacherapp.Fragments.HomeFragment;
import com.gardavik.classteacherapp.Modal.PrivacyModal;
import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;
import com.google.android.material.navigation.NavigationView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: HomeFragment in a drawer whose entries open the Amazon links and the privacy policy.
 */
public class NavigationLayout extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawerLayout;
    Toolbar toolbar;
    NavigationView navigationView;
    ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        navigationView = findViewById(R.id.nav_view);
        setSupportActionBar(toolbar);
        // The two string ids serve as the accessibility descriptions for opening and closing the
        // drawer, and the toggle also draws the drawer icon in the toolbar.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        // Called after the listener is added, so the icon matches whether the drawer is currently
        // open or closed.
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // On recreation the fragment manager restores HomeFragment itself; replacing it again
        // would build a fresh copy and throw away the restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        // Any other item only closes the drawer, and returning true still marks the tapped item as
        // selected.
        switch (item.getItemId()) {
            case R.id.nav_amazon:
                startActivity(new Intent(getApplicationContext(), AmazonLinks.class));
                break;
            case R.id.nav_privacy:
                getPrivacyPolicy();
                break;
        }
        return true;
    }

    private void getPrivacyPolicy() {
        ApiInterface apiInterface = ApiClient.getMainRetrofit().create(ApiInterface.class);
        Call<PrivacyModal> call = apiInterface.getPrivacyPolicy("1");
        call.enqueue(new Callback<PrivacyModal>() {
            @Override
            public void onResponse(Call<PrivacyModal> call, Response<PrivacyModal> response) {
                // An unsuccessful status or a null body shows nothing. The content is parsed as
                // HTML, so its markup shows as styled text.
                if (response.isSuccessful() && response.body() != null) {
                    new AlertDialog.Builder(NavigationLayout.this)
                            .setTitle("Privacy Policy")
                            .setMessage(Html.fromHtml(response.body().getP_content()))
                            .setPositiveButton("OK", null)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<PrivacyModal> call, Throwable t) {
                // A network failure only reaches the log, so the tap gets no visible answer.
                Log.d("privacy_policy", " error " + t.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the screen only when the drawer is already
        // shut.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
