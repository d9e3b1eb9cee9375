/*
 * Shows the privacy policy by loading the fixed url field into the layout's WebView when the
 * screen is created.
 */
package com.example.hindistory;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.bigappsstore.businessidea.R;

public class PrivacyPolicyActivity extends AppCompatActivity {

    String url = "https://policy.example/privacy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        WebView wv = findViewById(R.id.webView);

        wv.loadUrl(url);
    }
}
