package com.valleria.app_real.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.valleria.common.ui.base.BaseActivity;

/**
 * The pay page: shows the given URL in a WebView. Written in Java with a Kotlin-shaped Companion,
 * because Java callers use the default-argument bridge start$default.
 */
public final class PayWebViewActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final Companion Companion = new Companion();

    @Override
    public void initView() {
        WebView webView = new WebView(this);
        setContentView(webView);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null && !title.isEmpty()) setTitle(title);
        String url = getIntent().getStringExtra(EXTRA_URL);
        webView.loadUrl(url == null ? "" : url);
    }

    public static void start(String url) {
        Companion.start(url, "");
    }

    public static void launch(String url) {
        Companion.start(url, "");
    }

    public static final class Companion {
        public void start(String url, String title) {
            Intent intent = new Intent(Utils.getApp(), PayWebViewActivity.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_TITLE, title);
            ActivityUtils.startActivity(intent);
        }

        /** Bit 2 of mask leaves the title at its default, "". */
        public static void start$default(Companion companion, String url, String title, int mask, Object marker) {
            companion.start(url, (mask & 2) != 0 ? "" : title);
        }
    }
}
