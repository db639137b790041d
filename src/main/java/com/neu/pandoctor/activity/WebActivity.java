package com.neu.pandoctor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.neu.pandoctor.R;

/**
 * Shows the page of one test or activity: the extras "Kind" (test or activity) and "Position" (its
 * id) pick it.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl("http://api.example/request.php?request=" + getIntent().getStringExtra("Kind")
                + "&id=" + getIntent().getIntExtra("Position", 0));
    }
}
