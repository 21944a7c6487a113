/*
 * Shows a screen of five image links and a back arrow. Tapping an image opens a fixed URL in
 * whatever app handles a view intent, and the back arrow closes the screen. onCreate fills the
 * five URL fields before initView registers the listeners, so the strings are already set when any
 * click arrives. A single onClick picks the matching URL by view id and passes it to callAmazon.
 */
package com.gardavik.classteacherapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class AmazonLinks extends AppCompatActivity implements View.OnClickListener {

    ImageView  back_arrow,link_1,link_2,link_3,link_4,link_5;
    String str_link1,str_link2,str_link3,str_link4,str_link5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amazon);
        // The URL fields pair by number with the views: link_1 opens str_link1, and so on up to
        // link_5 with str_link5.
        str_link5 = "https://www.amazon.in/tryab?tag=YOUR_ASSOCIATE_TAG";
        str_link4 = "https://www.amazon.in/tryprime?tag=YOUR_ASSOCIATE_TAG";
        str_link3 = "https://amzn.to/3x9t8bG";
        str_link2 = "https://amzn.to/3yflvlb";
        str_link1 = "https://amzn.to/3i3l8od";
        initView();
    }

    public void initView()
    {
        back_arrow=findViewById(R.id.back_arrow);
        link_1=findViewById(R.id.link_1);
        link_2=findViewById(R.id.link_2);
        link_3=findViewById(R.id.link_3);
        link_4=findViewById(R.id.link_4);
        link_5=findViewById(R.id.link_5);
        back_arrow.setOnClickListener(this);
        link_1.setOnClickListener(this);
        link_2.setOnClickListener(this);
        link_3.setOnClickListener(this);
        link_4.setOnClickListener(this);
        link_5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the six views registered in initView send clicks here. Any other id matches no case
        // and does nothing.
        switch (v.getId())
        {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.link_1:
                callAmazon(str_link1);
                break;
            case R.id.link_2:
                callAmazon(str_link2);
                break;
            case R.id.link_3:
                callAmazon(str_link3);
                break;
            case R.id.link_4:
                callAmazon(str_link4);
                break;
            case R.id.link_5:
                callAmazon(str_link5);
                break;
        }
    }

    public void callAmazon(String str_url)
    {
        // An ACTION_VIEW intent with a web URI lets the system choose a browser or a matching app.
        // startActivity throws ActivityNotFoundException if no installed app can handle it.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(str_url));
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
