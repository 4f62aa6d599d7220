/*
 * Builds a WebView in code as the whole screen and loads the URL that start stored under
 * EXTRA_URL.
 */
package com.valleria.app_real.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.valleria.common.ui.base.BaseActivity;

/**
 * The pay page: shows the given URL in a WebView.
 */
public final class PayWebViewActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";

    @Override
    public void initView() {
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A missing extra loads an empty string instead of passing null.
        webView.loadUrl(url == null ? "" : url);
    }

    public static void start(String url) {
        // Built on the application context, so start can be called without an activity at hand.
        Intent intent = new Intent(Utils.getApp(), PayWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        ActivityUtils.startActivity(intent);
    }
}
