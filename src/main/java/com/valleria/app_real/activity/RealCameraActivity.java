package com.valleria.app_real.activity;

import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.valleria.app_real.R;
import com.valleria.common.ui.base.BaseActivity;

/**
 * The camera page of a home feature (its type). Written in Java with a Kotlin-shaped Companion,
 * because Java callers use the default-argument bridge start$default.
 */
public final class RealCameraActivity extends BaseActivity {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_SECOND = "second";
    public static final Companion Companion = new Companion();

    @Override
    public void initView() {
        TextView title = new TextView(this);
        title.setText(R.string.real_camera_title);
        setContentView(title);
    }

    public static final class Companion {
        public void start(int type, String second) {
            Intent intent = new Intent(Utils.getApp(), RealCameraActivity.class);
            intent.putExtra(EXTRA_TYPE, type);
            intent.putExtra(EXTRA_SECOND, second);
            ActivityUtils.startActivity(intent);
        }

        /** Bit 2 of mask leaves the second argument at its default, "". */
        public static void start$default(Companion companion, int type, String second, int mask, Object marker) {
            companion.start(type, (mask & 2) != 0 ? "" : second);
        }
    }
}
