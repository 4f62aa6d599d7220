/*
 * Shows the real_camera_title text as the whole screen. start carries the feature type to it as an
 * int extra under EXTRA_TYPE and launches it from the application context through ActivityUtils.
 */
package com.valleria.app_real.activity;

import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.valleria.app_real.R;
import com.valleria.common.ui.base.BaseActivity;

/**
 * The camera page of a home feature (its type).
 */
public final class RealCameraActivity extends BaseActivity {
    public static final String EXTRA_TYPE = "type";

    @Override
    public void initView() {
        TextView title = new TextView(this);
        title.setText(R.string.real_camera_title);
        setContentView(title);
    }

    public static void start(int type) {
        Intent intent = new Intent(Utils.getApp(), RealCameraActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        ActivityUtils.startActivity(intent);
    }
}
